package com.velrodor.taf.network;

/**
 * 响应回调接口
 *
 */
public interface ResponseCallback<T> {

    /**
     * 回调方法
     *
     * @param request TAF请求
     * @param result TAF请求结果
     */
    void onResponse(TafRequest<T> request, TafResult<T> result);
}
