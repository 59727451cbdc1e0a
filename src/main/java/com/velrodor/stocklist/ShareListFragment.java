/*
 * Shows, for one trading date, a list of pool groups, each with its own nested list of stock rows,
 * and lets the user open a share screen for that date. The shared requester and both adapters are
 * built in initView, so loadData must only run after it. loadData(1) fetches the latest index date
 * and the pools, while loadData(2) re-enables realtime and refetches the pools. A selectedDate of
 * 0 makes the page follow latestDate, which loadLatestDate keeps current and which triggers a
 * reload when it moves. Row values are masked unless the access check of tipsView passes, and that
 * same check decides whether the share button is shown.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.market.dataset.model.StockItem;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.activity.MarketFakeShareActivity;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.stock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareListFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * Formats the header date after CommonUtils has turned the date int into millis; the pattern
     * writes year, month and day with Chinese unit markers, and the instance is static, so all
     * fragments share it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA); // 日期格式化

    private RecyclerView recyclerView;
    private UPEmptyView emptyView;
    private View loadingView;

    /**
     * Single-row date header placed before listAdapter in the ConcatAdapter; it is notified when
     * latestDate changes, so the shown date follows.
     */
    private DateAdapter headerAdapter;
    /**
     * Renders one row per entry of items and binds by position into that list, so
     * notifyDataSetChanged must follow every change to items.
     */
    private GroupAdapter listAdapter;

    /**
     * Created in initView and shared by loadItems, loadLatestDate and the realtime switches;
     * onStopped turns its realtime flag off.
     */
    private QuoteRequester quoteRequest;

    private View shareButton;

    /**
     * Access gate built in initView; its checks decide row masking in ItemHolder, the share
     * button's visibility and whether a stock row may open its detail page.
     */
    private UPTipsView.TipsClickHandler tipsView;

    /**
     * Pools shown by GroupAdapter, rebuilt on each successful pool response; failed responses
     * leave it untouched, so earlier rows stay on screen.
     */
    private List<DzPool> items = new ArrayList<>();

    /**
     * 0 means follow latestDate; any other value pins the page to that date, and newInstance is
     * the only place in this class that sets it.
     */
    private int selectedDate = 0; // 选中的日期

    /**
     * Stays 0 until loadLatestDate succeeds; until then loadItems sends 0 as the trade date while
     * the header falls back to today.
     */
    private int latestDate = 0; // 最新的日期

    /**
     * The date is kept only in the field, not in the fragment arguments; pass 0 to follow the
     * latest date.
     */
    public static ShareListFragment newInstance(int selectedDate) {
        ShareListFragment fragment = new ShareListFragment();
        fragment.selectedDate = selectedDate;
        return fragment;
    }

    /**
     * 打开分享页面
     *
     * @param context 上下文环境
     */
    private void openShareActivity(Context context) {
        // Passes type 1 and the effective date by the same rule as loadItems: selectedDate, or
        // latestDate when it is 0, which itself may still be 0 before the date request returns.
        Intent intent = new Intent(context, MarketFakeShareActivity.class);
        intent.putExtra("type", 1);

        int tradeDate = selectedDate == 0 ? latestDate : selectedDate;
        intent.putExtra("date", tradeDate);
        context.startActivity(intent);
    }

    /**
     * 显示列表
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示空白页
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setEmptyType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        // The retry action shows the spinner, turns realtime back on and refetches the pools only;
        // it does not query the latest date again.
        emptyView.setEmptyTypeWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.empty_retry), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRealtime();
                loadItems();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据
     */
    private void loadItems() {
        QuoteRequest quoteRequest = new QuoteRequest();
        // Effective date: selectedDate, or latestDate when selectedDate is 0.
        int tradeDate = selectedDate == 0 ? latestDate : selectedDate;
        quoteRequest.setTradeDate(tradeDate);
        // Field ids and the include flag go to the requester as given; the response handler below
        // reads only the pools.
        quoteRequest.setFieldIds(new int[]{2, 17, 23, 5, 32, 18, 91, 93});
        quoteRequest.setIncludeFlag(false);
        this.quoteRequest.requestQuotes(1, quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses that arrive while the fragment is not in the foreground are dropped,
                // so views and items are left alone then.
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // Clearing first makes each successful response replace the list rather than
                    // append to it.
                    items.clear();
                    List<DzPool> quoteItems = dataSet.getPools();
                    if (quoteItems != null) {
                        for (DzPool quoteItem : quoteItems) {
                            // Pools that are null or have an empty code are skipped; e.g. a
                            // response of three pools where one has an empty code yields two group
                            // rows.
                            if (quoteItem != null && !TextUtils.isEmpty(quoteItem.code)) {
                                items.add(quoteItem);
                            }
                        }
                    }
                    // The adapter is notified before the view switch, so the list is current when
                    // it becomes visible.
                    listAdapter.notifyDataSetChanged();

                    // 如果行情数据为空，则展示空态
                    if (items.isEmpty()) {
                        showEmptyState();
                    } else {
                        showList();
                    }
                } else {
                    // 请求失败，且当前页面的数据为空，则展示网络错误数据
                    if (items.isEmpty()) {
                        // With rows already on screen, a failed refresh keeps them and shows no
                        // error.
                        showNetworkError();
                    }
                }
            }
        });

    }

    /**
     * 加载最新的日期
     */
    private void loadLatestDate() {
        // Asks for the index date with both arguments 0; the response timestamp string is parsed
        // to millis and reduced to a date int by CommonUtils.
        quoteRequest.requestIndexDate(0, 0, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    IndexInfo quoteInfo = dataSet.getQuoteInfo();
                    if (quoteInfo != null) {
                        int date = CommonUtils.toDateInt(CommonUtils.parseDateTimeToMillis(quoteInfo.timestamp));
                        // Only a change of date acts: a nonzero date differs from the initial 0 on
                        // the first success, and a later identical date does nothing.
                        if (latestDate != date) {
                            latestDate = date;
                            // 如果选中0表示选中日期是最新日期，则当最新的日期发生改变时重新加载新的数据
                            if (selectedDate == 0) {
                                // 刷新日期
                                headerAdapter.notifyDataSetChanged();
                                // Realtime is switched on before the reload, the same order as the
                                // retry path and loadData(2).
                                startRealtime();
                                loadItems();
                            }
                        }
                    }
                }
            }
        });
    }

    private void startRealtime() {
        // Only sets the requester's realtime flag to 1; no request is sent here, so each caller
        // follows it with loadItems.
        quoteRequest.setRealtime(1);
    }

    private void stopRealtime() {
        // Called from onStopped; realtime comes back only through startRealtime, which is called
        // by retry, loadData(2) or a change of latest date.
        quoteRequest.setRealtime(0);
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            listAdapter.notifyDataSetChanged();
            loadLatestDate();
            loadItems();
        } else if (type == 2) {
            startRealtime();
            loadItems();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.share_list_title);
    }

    public void refreshData() {

    }

    @Override
    public void initView(View contentView) {
        final Context context = getContext();
        // Must exist before loadData runs, since every request method uses this field.
        quoteRequest = new QuoteRequester(context, 10000);
        // The gate grants access when the user holds any of the board auth ids; the unauthorized
        // handler opens the account url from AuthIdGroups, defaulting to
        // AppRouter.buildTqlqUrl("38").
        tipsView = new UPTipsView.TipsClickHandler(new UPTipsView.AccessGate() {
            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.boardAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                // 没有权限时打开对应的链接
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.boardAuthIds, AppRouter.buildTqlqUrl("38")));
            }

            @Override
            public String[] getCodes() {
                return AuthIdGroups.boardAuthIds;
            }
        });

        recyclerView = contentView.findViewById(IdRes.share_recycler_view);
        emptyView = contentView.findViewById(IdRes.share_empty_view);
        loadingView = contentView.findViewById(IdRes.share_loading_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        headerAdapter = new DateAdapter();
        listAdapter = new GroupAdapter();
        // ConcatAdapter keeps the date header at position 0 and offsets group rows by one, while
        // GroupAdapter still receives its own positions that index items directly.
        recyclerView.setAdapter(new ConcatAdapter(headerAdapter, listAdapter));

        shareButton = contentView.findViewById(IdRes.share_button);
        shareButton.setOnClickListener(this);
        // Visibility is decided once, when the view is built.
        if (tipsView.canAccess(context)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopped() {
        // Only realtime is stopped; views and items stay as they were.
        stopRealtime();
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (view.getId() == IdRes.share_button) {
            openShareActivity(context);
        }
    }

    /**
     * 列表头部的日期
     */
    private class DateHolder extends RecyclerView.ViewHolder {
        private TextView dateView;

        DateHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(IdRes.share_date_text);
        }

        /**
         * Falls back from selectedDate to latestDate and then to today's date, so the header has a
         * date even before loadLatestDate succeeds.
         */
        void bind() {
            int date = selectedDate == 0 ? latestDate : selectedDate;
            if (date == 0) {
                date = CommonUtils.toDateInt(System.currentTimeMillis());
            }
            String day = dateFormat.format(CommonUtils.parseDateToMillis(date));
            dateView.setText(getString(InfoStrings.share_date_label, day));
        }
    }

    /**
     * 日期头部的适配器
     */
    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((DateHolder)holder).bind();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_date_header, parent, false));
        }

        @Override
        public int getItemCount() {
            // One header row regardless of how many items there are.
            return 1;
        }
    }

    /**
     * 分组列表的适配器
     */
    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Position is the index within this adapter, not within the ConcatAdapter, so it maps
         * straight into items.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GroupHolder)holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_group_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * 数据分组
     */
    private class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;

        private TextView tipView;

        private ItemAdapter itemAdapter;

        private DzPool group;

        /**
         * One span per holder, created with the highlight color and attached to each new
         * SpannableString on bind.
         */
        private ForegroundColorSpan colorSpan;

        GroupHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.share_group_title);
            tipView = itemView.findViewById(IdRes.share_group_tip);

            // Each group row owns a nested ItemAdapter that bind refills, so a recycled row reuses
            // the same adapter instance.
            UPAdapterListView itemListView = itemView.findViewById(IdRes.share_group_list);
            itemAdapter = new ItemAdapter();
            itemListView.setAdapter(itemAdapter);
            titleView.setOnClickListener(this);
            tipView.setOnClickListener(this);

            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), ColorIds.share_group_tip_highlight));
        }

        /**
         * 显示提示框
         *
         * @param context 上下文环境
         * @param msg     提示框描述内容
         * @param title   提示框文本
         */
        private void showTipDialog(Context context, int msg, String title) {
            // A new dialog is built on each tap and shown through the fragment's child fragment
            // manager.
            MessageDialog tipDialog = new MessageDialog(context);
            tipDialog.setMessage(msg);
            tipDialog.setTitle(title);
            tipDialog.show(getChildFragmentManager());
        }

        /**
         * 绑定数据
         */
        public void bind(DzPool group) {
            // Kept for the title click, which opens the stock page with market 1 and this group's
            // code.
            this.group = group;
            Context context = itemView.getContext();
            titleView.setText(TextUtils.isEmpty(group == null ? null : group.name) ? "--" : group.name);
            // The tip appears only for type 1 groups with a non-empty message; the raw message is
            // stored as the view tag so onClick can show it without reading the group again.
            if (group != null && !TextUtils.isEmpty(group.message) && group.type == 1) {
                tipView.setTag(group.message);
                SpannableString spannableString = new SpannableString(context.getString(InfoStrings.share_group_tip, group.message));
                // Colors the first five characters of the formatted tip; the formatted string must
                // be at least five characters long, or setSpan throws.
                spannableString.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tipView.setText(spannableString);
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }

            // A null group clears the nested list and passes type 0.
            itemAdapter.setData(group == null ? 0 : group.type, group == null ? null : group.stocks); // 重置Item列表的数据
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            if (view == titleView) {
                if (group != null) {
                    AppRouter.openStockInfo(context, 1, group.code);
                }
            } else if (view == tipView) {
                // Reads the tag set in bind; a tip hidden on a later bind keeps its old tag, but a
                // hidden view receives no clicks.
                String body = (String)view.getTag();
                if (!TextUtils.isEmpty(body)) {
                    showTipDialog(context, InfoStrings.share_group_tip_title, body);
                }
            }
        }
    }

    /**
     * 分组对应的列表数据
     */
    private class ItemAdapter extends UPAdapterListView.ListAdapter {

        /**
         * Group type handed to every row, which passes it on to showDetailDialog.
         */
        private int tipType;
        private List<StockItem> stocks = new ArrayList<>();

        @Override
        public int getItemCount() {
            return stocks.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ListHolder holder, int position) {
            ((ItemHolder)holder).bind(tipType, stocks.get(position));
        }

        @Override
        public UPAdapterListView.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_stock_item, parent, false));
        }

        /**
         * Copies the given stocks into this adapter's own list, so the group's list is not read
         * again until the next setData; null leaves the list empty.
         */
        void setData(int tipType, List<StockItem> array) {
            this.tipType = tipType;
            stocks.clear();
            if (array != null) {
                stocks.addAll(array);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 分组中的单条数据
     */
    private class ItemHolder extends UPAdapterListView.ListHolder implements View.OnClickListener {

        private TextView nameView;

        private TextView countView;

        private TextView timeView;

        private TextView ratioView;

        private TextView statusView;

        private TextView tipView;

        /**
         * Per-row color source for the name: accent for stocks in the user's groups, normal text
         * color otherwise.
         */
        private QuoteDrawableCache quoteDrawableCache = new QuoteDrawableCache();

        /**
         * Row state from the last bind, read by onClick.
         */
        private StockItem stock;

        private int tipType;

        ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.share_item_name);
            countView = itemView.findViewById(IdRes.share_item_count);
            timeView = itemView.findViewById(IdRes.share_item_time);
            ratioView = itemView.findViewById(IdRes.share_item_ratio);
            statusView = itemView.findViewById(IdRes.share_item_status);
            tipView = itemView.findViewById(IdRes.share_item_tip);

            itemView.setOnClickListener(this);
            tipView.setOnClickListener(this);
        }

        /**
         * 显示提示框
         *
         * @param context 上下文环境
         * @param stock   对应的数据
         * @param body    提示框文本
         */
        private void showDetailDialog(Context context, int type, StockItem stock, String body) {
            MessageDialog detailDialog = new MessageDialog(context);
            // Access is checked when the dialog opens, so the message shows the stock name only
            // when the gate passes.
            boolean canAccess = tipsView.canAccess(context);
            String name = TextUtils.isEmpty(stock.name) ? "--" : stock.name;
            if (canAccess) {
                detailDialog.setMessage(context.getString(InfoStrings.share_stock_dialog_name_format, name));
            } else {
                detailDialog.setMessage(InfoStrings.share_stock_dialog_locked);
            }
            detailDialog.setTitle(body);
            // The share button appears only with a non-empty tsybUrl and any of the AUTH_IDS
            // permissions; its click opens ThemeShareDialog with the row's name, market, code and
            // share content under the given tag.
            if (!TextUtils.isEmpty(stock.tsybUrl) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                detailDialog.setPositiveText(InfoStrings.share_stock_dialog_button);
                detailDialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(name, stock.marketType, stock.code, stock.shareContent), getChildFragmentManager(), "dzjd-tsyb");
                    }
                });
            }
            detailDialog.show(getChildFragmentManager());
        }

        /**
         * 绑定数据
         */
        public void bind(int type, StockItem item) {
            this.tipType = type;
            this.stock = item;
            Context context = itemView.getContext();
            // Access is checked on every bind, so a rebound row switches between masked and plain
            // values as access changes.
            boolean canAccess = tipsView.canAccess(context);
            if (canAccess) {
                String name = item == null ? null : item.name;
                // The name goes through CommonUtils.maskText before display, and an empty result
                // falls back to "--".
                name = CommonUtils.maskText(name);
                nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
                if (item != null && GroupManager.isInGroup(context, item.marketType, item.code)) {
                    nameView.setTextColor(quoteDrawableCache.getAccentColor(context));
                } else {
                    nameView.setTextColor(quoteDrawableCache.getTextColor(context));
                }
                if (item == null) {
                    countView.setText("--");
                } else {
                    // The cast truncates lb, e.g. 3.9 shows as 3.
                    countView.setText(String.valueOf((int) item.lb));
                }
                // Only positive times are formatted; 0 or a negative value shows "--".
                if (item != null && item.lastFBTime > 0) {
                    timeView.setText(CommonUtils.formatIntTime(item.lastFBTime));
                } else {
                    timeView.setText("--");
                }
                if (item == null) {
                    ratioView.setText("--");
                } else {
                    ratioView.setText(NumberFormatter.format(item.turnover));
                }
                if (item == null) {
                    statusView.setText("--");
                } else {
                    // ztType values 2 to 5 each map to their own status string; any other value,
                    // including 1, shows "--".
                    if (item.ztType == 4) {
                        statusView.setText(InfoStrings.share_status_4);
                    } else if (item.ztType == 3) {
                        statusView.setText(InfoStrings.share_status_3);
                    } else if (item.ztType == 2) {
                        statusView.setText(InfoStrings.share_status_2);
                    } else if (item.ztType == 5) {
                        statusView.setText(InfoStrings.share_status_5);
                    } else {
                        statusView.setText("--");
                    }
                }
            } else {
                // Without access every value cell shows "***" and the name takes the plain text
                // color, replacing whatever a recycled row held.
                nameView.setText("***");
                nameView.setTextColor(quoteDrawableCache.getTextColor(context));
                countView.setText("***");
                timeView.setText("***");
                ratioView.setText("***");
                statusView.setText("***");
            }
            // The reason tip is shown whether or not access passes; its text is kept as the tag
            // for onClick.
            String toast = item == null ? null : item.ztReason;
            if (TextUtils.isEmpty(toast)) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setTag(toast);
                tipView.setText(context.getString(InfoStrings.share_stock_tip, toast));
                tipView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            if (view == itemView) {
                // Navigation needs both a bound stock and a true result from the gate's
                // checkAccess on the tapped view.
                if (stock != null && tipsView.checkAccess(view)) {
                    AppRouter.openStockInfo(context, stock.marketType, stock.code);
                }
            } else if (view == tipView) {
                // The tip click uses the tag text as the dialog title, together with the row's
                // stored stock and type.
                if (stock != null) {
                    String body = (String)view.getTag();
                    if (!TextUtils.isEmpty(body)) {
                        showDetailDialog(context, tipType, stock, body);
                    }
                }
            }
        }
    }
}
