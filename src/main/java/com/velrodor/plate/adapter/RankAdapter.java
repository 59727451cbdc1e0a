/*
 * Shows a ranked list of ThemeStock entries in a RecyclerView, using one RankViewHolder per row.
 * addItems appends to the backing list and setItems replaces it, each followed by a full
 * notifyDataSetChanged. bind draws the rank badge, time and headline, then fills the tag and
 * change fields according to contentType, storing the stock to open as each clickable view's tag.
 * onClick either opens that tagged stock or, for the row and its layouts, opens the row's item
 * along with the whole list.
 */
package com.velrodor.plate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.helper.DateFormatter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; onClick passes it whole to openStockWithPeers as the peer list.
     */
    private List<ThemeStock> items = new ArrayList<>();

    /**
     * A null list adds nothing but still triggers a notify.
     */
    public void addItems(List<ThemeStock> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, and changes made through it are not followed by any notify
     * call.
     */
    public List<ThemeStock> getItems() {
        return items;
    }

    public void setItems(List<ThemeStock> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RankViewHolder) holder).bind(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.rankItem, parent, false));
    }

    /**
     * One row. item holds the entry last bound, and onClick reads it.
     */
    private class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context context;
        private ImageView rankIcon;
        private TextView rankText;
        private TextView nameText;
        private TextView codeText;
        private TextView tagText1;
        private TextView tagText2;
        private TextView priceText;
        private TextView changeText;

        private ThemeStock item;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            rankIcon = itemView.findViewById(IdRes.rankIcon);
            rankText = itemView.findViewById(IdRes.rankText);
            nameText = itemView.findViewById(IdRes.rankTimeText);
            codeText = itemView.findViewById(IdRes.rankTitleText);
            tagText1 = itemView.findViewById(IdRes.rankTag1);
            tagText2 = itemView.findViewById(IdRes.rankTag2);
            priceText = itemView.findViewById(IdRes.rankChangeText);
            changeText = itemView.findViewById(IdRes.rankStockName);

            // The row, both tags, the price and change texts and the two inner layouts share this
            // listener; onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            tagText1.setOnClickListener(this);
            tagText2.setOnClickListener(this);
            priceText.setOnClickListener(this);
            changeText.setOnClickListener(this);

            itemView.findViewById(IdRes.rankChangeLayout).setOnClickListener(this);
            itemView.findViewById(IdRes.rankStockLayout).setOnClickListener(this);
        }

        public void bind(ThemeStock item, int position) {
            if (item == null) {
                return;
            }

            // Position 0 is rank 1. Ranks 1 to 3 show an icon and hide the number; rank 4 and up
            // show the number, such as "4", on a background.
            int rank = position + 1;
            this.item = item;
            // Cleared first so a recycled row shown with an icon never keeps an old number.
            rankText.setText("");
            if (rank == 1) {
                rankIcon.setBackgroundResource(ImageIds.rankFirst);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else if (rank == 2) {
                rankIcon.setBackgroundResource(ImageIds.rankSecond);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else if (rank == 3) {
                rankIcon.setBackgroundResource(ImageIds.rankThird);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else {
                rankIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setBackgroundResource(ImageIds.rankNumberBg);
                rankText.setText(rank + "");
            }

            // nameText shows the formatted time and codeText the headline, or "--" when the
            // headline is empty.
            nameText.setText(DateFormatter.format(item.time));
            codeText.setText(TextUtils.isEmpty(item.headline) ? "--" : item.headline);

            // contentType 1 and 2 fill the tag and change fields differently; any other value
            // leaves them as they were last bound.
            int contentType = item.contentType;
            if (contentType == 1) {
                List<StockQuote> stocks = item.stocks;
                if (stocks != null && !stocks.isEmpty()) {
                    StockInfo2 stock = (StockInfo2) stocks.get(0);
                    // Of the first two stocks, the one with the higher change ratio is shown.
                    // Ratios 3.2 and 5.1 pick the second; equal ratios keep the first.
                    if (stocks.size() > 1) {
                        StockInfo2 stock1 = (StockInfo2) stocks.get(1);
                        if (stock != null && stock1 != null && stock.changeRatio < stock1.changeRatio) {
                            stock = stock1;
                        }
                    }

                    priceText.setText(MarketFormatter.formatChangePercent(stock.changeRatio, stock.changeRatio));
                    priceText.setTextColor(QuoteColorUtil.getColorByValue(context, stock.changeRatio));
                    changeText.setText(TextUtils.isEmpty(stock.name) ? "--" : stock.name);
                    priceText.setTag(stock);
                    changeText.setTag(stock);
                }
                // The first tag names the item itself and opens it by its market and code; the
                // second tag is hidden.
                tagText1.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);
                StockQuote stock = new StockQuote(item.market, item.code);
                tagText1.setTag(stock);
                tagText2.setVisibility(View.GONE);
                tagText2.setTag(stock);
            } else if (contentType == 2) {
                List<StockQuote> stocks = item.stocks;
                if (stocks != null) {
                    // Each of the first two stocks fills its own tag and makes it visible. A
                    // missing stock leaves that tag as it was last bound.
                    if (stocks.size() > 0) {
                        StockInfo2 stock = (StockInfo2) stocks.get(0);
                        tagText1.setText(TextUtils.isEmpty(stock.name) ? "--" : stock.name);
                        tagText1.setVisibility(View.VISIBLE);
                        tagText1.setTag(stock);
                    }
                    if (stocks.size() > 1) {
                        StockInfo2 stock1 = (StockInfo2) stocks.get(1);
                        tagText2.setText(TextUtils.isEmpty(stock1.name) ? "--" : stock1.name);
                        tagText2.setVisibility(View.VISIBLE);
                        tagText2.setTag(stock1);
                    }
                }
                // Here the change fields show the item's own change percentage and name, and
                // tapping them opens the item.
                priceText.setText(MarketFormatter.formatChangePercent(item.changePct, item.changePct));
                priceText.setTextColor(QuoteColorUtil.getColorByValue(context, item.changePct));
                changeText.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);
                StockQuote stock = new StockQuote(item.market, item.code);
                priceText.setTag(stock);
                changeText.setTag(stock);
            }
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Tag and change views open the stock stored in their tag; a view whose tag is not a
            // StockQuote does nothing.
            if (viewId == IdRes.rankTag1 || viewId == IdRes.rankTag2 || viewId == IdRes.rankChangeText || viewId == IdRes.rankStockName) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof StockQuote) {
                    StockInfo2 stock = (StockInfo2) tag;
                    AppRouter.openStockInfo(v.getContext(), stock.market, stock.code);
                }
            } else {
                ThemeStock item = this.item;
                if (item != null) {
                    MarketNavigator.openStockWithPeers(context, item, items);
                }
            }
        }
    }
}
