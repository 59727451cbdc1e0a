/*
 * Places a dot and a theme name over the K-line main chart for each theme block, and turns taps on
 * those dots into listener calls. onBindValue keeps the blocks of tag 3002. Each draw pass places
 * each block's dot over the last shown bar whose date falls in the block's range, then records its
 * touch rectangle, theme and date in three lists kept in step by index. isIconTouched and onClick
 * look up those lists from the last frame, after shifting the touch into layer coordinates by
 * anchorRect, so a tap only hits what was actually drawn.
 */
package com.velrodor.sdk.marketui.chart.indicator.layer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velrodor.lib.res.ResDimen;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.TsBlock;
import com.velrodor.sdk.marketui.chart.BaseIndicator;
import com.velrodor.sdk.marketui.chart.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme points of a K-line main chart (type 3002): each theme block (TsBlock, tag 3002) is a
 * dot over the last bar of its date range, with the name of its first hit theme. A tap on a dot
 * hands that theme and the bar's date to the listener.
 */
public class TrendPointLayer extends BaseIndicator<Quote> implements ChartRenderer {

    public interface OnPointClickListener {
        void onPointClick(TsBlock.Item data, int offset);
    }

    private static final int TAG_TRADE_BLOCKS = 3002;

    /**
     * Offset of this layer within the view; touches arrive in view coordinates.
     */
    private final Rect anchorRect;
    private final boolean clickable;
    private final List<TsBlock> blocks = new ArrayList<>();
    /** The dots drawn in the last frame, in layer coordinates, with their theme and date. */
    private final List<RectF> pointBounds = new ArrayList<>();
    /**
     * pointItems and pointDates share indexes with pointBounds.
     */
    private final List<TsBlock.Item> pointItems = new ArrayList<>();
    private final List<Integer> pointDates = new ArrayList<>();
    private final int dotRadius;
    private final int textSize;
    private OnPointClickListener pointClickListener;

    public TrendPointLayer(Context context, IndicatorConfig chart, int marketType, Rect anchorRect) {
        this(context, chart, marketType, anchorRect, true);
    }

    public TrendPointLayer(Context context, IndicatorConfig chart, int marketType, Rect anchorRect, boolean clickable) {
        super(context, chart, marketType);
        this.anchorRect = anchorRect;
        this.clickable = clickable;
        Resources res = context.getResources();
        dotRadius = res.getDimensionPixelSize(ResDimen.mark_dot_radius);
        textSize = res.getDimensionPixelSize(ResDimen.mark_label_text_size);
    }

    public void setPointClickListener(OnPointClickListener listener) {
        this.pointClickListener = listener;
    }

    /**
     * Replaces the blocks on every tag-3002 bind; a value that is not a List leaves none, and
     * elements of other types are dropped.
     */
    @Override
    public void onBindValue(int requestId, Object value) {
        if (requestId != TAG_TRADE_BLOCKS) {
            return;
        }
        blocks.clear();
        if (value instanceof List) {
            for (Object block : (List<?>) value) {
                if (block instanceof TsBlock) {
                    blocks.add((TsBlock) block);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float itemWidth, double unitHeight, int width, int height) {
        // Cleared first, so a frame that draws nothing leaves no stale touch targets.
        pointBounds.clear();
        pointItems.clear();
        pointDates.clear();
        if (quotes == null || quotes.isEmpty() || blocks.isEmpty()) {
            return;
        }
        // Clamped to the bound quotes so a display range longer than the data stays in bounds.
        int start = Math.max(0, chart.getDisplayStartIndex());
        int end = Math.min(quotes.size(), chart.getDisplayEndIndex());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        for (TsBlock block : blocks) {
            if (block.hitInfos == null || block.hitInfos.isEmpty()) {
                continue;
            }
            // The dot sits over the last shown bar inside the block's dates.
            int index = -1;
            // The scan keeps overwriting index, so the latest matching bar wins; a block whose
            // range holds no shown bar draws nothing.
            for (int i = start; i < end; i++) {
                Quote quote = quotes.get(i);
                if (quote != null && quote.date >= block.beginDate && quote.date <= block.endDate) {
                    index = i;
                }
            }
            if (index < 0) {
                continue;
            }
            Quote quote = quotes.get(index);
            TsBlock.HitInfo hit = block.hitInfos.get(0);
            float x = (index - start) * itemWidth + itemWidth / 2;
            // Two radii above the bar's high, in the same value-to-pixel scale as the candles.
            float y = (float) ((chart.getMaxValue() - quote.high) * unitHeight) - dotRadius * 2;
            paint.setColor(theme.getSignalColor(context));
            canvas.drawCircle(x, y, dotRadius, paint);
            if (hit.name != null) {
                // Starts the name one dot-diameter to the right and lowers its baseline by a third
                // of the text size, so the text sits about level with the dot.
                canvas.drawText(hit.name, x + dotRadius * 2, y + textSize / 3f, paint);
            }
            // Only the first hit theme is handed to the listener.
            TsBlock.Item item = new TsBlock.Item();
            item.code = hit.code;
            item.market = hit.market;
            item.name = hit.name;
            // The touch area is widened to a whole bar and twice the dot around it.
            float half = Math.max(itemWidth / 2, dotRadius * 2);
            // With an item width of 8 and a radius of 5, half = max(4, 10) = 10, giving a 20 by 20
            // box centred on the dot.
            pointBounds.add(new RectF(x - half, y - dotRadius * 2, x + half, y + dotRadius * 2));
            pointItems.add(item);
            pointDates.add(quote.date);
        }
    }

    private int findPoint(float x, float y) {
        float dx = x - anchorRect.left;
        float dy = y - anchorRect.top;
        // Searched from the end, so where boxes overlap, the dot drawn last (on top) takes the
        // tap.
        for (int i = pointBounds.size() - 1; i >= 0; i--) {
            if (pointBounds.get(i).contains(dx, dy)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isIconTouched(float x, float y) {
        // A non-clickable layer never claims a touch, so the view handles it itself.
        return clickable && findPoint(x, y) >= 0;
    }

    @Override
    public void onClick(float x, float y) {
        int index = clickable ? findPoint(x, y) : -1;
        if (index >= 0 && pointClickListener != null) {
            // The bar's date is passed as the offset argument.
            pointClickListener.onPointClick(pointItems.get(index), pointDates.get(index));
        }
    }
}
