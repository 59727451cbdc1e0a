/*
 * Detects and fills placeholder values in the query of a URL. hasPlaceholder and buildFullUrl both
 * parse the URL as a hierarchical Uri and look at the first value of each distinct query parameter
 * name, comparing it case-insensitively with the eight placeholder constants. buildFullUrl
 * rebuilds the query in the same name order, replacing each matching value with device, app, user
 * or caller data from the private getters and copying every other value unchanged. Empty URLs,
 * URLs that are not hierarchical and URLs without a query come back exactly as given. The class
 * keeps no state, and all of its methods are static.
 */
package com.velrodor.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;

import java.net.URLEncoder;
import java.util.Set;

/**
 * 带占位符 ${up_xxx} 的链接解析和填充工具类
 */
public final class UrlPlaceholders {

    /**
     * A placeholder matches only when it is the whole parameter value, ignoring case; a value such
     * as "x${up_guid}" is left alone.
     */
    private static final String UP_PLACEHOLDER_GUID = "${up_guid}";
    private static final String UP_PLACEHOLDER_IMEI = "${up_imei}";
    private static final String UP_PLACEHOLDER_MAC = "${up_mac}";
    private static final String UP_PLACEHOLDER_SYS_VERSION = "${up_sysver}";
    private static final String UP_PLACEHOLDER_APP_VERSION = "${up_appver}";
    private static final String UP_PLACEHOLDER_PHONE = "${up_phone}";
    private static final String UP_PLACEHOLDER_STOCK_CODE = "${up_stockcode}";
    private static final String UP_PLACEHOLDER_EXT = "${up_ext}";

    /**
     * 判断链接是否包含占位符
     *
     * @param url 链接
     * @return 返回链接是否包含占位符
     */
    public static boolean hasPlaceholder(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The query value is compared after decoding, so a percent-encoded placeholder also
        // counts.
        final Uri uri = Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        final Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames == null || paramNames.isEmpty()) {
            return false;
        }
        for (final String paramName : paramNames) {
            // getQueryParameter returns the first value of a repeated name, so only that first
            // value is tested.
            final String paramValue = uri.getQueryParameter(paramName);
            if (UP_PLACEHOLDER_GUID.equalsIgnoreCase(paramValue) || UP_PLACEHOLDER_IMEI.equalsIgnoreCase(paramValue) || UP_PLACEHOLDER_MAC.equalsIgnoreCase(paramValue)
                    || UP_PLACEHOLDER_SYS_VERSION.equalsIgnoreCase(paramValue) || UP_PLACEHOLDER_APP_VERSION.equalsIgnoreCase(paramValue)
                    || UP_PLACEHOLDER_PHONE.equalsIgnoreCase(paramValue) || UP_PLACEHOLDER_STOCK_CODE.equalsIgnoreCase(paramValue)
                    || UP_PLACEHOLDER_EXT.equalsIgnoreCase(paramValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据占位符和上下文数据填充链接
     *
     * @param context 上下文
     * @param url 带占位符的链接
     * @param stockCode 股票代码
     * @param src 外部链接参数src
     * @return 填充后的链接
     */
    public static String buildFullUrl(final Context context, final String url, final String stockCode, final String src) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final Uri uri = Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return url;
        }
        final Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames == null || paramNames.isEmpty()) {
            return url;
        }
        final Uri.Builder uriBuilder = uri.buildUpon();
        // The query is cleared and rebuilt from the name set, so a name that was repeated comes
        // back once with its first value; for example "a=1&a=2" becomes "a=1".
        uriBuilder.clearQuery();
        for (final String paramName : paramNames) {
            final String paramValue = uri.getQueryParameter(paramName);
            if (UP_PLACEHOLDER_GUID.equalsIgnoreCase(paramValue)) {
                uriBuilder.appendQueryParameter(paramName, TAFManager.getGUIDString(context));
            } else if (UP_PLACEHOLDER_IMEI.equalsIgnoreCase(paramValue)) {
                uriBuilder.appendQueryParameter(paramName, getDeviceId(context));
            } else if (UP_PLACEHOLDER_MAC.equalsIgnoreCase(paramValue)) {
                uriBuilder.appendQueryParameter(paramName, getWifiMacAddress(context));
            } else if (UP_PLACEHOLDER_SYS_VERSION.equalsIgnoreCase(paramValue)) {
                // For example, "?v=${up_sysver}&k=1" becomes "?v=30&k=1" on API level 30.
                uriBuilder.appendQueryParameter(paramName, String.valueOf(Build.VERSION.SDK_INT));
            } else if (UP_PLACEHOLDER_APP_VERSION.equalsIgnoreCase(paramValue)) {
                uriBuilder.appendQueryParameter(paramName, getAppVersionName(context));
            } else if (UP_PLACEHOLDER_PHONE.equalsIgnoreCase(paramValue)) {
                uriBuilder.appendQueryParameter(paramName, getDeviceModel(context));
            } else if (UP_PLACEHOLDER_STOCK_CODE.equalsIgnoreCase(paramValue)) {
                // With no stock code given, the parameter is dropped from the rebuilt URL
                // entirely.
                if (stockCode != null) {
                    uriBuilder.appendQueryParameter(paramName, stockCode);
                }
            } else if (UP_PLACEHOLDER_EXT.equalsIgnoreCase(paramValue)) {
                // Builds a nested "uid=…&src=…" string; each part is URL-encoded here, and
                // appendQueryParameter then encodes the whole string again, so its '=' and '&'
                // become %3D and %26 in the final URL.
                final StringBuilder sb = new StringBuilder();
                boolean separator = false;
                final UPUser user = UserApi.getUser(context);
                if (user != null) {
                    try {
                        sb.append("uid=" + URLEncoder.encode(user.getUid(), "UTF-8"));
                        // The "&" is added only when a uid was written, so a lone src has no
                        // leading separator.
                        separator = true;
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                if (src != null) {
                    if (separator) {
                        sb.append("&");
                    }
                    try {
                        sb.append("src=").append(URLEncoder.encode(src, "UTF-8"));
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                // When neither a user nor a src is available, the parameter is dropped.
                if (sb.length() > 0) {
                    uriBuilder.appendQueryParameter(paramName, sb.toString());
                }
            } else {
                uriBuilder.appendQueryParameter(paramName, paramValue);
            }
        }
        return uriBuilder.build().toString();
    }

    /**
     * 根据占位符和上下文数据填充链接
     *
     * @param context 上下文
     * @param url 带占位符的链接
     * @return 填充后的链接
     */
    public static String buildFullUrl(final Context context, final String url) {
        return buildFullUrl(context, url, null, null);
    }

    /**
     * Any exception, for example when the telephony service cannot be read, yields "" instead.
     */
    private static String getDeviceId(final Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the MAC of the current Wi-Fi connection; a failure or null gives "", and colons become
     * hyphens, so "aa:bb:cc" turns into "aa-bb-cc".
     */
    private static String getWifiMacAddress(final Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        } catch (Exception e) {
            // Ignore
        }
        if (macAddress == null) {
            macAddress = "";
        }
        return macAddress.replace(":", "-");
    }

    /**
     * Reads this package's versionName and removes spaces, so "2.1 beta" becomes "2.1beta"; a
     * lookup failure or a null name gives "".
     */
    private static String getAppVersionName(final Context context) {
        String versionName = "";
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            // Ignore
        }
        if (versionName == null) {
            versionName = "";
        }
        return versionName.replace(" ", "");
    }

    /**
     * Build.MODEL with spaces removed, so a model "Pixel 7" is sent as "Pixel7".
     */
    private static String getDeviceModel(final Context context) {
        String deviceModel = Build.MODEL;
        if (deviceModel == null) {
            deviceModel = "";
        }
        return deviceModel.replace(" ", "");
    }

}
