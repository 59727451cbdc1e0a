/*
 * Prepares URLs for in-app web pages in two independent ways. replaceMacrosWithExt swaps
 * URL-encoded macro tokens for device, app, user and caller values, one token at a time;
 * replaceMacros is the same call with no stock code or source. appendH5Headers instead appends a
 * fixed sequence of query parameters, including a timestamp and an MD5 check built from the
 * channel and that timestamp. Both read the device through the private getters, which turn a null
 * result or any exception into an empty string. hasMacroPlaceholder and isH5Url only inspect a URL
 * and change nothing.
 */
package com.velrodor.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.common.SecretConfig;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.DeviceInfo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class H5UrlUtil {
    /**
     * A single formatter shared by every appendH5Headers call. The string it produces is both sent
     * as X-H5Time and hashed into X-H5Check.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.CHINA);

    /**
     * 替换H5Url中的参数
     */
    public static String replaceMacros(Context context, String url) {
        return replaceMacrosWithExt(context, url, null, null);
    }

    public static String replaceMacrosWithExt(Context context, String url, String stockCode, String src) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The tokens are kept URL-encoded so they match inside an already encoded URL. The values
        // put in their place are inserted as returned, without encoding, except for the parts of
        // the ext value.
        String guid = "%24%7Bup_guid%7D"; //up_guid
        String imei = "%24%7Bup_imei%7D"; //up_imei
        String imsi = "%24%7Bup_imsi%7D"; //up_imsi
        String iccid = "%24%7Bup_iccid%7D"; //up_iccid
        String mac = "%24%7Bup_mac%7D"; //up_mac
        String localIp = "%24%7Bup_localip%7D"; //up_localip
        String publicIp = "%24%7Bup_publicip%7D"; //up_publicip
        String publicPort = "%24%7Bup_publicport%7D"; //up_publicport
        String systemVerion = "%24%7Bup_sysver%7D"; // up_sysver
        String appVerion = "%24%7Bup_appver%7D"; // up_appver
        String phone = "%24%7Bup_phone%7D"; //up_phone
        String stockcode = "%24%7Bup_stockcode%7D"; //up_stockcode
        String ext = "%24%7Bup_ext%7D"; //up_ext

        // Each step replaces every occurrence of its token and runs only when the token is
        // present, so the getter for an absent token is never called.
        if (url != null && url.contains(guid)) {
            url = url.replace(guid, DeviceInfo.getGuid(context));
        }
        if (url != null && url.contains(imei)) {
            url = url.replace(imei, getImei(context));
        }
        if (url != null && url.contains(imsi)) {
            url = url.replace(imsi, getImsi(context));
        }
        if (url != null && url.contains(iccid)) {
            url = url.replace(iccid, getSimSerial(context));
        }
        if (url != null && url.contains(mac)) {
            url = url.replace(mac, getMacAddress(context));
        }
        if (url != null && url.contains(localIp)) {
            url = url.replace(localIp, getLocalIp(context));
        }
        if (url != null && url.contains(publicIp)) {
            // The device does not know its public address; the macro is removed like the port's.
            url = url.replace(publicIp, "");
        }
        if (url != null && url.contains(publicPort)) {
            url = url.replace(publicPort, "");
        }
        if (url != null && url.contains(systemVerion)) {
            url = url.replace(systemVerion, getSystemVersion());
        }
        if (url != null && url.contains(appVerion)) {
            url = url.replace(appVerion, getAppVersion(context));
        }
        if (url != null && url.contains(phone)) {
            url = url.replace(phone, getPhoneModel(context));
        }
        // String.replace rejects a null replacement, so a null stock code is turned into an empty
        // string, which removes the token.
        if (url != null && url.contains(stockcode)) {
            if(stockCode == null){
                stockCode = "";
            }
            url = url.replace(stockcode, stockCode);
        }
        if (url != null && url.contains(ext)) {
            // The ext value is built already encoded, with %3D for = and %26 for &, so it stays
            // one parameter value. For example, uid "a b" and src "home" give
            // uid%3Da+b%26src%3Dhome.
            StringBuilder extBuilder = new StringBuilder();
            UserInfo2 info = UserManager.getUser(context);
            // With no user, the uid part is skipped. A failing encode, such as for a null uid, is
            // caught and also skips it.
            if (info != null) {
                try {
                    String encodedUid = URLEncoder.encode(info.getUid(), "UTF-8");
                    extBuilder.append("uid%3D").append(encodedUid);
                } catch (Exception exception) {
                }
            }
            if (src != null) {
                // %26 is written only after a uid part, so src alone gives just src%3D followed by
                // the encoded source. With neither part, the token is removed.
                if (extBuilder.length() > 0) {
                    extBuilder.append("%26");
                }
                try {
                    extBuilder.append("src%3D").append(URLEncoder.encode(src, "UTF-8"));
                } catch (Exception exception) {
                }
            }
            url = url.replace(ext, extBuilder.length() > 0 ? extBuilder.toString() : "");
        }
        return url;
    }

    /**
     * 添加H5头信息
     */
    public static String appendH5Headers(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The channel depends on the build mode and is sent twice, as X-H5ChannelNo and as
        // channel.
        String channel = SecretConfig.debugMode? "YPCF" : "SHJH";
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "X-H5ChannelNo", channel);
        }
        String mNowTime = DATE_FORMAT.format(new Date());
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "X-H5Time", mNowTime);
        }
        // X-H5Check is the MD5 of the channel, then the same time string sent as X-H5Time, then a
        // mode-specific salt. Changing how either value is formatted, or taking a second
        // timestamp, would stop the three parameters from matching.
        String md5PreStr = SecretConfig.debugMode? "<H5_CHECK_SALT_YPCF>" : "<H5_CHECK_SALT_SHJH>";
        String md5Sum = Md5Util.md5(channel + mNowTime + md5PreStr);
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "X-H5Check", md5Sum);
        }
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "tfrom", "H5And");
        }
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "mobilekind", getSystemVersion());
        }
        // Empty device values are sent as NA so each parameter always carries a value. mobilekind
        // needs no such guard because getSystemVersion always begins with Android.
        if (!TextUtils.isEmpty(url)) {
            String imei = getImei(context);
            url = CommonUtils.appendUrlParam(url, "imei", TextUtils.isEmpty(imei)? "NA" : imei);
        }
        if (!TextUtils.isEmpty(url)) {
            String imsi = getImsi(context);
            url = CommonUtils.appendUrlParam(url, "imsi", TextUtils.isEmpty(imsi)? "NA" : imsi);
        }
        if (!TextUtils.isEmpty(url)) {
            String ipadd = getLocalIp(context);
            url = CommonUtils.appendUrlParam(url, "ipadd", TextUtils.isEmpty(ipadd)? "NA" : ipadd);
        }
        if (!TextUtils.isEmpty(url)) {
            String phonemac = getMacAddress(context);
            url = CommonUtils.appendUrlParam(url, "phonemac", TextUtils.isEmpty(phonemac)? "NA" : phonemac);
        }
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "channel", channel);
        }
        if (!TextUtils.isEmpty(url)) {
            String phonekind = getPhoneModel(context);
            url = CommonUtils.appendUrlParam(url, "phonekind", TextUtils.isEmpty(phonekind)? "NA" : phonekind);
        }
        if (!TextUtils.isEmpty(url)) {
            String clientversion = getAppVersion(context);
            url = CommonUtils.appendUrlParam(url, "clientversion", TextUtils.isEmpty(clientversion)? "NA" : clientversion);
        }
        if (!TextUtils.isEmpty(url)) {
            url = CommonUtils.appendUrlParam(url, "idfv", "NA");
        }
        return url;
    }

    /**
     * Each telephony getter returns an empty string when the service call throws or returns null,
     * so its value can go straight into String.replace and the NA checks.
     */
    private static String getSimSerial(Context context) {
        String result = "";
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tel.getSimSerialNumber();
        } catch (Exception exception) {
        }
        return result != null ? result : "";
    }

    private static String getImei(Context context) {
        String result = "";
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tel.getDeviceId();
        } catch (Exception exception) {
        }
        return result != null ? result : "";
    }

    private static String getImsi(Context context) {
        String result = "";
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tel.getSubscriberId();
        } catch (Exception exception) {
        }
        return result != null ? result : "";
    }

    private static String getLocalIp(Context context) {
        String localIp = NetworkUtil.getLocalIpAddress(context);
        return localIp != null ? localIp : "";
    }

    private static String getMacAddress(Context context) {
        String result = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            result = info != null ? info.getMacAddress() : "";
        } catch (Exception exception) {

        }

        // Colons become dashes, so aa:bb:cc:dd:ee:ff is returned as aa-bb-cc-dd-ee-ff. A missing
        // Wi-Fi service or connection info gives an empty string.
        return result != null ? result.replace(":", "-") : "";
    }

    private static String getSystemVersion() {
        // There is no separator: release 13 gives Android13.
        return "Android" + android.os.Build.VERSION.RELEASE;
    }

    private static String getAppVersion(Context context) {
        String result = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo != null ? packageInfo.versionName : "";
        } catch (Exception exception) {

        }
        // Spaces are removed, so a version name of 1.2 beta becomes 1.2beta; the model name below
        // is treated the same way.
        return result != null ? result.replace(" ", "") : "";
    }

    private static String getPhoneModel(Context context) {
        String result = Build.MODEL;
        return result != null ? result.replace(" ", "") : "";
    }

    /**
     * 判断URL中是否包含占位符
     */
    public static boolean hasMacroPlaceholder(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Every token in replaceMacrosWithExt begins with this prefix. Any other text starting
        // with the same encoded characters also returns true.
        String placeholderPrefix = "%24%7B";
        return url.contains(placeholderPrefix);
    }

    /**
     * Besides the two fixed hosts, any URL carrying X-H5ChannelNo counts, so a URL already passed
     * through appendH5Headers is recognised.
     */
    public static boolean isH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // H5 url 的标志是特定域名，或者有 X-H5ChannelNo 作为参数
        return url.contains("https://quote-h5.example") || url.contains("https://trade-test-h5.example") ||url.contains("X-H5ChannelNo");
    }
}
