// Stand-in for AChartEngine: a line chart: each series' points joined by lines in its renderer's
// colour, with point marks, value texts, axes, y labels and dividers as the renderer says.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends AbstractChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        if (r.marginsColor != Color.TRANSPARENT) {
            canvas.drawColor(r.marginsColor);
        }
        float left = r.margins[1] + r.chartMargins[1];
        float top = r.margins[0] + r.chartMargins[0];
        float right = width - r.margins[3] - r.chartMargins[3];
        float bottom = height - r.margins[2] - r.chartMargins[2];
        if (right <= left || bottom <= top) {
            return;
        }
        double xMin = r.xAxisMin, xMax = r.xAxisMax, yMin = r.yAxisMin, yMax = r.yAxisMax;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int k = 0; k < series.getItemCount(); k++) {
                if (Double.isNaN(r.xAxisMin)) xMin = Double.isNaN(xMin) ? series.getX(k) : Math.min(xMin, series.getX(k));
                if (Double.isNaN(r.xAxisMax)) xMax = Double.isNaN(xMax) ? series.getX(k) : Math.max(xMax, series.getX(k));
                if (Double.isNaN(r.yAxisMin)) yMin = Double.isNaN(yMin) ? series.getY(k) : Math.min(yMin, series.getY(k));
                if (Double.isNaN(r.yAxisMax)) yMax = Double.isNaN(yMax) ? series.getY(k) : Math.max(yMax, series.getY(k));
            }
        }
        if (Double.isNaN(xMin)) xMin = 0;
        if (Double.isNaN(yMin)) yMin = 0;
        if (Double.isNaN(xMax) || xMax <= xMin) xMax = xMin + 1;
        if (Double.isNaN(yMax) || yMax <= yMin) yMax = yMin + 1;
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));

        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(r.labelsTextSize);
        if (r.showXDivider && r.xDivider != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(r.dividerStroke.getPathEffect());
            for (int i = 0; i < r.xDivider.length; i++) {
                float y = bottom - (float) (r.xDivider[i] - yMin) * yScale;
                paint.setColor(r.xDividerColor != null && i < r.xDividerColor.length ? r.xDividerColor[i] : r.axesColor);
                Path line = new Path();
                line.moveTo(left, y);
                line.lineTo(right, y);
                canvas.drawPath(line, paint);
                if (r.showXDividerValues) {
                    canvas.drawText(String.valueOf(r.xDivider[i]), right, y, paint);
                }
            }
            paint.setPathEffect(null);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.axesColor);
        paint.setStrokeWidth(r.axesWidth);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (r.showLabels) {
            paint.setColor(r.yLabelsColor);
            paint.setTextAlign(r.yLabelsAlign);
            for (int i = 0; r.yLabels > 1 && i < r.yLabels; i++) {
                double value = yMin + i * (yMax - yMin) / (r.yLabels - 1);
                float y = bottom - (float) (value - yMin) * yScale;
                // Labels are always rounded to whole numbers here, so a value of 2.5 prints as 3;
                // AChartEngine's charts write a value that is not whole in full.
                canvas.drawText(String.valueOf(Math.round(value)), left - r.yLabelsPadding, y, paint);
            }
            paint.setColor(r.labelsColor);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; r.xLabels > 1 && i < r.xLabels; i++) {
                double value = xMin + i * (xMax - xMin) / (r.xLabels - 1);
                float x = left + (float) (value - xMin) * xScale;
                canvas.drawText(String.valueOf(Math.round(value)), x, bottom + r.labelsTextSize, paint);
            }
        }

        for (int s = 0; s < dataset.getSeriesCount() && r.getSeriesRendererCount() > 0; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            // Renderers repeat by index when there are fewer of them than series; AChartEngine's
            // ChartFactory throws IllegalArgumentException when the two counts differ.
            SimpleSeriesRenderer sr = r.getSeriesRendererAt(s % r.getSeriesRendererCount());
            XYSeriesRenderer xr = sr instanceof XYSeriesRenderer ? (XYSeriesRenderer) sr : new XYSeriesRenderer();
            paint.setColor(sr.color);
            paint.setStrokeWidth(xr.lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int k = 0; k < series.getItemCount(); k++) {
                float x = left + (float) (series.getX(k) - xMin) * xScale;
                float y = bottom - (float) (series.getY(k) - yMin) * yScale;
                if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
            paint.setStyle(xr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setTextSize(sr.chartValuesTextSize);
            paint.setTextAlign(sr.chartValuesTextAlign);
            for (int k = 0; k < series.getItemCount(); k++) {
                float x = left + (float) (series.getX(k) - xMin) * xScale;
                float y = bottom - (float) (series.getY(k) - yMin) * yScale;
                if (xr.pointStyle == PointStyle.CIRCLE) {
                    canvas.drawCircle(x, y, r.pointSize, paint);
                } else {
                    canvas.drawPoint(x, y, paint);
                }
                if (sr.displayChartValues && (sr.displayChartLastValues || k < series.getItemCount() - 1)) {
                    Paint.Style style = paint.getStyle();
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(sr.formatValue(series.getY(k)), x, y - r.pointSize - 2, paint);
                    paint.setStyle(style);
                }
            }
        }
    }
}
