/*
 * Turns index items of function type 9 into per-key lists of text labels and paints them on the
 * chart canvas. convertIndexDataToDrawData builds one TextDrawData per matching item, holding its
 * colour, size, value, text and align flag. getMaxMinValues and onDraw both walk positions start
 * to end of mKeyList and look up each key's list in mDrawData. getMaxMinValues reports the value
 * range the labels span so the chart scale can include them. onDraw places each label at its value
 * inside its item slot, clamped to the canvas.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.TextDrawData;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文本绘制器(绘制TEXTDATA)
 */
public class UPIndexUITextDrawer extends UPIndexUIBaseDrawer<List<TextDrawData>> {

    public UPIndexUITextDrawer(Context context) {
        super(context);
    }

    @Override
    public double[] getMaxMinValues(int start, int end) {
        // With no data the pair is inverted, max the lowest double and min the highest, so
        // combining it with other ranges by max and min leaves them unchanged.
        if (mDrawData == null || mKeyList == null) {
            return new double[]{-Double.MAX_VALUE, Double.MAX_VALUE};
        }
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        // Positions run from start inclusive to end exclusive; null keys and keys without a list
        // are skipped.
        while (start < end) {
            Long key = mKeyList.get(start);
            List<TextDrawData> drawDataList = key != null ? mDrawData.get(key) : null;
            if (drawDataList != null) {
                for (int i = 0; i < drawDataList.size(); i++) {
                    TextDrawData textDrawData = drawDataList.get(i);
                    if (textDrawData != null) {
                        max = MathUtil.max(max, textDrawData.value);
                        min = MathUtil.min(min, textDrawData.value);
                    }
                }
            }
            start++;
        }
        return new double[]{max, min};
    }

    @Override
    public void onDraw(DrawContext drawContext, int start, int end) {
        // Draws only while the redraw flag is set, and the flag is cleared at the end, so repeated
        // calls do nothing until it is set again; an empty map returns early and leaves the flag
        // set.
        if (mKeyList == null || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }
        for (int index = start; index < end; index++) {
            Long key = mKeyList.get(index);
            List<TextDrawData> drawDataList = key != null ? mDrawData.get(key) : null;
            if (drawDataList == null || drawDataList.isEmpty()) {
                continue;
            }
            // itemLeft is written into the shared DrawContext and is relative to the first visible
            // position: with itemWidth 20 and index - start = 3 it is 60.
            drawContext.itemLeft = (index - start) * drawContext.itemWidth;
            for (int i = 0; i < drawDataList.size(); i++) {
                TextDrawData textDrawData = drawDataList.get(i);
                if (textDrawData != null) {
                    Canvas canvas = drawContext.canvas;
                    Paint paint = drawContext.paint;
                    paint.setColor(textDrawData.color);
                    // Text size never goes below 10 px, whatever the dp conversion in
                    // convertIndexDataToDrawData produced.
                    paint.setTextSize(Math.max(textDrawData.textSize, 10.0f));

                    String text = textDrawData.text;

                    // MEASURE_TEXT_BOUND is refilled for every label; its width and height drive
                    // both the centring and the clamping below.
                    paint.getTextBounds(text, 0, text.length(), MEASURE_TEXT_BOUND);

                    // Centres the text in the slot: itemLeft 60, itemWidth 20 and text width 12
                    // give startX 60 + 10 - 6 = 64. startY is the baseline at the value line, so
                    // maxValue 100, value 90 and scale 2 give 20.
                    float startX = drawContext.itemLeft + drawContext.itemWidth / 2.0f - MEASURE_TEXT_BOUND.width() / 2.0f;
                    float startY = (float) ((drawContext.maxValue - textDrawData.value) * drawContext.scale);
                    // align 0: the text is drawn below the value position
                    if (textDrawData.align == 0) {
                        // Adding the measured height moves the baseline down by one text height,
                        // so the top of the text sits at the value line.
                        startY += MEASURE_TEXT_BOUND.height();
                    }
                    if (startX < 0) {
                        startX = 0;
                    }
                    if (startX + MEASURE_TEXT_BOUND.width() > drawContext.width) {
                        startX = drawContext.width - MEASURE_TEXT_BOUND.width();
                    }
                    // These two clamps keep the text box inside the canvas height: the baseline is
                    // at least one text height down and at most at the bottom edge.
                    if (startY - MEASURE_TEXT_BOUND.height() < 0) {
                        startY = MEASURE_TEXT_BOUND.height();
                    }
                    if (startY > drawContext.height) {
                        startY = drawContext.height;
                    }

                    canvas.drawText(textDrawData.text, startX, startY, paint);
                }
            }
        }
        setNeedReDraw(false);
    }

    @Override
    protected List<TextDrawData> convertIndexDataToDrawData(List<IndexData.IndexDataItem> items, Map<String, Double> params, SparseArray<IndexExtraData> extraData) {
        List<TextDrawData> dataList = null;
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
            TextDrawData textData = new TextDrawData();
            textData.textSize = DisplayUtils.dp2px(item.size);
            textData.color = IndexValueUtils.parseColor(item.color);
            textData.value = IndexValueUtils.getValue(item.value, params);
            IndexData.IndexDataLabel label = item.label;
            // A missing label or empty label text becomes an empty string, so labels built here
            // never carry null text.
            textData.text = label == null || TextUtils.isEmpty(label.text) ? "" : label.text;
            // The item's style becomes the align flag that onDraw checks against 0.
            textData.align = item.style;

            dataList.add(textData);
        }

        return dataList;
    }

    @Override
    public int getFuncType() {
        return 9;
    }
}
