package com.velrodor.lib.utils;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

/**
 * Sends an HTTP request off the calling thread with the default client and hands the response to
 * the callback on that background thread (callers post to the UI thread themselves).
 */
public final class HttpUtils {

    public interface Callback {
        void onResponse(HttpResponse result);
    }

    private HttpUtils() {
    }

    public static void request(final HttpRequest request, final Callback callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClient.defaultHttpClient().sendRequest(request);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }
}
