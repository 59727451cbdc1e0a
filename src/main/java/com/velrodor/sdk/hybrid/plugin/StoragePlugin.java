/*
 * Gives the web layer a string key-value store backed by one app-private SharedPreferences file
 * opened in onInit. set writes every non-empty pair from the arguments, get reads one key with ""
 * as the default, and delete removes one key. Each action answers under the key "ret".
 */
package com.velrodor.sdk.hybrid.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.sdk.hybrid.Plugin;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StoragePlugin extends Plugin {

    SharedPreferences preferences;

    public StoragePlugin() {
        super("Storage");
    }

    @Override
    public void onInit() {
        super.onInit();

        preferences = context.getSharedPreferences("com.velrodor.sdk.hybrid", Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject rawArgs) throws JSONException {
        Log.d("Storage", "callbackId : " + callbackId + " action: " + action);
        Log.d("Storage", "args : " + rawArgs.toString());

        // Every top-level argument is a pair to store, and getString turns non-string values into
        // text, so {"a":1} stores "1". ret ends as 0 if at least one pair was written and -1 if
        // all were skipped. Each pair is committed separately.
        if (TextUtils.equals(action, "set")) {
            int ret = -1;
            Iterator<String> iterator = rawArgs.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = rawArgs.getString(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                preferences.edit().putString(key, value).commit();
                ret = 0;
            }
            JSONObject result = new JSONObject();
            result.put("ret", ret);
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "get")) {
            String key = null;
            if (rawArgs.has("key")) {
                key = rawArgs.getString("key");
            }
            String value = "";
            // A missing or empty key returns "" without reading the preferences, the same answer
            // as for a key that was never set.
            if (!TextUtils.isEmpty(key)) {
                value = preferences.getString(key, "");
            }
            JSONObject result = new JSONObject();
            result.put("ret", value);
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "delete")) {
            // getString throws JSONException when "key" is absent. ret is 0 even when nothing was
            // stored under the key.
            String key = rawArgs.getString("key");
            preferences.edit().remove(key).commit();
            JSONObject result = new JSONObject();
            result.put("ret", 0);
            sendSuccessResult(callbackId, result);
            return true;
        }
        return false;
    }
}
