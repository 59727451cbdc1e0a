/*
 * Shows a pull-to-refresh list of MinuteData rows fetched by one quote request, with loading,
 * empty and network-error states. loadData sends the request under id 1, and cancelLoad cancels
 * that same id. The callback copies the rows into items, sorts them so rows with larger dates come
 * first and null rows come last, and hands them to ItemAdapter. Each ItemHolder shows a date
 * header only on the first row of each date. It does this by reading the fragment's sorted items
 * list, so that list must stay in the same order as the adapter's copy.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.clue.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.MinuteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rows are kept here, in their sorted order, so that ItemHolder.bind can look at the previous
 * row when it decides whether to show a date header.
 */
public class MonitorListFragment extends BaseRefreshFragment {

    private QuoteRequester requester;
    private UPPullToRefreshRecyclerView refreshLayout3;
    private UPEmptyView emptyView;
    private View loadingView;
    private ItemAdapter adapter;

    private List<MinuteData> items = new ArrayList<>();
    private int listType;

    /**
     * listType is set only here and is sent with every request. A fragment built by another route
     * would send the default 0.
     */
    public static MonitorListFragment newInstance(int listType) {
        MonitorListFragment f = new MonitorListFragment();
        f.listType = listType;
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.monitor_list_fragment;
    }

    @Override
    public void onStopped() {
        cancelLoad();
    }

    @Override
    public void initView(View contentView) {
        Context context = getContext();
        // The requester is created here, so cancelLoad and loadData work only after initView has
        // run.
        requester = new QuoteRequester(context, 10000);

        refreshLayout3 = (UPPullToRefreshRecyclerView) contentView.findViewById(R.id.monitor_list_view);
        emptyView = contentView.findViewById(R.id.monitor_list_empty_view);
        loadingView = contentView.findViewById(R.id.monitor_list_loading_view);
        // Pulls are allowed only from the top, so there is a refresh gesture but no load-more
        // gesture.
        refreshLayout3.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout3.setEmptyView(emptyView);
        setRefreshLayout(refreshLayout3);

        RecyclerView recyclerView = refreshLayout3.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new ItemAdapter());
    }

    private void showList() {
        refreshLayout3.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        refreshLayout3.setVisibility(View.VISIBLE);
        emptyView.setEmptyState(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.monitor_list_empty));
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        refreshLayout3.setVisibility(View.VISIBLE);
        // The retry action shows the loading view, cancels any pending request id 1 and sends it
        // again, so two responses never race for the same list.
        emptyView.setEmptyStateWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelLoad();
                loadData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        refreshLayout3.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Report type 32 together with the fragment's listType selects which list the server returns.
     * Request id 1 is the handle that cancelLoad uses.
     */
    private void loadData() {
        QuoteRequest request = new QuoteRequest();
        request.setReportType(32);
        request.setListType(listType);
        requester.sendRequest(1, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // A response that arrives while the fragment is in the background is dropped, and
                // stopRefresh is skipped along with it.
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // A successful response replaces the whole list, even when it is empty. A null
                    // or empty result leaves items empty, and the fragment then shows the empty
                    // state.
                    items.clear();
                    List<MinuteData> list = dataSet.getListItems();
                    if (list != null && !list.isEmpty()) {
                        items.addAll(list);
                    }
                    Collections.sort(items, itemComparator);
                    adapter.setItems(items);
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                    }
                } else {
                    // A failed response keeps any rows already on screen, and shows the error view
                    // only when there is nothing to show.
                    if (adapter.getItemCount() == 0) {
                        showError();
                    }
                }
                stopRefresh();
            }
        });
    }

    /**
     * Negating CommonUtils.compareLongs reverses its order, so rows sort by date in the opposite
     * direction to that method. A null row compared with a non-null row returns 1, which puts the
     * null row later. Two null rows compare as equal.
     */
    private Comparator<MinuteData> itemComparator = new Comparator<MinuteData>() {

        @Override
        public int compare(MinuteData d1, MinuteData d2) {
            // Null rows go after all dated rows.
            if (d1 == null || d2 == null) {
                return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
            }
            return -CommonUtils.compareLongs(d1.date, d2.date);
        }
    };

    private void cancelLoad() {
        requester.cancelRequest(1);
    }

    /**
     * Reload type 1 loads without cancelling. Type 2 first cancels any request with id 1 so that
     * only the new response updates the list. Any other value does nothing.
     */
    @Override
    public void loadData(int reloadType) {
        if (reloadType == 1) {
            loadData();
        } else if (reloadType == 2) {
            cancelLoad();
            loadData();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter keeps its own copy. setItems clears it and refills it, so the caller's list
         * is never held directly.
         */
        private List<MinuteData> items = new ArrayList<>();

        void setItems(List<MinuteData> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bind(items.get(i), i);
        }
    }

    /**
     * This is an inner class of the fragment, not of the adapter, so the items that bind reads
     * below are the fragment's sorted list.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView codeText;
        private TextView priceText;
        private TextView changeText;
        private TextView sectionText;
        private LinearLayout sectionLayout;

        private MinuteData currentItem;


        ItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.monitor_item_name);
            codeText = itemView.findViewById(R.id.monitor_item_code);
            priceText = itemView.findViewById(R.id.monitor_item_price);
            changeText = itemView.findViewById(R.id.monitor_item_change);
            sectionText = itemView.findViewById(R.id.monitor_item_date);
            sectionLayout = itemView.findViewById(R.id.monitor_item_date_layout);

            // Only the content area responds to clicks, not the date header above it.
            itemView.findViewById(R.id.monitor_item_content).setOnClickListener(this);
        }

        private void adjustTextSize(TextView textView) {
            // Text longer than 8 characters drops from 18sp to 15sp. For example, a 9-character
            // change string is shown at 15sp.
            if (textView.length() > 8) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        void bind(MinuteData item, int position) {
            // currentItem is saved so that onClick can open the row that is shown now after the
            // holder has been recycled.
            currentItem = item;
            Context context = itemView.getContext();
            boolean showSection = false;
            // A null row shows "--" in every field and has no header.
            if (item == null) {
                sectionText.setVisibility(View.GONE);
                sectionLayout.setVisibility(View.GONE);

                nameText.setText("--");
                codeText.setText("--");
                priceText.setText("--");
                changeText.setText("--");
            } else {
                // 同一日期只在第一条显示日期标题
                if (position != 0) {
                    // The header shows when this is the first row, when the row before it is null,
                    // or when its date differs. For example, the dates A, A, B give headers at
                    // positions 0 and 2 only.
                    MinuteData beforeItem = items.get(position - 1);
                    if (beforeItem == null || item.date != beforeItem.date) {
                        showSection = true;
                    }
                } else {
                    showSection = true;
                }
                if (showSection) {
                    sectionText.setText(MarketFormatter.formatDateDash(item.date));
                    sectionText.setVisibility(View.VISIBLE);
                    sectionLayout.setVisibility(View.VISIBLE);
                } else {
                    sectionText.setVisibility(View.GONE);
                    sectionLayout.setVisibility(View.GONE);
                }
                // 股票名称
                nameText.setText(item.name);
                // 股票代码
                codeText.setText(item.code);
                // 现价 涨跌幅
                MinuteData.Quote quote = item.quote;
                if (quote != null) {
                    priceText.setText(QuoteColorUtil.formatValue(quote.price, 2));
                    changeText.setText(NumberFormatter.formatChange(item.quote.changePercent, true));
                    adjustTextSize(changeText);
                    // The colour depends on the sign and size of changePercent, through
                    // QuoteColorUtil.
                    changeText.setTextColor(QuoteColorUtil.getColorByValue(context, item.quote.changePercent));
                } else {
                    priceText.setText("--");
                    changeText.setText("--");

                    // The default colour is set again here because a recycled holder may still
                    // carry the colour of a quote it showed before.
                    changeText.setTextColor(getResources().getColor(R.color.monitor_item_default_text));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.monitor_item_content) {
                // Null rows have no currentItem, so clicking one does nothing.
                if (currentItem != null) {
                    AppRouter.openStockInfo(v.getContext(), currentItem.market, currentItem.code);
                }
            }
        }
    }
}
