/*
 * Shows a five-level order book: sell rows above buy rows, one row per entry in a string-array
 * resource. Rows are created once in initView, and every setData fills them from factorData. A
 * callback supplied through newInstance decides whether the ten-level entrance is visible and
 * handles its click; without a callback the entrance stays hidden. startRefreshData and
 * stopRefreshData do nothing, so the display changes only when setData is called.
 */
package com.velrodor.sdk.marketui.fragment;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * UPMarketUI SDK的五档买卖盘Fragment。
 */
public class UPMarketUIFiveFragment extends UPMarketUIBaseFragment implements View.OnClickListener {

    /** 十档按钮 */
    private View mTenEntrance;
    /** 五档卖盘的Container */
    private LinearLayout mSellContent;
    /** 五档买盘的Container */
    private LinearLayout mBuyContent;

    /** 五档买卖盘的回调 */
    private FiveCallback mCallback;

    /** 五档买卖盘text大小 */
    private int mTvSize;
    /** 五档买卖盘小号text大小 */
    private int mTvSmallSize;

    /**
     * The callback is kept only in a field, not in the fragment arguments.
     */
    public static UPMarketUIFiveFragment newInstance(FiveCallback callback) {
        UPMarketUIFiveFragment fragment = new UPMarketUIFiveFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void setData(UPMarketData data) {
        // The old tradeCount must be read before super replaces mData; it is 0 when there was no
        // data, so a first value other than 0 counts as a change.
        int oldTradeCount = mData != null ? mData.tradeCount : 0;
        super.setData(data);

        // Only runs after onStart; for the first data, super.setData has already run initWithData,
        // so the view is filled twice.
        if (data != null && mIsStarted) {
            // The entrance visibility depends on the data through the callback, and it is
            // re-checked only when tradeCount changes.
            if (data.tradeCount != oldTradeCount) {
                setTenEntranceVisibility(data);
            }
            updateView(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_marketui_sdk_five_fragment;
    }

    @Override
    public void initView(View view) {
        // Both pixel sizes are read once and then chosen per row in updateContentView.
        mTvSize = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_five_text_size);
        mTvSmallSize = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_five_small_text_size);

        mTenEntrance = view.findViewById(R.id.up_marketui_sdk_view_ten);
        mSellContent = view.findViewById(R.id.up_marketui_sdk_trade_sell);
        mBuyContent = view.findViewById(R.id.up_marketui_sdk_trade_buy);

        mTenEntrance.setOnClickListener(this);

        // Rows are added here, and initView runs only when the root is newly inflated, so rows are
        // never duplicated.
        initContentView(mSellContent);
        initContentView(mBuyContent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_marketui_sdk_view_ten && mCallback != null) {
            mCallback.gotoTenActivePage(getContext());
        }
    }

    private void initContentView(ViewGroup viewGroup) {
        String[] titles;
        // The container's identity picks the title array, and the array's length fixes the number
        // of rows.
        if (viewGroup == mSellContent) {
            titles = getResources().getStringArray(R.array.up_marketui_sdk_five_sell_titles);
        } else {
            titles = getResources().getStringArray(R.array.up_marketui_sdk_five_buy_titles);
        }
        for (String title : titles) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_marketui_sdk_five_item, viewGroup, false);
            ((TextView) view.findViewById(R.id.up_marketui_sdk_trade_title)).setText(title);
            viewGroup.addView(view);
        }
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        setTenEntranceVisibility(data);
        updateView(data);
    }

    private void setTenEntranceVisibility(UPMarketData data) {
        // Hidden when there is no callback or the callback says no.
        if (mCallback != null && mCallback.canShowTenEntrance(getContext(), data)) {
            mTenEntrance.setVisibility(View.VISIBLE);
        } else {
            mTenEntrance.setVisibility(View.GONE);
        }
    }

    private void updateView(@NonNull UPMarketData data) {
        // With no factorData the rows keep their previous text.
        if (data.factorData == null) {
            return;
        }

        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
    }

    private void updateContentView(ViewGroup viewGroup, @NonNull UPMarketData data) {
        double[] prices;
        long[] volumes;
        if (viewGroup == mSellContent) {
            prices = data.factorData.sellPrices;
            volumes = data.factorData.sellVolumes;
        } else {
            prices = data.factorData.buyPrices;
            volumes = data.factorData.buyVolumes;
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            TextView tvPrice = child.findViewById(R.id.up_marketui_sdk_trade_price);
            TextView tvVol = child.findViewById(R.id.up_marketui_sdk_trade_vol);
            int dataIndex = i;
            // 卖盘倒序显示
            if (viewGroup == mSellContent) {
                dataIndex = count - 1 - i;
            }

            // A missing array, an array shorter than the row count, or a price of 0 shows "--" in
            // the neutral colour.
            if (prices != null && dataIndex < prices.length && prices[dataIndex] != 0) {
                tvPrice.setText(FormatUtil.toString(prices[dataIndex], data.status2));
                // The colour is compared with preClose2 when status is 8 or tradeCount is 13, and
                // with closePrice otherwise.
                if (data.status == 8 || data.tradeCount == 13) {
                    tvPrice.setTextColor(PriceColors.getTextColor(getContext(), prices[dataIndex], data.preClose2));
                } else {
                    tvPrice.setTextColor(PriceColors.getTextColor(getContext(), prices[dataIndex], data.closePrice));
                }
            } else {
                tvPrice.setText("--");
                tvPrice.setTextColor(PriceColors.getEqualColor(getContext()));
            }
            if (volumes != null && dataIndex < volumes.length && volumes[dataIndex] != 0) {
                tvVol.setText(FormatUtil.toStringWithUnit(volumes[dataIndex]));
            } else {
                tvVol.setText("--");
            }
            // If both texts together are longer than 11 characters, e.g. 7 + 5 = 12, both use the
            // small size; the else branch restores the normal size because rows are reused across
            // updates.
            if (tvVol.getText().length() + tvPrice.getText().length() > 11) {
                tvVol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
            } else {
                tvVol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            }
        }
    }

    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    /**
     * 五档买卖盘的回调
     */
    public interface FiveCallback {

        /**
         * 是否显示十档入口
         *
         * @param context 上下文
         * @param data 行情数据
         */
        boolean canShowTenEntrance(Context context, UPMarketData data);

        /**
         * 跳转到十档明细页面
         *
         * @param context 上下文
         */
        void gotoTenActivePage(Context context);
    }

}
