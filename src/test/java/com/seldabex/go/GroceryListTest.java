/*
 * Robolectric tests of the grocery list built from ticked meal plans. The Plan tab is loaded from
 * the reset test server, a plan is ticked through the cart's dialog, and the cart then opens the
 * grocery list. Its categories and lines are read back as text. Checking off a line, reopening the
 * saved list and deleting a line by long press are each checked against that text, while waitFor
 * and idle wait out background work.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static com.seldabex.go.TestSupport.idle;
import static com.seldabex.go.TestSupport.start;
import static com.seldabex.go.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/* The grocery list of the ticked meal plans, from the Plan tab's cart. */
@RunWith(RobolectricTestRunner.class)
public class GroceryListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is reset before signing in, so the plans come from a known server state.
        TestSupport.resetServer();
        TestSupport.signIn();
    }

    @Test
    public void theTickedPlansGroceriesComeByCategoryCanBeCheckedOffAndTheSavedListViewedAgain() {
        PlanActivity plans = start(PlanActivity.class, new Intent(app, PlanActivity.class));
        ListView list = ((PullToRefreshListView) plans.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The plan list loads in the background behind a progress dialog; more than one child
        // means plan rows are present.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() > 1);
        View cart = plans.findViewById(R.id.buttonCart);
        cart.performClick();
        // Item 0 of the cart's dialog is chosen before ticking, and idle lets the main looper run
        // what the choice posted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // The first plan row is ticked, and the cart then starts the grocery list plainly, not for
        // a result.
        planRow(list, 0).performClick();
        idle();
        cart.performClick();

        // Lean Week A only
        GroceryListActivity groceries = start(GroceryListActivity.class, shadowOf(plans).getNextStartedActivity());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Dairy: Greek Yogurt, plain nonfat (1.0 - cup)\n"
                + "Fruits: Blueberries (0.5 - cup)\n"
                + "Grains: Brown Rice, cooked (1.0 - cup)\n"
                + "Protein Foods: Chicken Breast, grilled (1.5 - serving) Salmon, baked (1.0 - serving)\n"
                + "Vegetables: Broccoli, cooked (1.0 - cup)\n", shown(groceries));
        // a checked item goes to the bottom of its category
        ViewGroup protein = (ViewGroup) ((ViewGroup) groceries.findViewById(R.id.container)).getChildAt(3);
        // Index 1 is the first line after the category header, Chicken Breast; checking it off
        // moves it below Salmon.
        protein.getChildAt(1).findViewById(R.id.imageViewCheck).performClick();
        assertEquals("Protein Foods: Salmon, baked (1.0 - serving) Chicken Breast, grilled (1.5 - serving) [x]", shown(groceries).split("\n")[3]);

        // back on the Plan tab (out of its tick mode), the cart offers the saved list
        plans.onBackPressed();
        // Item 1 of the cart's dialog opens the saved list, which keeps the check on Chicken
        // Breast but lists it first again.
        cart.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        GroceryListActivity saved = start(GroceryListActivity.class, shadowOf(plans).getNextStartedActivity());
        assertEquals("Dairy: Greek Yogurt, plain nonfat (1.0 - cup)\n"
                + "Fruits: Blueberries (0.5 - cup)\n"
                + "Grains: Brown Rice, cooked (1.0 - cup)\n"
                + "Protein Foods: Chicken Breast, grilled (1.5 - serving) [x] Salmon, baked (1.0 - serving)\n"
                + "Vegetables: Broccoli, cooked (1.0 - cup)\n", shown(saved));

        // a long press on a line asks to delete it, and does not check it off too
        ViewGroup savedProtein = (ViewGroup) ((ViewGroup) saved.findViewById(R.id.container)).getChildAt(3);
        // Child 2 is Salmon; its row layout gets the long press, and the line stays unchecked.
        longPress(savedProtein.getChildAt(2).findViewById(R.id.rawLay));
        assertEquals("Protein Foods: Chicken Breast, grilled (1.5 - serving) [x] Salmon, baked (1.0 - serving)", shown(saved).split("\n")[3]);
        // Confirming with the positive button deletes Salmon, leaving only the checked Chicken
        // Breast in its category.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Protein Foods: Chicken Breast, grilled (1.5 - serving) [x]", shown(saved).split("\n")[3]);
    }

    /* a finger rests on the view past the long-press timeout, then lifts */
    private static void longPress(View view) {
        // Both events share t as their down time, so the platform treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Ten idle steps of 100 ms advance the main looper clock by a second, past the long-press
        // timeout, so the delayed long-press callback runs before the finger lifts.
        for (int i = 0; i < 10; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // idle then lets the main looper run what the lift posted.
        idle();
    }

    /**
     * Returns the plan-th child that holds a plan row, counting from 0 and skipping children
     * without one. plan-- compares before decrementing, so plan 1 passes over the first match (1
     * to 0) and returns the second. Too few rows throws an AssertionError.
     */
    private static View planRow(ListView list, int plan) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.planstubitem);
            if (row != null && plan-- == 0) return row;
        }
        throw new AssertionError("no plan row");
    }

    /* each category with its lines: name, amount, and [x] for a checked one */
    private static String shown(GroceryListActivity groceries) {
        StringBuilder b = new StringBuilder();
        ViewGroup container = groceries.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup category = (ViewGroup) container.getChildAt(i);
            // Child 0 of each category is its header, whose textView1 gives the category name.
            b.append(((TextView) category.getChildAt(0).findViewById(R.id.textView1)).getText()).append(":");
            for (int j = 1; j < category.getChildCount(); j++) {
                View line = category.getChildAt(j);
                b.append(' ').append(((TextView) line.findViewById(R.id.textView1)).getText()).append(" (")
                        .append(((TextView) line.findViewById(R.id.textViewSecond)).getText()).append(')');
                // A line counts as checked when its check image's background was created from the
                // checkmark_on drawable.
                if (shadowOf(line.findViewById(R.id.imageViewCheck).getBackground()).getCreatedFromResId() == R.drawable.checkmark_on)
                    b.append(" [x]");
            }
            b.append('\n');
        }
        return b.toString();
    }
}
