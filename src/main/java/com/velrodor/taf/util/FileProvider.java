/*
 * Subclass of the androidx FileProvider whose getUriForFile finds the content authority by asking
 * the package manager for this class's own provider entry, so callers need not pass one.
 */
package com.velrodor.taf.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.File;

/**
 * 操作Uri的工具类
 */
public class FileProvider extends androidx.core.content.FileProvider {

    /**
     * 打开文件的Uri
     *
     * @param context 上下文
     * @param file    文件实体
     * @return Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    /**
     * 获取authority
     *
     * @param context 上下文
     * @return authority
     */
    private static String getAuthority(Context context) {
        String authority = null;
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context.getPackageName(), FileProvider.class.getName()), 0);
            // An authorities value may list several names separated by ';', and only the first is
            // used; on any lookup failure the authority stays null.
            authority = info.authority.split(";")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authority;
    }

}
