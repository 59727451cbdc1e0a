// Stand-in for the broker framework's NetWorkService (com.android.thinkive.framework): keeps the
// cookies handed over from the WebView, per host, for the framework's HTTP requests.
package com.android.thinkive.framework.network;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkService {
    private static final NetWorkService instance = new NetWorkService();
    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    public static NetWorkService getInstance() {
        return instance;
    }

    public void setCookie(String url, String cookie) {
        String host = Uri.parse(url).getHost();
        if (host != null && cookie != null) {
            cookies.put(host, cookie);
        }
    }

    /** The cookie set for the url's host, or null. */
    public String getCookie(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? null : cookies.get(host);
    }
}
