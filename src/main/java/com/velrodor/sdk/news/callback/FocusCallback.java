package com.velrodor.sdk.news.callback;

import com.velrodor.sdk.news.model.HomeResult;

/**
 * 数据回调接口
 */
public interface FocusCallback {
    
    /**
     * 返回结果
     */
    void onGetNewsFocusResponse(HomeResult result);
}
