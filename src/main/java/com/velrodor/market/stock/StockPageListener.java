/*
 * Callbacks a host activity implements to receive quote changes and index-button clicks.
 */
package com.velrodor.market.stock;

import com.velrodor.market.dataset.StockQuote;

/**
 * 资讯个股监听器
 *
 */
public interface StockPageListener {
    void onDataChanged(StockQuote stock);
    void onPageShown();
    void onLeftButtonClick();
    void onRightButtonClick();
}
