/*
 * Shows the constituent stocks of one theme (themeStock) for a chosen trade date as a sortable
 * list with a fixed left column. requestStockList fetches only a window of rows, sized from the
 * visible range when a scroll stops, and pads the display list with nulls so the full total stays
 * scrollable. Each successful page then triggers requestQuoteDetails, which fills stockMap and the
 * remark caches, and that in turn calls requestTradeDetails, which fills detailMap. The adapter's
 * bind methods read both maps by stock key. Cells are masked whenever tipsView denies access.
 * Every reload path cancels both pending requests before requesting again.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TextDrawable;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.TextConverter;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.common.widget.UPTipsView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.activity.MarketTitleEditActivity;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.view.MarketThemeStockHeaderView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.market.region.ThemeAtlasDialog;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the date, tab and hide-toggle views, and as the row click
 * listener of the column view. Its nested adapter reads and writes the fragment's fields directly.
 */
public class ThemeStockFragment extends BaseTabFragment implements UPFixedColumnView.ItemClickListener<Stock2>, View.OnClickListener {

    /**
     * Static, so every instance of this fragment in the process shares it and it survives the
     * fragment being recreated. The title click flips it, and setupAdapter and createTitleView
     * read it.
     */
    private static boolean isExpandedHeader = true;
    /**
     * Static and shared like isExpandedHeader. It holds the current sort column, starting at 4,
     * and changes through the tab clicks and the adapter's sort listener. setupAdapter uses order
     * 1 when it is 45 and order 2 otherwise.
     */
    private static int listType = 4;

    private MarketThemeStockHeaderView headerView;
    /**
     * This is the theme whose constituents are listed. While it is null, requestStockList only
     * shows the empty view, and requestQuoteDetails does nothing.
     */
    private StockQuote themeStock;

    private View privilegeView;
    private TextView dateText;
    /**
     * The date integer that CommonUtils.parseDateToMillis reads. It is sent with every list and
     * detail request. When it equals TradeSessionManager.currentTradeDate, some right-hand columns
     * read live quotes instead of theme details.
     */
    private int tradeDate = 0;
    private TextView tabType22;
    private TextView tabType45;
    private TextView tabType7;
    private ImageView hideToggle;

    private UPFixedColumnView<Stock2> columnView;
    private UPEmptyView emptyView;
    private View loadingView;
    private UPTipsView tipsView;

    private LinearLayoutManager layoutManager;
    /**
     * Offset of the next list request. The idle scroll handler moves it, a refresh resets it to 0,
     * and a response clamps it to the total count.
     */
    private int startIndex = 0;
    /**
     * Number of rows to request. It starts at 30 and is recomputed from the visible range each
     * time scrolling stops.
     */
    private int pageSize = 30;
    /**
     * Offset of the last page that loaded successfully. onItemClick subtracts it to turn a display
     * position into an index within the loaded page.
     */
    private int headOffset = 0;

    private RecyclerView recyclerView;
    private ThemeStockAdapter adapter;
    /**
     * Holds only the loaded page, without the null padding rows that are handed to the column
     * view.
     */
    private List<Stock2> stockList = new ArrayList<>();
    /**
     * Theme detail records from requestQuoteDetails, keyed by
     * UPMarketDataCache.getStockKey(market, code). The left column and footer take names, remarks
     * and flags from here, not from the row object.
     */
    private SparseArray<Stock2> stockMap = new SparseArray<>();
    /**
     * Live quote records from requestTradeDetails, keyed the same way as stockMap. Each successful
     * response replaces the map as a whole.
     */
    private SparseArray<StockQuote> detailMap = new SparseArray<>();
    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();
    /**
     * When set, the next requestStockList starts from offset 0 and scrolls the list to the top. It
     * is cleared as soon as it is read.
     */
    private boolean needRefresh = false;
    /**
     * Marks that the adapter must be rebuilt. loadData(1) honours it and clears it afterwards.
     */
    private boolean needReload = false;
    private boolean dateChanged = false;
    /**
     * Set while the list is moving. Both request methods return early until the idle handler
     * clears it and asks again.
     */
    private boolean scrolling = false;

    /**
     * Pending list requests use slot 0 and detail requests use slot 1. The cancel helpers address
     * those slots.
     */
    private QuoteRequester listRequest;
    private QuoteRequester detailRequest;

    private MarketStockActivity stockActivity;
    private boolean lastPrivilege;

    /**
     * Remembers the last non-empty remark for each stock key. A later detail response that leaves
     * the remark empty gets it filled back in.
     */
    private SparseArray<String> remarkMap = new SparseArray<>();
    private SparseArray<String> extraMap = new SparseArray<>();

    /**
     * Together with secondTipsShown, this keeps each tips dialog to at most one showing per
     * fragment instance. A new instance starts with both flags false.
     */
    private boolean firstTipsShown = false;
    private boolean secondTipsShown = false;

    /**
     * Tab 7 is highlighted only while the sort order is 2, so sorting column 7 the other way
     * leaves no tab selected. Tabs 22 and 45 depend on the column alone.
     */
    private void updateTabSelection() {
        tabType22.setSelected(listType == 22);
        tabType45.setSelected(listType == 45);
        tabType7.setSelected(listType == 7 && adapter.getSortOrder() == 2);
    }

    /**
     * Only a different date does any work. The remark and extra caches are dropped because their
     * texts belong to the old date. dateChanged stops loadData from resetting the date.
     * needRefresh is left unset, so the same offset is reloaded.
     */
    private void changeTradeDate(int tradeDate) {
        if (this.tradeDate != tradeDate) {
            this.tradeDate = tradeDate;
            dateChanged = true;
            remarkMap.clear();
            extraMap.clear();

            showTradeDate(tradeDate);

            showLoading();

            cancelListRequest();
            cancelDetailRequest();

            requestStockList();
        }
    }

    private void showTradeDate(int tradeDate) {
        // A parse result of 0 is treated as an unusable date and shown as "--".
        long time = CommonUtils.parseDateToMillis(tradeDate);
        if (time != 0) {
            dateText.setText(CommonUtils.dateSlashFormat.format(new Date(time)));
        } else {
            dateText.setText("--");
        }
    }

    /**
     * The no-data view stays visible unless a block exists for the theme code and its data reports
     * hasMatch. A null themeStock therefore always shows it.
     */
    private void updateNoDataView(Context context) {
        if (themeStock == null) {
            privilegeView.setVisibility(View.VISIBLE);
        } else {
            BlockNode blockNode = BlockManager.getBlock(context, themeStock.code);
            if (blockNode != null && blockNode.data != null && ((StockSearchItem) blockNode.data).hasMatch) {
                privilegeView.setVisibility(View.GONE);
            } else {
                privilegeView.setVisibility(View.VISIBLE);
            }
        }
    }

    private TextDrawable createTagDrawable(Context context, String tag) {
        Resources resources = getResources();
        // Tag texts longer than two characters get the wider dimension. For example, a 2-character
        // name uses tagWidthShort and a 3-character one uses tagWidthLong.
        int tagWidth = resources.getDimensionPixelSize(tag.length() > 2 ? DrawableIds.tagWidthLong : DrawableIds.tagWidthShort);
        int tagHeight = resources.getDimensionPixelSize(DrawableIds.tagHeight);
        int tagRadius = resources.getDimensionPixelSize(DrawableIds.tagRadius);
        int tagTextSize = resources.getDimensionPixelSize(DrawableIds.tagTextSize);
        TextDrawable drawable = TextDrawable.builder().rounded().width(tagWidth).height(tagHeight).radius(tagRadius).fillColor(0xFFFF353E).border(1, 0xFFFF353E).build().drawText(tag, 0, tagTextSize);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * A new adapter is built on every call, so its constructor reloads the saved column
     * configuration. This is how a title edit or a privilege change reaches the columns. The sort
     * column and order come from listType.
     */
    private void setupAdapter(Context context, boolean scrollToTop) {
        adapter = new ThemeStockAdapter(context);
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(listType);
        adapter.setSortOrder(listType == 45 ? 1 : 2);
        // Runs when the user sorts by tapping a column header. It copies the chosen column into
        // listType, so the tabs follow, and reloads from offset 0 through needRefresh.
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                listType = adapter.getSortColumn();
                updateTabSelection();
                needRefresh = true;
                cancelListRequest();
                cancelDetailRequest();
                requestStockList();
            }
        });
        columnView.setAdapter(adapter);
        columnView.setSupportExpand(isExpandedHeader);
        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);
        // scrollToTop is true only for rebuilds after a privilege or column-config change. It is
        // false in initView and on the header expand toggle, so the current position is kept.
        columnView.rebuild(scrollToTop);
    }

    /**
     * Fetches live quote fields for the loaded page through KLineApi, not through listRequest or
     * detailRequest. requestQuoteDetails calls it after every detail response, whether that
     * response succeeded or not.
     */
    private void requestTradeDetails(Context context) {
        // With an empty page no request is made, and detailMap keeps whatever it held before.
        if (stockList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setFields(new int[]{7, 60, 6, 9, 41, 81, 82, 67, 66, 4, 5, 23, 8, 61});
        for (Stock2 stock : stockList) {
            if (stock != null) {
                request.addItem(stock.market, stock.code);
            }
        }
        KLineApi.request(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet mds) {
                // A response that arrives after the fragment has left the foreground is dropped
                // without touching the maps.
                if (!isInForeground()) {
                    return;
                }
                if (mds.isSuccessful()) {
                    // The map is cleared only on success, so a failed request leaves the previous
                    // quotes on screen.
                    detailMap.clear();

                    List<StockQuote> stocks = mds.getQuoteList();
                    if (stocks != null && !stocks.isEmpty()) {
                        for (StockQuote stock : stocks) {
                            if (stock != null) {
                                detailMap.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
                            }
                        }
                    }
                    columnView.requestRefresh();
                }
            }
        });
    }


    /**
     * Keeps only the detail entries whose stock appears in the new page, dropping the rest. For
     * example, an old map with A and B and a new page of B and C leaves just B. C's entry arrives
     * later from requestQuoteDetails. A null or empty list gives an empty map.
     */
    private void rebuildStockMap(List<Stock2> stockList) {
        SparseArray<Stock2> tmpMap = new SparseArray<>();

        if (stockList != null && !stockList.isEmpty()) {
            for (Stock2 stock : stockList) {
                if (stock != null) {
                    int key = UPMarketDataCache.getStockKey(stock.market, stock.code);
                    Stock2 detail = stockMap.get(key);
                    if (detail != null) {
                        tmpMap.put(key, detail);
                    }
                }
            }
        }

        stockMap = tmpMap;
    }

    private void showList() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showDatePicker(Context context) {
        // With no date set (0), the picker opens on the current time. Otherwise it opens on the
        // stored trade date.
        UPDatePickerDialog dialog = new UPDatePickerDialog(context,
                tradeDate == 0 ? System.currentTimeMillis() : CommonUtils.parseDateToMillis(tradeDate));
        dialog.setOnDateSelectedListener(new UPDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, Calendar calendar) {
                // The picked day is converted by KLineApi.toTradeDate and passed to
                // changeTradeDate, which ignores a date equal to the current one.
                changeTradeDate(KLineApi.toTradeDate(CommonUtils.toDateInt(calendar.getTimeInMillis()), 0));
            }
        });
        // The upper limit is the moment the picker opens, so later days cannot be chosen.
        dialog.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void showEmpty() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.networkError), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        cancelListRequest();
                        cancelDetailRequest();
                        requestStockList();
                    }
                });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from the tips view's onShown callback. The flag is set after show(), so later callbacks
     * on this instance do nothing.
     */
    private void showFirstTipsDialog(final Context context) {
        if (!firstTipsShown) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(InfoStrings.firstTipsTitle);
            dialog.setMessage(InfoStrings.firstTipsMessage);
            dialog.setNegativeButton(InfoStrings.firstTipsCancel, null);
            dialog.setPositiveButton(InfoStrings.firstTipsConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    String deviceId = ServiceHelper.getDeviceId(context);
                    // The confirm action does nothing when ServiceHelper returns an empty string.
                    if (!TextUtils.isEmpty(deviceId)) {
                        UrlSchemeUtils.startUrl(context, deviceId);
                    }
                }
            });
            dialog.show();
            firstTipsShown = true;
        }
    }

    /**
     * Runs from the tips view's action callback and follows the same once-per-instance rule as
     * showFirstTipsDialog. Its confirm button opens the setting string only when it is non-empty.
     */
    private void showSecondTipsDialog(final Context context) {
        if (!secondTipsShown) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(InfoStrings.secondTipsTitle);
            dialog.setMessage(InfoStrings.secondTipsMessage);
            dialog.setNegativeButton(InfoStrings.secondTipsCancel, null);
            dialog.setPositiveButton(InfoStrings.secondTipsConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    String url = ServiceHelper.getSetting(context, null);
                    if (!TextUtils.isEmpty(url)) {
                        UrlSchemeUtils.startUrl(context, url);
                    }
                }
            });
            dialog.show();
            secondTipsShown = true;
        }
    }

    /**
     * Requests theme details for the stocks currently loaded, then the trade details.
     */
    private void requestQuoteDetails() {
        if (themeStock == null) {
            return;
        }
        // While scrolling this returns at once. The idle handler later requests the list, and that
        // response calls this method again for the new page.
        if (scrolling || stockList.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        // Uses the same request type, theme code and trade date as the list request. Here the
        // stocks are named as items instead of being asked for by offset.
        request.setRequestType(6);
        request.setCode(themeStock.code);
        request.setTradeDate(tradeDate);
        for (Stock2 stock : stockList) {
            request.addItem(stock.market, stock.code);
        }
        request.setFields(new int[]{2, 4, 3, 22, 18, 23, 107, 9, 5, 49, 93});

        detailRequest.requestDetail(1, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet mds) {
                            if (!isInForeground()) {
                                return;
                            }
                            if (mds.isSuccessful()) {
                                // This local list shadows the field. It is the response's list,
                                // not the loaded page.
                                List<Stock2> stockList = mds.getStockRankExtList();
                                if (stockList != null && !stockList.isEmpty()) {
                                    Map<String, Map<Integer, String>> cache = new HashMap<>();

                                    for (Stock2 stock : stockList) {
                                        if (stock != null) {
                                            int key = UPMarketDataCache.getStockKey(stock.market, stock.code);
                                            // Replaces any older entry for the same key, so the
                                            // row binders see the newest detail on the next
                                            // refresh.
                                            stockMap.put(key, stock);
                                            // keep the last known texts when the response leaves them empty
                                            if (!TextUtils.isEmpty(stock.remark)) {
                                                remarkMap.put(key, stock.remark);
                                            } else {
                                                stock.remark = remarkMap.get(key);
                                            }
                                            if (!TextUtils.isEmpty(stock.extraInfo)) {
                                                extraMap.put(key, stock.extraInfo);
                                            } else {
                                                stock.extraInfo = extraMap.get(key);
                                            }
                                            // Only the two texts from fields 49 and 93 are cached
                                            // for each stock.
                                            Map<Integer, String> fieldMap = new HashMap<Integer, String>();
                                            fieldMap.put(49, stock.dynamicText);
                                            fieldMap.put(93, stock.lockText);

                                            // The cache key joins market and code with a bar.
                                            // Market 1 with code "A" gives "1|A".
                                            cache.put(stock.market + "|" + stock.code, fieldMap);
                                        }
                                    }

                                    columnView.requestRefresh();
                                    // The whole batch is stored under slot 1, the same slot that
                                    // cancelDetailRequest clears.
                                    detailRequest.putCache(1, cache);
                                }
                            }
                            // Runs on success, failure and empty responses alike, so live quotes
                            // are still fetched when theme details are missing.
                            requestTradeDetails(getContext());
                    }
                });
    }

    /**
     * Requests the visible page of constituent stocks; rows outside the page are filled with null placeholders.
     */
    private void requestStockList() {
        // With no theme there is nothing to page through, so the empty view replaces the list.
        if (themeStock == null) {
            showEmpty();
            return;
        }
        if (scrolling) {
            return;
        }
        // The refresh flag is captured before it is cleared, so the response can still scroll to
        // the top.
        boolean isRefresh = needRefresh;
        if (needRefresh) {
            startIndex = 0;
            needRefresh = false;
        }
        // A final copy of the requested offset. The callback compares it with startIndex to tell
        // whether a newer page has been asked for since.
        final int start = startIndex;

        QuoteRequest request = new QuoteRequest();
        request.setRequestType(6);
        request.setCode(themeStock.code);
        request.setTradeDate(tradeDate);
        request.setSortType(adapter.getSortIcon());
        request.setSortOrder(adapter.getSortOrder());
        request.setOffset(start);
        request.setCount(pageSize);

        listRequest.requestList(0, request, new QuoteCallback() {
                    @Override
                    public void onResponse(MarketDataSet mds) {
                            if (!isInForeground()) {
                                return;
                            }
                            // ignore responses for a page that is no longer requested
                            if (start != startIndex) {
                                return;
                            }
                            if (mds.isSuccessful()) {
                                // The page is being replaced, so any detail request still running
                                // for the old page is cancelled.
                                cancelDetailRequest();

                                List<Stock2> stockList = mds.getDayLines();
                                int totalCount = mds.getCount();
                                rebuildStockMap(stockList);

                                ThemeStockFragment.this.stockList.clear();
                                if (stockList != null) {
                                    ThemeStockFragment.this.stockList.addAll(stockList);
                                }

                                // Clamps the offset so a window never runs past the end. With
                                // totalCount 100, 30 rows returned and startIndex 80, it becomes
                                // min(80, 70) = 70. If the total is smaller than the page, the max
                                // keeps it at 0. The padding below still uses start, not this
                                // clamped value.
                                startIndex = Math.min(startIndex, totalCount - ThemeStockFragment.this.stockList.size());
                                startIndex = Math.max(startIndex, 0);

                                List<Stock2> displayList = new ArrayList<>();

                                // Leading nulls stand in for the rows before the page, so the
                                // loaded rows sit at their real positions.
                                for (int i = 0; i < start; i++) {
                                    displayList.add(null);
                                }

                                if (!ThemeStockFragment.this.stockList.isEmpty()) {
                                    displayList.addAll(ThemeStockFragment.this.stockList);
                                }

                                // Trailing padding fills the list up to the total. For start 40,
                                // 30 rows and totalCount 100: 40 nulls, 30 stocks and 30 nulls
                                // give 100 rows. When the count is not positive, no padding is
                                // added.
                                int endCount = totalCount - displayList.size();

                                if (endCount > 0) {
                                    for (int i = 0; i < endCount; i++) {
                                        displayList.add(null);
                                    }
                                }
                                columnView.setData(displayList);
                                if (isRefresh) {
                                    // Only a refresh from a tab, header sort or reset jumps to the
                                    // top. Ordinary scroll-driven pages keep the position.
                                    recyclerView.scrollToPosition(0);
                                }
                                if (columnView.getItemCount() == 0) {
                                    showEmpty();
                                } else {
                                    showList();
                                    // Detail requests follow only when there are rows to show.
                                    requestQuoteDetails();
                                }
                                headOffset = start;
                            } else {
                                // A failure replaces the list with the error view only when
                                // nothing is on screen. Otherwise the old rows stay.
                                if (columnView.getItemCount() == 0) {
                                    showNetworkError();
                                }
                            }
                    }
                });
    }

    private void cancelDetailRequest() {
        // Slot 1 matches the requestDetail and putCache calls in requestQuoteDetails.
        detailRequest.cancel(1);
    }

    private void cancelListRequest() {
        // Slot 0 matches the requestList call in requestStockList.
        listRequest.cancel(0);
    }

    /**
     * The column ids come from the saved configuration for list type 22, or the defaults when none
     * is saved. Entry 0 is the fixed left column, used for the title and left-view widths. Entries
     * from 1 on are the scrolling right columns, in the order the mask header and right views are
     * built.
     */
    private class ThemeStockAdapter extends SortableColumnAdapter<Stock2> implements View.OnClickListener {

        private View header22;
        private View header7;

        private int[] columnIds;

        ThemeStockAdapter(Context context) {
            columnIds = FieldConfig.loadColumns(context, 22);
            if (columnIds == null || columnIds.length == 0) {
                columnIds = FieldConfig.getDefaultColumns(22);
            }
        }

        /**
         * When access is denied, the title leaves out the stock name. The extra action appears
         * only when the stock has extraInfo and the user holds one of AUTH_IDS. It then opens the
         * share dialog for that stock.
         */
        private void showStockInfoDialog(Context context, Stock2 stock, String remark) {
            MessageDialog dialog = new MessageDialog(context);
            if (tipsView.canAccess(context)) {
                String stockName = CommonUtils.formatStockName(stock.name);
                dialog.setTitle(getString(InfoStrings.stockRemarkTitle, stockName));
            } else {
                dialog.setTitle(InfoStrings.remarkTitleNoPrivilege);
            }
            dialog.setMessage(remark);
            dialog.setPositiveButton(InfoStrings.ok);
            if (!TextUtils.isEmpty(stock.extraInfo) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                dialog.setActionText(InfoStrings.viewReasonAction);
                dialog.setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStockActions(v.getContext(), stock);
                    }
                });
            }
            dialog.show(getChildFragmentManager());
        }

        private void showPriceDialog(final Context context, String stockName, String future, final String stockCode, final int market) {

            MessageDialog dialog = new MessageDialog(context);
            // An empty name becomes "--" before it goes into the title, and an empty related text
            // becomes "--" as the message.
            stockName = TextUtils.isEmpty(stockName) ? "--" : CommonUtils.formatText(context, stockName);
            String title = context.getString(InfoStrings.relatedTitle, stockName);
            String message = TextUtils.isEmpty(future) ? "--" : future;

            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setPositiveButton(InfoStrings.ok);
            dialog.setActionText(InfoStrings.viewStockAction);
            // The action opens the single-stock view for the market and code the dialog was built
            // with.
            dialog.setActionListener(view -> MarketNavigator.openStockSingle(context, new StockQuote(market, stockCode)));
            dialog.show(getChildFragmentManager());
        }

        private void showStockActions(Context context, Stock2 stock) {
            // The name falls back to "--", and the share info takes market, code and category from
            // the same detail record.
            final String stockName = TextUtils.isEmpty(stock.name) ? "--" : stock.name;
            ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(stockName, stock.market, stock.code, stock.category), getChildFragmentManager(), "tccfg-zyld");
        }

        @Override
        public void onBindFooter(View container, Stock2 stock) {
            TextView remarkText = (TextView) container.findViewById(IdRes.remarkText);
            final Context context = container.getContext();
            // The remark comes from the detail in stockMap, so a footer stays hidden until
            // requestQuoteDetails has filled that entry. Placeholder rows have no detail.
            Stock2 detail = stock == null ? null : stockMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
            // Runs of newlines collapse into one before trimming. For example, "a\n\n\nb\n"
            // becomes "a\nb".
            String extendRemark = (detail == null || TextUtils.isEmpty(detail.remark)) ? null : detail.remark.replaceAll("\n+", "\n").trim();
            String name = CommonUtils.formatText(context, TextConverter.getInstance(context).convert(extendRemark));
            // Both tags are read back by the adapter's onClick to open the remark dialog for this
            // row.
            remarkText.setTag(IdRes.tagRemark, name);
            remarkText.setTag(IdRes.tagStock, detail);
            if (TextUtils.isEmpty(name)) {
                container.setVisibility(View.GONE);
            } else {
                remarkText.setText(getString(InfoStrings.remarkFormat, name));
                container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindLeftColumn(View container, Stock2 stock, int index) {
            Context context = getContext();
            UPAutoSizeTextView nameView = (UPAutoSizeTextView) container.findViewById(IdRes.stockName);
            TextView viewCode = (TextView) container.findViewById(IdRes.stockCode);
            ImageView iconView = (ImageView) container.findViewById(IdRes.stockFlag);
            String textValue = null;
            // Without access, name and code are masked, the flag icon is hidden, and nothing is
            // read from the maps.
            if (!tipsView.canAccess(context)) {
                nameView.setText("****");
                nameView.setTextColor(colorHelper.getBaseColor(context));
                viewCode.setText("******");
                iconView.setVisibility(View.GONE);
            } else {
                Stock2 detail = stock == null ? null : stockMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
                // The name is taken from the detail record, so rows show "--" until details for
                // the page arrive.
                String stockName = CommonUtils.formatStockName(detail == null ? null : detail.name);
                nameView.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                boolean hasOptional = stock != null && OptionalStockCache.isOptionalStock(context, stock.market, stock.code);
                // Stocks found in OptionalStockCache get the secondary color. All other rows get
                // the base color.
                nameView.setTextColor(hasOptional ? colorHelper.getSecondaryColor(context) : colorHelper.getBaseColor(context));

                String stockCode = stock == null ? null : stock.code;
                viewCode.setText(SecretConfig.hideStockName ? "******" : (TextUtils.isEmpty(stockCode) ? "-" : stockCode));
                // textValue is assigned inside the condition, so the tag is built only when
                // dragonType is positive and MarketFormatter returns a non-empty name. Otherwise
                // the drawable is null and any earlier tag on a recycled view is cleared.
                final TextDrawable dragon = detail != null && detail.dragonType > 0 && !TextUtils.isEmpty(
                        textValue = MarketFormatter.getDragonName(detail.dragonType)) ? createTagDrawable(context, textValue) : null;
                viewCode.setCompoundDrawablesWithIntrinsicBounds(null, null, dragon, null);
                int flagType = detail == null ? 0 : detail.flagType;
                // The flag tags cross over: flagType 3 stores tag 1 and flagType 1 stores tag 3.
                // The adapter's onClick picks the toast text from the tag.
                if (flagType == 3) {
                    iconView.setImageResource(ImageIds.stockFlagWarning);
                    iconView.setTag(1);
                    iconView.setVisibility(View.VISIBLE);
                } else if (flagType == 1) {
                    iconView.setImageResource(ImageIds.stockFlagNotice);
                    iconView.setTag(3);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onBindRightColumn(View container, Stock2 stock, int index) {
            Context context = getContext();
            Stock2 detail = stock == null ? null : stockMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
            StockQuote report = stock == null ? null : detailMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code));

            // Starts at 1 because entry 0 is the left column, which is bound separately.
            for (int i = 1, size = columnIds.length; i < size; i++) {
                int fieldId = columnIds[i];
                View columnView = container.findViewWithTag(fieldId);
                UPAutoSizeTextView textView = (UPAutoSizeTextView) columnView.findViewById(IdRes.columnText);
                // Without access every cell is masked, and continue skips all formatting. Column
                // 91 masks its related text view instead of the column text.
                if (!tipsView.canAccess(context)) {
                    if (fieldId == 91) {
                        TextView viewName = (TextView) columnView.findViewById(IdRes.relatedText);
                        if (viewName != null) {
                            viewName.setText("******");
                        }
                    } else {
                        if (textView != null) {
                            textView.setText("******");
                            textView.setTextColor(colorHelper.getTextColor(context));
                        }
                    }
                    continue;
                }
                String text = "-";
                int textColor = QuoteColorUtil.getEqualColor(context);
                if (fieldId == 4) {
                    if (tradeDate == TradeSessionManager.currentTradeDate(context)) {
                        if (report != null) {
                            text = MarketFormatter.formatChangePercent(report.changeRatio, report.changeRatio);
                            textColor = QuoteColorUtil.getColorByValue(context, report.changeRatio);
                        }
                    } else {
                        if (detail != null) {
                            text = MarketFormatter.formatChangePercent(detail.changeRatio, detail.changeRatio);
                            textColor = QuoteColorUtil.getColorByValue(context, detail.changeRatio);
                        }
                    }
                } else if (fieldId == 11) {
                    if (report != null) {
                        text = NumberFormatter.formatNumber(report.amount);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 2) {
                    if (tradeDate == TradeSessionManager.currentTradeDate(context)) {
                        if (report != null) {
                            text = QuoteColorUtil.formatValue(report.nowPrice, 2);
                            textColor = QuoteColorUtil.getColorByValue(context, report.changeRatio);
                        }
                    } else {
                        if (detail != null) {
                            text = QuoteColorUtil.formatValue(detail.nowPrice, 2);
                            textColor = QuoteColorUtil.getColorByValue(context, detail.changeRatio);
                        }
                    }
                } else if (fieldId == 74) {
                    if (report != null && report.extendValues != null) {
                        String extendValue = report.extendValues.get(100);
                        if (!TextUtils.isEmpty(extendValue)) {
                            text = extendValue;
                            textColor = colorHelper.getTextColor(context);
                        }
                    }
                } else if (fieldId == 60) {
                    // Zero or negative values keep "-" instead of being formatted.
                    if (detail != null && detail.circulateValue > 0) {
                        text = CommonUtils.formatBigNumber(detail.circulateValue);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 61) {
                    if (detail != null && detail.totalValue > 0) {
                        text = CommonUtils.formatBigNumber(detail.totalValue);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 91) {
                    // The detail is stored as the view's tag for the click handler set up in
                    // createRightView. Clearing the tag makes that handler do nothing for rows
                    // without related info.
                    TextView viewName = (TextView) columnView.findViewById(IdRes.relatedText);
                    if (viewName != null) {
                        if (detail == null || detail.relatedInfo == null) {
                            viewName.setText("--");
                            viewName.setTag(null);
                        } else {
                            viewName.setText(detail.relatedInfo);
                            viewName.setTag(detail);
                        }
                    }
                } else if (fieldId == 3) {
                    if (report != null) {
                        text = NumberFormatter.formatSigned(report.changeValue, 2, true);
                        textColor = QuoteColorUtil.getColorByValue(context, report.changeValue);
                    }
                } else if (fieldId == 22) {
                    if (detail != null) {
                        text = MarketFormatter.formatChangePercent(detail.themeRatio, detail.themeRatio);
                        textColor = QuoteColorUtil.getColorByValue(context, detail.themeRatio);
                    }
                } else if (fieldId == 46) {
                    if (detail != null) {
                        text = getString(InfoStrings.tagNone);
                        textColor = QuoteColorUtil.getEqualColor(context);
                        // Only the first tag with id 1255 counts, and break stops the search
                        // there. A positive upCount wins over downCount. If both are zero, the
                        // text stays tagNone.
                        if (detail.tagList != null && !detail.tagList.isEmpty()) {
                            for (Stock2.TagInfo tag : detail.tagList) {
                                if (tag != null && tag.id == 1255) {
                                    if (tag.upCount > 0) {
                                        text = getString(InfoStrings.tagUpFormat, tag.days);
                                        textColor = QuoteColorUtil.getRiseColor(context);
                                    } else if (tag.downCount > 0) {
                                        text = getString(InfoStrings.tagDownFormat, tag.days);
                                        textColor = QuoteColorUtil.getFallColor(context);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (fieldId == 7) {
                    if (report != null && report.periodChange != null) {
                        text = NumberFormatter.formatNumber(report.periodChange.weekChange);
                        textColor = QuoteColorUtil.getColorByValue(context, report.periodChange.weekChange);
                    }
                } else if (fieldId == 99) {
                    if (report != null && report.periodChange != null) {
                        text = NumberFormatter.formatNumber(report.periodChange.halfYearLowChange);
                        textColor = QuoteColorUtil.getColorByValue(context, report.periodChange.halfYearLowChange);
                    }
                } else if (fieldId == 100) {
                    if (report != null && report.periodChange != null) {
                        text = NumberFormatter.formatNumber(report.periodChange.halfYearHighChange);
                        textColor = QuoteColorUtil.getColorByValue(context, report.periodChange.halfYearHighChange);
                    }
                } else if (fieldId == 8) {
                    if (report != null && report.periodChange != null) {
                        text = NumberFormatter.formatPercent(report.periodChange.exchangeRate, true);
                        textColor = QuoteColorUtil.getColorByValue(context, report.periodChange.exchangeRate);
                    }
                } else if (fieldId == 5) {
                    if (report != null) {
                        text = NumberFormatter.formatRatio(report.netInflowRatio);
                        textColor = QuoteColorUtil.getColorByValue(context, report.netInflowRatio);
                    }
                } else if (fieldId == 17) {
                    if (report != null) {
                        text = NumberFormatter.formatDecimal(report.circulationRatio, 2);
                        textColor = MarketFormatter.getRangeColor(context, report.circulationRatio);
                    }
                } else if (fieldId == 13) {
                    if (report != null) {
                        text = NumberFormatter.formatNumber(report.mainInflow);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 14) {
                    if (report != null) {
                        text = NumberFormatter.formatNumber(report.mainInflowPercent);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 12) {
                    if (tradeDate == TradeSessionManager.currentTradeDate(context)) {
                        if (report != null) {
                            text = NumberFormatter.formatRatio(report.volumeRatio);
                            textColor = colorHelper.getTextColor(context);
                        }
                    } else {
                        if (detail != null) {
                            text = NumberFormatter.formatRatio(detail.volumeRatio);
                            textColor = colorHelper.getTextColor(context);
                        }
                    }
                } else if (fieldId == 16) {
                    if (report != null) {
                        text = NumberFormatter.formatRatio(report.dynamicRatio);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 19) {
                    if (report != null) {
                        text = MarketFormatter.formatTwoDecimalsOrNeg(context, report.valuation);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 10) {
                    if (report != null) {
                        text = NumberFormatter.formatNumber(report.circulateStock);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 40) {
                    if (report != null) {
                        text = NumberFormatter.formatNumber(report.totalStock);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 41) {
                    if (report != null) {
                        text = NumberFormatter.formatDecimal(report.peRatio, 2);
                        textColor = colorHelper.getTextColor(context);
                    }
                } else if (fieldId == 20) {
                    if (report != null) {
                        text = MarketFormatter.formatTwoDecimals(report.lockCount);
                        textColor = colorHelper.getTextColor(context);
                    }
                }
                // Column 91 has already written to its related text view above. This block writes
                // only where a columnText view exists.
                if (textView != null) {
                    if (!tipsView.canAccess(context)) {
                        textView.setText("******");
                        textView.setTextColor(colorHelper.getTextColor(context));
                    } else {
                        // with data hiding on, only columns 22 and 4 stay visible
                        textView.setText(
                                (!AppConfig.isThemeStockHideData(context) || !SecretConfig.hideStockName || fieldId == 22
                                        || fieldId == 4) ? text : "******");
                        textView.setTextColor(textColor);
                    }
                }
            }
        }

        /**
         * header22 and header7 are captured in createMaskView and stay null when those columns are
         * not configured. This clears the mask on the current sort column's header only when that
         * column is 22 or 7.
         */
        void expandHeaderColumn() {
            int column = getSortColumn();
            if (column == 22) {
                if (header22 != null) {
                    columnView.setItemMaskVisible(header22, false);
                }
            } else if (column == 7 && header7 != null) {
                columnView.setItemMaskVisible(header7, false);
            }
        }

        @Override
        public View createFooterView(Context context) {
            // Clicks on the remark text go to the adapter's onClick, which reads the tags that
            // onBindFooter stored.
            View container = LayoutInflater.from(context).inflate(ResourceIds.themeStockFooter, null);
            container.findViewById(IdRes.remarkText).setOnClickListener(this);
            return container;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parentView) {
            View titleView = LayoutInflater.from(context).inflate(ResourceIds.themeStockTitle, parentView, false);
            TextView textView = (TextView) titleView.findViewById(IdRes.titleText);
            textView.setText(FieldConfig.getColumnName(context, 22, columnIds[0]));
            // The expand-state texts replace the column name set just above, so the label always
            // reflects isExpandedHeader.
            if (isExpandedHeader) {
                textView.setText(InfoStrings.headerExpanded);
                textView.setTextColor(ContextCompat.getColor(context, ColorIds.headerExpandedColor));
                textView.setCompoundDrawablesWithIntrinsicBounds(ImageIds.iconExpanded, 0, 0, 0);
            } else {
                textView.setText(InfoStrings.headerCollapsed);
                textView.setTextColor(ContextCompat.getColor(context, ColorIds.headerCollapsedColor));
                textView.setCompoundDrawablesWithIntrinsicBounds(ImageIds.iconCollapsed, 0, 0, 0);
            }
            textView.setOnClickListener(this);

            ImageView editImg = (ImageView) titleView.findViewById(IdRes.titleEdit);
            // The edit icon is shown only with access. It opens the title editor for list type 22,
            // the same type the constructor loads columns for.
            editImg.setVisibility(tipsView.canAccess(context) ? View.VISIBLE : View.GONE);
            editImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MarketTitleEditActivity.class);
                    intent.putExtra("type", 22);
                    startActivity(intent);
                }
            });

            titleView.setLayoutParams(createLayoutParams(columnIds[0]));

            return titleView;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parentView) {
            View columnView = LayoutInflater.from(context).inflate(ResourceIds.themeStockLeft, parentView, false);

            ImageView iconView = columnView.findViewById(IdRes.stockFlag);
            // The flag icon's click goes to the adapter's onClick, which shows a toast chosen by
            // the tag from onBindLeftColumn.
            iconView.setOnClickListener(this);

            columnView.setLayoutParams(createLayoutParams(columnIds[0]));

            return columnView;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout columnView = new LinearLayout(context);
            columnView.setOrientation(LinearLayout.HORIZONTAL);
            columnView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1, size = columnIds.length; i < size; i++) {
                int fieldId = columnIds[i];
                TextView view = (TextView) inflater.inflate(ResourceIds.themeStockMaskHeader, null);
                if (fieldId == 22) {
                    header22 = view;
                } else if (fieldId == 7) {
                    header7 = view;
                }
                view.setText(FieldConfig.getColumnName(context, 22, fieldId));
                columnView.addView(view, createLayoutParams(fieldId));
                bindHeader(view, fieldId);
            }
            updateHeaderIcons();
            return columnView;
        }

        @Override
        public View createRightView(final Context context) {
            // With only the left column configured, no right view is built.
            if (columnIds.length <= 1) {
                return null;
            }
            LinearLayout columnView = new LinearLayout(context);
            columnView.setOrientation(LinearLayout.HORIZONTAL);
            columnView.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1, size = columnIds.length; i < size; i++) {
                int fieldId = columnIds[i];
                View view;
                if (fieldId == 91) {
                    view = inflater.inflate(ResourceIds.themeStockRelatedColumn, columnView, false);
                    view.findViewById(IdRes.relatedText).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click checks access first, then reads the Stock2 tag that
                            // onBindRightColumn stored. A null tag does nothing.
                            if (tipsView.checkAccess(v)) {
                                final Stock2 stock = (Stock2) v.getTag();
                                if (stock != null) {
                                    showPriceDialog(context, stock.name, stock.relatedInfo, stock.code, stock.market);
                                }
                            }
                        }
                    });
                } else {
                    view = inflater.inflate(ResourceIds.themeStockColumn, columnView, false);
                }
                // onBindRightColumn finds this view again with findViewWithTag(fieldId), so the
                // tag must be the boxed field id.
                view.setTag(fieldId);
                columnView.addView(view, createLayoutParams(fieldId));
            }
            return columnView;
        }

        @Override
        public void onClick(View v) {
            Context context = getContext();
            int id = v.getId();
            if (id == IdRes.titleText) {
                // The flag is static, so the new state carries over to other instances. The
                // adapter is rebuilt without scrolling so the title and expand support change.
                isExpandedHeader = !isExpandedHeader;
                setupAdapter(context, false);
                columnView.requestRefresh();

                if (isExpandedHeader) {
                    TeachAnalytics.trackCount("tstcxqy09");
                } else {
                    TeachAnalytics.trackCount("tstcxqy08");
                }
            } else if (id == IdRes.stockFlag) {
                Integer type = (Integer) v.getTag();
                if (type != null) {
                    if (type.intValue() == 1) {
                        ToastUtil.makeText(context, InfoStrings.stockFlagWarningTip, Toast.LENGTH_SHORT).show();
                    } else if (type.intValue() == 3) {
                        ToastUtil.makeText(context, InfoStrings.stockFlagNoticeTip, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (id == IdRes.remarkText) {
                String name = (String) v.getTag(IdRes.tagRemark);
                Stock2 stock = (Stock2) v.getTag(IdRes.tagStock);
                if (!TextUtils.isEmpty(name) && stock != null) {
                    showStockInfoDialog(context, stock, name);
                }
            }
        }

        @Override
        public void fillSortStates(Map<Integer, Integer> sortStates) {
            sortStates.put(4, 4);
            sortStates.put(11, 74);
            sortStates.put(2, 3);
            sortStates.put(74, 75);
            sortStates.put(60, 22);
            sortStates.put(91, 18);
            sortStates.put(61, 23);
            sortStates.put(3, 106);
            sortStates.put(22, 107);
            sortStates.put(46, 9);
            sortStates.put(7, 59);
            sortStates.put(99, 136);
            sortStates.put(100, 137);
            sortStates.put(8, 60);
            sortStates.put(5, 62);
            sortStates.put(17, 61);
            sortStates.put(13, 57);
            sortStates.put(14, 58);
            sortStates.put(12, 5);
            sortStates.put(16, 56);
            sortStates.put(19, 64);
            sortStates.put(10, 73);
            sortStates.put(40, 66);
            sortStates.put(41, 68);
            sortStates.put(20, 65);
            sortStates.put(45, 49);
        }

        @Override
        public float getColumnWidthRatio(int fieldId) {
            // Ratios for the column widths. Any field id not listed gets 0.24.
            switch (fieldId) {
                case 1:
                case 91:
                    return 0.32f;
                case 12:
                case 13:
                    return 0.28f;
                case 60:
                case 61:
                case 74:
                case 99:
                case 100:
                    return 0.30f;
                default:
                    return 0.24f;
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.themeStockTitle);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.themeStockFragment;
    }

    @Override
    public void initView(View contentView) {
        Context context = getContext();
        // Starts on the current trade date. loadData keeps moving it to the current date until the
        // user picks one.
        tradeDate = TradeSessionManager.currentTradeDate(context);
        listRequest = new QuoteRequester(context, 15000);
        detailRequest = new QuoteRequester(context, 5000);

        headerView = (MarketThemeStockHeaderView) contentView.findViewById(IdRes.themeHeaderView);
        // stockData comes from the base class and may still be null here. In that case
        // setStockData later supplies the theme.
        headerView.setData(stockData);
        headerView.setOnActionListener(new MarketThemeStockHeaderView.ThemeActionListener() {

            @Override
            public void onHeaderClick() {
                ThemeAtlasDialog.showAtlas(getChildFragmentManager(), stockData);
                TeachAnalytics.trackCount("tstcxqy15");
            }

            // Switching theme reloads at the current offset, because needRefresh is not set. The
            // remark caches are also left as they are.
            @Override
            public void onStockSelected(StockQuote stock) {
                themeStock = stock;
                updateNoDataView(getContext());
                showLoading();

                cancelListRequest();
                cancelDetailRequest();

                requestStockList();
            }
        });
        getLifecycle().addObserver(headerView);

        privilegeView = contentView.findViewById(IdRes.themeNoDataView);

        dateText = (TextView) contentView.findViewById(IdRes.dateText);
        dateText.setOnClickListener(this);
        showTradeDate(tradeDate);

        tabType22 = (TextView) contentView.findViewById(IdRes.tabType22);
        tabType45 = (TextView) contentView.findViewById(IdRes.tabType45);
        tabType7 = (TextView) contentView.findViewById(IdRes.tabType7);
        hideToggle = (ImageView) contentView.findViewById(IdRes.hideToggle);
        tabType22.setOnClickListener(ThemeStockFragment.this);
        tabType45.setOnClickListener(ThemeStockFragment.this);
        tabType7.setOnClickListener(ThemeStockFragment.this);
        hideToggle.setOnClickListener(this);

        // The toggle is made visible only when SecretConfig.hideStockName is on. Otherwise the
        // layout's own visibility stays.
        if (SecretConfig.hideStockName) {
            hideToggle.setVisibility(View.VISIBLE);
        }

        tipsView = (UPTipsView) contentView.findViewById(IdRes.tipsView);
        tipsView.useSubscription("题材成分股", new UPTipsView.TipsConfig() {

            @Override
            public boolean isAuthorized(Context context) {
                return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds);
            }

            @Override
            public void onUnauthorized(Context context) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds,
                        AppRouter.buildTqlqUrl("31")));
            }

            @Override
            public String[] getCodes() {
                return AuthIdGroups.themeAuthIds;
            }

            @Override
            public boolean isReady() {
                // Always true, so the tips view treats this subscription as ready at once.
                return true;
            }
        });
        // Baseline for loadData, which rebuilds the adapter when access changes.
        lastPrivilege = tipsView.canAccess(context);
        tipsView.setOnTipsListener(new UPTipsView.TipsListener() {

            @Override
            public void onShown(Context context) {
                showFirstTipsDialog(context);
            }

            @Override
            public void onActionClick(Context context) {
                showSecondTipsDialog(context);
            }
        });

        UPNoPrivilegeShareView noPrivilegeShareView = (UPNoPrivilegeShareView) contentView.findViewById(IdRes.noPrivilegeShareView);
        if (!SecretConfig.hideStockName) {
            getLifecycle().addObserver(noPrivilegeShareView);
        }

        columnView = (UPFixedColumnView) contentView.findViewById(IdRes.columnView);
        emptyView = (UPEmptyView) contentView.findViewById(IdRes.emptyView);
        loadingView = contentView.findViewById(IdRes.loadingView);

        recyclerView = columnView.getListView();
        // The scroll listener drives paging. Each stop recomputes the window and requests it.
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // The adapter must exist before updateTabSelection, which reads its sort order.
        setupAdapter(context, false);

        updateTabSelection();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (!isInForeground()) {
            return;
        }
        Context context = getContext();
        tipsView.updateState(context);
        if (stockActivity != null) {
            stockActivity.setLandButtonVisible(tipsView.canAccess(context));
        }
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) {
            int type = intent.getIntExtra("list_type", -1);
            // A missing list_type gives -1, and the broadcast is then ignored.
            if (type != -1) {
                onListTypeChanged(type);
            }
        }
    }

    @Override
    public void loadData(int action) {
        if (action == 1) {
            Context context = getContext();
            if (stockActivity != null) {
                stockActivity.setTrendFragment(this);
                stockActivity.setLandButtonVisible(tipsView.canAccess(context));
            }

            boolean curPrivilege = tipsView.canAccess(context);
            // A change in access since the last check forces a rebuild that scrolls to the top,
            // because masking and the edit icon depend on access.
            if (lastPrivilege != curPrivilege) {
                needReload = true;
                lastPrivilege = curPrivilege;
            }
            updateNoDataView(context);
            tipsView.updateState(context);
            // keep a date picked by the user, otherwise follow the current trade date
            if (!dateChanged) {
                tradeDate = TradeSessionManager.currentTradeDate(context);
            }
            if (needReload) {
                showLoading();
                setupAdapter(getContext(), true);
            }
            needReload = false;
            requestStockList();
            if (SecretConfig.hideStockName) {
                // The icon follows the stored hide flag each time the tab activates, but only
                // while the toggle is in use.
                hideToggle.setImageResource(AppConfig.isThemeStockHideData(context) ? ImageIds.iconDataHidden : ImageIds.iconDataShown);
            }
        } else if (action == 2) {
            if (isInForeground()) {
                if (headerView != null) {
                    headerView.refresh();
                }
                cancelListRequest();
                cancelDetailRequest();

                requestStockList();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A link is kept only when the host is a MarketStockActivity. Every later use checks for
        // null.
        if (context instanceof MarketStockActivity) {
            stockActivity = (MarketStockActivity) context;
        }
        // Registered here and released by unregisterLocalReceiver in onDetach.
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE");
    }

    @Override
    public void onDetach() {
        if (stockActivity != null) {
            stockActivity = null;
        }
        unregisterLocalReceiver();
        super.onDetach();
    }

    @Override
    public void onStopped() {
        if (stockActivity != null) {
            stockActivity.setTrendFragment(null);
            stockActivity.setLandButtonVisible(false);
        }
        cancelListRequest();
        cancelDetailRequest();
    }

    @Override
    public void setStockData(StockQuote stockInfo) {
        // firstStock is evaluated before super.setStockData runs, so it reflects the stockData
        // held before this call. Only the first non-null stock seeds themeStock; later theme
        // changes arrive through onStockSelected.
        boolean firstStock = (stockData == null && stockInfo != null);
        super.setStockData(stockInfo);
        if (firstStock) {
            themeStock = new StockQuote(stockInfo);
            // When not in the foreground, only themeStock is set here. The list is requested on
            // the next loadData(1).
            if (isInForeground()) {
                headerView.setData(stockInfo);
                updateNoDataView(getContext());
                cancelListRequest();
                cancelDetailRequest();
                requestStockList();
            }
        }
    }

    public void openThemeDetail() {
        if (isInForeground() && themeStock != null) {
            // Opens the full theme list with the current date, sort and first visible position, so
            // it starts where this list is.
            MarketNavigator.openThemeStockList(getContext(), tradeDate, adapter.getSortIcon(),
                    adapter.getSortOrder(), layoutManager.findFirstVisibleItemPosition(), 50, themeStock);
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        int id = view.getId();
        if (id == IdRes.dateText) {
            showDatePicker(context);
        } else if (id == IdRes.tabType22) {
            listType = 22;
            adapter.setSortColumn(22);
            adapter.setSortOrder(2);
            adapter.updateHeaderIcons();
            adapter.expandHeaderColumn();
            updateTabSelection();

            needRefresh = true;
            cancelListRequest();
            cancelDetailRequest();
            requestStockList();

            TeachAnalytics.trackCount("tstcxqy10");
        } else if (id == IdRes.tabType45) {
            listType = 45;
            adapter.setSortColumn(45);
            adapter.setSortOrder(1);
            adapter.updateHeaderIcons();
            updateTabSelection();

            needRefresh = true;
            cancelListRequest();
            cancelDetailRequest();
            requestStockList();

            TeachAnalytics.trackCount("tstcxqy11");
        } else if (id == IdRes.tabType7) {
            listType = 7;
            adapter.setSortColumn(7);
            adapter.setSortOrder(2);
            adapter.updateHeaderIcons();
            adapter.expandHeaderColumn();
            updateTabSelection();

            needRefresh = true;
            cancelListRequest();
            cancelDetailRequest();
            requestStockList();
        } else if (id == IdRes.hideToggle) {
            // Flips the stored hide flag and redraws the rows. onBindRightColumn reads AppConfig
            // on each bind, so no new request is needed.
            boolean hide = !AppConfig.isThemeStockHideData(context);
            hideToggle.setImageResource(hide ? ImageIds.iconDataHidden : ImageIds.iconDataShown);
            AppConfig.setThemeStockHideData(context, hide);
            columnView.requestRefresh();
        }
    }

    @Override
    public void onItemClick(View columnView, List<Stock2> dataList, int index) {
        if (tipsView.checkAccess(columnView) && dataList != null && !dataList.isEmpty()) {
            ArrayList<StockQuote> resultList = new ArrayList<>();
            for (Stock2 stock : dataList) {
                if (stock != null) {
                    resultList.add(new StockQuote(stock.market, stock.code));
                }
            }
            if (!resultList.isEmpty()) {
                index = Math.max(index - headOffset, 0);
                index = Math.min(index, resultList.size() - 1);
                MarketNavigator.openStockPager(getContext(), resultList, index);
            }
        }
        TeachAnalytics.trackCount("tstcxqy02");
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the window is set to 5 rows above the first visible row and 10
            // rows beyond the visible count. For first 50 and last 62 this gives startIndex 45 and
            // pageSize 22. scrolling is cleared first, so requestStockList does not return early.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                startIndex = Math.max(0, start - 5);
                pageSize = (end - start) + 10;
                requestStockList();
            } else {
                // Any other scroll state marks scrolling and cancels both slots, so no page is
                // fetched while the list moves.
                scrolling = true;
                cancelListRequest();
                cancelDetailRequest();
            }
        }
    };

    public void onListTypeChanged(int type) {
        // Only list type 22 matters, the type ThemeStockAdapter loads columns for. While inactive
        // the rebuild waits for needReload in loadData. Before any adapter exists nothing
        // is marked, because setupAdapter in initView loads the config anyway.
        if (22 == type) {
            // In the foreground the adapter is rebuilt at once with scroll to top, and the current
            // page is requested again.
            if (isInForeground()) {
                showLoading();
                setupAdapter(getContext(), true);
                cancelListRequest();
                cancelDetailRequest();
                requestStockList();
            } else {
                if (adapter != null) {
                    needReload = true;
                }
            }
        }
    }
}
