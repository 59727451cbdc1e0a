package com.velrodor.sdk.market.core;

import com.velrodor.taf.network.TafResult;

/**
 *
 * 描述：内部用到的响应监听
 */
public interface QueryListener {
    /**
     * JCE数据回调
     *
     * @param query    查询信息
     * @param response 回调数据
     */
    void onResponse(QueryTask query, TafResult response);

    /**
     * 获取失败回调
     *
     * @param query       查询信息
     * @param errCode     错误码
     * @param error       错误
     */
    void onFailure(QueryTask query, int errCode, Throwable error);

    /**
     * 连接结果回调
     *
     * @param connected 连接结果
     */
    void onConnectSuccess(boolean connected);
}
