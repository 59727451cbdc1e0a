/*
 * Downloads an image URL with a GET request and writes the response body to a timestamped .jpg
 * file in the app's cache, then returns that file's canonical path. downloadImage sends the
 * request and, only on a successful response, hands the response to saveImageFile. saveImageFile
 * picks the cache directory and streams the body to disk. A non-success response, an IOException
 * while copying or a failing path lookup yields null instead of a path.
 */
package com.velrodor.sdk.open.image;

import android.content.Context;
import androidx.core.content.ContextCompat;

import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * image downloader
 */

public class ImageDownloader {
    public static String downloadImage(Context context, String url){
        HttpRequest httpRequest = HttpRequest.get(url);
        // sendRequest returns the response directly, so this method blocks its caller until the
        // request has completed.
        HttpResponse httpResponse = HttpClient.defaultHttpClient().sendRequest(httpRequest);
        if (httpResponse.isSuccessful()) {
            File file = saveImageFile(context, httpResponse);
            if (file == null) {
                return null;
            }
            try {
                return file.getCanonicalPath();
            } catch (Exception e) {
                return null;
            }
        }
        return null ;
    }

    /**
     * 保存图片文件
     *
     * @param httpResponse 请求结果
     * @return 图片文件
     */
    private static File saveImageFile(Context context, HttpResponse httpResponse) {
        // The first external cache dir is null when that storage is unavailable, and the internal
        // cache dir is used instead.
        File path = ContextCompat.getExternalCacheDirs(context)[0];
        if (path == null) {
            path = context.getCacheDir();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("temp");
        // The name depends only on the current millisecond, so two saves in the same millisecond
        // target the same file name.
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        File file = new File(path, sb.toString());
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = httpResponse.stream();
            fos = new FileOutputStream(file);
            CompressUtils.copy(is, fos);
        } catch (IOException e) {
            // Null signals failure to downloadImage, which returns null in turn.
            file = null;
        } finally {
            // Both streams are closed whether or not the copy succeeded.
            CompressUtils.closeQuietly(is);
            CompressUtils.closeQuietly(fos);
        }

        return file;
    }
}
