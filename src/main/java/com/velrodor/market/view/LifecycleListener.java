/*
 * Resume and pause callbacks, used by MarketZZTJSYView to start and stop its data view.
 */
package com.velrodor.market.view;

/**
 * 生命周期的监听器
 */
public interface LifecycleListener {
    void onResume();

    void onPause();
}
