/*
 * Returns the format part of the bytes' decoded MIME type, for example "png" for "image/png", or
 * an empty string when the bytes cannot be decoded or are not an image.
 */
package com.velrodor.user.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageTypeUtil {

    public static String getImageType(byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        if (TextUtils.isEmpty(options.outMimeType)) {
            return "";
        }
        return options.outMimeType.toLowerCase().startsWith("image/") ? options.outMimeType.toLowerCase().replaceFirst("image/", "") : "";
    }
}
