/*
 * Fills a long-press information panel for the minute chart and the K-line chart: a time line
 * above a grid of titled value items. A caller passes a ready PointData, or a chart DataItem with
 * its StockQuote that is repacked into one; setData rebuilds the grid only when the chart kind,
 * period or after-deal state changes, then writes the time and values. Item view ids are the keys
 * throughout: they pick titles from textIdMap, sit as tags on the value views and select each
 * value in setContentValue. A view given to setReferView is hidden while the panel shows.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.BoardUtils;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 行情分时图、K线长按信息盘
 *
 */
public class MarketStockTrendLongClickView extends LinearLayout {

    /**
     * Maps each item view id to its title string. It holds all twelve ids that prepareItems can
     * choose, so textIdMap.get in buildItemViews never falls back to its 0 default.
     */
    private static final SparseIntArray textIdMap = new SparseIntArray();

    static {
        textIdMap.put(R.id.up_market_trend_long_now_price, R.string.up_market_trend_long_now_price);
        textIdMap.put(R.id.up_market_trend_long_avg_price, R.string.up_market_trend_long_avg_price);
        textIdMap.put(R.id.up_market_trend_long_change_value, R.string.up_market_trend_long_change_value);
        textIdMap.put(R.id.up_market_trend_long_deal_vol, R.string.up_market_trend_long_deal_vol);
        textIdMap.put(R.id.up_market_trend_long_deal_amount, R.string.up_market_trend_long_deal_amount);
        textIdMap.put(R.id.up_market_trend_long_after_deal_vol, R.string.up_market_trend_long_after_deal_vol);
        textIdMap.put(R.id.up_market_trend_long_after_deal_amount, R.string.up_market_trend_long_after_deal_amount);
        textIdMap.put(R.id.up_market_trend_long_change_ratio, R.string.up_market_trend_long_change_ratio);

        textIdMap.put(R.id.up_market_trend_long_open_price, R.string.up_market_trend_long_open_price);
        textIdMap.put(R.id.up_market_trend_long_close_price, R.string.up_market_trend_long_close_price);
        textIdMap.put(R.id.up_market_trend_long_high_price, R.string.up_market_trend_long_high_price);
        textIdMap.put(R.id.up_market_trend_long_low_price, R.string.up_market_trend_long_low_price);
    }

    private TextView timeView;
    private ViewGroup contentLayout;
    /**
     * Value views in the order of the ids passed to buildItemViews; null until the first rebuild,
     * then replaced on every rebuild.
     */
    private TextView[] valueViews;
    /**
     * isKLine, afterDeal and period record the fixed, suspended and rank values the current grid
     * was built for; setData compares them to decide whether to rebuild.
     */
    private boolean isKLine;
    private boolean afterDeal;
    private int period;
    private View referView;

    /**
     * 构造函数。
     *
     * @param context
     *            上下文
     */
    public MarketStockTrendLongClickView(Context context) {
        this(context, null);
    }

    public MarketStockTrendLongClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the time view sits above the content container inflated in onFinishInflate.
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // timeView and contentLayout exist only after this runs, so every setData call depends on
        // the view having been inflated from a layout.
        LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_trend_long_click_view, this, true);

        timeView = (TextView) findViewById(R.id.up_market_stock_trend_time);
        contentLayout = (ViewGroup) findViewById(R.id.up_market_stock_trend_content);
    }

    /**
     * The first call always rebuilds, because contentLayout starts with no children, and that
     * rebuild is what creates valueViews before the loops below read it.
     */
    public void setData(IndexPainter.PointData data) {
        // 仅在尚无数据项，或图类型、周期、盘后状态变化时重建数据项
        if (contentLayout.getChildCount() == 0 || isKLine != data.fixed || period != data.rank || afterDeal != data.suspended) {
            isKLine = data.fixed;
            period = data.rank;
            afterDeal = data.suspended;
            prepareItems(data);
        }
        // When DoubleUtil.isZero holds for close together with prevClose, nothing is formatted:
        // the time and every item show "--" in the primary colour, which also replaces colours
        // left from an earlier point.
        if (DoubleUtil.isZero(data.close, data.prevClose)) {
            timeView.setText("--");
            for (TextView valueView : valueViews) {
                valueView.setText("--");
                valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.up_common_primary_color));
            }
        } else {
            setTimeText(data);
            setContentValue(data);
        }
    }

    /**
     * The program's long-press data: a chart point and its stock. A point with open, high or low
     * prices is a K-line bar, one without is a minute point. Prices are coloured against the
     * point's previous close, or the stock's when the point has none.
     */
    public void setData(AbstractChartRenderer.DataItem item, StockQuote stock) {
        // A null item leaves the panel showing whatever it had before.
        if (item == null) {
            return;
        }
        // fixed marks a K-line bar and is true unless DoubleUtil.isZero holds for the open, high
        // and low prices; it later selects the item set, the time format and how change is
        // computed.
        IndexPainter.PointData data = new IndexPainter.PointData(!DoubleUtil.isZero(item.openPrice, item.highPrice, item.lowPrice));
        // Price digits: the stock's precision when a stock is given, otherwise the item's own
        // precise value.
        data.index = stock != null ? stock.precision : item.precise;
        // groupId carries the date and precision the time; setTimeText formats both from these
        // fields.
        data.groupId = item.date;
        data.precision = item.time;
        // The bar's close price, or the minute point's price, becomes the value shown as the
        // current price.
        data.close = data.fixed ? item.closePrice : item.price;
        // open is the previous close used for colours and change: the item's own preClosePrice, or
        // the stock's when the item's is zero and a stock is given. Example: item 0 and stock
        // 12.30 give 12.30; item 0 with no stock leaves 0, and setContentValue then shows a rate
        // of 0.
        data.open = !DoubleUtil.isZero(item.preClosePrice) || stock == null ? item.preClosePrice : stock.preClosePrice;
        // The K-line items read open, close, high and low from these fields (see setContentValue).
        data.prevClose = item.openPrice;
        data.change = item.closePrice;
        data.changeRate = item.highPrice;
        data.turnover = item.lowPrice;
        data.average = item.averagePrice;
        // volume and high, which takes the traded amount, feed the deal volume and deal amount
        // items.
        data.volume = item.volume;
        data.high = item.amount;
        setData(data);
    }

    /**
     * The view the panel is shown over: it is hidden while the panel is up.
     */
    public void setReferView(View referView) {
        this.referView = referView;
    }

    /**
     * Hides the refer view; call it when the panel is shown, since setVisibility only ever makes
     * the refer view visible again.
     */
    public void updateReferVisible() {
        if (referView != null) {
            referView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility other than VISIBLE, that is INVISIBLE or GONE, brings the refer view
        // back, so hiding the panel needs no separate call.
        if (visibility != VISIBLE && referView != null) {
            referView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads groupId as the date and precision as the time, as filled in setData(item, stock); for
     * K-lines, data.rank decides between the minute style and the date style.
     */
    private void setTimeText(IndexPainter.PointData data) {
        // 分时图、K线标题时间显示。
        if (data.fixed) {
            // K线图
            if (PriceColors.isMinuteKLine(data.rank)) {
                // 分钟K线，显示具体分钟时间
                timeView.setText(MarketFormat.getKLineMinuteStr(data.groupId, (short) data.precision));
            } else {
                // 日/周/月K线，显示日期
                timeView.setText(MarketFormat.getKLineDateStr(data.groupId));
            }
        } else {
            // 分时图，显示日期 + 分钟时间
            timeView.setText(MarketFormat.getTradeDateStr(data.groupId).concat(" ").concat(MarketFormat.getTradeMinuteStr((short) data.precision)));
        }
    }

    /**
     * Chooses which items the grid shows and how many go in each row, from the chart kind, the
     * board, the period and the screen orientation. The choice lasts until setData sees a
     * different fixed, rank or suspended value; the board and the orientation are not part of that
     * check.
     */
    private void prepareItems(IndexPainter.PointData data) {
        boolean landscape = MarketFormatter.isLandscape(getContext());
        int column;
        int[] ids;
        if (data.fixed) {
            // Non-minute K-lines of a board that BoardUtils.isKCB accepts get nine items, adding
            // after-deal volume and amount. Landscape uses 5 per row, giving rows of 5 and 4;
            // portrait uses 3 per row, giving three full rows.
            if (BoardUtils.isKCB(data.sequence)
                    && !PriceColors.isMinuteKLine(data.rank)) {
                if (landscape) {
                    ids = new int[]{R.id.up_market_trend_long_open_price, R.id.up_market_trend_long_high_price,
                            R.id.up_market_trend_long_deal_vol, R.id.up_market_trend_long_after_deal_vol,
                            R.id.up_market_trend_long_change_ratio, R.id.up_market_trend_long_close_price,
                            R.id.up_market_trend_long_low_price, R.id.up_market_trend_long_deal_amount,
                            R.id.up_market_trend_long_after_deal_amount};
                    column = 5;
                } else {
                    ids = new int[]{R.id.up_market_trend_long_open_price, R.id.up_market_trend_long_close_price,
                            R.id.up_market_trend_long_change_ratio, R.id.up_market_trend_long_high_price,
                            R.id.up_market_trend_long_deal_vol, R.id.up_market_trend_long_after_deal_vol,
                            R.id.up_market_trend_long_low_price, R.id.up_market_trend_long_deal_amount,
                            R.id.up_market_trend_long_after_deal_amount};
                    column = 3;
                }
            } else {
                // Other K-lines get seven items: 4 per row in landscape, giving rows of 4 and 3,
                // and 3 per row in portrait, giving rows of 3, 3 and 1.
                if (landscape) {
                    ids = new int[]{R.id.up_market_trend_long_open_price, R.id.up_market_trend_long_high_price,
                            R.id.up_market_trend_long_deal_vol, R.id.up_market_trend_long_change_ratio,
                            R.id.up_market_trend_long_close_price, R.id.up_market_trend_long_low_price,
                            R.id.up_market_trend_long_deal_amount};
                    column = 4;
                } else {
                    ids = new int[]{R.id.up_market_trend_long_open_price, R.id.up_market_trend_long_high_price,
                            R.id.up_market_trend_long_deal_vol, R.id.up_market_trend_long_close_price,
                            R.id.up_market_trend_long_low_price, R.id.up_market_trend_long_deal_amount,
                            R.id.up_market_trend_long_change_ratio};
                    column = 3;
                }
            }
        } else {
            // Minute chart: six items in two rows of 3. When suspended is set, the volume and
            // amount slots show the after-deal figures instead.
            ids = new int[]{R.id.up_market_trend_long_now_price, R.id.up_market_trend_long_change_value,
                    data.suspended ? R.id.up_market_trend_long_after_deal_vol : R.id.up_market_trend_long_deal_vol,
                    R.id.up_market_trend_long_avg_price, R.id.up_market_trend_long_change_ratio,
                    data.suspended ? R.id.up_market_trend_long_after_deal_amount : R.id.up_market_trend_long_deal_amount};
            column = 3;
        }
        buildItemViews(ids, column, landscape);
    }

    /**
     * Clears the grid and rebuilds it row by row, storing each value view in valueViews at the
     * same index as its id, then picks paddings by the number of rows.
     */
    private void buildItemViews(int[] ids, int column, boolean landscape) {
        valueViews = new TextView[ids.length];
        contentLayout.removeAllViews();
        LinearLayout linearLayout = null;
        for (int i = 0; i < ids.length; i++) {
            // Starts a new row every column items. With 7 ids and 3 columns, rows begin at i = 0,
            // 3 and 6, so the last row holds one item.
            if (i % column == 0) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(HORIZONTAL);
                // Setting weightSum to column rather than to the row's own item count keeps a
                // short last row from spreading weighted items across the full width.
                linearLayout.setWeightSum(column);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get the top margin, so the first row sits directly
                // under the time view.
                if (i > 0) {
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_long_click_item_margin_top);
                }
                contentLayout.addView(linearLayout, params);
            }
            // Inflated with the row as parent but not attached, so the item gets the row's
            // LayoutParams; it is then added explicitly.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_trend_long_click_item, linearLayout, false);
            linearLayout.addView(itemView);

            TextView titleView = (TextView) itemView.findViewById(R.id.up_market_title);
            titleView.setText(getContext().getString(textIdMap.get(ids[i])));

            // In portrait the after-deal titles are shrunk to 11sp; landscape keeps the size from
            // the item layout.
            if (!landscape && (ids[i] == R.id.up_market_trend_long_after_deal_vol || ids[i] == R.id.up_market_trend_long_after_deal_amount)) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
            }

            valueViews[i] = (TextView) itemView.findViewById(R.id.up_market_value);
            // setContentValue chooses each value by this id tag, so the order of valueViews does
            // not matter there.
            valueViews[i].setTag(ids[i]);
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_long_click_view_padding_left);
        int paddingTop;
        int paddingTimeBottom;
        // More than two rows get the smaller paddings. Both portrait K-line grids have three rows;
        // the minute chart and both landscape K-line grids have two and keep the larger paddings.
        if (contentLayout.getChildCount() > 2) {
            // 超过两行时使用较小的内边距
            paddingTop = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_long_click_view_padding_top_small);
            paddingTimeBottom = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_long_click_view_time_padding_bottom_small);
        } else {
            paddingTop = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_long_click_view_padding_top);
            paddingTimeBottom = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_long_click_view_time_padding_bottom);
        }
        // The same left dimension is used on both sides, and the top padding is repeated at the
        // bottom.
        setPadding(padding, paddingTop, padding, paddingTop);
        timeView.setPadding(0, 0, 0, paddingTimeBottom);
    }

    /**
     * Fills each value view by its tag id. Prices are coloured against data.open, the previous
     * close, and the change items by the sign of change.
     */
    private void setContentValue(IndexPainter.PointData data) {
        for (TextView view : valueViews) {
            int id = (int) view.getTag();
            // K-lines take change as the bar close, held in data.change, minus the previous close;
            // minute points use close minus the previous close. Example: 10.50 against 10.00 gives
            // change 0.50 and changeRate 0.05.
            final double change = data.fixed ? data.change - data.open : data.close - data.open;
            // A zero previous close gives a rate of 0 instead of a division by zero.
            double changeRate = data.open == 0 ? 0F : change / data.open;
            if (id == R.id.up_market_trend_long_now_price) {
                view.setText(FormatUtil.toString(data.close, data.index));
                view.setTextColor(PriceColors.getTextColor(getContext(), data.close, data.open));
            } else if (id == R.id.up_market_trend_long_avg_price) {
                // An average of exactly 0 shows "--" in the primary colour rather than a coloured
                // price.
                if (data.average == 0F) {
                    view.setText("--");
                    view.setTextColor(ContextCompat.getColor(getContext(), R.color.up_common_primary_color));
                } else {
                    view.setText(FormatUtil.toString(data.average, data.index));
                    view.setTextColor(PriceColors.getTextColor(getContext(), data.average, data.open));
                }
            } else if (id == R.id.up_market_trend_long_change_value) {
                view.setText(FormatUtil.toString(change, data.index));
                view.setTextColor(PriceColors.getTextColor(getContext(), change));
            } else if (id == R.id.up_market_trend_long_change_ratio) {
                view.setText(FormatUtil.toStringWithPercent(changeRate, true));
                view.setTextColor(PriceColors.getTextColor(getContext(), change));
            } else if (id == R.id.up_market_trend_long_deal_amount) {
                // Amount and volume items set no colour, so they keep whatever colour their view
                // already has, including the primary colour from an earlier "--" display.
                view.setText(FormatUtil.toStringWithUnit(data.high));
            } else if (id == R.id.up_market_trend_long_deal_vol) {
                view.setText(FormatUtil.toStringWithUnit(data.volume));
            } else if (id == R.id.up_market_trend_long_after_deal_amount) {
                view.setText(FormatUtil.toStringWithUnit(data.low));
            } else if (id == R.id.up_market_trend_long_after_deal_vol) {
                view.setText(FormatUtil.toStringWithUnit(data.amount));
            } else if (id == R.id.up_market_trend_long_open_price) {
                view.setText(FormatUtil.toString(data.prevClose, data.index));
                view.setTextColor(PriceColors.getTextColor(getContext(), data.prevClose, data.open));
            } else if (id == R.id.up_market_trend_long_close_price) {
                view.setText(FormatUtil.toString(data.change, data.index));
                view.setTextColor(PriceColors.getTextColor(getContext(), data.change, data.open));
            } else if (id == R.id.up_market_trend_long_high_price) {
                view.setText(FormatUtil.toString(data.changeRate, data.index));
                view.setTextColor(PriceColors.getTextColor(getContext(), data.changeRate, data.open));
            } else if (id == R.id.up_market_trend_long_low_price) {
                view.setText(FormatUtil.toString(data.turnover, data.index));
                view.setTextColor(PriceColors.getTextColor(getContext(), data.turnover, data.open));
            }
        }
    }
}
