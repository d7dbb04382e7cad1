/*
 * Shows the user's goal weight and a line chart of recorded weights for a 30, 60 or 90 day period,
 * inside the layout supplied by ContainerActivity. Startup runs onCreate, initControls and
 * getGoalWeight in that order, so the goal weight is loaded before the first 30-day chart is
 * built, because the chart draws it as a flat second line. Each period button, and a successful
 * return from the weight-recording screen, calls getGraphData. That method turns the period into a
 * date range and hands it to getGraph, which queries the rows and builds the chart view. The
 * counters and goal weight are fields, so their values carry over from one chart build to the
 * next.
 */
package com.seldabex.go;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldabex.go.bean.GraphBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MyGoalActivity extends ContainerActivity {
    /**
     * Chart text sizes in pixels, picked in getGraph from the screen density. Densities without
     * their own case fall to the default branch and use TEXT_SIZE_LDPI.
     */
    public static final int TEXT_SIZE_LDPI = 13;
    public static final int TEXT_SIZE_MDPI = 18;
    public static final int TEXT_SIZE_HDPI = 20;
    public static final int TEXT_SIZE_XHDPI = 24;
    public static final int TEXT_SIZE_XXHDPI = 32;
    public static final int TEXT_SIZE_XXXHDPI = 43;
    /**
     * Period selectors: each branch that switches period sets all three backgrounds, so exactly
     * one shows its active image.
     */
    private Button button30Days, button60Days, button90Days;
    private ImageView ImageviewSetting;
    /**
     * Holds either the chart view or the no-data text; the click handlers empty it first so only
     * one of them is shown.
     */
    LinearLayout layoutChart;

    TextView textNoData;
    private LinearLayout layoutRecordWeight;
    private TextView textViewGoalWeight;
    private GraphicalView mChartView;
    /**
     * Set to this activity in onCreate before initControls runs, since the database helper and
     * intents created later take it.
     */
    private Context context = null;
    /**
     * Goal weight read from the database; it stays 0.0 if that read fails, and every later chart
     * build reuses it for the goal line and the Y-axis range.
     */
    double goalWeight = 0.0;
    /**
     * Shared between chart builds: rawCount holds the row count for the period and maxCounter
     * drives the row cap in getGraph. rawCount is only overwritten when the count query returns a
     * row.
     */
    int rawCount = 0, counter = 0, maxCounter = 0;
    double maxYLimit = 0;
    /**
     * One listener serves all five clickable views and tells them apart by identity; each period
     * branch rebuilds the chart from the database rather than filtering the current one.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == button30Days) {
                button30Days.setBackgroundResource(R.drawable.btn_30_act_bg);
                button60Days.setBackgroundResource(R.drawable.btn_60_bg);
                button90Days.setBackgroundResource(R.drawable.btn_90_bg);
                // The chart is rebuilt for the new period before the container is cleared, then
                // either the chart or the no-data text is put back as its only child.
                mChartView = getGraphData("30");
                layoutChart.removeAllViews();
                if (mChartView == null) {
                    textNoData.setVisibility(View.VISIBLE);
                    layoutChart.addView(textNoData);
                } else {
                    layoutChart.addView(mChartView);
                }
            } else if (v == button60Days) {
                button30Days.setBackgroundResource(R.drawable.btn_30_bg);
                button60Days.setBackgroundResource(R.drawable.btn_60_act_bg);
                button90Days.setBackgroundResource(R.drawable.btn_90_bg);
                mChartView = getGraphData("60");
                layoutChart.removeAllViews();
                if (mChartView == null) {
                    textNoData.setVisibility(View.VISIBLE);
                    layoutChart.addView(textNoData);
                } else {
                    layoutChart.addView(mChartView);
                }
            } else if (v == button90Days) {
                button30Days.setBackgroundResource(R.drawable.btn_30_bg);
                button60Days.setBackgroundResource(R.drawable.btn_60_bg);
                button90Days.setBackgroundResource(R.drawable.btn_90_act_bg);
                mChartView = getGraphData("90");
                layoutChart.removeAllViews();
                if (mChartView == null) {
                    textNoData.setVisibility(View.VISIBLE);
                    layoutChart.addView(textNoData);
                } else {
                    layoutChart.addView(mChartView);
                }
            } else if (v == layoutRecordWeight) {
                Intent i = new Intent(context, RecordWeightActivity.class);
                // Request code 205 is matched in onActivityResult, which redraws the 30-day chart
                // only when the recording screen returns RESULT_OK.
                startActivityForResult(i, 205);
                // Sets the static flag on ContainerActivity after starting the next screen, as the
                // settings branch also does.
                ContainerActivity.IS_NEW_ACTIVITY = true;
            } else if (v == ImageviewSetting) {
                Intent settingActivity = new Intent(context, SettingActivity.class);
                // CLEAR_TOP brings an existing SettingActivity in the task to the top instead of
                // stacking a new one, and this activity then finishes.
                settingActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingActivity);
                ContainerActivity.IS_NEW_ACTIVITY = true;
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The screen layout is inflated into containerLayout from ContainerActivity rather than
        // set with setContentView, and the goal tab icon switches to its active image.
        getLayoutInflater().inflate(R.layout.activity_mygoal1, containerLayout);
        imageViewGoal.setImageResource(R.drawable.tab_my_goal_act);
        context = this;
        // context must be set before initControls, because getGoalWeight uses it to open the
        // database.
        initControls();
    }

    private void initControls() {

        layoutChart = (LinearLayout) findViewById(R.id.layoutChart);
        textNoData = (TextView) findViewById(R.id.textNoData);
        textViewGoalWeight = (TextView) findViewById(R.id.textViewGoalWeight);
        layoutRecordWeight = (LinearLayout) findViewById(R.id.layoutRecordWeight);
        button30Days = (Button) findViewById(R.id.button30Days);
        button60Days = (Button) findViewById(R.id.button60Days);
        button90Days = (Button) findViewById(R.id.button90Days);
        ImageviewSetting = findViewById(R.id.ImageviewSetting);

        // pref comes from ContainerActivity. Unless its "Switch" value is exactly "MyMoves", the
        // settings icon and its parent are both hidden; an absent key reads as empty and also
        // hides them. The listener is still attached below.
        if (!pref.getString("Switch", "").equals("MyMoves")) {
            ImageviewSetting.setVisibility(View.GONE);
            ((View) ImageviewSetting.getParent()).setVisibility(View.GONE);

        }

        button30Days.setOnClickListener(clickListener);
        button60Days.setOnClickListener(clickListener);
        button90Days.setOnClickListener(clickListener);
        layoutRecordWeight.setOnClickListener(clickListener);
        ImageviewSetting.setOnClickListener(clickListener);

        // Runs last so every view reference above exists before the goal text and first chart are
        // filled in.
        getGoalWeight();

    }

    @Override
    public void onBackPressed() {

        // Default back handling runs first, then the inherited appClose.
        super.onBackPressed();
        appClose();
    }

    /**
     * Loads the goal weight, shows it with two decimals, then adds the initial 30-day chart; the
     * chart step comes after the read because getGraph uses goalWeight.
     */
    private void getGoalWeight() {
        try {
            Databasehelper database = new Databasehelper(context);
            database.openDataBase();
            Cursor cursor = database.getGoalWeightData();
            // Reads column 0 at the cursor's current position with no moveToFirst here; if
            // anything throws, the catch below leaves goalWeight at its previous value, 0.0 on
            // first load.
            goalWeight = cursor.getDouble(0);
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences unitpref = getSharedPreferences("unit", Context.MODE_PRIVATE);
        // The weight unit defaults to "lbs" when never saved. Both branches show the stored value
        // unchanged, formatted with Locale.US so the separator is always a dot, e.g. 150 becomes
        // "150.00".
        String weigh = unitpref.getString("Weight", "lbs");

        if (!"lbs".equalsIgnoreCase(weigh)) {
            goalWeight = goalWeight * 1;
            textViewGoalWeight.setText("" + String.format(Locale.US, "%.2f", goalWeight));
        } else {
            textViewGoalWeight.setText("" + String.format(Locale.US, "%.2f", goalWeight));
        }
        // Only a non-null chart is added; when the period has no data getGraph has already made
        // textNoData visible.
        mChartView = getGraphData("30");
        if (mChartView != null) {
            layoutChart.addView(mChartView);
        }
    }

    /**
     * Maps "30", "60" or "90" to a start date one, two or three calendar months before today and
     * to a step of 5, 8 or 10, then delegates to getGraph. Any other number returns null, and a
     * non-numeric string throws NumberFormatException from parseInt, which is not caught here.
     */
    private GraphicalView getGraphData(String days) {
        int steps = 0;
        if (Integer.parseInt(days) == 30)
            steps = 5;
        else if (Integer.parseInt(days) == 60)
            steps = 8;
        else if (Integer.parseInt(days) == 90)
            steps = 10;

        // Both range bounds use the yyyy-MM-dd pattern with the default time zone; today is the
        // end of the range.
        String endDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            endDate = df.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("30".equalsIgnoreCase(days)) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Subtracting a calendar month means the "30" period spans 28 to 31 days depending
                // on the month, and Calendar clamps the day when the earlier month is shorter.
                calendar.add(Calendar.MONTH, -1);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = df.format(calendar.getTime());
                // range matches days as a number; together with steps it caps how many rows
                // getGraph plots.
                return getGraph(days, startDate, endDate, 30, steps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("60".equalsIgnoreCase(days)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -2);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = df.format(calendar.getTime());
                return getGraph(days, startDate, endDate, 60, steps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("90".equalsIgnoreCase(days)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -3);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = df.format(calendar.getTime());
                return getGraph(days, startDate, endDate, 90, steps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an unknown period, or when building the chart threw inside one of the
        // branches above.
        return null;
    }

    /**
     * Builds the weight line chart for the given period, with the goal weight as a second series.
     * Returns null when there is no weight data in the period.
     */
    private GraphicalView getGraph(String days, String startDate, String endDate, int range, int steps) {
        List<GraphBean> graphData = new ArrayList<GraphBean>();
        try {
            // Row count for the period, from the database helper held by MyApplication; if several
            // rows come back, the last row's first column is kept.
            Cursor rawDataCount = ((MyApplication) getApplication()).getDBHelperObject().getcountQueryData(days, startDate, endDate);
            if (rawDataCount.getCount() != 0) {
                if (rawDataCount.moveToFirst()) {
                    do {
                        rawCount = rawDataCount.getInt(0);
                    } while (rawDataCount.moveToNext());
                }
            }
            rawDataCount.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because rawCount is only updated when the count query yields a row, an empty or failed
        // query leaves the value from the previous build in place here.
        if (rawCount < 1) {
            textNoData.setVisibility(View.VISIBLE);
            return null;
        } else {
            textNoData.setVisibility(View.GONE);

            counter = 0;
            // Counts how many steps fit in range starting from the current maxCounter. From 0,
            // with 30 days and steps 5 it passes 0, 5, ... 25, so counter becomes 6, then 5 after
            // the decrement, and it is lowered to rawCount - 1 if that is smaller.
            for (int i = 0; i < range; i++) {
                if (maxCounter >= range) {
                    break;
                } else {
                    counter++;
                    maxCounter = maxCounter + steps;
                }
            }
            counter = counter - 1;
            // maxCounter is reset so the row cap in the cursor loop below counts from zero.
            maxCounter = 0;
            if (counter >= rawCount) {
                counter = rawCount - 1;
            }

            try {

                Cursor cursor = ((MyApplication) getApplication()).getDBHelperObject().getGraphData(days, startDate, endDate);
                boolean check1 = true;
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            if (check1) {
                                // Stops before adding a row once maxCounter reaches range. Since
                                // it rises by steps per row, at most 6 rows are plotted for 30
                                // days (0 to 25 by 5), 8 for 60 (0 to 56 by 8) and 9 for 90 (0 to
                                // 80 by 10), all taken from the start of the cursor.
                                if (maxCounter >= range) {
                                    break;
                                }
                            }
                            // Columns are read by position as id, weight, log time, deleted flag
                            // and entry type, so the query's column order must match.
                            GraphBean graphBean = new GraphBean();
                            graphBean.setGrpId(cursor.getInt(0));
                            graphBean.setWeight(cursor.getDouble(1));
                            Log.d("log_tag", cursor.getDouble(1) + " Weight ");
                            Log.d("log_tag", cursor.getString(2) + " log time ");
                            graphBean.setLogtime(cursor.getString(2));
                            graphBean.setDeleted(cursor.getInt(3));
                            graphBean.setEntry_type(cursor.getInt(4));
                            graphData.add(graphBean);

                            counter--;
                            // maxCounter is not reset after this loop, so the next getGraph call
                            // starts its step count from where this one stopped.
                            maxCounter = maxCounter + steps;
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int x1 = 0;
            List<Integer> x = new ArrayList<Integer>();
            List<Double> y = new ArrayList<Double>();
            List<String> logTime = new ArrayList<String>();
            // A single row is placed at x = 1 rather than 0, and its date label below goes at the
            // same position.
            if (graphData.size() == 1) {
                x.add(0, 1);
                y.add(0, graphData.get(0).getWeight());
                logTime.add(0, graphData.get(0).getLogtime2());
                maxYLimit = graphData.get(0).getWeight();
            } else {
                // Otherwise x receives the row indexes in reverse, so for three rows x = [2, 1,
                // 0], with y and logTime in the same reversed order.
                for (int i = graphData.size() - 1; i >= 0; i--) {
                    try {
                        if (graphData.get(i).getWeight() > maxYLimit) {
                            maxYLimit = graphData.get(i).getWeight();
                        }
                    } catch (Exception e) {
                    }

                    x.add(x1, i);
                    y.add(x1, graphData.get(i).getWeight());
                    logTime.add(x1, graphData.get(i).getLogtime2());
                    x1++;
                }
            }
            XYSeries series = new XYSeries("1");
            for (int i = 0; i < x.size(); i++) {
                // For more than one row x.get(size - 1 - i) equals i, so the point at x = i
                // carries the weight of row size - 1 - i. With three rows the points are (0, w2),
                // (1, w1), (2, w0), which puts the last cursor row at the left.
                series.add(x.get(x.size() - (i + 1)), y.get(i));
            }
            // goal line: only the first and last x positions
            XYSeries series2 = new XYSeries("2");
            for (int i = 0; i < x.size(); i++) {
                // With more than one row this gives x = 0 and x = size - 1, so the goal spans the
                // whole chart; a single row gives one point at x = 1.
                if (i == 0 || i == x.size() - 1) {
                    series2.add(x.get(x.size() - (i + 1)), goalWeight);
                }

            }

            // achartengine pairs each series with the renderer at the same index, so this order
            // and the addSeriesRenderer order at the end decide which style each line gets.
            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            dataset.addSeries(series);
            dataset.addSeries(series2);

            // renderer1 is added second, so it styles the goal series.
            XYSeriesRenderer renderer1 = new XYSeriesRenderer();
            renderer1.setColor(getResources().getColor(R.color.green));
            renderer1.setFillPoints(false);
            renderer1.setDisplayChartValues(true);
            renderer1.setChartValuesTextAlign(Paint.Align.RIGHT);
            // renderer is added first and styles the weight series: filled circles, value labels
            // to the left, and the accent color filled below the line.
            XYSeriesRenderer renderer = new XYSeriesRenderer();
            renderer.setColor(getResources().getColor(R.color.red));
            renderer.setPointStyle(PointStyle.CIRCLE);
            renderer.setFillPoints(true);
            renderer.setDisplayChartValues(true);
            renderer.setFillBelowLine(true);
            renderer.setGradientEnabled(true);
            renderer.setGradientStart(0, ContextCompat.getColor(context, R.color.colorAccent));
            renderer.setGradientStop(0, ContextCompat.getColor(context, R.color.colorAccent));
            renderer.setHighlighted(true);
            renderer.setChartValuesTextAlign(Paint.Align.LEFT);
            renderer.setFillBelowLineColor(ContextCompat.getColor(context, R.color.colorAccent));

            XYMultipleSeriesRenderer renderer2 = new XYMultipleSeriesRenderer();


            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            // Only high, extra-high, extra-extra-high and extra-extra-extra-high densities get
            // their own sizes. Any other density takes the default branch, which sets text sizes
            // and margins but leaves line widths, point size and label padding at library
            // defaults.
            switch (displaymetrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:

                    renderer.setChartValuesTextSize(TEXT_SIZE_HDPI);
                    renderer1.setChartValuesTextSize(TEXT_SIZE_HDPI);
                    renderer1.setLineWidth(2);
                    renderer.setLineWidth(3);
                    renderer.setChartValuesSpacing(10);
                    renderer2.setPointSize(7);
                    renderer2.setXLabelsPadding(20);
                    // Margins are top, left, bottom and right, in pixels.
                    renderer2.setMargins(new int[]{30, 50, 20, 90});
                    renderer2.setAxisTitleTextSize(TEXT_SIZE_HDPI);
                    renderer2.setChartTitleTextSize(TEXT_SIZE_HDPI);
                    renderer2.setLabelsTextSize(TEXT_SIZE_HDPI);
                    renderer2.setLegendTextSize(TEXT_SIZE_HDPI);


                    break;
                case DisplayMetrics.DENSITY_XHIGH:

                    renderer.setChartValuesTextSize(TEXT_SIZE_XHDPI);
                    renderer1.setChartValuesTextSize(TEXT_SIZE_XHDPI);
                    renderer1.setLineWidth(2);
                    renderer.setLineWidth(3);
                    renderer.setChartValuesSpacing(10);
                    renderer2.setPointSize(7);
                    renderer2.setXLabelsPadding(20);
                    renderer2.setMargins(new int[]{40, 90, 25, 90});
                    renderer2.setAxisTitleTextSize(TEXT_SIZE_XHDPI);
                    renderer2.setChartTitleTextSize(TEXT_SIZE_XHDPI);
                    renderer2.setLabelsTextSize(TEXT_SIZE_XHDPI);
                    renderer2.setLegendTextSize(TEXT_SIZE_XHDPI);
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    renderer.setChartValuesTextSize(TEXT_SIZE_XXHDPI);
                    renderer1.setChartValuesTextSize(TEXT_SIZE_XXHDPI);
                    renderer1.setLineWidth(2);
                    renderer.setLineWidth(3);
                    renderer.setChartValuesSpacing(10);
                    renderer2.setPointSize(7);
                    renderer2.setXLabelsPadding(20);
                    renderer2.setMargins(new int[]{40, 90, 25, 90});
                    renderer2.setAxisTitleTextSize(TEXT_SIZE_XXHDPI);
                    renderer2.setChartTitleTextSize(TEXT_SIZE_XXHDPI);
                    renderer2.setLabelsTextSize(TEXT_SIZE_XXHDPI);
                    renderer2.setLegendTextSize(TEXT_SIZE_XXHDPI);
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    renderer1.setLineWidth(4);
                    renderer.setLineWidth(5);
                    renderer.setChartValuesSpacing(12);
                    renderer2.setPointSize(10);
                    renderer2.setXLabelsPadding(24);
                    renderer.setChartValuesTextSize(TEXT_SIZE_XXXHDPI);
                    renderer1.setChartValuesTextSize(TEXT_SIZE_XXXHDPI);
                    renderer2.setMargins(new int[]{54, 120, 33, 120});
                    renderer2.setAxisTitleTextSize(TEXT_SIZE_XXXHDPI);
                    renderer2.setChartTitleTextSize(TEXT_SIZE_XXXHDPI);
                    renderer2.setLabelsTextSize(TEXT_SIZE_XXXHDPI);
                    renderer2.setLegendTextSize(TEXT_SIZE_XXXHDPI);
                    break;
                default:
                    // low and other densities
                    renderer.setChartValuesTextSize(TEXT_SIZE_LDPI);
                    renderer1.setChartValuesTextSize(TEXT_SIZE_LDPI);
                    renderer2.setMargins(new int[]{30, 50, 20, 90});
                    renderer2.setAxisTitleTextSize(TEXT_SIZE_LDPI);
                    renderer2.setChartTitleTextSize(TEXT_SIZE_LDPI);
                    renderer2.setLabelsTextSize(TEXT_SIZE_LDPI);
                    renderer2.setLegendTextSize(TEXT_SIZE_LDPI);
                    break;
            }


            // Zero numeric X labels leaves only the date text labels added below.
            renderer2.setXLabels(0);

            renderer2.setXAxisMin(0);

            // With weights 150 to 160, a goal of 140 gives an axis from 130 to 160, a goal of 155
            // gives 125 to 160, and a goal of 170 gives 125 to 180. Either branch pair keeps the
            // goal line inside the axis.
            if (goalWeight < series.getMinY()) {
                renderer2.setYAxisMin(goalWeight - 10);
            } else {
                renderer2.setYAxisMin((series.getMinY()) - 25);
            }

            if (goalWeight >= series.getMaxY()) {
                renderer2.setYAxisMax(goalWeight + 10);
            } else {
                renderer2.setYAxisMax(series.getMaxY());
            }

            renderer2.setYLabelsVerticalPadding(-10);
            renderer2.setYLabelsAlign(Paint.Align.RIGHT);
            renderer2.setYLabelsPadding(10);
            int stps = (int) Math.round((series.getMaxY() / 100.0)) * 100;
            Log.d("log_tag", stps + " steps");
            // Asks for about 15 Y labels across the computed range.
            renderer2.setYLabels(15);

            renderer2.setXLabelsAngle(-45);

            renderer2.setXLabelsColor(getResources().getColor(R.color.graph_lable));

            renderer2.setYLabelsColor(0, getResources().getColor(R.color.graph_lable));
            // Alpha 0 makes the margin area transparent.
            renderer2.setMarginsColor(Color.argb(0, 1, 1, 1));
            renderer2.setBackgroundColor(Color.BLUE);
            // Panning, zooming and the legend are turned off, so the chart is a fixed picture of
            // the period.
            renderer2.setPanEnabled(false, false);
            renderer2.setZoomEnabled(false, false);
            renderer2.setShowLegend(false);
            renderer2.setZoomButtonsVisible(false);

            // Labels use the same x positions as the points: 1 for a single row, otherwise i,
            // where logTime.get(i) belongs to the row plotted at x = i. Each label is prefixed
            // with three line breaks.
            if (graphData.size() == 1) {
                renderer2.addXTextLabel(1, "\n\n\n" + logTime.get(0));
            } else {
                for (int i = 0; i < x.size(); i++) {
                    renderer2.addXTextLabel(i, "\n\n\n" + logTime.get(i));
                }
            }

            // renderer first and renderer1 second, matching the weight series and goal series
            // added to the dataset.
            renderer2.addSeriesRenderer(renderer);
            renderer2.addSeriesRenderer(renderer1);
            // The view is built with the base context rather than the activity; the caller adds it
            // to layoutChart.
            return ChartFactory.getLineChartView(getBaseContext(), dataset, renderer2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {

        super.onActivityResult(requestCode, resultCode, i);
        // Only a successful return from the weight-recording screen refreshes, switching back to
        // the 30-day period and its button highlight.
        if (requestCode == 205 && resultCode == RESULT_OK) {
            try {
                getGraphData("30");
                button30Days.setBackgroundResource(R.drawable.btn_30_act_bg);
                button60Days.setBackgroundResource(R.drawable.btn_60_bg);
                button90Days.setBackgroundResource(R.drawable.btn_90_bg);

                mChartView = getGraphData("30");

                // With no data the old chart stays in the container, while getGraph has made
                // textNoData visible.
                if (mChartView != null) {
                    layoutChart.removeAllViews();
                    layoutChart.addView(mChartView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
