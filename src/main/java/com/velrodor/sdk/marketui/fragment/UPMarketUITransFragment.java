/*
 * Shows a scrolling list of individual trades for the current security, subscribed through
 * MarketMonitor under id 0 for up to 200 records. Each response is converted by
 * TransAdapter.setData into TransItem rows, which precompute a time label and a large-trade mark,
 * and these rows replace the previous list. onResponse switches between loading, empty, error and
 * list views, and keeps the list at its last row when the user was already at the bottom. An
 * explain link forwards to the TransCallback supplied through newInstance. Rows are colored
 * against preClose only.
 */
package com.velrodor.sdk.marketui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.TransData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐笔成交Fragment
 */
@SuppressLint("ClickableViewAccessibility")
public class UPMarketUITransFragment extends UPMarketUIBaseFragment implements View.OnClickListener {
    private ListView mListView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    private MarketMonitor mMonitor;

    private TransAdapter mAdapter;

    /**
     * Set only by newInstance; when the fragment is created another way it stays null and the
     * explain link does nothing.
     */
    private TransCallback mCallback;

    public static UPMarketUITransFragment newInstance(TransCallback callback) {
        UPMarketUITransFragment fragment = new UPMarketUITransFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    /**
     * Forwards the snapshot only until the adapter holds a nonzero preClose; afterwards updateView
     * supplies mData together with each trade list.
     */
    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        if (mAdapter != null && !mAdapter.hasValidData()) {
            mAdapter.setData(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_marketui_sdk_trans_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new MarketMonitor(getContext());
        mListView = view.findViewById(R.id.up_marketui_sdk_trans_list);
        mEmptyView = view.findViewById(R.id.up_marketui_sdk_empty_view);
        mErrorView = view.findViewById(R.id.up_marketui_sdk_error_view);
        mLoadingView = view.findViewById(R.id.up_marketui_sdk_loading_view);
        // The explain link and the error view share onClick, which tells them apart by view id.
        view.findViewById(R.id.up_marketui_sdk_trans_explain).setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        mAdapter = new TransAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Keeps an enclosing scroll container from intercepting the list's drags; returning false
        // lets the list scroll normally.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mListView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_marketui_sdk_error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        } else if (v.getId() == R.id.up_marketui_sdk_trans_explain) {
            // Without a callback, the tap on the explain link is ignored.
            if (mCallback != null) {
                mCallback.gotoTransExplain(getContext());
            }
        }
    }

    @Override
    public void startRefreshData() {
        if (mMonitor != null && mData != null) {
            StockQuery stock = new StockQuery(mData.marketType, mData.code);
            // Caps each response at 200 trades.
            stock.setWantNum(200);
            mMonitor.startMonitorTransData(0, stock, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    mLoadingView.setVisibility(View.GONE);
                    if (result.isSuccessful()) {
                        mErrorView.setVisibility(View.GONE);
                        // Measured before the rows are replaced. With 200 rows and row 199 last
                        // visible, the list follows to the new last row; if the user scrolled up,
                        // the position is kept.
                        boolean bottom = false;
                        int lastAbsolutePosition = mListView.getLastVisiblePosition();
                        int lastRelativePosition = lastAbsolutePosition;
                        if (lastAbsolutePosition >= mAdapter.getCount() - 1) {
                            bottom = true;
                        }
                        updateView(result.getTransDataList());
                        if (bottom) {
                            int lastIndex = mAdapter.getCount() - 1;
                            if (lastRelativePosition != lastIndex) {
                                mListView.setSelection(lastIndex);
                            }
                        }
                    } else {
                        showErrorView();
                    }
                }
            });
        }
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    /**
     * After any successful response, the list or the empty view is visible, so later failures do
     * not cover it with the error view.
     */
    private void showErrorView() {
        if (mListView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void updateView(List<TransData> trans) {
        // An empty response shows the empty view but keeps the adapter's rows for a later
        // non-empty response.
        if (trans == null || trans.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Only the first non-empty load forces a jump to the last row.
            boolean invalid = mAdapter.isEmpty(); // 首次加载数据，滑动到最底部
            mAdapter.setData(mData, trans);
            if (invalid) {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }

    private class TransItemHolder {
        final View itemView;
        final TextView timeView;
        final TextView priceView;
        final TextView volView;
        /**
         * A plain View whose background shape marks large trades; it is hidden for all other rows.
         */
        final View flagView;

        TransItemHolder(View itemView) {
            this.itemView = itemView;
            timeView = itemView.findViewById(R.id.up_marketui_sdk_trans_time);
            priceView = itemView.findViewById(R.id.up_marketui_sdk_trans_price);
            volView = itemView.findViewById(R.id.up_marketui_sdk_trans_vol);
            flagView = itemView.findViewById(R.id.up_marketui_sdk_trans_flag);
        }
    }

    /**
     * Stores the converted TransItem rows plus the snapshot; rows are disabled for clicks.
     */
    public class TransAdapter extends BaseAdapter {
        final Context context;
        final ArrayList<TransItem> items;
        /**
         * Volume text switches between these two sizes depending on how many digits it shows.
         */
        final int textSize;
        final int smallTextSize;

        private UPMarketData data;

        TransAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<TransItem>();
            textSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trans_text_size);
            smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_trans_small_text_size);
        }

        /**
         * Only preClose counts here, since it is the only reference used for coloring.
         */
        boolean hasValidData() {
            return data != null && !DoubleUtil.isZero(data.preClose);
        }

        public void setData(UPMarketData data) {
            if (data == null) {
                return;
            }
            this.data = data;
            notifyDataSetChanged();
        }

        public void setData(UPMarketData data, List<TransData> trans) {
            if (data == null) {
                return;
            }
            // Rebuilds the whole list on each call; a null snapshot returns early and keeps the
            // old rows.
            items.clear();
            if (trans != null) {
                int time = 0;
                int timeTradeCount = 0;
                for (int i = 0; i < trans.size(); i++) {
                    TransData src = trans.get(i);
                    TransItem dst = new TransItem();
                    dst.price = src.price;
                    dst.volume = src.volume;
                    dst.direction = src.direction;
                    // Marks a trade whose price times volume reaches 200000.0, e.g. price 10.0
                    // with volume 20000 gives 200000 and is marked.
                    dst.isLargeTrade = src.price * src.volume >= 200000.0;
                    // 同一时间的成交只显示序号
                    if (time == src.seq) {
                        dst.time = String.valueOf(++timeTradeCount);
                    } else {
                        dst.time = MarketFormat.getTradeTimeStr(src.seq);
                        time = src.seq;
                        timeTradeCount = 1;
                    }
                    items.add(dst);
                }
            }
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TransItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransItemHolder holder;
            View itemView;
            if (convertView == null) {
                holder = createViewHolder(parent);
                itemView = holder.itemView;
                itemView.setTag(holder);
            } else {
                holder = (TransItemHolder) convertView.getTag();
                itemView = convertView;
            }
            bindViewHolder(holder, position);
            return itemView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        private TransItemHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.up_marketui_sdk_trans_item, parent, false);
            return new TransItemHolder(view);
        }

        private void bindViewHolder(TransItemHolder holder, int position) {
            TransItem trans = getItem(position);
            if (data == null || trans == null) {
                return;
            }
            holder.timeView.setText(trans.time);
            holder.priceView.setText(FormatUtil.toString(trans.price, data.status2));
            // Splits volume into hundreds (lot) and remainder (base). 1200 gives lot 12, base 0
            // and shows "12" at normal size. 12345 gives lot 123 and an underlined "45" in the
            // small size, because lot > 99. 1205 pads the remainder to "05". A lot of 10000 or
            // more drops the remainder.
            long lot = trans.volume / 100L;
            long base = trans.volume % 100L;
            if (base == 0 || lot >= 10000L) {
                holder.volView.setText(FormatUtil.toStringWithUnit(lot));
                holder.volView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                String volStr = lot + "<u>" + (base < 10 ? ("0" + base) : base) + "</u>";
                holder.volView.setText(Html.fromHtml(volStr));
                holder.volView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lot > 99 ? smallTextSize : textSize);
            }
            if (trans.isLargeTrade) {
                holder.flagView.setVisibility(View.VISIBLE);
                // Large trades with direction 1 get the sell shape; any other direction gets the
                // buy shape.
                holder.flagView.setBackgroundResource(trans.direction == 1 ? R.drawable.up_marketui_sdk_trans_big_sell_shape : R.drawable.up_marketui_sdk_trans_big_buy_shape);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
            // Price is colored against preClose. Volume uses the fall color for direction 1 and
            // the rise color otherwise.
            holder.priceView.setTextColor(PriceColors.getTextColor(context, trans.price, data.preClose));
            if (trans.direction == 1) {
                holder.volView.setTextColor(PriceColors.getFallColor(context));
            } else {
                holder.volView.setTextColor(PriceColors.getRiseColor(context));
            }
        }
    }

    /**
     * One display row, holding the time label already formatted and the large-trade mark already
     * computed.
     */
    private class TransItem {
        String time;
        double price;
        long volume;
        byte direction;
        boolean isLargeTrade;
    }

    /**
     * Lets the host handle taps on the explain link; it receives the fragment's context.
     */
    public interface TransCallback {
        void gotoTransExplain(Context context);
    }
}
