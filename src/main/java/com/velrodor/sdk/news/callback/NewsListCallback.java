package com.velrodor.sdk.news.callback;

import com.velrodor.sdk.news.model.NewsListResult;

/**
 * 数据回调接口
 */

public interface NewsListCallback {

    /**
     * 返回结果
     */
    void onGetNewsListResponse(NewsListResult newsListResult);
}
