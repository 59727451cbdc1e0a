package com.velrodor.message3;

/**
 * 信息回调
 */
public interface MessageCallback {
    /**
     * @param result MessageResult
     */
    void onResult(MessageResult result);
}
