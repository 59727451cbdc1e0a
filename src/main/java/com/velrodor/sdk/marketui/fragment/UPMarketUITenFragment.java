/*
 * Shows a ten-level order book: a header with buy/sell totals and prices, then sell rows and buy
 * rows built from string-array resources inside a scroll view. The scroll view is centred on the
 * boundary between sell and buy rows once layout is done. initWithData shows the thousand-level
 * entrance when status is 0, and a click on it passes the current mData to the callback. Unlike
 * the five-level fragment, setData refreshes the view whenever the root view exists, even while
 * the fragment is stopped.
 */
package com.velrodor.sdk.marketui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * UPMarketUI SDK的十档买卖盘Fragment。
 */
@SuppressLint("ClickableViewAccessibility")
public class UPMarketUITenFragment extends UPMarketUIBaseFragment implements View.OnClickListener {

    /** 十档买盘数量 */
    private TextView mBuyNum;
    /** 十档卖盘数量 */
    private TextView mSellNum;
    /** 十档买盘价格 */
    private TextView mBuyPrice;
    /** 十档卖盘价格 */
    private TextView mSellPrice;
    /** 十档买盘总量 */
    private TextView mBuyVol;
    /** 十档卖盘总量 */
    private TextView mSellVol;
    /** 十档卖盘的显示内容 */
    private LinearLayout mSellContent;
    /** 十档买盘的显示内容 */
    private LinearLayout mBuyContent;

    /** 十档买卖盘的回调 */
    private TenCallback mCallback;

    /** 十档买卖盘text大小 */
    private int mTvSize;
    /** 十档买卖盘小号text大小 */
    private int mTvSmallSize;

    /**
     * The callback is held only in the field, so clicks do nothing when it is null.
     */
    public static UPMarketUITenFragment newInstance(TenCallback callback) {
        UPMarketUITenFragment fragment = new UPMarketUITenFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);

        // The check is on mRootView rather than mIsStarted, so updates also apply while the
        // fragment is stopped.
        if (data != null && mRootView != null) {
            updateView(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_marketui_sdk_ten_fragment;
    }

    @Override
    public void initView(View view) {
        // The five-level dimension resources are reused as the text sizes here.
        mTvSize = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_five_text_size);
        mTvSmallSize = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_five_small_text_size);

        mBuyNum = view.findViewById(R.id.up_marketui_sdk_buy_num);
        mSellNum = view.findViewById(R.id.up_marketui_sdk_sell_num);
        mBuyPrice = view.findViewById(R.id.up_marketui_sdk_buy_price);
        mSellPrice = view.findViewById(R.id.up_marketui_sdk_sell_price);
        mBuyVol = view.findViewById(R.id.up_marketui_sdk_buy_vol);
        mSellVol = view.findViewById(R.id.up_marketui_sdk_sell_vol);

        mSellContent = view.findViewById(R.id.up_marketui_sdk_trade_sell);
        mBuyContent = view.findViewById(R.id.up_marketui_sdk_trade_buy);

        // The listener is always attached; only initWithData makes the entrance visible.
        view.findViewById(R.id.up_marketui_sdk_view_thousand).setOnClickListener(this);

        initContentView(mSellContent);
        initContentView(mBuyContent);

        final ScrollView scrollView = view.findViewById(R.id.up_marketui_sdk_scroll_view);
        final View scrollContent = view.findViewById(R.id.up_marketui_sdk_scroll_content);
        // 滚动到卖盘与买盘的分界处，使其居中显示
        view.post(new Runnable() {
            @Override
            public void run() {
                // getResources throws when the fragment is detached, so the runnable skips the
                // work if the fragment left before it ran.
                if (getContext() != null) {
                    int itemHeight = getResources().getDimensionPixelSize(R.dimen.up_marketui_sdk_ten_item_height);
                    // Example: itemHeight 40, scroll view height 200, content bottom 800 gives (10
                    // − 2.5) × 40 = 300 and scrollY = 800 − 200 − 300 = 300. The visible span is
                    // 300–500, centred at 400, which is ten rows above the bottom.
                    scrollView.scrollTo(0, scrollContent.getBottom() - scrollView.getHeight() - (int) ((10 - scrollView.getHeight() / (float) itemHeight / 2) * itemHeight));
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking the gesture so that this nested scroll view keeps
                // it; returning false still lets the scroll view handle the event.
                scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initContentView(ViewGroup viewGroup) {
        String[] titles;
        if (viewGroup == mSellContent) {
            titles = getResources().getStringArray(R.array.up_marketui_sdk_ten_sell_titles);
        } else {
            titles = getResources().getStringArray(R.array.up_marketui_sdk_ten_buy_titles);
        }
        for (String title : titles) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_marketui_sdk_ten_item, viewGroup, false);
            ((TextView) view.findViewById(R.id.up_marketui_sdk_trade_title)).setText(title);
            viewGroup.addView(view);
        }
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        // The entrance and its divider are only ever set visible here and never hidden again.
        if (data.status == 0) {
            view.findViewById(R.id.up_marketui_sdk_view_thousand).setVisibility(View.VISIBLE);
            view.findViewById(R.id.up_marketui_sdk_view_thousand_divider).setVisibility(View.VISIBLE);
        }

        updateView(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_marketui_sdk_view_thousand && mCallback != null) {
            // mData may still be null if no data has arrived yet.
            mCallback.gotoThousandActivity(getContext(), mData);
        }
    }

    private void updateView(@NonNull UPMarketData data) {
        // With no factorData, the header and rows keep their previous values.
        if (data.factorData == null) {
            return;
        }

        mBuyNum.setText(FormatUtil.toStringWithUnit(data.factorData.buyNum));
        mSellNum.setText(FormatUtil.toStringWithUnit(data.factorData.sellNum));
        mBuyPrice.setText(PriceColors.getValidText(data.factorData.buyPrice, data.status2));
        mSellPrice.setText(PriceColors.getValidText(data.factorData.sellPrice, data.status2));
        mBuyVol.setText(FormatUtil.toStringWithUnit(data.factorData.buyVol));
        mSellVol.setText(FormatUtil.toStringWithUnit(data.factorData.sellVol));

        // Both header prices are coloured against closePrice.
        mBuyPrice.setTextColor(PriceColors.getValidTextColor(getContext(), data.factorData.buyPrice, data.closePrice));
        mSellPrice.setTextColor(PriceColors.getValidTextColor(getContext(), data.factorData.sellPrice, data.closePrice));

        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
    }

    /**
     * Same filling as the five-level rows, but prices are always coloured against closePrice.
     */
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
                // With 10 rows, row 0 shows index 9 and row 9 shows index 0.
                dataIndex = count - 1 - i;
            }

            // A missing or short array, or a 0 price, shows "--" in the neutral colour.
            if(prices != null && dataIndex < prices.length && prices[dataIndex] != 0) {
                tvPrice.setText(FormatUtil.toString(prices[dataIndex], data.status2));
                tvPrice.setTextColor(PriceColors.getTextColor(getContext(), prices[dataIndex], data.closePrice));
            } else {
                tvPrice.setText("--");
                tvPrice.setTextColor(PriceColors.getEqualColor(getContext()));
            }
            if(volumes != null && dataIndex < volumes.length && volumes[dataIndex] != 0) {
                tvVol.setText(FormatUtil.toStringWithUnit(volumes[dataIndex]));
            } else {
                tvVol.setText("--");
            }
            // Over 11 combined characters switches both texts to the small size; otherwise the
            // normal size is restored on the reused row.
            if (tvVol.getText().length() + tvPrice.getText().length() > 11) {
                tvVol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
            } else {
                tvVol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            }
        }
    }

    /**
     * Empty; new values arrive only through setData.
     */
    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    /**
     * 十档买卖盘的回调
     */
    public interface TenCallback {
        /**
         * 跳转到千档列表页面
         *
         * @param context 上下文
         * @param data 行情数据
         */
        void gotoThousandActivity(Context context, UPMarketData data);
    }

}
