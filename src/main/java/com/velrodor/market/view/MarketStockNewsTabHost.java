/*
 * Two-tab selector for the news section of the stock page. Clicks on either text view go through
 * setCurrentTab, which updates the selected states and then notifies the registered
 * NewsTabChangeListener. currentTab starts at -1 even though the constructor draws the first tab
 * as selected, so the first setCurrentTab call with 0 or 1 still reports a change.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.resources.ImageIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

/**
 * 个股详情页新闻TAB
 *
 */
public class MarketStockNewsTabHost extends LinearLayout implements View.OnClickListener {

    private TextView firstTab;
    private TextView secondTab;
    /**
     * -1 means no tab has been chosen through setCurrentTab yet.
     */
    private int currentTab = -1;

    public MarketStockNewsTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockNewsTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setBackgroundResource(ImageIds.news_tab_background);
        LayoutInflater.from(context).inflate(ResourceIds.market_stock_news_tab_host, this);
        firstTab = (TextView) findViewById(IdRes.news_tab_first);
        secondTab = (TextView) findViewById(IdRes.news_tab_second);
        firstTab.setSelected(true);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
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
        }
    }

    /**
     * 回调函数
     */
    private NewsTabChangeListener callback;

    public void setCallback(NewsTabChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Ignores a repeat of the current index, so neither the callback nor the selection runs twice.
     */
    public void setCurrentTab(int currTab) {
        if (currentTab == currTab) {
            return;
        }
        updateSelection(currTab);
        if (callback != null) {
            // The listener runs before currentTab is updated, so getCurrentTab called inside
            // onTabChanged still returns the previous index.
            callback.onTabChanged(currTab);
        }
        currentTab = currTab;
    }

    public void setTabTexts(String[] texts) {
        // Texts are applied only when exactly two are given; otherwise the labels stay as they
        // are.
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

    public interface NewsTabChangeListener {
        void onTabChanged(int currTab);
    }
}
