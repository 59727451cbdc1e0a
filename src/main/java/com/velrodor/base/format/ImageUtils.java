/*
 * Turns image files or image bytes into JPEG data. The size-limited paths decode the image at full
 * size and pass it to compressToSize. That method tries four qualities, then shrinks the picture
 * by a quarter and tries again, until the data fits or the picture can shrink no more.
 * loadImageFromFile instead limits the dimensions and always uses quality 90. compressFile and
 * compressBytes only forward.
 */
package com.velrodor.base.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩工具类（分享缩略图等有大小限制的场合）
 */
public final class ImageUtils {

    /**
     * 读取图片文件并压缩为不超过maxSize字节的JPEG数据
     *
     * @return JPEG数据；文件不是图片时返回null
     */
    public static byte[] loadImageToSizeFromFile(Context context, File file, int maxSize) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // decodeFile gives null for a non-image, and compressToSize passes that on as null.
        return compressToSize(BitmapFactory.decodeFile(file.getPath()), maxSize);
    }

    /**
     * 读取图片文件，按比例缩小到不超过maxWidth×maxHeight，返回JPEG数据
     *
     * @return JPEG数据；文件不是图片时返回null
     */
    public static byte[] loadImageFromFile(Context context, File file, int maxWidth, int maxHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so images are never enlarged. Taking the smaller ratio keeps
        // the aspect: 4000x3000 into 1000x1000 gives 0.25, or 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // max(1, …) keeps each side at least one pixel.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static byte[] compressFile(Context context, File file, int maxSize) {
        return loadImageToSizeFromFile(context, file, maxSize);
    }

    /**
     * 将图片数据压缩为不超过maxSize字节的JPEG数据
     *
     * @return JPEG数据；数据不是图片时返回null
     */
    public static byte[] compressImageToSizeFromData(Context context, byte[] data, int maxSize) {
        // Empty data returns before decoding.
        if (data == null || data.length == 0) {
            return null;
        }
        return compressToSize(BitmapFactory.decodeByteArray(data, 0, data.length), maxSize);
    }

    public static byte[] compressBytes(Context context, byte[] data, int maxSize) {
        return compressImageToSizeFromData(context, data, maxSize);
    }

    /**
     * Lowers the JPEG quality first, then shrinks the picture, until the data fits.
     */
    private static byte[] compressToSize(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            // Tries qualities 90, 70, 50 and 30.
            for (int quality = 90; quality >= 30; quality -= 20) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxSize) {
                    return out.toByteArray();
                }
            }
            // Each round shrinks the last scaled picture, e.g. 1000x800 becomes 750x600.
            int width = bitmap.getWidth() * 3 / 4;
            int height = bitmap.getHeight() * 3 / 4;
            // Gives null once a side would reach 0, which happens when maxSize is smaller than any
            // JPEG, for example 0.
            if (width < 1 || height < 1) {
                return null;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
