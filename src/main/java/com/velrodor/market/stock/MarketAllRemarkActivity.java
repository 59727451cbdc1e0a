/*
 * Screen that lists the user's stock remarks with each stock's latest price and change. It
 * supports pull-down refresh, tapping a row to open that stock's remark page, and deleting a
 * remark after confirmation. onResume calls loadRemarks, which replaces the list with the server's
 * non-hidden remarks and then calls loadQuotes to request quotes for those stocks. Quotes are kept
 * in a SparseArray keyed by set code and code, and bind falls back to a cached quote when one is
 * missing. Each async callback first checks destroyed5, which onCreate clears and onDestroy sets,
 * so results that arrive after destruction are dropped.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.marketbase.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.service.remark.model.RemarkInfo;
import com.velrodor.service.remark.model.RemarkList;

import java.util.ArrayList;
import java.util.List;

public class MarketAllRemarkActivity extends BaseActivity implements UPPullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private UPPullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private UPEmptyView emptyView;
    private View loadingView;

    private List<RemarkInfo> remarks = new ArrayList<>();
    private SparseArray<StockQuote> quotes = new SparseArray<>();

    private RemarkAdapter adapter;

    /**
     * Starts true and stays true until onCreate clears it, so callbacks are ignored outside the
     * created-to-destroyed window.
     */
    private boolean destroyed5 = true;

    private class RemarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameText;
        private TextView codeText;
        private TextView priceText;
        private TextView changeText;
        private TextView remarkText;
        private TextView timeText;

        private RemarkInfo remark;
        private StockQuote quote;

        RemarkViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.up_remark_item_stock_name_tv);
            codeText = itemView.findViewById(R.id.up_remark_item_stock_code_tv);
            priceText = itemView.findViewById(R.id.up_remark_item_price_tv);
            changeText = itemView.findViewById(R.id.up_remark_item_change_tv);
            remarkText = itemView.findViewById(R.id.up_remark_item_remark_tv);
            timeText = itemView.findViewById(R.id.up_remark_item_time_tv);

            itemView.findViewById(R.id.up_remark_item_delete_iv).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(RemarkInfo remark) {
            this.remark = remark;
            Context context = itemView.getContext();
            // Looks up the latest fetched quote under the same key that loadQuotes uses to store
            // it.
            StockQuote stockQuote = (remark != null) ? quotes.get(UPMarketDataCache.getStockKey(remark.setCode, remark.code)) : null;
            if (stockQuote == null && remark != null) {
                // Falls back to KLineApi's cached quote, so a row can show data before loadQuotes
                // answers.
                stockQuote = KLineApi.getCachedQuote(context, remark.setCode, remark.code);
            }
            // Kept so the row click can pass the stock name, which is null when no quote was
            // found.
            quote = stockQuote;
            String name = (stockQuote != null) ? stockQuote.name : null;
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            String stockCode = remark != null ? remark.code : null;
            codeText.setText(TextUtils.isEmpty(stockCode) ? "--" : stockCode);

            // Without a quote, price and change both show dashes in the flat color.
            if (stockQuote == null) {
                int color = QuoteColorUtil.getFlatColor(context);
                priceText.setText("--");
                priceText.setTextColor(color);
                changeText.setText("--");
                changeText.setTextColor(color);
            } else {
                // One color, derived from changeValue, is used for both the price and the change
                // text.
                int color = QuoteColorUtil.getColorByValue(context, stockQuote.changeValue);
                // Price is formatted with 2 decimal places.
                priceText.setText(QuoteColorUtil.formatValue(stockQuote.nowPrice, 2));
                priceText.setTextColor(color);
                changeText.setText(MarketFormatter.formatChangePercentOrNA(stockQuote.changeRatio, stockQuote.changeValue, stockQuote.nowPrice));
                changeText.setTextColor(color);
            }

            String rt = remark != null ? remark.content : null;
            remarkText.setText(TextUtils.isEmpty(rt) ? "--" : rt);

            // A null remark gives time 0, which is passed to formatSmartDate like any other value.
            long time = remark == null ? 0 : remark.time;
            timeText.setText(CommonUtils.formatSmartDate(time));
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // The row and the delete icon share this listener. The row opens the remark page, and
            // the icon asks for confirmation before deleting.
            if (v == itemView) {
                if (remark != null) {
                    AppRouter.openMarketRemark(context, remark.setCode, remark.code, quote == null ? null : quote.name);
                }
            } else if (v.getId() == R.id.up_remark_item_delete_iv) {
                if (remark != null) {
                    confirmDelete(remark);
                }
            }
        }

    }

    private class RemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RemarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_market_all_remark_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates RemarkViewHolder instances.
            RemarkInfo remark = remarks.get(position);
            ((RemarkViewHolder) holder).bind(remark);
        }

        @Override
        public int getItemCount() {
            return remarks.size();
        }
    }

    private void deleteRemark(RemarkInfo remark) {
        if (remark == null) {
            return;
        }

        UserManager.deleteRemark(this, remark.id, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                // Drops the result if the activity was destroyed while the request was pending.
                if (destroyed5) {
                    return;
                }

                // On failure the list is left unchanged and no message is shown.
                if (result.isSuccess()) {
                    ToastUtil.makeText(MarketAllRemarkActivity.this, R.string.remark_delete_success, Toast.LENGTH_SHORT).show();
                    // Removes the entry locally instead of reloading. Stored quotes are kept
                    // because they are keyed by stock, not by remark.
                    remarks.remove(remark);
                    adapter.notifyDataSetChanged();
                    if (remarks.isEmpty()) {
                        showEmptyState();
                    }
                }
            }
        });
    }

    private void loadRemarks() {
        UserManager.fetchRemarks(this, 0, 1000, new ResultCallback<RemarkList>() {
            @Override
            public void onResult(ApiResult<RemarkList> result) {
                if (destroyed5) {
                    return;
                }

                if (result.isSuccess()) {
                    // The list is cleared only on success, then refilled with the remarks whose
                    // hidden flag is false.
                    remarks.clear();
                    RemarkList bean = result.getData();
                    if (bean != null && !bean.remarks.isEmpty()) {
                        for (RemarkInfo item : bean.remarks) {
                            if (!item.hidden) {
                                remarks.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Quotes are fetched only when at least one visible remark exists, and only
                    // after the list is shown.
                    if (remarks.isEmpty()) {
                        showEmptyState();
                    } else {
                        showContent();
                        loadQuotes();
                    }
                } else if (remarks.isEmpty()) {
                    showNetworkError();
                }
                // Ends the pull-down spinner on both success and failure, but not when the
                // callback was dropped.
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void loadQuotes() {
        // Guard for direct calls. loadRemarks only calls this with a non-empty list.
        if (remarks.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setSimpleMode(true);
        for (RemarkInfo remark : remarks) {
            // Adds one stock per remark, so two remarks on the same stock add it twice.
            request.addStock(remark.setCode, remark.code);
        }
        KLineApi.requestQuote(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                if (destroyed5) {
                    return;
                }

                if (result.isSuccessful()) {
                    // Old quotes are replaced only when the request succeeds. A failed request
                    // keeps the previous prices.
                    quotes.clear();
                    List<StockQuote> list = result.getQuoteList();
                    if (list != null && !list.isEmpty()) {
                        for (StockQuote quote : list) {
                            quotes.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
                        }

                        // Rebinds every row so bind picks up the new quotes from the map.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        // Both empty states hide the list. They differ only in the type passed to the empty view.
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
        loadingView.setVisibility(View.GONE);
    }

    private void confirmDelete(final RemarkInfo remark) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.remark_delete_confirm));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRemark(remark);
            }
        });
        // The dialog can be closed only with its buttons. Only the positive button leads to
        // deleteRemark.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase view) {
        // When offline, the spinner is stopped here. Otherwise loadRemarks stops it in its
        // callback.
        if (!NetworkUtil.isAvailable(this)) {
            ToastUtil.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            view.onRefreshComplete();
        } else {
            loadRemarks();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared before any request can start, since loadRemarks first runs in onResume.
        destroyed5 = false;
        setContentView(R.layout.activity_market_all_remark_v2);
        findViewById(R.id.up_market_all_stock_back_iv).setOnClickListener(this);
        refreshLayout = findViewById(R.id.up_market_all_remark_refresh_layout);
        // Only pull-down refresh is enabled, which matches the empty onPullUpToRefresh.
        refreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RemarkAdapter();
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.up_market_all_remark_empty_view);
        loadingView = findViewById(R.id.up_market_all_remark_loading_view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so the list reflects changes made while this screen was hidden.
        loadRemarks();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any callback that arrives later returns early.
        destroyed5 = true;

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_all_stock_back_iv) {
            finish();
        }
    }
}
