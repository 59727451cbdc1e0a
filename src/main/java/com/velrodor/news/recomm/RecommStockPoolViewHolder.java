/*
 * Fills a recommendation card with a header title taken from the NewsItem's source and up to four
 * stock cards taken from its stockList. Each CardHolder wraps one fixed card slot, stores its
 * StockItem as the slot view's tag, and opens that stock's url on tap. Tapping the header opens
 * the NewsItem's toUrl instead. Both click paths report the NewsItem held in the holder's tag to
 * the callback as read. A pool flagged by isZtjbPool shows a limit-up badge and the stock's
 * choseTime; other pools hide the badge and show signalTime.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.StockUtils;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.StockItem;

import java.util.Set;

/**
 * 推荐中的个股池ViewHolder
 *
 */
public class RecommStockPoolViewHolder extends RecommViewHolder implements View.OnClickListener {
    private TextView topTitleView;
    /**
     * Four slots, one per card in the layout; any stock entries past the fourth are not shown.
     */
    private CardHolder[] cardViews;

    public RecommStockPoolViewHolder(Context context, View itemView, RecommItemCallback callback) {
        super(context, itemView, callback);
        View topView = itemView.findViewById(R.id.up_news_recommend_stock_pool_top);
        topTitleView = itemView.findViewById(R.id.up_news_recommend_stock_pool_top_title);
        cardViews = new CardHolder[]{
                new CardHolder(itemView.findViewById(R.id.up_news_recommend_stock_pool_1)),
                new CardHolder(itemView.findViewById(R.id.up_news_recommend_stock_pool_2)),
                new CardHolder(itemView.findViewById(R.id.up_news_recommend_stock_pool_3)),
                new CardHolder(itemView.findViewById(R.id.up_news_recommend_stock_pool_4))};

        topView.setOnClickListener(this);

        // Only the header and the individual cards handle taps; the card root gets no listener.
        itemView.setOnClickListener(null);
    }

    @Override
    public void bindView(NewsItem newsItem, Set<String> reads, Set<String> followStocks) {
        setTopTitleView(newsItem);
        setCardView(newsItem);
    }

    private void setTopTitleView(NewsItem newsItem) {
        topTitleView.setText(newsItem.source);
    }

    private void setCardView(NewsItem newsItem) {
        // With no list, every card is hidden and its tag cleared, so no StockItem from an earlier
        // bind stays attached to a reused card.
        if (newsItem.stockList == null) {
            for (CardHolder card : cardViews) {
                card.setItemVisibility(View.GONE);
                card.itemView.setTag(null);
            }
            return;
        }
        // Checked once per bind, because the flag depends on the NewsItem, not on each stock.
        boolean isZtjb = newsItem.isZtjbPool();
        for (int i = 0; i < cardViews.length; i++) {
            // For example, a list of 2 fills cards 0 and 1 and hides cards 2 and 3.
            if (i >= newsItem.stockList.size()) {
                cardViews[i].setItemVisibility(View.GONE);
                continue;
            }

            StockItem stockItem = newsItem.stockList.get(i);
            cardViews[i].itemView.setTag(stockItem);
            cardViews[i].setItemVisibility(View.VISIBLE);
            cardViews[i].stockNameView.setText(stockItem.name);
            cardViews[i].reasonView.setText(stockItem.choseReason);
            cardViews[i].changeRatioView.setText(FormatUtil.toStringWithPercent(stockItem.changeRate, true));
            cardViews[i].changeRatioView.setTextColor(StockUtils.getTextColor(mContext, stockItem.changeRate));

            // Badge choice: limitUpType 1 and 2 each have their own background and text, and every
            // other value, including 0, falls back to the up_news_ztjb_limit_up_zt pair.
            if (isZtjb) {
                cardViews[i].limitUpView.setVisibility(View.VISIBLE);
                if (stockItem.limitUpType == 1) {
                    cardViews[i].limitUpView.setBackgroundResource(R.drawable.up_news_ztjb_limit_up_xn);
                    cardViews[i].limitUpView.setText(R.string.up_news_recommend_ztjb_xn);
                } else if (stockItem.limitUpType == 2) {
                    cardViews[i].limitUpView.setBackgroundResource(R.drawable.up_news_ztjb_limit_up_cj);
                    cardViews[i].limitUpView.setText(R.string.up_news_recommend_ztjb_cj);
                } else {
                    cardViews[i].limitUpView.setBackgroundResource(R.drawable.up_news_ztjb_limit_up_zt);
                    cardViews[i].limitUpView.setText(R.string.up_news_recommend_ztjb_zt);
                }
                cardViews[i].signalView.setText(stockItem.choseTime);
            } else {
                cardViews[i].limitUpView.setVisibility(View.GONE);
                cardViews[i].signalView.setText(stockItem.signalTime);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The holder's tag holds the bound NewsItem; without it there is no url to open, so the
        // tap is ignored.
        NewsItem newsItem = getTag();
        if (newsItem == null) {
            return;
        }
        if (v.getId() == R.id.up_news_recommend_stock_pool_top) {
            UrlNavigator.navigate(mContext, newsItem.toUrl);

            // The read notice is only sent for header taps; onClick in CardHolder sends its own
            // for card taps.
            mCallback.notifyNewsHasRead(newsItem);
        }
    }

    class CardHolder implements View.OnClickListener {
        View itemView;
        TextView limitUpView;
        TextView signalView;
        TextView stockNameView;
        TextView reasonView;
        TextView changeRatioView;

        CardHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            limitUpView = itemView.findViewById(R.id.up_news_recommend_limit_up);
            signalView = itemView.findViewById(R.id.up_news_recommend_signal_text);
            stockNameView = itemView.findViewById(R.id.up_news_recommend_stock_name);
            reasonView = itemView.findViewById(R.id.up_news_recommend_choice_reason);
            changeRatioView = itemView.findViewById(R.id.up_news_recommend_change_ratio);
        }

        void setItemVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }

        @Override
        public void onClick(View v) {
            // The StockItem comes from the card's tag set in setCardView, and a null tag makes the
            // tap do nothing. The read notice passes the holder's NewsItem, not the stock.
            StockItem si = (StockItem) itemView.getTag();
            if (si != null) {
                UrlNavigator.navigate(mContext, si.url);
                mCallback.notifyNewsHasRead(getTag());
            }
        }
    }
}
