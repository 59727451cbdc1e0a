/*
 * Draws signed vertical bars for indicator items of function type 3. convertIndexDataToDrawData
 * evaluates each matching item's value expression against one row's rate map. getMaxMinValues
 * reports the value range over the visible keys. onDraw turns values into pixels from
 * drawContext.maxValue and drawContext.scale: positive values rise from the baseline in the
 * palette's rise colour, and others hang below it in the fall colour.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.index.ui.model.ColorStickItem;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 柱状函数绘图类
 */
public class UPIndexUIColorStickDrawer extends UPIndexUIBaseDrawer<List<ColorStickItem>> {

    /**
     * Reused for every bar, so no rectangle is allocated while drawing.
     */
    private RectF mRectF = new RectF();

    public UPIndexUIColorStickDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 3;
    }

    @Override
    public double[] getMaxMinValues(final int first, final int last) {
        // If no item is found, the result stays {-Double.MAX_VALUE, Double.MAX_VALUE}, so the
        // reported max is below the min.
        double maxValue = -Double.MAX_VALUE, minValue = Double.MAX_VALUE;
        if (mDrawData != null && mKeyList != null) {
            // first and last must lie within mKeyList's size, since get throws outside it.
            for (int i = first; i < last; i++) {
                Long date = mKeyList.get(i);
                List<ColorStickItem> colorStickItemList = (date != null) ? mDrawData.get(date) : null;
                if (colorStickItemList != null) {
                    for (int j = 0; j < colorStickItemList.size(); j++) {
                        ColorStickItem colorStickItem = colorStickItemList.get(j);
                        if (colorStickItem != null) {
                            maxValue = MathUtil.max(maxValue, colorStickItem.value);
                            minValue = MathUtil.min(minValue, colorStickItem.value);
                        }
                    }
                }
            }
        }
        return new double[] {maxValue, minValue};
    }

    @Override
    public void onDraw(DrawContext drawContext, int first, int last) {
        if (mKeyList == null || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }
        for (int i = first; i < last; i++) {
            Long date = mKeyList.get(i);
            List<ColorStickItem> colorStickItemList = (date != null) ? mDrawData.get(date) : null;
            if (colorStickItemList == null || colorStickItemList.isEmpty()) {
                continue;
            }
            // x is counted from the first visible key. With itemWidth 10, first 20 and i 23,
            // startX is 30.
            final int stepX = i - first;
            drawContext.startX = drawContext.itemWidth * stepX;
            for (int j = 0; j < colorStickItemList.size(); j++) {
                ColorStickItem item = colorStickItemList.get(j);
                if (item != null) {
                    Paint paint = drawContext.paint;
                    Canvas canvas = drawContext.canvas;
                    double value = item.value;
                    float absValue = (float) (Math.abs(value) * drawContext.scale);
                    // y0 is the baseline where the value is zero. With maxValue 50 and scale 2, y0
                    // is 100: a value of 20 gives a bar from 60 to 100, and -10 gives one from 100
                    // to 120.
                    float y0 = (float) (drawContext.maxValue * drawContext.scale);
                    if (value > 0) {
                        paint.setColor(drawContext.colorPalette.getRiseColor(mContext));
                        // Half of itemSpace is trimmed from each side, so neighbouring bars are
                        // itemSpace apart.
                        mRectF.set(drawContext.startX + drawContext.itemSpace / 2f, y0 - absValue, (drawContext.startX + drawContext.itemWidth) - drawContext.itemSpace / 2f, y0);
                        canvas.drawRect(mRectF, paint);
                    } else {
                        // A value of exactly 0 also lands here, as a zero-height rectangle in the
                        // fall colour.
                        paint.setColor(drawContext.colorPalette.getFallColor(mContext));
                        mRectF.set(drawContext.startX + drawContext.itemSpace / 2f, y0, (drawContext.startX + drawContext.itemWidth) - drawContext.itemSpace / 2f, y0 + absValue);
                        canvas.drawRect(mRectF, paint);
                    }
                }
            }
        }
        setNeedReDraw(false);
    }

    @Override
    protected List<ColorStickItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexDataItemList, Map<String, Double> rateDatas, SparseArray<IndexExtraData> nowData) {
        // Stays null when no item has this function type; setDrawData then stores null, and
        // getMaxMinValues and onDraw skip that key.
        List<ColorStickItem> colorStickItemList = null;
        if (indexDataItemList != null && !indexDataItemList.isEmpty()) {
            for (int i = 0; i < indexDataItemList.size(); i++) {
                IndexData.IndexDataItem item = indexDataItemList.get(i);
                if (item != null && item.funcType == getFuncType()) {
                    if (colorStickItemList == null) {
                        colorStickItemList = new ArrayList<>();
                    }
                    ColorStickItem colorStickItem = new ColorStickItem();
                    colorStickItem.color = IndexValueUtils.getColor(item.styleId);
                    colorStickItem.value = IndexValueUtils.getValue(item.valueExpr, rateDatas);
                    colorStickItemList.add(colorStickItem);
                }
            }
        }
        return colorStickItemList;
    }

}
