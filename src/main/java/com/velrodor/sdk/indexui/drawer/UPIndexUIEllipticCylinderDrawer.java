/*
 * Draws cylinders made of stacked ellipse outlines for indicator items of function type 8.
 * convertIndexDataToDrawData keeps an item only when its condition expression gives a valid
 * number, and takes the height from its value expression. getMaxMinValues pins the lower end of
 * the range at 0 whenever any item exists. onDraw cuts each bar into ellipses whose height is half
 * the bar's inner width. It caps the far end with a full oval, draws lower-half arcs for the rest,
 * and joins the ellipses' widest points with two side lines. The shared paint is switched to
 * stroke while drawing and set back to fill afterwards.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.common.util.MathUtil;
import com.velrodor.index.ui.model.CylinderItem;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 圆柱函数绘图类
 */
public class UPIndexUIEllipticCylinderDrawer extends UPIndexUIBaseDrawer<List<CylinderItem>> {

    /**
     * Reused for every ellipse, so none is allocated while drawing.
     */
    private RectF mRectF = new RectF();

    public UPIndexUIEllipticCylinderDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 8;
    }

    @Override
    public double[] getMaxMinValues(int first, int last) {
        // Only the maximum is tracked, because the returned minimum is always 0 once any item is
        // found.
        double maxValue = -Double.MAX_VALUE;
        if (mDrawData != null && mKeyList != null) {
            for (int i = first; i < last; i++) {
                Long date = mKeyList.get(i);
                List<CylinderItem> cylinderItems = (date != null) ? mDrawData.get(date) : null;
                if (cylinderItems != null) {
                    for (int j = 0; j < cylinderItems.size(); j++) {
                        CylinderItem item = cylinderItems.get(j);
                        if (item != null) {
                            maxValue = MathUtil.max(maxValue, item.value);
                        }
                    }
                }
            }
            // No item was found, so the same {-Double.MAX_VALUE, Double.MAX_VALUE} as an empty
            // range is returned. Values 3 and 7 would instead give {7, 0}.
            if (MathUtil.isEqual(maxValue, -Double.MAX_VALUE)) {
                return new double[] {-Double.MAX_VALUE, Double.MAX_VALUE};
            } else {
                return new double[] {maxValue, 0};
            }
        }
        return new double[] {-Double.MAX_VALUE, Double.MAX_VALUE};
    }

    @Override
    public void onDraw(DrawContext drawContext, int first, int last) {
        if (mKeyList == null || mDrawData == null || mDrawData.isEmpty() || !isNeedReDraw()) {
            return;
        }
        for (int i = first; i < last; i++) {
            Long date = mKeyList.get(i);
            List<CylinderItem> cylinderItems = (date != null) ? mDrawData.get(date) : null;
            if (cylinderItems == null || cylinderItems.isEmpty()) {
                continue;
            }
            // x is counted from the first visible key, so key first is drawn at startX 0.
            final int stepX = i - first;
            drawContext.startX = drawContext.itemWidth * stepX;
            for (int j = 0; j < cylinderItems.size(); j++) {
                CylinderItem item = cylinderItems.get(j);
                if (item != null) {
                    Paint paint = drawContext.paint;
                    Canvas canvas = drawContext.canvas;
                    paint.setColor(item.color);
                    // The paint lives in the shared drawContext, so this style change is undone at
                    // the end of the item.
                    paint.setStyle(Paint.Style.STROKE);
                    double value = item.value;
                    // With itemWidth 12 and itemSpace 2, h is 5.
                    float h = (drawContext.itemWidth - drawContext.itemSpace) / 2f; // 单个椭圆高度
                    float absValue = (float) (Math.abs(value) * drawContext.scale);
                    // y0 is the pixel row of value zero: maxValue × scale from the top.
                    float y0 = (float) (drawContext.maxValue * drawContext.scale);
                    // Rounded up so a partial ellipse still gets drawn: absValue 23 with h 5 gives
                    // 5 ellipses. A value of 0 gives 0 ellipses, so nothing is drawn.
                    int needDrawElliptic = (int) Math.ceil(absValue / h);
                    if (value > 0) {
                        // Ellipses stack upward from y0, each h tall. The topmost (stepY =
                        // needDrawElliptic − 1) is a full oval as the lid. The others draw only
                        // the sweep from 0° to 180°, which on Android's y-down canvas is the lower
                        // half.
                        for (int stepY = 0; stepY < needDrawElliptic; stepY++) {
                            mRectF.set(drawContext.startX + drawContext.itemSpace / 2f,
                                    y0 - (stepY + 1) * h,
                                    drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2f,
                                    y0 - stepY * h);
                            if (stepY == needDrawElliptic - 1) {
                                canvas.drawOval(mRectF, paint);
                            } else {
                                canvas.drawArc(mRectF, 0, 180, false, paint);
                            }
                        }
                        // Side lines run from the centre of the bottom ellipse (y0 − h/2) to y0 −
                        // absValue + h/2. With absValue 25 and h 5, that is 22.5 above y0, the
                        // centre of the top ellipse. A single ellipse needs no sides.
                        if (needDrawElliptic > 1) {
                            float[] line = new float[8];
                            line[0] = drawContext.startX + drawContext.itemSpace / 2f;
                            line[1] = y0 - h / 2;
                            line[2] = drawContext.startX + drawContext.itemSpace / 2f;
                            line[3] = y0 - absValue + h / 2;
                            line[4] = drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2f;
                            line[5] = y0 - h / 2;
                            line[6] = drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2f;
                            line[7] = y0 - absValue + h / 2;
                            canvas.drawLines(line, paint);
                        }
                    } else {
                        // Mirror of the upward case: ellipses stack downward from y0 and the
                        // lowest one is the full oval.
                        for (int stepY = 0; stepY < needDrawElliptic; stepY++) {
                            mRectF.set(drawContext.startX + drawContext.itemSpace / 2f,
                                    y0 + stepY * h,
                                    drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2f,
                                    y0 + (stepY + 1) * h);
                            if (stepY == needDrawElliptic - 1) {
                                canvas.drawOval(mRectF, paint);
                            } else {
                                canvas.drawArc(mRectF, 0, 180, false, paint);
                            }
                        }
                        if (needDrawElliptic > 1) {
                            float[] line = new float[8];
                            line[0] = drawContext.startX + drawContext.itemSpace / 2f;
                            line[1] = y0 + h / 2;
                            line[2] = drawContext.startX + drawContext.itemSpace / 2f;
                            line[3] = y0 + absValue - h / 2;
                            line[4] = drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2f;
                            line[5] = y0 + h / 2;
                            line[6] = drawContext.startX + drawContext.itemWidth - drawContext.itemSpace / 2f;
                            line[7] = y0 + absValue - h / 2;
                            canvas.drawLines(line, paint);
                        }
                    }
                    // Set back to fill so later users of the shared paint, such as the bar drawer,
                    // which sets no style, fill their shapes.
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
        setNeedReDraw(false);
    }

    @Override
    protected List<CylinderItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexDataItemList, Map<String, Double> rateDatas, SparseArray<IndexExtraData> nowData) {
        List<CylinderItem> cylinderItems = null;
        if (indexDataItemList != null && !indexDataItemList.isEmpty()) {
            for (int i = 0; i < indexDataItemList.size(); i++) {
                IndexData.IndexDataItem item = indexDataItemList.get(i);
                if (item == null || item.funcType != getFuncType()) {
                    continue;
                }
                // The condition value only decides whether the item is kept; an invalid result
                // drops it for this row.
                double value = IndexValueUtils.getValue(item.conditionExpr, rateDatas);
                if (!MathUtil.isInvalid(value)) {
                    if (cylinderItems == null) {
                        cylinderItems = new ArrayList<>();
                    }
                    CylinderItem cylinder = new CylinderItem();
                    cylinder.color = IndexValueUtils.getColor(item.styleId);
                    // The height comes from the value expression, separate from the condition
                    // expression checked above.
                    cylinder.value = IndexValueUtils.getValue(item.valueExpr, rateDatas);
                    cylinderItems.add(cylinder);
                }
            }
        }
        return cylinderItems;
    }

}
