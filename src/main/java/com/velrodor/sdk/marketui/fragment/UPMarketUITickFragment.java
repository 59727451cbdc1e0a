/*
 * Shows a scrolling list of tick records for the current security, fed by a MarketMonitor
 * subscription. startRefreshData subscribes under id 0 for up to 100 records. Each response
 * replaces the adapter's whole list, switches between the loading, empty, error and list views,
 * and keeps the list pinned to its last row when the user was already at the bottom. setData
 * passes the security snapshot to the adapter only while the adapter lacks a nonzero reference
 * price, since each row's price is colored against that price. initView creates the monitor and
 * views, and startRefreshData requests nothing until it has run.
 */
package com.velrodor.sdk.marketui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.velrodor.sdk.market.price.TickData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 分笔Fragment
 */
@SuppressLint("ClickableViewAccessibility")
public class UPMarketUITickFragment extends UPMarketUIBaseFragment implements View.OnClickListener {
    private ListView mListView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    /**
     * Created in initView; both startRefreshData and stopRefreshData address the subscription by
     * the same id 0.
     */
    private MarketMonitor mMonitor;

    /**
     * Holds both the tick rows and the security snapshot used to format and color them.
     */
    private TickAdapter mAdapter;

    /**
     * Before initView, mAdapter is null and only the base class receives the data. Afterwards the
     * snapshot is forwarded only while the adapter has no usable reference price; once ticks
     * arrive, updateView hands over mData together with the list.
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
        return R.layout.up_marketui_sdk_tick_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new MarketMonitor(getContext());
        mListView = view.findViewById(R.id.up_marketui_sdk_tick_list);
        mEmptyView = view.findViewById(R.id.up_marketui_sdk_empty_view);
        mErrorView = view.findViewById(R.id.up_marketui_sdk_error_view);
        mLoadingView = view.findViewById(R.id.up_marketui_sdk_loading_view);
        mErrorView.setOnClickListener(this);
        mAdapter = new TickAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // On every touch the parent is asked not to intercept, so an enclosing scrolling container
        // does not take over the list's drags; returning false leaves the list's own scrolling
        // intact.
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
        // Retry path: replaces the error view with the loading indicator and subscribes again.
        if (v.getId() == R.id.up_marketui_sdk_error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // Nothing is requested until both the monitor exists and a security has been set.
        if (mMonitor != null && mData != null) {
            StockQuery stock = new StockQuery(mData.marketType, mData.code);
            // Caps each response at 100 ticks.
            stock.setWantNum(100);
            mMonitor.startMonitorTickData(0, stock, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    mLoadingView.setVisibility(View.GONE);
                    if (result.isSuccessful()) {
                        mErrorView.setVisibility(View.GONE);
                        // Measured before updateView replaces the rows: the user counts as at the
                        // bottom when the last visible row is at or past the last existing item.
                        // With 100 rows and row 99 visible, bottom is true. If the user has
                        // scrolled back to row 60, bottom is false and the position is left alone.
                        boolean bottom = false;
                        int lastAbsolutePosition = mListView.getLastVisiblePosition();
                        int lastRelativePosition = lastAbsolutePosition;
                        if (lastAbsolutePosition >= mAdapter.getCount() - 1) {
                            bottom = true;
                        }
                        updateView(result.getTickDataList());
                        if (bottom) {
                            int lastIndex = mAdapter.getCount() - 1;
                            // Jumps only when the last row is not already the one shown, e.g. the
                            // count grows from 100 to 101 while row 99 was last visible.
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

    /**
     * Ends the id-0 subscription opened in startRefreshData.
     */
    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    /**
     * The error view appears only while neither the list nor the empty view is showing. After any
     * successful response, later failures leave the displayed rows or empty message on screen.
     */
    private void showErrorView() {
        if (mListView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void updateView(List<TickData> ticks) {
        // A null or empty response hides the list without clearing the adapter, so the old rows
        // reappear if a later response has data.
        if (ticks == null || ticks.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Read before setData: only the first load (adapter still empty) forces a jump to the
            // last row. Later loads rely on the bottom-following check in onResponse.
            boolean invalid = mAdapter.isEmpty(); // 首次加载数据，滑动到最底部
            mAdapter.setData(mData, ticks);
            if (invalid) {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Caches a row's subviews so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class TickItemHolder {
        final View itemView;
        final TextView timeView;
        final TextView priceView;
        final TextView volView;
        final TextView flagView;

        TickItemHolder(View itemView) {
            this.itemView = itemView;
            timeView = itemView.findViewById(R.id.up_marketui_sdk_tick_time);
            priceView = itemView.findViewById(R.id.up_marketui_sdk_tick_price);
            volView = itemView.findViewById(R.id.up_marketui_sdk_tick_vol);
            flagView = itemView.findViewById(R.id.up_marketui_sdk_tick_flag);
        }
    }

    /**
     * Rows are disabled through isEnabled, so list items do not react to clicks.
     */
    private class TickAdapter extends BaseAdapter {
        final Context context;
        final List<TickData> items;
        /**
         * Both values are read once in the constructor; bindViewHolder applies them only when the
         * price text is short.
         */
        final int pricePadding;
        final int volPadding;

        private UPMarketData data;

        TickAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<TickData>();
            pricePadding = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_tick_price_padding);
            volPadding = context.getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_tick_vol_padding);
        }

        /**
         * True when a snapshot exists and either preClose or preClose2 is nonzero; bindViewHolder
         * uses one or the other as the coloring reference depending on the branch.
         */
        boolean hasValidData() {
            return data != null && (!DoubleUtil.isZero(data.preClose) || !DoubleUtil.isZero(data.preClose2));
        }

        public void setData(UPMarketData data) {
            // Null is ignored, so an existing snapshot is never cleared.
            if (data == null) {
                return;
            }
            this.data = data;
            notifyDataSetChanged();
        }

        public void setData(UPMarketData data, List<TickData> ticks) {
            if (data == null) {
                return;
            }
            // Replaces rather than appends: the list is cleared and refilled on every response. A
            // null snapshot returns early and leaves both the list and the snapshot untouched.
            items.clear();
            if (ticks != null) {
                items.addAll(ticks);
            }
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TickData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; ids are not used to track rows.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TickItemHolder holder;
            View itemView;
            // New rows are inflated and tagged with their holder, while recycled rows recover the
            // holder from the tag.
            if (convertView == null) {
                holder = createViewHolder(parent);
                itemView = holder.itemView;
                itemView.setTag(holder);
            } else {
                holder = (TickItemHolder) convertView.getTag();
                itemView = convertView;
            }
            bindViewHolder(holder, position);
            return itemView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        private TickItemHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.up_marketui_sdk_tick_item, parent, false);
            return new TickItemHolder(view);
        }

        private void bindViewHolder(TickItemHolder holder, int position) {
            TickData tick = getItem(position);
            // Binding is skipped when no snapshot has arrived yet.
            if (data == null || tick == null) {
                return;
            }
            // The tick time is cast to short before formatting, and the price is formatted with
            // data.status2.
            holder.timeView.setText(MarketFormat.getTradeMinuteStr((short) tick.time));
            holder.priceView.setText(FormatUtil.toString(tick.price, data.status2));
            holder.volView.setText(FormatUtil.toStringWithUnit(tick.volume));
            holder.flagView.setVisibility(View.VISIBLE);
            // For these market and stock type codes, price is colored against preClose2. Flag
            // values 0 to 6 each select their own label, and any other value selects the kh label;
            // 0, 1, 2 and 6 use the rise color, while 3, 4, 5 and others use the fall color.
            if (data.marketType == 8 || data.stockType == 13) {
                holder.priceView.setTextColor(PriceColors.getTextColor(context, tick.price, data.preClose2));
                if (tick.flag == 0) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_sk));
                    holder.flagView.setTextColor(PriceColors.getRiseColor(context));
                } else if (tick.flag == 1) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_dk));
                    holder.flagView.setTextColor(PriceColors.getRiseColor(context));
                } else if (tick.flag == 2) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_kk));
                    holder.flagView.setTextColor(PriceColors.getRiseColor(context));
                } else if (tick.flag == 3) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_sp));
                    holder.flagView.setTextColor(PriceColors.getFallColor(context));
                } else if (tick.flag == 4) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_dp));
                    holder.flagView.setTextColor(PriceColors.getFallColor(context));
                } else if (tick.flag == 5) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_kp));
                    holder.flagView.setTextColor(PriceColors.getFallColor(context));
                } else if (tick.flag == 6) {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_dh));
                    holder.flagView.setTextColor(PriceColors.getRiseColor(context));
                } else {
                    holder.flagView.setText(context.getResources().getText(R.string.up_marketui_sdk_tick_inout_flag_kh));
                    holder.flagView.setTextColor(PriceColors.getFallColor(context));
                }
            } else {
                holder.priceView.setTextColor(PriceColors.getTextColor(context, tick.price, data.preClose));
                // Stock type 14 hides the flag with INVISIBLE rather than GONE, so it keeps its
                // space. Otherwise flag 0 shows "B" in the rise color and any other value shows
                // "S" in the fall color.
                if (data.stockType == 14) {
                    holder.flagView.setVisibility(View.INVISIBLE);
                } else {
                    if (tick.flag == 0) {
                        holder.flagView.setText("B");
                        holder.flagView.setTextColor(PriceColors.getRiseColor(context));
                    } else {
                        holder.flagView.setText("S");
                        holder.flagView.setTextColor(PriceColors.getFallColor(context));
                    }
                }
            }
            // Prices longer than 6 characters drop both paddings to make room: "12.345" keeps
            // them, "123.456" loses them. Padding is set in both branches, so a recycled row never
            // carries over a stale value.
            if (holder.priceView.getText().length() > 6) {
                holder.priceView.setPadding(0, 0, 0, 0);
                holder.volView.setPadding(0, 0, 0, 0);
            } else {
                holder.priceView.setPadding(pricePadding, 0, 0, 0);
                holder.volView.setPadding(0, 0, volPadding, 0);
            }
        }
    }
}
