// Stand-in for AChartEngine: how a line chart marks its points.
package org.achartengine.chart;

/**
 * Only POINT and CIRCLE exist here; AChartEngine's PointStyle also has X, TRIANGLE, SQUARE and
 * DIAMOND.
 */
public enum PointStyle {
    POINT, CIRCLE
}
