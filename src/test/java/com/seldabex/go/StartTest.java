/*
 * Drives the app's launch under Robolectric, from the launcher intent through the splash screen to
 * the screen it starts next. Without stored credentials the splash hands over to the login screen,
 * with the bundled database already in place. With a stored UserID and Token it waits for the
 * server's answer, which either opens the Today screen or shows a refusal dialog. Screens are
 * printed through print, which walks the visible view tree. A third test deletes the database file
 * and checks that a new helper copies it back when opened.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldabex.go.util.Databasehelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/*
 * The app's start, as a user starts it from the launcher. Also the README's start command:
 * it prints each screen that comes up and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutSavedAccountTheLoginScreenComesUp() {
        // setup runs the whole start-up lifecycle, so the splash has done its startup work before
        // anything is checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        print(splash);

        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("DMGO_v3.9.2.sqlite");
        // DB_PATH is the database folder with a trailing slash: a file at
        // X/databases/DMGO_v3.9.2.sqlite gives X/databases/.
        assertEquals(db.getParent() + "/", Constant.DB_PATH);
        assertEquals("com.seldabex.go", Constant.PKG_NAME);
        assertTrue(db.isFile());
        // the bundled rows are there, read through the helper the app hands out
        Cursor exercises = app.getDBHelperObject().getExerciseData("");
        assertTrue(exercises.getCount() > 0);
        exercises.close();

        // The same Intent then builds the login screen, so that screen sees exactly what the
        // splash passed to it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);
        // isShown is true only when the view and every ancestor are visible, so a hidden login
        // layout fails here.
        assertTrue(login.findViewById(R.id.editTextUserName).isShown());
        assertTrue(login.findViewById(R.id.loginLayout).isShown());
    }

    @Test
    public void withSavedAccountTheTokenIsCheckedWithTheServer() throws Exception {
        // commit writes synchronously, so the credentials are stored before the splash reads them.
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        pref.edit().putString("UserID", "501").putString("Token", "tok-501-jane").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // The token check runs in the background, so waitFor sleeps and drains the main looper
        // until a next screen is queued, failing after about 15 seconds (300 tries of 50 ms).
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivityNews.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Email1 was not stored beforehand, so finding it shows the splash saved data from the
        // server's reply.
        assertEquals("jane@example.com", pref.getString("Email1", ""));

        // a token the server no longer accepts: the app's refusal, and OK closes the app
        pref.edit().putString("Token", "tok-old").commit();
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your service has been terminated. Contact your plan provider.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets whatever the OK click posted take effect before finishing
        // is checked.
        TestSupport.idle();
        assertTrue(refused.isFinishing());
        // null means the refused splash started no screen at all.
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void openingWithoutTheDatabaseFileCopiesTheBundledOneAndReadsIt() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The app's shared helper is closed first so it holds no open handle on the file;
        // deleteDatabase gives true only if the file existed and was removed.
        app.getDBHelperObject().close();
        assertTrue(app.deleteDatabase("DMGO_v3.9.2.sqlite"));
        Databasehelper helper = new Databasehelper(app);
        helper.setWriteAheadLoggingEnabled(true);   // with write-ahead logging a copy made under an open handle is not seen
        // The query below can only return rows if this call found the file missing and copied the
        // bundled one back.
        helper.openDataBase();
        Cursor exercises = helper.getExerciseData("");
        assertTrue(exercises.getCount() > 0);
        exercises.close();
    }

    private static Intent launcher() {
        // An explicit component plus MAIN and LAUNCHER, as the launcher sends it.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.seldabex.go", SplashActivity.class.getName());
    }

    static void print(Activity activity) {
        System.out.println("On screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false under any hidden ancestor, so this one check skips a whole hidden
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes precedence over the hint; an empty field prints its hint in brackets, and
            // one with neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
