/*
 * Renders a recommendation card listing up to three stock dynamics from a NewsItem's dynamicList,
 * each in a fixed row slot wrapped by a StockItemHolder. The constructor wires the three slots and
 * the more button once, and bindView then hands item i to slot i. Slots with no data are hidden,
 * and the whole card is hidden when the list is null or empty. Each row keeps its DynamicItem as
 * the row view's tag, so a tap on the stock name opens that stock's page. A tap anywhere else on a
 * row, or on the more button, opens the market home with a stats event.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.DynamicItem;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.TagItem;

import java.util.Set;

/**
 * 推荐中和自选股有关的动向ViewHolder
 *
 */
public class RecommOptionalDynamicViewHolder extends RecommViewHolder implements View.OnClickListener {
    /**
     * The length of 3 fixes how many dynamics can show: bindView loops over this array, so entries
     * past the third in dynamicList are never displayed.
     */
    private StockItemHolder[] mItemViewHolders = new StockItemHolder[3];

    public RecommOptionalDynamicViewHolder(Context context, View itemView, RecommItemCallback callback) {
        super(context, itemView, callback);

        mItemViewHolders[0] = new StockItemHolder(itemView.findViewById(R.id.up_news_recomm_list_stock_dynamic_item_1));
        mItemViewHolders[1] = new StockItemHolder(itemView.findViewById(R.id.up_news_recomm_list_stock_dynamic_item_2));
        mItemViewHolders[2] = new StockItemHolder(itemView.findViewById(R.id.up_news_recomm_list_stock_dynamic_item_3));

        itemView.findViewById(R.id.up_news_recomm_stock_dynamic_more_btn).setOnClickListener(this);

        // Clears the card-level click listener so only the rows and the more button react to taps.
        itemView.setOnClickListener(null);
    }

    @Override
    public void bindView(NewsItem newsItem, Set<String> reads, Set<String> followStocks) {
        // A null list counts as zero, which hides the card and every row. For example, 2 dynamics
        // fill rows 0 and 1 and pass null to row 2, which hides it.
        int dynamicCount = newsItem.dynamicList != null ? newsItem.dynamicList.size() : 0;
        setVisible(dynamicCount > 0);
        for (int i = 0; i < mItemViewHolders.length; ++i) {
            DynamicItem item = i < dynamicCount ? newsItem.dynamicList.get(i) : null;
            mItemViewHolders[i].bindStock(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_news_recomm_stock_dynamic_more_btn) {
            RouteUtils.gotoMarketHome(mContext, "assistant");
            StatsManager.uiClick("1028005");
        }
    }

    private class StockItemHolder implements View.OnClickListener {
        private View itemView;
        private TextView stockNameView;
        private TextView priceView;
        private TextView ratioView;
        private TextView tagView;
        private TextView detailView;
        private TextView typeView;
        private TextView timeView;

        StockItemHolder(View v) {
            itemView = v;
            // The row and its stock-name view share this listener, and onClick tells them apart by
            // view id, so a tap on the name opens the stock rather than the market home.
            itemView.setOnClickListener(this);
            stockNameView = v.findViewById(R.id.up_news_recomm_optional_stock_name);
            stockNameView.setOnClickListener(this);
            priceView = v.findViewById(R.id.up_news_recomm_optional_stock_price);
            ratioView = v.findViewById(R.id.up_news_recomm_optional_stock_ratio);
            tagView = v.findViewById(R.id.up_news_recomm_optional_stock_tag);
            detailView = v.findViewById(R.id.up_news_recomm_optional_stock_detail);
            typeView = v.findViewById(R.id.up_news_recomm_optional_stock_type);
            timeView = v.findViewById(R.id.up_news_recomm_optional_stock_time);
        }

        void bindStock(DynamicItem item) {
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // onClick reads this tag back to know which stock the row shows; it is only set for
            // non-null items, because null items return above.
            itemView.setTag(item);
            itemView.setVisibility(View.VISIBLE);

            stockNameView.setText(item.stockName);
            detailView.setText(item.message);
            typeView.setText(item.dataName);

            // One color, derived from changeRate, is applied to both the price and the change
            // ratio so the two always match.
            int color = StockUtils.getTextColor(mContext, item.changeRate);
            // The price is formatted with 2 decimal places; the ratio below gets a percent sign
            // via toStringWithPercent.
            priceView.setText(FormatUtil.toString(item.price, 2));
            priceView.setTextColor(color);
            ratioView.setText(FormatUtil.toStringWithPercent(item.changeRate, true));
            ratioView.setTextColor(color);

            UPNewsTagView.TagInfo tagInfo = buildTag(item.tag);
            // An empty tag text hides the tag view entirely instead of leaving a blank label.
            if (TextUtils.isEmpty(tagInfo.text)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tagInfo.text);
                tagView.setTextColor(tagInfo.color);
            }

            // The L suffix makes the scaling by 1000 run in long arithmetic, so a large createTime
            // cannot overflow int before it reaches setTimeView.
            setTimeView(timeView, item.createTime * 1000L);
        }

        /**
         * Maps a TagItem onto the image, reason and style values UPNewsTagView expects. Type 1
         * passes value as reason with image 1, type 2 passes it as reason with image 2, and type 3
         * passes it as style with image 2. Anything else gives image 0 with reason and style 0.
         * For example, type 1 with value 3 fails the first test, matches neither type 2 nor type
         * 3, and ends with imageRes 0.
         */
        private UPNewsTagView.TagInfo buildTag(TagItem item) {
            int imageRes, reason = 0, style = 0;
            if (item.type == 1 && item.value != 3) {
                reason = item.value;
                imageRes = 1;
            } else if (item.type == 2) {
                reason = item.value;
                imageRes = 2;
            } else if (item.type == 3) {
                style = item.value;
                imageRes = 2;
            } else {
                imageRes = 0;
            }
            return UPNewsTagView.getTagInfo(mContext, imageRes, reason, style, false);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.up_news_recomm_optional_stock_name) {
                // Reads the item stored by bindStock; the null check covers a tap on a row that
                // has no item bound.
                DynamicItem item = (DynamicItem) itemView.getTag();
                if (item != null) {
                    RouteUtils.gotoStockActivity(mContext, item.market, item.stockCode);
                }
            } else {
                RouteUtils.gotoMarketHome(mContext, "assistant");
                StatsManager.uiClick("1028004");
            }
        }
    }
}
