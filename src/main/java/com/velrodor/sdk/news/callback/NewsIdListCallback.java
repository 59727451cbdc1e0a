package com.velrodor.sdk.news.callback;

import com.velrodor.sdk.news.model.StockIdResult;

/**
 * 新闻ID的回调接口
 */
public interface NewsIdListCallback {

    /**
     * 返回结果
     */
    void onGetNewsIdListResponse(StockIdResult result);
}
