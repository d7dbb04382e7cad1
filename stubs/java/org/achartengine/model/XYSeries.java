// Stand-in for achartengine (org.achartengine.model): one titled series of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> points = new ArrayList<double[]>();
    private double minY = Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;

    /**
     * The title is ignored in this stub, whereas achartengine keeps it and returns it from
     * getTitle.
     */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }
}
