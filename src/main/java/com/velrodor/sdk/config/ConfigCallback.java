package com.velrodor.sdk.config;

/**
 * SDK实时配置请求的回调。
 */
public interface ConfigCallback<T> {
    /**
     * 配置结果的回调。
     * @param errorCode 错误码，0代表成功
     * @param type 结果类型，标识response的类型
     * @param response {@link IconList}或{@link MessageCategoryList}或{@link NoticeList}或{@link RawConfig}
     */
    void onConfigResponse(int errorCode, int type, T response);
}
