// Stand-in for AChartEngine: how one line series is drawn: line width and point marks.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Each setter stores its argument directly in a public field.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    public boolean fillPoints;
    public float lineWidth = 1f;
    public PointStyle pointStyle = PointStyle.POINT;

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }
}
