// Stand-in for AChartEngine: how one series (or pie slice) is drawn: colour and value text.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    public int color = Color.BLUE;
    public NumberFormat chartValuesFormat;
    public float chartValuesTextSize = 10f;
    public boolean displayChartValues;
    public boolean displayChartLastValues = true;
    public boolean displayBoundingPoints = true;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChartValuesFormat(NumberFormat format) {
        chartValuesFormat = format;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    /** Whether the value of the last point is written too. */
    public void setDisplayChartLastValues(boolean display) {
        displayChartLastValues = display;
    }

    public void setDisplayBoundingPoints(boolean display) {
        displayBoundingPoints = display;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public String formatValue(double value) {
        return chartValuesFormat != null ? chartValuesFormat.format(value)
                : (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
    }
}
