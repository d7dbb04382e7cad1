/*
 * Covers screens reached from other screens, driving each one on its own under Robolectric. Each
 * test starts an activity with the intent its caller would send and clicks its controls. It then
 * checks the intent the activity starts, its result, the shared preferences, or the local database
 * it writes. Where a flow spans screens, the shadow's recorded intent starts the next screen, and
 * results go back with receiveResult in reverse launch order, as Android would deliver them.
 * Inputs are built per test, either seeded through DataBaseHelper_myMoves or passed as a
 * serializable ProfilePassBean extra.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.idle;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldabex.go.bean.ProfilePassBean;
import com.seldabex.go.util.DataBaseHelper_myMoves;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {

    /**
     * The Robolectric application, used to build intents and to read the preferences and databases
     * the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void subToLogOpensAFoodListAndPassesItsResultBackToAddToLog() {
        // Arrives as if from the plan section, so the plan meal id, date and SEPARATE flag must be
        // carried to every screen below.
        Intent fromPlan = new Intent(app, AddToLogActivity.class).putExtra("MyDateMilies", 1709600000000L)
                .putExtra("PlanMealID", "900").putExtra("SEPARATE", SplashActivity.CALL_PLAN_SECTION);
        AddToLogActivity addToLog = start(AddToLogActivity.class, fromPlan);
        // Tapping Lunch opens the sub-menu for a result with request code 206 and, as the extras
        // checked next show, meal code "2".
        addToLog.findViewById(R.id.textViewLunch).performClick();
        ShadowActivity.IntentForResult toSub = shadowOf(addToLog).getNextStartedActivityForResult();
        assertEquals(206, toSub.requestCode);

        SubToLogActivity sub = start(SubToLogActivity.class, toSub.intent);
        sub.findViewById(R.id.textViewSubToLogAllFoods).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(sub).getNextStartedActivityForResult();
        // These extras are copied through from AddToLog's intent, so the food list knows the meal,
        // the plan entry and the date to log against.
        assertEquals(AllFoodActivity.class.getName(), toList.intent.getComponent().getClassName());
        assertEquals(1, toList.intent.getIntExtra("Identify", 0));
        assertEquals("All Foods", toList.intent.getStringExtra("Title"));
        assertEquals("2", toList.intent.getStringExtra("MealCode"));
        assertEquals("900", toList.intent.getStringExtra("PlanMealID"));
        assertEquals(1709600000000L, toList.intent.getLongExtra("MyDateMilies", 0));
        assertEquals(SplashActivity.CALL_PLAN_SECTION, toList.intent.getIntExtra("SEPARATE", -1));

        // RESULT_OK from the food list makes the sub-menu finish with RESULT_OK too, and passing
        // that on makes AddToLog finish, closing the whole chain.
        shadowOf(sub).receiveResult(toList.intent, Activity.RESULT_OK, null);
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        shadowOf(addToLog).receiveResult(toSub.intent, Activity.RESULT_OK, null);
        assertTrue(addToLog.isFinishing());
    }

    @Test
    public void scanBarCodeReturnsTheTypedCodeTheWayAddCustomFoodReadsIt() {
        AddCustomFoodActivity food = start(AddCustomFoodActivity.class,
                new Intent(app, AddCustomFoodActivity.class).putExtra("task_mode", "Add New Food"));
        food.findViewById(R.id.buttonOption).performClick();
        // The first option in the dialog starts the scanner for a result with request code 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult toScan = shadowOf(food).getNextStartedActivityForResult();
        assertEquals(0, toScan.requestCode);

        ScanBarCodeActivity scan = start(ScanBarCodeActivity.class, toScan.intent);
        ((EditText) scan.findViewById(R.id.editScanCode)).setText("012345678905");
        // The typed code goes back in the result intent, and the scanner finishes at once.
        scan.findViewById(R.id.buttonScanDone).performClick();
        assertTrue(scan.isFinishing());

        // Result code and data are taken from the scanner's shadow and delivered to the food
        // screen, which shows the code in a toast.
        shadowOf(food).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("012345678905", ShadowToast.getTextOfLatestToast());
        EditText name = food.findViewById(R.id.editFoodName);
        // The food name is filled in after the result arrives rather than during receiveResult, so
        // the test waits until the field has text.
        waitFor(() -> name.length() > 0);
    }

    @Test
    public void unitSelectionFromSettingsSavesTheUnitsAndReturns() {
        // Unit "Extra" marks the settings entry point: after saving, the screen finishes without
        // starting another, unlike the "Login" hand-off in the next test.
        UnitSelectionActivity units = start(UnitSelectionActivity.class,
                new Intent(app, UnitSelectionActivity.class).putExtra("Unit", "Extra"));
        units.findViewById(R.id.rbUnitKgs).performClick();
        units.findViewById(R.id.rbUnitDmy).performClick();
        units.findViewById(R.id.cbIgnoreExercise).performClick();
        units.findViewById(R.id.btnUnitSave).performClick();

        // The three clicks show up as "kgs", "dd/mm/yyyy" and ignoreExercise true in the "unit"
        // preferences.
        SharedPreferences unit = app.getSharedPreferences("unit", Context.MODE_PRIVATE);
        assertEquals("kgs", unit.getString("Weight", ""));
        assertEquals("dd/mm/yyyy", unit.getString("Date", ""));
        assertTrue(unit.getBoolean("ignoreExercise", false));
        assertTrue(units.isFinishing());
        assertEquals(null, shadowOf(units).getNextStartedActivity());
    }

    @Test
    public void telephoneDialogContinuesToUnitSelectionAndThenToToday() {
        TelephoneDialogActivity phone = start(TelephoneDialogActivity.class, new Intent(app, TelephoneDialogActivity.class));
        phone.findViewById(R.id.btnTelephoneOk).performClick();
        Intent toUnits = shadowOf(phone).getNextStartedActivity();
        // The phone dialog hands off with Unit "Login", which is what sends the unit screen on to
        // Today after saving.
        assertEquals("Login", toUnits.getStringExtra("Unit"));
        assertTrue(phone.isFinishing());

        UnitSelectionActivity units = start(UnitSelectionActivity.class, toUnits);
        units.findViewById(R.id.btnUnitSave).performClick();
        assertEquals(MainActivityNews.class.getName(), shadowOf(units).getNextStartedActivity().getComponent().getClassName());
        // Saving without touching any choice stores "lbs" as the weight unit.
        assertEquals("lbs", app.getSharedPreferences("unit", Context.MODE_PRIVATE).getString("Weight", ""));
    }

    @Test
    public void recordWeightStoresTheWeightForTheDateAndReturnsOk() {
        RecordWeightActivity record = start(RecordWeightActivity.class, new Intent(app, RecordWeightActivity.class));
        ((EditText) record.findViewById(R.id.editRecordWeight)).setText("181.5");
        ((DatePicker) record.findViewById(R.id.datePickerRecordWeight)).updateDate(2024, 2, 5);
        record.findViewById(R.id.btnRecordWeightSave).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // Column 0 of the returned cursor holds the weight, read back as 181.5.
        Cursor c = ((MyApplication) app).getDBHelperObject().getWeightData("2024-03-05");
        assertTrue(c.moveToFirst());
        assertEquals(181.5, c.getDouble(0), 0.001);
        c.close();
    }

    @Test
    public void setGoalFillsTheGoalAndPassesTheProfileToMealType() {
        ProfilePassBean profile = new ProfilePassBean();
        profile.setProfession("1");
        // The bean goes in as a serializable extra; the profession set here must come out
        // unchanged in the next screen's bean.
        SetGoalActivity goal = start(SetGoalActivity.class, new Intent(app, SetGoalActivity.class).putExtra("profilePass", profile));
        goal.findViewById(R.id.rbGoalGain).performClick();
        ((EditText) goal.findViewById(R.id.editGoalWeight)).setText("190");
        ((EditText) goal.findViewById(R.id.editGoalRate)).setText("0.5");
        goal.findViewById(R.id.btnGoalNext).performClick();

        Intent next = shadowOf(goal).getNextStartedActivity();
        assertEquals(MealTypeActivity.class.getName(), next.getComponent().getClassName());
        ProfilePassBean passed = (ProfilePassBean) next.getSerializableExtra("profilePass");
        assertEquals("1", passed.getProfession());
        // Choosing gain is stored as weight goal "2", while the typed goal and rate stay as the
        // strings entered.
        assertEquals("2", passed.getWeightGoals());
        assertEquals("190", passed.getGoalWeight());
        assertEquals("0.5", passed.getGoalRate());
    }

    @Test
    public void mealTypeShowsTheServersOptionsAndPassesTheChoiceToProductDialog() throws Exception {
        ProfilePassBean profile = new ProfilePassBean();
        profile.setProfession("2");
        MealTypeActivity mealType = start(MealTypeActivity.class, new Intent(app, MealTypeActivity.class).putExtra("profilePass", profile));
        RadioGroup options = mealType.findViewById(R.id.rgMealType);
        // The options are added only after the server answers, so the group starts empty and the
        // test waits for its first child.
        waitFor(() -> options.getChildCount() > 0);
        assertEquals("Balanced", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        mealType.findViewById(R.id.btnMealTypeNext).performClick();

        Intent next = shadowOf(mealType).getNextStartedActivity();
        assertEquals(ProductDialogActivity.class.getName(), next.getComponent().getClassName());
        ProfilePassBean passed = (ProfilePassBean) next.getSerializableExtra("profilePass");
        assertEquals("2", passed.getProfession());
        // The first option, Balanced, is passed on as meal type id "1" beside the profession
        // already set.
        assertEquals("1", passed.getMealTypeID());
    }

    @Test
    public void mymovesDetailsEditsTheSetsAndOpensVideoTimerAndExchange() {
        // Seeds one plan, one date, one move and two sets, each row pointing at its parent both by
        // number (11, 21, 31) and by unique id (P-1, D-1, M-1); the details screen is then opened
        // for move 31 / M-1.
        DataBaseHelper_myMoves mydb = new DataBaseHelper_myMoves(app);
        mydb.insert_ServerUserPlanList(11, 1, "Leg Day", "", "", "P-1", "Normal", "", "");
        mydb.insert_ServerUserPlanDateList(21, 11, "2024-03-05T00:00:00", "", "D-1", "Normal", "", "P-1", "");
        mydb.insert_ServerUserPlanMoveList(31, 21, 302, "Squat", "https://workouts.example/videos/302.mp4",
                "Knees over the toes", "", "M-1", "Normal", "", "D-1", "", "false");
        // The first set's value is 10 and the second's is 8, which the check after the edit relies
        // on.
        mydb.insert_ServerUserPlanMoveSetList(41, 31, 1, 1, 10, 1, 100, "Reps", "Lbs", "", "S-1", "Normal", "", "M-1");
        mydb.insert_ServerUserPlanMoveSetList(42, 31, 2, 1, 8, 1, 120, "Reps", "Lbs", "", "S-2", "Normal", "", "M-1");

        MymovesDetails details = start(MymovesDetails.class, new Intent(app, MymovesDetails.class)
                .putExtra("FormatedDate", "March 5th, 2024").putExtra("sMoveId", 302)
                .putExtra("sUserPlanMoveId", 31).putExtra("sUserPlanMoveUniId", "M-1"));
        assertEquals("Squat", ((TextView) details.findViewById(R.id.textMoveDetailsName)).getText().toString());
        ListView sets = details.findViewById(R.id.listMoveDetailsSets);
        // Two adapter rows, one per seeded set.
        assertEquals(2, sets.getAdapter().getCount());
        // both sets made editable, then the first one typed in: each set keeps its own value
        sets.getChildAt(0).findViewById(R.id.imedset1).performClick();
        // Both rows are put in edit mode before set 1 is changed, so any edit state shared between
        // rows would show up.
        sets.getChildAt(1).findViewById(R.id.imedset1).performClick();
        ((EditText) sets.getChildAt(0).findViewById(R.id.edset1)).setText("11");
        // getView with no recycled view builds row 1 afresh from the adapter, so it shows what the
        // adapter holds for set 2, which must still be 8.
        assertEquals("8", ((EditText) sets.getAdapter().getView(1, null, sets).findViewById(R.id.edset1)).getText().toString());

        ((Spinner) details.findViewById(R.id.spMoveDetailsUnit2)).setSelection(2);
        // Lets the spinner's selection callback run before a set is added.
        idle();
        details.findViewById(R.id.layoutMoveDetailsAddSet).performClick();
        Cursor c = mydb.SearchServerUserPlanMoveSetList_Table(31);
        // Adding a set takes the table from 2 rows to 3, and the first stored row then reads
        // Unit2ID 2, the spinner position chosen.
        assertEquals(3, c.getCount());
        c.moveToFirst();
        assertEquals(2, c.getInt(c.getColumnIndex("Unit2ID")));
        c.close();

        details.findViewById(R.id.btnMoveDetailsVideo).performClick();
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoViewScreen.class.getName(), video.getComponent().getClassName());
        // The video screen gets the move's URL as intent data, exactly as seeded.
        assertEquals("https://workouts.example/videos/302.mp4", video.getDataString());
        details.findViewById(R.id.btnMoveDetailsTimer).performClick();
        assertEquals(Mymoves_Timer.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.findViewById(R.id.btnMoveDetailsExchange).performClick();
        Intent exchange = shadowOf(details).getNextStartedActivity();
        assertEquals(AddNewMove.class.getName(), exchange.getComponent().getClassName());
        // The exchange request carries the move id 31 as the previous template and the seeded plan
        // date cut to "2024-03-05".
        assertEquals("EXCHANGE", exchange.getStringExtra("infoTo"));
        assertEquals("2", exchange.getStringExtra("catid_exchange"));
        assertEquals("2024-03-05", exchange.getStringExtra("Workdate"));
        assertEquals("31", exchange.getStringExtra("PreviousWorkouttemplateid"));
    }
}
