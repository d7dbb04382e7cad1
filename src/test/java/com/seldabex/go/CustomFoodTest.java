/*
 * Robolectric tests that drive the custom-food screens by clicks and check the results in the
 * local Databasehelper tables and in the state the test server records. Each test starts from a
 * reset server and a signed-in user, and the offline tests clear the active network so saves stay
 * local. Screens are started from the intents the previous screen launched, and activity results
 * are passed back by hand with receiveResult, innermost screen first. The private helpers fill the
 * form with fixed nutrients, pick spinner items by text, choose option-menu entries and look foods
 * up in the server state.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.resetServer;
import static com.seldabex.go.TestSupport.serverState;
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
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldabex.go.util.Databasehelper;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/* Custom foods: added from Settings or from a meal of My Log, filled from a scanned barcode, and listed in My Foods. */
@RunWith(RobolectricTestRunner.class)
public class CustomFoodTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Databasehelper db;

    @Before
    public void setUp() {
        resetServer();
        signIn();
        db = ((MyApplication) app).getDBHelperObject();
    }

    @Test
    public void customFoodFromSettingsNeedsANameAndIsSavedLocallyAndOnTheServer() throws Exception {
        db.AddMeasure("12", "cup"); // a measure under a name another one has, as a food down-sync adds it
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layoutAddFood).performClick();
        AddCustomFoodActivity food = start(AddCustomFoodActivity.class, shadowOf(settings).getNextStartedActivity());
        // An empty name with every other field filled is enough to bring up the required-fields
        // alert, and nothing reaches the local table.
        fill(food, "", "Protein Foods", "serving", "450");
        save(food, 1);
        assertEquals("Food Name, Category, Measure, Serving Size,Calories, Fat, Carbs & Protein are Required.\nPlease try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, db.GetMyFood("").getCount());

        ((EditText) food.findViewById(R.id.editFoodName)).setText("Trail Mix");
        save(food, 1);
        // Saving online completes later, so the test waits for the screen to finish before reading
        // the server state.
        waitFor(food::isFinishing);

        JSONObject sent = serverFood("Trail Mix");
        assertEquals(0, sent.getInt("GoID")); // the new local key
        // These ids are what the server receives for Protein Foods and serving in this setup.
        assertEquals(5, sent.getInt("CategoryID"));
        assertEquals(450, sent.getInt("Calories"));
        assertEquals(9, sent.getJSONArray("Measures").getJSONObject(0).getInt("MeasureID"));
        Cursor mine = db.GetMyFood("");
        assertEquals(1, mine.getCount());
        String key = mine.getString(mine.getColumnIndex("FoodKey"));
        // The local row and the server copy must carry the same FoodKey, and that key also finds
        // the food's measure.
        assertEquals(sent.getString("FoodKey"), key);
        Cursor measure = db.GetFoodMeasure(key);
        assertEquals("serving", measure.getString(1));
    }

    @Test
    public void customFoodFromAMealIsSavedAndAddedToThatMeal() {
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        ExerciseTest.row(log, "Breakfast").performClick();
        // Each step is captured as the intent-for-result the previous screen started, so results
        // can later be fed back along the same chain.
        ShadowActivity.IntentForResult toSub = shadowOf(log).getNextStartedActivityForResult();
        SubToLogActivity sub = start(SubToLogActivity.class, toSub.intent);
        sub.findViewById(R.id.textViewSubToLogCustomFood).performClick();
        ShadowActivity.IntentForResult toFood = shadowOf(sub).getNextStartedActivityForResult();

        AddCustomFoodActivity food = start(AddCustomFoodActivity.class, toFood.intent);
        fill(food, "Trail Mix", "Protein Foods", "serving", "450");
        save(food, 2);
        // After an online save, the details screen starts only once the save returns, hence the
        // wait.
        waitFor(() -> shadowOf(food).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toDetails = shadowOf(food).getNextStartedActivityForResult();
        PlanDetailsActivityAmit details = start(PlanDetailsActivityAmit.class, toDetails.intent);
        ((WheelView) details.findViewById(R.id.hour)).setCurrentItem(1, true);
        details.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // Results are delivered by hand from the innermost screen outward, details to food, food
        // to sub, and sub to log; only then does the log show the food under Breakfast.
        shadowOf(food).receiveResult(toDetails.intent, shadowOf(details).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(food).getResultCode());
        shadowOf(sub).receiveResult(toFood.intent, Activity.RESULT_OK, null);
        shadowOf(log).receiveResult(toSub.intent, Activity.RESULT_OK, null);
        assertEquals("450.0 calories", ExerciseTest.calories(ExerciseTest.row(log, "Trail Mix")));
        // The food row says "calories" and the meal total says "Calories"; both strings are
        // checked exactly.
        assertEquals("450.0 Calories", ExerciseTest.calories(ExerciseTest.row(log, "Breakfast")));
    }

    @Test
    public void offlineSaveAndAddToLogKeepsTheLocalKeyAndStillOpensTheFoodForTheMeal() {
        offline();
        Intent fromSub = new Intent(app, AddCustomFoodActivity.class).putExtra("task_mode", "Add Food To Log")
                .putExtra("MealCode", "0").putExtra("MyDateMilies", System.currentTimeMillis())
                .putExtra("SEPARATE", SplashActivity.CALL_LOG_SECTION).putExtra("PlanMealID", "0");
        AddCustomFoodActivity food = start(AddCustomFoodActivity.class, fromSub);
        fill(food, "Trail Mix", "Protein Foods", "serving", "450");
        save(food, 2);

        Cursor mine = db.GetMyFood("");
        // Offline, the food keeps its local key "0".
        assertEquals("0", mine.getString(mine.getColumnIndex("FoodKey")));
        // Save option 2 still starts the details screen for the meal, and that screen shows the
        // food's name.
        PlanDetailsActivityAmit details = start(PlanDetailsActivityAmit.class, shadowOf(food).getNextStartedActivityForResult().intent);
        assertEquals("Trail Mix", ((TextView) details.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void aNameAlreadyThereUpdatesThatFoodInsteadOfAddingAnother() {
        offline();
        addOwnFood("Trail Mix", "450");
        addOwnFood("Oat Cookie", "120");
        addOwnFood("Trail Mix", "500");
        Cursor mine = db.GetMyFood("");
        StringBuilder foods = new StringBuilder();
        for (mine.moveToFirst(); !mine.isAfterLast(); mine.moveToNext()) {
            foods.append(mine.getString(mine.getColumnIndex("FoodKey"))).append(' ').append(mine.getString(mine.getColumnIndex("Name")))
                    .append(' ').append(mine.getString(mine.getColumnIndex("Calories"))).append("; ");
        }
        // Offline foods get local keys counting down from 0. Saving "Trail Mix" again updates its
        // row to 500 calories and keeps key 0, so only two rows exist.
        assertEquals("0 Trail Mix 500; -1 Oat Cookie 120; ", foods.toString());
    }

    @Test
    public void scannedCodeFillsTheFormAndTheFoodIsSavedAsScannedWithItsCode() throws Exception {
        AddCustomFoodActivity food = start(AddCustomFoodActivity.class,
                new Intent(app, AddCustomFoodActivity.class).putExtra("task_mode", "Add Food"));
        scan(food, "999999999999");
        // An unknown code brings up a "Not Found" alert; pressing its positive button leaves the
        // form open for another scan.
        waitFor(() -> "Not Found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(food.isFinishing());

        scan(food, "012345678905");
        EditText name = food.findViewById(R.id.editFoodName);
        waitFor(() -> name.length() > 0);
        assertEquals("Acme Granola Bar", name.getText().toString());
        assertEquals("1.0", ((EditText) food.findViewById(R.id.editServingSize)).getText().toString());
        // A found product fills the name, serving size and calories, with the calories shown to
        // two decimals, and selects the serving measure; only the category is picked by hand.
        assertEquals("190.00", ((EditText) food.findViewById(R.id.editCalories)).getText().toString());
        assertEquals("serving", ((Spinner) food.findViewById(R.id.spinnerMesure)).getSelectedItem());
        select(food.findViewById(R.id.spinnerCategories), "Grains");
        save(food, 1);
        waitFor(food::isFinishing);

        JSONObject sent = serverFood("Acme Granola Bar");
        assertTrue(sent.getBoolean("ScannedFood"));
        assertEquals(190, sent.getInt("Calories"));
        // The scanned food's code is kept locally under its FoodKey, and the server copy is
        // flagged as ScannedFood.
        Cursor saved = db.getUPCSaveFood(sent.getString("FoodKey"));
        assertEquals("012345678905", saved.getString(saved.getColumnIndex("UPCA")));
        // the scanned product is also posted to the scanned-food service
        waitFor(() -> serverState().optJSONArray("ScannedFoods").length() == 1);
        // The posted product carries its name inside factual_data of the Data object.
        JSONObject posted = serverState().getJSONArray("ScannedFoods").getJSONObject(0).getJSONObject("Data");
        assertEquals("Acme Granola Bar", posted.getJSONObject("factual_data").getString("Name"));
    }

    @Test
    public void myFoodsListsAndSearchesTheUsersOwnFoodsAndOpensOne() {
        offline();
        addOwnFood("Trail Mix", "450");
        addOwnFood("Oat Cookie", "120");
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layoutMyFood).performClick();
        FoodSearchActivity myFoods = start(FoodSearchActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView list = myFoods.findViewById(R.id.listViewExercise);
        // The list shows the user's foods in the order they were added.
        assertEquals("[Trail Mix, Oat Cookie]", names(list));

        myFoods.findViewById(R.id.buttonSearch).performClick();
        EditText search = myFoods.findViewById(R.id.editTextSearch);
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the no-result text instead of rows.
        assertEquals(View.VISIBLE, myFoods.findViewById(R.id.textViewNoResult).getVisibility());
        search.setText("cookies");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search "cookies" still finds "Oat Cookie", so matching is not a plain substring test
        // on the typed text.
        assertEquals("[Oat Cookie]", names(list));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult toFood = shadowOf(myFoods).getNextStartedActivityForResult();
        // Opening a food uses request code 125, and the form comes up in update mode, filled from
        // the stored food.
        assertEquals(125, toFood.requestCode);
        AddCustomFoodActivity food = start(AddCustomFoodActivity.class, toFood.intent);
        assertEquals("Update Food", ((TextView) food.findViewById(R.id.textViewCustomFoodTitle)).getText().toString());
        assertEquals("Oat Cookie", ((EditText) food.findViewById(R.id.editFoodName)).getText().toString());
        assertEquals("120", ((EditText) food.findViewById(R.id.editCalories)).getText().toString());
        assertEquals("serving", ((Spinner) food.findViewById(R.id.spinnerMesure)).getSelectedItem());
    }

    private void offline() {
        // A null active network is how these tests make the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /* saved from the Add Food screen while offline: kept locally with a local key */
    private void addOwnFood(String name, String calories) {
        AddCustomFoodActivity food = start(AddCustomFoodActivity.class,
                new Intent(app, AddCustomFoodActivity.class).putExtra("task_mode", "Add Food"));
        fill(food, name, "Grains", "serving", calories);
        save(food, 1);
        // An offline save finishes at once, so no waiting is needed here, unlike the online saves.
        assertTrue(food.isFinishing());
    }

    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter's getView and read from its textViewFoodName.
            View row = list.getAdapter().getView(i, null, list);
            out.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.textViewFoodName)).getText());
        }
        return "[" + out + "]";
    }

    private static void scan(AddCustomFoodActivity food, String code) {
        // Option item 0 opens the scanner; the scanner's result code and intent are then handed
        // back to the form as it would receive them.
        food.findViewById(R.id.buttonOption).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult toScan = shadowOf(food).getNextStartedActivityForResult();
        ScanBarCodeActivity scanner = start(ScanBarCodeActivity.class, toScan.intent);
        ((EditText) scanner.findViewById(R.id.editScanCode)).setText(code);
        scanner.findViewById(R.id.buttonScanDone).performClick();
        shadowOf(food).receiveResult(toScan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /* the option list's item: 1 = save, 2 = save and add to log */
    private static void save(AddCustomFoodActivity food, int option) {
        food.findViewById(R.id.buttonOption).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /**
     * Fat, carbs, protein and serving size are fixed at 28, 40, 12 and 1, so only the name,
     * category, measure and calories vary between tests.
     */
    private static void fill(AddCustomFoodActivity food, String name, String category, String measure, String calories) {
        ((EditText) food.findViewById(R.id.editFoodName)).setText(name);
        select(food.findViewById(R.id.spinnerCategories), category);
        select(food.findViewById(R.id.spinnerMesure), measure);
        ((EditText) food.findViewById(R.id.editServingSize)).setText("1");
        ((EditText) food.findViewById(R.id.editCalories)).setText(calories);
        ((EditText) food.findViewById(R.id.editTotalFat)).setText("28");
        ((EditText) food.findViewById(R.id.editCarbohydrates)).setText("40");
        ((EditText) food.findViewById(R.id.editProtein)).setText("12");
    }

    private static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        // Failing when the text is absent keeps a renamed spinner entry from silently leaving the
        // default selected.
        throw new AssertionError("no " + text);
    }

    private static JSONObject serverFood(String name) throws Exception {
        JSONArray foods = serverState().getJSONArray("Foods");
        for (int i = 0; i < foods.length(); i++) {
            // Returns the first server food with exactly this name; finding none fails the test.
            if (name.equals(foods.getJSONObject(i).optString("Name"))) return foods.getJSONObject(i);
        }
        throw new AssertionError("the server has no " + name);
    }
}
