/*
 * Base for the single-stock quote fragments. It supplies no-op defaults for the layout, view setup
 * and refresh hooks, and holds the host's StockCallback. It also offers a static helper that stops
 * the enclosing pull-to-refresh container from intercepting a child view's touches.
 */
package com.velrodor.market.stock;

import androidx.fragment.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.sdk.market.UPMarketData;

/**
 * 个股行情Fragment基类
 */
public class MarketStockBaseFragment extends MarketBaseFragment {
    protected StockCallback mCallback;

    /**
     * 禁止UPPullToRefreshBase捕获View的事件
     *
     * @param fragment fragment
     * @param view     View
     */
    public static void disallowPullToRefreshView(Fragment fragment, View view) {
        // The given fragment must be a MarketStockBaseFragment or be nested under one, because the
        // loop climbs parent fragments until it finds one.
        Fragment f = fragment;

        // 向上查找包含的个股Fragment
        while (!(f instanceof MarketStockBaseFragment)) {
            f = f.getParentFragment();
        }

        final UPPullToRefreshBase refreshView = ((MarketStockBaseFragment) f).mPullToRefreshView;

        if (refreshView != null) {
            // The request is made on every touch event because Android clears the
            // disallow-intercept flag at each new gesture. Returning false leaves the event to the
            // view's own handling.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((ViewGroup) refreshView.getRefreshableView()).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void startRefreshData(int delay) {

    }

    @Override
    public void stopRefreshData() {

    }

    public void setCallback(StockCallback callback) {
        mCallback = callback;
    }

    public interface StockCallback {
        void onSwitchLandPort();

        void goPrePage();

        void goNextPage();

        void updateCurrentData(UPMarketData data);

        void requestAd();

        void setTitleBottomViewVisibility(int scrollY);
    }
}
