/*
 * Hands three identifiers from TAFManager to the web layer under the key "ret", one for each of
 * the actions getXUA, getGUID and getToken. Any other action returns false and sends nothing.
 */
package com.velrodor.sdk.hybrid.plugin;

import android.text.TextUtils;

import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.taf.TAFManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TafPlugin extends Plugin {

    public TafPlugin() {
        super("TAF");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject rawArgs) throws JSONException {
        // Each value is fetched from TAFManager with the plugin's context on every call, and
        // nothing is cached in the plugin.
        if (TextUtils.equals(action, "getXUA")) {
            JSONObject result = new JSONObject();
            result.put("ret", TAFManager.getXUA(context));
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "getGUID")) {
            JSONObject result = new JSONObject();
            result.put("ret", TAFManager.getGUIDString(context));
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "getToken")) {
            JSONObject result = new JSONObject();
            result.put("ret", TAFManager.getTokenString(context));
            sendSuccessResult(callbackId, result);
            return true;
        }
        return false;
    }
}
