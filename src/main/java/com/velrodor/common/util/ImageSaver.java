/*
 * Saves a bitmap as a JPEG image in shared storage off the calling thread and reports success or
 * failure through a callback. saveBitmapAsync answers false at once for a null bitmap; otherwise
 * it runs saveBitmap in an AsyncLoader and hands its result to the callback. saveBitmap asks
 * SAFImageManager for a new image entry named from the current time, writes the bitmap into it
 * through the content resolver, and broadcasts a media scan on success. On failure it asks
 * SAFImageManager to delete the entry for that request.
 */
package com.velrodor.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velrodor.common.AsyncLoader;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.sandbox.request.SAFImageRequest;
import com.velrodor.common.saf.SAFImageManager;
import com.velrodor.common.saf.result.SAFImageResult;
import com.velrodor.taf.util.CompressUtils;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {

    /**
     * Created on the first call to buildFileName and reused for every later name.
     */
    private static SimpleDateFormat dateFormat = null;

    /**
     * 生成文件名
     *
     * @param time 毫秒时间戳
     *
     * @return 由时间构成的文件名
     */
    private static String buildFileName(long time) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
        }
        // The name is photo-<yyyyMMdd>-<HHmmss>.jpg with one-second precision, so two saves in the
        // same second get the same display name.
        return String.format("photo-%s.jpg", dateFormat.format(new Date(time)));
    }

    /**
     * 保存图片到本地
     *
     * @param context 上下文
     * @param bitmap 图片Bitmap
     * @param callback 异步回调
     */
    public static void saveBitmapAsync(final Context context, final Bitmap bitmap, final ResultCallback<Boolean> callback) {
        // A null bitmap reports false on the caller's thread, and no loader is started.
        if (bitmap == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        new AsyncLoader<Boolean>() {

            @Override
            public Boolean computeData() {
                return saveBitmap(context, bitmap);
            }

            @Override
            public void deliverResult(Boolean data) {
                if (callback != null) {
                    callback.onResult(data);
                }
            }
        }.execute();
    }

    /**
     * 保存图片
     *
     * @param context {@link Context}
     * @param bitmap  要保存的bitmap
     */
    private static boolean saveBitmap(final Context context, final Bitmap bitmap) {
        boolean result = false;
        SAFImageRequest request = new SAFImageRequest();
        request.setDisplayName(buildFileName(System.currentTimeMillis()));
        request.setMimeType("image/jpeg");
        SAFImageResult imageResult = SAFImageManager.getInstance().createImage(context, request);
        // A null result means no entry was created, so nothing is written and false is returned.
        if (imageResult != null) {
            OutputStream os = null;
            try {
                os = context.getContentResolver().openOutputStream(imageResult.getUri());
                // Quality is 90 out of 100. An exception from openOutputStream or compress is
                // caught below and leaves result false.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                if (result) {
                    try {
                        // 通知系统媒体库有新图片了，这样在相册中就能显示了
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(imageResult.getUri());
                        context.sendBroadcast(intent);
                    } catch (Exception ignored) {
                        //ignore
                    }
                }
            } catch (Exception ignored) {
            } finally {
                CompressUtils.closeQuietly(os);
                // After the entry exists, any failure, including an exception, removes it; a
                // successful save keeps it.
                if (!result) {
                    SAFImageManager.getInstance().deleteImage(context, request);
                }
            }
        }

        return result;
    }
}
