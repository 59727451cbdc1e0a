/*
 * Sends advisor follow/unfollow and recommendation requests over HTTP and hands an AdvisorResult
 * to an AdvisorCallback on the main thread. followAdvisor builds a GET URL and appends device and
 * user parameters through buildRequestUrl; notifyFollowResult then parses the reply, shows a toast
 * and invokes the callback. getRecommendTg posts the user id as a form, parseRecommendList keeps
 * the first two items with relation 0, and notifyRecommendResult posts the result back. Device
 * values are URL-encoded once and cached in static fields shared by all calls.
 */
package com.velrodor.common.advisor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.HttpSender;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.R;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.FormRequestBody;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.SystemInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：投顾关注管理类
 */
public class AdvisorManager {
    /**
     * Lazily filled URL-encoded values; an empty result is not cached, so the lookup is retried on
     * the next call.
     */
    private static String cachedVersionName;
    private static String cachedManufacturer;
    private static String cachedOsVersion;
    private static String cachedImei;
    /**
     * Bound to the main looper, so toasts and callback invocations run on the UI thread whatever
     * thread HttpSender replies on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 功 能：对应用的版本进行编码
     *
     * @param context 上下文对象
     * @return 返回 对应用的版本进行编码后的 字符串
     */
    private static String getVersion(Context context) {
        if (TextUtils.isEmpty(cachedVersionName)) {
            cachedVersionName = encodeParam(AppProcessUtils.getVersionName(context));
        }
        return cachedVersionName;
    }

    /**
     * 功 能：获取手机制造商并进行编码
     *
     * @return 返回 编码后的手机制造商 字符串
     */
    private static String getManufacturer() {
        if (TextUtils.isEmpty(cachedManufacturer)) {
            cachedManufacturer = encodeParam(Build.MANUFACTURER);
        }
        return cachedManufacturer;
    }

    /**
     * 功 能：获取手机OS版本信息 对OS版本信息进行编码
     *
     * @return 返回 对OS版本信息进行编码的 字符串
     */
    private static String getOsVersion() {
        if (TextUtils.isEmpty(cachedOsVersion)) {
            cachedOsVersion = encodeParam(Build.VERSION.RELEASE);
        }
        return cachedOsVersion;
    }

    /**
     * 功 能：获取设备标识并进行编码
     *
     * @param context 上下文对象
     * @return 返回 编码后的设备标识 字符串
     */
    private static String getImei(Context context) {
        if (TextUtils.isEmpty(cachedImei)) {
            cachedImei = encodeParam(SystemInfoUtils.getDeviceId(context));
        }
        return cachedImei;
    }

    /**
     * 功 能：对参数进行编码
     *
     * @param param 参数
     * @return 返回 被编码后的 字符串
     */
    private static String encodeParam(String param) {
        // Null or empty input becomes "", which also keeps the getters above retrying.
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            // Example: a value "A B/C" becomes "A+B%2FC", since URLEncoder turns spaces into '+';
            // the raw value is returned if UTF-8 were unsupported.
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return param;
        }
    }

    /**
     * 功 能：构建请求链接
     *
     * @param context 上下文对象
     * @param baseUrl 地址
     * @return 返回 构建请求链接
     */
    private static String buildRequestUrl(Context context, String baseUrl) {
        // Every parameter starts with '&', so baseUrl must already contain a query; followAdvisor
        // passes one beginning with "?userid=". Example: ".../tg/follow?userid=12&tgid=7&type=0"
        // gains "&platform=android&device=android&appId=up&appVersion=..." and so on.
        String url = baseUrl
                + "&platform=android"
                + "&device=android"
                + "&appId=up"
                + "&appVersion=" + getVersion(context)
                + "&manufacturer=" + getManufacturer()
                + "&system=" + getOsVersion()
                + "&iMei=" + getImei(context);
        UPUser user = UserApi.getUser(context);
        // Logged-out users get no cid or token; the token is the first element of
        // getCidTokenAndSign().
        if (user != null) {
            url += "&cid=" + encodeParam(user.cid)
                    + "&cidToken=" + encodeParam(user.getCidTokenAndSign()[0]);
        }
        return url;
    }

    /**
     * 功 能：关注或取消关注投顾
     *
     * @param context  上下文对象
     * @param tgId     标识
     * @param follow   是否关注
     * @param callback 关注结果回调
     */
    public static void followAdvisor(final Context context, String tgId, final boolean follow, final AdvisorCallback callback) {
        final UPUser user = UserApi.getUser(context);
        // Without a user, a login-prompt toast is shown and the login screen opened; the callback
        // is never invoked.
        if (user == null) {
            ToastUtil.makeText(context, R.string.up_common_advisor_login, Toast.LENGTH_SHORT).show();
            RouteUtils.gotoUserLoginActivity(context);
            return;
        }
        String cid = user.cid;
        // An empty cid returns without a toast or callback.
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        // type is "0" when follow is true and "1" otherwise; both ids are URL-encoded.
        String url = ServerUrls.metgBaseUrl + "/tg/follow?userid=" + encodeParam(cid) + "&tgid=" + encodeParam(tgId) + "&type=" + (follow ? "0" : "1");
        HttpRequest request = HttpRequest.get(buildRequestUrl(context, url));
        HttpSender.send(request, new HttpSender.ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) {
                // Status and body are read before posting, so the main-thread runnable only uses
                // these captured values.
                final boolean isSuccess = response.isSuccessful();
                final String body = response.string();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFollowResult(context, isSuccess, body, follow, callback);
                    }
                });
            }
        });
    }

    /**
     * 功 能：处理关注结果并回调
     *
     * @param context   上下文对象
     * @param isSuccess 是否成功
     * @param body      返回的body数据
     * @param follow    是否关注
     * @param callback  关注或取消关注接口回调
     */
    private static void notifyFollowResult(Context context, boolean isSuccess, String body, boolean follow, AdvisorCallback callback) {
        AdvisorResult result = new AdvisorResult();
        // Outcomes: a network failure or empty body shows the network-error toast; iRet "0000"
        // sets retCode 0; any other iRet toasts the server message if present; unparseable JSON
        // shows nothing. In every case but success, retCode stays -1.
        if (isSuccess && !TextUtils.isEmpty(body)) {
            try {
                JSONObject resultJson = new JSONObject(body);
                if ("0000".equals(resultJson.optString("iRet"))) {
                    result.setRetCode(0);
                    // isFollowed() is the opposite of follow: with follow true and iRet "0000",
                    // the result reports followed false and the cancel-follow toast is shown.
                    result.setFollowed(!follow);
                    if (follow) {
                        ToastUtil.makeText(context, R.string.up_common_advisor_cancel_follow, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(context, R.string.up_common_advisor_follow_success, Toast.LENGTH_SHORT).show();
                    }
                } else if (!resultJson.isNull("message")) {
                    ToastUtil.makeText(context, resultJson.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException ignored) {
            }
        } else {
            ToastUtil.makeText(context, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
        }
        // Reached on every path of this method, so the caller is notified whenever it supplied a
        // callback.
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    /**
     * 功 能：获取推荐投顾
     *
     * @param context  上下文对象
     * @param callback 投顾回调
     */
    public static void getRecommendTg(Context context, final AdvisorCallback callback) {
        String url = ServerUrls.metgBaseUrl + "/api/tg/recommend";
        UPUser user = UserApi.getUser(context);
        // Anonymous users and users with an empty cid are sent as userid "0".
        String cid = "0";
        if (user != null && !TextUtils.isEmpty(user.cid)) {
            cid = user.cid;
        }
        FormRequestBody requestBody = new FormRequestBody();
        requestBody.add("userid", cid);
        HttpRequest request = HttpRequest.post(url, requestBody);
        HttpSender.send(request, new HttpSender.ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) {
                AdvisorResult result = new AdvisorResult();
                // Any parse exception is caught here, leaving retCode -1, and the callback still
                // receives that result.
                try {
                    JSONArray recommendTgList = parseRecommendList(response);
                    if (recommendTgList != null) {
                        result.setRetCode(0);
                        result.setRecommendTg(recommendTgList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no callback the response is parsed but the result is dropped.
                if (callback != null) {
                    notifyRecommendResult(callback, result);
                }
            }
        });
    }

    private static JSONArray parseRecommendList(HttpResponse response) throws JSONException {
        if (!response.isSuccessful()) {
            return null;
        }
        String body = response.string();
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONObject o = new JSONObject(body);
        // A missing iRet defaults to -1 and is rejected like any nonzero code.
        int code = o.optInt("iRet", -1);
        if (code != 0) {
            return null;
        }
        JSONObject valueJson = o.optJSONObject("value");
        if (valueJson == null) {
            return null;
        }
        JSONArray listJson = valueJson.optJSONArray("list");
        if (listJson == null || listJson.length() == 0) {
            return null;
        }

        JSONArray recommendTgList = new JSONArray();
        // Exactly two advisors are collected. Example: relations [1, 0, 0, 0] keep the second and
        // third items and stop; [0, 1] yields one, so null is returned. optInt gives 0 for a
        // missing relation, so such items are kept.
        int len = 2;
        for (int i = 0; i < listJson.length(); i++) {
            JSONObject itemJson = listJson.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            int relation = itemJson.optInt("relation");
            if (relation == 0) {
                recommendTgList.put(itemJson);
            }
            if (recommendTgList.length() >= len) {
                break;
            }
        }
        if (recommendTgList.length() < len) {
            return null;
        }
        return recommendTgList;
    }

    private static void notifyRecommendResult(final AdvisorCallback callback, final AdvisorResult result) {
        // Delivers on the main thread, as the follow path does.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result);
            }
        });
    }

    /**
     * 功 能：投顾回调
     */
    public interface AdvisorCallback {

        /**
         * Called on the main thread by both request paths; check isSuccess before using the
         * result's data.
         */
        void onComplete(AdvisorResult result);
    }
}
