/*
 * Shows up to three recommended stocks on a watchlist page that has none, and keeps their price
 * change live. requestSuggestStock gets recommendations from StockRecommendManager and passes them
 * to setDataList, which copies at most three into stocks, binds them to the three ItemViewHolder
 * rows and starts quote polling through startRefreshMarketData. Each quote response finds its row
 * by stock code and redraws that row's arrow and change text. The active flag, set through
 * activate, deactivate and setActiveState, gates loading and ends polling. The stocks list and
 * loadRecommendStatus are shared by the loading, polling and add-to-watchlist paths.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.optional.GroupCallback;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 还没有自选股时显示view
 */
public class MarketOptionalEmptyView extends LinearLayout implements View.OnClickListener {
    private View progressView;
    private View emptyView;
    private View contentView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Exactly three row holders, created in onFinishInflate; setDataList binds items[i] to
     * stocks.get(i).
     */
    private ItemViewHolder[] items;
    private View addButton;

    /**
     * The recommendations now shown, in row order; only setDataList changes it, and it never holds
     * more than three.
     */
    private List<IndexQuote> stocks = new ArrayList<>(3);
    /**
     * Created on the first poll and reused after that, so start and stop act on the same requester
     * and monitor id.
     */
    private QuoteRequester quoteMonitor;
    /**
     * True by default, so a view shown before activate is called can still load.
     */
    private boolean active = true;
    /**
     * Set to true once a non-empty recommendation list has been bound; polling and
     * refreshIfVisible both check it.
     */
    private boolean loadRecommendStatus;
    /**
     * May be null, in which case the empty note uses the generic text.
     */
    private Item optionalGroup;

    public MarketOptionalEmptyView(Context context) {
        super(context);
    }

    public MarketOptionalEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketOptionalEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated here and not in the constructors, so every field below is set
        // only after onFinishInflate has run, and the other methods assume it has.
        LayoutInflater.from(getContext()).inflate(R.layout.up_market_optional_empty_view, this);
        items = new ItemViewHolder[3];
        items[0] = new ItemViewHolder(findViewById(R.id.up_market_optional_empty_item_view_1));
        items[1] = new ItemViewHolder(findViewById(R.id.up_market_optional_empty_item_view_2));
        items[2] = new ItemViewHolder(findViewById(R.id.up_market_optional_empty_item_view_3));
        contentView = findViewById(R.id.up_market_optional_empty_content_view);
        emptyImage = (ImageView) findViewById(R.id.up_market_optional_empty_content_empty_iv);
        emptyText = (TextView) findViewById(R.id.up_market_optional_empty_content_empty_tv);
        emptyView = findViewById(R.id.up_market_optional_empty_content_empty_view);
        emptyView.setOnClickListener(this);
        addButton = findViewById(R.id.up_market_optional_empty_add_btn);
        addButton.setOnClickListener(this);
        progressView = findViewById(R.id.up_market_optional_empty_progress);
        findViewById(R.id.up_market_optional_empty_change_btn).setOnClickListener(this);
        findViewById(R.id.up_market_optional_empty_custom_add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_optional_empty_add_btn) {
            StatsManager.uiClick("1001201");
            // There is nothing to add before any recommendation has loaded.
            if (stocks.isEmpty()) {
                return;
            }
            final Context context = getContext();
            // Adds from the last shown stock to the first, each to the top of the watchlist, so
            // they end up in display order; the first shown, added last, reports the result.
            for (int i = stocks.size() - 1; i >= 0; i--) {
                IndexQuote indexQuote = stocks.get(i);
                GroupManager.addOptional(context, indexQuote.setCode, indexQuote.code, indexQuote.name, i > 0 ? null : new GroupCallback() {
                @Override
                public void onResult(int status) {
                    if (status == 0) {
                        ToastUtil.makeText(context, R.string.up_market_optional_add_success, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(context, R.string.up_market_optional_add_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            }
        } else if (v.getId() == R.id.up_market_optional_empty_custom_add_btn) {
            RouteUtils.gotoMarketSearch(getContext());
        } else if (v.getId() == R.id.up_market_optional_empty_change_btn) {
            StatsManager.uiClick("1001202");
            // The change button checks the network first and only shows a toast when offline,
            // while tapping the empty note retries without this check.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtil.makeText(getContext(), R.string.up_market_optional_empty_change_failed_toast, Toast.LENGTH_SHORT).show();
            } else {
                requestSuggestStock();
            }
        } else if (v.getId() == R.id.up_market_optional_empty_content_empty_view) {
            requestSuggestStock();
        }
    }

    public void requestSuggestStock() {
        // An inactive page neither loads nor changes any visibility.
        if (!active) {
            return;
        }
        Context context = getContext();
        // The spinner replaces the panel only when no rows exist yet, so on a change request the
        // old rows stay on screen.
        if (stocks.isEmpty()) {
            emptyView.setVisibility(INVISIBLE);
            progressView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        }
        // Passes the rows now shown and a count of 3. The result comes back from this call itself,
        // so the spinner is hidden again before this method returns.
        List<IndexQuote> indexQuotes = StockRecommendManager.getInstance(context).getStocks(stocks, 3);
        progressView.setVisibility(GONE);
        // With no result, the offline case is checked before the no-data case. If rows were
        // already shown and the network is up, the rows are hidden and the image and text keep
        // what they last showed.
        if (indexQuotes == null || indexQuotes.isEmpty()) {
            loadRecommendStatus = false;
            contentView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emptyImage.setImageResource(R.drawable.up_common_icon_empty_no_network);
                emptyText.setText(context.getString(R.string.up_market_optional_empty_net_error));
            } else if (stocks.isEmpty()) {
                emptyImage.setImageResource(R.drawable.up_common_icon_empty_no_data);
                emptyText.setText(optionalGroup == null ? context.getString(R.string.up_market_optional_empty_data)
                        : context.getString(R.string.market_optional_empty_group_text, optionalGroup.name));
            }
        } else {
            loadRecommendStatus = true;
            setDataList(indexQuotes);
        }
    }

    public void startRefreshMarketData() {
        // Polling starts only after recommendations are bound, because the query is built from
        // stocks.
        if (stocks == null || stocks.isEmpty() || !loadRecommendStatus) {
            return;
        }
        if (quoteMonitor == null) {
            quoteMonitor = new QuoteRequester(getContext());
        }

        QuoteRequest stockQuery = new QuoteRequest();
        for (IndexQuote stock : stocks) {
            stockQuery.add(stock.setCode, stock.code);
        }
        // The id 8 used here matches the one stopRefreshMarketData passes to stopMonitor.
        quoteMonitor.startMonitor(8, stockQuery, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                List<StockQuote> dataList = result.getIndexList();
                // A failed or empty response leaves the rows as they were.
                if (result.isSuccessful() && dataList != null && !dataList.isEmpty()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        StockQuote marketData = dataList.get(i);
                        for (int j = 0; j < stocks.size(); j++) {
                            IndexQuote indexQuote = stocks.get(j);
                            // A row is matched by its stock code. Index j picks items[j] because
                            // setDataList binds stocks[i] to items[i].
                            if (TextUtils.equals(indexQuote.code, marketData.code)) {
                                ItemViewHolder itemViewHolder = items[j];
                                itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
                                // The sign of changeValue picks the arrow: negative shows down, zero
                                // hides it, positive shows up. The same value picks the text
                                // colour.
                                if (marketData.changeValue < 0) {
                                    itemViewHolder.arrowImage.setImageResource(R.drawable.up_market_optional_empty_change_down);
                                } else if (marketData.changeValue == 0) {
                                    itemViewHolder.arrowImage.setVisibility(View.INVISIBLE);
                                } else {
                                    itemViewHolder.arrowImage.setImageResource(R.drawable.up_market_optional_empty_change_up);
                                }
                                itemViewHolder.changeText.setText(StockFormatUtils.getValidChangeRatio(marketData.changeRatio, marketData.changeValue, marketData.nowPrice));
                                itemViewHolder.changeText.setTextColor(PriceColors.getTextColor(getContext(), marketData.changeValue));
                                break;
                            }
                        }
                    }
                }
                // This runs after every response, so a page deactivated while polling updates its
                // rows one last time and then stops.
                if (!active) {
                    stopRefreshMarketData();
                }
            }
        });
    }

    public void stopRefreshMarketData() {
        // Does nothing if polling never started.
        if (quoteMonitor != null) {
            quoteMonitor.stopMonitor(8);
        }
    }

    public void setActiveState(boolean active) {
        this.active = active;
    }

    public boolean getLoadRecommendStatus() {
        return loadRecommendStatus;
    }

    /** The group whose watchlist page shows this view; its name is in the note when nothing is recommended. */
    public void setOptionalGroup(Item group) {
        optionalGroup = group;
    }

    /** The page is in front: the recommendations load if none are shown, and their quotes follow. */
    public void activate() {
        setActiveState(true);
        refreshIfVisible();
    }

    /**
     * Clearing active first also makes any response that arrives later stop the monitor.
     */
    public void deactivate() {
        setActiveState(false);
        stopRefreshMarketData();
    }

    public void refreshIfVisible() {
        // Recommendations load only when none are bound yet, so returning to the page keeps the
        // same three stocks and only resumes polling.
        if (active && getVisibility() == VISIBLE) {
            if (!loadRecommendStatus) {
                requestSuggestStock();
            }
            startRefreshMarketData();
        }
    }

    private void setDataList(List<IndexQuote> indexQuotes) {
        // requestSuggestStock only calls this with a non-empty list; on an empty one, adding is
        // disabled and the old rows stay.
        if (indexQuotes == null || indexQuotes.isEmpty()) {
            addButton.setEnabled(false);
            return;
        }
        stocks.clear();
        // The list is capped at three to match items; for five quotes, the first three are kept.
        if (indexQuotes.size() > 3) {
            stocks.addAll(indexQuotes.subList(0, 3));
        } else {
            stocks.addAll(indexQuotes);
        }
        addButton.setEnabled(true);
        emptyView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        // Holders with a matching stock index are rebound; the others are cleared and hidden.
        for (int i = 0; i < items.length; i++) {
            ItemViewHolder holder = items[i];
            if (i < stocks.size()) {
                holder.bind(stocks.get(i));
                holder.itemView.setVisibility(VISIBLE);
            } else {
                // Clearing the tag makes a click on an unused row do nothing. For example, two
                // stocks fill items 0 and 1, and items[2] is cleared and made invisible, so its
                // space stays.
                holder.itemView.setTag(null);
                holder.itemView.setVisibility(INVISIBLE);
            }
        }
        // Polling restarts with the new set of codes.
        startRefreshMarketData();
    }

    private class ItemViewHolder implements View.OnClickListener {
        View itemView;
        TextView changeText;
        ImageView arrowImage;
        TextView nameText;
        TextView typeText;

        ItemViewHolder(View itemView) {
            this.itemView = itemView;
            // The holder itself handles row clicks and reads the stock from the row's tag.
            this.itemView.setOnClickListener(this);
            changeText = (TextView) itemView.findViewById(R.id.up_market_optional_empty_item_change);
            arrowImage = (ImageView) itemView.findViewById(R.id.up_market_optional_empty_item_arrow);
            nameText = (TextView) itemView.findViewById(R.id.up_market_optional_empty_item_name);
            typeText = (TextView) itemView.findViewById(R.id.up_market_optional_empty_item_type);
        }

        void bind(IndexQuote indexQuote) {
            // A null quote leaves the previous tag and texts in place.
            if (indexQuote != null) {
                itemView.setTag(indexQuote);
                nameText.setText(indexQuote.name);
                typeText.setText(indexQuote.info.tag);
            }
        }

        @Override
        public void onClick(View v) {
            // Rows with no tag, such as unused ones, ignore clicks.
            if (v.getTag() != null && v.getContext() != null) {
                IndexQuote indexQuote = (IndexQuote) v.getTag();
                RouteUtils.gotoStockActivity(v.getContext(), indexQuote.setCode, indexQuote.code);
            }
        }
    }
}
