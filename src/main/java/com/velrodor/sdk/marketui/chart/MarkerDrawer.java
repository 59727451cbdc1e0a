package com.velrodor.sdk.marketui.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Draws signal markers of a chart: each icon sits a gap below its bar's low (upward signals) or
 * above its high, on the side that has room, joined to the bar by a short line in its colour.
 */
public final class MarkerDrawer {
    private static final int GAP = 23;

    private MarkerDrawer() {
    }

    public static void drawMarkers(Canvas canvas, Paint paint, int width, int height, List<BaseIndicator.Marker> markers) {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        for (BaseIndicator.Marker marker : markers) {
            if (marker == null || marker.bitmap == null) {
                continue;
            }
            int iconWidth = marker.bitmap.getWidth();
            int iconHeight = marker.bitmap.getHeight();
            boolean below = marker.upward;
            // A side without room for the icon and the gap gives way to the other side.
            if (below && marker.lowY + GAP + iconHeight > height && marker.highY > height - marker.lowY) {
                below = false;
            } else if (!below && marker.highY - GAP - iconHeight < 0 && height - marker.lowY > marker.highY) {
                below = true;
            }
            float left = Math.max(0, Math.min(width - iconWidth, marker.x - iconWidth / 2f));
            float anchorY;
            float iconTop;
            if (below) {
                anchorY = marker.lowY;
                iconTop = Math.min(height - iconHeight, marker.lowY + GAP);
            } else {
                anchorY = marker.highY;
                iconTop = Math.max(0, marker.highY - GAP - iconHeight);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setColor(marker.color);
            canvas.drawLine(marker.x, anchorY, marker.x, below ? iconTop : iconTop + iconHeight, paint);
            canvas.drawBitmap(marker.bitmap, left, iconTop, paint);
        }
    }
}
