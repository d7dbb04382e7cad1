/*
 * Drives the profile wizard under Robolectric for a signed-in user: pick an activity level, keep
 * the default goal, pick a meal type, then answer ProductDialogActivity, which runs the first
 * down-sync. One ProfilePassBean travels as the "profilePass" extra, so each step is started from
 * the intent the step before it launched. After the down-sync the tests read the app's SQLite
 * database and SharedPreferences to see what arrived, then follow the route on to the unit screen
 * and Today. The last test checks that a refused down-sync closes its dialog and goes nowhere.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.signIn;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioGroup;

import com.seldabex.go.bean.ProfilePassBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/* The profile wizard: activity level, goal, meal type, then ProductDialog's first down-sync and the way on to Today. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {

    /**
     * The application Robolectric provides for each test; its SharedPreferences and database
     * helper are what the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Before each test, signs in and stores kgs, cm and a day-first date, so the later checks can
     * see the down-sync put back lbs, inches and mm/dd/yyyy.
     */
    @Before
    public void signedInWithOtherUnits() {
        signIn();
        app.getSharedPreferences("unit", Context.MODE_PRIVATE).edit().putString("Weight", "kgs").putString("Height", "cm")
                .putString("Date", "dd/mm/yyyy").commit();
    }

    @Test
    public void wizardCarriesTheProfileAndNoDownSyncsIntoTheDatabaseThenToday() {
        ProfessionDialogActivity level = start(ProfessionDialogActivity.class,
                new Intent(app, ProfessionDialogActivity.class).putExtra("profilePass", new ProfilePassBean()));
        RadioGroup levels = level.findViewById(R.id.rgProfession);
        // Clicks the third radio child; the next assertion expects the bean's profession to read
        // "2" after it.
        levels.getChildAt(2).performClick();
        level.findViewById(R.id.btnNext).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // sees only newer starts.
        Intent toGoal = shadowOf(level).getNextStartedActivity();
        assertEquals(SetGoalActivity.class.getName(), toGoal.getComponent().getClassName());
        assertEquals("2", ((ProfilePassBean) toGoal.getSerializableExtra("profilePass")).getProfession());

        SetGoalActivity goal = start(SetGoalActivity.class, toGoal);
        // No goal is chosen, so the bean keeps the goal screen's default, which the checks after
        // the meal type expect as "0".
        goal.findViewById(R.id.btnGoalNext).performClick();
        MealTypeActivity mealType = start(MealTypeActivity.class, shadowOf(goal).getNextStartedActivity());
        RadioGroup types = mealType.findViewById(R.id.rgMealType);
        // The meal types fill in asynchronously; clicking child 1 before both buttons exist would
        // hit a null child.
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        mealType.findViewById(R.id.btnMealTypeNext).performClick();
        Intent toProduct = shadowOf(mealType).getNextStartedActivity();
        ProfilePassBean profile = (ProfilePassBean) toProduct.getSerializableExtra("profilePass");
        assertEquals("2", profile.getProfession());
        assertEquals("0", profile.getWeightGoals());
        assertEquals("2", profile.getMealTypeID());

        ProductDialogActivity product = start(ProductDialogActivity.class, toProduct);
        // Both answers run the down-sync; No leads on to the unit screen, while Yes, in the next
        // test, leads to the telephone dialog. The progress dialog must be showing at once and
        // closed before the next screen starts.
        product.findViewById(R.id.btnNo).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // peek leaves the intent queued, so getNextStartedActivity can still read it after the
        // database checks.
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(product.isFinishing());

        SQLiteDatabase db = ((MyApplication) app).getDBHelperObject().getReadableDatabase();
        // The columns are joined with '|' so one query checks them all; row returns null when no
        // row matches, which fails the equality.
        assertEquals("150|65|F|1500|2024-01-01|1", row(db, "SELECT weight_goal || '|' || Height || '|' || gender || '|' || BMR || '|' || GoalStartDate || '|' || goalrate FROM user WHERE id = 1"));
        assertEquals("3|31", row(db, "SELECT COUNT(*) || '|' || MAX(bodyfat) FROM weightlog"));
        assertEquals("Go Whey Scoop", row(db, "SELECT Name FROM Food WHERE FoodKey = 104"));
        // Meals 7001 and 7002 must both arrive, with six items between them.
        assertEquals("2|6", row(db, "SELECT COUNT(DISTINCT MealID) || '|' || COUNT(*) FROM Food_Log_Items WHERE MealID IN (7001, 7002)"));
        assertEquals("1001,1011", row(db, "SELECT group_concat(FoodID) FROM (SELECT FoodID FROM Favorite_Food ORDER BY FoodID)"));
        assertEquals("Quick Breakfast", row(db, "SELECT Favorite_Meal_Name FROM Favorite_Meal WHERE Favorite_MealID = 950"));
        assertEquals("1005,1006", row(db, "SELECT group_concat(FoodID) FROM (SELECT FoodID FROM Favorite_Meal_Items WHERE Favorite_Meal_ID = 950 ORDER BY FoodID)"));
        assertEquals("101,106", row(db, "SELECT group_concat(ExerciseID) FROM (SELECT ExerciseID FROM Exercise_Log ORDER BY ExerciseID)"));
        SharedPreferences unit = app.getSharedPreferences("unit", Context.MODE_PRIVATE);
        assertEquals("lbs inches mm/dd/yyyy", unit.getString("Weight", "") + " " + unit.getString("Height", "") + " " + unit.getString("Date", ""));
        // The preference defaults to 0, so any positive value shows the down-sync recorded its
        // time.
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("LastSyncDatelong", 0) > 0);

        Intent toUnits = shadowOf(product).getNextStartedActivity();
        assertEquals(UnitSelectionActivity.class.getName(), toUnits.getComponent().getClassName());
        // The unit screen is opened with Unit "Login"; from there, saving must start
        // MainActivityNews.
        assertEquals("Login", toUnits.getStringExtra("Unit"));
        UnitSelectionActivity units = start(UnitSelectionActivity.class, toUnits);
        units.findViewById(R.id.btnUnitSave).performClick();
        assertEquals(MainActivityNews.class.getName(), shadowOf(units).getNextStartedActivity().getComponent().getClassName());

        // Previous on the first step goes back and opens nothing
        level.findViewById(R.id.btnPrevious).performClick();
        assertTrue(level.isFinishing());
        // Nothing was started after the Previous click.
        assertNull(shadowOf(level).getNextStartedActivity());
    }

    @Test
    public void yesRunsTheDownSyncAndOpensTheTelephoneDialog() {
        ProductDialogActivity product = start(ProductDialogActivity.class,
                new Intent(app, ProductDialogActivity.class).putExtra("profilePass", new ProfilePassBean()));
        // Starts the product dialog alone with an empty bean; waitFor polls until the down-sync
        // ends and the next screen starts.
        product.findViewById(R.id.btnYes).performClick();
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        assertEquals(TelephoneDialogActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        assertEquals("lbs", app.getSharedPreferences("unit", Context.MODE_PRIVATE).getString("Weight", ""));
        assertEquals("Quick Breakfast", row(((MyApplication) app).getDBHelperObject().getReadableDatabase(),
                "SELECT Favorite_Meal_Name FROM Favorite_Meal WHERE Favorite_MealID = 950"));
    }

    @Test
    public void aDownSyncTheServerRefusesClosesItsDialog() {
        // With "Token" set to "tok-old" the down-sync fails: the progress dialog must close, the
        // network message toast show, and no screen start.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Token", "tok-old").commit();
        ProductDialogActivity product = start(ProductDialogActivity.class,
                new Intent(app, ProductDialogActivity.class).putExtra("profilePass", new ProfilePassBean()));
        product.findViewById(R.id.btnYes).performClick();
        // Taken right after the click, before any later dialog could become the latest.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(app.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    /**
     * Returns the first column of the first row, or null for no rows; the finally closes the
     * cursor even when getString throws.
     */
    private static String row(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
