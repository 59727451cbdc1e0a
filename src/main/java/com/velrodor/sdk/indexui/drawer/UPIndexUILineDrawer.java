/*
 * Builds line series from index data items and draws them as polylines across the visible key
 * window. Each key maps to a list of LineItem, and list position j is one series, so
 * convertIndexDataToDrawData keeps a null where an item's condition is zero to hold that position.
 * onDraw takes the series count from the first non-empty list in the window and calls drawLine
 * once per series. drawLine links neighbouring points with segments, breaks the line at gaps and
 * marks single points with a circle. The scratch Point carries the previous point between steps,
 * and the inherited redraw flag is cleared after a pass.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.LineItem;
import com.velrodor.index.ui.util.IndexValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指标UI线图的绘制器
 */
public class UPIndexUILineDrawer extends UPIndexUIBaseDrawer<List<LineItem>> {

    /**
     * Previous point of the series being drawn; reset at the start of each drawLine call and at
     * every gap.
     */
    private Point mPoint = new Point();

    public UPIndexUILineDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 1;
    }

    @Override
    protected List<LineItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexData, Map<String, Double> extraAllMap, SparseArray<IndexExtraData> extraWeekMap) {
        // Returns null for null or empty input, and also when no item matches the function type.
        if (indexData == null || indexData.isEmpty()) {
            return null;
        }
        List<LineItem> drawDatas = null;
        for (int j = 0; j < indexData.size(); j++) {
            IndexData.IndexDataItem item = indexData.get(j);
            if (item == null || item.funcType != getFuncType()) {
                continue;
            }

            double val = IndexValueUtils.getValue(item.condition, extraAllMap);

            if (drawDatas == null) {
                drawDatas = new ArrayList<>();
            }

            // A zero condition adds a null instead of skipping, so later items keep their series
            // index j in every key's list.
            if (MathUtil.isZero(val)) {
                drawDatas.add(null);
                continue;
            }

            LineItem line = new LineItem();
            // Line width arrives in dp and is stored in pixels.
            line.lineWidth = DisplayUtils.dp2px((float) item.lineWidth);
            line.color = IndexValueUtils.toColor(item.color);
            line.value = IndexValueUtils.getValue(item.value, extraAllMap);
            drawDatas.add(line);
        }
        return drawDatas;
    }

    @Override
    public double[] getMaxMinValues(int rStart, int rStop) {
        if (mDrawData == null || mKeyList == null) {
            return new double[] {-Double.MAX_VALUE, Double.MAX_VALUE};
        }
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<LineItem> lines = key != null ? mDrawData.get(key) : null;
            if (lines == null) {
                continue;
            }
            for (int j = 0; j < lines.size(); j++) {
                LineItem line = lines.get(j);
                if (line == null) {
                    continue;
                }

                // Only line.value counts; null placeholders are skipped, and an empty window
                // yields the sentinel pair.
                max = MathUtil.max(max, line.value);
                min = MathUtil.min(min, line.value);
            }
        }
        return new double[] {max, min};
    }

    @Override
    public void onDraw(DrawContext drawContext, int rStart, int rStop) {
        if (mKeyList == null || mKeyList.isEmpty() || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }
        int lineCount = 0;
        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<LineItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null || items.isEmpty()) {
                continue;
            }
            // The count comes from the first non-empty list only, so series beyond it in longer
            // lists elsewhere are not drawn.
            lineCount = items.size();
            break;
        }

        if (lineCount > 0) {
            for (int i = 0; i < lineCount; i++) {
                drawLine(drawContext, rStart, rStop, i);
            }
        }
        setNeedReDraw(false);
    }

    /**
     * Draws series lineIndex over rStart to rStop in two passes: the first sets paint colour and
     * stroke width from the first non-null item, and that style holds for the whole series.
     */
    private void drawLine(DrawContext drawContext, int rStart, int rStop, int lineIndex) {
        mPoint.reset();
        boolean hasColor = false;
        Paint paint = drawContext.paint;
        Canvas canvas = drawContext.canvas;
        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<LineItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null || lineIndex >= items.size()) {
                continue;
            }
            LineItem item = items.get(lineIndex);
            if (item != null) {
                paint.setColor(item.color);
                paint.setStrokeWidth(item.lineWidth);
                hasColor = true;
                break;
            }
        }
        // A series with no item in the window draws nothing.
        if (!hasColor) {
            return;
        }

        boolean isBreak = true;
        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<LineItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null || lineIndex >= items.size()) {
                // A gap ends the current run; a point left unconnected is a lone point, so it is
                // drawn as a circle whose radius is the stroke width.
                if (!mPoint.isAtOrigin() && !mPoint.isConnected()) {
                    canvas.drawCircle(mPoint.x, mPoint.y, paint.getStrokeWidth(), paint);
                }
                mPoint.reset();
                isBreak = true;
                continue;
            }
            LineItem item = items.get(lineIndex);
            if (item == null) {
                if (!mPoint.isAtOrigin() && !mPoint.isConnected()) {
                    canvas.drawCircle(mPoint.x, mPoint.y, paint.getStrokeWidth(), paint);
                }
                mPoint.reset();
                isBreak = true;
                continue;
            }
            // Points sit at the slot centre, e.g. itemWidth 20 and i - rStart = 2 give x 50.
            float newX = drawContext.itemWidth * (i - rStart) + (drawContext.itemWidth / 2f);
            float newY = (float) ((drawContext.maxValue - item.value) * drawContext.scale);
            boolean linkPrevious = false;
            // Segments are drawn only between neighbours with no gap between them.
            if (!isBreak) {
                canvas.drawLine(mPoint.x, mPoint.y, newX, newY, paint);
                linkPrevious = true;
            }
            isBreak = false;
            mPoint.setPoint(newX, newY);
            // Connected is true only when a segment reached this point, so a run of one point
            // stays false and can get a circle.
            mPoint.setConnected(linkPrevious);
            // The last slot in the window has no later gap to trigger the circle, so a lone final
            // point is marked here. With data at 0, a null at 1 and data at 2 and 3, slot 0 gets
            // its circle at slot 1, a segment joins 2 and 3, and slot 3 needs no circle.
            if (i == rStop - 1 && !mPoint.isConnected()) {
                canvas.drawCircle(mPoint.x, mPoint.y, paint.getStrokeWidth(), paint);
            }
        }
    }

    /**
     * Mutable point plus a flag for whether a segment ended at it.
     */
    private static class Point {
        public float x;
        public float y;

        /**
         * 是否连着前面的点，如果为true，则已画线
         */
        public boolean connected = true;

        public boolean isConnected() {
            return connected;
        }

        /**
         * The reset state is (0, 0), which the gap checks read as holding no point.
         */
        public boolean isAtOrigin() {
            return x == 0 && y == 0;
        }

        /**
         * Returns to (0, 0) with connected true, so neither test in the gap checks triggers a
         * circle.
         */
        public void reset() {
            setPoint(0f, 0f);
            setConnected(true);
        }

        public void setPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }
    }
}
