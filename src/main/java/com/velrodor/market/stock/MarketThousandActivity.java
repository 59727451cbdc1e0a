/*
 * Shows a per-order price list for one security, which arrives as the "data" intent extra; with no
 * extra the activity finishes at once. onStart starts monitor request 0, and each successful
 * response replaces the adapter's rows. onStop stops that same request, so updates arrive only
 * between the two calls. The adapter pairs the buy and sell arrays by index into rows, and
 * PriceOrderHolder fills four text views per side, hiding a side that has no level in that row.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.PriceOrder;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;

public class MarketThousandActivity extends UPBaseActivity implements View.OnClickListener {

    private MarketMonitor mMonitor;
    private UPMarketData mData;

    private ListView mListView;
    private OrderAdapter mAdapter;
    private int mItemPadding;
    private int mTextSize;
    private int mSmallTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getParcelableExtra returns null when the extra is absent, and that case is handled
            // just below.
            mData = getIntent().getParcelableExtra("data");
        }
        // The return skips the layout and initView, so mMonitor and mAdapter are never created on
        // this path.
        if (mData == null) {
            finish();
            return;
        }
        setContentView(R.layout.up_market_thousand_activity);
        initView();
    }

    private void initView() {
        mMonitor = new MarketMonitor(this);
        // These are pixel sizes, which is why bindLevel applies them with COMPLEX_UNIT_PX.
        mTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_thousand_text_size);
        mSmallTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_thousand_small_text_size);
        mItemPadding = getResources().getDimensionPixelSize(R.dimen.up_market_stock_thousand_padding);

        mListView = findViewById(R.id.up_market_stock_list);
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);

        mAdapter = new OrderAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Request id 0 is the same id that onStop passes to stopMonitor. Failed results are
        // ignored, so the list keeps its last data.
        mMonitor.startMonitorPriceOrderData(0, new StockQuery(mData.setCode, mData.code), new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    mAdapter.setPriceOrderData(result.getPriceOrderData());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMonitor.stopMonitor(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        }
    }

    /**
     * Holds display rows built from the latest PriceOrder. Rows are not clickable, because
     * isEnabled always returns false.
     */
    private class OrderAdapter extends BaseAdapter {
        final ArrayList<PriceOrderRow> rows;
        final Context context;

        OrderAdapter(Context context) {
            this.context = context;
            rows = new ArrayList<>();
        }

        /**
         * Rebuilds every row from scratch, giving max(buy, sell) rows. For example, 3 buy and 5
         * sell levels give rows numbered 1 to 5, and rows 4 and 5 have a null buyLevel. Null data
         * or null arrays leave the list empty, and the list is redrawn in every case.
         */
        void setPriceOrderData(PriceOrder data) {
            rows.clear();
            if (data != null) {
                int buyCount = data.buyOrders != null ? data.buyOrders.length : 0;
                int sellCount = data.sellOrders != null ? data.sellOrders.length : 0;
                int count = Math.max(buyCount, sellCount);
                for (int i = 0; i < count; i++) {
                    // i + 1 makes the displayed order number 1-based.
                    PriceOrderRow row = new PriceOrderRow(i + 1);
                    if (i < buyCount) {
                        row.buyLevel = data.buyOrders[i];
                    }
                    if (i < sellCount) {
                        row.sellLevel = data.sellOrders[i];
                    }
                    rows.add(row);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public PriceOrderRow getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PriceOrderHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.up_market_thousand_list_item, parent, false);
                holder = new PriceOrderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PriceOrderHolder) convertView.getTag();
            }
            // The padding unit is p = mItemPadding, and position is the 0-based adapter index. The
            // first row gets 2p top and p bottom. Later rows get p on both sides, plus 2p on top
            // at positions 5, 10 and so on, which opens a gap before every fifth following row.
            // The last row gets an extra p on the bottom. With p = 4, position 5 gets top 12 and
            // bottom 4. A list with one row takes only the first-row branch.
            if (position == 0) {
                convertView.setPadding(0, mItemPadding * 2, 0, mItemPadding);
            } else {
                int top = mItemPadding;
                int bottom = mItemPadding;
                if (position % 5 == 0) {
                    top += 2 * mItemPadding;
                }
                if (position == getCount() - 1) {
                    bottom += mItemPadding;
                }
                convertView.setPadding(0, top, 0, bottom);
            }
            holder.bindOrder(getItem(position));
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * One display line pairing the i-th buy level with the i-th sell level. Either level may be
     * null when one side has fewer levels.
     */
    private class PriceOrderRow {
        final int position;
        PriceOrder.PriceOrderItem buyLevel;
        PriceOrder.PriceOrderItem sellLevel;

        PriceOrderRow(int position) {
            this.position = position;
        }
    }

    private class PriceOrderHolder {
        final Context context;
        final TextView[] buyViews;
        final TextView[] sellViews;

        PriceOrderHolder(View view) {
            // The array order is fixed: 0 is the label, 1 the price, and 2 and 3 the two volumes.
            // bindLevel addresses the views by these indexes.
            buyViews = new TextView[] {
                    view.findViewById(R.id.up_market_buy_order),
                    view.findViewById(R.id.up_market_buy_price),
                    view.findViewById(R.id.up_market_buy_vol),
                    view.findViewById(R.id.up_market_buy_big)};
            sellViews = new TextView[] {
                    view.findViewById(R.id.up_market_sell_order),
                    view.findViewById(R.id.up_market_sell_price),
                    view.findViewById(R.id.up_market_sell_vol),
                    view.findViewById(R.id.up_market_sell_big)};
            context = view.getContext();
        }

        void bindOrder(PriceOrderRow row) {
            if (row == null) {
                return;
            }
            // Visibility is set for both sides on every bind because recycled views may have been
            // hidden earlier. INVISIBLE is used rather than GONE, so a missing side keeps its
            // layout space.
            if (row.buyLevel == null) {
                setRowVisible(true, false);
            } else {
                setRowVisible(true, true);
                bindLevel(true, row.position, row.buyLevel);
            }
            if (row.sellLevel == null) {
                setRowVisible(false, false);
            } else {
                setRowVisible(false, true);
                bindLevel(false, row.position, row.sellLevel);
            }
        }

        private void setRowVisible(boolean buy, boolean visible) {
            TextView[] views = buy ? buyViews : sellViews;
            for (TextView view : views) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        private void bindLevel(boolean buy, int position, PriceOrder.PriceOrderItem level) {
            TextView[] textViews = buy ? buyViews : sellViews;
            // The label string is formatted with the 1-based row number.
            textViews[0].setText(getResources().getString(buy ? R.string.up_market_stock_thousand_buy_order : R.string.up_market_stock_thousand_sell_order, position));
            // The price is formatted using the security's status2 value.
            textViews[1].setText(FormatUtil.toString(level.orderPrice, mData.status2));
            // Integer division by 100 comes before formatting, so a volume of 12345 is shown from
            // 123. Strings longer than five characters get the small size. The size is set in both
            // branches because recycled views keep any previous size.
            String vol = FormatUtil.toStringWithUnit(level.orderBuyVolume / 100L);
            if (vol.length() > 5) {
                textViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallTextSize);
            } else {
                textViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            textViews[2].setText(vol);

            vol = FormatUtil.toStringWithUnit(level.orderSellVolume / 100L);
            if (vol.length() > 5) {
                textViews[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallTextSize);
            } else {
                textViews[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            textViews[3].setText(vol);

            // The price colour comes from comparing orderPrice against the previous close. Column
            // 3 uses the equal colour when orderSellVolume is zero. Otherwise it uses the rise
            // colour on the buy side and the fall colour on the sell side.
            textViews[1].setTextColor(PriceColors.getTextColor(context, level.orderPrice, mData.preClosePrice));
            if (level.orderSellVolume == 0L) {
                textViews[3].setTextColor(PriceColors.getEqualColor(context));
            } else {
                textViews[3].setTextColor(buy ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
            }
        }
    }
}
