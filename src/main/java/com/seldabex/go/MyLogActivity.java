/*
 * Shows one day's food and exercise log with calorie and macronutrient totals, and lets the user
 * move between days and open entries to add or edit them. The selected day lives in the dateTime
 * calendar and is mirrored in timeMyLog and the MyLogDate preference. Arrow buttons, horizontal
 * flings and restarts change or restore that day and then call getSliderData. getSliderData
 * queries the database for the day's foods, exercises, goal and macro ratios, fills the summary
 * text views and rebuilds the list container through repeated addItem calls. Rows launch detail
 * screens with request code 206, whose OK result triggers another getSliderData refresh, and meal
 * headers can save their foods as a favorite meal through callInsertFavoritesMeal.
 */
package com.seldabex.go;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.log.bean.LogListBean;
import com.seldabex.go.log.bean.LogListExerciseBean;
import com.seldabex.go.util.Databasehelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint warning for SimpleDateFormat instances built without an explicit locale,
 * which the date formatting throughout the class uses.
 */
@SuppressLint("SimpleDateFormat")
public class MyLogActivity extends ContainerActivity {

    /**
     * Created in onCreate with a SwipeGestureDetector and fed touch events both from the
     * activity's onTouchEvent and from the header's listnerSwipe, so a horizontal fling on either
     * changes the day.
     */
    private GestureDetector gestureDetector;
    /**
     * The day being shown. Every navigation path shifts it by one DAY_OF_MONTH and then re-derives
     * strDate, timeMyLog and the saved MyLogDate from it, so these values must be updated
     * together.
     */
    Calendar dateTime = Calendar.getInstance();
    private ViewGroup middlelay;
    private ImageView ImageviewSetting, buttonLeft, buttonRight;
    private TextView textViewRecomded, textViewCarbsl, textViewproteinl,
            textViewFatCall, textViewCarbsR, textViewProteinR, textViewFatR,
            TextViewLogDate;
    private LinearLayout llHint;
    SharedPreferences pref, prefUnit;
    private String strDate = "";
    /**
     * Together with formatter, formats grams and calories with one decimal and US symbols, so the
     * decimal separator is always a dot whatever the device locale; for example 66.666 becomes
     * 66.7 and 0 becomes 0.0.
     */
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    NumberFormat formatter = new DecimalFormat("#0.0", symbols);
    String numBmr = "";
    private TextView textViewActualDay;
    private RelativeLayout layoutLogHeader;
    private Context context;
    /**
     * Indexed by meal code: 0 to 5 are the six meal headers built in getSliderData's loop, and
     * index 6 labels the exercise header. The same order is repeated in the title chain inside
     * addItem's click listener.
     */
    private String[] groupArry = {"Breakfast", "Snack 1", "Lunch", "Snack 2",
            "Dinner", "Snack 3", "Exercise"};
    /**
     * Rebuilt by every getSliderData call. checkAnyFoodAdded and callInsertFavoritesMeal read
     * mLogListBeansArray afterwards, so they see the foods of the day last loaded.
     */
    List<LogListBean> mLogListBeansArray = new ArrayList<>();
    List<LogListExerciseBean> mListExerciseBeansArray = new ArrayList<>();

    /**
     * Running sums written during getSliderData. totalCalary is reset for each meal header,
     * totalCalaryLossMain sums the burned calories that count toward the day, and
     * totalCalaryLossFiftyPercent is kept at half of that sum.
     */
    double totalCalary = 0;
    double totalCalaryLossMain = 0;
    double totalCalaryLossFiftyPercent = 0;
    boolean headerDiasplyFlag = false;

    /**
     * Milliseconds of the selected day. getSliderData builds its query range from this field, and
     * it is passed as the MyDateMilies extra to every screen launched from a row, so it must be
     * set before getSliderData runs.
     */
    long timeMyLog = 0L;

    private SlidingDrawer mSlidingDrawer;
    private ImageView imageArrow;

    private ScrollView scrollSwipe;

    public static String UNIQUEURL = "UniqueUrl_v1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into containerLayout supplied by ContainerActivity and
        // marks the log tab image as active. initControls must come after this because it looks up
        // views from the inflated layout.
        getLayoutInflater().inflate(R.layout.activity_mylog, containerLayout);
        imageViewLog.setImageResource(R.drawable.tab_my_log_act);
        context = this;
        // pref holds screen state (hint flag, saved day, Switch mode, FDID), while prefUnit holds
        // display and counting options such as the date style and the ignore flags read in
        // getSliderData.
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        prefUnit = getSharedPreferences("unit", MODE_PRIVATE);
        gestureDetector = new GestureDetector(this, new SwipeGestureDetector());
        initControls();
    }

    /**
     * Call on mylog Activity resume
     */
    @Override
    protected void onResume() {
        IS_NEW_ACTIVITY = true;
        // Reloads the day on every return to the foreground, so changes made on other screens
        // appear. On first start this repeats the load that initControls already did.
        getSliderData(strDate);
        super.onResume();
    }

    /**
     * initControls method will be used for initalizing all the variable here
     * and check in prefrance whether hint is shown or not
     */

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("ConstantConditions")
    private void initControls() {
        llHint = (LinearLayout) findViewById(R.id.llHint);
        // The hint stays visible until it is tapped once. The flag is committed synchronously, so
        // the hint stays hidden on later launches.
        if (pref.getBoolean("hintShown", false)) {
            llHint.setVisibility(View.GONE);
        }
        llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pref.edit().putBoolean("hintShown", true).commit();
                llHint.setVisibility(View.GONE);
            }
        });
        scrollSwipe = (ScrollView) findViewById(R.id.scrollSwipe);
        middlelay = (ViewGroup) findViewById(R.id.container);
        textViewRecomded = (TextView) findViewById(R.id.textViewRecomded);
        textViewActualDay = (TextView) findViewById(R.id.textViewActualDay);
        textViewCarbsl = (TextView) findViewById(R.id.textViewCarbsl);
        textViewproteinl = (TextView) findViewById(R.id.textViewproteinl);
        textViewFatCall = (TextView) findViewById(R.id.textViewFatCall);
        textViewCarbsR = (TextView) findViewById(R.id.textViewCarbsR);
        textViewProteinR = (TextView) findViewById(R.id.textViewProteinR);
        textViewFatR = (TextView) findViewById(R.id.textViewFatR);
        imageArrow = (ImageView) findViewById(R.id.imageArrow);
        imageArrow.setImageResource(R.drawable.log_down_arrow);
        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.bottom);
        TextViewLogDate = (TextView) findViewById(R.id.TextViewLogDate);
        buttonLeft = (ImageView) findViewById(R.id.buttonLeft);
        buttonRight = (ImageView) findViewById(R.id.buttonRight);
        layoutLogHeader = (RelativeLayout) findViewById(R.id.layoutLogHeader);
        ImageviewSetting = (ImageView) findViewById(R.id.ImageviewSetting);
        // The settings icon and its parent container are hidden unless the Switch preference
        // equals MyMoves. While they are hidden, the click listener set on the icon below cannot
        // be reached.
        if (!pref.getString("Switch", "").equals("MyMoves")) {
            ImageviewSetting.setVisibility(View.GONE);
            ((View) ImageviewSetting.getParent()).setVisibility(View.GONE);
        }

        try {
            // Restores the last viewed day. A stored 0 means no day was saved, so dateTime keeps
            // the current time.
            if (pref.getLong("MyLogDate", 0L) != 0L) {
                dateTime.setTimeInMillis(pref.getLong("MyLogDate", 0L));
            }
            // The default date style mm/dd/yyyy shows the month name first (MMM dd, yyyy); any
            // other stored style shows the day first (dd MMM, yyyy). The same choice is repeated
            // in each navigation handler.
            SimpleDateFormat formateIntoStringDate = "mm/dd/yyyy"
                    .equalsIgnoreCase(prefUnit.getString("Date", "mm/dd/yyyy")) ? new SimpleDateFormat(
                    "MMM dd, yyyy")
                    : new SimpleDateFormat("dd MMM, yyyy");
            strDate = formateIntoStringDate.format(dateTime.getTime());
            timeMyLog = dateTime.getTimeInMillis();
            // Saving MyLogDate here lets the chosen day survive the activity being recreated.
            pref.edit().putLong("MyLogDate", timeMyLog).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextViewLogDate.setText("" + strDate);

        buttonLeft.setOnClickListener(buttonClickListener);
        buttonRight.setOnClickListener(buttonClickListener);
        ImageviewSetting.setOnClickListener(buttonClickListener);
        // First load, relying on timeMyLog set just above. If the try block failed, timeMyLog is
        // still 0 and the date label stays empty.
        getSliderData(strDate);
        // Only the header strip routes touches to the gesture detector. The scroll view's listener
        // returns false, so the scroll view's own touch handling still runs.
        layoutLogHeader.setOnTouchListener(listnerSwipe);
        scrollSwipe.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    OnSwipeTouchListener listnerSwipe = new OnSwipeTouchListener() {

    };

    /**
     * Passes every touch to the shared gestureDetector and returns its result, which tells the
     * view whether the event was consumed.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Catches touches that no child view consumed, so flings over empty parts of the screen
        // also change the day.
        if (gestureDetector.onTouchEvent(event))
            return true;
        return super.onTouchEvent(event);
    }

    /**
     * Only onFling acts; the other callbacks return false or do nothing. A fling counts when its
     * horizontal travel exceeds its vertical travel and 50 pixels, and its horizontal speed
     * exceeds 100 pixels per second.
     */
    private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 50;
        private static final int MIN_SWIPE_VELOCITY_THRESHOLD = 100;
        private boolean isScrolling;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            Log.d("log_tag", "velocityX : " + Math.abs(velocityX));
            if (!this.isScrolling) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    Log.d("log_tag", "diffY : " + Math.abs(diffY));
                    // Example: a drag of diffX -120 and diffY 30 at velocityX -800 passes all
                    // three tests and, being negative, calls onLeftSwipe, which moves to the next
                    // day. A diffX of 40 is below the threshold and is ignored.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD
                                && Math.abs(velocityX) > MIN_SWIPE_VELOCITY_THRESHOLD) {

                            if (diffX > 0) {
                                onRightSwipe();
                            } else {
                                onLeftSwipe();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns true even when no swipe matched, so the fling is always reported as handled.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    /**
     * onLeftSwipe is used for left gesture event implementation
     */
    private void onLeftSwipe() {
        try {
            // A left fling advances one day and a right fling steps back one. Calendar carries
            // over months and years, so moving past the last day of a month lands on the first day
            // of the next.
            dateTime.add(Calendar.DAY_OF_MONTH, +1);
            SimpleDateFormat formateIntoStringDate = "mm/dd/yyyy"
                    .equalsIgnoreCase(prefUnit.getString("Date", "mm/dd/yyyy")) ? new SimpleDateFormat(
                    "MMM dd, yyyy")
                    : new SimpleDateFormat("dd MMM, yyyy");
            strDate = formateIntoStringDate.format(dateTime.getTime());
            timeMyLog = dateTime.getTimeInMillis();
            pref.edit().putLong("MyLogDate", timeMyLog).commit();
            getSliderData(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextViewLogDate.setText("" + strDate);
    }

    /**
     * onRightSwipe is used for right gesture event implementation
     */
    private void onRightSwipe() {
        try {
            dateTime.add(Calendar.DAY_OF_MONTH, -1);
            SimpleDateFormat formateIntoStringDate = "mm/dd/yyyy"
                    .equalsIgnoreCase(prefUnit.getString("Date", "mm/dd/yyyy")) ? new SimpleDateFormat(
                    "MMM dd, yyyy")
                    : new SimpleDateFormat("dd MMM, yyyy");
            strDate = formateIntoStringDate.format(dateTime.getTime());
            timeMyLog = dateTime.getTimeInMillis();
            pref.edit().putLong("MyLogDate", timeMyLog).commit();
            getSliderData(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextViewLogDate.setText("" + strDate);
    }

    /**
     * onActivityResult is used for recieving callback method back from previous
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 206 is the request code used by every launch in addItem, so any successful add or edit
        // there reloads the same day.
        if (requestCode == 206 && resultCode == RESULT_OK) {
            try {
                getSliderData(strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The left arrow moves one day back and the right arrow one day forward, repeating the
            // same format, save and reload sequence as the swipe handlers.
            if (v == buttonLeft) {
                try {
                    dateTime.add(Calendar.DAY_OF_MONTH, -1);
                    SimpleDateFormat formateIntoStringDate = "mm/dd/yyyy"
                            .equalsIgnoreCase(prefUnit.getString("Date",
                                    "mm/dd/yyyy")) ? new SimpleDateFormat(
                            "MMM dd, yyyy")
                            : new SimpleDateFormat("dd MMM, yyyy");
                    strDate = formateIntoStringDate.format(dateTime.getTime());
                    timeMyLog = dateTime.getTimeInMillis();
                    pref.edit().putLong("MyLogDate", timeMyLog).commit();
                    getSliderData(strDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextViewLogDate.setText("" + strDate);
            } else if (v == buttonRight) {
                try {
                    dateTime.add(Calendar.DAY_OF_MONTH, +1);
                    SimpleDateFormat formateIntoStringDate = "mm/dd/yyyy"
                            .equalsIgnoreCase(prefUnit.getString("Date",
                                    "mm/dd/yyyy")) ? new SimpleDateFormat(
                            "MMM dd, yyyy")
                            : new SimpleDateFormat("dd MMM, yyyy");
                    strDate = formateIntoStringDate.format(dateTime.getTime());
                    timeMyLog = dateTime.getTimeInMillis();
                    pref.edit().putLong("MyLogDate", timeMyLog).commit();
                    getSliderData(strDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextViewLogDate.setText("" + strDate);
            } else if (v == ImageviewSetting) {
                // Settings opens with CLEAR_TOP and this activity finishes, so going back does not
                // return to this instance.
                Intent in = new Intent(context, SettingActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                IS_NEW_ACTIVITY = true;
                finish();
            }
        }
    };

    /**
     * getSliderData will fetch all the records from database and fill into
     * respective views on which user performed activity.
     */
    private void getSliderData(String Date) {
        // Clears the totals and both lists first, so repeated calls such as each onResume do not
        // add to the previous day's figures. The locals below then collect the new day's sums.
        totalCalary = 0;
        totalCalaryLossMain = 0;
        mLogListBeansArray.clear();
        mListExerciseBeansArray.clear();
        double fat = 0;
        double carbs = 0.0;
        double protein = 0;
        double weightKG = 0;
        double caloriesTotal = 0;
        double caloryLossExercise = 0;
        double calorieGoal = 0.0, ratioCarb = 0, ratioProtein = 0, ratioFat = 0;
        Databasehelper mydb = ((MyApplication) getApplication()).getDBHelperObject();
        String startDate = "";
        String endDate = "";
        try {
            Configuration config = getResources().getConfiguration();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", config.locale);
            // The day's records are selected between 00:00:00 and 23:59:59 of timeMyLog as text
            // timestamps. If formatting fails, both bounds stay empty.
            startDate = fmt.format(timeMyLog) + " 00:00:00";
            endDate = fmt.format(timeMyLog) + " 23:59:59";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Cursor c = mydb.getDatesData(startDate, endDate);
            // Each food row is copied into a LogListBean, and its calories and macronutrient
            // energy are added to the sums. A zero ServingSize is treated as 1 both in the bean
            // and in the sums, which avoids division by zero.
            if (c != null && c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {
                        LogListBean mLogListBean = new LogListBean();
                        mLogListBean.setCategoryID(c.getString(c.getColumnIndex("CategoryID")));
                        mLogListBean.setRecipeID(c.getString(c.getColumnIndex("RecipeID")));
                        mLogListBean.setFoodURL(c.getString(c.getColumnIndex("FoodURL")));
                        mLogListBean.setMealID(c.getString(c.getColumnIndex("MealID")));
                        mLogListBean.setMealDate(c.getString(c.getColumnIndex("MealDate")));
                        mLogListBean.setMealCode(c.getInt(c
                                .getColumnIndex("MealCode")));
                        mLogListBean.setFoodID(c.getString(c.getColumnIndex("FoodID")));
                        mLogListBean.setMeasureID(c.getString(c.getColumnIndex("MeasureID")));
                        mLogListBean.setNumberOfServings(c.getDouble(c.getColumnIndex("NumberOfServings")));
                        mLogListBean.setFoodKey(c.getString(c.getColumnIndex("FoodKey")));
                        mLogListBean.setCalories(c.getDouble(c.getColumnIndex("Calories")));
                        mLogListBean.setFat(c.getDouble(c.getColumnIndex("Fat")));
                        mLogListBean.setCarbohydrates(c.getDouble(c.getColumnIndex("Carbohydrates")));
                        mLogListBean.setProtein(c.getDouble(c.getColumnIndex("Protein")));
                        mLogListBean.setGramWeight(c.getDouble(c.getColumnIndex("GramWeight")));
                        mLogListBean.setServingSize((c.getDouble(c.getColumnIndex("ServingSize")) != 0 && c.getDouble(c.getColumnIndex("ServingSize")) != 0) ? c.getDouble(c.getColumnIndex("ServingSize")) : 1);
                        mLogListBean.setName(c.getString(c.getColumnIndex("Name")));
                        mLogListBeansArray.add(mLogListBean);

                        // Calories per entry are servings times Calories per 100 g scaled by
                        // GramWeight, divided by ServingSize. Example: Calories 200, GramWeight
                        // 50, ServingSize 1 and 2 servings give 2 * (200 * 0.5) / 1 = 200.
                        caloriesTotal += (c.getDouble(c
                                        .getColumnIndex("NumberOfServings")))
                                * (((c.getDouble(c.getColumnIndex("Calories")))
                                * (c.getDouble(c.getColumnIndex("GramWeight")) / 100)) / (c
                                .getDouble(c.getColumnIndex("ServingSize")) == 0 ? 1
                                : c.getDouble(c.getColumnIndex("ServingSize"))));
                        // Fat, carbs and protein are summed as energy by multiplying grams per 100
                        // g by 9, 4 and 4; they are divided back into grams after the exercise
                        // query. Example: Carbohydrates 20, GramWeight 150, ServingSize 1 and 2
                        // servings add 20 * 4 * 1.5 * 2 = 240, which later becomes 60 g.
                        fat += (c.getDouble(c.getColumnIndex("Fat")) * 9
                                * (c.getDouble(c.getColumnIndex("GramWeight")) / 100) / (c
                                .getDouble(c.getColumnIndex("ServingSize")) == 0 ? 1
                                : c.getDouble(c.getColumnIndex("ServingSize"))))
                                * (c.getDouble(c
                                .getColumnIndex("NumberOfServings")));

                        carbs += (c.getDouble(c.getColumnIndex("Carbohydrates")) * 4
                                * (c.getDouble(c.getColumnIndex("GramWeight")) / 100) / (c
                                .getDouble(c.getColumnIndex("ServingSize")) == 0 ? 1
                                : c.getDouble(c.getColumnIndex("ServingSize"))))
                                * (c.getDouble(c
                                .getColumnIndex("NumberOfServings")));

                        protein += (c.getDouble(c.getColumnIndex("NumberOfServings")))
                                * ((c.getDouble(c.getColumnIndex("Protein")) * 4
                                * (c.getDouble(c.getColumnIndex("GramWeight")) / 100)) / (c
                                .getDouble(c.getColumnIndex("ServingSize")) != 0 ? c.getDouble(c.getColumnIndex("ServingSize")) : 1));
                    } while (c.moveToNext());
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calender = Calendar.getInstance();

        // Weight is looked up for today's date from the system clock rather than for the displayed
        // day. When several rows come back the last one wins; when none do, weightKG stays 0, so
        // every calorie-per-hour exercise burns 0.
        final String dateTimeWeight = new SimpleDateFormat("yyyy-MM-dd").format(calender.getTime());

        try {
            Cursor cursor = mydb.getWeightData(dateTimeWeight);
            if (cursor != null && cursor.getCount() != 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    weightKG = cursor.getDouble(0);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each exercise row becomes a LogListExerciseBean and adds to caloryLossExercise
            // according to its ExerciseID.
            Cursor c = mydb.getExcerciseAtMyLog(startDate, endDate);
            if (c != null && c.getCount() != 0) {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    LogListExerciseBean exerciseBean = new LogListExerciseBean();
                    exerciseBean.setExercise_Log_ID(c.getString(c.getColumnIndex("Exercise_Log_ID")));
                    exerciseBean.setExerciseID(c.getString(c.getColumnIndex("ExerciseID")));
                    exerciseBean.setExercise_Time_Minutes(c.getString(c.getColumnIndex("Exercise_Time_Minutes")));
                    exerciseBean.setLog_Date(c.getString(c.getColumnIndex("Log_Date")));
                    exerciseBean.setActivityName(c.getString(c.getColumnIndex("ActivityName")));
                    exerciseBean.setCaloriesPerHour(c.getDouble(c.getColumnIndex("CaloriesPerHour")));
                    mListExerciseBeansArray.add(exerciseBean);
                    double exerciseTimeMinute = 0.0;
                    int id = c.getInt(c.getColumnIndex("ExerciseID"));
                    if (id == 259 || id == 269 || id == 268 || id == 276) {
                        // step and move counts add no calories
                    } else if (id == 267 || id == 275) {
                        // For IDs 267, 275, 257 and 271, the Exercise_Time_Minutes column is added
                        // directly as a calorie amount, and only when the ignore-tracker flag is
                        // false. Its default is true, so by default these rows add nothing.
                        if (!prefUnit.getBoolean("ignoreFitbit", true)) {
                            caloryLossExercise += c.getInt(c
                                    .getColumnIndex("Exercise_Time_Minutes"));
                        }

                    } else if (id == 257 || id == 271) {
                        if (!prefUnit.getBoolean("ignoreFitbit", true)) {
                            caloryLossExercise += c.getInt(c
                                    .getColumnIndex("Exercise_Time_Minutes"));
                        }

                    } else {
                        // Other exercises burn CaloriesPerHour / 60 * weightKG * minutes unless
                        // ignoreExercise (default false) is set. Example: CaloriesPerHour 6,
                        // weight 70 kg and 30 minutes give 6 / 60 * 70 * 30 = 210.
                        if (!prefUnit.getBoolean("ignoreExercise", false)) {

                            exerciseTimeMinute = c
                                    .getInt(c
                                            .getColumnIndex("Exercise_Time_Minutes"));
                            caloryLossExercise += ((c
                                    .getDouble(c.getColumnIndex("CaloriesPerHour")) / 60)
                                    * (weightKG) * exerciseTimeMinute);
                        }
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // for finding carbs,protein and fat
        carbs = carbs / 4;
        textViewCarbsR.setText(formatter.format(carbs) + "g");
        protein = protein / 4;
        textViewProteinR.setText(formatter.format(protein) + "g");
        fat = fat / 9;
        textViewFatR.setText(formatter.format(fat) + "g");

        try {
            // On any failure calorieGoal stays 0.0, so the recommended figure shows 0 and every
            // recommended gram amount becomes 0.0.
            Cursor curser = mydb.getGoalData();
            calorieGoal = curser.getDouble(0);
            curser.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "Goal on main screen  " + e);
        }

        // Remaining = goal + burned - eaten, since the exercise total is negated before being
        // subtracted. Example: goal 2000, burned 210 and eaten 1500 give 710, shown rounded. With
        // a failed goal query this becomes burned minus eaten.
        double calersRemaing = calorieGoal - (caloryLossExercise * -1)
                - (caloriesTotal);
        textViewActualDay.setText(""
                + Math.round(calersRemaing));

        try {
            // Columns 0, 1 and 2 hold the carb, protein and fat percentages of the goal. On
            // failure they stay 0 and every recommended gram figure shows 0.0.
            Cursor cursor = mydb.getRatioLog();
            ratioCarb = cursor.getDouble(0);
            ratioProtein = cursor.getDouble(1);
            ratioFat = cursor.getDouble(2);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "Ratio for recommanded " + e);
        }
        textViewRecomded.setText("" + Math.round(calorieGoal));

        double caloryForCarbs = 0.0;
        // Recommended grams = goal / kcal per gram * percent / 100. Example: a goal of 2000 with
        // 50 percent carbs gives 250 g, 20 percent protein gives 100 g, and 30 percent fat gives
        // 2000 / 9 * 0.3 = 66.7 g.
        caloryForCarbs = ((calorieGoal / 4) * ratioCarb) / 100;
        textViewCarbsl.setText(formatter.format(caloryForCarbs) + "g");
        double caloryForProtein = 0.0;
        caloryForProtein = (calorieGoal / 4) * (ratioProtein / 100);
        textViewproteinl.setText(formatter.format(caloryForProtein) + "g");
        double caloryForFat = 0.0;
        caloryForFat = ((calorieGoal / 9) * ratioFat) / 100;
        textViewFatCall.setText(formatter.format(caloryForFat) + "g");

        // The right-hand figures show grams left, computed as recommended minus eaten, for example
        // 250 - 60 = 190.0 g. They turn negative once the target is exceeded.
        textViewCarbsR.setText(formatter.format(caloryForCarbs - carbs) + "g");
        textViewProteinR.setText(formatter
                .format(caloryForProtein - protein) + "g");
        textViewFatR.setText(formatter.format(caloryForFat - fat) + "g");

        // The list is rebuilt from scratch. addItem inserts at index 0, so the last row added ends
        // on top: exercise rows go in first and the Breakfast header last, which puts Breakfast at
        // the top, exercise at the bottom, and each header above its own rows.
        middlelay.removeAllViews();

        // This loop builds the exercise rows and recomputes their counted calories into
        // totalCalaryLossMain for the Exercise header, following the same ID rules as the
        // caloryLossExercise sum above.
        if (mListExerciseBeansArray.size() > 0) {
            for (int i = 0; i < mListExerciseBeansArray.size(); i++) {
                double calories = 0.0;
                if ((mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("257"))
                        || (mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("267"))
                        || (mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("268"))
                        || (mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("269"))
                        || (mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("275"))
                        || (mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("276"))) {
                    if (prefUnit.getBoolean("ignoreFitbit", true)) {
                        calories = Double
                                .parseDouble(mListExerciseBeansArray
                                        .get(i).getExercise_Time_Minutes());
                    } else {
                        calories = Double
                                .parseDouble(mListExerciseBeansArray
                                        .get(i).getExercise_Time_Minutes());
                    }
                    // Labels depend on the ID: 269 and 276 show the stored value as Steps, 268
                    // shows it as Moves, and 257, 267 and 275 show it as burned Calories.
                    if ((mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("269"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("276"))) {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(), " "
                                        + formatter.format(calories) + " Steps",
                                null, mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);

                    } else if ((mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("268"))) {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(),
                                " " + formatter.format(calories) + " Moves",
                                null, mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);
                    } else {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(),
                                "- " + formatter.format(calories) + " Calories",
                                null, mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);
                        Log.d("Exercise other-", calories + "");
                    }
                    // step and move counts never count, tracker calories only when not ignored
                    if (((mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("267"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("257"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("268"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("269"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("276"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("275")))
                            && (prefUnit.getBoolean("ignoreFitbit", true)
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("268"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("269"))
                            || (mListExerciseBeansArray.get(i).getExerciseID()
                            .equalsIgnoreCase("276")))) {
                        // Example: with the ignore-tracker flag at its default true, a 257 row
                        // labelled 350 Calories still contributes 0 to the header total.
                        calories = 0.0;
                    }
                } else if ((mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("259"))) {
                    // ID 259 always shows as steps and never counts toward the total.
                    addItem(mListExerciseBeansArray.get(i)
                                    .getActivityName(), " "
                                    + formatter.format(Double
                                    .parseDouble(mListExerciseBeansArray
                                            .get(i)
                                            .getExercise_Time_Minutes()))
                                    + " Steps", null,
                            mListExerciseBeansArray.get(i), middlelay, 2, 2,
                            6);
                    calories = 0.0;
                } else if ((mListExerciseBeansArray.get(i).getExerciseID()
                        .equalsIgnoreCase("271"))) {
                    calories = Double
                            .parseDouble(mListExerciseBeansArray
                                    .get(i).getExercise_Time_Minutes());

                    // ID 271 is always listed with its calories, but it counts toward the total
                    // only when the ignore-tracker flag is false.
                    if (prefUnit.getBoolean("ignoreFitbit", true)) {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(),
                                "- " + formatter.format(calories) + " Calories",
                                null, mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);
                        calories = 0.0;
                    } else {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(),
                                "- " + formatter.format(calories) + " Calories",
                                null, mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);
                    }
                } else {

                    double totalCaloryLossExercise = 0.0;
                    double caloriesP;
                    double timeM = Double
                            .parseDouble(mListExerciseBeansArray
                                    .get(i)
                                    .getExercise_Time_Minutes());
                    caloriesP = mListExerciseBeansArray.get(i)
                            .getCaloriesPerHour();
                    // The row label always shows the computed burn, even when ignoreExercise is
                    // set. In that case the amount is zeroed afterwards, so it is left out of the
                    // header total.
                    totalCaloryLossExercise = ((caloriesP / 60) * (weightKG) * timeM);
                    if (!prefUnit
                            .getBoolean("ignoreExercise", false)) {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(),
                                "- "
                                        + formatter
                                        .format(totalCaloryLossExercise)
                                        + " Calories", null,
                                mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);

                    } else {
                        addItem(mListExerciseBeansArray.get(i)
                                        .getActivityName(),
                                "- "
                                        + formatter
                                        .format(totalCaloryLossExercise)
                                        + " Calories", null,
                                mListExerciseBeansArray.get(i),
                                middlelay, 2, 2, 6);
                        totalCaloryLossExercise = 0.0;
                    }
                    calories = totalCaloryLossExercise;

                }
                // The header total accumulates row by row, and totalCalaryLossFiftyPercent is
                // refreshed each time to half the running sum; for example, rows of 210 and 140
                // give 350 and 175.
                totalCalaryLossMain += calories;
                totalCalaryLossFiftyPercent = totalCalaryLossMain / 2;
                Log.d("Total Cal Main-->", totalCalaryLossMain
                        + " total Cal Loss-->" + calories);

            }
        }

        // Added after the exercise rows so that, with insertion at index 0, the Exercise header
        // sits above them. It passes status 1 and mealcode 6, which addItem uses to open the
        // exercise screen on tap.
        addItem(groupArry[6], "- " + formatter.format(totalCalaryLossMain)
                + " Calories", null, null, middlelay, 1, 2, 6);

        // Meal codes run from 5 down to 0, so Breakfast, added last, ends up first. Each pass
        // scans all foods, adds the matching ones as child rows, then adds the meal header with
        // the summed calories. A meal with no foods still gets a header showing 0.0 Calories.
        for (int j = 5; j >= 0; j--) {
            totalCalary = 0.0;
            headerDiasplyFlag = false;

            for (int a = 0; a < mLogListBeansArray.size(); a++) {

                if (j == mLogListBeansArray.get(a).getMealCode()) {
                    headerDiasplyFlag = true;

                    double calories = 0.0;

                    // Uses the bean's ServingSize, already replaced by 1 when zero, with the same
                    // formula summed into caloriesTotal, so the meal header sums agree with the
                    // eaten total.
                    calories = mLogListBeansArray.get(a).getNumberOfServings()* (((mLogListBeansArray
                                    .get(a).getCalories() * (mLogListBeansArray
                                    .get(a).getGramWeight() / 100)) / (mLogListBeansArray
                                    .get(a).getServingSize())));
                    totalCalary += calories;
                    addItem(mLogListBeansArray.get(a).getName(), formatter
                                    .format(calories) + " calories",
                            mLogListBeansArray.get(a), null, middlelay, 2,
                            1, j);
                }
            }
            addItem(groupArry[j], formatter.format(totalCalary) + " Calories   ",
                    null, null, middlelay, 1, 1, j);
        }
    }

    /**
     * Builds one list row and inserts it at the top of middlelay. status 1 inflates the group
     * header layout and any other value the child layout; itemType 2 marks exercise rows and any
     * other value food rows; mealcode is 0 to 5 for meals and 6 for exercise. A null name adds
     * nothing.
     */
    @SuppressLint({"DefaultLocale", "ClickableViewAccessibility"})
    private void addItem(final String name, String calories,
                         final LogListBean logListBean,
                         final LogListExerciseBean exerciseLogBean, ViewGroup middlelay,
                         final int status, int itemType, final int mealcode) {
        Log.d("TAG", "name -->" + name + " calories -->" + calories);
        if (name != null) {
            SpannableString spanTextTitle = new SpannableString(name);
            ViewGroup mLinearLayout;
            TextView nameView, calorieView;
            if (status == 1) {
                mLinearLayout = (ViewGroup) LayoutInflater.from(this).inflate(
                        R.layout.my_log_group_listitem, middlelay, false);
                nameView = (TextView) mLinearLayout.findViewById(R.id.textViewLogsubtitle);
                calorieView = (TextView) mLinearLayout.findViewById(R.id.textViewsubCalories);
            } else {
                mLinearLayout = (ViewGroup) LayoutInflater.from(this).inflate(
                        R.layout.my_log_child_listitem, middlelay, false);
                nameView = (TextView) mLinearLayout.findViewById(R.id.textViewlogName);
                calorieView = (TextView) mLinearLayout.findViewById(R.id.textViewlogCalories);
            }

            // The row's bean is stored as the tag of rawLay so the click listener below can read
            // that exact entry back. Header rows get no tag because both beans are null for them.
            LinearLayout rawLay = (LinearLayout) mLinearLayout.findViewById(R.id.rawLay);

            if (itemType == 2) {
                if (exerciseLogBean != null) {
                    rawLay.setTag(exerciseLogBean);
                }
            } else {
                if (logListBean != null) {
                    rawLay.setTag(logListBean);
                }
            }
            // hyperlink for foods in a fixed food id range
            if (logListBean != null && Integer.parseInt(logListBean.getFoodID()) >= 3347199 && Integer.parseInt(logListBean.getFoodID()) <= 3347202) {
                final String uniqueUrl = pref.getString(UNIQUEURL, "");
                spanTextTitle.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url;
                        if (!uniqueUrl.isEmpty()) {
                            url = "https://diets.example/jlp/" + logListBean.getFoodID() + "/" + uniqueUrl;
                        } else {
                            url = "https://diets.example/jlp/" + logListBean.getFoodID() + "/";
                        }
                        Intent mLinkIntent = new Intent(Intent.ACTION_VIEW);
                        mLinkIntent.setData(Uri.parse(url));
                        startActivity(mLinkIntent);
                        IS_NEW_ACTIVITY = true;
                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setMovementMethod(LinkMovementMethod.getInstance());
                nameView.setHighlightColor(Color.RED);
            }

            // Header rows open the add screen: mealcode 6 opens ExerciseActivity, and 0 to 5 open
            // SubToLogActivity titled with the meal name. Child rows open the edit screen for the
            // bean in their tag. Every launch uses request code 206, so onActivityResult reloads
            // the day.
            rawLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (status == 1) {
                        if (mealcode == 6) {
                            Intent in = new Intent(context,
                                    ExerciseActivity.class);
                            in.putExtra("MyDateMilies", timeMyLog);
                            startActivityForResult(in, 206);
                            IS_NEW_ACTIVITY = true;
                        } else {
                            String title = "";
                            if (mealcode == 0) {
                                title = "Breakfast";
                            } else if (mealcode == 1) {
                                title = "Snack 1";
                            } else if (mealcode == 2) {
                                title = "Lunch";
                            } else if (mealcode == 3) {
                                title = "Snack 2";
                            } else if (mealcode == 4) {
                                title = "Dinner";
                            } else if (mealcode == 5) {
                                title = "Snack 3";
                            }

                            Intent in = new Intent(context,
                                    SubToLogActivity.class);
                            // The meal code travels as a string, together with PlanMealID 0 and
                            // the day in milliseconds.
                            in.putExtra("MealCode", mealcode + "");
                            in.putExtra("Title", title);
                            in.putExtra("MyDateMilies", timeMyLog);
                            in.putExtra("PlanMealID", "0");
                            in.putExtra("SEPARATE", SplashActivity.CALL_LOG_SECTION);
                            startActivityForResult(in, 206);
                        }
                    } else {
                        try {
                            // A tag of the wrong type would throw ClassCastException here; it is
                            // caught and logged, and the tap then does nothing.
                            if (itemType == 2) {
                                LogListExerciseBean logListExerciseBean = (LogListExerciseBean) view.getTag();
                                Intent in = new Intent(context,
                                        ExerciseDetailsActivity.class);
                                in.putExtra("MyExerciseLog", logListExerciseBean);
                                in.putExtra("FROM",
                                        SplashActivity.MY_LOG_EDIT_EXERCISE);
                                in.putExtra("MyDateMilies", timeMyLog);
                                startActivityForResult(in, 206);
                                IS_NEW_ACTIVITY = true;
                            } else {
                                LogListBean selectedLogBean = (LogListBean) view.getTag();
                                Intent mIntent = new Intent(context,
                                        PlanDetailsActivityAmit.class);
                                mIntent.putExtra("MyDateMilies", timeMyLog);
                                mIntent.putExtra("MyLogBean", selectedLogBean);
                                mIntent.putExtra("FROM",
                                        SplashActivity.MY_LOG_EDIT_FOOD);
                                // FDID is saved to preferences before the details screen opens.
                                pref.edit().putString("FDID", logListBean.getFoodID()).commit();
                                startActivityForResult(mIntent, 206);
                                IS_NEW_ACTIVITY = true;
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Casting exp  " + e);
                        }
                    }
                }
            });

            // Only headers get this listener, and for the Exercise header itemType is 2, so its
            // tap is ignored. For a meal header, tapping the calorie text offers to save that
            // meal's foods as a favorite, or shows a toast when the meal has no foods.
            if (status == 1) {

                calorieView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (itemType != 2) {
                                if (checkAnyFoodAdded(mealcode)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("Save Favorite Meal");
                                    builder.setMessage("Sort Name or Description");

                                    final EditText input = new EditText(context);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    input.setLayoutParams(layoutParams);
                                    input.setHint("Enter Favorite Meal name");
                                    builder.setView(input);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // A blank or whitespace-only name sets an error on
                                                    // the field instead of saving. The button press
                                                    // still dismisses the dialog, as the default
                                                    // AlertDialog buttons do.
                                                    if (input.getText().toString().trim().length() > 0) {
                                                        callInsertFavoritesMeal(
                                                                input.getText()
                                                                        .toString()
                                                                        .trim(),
                                                                mealcode);
                                                    } else {
                                                        input.setError("FavoriteMeal Reqired");
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Cancel",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.cancel();
                                                        }
                                                    });

                                    AlertDialog favoriteMealDialog = builder
                                            .create();
                                    favoriteMealDialog.show();
                                } else {
                                    Toast.makeText(MyLogActivity.this, "No Foods in this meal", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Casting exp  " + e);
                        }
                    }
                });
            }

            // The Exercise header's calorie text has its compound drawables removed.
            if (name.equalsIgnoreCase("Exercise")) {
                calorieView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                Log.d("Set Calories-", calories);
            }
            // Food rows choose a link. Category 66 entries become a PDF report link built from the
            // stored user name and the RecipeID, and other foods use FoodURL. A missing name, a
            // RecipeID that is empty, 0 or the text null, or a FoodURL that is null, the text null
            // or www, leaves plain text.
            if (logListBean != null) {
                //If food having link and it should be opened in Web
                String strClickedUrl = "";
                String CategoryFlg = logListBean.getCategoryID();
                String strNameUser = context.getSharedPreferences("prefname", Context.MODE_PRIVATE).getString("name", "");
                if (CategoryFlg.equals("66")) {
                    strClickedUrl = logListBean.getRecipeID();
                    if (strNameUser.equals(null) || strNameUser.isEmpty() || strClickedUrl.equals("null") || strClickedUrl.isEmpty() || strClickedUrl.equals("0")) {
                        strClickedUrl = "";
                        CategoryFlg = "false";
                    } else {
                        strClickedUrl = strNameUser + "/PDFviewer.aspx?ReportName=CustomRecipe&ID=" + strClickedUrl;
                        CategoryFlg = "true";
                    }
                } else {
                    strClickedUrl = logListBean.getFoodURL();
                    if (strClickedUrl == null || strClickedUrl.equals("null") || strClickedUrl.equals("www")) {
                        CategoryFlg = "false";
                        strClickedUrl = "";
                    } else {
                        CategoryFlg = "true";
                    }
                }
                if (CategoryFlg.equals("false")) {
                    nameView.setText(name);
                } else if (CategoryFlg.equals("true")) {
                    // The whole name becomes an underlined clickable span. Links containing
                    // PDFviewer open as application/pdf and others as a plain view intent.
                    // LinkMovementMethod is needed for the span to receive taps.
                    SpannableString ss = new SpannableString(name);
                    final String finalStrClickedUrl = strClickedUrl;
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (!finalStrClickedUrl.contains("PDFviewer")) {
                                Intent mLinkIntent = new Intent(Intent.ACTION_VIEW);
                                mLinkIntent.setData(Uri.parse(finalStrClickedUrl));
                                context.startActivity(mLinkIntent);
                            } else {
                                Intent mLinkIntent = new Intent(Intent.ACTION_VIEW);
                                mLinkIntent.setDataAndType(Uri.parse(finalStrClickedUrl), "application/pdf");
                                context.startActivity(mLinkIntent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                        }
                    }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameView.setText(ss);
                    nameView.setMovementMethod(LinkMovementMethod.getInstance());
                    nameView.setHighlightColor(Color.TRANSPARENT);
                }
            } else {
                // Header and exercise rows reach this branch and show their name without link
                // handling.
                nameView.setText(spanTextTitle);
            }
            calorieView.setText(calories);
            // Index 0 puts each new row above those added before it, which is why getSliderData
            // adds its rows in reverse order.
            middlelay.addView(mLinearLayout, 0);
        }
    }

    /**
     * Returns true when at least one food of the last loaded day has the given meal code. An empty
     * list or an unmatched code gives false, which the header tap turns into a toast.
     */
    private boolean checkAnyFoodAdded(int selectedItemMealCode) {
        for (int k = 0; k < mLogListBeansArray.size(); k++) {
            if (selectedItemMealCode == mLogListBeansArray.get(k).getMealCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * onBackPressed runs the default back handling and then calls appClose.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        appClose();
    }

    /**
     * Saves a favorite meal header, then copies every loaded food with the chosen meal code into
     * it under the same id and timestamp.
     */
    private void callInsertFavoritesMeal(String m_Text, int selectedItemMealCode) {
        int favoritemealId = 0;
        Databasehelper mydb = ((MyApplication) getApplication()).getDBHelperObject();
        // New favorite meal id is derived from the last stored one
        try {
            // The loop keeps the id of the last row returned; with no rows it stays 0.
            Cursor c = mydb.getFavMealQueary();
            if (c != null && c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {
                        favoritemealId = (Integer.parseInt(c.getString(c.getColumnIndex("Favorite_MealID"))));
                    } while (c.moveToNext());
                }
            }
            c.close();
            // After the subtraction, the loop counts any non-negative value down to -1. So no
            // rows, or a last id of 0 or more, yield -1, while a negative last id m yields m - 1.
            // For example, 5 becomes 4 and then -1, and -3 becomes -4.
            favoritemealId = favoritemealId - 1;
            if (favoritemealId >= 0) {
                int a = 0;
                int id = favoritemealId;
                while (a <= favoritemealId && id >= 0) {
                    id--;
                    a++;
                }
                favoritemealId = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String curTime = "";
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The yyyy-MM-dd HH:mm:ss timestamp is shared by the header and its items; it stays
            // empty if formatting fails.
            curTime = dateFormat.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mydb.insertIntoFavMeal(favoritemealId, m_Text, curTime);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "insert food log   " + e);
        }

        // The items are copied even if the header insert threw, because that failure is only
        // logged.
        for (int k = 0; k < mLogListBeansArray.size(); k++) {
            if (selectedItemMealCode == mLogListBeansArray.get(k).getMealCode()) {
                mydb.insertFavoriteMealItem(mLogListBeansArray.get(k),
                        favoritemealId, curTime);
            }
        }
    }

}
