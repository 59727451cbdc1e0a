/*
 * Builder for a single request. The static factories fix the method and body, a timeout of zero or
 * less falls back to the default, and addHeader, addQueryParameter and addPath then accumulate
 * into mutable fields. url() joins base and query when it is read, and HttpClient reads method,
 * body, timeout and headers directly as package-private fields.
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

/**
 * Http请求：地址、方法、超时、请求头、查询参数和请求体。由{@link HttpClient#sendRequest(HttpRequest)}发送。
 */
public final class HttpRequest {

    /**
     * 默认超时（毫秒），连接和读取各用一次
     */
    static final int DEFAULT_TIMEOUT = 30000;

    final String method;
    final RequestBody body;
    final int timeout;
    final HttpHeaders headers = new HttpHeaders();
    /**
     * Kept as a builder so addPath can append in place; it holds only the base address, never the
     * query.
     */
    private final StringBuilder url;
    /**
     * Query parameters wait here and are only attached to the address by url().
     */
    private final StringBuilder query = new StringBuilder();

    private HttpRequest(String method, String url, RequestBody body, int timeout) {
        this.method = method;
        this.url = new StringBuilder(url);
        this.body = body;
        // A timeout of 0 or a negative value falls back to 30000 ms, so no request ends up with an
        // infinite connect or read timeout.
        this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    /**
     * 创建一个GET请求，参数由{@link #addParam}加入查询串
     */
    public static HttpRequest create(String url) {
        return get(url);
    }

    public static HttpRequest get(String url) {
        return get(url, DEFAULT_TIMEOUT);
    }

    public static HttpRequest get(String url, int timeout) {
        return new HttpRequest("GET", url, null, timeout);
    }

    public static HttpRequest post(String url, RequestBody body) {
        return post(url, body, DEFAULT_TIMEOUT);
    }

    public static HttpRequest post(String url, RequestBody body, int timeout) {
        return new HttpRequest("POST", url, body, timeout);
    }

    /**
     * 添加Http Header（URL编码）
     */
    public HttpRequest addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /**
     * 添加已编码的Http Header
     */
    public HttpRequest addEncodedHeader(String name, String value) {
        headers.addEncoded(name, value);
        return this;
    }

    /**
     * 添加查询参数（URL编码）
     */
    public HttpRequest addQueryParameter(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            // A parameter with an empty or null name is skipped silently. An '&' goes before every
            // parameter but the first.
            query.append(query.length() == 0 ? "" : "&")
                    .append(UrlCodec.encode(name)).append('=').append(UrlCodec.encode(value));
        }
        return this;
    }

    /**
     * 添加请求参数，同{@link #addQueryParameter}
     */
    public HttpRequest addParam(String name, String value) {
        return addQueryParameter(name, value);
    }

    /**
     * 在地址路径后追加一段（URL编码）
     */
    public HttpRequest addPath(String segment) {
        if (url.length() == 0 || url.charAt(url.length() - 1) != '/') {
            url.append('/');
        }
        url.append(UrlCodec.encode(segment));
        return this;
    }

    /**
     * 完整的请求地址（含查询参数）
     */
    public String url() {
        if (query.length() == 0) {
            return url.toString();
        }
        return url + (url.indexOf("?") < 0 ? "?" : "&") + query;
    }
}
