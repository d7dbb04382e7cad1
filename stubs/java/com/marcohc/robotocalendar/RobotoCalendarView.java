// Stand-in for RobotoCalendarView (com.marcohc.robotocalendar), the app's own modified variant: a plain month
// grid with previous/next buttons. Days can be circled (selected) or ringed; a day's touch, click and long click
// and the month buttons are reported to the listener.
package com.marcohc.robotocalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RobotoCalendarView extends LinearLayout {

    public interface RobotoCalendarListener {

        void onDayClick(Date date, String selectedDate);

        void onDayLongClick(Date date);

        void onRightButtonClick(Date date);

        void onLeftButtonClick(Date date);

        void setOnTouchListener(Date date);
    }

    /** The month shown; the app reads and moves it as the selected date. */
    public static Calendar currentCalendar = Calendar.getInstance();

    private static final SimpleDateFormat KEY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private RobotoCalendarListener listener;
    private TextView monthTitle;
    private LinearLayout weeks;
    private final Map<String, TextView> dayViews = new HashMap<String, TextView>();
    private final Set<String> circled = new HashSet<String>();
    private final Set<String> ringed = new HashSet<String>();

    public RobotoCalendarView(Context context) {
        super(context);
        init();
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        LinearLayout header = new LinearLayout(getContext());
        Button left = new Button(getContext());
        left.setText("<");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCalendar.add(Calendar.MONTH, -1);
                showMonth();
                if (listener != null) {
                    listener.onLeftButtonClick(currentCalendar.getTime());
                }
            }
        });
        Button right = new Button(getContext());
        right.setText(">");
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCalendar.add(Calendar.MONTH, 1);
                showMonth();
                if (listener != null) {
                    listener.onRightButtonClick(currentCalendar.getTime());
                }
            }
        });
        monthTitle = new TextView(getContext());
        monthTitle.setGravity(Gravity.CENTER);
        header.addView(left);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(right);
        addView(header);
        weeks = new LinearLayout(getContext());
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        showMonth();
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        this.listener = listener;
    }

    /** Hides the calendar. */
    public void Invisblecalander() {
        setVisibility(GONE);
    }

    public void markDayAsCircle(Date date) {
        circled.add(KEY.format(date));
        paintDay(KEY.format(date));
    }

    public void markDayAsCurrentDayRing(Calendar calendar) {
        ringed.add(KEY.format(calendar.getTime()));
        paintDay(KEY.format(calendar.getTime()));
    }

    public void markDayAsTransparent(Date date) {
        circled.remove(KEY.format(date));
        ringed.remove(KEY.format(date));
        paintDay(KEY.format(date));
    }

    private void showMonth() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentCalendar.getTime()));
        weeks.removeAllViews();
        dayViews.clear();
        Calendar day = (Calendar) currentCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        while (day.get(Calendar.MONTH) == month || weeks.getChildCount() == 0) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                if (day.get(Calendar.MONTH) == month) {
                    showDay(cell, day.getTime());
                }
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeks.addView(week);
        }
    }

    private void showDay(TextView cell, final Date date) {
        final String key = KEY.format(date);
        cell.setText(new SimpleDateFormat("d", Locale.US).format(date));
        dayViews.put(key, cell);
        paintDay(key);
        cell.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.setOnTouchListener(date);
                }
                return false;
            }
        });
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDayClick(date, formatDay(date));
                }
            }
        });
        cell.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDayLongClick(date);
                }
                return true;
            }
        });
    }

    private void paintDay(String key) {
        TextView cell = dayViews.get(key);
        if (cell == null) {
            return;
        }
        if (!circled.contains(key) && !ringed.contains(key)) {
            cell.setBackground(null);
            return;
        }
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(circled.contains(key) ? Color.LTGRAY : Color.TRANSPARENT);
        if (ringed.contains(key)) {
            mark.setStroke(3, Color.RED);
        }
        cell.setBackground(mark);
    }

    /** The day as the app shows it, e.g. "March 3rd, 2020". */
    private static String formatDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int d = c.get(Calendar.DAY_OF_MONTH);
        String suffix = d % 10 == 1 && d != 11 ? "st" : d % 10 == 2 && d != 12 ? "nd" : d % 10 == 3 && d != 13 ? "rd" : "th";
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date) + " " + d + suffix + ", " + c.get(Calendar.YEAR);
    }
}
