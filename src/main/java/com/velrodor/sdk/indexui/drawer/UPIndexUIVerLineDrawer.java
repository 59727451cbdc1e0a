/*
 * Draws a full-height vertical line through the centre of each item slot whose key has entries,
 * for index items of function type 6. convertIndexDataToDrawData records only colour, line style
 * and stroke width per item. No value is stored, so getMaxMinValues adds nothing to the range and
 * onDraw ignores the chart scale.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.VerLineDrawData;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 垂直线绘制器(绘制VERLINEDATA)
 */
public class UPIndexUIVerLineDrawer extends UPIndexUIBaseDrawer<List<VerLineDrawData>> {

    public UPIndexUIVerLineDrawer(Context context) {
        super(context);
    }

    @Override
    public double[] getMaxMinValues(int start, int end) {
        // Inverted pair, max the lowest double and min the highest, so vertical lines never affect
        // the chart's value range.
        return new double[]{-Double.MAX_VALUE, Double.MAX_VALUE};
    }

    @Override
    public void onDraw(DrawContext drawContext, int start, int end) {
        // Draws only while the redraw flag is set; the flag is cleared at the end, and an empty
        // map returns early with the flag left set.
        if (mKeyList == null || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }

        for (int index = start; index < end; index++) {
            Long key = mKeyList.get(index);
            List<VerLineDrawData> drawDataList = key != null ? mDrawData.get(key) : null;
            if (drawDataList == null || drawDataList.isEmpty()) {
                continue;
            }
            drawContext.itemLeft = (index - start) * drawContext.itemWidth;

            for (int i = 0; i < drawDataList.size(); i++) {
                VerLineDrawData verLine = drawDataList.get(i);
                if (verLine != null) {
                    Paint paint = drawContext.paint;
                    Canvas canvas = drawContext.canvas;
                    // x is the slot centre: itemWidth 20 and index - start = 3 give 60 + 10 = 70.
                    float x = drawContext.itemLeft + drawContext.itemWidth / 2.0f;
                    paint.setColor(verLine.color);
                    paint.setStrokeWidth(verLine.strokeWidth);
                    // Styles 1 to 4 choose the dash, dot, dash-dot and dash-dot-dot effects; any
                    // other style leaves the paint's path effect as it is.
                    if (verLine.lineStyle == 1) {
                        paint.setPathEffect(VerLineDrawData.DASH_EFFECT);
                    } else if (verLine.lineStyle == 2) {
                        paint.setPathEffect(VerLineDrawData.DOT_EFFECT);
                    } else if (verLine.lineStyle == 3) {
                        paint.setPathEffect(VerLineDrawData.DASH_DOT_EFFECT);
                    } else if (verLine.lineStyle == 4) {
                        paint.setPathEffect(VerLineDrawData.DASH_DOT_DOT_EFFECT);
                    }
                    canvas.drawLine(x, 0, x, drawContext.height, paint);
                    // Clearing the effect after each line keeps a dash pattern from carrying into
                    // the next line or anything else drawn with this paint.
                    paint.setPathEffect(null);
                }
            }
        }

        setNeedReDraw(false);
    }

    @Override
    protected List<VerLineDrawData> convertIndexDataToDrawData(List<IndexData.IndexDataItem> items, Map<String, Double> params, SparseArray<IndexExtraData> extraData) {
        List<VerLineDrawData> dataList = null;
        if (items == null || items.isEmpty()) {
            return dataList;
        }

        for (int i = 0; i < items.size(); i++) {
            IndexData.IndexDataItem item = items.get(i);
            // Keeps only items of this drawer's function type whose condition value is not zero
            // per MathUtil.isZero; the list is created lazily, so null is returned when nothing
            // matches.
            if (item == null || item.funcType != getFuncType() || MathUtil.isZero(IndexValueUtils.getValue(item.condition, params))) {
                continue;
            }
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            VerLineDrawData verLine = new VerLineDrawData();
            verLine.color = IndexValueUtils.parseColor(item.color);
            verLine.lineStyle = item.style;
            // Stroke width is the item size converted from dp to px.
            verLine.strokeWidth = DisplayUtils.dp2px(item.size);

            dataList.add(verLine);
        }

        return dataList;
    }

    @Override
    public int getFuncType() {
        return 6;
    }
}
