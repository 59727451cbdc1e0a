/*
 * Holds one reply to a page request and encodes it as
 * "javascript:window.nativeCallback(<callbackId>,<status>,'<json>')". A success gives status 0
 * with the caller's data; an error gives status -1 with the message stored under "error".
 */
package com.velrodor.sdk.hybrid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件处理结果
 */
final class PluginResult {

    final String callbackId;
    final int status;
    final JSONObject data;
    final String errorMessage;

    private PluginResult(String callbackId, int status, JSONObject data, String errorMessage) {
        this.callbackId = callbackId;
        this.status = status;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public String encode(StringBuilder sb) throws JSONException {
        sb.append("javascript:window.nativeCallback(");
        // callbackId is written without quotes, so for id 7 the call begins
        // nativeCallback(7,0,'...').
        sb.append(callbackId);
        sb.append(",");
        sb.append(status);
        sb.append(",");
        sb.append("'");
        // An error result always has null data, so it encodes as {"error":"<message>"}; a success
        // with null data encodes as {}.
        JSONObject data = this.data != null ? this.data : new JSONObject();
        if (!TextUtils.isEmpty(errorMessage)) {
            data.put("error", errorMessage);
        }
        // 转义反斜杠和单引号，使其在JS单引号字符串中保持原样
        sb.append(data.toString().replace("\\", "\\\\").replace("'", "\\'"));
        sb.append("'");
        sb.append(")");
        return sb.toString();
    }

    public static PluginResult success(String callbackId, JSONObject data) {
        return new PluginResult(callbackId, 0, data, null);
    }

    public static PluginResult error(String callbackId, String error) {
        return new PluginResult(callbackId, -1, null, error);
    }
}
