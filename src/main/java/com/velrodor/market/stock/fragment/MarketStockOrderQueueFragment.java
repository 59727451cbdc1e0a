/*
 * Shows a stock's buy-side and sell-side order queues when MarketManager reports L2 online, and
 * otherwise leaves the guide layout with a button that opens a guide page. initView wires the
 * views and creates the MarketMonitor only in the online case. startRefreshData subscribes under
 * monitor id 0, and stopRefreshData stops that same id. Each successful push is stored and drawn
 * by updateUI, which colors prices against the close price. setData redraws when the close price
 * first becomes non-zero.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketManager;
import com.velrodor.market.R;
import com.velrodor.market.view.MarketStockOrderQueueView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.OrderQueue;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.user.UserApi;

import java.util.List;

/**
 * 委托队列Fragment
 */
public class MarketStockOrderQueueFragment extends MarketBaseFragment implements View.OnClickListener {
    private TextView mBuyPriceView;
    private TextView mBuyVolumeView;
    private TextView mBuyNumView;
    private TextView mBuyVolumeOfNumView;
    private MarketStockOrderQueueView mBuyItemsView;

    private TextView mSellPriceView;
    private TextView mSellVolumeView;
    private TextView mSellNumView;
    private TextView mSellVolumeOfNumView;
    private MarketStockOrderQueueView mSellItemsView;

    /**
     * Created only when L2 is online. A null monitor marks the guide-only layout and turns both
     * refresh methods into no-ops.
     */
    private MarketMonitor mMonitor;
    /**
     * Holds the last successful push, so setData can redraw it once a close price arrives.
     */
    private List<OrderQueue> mOrderQueueDataList;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_stock_factor_tab_queue);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_order_queue_fragement;
    }

    @Override
    public void initView(View view) {
        // When L2 is offline the content views are never looked up and stay null. updateUI then
        // returns early, because no data is ever monitored.
        if (!MarketManager.isL2Online()) {
            view.findViewById(R.id.up_market_l2_guide_btn).setOnClickListener(this);
            return;
        }
        view.findViewById(R.id.up_market_l2_guide).setVisibility(View.GONE);
        view.findViewById(R.id.up_market_l2_content).setVisibility(View.VISIBLE);
        TextView limitTipsView = view.findViewById(R.id.up_market_order_queue_limit_tips);
        mSellPriceView = view.findViewById(R.id.up_market_order_queue_sell_price);
        mSellVolumeView = view.findViewById(R.id.up_market_order_queue_sell_volume);
        mSellNumView = view.findViewById(R.id.up_market_order_queue_sell_num);
        mSellVolumeOfNumView = view.findViewById(R.id.up_market_order_queue_sell_volume_of_num);
        mSellItemsView = view.findViewById(R.id.up_market_oder_queue_sell_items_view);

        mBuyPriceView = view.findViewById(R.id.up_market_order_queue_buy_price);
        mBuyVolumeView = view.findViewById(R.id.up_market_order_queue_buy_volume);
        mBuyNumView = view.findViewById(R.id.up_market_order_queue_buy_num);
        mBuyVolumeOfNumView = view.findViewById(R.id.up_market_order_queue_buy_volume_of_num);
        mBuyItemsView = view.findViewById(R.id.up_market_oder_queue_buy_items_view);
        view.findViewById(R.id.up_market_order_queue_question_mark).setOnClickListener(this);
        View renewBtn = view.findViewById(R.id.up_market_order_queue_renew);
        renewBtn.setOnClickListener(this);

        mMonitor = new MarketMonitor(getContext());

        // The renew button and the day-count tip apply only to a logged-in user. Otherwise the tip
        // keeps its layout text.
        if (UserApi.getUser(getContext()) != null) {
            renewBtn.setVisibility(View.VISIBLE);
            limitTipsView.setText(getString(R.string.up_market_order_queue_limit_tips, VipPrivileges.getL2Day(getContext())));
        } else {
            renewBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(UPMarketData data) {
        // Must be computed before super.setData replaces mData. It is true only when the old close
        // was zero and the new one is not. Example: old 0 and new 10.5 redraws; old 10.5 and new
        // 10.6 does not; no earlier data does not.
        boolean needRefresh = mData != null && DoubleUtil.isZero(mData.closePrice) && !DoubleUtil.isZero(data.closePrice);
        super.setData(data);
        if (needRefresh) {
            updateUI();
        }
    }

    @Override
    public void startRefreshData(int delayMillis) {
        if (mMonitor == null || mData == null) {
            return;
        }
        // Id 0 must match the id passed to stopMonitor. A failed response is ignored, so the last
        // good data stays on screen.
        mMonitor.startMonitorOrderQueueData(0, new StockQuery(mData.setCode, mData.code), new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    mOrderQueueDataList = result.getOrderQueueDataList();
                    updateUI();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        if (mMonitor != null) {
            mMonitor.stopMonitor(0);
        }
    }

    /**
     * Each of the three buttons opens a fixed page. Only the guide button also logs a click
     * statistic.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_l2_guide_btn) {
            UrlNavigator.navigate(getContext(), "https://cdn.example/acm/201904/level2thh5/index.html");
            StatsManager.uiClick("1016098");
        } else if (v.getId() == R.id.up_market_order_queue_renew) {
            UrlNavigator.navigate(getContext(), "https://pay.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
        } else if (v.getId() == R.id.up_market_order_queue_question_mark) {
            UrlNavigator.navigate(getContext(), "https://cdn.example/L2_server/v5/list_sd.html?nav=wtdl");
        }
    }

    private void updateUI() {
        if (mOrderQueueDataList == null || getContext() == null) {
            return;
        }
        // Each entry fills the side named by its side field: 1 is buy, 2 is sell, and any other
        // value is skipped. A later entry for the same side overwrites an earlier one.
        for (OrderQueue orderQueue : mOrderQueueDataList) {
            int color;
            // Above the close uses the rise color, below uses the fall color, and equal uses the
            // neutral color.
            if (orderQueue.price > mData.closePrice) {
                color = ContextCompat.getColor(getContext(), R.color.up_common_rise_color);
            } else if (orderQueue.price < mData.closePrice) {
                color = ContextCompat.getColor(getContext(), R.color.up_common_fall_color);
            } else {
                color = ContextCompat.getColor(getContext(), R.color.up_common_equal_color);
            }
            // Average volume per order, with zero orders giving 0 instead of a division by zero.
            // Example: totalVolume 1500 over 4 orders gives 375.0 before formatting.
            double v = orderQueue.orderCount == 0 ? 0.0 : orderQueue.totalVolume / (double)orderQueue.orderCount;
            String volumeOfNum = FormatUtil.toString(v, 1);
            String price = PriceColors.getValidText(orderQueue.price, 2);
            String volume = FormatUtil.toStringWithUnit(orderQueue.totalVolume);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.up_market_order_queue_volume, volume));
            // The span covers characters 0 to volume.length(), so it colors the volume only if the
            // format string puts the volume first.
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.up_market_order_queue_volume_text_color)), 0, volume.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (orderQueue.side == 1) {
                mBuyPriceView.setTextColor(color);
                mBuyPriceView.setText(price);
                mBuyVolumeView.setText(stringBuilder);
                mBuyNumView.setText(getString(R.string.up_market_order_queue_num, orderQueue.orderCount));
                mBuyVolumeOfNumView.setText(getString(R.string.up_market_order_queue_volume_of_num, volumeOfNum));
                mBuyItemsView.setData(orderQueue.side, orderQueue.items);
            } else if (orderQueue.side == 2) {
                mSellPriceView.setTextColor(color);
                mSellPriceView.setText(price);
                mSellVolumeView.setText(stringBuilder);
                mSellNumView.setText(getString(R.string.up_market_order_queue_num, orderQueue.orderCount));
                mSellVolumeOfNumView.setText(getString(R.string.up_market_order_queue_volume_of_num, volumeOfNum));
                mSellItemsView.setData(orderQueue.side, orderQueue.items);
            }
        }
    }

}
