/*
 * Builds one ampersand-separated key=value string describing the host app and, unless side is set,
 * the device. The six-argument build reads the package's version through PackageManager and
 * appends the SN, VN, device and CHID fields in a fixed order. Free-text values go through
 * escapeValue so that separator characters inside them cannot break the key=value layout. The
 * five-argument overload always includes the device fields.
 */
package com.velrodor.taf.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * 根据应用环境构造辅助信息的工具
 *
 */
public final class LoginInfoBuilder {

    /**
     * 得到登录辅助信息
     *
     * @param context 环境
     * @param moduleName 模块名称
     * @param dataProvider 数据提供者
     * @return 登录辅助信息
     */
    public static String build(Context context, String moduleName, String appChannel, String dataProvider, String appType) {
        return build(context, moduleName, appChannel, dataProvider, appType, false);
    }

    /**
     * 得到登录辅助信息
     *
     * @param context 环境
     * @param dataProvider 数据提供者
     * @param side 是否省略设备信息
     * @return 登录辅助信息
     */
    public static String build(Context context, String moduleName, String appChannel, String dataProvider, String appType, boolean side) {
        PackageManager packageManager = context.getPackageManager();
        String pn = context.getPackageName();
        int versionCode = 0;
        String versionName = null;
        // If the lookup throws, versionCode stays 0 and versionName becomes null, which
        // escapeValue turns into an empty string, so VN then reads like 0__0_channel.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pn, 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            versionName = null;
        }

        StringBuilder builder = new StringBuilder(128);
        // One encoder buffer serves every escapeValue call; this works because each call resets it
        // and returns a new String before the next call.
        StringBuilder encoder = new StringBuilder(64);

        builder.append("SN=").append("ADR_").append(pn).append("&");
        // versionCode appears both before and after the escaped versionName, and appChannel is
        // appended as given without escaping. Example: code 12, name 1.2_b and channel gp give
        // VN=12_1.2-b_12_gp.
        builder.append("VN=").append(versionCode).append("_").append(escapeValue(encoder, versionName)).append("_").append(versionCode).append("_").append(appChannel); // VersionNo
        // With side true the model, vendor, ROM and OS fields and the trailing MN field are left
        // out, and the & separators sit inside the same checks, so no empty pair or doubled &
        // appears.
        if (!side) {
            builder.append("&");
            builder.append("MO=").append(escapeValue(encoder, Build.MODEL)).append("&"); // Model
            builder.append("VC=").append(escapeValue(encoder, Build.MANUFACTURER)).append("&"); // Vendor
            builder.append("RV=").append(escapeValue(encoder, Build.BRAND)).append("_").append(escapeValue(encoder, Build.VERSION.INCREMENTAL)).append("&"); // ROMVersion
            builder.append("OS=").append(Build.VERSION.SDK_INT); //OSVersion
        }
        builder.append("&");
        // Escaping turns any underscore inside dataProvider or appType into a hyphen, so the
        // single joining underscore stays unambiguous; moduleName below is not escaped.
        builder.append("CHID=").append(escapeValue(encoder, dataProvider)).append("_").append(escapeValue(encoder, appType));
        if (!side) {
            builder.append("&");
            builder.append("MN=").append(moduleName);
        }

        return builder.toString();
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it returns the trimmed value with
     * / & | = mapped to #10 #20 #30 #40 and _ mapped to -. The encoder is filled only once the
     * first special character is met: the prefix before it is copied in one go and every later
     * character is translated, so a value with no special character comes back as the trimmed
     * string without a copy. Example: " a/b_c " becomes a#10b-c.
     */
    private static String escapeValue(StringBuilder encoder, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        encoder.setLength(0);
        value = value.trim();

        boolean flag = false;
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if (!flag && (c == '/' || c == '&' || c == '|' || c == '=' || c == '_')) {
                for (int j = 0; j < i; ++j) {
                    encoder.append(value.charAt(j));
                }
                flag = true;
            }

            if (!flag) {
                continue;
            }
            switch (c) {
                case '/':
                    encoder.append("#10");
                    break;
                case '&':
                    encoder.append("#20");
                    break;
                case '|':
                    encoder.append("#30");
                    break;
                case '=':
                    encoder.append("#40");
                    break;
                case '_':
                    encoder.append("-");
                    break;
                default:
                    encoder.append(c);
                    break;
            }
        }

        if (!flag) {
            return value;
        }
        return encoder.toString();
    }
}
