/*
 * Keeps request headers as two parallel lists, so duplicate names are allowed and insertion order
 * is kept, then copies them onto an HttpURLConnection. add appends another entry, set replaces
 * every entry with the same name, and all lookups compare names ignoring case. The plain add and
 * set variants URL-encode name and value first; the Encoded variants store them unchanged.
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http Header管理类
 */
final class HttpHeaders {
    private final List<String> names;
    private final List<String> values;

    public HttpHeaders() {
        names = new ArrayList<String>(4);
        values = new ArrayList<String>(4);
    }

    /**
     * 添加Http Header
     *
     * @param name  Header名
     * @param value Header值
     */
    public HttpHeaders add(String name, String value) {
        // Example: a value "a b" is stored as "a+b", because URLEncoder encodes a space as a plus
        // sign.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            addEncoded(UrlCodec.encode(name), UrlCodec.encode(value));
        }
        return this;
    }

    /**
     * 添加Http Header
     *
     * @param map Header map
     */
    public HttpHeaders add(Map<String, String> map) {
        // A null or empty map is ignored; each entry goes through add, so entries with an empty
        // key or value are skipped.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * 添加已编码的Http Header，不再进行URL编码
     *
     * @param name  Header名
     * @param value Header值
     */
    public HttpHeaders addEncoded(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            names.add(name);
            values.add(value);
        }
        return this;
    }

    /**
     * 设置Http Header（如果存在同名参数，则覆盖之）
     *
     * @param name  Header名
     * @param value Header值
     */
    public HttpHeaders set(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            setEncoded(UrlCodec.encode(name), UrlCodec.encode(value));
        }
        return this;
    }

    /**
     * 设置Http Header
     *
     * @param map Header map
     */
    public HttpHeaders set(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * 设置已编码的Http Header（如果存在同名参数，则覆盖之），不再进行URL编码
     *
     * @param name  Header名
     * @param value Header值
     */
    public HttpHeaders setEncoded(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            // The loop does not stop at the first match, so every entry whose name matches,
            // ignoring case, gets the new value.
            boolean exist = false;
            if (!names.isEmpty()) {
                for (int i = 0, size = names.size(); i < size; ++i) {
                    if (name.equalsIgnoreCase(names.get(i))) {
                        values.set(i, value);
                        exist = true;
                    }
                }
            }

            // With no match, the header is appended at the end.
            if (!exist) {
                names.add(name);
                values.add(value);
            }
        }
        return this;
    }

    /**
     * 获取指定名称的Http Header（如果存在同名参数，则返回第一个参数）
     *
     * @param name Header名
     * @return Header值（不存在这样的参数时返回null）
     */
    public String get(String name) {
        if (!TextUtils.isEmpty(name) && !names.isEmpty()) {
            // Only the first match in insertion order is returned.
            for (int i = 0, size = names.size(); i < size; ++i) {
                if (name.equalsIgnoreCase(names.get(i))) {
                    return values.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 获取指定名称的Http Header
     *
     * @param name Header名
     * @return Header值
     */
    public List<String> getAll(String name) {
        // Returns null for an empty name or when no headers exist, but an empty list when headers
        // exist and none match.
        List<String> list = null;
        if (!TextUtils.isEmpty(name) && !names.isEmpty()) {
            list = new ArrayList<String>();
            for (int i = 0, size = names.size(); i < size; ++i) {
                if (name.equalsIgnoreCase(names.get(i))) {
                    list.add(values.get(i));
                }
            }
        }
        return list;
    }

    /**
     * 获取所有Http Header map
     *
     * @return map
     */
    public Map<String, String> all() {
        Map<String, String> map = null;
        if (!names.isEmpty()) {
            // Duplicate names collapse with the last added value winning, names differing only in
            // case stay separate keys, and an empty header set gives null rather than an empty
            // map.
            map = new HashMap<String, String>();
            for (int i = 0, size = names.size(); i < size; ++i) {
                map.put(names.get(i), values.get(i));
            }
        }
        return map;
    }

    /**
     * 将所有的Http Header写入Http连接
     *
     * @param urlConnection Http连接
     */
    public void writeTo(HttpURLConnection urlConnection) {
        if (!names.isEmpty()) {
            for (int i = 0, size = names.size(); i < size; ++i) {
                // addRequestProperty keeps earlier values of the same name, so every duplicate is
                // sent; this has to happen before the connection connects.
                urlConnection.addRequestProperty(names.get(i), values.get(i));
            }
        }
    }
}
