// Stand-in for achartengine (org.achartengine.GraphicalView): a plain line chart view. It keeps the dataset and
// renderer it was made with and draws each series as a line (with its points and values) over the axis ranges.
package org.achartengine;

import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * achartengine's GraphicalView is built from an AbstractChart, usually through ChartFactory, and
 * supports zoom and pan; this stub takes the dataset and renderer directly and only draws.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            return;
        }
        // The renderer's X-axis maximum is never read, so the right edge is always the largest x
        // in the data, unlike achartengine, which honors a set X maximum.
        if (!Double.isNaN(renderer.getXAxisMin())) {
            minX = renderer.getXAxisMin();
        }
        if (!Double.isNaN(renderer.getYAxisMin())) {
            minY = renderer.getYAxisMin();
        }
        if (!Double.isNaN(renderer.getYAxisMax())) {
            maxY = renderer.getYAxisMax();
        }
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
        double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;

        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getYLabelsColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawText(String.valueOf(Math.round(maxY)), 0, top + paint.getTextSize(), paint);
        canvas.drawText(String.valueOf(Math.round(minY)), 0, bottom, paint);
        paint.setColor(renderer.getXLabelsColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = (float) (left + (label.getKey() - minX) / spanX * (right - left));
            canvas.drawText(label.getValue().trim(), x, bottom + paint.getTextSize(), paint);
        }

        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            paint.setTextSize(r.getChartValuesTextSize());
            float lastX = 0, lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) / spanX * (right - left));
                float y = (float) (bottom - (series.getY(i) - minY) / spanY * (bottom - top));
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                if (r.isDisplayChartValues()) {
                    canvas.drawText(String.valueOf(series.getY(i)), x, y - renderer.getPointSize() - 2, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
