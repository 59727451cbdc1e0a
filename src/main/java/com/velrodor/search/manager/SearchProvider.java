/*
 * Base class for one search source: subclasses name the request type they serve and run the
 * search, then hand results to postResult, which runs the callback on the main thread through a
 * Handler on the main looper.
 */
package com.velrodor.search.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

/**
 * 搜索提供类
 *
 */
public abstract class SearchProvider {

    protected Context context;
    private Handler handler;

    public SearchProvider(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    protected void postResult(final SearchCallback callback, final UPSearchRequest request, final SearchResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSearchComplete(request, result);
            }
        });
    }

    boolean supportsType(UPSearchRequest.ReqType reqType) {
        // ALL matches any provider; otherwise the type must equal this provider's own.
        return reqType == UPSearchRequest.ReqType.ALL || reqType == getReqType();
    }

    public abstract UPSearchRequest.ReqType getReqType();

    public abstract void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback);

}
