/*
 * Turns index data items of one function type into text labels and draws each label at the height
 * of a value in its key's slot. convertIndexDataToDrawData stores the colour, a position value
 * taken from fromValue and text formatted from value. getMaxMinValues reports the range of the
 * position values only, and onDraw walks rStart to rStop, placing each label at the left of its
 * slot. Drawing happens only while the inherited redraw flag is set, and the flag is cleared after
 * a pass.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.NumberItem;
import com.velrodor.index.ui.util.IndexValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指标UI数字的绘制器
 */
public class UPIndexUINumberDrawer extends UPIndexUIBaseDrawer<List<NumberItem>> {

    public UPIndexUINumberDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 2;
    }

    @Override
    protected List<NumberItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexData, Map<String, Double> extraAllMap, SparseArray<IndexExtraData> extraWeekMap) {
        List<NumberItem> drawDatas = null;
        if (indexData != null && !indexData.isEmpty()) {
            for (int j = 0; j < indexData.size(); j++) {
                IndexData.IndexDataItem item = indexData.get(j);
                if (item == null || item.funcType != getFuncType()) {
                    continue;
                }
                // Items whose condition resolves to zero are dropped without a placeholder.
                if (MathUtil.isZero(IndexValueUtils.getValue(item.condition, extraAllMap))) {
                    continue;
                }
                if (drawDatas == null) {
                    drawDatas = new ArrayList<>();
                }
                NumberItem val = new NumberItem();
                val.color = IndexValueUtils.toColor(item.color);
                // The position comes from fromValue while the displayed text comes from value, so
                // a label can show a number other than the one it sits at.
                val.value = IndexValueUtils.getValue(item.fromValue, extraAllMap);
                // Formatted with NumberFormatter.format and an argument of 2.
                val.text = NumberFormatter.format(IndexValueUtils.getValue(item.value, extraAllMap), 2);
                drawDatas.add(val);
            }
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
            List<NumberItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null){
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                NumberItem val = items.get(j);
                if (val == null) {
                    continue;
                }
                // Only the position values count toward the range; the label text does not.
                max = MathUtil.max(max, val.value);
                min = MathUtil.min(min, val.value);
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
            List<NumberItem> items = key != null ? mDrawData.get(key) : null;

            if (items == null || items.isEmpty()) {
                continue;
            }

            // Labels start at the left edge of the slot, not its centre.
            drawContext.startX = drawContext.itemWidth * (i - rStart);

            for (int j = 0; j < items.size(); j++) {
                NumberItem val = items.get(j);
                if (val == null)
                {
                    continue;
                }

                Paint paint = drawContext.paint;
                Canvas canvas = drawContext.canvas;

                // Same value-to-pixel mapping as the bars, e.g. maxValue 10, scale 20 and value 4
                // give y 120.
                float y = (float) ((drawContext.maxValue - val.value) * drawContext.scale);
                paint.setColor(val.color);

                String text = val.text;
                int textNumber = text.length();
                // Measures the text into the inherited MEASURE_TEXT_BOUND, overwriting its last
                // contents.
                paint.getTextBounds(text, 0, textNumber, MEASURE_TEXT_BOUND);
                // drawText takes a baseline; when align is 0 the baseline moves down by the text
                // height, so the label hangs below the value's y instead of sitting on it.
                if (val.align == 0) {
                    y += MEASURE_TEXT_BOUND.height();
                }
                canvas.drawText(val.text, drawContext.startX, y, paint);
            }
        }
        // Cleared after a full pass; the early return above leaves it set.
        setNeedReDraw(false);
    }

}
