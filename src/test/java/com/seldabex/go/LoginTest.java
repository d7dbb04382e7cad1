/*
 * Robolectric tests of login against a reset test server fill in and tap the login screen, then
 * wait for the activity that ends the down-sync. They check the shared preferences and database
 * rows the sync wrote, then the unit screen and the main screen after it. Other tests cover a
 * reply with no programme graphic, refused logins, the help mail chooser, and logging out from
 * Settings. Logging out empties preferences and tables, and a second login fills them again. The
 * helpers log in, wait for alerts and flatten a query's rows into a string.
 */
package com.seldabex.go;

import static com.seldabex.go.TestSupport.resetServer;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/* Logging in with the first down-sync, help mail from the login screen, logging out from Settings (the start: StartTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        resetServer();
        // The account's preferences live in the file named pref; the tests check keys there and
        // expect it to be empty after logout.
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    @Test
    public void logInDownSyncsTheAccountAndOpensToday() {
        // External storage is marked mounted so the programme graphic can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity login = start(LoginActivity.class, loginIntent());
        Intent units = logIn(login, "jane@example.com", "secret1");
        assertEquals(UnitSelectionActivity.class.getName(), units.getComponent().getClassName());
        // The unit screen learns it comes from login through the Unit extra.
        assertEquals("Login", units.getStringExtra("Unit"));
        assertTrue(login.isFinishing());

        // The reply's user id, token, company id and email, along with the typed password, are all
        // kept in preferences.
        assertEquals("501", pref.getString("UserID", ""));
        assertEquals("tok-501-jane", pref.getString("Token", ""));
        assertEquals("7", pref.getString("CompanyID", ""));
        assertEquals("jane@example.com", pref.getString("Email1", ""));
        assertEquals("secret1", pref.getString("AuthPass", ""));
        // No plain-http request may have been made, and the server base kept under prefname must
        // be the https one.
        TestSupport.assertNoPlainHttp();
        assertEquals("https://www.mealportal.example", login.getSharedPreferences("prefname", Context.MODE_PRIVATE).getString("name", ""));
        // the profile, with the goal's start date in its own column
        assertEquals("150|65|F|1500|2024-01-01|1", rows("SELECT weight_goal, Height, gender, BMR, GoalStartDate, goalrate FROM user"));
        // rows shows an SQL NULL as null, so the newest weight has no body fat.
        assertEquals("164|31, 162|30.5, 160|null", rows("SELECT weight, bodyfat FROM weightlog ORDER BY logtime"));
        // a company food and the user's own food (My Foods), with their measures
        assertEquals("7|9|30", rows("SELECT CompanyID, MeasureID, GramWeight FROM Food JOIN FoodMeasure ON FoodMeasure.FoodID = FoodKey WHERE FoodKey = 104"));
        // The user's own food has the negative FoodID -100 and carries the user's id.
        assertEquals("Green Smoothie|501|9|100", rows("SELECT Name, UserID, MeasureID, GramWeight FROM Food"
                + " JOIN FoodMeasure ON FoodMeasure.FoodID = FoodKey WHERE Food.FoodID = -100"));
        // The two synced meals hold four items and two items.
        assertEquals("7001|4, 7002|2", rows("SELECT MealID, count(*) FROM Food_Log_Items GROUP BY MealID"));
        assertEquals("1001|6, 1011|4", rows("SELECT FoodID, MeasureID FROM Favorite_Food ORDER BY FoodID"));
        assertEquals("Quick Breakfast|1005|2, Quick Breakfast|1006|1", rows("SELECT Favorite_Meal_Name, FoodID, Servings FROM Favorite_Meal"
                + " JOIN Favorite_Meal_Items ON Favorite_Meal_ID = Favorite_MealID ORDER BY FoodID"));
        assertEquals("101|30, 106|45", rows("SELECT ExerciseID, Exercise_Time_Minutes FROM Exercise_Log ORDER BY ExerciseID"));
        // the programme's graphic for the next start's splash screen
        File graphic = new File(Environment.getExternalStorageDirectory() + "/SeldaBexGo", "go7.png");
        // The graphic is written after the next screen has started, so the test polls until the
        // file has content.
        waitFor(() -> graphic.length() > 0);

        UnitSelectionActivity unitScreen = start(UnitSelectionActivity.class, units);
        unitScreen.findViewById(R.id.btnUnitSave).performClick();
        Intent today = shadowOf(unitScreen).getNextStartedActivity();
        assertEquals(MainActivityNews.class.getName(), today.getComponent().getClassName());
    }

    @Test
    public void aLoginReplyWithoutAProgrammeGraphicStillDownSyncs() {
        LoginActivity login = start(LoginActivity.class, loginIntent());
        // jane's Authenticate reply (as SOAPcallrequest hands it on) from a programme that has no graphic of its own
        login.getLoginResponce("[{\"Message\":\"\",\"Status\":true,\"UserID\":\"501\",\"Reserved\":false,\"CompanyID\":\"7\","
                + "\"Email1\":\"jane@example.com\",\"Email2\":\"\",\"Token\":\"tok-501-jane\"}]");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(UnitSelectionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // No non-empty splash name is stored when the reply has no graphic.
        assertEquals("", pref.getString("splashName", ""));
    }

    @Test
    public void refusedLoginsStayOnTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class, loginIntent());
        EditText user = login.findViewById(R.id.editTextUserName);
        EditText password = login.findViewById(R.id.editTextPass);

        // a field left empty: its error, and nothing is sent (no "Authorizing" dialog)
        password.setText("secret1");
        // Validation happens before any request: an empty field gets its error, and no dialog
        // opens.
        login.findViewById(R.id.loginLayout).performClick();
        assertEquals("Enter UserName", user.getError().toString());
        user.setText("jane@example.com");
        password.setText("");
        login.findViewById(R.id.loginLayout).performClick();
        assertEquals("Enter Password", password.getError().toString());
        // No dialog exists at all, so neither the progress dialog nor a request was started.
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong password: the server's message, and the screen stays
        password.setText("secret9");
        login.findViewById(R.id.loginLayout).performClick();
        // A wrong password brings the server's message in an alert; the screen stays, and no token
        // is stored.
        assertEquals("Invalid user name or password.", message(waitForAlert()));
        assertFalse(login.isFinishing());
        assertEquals("", pref.getString("Token", ""));

        // a terminated account: the app's dialog, whose OK closes the app
        password.setText("secret2");
        login.findViewById(R.id.loginLayout).performClick();
        AlertDialog terminated = waitForAlert();
        assertEquals("Your service has been terminated. Contact your plan provider.", message(terminated));
        // Confirming the terminated notice finishes the login screen without opening another, and
        // no token is kept.
        terminated.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(login.isFinishing());
        assertEquals("", pref.getString("Token", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void helpMailGoesToSupport() {
        LoginActivity login = start(LoginActivity.class, loginIntent());
        // The email row starts a chooser that wraps a send intent with the support address and the
        // help subject.
        login.findViewById(R.id.emailLayout).performClick();
        Intent chooser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("SeldaBex Go App Help and Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void logOutClearsTheAccountAndLoggingInAgainWorks() {
        logIn(start(LoginActivity.class, loginIntent()), "jane@example.com", "secret1");

        // Settings is built with CLEAR_TOP and taken through setup; the controller is kept so the
        // screen can be destroyed after logout.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        SettingActivity settings = screen.get();
        // The layoutSendDB row asks to log out, and its positive button clears the account and
        // starts the login screen.
        settings.findViewById(R.id.layoutSendDB).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout ?", message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the login screen now covers Settings
        screen.pause().stop().destroy();
        TestSupport.idle();

        // Logout empties every preference and the food log, food log items, exercise, weight and
        // favourite food tables.
        assertTrue(pref.getAll().isEmpty());
        assertEquals("0|0|0|0|0", rows("SELECT (SELECT count(*) FROM Food_Log), (SELECT count(*) FROM Food_Log_Items),"
                + " (SELECT count(*) FROM Exercise_Log), (SELECT count(*) FROM weightlog), (SELECT count(*) FROM Favorite_Food)"));

        LoginActivity again = start(LoginActivity.class, next);
        // Logging in again syncs the same six items and two exercises as the first login.
        assertEquals(UnitSelectionActivity.class.getName(), logIn(again, "jane@example.com", "secret1").getComponent().getClassName());
        assertEquals("tok-501-jane", pref.getString("Token", ""));
        assertEquals("6|2", rows("SELECT (SELECT count(*) FROM Food_Log_Items), (SELECT count(*) FROM Exercise_Log)"));
    }

    private static Intent loginIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    /* types the account into the login screen, taps Login and waits for the screen the end of its down-sync opens */
    private static Intent logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editTextUserName)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPass)).setText(password);
        // The click starts the request; waitFor polls until the down-sync's last step starts the
        // next activity, whose intent is returned and consumed.
        login.findViewById(R.id.loginLayout).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /* the next alert after the "Authorizing" progress dialog */
    private static AlertDialog waitForAlert() {
        // The dialog showing right after the click, the Authorizing progress dialog, is remembered
        // so the wait ends only on a later alert that is showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // The message as set on the dialog, read through its shadow.
        return shadowOf(dialog).getMessage().toString();
    }

    /* the query's rows as "a|b, c|d" */
    private static String rows(String query) {
        // Reads straight from the app's readable database, with the order left to the caller's
        // query.
        Cursor c = ((MyApplication) RuntimeEnvironment.getApplication()).getDBHelperObject().getReadableDatabase().rawQuery(query, null);
        StringBuilder out = new StringBuilder();
        // Each row's columns are joined by | and the rows by a comma and a space. A row of 160
        // with NULL body fat gives 160|null, and no rows give an empty string.
        while (c.moveToNext()) {
            out.append(out.length() > 0 ? ", " : "");
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i > 0 ? "|" : "").append(c.getString(i));
            }
        }
        c.close();
        return out.toString();
    }
}
