package com.seldabex.go;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.DownSyncWeightBean;
import com.seldabex.go.log.bean.LogListBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/* The Today tab (MainActivityNews): the day's figures, the auto-sync it runs when it opens, its help and settings buttons. */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {

    /**
     * The application, for its preference files and database path.
     */
    private Context app;
    /**
     * The app's own helper, so rows written here land where the screen reads them.
     */
    private Databasehelper db;

    @Before
    public void setUp() {
        // Installed before anything starts a task, so settle counts every AsyncTask the screen
        // launches.
        TestSupport.countTasks();
        TestSupport.resetServer();
        TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        db = ((MyApplication) app).getDBHelperObject();
    }

    @Test
    public void todayShowsTheDaysFiguresInTheChosenUnits() {
        String today = day(0);
        // The items below use the same -1 meal id; everything is dated today, so it counts toward
        // today's totals.
        db.insertIntoFoodLog(-1, today + " 08:00:00");
        db.insertIntoFoodLogItems(-1, "1002", "0", "6", 1, today + " 08:00:00"); // banana, medium: 105 kcal
        db.insertIntoFoodLogItems(-1, "1008", "2", "9", 1, today + " 08:00:00"); // chicken, serving: 140 kcal
        db.replaceExerciseLog(-1, "", "101", 30, today + " 09:00:00", today + " 00:00:00"); // walking 30 min
        // Two weights 14 days apart: the older 180 and today's 176 give the 4.0 lbs lost. The
        // returned object is closed at once because nothing is read from it.
        db.replaceWeightLog("180", day(-14), 0).close();
        db.replaceWeightLog("176", today, 0).close();
        DownSyncWeightBean fat = new DownSyncWeightBean();
        fat.setLogDate(today);
        fat.setValue("30.5");
        db.downSyncBodyFat(fat);

        MainActivityNews screen = openToday();
        // goal = BMR 1800; walking 1.6 kcal/h per lb * 176 lb * 0.5 h = 141
        assertEquals("1800", text(screen, R.id.textViewGoal));
        // Worked figures: food 105 + 140 = 245, net 245 - 141 = 104, remaining 1800 - 104 = 1696,
        // which the ring below also shows against its maximum of 1800.
        assertEquals("+245", text(screen, R.id.textViewFood));
        assertEquals("-141", text(screen, R.id.textViewExercise));
        assertEquals("104", text(screen, R.id.textViewNet));
        assertEquals("1696", text(screen, R.id.textViewRemainingCal));
        assertEquals("3.4g", text(screen, R.id.textViewFat));
        assertEquals("27.6g", text(screen, R.id.textViewProtein));
        assertEquals("26.9g", text(screen, R.id.textViewCarbs));
        assertEquals("170.0 lbs", text(screen, R.id.textViewGoalWeight));
        assertEquals("176.0 lbs", text(screen, R.id.txtWeightNow));
        assertEquals("Lost: 4.0 lbs", text(screen, R.id.txtLostWeight));
        assertEquals("Current BMI:25.3", text(screen, R.id.textViewCurrentBMI));
        assertEquals("% Body Fat: 30.5% ", text(screen, R.id.textViewBodyFat));
        CircleProgressView remaining = screen.findViewById(R.id.dp_remain);
        assertEquals(1800f, remaining.getMaxValue(), 0);
        assertEquals(1696f, remaining.getCurrentValue(), 0);
        assertEquals(12.34f, ((CircleProgressView) screen.findViewById(R.id.fatprogress1)).getCurrentValue(), 0.01);
        ProgressBar weightBar = screen.findViewById(R.id.pb_view);
        // 400 of 1000 matches the 4 lbs lost out of the 10 between the starting 180 and the 170.0
        // goal.
        assertEquals(1000, weightBar.getMax());
        assertEquals(400, weightBar.getProgress());

        // in kilograms BMI and body fat (pound and inch formulas) are hidden
        app.getSharedPreferences("unit", Context.MODE_PRIVATE).edit().putString("Weight", "kgs").commit();
        // A new open reads the unit again; the goal keeps the number 170.0 and only its label
        // changes, so no conversion is applied to it.
        screen = openToday();
        assertEquals("170.0 kgs", text(screen, R.id.textViewGoalWeight));
        assertFalse(screen.findViewById(R.id.textViewCurrentBMI).isShown());
        assertFalse(screen.findViewById(R.id.textViewBodyFat).isShown());
    }

    @Test
    public void withAutoSyncItSendsWhatIsPendingThenFetchesTheServersData() throws Exception {
        // the last sync was yesterday (as a login leaves it); since then, offline: a meal, a custom food, a favourite meal
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("LastSyncDatelong", yesterday)
                .putLong("LastSyncDatelongUpsync", yesterday).commit();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Rows with -1 ids exist only locally; after the up-sync, the assertions below look them
        // up by the ids the server gave them.
        db.insertIntoFoodLog(-1, now);
        db.insertIntoFoodLogItems(-1, "1001", "1", "6", 2, now);
        DownSyncUserFoodsBean food = new DownSyncUserFoodsBean();
        food.setFoodKey("-1");
        food.setFoodID("-1");
        food.setName("Nut Mix");
        food.setCategoryID("5");
        food.setCalories("600");
        food.setServingSize("1");
        food.setUserID("501");
        food.setCompanyID("0");
        db.AddFood(food);
        db.AddFoodMeasure("-1", "4", "100");
        db.insertIntoFavMeal(-1, "Lunch Box", now);
        LogListBean item = new LogListBean();
        item.setFoodKey("1005");
        item.setFoodID("1005");
        item.setMeasureID("7");
        item.setNumberOfServings(2);
        db.insertFavoriteMealItem(item, -1, now);
        // The sync is expected to change this value from AS to SA, which is asserted after the
        // screen settles.
        app.getSharedPreferences("prefFile", Context.MODE_PRIVATE).edit().putString("Auto-Sync", "AS").commit();

        openToday();
        // Every dialog shown during the sync must be closed again; each is cast to ProgressDialog
        // to read its message, so any other kind of dialog would fail with a ClassCastException
        // instead.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("still open: " + shadowOf((ProgressDialog) dialog).getMessage(), dialog.isShowing());
        }
        assertEquals("SA", app.getSharedPreferences("prefFile", Context.MODE_PRIVATE).getString("Auto-Sync", ""));
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelong", 0) > yesterday);

        // up: the server holds the meal, the custom food and the favourite meal, and the local rows carry its ids
        JSONObject server = TestSupport.serverState();
        // row compares string forms, so the formatted now must equal the MealDate the server
        // stored, character for character.
        JSONObject meal = row(server.getJSONArray("Meals"), "MealDate", now);
        assertEquals(1001, meal.getJSONArray("Items").getJSONObject(0).getInt("FoodID"));
        JSONObject nutMix = row(server.getJSONArray("Foods"), "Name", "Nut Mix");
        JSONObject lunchBox = row(server.getJSONArray("FavoriteMeals"), "MealName", "Lunch Box");
        assertEquals(1005, lunchBox.getJSONArray("Items").getJSONObject(0).getInt("FoodID"));
        // Exactly one local row carries each id the server assigned.
        assertEquals(1, count("SELECT * FROM Food_Log WHERE MealID = " + meal.getInt("MealID")));
        assertEquals(1, count("SELECT * FROM Food WHERE FoodKey = " + nutMix.getInt("FoodKey")));
        assertEquals(1, count("SELECT * FROM Favorite_Meal WHERE Favorite_MealID = " + lunchBox.getInt("MealID")));
        // down: the profile, the server's meal of today, its favourites and exercise logs
        assertEquals(1, count("SELECT * FROM user WHERE BMR = 1500 AND weight_goal = 150"));
        assertEquals(1, count("SELECT * FROM Food_Log WHERE MealID = 7002"));
        assertEquals(1, count("SELECT * FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950 AND FoodID = 1005"));
        assertEquals(2, count("SELECT * FROM Exercise_Log WHERE ExerciseID IN (101, 106)"));

        // the next time the tab opens it shows the synced goal
        assertEquals("1500", text(openToday(), R.id.textViewGoal));
    }

    @Test
    public void theUnreadBadgeShowsTheCoachsNewMessages() {
        MainActivityNews screen = openToday();
        View mail = screen.findViewById(R.id.buttonMail);
        // The badge is taken as the second child of the mail button's parent, so this depends on
        // that layout order.
        TextView badge = (TextView) ((ViewGroup) mail.getParent()).getChildAt(1);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        // The count is read from the database; this test inserts no messages.
        assertEquals("1", db.getMessageCounter());
    }

    @Test
    public void helpMailGoesToTheCoachAndMyMovesUsersGetTheSettingsShortcut() {
        MainActivityNews screen = openToday();
        // Without the Switch preference, the settings shortcut is hidden and the help button is
        // shown.
        assertFalse(screen.findViewById(R.id.buttonSet).isShown());
        screen.findViewById(R.id.buttonShare1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The address is the one signIn stored for jane.
        assertArrayEquals(new String[] {"jane@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("SeldaBex Go App Help and Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With Switch set to MyMoves, a new open hides the help button and shows the settings
        // shortcut.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Switch", "MyMoves").commit();
        screen = openToday();
        assertFalse(screen.findViewById(R.id.buttonShare1).isShown());
        screen.findViewById(R.id.buttonSet).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Opening settings also finishes the Today screen.
        assertTrue(screen.isFinishing());
    }

    private MainActivityNews openToday() {
        // as the Today tab opens it
        MainActivityNews screen = TestSupport.start(MainActivityNews.class,
                new Intent(app, MainActivityNews.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // settle waits until the task counter reaches zero and the main looper is idle, within the
        // time limit of waitFor.
        TestSupport.settle();
        return screen;
    }

    private int count(String query) {
        // A separate read-only connection, closed afterwards, so the count shows what is in the
        // file at that moment.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("DMGO_v3.9.2.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = file.rawQuery(query, null)) {
            // Only the number of rows is used, so the selected columns don't matter.
            return c.getCount();
        } finally {
            file.close();
        }
    }

    private static JSONObject row(JSONArray rows, String key, Object value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            // String.valueOf lets numbers and strings match alike; optString gives "" for a row
            // without the key, so such a row matches only an empty value.
            if (String.valueOf(value).equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        // The message lists the whole array, showing what the server did hold.
        throw new AssertionError("no " + key + " " + value + " in " + rows);
    }

    private static String text(MainActivityNews screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year, so day(-14) early in a month lands in the previous
        // month.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
