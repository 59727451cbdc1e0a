/*
 * Shows one stock's quote page, built from a handicap child fragment, a trend panel, a tab
 * controller in portrait only, and two text ad slots. Data comes from saved state or arguments in
 * onCreate and is enriched once from the code database in initWithData. Later updates arrive from
 * a MarketMonitor subscription started in startRefreshData, and setData passes each one to the
 * child parts and the host callback. Landscape and portrait use different layouts: landscape wires
 * the page and close buttons, portrait wires the ads and scroll tracking.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdStorage;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.R;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.stock.fragment.MarketStockHandicapFragment;
import com.velrodor.market.stock.tab.StockTabController;
import com.velrodor.market.stock.tab.StockTrendPanel;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 个股行情Fragment
 */
public class MarketStockFragment extends MarketStockBaseFragment implements View.OnClickListener, StockTrendPanel.SwitchLandPortListener {
    /**
     * Trend panel. It is rebuilt from scratch when user rights change, and each new one gets the
     * current active state and the cached display arguments.
     */
    private StockTrendPanel mTrendHost;
    /**
     * Tab controller below the trend panel. It stays null in landscape because initFactorHost
     * returns early there.
     */
    private StockTabController mFactorHost;
    private MarketStockHandicapFragment mHandicapFragment;

    /**
     * Set after the first initWithData, so the code-database lookup runs only once per fragment
     * instance.
     */
    private boolean mLoadedFromCodeDB;
    private MarketMonitor mMonitor;
    private boolean mIsLandscape;

    /**
     * Caches display arguments that may arrive before the trend panel exists, so a newly built
     * panel can still receive them.
     */
    private Bundle mDisplayArguments;
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Reports the scrollable content's vertical offset to the host only while the page is
            // active, so the host can toggle its title's bottom view.
            if (mIsActiveState && mCallback != null && mPullToRefreshView != null) {
                mCallback.setTitleBottomViewVisibility(mPullToRefreshView.getRefreshableView().getScrollY());
            }
        }
    };
    private View mMarqueeAdView;
    private AdCallback mMarqueeADCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            // The response may arrive after the fragment is detached, when getContext and the
            // views can no longer be used.
            if (!isAdded()) {
                return;
            }
            // On failure or a null response the slot keeps whatever visibility it had.
            if (success && response != null) {
                // 获取第一条广告
                List<UPADMaterial> materials = response.materials;
                UPADMaterial material = !materials.isEmpty() ? materials.get(0) : null;

                Context context = getContext();
                boolean show = true;
                if (material != null) {
                    UPADMaterial saved = AdStorage.getMaterial(context, material.position);
                    if (saved != null) {
                        // The window is four hours: 4 * 3600 * 1000 = 14,400,000 ms before now. A
                        // material closed three hours ago with the same id, content and url stays
                        // hidden. One closed five hours ago, or one with any changed field, is
                        // shown again.
                        long dayTimeMills = System.currentTimeMillis() - 4 * 3600 * 1000L;
                        if (saved.showTime >= dayTimeMills) {
                            show = !(TextUtils.equals(saved.id, material.id) && TextUtils.equals(saved.content, material.content)
                                    && TextUtils.equals(saved.url, material.url));
                        }
                    }
                } else {
                    // An empty material list hides the slot.
                    show = false;
                }

                View adLayout = mMarqueeAdView;
                if (show) {
                    TextView adTV = adLayout.findViewById(R.id.up_common_text_ad_tv);
                    View adCloseBtn = adLayout.findViewById(R.id.up_common_text_ad_close);

                    adTV.setText(TextUtils.isEmpty(material.content) ? "-" : material.content);

                    // Exposure is reported each time a response leads to the ad being displayed.
                    AdManager.getInstance(context).exposure(material);

                    // 显示点击
                    adTV.setTag(material);
                    adTV.setOnClickListener(mMarqueeADClickListener);

                    // 关闭
                    adCloseBtn.setTag(material);
                    adCloseBtn.setOnClickListener(mMarqueeADClickListener);

                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private View.OnClickListener mMarqueeADClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = getContext();
            int id = v.getId();
            UPADMaterial material = (UPADMaterial) v.getTag();
            if (id == R.id.up_common_text_ad_close) {
                if (material != null) {
                    // Stamping the close time and saving the material is what lets the response
                    // handler suppress the same material for the next four hours.
                    material.showTime = System.currentTimeMillis();
                    AdStorage.setMaterial(context, material);
                }
                // The slot is hidden even when no material is tagged.
                mMarqueeAdView.setVisibility(View.GONE);
            } else if (id == R.id.up_common_text_ad_tv) {
                if (material != null) {
                    UrlNavigator.navigate(context, material.url);
                    AdManager.getInstance(context).click(material);
                }
            }
        }
    };
    private View mTextAdView;

    /**
     * Applies the same first-material selection and four-hour suppression rules as the marquee
     * slot, but to the text ad view with its own click listener.
     */
    private AdCallback mTextADCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            if (!isAdded()) {
                return;
            }
            if (success && response != null) {
                // 获取第一条广告
                List<UPADMaterial> materials = response.materials;
                UPADMaterial material = !materials.isEmpty() ? materials.get(0) : null;

                Context context = getContext();
                boolean show = true;
                if (material != null) {
                    UPADMaterial saved = AdStorage.getMaterial(context, material.position);
                    if (saved != null) {
                        long dayTimeMills = System.currentTimeMillis() - 4 * 3600 * 1000L;
                        if (saved.showTime >= dayTimeMills) {
                            show = !(TextUtils.equals(saved.id, material.id) && TextUtils.equals(saved.content, material.content)
                                    && TextUtils.equals(saved.url, material.url));
                        }
                    }
                } else {
                    show = false;
                }

                View adLayout = mTextAdView;
                if (show) {
                    TextView adTV = adLayout.findViewById(R.id.up_common_text_ad_tv);
                    View adCloseBtn = adLayout.findViewById(R.id.up_common_text_ad_close);

                    adTV.setText(TextUtils.isEmpty(material.content) ? "-" : material.content);

                    AdManager.getInstance(context).exposure(material);

                    // 显示点击
                    adTV.setTag(material);
                    adTV.setOnClickListener(mTextADClickListener);

                    // 关闭
                    adCloseBtn.setTag(material);
                    adCloseBtn.setOnClickListener(mTextADClickListener);

                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        }
    };
    private View.OnClickListener mTextADClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = getContext();
            int id = v.getId();
            UPADMaterial material = (UPADMaterial) v.getTag();
            if (id == R.id.up_common_text_ad_close) {
                if (material != null) {
                    material.showTime = System.currentTimeMillis();
                    AdStorage.setMaterial(context, material);
                }
                mTextAdView.setVisibility(View.GONE);
                // Besides the same close and open handling as the marquee listener, this one logs
                // a UI click statistic for each of the two actions.
                StatsManager.uiClick("1016207");
            } else if (id == R.id.up_common_text_ad_tv) {
                if (material != null) {
                    UrlNavigator.navigate(context, material.url);
                    AdManager.getInstance(context).click(material);
                }
                StatsManager.uiClick("1016206");
            }
        }
    };

    @Override
    public void setData(UPMarketData data) {
        // The old trade count is read before super.setData replaces the stored data, so a change
        // in it can be detected.
        int oldCount = mData != null ? mData.tradeCount : 0;
        super.setData(data);
        // Children are updated only after the fragment has started; before that only super.setData
        // runs.
        if (data != null && mIsStarted) {
            // With no previous data the old count is 0, so a first quote with a nonzero trade
            // count rebuilds the tab controller, as does any later change in the count.
            if (data.tradeCount != oldCount) {
                initFactorHost(mRootView, data, true);
            }
            mHandicapFragment.setData(data);
            mTrendHost.setData(data);
            if (mFactorHost != null) {
                mFactorHost.setData(data);
            }

            if (mCallback != null) {
                mCallback.updateCurrentData(data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a recreated fragment resumes with the last
        // received data rather than the initial one.
        if (savedInstanceState != null) {
            mData = savedInstanceState.getParcelable("data");
        } else if (getArguments() != null) {
            mData = getArguments().getParcelable("data");
        }

        // Orientation is fixed at creation and selects both the layout and which controls initView
        // wires.
        mIsLandscape = StockFormatUtils.isLandscape(getContext());
    }

    @Override
    public int getFragmentLayoutId() {
        return mIsLandscape ? R.layout.up_market_stock_fragment_land : R.layout.up_market_stock_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new MarketMonitor(getContext());
        // mPullToRefreshView is the base class field that disallowPullToRefreshView and the scroll
        // listener read.
        mPullToRefreshView = (UPPullToRefreshBase) view.findViewById(R.id.up_market_pull_refresh_view);

        if (mIsLandscape) {
            view.findViewById(R.id.up_market_close_btn).setOnClickListener(this);
            view.findViewById(R.id.up_market_left_btn).setOnClickListener(this);
            view.findViewById(R.id.up_market_right_btn).setOnClickListener(this);
        } else {
            // Ad slots and scroll tracking exist only in the portrait layout. In landscape both ad
            // views stay null, which is how requestAd skips the requests.
            mMarqueeAdView = view.findViewById(R.id.up_market_marquee_ad_view);
            mTextAdView = view.findViewById(R.id.up_market_text_ad_view);
            mPullToRefreshView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        }
        setPullToRefreshListener(mPullToRefreshView);

        // Registers for the index-setting and user-right broadcasts, which onLocalReceive handles
        // and onDestroyView unregisters.
        registerLocalReceiver(getContext(), "ACTION_INDEX_SETTING_CHANGED", "ACTION_USER_RIGHT_CHANGED");
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        // Only on the first call, the passed data is replaced with the code-database version and
        // the host is told about it.
        if (!mLoadedFromCodeDB) {
            data = MarketDataUtils.newDataFromCodeDB(getContext(), data);
            mLoadedFromCodeDB = true;

            if (mCallback != null) {
                mCallback.updateCurrentData(data);
            }
        }
        // Creates the handicap first, then the trend panel, then the tab controller. The last two
        // keep any existing instance because forceRefresh is false.
        initHandicapFragment(data);
        initTrendHost(view, data, false);
        initFactorHost(view, data, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the scroll listener and broadcast registration added in initView, so the
        // destroyed view hierarchy is no longer referenced from them.
        mPullToRefreshView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if ("ACTION_INDEX_SETTING_CHANGED".equals(intent.getAction())) {
            if (mTrendHost != null) {
                // Only the trend panel reacts to index-setting changes; the tab controller is left
                // as it is.
                mTrendHost.onIndexSettingChanged(mIsActiveState);
            }
        } else if ("ACTION_USER_RIGHT_CHANGED".equals(intent.getAction())) {
            // A rights change forces both panels to be torn down and rebuilt with the current
            // data.
            initTrendHost(mRootView, mData, true);
            initFactorHost(mRootView, mData, true);
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        // Requires the trend panel to exist, which means initWithData must already have run.
        return mTrendHost.getDisplayArguments();
    }

    @Override
    public void setDisplayArguments(Bundle displayArguments) {
        this.mDisplayArguments = displayArguments;
        if (mTrendHost != null) {
            mTrendHost.setDisplayArguments(displayArguments);
        }
    }

    public void initHandicapFragment(UPMarketData data) {
        // Created once. Later calls keep the existing child and do not pass it the new data.
        if (mHandicapFragment == null) {
            mHandicapFragment = new MarketStockHandicapFragment();
            mHandicapFragment.setData(data);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.up_market_stock_handicap, mHandicapFragment);
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the cost of it not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    private void initTrendHost(View rootView, UPMarketData data, boolean forceRefresh) {
        // With forceRefresh, the old panel's fragments are removed before the reference is
        // dropped, so the fresh panel does not stack on top of them.
        if (forceRefresh && mTrendHost != null) {
            mTrendHost.removeAllFragments();
            mTrendHost = null;
        }

        if (mTrendHost == null) {
            mTrendHost = new StockTrendPanel(this, this);
            mTrendHost.initView(rootView, data);
            mTrendHost.setActiveState(mIsActiveState);
            mTrendHost.setDisplayArguments(mDisplayArguments);
        }
    }

    private void initFactorHost(View rootView, UPMarketData data, boolean forceRefresh) {
        // Landscape has no tab controller, so mFactorHost stays null there.
        if (mIsLandscape) {
            return;
        }

        if (forceRefresh && mFactorHost != null) {
            mFactorHost.removeAllFragments();
            mFactorHost = null;
        }
        if (mFactorHost == null) {
            mFactorHost = new StockTabController(this);
            mFactorHost.initView(rootView, data);
            mFactorHost.setActiveState(mIsActiveState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with onCreate, which reads the same "data" key back.
        outState.putParcelable("data", mData);
    }

    @Override
    public void onClick(View v) {
        // These buttons exist only in the landscape layout. Each one forwards to the host callback
        // and does nothing when no callback is set.
        if (v.getId() == R.id.up_market_close_btn) {
            if (mCallback != null) {
                mCallback.onSwitchLandPort();
            }
        } else if (v.getId() == R.id.up_market_left_btn) {
            if (mCallback != null) {
                mCallback.goPrePage();
            }
        } else if (v.getId() == R.id.up_market_right_btn) {
            if (mCallback != null) {
                mCallback.goNextPage();
            }
        }
    }

    @Override
    public void startRefreshData(int refreshType) {
        if (mMonitor == null || mData == null) {
            return;
        }
        // Monitor slot 0 is the one stopRefreshData stops, so start and stop both address the same
        // subscription.
        mMonitor.startMonitorStockHq(0, new StockQuery(mData.setCode, mData.code), new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    MarketStockFragment.this.setData(result.getData());
                    // Polling stops after a successful result whose setCode is 2.
                    if (mData.setCode == 2) {
                        stopRefreshData();
                    }
                }
                // The pull-to-refresh indicator is dismissed after every response, successful or
                // not.
                hidePullToRefreshView();
            }
        });
        if (mTrendHost != null) {
            mTrendHost.startRefreshData(refreshType);
        }
        // Each refresh also re-requests the ads, so the four-hour suppression check runs again.
        requestAd();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        if (mCallback != null) {
            // A pull-down asks the host to request ads, rather than calling this fragment's own
            // requestAd.
            mCallback.requestAd();
        }
    }

    @Override
    public void stopRefreshData() {
        // Relies on initView having created mMonitor.
        mMonitor.stopMonitor(0);
    }

    @Override
    public void setActiveState(boolean active) {
        super.setActiveState(active);
        if (mTrendHost != null) {
            mTrendHost.setActiveState(active);
        }
        if (mFactorHost != null) {
            mFactorHost.setActiveState(active);
        }
    }

    @Override
    public void onActive() {
        if (mCallback != null && mPullToRefreshView != null) {
            // Brings the host's title bottom view in line with the current scroll position, since
            // scroll events are ignored while the page is inactive.
            mCallback.setTitleBottomViewVisibility(mPullToRefreshView.getRefreshableView().getScrollY());
        }
        if (mTrendHost != null) {
            mTrendHost.onActive();
        }
        if (mFactorHost != null) {
            mFactorHost.onActive();
        }
    }

    @Override
    public void onSwitchLandPort() {
        if (mCallback != null) {
            mCallback.onSwitchLandPort();
        }
    }

    private void requestAd() {
        Context context = getContext();
        // The marquee ad is requested only for the UTG app configuration and only when the
        // portrait layout provided its view. The text ad only needs its view.
        if (AppConfig.isUTGApp(context) && mMarqueeAdView != null) {
            // The SoftReference wraps a callback that this fragment also holds strongly in a
            // field, so the callback stays reachable as long as the fragment does.
            AdManager.getInstance(context).request(AdManager.utgStockMarqueeText, false, new SoftReference<AdCallback>(mMarqueeADCallback));
        }
        if (mTextAdView != null) {
            AdManager.getInstance(context).request(AdManager.marketText, false, new SoftReference<AdCallback>(mTextADCallback));
        }
    }

    /**
     * 获取快照
     *
     * @return 快照
     */
    public byte[] getStockSnapshot() {
        if (mPullToRefreshView != null) {
            int width = mPullToRefreshView.getWidth();

            // The view must already be laid out, since createBitmap rejects a zero width or
            // height. RGB_565 drops alpha and uses half the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, mPullToRefreshView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            mPullToRefreshView.draw(canvas);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect. The bitmap is recycled once its
            // bytes have been written to the stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bitmap.recycle();
            return baos.toByteArray();
        }
        // Null when the pull-to-refresh view has not been set up.
        return null;
    }
}
