/*
 * Turns index data items of one function type into per-key lists of multi-colour bars, reports the
 * value range of a visible key window and paints those bars. convertIndexDataToDrawData builds the
 * L2RStickItem list, resolving conditions and values against extraAllMap. getMaxMinValues and
 * onDraw then walk the inherited mKeyList from rStart to rStop and look up each key's list in
 * mDrawData. Each bar's vertical span comes from DrawContext.maxValue and scale, and its
 * horizontal span from the slot width and widthRatio. onDraw paints only while the inherited
 * redraw flag is set, and clears the flag after a pass.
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
import com.velrodor.index.ui.model.L2RStickItem;
import com.velrodor.index.ui.util.IndexValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指标UI多色柱线图的绘制器
 */
public class UPIndexUIL2RStickLineDrawer extends UPIndexUIBaseDrawer<List<L2RStickItem>> {

    /**
     * Outer bar rectangle, overwritten for every bar drawn.
     */
    private RectF mRectF = new RectF();

    /**
     * Scratch copy of mRectF that is inset once for each colour band in the multi-colour case.
     */
    private RectF mRectF2 = new RectF();

    public UPIndexUIL2RStickLineDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 11;
    }

    @Override
    protected List<L2RStickItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexData, Map<String, Double> extraAllMap, SparseArray<IndexExtraData> extraWeekMap) {
        // Stays null when no item matches, so a null, empty or fully filtered input returns null
        // rather than an empty list.
        List<L2RStickItem> drawDatas = null;
        if (indexData != null && !indexData.isEmpty()) {
            for (int j = 0; j < indexData.size(); j++) {
                IndexData.IndexDataItem item = indexData.get(j);
                // Null items and items of any other function type are skipped, so only entries for
                // getFuncType reach this drawer.
                if (item == null || item.funcType != getFuncType()) {
                    continue;
                }
                // A condition that resolves to zero drops the item, and no placeholder takes its
                // place.
                if (MathUtil.isZero(IndexValueUtils.getValue(item.condition, extraAllMap))) {
                    continue;
                }
                if (drawDatas == null) {
                    drawDatas = new ArrayList<>();
                }
                L2RStickItem val = new L2RStickItem();
                val.color = IndexValueUtils.toColor(item.color);
                val.fromValue = IndexValueUtils.getValue(item.fromValue, extraAllMap);
                val.toValue = IndexValueUtils.getValue(item.toValue, extraAllMap);
                val.fillType = item.fillType;
                val.widthRatio = item.widthRatio;
                // Each raw colour is converted; with no colours val.colors stays unset and the bar
                // is drawn in val.color alone.
                if (item.colors != null && item.colors.length > 0) {
                    val.colors = new int[item.colors.length];
                    for (int k = 0; k < item.colors.length; k++) {
                        val.colors[k] = IndexValueUtils.toColor(item.colors[k]);
                    }
                }
                drawDatas.add(val);
            }
        }
        return drawDatas;
    }

    @Override
    public double[] getMaxMinValues(int rStart, int rStop) {
        // Without data the sentinel pair {-Double.MAX_VALUE, Double.MAX_VALUE} is returned; a
        // window that holds no items returns the same pair.
        if (mDrawData == null || mKeyList == null) {
            return new double[] {-Double.MAX_VALUE, Double.MAX_VALUE};
        }

        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<L2RStickItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null) {
                continue;
            }

            for (int j = 0; j < items.size(); j++) {
                L2RStickItem val = items.get(j);
                if (val == null) {
                    continue;
                }
                // Both ends of each bar count toward the range, e.g. fromValue 5 and toValue 2
                // raise max to at least 5 and lower min to at most 2.
                max = MathUtil.max(max, val.fromValue, val.toValue);
                min = MathUtil.min(min, val.fromValue, val.toValue);
            }
        }
        return new double[] {max, min};
    }

    @Override
    public void onDraw(DrawContext drawContext, int rStart, int rStop) {
        // The redraw flag is left untouched on this early return.
        if (mKeyList == null || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }

        for (int i = rStart; i < rStop; i++) {
            Long key = mKeyList.get(i);
            List<L2RStickItem> items = key != null ? mDrawData.get(key) : null;
            if (items == null || items.isEmpty()) {
                continue;
            }

            // Left edge of slot i, counted from the window start, stored in the shared
            // DrawContext.
            drawContext.startX = (i - rStart) * drawContext.itemWidth;

            for (int j = 0; j < items.size(); j++) {
                L2RStickItem val = items.get(j);
                if (val == null) {
                    continue;
                }

                Paint paint = drawContext.paint;
                Canvas canvas = drawContext.canvas;

                // Values map to pixels by (maxValue - value) * scale, so larger values sit higher:
                // with maxValue 10 and scale 20, fromValue 8 gives y 40 and toValue 3 gives y 140.
                float newY = (float) ((drawContext.maxValue - val.fromValue) * drawContext.scale);
                float oldY = (float) ((drawContext.maxValue - val.toValue) * drawContext.scale);
                paint.setColor(val.color);
                paint.setStyle(val.fillType == 0 ? Paint.Style.STROKE : Paint.Style.FILL);

                // The clamp to 0..1 is written back into the item, so the stored widthRatio stays
                // clamped for later draws.
                if (val.widthRatio < 0) {
                    val.widthRatio = 0;
                }
                if (val.widthRatio > 1) {
                    val.widthRatio = 1;
                }
                // Top takes the smaller y whichever end holds the larger value, so the rectangle
                // is never inverted.
                if (newY < oldY) {
                    mRectF.top = newY;
                    mRectF.bottom = oldY;
                } else {
                    mRectF.top = oldY;
                    mRectF.bottom = newY;
                }
                // A zero ratio fills the slot less half the item space on each side; otherwise the
                // bar is centred with width itemWidth * widthRatio, e.g. startX 40, itemWidth 20
                // and ratio 0.5 give 45 to 55.
                if (MathUtil.isZero(val.widthRatio)) {
                    mRectF.left = drawContext.startX + drawContext.itemSpace / 2;
                    mRectF.right = drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2;
                } else {
                    float x = drawContext.startX + drawContext.itemWidth / 2;
                    float half = (float) (drawContext.itemWidth * val.widthRatio) / 2;
                    mRectF.left = x - half;
                    mRectF.right = x + half;
                }
                // Bands apply only to filled bars; a stroked bar, or one without colours, is drawn
                // once in val.color.
                if (val.fillType == 1 && val.colors != null && val.colors.length != 0) {
                    // With n colours each band edge moves in by dx per step, e.g. width 30 and 3
                    // colours give dx 5.
                    float dx = mRectF.width() / (val.colors.length * 2);
                    /*
                        先画长的(红/绿），再画短的（浅红/浅绿）（浅红/浅绿)
                        [s][s][s][5][   7  ]
                        [s][s][4][5][   6  ]
                        [s][3][4][    7    ]
                        [2][3][          7]
                        [1][1][1][1][1][1][1]
                     */
                    for (int k = val.colors.length - 1; k >= 0; k--) {
                        paint.setColor(val.colors[k]);
                        mRectF2.set(mRectF);
                        // Colour k is inset by dx * (n - 1 - k) on both sides, so the last colour
                        // is drawn full width first and colour 0, the narrowest, ends on top: with
                        // width 30 and 3 colours the widths are 30, 20, then 10.
                        mRectF2.inset(dx * (val.colors.length - 1 - k), 0);
                        canvas.drawRect(mRectF2, paint);
                    }
                } else {
                    canvas.drawRect(mRectF, paint);
                }
                // Puts the shared paint back to fill style after a stroked bar.
                paint.setStyle(Paint.Style.FILL);
            }
        }
        // Cleared after a full pass, so later calls return early until the flag is set again.
        setNeedReDraw(false);
    }

}
