/*
 * Collects form fields as parallel name and value lists and serializes them into an
 * ampersand-joined urlencoded string when the body is written. add percent-encodes both parts,
 * while addEncoded stores them verbatim. Both return this so calls can be chained, and the two
 * lists always grow together, so index i in one pairs with index i in the other.
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Http表单请求体。<br/>
 * Content-Type:application/x-www-form-urlencoded
 */
public class FormRequestBody implements RequestBody {

    private final List<String> names = new ArrayList<String>(4);
    private final List<String> values = new ArrayList<String>(4);

    /**
     * 添加参数
     *
     * @param name  参数名
     * @param value 参数值
     * @return 表单请求体
     */
    public FormRequestBody add(String name, String value) {
        // A pair with a null or empty name or value is silently dropped, which keeps the two lists
        // the same length.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            names.add(UrlCodec.encode(name));
            values.add(UrlCodec.encode(value));
        }
        return this;
    }

    /**
     * 添加已编码的参数，不再进行URL编码
     *
     * @param name  参数名
     * @param value 参数值
     * @return 表单请求体
     */
    public FormRequestBody addEncoded(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            names.add(name);
            values.add(value);
        }
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        final byte[] bodyBytes = buildBody();
        // With no fields, buildBody returns null and the body stays empty.
        if (bodyBytes != null) {
            out.write(bodyBytes);
        }
    }

    private byte[] buildBody() {
        if (names != null && !names.isEmpty()) {
            final StringBuilder sb = new StringBuilder(64);
            // Example: add("q", "a b").add("x", "1") produces q=a+b&x=1.
            for (int i = 0, size = names.size(); i < size; ++i) {
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(names.get(i)).append('=').append(values.get(i));
            }
            // Converted with the platform default charset; URLEncoder output is ASCII, but text
            // stored through addEncoded is written as given.
            return sb.toString().getBytes();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }
}
