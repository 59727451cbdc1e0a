/*
 * Forwards statistics events from the web layer to a StatisticsTracker that onInit creates with
 * the label "H5". execute parses the shared arguments once, routes uiClick, avg, count and sum to
 * the matching tracker method, and acknowledges with an empty success result.
 */
package com.velrodor.sdk.hybrid.plugin;

import android.text.TextUtils;

import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.taf.statistics.StatisticsTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsPlugin extends Plugin {

    private StatisticsTracker tracker;

    public StatisticsPlugin() {
        super("Statistics");
    }

    @Override
    public void onInit() {
        super.onInit();

        tracker = new StatisticsTracker(context, "H5");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject rawArgs) throws JSONException {
        // A missing "key" or "name" becomes an empty string. extras stays null when absent or
        // empty, and value defaults to 0.
        String key = rawArgs.optString("key");
        String tag = rawArgs.optString("name");

        JSONArray extrasArray = rawArgs.optJSONArray("extras");
        String[] extras = null;
        if (extrasArray != null && extrasArray.length() > 0) {
            extras = new String[extrasArray.length()];
            for (int i = 0; i < extrasArray.length(); i++) {
                extras[i] = extrasArray.optString(i);
            }
        }

        int value = rawArgs.optInt("value", 0);

        // uiClick needs no key and is checked first. Any other action with an empty key, even an
        // unknown one, gets an error and returns true, so an unknown action returns false only
        // when a key was given.
        if (TextUtils.equals(action, "uiClick")) {
            tracker.uiClick(tag, extras);
            sendSuccessResult(callbackId, null);
            return true;
        } else if (TextUtils.isEmpty(key)) {
            sendErrorResult(callbackId, "statistics key is empty");
            return true;
        } else if (TextUtils.equals(action, "avg")) {
            tracker.avg(key, tag, extras, value);
            sendSuccessResult(callbackId, null);
            return true;
        } else if (TextUtils.equals(action, "count")) {
            tracker.count(key, tag, extras);
            sendSuccessResult(callbackId, null);
            return true;
        } else if (TextUtils.equals(action, "sum")) {
            tracker.sum(key, tag, extras, value);
            sendSuccessResult(callbackId, null);
            return true;
        }
        return false;
    }
}
