package com.velrodor.sdk.market;

/**
 * 请求响应回调接口
 *
 */
public interface ResponseCallback {

    /**
     * 响应回调方法
     *
     * @param result 响应结果
     */
    void onResponse(MarketResult result);

}
