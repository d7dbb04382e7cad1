/*
 * Robolectric tests of exercise logging drive My Log, the exercise list and the exercise details
 * screen in turn. Each started-for-result intent is handed to the next screen by hand, and each
 * result is fed back by hand. The tests then check both the views and the rows Databasehelper
 * stores. The helpers seed down-synced entries, read back every logged minute count in cursor
 * order, and find a My Log row and its calorie text by name. Every test starts from setUp, which
 * logs a weight for today in the shared database.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldabex.go.downsync.bean.ExerciseLogBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/* Logging exercise from My Log: pick it, give its time (or a number), see it and its calories; edit and remove one entry. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application in setUp; every test seeds and reads through this same helper.
     */
    private Databasehelper db;
    private String today;

    @Before
    public void setUp() {
        db = ((MyApplication) app).getDBHelperObject();
        // A yyyy-MM-dd day string, later widened to today's first and last second to bound today's
        // entries.
        today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // Each test runs with a weight of 160 already logged for today, and the calorie figures
        // below are checked with it in place; close releases the cursor the call returns.
        db.replaceWeightLog("160", today, 0).close();
    }

    @Test
    public void exerciseIsPickedFromMyLogAndLoggedWithItsCalories() {
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        // Tapping the Exercise header opens the exercise list for a result rather than plainly, so
        // the result can later be fed back to My Log.
        row(log, "Exercise").performClick();
        ShadowActivity.IntentForResult toList = shadowOf(log).getNextStartedActivityForResult();
        assertEquals(ExerciseActivity.class.getName(), toList.intent.getComponent().getClassName());

        ExerciseActivity exercises = start(ExerciseActivity.class, toList.intent);
        ListView list = exercises.findViewById(R.id.listViewExercise);
        // The unfiltered list holds 15 exercises; the search button is clicked before typing so
        // that the search box is in use.
        assertEquals(15, list.getAdapter().getCount());
        exercises.findViewById(R.id.buttonSearch).performClick();
        EditText search = exercises.findViewById(R.id.editTextSearch);
        // Filtering follows the typed text: an unmatched term empties the list and shows the
        // no-result text, and a matched one hides it again.
        search.setText("zumba");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, exercises.findViewById(R.id.textViewNoResult).getVisibility());
        search.setText("walk");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, exercises.findViewById(R.id.textViewNoResult).getVisibility());
        // The adapter builds the row view for position 0, the only match, and the click passes it
        // to the list's item listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult toDetails = shadowOf(exercises).getNextStartedActivityForResult();

        ExerciseDetailsActivity details = start(ExerciseDetailsActivity.class, toDetails.intent);
        assertEquals("Walking, 3 mph", ((TextView) details.findViewById(R.id.textView2)).getText().toString());
        ((WheelView) details.findViewById(R.id.minuteSpin)).setCurrentItem(30, true);
        // Thirty minutes on the wheel shows the calories with two decimals and two spaces before
        // the unit, exactly as compared here.
        assertEquals("128.00  Calories", ((TextView) details.findViewById(R.id.TextView02)).getText().toString());
        details.findViewById(R.id.buttonCart).performClick();
        // Item 0 of the dialog the cart button opens saves the entry, after which the details
        // screen reports RESULT_OK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // Today's bounds catch only the new entry: one row, with Walking's exercise id 101 and 30
        // minutes.
        Cursor c = db.getExcerciseAtMyLog(today + " 00:00:00", today + " 23:59:59");
        assertEquals(1, c.getCount());
        assertEquals(101, c.getInt(c.getColumnIndex("ExerciseID")));
        assertEquals(30, c.getInt(c.getColumnIndex("Exercise_Time_Minutes")));
        c.close();

        // Results go back in order: the list finishes on an OK result, then My Log refreshes. It
        // shows both the entry row and the Exercise header total with a minus sign and one
        // decimal.
        shadowOf(exercises).receiveResult(toDetails.intent, Activity.RESULT_OK, null);
        assertTrue(exercises.isFinishing());
        shadowOf(log).receiveResult(toList.intent, Activity.RESULT_OK, null);
        assertEquals("- 128.0 Calories", calories(row(log, "Walking, 3 mph")));
        assertEquals("- 128.0 Calories", calories(row(log, "Exercise")));
    }

    @Test
    public void editAndRemoveChangeOnlyTheEntryOpened() {
        // A 45-minute walk two days ago and a 30-minute walk today, both stored as if down-synced.
        downSynced(101, -2, 45);
        downSynced(101, 0, 30);
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        // The row that opens is today's entry, since the editor starts on its 30 minutes.
        row(log, "Walking, 3 mph").performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(log).getNextStartedActivityForResult();

        ExerciseDetailsActivity edit = start(ExerciseDetailsActivity.class, toEdit.intent);
        WheelView minutes = edit.findViewById(R.id.minuteSpin);
        assertEquals(30, minutes.getCurrentItem());
        minutes.setCurrentItem(40, true);
        edit.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(log).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        // Only the opened entry changed: the older 45 stays, and today's 30 becomes 40.
        assertEquals("[45, 40]", minutesLogged());

        row(log, "Walking, 3 mph").performClick();
        toEdit = shadowOf(log).getNextStartedActivityForResult();
        ExerciseDetailsActivity remove = start(ExerciseDetailsActivity.class, toEdit.intent);
        remove.findViewById(R.id.buttonCart).performClick();
        // Reopening the entry and choosing the dialog's second item removes it; the older entry
        // remains, and My Log no longer has a Walking row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(log).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        assertEquals("[45]", minutesLogged());
        assertNull(row(log, "Walking, 3 mph"));
    }

    @Test
    public void specialExercisesTakeATypedNumber() {
        // The list is started directly, not from My Log, with the current time in millis under
        // MyDateMilies.
        Intent fromLog = new Intent(app, ExerciseActivity.class).putExtra("MyDateMilies", System.currentTimeMillis());
        ExerciseActivity exercises = start(ExerciseActivity.class, fromLog);
        ((EditText) exercises.findViewById(R.id.editTextSearch)).setText("manual");
        ListView list = exercises.findViewById(R.id.listViewExercise);
        // Searching "manual" leaves two entries, taken in list order: position 0 takes a calorie
        // count, and position 1 takes a step count.
        String[] typed = {"350", "5000"};
        String[] shown = {"350 Calories", "5000 Steps Taken"};
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
            // Each click starts a fresh details screen for a result; taking it from the shadow
            // consumes it, so the next pass gets the next one.
            ExerciseDetailsActivity details = start(ExerciseDetailsActivity.class, shadowOf(exercises).getNextStartedActivityForResult().intent);
            // These entries hide the minute wheel and instead read the typed number, showing it
            // with its unit.
            assertEquals(View.GONE, details.findViewById(R.id.minuteSpin).getVisibility());
            ((EditText) details.findViewById(R.id.editText1)).setText(typed[i]);
            assertEquals(shown[i], ((TextView) details.findViewById(R.id.TextView02)).getText().toString());
            details.findViewById(R.id.buttonCart).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }

        // My Log opened afterwards shows calories burned with a minus sign and steps with no sign,
        // both with one decimal.
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        assertEquals("- 350.0 Calories", calories(row(log, "Calories Burned, manual entry")));
        assertEquals("5000.0 Steps", calories(row(log, "Steps, manual entry")));
    }

    @Test
    public void addingLeavesAnOlderEntryWhoseIdIsTheExerciseIdAlone() {
        // 101 down-synced entries: the last one (yesterday's) gets log id 101, which is Walking's exercise id
        for (int d = 101; d > 0; d--) downSynced(105, -d, 20);
        // With yesterday's log id equal to Walking's exercise id, Walking is added for 30 minutes
        // today.
        ExerciseActivity exercises = start(ExerciseActivity.class,
                new Intent(app, ExerciseActivity.class).putExtra("MyDateMilies", System.currentTimeMillis()));
        ((EditText) exercises.findViewById(R.id.editTextSearch)).setText("walk");
        ListView list = exercises.findViewById(R.id.listViewExercise);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ExerciseDetailsActivity details = start(ExerciseDetailsActivity.class, shadowOf(exercises).getNextStartedActivityForResult().intent);
        ((WheelView) details.findViewById(R.id.minuteSpin)).setCurrentItem(30, true);
        details.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The 101 older 20-minute entries must stay as they were, followed by the new 30, in the
        // order the cursor returns them.
        List<Integer> expected = new ArrayList<>(Collections.nCopies(101, 20));
        expected.add(30);
        assertEquals(expected.toString(), minutesLogged());
    }

    /**
     * Builds an exercise log bean dated midnight of today plus the given days, negative for the
     * past. It stores the bean through the down-sync path, as an entry from the server would
     * arrive.
     */
    private void downSynced(int exerciseId, int days, int minutes) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ExerciseLogBean bean = new ExerciseLogBean();
        bean.setExerciseID(exerciseId);
        bean.setExerciseDate(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(day.getTime()));
        bean.setDuration(minutes);
        db.downSyncExerciseLog(bean);
    }

    /**
     * Collects the minutes of every logged exercise over a range wide enough for all seeded dates,
     * in cursor order, as a list string such as [45, 40].
     */
    private String minutesLogged() {
        List<Integer> out = new ArrayList<>();
        Cursor c = db.getExcerciseAtMyLog("2000-01-01 00:00:00", "2100-01-01 00:00:00");
        // The cursor is walked from its first row until it is past the last, so an empty result
        // gives [].
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) out.add(c.getInt(c.getColumnIndex("Exercise_Time_Minutes")));
        c.close();
        return out.toString();
    }

    /* the My Log row (header or entry) showing that name */
    static View row(Activity log, String name) {
        // Entry rows carry a subtitle view and header rows a log-name view; the first child whose
        // text equals name is returned.
        ViewGroup rows = log.findViewById(R.id.container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.textViewLogsubtitle);
            // A header row has no subtitle view, so its name view is read instead.
            if (title == null) title = rows.getChildAt(i).findViewById(R.id.textViewlogName);
            if (name.equals(title.getText().toString())) return rows.getChildAt(i);
        }
        // No row with that text gives null, which the removal test relies on.
        return null;
    }

    /**
     * Reads an entry row's sub-calories view if it has one, else a header's log-calories view,
     * trimmed of surrounding spaces.
     */
    static String calories(View row) {
        TextView cal = row.findViewById(R.id.textViewsubCalories);
        if (cal == null) cal = row.findViewById(R.id.textViewlogCalories);
        return cal.getText().toString().trim();
    }
}
