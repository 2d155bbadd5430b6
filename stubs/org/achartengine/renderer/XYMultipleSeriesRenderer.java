// Stand-in for AChartEngine: line chart settings: axis ranges and labels, axes, margins colour,
// and dividers (horizontal lines across the plot at given y values).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Keeps chart-wide settings in public fields, and each setter just stores its argument with no
 * checks or copying.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    public boolean showCustomTextGrid;
    public boolean showXDivider;
    public boolean showXDividerValues = true;
    public float[] xDivider;
    public int[] xDividerColor;
    public BasicStroke dividerStroke = BasicStroke.SOLID;
    public double xAxisMin = Double.NaN;
    public double xAxisMax = Double.NaN;
    public double yAxisMin = Double.NaN;
    public double yAxisMax = Double.NaN;
    public int xLabels = 5;
    public int yLabels = 5;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    public float yLabelsPadding;
    public int yLabelsColor = Color.LTGRAY;
    public int marginsColor = Color.TRANSPARENT;
    public int[] chartMargins = { 0, 0, 0, 0 };
    public float pointSize = 3f;
    public float axesWidth = 1f;

    public void setZoomEnabled(boolean x, boolean y) {
        // Merges both axes into one flag, so zoom is on for both if either is asked for;
        // AChartEngine keeps separate x and y zoom flags.
        setZoomEnabled(x || y);
    }

    public void setShowCustomTextGrid(boolean show) {
        showCustomTextGrid = show;
    }

    public void setShowXDivider(boolean show) {
        showXDivider = show;
    }

    public void setShowXDividerValues(boolean show) {
        showXDividerValues = show;
    }

    /** The y values at which dividers are drawn across the plot. */
    public void setXDivider(float[] values) {
        xDivider = values;
    }

    /** One colour per divider value. */
    public void setXDividerColor(int[] colors) {
        xDividerColor = colors;
    }

    public void setDividerStroke(BasicStroke stroke) {
        dividerStroke = stroke;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** Number of x axis labels (0: none). */
    public void setXLabels(int count) {
        xLabels = count;
    }

    /** Number of y axis labels (0: none). */
    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    /** Colour of the y labels of the given scale (the stand-in has one scale). */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    /** Colour of the area around the plot. */
    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    /** Padding inside the plot: top, left, bottom, right. */
    public void setChartMargins(int[] margins) {
        chartMargins = margins;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setAxesWidth(float width) {
        axesWidth = width;
    }
}
