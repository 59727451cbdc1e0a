/*
 * Shows a stock's news headlines in a tab. loadNews asks NewsFacade for the stock's news, and on
 * success NewsAdapter takes the items while the list, empty view and loading view are switched. A
 * ConcatAdapter places an optional footer row after the news rows, and tapping that footer opens a
 * news list link built from the stock and the last loaded item. Read state lives in readIds, which
 * is filled from NewsDatabase and extended when a row is tapped, and each bound row colors its
 * title by it. initView must run before any loading method, since it creates both adapters and
 * resolves the size and colors that binding uses.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TextDrawable;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.TagItem;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情新闻页
 */
public class StockNewsFragment extends com.velrodor.common.BaseTabFragment {
    private UPEmptyView emptyView;
    private RecyclerView recyclerView;
    private View loadingView;

    private NewsAdapter newsAdapter;
    private FooterAdapter footerAdapter;

    /**
     * Resolved in initView and read by bind, so rows must not be bound before initView runs.
     */
    private int tagTextSize;
    private int unreadTextColor;
    private int readTextColor;

    /**
     * Ids of news items the user has opened, checked by a linear contains() for every bound row.
     * loadReadIds replaces the whole list and row clicks append to it, both on the main thread.
     */
    private final ArrayList<String> readIds = new ArrayList<>();
    /**
     * Set only after the stored ids have been applied in the foreground, so loadData keeps
     * querying until that happens.
     */
    private boolean readIdsLoaded = false;

    /**
     * Row holder that renders one NewsItem and, on tap, opens its link and marks it read in both
     * the database and readIds.
     */
    private class NewsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView summaryView;
        private TextView timeView;

        private NewsItem item;

        public NewsItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.up_quote_stock_news_title);
            summaryView = itemView.findViewById(R.id.up_quote_stock_news_summary);
            timeView = itemView.findViewById(R.id.up_quote_stock_news_time);

            itemView.setOnClickListener(this);
        }

        /**
         * Fills the row even when item is null: the title becomes empty, the summary is hidden and
         * the time shows "--". The index argument is not read.
         */
        @SuppressWarnings("ConstantConditions")
        public void bind(NewsItem item, int index) {
            this.item = item;

            Context context = itemView.getContext();
            String title = item == null ? null : item.title;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            // A type 1 tag sets mode 1 and stops the scan. Type 2 and type 3 tags set mode 2 and
            // keep scanning, so later tags overwrite earlier ids. For example, tags [type 3 value
            // 5, type 2 value 7] give hot 5, important 7, mode 2, while [type 2 value 7, type 1
            // value 9] give important 9, hot 0, mode 1.
            int tagMode = 0;
            int importantTagId = 0;
            int hotTagId = 0;
            boolean tagEnabled = true;
            List<TagItem> tagList = item == null ? null : item.tagList;
            if (tagList != null) {
                for (TagItem tag : tagList) {
                    if (tag == null) {
                        continue;
                    }
                    if (tag.type == 1) {
                        importantTagId = tag.value;
                        tagMode = 1;
                        break;
                    } else if (tag.type == 2) {
                        importantTagId = tag.value;
                        tagMode = 2;
                    } else if (tag.type == 3) {
                        hotTagId = tag.value;
                        tagMode = 2;
                    }
                }
            }
            // With no tag text the title is shown plain; otherwise a drawn badge is placed in
            // front of it.
            UPNewsTagView.TagInfo tagInfo = UPNewsTagView.getTagInfo(context, tagMode, importantTagId, hotTagId, tagEnabled);
            if (TextUtils.isEmpty(tagInfo.text)) {
                titleView.setText(title);
            } else {
                TextDrawable tagDrawable = TextDrawable.builder()
                        .fontSize(tagTextSize)
                        .textColor(Color.WHITE)
                        .build(tagInfo.text, tagInfo.color);
                // The bounds are set to the drawable's intrinsic size so the span has a width and
                // height to lay out.
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
                // The leading "0" is a placeholder character that the span over range 0 to 1 draws
                // the badge on, and the space separates the badge from the title.
                SpannableString s = new SpannableString("0 " + title);
                s.setSpan(new CenterImageSpan(tagDrawable), 0, 1, 1);
                titleView.setText(s);
            }
            // Opened items take readTextColor; a null item counts as unread.
            titleView.setTextColor(item != null && readIds.contains(item.newsId) ? readTextColor : unreadTextColor);
            String summary = item == null ? null : item.summary;
            if (TextUtils.isEmpty(summary)) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setText(summary);
                summaryView.setVisibility(View.VISIBLE);
            }
            // The timestamp is multiplied by 1000 to give milliseconds, and the 1000L literal
            // keeps the product in long arithmetic.
            String timeString = item == null ? "--" : CommonUtils.formatRelativeDate(item.timestamp * 1000L, false);
            timeView.setText(timeString);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Only taps on the row itself act, and only once an item has been bound.
            if (v == itemView) {
                if (item != null) {
                    UrlSchemeUtils.startUrl(context, item.toUrl);
                    // On the first open only, the id is persisted, recorded in memory, and every
                    // row is redrawn so this title takes the read color.
                    if (!readIds.contains(item.newsId)) {
                        NewsDatabase.getInstance(context).saveIsRead(item.newsId);
                        readIds.add(item.newsId);
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Keeps its own list of news items; getLastItem supplies the item whose id openNewsList
     * appends.
     */
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NewsItem> items = new ArrayList<>();

        public NewsItem getLastItem() {
            return !items.isEmpty() ? items.get(items.size() - 1) : null;
        }

        /**
         * Replaces the whole list, and null clears it, which lets callers treat getItemCount() ==
         * 0 as nothing loaded yet.
         */
        public void setData(List<NewsItem> newsItems) {
            items.clear();
            if (newsItems != null) {
                items.addAll(newsItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_quote_item_news_news, parent, false));
        }

        /**
         * The cast holds because onCreateViewHolder only creates NewsItemHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((NewsItemHolder) holder).bind(items.get(position), position);
        }
    }

    /**
     * Footer row that opens the full news list for the current stock; taps are ignored while no
     * stock is set.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (stockData != null) {
                openNewsList(v.getContext(), stockData);
            }
        }
    }

    /**
     * Contributes zero or one row after the news rows through the ConcatAdapter, and the flag
     * checks skip redundant change notifications.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean footerVisible = false;

        public void hideFooter() {
            if (footerVisible) {
                footerVisible = false;
                notifyDataSetChanged();
            }
        }

        public void showFooter() {
            if (!footerVisible) {
                footerVisible = true;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return footerVisible ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_quote_item_stock_news_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }

    /**
     * Builds the news list link. The stock category picks the type parameter (6 gives 4, 8 gives
     * 5, 7 gives 6, anything else gives 1). The market, code, the name when present and the last
     * loaded item's id are then appended. With an empty list the item id is left out.
     */
    private void openNewsList(Context context, StockQuote stockQuote) {
        Uri.Builder builder = Uri.parse("https://stocknews.example/news").buildUpon();
        if (stockQuote.category == 6) {
            builder.appendQueryParameter("type", "4");
        } else if (stockQuote.category == 8) {
            builder.appendQueryParameter("type", "5");
        } else if (stockQuote.category == 7) {
            builder.appendQueryParameter("type", "6");
        } else {
            builder.appendQueryParameter("type", "1");
        }
        builder.appendQueryParameter("", String.valueOf(stockQuote.market));
        builder.appendQueryParameter("", stockQuote.code);
        if (!TextUtils.isEmpty(stockQuote.name)) {
            builder.appendQueryParameter("", stockQuote.name);
        }
        builder.appendQueryParameter("channel", "");
        NewsItem currentItem = newsAdapter.getLastItem();
        if (currentItem != null) {
            builder.appendQueryParameter("", currentItem.newsId);
        }
        UrlSchemeUtils.startUrl(context, builder.toString());
    }

    // Maps the stock's market and category to the news list category used by the request
    private int mapNewsCategory(int status, int category) {
        // Status checks run first, so they win over category: status 8 with category 6 returns 10,
        // not 40. Category decides only when no status rule matches, and an unmatched category
        // falls back to 22.
        if (status == 8) {
            return 10;
        } else if (status == 2) {
            return 54;
        } else if (QuoteColorUtil.isStatusThirteenToFifteen(status)) {
            return 51;
        } else if (status == 16) {
            return 67;
        } else if (status == 17) {
            return 68;
        } else if (category == 18) {
            return 83;
        } else if (category == 6) {
            return 40;
        } else if (category == 8) {
            return 41;
        } else if (category == 7) {
            return 42;
        } else if (category == 5) {
            return 11;
        } else if (category == 15) {
            return 14;
        } else if (category == 13) {
            return 44;
        } else if (category == 9) {
            return 43;
        } else if (category == 17) {
            return 70;
        } else if (category == 19) {
            return 100;
        } else {
            return 22;
        }
    }

    /**
     * Does nothing without a stock. A missing user sends an empty id, and the stock's market is
     * passed as mapNewsCategory's status argument.
     */
    private void loadNews() {
        if (stockData == null) {
            return;
        }
        UserInfo2 userInfo = UserManager.getUserInfo(getContext());
        String opId = userInfo != null ? userInfo.getUid() : "";
        NewsFacade.getMarketBriefList(getContext(), opId, mapNewsCategory(stockData.market, stockData.category), stockData.code, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                // Responses that arrive after the fragment leaves the foreground are dropped, so
                // hidden views are not touched.
                if (!isInForeground()) {
                    return;
                }
                // Success replaces the list even with zero items. The footer is re-evaluated
                // against the new count before the empty view or the list is chosen.
                if (result.isSuccessful()) {
                    newsAdapter.setData(result.getNewsList());
                    updateFooterVisibility();
                    if (newsAdapter.getItemCount() == 0) {
                        showEmptyState();
                    } else {
                        showList();
                    }
                } else {
                    // On failure an already filled list stays on screen; the error view appears
                    // only when there is nothing to show.
                    if (newsAdapter.getItemCount() == 0) {
                        showErrorState();
                    }
                }
            }
        });
    }

    /**
     * Reloads regardless of what is already shown, but only while in the foreground.
     */
    public void refreshData() {
        if (!isInForeground()) {
            return;
        }
        loadNews();
    }

    /**
     * Loads only when the list is empty, so repeated calls do not refetch news that is already
     * loaded.
     */
    public void loadDataIfNeeded() {
        if (!isInForeground()) {
            return;
        }
        if (newsAdapter.getItemCount() == 0) {
            loadNews();
        }
    }

    /**
     * Queries the stored read ids and replaces readIds with them.
     */
    private void loadReadIds(Context context) {
        NewsDatabase.getInstance(context).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(final List<String> newsIds) {
                // The store answers on its own thread; the list and views change on the main thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the fragment is not in the foreground the result is discarded and
                        // readIdsLoaded stays false.
                        if (!isInForeground()) {
                            return;
                        }
                        readIds.clear();
                        if (newsIds != null) {
                            readIds.addAll(newsIds);
                        }
                        // Rows already bound are redrawn so their title colors reflect the loaded
                        // ids.
                        if (newsAdapter.getItemCount() != 0) {
                            newsAdapter.notifyDataSetChanged();
                        }
                        readIdsLoaded = true;
                    }
                });
            }
        });
    }

    /**
     * State 1 does first-time loading: it queries read ids until they have been applied, and loads
     * news only when the list is empty, without a foreground check. State 2 reloads news while in
     * the foreground. Any other state does nothing.
     */
    @Override
    public void loadData(int state) {
        if (state == 1) {
            if (!readIdsLoaded) {
                loadReadIds(getContext());
            }
            if (newsAdapter.getItemCount() == 0) {
                loadNews();
            }
        } else if (state == 2) {
            if (!isInForeground()) {
                return;
            }
            loadNews();
        }
    }

    /**
     * showList, showEmptyState, showErrorState and showLoadingState each hide the other two of the
     * list, the empty view and the loading view.
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        recyclerView.setVisibility(View.GONE);
        // The retry action switches to the loading view before refetching, and loadNews' callback
        // then picks the next view.
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.up_quote_network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();
                loadNews();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The footer needs a stock whose category passes either check and at least 20 items: 19 items
     * hide it and 20 show it.
     */
    private void updateFooterVisibility() {
        if (stockData != null && (QuoteColorUtil.isStatusOneTwoThreeFour(stockData.category) || QuoteColorUtil.isStatusSixToEight(stockData.category)) && newsAdapter.getItemCount() >= 20) {
            footerAdapter.showFooter();
        } else {
            footerAdapter.hideFooter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_quote_stock_news_fragment;
    }

    /**
     * Returns up_quote_stock_news_news when the category passes the first check or the market is 2
     * or passes the second check, and up_quote_stock_news_title otherwise, including when no stock
     * is set.
     */
    @Override
    public String getTitle(Context context) {
        if (stockData != null) {
            if (QuoteColorUtil.isStatusOneTwoThreeFour(stockData.category)) {
                return context.getString(R.string.up_quote_stock_news_news);
            } else if (stockData.market == 2 || QuoteColorUtil.isStatusThirteenToFifteen(stockData.market)) {
                return context.getString(R.string.up_quote_stock_news_news);
            }
        }
        return context.getString(R.string.up_quote_stock_news_title);
    }

    /**
     * Creates both adapters here, so every method that touches newsAdapter or footerAdapter
     * depends on initView having run.
     */
    @Override
    public void initView(View view) {
        Context context = getContext();
        Resources resources = getResources();

        recyclerView = view.findViewById(R.id.up_quote_stock_news_list);
        emptyView = view.findViewById(R.id.up_quote_stock_news_empty);
        loadingView = view.findViewById(R.id.up_quote_stock_news_loading);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        int dividerHeight = resources.getDimensionPixelSize(R.dimen.up_quote_stock_news_divider_height);
        DividerDecoration divider = new DividerDecoration(context, dividerHeight, dividerHeight);
        // A divider is also drawn after the last row, which separates the news rows from the
        // footer.
        divider.setShowLastDivider(true);
        recyclerView.addItemDecoration(divider);
        // ConcatAdapter lists rows in adapter order, so the footer always follows the news rows.
        recyclerView.setAdapter(new ConcatAdapter(newsAdapter = new NewsAdapter(), footerAdapter = new FooterAdapter()));

        tagTextSize = resources.getDimensionPixelSize(R.dimen.up_quote_stock_news_tag_text_size);
        readTextColor = ContextCompat.getColor(context, R.color.up_quote_stock_news_read_color);
        unreadTextColor = ContextCompat.getColor(context, R.color.up_quote_stock_news_unread_color);
    }

    @Override
    public void onStopped() {
    }

    /**
     * Loading starts only when no stock was held and a non-null one arrives; later stock changes
     * do not reload here.
     */
    @Override
    public void onStockChanged(StockQuote stock) {
        // Read before the superclass handles the new stock, so it reflects the value held before
        // this call.
        boolean stockChanged = stockData == null && stock != null;
        super.onStockChanged(stock);
        if (stockChanged) {
            if (!isInForeground()) {
                return;
            }
            loadNews();
            updateFooterVisibility();
        }
    }
}
