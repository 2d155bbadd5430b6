// Stand-in for AChartEngine: chart-wide drawing settings and the renderer of each series / slice.
// Zoom, pan, scroll and legend settings are kept only: the stand-in view neither zooms, pans nor
// draws a legend.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    public boolean showLegend = true;
    public float legendTextSize = 12f;
    public boolean zoomEnabled = true;
    public boolean inScroll;
    public boolean panEnabled = true;
    public float labelsTextSize = 10f;
    public int labelsColor = Color.LTGRAY;
    public int axesColor = Color.LTGRAY;
    public int[] margins = { 20, 30, 10, 20 };
    public boolean showLabels = true;
    public boolean showLabelsLine = true;
    public int labelsLineColor = Color.LTGRAY;
    public boolean displayValues;
    public boolean displayLabels = true;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    /** Margins around the chart: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    /** Whether a pie slice's label is joined to it by a line. */
    public void setShowLabelsLine(boolean show) {
        showLabelsLine = show;
    }

    public void setLabelsLineColor(int color) {
        labelsLineColor = color;
    }

    /** Whether a pie slice shows its value. */
    public void setDisplayValues(boolean display) {
        displayValues = display;
    }

    /** Whether a pie slice shows its category label. */
    public void setDisplayLabels(boolean display) {
        displayLabels = display;
    }
}
