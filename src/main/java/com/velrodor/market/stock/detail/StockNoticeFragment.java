/*
 * Shows a stock's announcement and news list inside a tab, with an optional row of column tabs
 * above it. Loads, refreshes and stock changes all call loadNews. loadNews picks a news type from
 * the stock's market and category. For type 23 it first fetches column tabs into the header and
 * then requests the selected column's list; for any other type it hides the header and requests
 * the list directly. Responses fill NewsAdapter, which sits in a ConcatAdapter ahead of a one-row
 * FooterAdapter. A request counter drops stale responses, and read ids kept from NewsDatabase
 * recolor titles the user has already opened.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TagDrawable;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.market.view.MarketStockNoticeHeaderView;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.TagItem;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票详情页，公告/资讯TAB
 */
public class StockNoticeFragment extends BaseTabFragment implements MarketStockNoticeHeaderView.OnTabSelectedListener {

    /**
     * Column tab row, shown only after a column fetch returns tabs; its selected item picks the
     * column, controls the first row's "more" view and adds parameters to the footer URL.
     */
    private MarketStockNoticeHeaderView mHeaderView;
    private RecyclerView mRecyclerView;
    /**
     * The empty view, loading view and list are switched as a group by the show methods, so after
     * each call exactly one of them is visible.
     */
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    private NewsAdapter mNewsAdapter;
    private FooterAdapter mFooterAdapter;

    /**
     * Pixel size of the text inside tag badges drawn at the start of titles.
     */
    private int mTagTextSize;

    /**
     * Title color for rows whose newsId is in mReadIds; mNormalColor is used for every other row,
     * including rows with a null item.
     */
    private int mHighlightColor;
    private int mNormalColor;

    /**
     * Ids of news the user has opened; replaced from the database query and appended on click,
     * with a contains check before each add so ids are not duplicated.
     */
    private final ArrayList<String> mReadIds = new ArrayList<>();
    /**
     * Becomes true only inside the posted runnable after the read-id query answers, so until then
     * every state-1 load queries again.
     */
    private boolean dataLoaded = false;
    /**
     * Raised for each list request; each callback compares its captured value, so only the newest
     * request's answer is applied, e.g. after requests 3 and 4 a late reply to 3 is dropped.
     */
    private int mNewsRequestSeq = 0;

    @Override
    public int getLayoutId() {
        return ResourceIds.fragmentStockNotice;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.noticeTabTitle);
    }

    @Override
    public void initView(final View view) {
        final Context context = getContext();
        Resources resources = getResources();

        mHeaderView = (MarketStockNoticeHeaderView) view.findViewById(IdRes.noticeHeader);
        mHeaderView.setOnTabSelectedListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(IdRes.noticeList);
        mEmptyView = (UPEmptyView) view.findViewById(IdRes.noticeEmpty);
        mLoadingView = view.findViewById(IdRes.noticeLoading);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The same pixel value is passed for both divider margins, and the last divider is also
        // drawn after the final row.
        int dividerHeight = resources.getDimensionPixelSize(DrawableIds.noticeDividerMargin);
        DividerDecoration itemDecoration = new DividerDecoration(context, dividerHeight, dividerHeight);
        itemDecoration.setShowLastDivider(true);
        mRecyclerView.addItemDecoration(itemDecoration);

        // News rows come first and the footer row after them; the fields are assigned inline so
        // both adapters exist before the list gets its adapter.
        ConcatAdapter concatAdapter = new ConcatAdapter(mNewsAdapter = new NewsAdapter(),
                mFooterAdapter = new FooterAdapter());
        mRecyclerView.setAdapter(concatAdapter);

        mTagTextSize = resources.getDimensionPixelSize(DrawableIds.noticeTagTextSize);

        mHighlightColor = ContextCompat.getColor(context, ColorIds.noticeReadColor);
        mNormalColor = ContextCompat.getColor(context, ColorIds.noticeTitleColor);
    }

    @Override
    public void loadData(int state) {
        // State 1 keeps existing rows and loads news only when the list is empty, while state 2
        // reloads whenever the fragment is in the foreground; other states do nothing.
        if (state == 1) {
            if (!dataLoaded) {
                loadReadIds(getContext());
            }
            if (mNewsAdapter.getItemCount() == 0) {
                loadNews();
            }
        } else if (state == 2) {
            if (isInForeground()) {
                loadNews();
            }
        }
    }

    @Override
    public void onStopped() {

    }

    /**
     * Unlike onResumeRefresh, this reloads even when rows are already shown.
     */
    public void onForceRefresh() {
        if (isInForeground()) {
            loadNews();
        }
    }

    public void onResumeRefresh() {
        if (isInForeground() && mNewsAdapter.getItemCount() == 0) {
            loadNews();
        }
    }

    @Override
    public void onTabSelected(int position, ColumnInfo2 item) {
        // Rows are cleared before the new column's request so the loading view is not followed by
        // rows from the previous tab.
        mNewsAdapter.setItems(null);
        showLoading();
        // The list request runs only when a stock is set; the analytics counters are sent only for
        // column types 1 to 3.
        if (stockData != null) {
            loadNewsList(stockData, item, getNewsType(
                    stockData.market, stockData.category));
        }
        if (item != null) {
            if (item.type == 1) {
                TeachAnalytics.trackCount("1016201");
            } else if (item.type == 2) {
                TeachAnalytics.trackCount("1016202");
            } else if (item.type == 3) {
                TeachAnalytics.trackCount("1016203");
            }
        }
    }

    @Override
    public void onStockChanged(StockQuote stockMarketQuote) {
        // Evaluated before super runs so it sees the previous stockData; it is true only on the
        // change from no stock to a stock, so later quote updates do not reload.
        boolean firstLoad = (stockData == null && stockMarketQuote != null);
        super.onStockChanged(stockMarketQuote);
        if (firstLoad && isInForeground()) {
            loadNews();
            // Called with the current row count; the list response calls updateFooter again once
            // rows arrive.
            updateFooter();
        }
    }

    /**
     * 加载资讯公告+TAB
     */
    private void loadNews() {
        StockQuote stockQuote = stockData;
        if (stockQuote == null) {
            return;
        }
        // Only type 23 fetches column tabs; every other type loads a single list with no column
        // filter.
        final int type = getNewsType(stockQuote.market, stockQuote.category);
        if (type != 23) {
            mHeaderView.setVisibility(View.GONE);
            loadNewsList(stockQuote, null, type);
        } else {
            NewsFacade.requestColumnInfo(getContext(), 0, new NewsListCallback() {
                @Override
                public void onGetNewsListResponse(NewsListResult result) {
                    // Replies that arrive after the fragment leaves the foreground change no
                    // views.
                    if (!isInForeground()) {
                        return;
                    }
                    if (result.isSuccessful()) {
                        mHeaderView.setColumnData(result.getColumnInfoList());
                        // Column data is set first so the count and selected item reflect this
                        // response; with no tabs, no list request is made and the empty state is
                        // shown.
                        if (mHeaderView.getDataCount() == 0) {
                            mHeaderView.setVisibility(View.GONE);
                            showEmpty();
                        } else {
                            loadNewsList(stockData, mHeaderView.getSelectedItem(), type);
                            mHeaderView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On failure, tabs from an earlier fetch stay in place; the error view
                        // appears only when there are none.
                        if (mHeaderView.getDataCount() == 0) {
                            mHeaderView.setVisibility(View.GONE);
                            showNetworkError();
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载资讯公告列表
     *
     * @param stockQuote 股票
     * @param headerItem 导航TAB
     */
    private void loadNewsList(final StockQuote stockQuote, final ColumnInfo2 headerItem, int type) {
        UserInfo2 userInfo = UserManager.getUser(getContext());
        // An empty uid is sent when no user is signed in.
        String uid = userInfo != null ? userInfo.getUid() : "";
        // No selected tab means null columns; otherwise a one-element array holds the tab.
        ColumnInfo2[] columns = headerItem != null ? new ColumnInfo2[]{headerItem} : null;
        // Pre-increment makes the first request 1, so it never equals the initial 0.
        final int requestSeq = ++mNewsRequestSeq;
        NewsFacade.requestColumnBriefList(getContext(), uid, type, stockQuote.code, columns, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                if (!isInForeground() || requestSeq != mNewsRequestSeq) {
                    return;
                }
                if (result.isSuccessful()) {
                    // setItems replaces every row; the footer is decided from the new count before
                    // the list or empty view is chosen.
                    mNewsAdapter.setItems(result.getNewsList());
                    updateFooter();
                    if (mNewsAdapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                } else {
                    // A failed request keeps any rows already shown; the error view replaces the
                    // list only when it is empty.
                    if (mNewsAdapter.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    /**
     * 加载已读id列表
     */
    private void loadReadIds(Context context) {
        NewsDatabase.getInstance(context).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(final List<String> readIds) {
                // The store answers on its own thread; the list and views change on the main thread.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The foreground check is repeated here because the runnable runs later
                        // than the query answer.
                        if (!isInForeground()) {
                            return;
                        }
                        mReadIds.clear();
                        if (readIds != null) {
                            mReadIds.addAll(readIds);
                        }
                        // Title colors are chosen at bind time, so shown rows must be rebound to
                        // pick up the loaded ids.
                        if (mNewsAdapter.getItemCount() != 0) {
                            mNewsAdapter.notifyDataSetChanged();
                        }
                        dataLoaded = true;
                    }
                });
            }
        });
    }

    private void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.showWithRetry(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.networkError), null,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the full loadNews, which for type 23 also fetches the column tabs
                // again.
                showLoading();
                loadNews();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void updateFooter() {
        // The footer needs a stock, a category that QuoteColorUtil accepts as normal or special,
        // and at least 20 rows: 19 rows hide it and 20 show it.
        StockInfo2 stockQuote = stockData;
        if (stockQuote != null && (QuoteColorUtil.isNormalStock(stockQuote.category)
                || QuoteColorUtil.isSpecialStock(stockData.category))
                && mNewsAdapter.getItemCount() >= 20) {
            mFooterAdapter.showFooter();
        } else {
            mFooterAdapter.hideFooter();
        }
    }

    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Gives a row count of 0 or 1; show and hide notify only when the flag changes, so
         * repeated updateFooter calls do not rebind.
         */
        private boolean visible = false;

        public void hideFooter() {
            if (visible) {
                visible = false;
                notifyDataSetChanged();
            }
        }

        public void showFooter() {
            if (!visible) {
                visible = true;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return visible ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FooterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.itemNoticeFooter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }
    }

    /**
     * A footer click opens the full news page for the current stock, built by openNewsUrl.
     */
    private class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FooterHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (stockData != null) {
                openNewsUrl(v.getContext(), stockData);
            }
        }
    }

    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Owned by the adapter; setItems copies the given elements into this list instead of
         * keeping the caller's list.
         */
        private List<NewsItem> items = new ArrayList<>();

        /**
         * Returns the last row, or null when there are none; openNewsUrl sends its id as "bi".
         */
        public NewsItem getLatestItem() {
            if (!items.isEmpty()) {
                return items.get(items.size() - 1);
            }
            return null;
        }

        public void setItems(List<NewsItem> items) {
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
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.itemNoticeNews, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsHolder newsHolder = (NewsHolder) holder;
            newsHolder.bind(items.get(position), position);
        }
    }

    private class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;
        private View tagDivider;
        private TextView contentView;
        private ViewGroup moreView;

        /**
         * Kept for onClick because holders are recycled; each bind replaces it.
         */
        private NewsItem newsItem;

        public NewsHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(IdRes.noticeItemTitle);
            subtitleView = (TextView) itemView.findViewById(IdRes.noticeItemSubtitle);
            timeView = (TextView) itemView.findViewById(IdRes.noticeItemTime);
            tagDivider = itemView.findViewById(IdRes.noticeItemFuncTag);
            contentView = (TextView) itemView.findViewById(IdRes.noticeItemContent);
            moreView = (ViewGroup) itemView.findViewById(IdRes.noticeItemMore);

            itemView.findViewById(IdRes.noticeItemBody).setOnClickListener(this);
            moreView.setOnClickListener(this);
        }

        public void bind(NewsItem item, int position) {
            newsItem = item;

            Context context = itemView.getContext();
            String title = item == null ? null : item.title;
            // A null item or an empty title is shown as "--".
            if (TextUtils.isEmpty(title)) {
                title = "--";
            }

            // The first type-1 tag wins and ends the scan; type-2 and type-3 tags keep scanning,
            // and later tags overwrite earlier ones. E.g. tags [2 (value A), 3 (value B)] give
            // tagType 2, bgColor A and textColor B, while [2, 1] give type 1 with the type-1 tag's
            // value; with no match all three stay 0.
            int tagType = 0;
            int bgColor = 0;
            int textColor = 0;
            List<TagItem> tagList = item == null ? null : item.tagList;
            if (tagList != null) {
                for (TagItem tag : tagList) {
                    if (tag == null) {
                        continue;
                    }
                    if (tag.type == 1) {
                        bgColor = tag.value;
                        tagType = 1;
                        break;
                    } else if (tag.type == 2) {
                        bgColor = tag.value;
                        tagType = 2;
                    } else if (tag.type == 3) {
                        textColor =  tag.value;
                        tagType = 2;
                    }
                }
            }
            UPNewsTagView.TagInfo tagInfo = UPNewsTagView.createTag(context, tagType, bgColor, textColor, true);
            // A badge is drawn only when createTag returns text for these values.
            if (!TextUtils.isEmpty(tagInfo.text)) {
                TagDrawable tagDrawable = TagDrawable.builder()
                        .fontSize(mTagTextSize).textColor(Color.WHITE)
                        .build(tagInfo.text, tagInfo.color);
                // Bounds must be set, or the image span would have no size to draw.
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());

                // The leading "0" is a placeholder that the span at index 0 to 1 replaces with the
                // badge; the space separates it from the title.
                SpannableString ss = new SpannableString("0 " + title);
                ss.setSpan(new CenterImageSpan(tagDrawable), 0, 1, 1);
                titleView.setText(ss);
            } else {
                titleView.setText(title);
            }
            titleView.setTextColor(item != null && mReadIds.contains(item.newsId) ? mHighlightColor : mNormalColor);

            String subtitle = item != null ? item.summary : null;
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            if (item != null) {
                // Seconds are turned into milliseconds with a long literal, so a value such as
                // 1,700,000,000 times 1000 does not overflow int.
                timeView.setText(CommonUtils.formatDateTime(item.timestamp * 1000L, false));
            } else {
                timeView.setText("--");
            }

            // The content line is the title of the first type-6 or type-7 tag; it is hidden when
            // that title is empty or no such tag exists.
            String content = null;
            if (item != null && item.tagList != null) {
                for (TagItem tag : item.tagList) {
                    if (tag == null) {
                        continue;
                    }
                    if (tag.type == 6 || tag.type == 7) {
                        content = tag.title;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The divider shows only when tagMap holds a non-null value under key 14.
            tagDivider.setVisibility(
                    item != null && item.tagMap != null && item.tagMap.get(14) != null ?
                            View.VISIBLE : View.GONE);

            // The "more" view can appear only on the first row, and only when the selected column
            // tab has type 3.
            if (position == 0) {
                ColumnInfo2 headerItem = mHeaderView.getSelectedItem();
                moreView.setVisibility(headerItem != null && headerItem.type == 3 ? View.VISIBLE : View.GONE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            if (id == IdRes.noticeItemBody) {
                if (newsItem != null) {
                    UrlSchemeUtils.startUrl(context, newsItem.toUrl);

                    // A row is marked read once: the id is saved to the database, added to the
                    // list, and all rows are rebound so its title recolors.
                    if (!mReadIds.contains(newsItem.newsId)) {
                        NewsDatabase.getInstance(context).saveIsRead(newsItem.newsId);
                        mReadIds.add(newsItem.newsId);
                        mNewsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (id == IdRes.noticeItemMore) {
                UrlSchemeUtils.startUrl(context, "https://guide.example/ggzx");
                TeachAnalytics.trackCount("ggxqy063");
            }
        }
    }

    /**
     * Always adds type, mc, sc and channel; sn, bi and the column parameters ct, crt and cas are
     * added only when their values exist.
     */
    private void openNewsUrl(Context context, StockQuote stockQuote) {
        Uri.Builder builder = Uri.parse("https://stocknews.example/news").buildUpon();
        builder.appendQueryParameter("type", "2");
        builder.appendQueryParameter("mc", String.valueOf(stockQuote.market));
        builder.appendQueryParameter("sc", stockQuote.code);
        if (!TextUtils.isEmpty(stockQuote.name)) {
            builder.appendQueryParameter("sn", stockQuote.name);
        }
        builder.appendQueryParameter("channel", "guniuniu");
        NewsItem latestItem = mNewsAdapter.getLatestItem();
        if (latestItem != null) {
            builder.appendQueryParameter("bi", latestItem.newsId);
        }
        ColumnInfo2 headerItem = mHeaderView.getSelectedItem();
        if (headerItem != null) {
            builder.appendQueryParameter("ct", String.valueOf(headerItem.type));
            builder.appendQueryParameter("crt", String.valueOf(headerItem.count));
            if (headerItem.ids != null) {
                // Ids are joined with "_", e.g. [5, 8, 9] gives "5_8_9"; an empty array gives an
                // empty cas value.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < headerItem.ids.length; i++) {
                    sb.append(headerItem.ids[i]);
                    if (i < headerItem.ids.length - 1) {
                        sb.append("_");
                    }
                }
                builder.appendQueryParameter("cas", sb.toString());
            }
        }
        UrlSchemeUtils.startUrl(context, builder.toString());
    }

    /**
     * Market is tested before category, e.g. market 2 with category 16 gives 55; market 7, or
     * category 16 in any market other than 2, gives 58, and everything else gives 23.
     */
    private int getNewsType(int marketType, int stockFlag) {
        if (marketType == 2) {
            return 55;
        } else if (marketType == 7) {
            return 58;
        } else if (stockFlag == 16) {
            return 58;
        }
        return 23;
    }
}
