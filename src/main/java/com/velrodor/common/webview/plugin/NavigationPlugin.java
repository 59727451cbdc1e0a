/*
 * Bridges two web page requests to native navigation under the plugin name "Navigation": opening
 * the login screen and opening a URL through UrlNavigator. A login request only stores its
 * callback id, and the answer is sent later from onResume. onResume reads the current user and
 * reports ret 0 when a uid is present, or -1 otherwise. Unknown actions return false so the caller
 * can treat them as unhandled.
 */
package com.velrodor.common.webview.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面导航插件
 *
 */
public class NavigationPlugin extends Plugin {
    /**
     * Callback id of the one login request still awaiting an answer. A second userLogin before
     * onResume overwrites it, and it is cleared once answered.
     */
    private String pendingCallbackId;

    public NavigationPlugin() {
        super("Navigation");
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Navigation", "callbackId : " + callbackId + " action: " + action);
        Log.d("Navigation", "args : " + args.toString());
        if (TextUtils.equals(action, "userLogin")) { // 跳转到登录界面
            pendingCallbackId = callbackId;
            RouteUtils.gotoUserLoginActivity(context);
        } else if (TextUtils.equals(action, "openUrl")) { //跳转到指定url，由原生页面执行UrlNavigator处理
            String url = null;
            if (args.has("url")) {
                url = args.getString("url");
            }
            // A missing or empty url is ignored. The action still returns true, and openUrl never
            // sends a callback result.
            if (!TextUtils.isEmpty(url)) {
                UrlNavigator.navigate(context, url);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless a login request is pending, so ordinary resumes send nothing. A null
     * user is treated like an empty uid and reported as failure.
     */
    public void onResume() {
        if (!TextUtils.isEmpty(pendingCallbackId)) {
            UPUser user = UserApi.getUser(context);
            JSONObject result = new JSONObject();
            String uid = user != null ? user.getUid() : "";
            try {
                if (!TextUtils.isEmpty(uid)) {
                    result.put("ret", 0); //登录成功
                } else {
                    result.put("ret", -1); //登录失败
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Failure also goes through the success channel; the page tells the cases apart by
            // ret.
            sendSuccessResult(pendingCallbackId, result);
            pendingCallbackId = null;
        }
    }
}
