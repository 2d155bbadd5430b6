// Stand-in for AChartEngine: a chart that draws itself into a GraphicalView's canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int width, int height, Paint paint);
}
