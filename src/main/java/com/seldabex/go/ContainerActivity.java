/*
 * Gives the app's screens a footer tab bar and runs a two-phase sync with a SOAP backend. The
 * upload phase re-authenticates, then sends local records: saved meals, meal items, exercise and
 * weight logs, favorite foods, custom foods, and favorite meals with their items. The download
 * phase then fetches user data, favorites, paged exercise logs and favorite meal items. Both
 * phases are chains of callbacks: a step issues one background request, and the next step runs
 * from a public response method. Fields act as queues that carry the remaining records between
 * requests. onPause starts the upload unless in-app navigation set IS_NEW_ACTIVITY, and
 * CALL_DOWNSYNC_AFTER_UPSYNC makes the end of the upload start the download.
 */
package com.seldabex.go;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.seldabex.go.apicall.SOAPcallBackgroundUpsync;
import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.upsync.bean.FavoritesMealItenSyncBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ContainerActivity extends FragmentActivity
{
    /**
     * These views are looked up in initialControls, so they stay null until onCreate has set the
     * content view.
     */
    public LinearLayout containerLayout, footerLayout;
    public ImageView imageViewToday, imageViewGoal, imageViewLog;
    public ImageView imageViewPlan, imageViewSetting,imageViewMymoves;
    public Integer toView = 0;
    private Context context;
    /**
     * These flags are static, so every instance of this class in the process shares them.
     * IS_NEW_ACTIVITY tells onPause that the pause comes from in-app navigation or a back press.
     * CALL_DOWNSYNC_AFTER_UPSYNC tells favMealAgainCall to start the download once the upload
     * chain finishes.
     */
    public static boolean IS_NEW_ACTIVITY = false,CALL_DOWNSYNC_AFTER_UPSYNC=false;
    static int flag = 0;

    SharedPreferences pref;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set so that the onPause following the back press skips the sync; onPause puts the flag
        // back to false.
        IS_NEW_ACTIVITY =true;
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_IMPLICIT_ONLY leaves the keyboard up when it was opened explicitly rather than
            // implicitly by focus.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only that some active network exists, not that it is connected or that the
        // backend answers.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onPause() {
        // Tab clicks, the MyMoves result and back presses set IS_NEW_ACTIVITY before this runs.
        // Only other pauses, such as the Home button or another app coming to the front, start the
        // upload, which is then followed by a download.
        if(IS_NEW_ACTIVITY){

            Log.v("TAG","activity switch");
        }else{
            Log.v("TAG","home button");

            CALL_DOWNSYNC_AFTER_UPSYNC = true;
            callUpSyncMethod();
        }
        // Reset so the next pause is judged afresh; left true, it would suppress the sync on the
        // next real departure from the app.
        IS_NEW_ACTIVITY =false;
        super.onPause();
    }

    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the single top task and returns true when its top activity belongs to another
        // package; an empty task list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

        @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        // context is the activity itself; the anonymous click listener and every SOAP request are
        // given it.
        context = this;

        // The private "pref" file holds UserID, Token, CompanyID, the tab switch and the sync
        // timestamps for the whole class. It must be opened before initialControls reads "Switch".
        pref = getSharedPreferences("pref", MODE_PRIVATE);

        initialControls();

    }

    //*********************** IMAGEVIEW CLICK LISTENER PART *************************************

    private void initialControls()
    {
        // The lookups need the layout set in onCreate. All six tabs share the one listener lstnr,
        // which tells them apart by view identity.
        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);

        footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
        imageViewToday = (ImageView) findViewById(R.id.imageViewToday);
        imageViewGoal = (ImageView) findViewById(R.id.imageViewGoal);
        imageViewLog = (ImageView) findViewById(R.id.imageViewLog);
        imageViewPlan = (ImageView) findViewById(R.id.imageViewPlan);
        imageViewSetting = (ImageView) findViewById(R.id.imageViewSetting);
        imageViewMymoves= (ImageView) findViewById(R.id.imageViewMymoves);

        imageViewToday.setOnClickListener(lstnr);
        imageViewGoal.setOnClickListener(lstnr);
        imageViewLog.setOnClickListener(lstnr);
        imageViewPlan.setOnClickListener(lstnr);
        imageViewSetting.setOnClickListener(lstnr);
        imageViewMymoves.setOnClickListener(lstnr);


        // Only one of the Settings and MyMoves tabs stays visible. "MyMoves" under "Switch" hides
        // Settings; any other value, including the empty default, hides MyMoves. The parent is
        // hidden too, so the whole footer cell disappears and not just its icon.
        if(pref.getString("Switch","").equals("MyMoves")){
            imageViewSetting.setVisibility(View.GONE);
            ((View) imageViewSetting.getParent()).setVisibility(View.GONE);

        }else {
            imageViewMymoves.setVisibility(View.GONE);
            ((View) imageViewMymoves.getParent()).setVisibility(View.GONE);
        }


    }

    /**
     * Every tab except MyMoves starts its screen with FLAG_ACTIVITY_CLEAR_TOP, sets
     * IS_NEW_ACTIVITY and finishes this screen. MyMoves instead asks the server first and
     * navigates only from IsMyMovesEnabledForUserResult.
     */
    View.OnClickListener lstnr = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(v == imageViewToday)
            {
                Intent in = new Intent(context, MainActivityNews.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                // This must be set before the pause that finish() brings on; without it, switching
                // tabs would run a full upload and download.
                IS_NEW_ACTIVITY = true;
                finish();
            }
            else if(v == imageViewGoal)
            {
                Intent in = new Intent(context, MyGoalActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                IS_NEW_ACTIVITY =true;
                finish();
            }
            else if(v == imageViewLog)
            {
                Intent in = new Intent(context, MyLogActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                IS_NEW_ACTIVITY = true;
                finish();
            }
            else if(v == imageViewPlan)
            {
                Intent in = new Intent(context, PlanActivity.class);

                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(in);
                IS_NEW_ACTIVITY = true;
                finish();
            }
            else if(v == imageViewSetting)
            {
                Intent in = new Intent(context, SettingActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                IS_NEW_ACTIVITY = true;
                finish();
            } else if(v == imageViewMymoves)
            {
                // Without a network no request is made, and only a long toast is shown.
                if(isNetworkAvailable()) {

                    List<PropertyInfo> params = new ArrayList<PropertyInfo>();

                    PropertyInfo pi1 = new PropertyInfo();
                    pi1.setName("intCompanyID");
                    // The company ID falls back to "0" when no login has stored one.
                    pi1.setValue(pref.getString("CompanyID", "0"));
                    pi1.setType(String.class);
                    params.add(pi1);

                    Log.e("log_tag", "params:  " + params);

                    // IsMyMovesEnabledForUser is passed both as the service method and as the tag;
                    // navigation waits for the reply in IsMyMovesEnabledForUserResult rather than
                    // happening here.
                    new SOAPcallrequest(context, "Authorizing.....", "IsMyMovesEnabledForUser", params, "IsMyMovesEnabledForUser");
                }else{
                    Toast.makeText(context,getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
                }
            }
        }

    };

    /**
     * Only the exact lowercase text "true" opens the MyMoves screen, again marked as in-app
     * navigation so onPause skips the sync. Any other reply, such as "false", "True" or an error
     * text, shows a notice that cannot be cancelled. Its OK button only closes the dialog and
     * keeps the user on this screen.
     */
    public void IsMyMovesEnabledForUserResult(String result){

        Log.i("IsMyMovesEnabledForUser","result :" + result);

            if(result.equals("true")){

                Intent in = new Intent(context, MymovesActivityy.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                IS_NEW_ACTIVITY = true;
                finish();

            }else{

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage("This feature is only available with Plus access. Please contact your provider for more information.")
                        .setCancelable(false)
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }

    }

    /**
     * APP CLOSE OR APP START/RESUME then call downsync and upsync sevices
     */
    //******************************* APP CLOSE **********************************************

    public void appClose()
    {
        // Setting the flag before starting the upload makes the end of the upload chain start a
        // download.
        CALL_DOWNSYNC_AFTER_UPSYNC = true;
        callUpSyncMethod();
        pref.edit().putBoolean("ForDownSync",true).commit();
    }
    //******************************* APP START OR APP RESUME **************************************
    public void appStartOrResume()
    {
        // Downloads only; unlike appClose, nothing local is pushed first.
        callDownSyncMethod();
    }

    private void callUpSyncMethod()
    {
        // The upload always starts by authenticating with the stored token. getLoginResponce
        // handles the reply: it refreshes the stored credentials and starts the upload chain with
        // upsyncSaveMeal only when the account is active.
        Log.e("log_tag", "Upsync started");
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("AuthKey");
        pi1.setValue(pref.getString("Token", ""));
        pi1.setType(String.class);
        params.add(pi1);
        new SOAPcallBackgroundUpsync(context, "Authorizing.....", "login", params, "Authenticate");
    }

    /**
     * Expects a JSON array whose first object has Message, UserID, Reserved, CompanyID, Email1,
     * Email2, Status and Token. A missing key or text that does not parse throws; the catch only
     * prints the trace, and no later upload or download step runs.
     */
    public void getLoginResponce(String result) {
        try
        {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = ja.getJSONObject(0);
            // Reading Message first makes a reply without it fail before any preference is
            // overwritten.
            jo.getString("Message");

            // This local pref shadows the field but opens the same "pref" file.
            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
            pref.edit().putString("UserID", jo.getString("UserID")).commit();
            pref.edit().putBoolean("Reserved", jo.getBoolean("Reserved")).commit();
            pref.edit().putString("CompanyID", jo.getString("CompanyID")).commit();
            pref.edit().putString("Email1", jo.getString("Email1")).commit();
            pref.edit().putString("Email2", jo.getString("Email2")).commit();
            pref.edit().putBoolean("Status", jo.getBoolean("Status")).commit();
            // The returned Token replaces the stored one. Every later request reads AuthKey from
            // it, so it has to be saved before upsyncSaveMeal runs.
            pref.edit().putString("Token", jo.getString("Token")).commit();


            // The terminated-service case is matched on the exact message text, ignoring case, and
            // is checked before Status, so it wins even when Status is true. Both refusal branches
            // show the same notice, and OK finishes this activity.
            if ("Service has been terminated. Contact your plan provider.".equalsIgnoreCase(jo.getString("Message"))) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage("Your account has been expired. Please email support for assistance.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else if (jo.getBoolean("Status")) {
                upsyncSaveMeal();
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage("Your account has been expired. Please email support for assistance.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * UPSYNC OPERATION METHODS
     */
    List<String> FoodIDArray = new ArrayList<String>();
    /**
     * Runs parallel to FoodIDArray, index for index. The SaveMeal step fills the pair with MealID
     * and MealDate, and the favorite-food step later fills it with FoodID and MeasureID. Each step
     * clears both before loading and removes index 0 from both together.
     */
    List<String> MeasureIDArray = new ArrayList<String>();

    private void upsyncSaveMeal()
    {
        FoodIDArray.clear();
        MeasureIDArray.clear();

        // Every locally saved meal row is queued. An empty cursor leaves the queues empty, and
        // callSaveMealUpsyncApi moves straight on to meal items.
        Cursor c = ((MyApplication)getApplication()).getDBHelperObject().getSaveMeal();
        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {
                do
                {
                    String mealID = c.getString(c.getColumnIndex("MealID"));
                    String mealDate = c.getString(c.getColumnIndex("MealDate"));
                    FoodIDArray.add(mealID);
                    MeasureIDArray.add(mealDate);

                }
                while (c.moveToNext());
            }
        }
        // The cursor is closed before any request, since only the copied strings are needed
        // afterwards.
        c.close();

        callSaveMealUpsyncApi();
    }
    /**
     * Set by upsyncSaveMealItems to the formatted cut-off it used; callSaveMealItemWithDate reads
     * its parameter of the same name instead.
     */
    String syncDate = "";

    /**
     * Sends one meal per call, taken from the head of the queue, and is called again from
     * getSaveMealResponce, so the queue drains one request at a time. For example, three saved
     * meals give three SaveMeal requests; the fourth call finds the queue empty and moves on to
     * upsyncSaveMealItems.
     */
    private void callSaveMealUpsyncApi()
    {
        if (FoodIDArray.size() > 0)
        {
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("UserID");
            pi1.setValue("" + pref.getString("UserID", ""));
            pi1.setType(String.class);
            params.add(pi1);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("AuthKey");
            pi.setValue("" + pref.getString("Token", ""));
            pi.setType(String.class);
            params.add(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("goMealID");
            pi2.setValue(FoodIDArray.get(0));
            pi2.setType(String.class);
            params.add(pi2);

            // If reading the date throws, LogDate goes out as an empty string instead of the meal
            // being skipped.
            String date = "";
            try
            {
                date = (MeasureIDArray.get(0));

                // Each meal date that is sent is also appended to dateSavedMealArray.
                dateSavedMealArray.add(MeasureIDArray.get(0));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("LogDate");
            pi3.setValue(date);
            pi3.setType(String.class);
            params.add(pi3);
            new SOAPcallBackgroundUpsync(context, "Up sync SaveMeal", "SaveMeal", params, "SaveMeal");

            // The head is dropped as soon as the request is issued, so the next call sends the
            // following meal whatever the reply says.
            FoodIDArray.remove(0);
            MeasureIDArray.remove(0);
        }
        else
        {
            upsyncSaveMealItems();
        }
    }

    /**
     * Stores the server's goMealID against the local MealID from the first object of the reply. A
     * reply that does not parse is only logged, and the next meal is still sent.
     */
    public void getSaveMealResponce(String result)
    {
        try
        {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = ja.getJSONObject(0);
            ((MyApplication)getApplication()).getDBHelperObject().updateSaveMealResponce(jo.getString("MealID"), jo.getString("goMealID"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e("Error", "SaveMeal  " + e);
        }

        callSaveMealUpsyncApi();
    }

    /**
     * Collects the date of each meal sent by callSaveMealUpsyncApi.
     */
    ArrayList<String> dateSavedMealArray = new ArrayList<String>();

    /**
     * Picks the cut-off for getSaveMealItems. It is the time of the last finished upload, stored
     * as LastSyncDatelongUpsync, or the current time when that key is 0 or missing. It is
     * formatted as yyyy-MM-dd HH:mm:ss in the device time zone, so a stored time of 14:05:09 is
     * sent as that day's date followed by 14:05:09.
     */
    private void upsyncSaveMealItems()
    {
        String date;
        try
        {
            Calendar cal = Calendar.getInstance();
            // 0 is the default for an upload that was never recorded; this check keeps the
            // Calendar at now instead of moving it to the epoch.
            if(pref.getLong("LastSyncDatelongUpsync", 0)!=0) {
                cal.setTimeInMillis(pref.getLong("LastSyncDatelongUpsync", 0));
            }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sdf.format(cal.getTime());
                syncDate = date;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If formatting fails, the database is asked with an empty cut-off.
            date = "";
        }

        callSaveMealItemWithDate(date);
    }

    /**
     * Builds one JSON array from every meal item the database returns for the cut-off. Each item
     * has FoodID, MealCode, MealID, MeasureID, and ServingSize taken from NumberOfServings, all
     * read as strings. The SaveMealItems request goes out even when the array is empty, so the
     * chain always continues through getSaveMealItemsResponce.
     */
    private void callSaveMealItemWithDate(String syncDate)
    {
        JSONArray array = new JSONArray();


        Cursor c = ((MyApplication) getApplication()).getDBHelperObject().getSaveMealItems(syncDate);
        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {
                do
                {
                    JSONObject mealItem = new JSONObject();
                    try
                    {
                        mealItem.put("FoodID", c.getString(c.getColumnIndex("FoodID")));
                        mealItem.put("MealCode", c.getString(c.getColumnIndex("MealCode")));
                        // A MealID of zero or below only raises a long toast showing the value;
                        // the row is still added to the array.
                        if(c.getDouble(c.getColumnIndex("MealID"))<=0) {
                            Toast.makeText(getApplicationContext(), "HomePress/backpress: MealID is <0: " + "  mealID: " + c.getDouble(c.getColumnIndex("MealID")), Toast.LENGTH_LONG).show();
                        }
                        mealItem.put("MealID", c.getString(c.getColumnIndex("MealID")));
                        mealItem.put("MeasureID", c.getString(c.getColumnIndex("MeasureID")));
                        mealItem.put("ServingSize", c.getString(c.getColumnIndex("NumberOfServings")));

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // The object is added even if one of the puts above failed, in which case it
                    // lacks the fields after the failing one.
                    array.put(mealItem);
                }
                while (c.moveToNext());
            }
        }
        c.close();

        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        pi1.setValue("" + pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi = new PropertyInfo();
        pi.setName("AuthKey");
        pi.setValue("" + pref.getString("Token", ""));
        pi.setType(String.class);
        params.add(pi);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("strJSON");
        pi2.setValue("" + array);
        pi2.setType(String.class);
        params.add(pi2);

        new SOAPcallBackgroundUpsync(context, "Up sync  SaveMealItems", "SaveMealItems", params, "SaveMealItems");
    }

    /**
     * The exact text "Error" ends the upload here. No later upload runs, LastSyncDatelongUpsync is
     * not updated, and no download follows. CALL_DOWNSYNC_AFTER_UPSYNC stays true until a later
     * upload reaches its end.
     */
    public void getSaveMealItemsResponce(String result)
    {
        if ("Error".equals(result))
            return;

        try
        {
            // Any other reply moves on to exercise logs without its content being read.
            upsyncSaveExerciseLogs();

        }
        catch (Exception e)
        {
            Log.e("Error", "SaveMealItems  " + e);
        }
    }

    /**
     * Sends all exercise logs the database returns for the SyncDate preference, which defaults to
     * 1970-01-01, in a single SaveExerciseLogs request. With no rows the request is skipped and
     * the chain goes straight to weight logs.
     */
    private void upsyncSaveExerciseLogs()
    {
        JSONArray array = new JSONArray();
        boolean hasLogs = false;

        Cursor c = ((MyApplication)getApplication()).getDBHelperObject().getSaveExerciseLogs(pref.getString("SyncDate", "1970-01-01"));

        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {

                do
                {
                    // hasLogs is set inside the loop, so it is true exactly when the cursor had at
                    // least one row.
                    hasLogs = true;
                    JSONObject exerciseLog = new JSONObject();
                    try
                    {
                        exerciseLog.put("Duration", c.getString(c.getColumnIndex("Exercise_Time_Minutes")));
                        exerciseLog.put("ExerciseID", c.getString(c.getColumnIndex("ExerciseID")));
                        // Log_Date is read as yyyy-MM-dd HH:mm:ss and sent as M/dd/yyyy with the
                        // time replaced by a fixed midnight. For example, month 3, day 5 at
                        // 14:30:00 becomes 3/05/, the year, and 12:00:00 AM. A date that does not
                        // parse is sent as an empty LogDate.
                        String date = (c.getString(c.getColumnIndex("Log_Date")));
                        String newDate = "";
                        try
                        {
                            String inputPattern = "yyyy-MM-dd HH:mm:ss";
                            String outputPattern = "M/dd/yyyy";
                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                            Date tempDate = null;

                            tempDate = inputFormat.parse(date);
                            newDate = outputFormat.format(tempDate);
                            newDate = newDate + " 12:00:00 AM";
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        exerciseLog.put("LogDate", newDate);

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    array.put(exerciseLog);
                }
                while (c.moveToNext());
            }
        }
        c.close();

        if (hasLogs)
        {
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("UserID");
            pi1.setValue("" + pref.getString("UserID", ""));
            pi1.setType(String.class);
            params.add(pi1);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("AuthKey");
            pi.setValue("" + pref.getString("Token", ""));
            pi.setType(String.class);
            params.add(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("strJSON");
            pi2.setValue(array.toString());
            pi2.setType(String.class);
            params.add(pi2);
            new SOAPcallBackgroundUpsync(context, "Up sync  SaveExerciseLogs", "SaveExerciseLogs", params, "SaveExerciseLogs");
        }
        else
        {

            upsyncSaveWeightLogs();
        }

    }

    /**
     * The reply is ignored and weight logs follow, so a failed exercise upload does not stop the
     * chain.
     */
    public void getSaveExerciseLogsResponce(String result)
    {
        upsyncSaveWeightLogs();
    }

    /**
     * Works like the exercise step, but reads the weight column and turns a logtime of yyyy-MM-dd
     * into M/dd/yyyy with no time part. For example, month 11, day 7 becomes 11/07/ and the year;
     * an unparsable date is sent empty.
     */
    private void upsyncSaveWeightLogs()
    {

        JSONArray array = new JSONArray();
        boolean hasLogs = false;

        Cursor c = ((MyApplication)getApplication()).getDBHelperObject().getSaveWeightLogs(pref.getString("SyncDate", "1970-01-01"));
        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {

                do
                {
                    hasLogs = true;
                    JSONObject weightLog = new JSONObject();
                    try
                    {

                        weightLog.put("Weight", c.getString(c.getColumnIndex("weight")));
                        String date = (c.getString(c.getColumnIndex("logtime")));

                        String newDate = "";
                        try
                        {
                            String inputPattern = "yyyy-MM-dd";
                            String outputPattern = "M/dd/yyyy";
                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                            Date tempDate = null;

                            tempDate = inputFormat.parse(date);
                            newDate = outputFormat.format(tempDate);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        weightLog.put("LogDate", newDate);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    array.put(weightLog);
                }
                while (c.moveToNext());
            }
        }

        JSONObject j_obj = new JSONObject();
        try
        {
            j_obj.put("AuthKey", pref.getString("Token", ""));
            j_obj.put("MealItems", array);
            j_obj.put("RequestType", "SaveWeightLogs");
            j_obj.put("UserID", "" + pref.getString("UserID", ""));

        }
        catch (JSONException e)
        {
            Log.e("Error", "Creating Json Obj erro");
            e.printStackTrace();
        }

        // Only the array goes out, as strJSON. With no rows there is no request, and favorite
        // foods follow directly.
        if (hasLogs)
        {
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("UserID");
            pi1.setValue("" + pref.getString("UserID", ""));
            pi1.setType(String.class);
            params.add(pi1);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("AuthKey");
            pi.setValue("" + pref.getString("Token", ""));
            pi.setType(String.class);
            params.add(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("strJSON");
            pi2.setValue(array.toString());
            pi2.setType(String.class);
            params.add(pi2);

            new SOAPcallBackgroundUpsync(context, "Up sync  SaveWeightLogs", "SaveWeightLogs", params, "SaveWeightLogs");
        }
        else
        {
            upsyncSaveFavoriteFood();
        }
    }

    /**
     * The reply is ignored; favorite foods follow whatever it says.
     */
    public void getSaveWeightLogsResponce(String result)
    {
        upsyncSaveFavoriteFood();
    }

    /**
     * Queues the FoodID and MeasureID of every favorite food the database returns for SyncDate. It
     * reuses the two queues the SaveMeal step has already emptied; with none queued it skips to
     * custom foods.
     */
    public void upsyncSaveFavoriteFood()
    {
        FoodIDArray.clear();
        MeasureIDArray.clear();
        Cursor c = ((MyApplication)getApplication()).getDBHelperObject().getSaveFavoriteFood(pref.getString("SyncDate", "1970-01-01"));
        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {
                do
                {
                    String foodKey = c.getString(c.getColumnIndex("FoodID"));
                    String measureID = c.getString(c.getColumnIndex("MeasureID"));
                    FoodIDArray.add(foodKey);
                    MeasureIDArray.add(measureID);
                }
                while (c.moveToNext());
            }
        }
        c.close();
        if (FoodIDArray.size() > 0)
        {
            callFavoritesFoodApi();
        }
        else
        {
            upsyncSaveFood();
        }
    }

    /**
     * Reads index 0, so it needs a non-empty queue; both callers check the size first. It sends
     * one favorite per request and removes it at once, so getSaveFavoriteFoodResponce sees only
     * the ones still to send.
     */
    public void callFavoritesFoodApi()
    {
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi = new PropertyInfo();
        pi.setName("UserID");
        pi.setValue("" + pref.getString("UserID", ""));
        pi.setType(String.class);
        params.add(pi);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("AuthKey");
        pi2.setValue("" + pref.getString("Token", ""));
        pi2.setType(String.class);
        params.add(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("FoodID");
        pi3.setValue("" + FoodIDArray.get(0));
        pi3.setType(String.class);
        params.add(pi3);

        PropertyInfo pi6 = new PropertyInfo();
        pi6.setName("MeasureID");
        pi6.setValue("" + MeasureIDArray.get(0));
        pi6.setType(String.class);
        params.add(pi6);
        new SOAPcallBackgroundUpsync(context, "Up sync  SaveFavoriteFood", "SaveFavoriteFood", params, "SaveFavoriteFood");
        FoodIDArray.remove(0);
        MeasureIDArray.remove(0);
    }

    /**
     * The reply is ignored. Two queued favorites give two SaveFavoriteFood requests; the third
     * call finds the queue empty and moves on to upsyncSaveFood.
     */
    public void getSaveFavoriteFoodResponce(String result)
    {
        if (FoodIDArray.size() > 0)
        {
            callFavoritesFoodApi();
        }
        else
        {
            upsyncSaveFood();
        }
    }
    /**
     * Queue of custom foods waiting to be sent. upsyncSaveFood fills it, and callSaveFoodApi
     * drains it one food per request.
     */
    List<DownSyncUserFoodsBean> saveFoodBean = new ArrayList<DownSyncUserFoodsBean>();

    /**
     * Copies every column the SaveFood request needs, from each row the database returns for
     * SyncDate, into a DownSyncUserFoodsBean. With no rows the chain moves on to favorite meals.
     */
    private void upsyncSaveFood()
    {
        saveFoodBean.clear();
        Cursor c = ((MyApplication)getApplication()).getDBHelperObject().getSaveFood(pref.getString("SyncDate", "1970-01-01"));
        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {
                do
                {
                    DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
                    // FoodKey is later sent to the server as GoID, and the reply is matched back
                    // to it.
                    bean.setFoodKey(c.getString(c.getColumnIndex("FoodKey")));
                    bean.setFoodID(c.getString(c.getColumnIndex("FoodID")));
                    bean.setName(c.getString(c.getColumnIndex("Name")));
                    bean.setCategoryID(c.getString(c.getColumnIndex("CategoryID")));
                    bean.setCalories(c.getString(c.getColumnIndex("Calories")));
                    bean.setFat(c.getString(c.getColumnIndex("Fat")));
                    bean.setSodium(c.getString(c.getColumnIndex("Sodium")));

                    bean.setCarbohydrates(c.getString(c.getColumnIndex("Carbohydrates")));
                    bean.setSaturatedFat(c.getString(c.getColumnIndex("SaturatedFat")));
                    bean.setCholesterol(c.getString(c.getColumnIndex("Cholesterol")));
                    bean.setProtein(c.getString(c.getColumnIndex("Protein")));
                    bean.setFiber(c.getString(c.getColumnIndex("Fiber")));
                    bean.setSugars(c.getString(c.getColumnIndex("Sugars")));
                    bean.setPot(c.getString(c.getColumnIndex("Pot")));

                    bean.setA(c.getString(c.getColumnIndex("A")));
                    bean.setThi(c.getString(c.getColumnIndex("Thi")));
                    bean.setRib(c.getString(c.getColumnIndex("Rib")));
                    bean.setNia(c.getString(c.getColumnIndex("Nia")));
                    bean.setB6(c.getString(c.getColumnIndex("B6")));
                    bean.setB12(c.getString(c.getColumnIndex("B12")));

                    bean.setFol(c.getString(c.getColumnIndex("Fol")));
                    bean.setC(c.getString(c.getColumnIndex("C")));
                    bean.setCalc(c.getString(c.getColumnIndex("Calc")));
                    bean.setIron(c.getString(c.getColumnIndex("Iron")));
                    bean.setMag(c.getString(c.getColumnIndex("Mag")));
                    bean.setZn(c.getString(c.getColumnIndex("Zn")));


                    bean.setServingSize(c.getString(c.getColumnIndex("ServingSize")));
                    bean.setTransfat(c.getString(c.getColumnIndex("Transfat")));
                    bean.setE(c.getString(c.getColumnIndex("E")));
                    bean.setD(c.getString(c.getColumnIndex("D")));
                    bean.setFolate(c.getString(c.getColumnIndex("Folate")));
                    bean.setFrequency(c.getString(c.getColumnIndex("Frequency")));

                    bean.setUserID(c.getString(c.getColumnIndex("UserID")));
                    bean.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                    bean.setUPCA(c.getString(c.getColumnIndex("UPCA")));
                    bean.setFolate(c.getString(c.getColumnIndex("Folate")));
                    bean.setFrequency(c.getString(c.getColumnIndex("Frequency")));

                    bean.setUserID(c.getString(c.getColumnIndex("UserID")));
                    bean.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                    bean.setMeasureID(c.getString(c.getColumnIndex("MeasureID")));

                    saveFoodBean.add(bean);
                }
                while (c.moveToNext());
            }
        }
        c.close();
        if (saveFoodBean.size() > 0)
        {
            callSaveFoodApi();
        }
        else
            upsyncSaveFavoriteMeal();
    }

    /**
     * Sends each nutrient value of the head food as its own named string parameter, with AuthKey
     * last. The food is removed from the queue before any reply arrives. The request's tag,
     * SaveFoodNew, differs from its method name, SaveFood.
     */
    public void callSaveFoodApi()
    {
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi = new PropertyInfo();
        pi.setName("CategoryID");
        pi.setValue(saveFoodBean.get(0).getCategoryID());
        pi.setType(String.class);
        params.add(pi);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("UserID");
        pi2.setValue("" + pref.getString("UserID", ""));
        pi2.setType(String.class);
        params.add(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("Name");
        pi3.setValue(saveFoodBean.get(0).getName());
        pi3.setType(String.class);
        params.add(pi3);

        PropertyInfo pi4 = new PropertyInfo();
        pi4.setName("Calories");
        pi4.setValue(saveFoodBean.get(0).getCalories());
        pi4.setType(String.class);
        params.add(pi4);
        // Fat
        PropertyInfo pi5 = new PropertyInfo();
        pi5.setName("Fat");
        pi5.setValue(saveFoodBean.get(0).getFat());
        pi5.setType(String.class);
        params.add(pi5);
        // Sodium
        PropertyInfo pi6 = new PropertyInfo();
        pi6.setName("Sodium");
        pi6.setValue(saveFoodBean.get(0).getSodium());
        pi6.setType(String.class);
        params.add(pi6);
        // Carbohydrates
        PropertyInfo pi9 = new PropertyInfo();
        pi9.setName("Carbohydrates");
        pi9.setValue(saveFoodBean.get(0).getCarbohydrates());
        pi9.setType(String.class);
        params.add(pi9);
        // SaturatedFat
        PropertyInfo pi10 = new PropertyInfo();
        pi10.setName("SaturatedFat");
        pi10.setValue(saveFoodBean.get(0).getSaturatedFat());
        pi10.setType(String.class);
        params.add(pi10);
        // Cholesterol
        PropertyInfo pi11 = new PropertyInfo();
        pi11.setName("Cholesterol");
        pi11.setValue(saveFoodBean.get(0).getCholesterol());
        pi11.setType(String.class);
        params.add(pi11);
        // Protein
        PropertyInfo pi12 = new PropertyInfo();
        pi12.setName("Protein");
        pi12.setValue(saveFoodBean.get(0).getProtein());
        pi12.setType(String.class);
        params.add(pi12);
        // Fiber
        PropertyInfo pi13 = new PropertyInfo();
        pi13.setName("Fiber");
        pi13.setValue(saveFoodBean.get(0).getFiber());
        pi13.setType(String.class);
        params.add(pi13);
        // Sugars
        PropertyInfo pi14 = new PropertyInfo();
        pi14.setName("Sugars");
        pi14.setValue(saveFoodBean.get(0).getSugars());
        pi14.setType(String.class);
        params.add(pi14);
        // Pot
        PropertyInfo pi15 = new PropertyInfo();
        pi15.setName("Pot");
        pi15.setValue(saveFoodBean.get(0).getPot());
        pi15.setType(String.class);
        params.add(pi15);

        // A
        PropertyInfo pi16 = new PropertyInfo();
        pi16.setName("A");
        pi16.setValue(saveFoodBean.get(0).getA());
        pi16.setType(String.class);
        params.add(pi16);
        // Thi
        PropertyInfo pi17 = new PropertyInfo();
        pi17.setName("Thi");
        pi17.setValue(saveFoodBean.get(0).getThi());
        pi17.setType(String.class);
        params.add(pi17);
        // Rib
        PropertyInfo pi18 = new PropertyInfo();
        pi18.setName("Rib");
        pi18.setValue(saveFoodBean.get(0).getRib());
        pi18.setType(String.class);
        params.add(pi18);
        // Nia
        PropertyInfo pi19 = new PropertyInfo();
        pi19.setName("Nia");
        pi19.setValue(saveFoodBean.get(0).getNia());
        pi19.setType(String.class);
        params.add(pi19);
        // B6
        PropertyInfo pi20 = new PropertyInfo();
        pi20.setName("B6");
        pi20.setValue(saveFoodBean.get(0).getB6());
        pi20.setType(String.class);
        params.add(pi20);
        // B12
        PropertyInfo pi21 = new PropertyInfo();
        pi21.setName("B12");
        pi21.setValue(saveFoodBean.get(0).getB12());
        pi21.setType(String.class);
        params.add(pi21);

        // Fol
        PropertyInfo pi22 = new PropertyInfo();
        pi22.setName("Fol");
        pi22.setValue(saveFoodBean.get(0).getFol());
        pi22.setType(String.class);
        params.add(pi22);
        // C
        PropertyInfo pi23 = new PropertyInfo();
        pi23.setName("C");
        pi23.setValue(saveFoodBean.get(0).getC());
        pi23.setType(String.class);
        params.add(pi23);
        // Calc
        PropertyInfo pi24 = new PropertyInfo();
        pi24.setName("Calc");
        pi24.setValue(saveFoodBean.get(0).getCalc());
        pi24.setType(String.class);
        params.add(pi24);
        // Iron
        PropertyInfo pi25 = new PropertyInfo();
        pi25.setName("Iron");
        pi25.setValue(saveFoodBean.get(0).getIron());
        pi25.setType(String.class);
        params.add(pi25);
        // Mag
        PropertyInfo pi26 = new PropertyInfo();
        pi26.setName("Mag");
        pi26.setValue(saveFoodBean.get(0).getMag());
        pi26.setType(String.class);
        params.add(pi26);
        // Zn
        PropertyInfo pi27 = new PropertyInfo();
        pi27.setName("Zn");
        pi27.setValue(saveFoodBean.get(0).getZn());
        pi27.setType(String.class);
        params.add(pi27);
        // D
        PropertyInfo pi28 = new PropertyInfo();
        pi28.setName("D");
        pi28.setValue(saveFoodBean.get(0).getD());
        pi28.setType(String.class);
        params.add(pi28);
        // E
        PropertyInfo pi29 = new PropertyInfo();
        pi29.setName("E");
        pi29.setValue(saveFoodBean.get(0).getE());
        pi29.setType(String.class);
        params.add(pi29);
        // ServingSize
        PropertyInfo pi30 = new PropertyInfo();
        pi30.setName("ServingSize");
        pi30.setValue(saveFoodBean.get(0).getServingSize());
        pi30.setType(String.class);
        params.add(pi30);
        // MeasureID
        PropertyInfo pi31 = new PropertyInfo();
        pi31.setName("MeasureID");
        pi31.setValue(saveFoodBean.get(0).getMeasureID());
        pi31.setType(String.class);
        params.add(pi31);

        PropertyInfo pi32 = new PropertyInfo();
        pi32.setName("GoID");
        // The local key goes out as GoID, so the reply can pair it with the server's FoodID in
        // getSaveFoodResponce.
        pi32.setValue(saveFoodBean.get(0).getFoodKey());
        pi32.setType(String.class);
        params.add(pi32);


        PropertyInfo pi333 = new PropertyInfo();
        pi333.setName("AuthKey");
        pi333.setValue("" + pref.getString("Token", ""));
        pi333.setType(String.class);
        params.add(pi333);

        new SOAPcallBackgroundUpsync(context, "Up sync  SaveFood", "SaveFood", params, "SaveFoodNew");
        saveFoodBean.remove(0);
    }

    /**
     * Writes the server FoodID against the GoID echoed in the reply, then sends the next queued
     * food or moves on to favorite meals. A parse failure skips the database update but not the
     * next step.
     */
    public void getSaveFoodResponce(String result)
    {
        try
        {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = ja.getJSONObject(0);
            ((MyApplication)getApplication()).getDBHelperObject().updateSaveFoodResponce(jo.getString("FoodID"), jo.getString("GoID"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (saveFoodBean.size() > 0)
            callSaveFoodApi();
        else
            upsyncSaveFavoriteMeal();
    }
    /**
     * Queue of favorite meals, each holding its local ID and name. upsyncSaveFavoriteMeal fills it
     * and favMealAgainCall drains it.
     */
    List<FavMealsBean> FavMealsBeanArray = new ArrayList<FavMealsBean>();

    /**
     * Loads every favorite meal the database returns for SyncDate, then hands over to
     * favMealAgainCall, which also ends the upload when there is no meal.
     */
    private void upsyncSaveFavoriteMeal()
    {
        FavMealsBeanArray.clear();

        Cursor c = ((MyApplication) getApplication()).getDBHelperObject().getSaveFavoriteMeal(pref.getString("SyncDate", "1970-01-01"));

        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {
                do
                {
                    String MealID = c.getString(c.getColumnIndex("Favorite_MealID"));
                    String MealName = c.getString(c.getColumnIndex("Favorite_Meal_Name"));
                    FavMealsBean bean = new FavMealsBean();
                    bean.setMealFavoriteID(MealID);
                    bean.setMealFavoriteName(MealName);
                    FavMealsBeanArray.add(bean);
                }
                while (c.moveToNext());
            }
        }
        c.close();

        favMealAgainCall();
    }

    /**
     * Sends the head meal and removes it. Its reply, in getSaveFavoriteMealResponce, sends that
     * meal's items before coming back here, so meals and their items go out strictly in turn. When
     * the queue is empty the whole upload is complete.
     */
    public void favMealAgainCall()
    {
        if (FavMealsBeanArray.size() > 0)
        {
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("UserID");
            pi1.setValue("" + pref.getString("UserID", ""));
            pi1.setType(String.class);
            params.add(pi1);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("AuthKey");
            pi.setValue("" + pref.getString("Token", ""));
            pi.setType(String.class);
            params.add(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("goMealID");
            pi2.setValue("" + FavMealsBeanArray.get(0).getMealFavoriteID());
            pi2.setType(String.class);
            params.add(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("MealName");
            pi3.setValue("" + FavMealsBeanArray.get(0).getMealFavoriteName());
            pi3.setType(String.class);
            params.add(pi3);

            new SOAPcallBackgroundUpsync(context, "Up sync  SaveFavoriteMeal", "SaveFavoriteMeal", params, "SaveFavoriteMeal");
            FavMealsBeanArray.remove(0);
        }
        else
        {
            Log.e("log_tag", "Upsync ended");
            // The flag is cleared before the download starts, so one request for a download
            // produces exactly one.
            if(CALL_DOWNSYNC_AFTER_UPSYNC) {
                CALL_DOWNSYNC_AFTER_UPSYNC = false;
                callDownSyncMethod();
            }

            try {
                // The finish time becomes the meal-item cut-off for the next upload in
                // upsyncSaveMealItems. It is written only when the chain gets this far.
                Calendar cal = Calendar.getInstance();

                SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                pref.edit().putLong("LastSyncDatelongUpsync", cal.getTimeInMillis()).commit();
            }   catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the server goMealID against the local MealID, then queues that meal's items from the
     * database. Each item's MealID and goMealID both come from the same Favorite_Meal_ID column. A
     * reply that does not parse skips the items and moves on to the next meal.
     */
    public void getSaveFavoriteMealResponce(String result)
    {
        Log.e("log_tag", "SaveFavoriteMealResponce  " + result);
        try
        {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = ja.getJSONObject(0);
            Databasehelper dbLayer = ((MyApplication)getApplication()).getDBHelperObject();
            dbLayer.updateSaveFavMealResponce(jo.getString("MealID"), jo.getString("goMealID"));

            // Cleared for each meal, so items of one meal never carry over into the next.
            FavMealsItemBeanArray.clear();

            Cursor c = dbLayer.getSaveFavoriteMealItem(jo.getString("MealID"));

            if (c.getCount() != 0)
            {
                if (c.moveToFirst())
                {
                    do
                    {
                        String mealKey = c.getString(c.getColumnIndex("Favorite_Meal_ID"));
                        String foodKey = c.getString(c.getColumnIndex("FoodKey"));
                        String measureID = c.getString(c.getColumnIndex("MeasureID"));
                        String numServe = c.getString(c.getColumnIndex("Servings"));
                        FavoritesMealItenSyncBean bean = new FavoritesMealItenSyncBean();
                        bean.setMealID(mealKey);
                        bean.setFoodID(foodKey);
                        bean.setMeasureID(measureID);
                        bean.setServingSize(numServe);
                        String goMealID = c.getString(c.getColumnIndex("Favorite_Meal_ID"));
                        bean.setGoMealID(goMealID);
                        FavMealsItemBeanArray.add(bean);
                    }
                    while (c.moveToNext());
                }
            }
            c.close();

            if (FavMealsItemBeanArray.size() > 0)
            {
                upsyncSaveFavoriteMealItem();
            }
            else
            {
                favMealAgainCall();
            }
        }
        catch (JSONException e)
        {

            e.printStackTrace();
            favMealAgainCall();
        }
    }
    /**
     * Items of the favorite meal whose reply is being handled; refilled for each meal.
     */
    List<FavoritesMealItenSyncBean> FavMealsItemBeanArray = new ArrayList<FavoritesMealItenSyncBean>();

    /**
     * Reads index 0, so it needs a non-empty queue. It sends the head item and removes it before
     * the reply arrives.
     */
    private void upsyncSaveFavoriteMealItem()
    {
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        pi1.setValue("" + pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi5 = new PropertyInfo();
        pi5.setName("MealID");
        pi5.setValue("" + FavMealsItemBeanArray.get(0).getMealID());
        pi5.setType(String.class);
        params.add(pi5);
        // gomealid
        PropertyInfo pi6 = new PropertyInfo();
        pi6.setName("goMealID");
        pi6.setValue("" + FavMealsItemBeanArray.get(0).getGoMealID());
        pi6.setType(String.class);
        params.add(pi6);
        // foodkey
        PropertyInfo pi7 = new PropertyInfo();
        pi7.setName("FoodID");
        pi7.setValue("" + FavMealsItemBeanArray.get(0).getFoodID());
        pi7.setType(String.class);
        params.add(pi7);
        // measureid
        PropertyInfo pi8 = new PropertyInfo();
        pi8.setName("MeasureID");
        pi8.setValue("" + FavMealsItemBeanArray.get(0).getMeasureID());
        pi8.setType(String.class);
        params.add(pi8);
        // numserving
        PropertyInfo pi9 = new PropertyInfo();
        pi9.setName("ServingSize");
        pi9.setValue("" + FavMealsItemBeanArray.get(0).getServingSize());
        pi9.setType(String.class);
        params.add(pi9);

        PropertyInfo pi10 = new PropertyInfo();
        pi10.setName("AuthKey");
        pi10.setValue("" + pref.getString("Token", ""));
        pi10.setType(String.class);
        params.add(pi10);

        new SOAPcallBackgroundUpsync(context, "Up sync  SaveFavoriteMealItem", "SaveFavoriteMealItem", params, "SaveFavoriteMealItem");
        FavMealsItemBeanArray.remove(0);
    }

    /**
     * The reply's Status is only logged. Once a meal's items are all sent, the next favorite meal
     * follows. For example, a meal with two items gives SaveFavoriteMeal, then two
     * SaveFavoriteMealItem requests, then the next meal.
     */
    public void getSaveFavoriteMealItemResponce(String result)
    {
        Log.e("log_tag", "SaveFavoriteMealItemResponce  " + result);
        try
        {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = ja.getJSONObject(0);
            Log.e("api", jo.getString("Status"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (FavMealsItemBeanArray.size() > 0)
        {
            upsyncSaveFavoriteMealItem();
        }
        else{
            favMealAgainCall();
        }
    }

    /**
     * DOWNSYNC OPEARTION METHODS
     */

    private void callDownSyncMethod()
    {
        // The download is a chain too: user data, favorite foods, favorite meals, paged exercise
        // logs, then one request per favorite meal for its items. Unlike the upload, each step
        // moves on even when handling its reply throws.
        Log.e("log_tag", "Downsync started");


        syncGetUserData();
    }

    /**
     * ID of the favorite meal whose items were last requested. getFavMealItemsResponce stores the
     * reply under it, which relies on only one item request being pending at a time.
     */
    private String mealIDSaved = "0";

    /**
     * LastSync is the day before the last finished download, as yyyy-MM-dd in the device time
     * zone. With no stored time, 0 gives the epoch, so the request asks for everything from the
     * day before it.
     */
    private void syncGetUserData()
    {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        pi1.setValue("" + pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("AuthKey");
        pi2.setValue("" + pref.getString("Token", ""));
        pi2.setType(String.class);
        params.add(pi2);

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

        Calendar now = Calendar.getInstance();
        now.setTime(new Date(pref.getLong("LastSyncDatelong", 0)));
        now.add(Calendar.DATE, -1);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("LastSync");
        pi3.setValue("" + ft.format(now.getTime()));
        pi3.setType(String.class);
        params.add(pi3);

        new SOAPcallBackgroundUpsync(context, "Down sync...", "DownSync", params, "GetUserData");
    }

    /**
     * The reply is parsed as one JSON object, not an array as in the upload replies, and is handed
     * whole to a new DownSyncHelper. Any failure is logged, and favorite foods are still fetched.
     */
    public void getSettingResponce(String result)
    {
        try
        {
            JSONObject jo = new JSONObject(result);
            new DownSyncHelper(context, jo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Error", "GetUserData");
        }

        syncFavoritesFood();
    }

    //****************************DOWNSYNC FAV FOOD PART ****************************************
    private void syncFavoritesFood()
    {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        pi1.setValue("" + pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("AuthKey");
        pi2.setValue("" + pref.getString("Token", ""));
        pi2.setType(String.class);
        params.add(pi2);


        new SOAPcallBackgroundUpsync(context, "Favorites foods sync...", "DownSyncFavFoods", params, "SyncFavoriteFoods");
    }

    /**
     * The reply text goes unparsed to DownSyncExtras.syncFavFoods; errors are logged and the chain
     * continues to favorite meals.
     */
    public void getFavFoodsResponce(String result)
    {
        try
        {
            DownSyncExtras downSyncExtras = new DownSyncExtras(context);
            downSyncExtras.syncFavFoods(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Error", "SyncFavoriteFoods");
        }

        syncFavoritesMeals();
    }
    //**************************** DOWYNSYNC FAVORITES MEAL PART ************************************

    private void syncFavoritesMeals()
    {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        pi1.setValue("" + pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("AuthKey");
        pi2.setValue("" + pref.getString("Token", ""));
        pi2.setType(String.class);
        params.add(pi2);


        new SOAPcallBackgroundUpsync(context, "Favorites Meals sync...", "DownSyncFavMeals", params, "SyncFavoriteMeals");
    }

    public void getFavMealsLogResponce(String result)
    {
        try
        {
            DownSyncExtras downSyncExtras = new DownSyncExtras(context);
            downSyncExtras.syncFavMeals(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Error", "SyncFavoriteMeals");
        }
        // Reset because syncExerciseLog increments the counter before each request, so the first
        // request asks for page 1.
        pageNumber = 0;
        syncExerciseLog();
    }

    //******************************** DOWNSYNC EXERCISE LOG *************************************
    public int pageNumber = 0;

    /**
     * LastSync here goes eight days back from the last finished download, wider than the single
     * day used for user data. For example, a download finished on the 20th of a month asks for
     * logs from the 12th on.
     */
    private void syncExerciseLog()
    {
        ++pageNumber;
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        pi1.setValue("" + pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("AuthKey");
        pi2.setValue("" + pref.getString("Token", ""));
        pi2.setType(String.class);
        params.add(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("PageSize");
        pi3.setValue(LoginActivity.PAGE_ITEM_COUNT);
        pi3.setType(String.class);
        params.add(pi3);

        PropertyInfo pi12 = new PropertyInfo();
        pi12.setName("PageNumber");
        pi12.setValue(pageNumber);
        pi12.setType(String.class);
        params.add(pi12);

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(pref.getLong("LastSyncDatelong", 0)));
        now.add(Calendar.DATE, -8);

        PropertyInfo pi4 = new PropertyInfo();
        pi4.setName("LastSync");
        pi4.setValue("" + ft.format(now.getTime()));
        pi4.setType(String.class);
        params.add(pi4);

        new SOAPcallBackgroundUpsync(context, "Exercise log sync...", "DownSyncExercise", params, "SyncExerciseLogNew");
    }

    /**
     * Keeps paging while TotalCount exceeds the items asked for so far. With a page size of 50 and
     * TotalCount 120: after page 1, 120 > 50, so page 2 follows; after page 2, 120 > 100, so page
     * 3; after page 3, 120 > 150 fails and favorite meal items follow. If the reply does not
     * parse, totalCount stays 0 and paging stops.
     */
    public void getExerciseLogResponce(String result)
    {
        int totalCount = 0;
        try
        {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = ja.getJSONObject(0);

            totalCount = jo.getInt("TotalCount");
            String exerciseStr = jo.getJSONArray("ExerciseLogs").toString();
            DownSyncExtras downSyncExtras = new DownSyncExtras(context);
            downSyncExtras.syncExerciseLog(exerciseStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Error", "SyncExerciseLog");
        }

        if (totalCount > (pageNumber * LoginActivity.PAGE_ITEM_COUNT))
            syncExerciseLog();
        else
        {
            syncFavoriteMealItems();
        }
    }
    /**
     * Queue of favorite meal IDs whose items are fetched one at a time; lastDateModifiedArray runs
     * in parallel with it.
     */
    List<String> favMealIDArray = new ArrayList<>();
    List<String> lastDateModifiedArray = new ArrayList<>();

    /**
     * Reads meal IDs from column 0 and last-modified values from column 1 by position, so the
     * query behind getFavoritesMeals must keep that column order. The item table is emptied before
     * any request, so items are rebuilt only from the server replies.
     */
    private void syncFavoriteMealItems()
    {

        favMealIDArray.clear();
        lastDateModifiedArray.clear();
        Databasehelper databasehelper = ((MyApplication) getApplication()).getDBHelperObject();
        Cursor c =  databasehelper.getFavoritesMeals();
        if (c.getCount() != 0)
        {
            if (c.moveToFirst())
            {
                do
                {
                    String meal_ID = c.getString(0);
                    String last_date_modified= c.getString(1);
                    favMealIDArray.add(meal_ID);
                    lastDateModifiedArray.add(last_date_modified);
                } while (c.moveToNext());
            }
        }
        c.close();

        databasehelper.clearFavoritesMealItemTable();
        getFavoriteMealItem();
    }

    /**
     * Takes the head meal ID, remembers it in mealIDSaved and removes it before the request;
     * unlike the other parameters, MealID is typed Integer. When the queue is empty the download
     * is over, and its finish time becomes the base for the next LastSync.
     */
    private void getFavoriteMealItem()
    {


        if (favMealIDArray.size() > 0)
        {
            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("UserID");
            pi1.setValue("" + pref.getString("UserID", ""));
            pi1.setType(String.class);
            params.add(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("AuthKey");
            pi2.setValue("" + pref.getString("Token", ""));
            pi2.setType(String.class);
            params.add(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("MealID");
            pi3.setValue(favMealIDArray.get(0));
            pi3.setType(Integer.class);
            params.add(pi3);

            mealIDSaved = favMealIDArray.get(0);
            favMealIDArray.remove(0);


            new SOAPcallBackgroundUpsync(context, "Favorites Meal Item sync..." + mealIDSaved, "DownSyncFavMealItems", params,
                    "GetFavoriteMealItems");
        }

        else
        {
            Log.e("log_tag", "Downsync ended");



            try {
                Calendar cal = Calendar.getInstance();

                SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                pref.edit().putLong("LastSyncDatelong", cal.getTimeInMillis()).commit();
            }   catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the items under mealIDSaved and asks for the next meal even if storing failed, so one
     * bad reply does not stop the rest.
     */
    public void getFavMealItemsResponce(String result)
    {
        try
        {
            DownSyncExtras downSyncExtras = new DownSyncExtras(context);
            downSyncExtras.syncFavMealItems(result, mealIDSaved);
        }
        catch (Exception e)
        {
            Log.e("Error", "GetFavoriteMealItems  "+e);
            e.printStackTrace();
        }

        getFavoriteMealItem();
    }

}
