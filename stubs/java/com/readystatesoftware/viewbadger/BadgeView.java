// Stand-in for android-viewbadger (com.readystatesoftware.viewbadger.BadgeView): a small text badge laid over
// the top right corner of its target view; hidden until toggled.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setVisibility(GONE);
    }

    /** Puts the target and the badge together in a frame that takes the target's place in its parent. */
    public BadgeView(Context context, View target) {
        this(context, (AttributeSet) null);
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            parent.addView(frame, index, params);
            // above the target, which may be raised (a Button is), so that it does not hide the count
            setElevation(8 * context.getResources().getDisplayMetrics().density);
        }
    }

    /** Shows the badge when it is hidden and hides it when it is shown. */
    public void toggle(boolean animate) {
        // The animate flag is ignored here; android-viewbadger fades the badge in or out when it
        // is true.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
