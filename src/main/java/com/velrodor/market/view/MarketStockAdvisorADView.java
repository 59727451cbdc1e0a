/*
 * Shows an ask entry, with a top icon, at the bottom of a stock page; it displays the first
 * material of an ad position and opens that material's URL on click. setData picks the futures or
 * stock position from the category and shows the cached response at once. It then asks AdManager
 * for a fresh one, which may be throttled. The callback caches the response, shows its material,
 * reports an exposure and marks the position as requested. requestAD requests the current position
 * again without throttling, and the view stays hidden whenever there is no material with a URL.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCache;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 行情个股底部咨询广告入口View
 */
public class MarketStockAdvisorADView extends AppCompatTextView implements View.OnClickListener {
    private boolean mIsHKUSStock = false;
    private UPADMaterial mRemoteItem;
    /**
     * Keyed by ad position. An entry is present only after a successful response for that
     * position, which is what requestRemoteData throttles on.
     */
    private HashMap<String, Boolean> mIsRequested = new HashMap<>(2);
    private String mADPosition;

    public MarketStockAdvisorADView(Context context) {
        this(context, null);
    }

    public MarketStockAdvisorADView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockAdvisorADView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setData(UPMarketData data) {
        if (data == null) {
            return;
        }
        mIsHKUSStock = data.setCode == 16 || data.setCode == 17 || data.setCode == 2
                || data.setCode == 13 || data.setCode == 14 || data.setCode == 15;

        // category 13 selects the futures ask position, text and icon. Every other value uses
        // the stock ask ones.
        if (data.category == 13) {
            mADPosition = AdManager.stockFutureAskText;
            setText(R.string.up_market_stock_bottom_future_ask);
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.up_market_stock_bottom_future_ask, 0, 0);
        } else {
            mADPosition = AdManager.stockAskText;
            setText(R.string.up_market_stock_bottom_ask);
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.up_market_stock_bottom_ask, 0, 0);
        }

        // The cached response is shown at once without reporting an exposure; exposure is only
        // reported when a fresh response arrives.
        UPADResponse response = AdCache.restore(getContext(), mADPosition);
        updateRemoteItem(response, false);
        requestRemoteData(response, false);
    }

    private UPADMaterial getADMaterial(UPADResponse response) {
        // Only the first material is ever used; an absent or empty response yields null.
        if (response == null || response.materials.isEmpty()) {
            return null;
        }
        return response.materials.get(0);
    }

    private void updateRemoteItem(UPADResponse response, boolean exposure) {
        mRemoteItem = getADMaterial(response);
        // The entry is hidden unless there is a material with a non-empty URL.
        setVisibility(mRemoteItem == null || TextUtils.isEmpty(mRemoteItem.url) ? GONE : VISIBLE);
        if (exposure) {
            AdManager.getInstance(getContext()).exposure(mRemoteItem);
        }
    }

    public void requestAD() {
        if (TextUtils.isEmpty(mADPosition)) {
            return;
        }
        UPADResponse response = AdCache.restore(getContext(), mADPosition);
        requestRemoteData(response, true);
    }

    private void requestRemoteData(UPADResponse response, boolean needExposure) {
        // A request is skipped only when no exposure is needed, this position already got a
        // successful response, and AdManager.inRequestInterval accepts the cached response with
        // 300000 ms (five minutes). requestAD passes true, so it always requests.
        if (!needExposure && mIsRequested.get(mADPosition) != null && AdManager.inRequestInterval(response, 300000L)) {
            return;
        }
        // The callback is passed through a SoftReference. The mCallback field keeps it strongly
        // reachable for as long as this view is.
        AdManager.getInstance(getContext()).request(mADPosition, true, new SoftReference<AdCallback>(mCallback));
    }

    private AdCallback mCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            if (!success || response == null) {
                return;
            }

            // The response is cached before it is shown, so the next setData can restore it at
            // once.
            AdCache.save(MarketStockAdvisorADView.this.getContext(), mADPosition, response);

            updateRemoteItem(response, true);
            mIsRequested.put(mADPosition, true);
        }
    };

    @Override
    public void onClick(View view) {
        if (mRemoteItem != null && !TextUtils.isEmpty(mRemoteItem.url)) {
            UrlNavigator.navigate(getContext(), mRemoteItem.url);
        }
        // The click is reported to AdManager whether or not a URL was opened.
        AdManager.getInstance(getContext()).click(mRemoteItem);

        // The statistic id depends on which ad position is active.
        if (TextUtils.equals(AdManager.stockFutureAskText, mADPosition)) {
            StatsManager.uiClick("1016210");
        } else {
            StatsManager.uiClick("1016035");
        }
    }
}
