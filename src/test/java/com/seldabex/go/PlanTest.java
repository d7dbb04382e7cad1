/*
 * Tests drive the Plan tab's screens under Robolectric and check what they show against the app's
 * SQLite tables and against the server's state read through TestSupport.serverState. Each test
 * starts from setUp, optionally changes a plan on the server through coach, then opens screens
 * with openPlan and openItem. Robolectric does not launch the activities a screen starts, so the
 * helpers start each next screen from the recorded intent and later feed results back with
 * handBack. The plan screen is paused while a child screen runs and resumed by backTo, and that
 * order is part of every flow that changes a plan.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.idle;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kankan.wheel.widget.WheelView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* The Plan tab: the user's meal plans, one plan's meals, its items, exchanges and adding plans to My Log. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * The Robolectric application, cast to MyApplication wherever the tests need its database
     * helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, calling the three TestSupport steps in this fixed order.
     */
    @Before
    public void setUp() {
        TestSupport.countTasks();
        TestSupport.resetServer();
        TestSupport.signIn();
    }

    @Test
    public void planTabListsThePlansStoresTheirMissingFoodsAndReloadsOnPull() throws Exception {
        // The list sits inside the pull-to-refresh wrapper, so the rows are read from its
        // refreshable view while the pull gestures go to the wrapper.
        PlanActivity plans = start(PlanActivity.class, new Intent(app, PlanActivity.class));
        PullToRefreshListView pull = plans.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        // Rows are only asserted after these three food and measure pairs exist in the local
        // table, since the plan list fills in while those foods are being stored.
        waitFor(() -> food("101", "9") != null && food("102", "1") != null && food("103", "1") != null);
        idle();
        assertEquals("Lean Week A", rowText(list, 0));
        assertEquals("Vegetarian Day", rowText(list, 1));
        assertEquals("Salmon, baked", food("101", "9"));
        assertEquals("Quinoa, cooked", food("102", "40"));

        // the coach adds a food the phone does not have to a plan; a pull reloads the plans and fetches it
        coach("InsertUserPlannedMealItems", "[{\"MealID\":\"901\",\"MealCode\":\"1\",\"FoodID\":\"104\",\"MeasureID\":\"9\",\"ServingSize\":\"1.00\"}]");
        // A simulated drag on the wrapper, not a direct refresh call, so the gesture handling is
        // part of what is tested.
        pull(pull);
        waitFor(() -> food("104", "9") != null);
        assertEquals("Go Whey Scoop", food("104", "9"));
        // The refresh indicator has to be cleared once the reload has finished.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aPlanShowsItsMealsFoodsCaloriesAndNotesAndItsRecipeLinkOpensThePdf() throws Exception {
        // the coach adds a recipe, and a food the programme no longer has
        coach("InsertUserPlannedMealItems", "[{\"MealID\":\"900\",\"MealCode\":\"5\",\"FoodID\":\"2003\",\"MeasureID\":\"1\",\"ServingSize\":\"1.00\"},"
                + "{\"MealID\":\"900\",\"MealCode\":\"3\",\"FoodID\":\"999\",\"MeasureID\":\"1\",\"ServingSize\":\"1.00\"}]");
        // The base address stored under this preference key becomes the prefix of the PDF address
        // checked below.
        app.getSharedPreferences("prefname", Context.MODE_PRIVATE).edit().putString("name", "https://www.mealportal.example").commit();
        PlanListActivity plan = openPlan(0).get();

        assertEquals("Lean Week A", ((TextView) plan.findViewById(R.id.textView1)).getText().toString());
        // Meal codes map to headers in order: 0 Breakfast, 1 Snack 1, 2 Lunch, 3 Snack 2, 4
        // Dinner, 5 Snack 3. That is why food 2003 with code 5 lands under Snack 3 and food 999
        // with code 3 shows as the invalid row under Snack 2. A note follows a header only when
        // its note view is visible.
        assertEquals("Breakfast | Calories 187  | Drink a glass of water first\n"
                + "Greek Yogurt, plain nonfat | Serving: 1-cup\n"
                + "Blueberries | Serving: 0.5-cup\n"
                + "Snack 1 | Calories 0 \n"
                + "Lunch | Calories 429 \n"
                + "Chicken Breast, grilled | Serving: 1.5-serving\n"
                + "Brown Rice, cooked | Serving: 1-cup\n"
                + "Snack 2 | Calories 0 \n"
                + "Invalid Food, Contact Support | \n"
                + "Dinner | Calories 230  | No snacks after dinner\n"
                + "Salmon, baked | Serving: 1-serving\n"
                + "Broccoli, cooked | Serving: 1-cup\n"
                + "Snack 3 | Calories 228 \n"
                + "Turkey Chili | Serving: 1-cup\n", rows(plan));
        // The meal headers add up to 187 + 429 + 230 + 228 = 1074, against the 1073 shown, so this
        // field is not the sum of the rounded headers.
        assertEquals("1073", ((TextView) plan.findViewById(R.id.textViewRemainingCal)).getText().toString());
        assertEquals("1800", ((TextView) plan.findViewById(R.id.textViewRecomdedCal)).getText().toString());

        tapLink(row(plan, "Turkey Chili"));
        Intent pdf = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://www.mealportal.example/PDFviewer.aspx?ReportName=CustomRecipe&ID=501", pdf.getDataString());
        assertEquals("application/pdf", pdf.getType());
        // a food without a link is plain text
        assertEquals(0, ((Spanned) new SpannableString(row(plan, "Salmon, baked").getText())).getSpans(0, 1, ClickableSpan.class).length);
    }

    @Test
    public void aRecipeWithoutARecipeIdOrServingSizeIsPlainTextCountedAsOneServingOnThePlanAndItsGroceryList() throws Exception {
        coach("InsertUserPlannedMealItems", "[{\"MealID\":\"900\",\"MealCode\":\"5\",\"FoodID\":\"2003\",\"MeasureID\":\"1\",\"ServingSize\":\"1.00\"}]");
        app.getSharedPreferences("prefname", Context.MODE_PRIVATE).edit().putString("name", "https://www.mealportal.example").commit();
        ((MyApplication) app).getDBHelperObject().getWritableDatabase().execSQL("UPDATE Food SET RecipeID = NULL, ServingSize = 0 WHERE FoodKey = 2003");
        PlanListActivity plan = openPlan(0).get();
        assertTrue(rows(plan).endsWith("Snack 3 | Calories 228 \nTurkey Chili | Serving: 1-cup\n"));
        TextView chili = row(plan, "Turkey Chili");
        assertEquals(0, ((Spanned) new SpannableString(chili.getText())).getSpans(0, 1, ClickableSpan.class).length);

        GroceryListActivity groceries = start(GroceryListActivity.class,
                new Intent(app, GroceryListActivity.class).putExtra("PlanIds", new ArrayList<>(List.of(0))));
        // The grocery screen is read only after its latest dialog has stopped showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The fifth child of the container, named recipes here, holds the recipe rows; its second
        // child is the chili row.
        ViewGroup recipes = (ViewGroup) ((ViewGroup) groceries.findViewById(R.id.container)).getChildAt(4);
        chili = ((ViewGroup) recipes.getChildAt(1)).findViewById(R.id.textView1);
        assertEquals("Turkey Chili", chili.getText().toString());
        assertEquals(0, ((Spanned) new SpannableString(chili.getText())).getSpans(0, 1, ClickableSpan.class).length);
    }

    @Test
    public void aWholePlanAndOneMealOfItAreAddedToMyLogForTheChosenDates() {
        PlanListActivity plan = openPlan(0).get();
        plan.findViewById(R.id.buttonCart).performClick();
        // The first entry of the plan's action menu adds the whole plan; addNewFood uses the
        // second.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Month 2 is zero-based March, which is why the log below reads 2024-03-05.
        pickDate(2024, 2, 5);

        ((View) row(plan, "Lunch").getParent()).findViewById(R.id.textViewSecond).performClick();
        pickDate(2024, 2, 6);

        assertEquals("2024-03-05|0:103:1:0.5 0:1007:1:1.0 2:1004:1:1.0 2:1008:9:1.5 4:101:9:1.0 4:1003:1:1.0 ;"
                + "2024-03-06|2:1004:1:1.0 2:1008:9:1.5 ;", log());
    }

    @Test
    public void aNewFoodIsAddedToAPlanMealAndTheSameFoodAgainIsRefused() throws Exception {
        ActivityController<PlanListActivity> plan = openPlan(0);
        addNewFood(plan, "Skim Milk");
        waitFor(() -> rows(plan.get()).contains("Skim Milk"));
        assertTrue(rows(plan.get()).contains("Snack 1 | Calories 83 \nSkim Milk | Serving: 1-cup\nLunch"));
        // The plan's seventh item, at index 6, is the food just added under code 1, Snack 1.
        assertEquals("{\"MealCode\":1,\"FoodID\":1006,\"MeasureID\":1,\"NumberOfServings\":1}", planItems(900).get(6).toString());

        addNewFood(plan, "Skim Milk");
        assertEquals("You could not be exchanged because the meal already has the new food in it", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        // The refused duplicate leaves the server's item count at seven.
        assertEquals(7, planItems(900).length());
        assertTrue(rows(plan.get()).contains("Snack 1 | Calories 83 \nSkim Milk | Serving: 1-cup\nLunch"));
    }

    @Test
    public void aPlanItemIsChangedRemovedLoggedAndFavouritedFromItsDetail() throws Exception {
        ActivityController<PlanListActivity> plan = openPlan(1);

        PlanDetailsActivityAmit quinoa = openItem(plan, "Quinoa, cooked");
        assertEquals("Plan Item Detail", ((TextView) quinoa.findViewById(R.id.addTitle)).getText().toString());
        assertEquals("222.00", ((TextView) quinoa.findViewById(R.id.TextView02)).getText().toString());
        ((WheelView) quinoa.findViewById(R.id.hour)).setCurrentItem(2);
        assertEquals("444.00", ((TextView) quinoa.findViewById(R.id.TextView02)).getText().toString());
        action(quinoa, "Save Changes");
        // The detail screen's saving is given time to finish before it is closed and the plan
        // screen is resumed.
        TestSupport.settle();
        quinoa.onBackPressed();
        backTo(plan);
        assertTrue(rows(plan.get()).contains("Lunch | Calories 444 \nQuinoa, cooked | Serving: 2-cup\n"));

        PlanDetailsActivityAmit broccoli = openItem(plan, "Broccoli, cooked");
        action(broccoli, "Remove from Plan");
        // Removing an item finishes the detail screen on its own, so no back press is needed here.
        waitFor(broccoli::isFinishing);
        backTo(plan);
        assertTrue(rows(plan.get()).endsWith("Dinner | Calories 0 \nSnack 3 | Calories 0 \n"));
        // After the removal, plan 901 keeps three items on the server, and Dinner and Snack 3 fall
        // to 0 calories on screen.
        assertEquals("[{\"MealCode\":0,\"FoodID\":1009,\"MeasureID\":8,\"NumberOfServings\":2},"
                + "{\"MealCode\":1,\"FoodID\":1001,\"MeasureID\":6,\"NumberOfServings\":1},"
                + "{\"MealCode\":2,\"FoodID\":102,\"MeasureID\":1,\"NumberOfServings\":2}]", planItems(901).toString());

        PlanDetailsActivityAmit egg = openItem(plan, "Egg, boiled");
        action(egg, "Add to Log");
        assertTrue(egg.isFinishing());
        backTo(plan);
        // Adding from the detail screen logs under today's date, so the expected date is formatted
        // from the current clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|0:1009:8:2.0 ;", log());

        PlanDetailsActivityAmit apple = openItem(plan, "Apple");
        action(apple, "Save as Favorites");
        assertEquals(1, favourites("1001"));
        action(apple, "Remove from Favorites");
        // Unlike saving, removing a favourite is given time to reach the server before both the
        // local table and the server state are checked.
        TestSupport.settle();
        assertEquals(0, favourites("1001"));
        assertFalse(TestSupport.serverState().getJSONArray("FavoriteFoods").toString().contains("\"FoodID\":1001"));
    }

    @Test
    public void aPlanFoodIsExchangedForAnEquivalentFetchedWithItsMeasures() throws Exception {
        // Snack 3 of a plan with five items: the meal code is no index into the plan's items
        coach("InsertUserPlannedMealItems", "[{\"MealID\":\"901\",\"MealCode\":\"5\",\"FoodID\":\"1007\",\"MeasureID\":\"1\",\"ServingSize\":\"1.00\"}]");
        ActivityController<PlanListActivity> plan = openPlan(1);
        PlanDetailsActivityAmit yogurt = openItem(plan, "Greek Yogurt, plain nonfat");
        FoodExchangeActivity equivalents = exchange(yogurt);
        assertEquals(List.of("Skim Milk", "Go Protein Shake", "Go Whey Scoop"), names(equivalents));

        pick(plan, yogurt, equivalents, "Go Whey Scoop");
        // 145 kcal of yogurt: 1.27 servings of 30 g whey, to the half serving
        assertTrue(rows(plan.get()).endsWith("Snack 3 | Calories 171 \nGo Whey Scoop | Serving: 1.5-serving\n"));
        // The exchange replaces index 4 in place: the count stays at 5, with food 104, measure 9
        // and 1.5 servings.
        assertEquals("{\"MealCode\":5,\"FoodID\":104,\"MeasureID\":9,\"NumberOfServings\":1.5}", planItems(901).get(4).toString());
        assertEquals(5, planItems(901).length());
    }

    @Test
    public void anExchangeWithoutEquivalentsSaysSoAndAnEquivalentOnThePhoneIsTakenAsItIs() throws Exception {
        ActivityController<PlanListActivity> plan = openPlan(1);
        PlanDetailsActivityAmit broccoli = openItem(plan, "Broccoli, cooked");
        FoodExchangeActivity none = exchange(broccoli);
        // An exchange screen with no equivalents still opens, with an empty list, after the toast.
        assertEquals("No Food Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), names(none));
        none.findViewById(R.id.buttonBack).performClick();
        broccoli.onBackPressed();
        backTo(plan);

        // two large eggs, 155 kcal: chicken by its first measure, 4 oz of 28 g, 3.35 servings to the half
        PlanDetailsActivityAmit egg = openItem(plan, "Egg, boiled");
        pick(plan, egg, exchange(egg), "Chicken Breast, grilled");
        assertTrue(rows(plan.get()).startsWith("Breakfast | Calories 162 \nChicken Breast, grilled | Serving: 3.5-oz\n"));
        // the phone's own row of the food stays as it was (found by its tags)
        Cursor poultry = ((MyApplication) app).getDBHelperObject().getAllFoodData("poultry");
        // Exactly one food row is found under the tag poultry after the exchange, so the exchange
        // did not add a second copy of chicken.
        assertEquals(1, poultry.getCount());
        poultry.close();
    }

    /* a tap on one of the equivalents; the detail screen exchanges the item and the plan screen shows it */
    private static void pick(ActivityController<PlanListActivity> plan, PlanDetailsActivityAmit detail, FoodExchangeActivity exchange,
            String food) {
        // The equivalent's position is taken from the names the adapter would render, so the click
        // passes the same row view the list would show.
        ListView list = exchange.findViewById(R.id.listViewExercise);
        int position = names(exchange).indexOf(food);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        waitFor(exchange::isFinishing);
        // The exchange screen's result code and intent go back to the detail screen under the
        // request that started it. The detail screen then finishes after applying the exchange.
        handBack(exchange, detail, shadowOf(detail).getNextStartedActivityForResult().intent);
        waitFor(detail::isFinishing);
        backTo(plan);
    }

    /**
     * Builds each adapter row freshly with getView and reads its food name, so it does not depend
     * on which rows are laid out. An empty adapter gives an empty list.
     */
    private static List<String> names(FoodExchangeActivity exchange) {
        ListView list = exchange.findViewById(R.id.listViewExercise);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textViewFoodName)).getText().toString());
        return names;
    }

    private static FoodExchangeActivity exchange(PlanDetailsActivityAmit detail) {
        action(detail, "Exchange Food");
        // The start request is only peeked, not taken. It stays queued for
        // getNextStartedActivityForResult in pick, which hands the exchange's result back.
        ShadowActivity.IntentForResult toExchange = shadowOf(detail).peekNextStartedActivityForResult();
        // 125 is the request code the detail screen uses for the exchange, asserted before the
        // screen is started from the recorded intent.
        assertEquals(125, toExchange.requestCode);
        FoodExchangeActivity exchange = start(FoodExchangeActivity.class, toExchange.intent);
        TestSupport.settle();
        return exchange;
    }

    /* a tap on a food of the plan: its detail screen (the plan screen is paused meanwhile) */
    private static PlanDetailsActivityAmit openItem(ActivityController<PlanListActivity> plan, String food) {
        ((View) row(plan.get(), food).getParent()).performClick();
        Intent detail = shadowOf(plan.get()).getNextStartedActivity();
        // Pausing the plan screen here lets backTo's resume run the screen's resume path, just as
        // returning from the detail screen would.
        plan.pause();
        return start(PlanDetailsActivityAmit.class, detail);
    }

    /* the detail screen's action button, then one of the actions it offers */
    private static void action(Activity detail, String label) {
        detail.findViewById(R.id.buttonCart).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int i = 0;
        while (!dialog.getItems()[i].toString().equals(label)) i++;
        dialog.clickOnItem(i);
        idle();
    }

    /* the plan screen comes back to the front, and reloads the plan when it was changed */
    private static void backTo(ActivityController<PlanListActivity> plan) {
        // The resume must follow a pause done earlier by openItem or addNewFood on the same
        // controller.
        plan.resume();
        TestSupport.settle();
    }

    /**
     * Counts the local Favorite_Food rows for the food id; zero means the food is no longer a
     * favourite on the phone.
     */
    private int favourites(String food) {
        try (Cursor c = ((MyApplication) app).getDBHelperObject().getReadableDatabase()
                .rawQuery("SELECT * FROM Favorite_Food WHERE FoodID = ?", new String[] {food})) {
            return c.getCount();
        }
    }

    /* the plan's action "Add New Food": Snack 1, All Foods, the food, one serving, Add to Plan; each screen hands RESULT_OK back */
    private void addNewFood(ActivityController<PlanListActivity> plan, String food) {
        plan.get().findViewById(R.id.buttonCart).performClick();
        // The second menu entry starts the add flow for a result. Its request intent is kept so
        // that the result can be handed back at the end.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult toAddToLog = shadowOf(plan.get()).getNextStartedActivityForResult();
        plan.pause();
        AddToLogActivity addToLog = start(AddToLogActivity.class, toAddToLog.intent);
        // Each screen in the chain is started from the intent its parent recorded: Add To Log,
        // then the Snack 1 sub screen, then All Foods, then the food's detail.
        addToLog.findViewById(R.id.textViewSnack1).performClick();
        ShadowActivity.IntentForResult toSub = shadowOf(addToLog).getNextStartedActivityForResult();
        SubToLogActivity sub = start(SubToLogActivity.class, toSub.intent);
        sub.findViewById(R.id.textViewSubToLogAllFoods).performClick();
        ShadowActivity.IntentForResult toFoods = shadowOf(sub).getNextStartedActivityForResult();
        AllFoodActivity foods = start(AllFoodActivity.class, toFoods.intent);
        ListView list = foods.findViewById(R.id.listViewExercise);
        idle();
        int position = 0;
        // Scans the rendered rows until the name matches. A food not in the list runs past the
        // adapter's end and fails.
        while (!((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textViewFoodName)).getText().toString().equals(food))
            position++;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowActivity.IntentForResult toDetails = shadowOf(foods).getNextStartedActivityForResult();
        PlanDetailsActivityAmit details = start(PlanDetailsActivityAmit.class, toDetails.intent);
        ((WheelView) details.findViewById(R.id.hour)).setCurrentItem(1);
        details.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(details::isFinishing);
        // Results go back innermost first, details to foods to sub to addToLog to the plan. Each
        // parent only sees its child's RESULT_OK once that child has been handed its own.
        handBack(details, foods, toDetails.intent);
        handBack(foods, sub, toFoods.intent);
        handBack(sub, addToLog, toSub.intent);
        handBack(addToLog, plan.get(), toAddToLog.intent);
        // Resumed only after the last result has been delivered, so that the plan screen comes
        // back with the added item.
        plan.resume();
    }

    private static void handBack(Activity from, Activity to, Intent request) {
        // Robolectric matches the original request intent to its request code, then gives the
        // parent the child's recorded result code and data.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /* the date dialog: the date is set on its picker, OK, then Yes to the question */
    private static void pickDate(int year, int month, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(year, month, day);
        d.findViewById(R.id.button1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation has to name the chosen date. The month is shifted by one because the
        // picker counts months from zero, so 2024, 2, 5 must appear as 2024-03-05.
        assertTrue(shadowOf(confirm).getMessage().toString().contains(String.format("%d-%02d-%02d", year, month + 1, day)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /* Food_Log with its items, meal by meal: date|code:food:measure:servings ... */
    private String log() {
        StringBuilder b = new StringBuilder();
        SQLiteDatabase db = ((MyApplication) app).getDBHelperObject().getReadableDatabase();
        try (Cursor meals = db.rawQuery("SELECT MealID, MealDate FROM Food_Log ORDER BY MealDate", null)) {
            while (meals.moveToNext()) {
                // Keeps the first ten characters of MealDate, the yyyy-MM-dd part, so any time
                // part is dropped.
                b.append(meals.getString(1), 0, 10).append('|');
                // Items are ordered by meal code and then food id, so the expected strings do not
                // depend on insertion order.
                try (Cursor items = db.rawQuery("SELECT MealCode, FoodID, MeasureID, NumberOfServings FROM Food_Log_Items WHERE MealID = ? ORDER BY MealCode, FoodID",
                        new String[] {meals.getString(0)})) {
                    while (items.moveToNext())
                        b.append(items.getInt(0)).append(':').append(items.getInt(1)).append(':').append(items.getInt(2)).append(':')
                                .append(items.getDouble(3)).append(' ');
                }
                b.append(';');
            }
        }
        return b.toString();
    }

    /* the row whose first text is the given one */
    private static TextView row(PlanListActivity plan, String text) {
        ViewGroup container = plan.findViewById(R.id.container);
        // Only the container's own children are searched, by their textView1. A header and a food
        // with the same text would match the first one found.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView name = container.getChildAt(i).findViewById(R.id.textView1);
            if (name.getText().toString().equals(text)) return name;
        }
        throw new AssertionError("no row " + text);
    }

    /* a tap on a linked text runs its span */
    private static void tapLink(TextView text) {
        // Exactly one link must span the text; it is run by calling the span's onClick directly
        // rather than by a touch.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
    }

    /* the Plan tab, then a tap on the plan's row: its screen once its foods are there */
    private ActivityController<PlanListActivity> openPlan(int index) {
        PlanActivity plans = start(PlanActivity.class, new Intent(app, PlanActivity.class));
        // Plans are chosen by index among the list's laid-out stub rows, in the order shown.
        ListView list = ((PullToRefreshListView) plans.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> food("101", "9") != null && food("102", "1") != null && food("103", "1") != null);
        TestSupport.settle();
        rowView(list, index).performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        // setup takes the new plan screen through create, start and resume.
        ActivityController<PlanListActivity> plan = Robolectric.buildActivity(PlanListActivity.class, next).setup();
        TextView total = plan.get().findViewById(R.id.textViewRemainingCal);
        // The screen counts as loaded once the total calories field has any text.
        waitFor(() -> total.length() > 0);
        return plan;
    }

    /* what the plan screen shows, row by row */
    private static String rows(PlanListActivity plan) {
        StringBuilder b = new StringBuilder();
        ViewGroup container = plan.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            // Each line is the first text, " | ", then the second text, and the second text's own
            // trailing space is kept, as in "Calories 0 ".
            b.append(((TextView) row.findViewById(R.id.textView1)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.textViewSecond)).getText());
            TextView note = row.findViewById(R.id.editMealNote);
            if (note != null && note.getVisibility() == View.VISIBLE) b.append(" | ").append(note.getText());
            b.append('\n');
        }
        return b.toString();
    }

    private static JSONArray planItems(int mealId) throws Exception {
        // Searches the server's Plans array by MealID and returns that plan's MealItems; a missing
        // id fails the test.
        JSONArray plans = TestSupport.serverState().getJSONArray("Plans");
        for (int i = 0; i < plans.length(); i++)
            if (plans.getJSONObject(i).getInt("MealID") == mealId) return plans.getJSONObject(i).getJSONArray("MealItems");
        throw new AssertionError("no plan " + mealId);
    }

    private String food(String key, String measure) {
        Cursor c = ((MyApplication) app).getDBHelperObject().getPlanListData(key, measure);
        // Null means no local row for the key and measure pair, which is the condition the waits
        // poll on.
        String name = c.getCount() == 0 ? null : c.getString(c.getColumnIndex("Name"));
        c.close();
        return name;
    }

    private static String rowText(ListView list, int plan) {
        return ((TextView) rowView(list, plan).findViewById(R.id.textViewPlanItem)).getText().toString();
    }

    /**
     * Walks the list's laid-out children and counts only those holding a plan stub. The
     * post-decrement compares before decreasing: for index 1 the first stub tests 1 == 0 and
     * fails, then the second tests 0 == 0 and is returned. Null means fewer stubs than requested.
     */
    private static View rowView(ListView list, int plan) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.planstubitem) != null && plan-- == 0)
                return row.findViewById(R.id.planstubitem);
        }
        return null;
    }

    /* a finger drags the list down and lets go */
    private static void pull(View view) {
        // Down at y 20, nine moves from 60 to 380 in steps of 40 with event times following y, and
        // then up at y 400 after 450 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 400; y += 40)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    /* the coach edits jane's plans on the programme's side (a SOAP call to the server, as the web portal would make) */
    private static void coach(String method, String strJson) throws Exception {
        // The ampersand is escaped first so that the ampersands produced by escaping the less-than
        // sign are not escaped again. Without it, JSON holding those characters would break the
        // XML envelope.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + " xmlns=\"http://webservice.mealplanner.example/\"><UserID>501</UserID>"
                + "<AuthKey>tok-501-jane</AuthKey><strJSON>" + strJson.replace("&", "&amp;").replace("<", "&lt;") + "</strJSON></"
                + method + "></soap:Body></soap:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/DMGoWS.asmx").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", "http://webservice.mealplanner.example/" + method);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 fails the test at once, so a rejected plan change never leaves a test
        // running against unchanged plans.
        assertEquals(200, c.getResponseCode());
        // Closing the response stream ends the exchange once only the status is needed.
        c.getInputStream().close();
    }
}
