/*
 * Turns index data items of one function type into single-colour bars spanning fromValue to
 * toValue and draws them slot by slot over the visible key window. convertIndexDataToDrawData
 * resolves the condition and values against extraAllMap and drops items whose condition is zero.
 * getMaxMinValues folds both ends of every bar into the range, and onDraw maps them to pixels with
 * DrawContext.maxValue and scale. Painting happens only while the inherited redraw flag is set,
 * which onDraw clears after a pass.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.StickItem;
import com.velrodor.index.ui.util.IndexValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指标UI柱线图的绘制器
 */
public class UPIndexUIStickLineDrawer extends UPIndexUIBaseDrawer<List<StickItem>> {

    /**
     * Bar rectangle, reused and overwritten for every bar.
     */
    private RectF mRectF = new RectF();

    public UPIndexUIStickLineDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 4;
    }

    @Override
    protected List<StickItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexData, Map<String, Double> extraAllMap, SparseArray<IndexExtraData> extraWeekMap) {
        // Null unless at least one item passes both filters.
        List<StickItem> drawDatas = null;
        if (indexData != null && !indexData.isEmpty()) {
            for (int j = 0; j < indexData.size(); j++) {
                IndexData.IndexDataItem item = indexData.get(j);
                if (item == null || item.funcType != getFuncType()) {
                    continue;
                }

                // A zero condition drops the item, leaving no placeholder in the list.
                if (MathUtil.isZero(IndexValueUtils.getValue(item.condition, extraAllMap))) {
                    continue;
                }

                if (drawDatas == null) {
                    drawDatas = new ArrayList<>();
                }

                StickItem val = new StickItem();
                val.color = IndexValueUtils.toColor(item.color);
                val.fromValue = IndexValueUtils.getValue(item.fromValue, extraAllMap);
                val.toValue = IndexValueUtils.getValue(item.toValue, extraAllMap);
                val.fillType = item.fillType;
                val.widthRatio = item.widthRatio;
                drawDatas.add(val);
            }
        }
        return drawDatas;
    }

    @Override
    public double[] getMaxMinValues(int rStart, int rStop) {
        if (mDrawData == null || mKeyList == null) {
            // Sentinel range when no data is set; an empty window returns the same pair.
            return new double[] {-Double.MAX_VALUE, Double.MAX_VALUE};
        }

        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<StickItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                StickItem val = items.get(j);
                if (val == null) {
                    continue;
                }
                // Each bar widens the range by both its ends, e.g. fromValue 2 and toValue 7 make
                // max at least 7 and min at most 2.
                max = MathUtil.max(max, val.fromValue, val.toValue);
                min = MathUtil.min(min, val.fromValue, val.toValue);
            }
        }
        return new double[] {max, min};
    }

    @Override
    public void onDraw(DrawContext drawContext, int rStart, int rStop) {
        if (mKeyList == null || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }

        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<StickItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null || items.isEmpty()) {
                continue;
            }

            // Left edge of slot i relative to rStart, stored into the shared DrawContext.
            drawContext.startX = (i - rStart) * drawContext.itemWidth;

            for (int j = 0; j < items.size(); j++) {
                StickItem val = items.get(j);
                if (val == null) {
                    continue;
                }

                Paint paint = drawContext.paint;
                Canvas canvas = drawContext.canvas;

                // Higher values get smaller y: maxValue 10 and scale 20 turn fromValue 6 into y 80
                // and toValue 9 into y 20.
                float newY = (float) ((drawContext.maxValue - val.fromValue) * drawContext.scale);
                float oldY = (float) ((drawContext.maxValue - val.toValue) * drawContext.scale);
                paint.setColor(val.color);
                // fillType 0 draws an outline; any other value fills.
                paint.setStyle(val.fillType == 0 ? Paint.Style.STROKE : Paint.Style.FILL);

                // The clamp to 0..1 is stored back into the item.
                if (val.widthRatio < 0) {
                    val.widthRatio = 0;
                }
                if (val.widthRatio > 1) {
                    val.widthRatio = 1;
                }

                // Puts the smaller y on top, so a bar whose toValue is above its fromValue still
                // gets a valid rectangle, 20 to 80 in the example above.
                if (newY < oldY) {
                    mRectF.top = newY;
                    mRectF.bottom = oldY;
                } else {
                    mRectF.top = oldY;
                    mRectF.bottom = newY;
                }

                // A zero ratio spans the slot minus half the item space on each side; otherwise
                // the bar is centred and itemWidth * widthRatio wide, e.g. startX 0, itemWidth 20
                // and ratio 0.25 give 7.5 to 12.5.
                if (MathUtil.isZero(val.widthRatio)) {
                    mRectF.left = drawContext.startX + drawContext.itemSpace / 2;
                    mRectF.right = drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2;
                } else {
                    float x = drawContext.startX + drawContext.itemWidth / 2;
                    float half = (float) (drawContext.itemWidth * val.widthRatio) / 2;
                    mRectF.left = x - half;
                    mRectF.right = x + half;
                }

                canvas.drawRect(mRectF, paint);
                // Restores fill style on the shared paint after an outlined bar.
                paint.setStyle(Paint.Style.FILL);
            }
        }
        // Later calls return early until the redraw flag is set again.
        setNeedReDraw(false);
    }

}
