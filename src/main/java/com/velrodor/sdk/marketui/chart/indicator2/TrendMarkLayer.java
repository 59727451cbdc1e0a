/*
 * Draws a trend-mark overlay on a price chart. For each visible quote whose StockData is found in
 * stockMap by time, it draws up/down signal markers, dashed price lines with a double arrow, and
 * price label boxes. It also draws a toggle button in the bottom-right and, until it has been seen
 * once, a hint image beside the button. Each draw recomputes iconBounds from the button, and
 * isIconTouched and onClick test against it; a click opens a full-window popup that flips the
 * signal and label switches kept in MarkSettings. setData must fill emptyItem before draw indexes
 * it with the parent chart's display range.
 */
package com.velrodor.sdk.marketui.chart.indicator2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.sdk.marketui.ChartColors;
import com.velrodor.sdk.marketui.ChartDrawables;
import com.velrodor.sdk.marketui.MarkSettings;
import com.velrodor.lib.res.ResDimen;
import com.velrodor.sdk.marketui.ResId;
import com.velrodor.sdk.marketui.ResLayout;
import com.velrodor.sdk.marketui.ResStyle;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartRenderer;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.pool.ObjectPool;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;
import com.velrodor.base.ui.widget.FocusPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 趋势图标记层
 */
public class TrendMarkLayer extends BaseIndicator<Quote> implements UPMarketUIStockTrendView.MarkLayerCallback, ChartRenderer {

    /**
     * 标记设置变化监听器
     */
    public interface MarkSettingListener {
        /**
         * 标记变化
         */
        void onSettingChanged();
    }

    /**
     * Origin of this layer in touch coordinates: isIconTouched and onClick subtract its left and
     * top from a touch point before testing iconBounds, which is in layer coordinates.
     */
    private Rect anchorRect;
    /**
     * The popup's top margin is based on this view's screen position; when it is null, onClick
     * opens nothing.
     */
    private View anchorView;

    /**
     * Buy and sell colours tint the dashed lines, dots, arrow and label borders, while the two
     * label colours fill label backgrounds; all are read once in the constructor.
     */
    private int colorBuy;
    private int colorSell;
    private int buyLabelColor;
    private int sellLabelColor;
    private int labelWidth;
    private int labelTextSize;
    private int labelPadding;
    private int iconMargin;
    private int dotRadius;
    private int arrowSize;

    /**
     * Marker bitmaps are decoded on first use and kept for later draws.
     */
    private Bitmap bitmapCorner;
    private Bitmap bitmapPrevious;
    private Bitmap bitmapTop;
    private Bitmap bitmapBottom;
    /**
     * Bounds of the toggle button, emptied at the start of each draw and set by drawToggleButton;
     * drawCorner positions itself from them, so it must run after the button is drawn.
     */
    private RectF iconBounds = new RectF();
    private Path path = new Path();
    /**
     * True only when the hint corner was drawn in the latest draw; onDetach reads it to record the
     * hint as seen.
     */
    private boolean iconShown = false;
    private MarkSettingListener listener;
    /**
     * The "#.00" pattern always prints two decimals but leaves the integer digit optional, so 0.5
     * formats as ".50" and 3.14159 as "3.14".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.00");

    /**
     * Reused buffer for getLocationOnScreen in onClick.
     */
    private int[] location = new int[2];
    private AbstractChartRenderer chart;
    /**
     * drawBuySignals acquires one TagIcon per signal and releases them all after drawing, so none
     * outlives a single draw.
     */
    private ObjectPool<AbstractChartRenderer.TagIcon> pointPool;

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param chart      图表
     * @param valueIndex 传给父类的索引
     * @param anchorRect 锚点区域
     * @param anchorView 用于显示弹窗的锚点视图
     */
    public TrendMarkLayer(Context context, IndicatorConfig chart, int valueIndex, Rect anchorRect, View anchorView) {
        // context, parentChart, emptyItem and stockMap, used throughout this class, are inherited
        // members, not declared here.
        super(context, chart, valueIndex);
        this.anchorRect = anchorRect;
        this.anchorView = anchorView;

        // Only an AbstractChartRenderer exposes contentRect; for any other config, chart stays
        // null and onClick leaves the content height out of the popup offset.
        if (chart instanceof AbstractChartRenderer) {
            this.chart = (AbstractChartRenderer) chart;
        }

        colorBuy = ContextCompat.getColor(context, ChartColors.mark_buy_color);
        buyLabelColor = ContextCompat.getColor(context, ChartColors.mark_buy_label_color);
        colorSell = ContextCompat.getColor(context, ChartColors.mark_sell_color);
        sellLabelColor = ContextCompat.getColor(context, ChartColors.mark_sell_label_color);
        Resources res = context.getResources();
        labelPadding = res.getDimensionPixelSize(ResDimen.mark_label_padding);
        labelTextSize = res.getDimensionPixelSize(ResDimen.mark_label_text_size);
        labelWidth = res.getDimensionPixelSize(ResDimen.mark_label_width);
        iconMargin = res.getDimensionPixelSize(ResDimen.mark_icon_margin);
        dotRadius = res.getDimensionPixelSize(ResDimen.mark_dot_radius);
        arrowSize = res.getDimensionPixelSize(ResDimen.mark_arrow_size);

        // Built with 200 and a factory that returns a new TagIcon.
        pointPool = new ObjectPool<>(200, new ObjectPool.PoolFactory<AbstractChartRenderer.TagIcon>() {
            @Override
            public AbstractChartRenderer.TagIcon create() {
                return new AbstractChartRenderer.TagIcon();
            }
        });
    }

    /**
     * 设置回调
     *
     * @param listener    监听器
     */
    public void setListener(MarkSettingListener listener) {
        this.listener = listener;
    }

    /**
     * The hint is recorded as seen only if it was actually drawn, so a layer detached before any
     * draw keeps the hint for next time.
     */
    @Override
    public void onDetach() {
        if (iconShown) { // 如果本次是首次显示，需要设置标记设置图标已显示过
            MarkSettings.setIconHidden(context, true);
        }
    }

    /**
     * Press and release need no handling here; the button reacts in onClick.
     */
    @Override
    public void onTouchDown(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
    }

    /**
     * Moves the touch point into layer coordinates; before the first draw iconBounds is empty, so
     * no point hits.
     */
    @Override
    public boolean isIconTouched(float x, float y) {
        float dx = x - anchorRect.left;
        float dy = y - anchorRect.top;
        if (iconBounds.contains(dx, dy)) {
            return true;
        }
        return false;
    }

    public boolean isIconVisible(float x, float y) {
        // The coordinates are ignored; this only reports whether the corner was drawn in the last
        // draw.
        return iconShown;
    }

    @Override
    public void onClick(float x, float y) {
        // Same translation and hit test as isIconTouched; a tap elsewhere, or with no anchorView,
        // does nothing.
        float dx = x - anchorRect.left;
        float dy = y - anchorRect.top;
        if (iconBounds.contains(dx, dy) && anchorView != null) {
            MarkSettingPopup popup = new MarkSettingPopup(context);
            int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
            anchorView.getLocationOnScreen(location);
            // The popup fills the window, so the container's top margin is in window terms: anchor
            // screen y less the status bar, plus chart content height, plus the button bottom. For
            // example, 400 - 60 + 500 + 480 gives 1320.
            int y2 = location[1] - statusBarHeight;

            int offset = y2;
            if (chart != null) {
                offset += chart.contentRect.height();
            }
            int iconBottom = (int) (offset + iconBounds.bottom);
            // The right margin equals iconMargin, the same inset the button keeps from the right
            // edge.
            popup.setPosition(iconBottom, iconMargin);
            popup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Resets the hit area and the hint flag, then draws the button first so iconBounds is set. The
     * three mark passes run only when both quotes and StockData exist, and the hint is drawn last
     * beside the button.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, float startX, double valueLength, int w, int h) {
        iconBounds.setEmpty();
        iconShown = false;
        drawToggleButton(canvas, paint, w, h);
        if (!emptyItem.isEmpty() && stockMap.size() > 0) {
            drawBuySignals(canvas, paint, startX, valueLength, w, h);
            drawStickMarks(canvas, paint, startX, valueLength, w, h);
            drawLabels(canvas, paint, startX, valueLength, w, h);
        }
        if (!MarkSettings.isIconHidden(context)) { // 如果标记设置图标还未显示过，则绘制并记为已显示
            drawCorner(canvas, paint);
            iconShown = true;
        }
    }

    @Override
    public void setData(List<Quote> data) {
        // Mirrors the list into emptyItem, which the draw methods index by display position; a
        // null list leaves it empty, so draw skips the marks.
        super.setData(data);

        emptyItem.clear();
        if (data != null) {
            emptyItem.addAll(data);
        }
    }

    private void drawCorner(Canvas canvas, Paint paint) {
        if (bitmapCorner == null) {
            bitmapCorner = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.mark_corner);
        }
        // Places the hint left of the toggle button, separated by iconMargin and centred on it
        // vertically.
        float left = iconBounds.left - iconMargin - bitmapCorner.getWidth();
        float top = iconBounds.centerY() - bitmapCorner.getHeight() / 2.0f;
        canvas.drawBitmap(bitmapCorner, left, top, paint);
    }

    private void drawBuySignals(Canvas canvas, Paint paint, float startX, double length, int w, int h) {
        // startX is the width of one bar slot, and half of it puts x at the slot centre; for
        // example, slot 3 of width 12 gives 3*12+6 = 42.
        float xOffset = startX / 2.0f;
        double max = parentChart.getMaxValue();
        int start = parentChart.getDisplayStartIndex();
        int end = parentChart.getDisplayEndIndex();
        List<AbstractChartRenderer.TagIcon> tagIcons = new ArrayList<>();
        // Walks only the visible range [start, end); emptyItem must hold at least end entries.
        for (int i = start; i < end; i++) {
            Quote item = emptyItem.get(i);
            if (item == null) {
                continue;
            }
            StockData dataItem = stockMap.get(item.time);
            if (dataItem == null || dataItem.trendMark == null) {
                continue;
            }
            float x = (i - start) * startX + xOffset;
            // max is the top of the value range and length is pixels per value unit, so y grows
            // downward; for example, max 20, high 18.5 and length 40 give y 60.
            float y = (float) ((max - item.high) * length);
            float y2 = (float) ((max - item.low) * length);
            if (!MathUtil.isZero(dataItem.trendMark.upSignals)) {
                // The TagIcon fields carry the marker here: offset is the x centre, padding the
                // colour, enabled true for up and false for down, scale the high y and angle the
                // low y.
                AbstractChartRenderer.TagIcon pointF = pointPool.acquire();
                if (bitmapTop == null) {
                    bitmapTop = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.mark_top);
                }
                pointF.bitmap = bitmapTop;
                pointF.offset = x;
                pointF.padding = QuoteUtils.getUpColor(context);
                pointF.enabled = true;
                pointF.scale = y;
                pointF.angle = y2;
                tagIcons.add(pointF);
            }
            if (!MathUtil.isZero(dataItem.trendMark.downSignal)) {
                AbstractChartRenderer.TagIcon pointF = pointPool.acquire();
                if (bitmapBottom == null) {
                    bitmapBottom = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.mark_bottom);
                }
                pointF.bitmap = bitmapBottom;
                pointF.offset = x;
                pointF.padding = QuoteUtils.getDownColor(context);
                pointF.enabled = false;
                pointF.scale = y;
                pointF.angle = y2;
                tagIcons.add(pointF);
            } else { // 本项无下方信号时，若上一项有上方信号，则在此处绘制标记
                // When i equals start, pre is the bar just left of the visible range, which is
                // still read from emptyItem; only index 0 has no predecessor.
                int pre = i - 1;
                if (pre >= 0) {
                    Quote item1 = emptyItem.get(pre);
                    if (item1 == null) {
                        continue;
                    }
                    StockData dataItem1 = stockMap.get(item1.time);
                    if (dataItem1 == null || dataItem1.trendMark == null) {
                        continue;
                    }
                    if (MathUtil.isZero(dataItem1.trendMark.upSignals)) {
                        continue;
                    }
                    if (bitmapPrevious == null) {
                        bitmapPrevious = BitmapFactory.decodeResource(context.getResources(), ChartDrawables.mark_previous);
                    }
                    // Centres the previous-signal image on the bar, with its top at the bar's low.
                    float x2 = x - bitmapPrevious.getWidth() / 2.0f;
                    canvas.drawBitmap(bitmapPrevious, x2, y2, paint);
                }
            }
        }
        // Up and down markers are all drawn in one call after the loop, whereas the
        // previous-signal images were drawn inside it.
        MarketDrawUtils.drawBitmapMarkers(canvas, paint, w, h, tagIcons);
        // Returns each acquired TagIcon to the pool; the local list is not used afterward.
        for (AbstractChartRenderer.TagIcon pointF : tagIcons) {
            pointPool.release(pointF);
        }
    }

    private void drawStickMarks(Canvas canvas, Paint paint, float startX, double length, int w, int h) {
        float xOffset = startX / 2.0f;
        double max = parentChart.getMaxValue();
        int start = parentChart.getDisplayStartIndex();
        int end = parentChart.getDisplayEndIndex();
        for (int i = start; i < end; i++) {
            Quote item = emptyItem.get(i);
            if (item == null) {
                continue;
            }
            StockData dataItem = stockMap.get(item.time);
            if (dataItem == null || dataItem.trendMark == null) {
                continue;
            }
            float x = (i - start) * startX + xOffset;
            // The three trend prices are optional, and zero or below means absent; a bar with none
            // of them is skipped.
            double price = dataItem.trendMark.lowBuyStart;
            double buyRef = dataItem.trendMark.lowBuyEnd;
            double sellRef = dataItem.trendMark.defendPrice;
            if (price <= 0.0 && buyRef <= 0.0 && sellRef <= 0.0) {
                continue;
            }
            // A positive lowBuyStart turns the buy line on, but its level becomes the average of
            // the previous and current item.price, so 10.0 and 10.4 give 10.2; at index 0 the raw
            // value is kept.
            if (price > 0.0) {
                int pre = i - 1;
                if (pre >= 0) {
                    Quote item1 = emptyItem.get(pre);
                    if (item1 != null) {
                        price = (item1.price + item.price) / 2.0;
                    }
                }
            }
            float y1 = (float) ((max - price) * length);
            float y2 = (float) ((max - buyRef) * length);
            float y3 = (float) ((max - sellRef) * length);
            // The next bar in range that starts a new line; right-aligned lines may stretch up to
            // it.
            int nextFlagIndex = findNextFlagIndex(i, end);
            String align;
            if (end - i < 5) { // 距末尾不足 5 根时放到左边
                align = "left";
            } else {
                align = "right";
            }
            float xEnd;
            // Left-aligned lines run back 5 slots; for example, start 0, end 100 and i 97 give end
            // - i = 3, so the line ends at slot 92.
            if (align.equals("left")) {
                xEnd = (i - start - 5) * startX + xOffset;
            } else if (nextFlagIndex != -1) {
                xEnd = (i - start + 5) * startX + xOffset;
                float xEndQuarter2 = (nextFlagIndex - start) * startX + xOffset;
                xEnd = Math.max(xEnd, xEndQuarter2);
            } else {
                // With no later lineStart bar, the line runs to the right edge of the layer.
                xEnd = w;
            }
            drawLabelLine(canvas, paint, x, xEnd, xOffset, price, buyRef, sellRef, y1, y2, y3, align);
        }
    }

    private void drawLabelLine(Canvas canvas, Paint paint, float x1, float x2, float middle,
                               double price, double buyRef, double sellRef,
                               float y1, float y2, float y3, String align) {
        // Lines are dashed with stroke 3; on return only the dash is cleared, and the paint keeps
        // its last colour and this width.
        paint.setPathEffect(SharedDrawing.dashEffect);
        paint.setStrokeWidth(3.0f);
        // 画买点参考价虚线
        if (buyRef > 0.0) {
            paint.setColor(colorBuy);
            canvas.drawLine(x1, y2, x2, y2, paint);
        }
        if (price > 0.0 || sellRef > 0.0) {
            if (MathUtil.isEqual(price, sellRef)) { // 两价相等时只画防守价
                paint.setColor(colorSell);
                canvas.drawLine(x1, y3, x2, y3, paint);
                canvas.drawCircle(x1, y3, dotRadius, paint);
            } else {
                // Each price line starts with a dot of dotRadius at the bar's x.
                if (price > 0.0) {
                    paint.setColor(colorBuy);
                    canvas.drawLine(x1, y1, x2, y1, paint);
                    canvas.drawCircle(x1, y1, dotRadius, paint);
                }
                if (sellRef > 0.0) {
                    paint.setColor(colorSell);
                    canvas.drawLine(x1, y3, x2, y3, paint);
                    canvas.drawCircle(x1, y3, dotRadius, paint);
                }
            }
        }
        // Clearing the dash makes the arrow heads and shaft solid.
        paint.setPathEffect(null);

        if (price > 0.0 && y1 != y2) { // 两价不同时画箭头连线
            paint.setColor(colorBuy);
            path.reset();
            float startX, step;
            // startX is the midpoint between the bar and the line end, and step is that span
            // widened by a half-slot to the right or narrowed by it to the left; for example, x1
            // 100, x2 160 and middle 6 give startX 130 and step 66.
            if (align.equals("left")) {
                startX = x1 - (x1 - x2) / 2.0f;
                step = (x1 - x2) - middle;
            } else {
                startX = (x2 - x1) / 2.0f + x1;
                step = (x2 - x1) + middle;
            }
            // The arrow is drawn only when the price line lies more than 20 px below the
            // buy-reference line and the span exceeds 20 px.
            if (y1 - y2 > 20 && step > 20) {
                // The first head points up with its tip on the buy-reference line, the shaft joins
                // both lines, and the second head points down with its tip on the price line.
                path.moveTo(startX, y2);
                path.lineTo(startX - arrowSize, arrowSize + y2);
                path.lineTo(arrowSize + startX, arrowSize + y2);
                path.close();
                canvas.drawPath(path, paint);
                canvas.drawLine(startX, y2, startX, y1, paint);

                path.reset();
                path.moveTo(startX, y1);
                path.lineTo(arrowSize + startX, y1 - arrowSize);
                path.lineTo(startX - arrowSize, y1 - arrowSize);
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawLabels(Canvas canvas, Paint paint, float startX, double length, int w, int h) {
        float xOffset = startX / 2.0f;
        double max = parentChart.getMaxValue();
        List<AbstractChartRenderer.LabelGroup> groups = new ArrayList<>();
        if (MarkSettings.isLabelVisible(context)) { // 如果设置开启了标价，才计算标价
            int start = parentChart.getDisplayStartIndex();
            int end = parentChart.getDisplayEndIndex();
            for (int i = start; i < end; i++) {
                Quote item = emptyItem.get(i);
                if (item == null) {
                    continue;
                }
                StockData dataItem = stockMap.get(item.time);
                if (dataItem == null || dataItem.trendMark == null) {
                    continue;
                }
                float x = (i - start) * startX + xOffset;
                float y1 = (float) ((max - item.high) * length);
                float y2 = (float) ((max - item.low) * length);
                double price = dataItem.trendMark.lowBuyStart;
                double buyRef = dataItem.trendMark.lowBuyEnd;
                double sellRef = dataItem.trendMark.defendPrice;
                if (price <= 0.0 && buyRef <= 0.0 && sellRef <= 0.0) {
                    continue;
                }
                if (price > 0.0) {
                    int pre = i - 1;
                    if (pre >= 0) {
                        Quote item1 = emptyItem.get(pre);
                        if (item1 != null) {
                            price = (item1.price + item.price) / 2.0;
                        }
                    }
                }
                // A group is made only when a buy reference or defence price exists, so a lone
                // lowBuyStart gets a line but no label.
                if (buyRef > 0.0 || sellRef > 0.0) {
                    AbstractChartRenderer.LabelGroup group = new AbstractChartRenderer.LabelGroup();
                    // The group is anchored at the bar centre and spans its high to low in y.
                    group.anchorX = x;
                    group.top = y1;
                    group.bottom = y2;
                    if (buyRef > 0.0) {
                        AbstractChartRenderer.LabelItem label = new AbstractChartRenderer.LabelItem();
                        // Shows the averaged price from above, not the raw lowBuyStart, followed
                        // by buyRef.
                        label.text = "低吸：" + priceFormat.format(price) + "-" + priceFormat.format(buyRef);
                        // The labelWidth dimension is used as the label height.
                        label.height = labelWidth;
                        label.textSize = labelTextSize;
                        label.padding = labelPadding;
                        label.backgroundColor = buyLabelColor;
                        label.lineColor = label.borderColor = colorBuy;
                        group.items.add(label);
                    }
                    if (sellRef > 0.0) {
                        AbstractChartRenderer.LabelItem label = new AbstractChartRenderer.LabelItem();
                        label.text = "防守：" + priceFormat.format(sellRef);
                        label.height = labelWidth;
                        label.textSize = labelTextSize;
                        label.padding = labelPadding;
                        label.backgroundColor = sellLabelColor;
                        label.lineColor = label.borderColor = colorSell;
                        group.items.add(label);
                    }
                    groups.add(group);
                }
            }
        }
        // Called even when labels are off, with an empty list.
        MarketDrawUtils.drawLabelBoxes(context, canvas, paint, w, h, groups);
    }

    /**
     * The button sits in the bottom-right corner, inset by iconMargin. Its bounds become the hit
     * area for isIconTouched and onClick. The "on" image shows when either signals or labels
     * are visible.
     */
    private void drawToggleButton(Canvas canvas, Paint paint, int w, int h) {
        boolean enabled = MarkSettings.isSignalVisible(context) || MarkSettings.isLabelVisible(context);
        // Decoded on every draw, unlike the marker bitmaps, which are kept in fields.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), enabled ? ChartDrawables.mark_toggle_on : ChartDrawables.mark_toggle_off);
        // Example: width 1080, bitmap 60 and margin 12 give x 1008.
        float x = w - bitmap.getWidth() - iconMargin;
        float y = h - bitmap.getHeight() - iconMargin;
        iconBounds.set(x, y, bitmap.getWidth() + x, bitmap.getHeight() + y);
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * Returns the first index after start and before end whose StockData has lineStart set,
     * skipping null quotes and bars without data, or -1 if there is none.
     */
    private int findNextFlagIndex(int start, int end) {
        int i = start + 1;
        while (i < end) {
            Quote item = emptyItem.get(i);
            if (item == null) {
                i++;
                continue;
            }
            StockData dataItem = stockMap.get(item.time);
            if (dataItem == null || dataItem.trendMark == null) {
                i++;
                continue;
            }
            if (dataItem.trendMark.lineStart) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * 标记设置弹窗
     */
    private class MarkSettingPopup extends FocusPopupWindow implements View.OnClickListener {

        /**
         * Inner frame whose margins place the visible menu; setPosition casts its layout params,
         * so its parent must be a FrameLayout.
         */
        private View container;

        public MarkSettingPopup(Context context) {
            View contentView = LayoutInflater.from(context).inflate(ResLayout.mark_setting_popup, null);
            container = contentView.findViewById(ResId.mark_setting_container);
            TextView signalView = (TextView) contentView.findViewById(ResId.mark_setting_signal);
            TextView labelView = (TextView) contentView.findViewById(ResId.mark_setting_label);

            // The selected states reflect the settings when the popup opens; they need no refresh,
            // because every click dismisses the popup.
            signalView.setSelected(MarkSettings.isSignalVisible(context));
            labelView.setSelected(MarkSettings.isLabelVisible(context));

            signalView.setOnClickListener(this);
            labelView.setOnClickListener(this);
            // Taps on the full-window background also reach onClick, which falls through to
            // dismiss.
            contentView.setOnClickListener(this);

            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0));
            setOutsideTouchable(true);
            setAnimationStyle(ResStyle.popup_animation);
        }

        /**
         * Changes only the params object, so it must be called before showAtLocation for the first
         * layout to use it.
         */
        public void setPosition(int top, int right) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = top;
            params.rightMargin = right;
        }

        @Override
        public void onClick(View v) {
            // The signal toggle notifies the listener, while the label toggle only invalidates the
            // parent chart, since drawLabels reads MarkSettings on each draw.
            if (v.getId() == ResId.mark_setting_signal) {
                MarkSettings.setSignalVisible(TrendMarkLayer.this.context, !MarkSettings.isSignalVisible(TrendMarkLayer.this.context));
                if (listener != null) {
                    listener.onSettingChanged();
                }
            } else if (v.getId() == ResId.mark_setting_label) {
                MarkSettings.setLabelVisible(TrendMarkLayer.this.context, !MarkSettings.isLabelVisible(TrendMarkLayer.this.context));
                parentChart.invalidate();
            }
            // Every click closes the popup, including one on the background.
            dismiss();
        }
    }
}
