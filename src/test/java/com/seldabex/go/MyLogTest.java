package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.seldabex.go.TestSupport.signIn;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import com.seldabex.go.util.Databasehelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Databasehelper db;

    @Before
    public void setUp() {
        signIn();
        db = ((MyApplication) app).getDBHelperObject();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 12, 0, 0);
        app.getSharedPreferences("pref", 0).edit().putLong("MyLogDate", day.getTimeInMillis()).putBoolean("hintShown", true).commit();
    }

    @Test
    public void dayLogShowsTheDaysMealsExerciseAndTargetsAndMovesByArrowsAndSwipes() {
        db.insertIntoFoodLog(-1, "2024-03-05 08:00:00");
        db.insertIntoFoodLogItems(-1, "1001", "0", "6", 1, "2024-03-05 08:00:00");
        db.insertIntoFoodLogItems(-1, "1004", "2", "1", 1, "2024-03-05 08:00:00");
        db.replaceExerciseLog(-1, "-1", "101", 30, "2024-03-05 09:00:00", "2024-03-05 00:00:00");
        db.setWeightGoalUpdate("150", "2024-03-05", 0).close();

        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        assertEquals("Mar 05, 2024", text(log, R.id.TextViewLogDate));
        assertEquals(List.of("Breakfast|94.6 Calories   ", "Apple|94.6 calories", "Snack 1|0.0 Calories   ",
                "Lunch|218.4 Calories   ", "Brown Rice, cooked|218.4 calories", "Snack 2|0.0 Calories   ",
                "Dinner|0.0 Calories   ", "Snack 3|0.0 Calories   ", "Exercise|- 120.0 Calories",
                "Walking, 3 mph|- 120.0 Calories"), rows(log));
        assertEquals("1800", text(log, R.id.textViewRecomded));
        assertEquals("1607", text(log, R.id.textViewActualDay));   // 1800 + 120 burned - 313 eaten
        assertEquals("180.0g", text(log, R.id.textViewCarbsl));
        assertEquals("135.0g", text(log, R.id.textViewproteinl));
        assertEquals("60.0g", text(log, R.id.textViewFatCall));
        assertEquals("109.1g", text(log, R.id.textViewCarbsR));
        assertEquals("130.0g", text(log, R.id.textViewProteinR));
        assertEquals("58.1g", text(log, R.id.textViewFatR));

        log.findViewById(R.id.buttonLeft).performClick();
        assertEquals("Mar 04, 2024", text(log, R.id.TextViewLogDate));
        assertEquals(7, rows(log).size());
        assertEquals("1800", text(log, R.id.textViewActualDay));
        log.findViewById(R.id.buttonRight).performClick();
        assertEquals("Mar 05, 2024", text(log, R.id.TextViewLogDate));
        assertEquals(10, rows(log).size());

        swipe(log.findViewById(R.id.layoutLogHeader), 240, 80);
        assertEquals("Mar 06, 2024", text(log, R.id.TextViewLogDate));
        assertEquals(7, rows(log).size());
        swipe(log.findViewById(R.id.layoutLogHeader), 80, 240);
        assertEquals("Mar 05, 2024", text(log, R.id.TextViewLogDate));
        assertEquals("1607", text(log, R.id.textViewActualDay));
    }

    @Test
    public void foodFoundInAllFoodsIsAddedToTheTappedMealAndShownInTheLog() {
        MyLogActivity log = start(MyLogActivity.class, new Intent(app, MyLogActivity.class));
        row(log, "Lunch").performClick();
        ShadowActivity.IntentForResult toSub = shadowOf(log).getNextStartedActivityForResult();
        SubToLogActivity sub = start(SubToLogActivity.class, toSub.intent);
        sub.findViewById(R.id.textViewSubToLogAllFoods).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(sub).getNextStartedActivityForResult();
        AllFoodActivity foods = start(AllFoodActivity.class, toList.intent);
        assertEquals("All Foods", text(foods, R.id.titleExc));
        assertEquals(View.VISIBLE, foods.findViewById(R.id.searchLayout).getVisibility());

        EditText search = foods.findViewById(R.id.editTextSearch);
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
        list.performItemClick(banana, 0, 0);
        ShadowActivity.IntentForResult toDetail = shadowOf(foods).getNextStartedActivityForResult();

        PlanDetailsActivityAmit detail = start(PlanDetailsActivityAmit.class, toDetail.intent);
        assertEquals("Banana", text(detail, R.id.textView2));
        assertEquals("Log Date: Mar 05, 2024", text(detail, R.id.textView1));
        ((kankan.wheel.widget.WheelView) detail.findViewById(R.id.ampm)).setCurrentItem(1, true);   // cup, medium
        ((kankan.wheel.widget.WheelView) detail.findViewById(R.id.hour)).setCurrentItem(1, true);
        ((kankan.wheel.widget.WheelView) detail.findViewById(R.id.mins)).setCurrentItem(5, true);
        assertEquals("157.53", text(detail, R.id.TextView02));   // 1.5 medium bananas
        detail.findViewById(R.id.buttonCart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(detail.isFinishing());

        shadowOf(foods).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
        shadowOf(sub).receiveResult(toList.intent, shadowOf(foods).getResultCode(), null);
        shadowOf(log).receiveResult(toSub.intent, shadowOf(sub).getResultCode(), null);
        assertTrue(rows(log).contains("Banana|157.5 calories"));
        assertTrue(rows(log).contains("Lunch|157.5 Calories   "));

        Cursor c = db.getDatesData("2024-03-05 00:00:00", "2024-03-05 23:59:59");
        assertEquals(1, c.getCount());
        assertEquals(2, c.getInt(c.getColumnIndex("MealCode")));
        assertEquals("1002", c.getString(c.getColumnIndex("FoodID")));
        assertEquals("6", c.getString(c.getColumnIndex("MeasureID")));
        assertEquals(1.5, c.getDouble(c.getColumnIndex("NumberOfServings")), 0.001);
        assertEquals("2024-03-05 12:00:00", c.getString(c.getColumnIndex("MealDate")));
        c.close();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /* the log's rows, top to bottom, as "name|calories" */
    private static List<String> rows(MyLogActivity log) {
        ViewGroup container = log.findViewById(R.id.container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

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
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 22, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 24, 0));
    }
}
