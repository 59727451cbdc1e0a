/*
 * Draws bitmap icons for indicator items of function type 7, centred in each slot at a vertical
 * position set by a value. convertIndexDataToDrawData keeps an item only when its condition
 * expression gives a valid number. It reads the position from the position expression, the
 * alignment and the pixel size from the item, and the image bytes from nowData by styleId. onDraw
 * decodes those bytes each time it draws and skips items without a decodable image.
 * getMaxMinValues still counts every kept item's position, with or without an image.
 */
package com.velrodor.sdk.indexui.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.index.ui.model.DrawContext;
import com.velrodor.index.ui.model.IconItem;
import com.velrodor.index.ui.util.IndexValueUtils;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图标函数绘图类
 */
public class UPIndexUIIconDrawer extends UPIndexUIBaseDrawer<List<IconItem>> {

    /**
     * Source and destination rectangles are reused for every scaled icon.
     */
    private Rect mSrc = new Rect();
    private RectF mDst = new RectF();

    public UPIndexUIIconDrawer(Context context) {
        super(context);
    }

    @Override
    public int getFuncType() {
        return 7;
    }

    @Override
    public double[] getMaxMinValues(int first, int last) {
        // If no item is found, the result stays {-Double.MAX_VALUE, Double.MAX_VALUE}, with max
        // below min.
        double maxValue = -Double.MAX_VALUE, minValue = Double.MAX_VALUE;
        if (mDrawData != null && mKeyList != null) {
            for (int i = first; i < last; i++) {
                Long date = mKeyList.get(i);
                List<IconItem> iconItems = (date != null) ? mDrawData.get(date) : null;
                if (iconItems != null) {
                    for (int j = 0; j < iconItems.size(); j++) {
                        IconItem item = iconItems.get(j);
                        if (item != null) {
                            maxValue = MathUtil.max(maxValue, item.value);
                            minValue = MathUtil.min(minValue, item.value);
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
            List<IconItem> iconItems = (date != null) ? mDrawData.get(date) : null;
            if (iconItems == null || iconItems.isEmpty()) {
                continue;
            }
            // x is counted from the first visible key, so key first starts at 0.
            final int stepX = i - first;
            drawContext.startX = drawContext.itemWidth * stepX;
            for (int j = 0; j < iconItems.size(); j++) {
                IconItem item = iconItems.get(j);
                if (item != null) {
                    Paint paint = drawContext.paint;
                    Canvas canvas = drawContext.canvas;
                    float x = drawContext.startX + drawContext.itemWidth / 2f;
                    // Pixel row of the item's value, measured down from the top. With maxValue
                    // 100, value 80 and scale 2, y0 is 40.
                    float y0 = (float) ((drawContext.maxValue - item.value) * drawContext.scale);
                    // The bitmap is decoded from bytes on every draw; null bytes, or bytes
                    // BitmapFactory cannot decode, leave it null and the icon is skipped.
                    Bitmap bitmap = item.imageData != null ? BitmapFactory.decodeByteArray(item.imageData, 0, item.imageData.length) : null;
                    if (bitmap != null) {
                        if (item.size > 0) {
                            // 如果有大小受控制的返回
                            mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight()); // 截取图片，选择全部
                            // A positive size scales the whole image into a size × size square,
                            // whatever its own dimensions.
                            mDst.set(0, 0, item.size, item.size); // 绘制全部
                            x = x - (float) item.size / 2;
                            // Align 1 lifts the icon by its height so its bottom edge sits on the
                            // value; any other align puts its top edge there.
                            if (item.align == 1) {
                                y0 = y0 - (float) item.size;
                            }
                            mDst.offset(x, y0);
                            canvas.drawBitmap(bitmap, mSrc, mDst, paint);
                        } else {
                            // 不受控制的直接绘制
                            x = x - (float) bitmap.getWidth() / 2;
                            if (item.align == 1) {
                                y0 = y0 - (float) bitmap.getHeight();
                            }
                            canvas.drawBitmap(bitmap, x, y0, paint);
                        }
                    }
                }
            }
        }
        setNeedReDraw(false);
    }

    @Override
    protected List<IconItem> convertIndexDataToDrawData(List<IndexData.IndexDataItem> indexDataItemList, Map<String, Double> rateDatas, SparseArray<IndexExtraData> nowData) {
        List<IconItem> iconItems = null;
        if (indexDataItemList != null && !indexDataItemList.isEmpty()) {
            for (int i = 0; i < indexDataItemList.size(); i++) {
                IndexData.IndexDataItem item = indexDataItemList.get(i);
                if (item == null || item.funcType != getFuncType()) {
                    continue;
                }
                double value = IndexValueUtils.getValue(item.conditionExpr, rateDatas);
                if (!MathUtil.isInvalid(value)) {
                    if (iconItems == null) {
                        iconItems = new ArrayList<>();
                    }
                    IconItem icon = new IconItem();
                    icon.value = IndexValueUtils.getValue(item.positionExpr, rateDatas);
                    icon.align = item.iconAlign;
                    // With no nowData entry for styleId, imageData stays null: the icon is never
                    // drawn, but its position still counts toward the range.
                    if (nowData != null && nowData.get(item.styleId) != null) {
                        icon.imageData = nowData.get(item.styleId).imageData;
                    }
                    // iconSize is converted from dp to pixels; onDraw takes the natural-size
                    // branch when the result is not positive.
                    icon.size = DisplayUtils.dp2px(item.iconSize);
                    iconItems.add(icon);
                }
            }
        }
        return iconItems;
    }

}
