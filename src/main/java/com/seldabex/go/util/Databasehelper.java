/*
 * Wraps one SQLite database file that is copied from the app's assets on first use, and gives the
 * app raw SQL reads and writes for foods and their measures, meal and exercise logs, weights,
 * messages, favourites, user settings and workout lists. createDataBase or openDataBase must run
 * before the food, log, message and user methods, because those dereference the myDataBase field
 * that only these two set; the workout-list methods near the end ask the helper for its database
 * on each call instead. Rows created on the device get keys at or below zero, getSaveFood,
 * getSaveMeal and the favourite getSave methods select them, and the update…Responce methods move
 * them to keys passed in by the caller, while downSync methods write incoming rows with REPLACE.
 * Most read methods return a Cursor already moved to its first row and leave closing it to the
 * caller.
 */
package com.seldabex.go.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.seldabex.go.Constant;
import com.seldabex.go.bean.SyncUserBean;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.DownSyncWeightBean;
import com.seldabex.go.downsync.bean.ExerciseLogBean;
import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.downsync.bean.FavoriteMealItemBean;
import com.seldabex.go.downsync.bean.LogDataBean;
import com.seldabex.go.downsync.bean.LogDataMealBean;
import com.seldabex.go.downsync.bean.UserBean;
import com.seldabex.go.log.bean.LogListBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helper around the app's bundled SQLite database. On first start the database file is
 * copied from the assets folder into the app's databases folder; afterwards it is opened
 * from there and used for all queries below.
 */
public class Databasehelper extends SQLiteOpenHelper {
    /**
     * File name used in three places: the helper's database name, the asset that is copied, and
     * the export copy; changing it means the asset file and any existing installed file must carry
     * the new name.
     */
    static String DB_NAME = "DMGO_v3.9.2.sqlite";
    /**
     * Kept for the asset manager and for resolving the database path in checkDataBase.
     */
    private final Context myContext;

    /**
     * Shared handle used by nearly every query; it stays null until createDataBase or openDataBase
     * runs, and close only closes the helper when it has been set.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Schema version 2 is passed to SQLiteOpenHelper, which compares it with the file's stored
     * version on open and calls onUpgrade when the file reports a lower one.
     */
    public Databasehelper(Context context) {
        super(context, DB_NAME, null, 2);
        this.myContext = context;
    }

    /**
     * Empty on purpose in practice: the tables come from the copied asset, so the file the helper
     * creates on first open only exists to be overwritten by copyDataBase.
     */
    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
    }

    /**
     * Only the step from version 1 is handled; any other older version passes through without
     * schema changes, and the helper still records version 2 afterwards.
     */
    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A file at version 1 gains the ScannedFood column on Food; the rest of the schema is left
        // as it is.
        if (oldVersion == 1) {

            // The ALTER fails when the column is already present, and the catch swallows that, so
            // the upgrade does not abort the open.
            try {
                db.execSQL("ALTER TABLE Food ADD COLUMN ScannedFood boolean");
                Log.i("dbhelper_changes", "table altered");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public synchronized void createDataBase() throws IOException {
		/* By calling this method, it checks whether the databse exists or not. and if it does not exist it calls another method named " copyDataBase()" which actually copies database from assets to specified folder ("data/data/<package name>/databases")
		 */
        boolean dbExist = checkDataBase();

        // Reset before reopening so that a failed open does not leave a stale handle from an
        // earlier call in the field.
        myDataBase = null;
        // When the file is present the copy is skipped, so rows written by the app survive
        // restarts; the asset is only copied when no file exists at the database path.
        if (dbExist) {
			/* if database already exists, it only fetches the data from db.. it does not copy the new database to specified folder
             */
            myDataBase = this.getReadableDatabase();

        } else {
			/* if the database does not exists , we create an empty db and overwrite it with our newly assigned database..
			 */
            this.myDataBase = this.getReadableDatabase();
            // The helper has just created an empty database file; closing it releases that file
            // before copyDataBase writes over it byte by byte. After this branch myDataBase refers
            // to a closed database, so openDataBase is what makes it usable for queries.
            this.myDataBase.close();
            try {
				/* Called by creted Data base method for overwritting a EMPTY database with the new database(which is on the asstes folder)..
				 */
                copyDataBase();
            } catch (IOException e) {
                // The IOException is turned into an Error, which the declared IOException does not
                // cover, so callers that only catch IOException will not intercept a failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // The catch only applies to SQLiteException, which File.exists does not throw; in effect
        // the result is just whether a file exists at the path the platform reports for DB_NAME.
        try {
            // check if the data base exists on the mentioned path or not , it checks in "data/data/<package name>/databases and the database name ..
            // this method is being used within the createDataBase() method above ..
            String myPath = this.myContext.getDatabasePath(DB_NAME).toString();   //in the android path to where the database may be...
            // Only the presence of the file is tested, not its contents, so an empty or partly
            // copied file counts as an existing database and is not copied again.
            File dbCheck = new File(myPath);
            if (dbCheck.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies my database from the local assets-folder to the just created empty
     * database in the system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */

    private void copyDataBase() throws IOException {
        // The copy target is built from Constant.DB_PATH, while checkDataBase uses
        // getDatabasePath; both must name the same file, otherwise every start copies the asset
        // again and the helper opens a different file from the one written here.
        final String outFileName = Constant.DB_PATH + DB_NAME;

        // Open local db as the input-stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Open the empty db as the output-stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // taking a empty new database(on the specified path) and overwriting it
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];

        // Holds how many bytes the last read returned, so only that part of the 1024-byte buffer
        // is written.
        int length;

        // read returns -1 at the end of the asset; the loop also stops on a zero-length read,
        // which does not happen for a blocking stream with a non-empty buffer.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        // The output is closed before the input; both are closed only when the copy completes, and
        // an exception in the loop leaves them to be collected.
        myOutput.close();
        // After this the file on disk holds the asset's contents, including whatever schema
        // version the asset file itself records.
        myInput.close();
    }

    /**
     * Entry point that both ensures the file exists and leaves myDataBase open; run it before any
     * method that uses myDataBase, since those throw a NullPointerException on a null handle.
     */
    public synchronized void openDataBase() throws SQLException {
        // Same existence test as createDataBase, so calling both in either order copies the asset
        // at most once.
        boolean dbExist = checkDataBase();

        // Cleared first so that if opening throws, close sees null and does not close the helper.
        myDataBase = null;

        // Existing file: open it directly; the helper runs onUpgrade here when the file's stored
        // version is below 2.
        if (dbExist) {
            myDataBase = this.getReadableDatabase();

        } else {

            // Missing file: this open makes the helper create an empty file at the database path,
            // which is then closed so copyDataBase can overwrite it.
            myDataBase = this.getReadableDatabase();
            myDataBase.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy is raised as an Error, as in createDataBase, and myDataBase stays
                // pointing at the closed empty database.
                throw new Error("Error copying database");
            }
            // Reopened after the copy so queries see the asset's tables instead of the empty file
            // created just above.
            myDataBase = this.getReadableDatabase();
        }

    }

    /**
     * Guards against closing the helper before any open; myDataBase is not cleared afterwards, so
     * the field keeps a reference to the closed database.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null)
            super.close();
    }

    /**
     * Copies the live database file into a SeldaBexGo folder on external storage, overwriting any
     * earlier export of the same name.
     */
    public synchronized void ExportDB() {
        // Reads from the same Constant.DB_PATH location that copyDataBase writes to.
        final String outFileName = Constant.DB_PATH + DB_NAME;

        // The folder sits directly under the external storage root; mkdir creates only this one
        // level, which is enough because the root already exists.
        File sd = new File(Environment.getExternalStorageDirectory() + "/SeldaBexGo");
        // When mkdir fails (for example without storage access) the later FileOutputStream throws
        // and the IOException is only printed.
        if (!sd.exists())
            sd.mkdir();
        // The file is copied while the database may still be open, so the export reflects whatever
        // has been written to the main file at that moment.
        File source = new File(outFileName);
        File dest = new File(sd, DB_NAME);
        try {
            // Channels let transferFrom move the whole file in one call instead of a manual buffer
            // loop.
            FileChannel src = new FileInputStream(source).getChannel();
            FileChannel dst = new FileOutputStream(dest).getChannel();
            // Transfers src.size() bytes starting at position 0 of the destination, so the export
            // has the same length as the source.
            dst.transferFrom(src, 0, src.size());
            // Channels are closed only on success; a failed transfer reaches the catch with both
            // still open.
            src.close();
            dst.close();
        } catch (IOException e) {
            // Failures are printed and not reported to the caller, so ExportDB gives no sign of
            // whether the copy happened.
            e.printStackTrace();
        }

    }

    /**
     * Returns a key for a new food created on the device: one below the lowest FoodKey when that
     * is below 1, otherwise 0. Examples: lowest key -3 gives -4; lowest key 1 gives 0; lowest key
     * 57 also gives 0; an empty Food table yields a NULL minimum, which getInt reads as 0, giving
     * -1.
     */
    public synchronized int getMinID() {
        // MIN always returns one row, NULL when the table is empty, so the cursor is never empty.
        String query = "SELECT MIN(FoodKey) as FoodKey FROM Food";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        // The null check does not cover the loop below, which reads from the cursor
        // unconditionally.
        if (mCursor != null)
            mCursor.moveToFirst();
        // Ends up holding the minimum key; the loop runs once because an aggregate query has one
        // row.
        int val;
        do {
            val = mCursor.getInt(mCursor.getColumnIndex("FoodKey"));
        } while (mCursor.moveToNext());
        // Closed before the arithmetic because only the integer is needed from here on.
        mCursor.close();
        // One below the current minimum, so a negative result cannot equal an existing key.
        --val;
        // Only a non-negative candidate is walked down; a negative candidate is returned as is.
        if (val >= 0) {
            // j counts steps and p is the candidate being lowered; both move by one per pass.
            int j = 0;
            int p = val;
            // Runs val times, lowering p from val to 0, so any non-negative candidate ends at 0;
            // trace val 2: p 2, then 1, then 0 with j reaching 2.
            while (j < val) {
                // p never drops below 0 inside these val passes, so the break is not reached for a
                // non-negative start.
                if (p >= 0) {
                    p--;
                    j++;
                } else
                    break;
            }
            // At this point val is 0 for any non-negative start.
            val = p;
        }
        // Keys at or below zero are the ones getSaveFood later selects for upload.
        return val;
    }

    /**
     * Writes a full Food row including UPCA and FactualID; REPLACE drops any row that clashes on a
     * unique or primary key and inserts this one, so re-adding the same FoodKey overwrites it.
     */
    public synchronized void AddFood(DownSyncUserFoodsBean mUserFoodsBean) {
        String mQuery = "REPLACE INTO Food (FoodKey,FoodID,Name,CategoryID, Calories, Fat, Sodium, Carbohydrates, SaturatedFat, Cholesterol,Protein, Fiber,Sugars, Pot,A, Thi, Rib,Nia, B6, B12,Fol,C, Calc, Iron,Mag,Zn,ServingSize, Transfat, E, D,Folate, Frequency, UserID, CompanyID, UPCA, FactualID) " +
                " VALUES('" + mUserFoodsBean.getFoodKey() + "','" + mUserFoodsBean.getFoodID() + "','" + mUserFoodsBean.getName().replace("'", "") + "','" + mUserFoodsBean.getCategoryID() + "','" + mUserFoodsBean.getCalories() + "','" + mUserFoodsBean.getFat() + "','" + mUserFoodsBean.getSodium() +
                "','" + mUserFoodsBean.getCarbohydrates() + "','" + mUserFoodsBean.getSaturatedFat() + "','" + mUserFoodsBean.getCholesterol() + "','" + mUserFoodsBean.getProtein() + "','" + mUserFoodsBean.getFiber() + "','" + mUserFoodsBean.getSugars() + "','" + mUserFoodsBean.getPot() +
                "','" + mUserFoodsBean.getA() + "','" + mUserFoodsBean.getThi() + "','" + mUserFoodsBean.getRib() + "','" + mUserFoodsBean.getNia() + "','" + mUserFoodsBean.getB6() + "','" + mUserFoodsBean.getB12() + "','" + mUserFoodsBean.getFol() + "','" + mUserFoodsBean.getC() +
                "','" + mUserFoodsBean.getCalc() + "','" + mUserFoodsBean.getIron() + "','" + mUserFoodsBean.getMag() + "','" + mUserFoodsBean.getZn() + "','" + mUserFoodsBean.getServingSize() + "','" + mUserFoodsBean.getTransfat() + "','" + mUserFoodsBean.getE() + "','" + mUserFoodsBean.getD() +
                "','" + mUserFoodsBean.getFolate() + "','" + mUserFoodsBean.getFrequency() + "','" + mUserFoodsBean.getUserID() + "','" + mUserFoodsBean.getCompanyID() + "','" + mUserFoodsBean.getUPCA() + "','" + mUserFoodsBean.getFactualID() + "')";

        // Every value is written as a quoted text literal, and apostrophes are removed from the
        // name rather than escaped, so "Joe's" is stored as "Joes"; other fields are inserted
        // without escaping.
        myDataBase.execSQL(mQuery);
    }

    /**
     * Looks for a food created through the scan path, matching barcode, factual ID and exact name
     * among rows whose FoodID is -100, and returns its FoodKey as a string or null when none
     * matches.
     */
    public String hasFoodFactualID(String upc, String factualId, String name) {
        // Stays null when the cursor is empty, which callers use as "not found".
        String ResultKey = null;
        // The name has apostrophes doubled so it stays inside its literal; upc and factualId are
        // inserted without this treatment. FoodID -100 is the marker value downSyncUserFood writes
        // for the user's own foods.
        String query = "select * from food where FoodID = -100 " + "AND UPCA = " + "'" + upc + "'" + " AND FactualID = " + "'" + factualId + "'" + " AND Name = " + "'" + name.replaceAll("'", "''") + "'";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            // When several rows match, the first one in SQLite's result order is returned.
            if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                ResultKey = mCursor.getString(mCursor.getColumnIndex("FoodKey"));
                // Reads the same column a second time only for the debug log line.
                Log.d("log_tag", "Inside hasFoodFactualID FoodKey = " + mCursor.getString(mCursor.getColumnIndex("FoodKey")));
            }
            // Closed here because only the key string leaves this method.
            mCursor.close();
        }
        return ResultKey;
    }

    /**
     * Checks whether any Food row has this FoodKey; the key is bound as an argument, so it needs
     * no quoting or escaping.
     */
    public boolean hasFoodKey(String FoodKey) {
        // Defaults to false so an empty result or a null cursor both mean absent.
        boolean Result = false;
        String query = "SELECT * FROM  Food  WHERE FoodKey" +
                " =? ";
        // A String argument is compared with the column's stored value according to SQLite's type
        // affinity rules for that column.
        Cursor mCursor = myDataBase.rawQuery(query, new
                String[]{FoodKey});
        if (mCursor != null) {
            if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                Result = true;
            }
            // The cursor is closed in all cases once it exists, since only the boolean is
            // returned.
            mCursor.close();
        }
        return Result;
    }

    /**
     * Inserts the food when its key is new, otherwise updates every column, then makes sure each
     * of its measures has FoodMeasure and Measure rows. The measure fields are comma-separated
     * lists read in parallel by position.
     */
    public synchronized void AddOrUpdateFood(DownSyncUserFoodsBean mUserFoodsBean) {
        // The choice between insert and update rests on hasFoodKey, so a key already present is
        // updated and keeps any columns this UPDATE does not list.
        if (!hasFoodKey(mUserFoodsBean.getFoodKey())) {
            // The insert branch stores the FoodKey in both FoodKey and FoodID, sets Frequency to 1
            // and UserID to 100, and skips UPCA and FactualID, so those stay at their column
            // defaults.
            String mQuery = "REPLACE INTO Food (FoodKey, FoodID, Name, CategoryID, Calories, Fat, " +
                    "Sodium, Carbohydrates, SaturatedFat, Cholesterol, Protein, Fiber, Sugars, " +
                    "Pot, A, Thi, Rib, Nia, B6, B12, Fol, C, Calc, Iron, Mag, Zn, ServingSize, " +
                    "Transfat, E, D, Folate, Frequency, UserID, CompanyID) " +
                    " VALUES( '" + mUserFoodsBean.getFoodKey() + "', '" + mUserFoodsBean.getFoodKey() + "', " +
                    "'" + mUserFoodsBean.getName().replace("'", "") + "', '" + mUserFoodsBean.getCategoryID() + "', '" + mUserFoodsBean.getCalories() + "', " +
                    "'" + mUserFoodsBean.getFat() + "','" + mUserFoodsBean.getSodium() + "', " +
                    "'" + mUserFoodsBean.getCarbohydrates() + "'," + "'" + mUserFoodsBean.getSaturatedFat() + "', " +
                    "'" + mUserFoodsBean.getCholesterol() + "', '" + mUserFoodsBean.getProtein() + "', " +
                    "'" + mUserFoodsBean.getFiber() + "', '" + mUserFoodsBean.getSugars() + "'," +
                    "'" + mUserFoodsBean.getPot() + "', '" + mUserFoodsBean.getA() + "', " +
                    "'" + mUserFoodsBean.getThi() + "', '" + mUserFoodsBean.getRib() + "'," +
                    "'" + mUserFoodsBean.getNia() + "', '" + mUserFoodsBean.getB6() + "', " +
                    "'" + mUserFoodsBean.getB12() + "', '" + mUserFoodsBean.getFol() + "'," +
                    "'" + mUserFoodsBean.getC() + "', '" + mUserFoodsBean.getCalc() + "', " +
                    "'" + mUserFoodsBean.getIron() + "', '" + mUserFoodsBean.getMag() + "'," +
                    "'" + mUserFoodsBean.getZn() + "', '" + mUserFoodsBean.getServingSize() + "', " +
                    "'" + mUserFoodsBean.getTransfat() + "', '" + mUserFoodsBean.getE() + "'," +
                    "'" + mUserFoodsBean.getD() + "', '" + mUserFoodsBean.getFolate() + "', " +
                    "1, 100, " + mUserFoodsBean.getCompanyID() + ")";
            // CompanyID was appended without quotes, so it goes into the SQL as a bare token
            // rather than a text literal.
            myDataBase.execSQL(mQuery);

        } else {
            // The update branch keeps FoodID from the bean and also writes Frequency, UserID, UPCA
            // and FactualID, unlike the insert branch.
            String mQuery = "UPDATE Food SET  FoodKey = '" + mUserFoodsBean.getFoodKey() + "'," +
                    "FoodID='" + mUserFoodsBean.getFoodID() + "',Name=?," +
                    "CategoryID='" + mUserFoodsBean.getCategoryID() + "', Calories='" + mUserFoodsBean.getCalories() + "', " +
                    "Fat='" + mUserFoodsBean.getFat() + "',Sodium='" + mUserFoodsBean.getSodium() + "', " +
                    "Carbohydrates='" + mUserFoodsBean.getCarbohydrates() + "', SaturatedFat='" + mUserFoodsBean.getSaturatedFat() + "', " +
                    "Cholesterol='" + mUserFoodsBean.getCholesterol() + "',Protein='" + mUserFoodsBean.getProtein() + "', " +
                    "Fiber='" + mUserFoodsBean.getFiber() + "',Sugars='" + mUserFoodsBean.getSugars() + "', " +
                    "Pot='" + mUserFoodsBean.getPot() + "',A='" + mUserFoodsBean.getA() + "', " +
                    "Thi='" + mUserFoodsBean.getThi() + "', Rib='" + mUserFoodsBean.getRib() + "'," +
                    "Nia='" + mUserFoodsBean.getNia() + "', " + "B6='" + mUserFoodsBean.getB6() + "', " +
                    "B12='" + mUserFoodsBean.getB12() + "',Fol='" + mUserFoodsBean.getFol() + "',C='" + mUserFoodsBean.getC() + "', " +
                    "Calc='" + mUserFoodsBean.getCalc() + "', Iron='" + mUserFoodsBean.getIron() + "',Mag='" + mUserFoodsBean.getMag() + "'," +
                    "Zn='" + mUserFoodsBean.getZn() + "',ServingSize='" + mUserFoodsBean.getServingSize() + "', " +
                    "Transfat='" + mUserFoodsBean.getTransfat() + "', E='" + mUserFoodsBean.getE() + "', " +
                    "D='" + mUserFoodsBean.getD() + "',Folate='" + mUserFoodsBean.getFolate() + "', " +
                    "Frequency='" + mUserFoodsBean.getFrequency() + "', " +
                    "UserID='" + mUserFoodsBean.getUserID() + "', " +
                    "CompanyID='" + mUserFoodsBean.getCompanyID() + "', " +
                    "UPCA='" + mUserFoodsBean.getUPCA() + "', " +
                    "FactualID='" + mUserFoodsBean.getFactualID() + "'" +
                    " WHERE FoodKey = " + mUserFoodsBean.getFoodKey();
            // Name is bound through the single ? placeholder, so on this path apostrophes are
            // kept, while the insert branch strips them.
            myDataBase.execSQL(mQuery, new Object[]{mUserFoodsBean.getName()});
        }
        // Example: MeasureID "1,5", GramWeight "28,100" and MeasureDescription "oz,cup" give the
        // pairs (1, 28, oz) and (5, 100, cup), matched by position.
        String[] measureIDs = mUserFoodsBean.getMeasureID().split(",");
        String[] gramWeights = mUserFoodsBean.getGramWeight().split(",");
        String[] measureDescriptions = mUserFoodsBean.getMeasureDescription().split(",");
        // When the lists differ in length an index past the end of a shorter array throws, the
        // catch logs it, and the measures already handled before that index stay written.
        try {
            for (int i = 0; i < measureIDs.length; i++) {
                // An existing FoodMeasure row is left untouched, so a changed gram weight for a
                // known measure is not updated here.
                if (!hasFoodMeasure(mUserFoodsBean.getFoodKey(), measureIDs[i]))
                    AddFoodMeasure(mUserFoodsBean.getFoodKey(), measureIDs[i], gramWeights[i]);
                // The Measure table is shared across foods, so a description is only added the
                // first time its MeasureID appears.
                if (!hasMeasure(measureIDs[i]))
                    AddMeasure(measureIDs[i], measureDescriptions[i]);
            }
        } catch (Exception e) {
            // A null list field makes split throw before the try, so that case is not caught here.
            Log.e("log_tag", "error while adding MeasureIds & GramWeights" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Updates a food by key with the same columns as UpdateFood except FactualID, which is left as
     * stored.
     */
    public void UpdateFoodBarcode(DownSyncUserFoodsBean mUserFoodsBean) {
        String mQuery = "UPDATE Food SET  FoodKey = '" + mUserFoodsBean.getFoodKey() + "'," +
                "FoodID='" + mUserFoodsBean.getFoodID() + "',Name=?," +
                "CategoryID='" + mUserFoodsBean.getCategoryID() + "', Calories='" + mUserFoodsBean.getCalories() + "', " +
                "Fat='" + mUserFoodsBean.getFat() + "',Sodium='" + mUserFoodsBean.getSodium() + "', " +
                "Carbohydrates='" + mUserFoodsBean.getCarbohydrates() + "', SaturatedFat='" + mUserFoodsBean.getSaturatedFat() + "', " +
                "Cholesterol='" + mUserFoodsBean.getCholesterol() + "',Protein='" + mUserFoodsBean.getProtein() + "', " +
                "Fiber='" + mUserFoodsBean.getFiber() + "',Sugars='" + mUserFoodsBean.getSugars() + "', " +
                "Pot='" + mUserFoodsBean.getPot() + "',A='" + mUserFoodsBean.getA() + "', " +
                "Thi='" + mUserFoodsBean.getThi() + "', Rib='" + mUserFoodsBean.getRib() + "'," +
                "Nia='" + mUserFoodsBean.getNia() + "', " + "B6='" + mUserFoodsBean.getB6() + "', " +
                "B12='" + mUserFoodsBean.getB12() + "',Fol='" + mUserFoodsBean.getFol() + "',C='" + mUserFoodsBean.getC() + "', " +
                "Calc='" + mUserFoodsBean.getCalc() + "', Iron='" + mUserFoodsBean.getIron() + "',Mag='" + mUserFoodsBean.getMag() + "'," +
                "Zn='" + mUserFoodsBean.getZn() + "',ServingSize='" + mUserFoodsBean.getServingSize() + "', " +
                "Transfat='" + mUserFoodsBean.getTransfat() + "', E='" + mUserFoodsBean.getE() + "', " +
                "D='" + mUserFoodsBean.getD() + "',Folate='" + mUserFoodsBean.getFolate() + "', " +
                "Frequency='" + mUserFoodsBean.getFrequency() + "', " +
                "UserID='" + mUserFoodsBean.getUserID() + "', " +
                "CompanyID='" + mUserFoodsBean.getCompanyID() + "', " +
                "UPCA='" + mUserFoodsBean.getUPCA() + "'" +
                "WHERE FoodKey='" + mUserFoodsBean.getFoodKey() + "'";
        // Only the name is bound; with the key quoted in the WHERE clause it is compared as text,
        // while UpdateFood compares it unquoted.
        myDataBase.execSQL(mQuery, new Object[]{mUserFoodsBean.getName()});
    }

    /**
     * Overwrites every listed column of the food whose FoodKey matches; when no row has that key
     * nothing is changed and no error is raised.
     */
    public synchronized void UpdateFood(DownSyncUserFoodsBean mUserFoodsBean) {
        String mQuery = "UPDATE Food SET  FoodKey = '" + mUserFoodsBean.getFoodKey() + "'," +
                "FoodID='" + mUserFoodsBean.getFoodID() + "',Name=?," +
                "CategoryID='" + mUserFoodsBean.getCategoryID() + "', Calories='" + mUserFoodsBean.getCalories() + "', " +
                "Fat='" + mUserFoodsBean.getFat() + "',Sodium='" + mUserFoodsBean.getSodium() + "', " +
                "Carbohydrates='" + mUserFoodsBean.getCarbohydrates() + "', SaturatedFat='" + mUserFoodsBean.getSaturatedFat() + "', " +
                "Cholesterol='" + mUserFoodsBean.getCholesterol() + "',Protein='" + mUserFoodsBean.getProtein() + "', " +
                "Fiber='" + mUserFoodsBean.getFiber() + "',Sugars='" + mUserFoodsBean.getSugars() + "', " +
                "Pot='" + mUserFoodsBean.getPot() + "',A='" + mUserFoodsBean.getA() + "', " +
                "Thi='" + mUserFoodsBean.getThi() + "', Rib='" + mUserFoodsBean.getRib() + "'," +
                "Nia='" + mUserFoodsBean.getNia() + "', " + "B6='" + mUserFoodsBean.getB6() + "', " +
                "B12='" + mUserFoodsBean.getB12() + "',Fol='" + mUserFoodsBean.getFol() + "',C='" + mUserFoodsBean.getC() + "', " +
                "Calc='" + mUserFoodsBean.getCalc() + "', Iron='" + mUserFoodsBean.getIron() + "',Mag='" + mUserFoodsBean.getMag() + "'," +
                "Zn='" + mUserFoodsBean.getZn() + "',ServingSize='" + mUserFoodsBean.getServingSize() + "', " +
                "Transfat='" + mUserFoodsBean.getTransfat() + "', E='" + mUserFoodsBean.getE() + "', " +
                "D='" + mUserFoodsBean.getD() + "',Folate='" + mUserFoodsBean.getFolate() + "', " +
                "Frequency='" + mUserFoodsBean.getFrequency() + "', " +
                "UserID='" + mUserFoodsBean.getUserID() + "', " +
                "CompanyID='" + mUserFoodsBean.getCompanyID() + "', " +
                "UPCA='" + mUserFoodsBean.getUPCA() + "', " +
                "FactualID='" + mUserFoodsBean.getFactualID() + "'" +
                " WHERE FoodKey = " + mUserFoodsBean.getFoodKey();
        // Name is bound as the only argument, so it may contain apostrophes.
        myDataBase.execSQL(mQuery, new Object[]{mUserFoodsBean.getName()});
    }

    /**
     * Sets MeasureID and GramWeight on every FoodMeasure row of the given food, because the WHERE
     * clause filters on FoodID only.
     */
    public synchronized void UpdateFoodMeasure(String FoodID, String MeasureID, String GramWeight) {
        // Failures are logged with the three inputs and printed, and not passed to the caller.
        try {
            // FoodID is inserted unquoted and compared as written; MeasureID and GramWeight are
            // written as text literals.
            String mQuery = "UPDATE FoodMeasure SET MeasureID = '" + MeasureID + "', GramWeight= '" + GramWeight + "' WHERE FoodID = " + FoodID;
            myDataBase.execSQL(mQuery);
        } catch (Exception e) {
            Log.e("log_tag", "GramWeight : " + GramWeight + "MeasureID " + MeasureID + "FoodID = " + FoodID);
            e.printStackTrace();
        }
    }

    /**
     * REPLACE means a row that conflicts on the table's unique key is removed first, so calling
     * this twice for the same pair leaves one row holding the second gram weight.
     */
    public synchronized void AddFoodMeasure(String FoodID, String MeasureID, String GramWeight) {
        String mQuery = "REPLACE INTO FoodMeasure (FoodID, MeasureID, GramWeight) VALUES ('" + FoodID + "','" + MeasureID + "','" + GramWeight + "' ) ";
        // All three values are quoted literals; a value containing an apostrophe ends its literal
        // early and the statement fails with an SQLException.
        myDataBase.execSQL(mQuery);
        Log.i("log_tag", "AddFoodMeasure successfully");
    }

    /**
     * Adds or replaces one measure description; the description is inserted without removing or
     * doubling apostrophes.
     */
    public synchronized void AddMeasure(String MeasureID, String Description) {
        String sql = "REPLACE INTO Measure (MeasureID, Description) VALUES ('" + MeasureID + "','" + Description + "' ) ";
        myDataBase.execSQL(sql);
    }

    /**
     * True when a FoodMeasure row exists for this food and measure pair; both values go into the
     * SQL unquoted, so they must be numeric text.
     */
    public boolean hasFoodMeasure(String FoodID, String MeasureID) {
        boolean ret = false;
        Cursor mCursor = myDataBase.rawQuery("select FoodID from FoodMeasure where FoodID = " + FoodID + " and MeasureID = " + MeasureID, null);
        // count is read before the null check, so the check below only governs the close.
        if (mCursor.getCount() > 0)
            ret = true;
        if (mCursor != null)
            mCursor.close();
        // Used by replaceFoodMeasure and AddOrUpdateFood to skip pairs that already exist.
        return ret;
    }

    /**
     * Searches the user's own foods (FoodID -100) by name or tags, at most 150 rows, listing names
     * that start with the first search word before the others; empty text instead lists the 150
     * highest FoodKeys first.
     */
    public synchronized Cursor GetMyFood(String Searchtxt) {
        String Query = "";
        // An empty string goes to the plain listing; a null search text throws on length.
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            // Collects an extra AND condition for each word after the first, so every word must
            // appear in the name or tags.
            String otherWordsClause = "";
            // Only a lowercase trailing s is matched, because toLowerCase is applied to the empty
            // string literal and not to the character; "Apples" loses its s, "APPLES" keeps it.
            String lastChar = Searchtxt.charAt(Searchtxt.length() - 1) + "".toLowerCase();
            if (lastChar.equals("s")) {
                // Dropping the trailing s makes a plural also match the singular; only the last
                // word of a multi-word search is affected.
                Searchtxt = Searchtxt.substring(0, Searchtxt.length() - 1);
            }
            // Runs of spaces produce empty words, and an empty word gives LIKE '%%', which matches
            // every row, so extra spaces add no filtering.
            String[] words = Searchtxt.split(" ");
            // A single word needs no extra clause and stays as the whole search text.
            if (words.length > 1) {
                // The first word becomes the main filter and the ranking prefix; trace "green
                // apples": strip s to "green apple", main word "green", extra clause for "apple".
                Searchtxt = words[0];
                // Flag that skips the first array element, which is already used as the main word.
                boolean firstWordSkipped = false;
                for (String word : words) {
                    if (!firstWordSkipped)
                        firstWordSkipped = true;
                    else {
                        // Each later word adds an AND of (name or tags contains the word), so
                        // "green apple" requires both words to appear.
                        otherWordsClause = otherWordsClause + " AND (Food.Name LIKE '%" + word + "%' OR Food.FoodTags LIKE '%" + word + "%')";
                    }
                }
            }
            // The CASE gives 1 to names starting with the main word and 2 to the rest, so prefix
            // matches come first; order within each group is whatever SQLite returns.
            Query = "SELECT Food.FoodID,Food.ServingSize,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK FROM Food" +
                    " WHERE (Food.Name LIKE '%" + Searchtxt + "%' OR Food.FoodTags LIKE '%" + Searchtxt + "%') " +
                    otherWordsClause + " AND Food.FoodID = -100 " + " " +
                    "ORDER BY CASE " +
                    " WHEN Food.Name  LIKE '" + Searchtxt + "%' THEN 1" +
                    " ELSE 2" +
                    " END" +
                    " LIMIT 150";
        } else {
            // With no search text the newest local entries show first, since higher FoodKey values
            // sort first.
            Query = "SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK FROM Food WHERE Food.FoodID = -100 ORDER BY Food.FoodKey DESC LIMIT 150";
        }
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            // Moving to the first row here means callers read the first result without calling
            // moveToFirst themselves; an empty result leaves the cursor before its first row.
            mCursor.moveToFirst();

        }
        // The open cursor is returned to the caller, who must close it.
        return mCursor;
    }

    /**
     * Loads every stored column of one food; the parameter is compared against FoodKey, not
     * FoodID.
     */
    public synchronized Cursor GetFoodDetails(String FoodID) {
        Cursor mCursor;
        // The key is inserted unquoted, so it must be numeric text.
        String Query =
                "SELECT FoodKey,FoodID,Name,CategoryID, Calories, Fat, Sodium, Carbohydrates, " +
                        "SaturatedFat, Cholesterol,Protein, Fiber,Sugars, Pot,A, Thi, Rib,Nia, B6, " +
                        "B12,Fol,C, Calc, Iron,Mag,Zn,ServingSize, Transfat, E, D,Folate, Frequency, " +
                        "UserID, CompanyID, UPCA, FactualID " +
                        "FROM Food WHERE FoodKey = " + FoodID;

        // Writes the full query to the error log on every call.
        Log.e("api", Query);

        mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Lists the measures defined for one food, with their gram weights, sorted by description;
     * only measures present in both tables appear.
     */
    public synchronized Cursor GetFoodMeasure(String FoodID) {
        // The inner join drops FoodMeasure rows whose MeasureID has no Measure row.
        String Query =
                "SELECT m.MeasureID, m.Description, fm.GramWeight " +
                        "FROM Measure m INNER JOIN FoodMeasure fm ON fm.MeasureID = m.MeasureID " +
                        "WHERE fm.FoodID = " + FoodID + " ORDER BY m.Description";
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns the newest limitCounter messages in ascending Id order and marks them, then every
     * stored message, as read. Example: Ids 1 to 50 with a limit of 20 return Ids 31 to 50, oldest
     * first.
     */
    public synchronized List<MessagesBean> getAllMessages(int limitCounter) {
        // Reassigned on each row; a fresh bean is created for each message.
        MessagesBean data = null;
        List<MessagesBean> Allmessage = new ArrayList<MessagesBean>();
        // The inner query keeps the newest limitCounter rows by Id, the outer one restores
        // ascending order for display.
        Cursor cursor = myDataBase.rawQuery("SELECT * FROM (SELECT * FROM Messages ORDER BY Id DESC LIMIT '" + limitCounter + "') ORDER BY Id ASC", null);

        // An empty table skips the loop and returns an empty list, but markAllMessagesRead still
        // runs.
        if (cursor.moveToFirst()) {
            do {
                data = new MessagesBean();
                data.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                // Marking happens while this cursor is still open; the bean's read flag is read
                // from the cursor further down.
                if (cursor.getInt(cursor.getColumnIndex("Read")) != 1) {
                    // Each unread message gets its own UPDATE, so n unread messages cost n
                    // statements.
                    myDataBase.execSQL("Update Messages set Read=1 where Id=" + cursor.getInt(cursor.getColumnIndex("Id")));
                }
                data.setText(cursor.getString(cursor.getColumnIndex("Text")));
                data.setSender(cursor.getInt(cursor.getColumnIndex("Sender")));
                data.setDate(cursor.getString(cursor.getColumnIndex("Date")));
                data.setReadflag(cursor.getInt(cursor.getColumnIndex("Read")));
                // The list keeps the ascending Id order of the query.
                Allmessage.add(data);
            } while (cursor.moveToNext());
        }
        // Marks every stored message read, not only the ones returned; the limit value is passed
        // but not used there.
        markAllMessagesRead(limitCounter);
        return Allmessage;
    }

    /**
     * Sets Read to 1 on every message whose Read is not 1, walking all rows oldest date first;
     * limitCounter is not used.
     */
    public synchronized void markAllMessagesRead(int limitCounter) {
        Cursor cursor = myDataBase.rawQuery("select * from Messages order by Date asc", null);
        if (cursor.moveToFirst()) {
            do {
                // Rows already read are skipped, so calling this again issues no UPDATE
                // statements.
                if (cursor.getInt(cursor.getColumnIndex("Read")) != 1) {
                    myDataBase.execSQL("Update Messages set Read=1 where Id=" + cursor.getInt(cursor.getColumnIndex("Id")));
                }
            } while (cursor.moveToNext());
        }
    }


    /**
     * Stores one message by Id; REPLACE overwrites a message already stored with the same Id.
     */
    public synchronized void insertMessage(MessagesBean msgBeans) {
        String msgText = msgBeans.getText();
        // Apostrophes are removed rather than escaped, so the stored text loses them; a null text
        // throws on contains.
        if (msgText.contains("'"))
            msgText = msgText.replace("'", "");

        // All five values are quoted literals; the table name is given as a string literal, which
        // SQLite accepts as an identifier here.
        myDataBase.execSQL("REPLACE INTO 'Messages'" + " (Id, Text, Sender, Date,Read) " + "VALUES " + "('" + msgBeans.getId() + "'," + " '" + msgText + "'," + " '"
                + msgBeans.getSender() + "'," + " '" + msgBeans.getDate() + "'," + "'" + msgBeans.getReadflag() + "') ");
    }

    /**
     * Returns the Id and Date of the highest-Id message, or Id 0 and Date "0" when the table is
     * empty.
     */
    public synchronized MessagesBean getLastMessageId() {
        MessagesBean mMessageBean = new MessagesBean();
        // Sorting the whole table descending and reading the first row gives the maximum Id.
        String selectQuery = "select * from Messages order by Id desc";
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);
        // Logs the number of messages at error level on every call.
        Log.e("id count", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mMessageBean.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            mMessageBean.setDate(cursor.getString(cursor.getColumnIndex("Date")));
        } else {
            // The 0 and "0" values stand for an empty table.
            mMessageBean.setId(0);
            mMessageBean.setDate("0");
        }
        // Closed here because only the bean leaves the method.
        cursor.close();
        return mMessageBean;
    }

    /**
     * Lists all food categories by ID for a picker; the cursor starts at the first row.
     */
    public synchronized Cursor getSpinnerCategiries() {

        String Query = "SELECT CategoryID, Name FROM FoodCategory ORDER BY CategoryID";

        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Lists measures with MeasureID up to 37, sorted by description; higher IDs are left out of
     * this picker.
     */
    public synchronized Cursor getSpinnerMeasure() {

        String Query = "SELECT MeasureID, Description FROM Measure WHERE MeasureID <= 37  ORDER BY Description";

        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Overwrites the settings of the user row with id 1 from the downloaded bean; no row is
     * inserted when that row is missing.
     */
    public synchronized void downSyncUser(UserBean usrData) {
        // Every field is written as a quoted literal without escaping, so a value containing an
        // apostrophe makes the statement fail.
        String sql = "UPDATE user SET weight_goal = '" +
                usrData.getWeightGoal() +
                "', Height = '" +
                usrData.getHeight() +
                "', Goals = '" + usrData.getGoals() +
                "', BirthDate = '" + usrData.getBirthDate() +
                "', Profession = '" + usrData.getProfession() +
                "', BodyType = '" + usrData.getBodyType() +
                "', GoalStartDate = '" + usrData.getGoalStartDate() +
                "', ProteinRequirements = '" + usrData.getProteinRequirements() +
                "', gender = '" + usrData.getGender() +
                "', lactating = '" + usrData.isLactation() +
                "', goalrate = '" + usrData.getGoalRate() +
                "', BMR = '" + usrData.getBMR() +
                "', CarbRatio = '" + usrData.getCarbRatio() +
                "', ProteinRatio = '" + usrData.getProteinRatio() +
                "', FatRatio = '" + usrData.getFatRatio() +
                "'" +
                "WHERE id = 1";
        // Failures are thrown to the caller, unlike insertSyncUser, which catches them.
        myDataBase.execSQL(sql);
    }

    /**
     * Stores one downloaded weight for its log time, with deleted set to 1 and entry_type 0; the
     * weight queries below only select rows with deleted = 1.
     */
    public synchronized void downSyncWeight(DownSyncWeightBean mWeightBean) {
        String sql = "REPLACE INTO weightlog (weight, logtime, deleted, entry_type) " +
                "VALUES " +
                "('" + mWeightBean.getValue() + "', " +
                "'" + mWeightBean.getLogDate() + "', " +
                "1, " +
                "0) ";
        // REPLACE overwrites an existing row only when the insert clashes with a unique or primary
        // key of weightlog.
        myDataBase.execSQL(sql);
    }

    /**
     * Stores a downloaded body-fat value while keeping the weight and deleted flag of any row
     * already logged at the same time, with entry_type 1.
     */
    public synchronized void downSyncBodyFat(DownSyncWeightBean mWeightBean) {
        // The statement is left unfinished on purpose; deleted, entry_type and weight are appended
        // once the existing row has been read.
        String sql = "REPLACE INTO weightlog (bodyfat, logtime, deleted, entry_type, weight) " +
                "VALUES " +
                "('" + mWeightBean.getValue() + "', " +
                "'" + mWeightBean.getLogDate() + "', " +
                "";
        // Defaults used when no row exists for this log time, so a body-fat-only entry gets weight
        // 0 and deleted 0.
        String mWeight = "0";
        String mDeleted = "0";
        // Lookup failures are printed and the defaults are kept.
        try {
            String mQuery = "select weight,deleted from weightlog WHERE logtime = '"
                    + mWeightBean.getLogDate() + "'";
            Cursor cursor = myDataBase.rawQuery(mQuery, null);
            // Only the first matching row is read when several rows share the log time.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // A NULL weight comes back as null here and is later appended as the word
                    // null, which SQL reads as NULL.
                    mWeight = cursor.getString(cursor.getColumnIndex("weight"));
                    mDeleted = cursor.getString(cursor.getColumnIndex("deleted"));
                    Log.e("log_tag", "====" + mWeight);
                    Log.e("log_tag", "deleted====" + mDeleted);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: an existing row with weight 80 and deleted 1 gives the tail "1, 1,80) ", so the
        // new row keeps weight 80 and stays visible.
        sql = sql + mDeleted + ", 1," + mWeight + ") ";
        myDataBase.execSQL(sql);
    }

    /**
     * Stores a downloaded user food with FoodID forced to -100, so it appears in the own-food
     * searches, and adds its measure if missing.
     */
    public synchronized void downSyncUserFood(DownSyncUserFoodsBean mUserFoodsBean) {
        String sql = "REPLACE INTO Food (FoodKey, FoodID, Name, CategoryID, Calories, Fat, " +
                "Sodium, Carbohydrates, SaturatedFat, Cholesterol, Protein, Fiber, Sugars, " +
                "Pot, A, Thi, Rib, Nia, B6, B12, Fol, C, Calc, Iron, Mag, Zn, ServingSize, " +
                "Transfat, E, D, Folate, Frequency, UserID, RecipeID, FoodURL, CompanyID) " +
                " VALUES( '" + mUserFoodsBean.getFoodKey() + "', -100," +
                "'" + mUserFoodsBean.getName().replace("'", "") + "', '" + mUserFoodsBean.getCategoryID() + "', '" + mUserFoodsBean.getCalories() + "', " +
                "'" + mUserFoodsBean.getFat() + "','" + mUserFoodsBean.getSodium() + "', " +
                "'" + mUserFoodsBean.getCarbohydrates() + "'," + "'" + mUserFoodsBean.getSaturatedFat() + "', " +
                "'" + mUserFoodsBean.getCholesterol() + "', '" + mUserFoodsBean.getProtein() + "', " +
                "'" + mUserFoodsBean.getFiber() + "', '" + mUserFoodsBean.getSugars() + "'," +
                "'" + mUserFoodsBean.getPot() + "', '" + mUserFoodsBean.getA() + "', " +
                "'" + mUserFoodsBean.getThi() + "', '" + mUserFoodsBean.getRib() + "'," +
                "'" + mUserFoodsBean.getNia() + "', '" + mUserFoodsBean.getB6() + "', " +
                "'" + mUserFoodsBean.getB12() + "', '" + mUserFoodsBean.getFol() + "'," +
                "'" + mUserFoodsBean.getC() + "', '" + mUserFoodsBean.getCalc() + "', " +
                "'" + mUserFoodsBean.getIron() + "', '" + mUserFoodsBean.getMag() + "'," +
                "'" + mUserFoodsBean.getZn() + "', '" + mUserFoodsBean.getServingSize() + "', " +
                "'" + mUserFoodsBean.getTransfat() + "', '" + mUserFoodsBean.getE() + "'," +
                "'" + mUserFoodsBean.getD() + "', '" + mUserFoodsBean.getFolate() + "', " +
                "1, " + "'" + mUserFoodsBean.getUserID() + "', '" + mUserFoodsBean.getRecipeID() + "', '" + mUserFoodsBean.getFoodURL() + "', " +
                mUserFoodsBean.getCompanyID() + ")";
        // Apostrophes are stripped from the name; CompanyID is appended unquoted.
        myDataBase.execSQL(sql);
        // The measure fields are passed whole, so this path expects a single MeasureID and
        // GramWeight rather than comma lists.
        replaceFoodMeasure(mUserFoodsBean.getFoodKey(), mUserFoodsBean.getMeasureID(), mUserFoodsBean.getGramWeight());
        // The shared Measure row is only added when its MeasureID is not yet present.
        replaceMeasure(mUserFoodsBean.getMeasureID(), mUserFoodsBean.getMeasureDescription());
    }

    /**
     * Adds a Measure row only when the ID is absent, so an existing description is never
     * overwritten.
     */
    private void replaceMeasure(String MeasureID, String Description) {

        if (!hasMeasure(MeasureID))
            AddMeasure(MeasureID, Description);
    }

    /**
     * True when the Measure table has this ID; the ID goes in unquoted, so it must be numeric
     * text.
     */
    public boolean hasMeasure(String MeasureID) {
        boolean ret = false;
        Cursor mCursor = myDataBase.rawQuery("select MeasureID from Measure where MeasureID = " + MeasureID, null);
        // getCount runs the query; the null check below only governs the close.
        if (mCursor.getCount() > 0)
            ret = true;
        if (mCursor != null)
            mCursor.close();
        return ret;
    }

    /**
     * Inserts or replaces a food needed by a plan, keeping the bean's FoodID, setting Frequency 1
     * and UserID 100, then adds each listed measure that is missing.
     */
    public synchronized void missingPlanFood(DownSyncUserFoodsBean mUserFoodsBean) {
        String mQuery = "REPLACE INTO Food (FoodKey, FoodID, Name, CategoryID, Calories, " +
                "Fat, Sodium, Carbohydrates, SaturatedFat, Cholesterol, Protein, Fiber, " +
                "Sugars, Pot, A, Thi, Rib, Nia, B6, B12, Fol, C, Calc, Iron, Mag, Zn, " +
                "ServingSize, Transfat, E, D, Folate, Frequency, UserID, CompanyID) " +
                " VALUES( '" + mUserFoodsBean.getFoodKey() + "','" + mUserFoodsBean.getFoodID() + "'," +
                "'" + mUserFoodsBean.getName().replace("'", "") + "', '" + mUserFoodsBean.getCategoryID() + "', '" + mUserFoodsBean.getCalories() + "', " +
                "'" + mUserFoodsBean.getFat() + "','" + mUserFoodsBean.getSodium() + "', " +
                "'" + mUserFoodsBean.getCarbohydrates() + "'," + "'" + mUserFoodsBean.getSaturatedFat() + "', " +
                "'" + mUserFoodsBean.getCholesterol() + "', '" + mUserFoodsBean.getProtein() + "', " +
                "'" + mUserFoodsBean.getFiber() + "', '" + mUserFoodsBean.getSugars() + "'," +
                "'" + mUserFoodsBean.getPot() + "', '" + mUserFoodsBean.getA() + "', " +
                "'" + mUserFoodsBean.getThi() + "', '" + mUserFoodsBean.getRib() + "'," +
                "'" + mUserFoodsBean.getNia() + "', '" + mUserFoodsBean.getB6() + "', " +
                "'" + mUserFoodsBean.getB12() + "', '" + mUserFoodsBean.getFol() + "'," +
                "'" + mUserFoodsBean.getC() + "', '" + mUserFoodsBean.getCalc() + "', " +
                "'" + mUserFoodsBean.getIron() + "', '" + mUserFoodsBean.getMag() + "'," +
                "'" + mUserFoodsBean.getZn() + "', '" + mUserFoodsBean.getServingSize() + "', " +
                "'" + mUserFoodsBean.getTransfat() + "', '" + mUserFoodsBean.getE() + "'," +
                "'" + mUserFoodsBean.getD() + "', '" + mUserFoodsBean.getFolate() + "', " +
                "1, " + "100, " + mUserFoodsBean.getCompanyID() + ")";
        // REPLACE is used without a hasFoodKey check, so an existing row with this key is
        // overwritten.
        myDataBase.execSQL(mQuery);
        // The three comma lists are matched by position, as in AddOrUpdateFood.
        String[] measureIDs = mUserFoodsBean.getMeasureID().split(",");
        String[] gramWeights = mUserFoodsBean.getGramWeight().split(",");
        String[] measureDescriptions = mUserFoodsBean.getMeasureDescription().split(",");
        // A shorter gram weight or description list throws out of bounds, the catch logs it, and
        // measures handled before that point stay stored.
        try {
            for (int i = 0; i < measureIDs.length; i++) {
                replaceFoodMeasure(mUserFoodsBean.getFoodKey(), measureIDs[i], gramWeights[i]);
                replaceMeasure(measureIDs[i], measureDescriptions[i]);
            }
        } catch (Exception e) {
            Log.e("log_tag", "error while adding MeasureIds & GramWeights" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds the food-to-measure link only when the pair is absent, so an existing gram weight is
     * kept.
     */
    private synchronized void replaceFoodMeasure(String FoodID, String MeasureID, String GramWeight) {
        if (!hasFoodMeasure(FoodID, MeasureID))
            AddFoodMeasure(FoodID, MeasureID, GramWeight);
    }

    /**
     * Stores a downloaded company food with its own FoodID, recipe and link fields, and links its
     * single measure; the Measure table is not touched here.
     */
    public synchronized void downSyncCompanyFood(DownSyncUserFoodsBean mUserFoodsBean) {
        String sql = "REPLACE INTO Food (FoodKey, FoodID, Name, CategoryID, Calories, Fat, " +
                "Sodium, Carbohydrates, SaturatedFat, Cholesterol, Protein, Fiber, Sugars, " +
                "Pot, A, Thi, Rib, Nia, B6, B12, Fol, C, Calc, Iron, Mag, Zn, ServingSize, " +
                "Transfat, E, D, Folate, Frequency, UserID, RecipeID, FoodURL, CompanyID) " +
                " VALUES( '" + mUserFoodsBean.getFoodKey() + "', '" + mUserFoodsBean.getFoodID() +
                "','" + mUserFoodsBean.getName().replace("'", "") + "', '" + mUserFoodsBean.getCategoryID() + "', '" + mUserFoodsBean.getCalories() + "', " +
                "'" + mUserFoodsBean.getFat() + "','" + mUserFoodsBean.getSodium() + "', " +
                "'" + mUserFoodsBean.getCarbohydrates() + "'," + "'" + mUserFoodsBean.getSaturatedFat() + "', " +
                "'" + mUserFoodsBean.getCholesterol() + "', '" + mUserFoodsBean.getProtein() + "', " +
                "'" + mUserFoodsBean.getFiber() + "', '" + mUserFoodsBean.getSugars() + "'," +
                "'" + mUserFoodsBean.getPot() + "', '" + mUserFoodsBean.getA() + "', " +
                "'" + mUserFoodsBean.getThi() + "', '" + mUserFoodsBean.getRib() + "'," +
                "'" + mUserFoodsBean.getNia() + "', '" + mUserFoodsBean.getB6() + "', " +
                "'" + mUserFoodsBean.getB12() + "', '" + mUserFoodsBean.getFol() + "'," +
                "'" + mUserFoodsBean.getC() + "', '" + mUserFoodsBean.getCalc() + "', " +
                "'" + mUserFoodsBean.getIron() + "', '" + mUserFoodsBean.getMag() + "'," +
                "'" + mUserFoodsBean.getZn() + "', '" + mUserFoodsBean.getServingSize() + "', " +
                "'" + mUserFoodsBean.getTransfat() + "', '" + mUserFoodsBean.getE() + "'," +
                "'" + mUserFoodsBean.getD() + "', '" + mUserFoodsBean.getFolate() + "', " +
                "1, " + "'" + mUserFoodsBean.getUserID() + "', '" + mUserFoodsBean.getRecipeID() + "'," +
                " '" + mUserFoodsBean.getFoodURL() + "', " + mUserFoodsBean.getCompanyID() + ") ";
        // Runs before the measure link, so a failing insert throws and leaves no FoodMeasure row
        // behind.
        myDataBase.execSQL(sql);
        // Debug log of the recipe ID and link.
        Log.d("www", "www" + mUserFoodsBean.getRecipeID() + "--" + mUserFoodsBean.getFoodURL());
        // The measure fields are used whole, not split on commas.
        replaceFoodMeasure(mUserFoodsBean.getFoodKey(), mUserFoodsBean.getMeasureID(), mUserFoodsBean.getGramWeight());
    }

    /**
     * Stores one downloaded meal, its items and the foods they refer to; with isFirst true the
     * meal's existing items are removed first so the synced list replaces them.
     */
    public synchronized void LogDataSyncToDatabase(LogDataBean mLogDataBean, boolean isFirst) {
        // The meal header is written with REPLACE, so a meal already stored under this MealID gets
        // the new date.
        myDataBase.execSQL("REPLACE INTO Food_Log (MealID, MealDate) " + "VALUES ('" + mLogDataBean.getMealID() + "', '" + mLogDataBean.getMealDate() + "') ");
        // Callers that send a meal in several parts pass isFirst only for the first part, so later
        // parts add to the items instead of wiping them.
        if (isFirst)
            myDataBase.execSQL("DELETE FROM Food_Log_Items WHERE MealID = '" + mLogDataBean.getMealID() + "'");
        // For each item the meal's own date is stored as LastModified, which getSaveMealItems
        // later compares against.
        for (int i = 0; i < mLogDataBean.getFoodsArray().size(); i++) {
            String sql = "REPLACE INTO Food_Log_Items (MealID, FoodID, MealCode, MeasureID, NumberOfServings, LastModified) " + "VALUES ('" + mLogDataBean.getFoodsArray().get(i).getMealID() + "', '" + mLogDataBean.getFoodsArray().get(i).getFoodID() + "', '" + mLogDataBean.getFoodsArray().get(i).getMealCode() + "', '" + mLogDataBean.getFoodsArray().get(i).getMeasureID() + "', '" + mLogDataBean.getFoodsArray().get(i).getNumberOfServings() + "','" + mLogDataBean.getMealDate() + "') ";
            // Each item's MealID comes from the item bean, not from the meal bean.
            myDataBase.execSQL(sql);
            // Every item statement is logged at error level.
            Log.e("TAG-XXX", sql);
            // Each detail entry is a food row to be stored with its measure, so logged foods are
            // available for the joins in the log queries.
            for (int j = 0; j < mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().size(); j++) {
                String foodName = mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getName();
                // Apostrophes are removed from the name; other text fields are inserted as they
                // are.
                if (mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getName().contains("'"))
                    foodName = mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getName().replace("'", "");
                sql = "REPLACE INTO Food (FoodKey, FoodID, Name, CategoryID, Calories, Fat, " +
                        "Sodium, Carbohydrates, SaturatedFat, Cholesterol, Protein, Fiber, Sugars, " +
                        "Pot, A, Thi, Rib, Nia, B6, B12, Fol, C, Calc, Iron, Mag, Zn, ServingSize, " +
                        "Transfat, E, D, Folate, Frequency, UserID, RecipeID, FoodURL, CompanyID) " +
                        " VALUES( '" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFoodKey() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFoodID() + "'," +
                        "'" + foodName + "', '" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getCategoryID() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getCalories() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFat() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getSodium() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getCarbohydrates() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getSaturatedFat() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getCholesterol() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getProtein() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFiber() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getSugars() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getPot() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getA() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getThi() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getRib() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getNia() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getB6() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getB12() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFol() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getC() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getCalc() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getIron() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getMag() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getZn() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getServingSize() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getTransfat() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getE() + "'," +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getD() + "', " +
                        "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFolate() + "', " +
                        "1, " + "'" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getUserID() + "'," +
                        " '" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getRecipeID() + "', '" + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFoodURL() + "'," +
                        " " + mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getCompanyID() + ")";
                // Overwrites any food with the same key, so the server's copy wins over local
                // edits.
                myDataBase.execSQL(sql);
                // The item's MeasureID and GramWeight are used as single values.
                replaceFoodMeasure(mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getFoodKey(), mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getMeasureID(), mLogDataBean.getFoodsArray().get(i).getFoodDetailsArray().get(j).getGramWeight());
            }
        }
    }

    /**
     * Empties the favourite meal table; Favorite_Meal_Items is cleared separately by the next
     * method.
     */
    public synchronized void clearFavoritesMealTable() {
        myDataBase.execSQL("DELETE FROM Favorite_Meal");
    }

    public synchronized void clearFavoritesMealItemTable() {
        myDataBase.execSQL("DELETE FROM Favorite_Meal_Items");
    }

    /**
     * Stores one downloaded favourite meal, stamped with the current local time as modified.
     */
    public synchronized void downSyncFavoritesMeals(FavMealsBean mealsBean) {
        String modified = "";
        try {
            Calendar mcurrentdate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Uses the device's default time zone and locale.
            modified = sdf.format(mcurrentdate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is bound as an argument, so apostrophes in it are kept.
        String sql = "REPLACE INTO Favorite_Meal (Favorite_MealID, Favorite_Meal_Name, modified) " + "VALUES ('" + mealsBean.getMealFavoriteID() + "', ?, '" + modified + "') ";
        myDataBase.execSQL(sql, new Object[]{mealsBean.getMealFavoriteName()});

    }

    /**
     * Stores a favourite food and measure stamped with the current time; both IDs arrive as
     * doubles and are written in Java's double form, so 123 is stored as the text '123.0'.
     */
    public synchronized void downSyncFavoritesFoods(double foodID, double measureID) {
        String modified = "";
        try {
            Calendar mcurrentdate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            modified = sdf.format(mcurrentdate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // REPLACE overwrites only when the row clashes with a unique or primary key of
        // Favorite_Food.
        String sql = "REPLACE INTO Favorite_Food (FoodID, MeasureID, modified) " + "VALUES ('" + foodID + "', '" + measureID + "', '" + modified + "') ";
        myDataBase.execSQL(sql);

    }

    /**
     * Stores one downloaded exercise entry under a text ID built from its day and exercise, with
     * its log date cut to midnight.
     */
    public synchronized void downSyncExerciseLog(ExerciseLogBean mExerciseLogBean) {
        try {
            String modified = "";
            try {
                Calendar mcurrentdate = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                modified = sdf.format(mcurrentdate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts as the raw exercise date and is kept as is when parsing fails.
            String exercise_log_Id = mExerciseLogBean.getExerciseDate();
            try {
                // The incoming date must be in yyyy-MM-dd HH:mm:ss form, otherwise parse throws
                // and the raw value is used.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = inputFormat.parse(exercise_log_Id);
                String outputText = outputFormat.format(date);
                // The ID is the eight-digit day followed by a dash and the exercise ID, so one
                // exercise logged twice on the same day maps to the same ID and REPLACE can
                // overwrite it.
                exercise_log_Id = outputText + "-" + mExerciseLogBean.getExerciseID();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Parsed separately so a bad date leaves both the ID and the log date at the raw
            // value.
            String log_Date = mExerciseLogBean.getExerciseDate();
            try {
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = inputFormat.parse(log_Date);
                String outputText = outputFormat.format(date);
                Log.e("Log_Date", "outputText: " + log_Date);
                // The time part is dropped and replaced by midnight, so day-range queries compare
                // whole days.
                log_Date = outputText + " " + "00:00:00";
                Log.e("Log_Date", "Final: " + log_Date);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.e("Log_Date", "Outer: " + log_Date);
            // Exercise_Log_ID is not written, so its value comes from the table definition.
            String sql = "REPLACE INTO Exercise_Log (Exercise_Log_StrID, ExerciseID, Exercise_Time_Minutes, Log_Date, Date_Modified) " + "VALUES ('" + exercise_log_Id + "','" + mExerciseLogBean.getExerciseID() + "', '" + mExerciseLogBean.getDuration() + "', '" + log_Date + "', '" + modified + "') ";
            myDataBase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns favourite meals with positive IDs, which leaves out the ones with IDs at or below
     * zero that getSaveFavoriteMeal selects.
     */
    public synchronized Cursor getFavoritesMeals() {
        String query = "SELECT Favorite_MealID, modified FROM Favorite_Meal WHERE Favorite_MealID >0";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Stores one item of a favourite meal under a text ID made of the meal ID and food ID, so a
     * food appears once per meal.
     */
    public synchronized void downSyncFavoritesMealItems(FavoriteMealItemBean mealsitem, String favMealID) {
        String modified = "";
        try {
            Calendar mcurrentdate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            modified = sdf.format(mcurrentdate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: meal 12 and food 345 give the ID "12-345".
        String ID = favMealID + "-" + mealsitem.getFoodID();
        // The item's FoodID is written to both FoodKey and FoodID, and getFavMealItemsData joins
        // on FoodKey.
        String sql = "REPLACE INTO Favorite_Meal_Items (Favorite_Meal_Items_strID, Favorite_Meal_ID, " +
                "FoodKey, FoodID, MeasureID, Servings, Last_Modified) " +
                "VALUES ('" + ID + "', " +
                "'" + favMealID + "', " +
                "'" + mealsitem.getFoodID() + "', " +
                "'" + mealsitem.getFoodID() + "'," +
                "'" + mealsitem.getMeasureID() + "', " +
                "'" + mealsitem.getNumberOfServings() + "', '" + modified + "') ";
        myDataBase.execSQL(sql);
    }

    /**
     * Returns the BMR column of the user table; the caller reads the first row.
     */
    public synchronized Cursor getGoalData() {
        String query = "SELECT BMR FROM user";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns the Goals value of the first user row, or 0 when the table has no row.
     */
    public synchronized int getWeightGoalData() {
        String query = "SELECT Goals FROM user";
        Cursor cursor = myDataBase.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int Goals = 0;
        // The query is moved to the first row twice; the second move only confirms a row exists.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                Goals = cursor.getInt(cursor.getColumnIndex("Goals"));
            }
        }
        // Closed here because only the integer is returned.
        cursor.close();
        return Goals;
    }

    /**
     * Returns today's logged food items with their food values and gram weight, ordered by meal
     * code.
     */
    public synchronized Cursor getTodaysData() {

        String fromDateTime = "";
        String toDateTime = "";

        try {

            Calendar mcurrentdate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Builds the day window from local midnight to 23:59:59 in yyyy-MM-dd HH:mm:ss form,
            // the form DATETIME compares.
            fromDateTime = sdf.format(mcurrentdate.getTime()) + " 00:00:00";
            toDateTime = sdf.format(mcurrentdate.getTime()) + " 23:59:59";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items only appear when a FoodMeasure row exists for their food and measure, because the
        // join and the MeasureID condition both require it.
        String Query = "SELECT Food_Log.MealID, " +
                "Food_Log.MealDate, " +
                "Food_Log_Items.MealCode, " +
                "Food_Log_Items.FoodID, " +
                "Food_Log_Items.MeasureID, " +
                "Food_Log_Items.NumberOfServings, " +
                "Food.FoodKey," +
                " Food.Name," +
                " Food.Calories, " +
                "Food.Fat," +
                " Food.Sugars ," +
                "Food.Carbohydrates, " +
                "Food.Protein, " +
                "FoodMeasure.GramWeight, " +
                "Food.ServingSize," +
                "count(1) " +
                "FROM Food_Log " +
                "INNER JOIN Food_Log_Items ON Food_Log.MealID = Food_Log_Items.MealID " +
                "INNER JOIN Food ON Food.FoodKey = Food_Log_Items.FoodID " +
                "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey " +
                "WHERE (Food_Log.MealDate BETWEEN DATETIME('" + fromDateTime + "') AND DATETIME('" + toDateTime + "')) AND Food_Log_Items.MeasureID = FoodMeasure.MeasureID " +
                "group by Food_Log.MealID, Food_Log.MealDate, Food_Log_Items.MealCode, Food_Log_Items.FoodID, Food_Log_Items.MeasureID, Food_Log_Items.NumberOfServings, " +
                "Food.FoodKey," +
                "Food.Calories, Food.Fat, Food.Carbohydrates, Food.Protein, FoodMeasure.GramWeight, Food.ServingSize " +
                "ORDER BY Food_Log_Items.MealCode ASC";
        // The grouping collapses rows that repeat through the joins into one, and count(1) reports
        // how many were merged.
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns goal weight and height from the user table.
     */
    public synchronized Cursor getWeightHeightData() {
        String query = "SELECT weight_goal, Height FROM User";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Returns the visible weight logged exactly at startDate when any row exists for that time;
     * otherwise the visible weight at the latest visible log time.
     */
    public synchronized Cursor getWeightData(String startDate) {
        String query = "";
        // This first check ignores the deleted flag, so a row with deleted 0 at startDate still
        // picks the exact-time branch, which then returns no rows.
        Cursor cursor = myDataBase.rawQuery("SELECT logtime FROM weightlog WHERE logtime ='" + startDate + "'", null);
        if (cursor != null && cursor.getCount() > 0) {
            query = "SELECT weight FROM weightlog where logtime ='" + startDate + "' AND deleted = 1";
        } else {
            // Fallback: the weight at the most recent logtime among rows with deleted = 1.
            query = "SELECT weight FROM weightlog where logtime in (select max(logtime) from weightlog  WHERE deleted = 1) AND deleted = 1";
        }
        // The check cursor is closed before the second query.
        cursor.close();
        Cursor dbCursor = myDataBase.rawQuery(query, null);
        if (dbCursor != null)
            dbCursor.moveToFirst();
        return dbCursor;
    }

    /**
     * Returns the weight at the earliest visible log time, or 0 when none exists or reading fails.
     */
    public synchronized double getStartWeight() {
        String query = "SELECT weight FROM weightlog where logtime in (select min(logtime) from weightlog  WHERE deleted = 1) AND deleted = 1";
        double Weight = 0;
        Cursor cursor = myDataBase.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        try {
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    // When several visible rows share the earliest time, the loop leaves the last
                    // one read.
                    do {
                        Weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            cursor.close();
            Weight = 0;
        }
        return Weight;
    }


    /**
     * Returns today's exercise entries joined to their exercise names and hourly calories, ordered
     * by log date.
     */
    public synchronized Cursor getExeciseData() {
        String fromDateTime = "";
        String toDateTime = "";

        try {

            Calendar mcurrentdate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Same local day window as getTodaysData.
            fromDateTime = sdf.format(mcurrentdate.getTime()) + " 00:00:00";
            toDateTime = sdf.format(mcurrentdate.getTime()) + " 23:59:59";

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entries whose ExerciseID has no row in Exercises are left out by the inner join.
        String query = "SELECT Exercise_Log.Exercise_Log_ID, " +
                "Exercise_Log.ExerciseID, " +
                "Exercise_Log.Exercise_Time_Minutes, " +
                "Exercise_Log.Log_Date, " +
                "Exercises.ActivityName, " +
                "Exercises.CaloriesPerHour " +
                "FROM Exercise_Log " +
                "INNER JOIN Exercises ON Exercise_Log.ExerciseID = Exercises.ExerciseID WHERE (Exercise_Log.Log_Date BETWEEN DATETIME('" + fromDateTime + "') AND DATETIME('" + toDateTime + "')) ORDER BY Log_Date";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns body fat at the latest visible log time; the outer select itself does not filter on
     * deleted, so a hidden row at that same time is returned too.
     */
    public synchronized Cursor getBodyFatData() {
        String query = "SELECT bodyfat FROM weightlog where logtime in (select max(logtime) from weightlog WHERE deleted = 1)";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns the weight goal from the user table.
     */
    public synchronized Cursor getGoalWeightData() {
        String query = "SELECT weight_goal FROM user";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Counts visible weight entries between the two dates; the aggregate gives one row, and a
     * count of "0" applied as LIMIT yields an empty cursor.
     */
    public synchronized Cursor getcountQueryData(String count, String startdate, String enddate) {
        // count is used as a quoted LIMIT value and does not change the number counted.
        String query = "SELECT count(*) as row_count FROM weightlog WHERE deleted = 1  AND (logtime BETWEEN DATETIME('" + startdate + "') AND DATETIME('" + enddate + "')) LIMIT '" + count + "'";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns up to count visible weight rows in the date range, newest first.
     */
    public synchronized Cursor getGraphData(String count, String startdate, String enddate) {
        String query = "SELECT * FROM weightlog WHERE deleted = 1  AND (logtime BETWEEN DATETIME('" + startdate + "') AND DATETIME('" + enddate + "')) ORDER by logtime DESC LIMIT '" + count + "'";
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Writes a visible weight at datevalue while keeping the body fat and entry type of any row
     * already logged at that time (defaults 0 and 0).
     */
    public synchronized Cursor replaceWeightLog(String weight, String datevalue, int isedit) {
        String query = "", bodyfat = "0";
        String mEntryType = "0";
        try {
            // Only the first row at this time is read.
            String mQuery = "select bodyfat,entry_type from weightlog WHERE logtime = '" + datevalue + "'";
            Cursor cursor = myDataBase.rawQuery(mQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // A NULL body fat comes back as null and is later spliced in as the word null,
                    // which SQL reads as NULL.
                    bodyfat = cursor.getString(cursor.getColumnIndex("bodyfat"));
                    mEntryType = cursor.getString(cursor.getColumnIndex("entry_type"));
                    Log.e("log_tag", "====" + bodyfat);
                    Log.e("log_tag", "entry_type====" + mEntryType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // entry_type and bodyfat are appended unquoted, so they go in as numbers or NULL.
        query = "REPLACE INTO weightlog (weight,logtime, deleted, entry_type,bodyfat) VALUES ('" + weight + "','" + datevalue + "', '1'," + mEntryType + "," + bodyfat + ")";
        // The REPLACE runs through rawQuery, which only executes when the cursor is first moved,
        // so the moveToFirst below is what writes the row.
        Cursor mCursor = myDataBase.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        // The returned cursor has no rows; its value to callers is that the write has happened.
        return mCursor;

    }

    /**
     * Returns the carb, protein and fat ratios of the user table.
     */
    public synchronized Cursor getRatioLog() {
        Cursor mCursor = myDataBase.rawQuery("SELECT CarbRatio, ProteinRatio, FatRatio FROM user", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Returns logged food items in the given date range with food values, gram weight, category,
     * recipe and link, ordered by meal code.
     */
    public synchronized Cursor getDatesData(String fromDate, String toDate) {
        // Both dates go through DATETIME, so they must be in a form SQLite's date functions read.
        String Query = "SELECT Food_Log.MealID, " +
                "Food_Log.MealDate, " +
                "Food_Log_Items.MealCode, " +
                "Food_Log_Items.FoodID, " +
                "Food_Log_Items.MeasureID, " +
                "Food_Log_Items.NumberOfServings, " +
                "Food.FoodKey, " +
                "Food.Name, " +
                "Food.Calories, " +
                "Food.Fat, " +
                "Food.Carbohydrates, " +
                "Food.Protein, " +
                "FoodMeasure.GramWeight, " +
                "Food.ServingSize," +
                "Food.CategoryID," +
                "Food.RecipeID," +
                "Food.FoodURL," +
                "count(1) " +
                "FROM Food_Log " +
                "INNER JOIN Food_Log_Items ON Food_Log.MealID = Food_Log_Items.MealID " +
                "INNER JOIN Food ON Food.FoodKey = Food_Log_Items.FoodID " +
                "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey WHERE (Food_Log.MealDate BETWEEN DATETIME('" + fromDate + "') AND DATETIME('" + toDate + "')) AND Food_Log_Items.MeasureID = FoodMeasure.MeasureID " +
                "group by Food_Log.MealID, Food_Log.MealDate, Food_Log_Items.MealCode, Food_Log_Items.FoodID, Food_Log_Items.MeasureID, Food.FoodKey ORDER BY Food_Log_Items.MealCode ASC";
        // The grouping omits servings and the food value columns that getTodaysData groups by, so
        // SQLite picks their values from one of the merged rows.
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Searches exercises by name, or lists all of them when the text is empty, sorted by name.
     */
    public synchronized Cursor getExerciseData(String Searchtxt) {
        Cursor mCursor = null;
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            mCursor = myDataBase.rawQuery("SELECT ExerciseID,ActivityName,CaloriesPerHour" +
                    " FROM Exercises" +
                    " WHERE ActivityName LIKE '%" + Searchtxt + "%' ORDER BY ActivityName", null);
        } else {
            mCursor = myDataBase.rawQuery("SELECT ExerciseID,ActivityName,CaloriesPerHour FROM Exercises ORDER BY ActivityName", null);
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Searches all foods so that every space-separated word must appear in the name or tags,
     * ranking names that start with the whole search text first; empty text lists the 150 most
     * frequent foods.
     */
    public synchronized Cursor getAllFoodData(String Searchtxt) {


        Cursor mCursor = null;
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            String foodquery = "";
            // The catch covers text made only of spaces: split then returns an empty array,
            // foodquery stays empty and the substring below throws.
            try {
                String[] words = Searchtxt.split(" ");
                for (int i = 0; i < words.length; i++) {
                    // Example: "brown rice" gives " (…brown…) AND (…rice…) AND", and the trailing
                    // AND is cut below.
                    foodquery = foodquery + " (Food.Name LIKE '%" + words[i] + "%' OR Food.FoodTags LIKE '%" + words[i] + "%') AND";
                }

                // Removes the last three characters, the final "AND", leaving a trailing space.
                foodquery = foodquery.substring(0, foodquery.length() - 3);
            } catch (Exception e) {
                // Fallback matches the whole text as one phrase.
                foodquery = " (Food.Name LIKE '%" + Searchtxt + "%' OR Food.FoodTags LIKE '%" + Searchtxt + "%') ";
            }
            // The ranking uses the full text as a prefix, so "brown rice" ranks only names
            // beginning with "brown rice".
            mCursor = myDataBase.rawQuery("SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.RecipeID,Food.FoodURL,Food.CategoryID" +
                    " FROM Food" +
                    " WHERE" + foodquery + " ORDER BY CASE " +
                    " WHEN Food.Name  LIKE '" + Searchtxt + "%' THEN 1" +
                    " ELSE 2" +
                    " END" +
                    " LIMIT 150", null);
        } else {
            // Without search text foods are sorted by Frequency, the column set to 1 by the insert
            // methods.
            mCursor = myDataBase.rawQuery("SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.RecipeID,Food.FoodURL,Food.CategoryID " +
                    "FROM Food ORDER BY Food.Frequency DESC LIMIT 150", null);
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Searches the user's own foods (FoodID -100) for the text as one phrase, prefix matches
     * first; empty text lists them by name without regard to case.
     */
    public synchronized Cursor getMyFoodData(String Searchtxt) {
        Cursor mCursor = null;
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            mCursor = myDataBase.rawQuery("SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.RecipeID,Food.FoodURL,Food.CategoryID" +
                    " FROM Food " +
                    "WHERE Food.FoodID = -100 AND (Food.Name LIKE '%" + Searchtxt + "%' OR Food.FoodTags LIKE '%" + Searchtxt + "%')" +
                    " ORDER BY CASE" +
                    " WHEN Food.Name LIKE '" + Searchtxt + "%' THEN 1 ELSE 2 END LIMIT 150", null);
        } else {
            mCursor = myDataBase.rawQuery("SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.RecipeID,Food.FoodURL,Food.CategoryID" +
                    " FROM Food WHERE Food.FoodID = -100 ORDER BY LOWER(Food.Name) ASC LIMIT 150", null);
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Searches favourite foods joined to their Food rows, returning the favourite's ID with the
     * food values; favourites whose food is missing are left out.
     */
    public synchronized Cursor getMyFavFoodData(String Searchtxt) {
        Cursor mCursor = null;
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            mCursor = myDataBase.rawQuery("SELECT fav.Favorite_FoodID, fav.FoodID, food.ServingSize,food.Name,food.Calories,food.Fat,food.Carbohydrates," +
                    "food.Protein,food.FoodKey,food.UserID,food.FoodPK,food.RecipeID,food.FoodURL,food.CategoryID " +
                    "FROM Favorite_Food fav " +
                    "INNER JOIN Food food ON fav.FoodID = food.FoodKey " +
                    "WHERE (Food.Name LIKE '%" + Searchtxt + "%' OR Food.FoodTags LIKE '%" + Searchtxt + "%') " +
                    " ORDER BY CASE  WHEN Food.Name  LIKE '" + Searchtxt + "%' THEN 1 ELSE 2 END LIMIT 150", null);
        } else {
            // Without search text favourites are listed by name without regard to case.
            mCursor = myDataBase.rawQuery("SELECT fav.Favorite_FoodID, fav.FoodID, food.ServingSize,food.Name,food.Calories,food.Fat,food.Carbohydrates," +
                    "food.Protein,food.FoodKey,food.UserID,food.FoodPK,food.RecipeID,food.FoodURL,food.CategoryID " +
                    "FROM Favorite_Food fav INNER JOIN Food food ON fav.FoodID = food.FoodKey " +
                    "ORDER BY LOWER(food.Name) ASC LIMIT 150", null);
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns at most one food whose name equals the text exactly, preferring rows with a higher
     * FoodURL value; empty text returns null instead of a cursor.
     */
    public synchronized Cursor getGroceryFoodData(String Searchtxt) {
        Cursor mCursor = null;
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literal
            Searchtxt = Searchtxt.replace("'", "''");
            // The sort by FoodURL descending puts rows with a link before rows with an empty one.
            mCursor = myDataBase.rawQuery("SELECT Food.FoodID,Food.Name,Food.FoodKey,Food.FoodPK,Food.FoodURL,Food.RecipeID,Food.CategoryID" +
                    " FROM Food WHERE Name =  '" + Searchtxt + "'" +
                    " ORDER BY Food.FoodURL DESC" +
                    " LIMIT 1", null);
        }
        // Callers must handle the null returned for empty text.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Searches the foods of one company by name or tags, prefix matches first, up to 150; empty
     * text lists every food of the company by name with no limit.
     */
    public synchronized Cursor getProgramFoodData(String Searchtxt, String Company_id) {
        Cursor mCursor = null;
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            mCursor = myDataBase.rawQuery("SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat," +
                    "Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.RecipeID,Food.FoodURL,Food.CategoryID" +
                    " FROM Food WHERE Food.CompanyID = '" + Company_id + "'" +
                    " AND" + " (Food.Name LIKE '%" + Searchtxt + "%'" +
                    " OR Food.FoodTags LIKE '%" + Searchtxt + "%')" +
                    " ORDER BY CASE WHEN Food.Name LIKE '" + Searchtxt + "%' THEN 1" +
                    " ELSE 2 END LIMIT 150", null);
        } else {
            mCursor = myDataBase.rawQuery("SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat," +
                    "Food.Carbohydrates," +
                    "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.RecipeID,Food.FoodURL,Food.CategoryID" +
                    " FROM Food WHERE Food.CompanyID = '" + Company_id + "' ORDER BY LOWER(Food.Name) ASC", null);
        }
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Lists every favourite meal's ID and name.
     */
    public synchronized Cursor getFavMealData() {

        Cursor mCursor = myDataBase.rawQuery("SELECT Favorite_Meal.Favorite_MealID, " +
                "Favorite_Meal.Favorite_Meal_Name " +
                "FROM Favorite_Meal", null);
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Lists one favourite meal's items with food names; the inner join on FoodKey drops items
     * whose food is not stored.
     */
    public synchronized Cursor getFavMealItemsData(String FavFoodID) {
        Cursor mCursor = myDataBase.rawQuery("SELECT Fav.Favorite_Meal_Items_ID, " +
                "Fav.FoodKey, Fav.FoodID, Fav.MeasureID, Fav.Servings, Food.Name " +
                "FROM Favorite_Meal_Items Fav " +
                "INNER JOIN Food ON Fav.FoodKey = Food.FoodKey " +
                "WHERE Fav.Favorite_Meal_ID = '" + FavFoodID + "'", null);
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Deletes a favourite meal and then its items; they are not in one transaction, so a failure
     * between the two leaves orphan items.
     */
    public synchronized void removeFavoriteMealToLog(String Favorite_MealID) {
        myDataBase.execSQL("DELETE FROM Favorite_Meal WHERE Favorite_MealID = '" + Favorite_MealID + "'");
        myDataBase.execSQL("DELETE FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = '" + Favorite_MealID + "'");
    }

    /**
     * Returns the MealIDs logged between the two datetimes.
     */
    public synchronized Cursor getMealQueary(String fromDateTime, String toDateTime) {
        String Query = "SELECT MealID FROM Food_Log WHERE (MealDate BETWEEN DATETIME('" + fromDateTime + "') AND DATETIME('" + toDateTime + "'))";
        // Logs the query at error level.
        Log.e("Qry", Query);
        Cursor c = myDataBase.rawQuery(Query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns the smallest MealID; the row holds NULL when Food_Log is empty.
     */
    public synchronized Cursor getMinMealQueary() {
        String Query = "SELECT MIN(MealID) as MealID FROM Food_Log";
        Log.e("Qry", Query);
        Cursor c = myDataBase.rawQuery(Query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Adds a meal header unless one already has this MealID, so repeated calls for the same meal
     * do nothing.
     */
    public synchronized void insertIntoFoodLog(int mealid, String date) {
        if (isMinIDvalueExist(mealid)) {
            Log.e("TAG", "Update skip");

        } else {
            // The date passes through DATETIME, so an unreadable date is stored as NULL.
            String Query = "INSERT INTO Food_Log (MealID, MealDate) VALUES ('" + mealid + "', DATETIME('" + date + "'))";
            Log.e("Qry1: ", Query);
            myDataBase.execSQL(Query);
        }
    }

    /**
     * True when Food_Log already has this MealID.
     */
    private boolean isMinIDvalueExist(int mealid) {
        boolean result = false;
        String selectQuery = "Select count(*) from Food_Log where MealID='" + mealid + "'";
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // The column is looked up by its generated name count(*), which matches because
                // the query gives it no alias.
                int count = cursor.getInt(cursor.getColumnIndex("count(*)"));
                if (count > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Adds an item unless the same food is already in this meal under this meal code; a duplicate
     * is skipped without merging servings.
     */
    public synchronized void insertIntoFoodLogItems(int mealid, String foodid, String mealcode, String measureid, double noservings, String currentDate) {
        if (!isFoodInSameMeal(mealid, mealcode, foodid)) {
            String Query = "INSERT INTO Food_Log_Items (MealID, FoodID, MealCode, MeasureID, NumberOfServings, LastModified) " + " VALUES" +
                    " ('" + mealid + "', '" + foodid + "', '" + mealcode + "', '" + measureid + "', '" + noservings + "', DATETIME('" + currentDate + "'))";
            Log.e("Qry1", Query);
            myDataBase.execSQL(Query);
        }
    }

    /**
     * True when the food is already in the same meal and meal code.
     */
    private boolean isFoodInSameMeal(int mealid, String mealcode, String foodid) {
        boolean result = false;
        String selectQuery = "Select count(*) from Food_Log_Items where MealID='" + mealid + "' AND FoodID='" + foodid + "' AND MealCode='" + mealcode + "'";
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("count(*)"));
                if (count > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the one row joining a food to the given measure with its gram weight and
     * description; keys are inserted unquoted, so they must be numeric.
     */
    public synchronized Cursor getPlanListData(String Foodkey, String measureID) {
        Cursor mCursor = myDataBase.rawQuery("SELECT Food.CategoryID, Food.ServingSize,Food.FoodID,Food.Name," +
                "Food.Calories,Food.Fat,Food.Carbohydrates," +
                "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK,Food.CategoryID,Food.RecipeID,Food.FoodURL," +
                " FoodMeasure.GramWeight, Measure.MeasureID, Measure.Description " +
                "FROM Food " +
                "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey " +
                "INNER JOIN Measure ON FoodMeasure.MeasureID = Measure.MeasureID" +
                " WHERE Food.FoodKey =" + Foodkey + " AND Measure.MeasureID =" + measureID + " LIMIT 1", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        // Only the log text is built here; the query above is what runs.
        Log.e("query", "SELECT Food.CategoryID, Food.ServingSize,Food.FoodID,Food.Name," +
                "Food.Calories,Food.Fat,Food.Carbohydrates," +
                "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK, FoodMeasure.GramWeight, Measure.MeasureID, Measure.Description " +
                "FROM Food " +
                "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey " +
                "INNER JOIN Measure ON FoodMeasure.MeasureID = Measure.MeasureID" +
                " WHERE Food.FoodKey =" + Foodkey + " AND Measure.MeasureID =" + measureID + " LIMIT 1");
        return mCursor;
    }

    /**
     * Lists one food's measures and gram weights, each row also carrying favCount, the number of
     * favourite rows for that food, so the caller can tell if it is a favourite.
     */
    public synchronized Cursor getWellColoum(String FoodKey) {

        String Query = "SELECT m.MeasureID, m.Description, fm.GramWeight, " +
                "(SELECT count(*) FROM Favorite_Food" +
                " WHERE FoodID = " + FoodKey + " ) as favCount " +
                "FROM Measure m " +
                "INNER JOIN FoodMeasure fm ON fm.MeasureID = m.MeasureID " +
                "WHERE fm.FoodID =" + FoodKey + " ORDER BY m.Description";
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns the smallest Exercise_Log_ID, NULL when the table is empty.
     */
    public synchronized Cursor getExerciseMinIDQueary() {
        String Query = "SELECT MIN(Exercise_Log_ID) as Exercise_Log_ID FROM Exercise_Log";
        Cursor c = myDataBase.rawQuery(Query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Writes an exercise entry with an explicit numeric ID and text ID; REPLACE overwrites an
     * entry with the same key.
     */
    public synchronized void replaceExerciseLog(int id, String strID, String ExerciseID, int minute, String modifie_date, String date) {
        String Query = "REPLACE INTO Exercise_Log (Exercise_Log_ID, Exercise_Log_StrID, ExerciseID, Exercise_Time_Minutes, Date_Modified, Log_Date) VALUES" +
                " ('" + id + "', '" + strID + "', '" + ExerciseID + "', '" + minute + "', '" + modifie_date + "', '" + date + "')";
        myDataBase.execSQL(Query);
    }

    /**
     * Changes the minutes and modified time of the entry with this ID.
     */
    public synchronized void UpdateExerciseLog(String log_id, int minute, String modifie_date) {
        myDataBase.execSQL("UPDATE Exercise_Log SET Exercise_Time_Minutes = '" + minute + "', " +
                "Date_Modified = '" + modifie_date + "' WHERE Exercise_Log_ID = '" + log_id + "'");
    }

    /**
     * Returns exercise entries with names and hourly calories between two datetimes, ordered by
     * date.
     */
    public synchronized Cursor getExcerciseAtMyLog(String fromDateTime, String toDateTime) {
        String query = "SELECT Exercise_Log.Exercise_Log_ID, " +
                "Exercise_Log.ExerciseID, " +
                "Exercise_Log.Exercise_Time_Minutes, " +
                "Exercise_Log.Log_Date, " +
                "Exercises.ActivityName, " +
                "Exercises.CaloriesPerHour " +
                "FROM Exercise_Log " +
                "INNER JOIN Exercises ON Exercise_Log.ExerciseID = Exercises.ExerciseID " +
                "WHERE (Exercise_Log.Log_Date BETWEEN DATETIME('" + fromDateTime + "') AND DATETIME('" + toDateTime + "')) ORDER BY Log_Date";
        Cursor c = myDataBase.rawQuery(query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Deletes the exercise entry with this ID; failures are printed only.
     */
    public synchronized void removeExcerciseFromLog(int id) {
        try {
            myDataBase.execSQL("DELETE FROM Exercise_Log WHERE Exercise_Log_ID = '" + id + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the minutes and modified time of the entry with this ID; failures are printed only.
     */
    public synchronized void updateExcerciseFromLog(int id, String modified_date, int time) {
        try {
            // The logged text filters on ExerciseID while the executed statement filters on
            // Exercise_Log_ID.
            Log.e("Commit", "UPDATE Exercise_Log SET Exercise_Time_Minutes = '" + time + "', " +
                    "Date_Modified = '" + modified_date + "' WHERE ExerciseID = '" + id + "'");
            myDataBase.execSQL("UPDATE Exercise_Log SET Exercise_Time_Minutes = '" + time + "', " +
                    "Date_Modified = '" + modified_date + "' WHERE Exercise_Log_ID = '" + id + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns items whose LastModified is at or after currentDate; the comparison is on text, so
     * both must use the same date format.
     */
    public synchronized Cursor getSaveMealItems(String currentDate) {
        Cursor c = null;
        String Query = "SELECT MealID, FoodID, MealCode, MeasureID, NumberOfServings " +
                " FROM Food_Log_Items WHERE LastModified >= '" + currentDate + "'";
        c = myDataBase.rawQuery(Query, null);
        Log.e("Commit", Query);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns every exercise entry; currentDate is not used.
     */
    public synchronized Cursor getSaveExerciseLogs(String currentDate) {
        Cursor c = null;
        String Query = "SELECT ExerciseID, Exercise_Time_Minutes, Log_Date, Exercise_Log_StrID FROM Exercise_Log";
        c = myDataBase.rawQuery(Query, null);
        Log.e("Commit", Query);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns every weight row's weight and time; currentDate is not used.
     */
    public synchronized Cursor getSaveWeightLogs(String currentDate) {
        Cursor c = null;
        String Query = "SELECT weight, logtime FROM weightlog";
        c = myDataBase.rawQuery(Query, null);
        Log.e("Commit", Query);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns favourite foods with negative IDs, the ones created on the device; currentDate is
     * not used.
     */
    public synchronized Cursor getSaveFavoriteFood(String currentDate) {
        Cursor c = null;
        String Query = "SELECT Favorite_FoodID, FoodID, MeasureID, modified" +
                " FROM Favorite_Food WHERE Favorite_FoodID < 0";
        c = myDataBase.rawQuery(Query, null);
        Log.e("Commit", Query);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns favourite meals with IDs at or below zero; currentDate is not used.
     */
    public synchronized Cursor getSaveFavoriteMeal(String currentDate) {
        Cursor c = null;
        String Query = "SELECT Favorite_MealID, Favorite_Meal_Name FROM Favorite_Meal" +
                " WHERE Favorite_MealID <=0";
        c = myDataBase.rawQuery(Query, null);
        Log.e("Commit", Query);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns local foods (FoodKey at or below zero) with every column, one row per linked
     * measure, so a food with three measures appears three times.
     */
    public synchronized Cursor getSaveFood(String currentDate) {
        Cursor c = null;
        String Query = "SELECT f.FoodKey,f.FoodID,f.Name,f.CategoryID, f.Calories, f.Fat, f.Sodium, " +
                "f.Carbohydrates, f.SaturatedFat, f.Cholesterol,f.Protein, f.Fiber,f.Sugars, " +
                "f.Pot,f.A, f.Thi, f.Rib,f.Nia, f.B6, f.B12,f.Fol,f.C, f.Calc, f.Iron,f.Mag,f.Zn," +
                "f.ServingSize, f.Transfat, f.E, f.D,f.Folate, f.Frequency, f.UserID, " +
                "f.CompanyID, fm.MeasureID, f.UPCA, f.FactualID FROM Food f " +
                "INNER JOIN FoodMeasure fm ON fm.FoodID = f.FoodKey " +
                "WHERE f.FoodKey <= 0";
        c = myDataBase.rawQuery(Query, null);
        Log.e("Commit", Query);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Changes the measure, servings and modified time of one food in one meal under one meal code.
     */
    public synchronized void updateFoodLog(String FoodID, String MeasureID, double NumberOfServings, String currentDate, String MealCode, String mealID) {
        try {
            String Query = "UPDATE Food_Log_Items SET MeasureID = '" + MeasureID + "', NumberOfServings = '" + NumberOfServings + "'," +
                    " LastModified = '" + currentDate + "' WHERE FoodID = '" + FoodID + "' AND MealID = '" + mealID + "' AND MealCode='" + MealCode + "'";
            Log.e("Commit", Query);
            myDataBase.execSQL(Query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every favourite row for this food, whatever its measure.
     */
    public synchronized void deleteFromFav(String FoodID) {
        try {
            String Query = "DELETE FROM Favorite_Food WHERE FoodID = '" + FoodID + "'";
            Log.e("Commit", Query);
            myDataBase.execSQL(Query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one food from one meal under one meal code; failures are printed only.
     */
    public synchronized void deleteFromLog(String FoodID, String MealID, String MealCode) {
        try {
            String Query = "DELETE FROM Food_Log_Items WHERE FoodID = '" + FoodID + "' AND MealID = '" + MealID + "' AND MealCode='" + MealCode + "'";
            Log.e("Commit deleteFromLog", Query);
            myDataBase.execSQL(Query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smallest Favorite_FoodID, NULL when there are no favourites.
     */
    public synchronized Cursor getMiFavFoodID() {
        String Query = "SELECT min(Favorite_FoodID) as Favorite_FoodID FROM Favorite_Food";
        Cursor c = myDataBase.rawQuery(Query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Adds a favourite with an explicit ID; the plain INSERT fails on a clashing key, and the
     * failure is printed only.
     */
    public synchronized void insertIntoFavFood(int id, String foodID, String modif, String measureID) {
        try {
            Log.e("Commit", "INSERT INTO Favorite_Food (Favorite_FoodID, FoodID,modified,MeasureID) VALUES ('" + id + "', '" + foodID + "',DATETIME('" + modif + "'),'" + measureID + "')");
            myDataBase.execSQL("INSERT INTO Favorite_Food (Favorite_FoodID, FoodID,modified,MeasureID) VALUES ('" + id + "', '" + foodID + "',DATETIME('" + modif + "'),'" + measureID + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the description of one measure.
     */
    public synchronized Cursor getMeasureName(String measureID) {
        String query = "Select description from Measure where measureID='" + measureID + "'";
        Cursor c = myDataBase.rawQuery(query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Same query as getMiFavFoodID.
     */
    public synchronized Cursor getFoodFavoriteQueary() {
        String Query = "SELECT min(Favorite_FoodID) as Favorite_FoodID FROM Favorite_Food";
        Cursor c = myDataBase.rawQuery(Query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Adds a favourite with an explicit ID; unlike insertIntoFavFood, failures are thrown and the
     * date is stored as given.
     */
    public synchronized void insertSaveToFavorite(int MinCuntValue, Integer valueFoodID, String currentDate, String measureid) {
        String Query = "INSERT INTO Favorite_Food (Favorite_FoodID,FoodID,modified,MeasureID) VALUES" +
                " ('" + MinCuntValue + "', '" + valueFoodID + "', '" + currentDate + "', '" + measureid + "')";
        myDataBase.execSQL(Query);
    }

    /**
     * Finds foods of the same category for swapping into a plan, excluding foodKey, each joined to
     * one of its measures, most frequent first, up to 200 rows.
     */
    public synchronized Cursor GetMyFoodForPlan(int foodKey, int categoryID, String Searchtxt) {
        String Query = "";
        if (Searchtxt.length() > 0) {
            // escape quotes for the SQL string literals
            Searchtxt = Searchtxt.replace("'", "''");
            String otherWordsClause = "";
            // Only a lowercase trailing s is stripped, as in GetMyFood.
            String lastChar = Searchtxt.charAt(Searchtxt.length() - 1) + "".toLowerCase();
            if (lastChar.equals("s")) {
                Searchtxt = Searchtxt.substring(0, Searchtxt.length() - 1);
            }
            // Words after the first become extra AND conditions, so every word must match.
            String[] words = Searchtxt.split(" ");
            if (words.length > 1) {
                Searchtxt = words[0];
                boolean firstWordSkipped = false;
                for (String word : words) {
                    if (!firstWordSkipped)
                        firstWordSkipped = true;
                    else {
                        otherWordsClause = otherWordsClause + " AND (Food.Name LIKE '%" + word + "%' OR Food.FoodTags LIKE '%" + word + "%')";
                    }
                }
            }
            // The subquery picks one MeasureID per food without ORDER BY, so which measure is used
            // follows SQLite's scan order; foods with no measure are left out.
            Query = "SELECT Food.CategoryID, Food.FoodID,Food.ServingSize,Food.Name," +
                    "Food.Calories,Food.Fat,Food.Carbohydrates,Food.Protein,Food.FoodKey," +
                    "Food.UserID,Food.FoodPK, FoodMeasure.MeasureID, FoodMeasure.GramWeight " +
                    "FROM Food " +
                    "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey " +
                    "AND FoodMeasure.MeasureID = (SELECT FoodMeasure.MeasureID FROM FoodMeasure WHERE FoodMeasure.FoodID = Food.FoodKey LIMIT 1)" +
                    " WHERE (Food.Name LIKE '%" + Searchtxt + "%' OR Food.FoodTags LIKE '%" + Searchtxt + "%') " + otherWordsClause + " AND Food.CategoryID =" + categoryID + " AND Food.FoodKey != " + foodKey + " " +
                    "ORDER BY Food.Frequency DESC " +
                    "LIMIT " + 200;
        } else {
            // Without text the category and exclusion filters still apply.
            Query = "SELECT Food.CategoryID, Food.ServingSize,Food.FoodID,Food.Name," +
                    "Food.Calories,Food.Fat,Food.Carbohydrates,Food.Protein,Food.FoodKey," +
                    "Food.UserID,Food.FoodPK,FoodMeasure.MeasureID, FoodMeasure.GramWeight FROM Food " +
                    "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey " +
                    "AND FoodMeasure.MeasureID = (SELECT FoodMeasure.MeasureID FROM FoodMeasure WHERE FoodMeasure.FoodID = Food.FoodKey LIMIT 1)" +
                    " WHERE Food.CategoryID = " + categoryID + " AND Food.FoodKey != " + foodKey + " " +
                    "ORDER BY Food.Frequency DESC " +
                    "LIMIT " + 200;
        }
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * Returns one food joined to the given measure with gram weight and description; both values
     * are quoted literals.
     */
    public synchronized Cursor GetMyFoodForExchange(String FoodKey, String MeasureID) {
        String Query = "SELECT Food.CategoryID, Food.ServingSize,Food.FoodID,Food.Name," +
                "Food.Calories,Food.Fat,Food.Carbohydrates,Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK, FoodMeasure.GramWeight, Measure.MeasureID, Measure.Description " +
                "FROM Food " +
                "INNER JOIN FoodMeasure ON FoodMeasure.FoodID = Food.FoodKey " +
                "INNER JOIN Measure ON FoodMeasure.MeasureID = Measure.MeasureID" +
                " WHERE Food.FoodKey = '" + FoodKey + "' AND Measure.MeasureID = '" + MeasureID + "' LIMIT 1";


        // Logs the query at error level.
        Log.e("Food", "Query:--" + Query);
        Cursor mCursor = myDataBase.rawQuery(Query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * Overwrites the id 1 user row like downSyncUser but without the three ratio columns; failures
     * are printed only.
     */
    public synchronized void insertSyncUser(SyncUserBean user) {
        try {
            String Query = "UPDATE user SET weight_goal = '" + user.getWeightGoal() + "', Height = '" + user.getHeight() + "', Goals = '" + user.getGoals() + "', BirthDate = '" + user.getBirthDate() +
                    "', Profession = '" + user.getProfession() + "', BodyType = '" + user.getBodyType() + "', GoalStartDate = '" + user.getGoalStartDate() + "', ProteinRequirements = '" + user.getProteinRequirements() +
                    "', gender = '" + user.getGender() + "', lactating = '" + user.getLactation() + "', goalrate = '" + user.getGoalRate() + "', BMR = '" + user.getBMR() + "' WHERE id = 1";
            myDataBase.execSQL(Query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a local food and its measure links to the key assigned by the caller; the two updates
     * are separate, so a failure of the second leaves Food under the new key and FoodMeasure under
     * the old one.
     */
    public synchronized void updateSaveFoodResponce(String newFoodKey, String OldFoodKey) {
        try {
            String Query = "UPDATE Food  SET FoodKey = '" + newFoodKey + "' WHERE FoodKey = '" + OldFoodKey + "'";
            Log.e("Commit", Query);
            myDataBase.execSQL(Query);
            Query = "UPDATE FoodMeasure SET FoodID = '" + newFoodKey + "' WHERE FoodID = '" + OldFoodKey + "'";
            myDataBase.execSQL(Query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored column of one food, the key compared as text.
     */
    public synchronized Cursor getUPCSaveFood(String FoodKey) {
        String Sql = "SELECT FoodKey,FoodID,Name,CategoryID, Calories, Fat, Sodium, Carbohydrates, SaturatedFat, " +
                "Cholesterol,Protein, Fiber,Sugars, Pot,A, Thi, Rib,Nia, B6, B12,Fol,C, Calc, Iron,Mag,Zn," +
                "ServingSize, Transfat, E, D,Folate, Frequency, UserID, CompanyID, UPCA, FactualID " +
                "FROM Food WHERE FoodKey = '" + FoodKey + "'";
        Cursor c = myDataBase.rawQuery(Sql, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns the smallest Favorite_MealID, NULL when there are none.
     */
    public synchronized Cursor getFavMealQueary() {
        String Query = "SELECT min(Favorite_MealID) as Favorite_MealID FROM Favorite_Meal";
        Cursor c = myDataBase.rawQuery(Query, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Adds a favourite meal with an explicit ID; the name is bound, and failures are printed only.
     */
    public synchronized void insertIntoFavMeal(int count, String name, String modify) {

        try {
            myDataBase.execSQL("INSERT INTO Favorite_Meal (Favorite_MealID, Favorite_Meal_Name, modified) VALUES ('" + count + "', ?,DATETIME('" + modify + "'))", new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of favourite meals read from column 0 of the single COUNT row.
     */
    public synchronized int getRawCountFavMealTable() {
        String Query = "SELECT COUNT(*) FROM Favorite_Meal";
        Cursor c = myDataBase.rawQuery(Query, null);
        int count = 0;
        if (c != null) {
            c.moveToFirst();
            count = c.getInt(0);
        }
        return count;
    }

    /**
     * Adds one item to a favourite meal; no Favorite_Meal_Items_strID is written, so it takes the
     * table's default.
     */
    public synchronized void insertFavoriteMealItem(LogListBean meal, int counter, String currentDAte) {
        try {
            myDataBase.execSQL("INSERT INTO Favorite_Meal_Items (FoodKey, Favorite_Meal_ID, FoodID, MeasureID, Servings, Last_Modified) " +
                    "VALUES " +
                    "('" + meal.getFoodKey() + "', " +
                    "'" + counter + "', " +
                    "'" + meal.getFoodID() + "', " +
                    "'" + meal.getMeasureID() + "'," +
                    " '" + meal.getNumberOfServings() + "', " +
                    "DATETIME('" + currentDAte + "'))");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a favourite meal and its items to the ID passed in; the two updates run separately.
     */
    public synchronized void updateSaveFavMealResponce(String CountID, String favMealID) {
        try {
            String Query = "UPDATE Favorite_Meal  SET Favorite_MealID = '" + CountID + "' WHERE Favorite_MealID = '" + favMealID + "' ";
            myDataBase.execSQL(Query);
            myDataBase.execSQL("UPDATE Favorite_Meal_Items  SET Favorite_Meal_ID = '" + CountID + "' WHERE Favorite_Meal_ID = '" + favMealID + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the items of one favourite meal.
     */
    public synchronized Cursor getSaveFavoriteMealItem(String m_Id) {
        String QUERY_STRING = "SELECT Favorite_Meal_ID, FoodKey, MeasureID, Servings " +
                "FROM Favorite_Meal_Items " +
                "WHERE Favorite_Meal_ID = '" + m_Id + "'";
        Cursor c = myDataBase.rawQuery(QUERY_STRING, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns meals with MealID at or below zero, the ones created on the device.
     */
    public synchronized Cursor getSaveMeal() {
        String QUERY_STRING = "SELECT MealID, MealDate " +
                "FROM Food_Log " +
                "WHERE MealID <= 0";
        Cursor c = myDataBase.rawQuery(QUERY_STRING, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Moves a meal header and its items to the new MealID; the two updates run separately.
     */
    public synchronized void updateSaveMealResponce(String countForValue, String oldID) {
        try {
            myDataBase.execSQL("UPDATE Food_Log SET MealID = '" + countForValue + "' WHERE MealID = '" + oldID + "'");
            myDataBase.execSQL("UPDATE Food_Log_Items SET MealID = '" + countForValue + "' WHERE MealID = '" + oldID + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a food matched by FoodKey and exact name; the first string is only logged and the
     * second is what runs.
     */
    public synchronized Cursor getFoodInfo(String FoodId, String foodname) {
        String QUERY_STRING = "SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK" +
                " FROM Food" +
                " WHERE Food.FoodID='" + FoodId + "' && Food.Name='" + foodname + "'";
        Log.e("api", QUERY_STRING);
        QUERY_STRING = "SELECT Food.ServingSize,Food.FoodID,Food.Name,Food.Calories,Food.Fat,Food.Carbohydrates," +
                "Food.Protein,Food.FoodKey,Food.UserID,Food.FoodPK" +
                " FROM Food" +
                " WHERE Food.FoodKey='" + FoodId + "' AND Food.Name='" + foodname + "'";

        Cursor mCursor = myDataBase.rawQuery(QUERY_STRING, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Counts unread messages whose Sender is 0 and returns the count as text.
     */
    public synchronized String getMessageCounter() {
        String query = "SELECT * FROM Messages WHERE Sender = 0 AND Read = 0";
        String Counter = "0";
        Cursor c = myDataBase.rawQuery(query, null);
        if (c != null) {
            c.moveToFirst();
            // getCount gives the number of rows, so 3 unread messages return "3".
            Counter = c.getCount() + "";
        }
        c.close();
        return Counter;
    }

    // meassure id fetch using foodid
    public synchronized String getMesureIDForExchnage(String foodID) {
        String MeasureID = "";
        String QUERY_STRING = "SELECT Measure.MeasureID, " +
                "Measure.Description, " +
                "FoodMeasure.FoodID " +
                "FROM Measure " +
                "INNER JOIN FoodMeasure ON Measure.MeasureID  = FoodMeasure.MeasureID " +
                "WHERE FoodMeasure.FoodID = '" + foodID + "' LIMIT 1";
        Cursor mCursor = myDataBase.rawQuery(QUERY_STRING, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        // An empty string stands for no measure.
        if (mCursor.getCount() != 0) {
            if (mCursor.moveToFirst()) {
                MeasureID = mCursor.getString(mCursor.getColumnIndex("MeasureID"));
            }
        }
        return MeasureID;
    }

    /**
     * Lists all measures of one food with gram weights.
     */
    public Cursor getMesureIDForExchnageFood(String foodID) {
        String QUERY_STRING = "SELECT Measure.MeasureID, " +
                "Measure.Description, " +
                "FoodMeasure.FoodID, FoodMeasure.GramWeight " +
                "FROM Measure " +
                "INNER JOIN FoodMeasure ON Measure.MeasureID  = FoodMeasure.MeasureID " +
                "WHERE FoodMeasure.FoodID = '" + foodID + "'";
        Cursor mCursor = myDataBase.rawQuery(QUERY_STRING, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Workout methods fetch the helper's database each call, so they do not depend on myDataBase.
     */
    public Cursor getAllListOfTitle_Table() {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery("SELECT * FROM ListOfTitle_Table  ORDER BY WorkoutName ASC ", null);
        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Lists body parts sorted by name without regard to case.
     */
    public Cursor getAllDataBodyPart_Table() {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery(" SELECT * FROM ListOfBodyPart_Table ORDER BY WorkoutCategoryName  COLLATE NOCASE ASC ", null);
        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Lists all tags sorted without regard to case.
     */
    public Cursor getAllTags_Table() {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery(" SELECT * FROM ListOfTags_Table ORDER BY Tags COLLATE NOCASE ASC", null);
        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Lists distinct tags of one category; the cursor is not moved, so callers start before the
     * first row.
     */
    public Cursor SearchselectedCategoryId(int selectedCategoryId) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery("SELECT DISTINCT WorkoutTagsID,WorkoutCategoryID,Tags FROM ListOfTags_Table WHERE WorkoutCategoryID = '" + selectedCategoryId + "'" + " ORDER BY Tags COLLATE NOCASE ASC", null);
        return mCursor;
    }

    /**
     * LIKE without wildcards compares the whole value, so this matches the one move ID.
     */
    public Cursor SearchMoveId(int moveId) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery("SELECT DISTINCT MoveID,CompanyID,MoveName,VideoLink,Notes FROM AllMovesMasterTable WHERE MoveID LIKE '" + moveId + "'", null);
        return mCursor;
    }

    /**
     * Adds a move with bound values; a clashing key fails and is printed only.
     */
    public synchronized void insertCMove(int moveID, int companyID, String name, String link, String notes) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("INSERT INTO AllMovesMasterTable (MoveID, CompanyID, MoveName, VideoLink, Notes)" +
                    " VALUES" + " (?,?,?,?,?)", new Object[]{moveID, companyID, name, link, notes});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as insertCMove but REPLACE, so a move with the same key is overwritten.
     */
    public synchronized void UpdateCMove(int moveID, int companyID, String name, String link, String notes) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("REPLACE INTO AllMovesMasterTable (MoveID, CompanyID, MoveName, VideoLink, Notes) " +
                    "VALUES " + "(?,?,?,?,?)", new Object[]{moveID, companyID, name, link, notes});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag is bound but still a LIKE pattern, so % or _ in it act as wildcards.
     */
    public Cursor SearchselectedCategoryId_TagId(int catId, int tagID, String tag) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery("SELECT * FROM ListOfTags_Table" +
                " WHERE WorkoutTagsID LIKE '" + tagID + "'" + " AND WorkoutCategoryID LIKE '" + catId + "' " + "" + " AND Tags  LIKE ?", new String[]{tag});
        return mCursor;
    }

    /**
     * Adds a tag with bound values; failures are printed only.
     */
    public synchronized void insertCListOfTags_Table(int catId, int tagID, String tag) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("INSERT INTO ListOfTags_Table (WorkoutTagsID, WorkoutCategoryID, Tags)" + " VALUES" + " (?,?,?)", new Object[]{tagID, catId, tag});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a body part with bound values; failures are printed only.
     */
    public synchronized void insertListOfBodyPart_Table(int catId, String name) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("INSERT INTO ListOfBodyPart_Table (WorkoutCategoryID, WorkoutCategoryName)" + " VALUES" + " (?,?)", new Object[]{catId, name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds a title by move, category and tag; the cursor is not moved.
     */
    public Cursor SearchListOfTitle_Table(int moveID, int catId, int tagID) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery("SELECT * FROM ListOfTitle_Table" + " WHERE WorkoutID LIKE '" + moveID + "'" + " AND WorkoutCategoryID LIKE '" + catId + "' " + "" + " AND WorkoutTagsID  LIKE '" + tagID + "'", null);
        return mCursor;
    }

    /**
     * Runs an UPDATE through rawQuery; it executes only when the cursor is moved, which
     * moveToFirst below does.
     */
    public Cursor UpdateListOfTitle_Table(String name, String link, String notes, int moveID, int catId, int tagID) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor mCursor = database.rawQuery("UPDATE ListOfTitle_Table" + " SET WorkoutName = ?,Link = ?,Notes = ? " + " WHERE WorkoutID LIKE '" + moveID + "'" + " AND WorkoutCategoryID LIKE '" + catId + "' " + "" + " AND WorkoutTagsID  LIKE '" + tagID + "'", new String[]{name, link, notes});
        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Adds a title with bound values; failures are printed only.
     */
    public synchronized void insertListOfTitle_Table(int moveID, int catId, int tagID, String name, String link, String notes) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("INSERT INTO ListOfTitle_Table " +
                    "(WorkoutID,WorkoutCategoryID,WorkoutTagsID,WorkoutName,Link,Notes)" + " VALUES" + " (?,?,?,?,?,?)", new Object[]{moveID, catId, tagID, name, link, notes});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the user's weight, meal, exercise, favourite food and message tables; foods, user
     * settings and favourite meals stay.
     */
    public void LogOut() {
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            // The deletes run one by one outside a transaction, so a failure stops the rest and
            // earlier tables stay cleared.
            database.delete("weightlog", null, null);
            database.delete("Food_Log", null, null);
            database.delete("Exercise_Log", null, null);
            database.delete("Food_Log_Items", null, null);
            database.delete("Favorite_Food", null, null);
            database.delete("Messages", null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
