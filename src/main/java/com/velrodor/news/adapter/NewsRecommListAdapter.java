/*
 * Backs the recommendation news feed's RecyclerView: it keeps an ordered list of NewsItem entries,
 * maps each entry's newsType to a layout and view holder, and draws section headers and dividers
 * through an inner item decoration. addDataList merges each new batch into the list. It keeps a
 * pinned item at the top, moves a shared "refresh here" sentinel item to the boundary between new
 * and old items, and caps the list's size. Read and liked news ids live in two sets that every
 * bind consults. The read set is reloaded from the news database and applied through a Handler
 * that triggers a full refresh. Hot-stock rows keep a per-item list of quotes, which is filled
 * from the recommend manager and updated by asynchronous market quote requests.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.StockUtils;
import com.velrodor.news.R;
import com.velrodor.news.recomm.RecommAdHolder;
import com.velrodor.news.recomm.RecommAdvisorStateViewHolder;
import com.velrodor.news.recomm.RecommEditorNewsViewHolder;
import com.velrodor.news.recomm.RecommHotStockViewHolder;
import com.velrodor.news.recomm.RecommOptionalDynamicViewHolder;
import com.velrodor.news.recomm.RecommStockPoolViewHolder;
import com.velrodor.news.recomm.RecommTgLiveHolder;
import com.velrodor.news.recomm.RecommVideoViewHolder;
import com.velrodor.news.recomm.RecommViewHolder;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.FocusItem;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.user.OptionalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推荐页面列表adapter
 *
 */
public class NewsRecommListAdapter extends RecyclerView.Adapter<RecommViewHolder> implements Handler.Callback, RecommViewHolder.RecommItemCallback {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. Any newsType
     * that is not mapped falls back to VIEW_TYPE_NORMAL.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_CENTER_REFRESH = 1;
    private static final int VIEW_TYPE_AD = 4;
    private static final int VIEW_TYPE_VIDEO = 5;
    private static final int VIEW_TYPE_ADVISOR_STATE = 7;
    private static final int VIEW_TYPE_STOCK_POOL = 8;
    private static final int VIEW_TYPE_TG_LIVE = 9;
    private static final int VIEW_TYPE_EDITOR_NEWS = 10;
    private static final int VIEW_TYPE_ADVISOR_ASK = 11;
    private static final int VIEW_TYPE_HOT_STOCK = 12; //热门股票
    private static final int VIEW_TYPE_OPTIONAL_DYNAMIC = 13; //自选动态模块

    /**
     * Not private and not final: addDataList may replace it with a trimmed copy, so callers of
     * getDataList should not keep the returned reference across loads.
     */
    List<NewsItem> mDataList = new ArrayList<>();

    private final NewsRecommCallback mCallback;
    final Context mContext;

    /**
     * Sentinel row that marks where the last refresh's items end. It is recognised by identity
     * (==), never by field values, so it must be the same instance every time.
     */
    private final NewsItem mCenterRefreshItem = new NewsItem();
    /**
     * Filled asynchronously from the news database. Like ids are only kept in memory for this
     * adapter's lifetime.
     */
    private final Set<String> mIsReadNewsIds = new HashSet<>();
    private final Set<String> mIsLikeNewsIds = new HashSet<>();

    private String mUid;

    /**
     * Built with the constructing thread's looper, so notifications sent from the database
     * callback run on that thread.
     */
    private final Handler mHandler = new Handler(this);

    /**
     * Keyed by the hot-stock NewsItem instance. A missing entry makes onBindViewHolder fetch a
     * fresh set of stocks.
     */
    private Map<NewsItem, List<IndexQuote>> mHotStockMap = new HashMap<>(); //热门列表

    public NewsRecommListAdapter(Context context, RecyclerView recyclerView, NewsRecommCallback callback) {
        mContext = context;
        mCallback = callback;

        // The decoration reads this adapter's items through getItem, so it only works while
        // attached to this adapter.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecommItemDecoration(context));
        }

        // Starts the first asynchronous load of read ids. The rows are redrawn once it completes.
        notifyIsReadDataSetChanged();
    }

    public void setUid(String uid) {
        // Passed to every NewsFacade.reportUserOp call; until it is set, reports carry null.
        mUid = uid;
    }

    public void setFocusList(List<FocusItem> list, boolean isH5) {
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public NewsItem getLastData() {
        // Returns null on an empty list instead of throwing.
        return !mDataList.isEmpty() ? mDataList.get(mDataList.size() - 1) : null;
    }

    public void addDataList(List<NewsItem> dataList, boolean isLoadMore) {
        addDataList(dataList, isLoadMore, false);
    }

    /**
     * 新增数据
     *
     * @param dataList   数据列表
     * @param isLoadMore 是否是加载更多
     */
    public void addDataList(List<NewsItem> dataList, boolean isLoadMore, boolean ignoreResult) {
        // An empty or null batch changes nothing and skips the notify.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // Only the first item with a non-empty dynamicList is kept. The previous one is removed
        // from the list so that at most one such item stays.
        NewsItem dynamicInfo = findDynamicInfo(dataList);
        if (dynamicInfo != null) {
            if (mDynamicItem != null) {
                mDataList.remove(mDynamicItem);
            }
            mDynamicItem = dynamicInfo;
        }

        // Items from earlier batches with showStyle 3 are reset to 0, so only the newest batch is
        // grouped under the "followed update" header.
        List<NewsItem> followedList = findFollowedUpdateList(dataList);
        if (followedList != null) {
            if (mFollowedUpdateList != null) {
                for (NewsItem item : mFollowedUpdateList) {
                    item.showStyle = 0;
                }
            }
            mFollowedUpdateList = followedList;
        }

        // The existing pinned item can only sit at index 0, so only one slot is searched. The new
        // batch is searched fully, and findTopNewsInfo also moves its pinned item to the batch
        // front.
        NewsItem oldNewsTopItem = findTopNewsInfo(mDataList, 1);
        NewsItem newNewsTopItem = findTopNewsInfo(dataList, dataList.size());
        if (newNewsTopItem != null) {
            // When loading more, the batch is appended at the end, so the pinned item is pulled
            // out and put at the list head instead.
            if (isLoadMore) {
                dataList.remove(newNewsTopItem);
                mDataList.add(0, newNewsTopItem);
            }
            // 如果之前有置顶，寻找是否和之前的置顶相同
            if (oldNewsTopItem != null) {
                // Same sticky id means the same pinned topic: the old row is dropped, and its
                // newsId and stockList are carried over to the new row.
                if (TextUtils.equals(newNewsTopItem.stickyNewsId, oldNewsTopItem.stickyNewsId)) {
                    mDataList.remove(oldNewsTopItem);
                    newNewsTopItem.newsId = oldNewsTopItem.newsId;
                    newNewsTopItem.stockList = oldNewsTopItem.stockList;
                } else {
                    // A different pinned topic replaced it, so the old one loses its pinned heat
                    // status and stays as an ordinary row.
                    oldNewsTopItem.heatStatus = 0;
                }
            }
        } else {
            // 之前有置顶，需要去掉置顶标识
            if (oldNewsTopItem != null) {
                oldNewsTopItem.heatStatus = 0;
            }
        }

        if (isLoadMore) {
            mDataList.addAll(dataList);
        } else {
            // On a refresh with more than one existing row, the sentinel is taken out of its old
            // place and appended to the new batch. After addAll(0, ...) it sits just between the
            // new items and the older ones. On the first load no sentinel is added.
            if (mDataList.size() > 1) {
                mDataList.remove(mCenterRefreshItem);
                dataList.add(mCenterRefreshItem);
            }
            mDataList.addAll(0, dataList);

            // Trims only 100 rows from the tail per refresh. For example, 850 rows become 750, and
            // 950 become 850.
            if (mDataList.size() > 800) {
                mDataList = new ArrayList<>(mDataList.subList(0, mDataList.size() - 100));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 查找有关注更新的资讯列表
     *
     * @param dataList 资讯列表
     * @return 有关注更新的列表
     */
    private List<NewsItem> findFollowedUpdateList(List<NewsItem> dataList) {
        // Returns null rather than an empty list when no item has showStyle 3, which addDataList
        // uses to keep the previous group.
        List<NewsItem> followedList = null;
        for (NewsItem newsItem : dataList) {
            if (newsItem.showStyle == 3) {
                if (followedList == null) {
                    followedList = new ArrayList<>();
                }
                followedList.add(newsItem);
            }
        }
        return followedList;
    }

    /**
     * 查找带有动态列表的资讯
     *
     * @param dataList 资讯列表
     * @return 第一条带有动态列表的资讯
     */
    private NewsItem findDynamicInfo(List<NewsItem> dataList) {
        for (NewsItem info : dataList) {
            if (info.dynamicList != null && info.dynamicList.size() > 0) {
                return info;
            }
        }
        return null;
    }

    /**
     * 从列表中寻找置顶话题
     *
     * @param dataList  话题列表
     * @param maxSearch 最大向下搜索的个数，防止无限制向下搜索
     * @return 找到的置顶话题
     */
    NewsItem findTopNewsInfo(List<NewsItem> dataList, int maxSearch) {
        // maxSearch bounds the scan. For example, a maxSearch of 1 only checks index 0, and the
        // list's size checks every item.
        int count = Math.min(dataList.size(), maxSearch);
        for (int i = 0; i < count; i++) {
            NewsItem info = dataList.get(i);
            if (info.isTopNews()) {
                // 把置顶放到第一位
                if (i > 0) {
                    // Mutates the list passed in: the pinned item is moved to index 0, so the
                    // caller's list order changes as a side effect.
                    dataList.remove(i);
                    dataList.add(0, info);
                }
                return info;
            }
        }
        return null;
    }

    public List<NewsItem> getDataList() {
        return mDataList;
    }

    public NewsItem getItem(int position) {
        // Out-of-range positions, including -1 and size, give null. The decoration relies on this
        // when it looks at neighbours.
        return (position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem data = mDataList.get(position);
        // The sentinel is checked first because its newsType is whatever a new NewsItem defaults
        // to.
        if (data == mCenterRefreshItem) {
            return VIEW_TYPE_CENTER_REFRESH;
        }

        if (data.newsType == 14) {
            return VIEW_TYPE_TG_LIVE;
        } else if (data.newsType == 7 || data.newsType == 6 || data.newsType == 17) {
            return VIEW_TYPE_ADVISOR_STATE;
        } else if (data.newsType == 12) {
            return VIEW_TYPE_AD;
        } else if (data.newsType == 10) {
            return VIEW_TYPE_VIDEO;
        } else if (data.newsType == 13) {
            return VIEW_TYPE_STOCK_POOL;
        } else if (data.newsType == 15) {
            return VIEW_TYPE_EDITOR_NEWS;
        } else if (data.newsType == 8) {
            return VIEW_TYPE_ADVISOR_ASK;
        } else if (data.newsType == 16) {
            return VIEW_TYPE_HOT_STOCK;
        } else if (data.newsType == 18) {
            return VIEW_TYPE_OPTIONAL_DYNAMIC;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecommViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId = R.layout.up_news_recomm_list_item;
        if (viewType == VIEW_TYPE_ADVISOR_STATE) {
            resId = R.layout.up_news_recomm_list_advisor_state_item;
        } else if (viewType == VIEW_TYPE_AD) {
            resId = R.layout.up_news_recomm_list_pic_ad_item;
        } else if (viewType == VIEW_TYPE_VIDEO) {
            resId = R.layout.up_news_recomm_list_video_item;
        } else if (viewType == VIEW_TYPE_CENTER_REFRESH) {
            resId = R.layout.up_news_recomm_list_center_refresh_item;
        } else if (viewType == VIEW_TYPE_STOCK_POOL) {
            resId = R.layout.up_news_recomm_list_stock_pool_item;
        } else if (viewType == VIEW_TYPE_TG_LIVE) {
            resId = R.layout.up_news_recomm_list_tg_live_item;
        } else if (viewType == VIEW_TYPE_EDITOR_NEWS) {
            resId = R.layout.up_news_recomm_list_editor_news_item;
        } else if (viewType == VIEW_TYPE_ADVISOR_ASK) {
            resId = R.layout.up_news_recomm_list_ask_item;
        } else if (viewType == VIEW_TYPE_HOT_STOCK) {
            resId = R.layout.up_news_recomm_list_hot_stocks_item;
        } else if (viewType == VIEW_TYPE_OPTIONAL_DYNAMIC) {
            resId = R.layout.up_news_recomm_list_optional_dynamic_item;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(resId, parent, false);
        // The ask type uses its own layout but the same holder class as advisor state.
        if (viewType == VIEW_TYPE_ADVISOR_STATE || viewType == VIEW_TYPE_ADVISOR_ASK) {
            return new RecommAdvisorStateViewHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            return new RecommVideoViewHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_STOCK_POOL) {
            return new RecommStockPoolViewHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_TG_LIVE) {
            return new RecommTgLiveHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_EDITOR_NEWS) {
            // This holder is built without the adapter as callback, unlike the other types.
            return new RecommEditorNewsViewHolder(mContext, itemView);
        } else if (viewType == VIEW_TYPE_AD) {
            return new RecommAdHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_HOT_STOCK) {
            return new RecommHotStockViewHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_OPTIONAL_DYNAMIC) {
            return new RecommOptionalDynamicViewHolder(mContext, itemView, this);
        } else {
            return new RecommViewHolder(mContext, itemView, this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecommViewHolder holder, int position) {
        NewsItem data = mDataList.get(position);
        // The tag is set before the sentinel check, so click handling can still recognise the
        // sentinel row.
        holder.setTag(data);
        if (data == mCenterRefreshItem) {
            return;
        }
        boolean needShowMore = false;
        // Shows the "more" button only on the last row of a run of showStyle 3 items. For example,
        // if rows 2–4 have style 3 and row 5 does not, only row 4 gets it.
        if (data.showStyle == 3) {
            NewsItem nextData = getItem(position + 1);
            needShowMore = nextData != null && nextData.showStyle != 3;
        }
        holder.setUpdateMoreBtn(needShowMore);
        if (holder instanceof RecommHotStockViewHolder) {
            // 热门
            List<IndexQuote> hotList = mHotStockMap.get(data);
            // The first bind fetches three stocks, starts a quote request for them and caches the
            // list. If the manager returns null, nothing is cached, null is bound, and the next
            // bind tries again.
            if (hotList == null) {
                hotList = StockRecommendManager.getInstance(mContext).getStocks(null, 3);
                if (hotList != null) {
                    refreshHQ(position, hotList);
                    mHotStockMap.put(data, hotList);
                }
            }
            RecommHotStockViewHolder recommHotStockViewHolder = (RecommHotStockViewHolder) holder;
            recommHotStockViewHolder.bindView(hotList);
        } else {
            holder.bindView(data, mIsReadNewsIds, mIsLikeNewsIds);
        }
    }

    /**
     * 通知已读数据发生变化
     */
    private void notifyIsReadDataSetChanged() {
        // The database query returns ids through a callback. The result replaces the whole read
        // set before the refresh is sent through the Handler.
        NewsDatabase.getInstance(mContext).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(List<String> resultList) {
                mIsReadNewsIds.clear();
                mIsReadNewsIds.addAll(resultList);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Skips the refresh while the list is empty. Returning false leaves the message to
        // Handler's own default handling.
        if (!mDataList.isEmpty()) {
            notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Like and share views carry their RecommViewHolder as tag, while the other clickable
        // views carry the NewsItem itself. The view id decides which cast applies.
        if (v.getTag() == null) {
            return;
        }
        if (v.getId() == R.id.up_news_recomm_list_item_like || v.getId() == R.id.up_news_recomm_list_item_like_icon) {
            RecommViewHolder holder = (RecommViewHolder) v.getTag();
            NewsItem info = holder.getTag();
            // A news item can be liked once per adapter lifetime. Repeat taps do nothing and are
            // not reported again.
            if (mIsLikeNewsIds.contains(info.newsId)) {
                return;
            }

            mIsLikeNewsIds.add(info.newsId);
            info.like++;
            // Operation code 128 is reported for a like, and 1 is used for a read in
            // notifyNewsHasRead.
            NewsFacade.reportUserOp(mContext, mUid, 128, info.newsId, isFocusType(), info);

            holder.setReadLikeShareView(info, mIsLikeNewsIds, true);
        } else if (v.getId() == R.id.up_news_recomm_list_item_share) {
            RecommViewHolder holder = (RecommViewHolder) v.getTag();
            mCallback.onShareClick(holder.getAdapterPosition(), holder.getTag(), isFocusType());
        } else {
            NewsItem info = (NewsItem) v.getTag();
            // Tapping the sentinel row asks the host for the latest recommendations instead of
            // opening a link.
            if (info == mCenterRefreshItem) {
                mCallback.reqLatestRecommend();
                StatsManager.uiClick("1014044");
            } else {
                UrlNavigator.navigate(mContext, info.toUrl);
                notifyNewsHasRead(info);
            }
        }
    }

    @Override
    public void notifyNewsHasRead(NewsItem data) {
        // Ids already in the read set are ignored, so heat is raised and the read is reported once
        // per read state.
        if (data == null || mIsReadNewsIds.contains(data.newsId)) {
            return;
        }
        data.heat++;
        NewsDatabase.getInstance(mContext).saveIsRead(data.newsId);
        // The read set is only updated when this new query completes, which then refreshes every
        // row.
        notifyIsReadDataSetChanged();
        NewsFacade.reportUserOp(mContext, mUid, 1, data.newsId, isFocusType(), data);
    }

    @Override
    public void onHotStockItemClick(int position, RecommHotStockViewHolder holder) { //热门列表更新
        // Replaces the tapped stock at index position: it is removed and the new stock is appended
        // at the end. For example, tapping index 0 of [A, B, C] gives [B, C, D].
        NewsItem data = holder.getTag();
        List<IndexQuote> hotList = mHotStockMap.get(data);
        List<IndexQuote> stockList = StockRecommendManager.getInstance(mContext).getStocks(hotList, 1);
        if (stockList != null && stockList.size() > 0) {
            // The quote request for the new stock targets the holder's current adapter position.
            refreshHQ(holder.getAdapterPosition(), stockList);

            IndexQuote stock = stockList.get(0);
            hotList.remove(position);
            hotList.add(stock);

            // After the swap, any stock already in the user's optional list is also replaced
            // before the holder is updated.
            updateHotStock(hotList);

            holder.update(position, stock, hotList);
        }
    }

    public void updateHotStockViewHolder(RecommHotStockViewHolder holder) { //热门列表中有已加入自选的股票时替换并刷新
        NewsItem data = holder.getTag();
        List<IndexQuote> hotList = mHotStockMap.get(data);
        // Rebinds only when updateHotStock actually replaced at least one stock.
        if (hotList != null && !hotList.isEmpty() && updateHotStock(hotList)) {
            holder.bindView(hotList);
        }
    }

    /**
     * 如果热门列表中存在已加入自选的股票，则替换成新股票
     *
     * @param stockList 热门列表
     * @return 是否需要更新
     */
    private boolean updateHotStock(List<IndexQuote> stockList) {
        boolean try2Update = false;
        for (int i = 0; i < stockList.size(); i++) {
            IndexQuote quote = stockList.get(i);
            // Each stock found in the optional list is swapped in place for one new stock. add(i)
            // and then remove(i + 1) keep the list size and index i, so the loop goes on with the
            // next original entry.
            if (OptionalHelper.isInOptional(mContext, quote.setCode, quote.code)) {
                List<IndexQuote> newStockList = StockRecommendManager.getInstance(mContext).getStocks(stockList, 1);
                // When the manager has no more stocks, the scan stops, and stocks already in the
                // optional list stay.
                if (newStockList == null || newStockList.isEmpty()) {
                    break;
                }
                stockList.add(i, newStockList.get(0));
                stockList.remove(i + 1);
                try2Update = true;
            }
        }
        // True if any replacement happened during the scan.
        return try2Update;
    }

    @Override
    public void notifyUserOp(NewsItem item, String action, int op) {
        NewsFacade.reportUserOp(mContext, mUid, op, action, isFocusType(), item);
    }

    public void setNoMoreData() {
    }

    /**
     * 是否为关注动态
     *
     * @return 是否为关注动态
     */
    @Override
    public boolean isFocusType() {
        // Always false, so every report from this adapter marks the item as not part of the focus
        // feed.
        return false;
    }

    private List<NewsItem> mFollowedUpdateList;
    private NewsItem mDynamicItem;
    /**
     * Requests quotes for the given stocks and writes them back into the same IndexQuote objects.
     * Matching uses StockUtils.getStockKey built from setCode and code. A null list sends no
     * request.
     */
    private void refreshHQ(final int position, List<IndexQuote> list) {
        StockQuery query = new StockQuery();
        // Asks for the simple quote data only.
        query.setSimpleData(true);

        if (list != null) {
            final Map<String, IndexQuote> stockMap = new HashMap<>(list.size());
            for (IndexQuote quote : list) {
                query.add(quote.setCode, quote.code);
                stockMap.put(StockUtils.getStockKey(quote.setCode, quote.code), quote);
            }
            MarketApi.requestStockHq(mContext, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult marketResult) {
                    List<UPMarketData> list = marketResult.getDataList();
                    if (list != null) {
                        for (UPMarketData data : list) {
                            String key = StockUtils.getStockKey(data.setCode, data.code);
                            IndexQuote quote = stockMap.get(key);
                            if (quote != null) {
                                // The change ratio is stored in priceInfo.lowPrice and the current
                                // price in priceInfo.openPrice. These are the fields the hot-stock
                                // row gets back after this update.
                                quote.priceInfo.lowPrice = data.changeRatio;
                                quote.priceInfo.openPrice = data.nowPrice;
                                // Called once per matched stock, using the position captured when
                                // the request was made.
                                notifyItemChanged(position);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host screen: it handles sharing and reloading the feed when the sentinel
     * row is tapped.
     */
    public interface NewsRecommCallback {
        void onShareClick(int pos, NewsItem item, boolean isFocus);

        void reqLatestRecommend();
    }

    /**
     * Adds space and paints backgrounds between rows. A thick full-width band ends each group,
     * thin indented lines separate rows inside a run of showStyle 3 items, and a titled header
     * sits above each such run.
     */
    private class RecommItemDecoration extends RecyclerView.ItemDecoration {

        int topHeadTextColor;
        int updateHeadTextColor;
        int updateHeadContentHeight;
        int topHeadContentHeight;
        int headDividerColor;
        int headColor;
        int dividerLineColor;
        int headDividerHeight;
        int dividerHeight;
        int leftMargin;
        int updateTextSize;
        int topTextSize;
        int headMargin;

        /**
         * One Paint is shared by all drawing here. Each draw step sets its own color, size and
         * alignment first, because earlier steps leave them changed.
         */
        Paint paint;

        Rect headRect = new Rect();

        /**
         * Reads all sizes and colors once, so resource changes after construction are not picked
         * up.
         */
        RecommItemDecoration(Context context) {
            updateHeadContentHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_news_recomm_update_top_height);
            headDividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_news_recomm_update_bottom_height);
            leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.up_common_item_padding_left);
            headMargin = context.getResources().getDimensionPixelOffset(R.dimen.up_news_recomm_update_head_margin);

            topHeadContentHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_news_recomm_news_top_height);

            dividerLineColor = context.getResources().getColor(R.color.up_common_divider_color);
            headColor = context.getResources().getColor(R.color.up_news_recomm_update_head_bg_color);
            headDividerColor = context.getResources().getColor(R.color.up_common_background_color);
            updateHeadTextColor = context.getResources().getColor(R.color.up_news_recomm_update_head_text_color);
            topHeadTextColor = context.getResources().getColor(R.color.up_news_recomm_top_head_text_color);

            dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_common_divider_height);
            updateTextSize = context.getResources().getDimensionPixelOffset(R.dimen.up_news_recomm_update_head_text_size);
            topTextSize = context.getResources().getDimensionPixelOffset(R.dimen.up_news_recomm_top_head_text_size);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dividerLineColor);
        }

        /**
         * True only for the first row of a run of showStyle 3 items, meaning the row before it is
         * missing or has another style.
         */
        private boolean isDrawUpdateHead(int position) {
            NewsItem info = getItem(position);
            if (info == null) {
                return false;
            }

            if (info.showStyle == 3) {
                NewsItem nextInfo = getItem(position - 1);
                return nextInfo == null || nextInfo.showStyle != 3;
            }

            return false;
        }

        /**
         * Rows with another style always end with the thick divider. Inside a style-3 run, only
         * the last row does. An unknown position (-1) gives false, so it gets the thin line.
         */
        private boolean isDrawFooterDivider(int position) {
            NewsItem info = getItem(position);
            if (info == null) {
                return false;
            }

            if (info.showStyle == 3) {
                NewsItem nextInfo = getItem(position + 1);
                return nextInfo != null && nextInfo.showStyle != 3;
            }

            return true;
        }

        /**
         * Always reports no pinned header, so getItemOffsets adds no such space and onDraw never
         * calls drawTopHead.
         */
        private boolean isDrawTopHead(int position) {
            return false;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Hidden rows take no space, so no header or divider gap appears for them.
            if (view.getVisibility() == View.GONE) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int index = parent.getChildAdapterPosition(view);
            // Top offset reserves room for the headers drawn above the row. Bottom offset is the
            // thick or thin divider height, matching what onDraw paints.
            outRect.set(0, (isDrawUpdateHead(index) ? updateHeadContentHeight : 0) + (isDrawTopHead(index) ? topHeadContentHeight : 0), 0, isDrawFooterDivider(index) ? headDividerHeight : dividerHeight);
        }

        private void drawTopHead(Canvas c, View child, RecyclerView parent) {
            int width = parent.getMeasuredWidth() - parent.getPaddingRight();
            // The header area is the gap getItemOffsets left above the child, running from its top
            // minus the header height to its top.
            headRect.set(0, child.getTop() - topHeadContentHeight, width, child.getTop());
            paint.setColor(0xFFFFFFFF);
            c.drawRect(headRect, paint);

            paint.setStrokeWidth(1.0f);
            paint.setColor(dividerLineColor);
            c.drawLine(0, headRect.bottom, width, headRect.bottom, paint);

            paint.setTextSize(topTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(topHeadTextColor);

            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.up_news_recomm_news_top);
            // The icon is centered vertically in the header and sits at the left margin.
            int top = headRect.top + (headRect.height() - drawable.getIntrinsicHeight()) / 2;
            drawable.setBounds(leftMargin, top, leftMargin + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
            drawable.draw(c);

            String titleText = mContext.getString(R.string.up_news_recomm_news_top);
            float textWidth = paint.measureText(titleText);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Baseline that centers the text vertically, in integer math. For example, top 0,
            // bottom 40, metrics top -30 and bottom 8 give (40 + 30 − 8) / 2 = 31.
            float tagetY = (headRect.bottom + headRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            // Center alignment is used, so x is the icon's right edge plus headMargin plus half
            // the text width, which puts the text's left edge headMargin after the icon.
            c.drawText(titleText, leftMargin + drawable.getIntrinsicWidth() + headMargin + textWidth / 2, tagetY, paint);
        }

        private void drawUpdateHead(Canvas c, View child, RecyclerView parent) {
            int width = parent.getMeasuredWidth() - parent.getPaddingRight();
            // Fills the gap above the first row of a followed-update run, then draws the title
            // centered horizontally in it.
            headRect.set(0, child.getTop() - updateHeadContentHeight, width, child.getTop());
            paint.setColor(headColor);
            c.drawRect(headRect, paint);

            paint.setTextSize(updateTextSize);
            paint.setColor(updateHeadTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            String titleText = mContext.getString(R.string.up_news_recomm_concern_update_text);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            float tagetY = (headRect.bottom + headRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            c.drawText(titleText, headRect.centerX(), tagetY, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.up_news_recomm_concern_update_head_left);
            Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.up_news_recomm_concern_update_head_right);
            float textWidth = paint.measureText(titleText);
            // The icons sit headMargin outside the centered text on each side. For example, width
            // 1080, text 200, margin 10 and icon width 30 put the left icon at x 400 and the right
            // one at 650.
            int left = (int) ((headRect.width() - textWidth) / 2 - headMargin - drawableLeft.getIntrinsicWidth());
            int top = headRect.top + (headRect.height() - drawableLeft.getIntrinsicHeight()) / 2;
            drawableLeft.setBounds(left, top, left + drawableLeft.getIntrinsicWidth(), top + drawableLeft.getIntrinsicHeight());
            drawableLeft.draw(c);

            left = (int) ((headRect.width() + textWidth) / 2 + headMargin);
            drawableRight.setBounds(left, top, left + drawableRight.getIntrinsicWidth(), top + drawableRight.getIntrinsicHeight());
            drawableRight.draw(c);
        }

        /**
         * Runs before the children are drawn, so the bands are painted in the gaps that
         * getItemOffsets reserved.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int size = parent.getChildCount();
            int width = parent.getMeasuredWidth() - parent.getPaddingRight();

            for (int i = 0; i < size; i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                int position = parent.getChildAdapterPosition(child);
                if (isDrawTopHead(position)) {
                    drawTopHead(c, child, parent);
                }
                if (isDrawUpdateHead(position)) {
                    drawUpdateHead(c, child, parent);
                }
                boolean needDrawHeadDivider = isDrawFooterDivider(position);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // A thick divider spans from x 0 in the background color. A thin one starts at
                // leftMargin in the divider line color.
                int itemLeft = needDrawHeadDivider ? 0 : leftMargin;
                // The band starts below the child's bottom margin and is as tall as the bottom
                // offset chosen for this position.
                int itemTop = child.getBottom() + params.bottomMargin;
                int itemBottom = itemTop + (isDrawFooterDivider(position) ? headDividerHeight : dividerHeight);
                paint.setColor(needDrawHeadDivider ? headDividerColor : dividerLineColor);
                c.drawRect(itemLeft, itemTop, width, itemBottom, paint);
            }
        }
    }
}
