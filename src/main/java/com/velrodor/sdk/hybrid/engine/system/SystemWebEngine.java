/*
 * Implements BaseWebEngine on the platform WebView. initWebView builds the view, enables
 * JavaScript, DOM storage, file access and wide-viewport layout, and routes WebViewClient,
 * WebChromeClient and download callbacks to the base's hooks, wrapping each platform result object
 * in the base's own callback type. The remaining methods forward to the view, so initWebView must
 * run first or webView is null. The base's headers map decides both how loadUrl loads and whether
 * main-frame requests are intercepted. The user agent read at init is the prefix that setUserAgent
 * builds on.
 */
package com.velrodor.sdk.hybrid.engine.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrodor.sdk.hybrid.engine.BaseWebEngine;
import com.velrodor.taf.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统WebView内核
 */
public class SystemWebEngine extends BaseWebEngine {

    private WebView webView;
    /**
     * Read once at init, before any custom agent is set, so setUserAgent appends to the platform
     * default rather than to an earlier custom string.
     */
    private String defaultUserAgent;

    public SystemWebEngine(Context context, boolean ignoreSsl) {
        super(context, ignoreSsl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWebView() {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        defaultUserAgent = settings.getUserAgentString();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base decides; true keeps the WebView from loading the URL itself.
                return SystemWebEngine.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                SystemWebEngine.this.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                SystemWebEngine.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SystemWebEngine.this.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // proceed loads the page despite the certificate error, and cancel aborts it; the
                // base's ignoreSSLError picks which.
                if (ignoreSSLError()) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                SystemWebEngine.this.doUpdateVisitedHistory(url, isReload);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // requests carry the engine's headers (user info) only when there are some
                if (headers.isEmpty() || !request.isForMainFrame()) {
                    // Null lets the WebView make the request itself, so subframes, scripts and
                    // images are never routed through the base.
                    return null;
                }
                // The base gets its own copy of the headers, so anything it adds to the map stays
                // out of the WebResourceRequest.
                Map<String, String> requestHeaders = new HashMap<>(request.getRequestHeaders());
                HttpResponse response = SystemWebEngine.this.shouldInterceptRequest(request.getMethod(),
                        request.getUrl().toString(), requestHeaders);
                // A null or unsuccessful response falls back to the WebView's own request rather
                // than showing the failure body.
                if (response == null || !response.isSuccessful()) {
                    return null;
                }
                String mimeType = "text/html";
                String encoding = "UTF-8";
                if (!TextUtils.isEmpty(response.contentType)) {
                    // For "text/html; charset=GBK" the parts are "text/html" and " charset=GBK",
                    // giving mime type text/html and encoding GBK. Without a charset part, the
                    // encoding stays UTF-8.
                    String[] parts = response.contentType.split(";");
                    mimeType = parts[0].trim();
                    for (String part : parts) {
                        part = part.trim();
                        if (part.startsWith("charset=")) {
                            encoding = part.substring("charset=".length());
                        }
                    }
                }
                return new WebResourceResponse(mimeType, encoding, response.stream());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                SystemWebEngine.this.onProgressChanged(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                // The platform JsResult is wrapped so the base sees no WebView types. When the
                // base returns true, it must later call confirm or cancel, or the page's script
                // stays blocked.
                return SystemWebEngine.this.onJsAlert(url, message, new BaseWebEngine.JsResult() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                // Same wrapping as the alert: confirm makes the page's confirm() return true, and
                // cancel makes it return false.
                return SystemWebEngine.this.onJsConfirm(url, message, new BaseWebEngine.JsResult() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
                // confirm(t) makes the page's prompt() return t, and cancel makes it return null.
                return SystemWebEngine.this.onJsPrompt(url, message, defaultValue, new BaseWebEngine.PromptResult() {
                    @Override
                    public void cancel() {
                        result.cancel();
                    }

                    @Override
                    public void confirm(String t) {
                        result.confirm(t);
                    }
                });
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                // When the base hides the custom view, the wrapper tells the WebView through
                // onCustomViewHidden.
                SystemWebEngine.this.onShowCustomView(view, new BaseWebEngine.CustomViewCallback() {
                    @Override
                    public void onWebViewCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                SystemWebEngine.this.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                String[] types = params.getAcceptTypes();
                // Only the first accept type is passed on; with none, the accept type is empty.
                String acceptType = types != null && types.length > 0 ? types[0] : "";
                onUploadFile(new BaseWebEngine.FileChooserCallback() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        // A null uri, meaning nothing was picked, is sent as null rather than as
                        // an empty array.
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                }, acceptType, params.isCaptureEnabled());
                // True tells the WebView the app shows the chooser and answers through
                // filePathCallback.
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled by the WebView; the base's onDownload gets all of
                // their details.
                onDownload(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setWebViewScrollListener(final ScrollListener listener) {
        if (listener == null) {
            webView.setOnScrollChangeListener(null);
            return;
        }
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object bridge, String name) {
        // Methods of bridge marked with @JavascriptInterface become callable from the page's
        // JavaScript under name, from the next page load on.
        webView.addJavascriptInterface(bridge, name);
    }

    @Override
    public void executeJavascript(String script, final JavascriptCallback callback) {
        // evaluateJavascript takes bare code, so a leading "javascript:" is stripped:
        // "javascript:f()" runs as "f()".
        String code = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        // With a null callback the result is dropped; otherwise it arrives as a JSON string on the
        // main thread.
        webView.evaluateJavascript(code, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onJavascriptResult(value);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // With headers, a copy of the map goes with the load, so later changes to headers do not
        // alter it.
        if (headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, new HashMap<>(headers));
        }
    }

    @Override
    public void loadHTMLString(String html) {
        // A null base URL gives the page about:blank as its address, so relative links in the HTML
        // do not resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        // Returns false instead of stepping when there is no history, telling the caller nothing
        // happened.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public boolean goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
            return true;
        }
        return false;
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Appends to the default: default D and "App/1" give "D App/1". Each call starts from D,
        // so repeated calls do not stack agents. An empty default leaves the given string alone.
        webView.getSettings().setUserAgentString(TextUtils.isEmpty(defaultUserAgent) ? userAgent : defaultUserAgent + " " + userAgent);
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void handleDestroy() {
        // The base cleans up first; after destroy, the view must not be used again.
        super.handleDestroy();
        webView.destroy();
    }
}
