/*
 * Lists trade ticks for one stock, newest first, formatting each tick with the adapter's current
 * quote. setQuote stores a non-null quote and setTrades copies the ticks in reverse order; both
 * refresh the whole list. Each bind reads precision, market, type and reference prices from the
 * quote, and uses defaults when no quote has been set yet. The buy and sell colors are read once,
 * when the adapter is built.
 */
package com.velrodor.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.TickData;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's ticks in reverse order, so position 0 is the last tick passed in.
     */
    private List<TickData> trades = new ArrayList<>();

    /**
     * Stays null until setQuote receives a non-null quote; until then bind uses precision 2,
     * market -1, type 0 and reference prices of 0.
     */
    private StockQuote quote;

    /**
     * Set only in the constructor, so later color changes in the context are not picked up.
     */
    private int buyColor;
    private int sellColor;

    public TradeListAdapter(Context context) {
        buyColor = QuoteUtils.getUpColor(context);
        sellColor = QuoteUtils.getDownColor(context);
    }

    /**
     * A null quote is ignored: the previous quote stays and no refresh happens.
     */
    public void setQuote(StockQuote quote) {
        if (quote != null) {
            this.quote = quote;
            notifyDataSetChanged();
        }
    }

    // Trades are shown newest first
    public void setTrades(List<TickData> trades) {
        this.trades.clear();
        if (trades != null) {
            // Iterating backwards reverses the order: [t1, t2, t3] becomes [t3, t2, t1]. A null
            // list leaves the adapter empty.
            for (int i = trades.size() - 1; i >= 0; --i) {
                this.trades.add(trades.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return trades.size();
    }

    /**
     * Every row is bound with the same current quote.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TradeViewHolder) holder).bind(quote, trades.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TradeViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.trade_list_item, parent, false));
    }

    private class TradeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private TextView priceView;

        private TextView volumeView;

        private TextView sideView;

        private TextView amountView;

        TradeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(IdRes.trade_time);
            priceView = itemView.findViewById(IdRes.trade_price);
            volumeView = itemView.findViewById(IdRes.trade_volume);
            sideView = itemView.findViewById(IdRes.trade_side);
            amountView = itemView.findViewById(IdRes.trade_amount);
        }

        public void bind(StockQuote quote, TickData item) {
            Context context = itemView.getContext();
            int precision = quote == null ? 2 : quote.precision;
            int market = quote == null ? -1 : quote.market;
            int type = quote == null ? 0 : quote.type;
            double standardPrice = quote == null ? 0f : quote.standardPrice;
            double relPrice = quote == null ? 0f : quote.referencePrice;
            short time = item == null ? 0 : item.minute;
            // A minute value of 0 counts as missing and shows "--".
            timeView.setText(time == 0 ? "--" : MarketDrawUtils.formatTime(time));
            double price = item == null ? 0f : item.price;
            // A NaN price shows "--". A null tick gives 0, which is formatted as a price.
            priceView.setText(MathUtil.isNaN(price) ? "--" : NumberFormatter.formatPrice(price, precision));
            // Market 8 or type 13 colors the price against standardPrice; all other quotes color
            // it against referencePrice.
            if (market == 8 || type == 13) {
                priceView.setTextColor(QuoteUtils.getColorForChange(context, price, standardPrice));
            } else {
                priceView.setTextColor(QuoteUtils.getColorForChange(context, price, relPrice));
            }
            long volume = item == null ? 0 : item.volume;
            // A volume of 0 shows "--" rather than a formatted zero.
            volumeView.setText(volume == 0 ? "--" : NumberFormatter.formatAmount(volume));
            if (item == null) {
                sideView.setVisibility(View.GONE);
            } else if (market == 8 || type == 13) {
                if (item.inOutFlag == 0) {
                    sideView.setText(InfoStrings.trade_flag_0);
                    sideView.setTextColor(buyColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 1) {
                    sideView.setText(InfoStrings.trade_flag_1);
                    sideView.setTextColor(buyColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 2) {
                    sideView.setText(InfoStrings.trade_flag_2);
                    sideView.setTextColor(buyColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 3) {
                    sideView.setText(InfoStrings.trade_flag_3);
                    sideView.setTextColor(sellColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 4) {
                    sideView.setText(InfoStrings.trade_flag_4);
                    sideView.setTextColor(sellColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 5) {
                    sideView.setText(InfoStrings.trade_flag_5);
                    sideView.setTextColor(sellColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 6) {
                    sideView.setText(InfoStrings.trade_flag_6);
                    sideView.setTextColor(buyColor);
                    sideView.setVisibility(View.VISIBLE);
                } else if (item.inOutFlag == 7) {
                    sideView.setText(InfoStrings.trade_flag_7);
                    sideView.setTextColor(sellColor);
                    sideView.setVisibility(View.VISIBLE);
                } else {
                    sideView.setVisibility(View.GONE);
                }
            } else if (type == 14) {
                sideView.setVisibility(View.GONE);
            } else if (item.inOutFlag == 0) {
                sideView.setText("B");
                sideView.setTextColor(buyColor);
                sideView.setVisibility(View.VISIBLE);
            } else if (item.inOutFlag == 1) {
                sideView.setText("S");
                sideView.setTextColor(sellColor);
                sideView.setVisibility(View.VISIBLE);
            } else {
                sideView.setVisibility(View.GONE);
            }
            // An amount of 0 shows "--" rather than a formatted zero. A tick carries no amount: it
            // is its price times its volume.
            long amount = item == null ? 0 : (long) (item.price * item.volume);
            // The cast truncates toward zero: a price of 10.55 and a volume of 3 give 31.65, which
            // is stored as 31.
            amountView.setText(amount == 0 ? "--" : NumberFormatter.formatAmount(amount));
        }
    }
}
