/*
 * Answers calls from the web layer with facts about the host app and about whether certain other
 * packages are installed. execute matches the action string, puts the answer into a JSON object
 * under the single key "ret", and passes it to sendSuccessResult with the caller's callbackId.
 * Unknown actions return false and send nothing. The private helpers all query the PackageManager
 * through the plugin's context and turn lookup failures into an empty string or false instead of
 * throwing.
 */
package com.velrodor.sdk.hybrid.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.sdk.hybrid.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPlugin extends Plugin {

    public AppPlugin() {
        super("App");
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Returns true for each of the five known actions, after sending exactly one success result
     * for it.
     */
    @Override
    public boolean execute(String callbackId, String action, JSONObject rawArgs) throws JSONException {
        Log.d("App", "callbackId : " + callbackId + " action: " + action);
        Log.d("App", "args : " + rawArgs.toString());

        if (TextUtils.equals(action, "getVersion")) {
            JSONObject result = new JSONObject();
            result.put("ret", getVersionName(context));
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "getPackageID")) {
            JSONObject result = new JSONObject();
            result.put("ret", context.getPackageName());
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "getName")) {
            JSONObject result = new JSONObject();
            result.put("ret", getAppName(context));
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "isWeixinAvailable")) {
            JSONObject result = new JSONObject();
            // The availability actions answer 0 when the package is found and -1 when it is not,
            // rather than a JSON boolean.
            result.put("ret", isWeixinInstalled(context) ? 0 : -1);
            sendSuccessResult(callbackId, result);
            return true;
        } else if (TextUtils.equals(action, "isQQAvailable")) {
            JSONObject result = new JSONObject();
            result.put("ret", isQqInstalled(context) ? 0 : -1);
            sendSuccessResult(callbackId, result);
            return true;
        }
        return false;
    }

    /**
     * Reads the label from the app's own ApplicationInfo. If the lookup fails, it logs the stack
     * trace and answers with an empty string.
     */
    private static String getAppName(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
            return (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A package counts as installed when asking for its package info succeeds. Any exception,
     * including NameNotFoundException, is read as not installed.
     */
    private static boolean isWeixinInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isQqInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (Exception e1) {
            // The second package name is tried only after the first lookup throws, so either
            // package being present yields true.
            try {
                ctx.getPackageManager().getPackageInfo("com.tencent.tim", 0);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }
}
