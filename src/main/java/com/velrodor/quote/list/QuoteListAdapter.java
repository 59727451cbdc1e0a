/*
 * Shows a list of news rows per tab, each row trimmed to one related stock and shown with that
 * stock's latest quote (rate and change) next to the row's title, source and time. Row lists,
 * priority stock lists and quote caches are held in SparseArrays keyed by tab number, and only the
 * selectedTab entry is rendered. setQuotesForTab and addQuotes pass rows through prepareQuotes,
 * which picks the stock and fires an async KLineApi request. The response fills detailsByTab and
 * refreshes the list if the tab is still selected and activeChecker reports active. The read-id
 * set is loaded from NewsDatabase at construction and reloaded after each row click, which
 * recolors read titles.
 */
package com.velrodor.quote.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.BadgeDrawable;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quote.R;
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
 * 列表适配器，每个列表项显示一个关联股票及其行情
 */
public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.BaseViewHolder> {

    /**
     * One hasher instance is shared by every buildKey call; each call resets it first, so calls
     * must not overlap.
     */
    private static final MurmurHash sender = MurmurHash.hash32();

    private final Context context;
    private final int viewType;
    /**
     * Asked in each quote response callback whether a refresh should run; a false answer still
     * stores the quotes but skips notifyDataSetChanged.
     */
    private ActiveChecker activeChecker;
    /**
     * Starts at -1, which no tab map holds until a caller uses it, so getItemCount is 0 until
     * setSelectedTab picks a real tab.
     */
    private int selectedTab = -1;

    // 标签页到对应列表数据的映射
    private SparseArray<List<NewsItem>> quotesByTab = new SparseArray<>(3);
    // 标签页到优先展示的股票列表的映射
    private SparseArray<List<StockItem>> tagsByTab = new SparseArray<>(3);
    // 标签页到行情数据集的映射；可根据 key = buildKey(market, code) 获取行情数据
    private SparseArray<SparseArray<StockQuote>> detailsByTab = new SparseArray<>();
    // 已标记的列表项 id 集合
    private Set<String> ignoredCodes;

    /**
     * The read-id query starts here and finishes asynchronously; until it does, isIgnored returns
     * false and every title uses the normal color.
     */
    public QuoteListAdapter(Context context, int viewType, ActiveChecker activeChecker) {
        this.context = context;
        this.viewType = viewType;
        this.activeChecker = activeChecker;
        loadIgnoredCodes();
    }

    /**
     * 从股票列表中选出一个用于展示。优先选择第一个出现在当前标签页优先列表中的股票，否则选择第一个
     * @param stocks 股票列表
     * @return 返回需展示的股票数据项
     */
    private StockItem pickTag(List<StockItem> stocks) {
        // A null or empty stock list yields null, which prepareQuotes treats as a row with no
        // stock to show.
        if (stocks == null || stocks.isEmpty()) {
            return null;
        }
        StockItem first = stocks.get(0);

        // The priority list comes from the tab selected now. It matches by StockItem equality
        // through contains(), and the first stock of the row that is in that list wins over the
        // row's own first entry.
        List<StockItem> tags = tagsByTab.get(selectedTab);
        if (tags != null && !tags.isEmpty()) {
            for (StockItem stock : stocks) {
                if (tags.contains(stock)) {
                    first = stock;
                    break;
                }
            }
        }
        return first;
    }

    /**
     * 某个 id 是否已标记
     * @param code 列表项 id
     * @return 是否已标记
     */
    private boolean isIgnored(String code) {
        // Before the first database answer ignoredCodes is null, so every id counts as not marked.
        return ignoredCodes != null && !ignoredCodes.isEmpty() && ignoredCodes.contains(code);
    }

    /**
     * 加载已标记的 id 集合，加载完成后刷新列表
     */
    private void loadIgnoredCodes() {
        // The callback replaces the whole set rather than adding to it, so each reload reflects
        // the database as it stands.
        NewsDatabase.getInstance(context).queryIsRead(new NewsDatabase.IdListQueryCallback() {
            @Override
            public void query(List<String> codes) {
                ignoredCodes = new HashSet<>(codes);
                // The refresh is posted to the main thread because adapter notifications must come
                // from the UI thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the selected tab's rows are checked; if it has none, there is
                        // nothing visible to recolor.
                        List<NewsItem> quotes = quotesByTab.get(selectedTab);
                        if (quotes != null && !quotes.isEmpty()) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 构建一个 KEY。KEY为一个 hash 值，由 market（市场类型）和 code（股票代码）共同计算得出，参见 {@link MurmurHash}。
     *
     * @param market 市场类型
     * @param code   股票代码
     * @return 返回 KEY
     */
    private static int buildKey(int market, String code) {

        // Reset clears state left from the previous key before the market and code are fed in, in
        // that fixed order.
        final MurmurHash builder = sender;
        builder.reset();
        builder.putInt(market);
        builder.putString(code);

        // The same market and code always give the same int, so a quote stored from a response and
        // a lookup from a StockItem meet in one SparseArray slot.
        return builder.hash().toInt();
    }

    /**
     * 列表数据的预处理。将每个列表项的关联股票缩减为1个（见 pickTag），并请求这些股票的行情数据
     * @param tab 标签栏序号
     * @param quotes 需处理的列表数据
     * @return 返回列表数据
     */
    private List<NewsItem> prepareQuotes(final int tab, List<NewsItem> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return quotes;
        }

        // 选择一个股票，并记录需获取行情的股票
        SparseArray<StockItem> tempTags = new SparseArray<>();
        // Each row's stockList is rewritten in place to hold at most the one picked stock; pickTag
        // reads the priority list of selectedTab, not of tab.
        for (NewsItem row : quotes) {
            if (row.stockList != null) {
                StockItem tag = pickTag(row.stockList);
                // After this clear a row whose list had no pick is left empty, and bindItem then
                // shows the "--" stock placeholder.
                row.stockList.clear();
                if (tag != null) {
                    row.stockList.add(tag);
                    // Keying by buildKey removes duplicates, so a stock shared by many rows is
                    // requested once.
                    tempTags.put(buildKey(tag.market, tag.code), tag);
                }
            }
        }

        // 如果没有股票，则直接返回
        if (tempTags.size() == 0) {
            // Rows come back unchanged apart from their trimmed stock lists, and no request is
            // sent.
            return quotes;
        }

        // 获取这些股票的最新行情数据
        QuoteRequest request = new QuoteRequest();
        for (int i = 0; i < tempTags.size(); i++) {
            StockItem stock = tempTags.valueAt(i);
            request.add(stock.market, stock.code);
        }

        // The request is async; this method returns the rows at once and the quotes show on a
        // later refresh.
        KLineApi.request(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // A failed or empty response leaves the cache as it was, so rows keep blank or
                // older quote values.
                if (!data.isSuccess()) {
                    return;
                }

                List<StockQuote> details = data.getIndexList();
                if (details == null || details.isEmpty()) {
                    return;
                }

                // New quotes are merged into the tab's existing cache, so quotes from earlier
                // pages stay available after addQuotes.
                SparseArray<StockQuote> detailInfos = detailsByTab.get(tab);
                if (detailInfos == null) {
                    detailInfos = new SparseArray<>();
                }

                for (StockQuote detail : details) {
                    detailInfos.put(buildKey(detail.marketType, detail.code), detail);
                }

                // Put back after filling because the map may have just been created when the tab
                // had no cache yet.
                detailsByTab.put(tab, detailInfos);

                // Skipping the refresh when the tab is no longer selected avoids redrawing rows of
                // another tab; the cached quotes are used when that tab is shown again.
                if (activeChecker.isActive() && tab == selectedTab) {
                    notifyDataSetChanged();
                }
            }
        });

        return quotes;
    }

    /**
     * 向列表添加数据项
     *
     * @param quotes 需添加的数据列表
     * @param refreshType 数据刷新方式。0为向头部添加；其它为向尾部添加
     * @param tab 标签栏序号
     */
    public void addQuotes(List<NewsItem> quotes, int refreshType, int tab) {
        // A missing tab list is created so that later getQuotes calls for this tab return a list
        // even when quotes was empty.
        List<NewsItem> rows = quotesByTab.get(tab);
        if (rows == null) {
            rows = new ArrayList<>();
            quotesByTab.put(tab, rows);
        }

        if (quotes != null && !quotes.isEmpty()) {
            List<NewsItem> preparedQuotes = prepareQuotes(tab, quotes);
            // With refreshType 0 new rows go in front keeping their order, e.g. rows [C, D] plus
            // [A, B] give [A, B, C, D]; any other value gives [C, D, A, B].
            if (refreshType == 0) {
                rows.addAll(0, preparedQuotes);
            } else {
                rows.addAll(preparedQuotes);
            }
        }

        // Runs even when nothing was added or the tab isn't selected, so the visible list always
        // redraws.
        notifyDataSetChanged();
    }

    /**
     * 清除所有数据
     */
    public void clearAll() {
        // ignoredCodes is kept, so read marks still apply to rows loaded later.
        quotesByTab.clear();
        tagsByTab.clear();
        detailsByTab.clear();

        notifyDataSetChanged();
    }

    /**
     * 获取指定标签的列表数据
     *
     * @param tab 标签栏序号
     * @return 返回列表数据
     */
    public List<NewsItem> getQuotes(int tab) {
        return quotesByTab.get(tab);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List<NewsItem> quotes = quotesByTab.get(selectedTab);
        // Out-of-range positions bind null, which each holder renders as placeholders instead of
        // throwing.
        holder.bindItem(quotes != null && position >= 0 && position < quotes.size() ? quotes.get(position) : null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type comes from the constructor, so the whole list uses one of these three
        // layouts.
        if (viewType == 19) {
            return new SimpleViewHolder(inflater.inflate(R.layout.quote_list_item_simple, parent, false));
        } else if (viewType == 20) {
            return new TagViewHolder(inflater.inflate(R.layout.quote_list_item_tag, parent, false));
        } else if (viewType == 21) {
            return new DetailViewHolder(inflater.inflate(R.layout.quote_list_item_detail, parent, false));
        }

        // Any other view type falls back to the simple layout.
        return new SimpleViewHolder(inflater.inflate(R.layout.quote_list_item_simple, parent, false));
    }

    @Override
    public int getItemCount() {
        List<NewsItem> quotes = quotesByTab.get(selectedTab);
        return quotes == null ? 0 : quotes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the single type given at construction.
        return viewType;
    }

    /**
     * 设置选中的标签索引，并根据该标签的设置，刷新列表
     * @param position 标签索引
     */
    public void setSelectedTab(int position) {
        // Selecting the tab already shown does nothing, avoiding a needless full redraw.
        if (selectedTab != position)  {
            selectedTab = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 为指定标签设置列表数据，并更新列表界面
     * @param tab 标签栏序号
     * @param quotes 需更新的列表数据
     */
    public void setQuotesForTab(List<NewsItem> quotes, final int tab) {
        // 重置该标签的行情数据缓存
        SparseArray<StockQuote> details = detailsByTab.get(tab);
        // The tab's cache is emptied, not replaced, before prepareQuotes sends its request, so the
        // response merges into a cache holding only this load's quotes.
        if (details == null) {
            details = new SparseArray<>();
            detailsByTab.put(tab, details);
        } else {
            details.clear();
        }

        // 预处理此次加载的列表数据
        quotes = prepareQuotes(tab, quotes);
        // 记录本次加载的列表数据
        quotesByTab.put(tab, quotes);
        // 如果当前加载的列表来自于当前选中的标签，则直接刷新列表界面
        if (selectedTab == tab) {
            // Data for other tabs is stored quietly and shown when setSelectedTab switches to that
            // tab.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置指定标签的优先展示股票列表
     *
     * @param tab  标签页索引
     * @param tags 该标签页的优先展示股票列表
     */
    public void setTagsForTab(int tab, List<StockItem> tags) {
        // Only future prepareQuotes calls use this list; rows already trimmed to one stock keep
        // their pick, so the refresh here only redraws them.
        tagsByTab.put(tab, tags);
        if (selectedTab == tab) {
            notifyDataSetChanged();
        }
    }

    /**
     * 根据已加载的列表，预加载前几项列表项的行情数据
     *
     * @param count 需预加载的列表项数量
     */
    public void prefetchDetails(final int count) {
        // 如果当前标签没有列表数据，则退出
        final int tab = selectedTab;
        // The tab is captured once so the callback stores into the tab the request was made for,
        // even if the selection changes.
        List<NewsItem> quotes = quotesByTab.get(tab);
        if (quotes == null || quotes.isEmpty()) {
            return;
        }

        // 选择需要预加载行情数据的股票集合
        SparseArray<StockItem> tags = new SparseArray<>();
        // Only the first count rows are scanned, e.g. count 5 with 3 rows scans 3; a count of 0 or
        // less scans none and returns below.
        for (int i = 0; i < Math.min(quotes.size(), count); i++) {
            NewsItem row = quotes.get(i);
            List<StockItem> stockEntries = row.stockList;
            if (stockEntries != null && !stockEntries.isEmpty()) {
                StockItem stock = stockEntries.get(0);
                // Rows already hold at most one stock after prepareQuotes, so taking entry 0
                // matches the stock each row shows.
                tags.put(buildKey(stock.market, stock.code), stock);
            }
        }

        // 如果没有股票，则直接返回
        if (tags.size() == 0) {
            return;
        }

        // 加载上述股票的行情数据
        QuoteRequest request = new QuoteRequest();
        for (int i = 0; i < tags.size(); i++) {
            StockItem stock = tags.valueAt(i);
            request.add(stock.market, stock.code);
        }

        // Same response handling as prepareQuotes: merge into the tab cache, then refresh only if
        // active and still selected.
        KLineApi.request(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!data.isSuccess()) {
                    return;
                }

                List<StockQuote> details = data.getIndexList();
                if (details == null || details.isEmpty()) {
                    return;
                }

                SparseArray<StockQuote> detailInfos = detailsByTab.get(tab);
                if (detailInfos == null) {
                    detailInfos = new SparseArray<>();
                }

                for (StockQuote detail : details) {
                    detailInfos.put(buildKey(detail.marketType, detail.code), detail);
                }

                detailsByTab.put(tab, detailInfos);

                if (activeChecker.isActive() && tab == selectedTab) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Supplied by the owner of the list so the adapter can tell whether a refresh is wanted when a
     * quote response arrives.
     */
    public interface ActiveChecker {
        boolean isActive();
    }

    /**
     * Non-static so that holders read the adapter's selectedTab, detailsByTab and ignoredCodes
     * directly while binding.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        protected Context context;

        private TextView nameView;
        private TextView codeView;
        private TextView rateView;
        private TextView changeView;

        private int selectedColor;
        private int normalColor;

        BaseViewHolder(View itemView) {
            super(itemView);

            // The holder's own context comes from its item view and is used for colors and
            // resources while binding.
            context = itemView.getContext();

            nameView = itemView.findViewById(R.id.list_item_stock_name);
            codeView = itemView.findViewById(R.id.list_item_stock_code);
            rateView = itemView.findViewById(R.id.list_item_stock_rate);
            changeView = itemView.findViewById(R.id.list_item_stock_change);

            // Both colors are read once per holder and reused for every bind to color read and
            // unread titles.
            selectedColor = ContextCompat.getColor(context, R.color.text_color_read);
            normalColor = ContextCompat.getColor(context, R.color.text_color_normal);
        }

        int getSelectedColor() {
            return selectedColor;
        }

        int getNormalColor() {
            return normalColor;
        }

        /**
         * 绑定列表项的数据
         *
         * @param row 列表项数据
         */
        public abstract void bindItem(NewsItem row);

        /**
         * Passes no row, so the rate view is never hidden by the row-type check in
         * bindStockWithQuote.
         */
        void bindStock(StockItem stock) {
            bindStockWithQuote(stock, null);
        }

        /**
         * A null stock shows "--" and clears the other three fields; otherwise name and code show
         * at once and the numbers depend on a cached quote.
         */
        void bindStockWithQuote(StockItem stock, NewsItem row) {
            if (stock == null) {
                nameView.setText("--");
                codeView.setText(null);
                rateView.setText(null);
                changeView.setText(null);
            } else {
                nameView.setText(stock.name);
                codeView.setText(stock.code);

                // Looks only in the selected tab's cache, matching the tab whose rows are being
                // bound.
                SparseArray<StockQuote> details = detailsByTab.get(selectedTab);
                StockQuote detail = details != null ? details.get(buildKey(stock.market, stock.code)) : null;
                if (detail != null) {
                    double rate = detail.rate;
                    double change = detail.changeValue;

                    // One color, chosen by QuoteColorUtil from the change value, is used for both
                    // rate and change so they always agree.
                    int color = QuoteColorUtil.getColorByValue(context, change);

                    // Rows of type 2256 hide the rate entirely; other rows show it with two fixed
                    // decimals.
                    if (row != null && row.newsType == 2256) {
                        rateView.setText(null);
                        rateView.setVisibility(View.GONE);
                    } else {
                        rateView.setText(NumberFormatter.formatFixed(rate, 2));
                        rateView.setTextColor(color);
                        rateView.setVisibility(View.VISIBLE);
                    }

                    // The change is formatted with its sign.
                    changeView.setText(NumberFormatter.formatSigned(change, true));
                    changeView.setTextColor(color);
                } else {
                    // Without a cached quote the numbers are cleared so a recycled view doesn't
                    // show another stock's values.
                    rateView.setText(null);
                    changeView.setText(null);
                }
            }
        }

    }

    /**
     * 简单样式的列表项
     */
    public class SimpleViewHolder extends BaseViewHolder implements View.OnClickListener {

        private StockItem tag;
        private NewsItem quote;

        private TextView nameText;
        private TextView codeText;
        private TextView timeText;

        SimpleViewHolder(View itemView) {
            super(itemView);

            // The stock area has its own listener; onClick tells it apart from the row by view id.
            itemView.findViewById(R.id.list_item_stock_layout).setOnClickListener(this);

            nameText = itemView.findViewById(R.id.list_item_title);
            codeText = itemView.findViewById(R.id.list_item_summary);
            timeText = itemView.findViewById(R.id.list_item_time);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(NewsItem row) {
            quote = row;

            // Only the first stock is used, which after prepareQuotes is the one picked for this
            // row.
            tag = row != null && row.stockList != null && !row.stockList.isEmpty() ? row.stockList.get(0) : null;
            bindStock(tag);

            String name = row == null ? null : row.title;
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);

            // 计算列表项文本的颜色。如果是已标记的列表项，则用选中色，否则用正常色
            int textColor = row != null ? (isIgnored(row.newsId) ? getSelectedColor() : getNormalColor()) : getNormalColor();
            // Read rows, those whose newsId is in ignoredCodes, get the read color; unknown or
            // null rows get the normal color.
            nameText.setTextColor(textColor);

            String code = row == null ? null : row.source;
            codeText.setText(TextUtils.isEmpty(code) ? "-" : code);

            // The timestamp is multiplied by 1000 before formatting, e.g. 90 is passed as 90000.
            String time = row == null ? null : CommonUtils.formatSmartDate(row.timestamp * 1000L);
            timeText.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        @Override
        public void onClick(View v) {
            // Tapping the stock area opens that stock; tapping anywhere else opens the row's link.
            if (v.getId() == R.id.list_item_stock_layout) {
                if (tag != null) {
                    AppRouter.openStockInfo(QuoteListAdapter.this.context, tag.market, tag.code);
                }
            } else if (quote != null) {
                UrlSchemeUtils.startUrl(QuoteListAdapter.this.context, quote.toUrl);
                // Only the first open of a row writes to the database and reloads the set; the
                // reload refreshes the list so the title takes the read color.
                if (!isIgnored(quote.newsId)) {
                    NewsDatabase.getInstance(QuoteListAdapter.this.context).saveIsRead(quote.newsId);
                    loadIgnoredCodes();
                }
            }
        }
    }

    /**
     * 带有标记和附加信息的列表项
     */
    public class TagViewHolder extends BaseViewHolder implements View.OnClickListener {

        private StockItem tag;
        private NewsItem quote;

        private TextView nameText;
        private TextView extraText;
        private View divider;
        private TextView flagText;
        private TextView timeText;

        private int badgePadding;

        TagViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.list_item_stock_layout).setOnClickListener(this);

            nameText = itemView.findViewById(R.id.list_item_title);
            extraText = itemView.findViewById(R.id.list_item_extra);
            divider = itemView.findViewById(R.id.list_item_mark);
            flagText = itemView.findViewById(R.id.list_item_info);
            timeText = itemView.findViewById(R.id.list_item_time);

            itemView.setOnClickListener(this);

            // Read once because every badge built in bindItem uses the same padding.
            badgePadding = context.getResources().getDimensionPixelSize(R.dimen.list_item_badge_padding);
        }

        @Override
        public void bindItem(NewsItem row) {
            quote = row;

            tag = row != null && row.stockList != null && !row.stockList.isEmpty() ? row.stockList.get(0) : null;
            bindStock(tag);

            String badgeText = null;
            int badgeColor = Color.BLACK;
            String flag = null;

            Resources res = context.getResources();

            // Labels are scanned in order and later matches overwrite earlier ones, so the last
            // type 1 label with value 2 or 4 sets the badge and the last type 6 label sets the
            // flag.
            if (row != null && row.tagList != null) {
                for (TagItem label : row.tagList) {
                    if (label.type == 1) {
                        if (label.value == 2) {
                            badgeText = res.getString(R.string.list_tag_sign_2);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_primary);
                        } else if (label.value == 4) {
                            badgeText = res.getString(R.string.list_tag_sign_4);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_neutral);
                        }
                    } else if (label.type == 6) {
                        flag = label.title;
                    }
                }
            }

            // True only when the row's tagMap holds a non-null value for key 14; a null row or map
            // gives false.
            boolean warn = row == null || row.tagMap == null ? false : (row != null && row.tagMap != null && row.tagMap.get(14) != null);

            String name = row == null ? null : row.title;
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }

            if (!TextUtils.isEmpty(badgeText)) {
                // 如果指定了标签
                final BadgeDrawable d = BadgeDrawable.builder().padding(badgePadding).textColor(Color.WHITE).build(badgeText, badgeColor);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                // The leading "0" is a placeholder character that the image span replaces with the
                // badge, and the space keeps the badge apart from the title.
                SpannableString span = new SpannableString("0 " + name);
                // The span covers only index 0, so the title text itself stays plain.
                span.setSpan(new CenterImageSpan(d), 0, 1, 1);
                nameText.setText(span);
            } else {
                nameText.setText(name);
            }

            // 计算列表项文本的颜色。如果是已标记的列表项，则用选中色，否则用正常色
            int textColor = row != null ? (isIgnored(row.newsId) ? getSelectedColor() : getNormalColor()) : getNormalColor();
            nameText.setTextColor(textColor);

            final String extra = row == null ? null : row.summary;
            if (TextUtils.isEmpty(extra)) {
                extraText.setVisibility(View.GONE);
            } else {
                extraText.setText(extra);
                extraText.setVisibility(View.VISIBLE);
            }

            // The divider appears only for rows where the key 14 check above passed.
            divider.setVisibility(warn ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(flag)) {
                flagText.setVisibility(View.GONE);
            } else {
                flagText.setText(flag);
                flagText.setVisibility(View.VISIBLE);
            }

            final String time = row == null ? null : CommonUtils.formatSmartDate(row.timestamp * 1000L);
            timeText.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.list_item_stock_layout) {
                if (tag != null) {
                    AppRouter.openStockInfo(QuoteListAdapter.this.context, tag.market, tag.code);
                }
            } else if (quote != null) {
                UrlSchemeUtils.startUrl(QuoteListAdapter.this.context, quote.toUrl);
                if (!isIgnored(quote.newsId)) {
                    NewsDatabase.getInstance(QuoteListAdapter.this.context).saveIsRead(quote.newsId);
                    loadIgnoredCodes();
                }
            }
        }
    }

    public class DetailViewHolder extends BaseViewHolder implements View.OnClickListener {

        private StockItem tag;
        private NewsItem quote;

        private TextView nameText;
        private View rowLayout;
        private TextView flagText;
        private TextView rangeText;
        private TextView codeText;
        private TextView timeText;

        /**
         * Stays null when the drawable is not a GradientDrawable, and then the flag keeps its
         * default background.
         */
        private GradientDrawable flagBackground;
        private int badgePadding;

        DetailViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.list_item_stock_layout).setOnClickListener(this);

            nameText = itemView.findViewById(R.id.list_item_title);
            rowLayout = itemView.findViewById(R.id.list_item_label_layout);
            flagText = itemView.findViewById(R.id.list_item_flag);
            rangeText = itemView.findViewById(R.id.list_item_range);
            codeText = itemView.findViewById(R.id.list_item_summary);
            timeText = itemView.findViewById(R.id.list_item_time);

            itemView.setOnClickListener(this);

            badgePadding = context.getResources().getDimensionPixelSize(R.dimen.list_item_badge_padding);

            Drawable d = ContextCompat.getDrawable(context, R.drawable.list_item_flag_bg);
            if (d instanceof GradientDrawable) {
                // mutate gives this holder its own drawable state, so the stroke color set per row
                // doesn't change the same drawable used by other holders.
                flagBackground = (GradientDrawable) d.mutate();
            }
        }

        @Override
        public void bindItem(NewsItem row) {
            quote = row;

            tag = row != null && row.stockList != null && !row.stockList.isEmpty() ? row.stockList.get(0) : null;
            bindStock(tag);

            String badgeText = null;
            int badgeColor = Color.BLACK;
            String flag = null;
            int flagColor = Color.BLACK;

            Resources res = context.getResources();

            // As in TagViewHolder, later labels overwrite earlier ones: type 2 values 1 to 5 pick
            // the badge and type 3 values 1, 2, 3 and 5 pick the flag, each with its own color.
            if (row != null && row.tagList != null) {
                for (TagItem label : row.tagList) {
                    if (label.type == 2) {
                        if (label.value == 1) {
                            badgeText = res.getString(R.string.list_detail_sign_1);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_primary);
                        } else if (label.value == 2) {
                            badgeText = res.getString(R.string.list_detail_sign_2);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_secondary);
                        } else if (label.value == 3) {
                            badgeText = res.getString(R.string.list_detail_sign_3);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_tertiary);
                        } else if (label.value == 4) {
                            badgeText = res.getString(R.string.list_detail_sign_4);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_neutral);
                        } else if (label.value == 5) {
                            badgeText = res.getString(R.string.list_detail_sign_5);
                            badgeColor = ContextCompat.getColor(context, R.color.label_color_neutral);
                        }
                    } else if (label.type == 3) {
                        if (label.value == 5) {
                            flag = res.getString(R.string.list_detail_info_5);
                            flagColor = ContextCompat.getColor(context, R.color.label_color_primary);
                        } else if (label.value == 1) {
                            flag = res.getString(R.string.list_detail_info_1);
                            flagColor = ContextCompat.getColor(context, R.color.label_color_primary);
                        } else if (label.value == 2) {
                            flag = res.getString(R.string.list_detail_info_2);
                            flagColor = ContextCompat.getColor(context, R.color.text_color_read);
                        } else if (label.value == 3) {
                            flag = res.getString(R.string.list_detail_info_3);
                            flagColor = ContextCompat.getColor(context, R.color.label_color_neutral);
                        }
                    }
                }
            }

            String name = row == null ? null : row.title;
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }

            if (!TextUtils.isEmpty(badgeText)) {
                // 如果指定了标签
                final BadgeDrawable d = BadgeDrawable.builder().padding(badgePadding).textColor(Color.WHITE).build(badgeText, badgeColor);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                SpannableString span = new SpannableString("0 " + name);
                span.setSpan(new CenterImageSpan(d), 0, 1, 1);
                nameText.setText(span);
            } else {
                nameText.setText(name);
            }

            // 计算列表项文本的颜色。如果是已标记的列表项，则用选中色，否则用正常色
            int textColor = row != null ? (isIgnored(row.newsId) ? getSelectedColor() : getNormalColor()) : getNormalColor();
            nameText.setTextColor(textColor);

            if (TextUtils.isEmpty(flag)) {
                flagText.setVisibility(View.GONE);
            } else {
                flagText.setText(flag);
                flagText.setTextColor(flagColor);

                if (flagBackground != null) {
                    // The border is redrawn one pixel wide in the flag's text color on every bind.
                    flagBackground.setStroke(1, flagColor);
                    flagText.setBackground(flagBackground);
                }

                flagText.setVisibility(View.VISIBLE);
            }

            // Both stay 0 when the row or its price is missing, which hides the range below.
            float priceRangeHigh = 0;
            float priceRangeLow = 0;

            if (row != null && row.price != null) {
                // The range starts at the low expected price and ends at the high one.
                priceRangeHigh = row.price.lowExpectedPrice;
                priceRangeLow = row.price.highExpectedPrice;
            }

            // With low expected 12 and high expected 10 the first test holds and the range is
            // hidden, as it is when both are 0.
            if (priceRangeHigh > priceRangeLow || (priceRangeHigh == 0 && priceRangeLow == 0)) {
                rangeText.setVisibility(View.GONE);
            } else if (priceRangeHigh == priceRangeLow) {
                rangeText.setText(res.getString(R.string.list_detail_range_single, priceRangeHigh));
                rangeText.setVisibility(View.VISIBLE);
            } else {
                // Otherwise both show in order, e.g. low 10 and high 12 pass 10 then 12 to the
                // string.
                rangeText.setText(res.getString(R.string.list_detail_range, priceRangeHigh, priceRangeLow));
                rangeText.setVisibility(View.VISIBLE);
            }

            // The row holding flag and range collapses when both are hidden, so it takes no space.
            if (flagText.getVisibility() == View.GONE && rangeText.getVisibility() == View.GONE) {
                rowLayout.setVisibility(View.GONE);
            } else {
                rowLayout.setVisibility(View.VISIBLE);
            }

            String code = row == null ? null : row.source;
            codeText.setText(TextUtils.isEmpty(code) ? "-" : code);

            String time = row == null ? null : CommonUtils.formatSmartDate(row.timestamp * 1000L);
            timeText.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.list_item_stock_layout) {
                if (tag != null) {
                    AppRouter.openStockInfo(QuoteListAdapter.this.context, tag.market, tag.code);
                }
            } else if (quote != null) {
                UrlSchemeUtils.startUrl(QuoteListAdapter.this.context, quote.toUrl);
                if (!isIgnored(quote.newsId)) {
                    NewsDatabase.getInstance(QuoteListAdapter.this.context).saveIsRead(quote.newsId);
                    loadIgnoredCodes();
                }
            }
        }
    }
}
