/*
 * Tests the Settings screen's up-sync, down-sync and food update against the server state
 * TestSupport exposes, the unit options and the guide link, and the syncs that run in the
 * background. setUp signs in and backdates both sync times three days, so the down-sync asks for a
 * known window. Rows logged on the phone with local, non-positive ids are made by logOnThePhone;
 * the up-sync tests check that the server's ids replace them on the phone and that the same values
 * reach the server. Small helpers read one value or a count from SQLite, or find a row in a server
 * JSON array. Some tests feed "Error" to response callbacks, and two call DownSyncExtras directly,
 * the last from two threads, to check its failure handling and locking.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.resetServer;
import static com.seldabex.go.TestSupport.serverState;
import static com.seldabex.go.TestSupport.signIn;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.log.bean.LogListBean;
import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/* The Settings screen's syncs with the programme's server, its options and its guide link; the background sync. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's database helper, taken from MyApplication in setUp and used by every query helper.
     */
    private Databasehelper db;

    @Before
    public void setUp() {
        TestSupport.countTasks();
        resetServer();
        signIn();
        // the login three days ago left its sync times
        long login = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        // 3 * 24 * 3600 is 259200 in int; the 1000L makes the product long, 259,200,000 ms, which
        // would overflow in int.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("LastSyncDatelong", login).putLong("LastSyncDatelongUpsync", login).commit();
        db = ((MyApplication) app).getDBHelperObject();
    }

    @Test
    public void upSyncSendsEverythingLoggedOnThePhoneAndTakesTheServersIds() throws Exception {
        logOnThePhone();
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        // Runs the up-sync from the Settings row; waitForDialog returns the message of the dialog
        // that ends it.
        settings.findViewById(R.id.layoutUpSync).performClick();
        assertEquals("Up sync successfully", waitForDialog());
        // No toast at all means no error was shown during the up-sync.
        assertNull(ShadowToast.getLatestToast());

        // the phone now holds the server's ids: meal 10000, custom food 10001, favourite meal 10002
        assertEquals("10000", one("SELECT MealID FROM Food_Log"));
        assertEquals("10001", one("SELECT FoodKey FROM Food WHERE Name = 'Oat Pancake'"));
        // The custom food's measure row must follow the food to its new key, not keep the local
        // one.
        assertEquals("10001", one("SELECT FoodID FROM FoodMeasure WHERE MeasureID = 9 AND GramWeight = 100"));
        assertEquals("10002", one("SELECT Favorite_MealID FROM Favorite_Meal"));
        assertEquals("10002", one("SELECT Favorite_Meal_ID FROM Favorite_Meal_Items"));

        JSONObject server = serverState();
        JSONObject meal = row(server.getJSONArray("Meals"), "MealID", "10000");
        // The meal keeps its local date with the 12:30 time it was logged at.
        assertEquals(day(0) + " 12:30:00", meal.getString("MealDate"));
        JSONArray items = meal.getJSONArray("Items");
        assertEquals(2, items.length());
        // The plan food 1003 keeps 1.5 servings; the custom food's 2 servings appear under the
        // server's key 10001.
        assertEquals(1.5, row(items, "FoodID", "1003").getDouble("NumberOfServings"), 0.001);
        assertEquals(2, row(items, "FoodID", "10001").getDouble("NumberOfServings"), 0.001);
        JSONObject food = row(server.getJSONArray("Foods"), "FoodKey", "10001");
        assertEquals("Oat Pancake", food.getString("Name"));
        assertEquals(501, food.getInt("UserID"));
        assertEquals(230, food.getInt("Calories"));
        assertEquals(40, row(server.getJSONArray("ExerciseLogs"), "ExerciseDate", day(0) + " 00:00:00").getInt("Duration"));
        assertEquals(168.5, row(server.getJSONArray("Weights"), "LogDate", day(0)).getDouble("Value"), 0.001);
        assertEquals(6, row(server.getJSONArray("FavoriteFoods"), "FoodID", "1002").getInt("MeasureID"));
        JSONObject favMeal = row(server.getJSONArray("FavoriteMeals"), "MealID", "10002");
        assertEquals("Snack Plate", favMeal.getString("MealName"));
        assertEquals(4, row(favMeal.getJSONArray("Items"), "FoodID", "1011").getInt("MeasureID"));
        // The up-sync time must be within the last minute.
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelongUpsync", 0) > System.currentTimeMillis() - 60000);
        // the next down-sync still asks for the changes since the login's down-sync three days ago
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelong", 0) < System.currentTimeMillis() - 24 * 3600 * 1000L);
        TestSupport.assertNoPlainHttp();
    }

    @Test
    public void downSyncBringsTheServersChangesSinceTheLastSyncAndTheMyMovesPlans() throws Exception {
        // With "Switch" set to "MyMoves", the test expects the down-sync to fetch MyMoves plans as
        // well.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Switch", "MyMoves").commit();
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layoutDownSync).performClick();
        assertEquals("Down sync successfully.", waitForDialog());
        DataBaseHelper_myMoves myMoves = new DataBaseHelper_myMoves(app);
        // The MyMoves rows are awaited after the dialog appears, since the test expects them to
        // arrive later than the success message.
        waitFor(() -> count(myMoves.SearchServerUserPlanMoveSetList_Table(21)) == 2
                && count(db.SearchListOfTitle_Table(306, 3, 3)) == 1);

        // the profile, and the weights changed since the last sync less 8 days (not the one of 14 days ago)
        assertEquals("150", one("SELECT weight_goal FROM user"));
        assertEquals("2024-01-01", one("SELECT GoalStartDate FROM user"));
        assertEquals("1", one("SELECT goalrate FROM user"));
        assertEquals("162", one("SELECT weight FROM weightlog WHERE logtime = '" + day(-7) + "'"));
        assertEquals("160", one("SELECT weight FROM weightlog WHERE logtime = '" + day(-1) + "'"));
        // Last sync three days ago less 8 days reaches back 11 days, so the weights of 7 and 1
        // days ago arrive and the one of 14 days ago does not.
        assertEquals("0", one("SELECT count(*) FROM weightlog WHERE logtime = '" + day(-14) + "'"));
        assertEquals("2", one("SELECT count(*) FROM Food_Log_Items WHERE MealID = 7002"));
        assertEquals("45", one("SELECT Exercise_Time_Minutes FROM Exercise_Log WHERE ExerciseID = 106"));
        assertEquals("2", one("SELECT count(*) FROM Favorite_Food WHERE FoodID IN (1001, 1011)"));
        assertEquals("Quick Breakfast", one("SELECT Favorite_Meal_Name FROM Favorite_Meal WHERE Favorite_MealID = 950"));
        assertEquals("2", one("SELECT count(*) FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950"));
        // the MyMoves sync: the plan's sets, and the company's new move in the library
        assertEquals("Mountain Climber", one("SELECT MoveName FROM AllMovesMasterTable WHERE MoveID = 306"));
        TestSupport.assertNoPlainHttp();
    }

    @Test
    public void checkFoodUpdatesStoresTheNewAndChangedFoodsPageByPage() throws Exception {
        // the salmon as an earlier update stored it
        DownSyncUserFoodsBean old = food("101", "Salmon", "5", "180");
        old.setMeasureID("9");
        old.setGramWeight("85");
        old.setMeasureDescription("serving");
        db.AddOrUpdateFood(old);
        old.setName("Grandma's Salmon");
        // Calling AddOrUpdateFood again with the same key renames the stored food, leaving one row
        // to be updated.
        db.AddOrUpdateFood(old);
        assertEquals("Grandma's Salmon", one("SELECT Name FROM Food WHERE FoodKey = 101"));
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layoutCheckFoodUpdate).performClick();
        assertEquals("Foods update successfully.", waitForDialog());
        // After the update the running flag must be cleared and the page counter left at 1.
        assertFalse(Constant.isSyncRunning);
        assertEquals(1, Constant.PAGE_COUNT);

        // A count of 1 shows the salmon was replaced, not inserted a second time beside the old
        // row.
        assertEquals("1|Salmon, baked|206", one("SELECT count(*) || '|' || Name || '|' || Calories FROM Food WHERE FoodKey = 101"));
        assertEquals("Quinoa, cooked", one("SELECT Name FROM Food WHERE FoodKey = 102"));
        assertEquals("Blueberries", one("SELECT Name FROM Food WHERE FoodKey = 103"));
        assertEquals("7", one("SELECT CompanyID FROM Food WHERE FoodKey = 104"));
        assertEquals("113", one("SELECT GramWeight FROM FoodMeasure WHERE FoodID = 101 AND MeasureID = 4"));
        assertEquals("250", one("SELECT GramWeight FROM FoodMeasure WHERE FoodID = 102 AND MeasureID = 40"));
        // Measures unknown on the phone arrive with the foods, here a new description for
        // MeasureID 40.
        assertEquals("bowl", one("SELECT Description FROM Measure WHERE MeasureID = 40"));
    }

    @Test
    public void theNutritionGuideOpensItsPdfInTheBrowser() {
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        // The guide row must start an ACTION_VIEW intent for the PDF's address.
        settings.findViewById(R.id.llGuide).performClick();
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://203.0.113.10/~site/wp-content/uploads/2017/12/90-Day-Nutrition-Guide-DEC13.pdf"), browser.getData());
    }

    @Test
    public void optionsChangeTheUnitsThatTodayMyLogAndGoalShow() {
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layoutOption).performClick();
        UnitSelectionActivity units = start(UnitSelectionActivity.class, shadowOf(settings).getNextStartedActivity());
        units.findViewById(R.id.rbUnitKgs).performClick();
        units.findViewById(R.id.rbUnitDmy).performClick();
        units.findViewById(R.id.btnUnitSave).performClick();
        // Saving finishes the unit screen.
        assertTrue(units.isFinishing());

        MainActivityNews today = start(MainActivityNews.class, new Intent(app, MainActivityNews.class));
        TestSupport.settle();
        // Today shows the goal weight with the kgs label after the change.
        assertEquals("170.0 kgs", text(today, R.id.textViewGoalWeight));
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        // My Log shows today's date in the day-first form.
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(Calendar.getInstance().getTime()), text(log, R.id.TextViewLogDate));
        MyGoalActivity goal = start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        goal.findViewById(R.id.layoutRecordWeight).performClick();
        // MyGoal starts the weight screen for a result, so the intent comes from the for-result
        // queue.
        RecordWeightActivity record = start(RecordWeightActivity.class, shadowOf(goal).getNextStartedActivityForResult().intent);
        assertEquals("Weight (kgs)", text(record, R.id.textRecordWeightUnit));
    }

    @Test
    public void homeOnATabScreenUpSyncsThenDownSyncs() throws Exception {
        ContainerActivity.IS_NEW_ACTIVITY = false; // as the pause of the screen before leaves it
        // setup() takes the activity through create, start and resume before a weight is logged.
        ActivityController<MyGoalActivity> goal = Robolectric.buildActivity(MyGoalActivity.class, new Intent(app, MyGoalActivity.class)).setup();
        db.replaceWeightLog("168.5", day(0), 0).close();
        // Pausing the screen stands for pressing Home; the test expects an up-sync then a
        // down-sync to follow.
        goal.pause();
        // up: the weight reaches the server; down: the server's meals, weights, favourite meals and profile reach the phone
        waitFor(() -> count("SELECT * FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950") == 2
                && count("SELECT * FROM Food_Log_Items WHERE MealID = 7002") == 2 && count("SELECT * FROM user WHERE weight_goal = 150") == 1);
        assertEquals(168.5, row(serverState().getJSONArray("Weights"), "LogDate", day(0)).getDouble("Value"), 0.001);
        assertEquals("160", one("SELECT weight FROM weightlog WHERE logtime = '" + day(-1) + "'"));
        assertEquals("2024-01-01", one("SELECT GoalStartDate FROM user"));
        assertEquals("45", one("SELECT Exercise_Time_Minutes FROM Exercise_Log WHERE ExerciseID = 106"));
        TestSupport.assertNoPlainHttp();
    }

    @Test
    public void backOnATabScreenSyncsAndReturningToTodayDownSyncs() throws Exception {
        MyGoalActivity goal = start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        // Back finishes the screen and sets ForDownSync, and the sync still runs.
        goal.onBackPressed();
        assertTrue(goal.isFinishing());
        SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean("ForDownSync", false));
        waitFor(() -> count("SELECT * FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950") == 2
                && count("SELECT * FROM Food_Log_Items WHERE MealID = 7002") == 2 && count("SELECT * FROM user WHERE weight_goal = 150") == 1);

        // back in the app: Today sees the flag and down-syncs again
        db.getWritableDatabase().execSQL("DELETE FROM Favorite_Meal_Items");
        long synced = pref.getLong("LastSyncDatelong", 0);
        start(MainActivityNews.class, new Intent(app, MainActivityNews.class));
        // Today clears the flag when it starts, before its down-sync finishes.
        assertFalse(pref.getBoolean("ForDownSync", true));
        // The down-sync time must grow past the value read before Today started.
        waitFor(() -> pref.getLong("LastSyncDatelong", 0) > synced);
        TestSupport.settle();
        assertEquals(2, count("SELECT * FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950"));
    }

    @Test
    public void theAlarmThatTodaySetsRunsTheUpSync() throws Exception {
        start(MainActivityNews.class, new Intent(app, MainActivityNews.class));
        TestSupport.settle();
        logOnThePhone();
        long before = app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelongUpsync", 0);
        long downSynced = app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelong", 0);
        // Today schedules an hourly repeating alarm; the test fires its PendingIntent by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        alarm.operation.send();
        waitFor(() -> app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelongUpsync", 0) != before);
        // The alarm only up-syncs: the down-sync time stays as it was.
        assertEquals(downSynced, app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelong", 0));

        assertEquals("10000", one("SELECT MealID FROM Food_Log"));
        assertEquals("10001", one("SELECT FoodKey FROM Food WHERE Name = 'Oat Pancake'"));
        assertEquals("10002", one("SELECT Favorite_MealID FROM Favorite_Meal"));
        JSONObject server = serverState();
        assertEquals(2, row(server.getJSONArray("Meals"), "MealID", "10000").getJSONArray("Items").length());
        assertEquals(40, row(server.getJSONArray("ExerciseLogs"), "ExerciseDate", day(0) + " 00:00:00").getInt("Duration"));
        assertEquals(168.5, row(server.getJSONArray("Weights"), "LogDate", day(0)).getDouble("Value"), 0.001);
        assertEquals(6, row(server.getJSONArray("FavoriteFoods"), "FoodID", "1002").getInt("MeasureID"));
        assertEquals(1, row(server.getJSONArray("FavoriteMeals"), "MealID", "10002").getJSONArray("Items").length());
        TestSupport.assertNoPlainHttp();
    }

    @Test
    public void aCallThatFailsMidSyncNeitherStallsTheSyncNorSkipsWhatItDidNotSend() throws Exception {
        // "Error" is what the app's SOAP tasks hand on when a call fails.
        // A favourite meal that could not be saved: Home on a tab screen and Today's sync still go on to the down-sync.
        ContainerActivity.CALL_DOWNSYNC_AFTER_UPSYNC = true;
        // Feeds "Error" to MyGoal's favourite meal response, then waits for the down-sync's
        // favourite meal items anyway.
        start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class)).getSaveFavoriteMealResponce("Error");
        waitFor(() -> count("SELECT * FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950") == 2);
        TestSupport.settle();
        db.getWritableDatabase().execSQL("DELETE FROM Favorite_Meal_Items");
        MainActivityNews today = start(MainActivityNews.class, new Intent(app, MainActivityNews.class));
        TestSupport.settle();
        // The same failure fed to Today must also lead to a down-sync that refills the emptied
        // items.
        today.getSaveFavoriteMealResponce("Error");
        TestSupport.settle();
        assertEquals(2, count("SELECT * FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950"));

        // meal items that did not reach the server: the background up-sync ends there, so its time stays and the next run sends them
        SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
        long before = pref.getLong("LastSyncDatelongUpsync", 0);
        UpsyncBroadcastReceiver receiver = new UpsyncBroadcastReceiver();
        // Calls the receiver directly instead of broadcasting, so the test can feed a failure to
        // the same instance later.
        receiver.onReceive(app, new Intent(app, UpsyncBroadcastReceiver.class));
        waitFor(() -> pref.getLong("LastSyncDatelongUpsync", 0) != before);
        TestSupport.settle();
        long sent = pref.getLong("LastSyncDatelongUpsync", 0);
        // A failed meal items response arrives after the run has stored its time; that time must
        // stay unchanged.
        receiver.getSaveMealItemsResponce("Error");
        TestSupport.settle();
        assertEquals(sent, pref.getLong("LastSyncDatelongUpsync", 0));
    }

    @Test
    public void aFavouriteMealRecordMissingAFieldLeavesTheFavouritesAsTheyWere() {
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        new DownSyncExtras(settings).syncFavMeals("[{\"MealFavoriteID\":950,\"MealFavoriteName\":\"Quick Breakfast\"}]");
        // The second batch has 952 without a name, so nothing from it is stored: 951 is absent and
        // 950 remains alone.
        new DownSyncExtras(settings).syncFavMeals("[{\"MealFavoriteID\":951,\"MealFavoriteName\":\"Lunch Box\"},{\"MealFavoriteID\":952}]");
        assertEquals("950 Quick Breakfast", one("SELECT group_concat(Favorite_MealID || ' ' || Favorite_Meal_Name) FROM Favorite_Meal"));
    }

    @Test
    public void favouriteMealsArrivingWhileTheDownSyncThreadWritesDoNotDeadlock() throws Exception {
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        JSONArray meals = new JSONArray();
        // 3000 favourite meals with ids 5000 to 7999, enough that the write is still running when
        // the other thread starts.
        for (int i = 0; i < 3000; i++) {
            meals.put(new JSONObject().put("MealFavoriteID", 5000 + i).put("MealFavoriteName", "Meal " + i));
        }
        Thread favourites = new Thread(() -> new DownSyncExtras(settings).syncFavMeals(meals.toString()));
        Thread downSync = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                db.clearFavoritesMealItemTable();
            }
        });
        // Daemon threads do not keep the test JVM alive if they deadlock.
        favourites.setDaemon(true);
        downSync.setDaemon(true);
        favourites.start();
        // A 50 ms head start lets the favourites write begin before the clearing loop competes for
        // the database.
        Thread.sleep(50);
        downSync.start();
        favourites.join(15000);
        downSync.join(5000);
        // A thread still alive after its join timeout is taken as a deadlock.
        assertFalse("deadlocked", favourites.isAlive() || downSync.isAlive());
        // All 3000 meals must be stored despite the concurrent clearing.
        assertEquals("3000", one("SELECT count(*) FROM Favorite_Meal"));
    }

    /* what the screens store as the user logs: a meal today with a plan food and a custom food, an exercise, a weight,
       a favourite food, a custom food, a favourite meal; all with the local (non-positive) ids they give */
    private void logOnThePhone() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // getMinID supplies the custom food's local key, which the up-sync must swap for the
        // server's.
        int foodKey = db.getMinID();
        DownSyncUserFoodsBean custom = food("" + foodKey, "Oat Pancake", "3", "230");
        custom.setFoodID("-100");
        custom.setUserID("100");
        custom.setCompanyID("100");
        custom.setUPCA("");
        custom.setFactualID("");
        db.AddFood(custom);
        db.AddFoodMeasure("" + foodKey, "9", "100");
        db.insertIntoFoodLog(-1, day(0) + " 12:30:00");
        db.insertIntoFoodLogItems(-1, "1003", "2", "1", 1.5, now);
        db.insertIntoFoodLogItems(-1, "" + foodKey, "0", "9", 2, now);
        // The exercise key is the day without dashes plus "-103", in the form yyyyMMdd-103.
        db.replaceExerciseLog(-1, day(0).replace("-", "") + "-103", "103", 40, now, day(0) + " 00:00:00");
        db.replaceWeightLog("168.5", day(0), 0).close();
        db.insertIntoFavFood(-1, "1002", now, "6");
        db.insertIntoFavMeal(-1, "Snack Plate", now);
        LogListBean item = new LogListBean();
        item.setFoodKey("1011");
        item.setFoodID("1011");
        item.setMeasureID("4");
        item.setNumberOfServings(1);
        // The favourite meal item goes under local meal id -1, the same id as the favourite meal
        // above.
        db.insertFavoriteMealItem(item, -1, now);
    }

    /* a food with these values, and no other nutrients */
    private static DownSyncUserFoodsBean food(String key, String name, String category, String kcal) {
        DownSyncUserFoodsBean f = new DownSyncUserFoodsBean();
        f.setFoodKey(key);
        f.setName(name);
        f.setCategoryID(category);
        f.setCalories(kcal);
        f.setFat("0");
        f.setSodium("0");
        f.setCarbohydrates("0");
        f.setSaturatedFat("0");
        f.setCholesterol("0");
        f.setProtein("0");
        f.setFiber("0");
        f.setSugars("0");
        f.setPot("0");
        f.setA("0");
        f.setThi("0");
        f.setRib("0");
        f.setNia("0");
        f.setB6("0");
        f.setB12("0");
        f.setFol("0");
        f.setC("0");
        f.setCalc("0");
        f.setIron("0");
        f.setMag("0");
        f.setZn("0");
        f.setTransfat("0");
        f.setE("0");
        f.setD("0");
        f.setFolate("0");
        f.setServingSize("1");
        f.setFrequency("1");
        f.setCompanyID("0");
        return f;
    }

    /* the message of the dialog that ends a sync (not a progress dialog) */
    static String waitForDialog() {
        // ProgressDialog extends AlertDialog, so the wait skips the sync's progress dialog and
        // returns only when the final dialog is the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String one(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        try {
            // Fails with the SQL as its message when the query returns no rows.
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    private int count(String sql) {
        return count(db.getReadableDatabase().rawQuery(sql, null));
    }

    private static int count(Cursor c) {
        // Closes the cursor after counting, so callers can pass a query's cursor straight in.
        int n = c.getCount();
        c.close();
        return n;
    }

    static JSONObject row(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            // optString turns numbers into text and gives "" for a missing key, so numeric ids
            // compare as strings such as "10000".
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        // Fails the test and prints the whole array when no row has the value.
        throw new AssertionError("no " + key + " " + value + " in " + rows);
    }

    static String day(int offset) {
        // Delegates to GoalTest.day, so both tests build dates the same way.
        return GoalTest.day(offset);
    }
}
