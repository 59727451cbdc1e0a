// Stand-in for the broker framework's HttpService (com.android.thinkive.framework): jsonRequest
// POSTs the parameters as a form to the url and hands the JSON reply to the listener on the main
// thread.
package com.android.thinkive.framework.network.http;

import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpService {
    private static final HttpService instance = new HttpService();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "thinkive-http");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpService getInstance() {
        return instance;
    }

    /**
     * @param timeout connect and read timeout in milliseconds
     * @param retry   how many more times a request that failed on the network is sent
     */
    public void jsonRequest(final String url, HashMap<String, String> params, final int timeout, final int retry,
                            final ResponseListener<JSONObject> listener) {
        final String form = encodeForm(params);
        executor.execute(() -> {
            Exception failure = null;
            for (int attempt = 0; attempt <= retry; attempt++) {
                try {
                    final JSONObject json = new JSONObject(post(url, form, timeout));
                    mainHandler.post(() -> listener.onResponse(json));
                    return;
                } catch (IOException e) {
                    failure = e;
                } catch (Exception e) {
                    failure = e;
                    break;
                }
            }
            final Exception error = failure;
            mainHandler.post(() -> listener.onErrorResponse(error));
        });
    }

    private static String encodeForm(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private static String post(String url, String form, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String cookie = NetWorkService.getInstance().getCookie(url);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
