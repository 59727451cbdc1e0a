/*
 * Shows a card with up to three entries from a type-34 request, plus a summary of the selected
 * entry with up to three linked stocks. mStocks holds the entries, and mSelectedStock and
 * mSelectedIndex track the choice. Both adapters read these fields directly, and setData changes
 * the selection and refreshes both. A row click selects its entry, while clicks on the view-all
 * button, the summary and a stock tag call AppRouter. Responses are applied only while mIsActive
 * is true, and the card hides itself when a successful response has no entries.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.stock.StockInfoCache;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPExchangeView;
import com.velrodor.market.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

public class MarketSurgeDecodeView extends FrameLayout implements View.OnClickListener, Presenter<BaseRefreshFragment> {

    /**
     * Every load and cancel in this view uses request id 0 on this manager.
     */
    private RequestManager mRequestManager;

    private UPAdapterListView mStockList;
    private UPExchangeView mTagList;

    private StockAdapter mStockAdapter;
    private ExchangeAdapter mTagAdapter;
    /**
     * At most three entries from the last successful response.
     */
    private List<QuoteItem> mStocks = new ArrayList<>();
    /**
     * Compared by reference in setData and StockItemHolder.bind, so objects from a new response
     * always count as a new selection.
     */
    private QuoteItem mSelectedStock;
    /**
     * Position of the selected entry. It starts at 0 and is kept across responses, clamped to the
     * new size.
     */
    private int mSelectedIndex;

    private boolean mIsActive = false;

    public MarketSurgeDecodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketSurgeDecodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_market_layout_surge_decode_card, this);

        mRequestManager = new RequestManager(context, 15000);

        findViewById(R.id.up_market_surge_decode_view_all).setOnClickListener(this);

        mStockList = findViewById(R.id.up_market_surge_decode_stock_list);
        mTagList = findViewById(R.id.up_market_surge_decode_tag_list);

        mStockAdapter = new StockAdapter();
        mStockList.setAdapter(mStockAdapter);

        mTagAdapter = new ExchangeAdapter();
        mTagList.setAdapter(mTagAdapter);
    }

    @Override
    public void init(BaseRefreshFragment context) {
    }

    @Override
    public void start() {
        mIsActive = false;
        cancelLoad();
    }

    @Override
    public void stop() {
        mIsActive = true;
        loadStocks();
    }

    @Override
    public void destroy() {
        if (mIsActive) {
            cancelLoad();
            loadStocks();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_market_surge_decode_view_all) {
            // Passes null as the code. The summary click instead passes the selected entry's code.
            AppRouter.openSurgeDecode(v.getContext(), null);
        }
    }

    private void loadStocks() {
        QuoteRequest request = new QuoteRequest();
        request.setDate(0);
        mRequestManager.requestType34(0, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext data) {
                // Responses that arrive while the view is inactive are discarded.
                if (!mIsActive) {
                    return;
                }

                if (data.isSuccess()) {
                    mStocks.clear();
                    // Clearing the selection first makes the later setData see a change, so both
                    // adapters refresh even when the same index stays selected.
                    mSelectedStock = null;
                    List<QuoteItem> rows = data.getItemList();
                    if (rows != null) {
                        // Only the first three rows are kept. subList is a view of rows, and
                        // addAll copies its elements into mStocks.
                        List<QuoteItem> trimmedList = rows.size() > 3 ? rows.subList(0, 3) : rows;
                        mStocks.addAll(trimmedList);
                    }
                    mStockAdapter.notifyDataSetChanged();

                    if (mStocks.isEmpty()) {
                        // A successful but empty response hides the whole card. A failed response
                        // leaves the card and its data unchanged.
                        setVisibility(View.GONE);
                    } else {
                        setVisibility(View.VISIBLE);
                        // Keeps the previous position when it still exists. For example, index 2
                        // with two new entries becomes 1.
                        if (mSelectedIndex >= mStocks.size()) {
                            mSelectedIndex = mStocks.size() - 1;
                        }
                        setData(mStocks.get(mSelectedIndex));
                    }
                }
            }
        });
    }

    private void cancelLoad() {
        mRequestManager.cancelRequest(0);
    }

    /**
     * Refreshes only when the selection changes by reference, so clicking the row that is already
     * selected does nothing.
     */
    private void setData(QuoteItem stock) {
        if (mSelectedStock != stock) {
            mSelectedStock = stock;
            mStockAdapter.notifyDataSetChanged();
            mTagAdapter.notifyChanged();
        }
    }

    /**
     * Always reports three rows. Positions past the end of mStocks bind null and turn invisible,
     * which keeps three equal slots in the row.
     */
    private class StockAdapter extends UPAdapterListView.Adapter {

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((StockItemHolder) holder).bind(position < mStocks.size() ? mStocks.get(position) : null, position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_market_layout_surge_decode_stock_entry, parent, false));
        }
    }

    private class StockItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private UPAutoSizeTextView mNameText;
        private TextView mRankingText;
        private TextView mChangePercentText;

        private QuoteItem mItem;
        private int mPosition;

        StockItemHolder(View itemView) {
            super(itemView);

            mNameText = itemView.findViewById(R.id.up_market_surge_decode_stock_entry_name);
            mChangePercentText = itemView.findViewById(R.id.up_market_surge_decode_stock_entry_up_down_percent);
            mRankingText = itemView.findViewById(R.id.up_market_surge_decode_stock_entry_ranking);

            // The cast requires the list to give its rows LinearLayout params. Width 0 with weight
            // 1 splits the available width evenly among the rows.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            itemView.setLayoutParams(params);

            itemView.setOnClickListener(this);
        }

        void bind(QuoteItem item, int position) {
            mItem = item;
            mPosition = position;
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other rows do not
            // widen.
            if (item == null) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                Context context = itemView.getContext();
                String name = item.name;
                mNameText.setText(TextUtils.isEmpty(name) ? "--" : name);
                mChangePercentText.setText(MarketFormatter.formatChangePercent(item.changeRatio, item.changeRatio));
                mChangePercentText.setTextColor(QuoteColorUtil.getColorByValue(context, item.changeRatio));

                // Shows stockCount followed by a fixed suffix.
                mRankingText.setText(item.stockCount + "家");

                // The selected entry gets the selection drawable. Other rows are reset to
                // transparent because holders are reused.
                if (mSelectedStock == mItem) {
                    itemView.setBackgroundResource(R.drawable.up_market_bg_market_surge_decode_selection);
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                itemView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on empty slots are ignored. Otherwise setData runs first, and then
            // mSelectedIndex is set to this row's position so the choice survives the next
            // response.
            if (mItem != null) {
                setData(mItem);
                mSelectedIndex = mPosition;
            }
        }
    }

    /**
     * Feeds mSelectedStock to UPExchangeView. Every holder binds that same selected entry,
     * whatever its position.
     */
    private class ExchangeAdapter extends UPExchangeView.ExchangeAdapter {

        @Override
        public boolean isReady() {
            return mSelectedStock == null;
        }

        @Override
        public void bindHolder(UPExchangeView.ExchangeHolder holder, int position) {
            ((ExchangeItemHolder) holder).bind(mSelectedStock);
        }

        @Override
        public UPExchangeView.ExchangeHolder createHolder(ViewGroup parent, int viewType) {
            return new ExchangeItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_market_layout_surge_decode_exchange_entry, parent, false), viewType);
        }
    }

    /**
     * Shows the selected entry's summary and up to three of its stocks, each through a TagHolder.
     * A click passes the entry's code to AppRouter, or null when no entry is bound.
     */
    private static class ExchangeItemHolder extends UPExchangeView.ExchangeHolder implements View.OnClickListener {
        private TextView mSymbolText;
        private View mFirstTag;
        private View mSecondTag;
        private View mThirdTag;

        private QuoteItem mItem;

        ExchangeItemHolder(View itemView, int flag) {
            super(itemView, flag);

            mSymbolText = itemView.findViewById(R.id.up_market_surge_decode_exchange_entry_symbol);
            mFirstTag = itemView.findViewById(R.id.up_market_surge_decode_exchange_entry_first_tag);
            mSecondTag = itemView.findViewById(R.id.up_market_surge_decode_exchange_entry_second_tag);
            mThirdTag = itemView.findViewById(R.id.up_market_surge_decode_exchange_entry_third_tag);

            itemView.findViewById(R.id.up_market_surge_decode_exchange_entry_item_view).setOnClickListener(this);
        }

        public void bind(QuoteItem item) {
            mItem = item;

            String symbol = item == null ? null : item.summary;
            mSymbolText.setText(TextUtils.isEmpty(symbol) ? "--" : symbol);
            List<StockQuote> quotes = item == null ? null : item.stockList;

            // Each tag view caches its TagHolder in its view tag, so the holder and its click
            // listener are created once per view and reused on later binds.
            TagHolder tagHolder = (TagHolder) mFirstTag.getTag();
            if (tagHolder == null) {
                tagHolder = new TagHolder(mFirstTag);
                mFirstTag.setTag(tagHolder);
            }
            // A missing quote binds null, which makes that tag invisible. For example, two quotes
            // fill the first two tags and hide the third.
            tagHolder.bind(quotes != null && quotes.size() > 0 ? quotes.get(0) : null);

            tagHolder = (TagHolder) mSecondTag.getTag();
            if (tagHolder == null) {
                tagHolder = new TagHolder(mSecondTag);
                mSecondTag.setTag(tagHolder);
            }
            tagHolder.bind(quotes != null && quotes.size() > 1 ? quotes.get(1) : null);

            tagHolder = (TagHolder) mThirdTag.getTag();
            if (tagHolder == null) {
                tagHolder = new TagHolder(mThirdTag);
                mThirdTag.setTag(tagHolder);
            }
            tagHolder.bind(quotes != null && quotes.size() > 2 ? quotes.get(2) : null);
        }

        @Override
        public void markPaused() {
            super.markPaused();
        }

        @Override
        public void markResumed() {
            super.markResumed();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.up_market_surge_decode_exchange_entry_item_view) {
                AppRouter.openSurgeDecode(v.getContext(), mItem == null ? null : mItem.code);
            }
        }
    }

    /**
     * Binds one linked stock. The name comes from StockInfoCache by setCode and code and passes
     * through CommonUtils.maskText; the label comes from boardCount.
     */
    private static class TagHolder implements View.OnClickListener {
        private TextView mNameText;
        private TextView mCountText;

        private StockQuote mItem;
        private View mRootView;

        TagHolder(View itemView) {
            mRootView = itemView;
            mNameText = itemView.findViewById(R.id.up_market_surge_decode_tag_entry_name);
            mCountText = itemView.findViewById(R.id.up_market_surge_decode_tag_entry_count);

            itemView.setOnClickListener(this);
        }

        public void bind(StockQuote item) {
            mItem = item;
            if (item == null) {
                mRootView.setVisibility(View.INVISIBLE);
            } else {
                StockInfo2 info = StockInfoCache.getStockInfo(mRootView.getContext(), item.setCode, item.code);
                String name = CommonUtils.maskText(info == null ? null : info.name);
                mNameText.setText(TextUtils.isEmpty(name) ? "--" : name);

                // boardCount 0 and 1 get fixed labels. Any other value prints the count before a
                // fixed suffix, so 3 gives "3连板".
                if (item.boardCount == 0) {
                    mCountText.setText("大涨");
                } else if (item.boardCount == 1) {
                    mCountText.setText("首板");
                } else {
                    mCountText.setText(item.boardCount + "连板");
                }
                mRootView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only a click on the root view with a bound stock calls AppRouter, passing that
            // stock's setCode and code.
            if (v == mRootView && mItem != null) {
                AppRouter.openStockInfo(v.getContext(), mItem.setCode, mItem.code);
            }
        }
    }
}
