/*
 * Exercises the daily food and exercise log screen and the food-picking screens it opens, under
 * Robolectric, against the app's own Databasehelper and a reset server state. setUp pins the log
 * to noon on 5 March 2024 through the "MyLogDate" preference. Rows seeded for that day therefore
 * appear, and food logged from the screens gets that date and time. Each test seeds rows, starts
 * MyLogActivity and reads its rows back as "name|calories" strings. Flows that open other screens
 * follow each started intent and hand results back in reverse order with receiveResult so the log
 * refreshes. Database cursors and the server's JSON state then confirm what was stored or synced.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.idle;
import static com.seldabex.go.TestSupport.signIn;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.downsync.bean.FavoriteMealItemBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    /**
     * Used to start screens and to write the preference files the log reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's own database helper, so rows seeded here are the ones the screens read.
     */
    private Databasehelper db;

    @Before
    public void setUp() {
        // Server state is reset before signing in, and the date is written afterwards, so every
        // test starts from the same seed and day.
        TestSupport.resetServer();
        signIn();
        db = ((MyApplication) app).getDBHelperObject();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 12, 0, 0);
        // Noon on the pinned day; commit writes synchronously, so the preference is in place
        // before any activity starts, with hintShown already set true.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("MyLogDate", day.getTimeInMillis()).putBoolean("hintShown", true).commit();
    }

    @Test
    public void dayLogShowsTheDaysMealsExerciseAndTargetsAndMovesByArrowsAndSwipes() {
        // Meal -1 holds Apple (meal code "0", Breakfast) and Brown Rice (meal code "2", Lunch),
        // one serving each; the day's food total is 94.6 + 218.4 = 313 calories.
        db.insertIntoFoodLog(-1, "2024-03-05 08:00:00");
        db.insertIntoFoodLogItems(-1, "1001", "0", "6", 1, "2024-03-05 08:00:00");
        db.insertIntoFoodLogItems(-1, "1004", "2", "1", 1, "2024-03-05 08:00:00");
        // 30 minutes of activity 101, listed as Walking, 3 mph for 120 calories.
        db.replaceExerciseLog(-1, "-1", "101", 30, "2024-03-05 09:00:00", "2024-03-05 00:00:00");
        // replaceWeightLog returns a cursor, closed here because it is not read.
        db.replaceWeightLog("150", "2024-03-05", 0).close();

        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        // The header shows the pinned date as short month, zero-padded day and year.
        assertEquals("Mar 05, 2024", text(log, R.id.TextViewLogDate));
        // Six meal headers, each followed by its foods, then the Exercise header and its entries:
        // 6 + 2 + 1 + 1 = 10 rows.
        assertEquals(List.of("Breakfast|94.6 Calories   ", "Apple|94.6 calories", "Snack 1|0.0 Calories   ",
                "Lunch|218.4 Calories   ", "Brown Rice, cooked|218.4 calories", "Snack 2|0.0 Calories   ",
                "Dinner|0.0 Calories   ", "Snack 3|0.0 Calories   ", "Exercise|- 120.0 Calories",
                "Walking, 3 mph|- 120.0 Calories"), rows(log));
        // 1800 is the day's target, the base for the remaining figure next to it.
        assertEquals("1800", text(log, R.id.textViewRecomded));
        assertEquals("1607", text(log, R.id.textViewActualDay));   // 1800 + 120 burned - 313 eaten
        assertEquals("180.0g", text(log, R.id.textViewCarbsl));
        assertEquals("135.0g", text(log, R.id.textViewproteinl));
        assertEquals("60.0g", text(log, R.id.textViewFatCall));
        assertEquals("109.1g", text(log, R.id.textViewCarbsR));
        assertEquals("130.0g", text(log, R.id.textViewProteinR));
        assertEquals("58.1g", text(log, R.id.textViewFatR));

        // The left arrow moves back one day; an empty day has only the six meal headers plus
        // Exercise, 7 rows, and the remaining figure equals the 1800 target.
        log.findViewById(R.id.buttonLeft).performClick();
        assertEquals("Mar 04, 2024", text(log, R.id.TextViewLogDate));
        assertEquals(7, rows(log).size());
        assertEquals("1800", text(log, R.id.textViewActualDay));
        log.findViewById(R.id.buttonRight).performClick();
        assertEquals("Mar 05, 2024", text(log, R.id.TextViewLogDate));
        // Returning to the 5th rebuilds all ten rows from the database.
        assertEquals(10, rows(log).size());

        // A right-to-left fling advances one day and the reverse fling goes back, with the same
        // totals as before the swipes.
        swipe(log.findViewById(R.id.layoutLogHeader), 240, 80);
        assertEquals("Mar 06, 2024", text(log, R.id.TextViewLogDate));
        assertEquals(7, rows(log).size());
        swipe(log.findViewById(R.id.layoutLogHeader), 80, 240);
        assertEquals("Mar 05, 2024", text(log, R.id.TextViewLogDate));
        assertEquals("1607", text(log, R.id.textViewActualDay));
    }

    @Test
    public void exerciseHeaderCountsTrackerAndManualCaloriesOnlyAsTheRemainingCaloriesDo() {
        // Four entries on one day: activity 101 for 30 minutes, 257 and 271 with values 300 and
        // 200, and 259 with 5000, which is listed as steps.
        db.replaceExerciseLog(-1, "-1", "101", 30, "2024-03-05 09:00:00", "2024-03-05 00:00:00");
        db.replaceExerciseLog(-2, "-2", "257", 300, "2024-03-05 09:00:00", "2024-03-05 00:00:00");
        db.replaceExerciseLog(-3, "-3", "271", 200, "2024-03-05 09:00:00", "2024-03-05 00:00:00");
        db.replaceExerciseLog(-4, "-4", "259", 5000, "2024-03-05 09:00:00", "2024-03-05 00:00:00");
        // The day's weight is logged as in the first test.
        db.replaceWeightLog("150", "2024-03-05", 0).close();

        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));   // ignoreFitbit is on by default
        assertEquals(List.of("Exercise|- 120.0 Calories", "Walking, 3 mph|- 120.0 Calories",
                "Calories Burned, manual entry|- 300.0 Calories", "Calories Burned, other device|- 200.0 Calories",
                "Steps, manual entry| 5000.0 Steps"), rows(log).subList(6, 11));
        // With ignoreFitbit on, only the walk's 120 counts: 1800 + 120 = 1920, and the Exercise
        // header shows the same 120, leaving out the 300, the 200 and the steps.
        assertEquals("1920", text(log, R.id.textViewActualDay));

        app.getSharedPreferences("unit", Context.MODE_PRIVATE).edit().putBoolean("ignoreFitbit", false).commit();
        // The log is started again so the changed setting is in effect on the new screen.
        log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        assertEquals("Exercise|- 620.0 Calories", rows(log).get(6));
        // With the setting off, the manual and other-device entries count too: 120 + 300 + 200 =
        // 620 and 1800 + 620 = 2420; the 5000 steps still add nothing.
        assertEquals("2420", text(log, R.id.textViewActualDay));
    }

    @Test
    public void foodFoundInAllFoodsIsAddedToTheTappedMealAndShownInTheLog() {
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        // Tapping a meal header opens the sub-menu for a result, and All Foods then opens the food
        // list with Lunch's details carried through.
        row(log, "Lunch").performClick();
        ShadowActivity.IntentForResult toSub = shadowOf(log).getNextStartedActivityForResult();
        SubToLogActivity sub = start(SubToLogActivity.class, toSub.intent);
        sub.findViewById(R.id.textViewSubToLogAllFoods).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(sub).getNextStartedActivityForResult();
        AllFoodActivity foods = start(AllFoodActivity.class, toList.intent);
        // Opened as All Foods, the shared list screen shows its search bar; the favourites test
        // uses the same screen under another title.
        assertEquals("All Foods", text(foods, R.id.titleExc));
        assertEquals(View.VISIBLE, foods.findViewById(R.id.searchLayout).getVisibility());

        EditText search = foods.findViewById(R.id.editTextSearch);
        // A search with no match shows the no-result label; a matching search hides it again and
        // lists the single Banana row.
        search.setText("quinoa pizza");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, foods.findViewById(R.id.textViewNoResult).getVisibility());
        search.setText("banana");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, foods.findViewById(R.id.textViewNoResult).getVisibility());
        ListView list = foods.findViewById(R.id.listViewExercise);
        assertEquals(1, list.getAdapter().getCount());
        View banana = list.getAdapter().getView(0, null, list);
        assertEquals("Banana", ((TextView) banana.findViewById(R.id.textViewFoodName)).getText().toString());
        // Clicking the row opens the food's detail screen for a result, dated by the pinned log
        // date.
        list.performItemClick(banana, 0, 0);
        ShadowActivity.IntentForResult toDetail = shadowOf(foods).getNextStartedActivityForResult();

        PlanDetailsActivityAmit detail = start(PlanDetailsActivityAmit.class, toDetail.intent);
        assertEquals("Banana", text(detail, R.id.textView2));
        assertEquals("Log Date: Mar 05, 2024", text(detail, R.id.textView1));
        ((WheelView) detail.findViewById(R.id.ampm)).setCurrentItem(1, true);   // cup, medium
        ((WheelView) detail.findViewById(R.id.hour)).setCurrentItem(1, true);
        ((WheelView) detail.findViewById(R.id.mins)).setCurrentItem(5, true);
        // One medium banana is 105.02 calories, as the edit test shows; hour item 1 with minutes
        // item 5 makes 1.5 servings, and 1.5 × 105.02 = 157.53.
        assertEquals("157.53", text(detail, R.id.TextView02));   // 1.5 medium bananas
        detail.findViewById(R.id.buttonCart).performClick();
        // Item 0 logs the food and finishes the detail screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(detail.isFinishing());

        // Results go back detail to list to sub-menu to log, the reverse of launch order, so the
        // log gets its result last and then lists the banana rounded to 157.5.
        shadowOf(foods).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
        shadowOf(sub).receiveResult(toList.intent, shadowOf(foods).getResultCode(), null);
        shadowOf(log).receiveResult(toSub.intent, shadowOf(sub).getResultCode(), null);
        assertTrue(rows(log).contains("Banana|157.5 calories"));
        assertTrue(rows(log).contains("Lunch|157.5 Calories   "));

        // A single item row: Lunch is meal code 2, and the time is the pinned noon because the log
        // date, not the clock, dates the entry.
        Cursor c = db.getDatesData("2024-03-05 00:00:00", "2024-03-05 23:59:59");
        assertEquals(1, c.getCount());
        assertEquals(2, c.getInt(c.getColumnIndex("MealCode")));
        assertEquals("1002", c.getString(c.getColumnIndex("FoodID")));
        assertEquals("6", c.getString(c.getColumnIndex("MeasureID")));
        assertEquals(1.5, c.getDouble(c.getColumnIndex("NumberOfServings")), 0.001);
        assertEquals("2024-03-05 12:00:00", c.getString(c.getColumnIndex("MealDate")));
        c.close();
    }

    @Test
    public void favouriteMealChosenFromSubToLogIsLoggedIntoTheMeal() {
        FavMealsBean quick = new FavMealsBean();
        quick.setMealFavoriteID("950");
        quick.setMealFavoriteName("Quick Breakfast");
        // Favourite meal 950 with two items, food 1005 measure 7 two servings and food 1006
        // measure 1 one serving, stored the way a down-sync stores them.
        db.downSyncFavoritesMeals(quick);
        db.downSyncFavoritesMealItems(favItem("1005", "7", "2"), "950");
        db.downSyncFavoritesMealItems(favItem("1006", "1", "1"), "950");

        // Taken before anything is logged, so the items this test adds are newer than it when
        // getSaveMealItems is queried.
        String startedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        row(log, "Breakfast").performClick();
        ShadowActivity.IntentForResult toSub = shadowOf(log).getNextStartedActivityForResult();
        SubToLogActivity sub = start(SubToLogActivity.class, toSub.intent);
        sub.findViewById(R.id.textViewSubToLogFavMeals).performClick();
        ShadowActivity.IntentForResult toMeals = shadowOf(sub).getNextStartedActivityForResult();
        FavMealActivity meals = start(FavMealActivity.class, toMeals.intent);
        ListView list = meals.findViewById(R.id.listViewExercise);
        View meal = list.getAdapter().getView(0, null, list);
        assertEquals("Quick Breakfast", ((TextView) meal.findViewById(R.id.textViewExcName)).getText().toString());
        // The subtitle lists each item name prefixed with + and ended by a newline.
        assertEquals("+Whole Wheat Bread\n+Skim Milk\n", ((TextView) meal.findViewById(R.id.textViewExcSubName)).getText().toString());
        list.performItemClick(meal, 0, 0);
        // Item 0 of the action dialog logs the whole favourite meal into the meal that was tapped.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(meals.isFinishing());

        shadowOf(sub).receiveResult(toMeals.intent, shadowOf(meals).getResultCode(), null);
        shadowOf(log).receiveResult(toSub.intent, shadowOf(sub).getResultCode(), null);
        // Breakfast's header sums both items, 158.1 + 83.3 = 241.4; their order is not fixed, so
        // they are compared as a set.
        assertEquals("Breakfast|241.4 Calories   ", rows(log).get(0));
        assertEquals(Set.of("Whole Wheat Bread|158.1 calories", "Skim Milk|83.3 calories"), new HashSet<>(rows(log).subList(1, 3)));
        // Two item rows, grouped under the single meal row checked next.
        assertEquals(2, count(db.getDatesData("2024-03-05 00:00:00", "2024-03-05 23:59:59")));
        Cursor logged = db.getMealQueary("2024-03-05 00:00:00", "2024-03-05 23:59:59");
        assertEquals(1, logged.getCount());
        assertEquals(-1, logged.getInt(0));   // a new local meal: ids <= 0 are up-synced, 0 means none
        logged.close();
        assertEquals(2, count(db.getSaveMealItems(startedAt)));   // what the next up-sync sends
    }

    @Test
    public void loggedFoodIsEditedAndRemovedAndTheSyncedItemIsDeletedOnTheServer() throws JSONException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Moves the log from the pinned day to now, so the meal seeded for today is what the
        // screen shows.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("MyLogDate", System.currentTimeMillis()).commit();
        db.insertIntoFoodLog(7002, today + " 08:00:00");   // the seed's meal for today, as the down-sync leaves it
        db.insertIntoFoodLogItems(7002, "1002", "0", "6", 1, today + " 08:00:00");
        db.insertIntoFoodLogItems(7002, "1007", "0", "1", 1, today + " 08:00:00");

        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        row(log, "Banana").performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(log).getNextStartedActivityForResult();
        PlanDetailsActivityAmit edit = start(PlanDetailsActivityAmit.class, toEdit.intent);
        // The edit screen opens at the logged single serving.
        assertEquals("105.02", text(edit, R.id.TextView02));
        ((WheelView) edit.findViewById(R.id.hour)).setCurrentItem(2, true);
        // Hour item 2 means two servings: 2 × 105.02 = 210.04.
        assertEquals("210.04", text(edit, R.id.TextView02));
        edit.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // Save Changes
        shadowOf(log).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);
        // The log shows the edited amount rounded to one decimal.
        assertTrue(rows(log).contains("Banana|210.0 calories"));

        row(log, "Greek Yogurt, plain nonfat").performClick();
        ShadowActivity.IntentForResult toRemove = shadowOf(log).getNextStartedActivityForResult();
        PlanDetailsActivityAmit remove = start(PlanDetailsActivityAmit.class, toRemove.intent);
        remove.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);   // Remove from Log
        // Removal completes after the click returns, so the test waits for the screen to finish
        // before passing its result back.
        waitFor(remove::isFinishing);
        shadowOf(log).receiveResult(toRemove.intent, shadowOf(remove).getResultCode(), null);
        // With the yogurt gone, Breakfast holds only the banana, and its total equals the banana's
        // 210.0.
        assertEquals(List.of("Breakfast|210.0 Calories   ", "Banana|210.0 calories", "Snack 1|0.0 Calories   "),
                rows(log).subList(0, 3));

        Cursor c = db.getDatesData(today + " 00:00:00", today + " 23:59:59");
        assertEquals(1, c.getCount());
        assertEquals("1002", c.getString(c.getColumnIndex("FoodID")));
        assertEquals(2, c.getDouble(c.getColumnIndex("NumberOfServings")), 0.001);
        c.close();
        // Meal 7002 exists on the server, so removing the local item also removes it there,
        // leaving only food 1002.
        JSONArray items = meal(7002).getJSONArray("Items");
        assertEquals(1, items.length());
        assertEquals(1002, items.getJSONObject(0).getInt("FoodID"));
    }

    @Test
    public void favouriteFoodIsTurnedOffAndOnFromItsDetail() throws JSONException {
        db.downSyncFavoritesFoods(1001, 6);   // the seed's favourite, as the down-sync leaves it

        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        row(log, "Dinner").performClick();
        // Here the sub-menu and the list are followed through getNextStartedActivity, since no
        // result is handed back in this test.
        SubToLogActivity sub = start(SubToLogActivity.class, shadowOf(log).getNextStartedActivity());
        sub.findViewById(R.id.textViewSubToLogFavFoods).performClick();
        AllFoodActivity favs = start(AllFoodActivity.class, shadowOf(sub).getNextStartedActivity());
        assertEquals("Favorite Foods", text(favs, R.id.titleExc));
        ListView list = favs.findViewById(R.id.listViewExercise);
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 is the only favourite, Apple; no row view is passed.
        list.performItemClick(null, 0, 0);
        PlanDetailsActivityAmit detail = start(PlanDetailsActivityAmit.class, shadowOf(favs).getNextStartedActivity());
        assertEquals("Apple", text(detail, R.id.textView2));

        detail.findViewById(R.id.buttonCart).performClick();
        ShadowAlertDialog actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The second action toggles: it reads Remove from Favorites while Apple is a favourite and
        // Save as Favorites once it is not.
        assertEquals("Remove from Favorites", actions.getItems()[1].toString());
        actions.clickOnItem(1);
        // Removal runs behind a dialog, so the test waits for it to close before checking the
        // local table and the server's FavoriteFoods.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(db.getMyFavFoodData("")));
        JSONArray serverFavs = TestSupport.serverState().getJSONArray("FavoriteFoods");
        for (int i = 0; i < serverFavs.length(); i++)
            assertNotEquals(1001, serverFavs.getJSONObject(i).getInt("FoodID"));

        detail.findViewById(R.id.buttonCart).performClick();
        actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Save as Favorites", actions.getItems()[1].toString());
        actions.clickOnItem(1);
        Cursor c = db.getMyFavFoodData("");
        assertEquals(1, c.getCount());
        // Saved again from the detail screen, the favourite is a new local row with id -1 keyed by
        // food 1001, not the down-synced row.
        assertEquals(-1, c.getInt(c.getColumnIndex("Favorite_FoodID")));
        assertEquals("1001", c.getString(c.getColumnIndex("FoodKey")));
        c.close();
    }

    @Test
    public void mealOfTheDayIsSavedAsAFavouriteMealUnderATypedName() {
        db.insertIntoFoodLog(-1, "2024-03-05 08:00:00");
        db.insertIntoFoodLogItems(-1, "1001", "0", "6", 1, "2024-03-05 08:00:00");
        db.insertIntoFoodLogItems(-1, "1006", "0", "1", 2, "2024-03-05 08:00:00");
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));

        row(log, "Lunch").findViewById(R.id.textViewsubCalories).performClick();
        // A meal with no foods cannot be saved as a favourite; the tap only shows a toast.
        assertEquals("No Foods in this meal", ShadowToast.getTextOfLatestToast());
        View breakfastCalories = row(log, "Breakfast").findViewById(R.id.textViewsubCalories);
        breakfastCalories.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with an empty name leaves an error on the dialog's text field and stores
        // nothing; idle lets the click's posted work run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The expected text must match the app's error string character for character.
        assertEquals("FavoriteMeal Reqired", ((EditText) shadowOf(dialog).getView()).getError().toString());
        assertEquals(0, count(db.getFavMealData()));

        breakfastCalories.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Mom's apple and milk");
        // A typed name, apostrophe included, is stored unchanged together with both breakfast
        // items.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Cursor c = db.getFavMealData();
        assertEquals(1, c.getCount());
        assertEquals("Mom's apple and milk", c.getString(c.getColumnIndex("Favorite_Meal_Name")));
        String id = c.getString(c.getColumnIndex("Favorite_MealID"));
        c.close();
        c = db.getFavMealItemsData(id);
        // Items come back in log order, Apple then Skim Milk, with measure and servings copied
        // from the log rows, e.g. 2 servings of milk.
        assertEquals(2, c.getCount());
        assertEquals("Apple", c.getString(c.getColumnIndex("Name")));
        assertEquals("6", c.getString(c.getColumnIndex("MeasureID")));
        c.moveToNext();
        assertEquals("Skim Milk", c.getString(c.getColumnIndex("Name")));
        assertEquals(2, c.getDouble(c.getColumnIndex("Servings")), 0.001);
        c.close();
    }

    /**
     * Only food, measure and servings are set on the item; the meal it belongs to is given
     * separately to downSyncFavoritesMealItems.
     */
    private static FavoriteMealItemBean favItem(String food, String measure, String servings) {
        FavoriteMealItemBean item = new FavoriteMealItemBean();
        item.setFoodID(food);
        item.setMeasureID(measure);
        item.setNumberOfServings(servings);
        return item;
    }

    /**
     * Returns the row count and closes the cursor, so callers can pass a fresh query inline.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Finds a meal by MealID in the server's state; a missing id fails the test with an
     * AssertionError rather than returning null.
     */
    private static JSONObject meal(int id) throws JSONException {
        JSONArray meals = TestSupport.serverState().getJSONArray("Meals");
        for (int i = 0; i < meals.length(); i++)
            if (meals.getJSONObject(i).getInt("MealID") == id) return meals.getJSONObject(i);
        throw new AssertionError("no meal " + id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /* the log's rows, top to bottom, as "name|calories" */
    private static List<String> rows(MyLogActivity log) {
        // Each child must be a row whose first two children are TextViews, name then calories; any
        // other layout throws a ClassCastException.
        ViewGroup container = log.findViewById(R.id.container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /**
     * Returns the first row whose name text matches exactly, so meal headers and food rows are
     * both found by their label.
     */
    private static View row(MyLogActivity log, String name) {
        ViewGroup container = log.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /* a quick horizontal fling across the laid-out view, between its arrows */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Three events 20 ms apart with slight vertical drift, down at fromX, a midpoint move and
        // up at toX, so the short elapsed time reads as a fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 22, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 24, 0));
    }
}
