// Stand-in for achartengine (org.achartengine.renderer): how one series is drawn. The chart uses the colour,
// line width, point style and values; the fill, gradient and text placement settings are accepted and not drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private float lineWidth = 1;
    /**
     * Null by default, whereas achartengine starts a series renderer at PointStyle.POINT.
     */
    private PointStyle pointStyle;
    private boolean fillPoints;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        this.chartValuesTextSize = chartValuesTextSize;
    }

    /**
     * This and the setters below store nothing in this stub, whereas achartengine keeps each value
     * and has getters for them.
     */
    public void setChartValuesTextAlign(Paint.Align align) {
    }

    public void setChartValuesSpacing(float spacing) {
    }

    public void setFillBelowLine(boolean fill) {
    }

    public void setFillBelowLineColor(int color) {
    }

    public void setGradientEnabled(boolean enabled) {
    }

    public void setGradientStart(double start, int color) {
    }

    public void setGradientStop(double stop, int color) {
    }

    public void setHighlighted(boolean highlighted) {
    }
}
