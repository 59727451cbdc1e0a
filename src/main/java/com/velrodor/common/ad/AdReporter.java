/*
 * Sends ad click statistics as one HTTP request per click to the ad report URL, through a
 * process-wide singleton that holds a context. reportClick gets the singleton, and sendReport then
 * gathers the URL-encoded user id, the device guid and the xua for the request. The send is
 * fire-and-forget, with no callback.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.HttpSender;
import com.velrodor.common.DefaultValues;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 广告统计
 */
public class AdReporter {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private volatile static AdReporter INSTANCE = null;

    private Context context;
    private Handler handler;

    private AdReporter(Context context) {
        this.context = AppProcessUtils.getAppContext(context);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 上报点击统计
     *
     * @param context  Context
     * @param material 广告素材
     */
    public static void reportClick(Context context, UPADMaterial material) {
        // A null material is ignored silently; otherwise action 1 marks the report as a click.
        if (material != null) {
            AdReporter reporter = getInstance(context);
            reporter.sendReport(material.position, material.adId, material.id, 1);
        }
    }

    /**
     * 获取当前用户的userid
     *
     * @param context Context
     * @return userid
     */
    private static String getUserId(Context context) {
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        // No logged-in user, or an empty id, gives an empty userId parameter rather than null.
        return userInfo != null ? urlEncode(userInfo.getUserId()) : "";
    }

    /**
     * 获取广告统计对象
     *
     * @param context Context
     * @return AdReporter
     */
    public static AdReporter getInstance(Context context) {
        // The context is used only by the first call; later calls get the existing instance
        // whatever context they pass.
        if (INSTANCE == null) {
            synchronized (AdReporter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdReporter(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 发送统计
     *
     * @param position 广告位ID
     * @param adId     广告ID
     * @param material 素材ID
     * @param action   行为
     */
    private void sendReport(String position, String adId, String material, int action) {
        HttpRequest request = HttpRequest.create(DefaultValues.adReportUrl);
        request.addParam("platform", AdConfig.platform);
        request.addParam("position", position);
        request.addParam("userId", getUserId(context));
        // type is fixed at 0, and timestamp is milliseconds since the epoch, taken when the
        // request is built.
        request.addParam("type", "0");
        request.addParam("action", String.valueOf(action));
        request.addParam("adId", adId);
        request.addParam("material", material);
        request.addParam("guid", DeviceInfo.getGuid(context));
        request.addParam("xua", DeviceInfo.getXua(context));
        request.addParam("timestamp", String.valueOf(System.currentTimeMillis()));
        // A null callback means the response and any failure are not handled here.
        HttpSender.send(request, null);
    }

    /**
     * 对字符串进行URLEncode编码
     *
     * @param str 需要编码的字符串
     * @return 编码后的字符串
     */
    private static String urlEncode(String str) {
        // Null or empty input becomes an empty string, as does an encoding failure, so the result
        // is never null.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
