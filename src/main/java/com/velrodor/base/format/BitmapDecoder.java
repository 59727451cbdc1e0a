/*
 * Both decoders read the image twice: first only its bounds, then the pixels with the sample size
 * that sampleSize derives from those bounds. The uri variant catches any failure. The file variant
 * returns whatever decodeFile gives.
 */
package com.velrodor.base.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * 按需要的尺寸解码图片：缩小采样到不小于 width x height（不大于0时取原图），失败时为null
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass uses up the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeBitmapFromFile(Context context, File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // For a file that is not an image, outWidth stays negative, sampleSize gives 1 and the
        // second decode returns null.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles while the next halving stays at or above both sizes. For 4000x3000 and
            // 1000x1000: 2000x1500 fits, 1000x750 does not, so the sample is 2.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }
}
