/*
 * Turns a local file path into a content URI through the app's FileProvider and grants one fixed
 * external package read access to it. It returns null, rather than throwing, on an empty path or
 * any failure.
 */
package com.velrodor.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.taf.util.FileProvider;

import java.io.File;

/**
 * 文件地址工具类
 */
public class UriUtils {

    /**
     * 将本地文件路径转为content://地址，并允许微信读取该文件（Android 7.0起不能把文件路径交给其他应用）
     *
     * @param context 上下文
     * @param path    本地文件路径
     * @return content://地址；路径为空或不在FileProvider的目录下时返回null
     */
    public static String getContentUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, new File(path));
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
