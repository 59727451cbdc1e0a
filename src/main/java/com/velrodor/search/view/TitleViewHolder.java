/*
 * Shows the stock name of a news item as a highlighted title row and opens the item's URL on tap.
 * bindItem hides the title when there is no name. When names are hidden, it masks the first name
 * range and then any keywords cached by TextFormatter. It then applies highlighting from the stock
 * info, starting at offset 0, before showing the text.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.search.IdRes;
import com.velrodor.search.format.TextFormatter;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.model.StockInfo2;

public class TitleViewHolder extends BaseViewHolder<NewsItem> implements View.OnClickListener {
    private TextView titleView;

    protected NewsItem item;

    public TitleViewHolder(View itemView, Callback listener) {
        super(itemView, listener);
        titleView = (TextView) itemView.findViewById(IdRes.search_title);
        itemView.setOnClickListener(this);
    }

    public void bindItem(NewsItem newsItem) {
        this.item = newsItem;
        Context context = itemView.getContext();
        if (newsItem == null || newsItem.stock == null || TextUtils.isEmpty(newsItem.stock.name)) {
            titleView.setVisibility(View.GONE);
        } else {
            String title = newsItem.stock.name;
            // Masking applies only to names longer than two characters; shorter names are shown
            // unchanged.
            if (SecretConfig.hideStockName && !TextUtils.isEmpty(title)&&title.length()>2) {
                if(newsItem.stock.nameRanges != null && newsItem.stock.nameRanges.length > 0) {
                    // Only the first name range is masked here; its start and length must lie
                    // within the name for substring to succeed.
                    StockInfo2.Range range = newsItem.stock.nameRanges[0];
                    String keyword = title.substring(range.start, range.start+range.length);
                    if(!TextUtils.isEmpty(keyword)) {
                        title = TextFormatter.maskKeyword(title, keyword);
                    }
                }
                title = TextFormatter.maskText(title);
            }
            SpannableString span = new SpannableString(title);
            applyHighlight(context, span, newsItem.stock, 0);
            titleView.setText(span);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (item != null) {
            // The link opens before the callback is told about the click; both are skipped when no
            // item is bound.
            UrlSchemeUtils.startUrl(context, item.url);
            if (listener != null) {
                listener.onItemClick();
            }
        }
        // The count is recorded on every tap, even when no item is bound.
        TeachAnalytics.trackCount("syy009");
    }
}
