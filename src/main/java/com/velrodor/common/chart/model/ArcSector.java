/*
 * Models one pie or ring sector: a name, a scaled amount and ratio, and a Region built from the
 * sector's wedge outline for point tests.
 */
package com.velrodor.common.chart.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class ArcSector {

    public String name;
    public double amount;
    public double ratio;

    public Region region = new Region();

    private Path path = null;
    private Region clipRegion = null;

    public ArcSector() {

    }

    public ArcSector(String name, double amount, double ratio) {
        this.name = name;
        // NaN passes through unscaled; otherwise an amount of 1.5 becomes 15000, and a ratio of 25
        // becomes 0.25 on the next line.
        this.amount = Double.isNaN(amount) ? amount : amount * 10000;
        this.ratio = Double.isNaN(ratio) ? ratio : ratio / 100;
    }

    /**
     * Path and clip region are created on the first call and reused after that. The path runs from
     * the center along the arc and back to the center, so it encloses a wedge. The region is
     * clipped to rectF's bounds truncated to int.
     */
    public void updateArc(RectF rectF, float startAngle, float sweepAngle) {
        if(path == null) {
            path = new Path();
        }
        if(clipRegion == null) {
            clipRegion = new Region();
        }
        path.reset();
        path.moveTo(rectF.centerX(), rectF.centerY());
        path.addArc(rectF, startAngle, sweepAngle);
        path.lineTo(rectF.centerX(), rectF.centerY());

        clipRegion.set((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
        region.setPath(path, clipRegion);
    }
}
