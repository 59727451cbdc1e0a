package com.velrodor.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Images handed between screens as files (the screenshot share and graffiti screens).
 */
public final class ImageFileUtil {
    private ImageFileUtil() {
    }

    /**
     * Null for an empty path, a missing file or a file that is no image.
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            File file = new File(path);
            byte[] data = CompressUtils.toBytes(file, (int) file.length());
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as PNG into the app's cache ("images/"); the file's path, or null when it
     * could not be written.
     */
    public static String saveToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            // falls through
        }
        file.delete();
        return null;
    }
}
