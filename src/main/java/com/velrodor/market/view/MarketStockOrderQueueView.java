/*
 * Lays out up to 50 order-queue entries in a grid of fixed-size cells, one volume per cell,
 * fitting as many columns as the width allows. setData stores the array, caps the count, picks the
 * text colour from the direction, then relayouts or redraws, and starts a blink if any entry has
 * side 1, 2 or 3. onMeasure derives columns and rows, which onDraw walks. blinkHandler flips
 * blinkState, which decides whether those entries are drawn or outlined in each frame.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.util.FontUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.market.price.OrderQueue;

public class MarketStockOrderQueueView extends View {
    /**
     * Set in onMeasure; when the width fits no cell, columns is 0, rows keeps its old value and
     * onDraw's inner loop draws nothing.
     */
    private int columns;
    private int rows;

    private int itemCount;
    private OrderQueue.OrderQueueItem[] queue;

    private int itemWidth;
    private int itemHeight;
    /**
     * itemBgHeight is the box drawn centred vertically inside a cell of itemHeight; itemMargin
     * separates columns only, and rows have no gap.
     */
    private int itemBgHeight;
    private int itemMargin;

    private Paint paint;

    /**
     * Default text colour for every cell, chosen in setData from the direction.
     */
    private int buyTextColor;
    private int tractorTextColor;
    private int tradeColor;
    private int emptyColor;

    private Rect itemRect = new Rect();

    /**
     * 1 marks the highlight phase of the blink, 0 the plain phase.
     */
    private int blinkState;
    // alternates blinkState every 250 ms a few times, then resets it
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg2 counts steps and arg1 is the state to apply; steps 0 to 4 apply 1, 0, 1, 0, 1,
            // each scheduling the next 250 ms later, and step 5 resets to 0 and stops.
            if (msg.arg2 <= 4) {
                blinkState = msg.arg1;
                Message newMsg = obtainMessage();
                newMsg.arg2 = msg.arg2 + 1;
                newMsg.arg1 = blinkState == 0 ? 1 : 0;
                sendMessageDelayed(newMsg, 250);
            } else {
                blinkState = 0;
            }
            invalidate();
        }
    };

    public MarketStockOrderQueueView(Context context) {
        super(context);
        init(context);
    }

    public MarketStockOrderQueueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarketStockOrderQueueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        Resources res = getResources();
        itemWidth = res.getDimensionPixelSize(R.dimen.up_market_order_queue_item_width);
        itemHeight = res.getDimensionPixelSize(R.dimen.up_market_order_queue_item_height);
        itemBgHeight = res.getDimensionPixelSize(R.dimen.up_market_order_queue_item_background_height);
        itemMargin = res.getDimensionPixelSize(R.dimen.up_market_order_queue_item_margin);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(FontUtils.getAppTypeface(context));
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.up_market_order_queue_item_text_size));

        // Opaque white, used as the text colour over the filled box of side-4 entries.
        emptyColor = 0xffffffff;
        tractorTextColor = ContextCompat.getColor(context, R.color.up_market_order_queue_tractor_text_color);
        tradeColor = ContextCompat.getColor(context, R.color.up_market_order_queue_trade_color);
    }

    /**
     * A null array gives itemCount 0, so onMeasure reports zero height; direction 1 picks the buy
     * colour and any other value the sell colour.
     */
    public void setData(int direction, OrderQueue.OrderQueueItem[] data) {
        int oldCount = itemCount;
        queue = data;

        itemCount = getMaxCount();

        if (direction == 1) {
            buyTextColor = ContextCompat.getColor(getContext(), R.color.up_market_order_queue_buy_text_color);
        } else {
            buyTextColor = ContextCompat.getColor(getContext(), R.color.up_market_order_queue_sell_text_color);
        }

        // A changed count can change the row count and height, so a new measure pass is needed;
        // otherwise only a redraw.
        if (oldCount != itemCount) {
            requestLayout();
        } else {
            invalidate();
        }

        // Without highlight entries a blink already running is left to finish.
        if (hasHighlightItem()) {
            startBlink();
        }

    }

    private void startBlink() {
        // Clearing pending messages restarts the sequence instead of running two interleaved ones.
        blinkHandler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.arg2 = 0;
        blinkHandler.sendMessageDelayed(msg, 250);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (queue == null) {
            setMeasuredDimension(width, 0);
            return;
        }

        // n cells need n * itemWidth + (n - 1) * itemMargin, so n is at most (width + margin) /
        // (item + margin); e.g. 340, 60 and 10 give 5 columns, and 12 items then need 3 rows.
        columns = (width + itemMargin) / (itemWidth + itemMargin);
        if (columns > 0) {
            rows = itemCount / columns + (itemCount % columns > 0 ? 1 : 0);
        }

        int height = rows * itemHeight;
        setMeasuredDimension(width, height);
        // When the height does not change, a redraw is forced so new data still appears.
        if (getHeight() == height) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (queue == null) {
            return;
        }

        boolean isHighlight = blinkState == 1;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int i = row * columns + col;
                // Stops everything at the first index past the data, which only happens in the
                // last row.
                if (i >= itemCount) {
                    return;
                }
                OrderQueue.OrderQueueItem item = queue[i];

                int itemX = col * (itemWidth + itemMargin);
                int itemY = row * itemHeight;

                // Colour and flags are reset per cell because the previous cell may have left a
                // strike-through flag or another colour.
                paint.setColor(buyTextColor);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                // Side 1 is drawn only in the highlight phase, in tradeColor, so it blinks.
                if (item.orderSide == 1) {
                    if (!isHighlight) {
                        continue;
                    }
                    paint.setColor(tradeColor);
                } else if (item.orderSide == 2) {
                    // Side 2 always shows its text and gains an outlined box in the highlight
                    // phase; the style is set back to FILL afterwards.
                    if (isHighlight) {
                        paint.setStyle(Paint.Style.STROKE);
                        itemRect.set(itemX, itemY + (itemHeight - itemBgHeight) / 2, itemX + itemWidth, itemY + (itemHeight + itemBgHeight) / 2);
                        canvas.drawRect(itemRect, paint);
                        paint.setStyle(Paint.Style.FILL);
                    }
                } else if (item.orderSide == 5) {
                    paint.setColor(tractorTextColor);
                } else if (item.orderSide == 3) {
                    // Side 3 shows only in the highlight phase, struck through.
                    if (!isHighlight) {
                        continue;
                    }
                    paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else if (item.orderSide == 4) {
                    // Side 4 gets a filled box in the default colour with white text on top; other
                    // sides use the default colour.
                    paint.setStyle(Paint.Style.FILL);
                    itemRect.set(itemX, itemY + (itemHeight - itemBgHeight) / 2, itemX + itemWidth, itemY + (itemHeight + itemBgHeight) / 2);
                    canvas.drawRect(itemRect, paint);
                    paint.setColor(emptyColor);
                }

                itemRect.set(itemX, itemY, itemX + itemWidth, itemY + itemHeight);
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                // Baseline that centres the text vertically: the cell middle shifted by half the
                // font's top and bottom extents.
                int y = (itemRect.bottom + itemRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(FormatUtil.toStringWithUnit(item.orderVolume), itemRect.centerX(), y, paint);
            }
        }
    }

    private int getMaxCount() {
        // At most 50 entries are shown; a null array counts as 0.
        return Math.min(queue != null ? queue.length : 0, 50);
    }

    private boolean hasHighlightItem() {
        if (itemCount == 0) {
            return false;
        }

        // Only the displayed entries are scanned; any side 1, 2 or 3 triggers the blink.
        for (int i = 0; i < itemCount; i++) {
            OrderQueue.OrderQueueItem item = queue[i];

            if (item.orderSide == 1 || item.orderSide == 2 || item.orderSide == 3) {
                return true;
            }
        }
        return false;
    }
}
