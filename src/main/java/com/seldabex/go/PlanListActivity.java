/*
 * Shows one saved meal plan as a list of food rows grouped under six meal headers, and lets the
 * user copy the plan, or one meal of it, into the food log for a chosen date. The plan comes from
 * the shared PlanActivity.mUserPlannedMealBeansList at PlanActivity.position, and each item is
 * checked against the local database first. Foods missing locally are fetched one at a time
 * through SOAP round trips (getMissingFood, then getGetFoodResponce), and only then does
 * setListItem build the rows and calorie totals. When PlanActivity.exchangeFlage is set, onResume
 * reloads every plan from the server, and getPlanNameResponce replaces the shared list before
 * rendering again. The date dialogs share the calendar c, sDate and timeLog, which addToLog reads
 * for each item it writes.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.bean.MealItemsBean;
import com.seldabex.go.bean.MealNoteBean;
import com.seldabex.go.bean.UserPlannedMealBean;
import com.seldabex.go.util.Databasehelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class PlanListActivity extends ContainerActivity {
    private ViewGroup middlelay;
    private TextView txtRecommanded, txtPlanned, txtHeader;
    /**
     * itemPosition counts the rows that addItem has added and becomes the last field of each row
     * tag; it is reset only on the reload in onResume.
     */
    private int groupPostion = 0, itemPosition = 0;
    private Databasehelper db;
    private Context context;
    /**
     * Indexed by meal code 0 to 5; setListItem fills one entry per group from the plan's notes.
     */
    private String[] mealnote;
    private ImageView btnShare;
    private UserPlannedMealBean userPlannedMealBean;
    /**
     * totalCalary is the running sum for the group being built; PlannedCalaries adds up every
     * group and is shown in txtPlanned. Both are reset only on the reload in onResume.
     */
    private Double totalCalary = 0.0, PlannedCalaries = 0.0;
    /**
     * Compared in addItem to choose between its two layout branches; the first branch runs only
     * when this value equals "fftnutrition".
     */
    private String FLAVOUR_PRODIETS = "prodiets";

    /**
     * The array index is the meal code: setListItem uses it to label headers, and a header click
     * maps the label text back to its index.
     */
    private String[] groupArry = {"Breakfast", "Snack 1", "Lunch", "Snack 2",
            "Dinner", "Snack 3"};

    /**
     * The position of the chosen entry arrives as which in onSelectAction: 0 opens the date
     * dialog, any other value opens AddToLogActivity.
     */
    private String[] dialogArray = {"Add today's plan to MyLog",
            "Add New Food"};
    /**
     * timeLog and sDate are written by onPrepareDialog and updateTimeAfter, and read later by the
     * confirm handlers when they call addToLog.
     */
    long timeLog = 0;

    private String sDate;
    /**
     * Holds the date picked in the dialogs; onPrepareDialog resets it to now each time a dialog
     * opens.
     */
    final Calendar c = Calendar.getInstance();
    Calendar dateTime = Calendar.getInstance();

    SharedPreferences pref;

    NumberFormat formatter = new DecimalFormat("#0.0");

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the flag is set, and clears the flag so later resumes do not fetch
        // again. The totals and row counter are zeroed so the rebuilt list does not add to the old
        // sums.
        if (PlanActivity.exchangeFlage) {
            totalCalary = 0.0;
            PlannedCalaries = 0.0;
            itemPosition = 0;
            PlanActivity.exchangeFlage = false;
            SharedPreferences prestore = getSharedPreferences("pref", Context.MODE_PRIVATE);
            List<PropertyInfo> propertyArry = new ArrayList<PropertyInfo>();
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("UserID");
            propertyInfo.setValue(prestore.getString("UserID", ""));
            propertyInfo.setType(String.class);
            propertyArry.add(propertyInfo);
            propertyInfo = new PropertyInfo();
            propertyInfo.setName("AuthKey");
            propertyInfo.setValue(prestore.getString("Token", ""));
            propertyInfo.setType(String.class);
            propertyArry.add(propertyInfo);
            // The request carries only UserID and AuthKey from the stored preferences; either one
            // becomes an empty string if it was never saved.
            new SOAPcallrequest(PlanListActivity.this,
                    "We are retrieving your meal plans. This will take just a second.",
                    "PlanList", propertyArry, "GetUserPlannedMealNames");
        }
    }

    // Responce For PlanName
    public void getPlanNameResponce(String mResult) {
        // Parses mResult as a JSON array of plans, rebuilds the shared plan list from it, then
        // renders the plan at PlanActivity.position. Any failure is logged, and the screen is left
        // as it stood after removeAllViews.
        Log.d("test", "response string is=>" + mResult);
        try {
            if (middlelay != null)
                middlelay.removeAllViews();
            // Replaced as a whole, not cleared. If parsing fails partway, the shared list holds
            // only the plans parsed before the failure.
            PlanActivity.mUserPlannedMealBeansList = new ArrayList<UserPlannedMealBean>();
            JSONArray jsa = new JSONArray(mResult);
            for (int index = 0; index < jsa.length(); index++) {
                UserPlannedMealBean mUserPlannedMealBean = new UserPlannedMealBean();
                JSONObject jsmealitem = jsa.getJSONObject(index);
                mUserPlannedMealBean.setMealID(jsmealitem.getString("MealID"));
                mUserPlannedMealBean.setMealName(jsmealitem
                        .getString("MealName"));
                mUserPlannedMealBean.setMealTypeID(jsmealitem
                        .getString("MealTypeID"));

                // Notes are optional. A missing MealNotes array or a bad note is caught here, so
                // the plan is still added, just without its note list.
                try {
                    JSONArray jsmealnoteArry = jsmealitem
                            .getJSONArray("MealNotes");
                    List<MealNoteBean> mealNotebeanList = new ArrayList<MealNoteBean>();
                    for (int noteIndex = 0; noteIndex < jsmealnoteArry.length(); noteIndex++) {
                        Log.d("test", "Add notes position is" + noteIndex);
                        JSONObject jsmeolnoteitem = jsmealnoteArry
                                .getJSONObject(noteIndex);
                        // The bean is built from the JSON object, and its code and note are then
                        // set again from the same object's MealCode and MealNote.
                        MealNoteBean mMealNoteBean = new MealNoteBean(
                                jsmeolnoteitem);

                        int mMealCode = jsmeolnoteitem.getInt("MealCode");
                        String mealNote = jsmeolnoteitem.getString("MealNote");
                        Log.i("log_tag", "MealNote : " + mealNote);

                        mMealNoteBean.setMealCode(mMealCode);
                        mMealNoteBean.setMealNote(mealNote);
                        mealNotebeanList.add(mMealNoteBean);
                        Log.d("log_tag", mealNotebeanList.toString());
                    }
                    mUserPlannedMealBean.setMealNoteArray(mealNotebeanList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // MealItems is required. If it is absent, the outer catch ends the loop, so later
                // plans are dropped and nothing is rendered.
                JSONArray jsmealIremArry = jsmealitem
                        .getJSONArray("MealItems");
                List<MealItemsBean> mealItembeanList = new ArrayList<MealItemsBean>();
                for (int citem = 0; citem < jsmealIremArry.length(); citem++) {
                    JSONObject jsmealIremitem = jsmealIremArry
                            .getJSONObject(citem);
                    mealItembeanList.add(new MealItemsBean(jsmealIremitem));
                }
                mUserPlannedMealBean.setMealIremArray(mealItembeanList);
                PlanActivity.mUserPlannedMealBeansList
                        .add(mUserPlannedMealBean);
            }

            // An invalid PlanActivity.position throws here, and the outer catch leaves the list
            // empty.
            setListItemMissing(PlanActivity.mUserPlannedMealBeansList
                    .get(PlanActivity.position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the rows for one plan, group by group, and sets the planned and recommended totals.
     * It expects every food to be present locally already; any food still missing becomes an
     * "Invalid" row.
     */
    private void setListItem(UserPlannedMealBean mUserPlannedMealBean) {
        this.userPlannedMealBean = mUserPlannedMealBean;
        // Reverses the bean's own list in place. Every row is inserted at the top, so within a
        // group the last row added shows first; the reversal makes the items display in their
        // original order.
        Collections.reverse(userPlannedMealBean.getMealIremArray());
        mealnote = new String[6];
        // Groups are built from Dinner-side code 5 down to 0. Because each header and row goes to
        // the top of the layout, code 0 (Breakfast) ends up at the top.
        for (int i = 5; i >= 0; i--) {
            // If several notes share a code, the last match wins. A code with no note stays null,
            // and addItem treats null as no note.
            for (int m = 0; m < userPlannedMealBean.getMealNoteArray().size(); m++) {
                if (i == userPlannedMealBean.getMealNoteArray().get(m)
                        .getMealCode()) {
                    mealnote[i] = userPlannedMealBean.getMealNoteArray().get(m)
                            .getMealNote();
                }
            }
            // Reset for each group, so the header shows only that group's calories.
            totalCalary = 0.0;
            for (int j = 0; j < userPlannedMealBean.getMealIremArray().size(); j++) {
                if (i == userPlannedMealBean.getMealIremArray().get(j)
                        .getMealCode()) {
                    db.openDataBase();
                    Cursor cursor = db.getPlanListData(userPlannedMealBean
                            .getMealIremArray().get(j).getFoodID(),
                            userPlannedMealBean.getMealIremArray().get(j)
                                    .getMeasureID());

                    // Every cursor row for this food and measure adds its own row and its own
                    // calories to the group.
                    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                        do {

                            String FoodName = cursor.getString(cursor
                                    .getColumnIndex("Name"));
                            String servings = userPlannedMealBean
                                    .getMealIremArray().get(j)
                                    .getNumberOfServings();
                            String Description = cursor
                                    .getString(cursor
                                            .getColumnIndex("Description"));
                            String category_id = cursor
                                    .getString(cursor
                                            .getColumnIndex("CategoryID"));
                            String recipe_id = cursor
                                    .getString(cursor
                                            .getColumnIndex("RecipeID"));
                            String food_url = cursor
                                    .getString(cursor
                                            .getColumnIndex("FoodURL"));
                            // The composite key is
                            // FoodID,MeasureID,MealID,MealCode,NumberOfServings. addItem appends
                            // the row counter to it, and a click reads field 3 as the meal code.
                            String food_id = userPlannedMealBean
                                    .getMealIremArray().get(j)
                                    .getFoodID()
                                    + ","
                                    + userPlannedMealBean.getMealIremArray()
                                    .get(j).getMeasureID()
                                    + ","
                                    + userPlannedMealBean.getMealID()
                                    + ","
                                    + userPlannedMealBean.getMealIremArray()
                                    .get(j).getMealCode()
                                    + ","
                                    + userPlannedMealBean.getMealIremArray()
                                    .get(j).getNumberOfServings();

                            // servings * calories per 100 g scaled to the gram weight of one serving
                           Double Calories =  Double
                                    .parseDouble(userPlannedMealBean
                                            .getMealIremArray().get(j)
                                            .getNumberOfServings())
                                    * (( cursor.getDouble(cursor
                                    .getColumnIndex("Calories")))*(cursor.getDouble(cursor
                                            .getColumnIndex("GramWeight"))/100) /(cursor.getDouble(cursor
                                            .getColumnIndex("ServingSize")) == 0 ? 1 : cursor.getDouble(cursor
                                            .getColumnIndex("ServingSize"))));

                            String foodPk = userPlannedMealBean
                                    .getMealIremArray().get(j)
                                    .getFoodID();
                            // Worked example: servings "2", Calories 50, GramWeight 200,
                            // ServingSize 1 gives 2 × 50 × (200 / 100) / 1 = 200. A ServingSize of
                            // 0 divides by 1 instead. Servings text that is not numeric throws out
                            // of setListItem.
                            totalCalary += Calories;
                            addItem(FoodName, "Serving: " + servings + "-"
                                    + Description, food_id, middlelay, 2, "",foodPk,category_id,recipe_id,food_url);
                        } while (cursor.moveToNext());
                    } else if (cursor.getCount() == 0) {

                        // The food is still not in the local table, so a placeholder named
                        // "Invalid" is shown with zero calories. Its empty second text gives the
                        // row an empty tag, which makes its click do nothing.
                        String food_id = userPlannedMealBean.getMealIremArray()
                                .get(j).getFoodID()
                                + ","
                                + userPlannedMealBean.getMealIremArray().get(j)
                                .getMeasureID()
                                + ","
                                + userPlannedMealBean.getMealID()
                                + ","
                                + userPlannedMealBean.getMealIremArray().get(j)
                                .getMealCode()
                                + ","
                                + userPlannedMealBean.getMealIremArray().get(j)
                                .getNumberOfServings();
                        String FoodName = "Invalid";
                        String Description = "";
                        String servings = "";
                        String foodPk = userPlannedMealBean
                                .getMealIremArray().get(j)
                                .getFoodID();
                        String category_id = "";
                        String recipe_id = userPlannedMealBean
                                .getMealIremArray().get(j)
                                .getRecipeID();
                        String food_url = userPlannedMealBean
                                .getMealIremArray().get(j)
                                .getFoodURL();
                        Double Calories = 0.0;
                        totalCalary += Calories;
                        addItem(FoodName, Description + servings, food_id,
                                middlelay, 2, "",foodPk,category_id,recipe_id,food_url);
                    }
                    cursor.close();
                }
            }

            // Added after the group's items, and also inserted at the top, so the header sits
            // above its items. An empty foodPkID marks it as a header with no link.
            addItem(groupArry[i],
                    "Calories " + Math.round(totalCalary) + " ", "", middlelay,
                    1, mealnote[i],"","","","");
            PlannedCalaries += totalCalary;
        }

        // Rounded to a whole number, for example 1234.6 is shown as 1235.
        txtPlanned.setText("" + Math.round(PlannedCalaries));

        txtHeader.setText(userPlannedMealBean.getMealName());
        getRecommandedCalaries();
    }

    /**
     * A queue of FoodIDs not found locally. getMissingFood reads it from the front, one key per
     * request.
     */
    List<String> missingFoodKey = new ArrayList<String>();

    /**
     * Checks each item of the plan against the local database and queues the FoodID of every item
     * with no match. If the queue is empty it renders straight away; otherwise it starts the fetch
     * chain that renders once the chain ends.
     */
    private void setListItemMissing(UserPlannedMealBean mUserPlannedMealBean) {
        this.userPlannedMealBean = mUserPlannedMealBean;
        db.openDataBase();
        // Cleared so keys from an earlier plan are not fetched again.
        missingFoodKey.clear();
        for (int j = 0; j < userPlannedMealBean.getMealIremArray().size(); j++) {
            Cursor cursor = db.getPlanListData(userPlannedMealBean
                    .getMealIremArray().get(j).getFoodID(), userPlannedMealBean
                    .getMealIremArray().get(j).getMeasureID());
            // Only a count of zero queues a key. Two items with the same missing FoodID queue it
            // twice, so it is requested twice.
            if (cursor.getCount() == 0) {
                missingFoodKey.add(userPlannedMealBean.getMealIremArray()
                        .get(j).getFoodID());
            }
            cursor.close();
        }

        if (missingFoodKey.size() > 0) {
            getMissingFood();
        } else
            setListItem(userPlannedMealBean);
    }

    // requests the next missing food from the server
    private void getMissingFood() {

        // Sends the key at the head of the queue and removes it at the end of this method. The
        // next request is started only from getGetFoodResponce, so there is one round trip at a
        // time. The queue must not be empty, or get(0) throws.
        SharedPreferences prestore = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        List<PropertyInfo> propertyArry = new ArrayList<PropertyInfo>();
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("UserID");
        propertyInfo.setValue(prestore.getString("UserID", ""));
        propertyInfo.setType(String.class);
        propertyArry.add(propertyInfo);
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("AuthKey");
        propertyInfo.setValue(prestore.getString("Token", ""));
        propertyInfo.setType(String.class);
        propertyArry.add(propertyInfo);
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("FoodKey");
        propertyInfo.setValue(missingFoodKey.get(0));
        propertyInfo.setType(String.class);
        propertyArry.add(propertyInfo);
        new SOAPcallrequest(PlanListActivity.this, "Syncing....",
                "MissingFood", propertyArry,
                "GetFoodNew");
        missingFoodKey.remove(0);
    }

    // Missing Food responce
    public void getGetFoodResponce(String mResult) {

        try {
            // Stores each returned food object locally through DownSyncHelper. A parse failure is
            // logged, and the chain still moves on to the next key or to rendering.
            JSONArray jsa = new JSONArray(mResult);
            for (int i = 0; i < jsa.length(); i++) {
                JSONObject object = jsa.getJSONObject(i);
                new DownSyncHelper(context)
                        .setMissingFoodsTable(context, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Once the queue is empty, the plan is rendered with whatever data is now stored locally.
        if (missingFoodKey.size() > 0) {
            getMissingFood();
        } else
            setListItem(userPlannedMealBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into containerLayout from the parent activity, whose tab icon is then switched
        // to the plan tab.
        getLayoutInflater().inflate(R.layout.activity_plan_list, containerLayout);
        imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);
        context = this;
        db = ((MyApplication) getApplication()).getDBHelperObject();
        pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Runs after context, db and pref are set, because rendering and the dialogs use all
        // three.
        initControls();
    }

    // initialize the all Controls
    private void initControls() {
        middlelay = (ViewGroup) findViewById(R.id.container);
        txtRecommanded = (TextView) findViewById(R.id.textViewRecomdedCal);
        txtHeader = (TextView) findViewById(R.id.textView1);
        txtPlanned = (TextView) findViewById(R.id.textViewRemainingCal);
        btnShare = (ImageView) findViewById(R.id.buttonCart);

        // The shared plan list must already hold an entry at PlanActivity.position, or this throws
        // before anything is shown.
        userPlannedMealBean = PlanActivity.mUserPlannedMealBeansList
                .get(PlanActivity.position);
        setListItemMissing(PlanActivity.mUserPlannedMealBeansList
                .get(PlanActivity.position));

        // The share button opens the action list built from dialogArray.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PlanListActivity.this);
                builder.setTitle("Select Action");
                builder.setItems(dialogArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onSelectAction(which);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Keeps c, sDate and timeLog in step with every change made in the picker.
     */
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {

        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateTimeAfter();
        }

    };

    /**
     * Opens the date dialog for logging the whole plan. On confirmation, every item is logged to
     * the picked date.
     */
    private void getDate() {

        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.custome_dialog);
        d.setTitle("Select Log completedExceriseDates");
        DatePicker mDatePicker = (DatePicker) d
                .findViewById(R.id.datePicker1);
        Button btnGet = (Button) d.findViewById(R.id.button1);

        // Resets c to today before init, so each dialog starts on today's date and not on the last
        // date picked.
        onPrepareDialog(mDatePicker);

        mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), mDateSetListener);

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker dialog is closed before the confirmation appears; sDate already holds
                // the picked date.
                if (d.isShowing()) {
                    d.dismiss();
                }
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                confirmDialog.setTitle("Confirm Log Date");
                confirmDialog
                        .setMessage("You are about to add this meal to: "
                                + sDate + "\n\n Is this correct?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Logs every item of the plan, whatever its meal code,
                                        // with the same sDate and timeLog for each call.
                                        for (int j = 0; j < userPlannedMealBean
                                                .getMealIremArray().size(); j++) {
                                            addToLog(sDate, j, timeLog);
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog confirmAlert = confirmDialog.create();
                confirmAlert.show();

            }
        });
        d.show();
    }

    int mealCodeDateSelected = 0;//0=breakfast,1=snack1,2=Lunch ...

    /**
     * Like getDate, but only items whose meal code equals position are logged. The code is kept in
     * a field so the later Yes handler can read it.
     */
    private void getDateForMealPlan(int position) {
        mealCodeDateSelected = position;
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.custome_dialog);
        d.setTitle("Select Log completedExceriseDates");
        DatePicker mDatePicker = (DatePicker) d
                .findViewById(R.id.datePicker1);
        Button btnGet = (Button) d.findViewById(R.id.button1);

        onPrepareDialog(mDatePicker);

        mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), mDateSetListener);

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (d.isShowing()) {
                    d.dismiss();
                }
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                confirmDialog.setTitle("Confirm Log Date");
                confirmDialog
                        .setMessage("You are about to add this meal to: "
                                + sDate + "\n\n Is this correct?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        for (int j = 0; j < userPlannedMealBean
                                                .getMealIremArray().size(); j++) {
                                            // For example, position 2 (Lunch) logs only the items
                                            // with meal code 2.
                                            if(userPlannedMealBean
                                                    .getMealIremArray().get(j).getMealCode()==mealCodeDateSelected)
                                            {
                                                addToLog(sDate, j, timeLog);
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog confirmAlert = confirmDialog.create();
                confirmAlert.show();

            }
        });
        d.show();
    }

    /**
     * Sets c, the picker, sDate and timeLog to the current moment, so confirming without touching
     * the picker logs today's date.
     */
    protected void onPrepareDialog(DatePicker mDatePicker) {
        final Calendar today = Calendar.getInstance();

        c.setTimeInMillis(today.getTimeInMillis());
        // c.DATE is the same field as Calendar.DAY_OF_MONTH.
        mDatePicker.updateDate(c.get(c.YEAR), c.get(c.MONTH), c.get(c.DATE));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sDate = dateFormat.format(c.getTime());
        timeLog = c.getTimeInMillis();
    }

    private void updateTimeAfter() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sDate = dateFormat.format(c.getTime());
        timeLog = c.getTimeInMillis();
    }

    /**
     * Maps the chosen action entry to its handler.
     */
    private void onSelectAction(int which) {
        if (which == 0) {
            getDate();
        } else {
                Calendar dateSelected = Calendar.getInstance();

                Intent allfood = new Intent(context, AddToLogActivity.class);
                // Passes the current time, not a picked date, along with the plan's MealID.
                allfood.putExtra("MyDateMilies", dateSelected
                        .getTimeInMillis());
                allfood.putExtra("PlanMealID", userPlannedMealBean.getMealID());
                allfood.putExtra("SEPARATE", SplashActivity.CALL_PLAN_SECTION);
                // Uses request code 206, and sets the parent's IS_NEW_ACTIVITY flag once the
                // activity is launched.
                startActivityForResult(allfood,
                        206);
                IS_NEW_ACTIVITY = true;
        }
    }

    // get Recommended calories form Database
    private void getRecommandedCalaries() {
        Cursor c1;
        String recoCal = "";

        // Shows the first column of the goal row. Any failure is logged and leaves the recommended
        // text unchanged.
        try {
            db.openDataBase();
            c1 = db.getGoalData();
            recoCal = c1.getString(0);
            txtRecommanded.setText(recoCal);
            c1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row and inserts it at the top of middlelay. param 1 means a meal header (text
     * is the group name, mealnote its note); any other value means a food row, with posiotion
     * holding the composite key. foodPkID, category_id, recipe_id and food_url decide whether the
     * name becomes a link.
     */
    private void addItem(String text, String secondtext, String posiotion,
                         ViewGroup layout, int param, String mealnote,String foodPkID,
                         String category_id,String recipe_id,String food_url) {

        String url = "";
        // Chooses the layout branch from FLAVOUR_PRODIETS; the two branches differ in the food
        // layout and in how links are built.
        if (FLAVOUR_PRODIETS.equals("fftnutrition")) {
            ViewGroup vg;
            if (param == 1) {
                vg = (ViewGroup) LayoutInflater.from(PlanListActivity.this)
                        .inflate(R.layout.plan_group_listitem, middlelay, false);
            } else {
                vg = (ViewGroup) LayoutInflater.from(PlanListActivity.this)
                        .inflate(R.layout.plan_child_listitem_prodiet, middlelay, false);
            }
            LinearLayout textLay = (LinearLayout) vg.findViewById(R.id.rawLay);
            textLay.setClickable(true);
            textLay.setTag(posiotion + "," + itemPosition);
            // The tag is posiotion,itemPosition, for example "123,4,77,2,1.5,9". An empty second
            // text leaves the tag empty, which the click handler skips.
            if (secondtext.length() == 0)
                textLay.setTag("");
            else
                textLay.setTag(posiotion + "," + itemPosition);
            if (param == 1) {
                EditText edtText = (EditText) vg.findViewById(R.id.editMealNote);
                // The note box is shown only for a non-null, non-empty note; otherwise it is
                // removed from the layout.
                if (mealnote != null && !mealnote.equalsIgnoreCase("")) {
                    edtText.setText(mealnote);
                    edtText.setVisibility(View.VISIBLE);
                } else
                    edtText.setVisibility(View.GONE);
            }
            TextView tv = (TextView) vg.findViewById(R.id.textView1);
            tv.setFocusable(true);
            tv.setClickable(true);
            TextView tvs = (TextView) vg.findViewById(R.id.textViewSecond);
            tvs.setFocusable(false);
            tvs.setClickable(false);
            tvs.setText(secondtext);
            tv.setText(text);

            Log.e("LOG_TAG", "food_id_row--" + foodPkID);
            // Only food ids inside this fixed range get a web link. A non-empty id that is not
            // numeric throws here.
            if (!foodPkID.isEmpty() && Integer.parseInt(foodPkID) >= 3347199 && Integer.parseInt(foodPkID) <= 3347202) {
                String uniqueURL = pref.getString("UniqueURL", "");
                SpannableString ss = new SpannableString(text);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        String mUrl;
                        // The link is built from foodPkID, with the stored UniqueURL appended when
                        // one is saved.
                        if(uniqueURL.isEmpty()){
                            mUrl = "https://meals.example/jlp/" + foodPkID + "/";
                        }else {
                            mUrl = "https://meals.example/jlp/" + foodPkID + "/"+uniqueURL;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mUrl));
                        startActivity(intent);
                        IS_NEW_ACTIVITY=true;
                    }
                };
                ss.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setHighlightColor(Color.TRANSPARENT);
            }

            textLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Header rows ignore clicks on the row; food rows with an empty tag do
                    // nothing.
                    if (param != 1) {
                        if (v.getTag() == "")
                            return;
                        else {
                            String foodPk = (String) v.getTag();
                            String checkDuplicate[]=foodPk.split(",");
                            Log.e("Commit",checkDuplicate.toString());

                            // Field 3 of the tag is the meal code; in the example
                            // "123,4,77,2,1.5,9" this gives 2.
                            PlanActivity.selectedPosition= Integer.parseInt(checkDuplicate[3]);

                            Intent intent = new Intent(PlanListActivity.this, PlanDetailsActivityAmit.class);
                            intent.putExtra("FROM",SplashActivity.MY_LOG_EDIT_EXERCISE);
                            intent.putExtra("FoodPk",foodPk+"");
                            Calendar c = Calendar.getInstance();
                            long dataMilies = c.getTimeInMillis();
                            intent.putExtra("MyDateMilies", dataMilies);
                            startActivity(intent);
                        }
                    }
                }
            });
            if (param == 1) {
                tvs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the header text back to its meal code and opens the date dialog for
                        // that meal only.
                        for (int i = 0; i < groupArry.length; i++) {
                            if (text.equalsIgnoreCase(groupArry[i])) {
                                Log.e("Commit", "Index:  " + i);
                                getDateForMealPlan(i);
                            }
                        }
                    }
                });
            }
            itemPosition++;
            // Inserting at index 0 is what makes setListItem build groups and items in reverse
            // order.
            middlelay.addView(vg, 0);
        }else {
            ViewGroup vg;
            if (param == 1) {
                vg = (ViewGroup) LayoutInflater.from(PlanListActivity.this)
                        .inflate(R.layout.plan_group_listitem, middlelay, false);
            } else {
                vg = (ViewGroup) LayoutInflater.from(PlanListActivity.this)
                        .inflate(R.layout.plan_child_listitem, middlelay, false);
            }
            LinearLayout textLay = (LinearLayout) vg.findViewById(R.id.rawLay);
            textLay.setClickable(true);
            // Same tag rule as the other branch; header tags are never used, because the click
            // checks param first.
            if (secondtext.length() == 0)
                textLay.setTag("");
            else
                textLay.setTag(posiotion + "," + itemPosition);
            if (param == 1) {
                EditText edtText = (EditText) vg.findViewById(R.id.editMealNote);
                if (mealnote != null && !mealnote.equalsIgnoreCase("")) {
                    edtText.setText(mealnote);
                    edtText.setVisibility(View.VISIBLE);
                } else
                    edtText.setVisibility(View.GONE);
            }
            TextView tv = (TextView) vg.findViewById(R.id.textView1);
            tv.setFocusable(false);
            tv.setClickable(false);
            TextView tvs = (TextView) vg.findViewById(R.id.textViewSecond);
            tvs.setFocusable(false);
            tvs.setClickable(false);
            // Only food rows can become links, since header rows pass an empty foodPkID.
            if(!foodPkID.isEmpty()){
                // The base address for recipe reports is read from the "prefname" preferences
                // under "name", defaulting to an empty string.
                SharedPreferences getPrefs = context.getSharedPreferences("prefname", Context.MODE_PRIVATE);
                String tempurl ;
                tempurl = getPrefs.getString("name","");
                if(category_id!=null){
                    // Category "66" links to a recipe PDF. This needs a non-empty base and a
                    // recipe id that is not empty, "null" or "0"; otherwise no link is made.
                    if(category_id.equals("66")) {
                        if ( !tempurl.equals(null) && !tempurl.isEmpty() && recipe_id != null && !recipe_id.equals("null") && !recipe_id.isEmpty() && !recipe_id.equals("0")) {
                            url = tempurl + "/PDFviewer.aspx?ReportName=CustomRecipe&ID=" + recipe_id;
                        }else {
                            url = "false";
                        }
                    }else {
                        // Other categories link to food_url unless it is null or "www".
                        if (food_url==null || food_url.equals("www")) {
                            url = "false";
                        }else {
                            url = food_url;
                        }
                    }

                    // "false" marks a row with no link. Placeholder rows named "Invalid" then get
                    // a longer message in place of the name.
                    if (url.equals("false")) {
                        if(text.equals("Invalid")){
                            tv.setText("Invalid Food, Contact Support");
                        }else {
                            tv.setText(text);
                        }
                    } else {
                        SpannableString ss = new SpannableString(text);
                        String finalUrl = url;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View textView) {
                                // Report links are opened with the application/pdf type, and all
                                // other links as plain views.
                                if (!finalUrl.contains("PDFviewer")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(finalUrl));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(finalUrl), "application/pdf");
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(true);
                            }
                        };
                        ss.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(ss);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setHighlightColor(Color.TRANSPARENT);
                    }
                }
            }else {
                tv.setText(text);
            }
            tvs.setText(secondtext);
            // An empty second line is removed from the layout instead of being left blank.
            if (secondtext.length() == 0)
                tvs.setVisibility(View.GONE);
            else
                tvs.setVisibility(View.VISIBLE);
            textLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (param != 1) {
                        if (v.getTag() == "")
                            return;
                        else {
                            // Opens the details screen only while groupPostion is 0.
                            if (groupPostion == 0) {
                                String foodPk = (String) v.getTag();
                                String checkDuplicate[]=foodPk.split(",");
                                PlanActivity.selectedPosition= Integer.parseInt(checkDuplicate[3]);

                                Intent intent = new Intent(PlanListActivity.this, PlanDetailsActivityAmit.class);
                                intent.putExtra("FROM",SplashActivity.MY_LOG_EDIT_EXERCISE);
                                intent.putExtra("FoodPk",foodPk+"");
                                Calendar c = Calendar.getInstance();
                                long dataMilies = c.getTimeInMillis();
                                intent.putExtra("MyDateMilies", dataMilies);
                                startActivity(intent);
                                IS_NEW_ACTIVITY = true;
                            }
                        }
                    }
                }
            });
            if (param == 1) {
                tvs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < groupArry.length; i++) {
                            if (text.equalsIgnoreCase(groupArry[i])) {
                                Log.e("Commit", "Index:  " + i);
                                getDateForMealPlan(i);
                            }
                        }
                    }
                });
            }
            itemPosition++;
            middlelay.addView(vg, 0);
        }
    }

    /**
     * Writes one plan item to the food log for the day of milies. It reuses a meal already logged
     * that day, or assigns a new negative local MealID. MeasureID or servings text that is not
     * numeric throws out of the method uncaught.
     */
    private void addToLog(String mDateselected, int index, long milies) {

        String DateTime = "";
        try {
            Calendar myCalendarNew = Calendar.getInstance();
            myCalendarNew.setTimeInMillis(milies);
            SimpleDateFormat dateFormatNew = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The log entry is stamped with the chosen date and the time held in milies.
            DateTime = dateFormatNew.format(myCalendarNew.getTime());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String FoodID = userPlannedMealBean.getMealIremArray().get(index)
                .getFoodID();
        String HeadingID = userPlannedMealBean.getMealIremArray().get(index)
                .getMealCode()
                + "";

        int MeasureID = Integer.parseInt(userPlannedMealBean.getMealIremArray()
                .get(index).getMeasureID());
        Double NumberOfServings = Double.parseDouble(userPlannedMealBean
                .getMealIremArray().get(index).getNumberOfServings());

        db.openDataBase();
        String mfrom = "";
        String mto = "";
        int MealID = 0;

        try {
            Calendar myCalendarNew = Calendar.getInstance();
            myCalendarNew.setTimeInMillis(milies);
            SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy-MM-dd");

            // Day bounds for the lookup, for example "2020-01-05 00:00:00" to "2020-01-05
            // 23:59:59".
            mfrom = dateFormatNew.format(myCalendarNew.getTime()) + " 00:00:00";
            mto = dateFormatNew.format(myCalendarNew.getTime()) + " 23:59:59";

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // meal already logged on that day
        try {
            Cursor c = db.getMealQueary(mfrom, mto);
            if (c.getCount() != 0 && c.moveToFirst()) {
                do {
                    // If several meals fall on the day, the last row read wins.
                    MealID = Integer.parseInt(c.getString(c
                            .getColumnIndex("MealID")));
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            MealID = 0;
        }

        // A MealID of 0 means no meal was found, or the lookup failed.
        if (MealID == 0) {
            // no meal yet: new local meal ids are negative, below the current minimum
            int minMealId = 0;
            try {
                Cursor c = db.getMinMealQueary();

                if (c.getCount() != 0 && c.moveToFirst()) {
                    do {
                        try {
                            minMealId = Integer.parseInt(c.getString(c
                                    .getColumnIndex("MealID")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            minMealId = 0;
                        }
                    } while (c.moveToNext());
                }
                c.close();

                // One below the smallest stored id, for example -5 gives -6. No rows, or an id
                // that cannot be parsed, gives 0 - 1 = -1.
                minMealId = minMealId - 1;

                // Trace for minMealId 2: MealID counts 1, 2, 3 while k falls 2, 1, 0, -1, and the
                // loop stops with MealID = k = -1. Any non-negative minMealId ends this way, so
                // the new id is always negative.
                if (minMealId >= 0) {
                    int k;
                    for (k = minMealId; MealID <= minMealId && k >= 0; k--) {
                        MealID++;
                    }
                    MealID = k;
                } else {
                    MealID = minMealId;
                }

            } catch (Exception e) {
                // If the query fails, MealID takes whatever minMealId held at that moment.
                MealID = minMealId;
                e.printStackTrace();
            }
        }

        // insert existing food log
        if (MealID > 0 || MealID < 0) {
            try {
                db.insertIntoFoodLog(MealID, DateTime);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", "insert food log   " + e);
            }
        } else {
            try {
                db.insertIntoFoodLog(MealID, DateTime);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", "insert food log   " + e);
            }
        }

        // apply food items
        try {
            Calendar myCalendarNew = Calendar.getInstance();
            SimpleDateFormat dateFormatNew = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Item rows are stamped with the current time, not the chosen date; if formatting
            // fails, the stamp is empty.
            DateTime = dateFormatNew.format(myCalendarNew.getTime());
        } catch (Exception e3) {
            e3.printStackTrace();
            DateTime = "";
        }

        try {
            // The item is linked to the log header by MealID, with the meal code as its heading.
            db.insertIntoFoodLogItems(MealID, FoodID, HeadingID,
                    MeasureID + "", NumberOfServings, DateTime);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "insert food log   " + e);
        }

    }
}
