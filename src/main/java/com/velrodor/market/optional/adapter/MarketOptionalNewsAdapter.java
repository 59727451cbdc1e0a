/*
 * Backs a RecyclerView of news, notice or research-report rows for the watchlist page, keeping the
 * data of several columns at once in SparseArrays keyed by column type and showing only the column
 * chosen with setColumnType. News lists pass through wrapHandle, which trims each item to a single
 * stock and fires an asynchronous MarketApi quote request; the quotes land in a per-column map
 * keyed by a MurmurHash of market and code, and holders look them up when they bind. Read state is
 * loaded from NewsDatabase into a set at construction and reloaded after a click marks an unread
 * item as read. Because getStock consults the stock list of the selected column, setStockList and
 * setColumnType should be called before news for that column arrive if the preferred stock is to
 * be picked.
 */
package com.velrodor.market.optional.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.base.ui.span.DrawableSpan;
import com.velrodor.base.ui.widget.TagTextDrawable;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.StockItem;
import com.velrodor.sdk.news.model.TagItem;
import com.velrodor.taf.hash.MurmurHash;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自选页面消息页适配器
 */
public class MarketOptionalNewsAdapter extends RecyclerView.Adapter<MarketOptionalNewsAdapter.BaseHolder> {

    /**
     * One shared hasher serves every key; stockHashCode resets it first so bytes from an earlier
     * key never mix into the next result.
     */
    private static final MurmurHash sMurmurHash32 = MurmurHash.hash32();
    /**
     * Builds the int key used in every quote map from the market id and the code. Writers use the
     * quote's setCode and code, while readers use the StockItem's market and code, so a lookup
     * hits only when those two pairs carry the same values.
     */
    private static int stockHashCode(int market, String stockCode) {
        sMurmurHash32.reset();
        sMurmurHash32.putInt(market);
        sMurmurHash32.putString(stockCode);
        return sMurmurHash32.hash().toInt();
    }

    /**
     * Initial value of mColumnType; until setColumnType is called with a real column, lookups go
     * to this key and getItemCount returns 0 unless data were stored under -1.
     */
    public final static int COLUMN_NULL = -1;

    /**
     * Queried by quote callbacks so a response that arrives while the host is inactive updates the
     * cached quotes but does not refresh the list.
     */
    public interface ActiveCallback {
        boolean isActive();
    }

    private final Context mContext;
    /**
     * Returned by getItemViewType for every row, so one adapter instance only ever creates one
     * kind of holder.
     */
    private final int mNewsType;
    private ActiveCallback mCallback;

    private int mColumnType = COLUMN_NULL;

    /**
     * News per column type; each list is stored as given, and the same instance is later grown in
     * place by addNewsListData.
     */
    private SparseArray<List<NewsItem>> mNewsList = new SparseArray<>(3);
    /**
     * Stocks per column that getStock prefers when a news item names several stocks.
     */
    private SparseArray<List<StockItem>> mStockList = new SparseArray<>(3);
    /**
     * Quote cache per column: the outer key is the column type, the inner key is stockHashCode of
     * the stock.
     */
    private SparseArray<SparseArray<UPMarketData>> mHQList = new SparseArray<>();
    /**
     * Null until the first database query returns; isRead treats null as nothing read yet, so
     * every title starts in the unread color.
     */
    private Set<String> mIsReadNewsIds;

    public MarketOptionalNewsAdapter(Context context, int newsType, ActiveCallback callback) {
        mContext = context;
        mNewsType = newsType;
        mCallback = callback;
        // Loads read ids right away; the result comes back asynchronously and refreshes the list
        // only if the current column already has items.
        notifyIsReadDataSetChanged();
    }

    /**
     * Drops news, stocks and quotes for every column, then refreshes so getItemCount returns 0.
     */
    public void clear() {
        mNewsList.clear();
        mStockList.clear();
        mHQList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list of a column. Its quote cache is emptied first, so rows show blank
     * price and rate until the quote request fired by wrapHandle answers.
     */
    public void setNewsListData(List<NewsItem> list, final int columnType) {
        SparseArray<UPMarketData> hqList = mHQList.get(columnType);
        if (hqList == null) {
            mHQList.put(columnType, new SparseArray<UPMarketData>());
        } else {
            hqList.clear();
        }
        List<NewsItem> res = wrapHandle(columnType, list);
        mNewsList.put(columnType, res);
        // Only a change to the visible column needs a redraw; other columns are rendered later
        // when setColumnType switches to them.
        if (mColumnType == columnType) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a page of items: position 0 puts the new page ahead of the existing items, any other
     * value appends it. For example, existing [C, D] plus [A, B] at position 0 gives [A, B, C, D];
     * at position 5 it gives [C, D, A, B].
     */
    public void addNewsListData(List<NewsItem> list, int position, int columnType) {
        List<NewsItem> newsList = mNewsList.get(columnType);
        if (newsList == null) {
            newsList = new ArrayList<>();
            mNewsList.put(columnType, newsList);
        }
        // A null or empty page adds nothing, but the list is still refreshed below, even when the
        // column is not the visible one.
        if (list != null && !list.isEmpty()) {
            List<NewsItem> res = wrapHandle(columnType, list);
            if (position == 0) {
                newsList.addAll(0, res);
            } else {
                newsList.addAll(res);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Mutates the given items in place and returns the same list at once; quotes arrive later
     * through the callback. For each item the stock list is cut down to the one stock getStock
     * picks, and all picked stocks are gathered in a SparseArray keyed by their hash, so a stock
     * named by many items is queried once.
     */
    private List<NewsItem> wrapHandle(final int columnType, List<NewsItem> list) {
        if (list == null || list.isEmpty()) {
            return list;
        } else {
            SparseArray<StockItem> stockCode = new SparseArray<>();
            for (NewsItem item : list) {
                if (item.stockList != null) {
                    StockItem stock = getStock(item.stockList);
                    // Clearing before re-adding leaves exactly one stock in the item. For example,
                    // [A, B] where only B is in the selected column's stock list becomes [B]; if
                    // neither is listed it becomes [A].
                    item.stockList.clear();
                    if (stock != null) {
                        item.stockList.add(stock);
                        stockCode.put(stockHashCode(stock.market, stock.code), stock);
                    }
                }
            }
            // No item named a stock, so no quote request is sent.
            if (stockCode.size() == 0) {
                return list;
            }
            StockQuery query = new StockQuery();
            for (int i = 0, size = stockCode.size(); i < size; i++) {
                StockItem item = stockCode.valueAt(i);
                query.add(item.market, item.code);
            }
            // The response may come after the user has switched columns or the list was replaced;
            // columnType is captured so quotes are always filed under the column that asked for
            // them.
            MarketApi.requestStockHq(mContext, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    // A failed or empty response leaves the cache as it is and triggers no redraw.
                    if (!result.isSuccessful()) {
                        return;
                    }
                    List<UPMarketData> stockDataList = result.getDataList();
                    if (stockDataList == null || stockDataList.isEmpty()) {
                        return;
                    }
                    SparseArray<UPMarketData> hqList = mHQList.get(columnType);
                    // The map may have been removed by clear() in the meantime; a new one is made
                    // and stored below so the quotes are not lost.
                    if (hqList == null) {
                        hqList = new SparseArray<>();
                    }
                    for (UPMarketData stockData : stockDataList) {
                        hqList.put(stockHashCode(stockData.setCode, stockData.code), stockData);
                    }
                    mHQList.put(columnType, hqList);
                    // Redraw only when the host reports itself active and the answering column is
                    // still the visible one.
                    if (mCallback.isActive() && columnType == mColumnType) {
                        notifyDataSetChanged();
                    }
                }
            });
            return list;
        }
    }

    /**
     * 更新行情数据
     */
    public void updateHqData(int stockSize) {
        // Copied into a final local so the callback files quotes under the column that was visible
        // when the refresh started, even if the user switches columns before it answers.
        final int columnType = mColumnType;
        List<NewsItem> list = mNewsList.get(columnType);
        if (list == null || list.isEmpty()) {
            return;
        }
        SparseArray<StockItem> stockCode = new SparseArray<>();
        // Only the first stockSize rows are refreshed; with 30 items and stockSize 10, rows 0 to 9
        // are used, and with 4 items all 4 are. Items already passed through wrapHandle hold at
        // most one stock, so the first entry is the one shown.
        for (int i = 0, size = Math.min(list.size(), stockSize); i < size; i++) {
            NewsItem item = list.get(i);
            if (item.stockList != null && !item.stockList.isEmpty()) {
                StockItem stock = item.stockList.get(0);
                stockCode.put(stockHashCode(stock.market, stock.code), stock);
            }
        }
        // No stock among those rows, so no request is sent.
        if (stockCode.size() == 0) {
            return;
        }
        StockQuery query = new StockQuery();
        for (int i = 0, size = stockCode.size(); i < size; i++) {
            StockItem item = stockCode.valueAt(i);
            query.add(item.market, item.code);
        }
        MarketApi.requestStockHq(mContext, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                // Same merge as in wrapHandle: existing quotes of the column are kept and answered
                // stocks are overwritten by hash.
                if (!result.isSuccessful()) {
                    return;
                }
                List<UPMarketData> stockDataList = result.getDataList();
                if (stockDataList == null || stockDataList.isEmpty()) {
                    return;
                }
                SparseArray<UPMarketData> hqList = mHQList.get(columnType);
                if (hqList == null) {
                    hqList = new SparseArray<>();
                }
                for (UPMarketData stockData : stockDataList) {
                    hqList.put(stockHashCode(stockData.setCode, stockData.code), stockData);
                }
                mHQList.put(columnType, hqList);
                if (mCallback.isActive() && columnType == mColumnType) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stores the preferred stocks of a column. Only news wrapped after this call use them, since
     * getStock runs inside wrapHandle.
     */
    public void setStockList(int columnType, List<StockItem> list) {
        mStockList.put(columnType, list);
        if (mColumnType == columnType) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only for a null or empty list; otherwise returns the first entry of the item's
     * list that the selected column's stock list contains (matched by List.contains, so by
     * StockItem's equals), or the item's first stock if none matches or the column has no stock
     * list.
     */
    private StockItem getStock(List<StockItem> list) {
        if (list == null || list.isEmpty()){
            return null;
        }
        StockItem stock = list.get(0);
        // The lookup uses mColumnType, the visible column, not the column whose news is being
        // wrapped.
        List<StockItem> stockList = mStockList.get(mColumnType);
        if (stockList == null || stockList.isEmpty()){
            return stock;
        }
        for (StockItem item : list) {
            if (stockList.contains(item)) {
                stock = item;
                break;
            }
        }
        return stock;
    }

    /**
     * Switching columns redraws from that column's stored news and quotes; selecting the same
     * column again does nothing.
     */
    public void setColumnType(int columnType) {
        if (mColumnType != columnType) {
            mColumnType = columnType;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in the adapter on its
     * next refresh.
     */
    public List<NewsItem> getNewsListData(int columnType) {
        return mNewsList.get(columnType);
    }

    /**
     * Queries read ids from the database. The callback replaces the set reference, then hops to
     * the main thread, because notifyDataSetChanged must run there. Only a non-empty visible
     * column is redrawn.
     */
    private void notifyIsReadDataSetChanged() {
        NewsDatabase.getInstance(mContext).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(List<String> list) {
                mIsReadNewsIds = new HashSet<String>(list);
                ThreadUtil.callbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        List<NewsItem> newsList = mNewsList.get(mColumnType);
                        if (newsList != null && !newsList.isEmpty()) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the constructor, not from the item, so all rows of one adapter
        // share the same layout.
        return mNewsType;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Values other than 19, 20 and 21 fall back to the news layout and holder.
        if (viewType == 19) { // 新闻
            return new NewsHolder(inflater.inflate(R.layout.up_market_news_optional_news_item_view, parent, false));
        } else if (viewType == 20) { // 公告
            return new NoticeHolder(inflater.inflate(R.layout.up_market_news_optional_notice_item_view, parent, false));
        } else if (viewType == 21) { // 个股研报
            return new ResearchHolder(inflater.inflate(R.layout.up_market_news_optional_research_item_view, parent, false));
        } else {
            return new NewsHolder(inflater.inflate(R.layout.up_market_news_optional_news_item_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // A position outside the visible list binds null, and each holder then shows its
        // placeholder text.
        List<NewsItem> newsList = mNewsList.get(mColumnType);
        NewsItem newsItem = (newsList != null && position >= 0 && position < newsList.size()) ? newsList.get(position) : null;
        holder.bindData(newsItem);
    }

    /**
     * An id counts as read only once the database query has filled the set and the set contains
     * it.
     */
    private boolean isRead(String newsId) {
        return mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(newsId);
    }

    @Override
    public int getItemCount() {
        List<NewsItem> newsList = mNewsList.get(mColumnType);
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * Shared stock row of every holder: each of the three layouts must contain the four stock view
     * ids found here. Read and unread title colors are resolved once per holder rather than on
     * every bind.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        protected Context context;
        private TextView mStockName;
        private TextView mStockCode;
        private TextView mPrice;
        private TextView mRate;

        private int mReadColor;
        private int mUnReadColor;

        BaseHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mStockName = itemView.findViewById(R.id.up_news_optional_stock_name);
            mStockCode = itemView.findViewById(R.id.up_news_optional_stock_code);
            mPrice = itemView.findViewById(R.id.up_news_optional_price);
            mRate = itemView.findViewById(R.id.up_news_optional_rate);

            mReadColor = ContextCompat.getColor(context, R.color.up_common_secondary_less_color);
            mUnReadColor = ContextCompat.getColor(context, R.color.up_common_primary_color);
        }

        int getReadColor() {
            return mReadColor;
        }

        int getUnReadColor() {
            return mUnReadColor;
        }

        /**
         * A null stock shows "--" as name and clears the other fields. A stock without a cached
         * quote shows name and code with blank price and rate until a quote request answers and
         * the list is redrawn.
         */
        void setStockData(StockItem stock) {
            if (stock == null) {
                mStockName.setText("--");
                mStockCode.setText(null);
                mPrice.setText(null);
                mRate.setText(null);
            } else {
                mStockName.setText(stock.name);
                mStockCode.setText(stock.code);
                SparseArray<UPMarketData> hqList = mHQList.get(mColumnType);
                UPMarketData data = hqList != null ? hqList.get(stockHashCode(stock.market, stock.code)) : null;
                if (data != null) {
                    double price = data.nowPrice;
                    double rate = data.changeRatio;
                    // Price and rate share one color that PriceColors derives from the change
                    // ratio, so both move together between rise and fall colors. The price is
                    // formatted with 2 decimals.
                    int color = PriceColors.getTextColor(context, rate);
                    mPrice.setText(FormatUtil.toString(price, 2));
                    mPrice.setTextColor(color);
                    mRate.setText(FormatUtil.toStringWithPercent(rate, true));
                    mRate.setTextColor(color);
                } else {
                    mPrice.setText(null);
                    mRate.setText(null);
                }
            }
        }

        public abstract void bindData(NewsItem newsItem);
    }

    /**
     * Plain news row: title, source and time beside the stock row. One click listener serves both
     * the whole row and the stock area, telling them apart by view id.
     */
    public class NewsHolder extends BaseHolder implements View.OnClickListener {
        private NewsItem mData;
        private StockItem mStock;

        private TextView mTitle;
        private TextView mSource;
        private TextView mTime;

        NewsHolder(View view) {
            super(view);
            view.findViewById(R.id.up_news_optional_stock_layout).setOnClickListener(this);
            mTitle = view.findViewById(R.id.up_news_optional_title);
            mSource = view.findViewById(R.id.up_news_optional_source);
            mTime = view.findViewById(R.id.up_news_optional_time);
            view.setOnClickListener(this);
        }

        @Override
        public void bindData(NewsItem item) {
            // The item and its first stock are kept for onClick, which has no position to look
            // them up with.
            mData = item;
            if (item != null && item.stockList != null && !item.stockList.isEmpty()) {
                mStock = item.stockList.get(0);
            } else {
                mStock = null;
            }
            setStockData(mStock);
            String title = item == null ? null : item.title;
            mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);
            if (item != null) {
                // Recomputed on every bind, so after a click marks an item read, the redraw
                // started by notifyIsReadDataSetChanged turns its title to the read color.
                mTitle.setTextColor(isRead(item.newsId) ? getReadColor() : getUnReadColor());
            } else {
                mTitle.setTextColor(getUnReadColor());
            }
            String source = item == null ? null : item.source;
            mSource.setText(TextUtils.isEmpty(source) ? "-" : source);
            // The timestamp is multiplied by 1000 to get the milliseconds getFormatTime takes; the
            // 1000L factor makes the product a long. An empty result shows "-".
            String time = item == null ? null : CommonUtils.getFormatTime(item.timestamp * 1000L);
            mTime.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // A tap on the stock area opens the stock page. Any other tap opens the item's URL
            // and, the first time, saves its id as read and reloads the read set.
            if (viewId == R.id.up_news_optional_stock_layout) {
                if (mStock != null) {
                    RouteUtils.gotoStockActivity(mContext, mStock.market, mStock.code);
                }
            } else {
                if (mData != null) {
                    UrlNavigator.navigate(mContext, mData.toUrl);
                    if (!isRead(mData.newsId)) {
                        NewsDatabase.getInstance(mContext).saveIsRead(mData.newsId);
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Notice row: adds an optional colored tag drawn before the title, a summary, a comment marker
     * and a sub-tag text to the shared stock row.
     */
    public class NoticeHolder extends BaseHolder implements View.OnClickListener {
        private NewsItem mData;
        private StockItem mStock;

        private TextView mTitle;
        private TextView mSummary;
        private View mComment;
        private TextView mSubTag;
        private TextView mTime;

        private int mTagSize;

        NoticeHolder(View view) {
            super(view);
            view.findViewById(R.id.up_news_optional_stock_layout).setOnClickListener(this);
            mTitle = view.findViewById(R.id.up_news_optional_title);
            mSummary = view.findViewById(R.id.up_news_optional_summary);
            mComment = view.findViewById(R.id.up_news_optional_comment);
            mSubTag = view.findViewById(R.id.up_news_optional_subtag);
            mTime = view.findViewById(R.id.up_news_optional_time);
            view.setOnClickListener(this);

            // Pixel size of the text inside the title tag drawable, read once per holder.
            mTagSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_news_tag_text_size);
        }

        @Override
        public void bindData(NewsItem item) {
            mData = item;
            if (item != null && item.stockList != null && !item.stockList.isEmpty()) {
                mStock = item.stockList.get(0);
            } else {
                mStock = null;
            }
            setStockData(mStock);
            Resources res = context.getResources();
            String tagText = null;
            int tagColor = Color.BLACK;
            String subTag = null;
            // Every tag is scanned without stopping, so when several tags of the same type match,
            // the last one wins. Type 1 with value 2 sets the good tag in the rise color, value 4
            // the bad tag in the fall color, and other values leave the tag unset. Type 6 supplies
            // the sub-tag text.
            if (item != null && item.tagList != null) {
                for (TagItem tagItem : item.tagList) {
                    if (tagItem.type == 1) { //提示
                        if (tagItem.value == 2) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_good);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_rise_color);
                        } else if (tagItem.value == 4) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_bad);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_fall_color);
                        }
                    } else if (tagItem.type == 6) {
                        subTag = tagItem.title;
                    }
                }
            }
            // The comment marker shows when tagMap holds a non-null entry under key 14.
            boolean hasComment = item != null && item.tagMap != null && item.tagMap.get(14) != null;
            String title = item == null ? null : item.title;
            title = TextUtils.isEmpty(title) ? "--" : title;
            // Without a tag the title is plain text. With one, the text becomes "0 " plus the
            // title and the leading "0" is covered by a drawable span, so "Results" is shown as
            // the tag image, a space, then "Results".
            if (TextUtils.isEmpty(tagText)) {
                mTitle.setText(title);
            } else {
                TagTextDrawable drawable = TagTextDrawable.builder()
                        .beginConfig()
                        .fontSize(mTagSize)
                        .textColor(Color.WHITE)
                        .endConfig()
                        .buildRect(tagText, tagColor);

                // The span draws the drawable within its bounds, so they are set to its intrinsic
                // size before use.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                SpannableString tagTitle = new SpannableString("0 " + title);
                tagTitle.setSpan(new DrawableSpan(drawable), 0, 1, 1);
                mTitle.setText(tagTitle);
            }
            if (item != null) {
                mTitle.setTextColor(isRead(item.newsId) ? getReadColor() : getUnReadColor());
            } else {
                mTitle.setTextColor(getUnReadColor());
            }

            // Summary, comment marker and sub-tag each collapse to GONE when empty, so the row
            // takes no space for missing parts.
            String summary = item == null ? null : item.summary;
            if (TextUtils.isEmpty(summary)) {
                mSummary.setVisibility(View.GONE);
            } else {
                mSummary.setText(summary);
                mSummary.setVisibility(View.VISIBLE);
            }
            if (hasComment) {
                mComment.setVisibility(View.VISIBLE);
            } else {
                mComment.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(subTag)) {
                mSubTag.setVisibility(View.GONE);
            } else {
                mSubTag.setText(subTag);
                mSubTag.setVisibility(View.VISIBLE);
            }

            String time = item == null ? null : CommonUtils.getFormatTime(item.timestamp * 1000L);
            mTime.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.up_news_optional_stock_layout) {
                if (mStock != null) {
                    RouteUtils.gotoStockActivity(mContext, mStock.market, mStock.code);
                }
            } else {
                if (mData != null) {
                    UrlNavigator.navigate(mContext, mData.toUrl);
                    if (!isRead(mData.newsId)) {
                        NewsDatabase.getInstance(mContext).saveIsRead(mData.newsId);
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Research-report row: a rating tag before the title, an outlined rating-change label, a
     * target-price line, source and time, besides the shared stock row.
     */
    public class ResearchHolder extends BaseHolder implements View.OnClickListener {
        private NewsItem mData;
        private StockItem mStock;

        private TextView mTitle;
        private View mContainer;
        private TextView mTagRate;
        private TextView mTarget;
        private TextView mSource;
        private TextView mTime;

        private int mTagSize;
        private GradientDrawable mDrawable;

        ResearchHolder(View view) {
            super(view);
            view.findViewById(R.id.up_news_optional_stock_layout).setOnClickListener(this);
            mTitle = view.findViewById(R.id.up_news_optional_title);
            mContainer = view.findViewById(R.id.up_news_optional_container);
            mTagRate = view.findViewById(R.id.up_news_optional_tag_rate);
            mTarget = view.findViewById(R.id.up_news_optional_target);
            mSource = view.findViewById(R.id.up_news_optional_source);
            mTime = view.findViewById(R.id.up_news_optional_time);
            view.setOnClickListener(this);

            mTagSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_news_tag_text_size);

            // mutate() gives this holder its own copy of the drawable state, so the stroke color
            // set in bindData does not change the same background used elsewhere. If the resource
            // is not a GradientDrawable, mDrawable stays null and the label keeps its own
            // background.
            Drawable bgDrawable = ContextCompat.getDrawable(context, R.drawable.up_market_news_optional_notice_tag_bg);
            if (bgDrawable instanceof GradientDrawable) {
                mDrawable = (GradientDrawable) bgDrawable.mutate();
            }
        }

        @Override
        public void bindData(NewsItem item) {
            mData = item;
            if (item != null && item.stockList != null && !item.stockList.isEmpty()) {
                mStock = item.stockList.get(0);
            } else {
                mStock = null;
            }
            setStockData(mStock);

            Resources res = context.getResources();
            String tagText = null;
            int tagColor = Color.BLACK;
            String tagRateText = null;
            int tagRateColor = Color.BLACK;
            float startTarget = 0;
            float endTarget = 0;
            // As in the notice row, the last matching tag of each type wins. Type 2 with values 1
            // to 5 picks the rating text and color; type 3 with values 5, 1, 2 or 3 picks the
            // rating-change text and color. Any other value leaves that part empty.
            if (item != null && item.tagList != null) {
                for (TagItem tagItem : item.tagList) {
                    if (tagItem.type == 2) { //评级
                        if (tagItem.value == 1) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_buy);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_rise_color);
                        } else if (tagItem.value == 2) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_increase);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_news_tag_good_color);
                        } else if (tagItem.value == 3) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_neutral);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_equal_color);
                        } else if (tagItem.value == 4) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_reduce);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_fall_color);
                        } else if (tagItem.value == 5) {
                            tagText = res.getString(R.string.up_market_optional_news_tag_sell);
                            tagColor = ContextCompat.getColor(context, R.color.up_common_fall_color);
                        }

                    } else if (tagItem.type == 3) { // 评级变动
                        if (tagItem.value == 5) {
                            tagRateText = res.getString(R.string.up_market_optional_news_tag_rate_maiden);
                            tagRateColor = ContextCompat.getColor(context, R.color.up_common_rise_color);
                        } else if (tagItem.value == 1) {
                            tagRateText = res.getString(R.string.up_market_optional_news_tag_rate_increase);
                            tagRateColor = ContextCompat.getColor(context, R.color.up_common_rise_color);
                        } else if (tagItem.value == 2) {
                            tagRateText = res.getString(R.string.up_market_optional_news_tag_rate_keep);
                            tagRateColor = ContextCompat.getColor(context, R.color.up_common_secondary_less_color);
                        } else if (tagItem.value == 3) {
                            tagRateText = res.getString(R.string.up_market_optional_news_tag_rate_down);
                            tagRateColor = ContextCompat.getColor(context, R.color.up_common_fall_color);
                        }
                    }
                }
            }
            String title = item == null ? null : item.title;
            title = TextUtils.isEmpty(title) ? "--" : title;
            // Same tag-before-title technique as in NoticeHolder: "0 " plus the title, with the
            // "0" drawn as the tag.
            if (TextUtils.isEmpty(tagText)) {
                mTitle.setText(title);
            } else {
                TagTextDrawable drawable = TagTextDrawable.builder()
                        .beginConfig()
                        .fontSize(mTagSize)
                        .textColor(Color.WHITE)
                        .endConfig()
                        .buildRect(tagText, tagColor);

                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                SpannableString tagTitle = new SpannableString("0 " + title);
                tagTitle.setSpan(new DrawableSpan(drawable), 0, 1, 1);
                mTitle.setText(tagTitle);
            }
            if (item != null) {
                mTitle.setTextColor(isRead(item.newsId) ? getReadColor() : getUnReadColor());
            } else {
                mTitle.setTextColor(getUnReadColor());
            }
            // The rating-change label is outlined with a 1-pixel stroke in its own text color,
            // using this holder's mutated background.
            if (TextUtils.isEmpty(tagRateText)) {
                mTagRate.setVisibility(View.GONE);
            } else {
                mTagRate.setText(tagRateText);
                mTagRate.setTextColor(tagRateColor);
                if (mDrawable != null) {
                    mDrawable.setStroke(1, tagRateColor);
                    mTagRate.setBackgroundDrawable(mDrawable);
                }
                mTagRate.setVisibility(View.VISIBLE);
            }
            // Target prices stay 0 when the item has no price object, which hides the line below.
            if (item != null && item.price != null) {
                startTarget = item.price.low;
                endTarget = item.price.high;
            }
            // Hidden when low exceeds high or both are 0. Equal values use the single-price
            // string: low 12.5, high 12.5 shows one price. Different values use the range string:
            // low 10, high 12 shows a range. Low 0 with high 15 is still shown as a range, because
            // only the both-zero case is hidden.
            if (startTarget > endTarget || (startTarget == 0 && endTarget == 0)) {
                mTarget.setVisibility(View.GONE);
            } else if (startTarget == endTarget) {
                mTarget.setText(res.getString(R.string.up_market_optional_news_target_price, startTarget));
                mTarget.setVisibility(View.VISIBLE);
            } else {
                mTarget.setText(res.getString(R.string.up_market_optional_news_target_price_interval, startTarget, endTarget));
                mTarget.setVisibility(View.VISIBLE);
            }
            // The container is hidden only when the rating-change label and the target line are
            // both hidden, so an empty box never takes space.
            if (mTagRate.getVisibility() == View.GONE && mTarget.getVisibility() == View.GONE) {
                mContainer.setVisibility(View.GONE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
            }
            // Source and time fall back to "-" exactly as in NewsHolder.
            String source = item == null ? null : item.source;
            mSource.setText(TextUtils.isEmpty(source) ? "-" : source);
            String time = item == null ? null : CommonUtils.getFormatTime(item.timestamp * 1000L);
            mTime.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Same click handling as the other holders: the stock area opens the stock page, and
            // the rest of the row opens the URL and marks the item read on the first visit.
            if (viewId == R.id.up_news_optional_stock_layout) {
                if (mStock != null) {
                    RouteUtils.gotoStockActivity(mContext, mStock.market, mStock.code);
                }
            } else {
                if (mData != null) {
                    UrlNavigator.navigate(mContext, mData.toUrl);
                    if (!isRead(mData.newsId)) {
                        NewsDatabase.getInstance(mContext).saveIsRead(mData.newsId);
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }
}
