// Stand-in for achartengine (org.achartengine.chart): how the points of a series are marked.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
