/*
 * Shows a stock's news list with paging, sorting and read marks. loadNews fetches a page, appends
 * it to loadedNews (cleared on a first-page request), copies everything into displayNews, and
 * sorts that copy by time or heat according to the tab. It then refreshes the list, the footer and
 * the empty, error or loading views. The list is a ConcatAdapter of the news rows plus a one-row
 * footer whose click requests the next page, keyed by the last loaded item's id. Read ids are
 * loaded once from NewsDatabase and grow with each item tap; they decide the title color.
 */
package com.velrodor.market.stock.detail;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TagDrawable;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.market.view.MarketStockNewsTabHost;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.LayoutIds;
import com.velrodor.market.region.SearchFragment;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.news.NewsRepository;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.PriceRange;
import com.velrodor.sdk.news.model.TagItem;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 资讯列表页面
 */
public class StockNewsFragment2 extends BaseTabFragment implements MarketStockNewsTabHost.NewsTabChangeListener, View.OnClickListener {
    /**
     * In-memory set of read news ids, filled from the database by loadReadIds and appended on item
     * taps. Every bind checks it to pick the title color.
     */
    private final ArrayList<String> readIds = new ArrayList<>();
    /**
     * Set only after a read-id result has been applied while in the foreground, so a later
     * loadData(1) retries the query until that happens.
     */
    private boolean readIdsLoaded = false;
    /**
     * 0 sorts newest first by timestamp; any other value sorts by heat. It is set from the tab
     * index.
     */
    private int sortType = 0; // 排序类型

    /**
     * Pages in server order, used as the paging cursor. displayNews is a sorted copy of this list
     * and is what the adapter shows, so sorting never disturbs the cursor.
     */
    private List<NewsItem> loadedNews = new ArrayList<>();
    private List<NewsItem> displayNews = new ArrayList<>();
    private NewsListAdapter newsAdapter;
    private FooterAdapter footerAdapter;

    private RecyclerView recyclerView;
    private UPEmptyView emptyView;
    private View loadingView;

    private int tagTextSize;
    /**
     * upColor is the read-title color and downColor the unread one; both are resolved in initView.
     */
    private int upColor;
    private int downColor;

    /**
     * Created lazily on the first filter click, with the stock held at that moment. Its search is
     * cancelled when the fragment stops.
     */
    private SearchFragment presenter;

    @Override
    public int getLayoutId() {
        return LayoutIds.market_stock_news_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.market_stock_news_title);
    }

    @Override
    public void initView(View thisView) {
        final Context context = getContext();
        final Resources res = getResources();

        MarketStockNewsTabHost tabHost = thisView.findViewById(IdRes.news_tab_host);
        tabHost.setCallback(this);
        thisView.findViewById(IdRes.news_filter_button).setOnClickListener(this);

        recyclerView = thisView.findViewById(IdRes.news_list);
        emptyView = thisView.findViewById(IdRes.news_empty_view);
        loadingView = thisView.findViewById(IdRes.news_loading_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        int decorSize = res.getDimensionPixelSize(DrawableIds.news_divider_margin);
        DividerDecoration dividerDecoration = new DividerDecoration(context, decorSize, decorSize);
        dividerDecoration.setDrawEdges(true);
        recyclerView.addItemDecoration(dividerDecoration);
        newsAdapter = new NewsListAdapter();
        footerAdapter = new FooterAdapter();
        // ConcatAdapter places the footer row after all news rows, so the footer adapter's item
        // count decides whether a load-more row appears at the end.
        recyclerView.setAdapter(new ConcatAdapter(newsAdapter, footerAdapter));

        tagTextSize = res.getDimensionPixelSize(DrawableIds.news_tag_text_size);
        upColor = ContextCompat.getColor(context, ColorIds.news_title_read);
        downColor = ContextCompat.getColor(context, ColorIds.news_title_unread);
    }

    @Override
    public void onStockChanged(StockQuote stock) {
        // Read before the base handler runs, so it reflects the previous stockData. Only the first
        // non-null stock delivered in the foreground starts a first-page load here.
        boolean firstSet = this.stockData == null && stock != null;
        super.onStockChanged(stock);
        if (firstSet && isInForeground()) {
            loadNews(null);
            updateFooter();
        }
    }

    @Override
    public void onStopped() {
        refreshPresenter();
    }

    @Override
    public void onTabChanged(int index) {
        this.sortType = index;
        // Sorting fewer than two items changes nothing, so the re-sort and full refresh are
        // skipped.
        if (displayNews.size() >= 2) {
            sortNews();
            newsAdapter.notifyDataSetChanged();
        }
        if (index == 1) {
            TeachAnalytics.trackCount("");
        }
    }

    public void onPageShown() {
        // Always reloads the first page when visible. onPageResumed, by contrast, reloads only if
        // the list is still empty.
        if (isInForeground()) {
            loadNews(null);
        }
    }

    public void onPageResumed() {
        if (isInForeground() && newsAdapter.getItemCount() == 0) {
            loadNews(null);
        }
    }

    @Override
    public void loadData(int state) {
        // State 1 loads read marks once, and loads news only when nothing is shown. State 2
        // reloads the first page whenever the fragment is in the foreground.
        if (state == 1) {
            if (!readIdsLoaded) { // 加载已读状态
                loadReadIds(getContext());
            }
            if (newsAdapter.getItemCount() == 0) { // 加载情报数据
                loadNews(null);
            }
        } else if (state == 2) {
            if (isInForeground()) {
                loadNews(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.news_filter_button) {
            showFilterDialog();
            TeachAnalytics.trackCount("");
        }
    }

    private void refreshPresenter() {
        if(presenter != null){
            presenter.cancelSearch();
        }
    }

    /**
     * 加载情报已读标记
     *
     * @param context 上下文
     */
    private void loadReadIds(Context context) {
        NewsDatabase.getInstance(context).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(@Nullable final List<String> readList) {
                // 数据库线程回调, 切换到主线程更新
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result arriving after the fragment left the foreground is dropped
                        // without setting readIdsLoaded, so a later loadData(1) queries again.
                        if (!isInForeground()) {
                            return;
                        }
                        // Replaces rather than merges, so the database result becomes the whole
                        // read set; a null list leaves it empty.
                        readIds.clear();
                        if (readList != null) {
                            readIds.addAll(readList);
                        }
                        if (newsAdapter.getItemCount() != 0) { // 情报数据已加载, 刷新用户浏览记录
                            newsAdapter.notifyDataSetChanged();
                        }
                        readIdsLoaded = true;
                    }
                });
            }
        });
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setEmptyType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        // The retry button shows the loading view and requests the first page again.
        emptyView.setEmptyTypeWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.empty_network_retry), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadNews(null);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取新闻数据
     *
     * @param sindex 起始id
     */
    private void loadNews(final String sindex) {
        // Without a stock there is no code to query, so nothing is requested and the current view
        // state stays.
        if (stockData == null) {
            return;
        }
        UserInfo2 user = UserManager.getUserInfo(getContext());
        // With no logged-in user, an empty token is sent.
        String token = user != null ? user.getToken() : "";
        Context context = getContext();
        // A null or empty sindex requests the first page. Otherwise sindex is the id of the last
        // loaded item, and the response is appended.
        NewsRepository.fetchNews(context, token, getPageSize(stockData.market, stockData.type), stockData.code, TextUtils.isEmpty(sindex) ? "" : sindex, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(@NonNull NewsListResult result) {
                // Responses arriving out of the foreground are ignored, leaving the lists and
                // views unchanged.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccessful()) { // 获取新闻成功
                    if (TextUtils.isEmpty(sindex)) { // 加载第一页, 则把旧数据清空
                        loadedNews.clear();
                    }
                    List<NewsItem> newsList = result.getNewsList();
                    if (newsList != null) {
                        loadedNews.addAll(newsList);
                    }
                    // displayNews is rebuilt from every loaded page and re-sorted. After a first
                    // page of 24 and a second of 24, it holds 48 items in the current tab's order,
                    // not in page order.
                    displayNews.clear();
                    if (!loadedNews.isEmpty()) { // 拷贝到待显示列表中
                        displayNews.addAll(loadedNews);
                    }
                    if (!displayNews.isEmpty()) {
                        sortNews();
                    }
                    newsAdapter.notifyDataSetChanged();
                    // Footer visibility depends on the new item count, so it is updated after the
                    // adapter sees the new list.
                    updateFooter();

                    if (newsAdapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                } else {
                    // A failed request shows the network error only when nothing is displayed, so
                    // a failed next-page load keeps the rows already shown.
                    if (newsAdapter.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private int getPageSize(int market, int type) {
        // Market 2 asks for 256 items per request; every other market asks for 24.
        if (market == 2){
            return 256;
        }
        return 24;
    }

    private void showFilterDialog() {
        if (presenter == null) {
            presenter = new SearchFragment(stockData);
        }
        presenter.show(getChildFragmentManager(), "");
    }

    private void sortNews() {
        Collections.sort(displayNews, new Comparator<NewsItem>() {
            @Override
            public int compare(NewsItem o1, NewsItem o2) {
                if (sortType == 0) {
                    // Arguments are passed as (o2, o1), which reverses the helper's order for (o1,
                    // o2). sortType 0 compares timestamps; any other value compares heat.
                    return CommonUtils.compareLongs(o2.timestamp, o1.timestamp);
                }
                return CommonUtils.compareLongs(o2.heat, o1.heat);
            }
        });
    }

    private void updateFooter() {
        // 满 20 条才显示加载更多
        if (stockData != null && (QuoteColorUtil.isStatusOneTwoThreeFour(stockData.type) || QuoteColorUtil.isStatusSixToEight(stockData.type)) && newsAdapter.getItemCount() >= 20) {
            footerAdapter.showFooter();
        } else {
            footerAdapter.hideFooter();
        }
    }

    /**
     * Binds one news row and handles taps on its content (open the news, mark it read) and on its
     * action view (open the stock detail).
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView sourceView;
        private TextView commentCountView;
        private TextView timeView;
        private UPNewsTagView tagView;
        private TextView rangeView;
        private ViewGroup actionView;

        /**
         * The item bound last. It is null when bind received null; the fields then show
         * placeholders and a content tap does nothing.
         */
        private NewsItem newsItem;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.news_item_title);
            sourceView = itemView.findViewById(IdRes.news_item_source);
            commentCountView = itemView.findViewById(IdRes.news_item_comment_count);
            timeView = itemView.findViewById(IdRes.news_item_time);
            tagView = itemView.findViewById(IdRes.news_item_tag);
            rangeView = itemView.findViewById(IdRes.news_item_range);
            actionView = itemView.findViewById(IdRes.news_item_action);

            itemView.findViewById(IdRes.news_item_content).setOnClickListener(this);
            actionView.setOnClickListener(this);
        }

        public void bind(NewsItem newsItem, int position) {
            this.newsItem = newsItem;
            final Context context = itemView.getContext();

            String title = newsItem == null ? null : newsItem.title;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            int tagTagType = 0;
            int tagMainfundType = 0;
            int tagEtfPremiumType = 0;
            // Scans tags in order. A type 1 tag wins and stops the scan, while types 2 and 3 both
            // set tag type 2 and overwrite their own value on each later match. For example, tags
            // [2 with value 5, 3 with value 7] give type 2, tagMainfundType 5 and
            // tagEtfPremiumType 7, while [2 with 5, 1 with 9] give type 1 and tagMainfundType 9.
            if (newsItem != null && newsItem.tagList != null) {
                for (TagItem tag : newsItem.tagList) {
                    if (tag == null) {
                        continue;
                    }
                    if (tag.type == 1) {
                        tagTagType = 1;
                        tagMainfundType = tag.value;
                        // 类型 1 优先, 找到后不再查看其余标签
                        break;
                    } else if (tag.type == 2) {
                        tagTagType = 2;
                        tagMainfundType = tag.value;
                    } else if (tag.type == 3) {
                        tagTagType = 2;
                        tagEtfPremiumType = tag.value;
                    }
                }
            }

            UPNewsTagView.TagStyle tagStyle = UPNewsTagView.buildStyle(context, tagTagType, tagMainfundType, tagEtfPremiumType, true);
            // An empty style text means no tag, so the plain title is shown.
            if (TextUtils.isEmpty(tagStyle.text)) {
                titleView.setText(title);
            } else {
                TagDrawable tagDrawable = TagDrawable.builder()
                    .rounded()
                    .fontSize(tagTextSize)
                    .textColor(Color.WHITE)
                    .build()
                    .withText(tagStyle.text, tagStyle.color);
                // Gives the drawable its intrinsic size as bounds before it goes into the span.
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());

                // The leading character is a placeholder that the image span covers, and the space
                // separates the tag image from the title.
                SpannableString content = new SpannableString("0 " + title);
                CenterImageSpan imageSpan = new CenterImageSpan(tagDrawable);
                content.setSpan(imageSpan, 0, 1, 1);
                titleView.setText(content);
            }
            // Ids found in readIds use upColor; unread ids and null items use downColor.
            titleView.setTextColor(newsItem != null && readIds.contains(newsItem.newsId) ? upColor : downColor);

            String source = newsItem == null ? null : newsItem.source;
            sourceView.setText(TextUtils.isEmpty(source) ? "--" : source);

            // The heat value is shown as the count; zero or negative heat leaves the field blank.
            if (newsItem != null && newsItem.heat > 0) {
                commentCountView.setText(context.getString(InfoStrings.market_stock_news_comment_count, newsItem.heat));
            } else {
                commentCountView.setText("");
            }

            if (newsItem != null) {
                // Multiplying by 1000L makes the product a long, so it cannot overflow int.
                timeView.setText(CommonUtils.formatRelativeDate(newsItem.timestamp * 1000L, false));
            } else {
                timeView.setText("--");
            }

            // Market 2, and markets rejected by isExcludedMarket, hide the right tag. Other
            // markets show it with the value of the first type 3 tag, or -1 when there is none.
            boolean canShowRightTag = stockData != null && stockData.market != 2 && !QuoteColorUtil.isExcludedMarket(stockData.market);
            if (!canShowRightTag) {
                tagView.setVisibility(View.GONE);
            } else {
                int fund = -1;
                if (newsItem != null && newsItem.tagList != null) {
                    for (TagItem tag : newsItem.tagList) {
                        if (tag == null) {
                            continue;
                        }
                        if (tag.type == 3) {
                            fund = tag.value;
                            break;
                        }
                    }
                }
                tagView.setTagValues(2, 0, fund);
                tagView.setVisibility(View.VISIBLE);
            }

            // The range row shows when a price exists and allWithinEpsilon is false for
            // highExpectedPrice. Equal low and high prices show one formatted value; otherwise the
            // row shows low~high.
            if (newsItem != null && newsItem.price != null && !CommonUtils.allWithinEpsilon(newsItem.price.highExpectedPrice)) {
                PriceRange newsRange = newsItem.price;
                String startPriceStr = NumberFormatter.format(newsRange.lowExpectedPrice, 2);
                String rangeStr;
                if (CommonUtils.isEqual(newsRange.lowExpectedPrice, newsRange.highExpectedPrice)) {
                    rangeStr = startPriceStr;
                } else {
                    String endPriceStr = NumberFormatter.format(newsItem.price.highExpectedPrice, 2);
                    rangeStr = startPriceStr + "~" + endPriceStr;
                }
                rangeView.setText(context.getString(InfoStrings.market_stock_news_range, rangeStr));
                rangeView.setVisibility(View.VISIBLE);
            } else {
                rangeView.setVisibility(View.GONE);
            }

            // Only the first row shows the action view.
            actionView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int viewId = view.getId();
            if (viewId == IdRes.news_item_content) {
                if (newsItem != null) {
                    UrlSchemeUtils.startUrl(context, newsItem.toUrl);
                    // 更新已读
                    if (!readIds.contains(newsItem.newsId)) {
                        NewsDatabase.getInstance(context).saveIsRead(newsItem.newsId);
                        readIds.add(newsItem.newsId);
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (viewId == IdRes.news_item_action) {
                if (stockData != null) {
                    UrlSchemeUtils.startUrl(context, AppRouter.buildStockDetailUrl(stockData.code, MarketFormatter.normalizeType(stockData.market), stockData.name));
                }
                TeachAnalytics.trackCount("");
            }
        }
    }

    private class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Counts displayNews, the sorted copy, so positions index into the sorted order.
            return displayNews.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.market_stock_news_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((NewsViewHolder) holder).bind(displayNews.get(position), position);
        }
    }

    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The footer is a single row, shown or hidden. Notifying only on an actual change avoids
         * refreshing when the state is unchanged.
         */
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
            return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.market_stock_news_more_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cursor is the last item of loadedNews, which keeps server order, not the last
            // displayed row, which may be re-sorted. With nothing loaded, the click does nothing.
            if (!loadedNews.isEmpty()) { // 如果新闻列表已加载, 则从列表最后一个新闻id获取更多
                NewsItem last = loadedNews.get(loadedNews.size() - 1);
                loadNews(last.newsId);
            }
        }
    }
}
