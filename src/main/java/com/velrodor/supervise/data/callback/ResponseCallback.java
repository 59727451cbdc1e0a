package com.velrodor.supervise.data.callback;

import com.velrodor.sdk.user.ApiResult;

/**
 * Answer of a {@link com.velrodor.supervise.data.SuperviseApi} request, on the main thread.
 */
public interface ResponseCallback<T> {
    void onResponse(ApiResult<T> result);
}
