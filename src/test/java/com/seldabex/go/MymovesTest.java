/*
 * Robolectric tests drive the MyMoves screens of the app: the calendar of planned days, the month
 * list, adding and exchanging moves, a move's sets and video, the two timers, and the sync with a
 * test server. Each test first writes plan, date, move and set rows into the moves database
 * through plan(), or lets a sync fill them. It then starts an activity with TestSupport.start and
 * follows each recorded intent into the next screen. Helpers at the end read what the calendar's
 * RecyclerView, the calendar grid and the adapter views show, so assertions compare plain lists of
 * strings. Row counts from raw SQL queries check what each action stored.
 */
package com.seldabex.go;

import static com.seldabex.go.TestSupport.idle;
import static com.seldabex.go.TestSupport.resetServer;
import static com.seldabex.go.TestSupport.serverState;
import static com.seldabex.go.TestSupport.signIn;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marcohc.robotocalendar.RobotoCalendarView;
import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.ServerUserPlanDateBean;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MymovesTest {

    /**
     * The application Robolectric builds for the test; it is cast to MyApplication wherever the
     * main database helper is needed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own helper on
     * the moves database.
     */
    private final DataBaseHelper_myMoves mydb = new DataBaseHelper_myMoves(app);
    /**
     * Captured once per test instance, so every date string and day-cell lookup in a test uses
     * this same instant.
     */
    private final Calendar today = Calendar.getInstance();
    /* a day of next month with a plan, never today's day of the month (the calendar circles that one when it turns) */
    private final Calendar nextMonth = Calendar.getInstance();

    @Before
    public void setUp() {
        // Runs before each test, so each one starts from the server's reset state and a signed-in
        // user. The pref file's Switch entry is then set with commit(), which writes it before any
        // activity reads it.
        resetServer();
        signIn();
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Switch", "MyMoves").commit();
        // Going to day 1 before adding a month keeps the result in next month; for example, 31
        // January becomes 1 January and then 1 February.
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.add(Calendar.MONTH, 1);
        // Next month's plan day is the 10th, or the 12th when today is the 10th. For example,
        // today 10 March gives 12 April, and today 31 January gives 10 February.
        nextMonth.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 10 ? 12 : 10);
    }

    @Test
    public void myMovesTabOpensTheCalendarOnlyWhenTheCompanyHasMyMoves() {
        // With the preferences from setUp, the MyMoves icon opens the calendar; waitFor polls
        // until a started activity is recorded.
        MyGoalActivity goal = start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        goal.findViewById(R.id.imageViewMymoves).performClick();
        waitFor(() -> shadowOf(goal).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the recorded intent, unlike the peek used in the wait.
        assertEquals(MymovesActivityy.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());

        // With CompanyID 8 stored, the same click on a fresh MyGoalActivity must bring up the
        // Plus-only alert with exactly this message.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("CompanyID", "8").commit();
        MyGoalActivity other = start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        other.findViewById(R.id.imageViewMymoves).performClick();
        String plusOnly = "This feature is only available with Plus access. Please contact your provider for more information.";
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && plusOnly.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Null here shows that the alert came in place of the navigation and nothing was started.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void firstMyMovesOpenSyncsThePlansAndTheMoveLibrary() throws Exception {
        // With SendAllServerData set to true, opening the calendar runs the full sync; the flag is
        // later checked to be back at "false".
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("SendAllServerData", "true").commit();
        SQLiteDatabase main = ((MyApplication) app).getDBHelperObject().getWritableDatabase();
        // The library name of move 302 is spoiled first, so finding 'Squat' there afterwards shows
        // that the sync wrote over an existing row.
        main.execSQL("UPDATE ListOfTitle_Table SET WorkoutName = 'Squat old' WHERE WorkoutID = 302");

        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        // Polls until both databases hold synced rows: four set rows in the moves database, and
        // move 306 named Mountain Climber in the main one.
        waitFor(() -> count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveSetList") == 4
                && count(main, "SELECT * FROM ListOfTitle_Table WHERE WorkoutID = 306 AND WorkoutName = 'Mountain Climber'") == 1);
        assertEquals(1, count(main, "SELECT * FROM ListOfTitle_Table WHERE WorkoutID = 302 AND WorkoutName = 'Squat'"));

        SQLiteDatabase moves = mydb.getReadableDatabase();
        // The synced plan, two date rows (one of them today at midnight) and three named moves are
        // all stored.
        assertEquals(1, count(moves, "SELECT * FROM ServerUserPlanList WHERE PlanName = 'Strength Week'"));
        assertEquals(1, count(moves, "SELECT * FROM ServerUserPlanDateList WHERE PlanDate = '" + day(today) + "T00:00:00'"));
        assertEquals(2, count(moves, "SELECT * FROM ServerUserPlanDateList"));
        assertEquals(3, count(moves, "SELECT * FROM ServerUserPlanMoveList WHERE MoveName IN ('Squat', 'Plank', 'Bench Press')"));
        assertEquals(1, count(main, "SELECT * FROM AllMovesMasterTable WHERE MoveID = 306"));
        // The flag is cleared after the sync, and the server keeps a MovesSyncedAt value for the
        // first user, so a non-empty value shows the sync reported back.
        assertEquals("false", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("SendAllServerData", ""));
        assertFalse(serverState().getJSONArray("Users").getJSONObject(0).optString("MovesSyncedAt").isEmpty());

        // Tapping today's cell lists the synced plan and its two moves for today; Bench Press,
        // counted above, is not in today's list.
        dayCell(calendar, today).performClick();
        assertEquals(Arrays.asList("Strength Week", "Squat", "Plank"), shown(calendar));

        // the synced Plank set is 60 Seconds / Lbs; a unit picked in the details is stored with its id and name
        row(calendar, "Plank").findViewById(R.id.liShowExcDetails).performClick();
        // The intent recorded by the row click is started as the details screen, the same handoff
        // the other tests use.
        MymovesDetails plank = start(MymovesDetails.class, shadowOf(calendar).getNextStartedActivity());
        Spinner unit1 = plank.findViewById(R.id.spMoveDetailsUnit1);
        assertEquals(Arrays.asList("Seconds", "Lbs"), Arrays.asList(unit1.getSelectedItem(), ((Spinner) plank.findViewById(R.id.spMoveDetailsUnit2)).getSelectedItem()));
        // Picking Minutes in the first unit spinner is written at once: the set row of plan move
        // 22 must then hold unit id 2 together with its name.
        choose(unit1, "Minutes");
        assertEquals(1, count(moves, "SELECT * FROM ServerUserPlanMoveSetList WHERE UserPlanMoveID = 22 AND Unit1ID = 2 AND Unit1Name = 'Minutes'"));
    }

    @Test
    public void aRefusedSyncClosesItsDialogAndSaysSo() {
        // the password was changed elsewhere: the server refuses the stored one
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("SendAllServerData", "true").putString("AuthPass", "old-secret").commit();
        // Starts the calendar with a stored password the server refuses, while a full sync is
        // requested.
        start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        // Waits until no dialog is still showing; the assertion then uses the toast text as its
        // failure message, so a wrong toast is printed.
        waitFor(MymovesTest::noDialogShowing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("AuthFailureError"));
    }

    @Test
    public void calendarMarksPlannedDaysListsTheirMovesAndKeepsTheCheckbox() {
        // plans() puts Leg Day on today and Arm Day on nextMonth.
        plans();
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        // A planned day's cell gets a background drawable and an unplanned day's cell has none.
        assertNotNull(dayCell(calendar, today).getBackground());
        Calendar free = (Calendar) today.clone();
        // The free day is the 1st, or the 2nd when today is the 1st, so it is never today and,
        // with plans() only on today and next month, has no plan.
        free.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        assertNull(dayCell(calendar, free).getBackground());
        // With no tap, the list already shows today's plan and its moves.
        assertEquals(Arrays.asList("Leg Day", "Squat", "Plank"), shown(calendar));

        ((CheckBox) row(calendar, "Plank").findViewById(R.id.checkbox)).performClick();
        // Ticking a row stores the string 'true' in its move row; only the row for library move
        // 304 (Plank) is flagged.
        assertEquals(1, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveList WHERE MoveID = 304 AND Checkbox = 'true'"));
        // Plank's id 52110 holds Squat's 21: each row still ticks and opens its own move
        assertEquals(0, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveList WHERE MoveID = 302 AND Checkbox = 'true'"));
        row(calendar, "Plank").findViewById(R.id.liShowExcDetails).performClick();
        // The extra carries the plan move id of the clicked row, 52110 for Plank.
        assertEquals(52110, shadowOf(calendar).getNextStartedActivity().getIntExtra("sUserPlanMoveId", 0));

        // The '>' button turns the grid to next month, whose marked cell is the nextMonth day
        // chosen in setUp.
        monthButton(calendar, ">").performClick();
        assertNotNull(dayCell(calendar, nextMonth).getBackground());
        dayCell(calendar, nextMonth).performClick();
        assertEquals(Arrays.asList("Arm Day", "Bicep Curl"), shown(calendar));
        // Back on this month, today's Plank box is still ticked after the list has shown another
        // day's moves.
        monthButton(calendar, "<").performClick();
        dayCell(calendar, today).performClick();
        assertTrue(((CheckBox) row(calendar, "Plank").findViewById(R.id.checkbox)).isChecked());

        // The static flag is cleared first, so a true value afterwards can only come from the
        // list-view button.
        ContainerActivity.IS_NEW_ACTIVITY = false;
        calendar.findViewById(R.id.imlistview).performClick();
        assertEquals(Mymoves_listCalander.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
        assertTrue("a screen switch, no up-sync on pause", ContainerActivity.IS_NEW_ACTIVITY);
    }

    @Test
    public void monthListShowsEachDaysPlansAndOpensTheCalendarOnThatDay() {
        plans();
        Mymoves_listCalander list = start(Mymoves_listCalander.class,
                new Intent(app, Mymoves_listCalander.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ExpandableListView days = list.findViewById(R.id.lvExp);
        // There is one group per day of the month, so 28 to 31 groups.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), days.getExpandableListAdapter().getGroupCount());
        // plansOn checks the group's header and returns its children; today holds only Leg Day.
        assertEquals(Arrays.asList("Leg Day"), plansOn(days, today));
        TextView noWorkouts = list.findViewById(R.id.TextWarning);
        // The warning text stays hidden for a month that has plans.
        assertEquals(View.GONE, noWorkouts.getVisibility());

        // For example, with today in May, the header reads June and the year, in the default
        // locale, as the format here produces.
        list.findViewById(R.id.rightButton1).performClick();
        assertEquals(new SimpleDateFormat("MMMM-yyyy").format(nextMonth.getTime()),
                ((TextView) list.findViewById(R.id.monthText1)).getText().toString());
        assertEquals(Arrays.asList("Arm Day"), plansOn(days, nextMonth));
        // The group index is the day minus one, so the 10th is group 9. Its first child, Arm Day,
        // is packed and turned into a flat list position for the click.
        int group = nextMonth.get(Calendar.DAY_OF_MONTH) - 1;
        days.performItemClick(null, days.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        Intent toCalendar = shadowOf(list).getNextStartedActivity();
        assertEquals(MymovesActivityy.class.getName(), toCalendar.getComponent().getClassName());
        // Starting the recorded intent opens the calendar already on nextMonth's day, with no tap
        // on the grid.
        MymovesActivityy calendar = start(MymovesActivityy.class, toCalendar);
        assertEquals(Arrays.asList("Arm Day", "Bicep Curl"), shown(calendar));

        // Two clicks back from next month reach the month before this one; for example, June goes
        // to May and then to April.
        list.findViewById(R.id.leftButton1).performClick();
        list.findViewById(R.id.leftButton1).performClick();
        Calendar previous = (Calendar) today.clone();
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMMM-yyyy").format(previous.getTime()),
                ((TextView) list.findViewById(R.id.monthText1)).getText().toString());
        assertEquals(previous.getActualMaximum(Calendar.DAY_OF_MONTH), days.getExpandableListAdapter().getGroupCount());
        // That earlier month has no plans, so the warning shows.
        assertEquals(View.VISIBLE, noWorkouts.getVisibility());
    }

    @Test
    public void calendarRowsOpenAndTickTheirOwnMoveBesideAMoveMissingFromTheLibrary() {
        // Each triple is a plan move id, a library move id and a name; library id 399 has no row
        // in the move library.
        plan(1, "Leg Day", today, 20, 399, "Gone", 21, 302, "Squat", 52110, 304, "Plank");
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        // A move missing from the library still gets a row, titled with its id, and the rows after
        // it keep their own names.
        assertEquals(Arrays.asList("Leg Day", "MoveId : 399 is not found", "Squat", "Plank"), shown(calendar));
        row(calendar, "Squat").findViewById(R.id.liShowExcDetails).performClick();
        // Each row's click carries its own plan move id, 21 for Squat and 52110 for Plank.
        assertEquals(21, shadowOf(calendar).getNextStartedActivity().getIntExtra("sUserPlanMoveId", 0));
        row(calendar, "Plank").findViewById(R.id.liShowExcDetails).performClick();
        assertEquals(52110, shadowOf(calendar).getNextStartedActivity().getIntExtra("sUserPlanMoveId", 0));
        ((CheckBox) row(calendar, "Plank").findViewById(R.id.checkbox)).performClick();
        assertEquals(1, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveList WHERE Checkbox = 'true' AND UserPlanMoveID = 52110"));
        // The second count shows that no other row, Squat included, was flagged by the Plank tick.
        assertEquals(1, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveList WHERE Checkbox = 'true'"));

        // a list view recycling the Squat row for the Plank row fills it in again
        MymoveslistAdapt rows = new MymoveslistAdapt(calendar, Arrays.asList(new ServerUserPlanDateBean("", 1, 10, 21, "day-1", "plan-1"),
                new ServerUserPlanDateBean("", 1, 10, 52110, "day-1", "plan-1")), new ArrayList<>(), "");
        ViewGroup parent = calendar.findViewById(R.id.listviewMymovess);
        // The view for position 0 is created fresh and then passed back as convertView for
        // position 1, so its title must change from Squat to Plank.
        View recycled = rows.getView(0, null, parent);
        assertEquals("Plank", ((TextView) rows.getView(1, recycled, parent).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void calendarNamesEachPlanOnceWhenScrolledToItsEnd() {
        // Twelve Squat triples are built, with plan move ids 21, 24 and so on up to 54, all on
        // library move 302.
        Object[] squats = new Object[3 * 12];
        for (int i = 0; i < squats.length; i += 3) {
            squats[i] = 21 + i;
            squats[i + 1] = 302;
            squats[i + 2] = "Squat";
        }
        plan(1, "Leg Day", today, squats);
        // Core Day is plan 3, with date row 30 and one Plank with plan move id 90.
        plan(3, "Core Day", today, 90, 304, "Plank");
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        // Only the first two entries are checked: the plan name on the first row, then Squat.
        assertEquals(Arrays.asList("Leg Day", "Squat"), shown(calendar).subList(0, 2));
        // scrolled to its end, the list binds the rows above the last one from the bottom up
        footer(calendar, R.id.savecomments);
        // After the scroll, Squat rows of Leg Day are still bound but Leg Day itself must not
        // appear. Core Day must appear once, just before its only move.
        List<String> end = shown(calendar);
        assertEquals(Arrays.asList("Squat", "Core Day", "Plank"), end.subList(end.size() - 3, end.size()));
        assertFalse(end.toString(), end.contains("Leg Day"));
    }

    @Test
    public void addNewMovePutsTheChosenMoveOnTheDayAndTheCalendarShowsIt() {
        // The last sync date is set three days back; the new plan's LastUpdated must carry that
        // day, not today.
        Calendar synced = Calendar.getInstance();
        synced.add(Calendar.DAY_OF_MONTH, -3);
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("LastSyncDatelong", synced.getTimeInMillis()).commit();
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        // The footer's add button passes the day on as Workdate in yyyy-MM-dd form, with infoTo
        // set to ADD.
        footer(calendar, R.id.addnewmoves).performClick();
        Intent toAdd = shadowOf(calendar).getNextStartedActivity();
        assertEquals("ADD", toAdd.getStringExtra("infoTo"));
        assertEquals(day(today), toAdd.getStringExtra("Workdate"));

        AddNewMove add = start(AddNewMove.class, toAdd);
        // Idles so the screen fills its lists before the search starts.
        idle();
        EditText search = add.findViewById(R.id.edsearchBox);
        // Typing filters the list at once; "Lun" leaves only Lunge.
        search.setText("Lun");
        assertEquals(Arrays.asList("Lunge"), items(add.findViewById(R.id.liExcList)));
        // With the search cleared, body part Legs and tag Bodyweight together leave Lunge and
        // Squat.
        search.setText("");
        choose(add.findViewById(R.id.spBoadyPart), "Legs");
        choose(add.findViewById(R.id.spListOfTags), "Bodyweight");
        ListView moves = add.findViewById(R.id.liExcList);
        assertEquals(Arrays.asList("Lunge", "Squat"), items(moves));
        // Position 0 is Lunge; the dialog's negative button is the one pressed to put it on the
        // day.
        moves.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        SQLiteDatabase db = mydb.getReadableDatabase();
        // Move 303 must hang under today's date row, joined through ParentUniqueID to UniqueID.
        assertEquals(1, count(db, "SELECT * FROM ServerUserPlanMoveList m JOIN ServerUserPlanDateList d ON m.ParentUniqueID = d.UniqueID"
                + " WHERE m.MoveID = 303 AND d.PlanDate = '" + day(today) + "T00:00:00'"));
        // A plan named Custom Plan holds the new move, dated by the last sync rather than by
        // today.
        assertEquals(1, count(db, "SELECT * FROM ServerUserPlanList WHERE PlanName = 'Custom Plan' AND LastUpdated = '"
                + day(synced) + "T00:00:00'"));
        // AddNewMove then starts the calendar, which lists the new plan and Lunge.
        MymovesActivityy after = start(MymovesActivityy.class, shadowOf(add).getNextStartedActivity());
        assertEquals(Arrays.asList("Custom Plan", "Lunge"), shown(after));
    }

    @Test
    public void addNewMoveDownloadsTheMoveLibraryWhenTheLocalListsAreEmpty() {
        SQLiteDatabase main = ((MyApplication) app).getDBHelperObject().getWritableDatabase();
        // Emptying the three lookup tables makes AddNewMove download the move library when it
        // opens.
        main.execSQL("DELETE FROM ListOfBodyPart_Table");
        main.execSQL("DELETE FROM ListOfTags_Table");
        main.execSQL("DELETE FROM ListOfTitle_Table");
        AddNewMove add = start(AddNewMove.class, new Intent(app, AddNewMove.class).putExtra("infoTo", "ADD")
                .putExtra("Workdate", day(today)).putExtra("FormatedDate", "today"));
        Spinner bodyParts = add.findViewById(R.id.spBoadyPart);
        // Polls until the spinner has an adapter, then idles to run the work posted after that.
        waitFor(() -> bodyParts.getAdapter() != null);
        idle();
        // The first entry is the prompt, followed by the four body parts, which are also stored in
        // the table.
        assertEquals(Arrays.asList("Select Body Part", "Arms", "Chest", "Core", "Legs"), items(bodyParts));
        // The exercise list is filled from the download too, Mountain Climber among its moves.
        assertTrue(items(add.findViewById(R.id.liExcList)).contains("Mountain Climber"));
        assertEquals(4, count(main, "SELECT * FROM ListOfBodyPart_Table"));
        assertTrue("no progress dialog is left open", noDialogShowing());
    }

    @Test
    public void addNewMoveSaysWhenTheMoveLibraryCannotBeDownloaded() throws Exception {
        ((MyApplication) app).getDBHelperObject().getWritableDatabase().execSQL("DELETE FROM ListOfBodyPart_Table");
        // no connection can be made: no certificate is trusted
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext none = SSLContext.getInstance("TLS");
        none.init(null, new TrustManager[0], null);
        // The factory is the process-wide default. The finally block restores the saved one, so
        // later connections are not refused even if waitFor fails.
        HttpsURLConnection.setDefaultSSLSocketFactory(none.getSocketFactory());
        try {
            start(AddNewMove.class, new Intent(app, AddNewMove.class).putExtra("infoTo", "ADD")
                    .putExtra("Workdate", day(today)).putExtra("FormatedDate", "today"));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        // The toast names the connection error, and no dialog is left open after it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertTrue(noDialogShowing());
    }

    @Test
    public void exchangeFromMoveDetailsReplacesTheMove() {
        plans();
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        row(calendar, "Squat").findViewById(R.id.liShowExcDetails).performClick();
        MymovesDetails details = start(MymovesDetails.class, shadowOf(calendar).getNextStartedActivity());
        // The Exchange button on Squat's details opens AddNewMove, which lists the same two leg
        // moves.
        details.findViewById(R.id.btnMoveDetailsExchange).performClick();

        AddNewMove exchange = start(AddNewMove.class, shadowOf(details).getNextStartedActivity());
        ListView moves = exchange.findViewById(R.id.liExcList);
        assertEquals(Arrays.asList("Lunge", "Squat"), items(moves));
        moves.performItemClick(null, 0, 0);
        // Here the neutral button confirms Lunge in place of Squat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();

        // The details screen reopens on Lunge, with one set.
        MymovesDetails lunge = start(MymovesDetails.class, shadowOf(exchange).getNextStartedActivity());
        assertEquals("Lunge", ((TextView) lunge.findViewById(R.id.textMoveDetailsName)).getText().toString());
        assertEquals(1, ((ListView) lunge.findViewById(R.id.listMoveDetailsSets)).getAdapter().getCount());
        // No move row for library move 302 is left. A fresh calendar lists Lunge and not Squat.
        assertEquals(0, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveList WHERE MoveID = 302"));
        List<String> shown = shown(start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class)));
        assertTrue(shown.contains("Lunge"));
        assertFalse(shown.contains("Squat"));
    }

    @Test
    public void moveDetailsEditsDeletesAndAddsSetsAndPlaysTheVideo() {
        plans();
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        row(calendar, "Squat").findViewById(R.id.liShowExcDetails).performClick();
        Intent toDetails = shadowOf(calendar).getNextStartedActivity();
        MymovesDetails details = start(MymovesDetails.class, toDetails);
        ListView sets = details.findViewById(R.id.listMoveDetailsSets);
        View set = sets.getChildAt(0);
        EditText reps = set.findViewById(R.id.edset1);
        // The first set row shows the value plan() inserted, 10.
        assertEquals("10", reps.getText().toString());
        // The edit icon enables the field, and typing 12 is saved with no further step as
        // Unit1Value 12.
        set.findViewById(R.id.imedset1).performClick();
        assertTrue(reps.isEnabled());
        reps.setText("12");
        assertEquals(1, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveSetList WHERE UserPlanMoveID = 21 AND Unit1Value = 12"));

        set.findViewById(R.id.imdelete).performClick();
        // Delete asks first; the positive button confirms it, after which both the list and the
        // table are empty for move 21.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, sets.getAdapter().getCount());
        assertEquals(0, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveSetList WHERE UserPlanMoveID = 21"));

        // Starting the same intent again gives a fresh screen, and the add-set layout adds one row
        // to both the list and the table.
        MymovesDetails again = start(MymovesDetails.class, toDetails);
        again.findViewById(R.id.layoutMoveDetailsAddSet).performClick();
        assertEquals(1, ((ListView) again.findViewById(R.id.listMoveDetailsSets)).getAdapter().getCount());
        assertEquals(1, count(mydb.getReadableDatabase(), "SELECT * FROM ServerUserPlanMoveSetList WHERE UserPlanMoveID = 21"));

        again.findViewById(R.id.btnMoveDetailsVideo).performClick();
        VideoViewScreen video = start(VideoViewScreen.class, shadowOf(again).getNextStartedActivity());
        // The video button opens VideoViewScreen, whose WebView loads the address plan() built
        // from library id 302.
        assertEquals("https://workouts.example/videos/302.mp4",
                shadowOf((android.webkit.WebView) video.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void stopwatchAndCountdownOfAMove() {
        Mymoves_Timer stopwatch = start(Mymoves_Timer.class, new Intent(app, Mymoves_Timer.class));
        TextView shows = stopwatch.findViewById(R.id.tvTimer);
        stopwatch.findViewById(R.id.btStart).performClick();
        // The clock moves 1.5 s ahead before any tick runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // the stopwatch posts itself again at once, so its ticks are run one by one
        for (int i = 0; i < 10 && !shows.getText().toString().startsWith("0:01:"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        String paused = shows.getText().toString();
        // The pattern fits the 1.5 s advanced above.
        assertTrue(paused, paused.matches("0:01:5\\d\\d"));
        stopwatch.findViewById(R.id.btPause).performClick();
        // After Pause and an idle, the text has not moved.
        idle();
        assertEquals(paused, shows.getText().toString());
        // a second Pause adds nothing: started again at once, it goes on from the paused time
        stopwatch.findViewById(R.id.btPause).performClick();
        stopwatch.findViewById(R.id.btStart).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shows.getText().toString(), shows.getText().toString().startsWith("0:01:"));
        stopwatch.findViewById(R.id.btPause).performClick();
        stopwatch.findViewById(R.id.btReset).performClick();
        // Reset brings the display back to zero.
        assertEquals("00:00:00", shows.getText().toString());

        stopwatch.findViewById(R.id.timer_btn).performClick();
        // The timer button records the countdown screen's intent, which is started here.
        Mymoves_CoundownTimer countdown = start(Mymoves_CoundownTimer.class, shadowOf(stopwatch).getNextStartedActivity());
        TextView left = countdown.findViewById(R.id.tvTimer);
        Button pause = countdown.findViewById(R.id.btPause1);
        setSeconds(countdown, 3);
        countdown.findViewById(R.id.btStart1).performClick();
        // After one second of looper time the text still reads 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:03", left.getText().toString());
        // Pause relabels the button Resume, and two paused seconds leave the text as it was; the
        // next click relabels it Pause.
        pause.performClick();
        assertEquals("Resume", pause.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:03", left.getText().toString());
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        countdown.findViewById(R.id.btReset1).performClick();
        assertEquals("00:00:00", left.getText().toString());
        // Reset shows zero and enables Start again.
        assertTrue(countdown.findViewById(R.id.btStart1).isEnabled());
        // Reset while paused: the next countdown pauses again
        setSeconds(countdown, 3);
        countdown.findViewById(R.id.btStart1).performClick();
        pause.performClick();
        countdown.findViewById(R.id.btReset1).performClick();
        setSeconds(countdown, 3);
        countdown.findViewById(R.id.btStart1).performClick();
        pause.performClick();
        assertEquals("Resume", pause.getText().toString());
        countdown.findViewById(R.id.btReset1).performClick();

        setSeconds(countdown, 2);
        countdown.findViewById(R.id.btStart1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A 2-second countdown with 4 seconds of looper time ends showing Completed, both in the
        // text and as a toast.
        assertEquals("Completed", left.getText().toString());
        assertEquals("Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimerStopsWhenTheUserSwitchesToTheOther() {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so the test can destroy the screen later.
        ActivityController<Mymoves_Timer> stopwatch = Robolectric.buildActivity(Mymoves_Timer.class, new Intent(app, Mymoves_Timer.class)).setup();
        TextView shows = stopwatch.get().findViewById(R.id.tvTimer);
        stopwatch.get().findViewById(R.id.btStart).performClick();
        // The stopwatch is running when the user switches to the countdown, and then its screen is
        // destroyed.
        stopwatch.get().findViewById(R.id.timer_btn).performClick();
        stopwatch.destroy();
        // The text at destroy is kept; one second later, after running pending tasks up to ten
        // times or until idle, it must be unchanged.
        String last = shows.getText().toString();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("the stopwatch stopped with its screen", last, shows.getText().toString());

        // The countdown is built from the intent the timer button recorded.
        ActivityController<Mymoves_CoundownTimer> countdown = Robolectric.buildActivity(Mymoves_CoundownTimer.class,
                shadowOf(stopwatch.get()).getNextStartedActivity()).setup();
        setSeconds(countdown.get(), 2);
        countdown.get().findViewById(R.id.btStart1).performClick();
        // The countdown is running when the user switches back, and then its screen is destroyed
        // before four seconds of looper time pass.
        countdown.get().findViewById(R.id.stopwatch_btn).performClick();
        countdown.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("no countdown completes after its screen closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsFromMyMovesOpenMessages() {
        // Only next month has a plan here, so the comments footer is checked on a day reached by
        // turning the month and tapping.
        plan(2, "Arm Day", nextMonth, 33, 301, "Bicep Curl");
        MymovesActivityy calendar = start(MymovesActivityy.class, new Intent(app, MymovesActivityy.class));
        monthButton(calendar, ">").performClick();
        dayCell(calendar, nextMonth).performClick();
        View comments = footer(calendar, R.id.savecomments);
        // isShown is true only when the view and every parent are visible.
        assertTrue("the comments show on a day with a plan", comments.isShown());
        comments.performClick();
        assertEquals(MailActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void namesNotesAndCommentsWithAnApostropheAreStoredAsTyped() {
        // Every name, note and comment below holds an apostrophe.
        mydb.insert_ServerUserPlanMoveList(41, 40, 305, "Farmer's Walk", "", "Don't lean", "", "move-41", "Normal", "", "day-4", "", "false");
        mydb.insertData("03-2024", "2024-03-05", 7, "Mom's Plan", "Farmer's Walk", "1", 1, "Don't lean", "", 501, "jane", 4,
                "Legs", 1, 3, "Bodyweight", 305, "Didn't rest", "Normal", "", 1, "NO", 7, "NEW");
        mydb.insert_ListOfTitle_Table(305, 4, 3, "Farmer's Walk", "", "Don't lean");
        mydb.Insert_CommentsTable("2024-03-05", "Felt good, didn't stop");
        // The comment for the same date is replaced by a second text with an apostrophe.
        mydb.updateStatus_CommentsTable("2024-03-05", "Couldn't finish");
        Databasehelper main = ((MyApplication) app).getDBHelperObject();
        main.insertCMove(905, 7, "Farmer's Walk", "", "Don't lean");

        SQLiteDatabase moves = mydb.getReadableDatabase();
        // The queries double the quote, the SQL escape for a single quote, to match values stored
        // exactly as typed.
        assertEquals(1, count(moves, "SELECT * FROM ServerUserPlanMoveList WHERE MoveName = 'Farmer''s Walk' AND Notes = 'Don''t lean'"));
        assertEquals(1, count(moves, "SELECT * FROM UserWorkoutPlan_Table WHERE TemplateName = 'Mom''s Plan' AND SessionNotes = 'Didn''t rest'"));
        assertEquals(1, count(moves, "SELECT * FROM ListOfTitle_Table WHERE WorkoutName = 'Farmer''s Walk'"));
        assertEquals(1, count(moves, "SELECT * FROM Comments_Table WHERE Comments = 'Couldn''t finish'"));
        // The main database's move table is checked the same way.
        assertEquals(1, count(main.getReadableDatabase(), "SELECT * FROM AllMovesMasterTable WHERE MoveID = 905 AND MoveName = 'Farmer''s Walk' AND Notes = 'Don''t lean'"));
    }

    @Test
    public void plansDaysSetsTemplatesAndTagsAreFoundByTheirWholeId() {
        plans();
        // Plan 11 adds date row 110 and move 35 with set 135 beside plans() rows 1, 10, 21 and
        // 121.
        plan(11, "Core Day", nextMonth, 35, 305, "Mountain Climber");
        mydb.addSets(1, "Reps", "10", 21);
        mydb.addSets(1, "Reps", "8", 121);
        // Template rows 5 and 15 and tag row 11 likewise sit beside the numbers looked up.
        mydb.insert_WorkoutData(5, 1, 1, 1, 1, "Reps", 10, 1, "Lbs", 20);
        mydb.insert_WorkoutData(15, 1, 2, 1, 1, "Reps", 12, 1, "Lbs", 20);
        Databasehelper main = ((MyApplication) app).getDBHelperObject();
        main.insertCListOfTags_Table(11, 90, "Kettlebell");
        // Each looked-up number also begins or ends another stored id, such as 1 and 11, 10 and
        // 110, 21 and 121, and 5 and 15. The expected counts therefore count rows whose whole id
        // matches.
        assertEquals(1, count(mydb.SearchplanId(1)));
        assertEquals(2, count(mydb.SearchUserplanDateId(10)));
        assertEquals(1, count(mydb.searchSetsByPlanMoveId(21)));
        assertEquals(1, count(mydb.SearchTemplateIdInWorkoutTable("5")));
        assertEquals(1, count(main.SearchselectedCategoryId(1)));
    }

    @Test
    public void anUpgradeOfTheMovesDatabaseKeepsItsMovesAndSets() {
        // plans() stores three moves with one set each.
        plans();
        SQLiteDatabase db = mydb.getWritableDatabase();
        // The upgrade from version 1 to 2 is called directly on the open database, and both tables
        // must keep all their rows.
        mydb.onUpgrade(db, 1, 2);
        assertEquals(3, count(db, "SELECT * FROM ServerUserPlanMoveList"));
        assertEquals(3, count(db, "SELECT * FROM ServerUserPlanMoveSetList"));
    }

    /* what a sync leaves: Leg Day today (Squat 21, Plank 52110, as a move added on the phone may be numbered)
       and Arm Day next month (Bicep Curl 33), one set each */
    private void plans() {
        // Squat and Plank share date row 10 under plan 1, and Bicep Curl is on date row 20 under
        // plan 2.
        plan(1, "Leg Day", today, 21, 302, "Squat", 52110, 304, "Plank");
        plan(2, "Arm Day", nextMonth, 33, 301, "Bicep Curl");
    }

    /**
     * The moves are triples of plan move id (Integer), library move id (Integer) and name
     * (String); any other type fails a cast. Ids follow from the plan id: the date row is id times
     * 10, each set is its move id plus 100, and the unique ids plan-N, day-N and move-M link the
     * rows. Example: plan(2, "Arm Day", nextMonth, 33, 301, "Bicep Curl") makes plan 2, date row
     * 20 under plan-2, move 33 under day-2, and set 133 under move-33.
     */
    private void plan(int id, String name, Calendar on, Object... moves) {
        mydb.insert_ServerUserPlanList(id, 501, name, "", "", "plan-" + id, "Normal", "", "");
        // Dates are stored as yyyy-MM-dd followed by T00:00:00, the form the tests' queries match.
        mydb.insert_ServerUserPlanDateList(id * 10, id, day(on) + "T00:00:00", "", "day-" + id, "Normal", "", "plan-" + id, "");
        for (int i = 0; i < moves.length; i += 3) {
            int move = (Integer) moves[i];
            mydb.insert_ServerUserPlanMoveList(move, id * 10, (Integer) moves[i + 1], (String) moves[i + 2],
                    "https://workouts.example/videos/" + moves[i + 1] + ".mp4", "", "", "move-" + move, "Normal", "", "day-" + id, "", "false");
            mydb.insert_ServerUserPlanMoveSetList(move + 100, move, 1, 1, 10, 2, 100, "Reps", "Lbs", "", "set-" + move, "Normal", "", "move-" + move);
        }
    }

    private static boolean noDialogShowing() {
        // Only dialogs still showing count, because dismissed ones stay in the shadow's list.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    private static String day(Calendar c) {
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static int count(Cursor c) {
        // The try block closes the cursor the caller passed in once it has been counted.
        try (c) {
            return c.getCount();
        }
    }

    private static int count(SQLiteDatabase db, String sql) {
        // The query takes no selection arguments, so callers put values, quotes doubled, straight
        // into the SQL.
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    /* plan names and move names in the calendar's list, top to bottom */
    private static List<String> shown(MymovesActivityy calendar) {
        // Idles first so pending layout and binding are done. Only attached children are read, so
        // rows scrolled off screen are missing from the result.
        idle();
        RecyclerView list = calendar.findViewById(R.id.listviewMymovess);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView plan = list.getChildAt(i).findViewById(R.id.tvTemplatename);
            // Footer views lack the template-name view and are skipped.
            if (plan == null) {
                continue;
            }
            // A plan name is added only when it is visible and not empty, so rows that hide or
            // blank it add only their move.
            if (plan.getVisibility() == View.VISIBLE && plan.length() > 0) {
                out.add(plan.getText().toString());
            }
            // A move title is added only when its row's move part is visible.
            if (list.getChildAt(i).findViewById(R.id.L_Movename).getVisibility() == View.VISIBLE) {
                out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
        }
        return out;
    }

    private static View row(MymovesActivityy calendar, String move) {
        // Returns the first attached row whose title matches exactly, or fails the test with an
        // AssertionError.
        idle();
        RecyclerView list = calendar.findViewById(R.id.listviewMymovess);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().equals(move)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + move);
    }

    /* the calendar list's footers (add a move, comments) sit after its rows */
    private static View footer(MymovesActivityy calendar, int id) {
        RecyclerView list = calendar.findViewById(R.id.listviewMymovess);
        // Scrolls to the last adapter position and idles so it is laid out; findViewById then
        // searches every attached row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View footer = list.findViewById(id);
        assertNotNull(footer);
        return footer;
    }

    private static TextView dayCell(MymovesActivityy calendar, Calendar day) {
        // The cell is found by its day-of-month text, for example "10", as the first non-Button
        // match in the calendar view.
        TextView cell = find(calendar.findViewById(R.id.robotoCalendarPicker), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        assertNotNull(cell);
        return cell;
    }

    private static View monthButton(MymovesActivityy calendar, String text) {
        RobotoCalendarView view = calendar.findViewById(R.id.robotoCalendarPicker);
        // The header is the calendar view's first child, and a month button is matched by its
        // exact text.
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof Button && ((Button) header.getChildAt(i)).getText().toString().equals(text)) {
                return header.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Searches depth-first, children in index order, and returns the first TextView that is not a
     * Button and has exactly this text, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> plansOn(ExpandableListView days, Calendar day) {
        // The group index is the day minus one, and the header must match the "E, MMM d" form in
        // the default locale.
        int group = day.get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(new SimpleDateFormat("E, MMM d").format(day.getTime()), days.getExpandableListAdapter().getGroup(group));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < days.getExpandableListAdapter().getChildrenCount(group); i++) {
            out.add((String) days.getExpandableListAdapter().getChild(group, i));
        }
        return out;
    }

    private static void choose(Spinner spinner, String item) {
        // indexOf gives the item's adapter position, and the idle runs the spinner's selection
        // listener.
        spinner.setSelection(items(spinner).indexOf(item));
        idle();
    }

    private static List<String> items(android.widget.AdapterView<?> view) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // String.valueOf lets items of any type be compared as text.
            out.add(String.valueOf(view.getAdapter().getItem(i)));
        }
        return out;
    }

    /* turns the seconds wheel the way a user does: the value changes and the app's listener hears of it */
    private static void setSeconds(Mymoves_CoundownTimer countdown, int seconds) {
        NumberPicker picker = countdown.findViewById(R.id.numberPicker_sec);
        // The old value is read first so the listener gets both old and new values.
        int old = picker.getValue();
        picker.setValue(seconds);
        // NumberPicker.setValue does not call the value-change listener, so it is called here by
        // hand.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, seconds);
    }
}
