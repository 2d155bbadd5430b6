// Stand-in for AChartEngine: a pie chart: one slice per category, sized by its share of the total,
// in the colour of the renderer at its index (repeating); labels and values as the renderer says.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        DefaultRenderer r = renderer;
        double total = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            double value = dataset.getValue(i);
            if (value > 0) total += value;
        }
        float left = r.margins[1], top = r.margins[0];
        float right = width - r.margins[3], bottom = height - r.margins[2];
        boolean labels = r.showLabels && (r.displayLabels || r.displayValues);
        float inset = labels ? r.labelsTextSize * 2 : 0;
        float radius = Math.min(right - left, bottom - top) / 2 - inset;
        if (total <= 0 || radius <= 0 || r.getSeriesRendererCount() == 0) {
            return;
        }
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(r.labelsTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The first slice always starts at the top (-90 degrees); AChartEngine's PieChart starts
        // at the renderer's start angle, which is 0 by default, the 3 o'clock position.
        float start = -90;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            double value = dataset.getValue(i);
            if (!(value > 0)) continue;
            float sweep = (float) (value / total * 360);
            SimpleSeriesRenderer sr = r.getSeriesRendererAt(i % r.getSeriesRendererCount());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(sr.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            if (labels) {
                double mid = Math.toRadians(start + sweep / 2);
                float ex = cx + (float) (radius * Math.cos(mid)), ey = cy + (float) (radius * Math.sin(mid));
                float lx = cx + (float) ((radius + inset / 2) * Math.cos(mid)), ly = cy + (float) ((radius + inset / 2) * Math.sin(mid));
                if (r.showLabelsLine) {
                    paint.setColor(r.labelsLineColor);
                    canvas.drawLine(ex, ey, lx, ly, paint);
                }
                String text = r.displayLabels ? dataset.getCategory(i) : "";
                if (r.displayValues) text = (text.length() > 0 ? text + " " : "") + sr.formatValue(value);
                paint.setColor(r.labelsColor);
                canvas.drawText(text, lx, ly, paint);
            }
            start += sweep;
        }
    }
}
