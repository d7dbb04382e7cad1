// Stand-in for achartengine (org.achartengine.renderer): how a whole XY chart is drawn. The chart uses the
// margins, axis ranges, text sizes, label colours, x text labels, point size and series renderers; the
// padding, angle, legend, zoom and pan settings are accepted and not drawn.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.graphics.Color;
import android.graphics.Paint;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private int[] margins = {20, 30, 10, 20};
    private double xAxisMin = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private float labelsTextSize = 10;
    private float pointSize = 3;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /**
     * The scale argument is ignored, so one y label colour serves every scale, whereas
     * achartengine keeps a separate colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    /**
     * This and every setter below have empty bodies in this stub and keep nothing, whereas
     * achartengine stores each setting and offers a getter for it.
     */
    public void setXLabels(int count) {
    }

    public void setYLabels(int count) {
    }

    public void setXLabelsPadding(float padding) {
    }

    public void setXLabelsAngle(float angle) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setYLabelsVerticalPadding(float padding) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setMarginsColor(int color) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }
}
