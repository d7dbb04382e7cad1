/*
 * Robolectric tests of the goal screen sign in, seed weight-log rows for days relative to today
 * and switch the chart period with its buttons. They then check the one visible chart's two
 * series: the weights, oldest first, and the goal line. Recording a weight opens the record screen
 * for a result, and its code and intent are handed back to the goal screen. After that, both the
 * stored weight and the chart are checked.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.signIn;
import static com.seldabex.go.TestSupport.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/* The Goal tab: the goal weight, the weight chart over 30, 60 and 90 days, recording a weight. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Databasehelper db;

    @Before
    public void setUp() {
        signIn();
        // Weights are written straight into the same database the goal screen reads.
        db = ((MyApplication) app).getDBHelperObject();
    }

    @Test
    public void goalShowsTheGoalWeightAndTheWeightsOfEachPeriodOrNoData() {
        MyGoalActivity goal = start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        // The goal weight comes from the signed-in profile and is shown with two decimals.
        assertEquals("170.00", ((TextView) goal.findViewById(R.id.textViewGoalWeight)).getText().toString());
        LinearLayout chart = goal.findViewById(R.id.layoutChart);
        goal.findViewById(R.id.button60Days).performClick();
        // With no weight in the last 60 days, the chart area holds only the no-data text, shown.
        assertEquals(1, chart.getChildCount());
        assertTrue(chart.getChildAt(0).getId() == R.id.textNoData && chart.getChildAt(0).isShown());

        // Four weights lie 80, 45, 20 and 3 days back, and each period keeps those within its
        // length: 30 days gives 174 and 172.5, 60 adds 176, and 90 adds 180.
        db.replaceWeightLog("180", day(-80), 0).close();
        db.replaceWeightLog("176", day(-45), 0).close();
        db.replaceWeightLog("174", day(-20), 0).close();
        db.replaceWeightLog("172.5", day(-3), 0).close();

        goal.findViewById(R.id.button30Days).performClick();
        assertWeights(goal, 174, 172.5);
        goal.findViewById(R.id.button60Days).performClick();
        assertWeights(goal, 176, 174, 172.5);
        goal.findViewById(R.id.button90Days).performClick();
        assertWeights(goal, 180, 176, 174, 172.5);
    }

    @Test
    public void recordWeightFromGoalIsStoredForItsDateAndCharted() {
        db.replaceWeightLog("175", day(-10), 0).close();
        MyGoalActivity goal = start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        // The weight from ten days back is charted as soon as the screen opens, before any period
        // button is tapped.
        assertWeights(goal, 175);

        goal.findViewById(R.id.layoutRecordWeight).performClick();
        ShadowActivity.IntentForResult toRecord = shadowOf(goal).getNextStartedActivityForResult();
        // The record screen is started for a result with request code 205.
        assertEquals(205, toRecord.requestCode);
        RecordWeightActivity record = start(RecordWeightActivity.class, toRecord.intent);
        ((EditText) record.findViewById(R.id.editRecordWeight)).setText("173.4");
        // Calendar and DatePicker both count months from zero, so today's fields pass straight
        // through.
        Calendar today = Calendar.getInstance();
        ((DatePicker) record.findViewById(R.id.datePickerRecordWeight)).updateDate(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        record.findViewById(R.id.btnRecordWeightSave).performClick();
        assertTrue(record.isFinishing());
        // The record screen's own result code and intent are forwarded, so the goal screen handles
        // whatever the save set.
        shadowOf(goal).receiveResult(toRecord.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());

        // The stored weight is read back for today's date string, and its first column holds
        // 173.4.
        Cursor c = db.getWeightData(day(0));
        assertEquals(173.4, c.getDouble(0), 0.001);
        c.close();
        assertWeights(goal, 175, 173.4);
    }

    /* the one chart shown: the weights it was given, oldest first, and the goal line at 170 from the first to the last point */
    static void assertWeights(Activity goal, double... weights) {
        // Exactly one child of the chart area may be shown: a second shown child fails assertNull,
        // and the shown one must be the chart view.
        LinearLayout chart = goal.findViewById(R.id.layoutChart);
        GraphicalView view = null;
        for (int i = 0; i < chart.getChildCount(); i++) {
            View child = chart.getChildAt(i);
            if (child.isShown()) {
                assertNull(view);
                view = (GraphicalView) child;
            }
        }
        // Series 0 holds the weights in the given order; series 1 is the goal line, whose first
        // and last points must both be 170.
        XYSeries series = view.getDataset().getSeriesAt(0);
        assertEquals(weights.length, series.getItemCount());
        for (int i = 0; i < weights.length; i++) {
            assertEquals(weights[i], series.getY(i), 0.001);
        }
        XYSeries goalLine = view.getDataset().getSeriesAt(1);
        assertEquals(170, goalLine.getY(0), 0.001);
        assertEquals(170, goalLine.getY(goalLine.getItemCount() - 1), 0.001);
    }

    /**
     * Today moved by offset days, as yyyy-MM-dd, the date form the weight-log calls here take;
     * day(-3) is three days back.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
