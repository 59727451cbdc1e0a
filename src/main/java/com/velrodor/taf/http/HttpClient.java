/*
 * Sends one request at a time over HttpURLConnection. Each send reads the static UrlRewriter,
 * opens a connection configured from the client's TLS settings and flags, writes the headers and
 * optional body, then wraps the status, headers and body stream in an HttpResponse. Any exception
 * on the way becomes a response with code -1. defaultHttpClient gives a lazily created shared
 * instance; the rewriter is global to every client.
 */
package com.velrodor.taf.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 基于{@link HttpURLConnection}的Http客户端。发送请求不抛出异常：失败时返回的
 * {@link HttpResponse#isSuccessful()}为false，错误由{@link HttpResponse#error()}给出。
 */
public final class HttpClient {

    /**
     * 地址改写：返回新地址，返回null表示不改写
     */
    public interface UrlRewriter {
        String handleUrl(String url);
    }

    /**
     * Static and volatile, so one setUrlRewriter call affects every client and is seen by sending
     * threads without locking.
     */
    private static volatile UrlRewriter urlRewriter;
    /**
     * Guarded by the synchronized defaultHttpClient, so only one default instance is ever created.
     */
    private static HttpClient defaultClient;

    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    /**
     * Volatile flags read once per send; a change affects only requests that start after it.
     */
    private volatile boolean enableCache = false;
    private volatile boolean enableRedirect = true;

    /**
     * @param sslSocketFactory https连接使用的SocketFactory，null时使用启用TLS1.1/1.2并检查证书有效期的默认实现
     * @param hostnameVerifier https主机名校验，null时使用系统默认
     */
    public HttpClient(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        // If TlsSocketFactory cannot be built, the factory stays null and HTTPS connections keep
        // the platform's default socket factory.
        SSLSocketFactory factory = sslSocketFactory;
        if (factory == null) {
            try {
                factory = new TlsSocketFactory();
            } catch (Exception e) {
                factory = null;
            }
        }
        this.sslSocketFactory = factory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public static synchronized HttpClient defaultHttpClient() {
        if (defaultClient == null) {
            defaultClient = new HttpClient(null, null);
        }
        return defaultClient;
    }

    public static void setUrlRewriter(UrlRewriter rewriter) {
        urlRewriter = rewriter;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public void setEnableRedirect(boolean enableRedirect) {
        this.enableRedirect = enableRedirect;
    }

    /**
     * 同步发送请求
     */
    public HttpResponse sendRequest(HttpRequest request) {
        String url = request.url();
        // The rewriter is read once into a local, so a concurrent setUrlRewriter(null) cannot take
        // effect between the null check and the call.
        UrlRewriter rewriter = urlRewriter;
        if (rewriter != null) {
            String rewritten = rewriter.handleUrl(url);
            if (rewritten != null) {
                url = rewritten;
            }
        }
        HttpURLConnection conn = null;
        try {
            // The cast assumes an http or https URL; other schemes fail here and end up in the
            // catch as code -1.
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
            }
            // All connection settings and headers must be applied before getOutputStream or
            // getResponseCode, because both start the connection.
            conn.setRequestMethod(request.method);
            conn.setConnectTimeout(request.timeout);
            conn.setReadTimeout(request.timeout);
            conn.setUseCaches(enableCache);
            conn.setInstanceFollowRedirects(enableRedirect);
            request.headers.writeTo(conn);
            if (request.body != null) {
                conn.setDoOutput(true);
                String contentType = request.body.contentType();
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // The output stream is closed even if writing the body throws; the exception then
                // falls through to the catch.
                OutputStream out = conn.getOutputStream();
                try {
                    request.body.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // From 400 upward, getInputStream would throw, so the error stream is read instead and
            // the status code still reaches the caller.
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            HttpResponse response = new HttpResponse(code, url, conn.getContentType(),
                    conn.getContentLength(), body, null);
            // Null keys are skipped because HttpURLConnection reports the status line under a null
            // key.
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    for (String value : header.getValue()) {
                        response.headers.addEncoded(header.getKey(), value);
                    }
                }
            }
            // The connection is not disconnected on success, because the response still holds its
            // body stream.
            return response;
        } catch (Exception e) {
            // Only the failure path disconnects; the returned response carries the exception and
            // no body.
            if (conn != null) {
                conn.disconnect();
            }
            return new HttpResponse(-1, url, null, 0, null, e);
        }
    }
}
