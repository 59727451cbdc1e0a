/*
 * Holds one HTTP result: status, URL, content type, length, headers and an unread body stream.
 * Success depends only on whether error is null. The constructor sets error from a passed
 * exception first, or else from any status outside 200–299. data() drains the body and closes it,
 * and string() and json() are built on data(), so the body can be consumed through only one of
 * stream(), data(), string() or json().
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

import com.velrodor.taf.util.CompressUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http响应
 *
 */
public final class HttpResponse {

    /**
     * Http响应码
     */
    public final int code;

    /**
     * 内容长度
     */
    public final long contentLength;

    /**
     * Content Type
     */
    public final String contentType;

    /**
     * url
     */
    public final String url;

    final HttpHeaders headers;
    final InputStream body;
    /**
     * Not final because data() replaces it with a read failure, which turns isSuccessful() false
     * after the response was built.
     */
    Exception error;

    HttpResponse(int code, String url, String contentType, long contentLength, InputStream body, Exception e) {
        this.code = code;
        this.url = url;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.body = body;
        // 错误的情况下默认为http错误
        if (e != null) {
            this.error = e;
        } else if (code < 200 || code >= 300) {
            this.error = new Exception("Http failed: " + code);
        } else {
            this.error = null;
        }
        this.headers = new HttpHeaders();
    }

    /**
     * 是否成功
     */
    public boolean isSuccessful() {
        return error == null;
    }

    /**
     * 读取指定名称的单个Header
     */
    public String getHeader(String name) {
        return headers.get(name);
    }

    /**
     * 读取指定名称的Header。如果有多个，则返回列表
     */
    public List<String> getHeaders(String name) {
        return headers.getAll(name);
    }

    /**
     * 读取全部Header
     */
    public Map<String, String> allHeaders() {
        return headers.all();
    }

    /**
     * 返回错误
     */
    public Exception error() {
        return error;
    }

    /**
     * 返回响应内容。请注意，响应内容只能被消耗一次(因为调用data()方法之后，方法内部会关闭{@link InputStream})。
     */
    public InputStream stream() {
        return body;
    }

    /**
     * 返回响应的字节内容
     */
    public byte[] data() {
        try {
            if (body == null) {
                return null;
            }

            try {
                final int maxLength;
                // A positive length becomes the limit handed to CompressUtils.toBytes. A zero or
                // negative (unknown) length passes Integer.MAX_VALUE instead.
                if (contentLength > 0) {
                    maxLength = (int) (contentLength);
                } else {
                    maxLength = Integer.MAX_VALUE;
                }

                return CompressUtils.toBytes(body, maxLength);
            } catch (Exception e) {
                error = e;
                return null;
            }
        } finally {
            // Runs on every path, including the null-returning ones, so the body cannot be read
            // again after the first call.
            CompressUtils.closeQuietly(body);
        }
    }

    /**
     * 返回响应的字符串内容
     */
    public String string() {
        final byte[] data = data();
        // Bytes are decoded with the platform default charset. Null data and zero-length data both
        // give null, not an empty string.
        return data != null && data.length > 0 ? new String(data) : null;
    }

    /**
     * 返回解析的json内容
     */
    public JSONObject json() {
        final String jsonStr = string();
        // Empty or non-JSON text yields null. Parse errors are swallowed and leave error
        // unchanged.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (Exception e) {
                // Ignored.
            }
        }
        return null;
    }
}
