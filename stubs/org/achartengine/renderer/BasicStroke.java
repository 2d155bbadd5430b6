// Stand-in for AChartEngine: a line stroke (solid or dashed).
package org.achartengine.renderer;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke(null);
    public static final BasicStroke DASHED = new BasicStroke(new float[] { 10f, 10f });

    private final float[] intervals;

    public BasicStroke(float[] intervals) {
        this.intervals = intervals;
    }

    public PathEffect getPathEffect() {
        return intervals == null ? null : new DashPathEffect(intervals, 0);
    }
}
