/*
 * Draws vertical bars for index items of function type 10; each bar runs between two values and
 * can be split into coloured bands. convertIndexDataToDrawData turns each matching item into a
 * StickLineDrawData with start and end values, width ratio, style and optional segments.
 * getMaxMinValues reports the span covered by both ends so the chart scale includes every bar.
 * onDraw maps both values to y with the DrawContext scale and fills or strokes a rectangle inside
 * the item slot.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.StickLineDrawData;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * U2D画柱
 */
public class UPIndexUIU2DStickLineDrawer extends UPIndexUIBaseDrawer<List<StickLineDrawData>> {

    /**
     * mRectF holds the whole current bar and mRectF2 one band cut from it; both are overwritten
     * per bar and reused on every onDraw call, so no rectangle is allocated while drawing.
     */
    private RectF mRectF = new RectF();
    private RectF mRectF2 = new RectF();

    public UPIndexUIU2DStickLineDrawer(Context context) {
        super(context);
    }

    @Override
    public double[] getMaxMinValues(int start, int end) {
        // With no data the inverted pair is returned, max the lowest double and min the highest,
        // which leaves other ranges unchanged when combined.
        if (mDrawData == null || mKeyList == null) {
            return new double[]{-Double.MAX_VALUE, Double.MAX_VALUE};
        }
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;

        while (start < end) {
            Long key = mKeyList.get(start);
            List<StickLineDrawData> drawDataList = key != null ? mDrawData.get(key) : null;
            if (drawDataList != null) {
                for (int i = 0; i < drawDataList.size(); i++) {
                    StickLineDrawData stickLineDrawData = drawDataList.get(i);
                    if (stickLineDrawData != null) {
                        // Both ends of each bar count, so a bar from 5 to 12 raises max to at
                        // least 12 and lowers min to at most 5.
                        max = MathUtil.max(max, stickLineDrawData.startValue, stickLineDrawData.endValue);
                        min = MathUtil.min(min, stickLineDrawData.startValue, stickLineDrawData.endValue);
                    }
                }
            }
            start++;
        }
        return new double[]{max, min};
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
            List<StickLineDrawData> drawDataList = key != null ? mDrawData.get(key) : null;
            if (drawDataList == null || drawDataList.isEmpty()) {
                continue;
            }
            // itemLeft in the shared DrawContext is relative to the first visible position:
            // itemWidth 20 and index - start = 3 give 60.
            drawContext.itemLeft = (index - start) * drawContext.itemWidth;
            for (int i = 0; i < drawDataList.size(); i++) {
                StickLineDrawData stickLine = drawDataList.get(i);
                if (stickLine != null) {
                    Paint paint = drawContext.paint;
                    Canvas canvas = drawContext.canvas;
                    // y grows downward: maxValue 100 and scale 2 give 20 for startValue 90 and 60
                    // for endValue 70.
                    float topY = (float) ((drawContext.maxValue - stickLine.startValue) * drawContext.scale);
                    float bottomY = (float) ((drawContext.maxValue - stickLine.endValue) * drawContext.scale);

                    paint.setColor(stickLine.color);
                    // Style 0 outlines the bar and any other style fills it; only style 1 also
                    // draws segments.
                    paint.setStyle(stickLine.style == 0 ? Paint.Style.STROKE : Paint.Style.FILL);

                    // The ratio is clamped into 0..1 and written back into the stored data, so the
                    // clamped value stays for later draws.
                    if (stickLine.widthRatio < 0) {
                        stickLine.widthRatio = 0;
                    }

                    if (stickLine.widthRatio > 1) {
                        stickLine.widthRatio = 1;
                    }

                    // Ordering the two y values keeps top above bottom whichever of startValue and
                    // endValue is larger.
                    if (topY < bottomY) {
                        mRectF.top = topY;
                        mRectF.bottom = bottomY;
                    } else {
                        mRectF.top = bottomY;
                        mRectF.bottom = topY;
                    }

                    // A zero ratio fills the slot minus half the item space on each side:
                    // itemWidth 20 and itemSpace 4 span itemLeft+2 to itemLeft+18. Otherwise the
                    // bar is centred: ratio 0.5 gives width 10, from itemLeft+5 to itemLeft+15.
                    if (MathUtil.isZero(stickLine.widthRatio)) {
                        mRectF.left = drawContext.itemLeft + drawContext.itemSpace / 2.0f;
                        mRectF.right = drawContext.itemLeft + drawContext.itemWidth - drawContext.itemSpace / 2.0f;
                    } else {
                        float centerX = drawContext.itemLeft + drawContext.itemWidth / 2.0f;
                        float width = (float) (drawContext.itemWidth * stickLine.widthRatio);
                        mRectF.left = centerX - width / 2;
                        mRectF.right = centerX + width / 2;
                    }

                    // 如果选择分段上色，根据值进行上色。
                    if (stickLine.style == 1 && stickLine.segments != null && !stickLine.segments.isEmpty()) {
                        for (int j = 0; j < stickLine.segments.size(); j++) {
                            StickLineDrawData.StickLineSegment segment = stickLine.segments.get(j);
                            if (segment != null) {
                                paint.setColor(segment.color);
                                mRectF2.left = mRectF.left;
                                mRectF2.right = mRectF.right;
                                // Segment ratios are measured up from the bar bottom: a bar from
                                // 40 to 100 (height 60) with startRatio 0.25 and endRatio 0.5
                                // gives a band from 70 down to 85.
                                mRectF2.top = mRectF.bottom - (float) (mRectF.height() * segment.endRatio);
                                mRectF2.bottom = (mRectF.bottom - (float) (mRectF.height() * segment.startRatio));
                                canvas.drawRect(mRectF2, paint);
                            }
                        }
                    } else {
                        canvas.drawRect(mRectF, paint);
                    }

                    // Resets the shared paint to FILL so a stroked bar does not leave later
                    // drawing in stroke mode.
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }

        setNeedReDraw(false);
    }

    @Override
    protected List<StickLineDrawData> convertIndexDataToDrawData(List<IndexData.IndexDataItem> items, Map<String, Double> params, SparseArray<IndexExtraData> extraData) {
        List<StickLineDrawData> dataList = null;
        if (items == null || items.isEmpty()) {
            return dataList;
        }

        for (int i = 0; i < items.size(); i++) {
            IndexData.IndexDataItem item = items.get(i);
            // Keeps only items of this drawer's function type whose condition value is not zero
            // per MathUtil.isZero; null is returned when nothing matches.
            if (item == null || item.funcType != getFuncType() || MathUtil.isZero(IndexValueUtils.getValue(item.condition, params))) {
                continue;
            }
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            StickLineDrawData stickLineData = new StickLineDrawData();
            stickLineData.color = IndexValueUtils.parseColor(item.color);
            stickLineData.startValue = IndexValueUtils.getValue(item.value, params);
            stickLineData.endValue = IndexValueUtils.getValue(item.endValue, params);
            stickLineData.style = item.style;
            // The ratio is copied as given; onDraw does the clamping.
            stickLineData.widthRatio = item.widthRatio;

            // 存储分段上色的信息。
            if (item.chunks != null && !item.chunks.isEmpty()) {
                stickLineData.segments = new ArrayList<>();
                for (IndexData.IndexDataSubItem subItem : item.chunks) {
                    if (subItem != null) {
                        StickLineDrawData.StickLineSegment s = new StickLineDrawData.StickLineSegment();
                        // Each non-null chunk maps begin and end to fractions of the bar height
                        // that onDraw counts up from the bottom; null chunks are dropped.
                        s.startRatio = subItem.begin;
                        s.endRatio = subItem.end;
                        s.color = IndexValueUtils.parseColor(subItem.color);
                        stickLineData.segments.add(s);
                    }
                }
            }

            dataList.add(stickLineData);
        }

        return dataList;
    }

    @Override
    public int getFuncType() {
        return 10;
    }
}
