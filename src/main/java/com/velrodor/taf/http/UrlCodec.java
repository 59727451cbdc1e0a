/*
 * Thin wrappers around the UTF-8 URLEncoder and URLDecoder that turn null or empty input into an
 * empty string. When encoding or decoding throws, they return the input unchanged.
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL编码和解码工具。
 */
class UrlCodec {

    /**
     * 编码字符串
     *
     * @param str 待编码的字符串
     * @return 编码后的字符串
     */
    public static String encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 解码字符串
     *
     * @param str 待解码的字符串
     * @return 解码后的字符串
     */
    public static String decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            // Malformed input, such as a percent sign not followed by two hex digits, throws here,
            // so the original text is returned as it is.
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
