package com.velrodor.sdk.user;

/**
 * Callback of {@link UserManager}; called on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(ApiResult<T> result);
}
