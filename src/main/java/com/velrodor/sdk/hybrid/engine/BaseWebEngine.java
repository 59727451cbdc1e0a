package com.velrodor.sdk.hybrid.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.hybrid.ui.web.WebViewController;
import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.sdk.hybrid.PluginManager;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebEngine implements WebViewController {

    protected final Context context;
    protected final boolean ignoreSsl;
    /**
     * Optional receiver of page events and activity requests; it may be null or replaced through
     * setHost, and each use checks for null first, falling back to doing nothing or answering
     * false.
     */
    protected EngineHost host;

    protected final PluginManager pluginHelper;
    protected final HttpClient httpClient;
    /**
     * Extra headers added to every intercepted GET request; keys and values are stored already
     * URL-encoded, so lookups must encode the key the same way.
     */
    protected final Map<String, String> headers = new HashMap<>(4);
    /**
     * Set by onDownload and consumed by handleResume to reload once; onPageStarted clears it so a
     * newer navigation is not reloaded again.
     */
    private boolean reloadPending = false;

    public BaseWebEngine(Context context, boolean ignoreSsl) {
        this.context = context;
        this.ignoreSsl = ignoreSsl;
        this.pluginHelper = new PluginManager(this.context, this);
        // Configured once here; every intercepted GET shares this client and its cache and
        // redirect settings.
        this.httpClient = HttpClient.defaultHttpClient();
        this.httpClient.setEnableCache(true);
        this.httpClient.setEnableRedirect(false);
        // initWebView runs inside this constructor, before any subclass field initializers or
        // constructor body, so subclass implementations may rely only on fields this base has
        // already set: context, ignoreSsl, headers, pluginHelper and httpClient.
        initialize();
    }

    public void setHost(EngineHost host) {
        this.host = host;
    }

    public void addPlugin(Plugin plugin) {
        this.pluginHelper.addPlugin(plugin);
    }

    public void addHttpHeader(String key, String value) {
        // A null or empty key or value is ignored. Both parts are URL-encoded before storing, e.g.
        // key "X Token" with value "a&b" is stored as "X+Token" and "a%26b"; an entry with the
        // same encoded key is replaced.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                headers.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Ignore
                e.printStackTrace();
            }
        }
    }

    public void removeHttpHeader(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                // The key is encoded exactly as in addHttpHeader so it matches the stored entry;
                // passing "X Token" removes "X+Token".
                headers.remove(URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Ignore
                e.printStackTrace();
            }
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // The request is dropped silently when no host is attached; plugins only see the outcome
        // if the owner later passes it to handleActivityResult.
        if (host != null) {
            host.startActivityForResult(intent, requestCode);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        if (host != null) {
            host.requestPermissions(permissions, requestCode);
        }
    }

    public boolean ignoreSSLError() {
        return ignoreSsl;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Plugins receive results only through these two methods, so the owner must forward
        // results for requests made through startActivityForResult and requestPermissions.
        pluginHelper.onActivityResult(requestCode, resultCode, intent);
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pluginHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void handleStart() {
        pluginHelper.onStart();
    }

    public void handlePause() {}

    public void handleResume() {
        if (reloadPending) {// 下载事件发生后，恢复时重新加载页面
            // The flag is cleared right after, so one download causes at most one reload.
            reload();
            reloadPending = false;
        }
    }

    public void handleStop() {
        pluginHelper.onStop();
    }

    public void handleDestroy() {
        pluginHelper.onDestroy();
    }

    public void onDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        reloadPending = true; // 标记下载事件执行了
        if (host != null) host.onDownloadUrl(url, contentDisposition, mimetype);
    }

    public void onPageStarted(String url) {
        // Plugin state is reset at the start of each page load, and a pending post-download reload
        // is dropped because a new page is already loading.
        pluginHelper.reset();
        reloadPending = false;
        if (host != null) host.onPageLoadStarted();
    }

    public void onPageFinished(String url) {
        if (host != null) host.onPageLoadFinished();
    }

    public boolean shouldOverrideUrlLoading(String url) {
        // Without a host this answers false, meaning the URL is not overridden.
        if (host != null) {
            return host.shouldOverrideUrl(url);
        }
        return false;
    }

    public  HttpResponse shouldInterceptRequest(String method, String url, Map<String,String> headerList) {
        // Only an exact "GET" is intercepted; any other method, including lowercase "get" or null,
        // returns null without sending anything.
        if (TextUtils.equals(method, "GET")) {
            HttpRequest httpRequest = HttpRequest.get(url);
            // Page-supplied headers are added first, then the engine's own headers from
            // addHttpHeader.
            if (null != headerList && !headerList.isEmpty()) {
                for (Map.Entry<String, String> entry : headerList.entrySet()) {
                    httpRequest.addEncodedHeader(entry.getKey(), entry.getValue());
                }
            }
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpRequest.addEncodedHeader(entry.getKey(), entry.getValue());
                }
            }
            return httpClient.sendRequest(httpRequest);
        }
        return null;
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (host != null) host.onPageLoadError(errorCode);
    }

    public void doUpdateVisitedHistory(String url, boolean isReload) {
        if (host != null) host.onHistoryChange();
    }

    public boolean onJsAlert(String url, String message, JsResult result) {
        if (host != null) {
            return host.onJsAlert(url, message, result);
        }
        return false;
    }

    public boolean onJsConfirm(String url, String message, JsResult result) {
        if (host != null) {
            return host.onJsConfirm(url, message, result);
        }
        return false;
    }

    public boolean onJsPrompt(String url, String message, String defaultValue, PromptResult result) {
        if (defaultValue != null && defaultValue.startsWith("up://")) {
            String val = defaultValue.substring("up://".length());
            if (!TextUtils.isEmpty(val)) {
                this.pluginHelper.onJsRequest(val);
                result.confirm(null);
                return true;
            }
        } else if (host != null) {
            return host.onJsPrompt(url, message, defaultValue, result);
        }
        return false;
    }

    public void onProgressChanged(int newProgress) {
        if (host != null) host.onPageLoadProgressChanged(newProgress);
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (host != null) host.onShowCustomView(view, callback);
    }

    public void onHideCustomView() {
        if (host != null) host.onHideCustomView();
    }

    public void onUploadFile(FileChooserCallback callback, String acceptType, boolean capture) {
        if (host != null) {
            host.onUploadFile(callback, acceptType, capture);
        }
    }

    private void initialize() {
        this.initWebView();
    }

    /**
     * Called once from the base constructor, before subclass fields are initialized.
     */
    public abstract void initWebView();

    public abstract void setWebViewScrollListener(ScrollListener listener);

    public abstract void addJavascriptInterface(Object bridge, String name);

    public abstract void executeJavascript(String script, JavascriptCallback callback);

    public abstract void loadUrl(String url);

    public abstract void loadHTMLString(String html);

    public abstract void reload();

    public abstract void stopLoading();

    public abstract String getUrl();

    public abstract String getTitle();

    public abstract boolean canGoBack();

    public abstract boolean goBack();

    public abstract boolean canGoForward();

    public abstract boolean goForward();

    public abstract void setUserAgent(String userAgent);

    public abstract View getWebView();

    /**
     * Receives the events this engine forwards; the boolean methods report whether the host
     * handled the event, and without a host the engine answers false.
     */
    public interface EngineHost {
        void onDownloadUrl(String url, String contentDisposition, String mimetype);

        void onPageLoadError(int errorCode);

        void onPageLoadStarted();

        void onPageLoadFinished();

        void onPageLoadProgressChanged(int progress);

        void onHistoryChange();

        void requestPermissions(String[] permissions, int requestCode);

        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);

        boolean shouldOverrideUrl(String url);

        boolean onJsAlert(String url, String message, JsResult result);

        boolean onJsConfirm(String url, String message, JsResult result);

        boolean onJsPrompt(String url, String message, String defaultValue, PromptResult result);

        void onShowCustomView(View view, CustomViewCallback callback);

        void onHideCustomView();

        void onUploadFile(FileChooserCallback callback, String acceptType, boolean capture);

    }

    public interface CustomViewCallback {
        void onWebViewCustomViewHidden();
    }

    public interface JsResult {
        void confirm();
        void cancel();
    }

    public interface PromptResult {
        void cancel();
        void confirm(String t);
    }

    public interface FileChooserCallback {
        void onReceiveValue(Uri uri);
    }

    public interface JavascriptCallback {
        void onJavascriptResult(String result);
    }

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
