/*
 * Builds the JavaScript URL that fires a native event in the page: encode writes
 * "javascript:window.nativeFireEvent('<serviceName>','<json>')" into the caller's builder, where
 * the JSON is args with the action added under "action".
 */
package com.velrodor.sdk.hybrid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件触发事件
 */
final class PluginEvent {

    final String serviceName;
    final String action;
    final JSONObject args;

    public PluginEvent(String serviceName, String action, JSONObject args) {
        this.serviceName = serviceName;
        this.action = action;
        this.args = args;
    }

    public String encode(StringBuilder sb) throws JSONException {
        sb.append("javascript:window.nativeFireEvent(");
        sb.append("'").append(serviceName).append("'");
        sb.append(",");
        sb.append("'");
        // When args is supplied, the "action" key is put into that same object, so the caller's
        // JSONObject is changed by encoding.
        JSONObject data = args != null ? args : new JSONObject();
        if (!TextUtils.isEmpty(action)) {
            data.put("action", action);
        }
        // 转义反斜杠和单引号，使其在JS单引号字符串中保持原样
        sb.append(data.toString().replace("\\", "\\\\").replace("'", "\\'"));
        sb.append("'");
        sb.append(")");
        return sb.toString();
    }
}
