/*
 * Two-tab switch for the stock page, with a theme icon that opens MarketThemeTableStyleActivity
 * for the current quote. Tab clicks go through setCurrentTab. That method first sets the icon's
 * visibility from the auth, network and permission checks, and then, for a new index only, updates
 * the selected states and calls the TabChangeListener. The icon does nothing until a quote has
 * been supplied through setData.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.ServiceHelper;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.activity.MarketThemeTableStyleActivity;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

/**
 * 股票TAB切换控件
 *
 */
public class MarketStockTabHost extends FrameLayout implements View.OnClickListener {

    private TextView firstTab;
    private TextView secondTab;
    private ImageView themeView;

    private StockQuote data;
    /**
     * Starts at -1, and unlike the news tab host the constructor selects neither tab, so nothing
     * looks selected until setCurrentTab is called.
     */
    private int currentTab = -1;

    public MarketStockTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ResourceIds.market_stock_tab_host, this);
        firstTab = (TextView) findViewById(IdRes.stock_tab_first);
        secondTab = (TextView) findViewById(IdRes.stock_tab_second);
        themeView = (ImageView) findViewById(IdRes.stock_tab_theme);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        themeView.setOnClickListener(this);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        if (v == firstTab) {
            setCurrentTab(0);
        } else if (v == secondTab) {
            setCurrentTab(1);
        } else if (v == themeView) {
            if (data == null) {
                return;
            }
            Context context = getContext();
            // The quote goes under the extra key "data"; the cast requires the StockQuote instance
            // to be Parcelable.
            context.startActivity(new Intent(context, MarketThemeTableStyleActivity.class).putExtra("data", (Parcelable) data));
        }
    }

    /**
     * 回调函数
     */
    private TabChangeListener callback;

    public void setCallback(TabChangeListener callback) {
        this.callback = callback;
    }

    public void setCurrentTab(int currTab) {
        // Runs on every call, even for an unchanged index. The icon is hidden only when the user
        // holds one of defaultAuthIds and either network use is not allowed or themeAuthIds
        // permission is held; in every other case it is shown.
        if (AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.defaultAuthIds) && (!AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.defaultAuthIds) || !ServiceHelper.isNetworkAllowed(getContext()) || ServiceHelper.hasPermissions(getContext(), AuthIdGroups.themeAuthIds))) {
            themeView.setVisibility(View.GONE);
        } else {
            themeView.setVisibility(View.VISIBLE);
        }
        // The early return comes after the visibility check, so calling with the same index still
        // refreshes the icon.
        if (currentTab == currTab) {
            return;
        }
        updateSelection(currTab);
        if (callback != null) {
            // currentTab is updated only after the callback, so the listener sees the old value
            // through getCurrentTab.
            callback.onTabChanged(currTab);
        }
        currentTab = currTab;
    }

    public void setTabTexts(String[] texts) {
        if (texts != null && texts.length == 2) {
            firstTab.setText(texts[0]);
            secondTab.setText(texts[1]);
        }
    }

    /**
     * Any index other than 0 selects the second tab.
     */
    private void updateSelection(int currTab) {
        firstTab.setSelected(currTab == 0);
        secondTab.setSelected(currTab != 0);
    }

    /**
     * Stores the quote for the theme icon only; nothing else in this class is refreshed by it.
     */
    public void setData(StockQuote data) {
        this.data = data;
    }

    public interface TabChangeListener {
        void onTabChanged(int currTab);
    }
}
