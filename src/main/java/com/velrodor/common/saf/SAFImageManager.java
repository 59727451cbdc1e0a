/*
 * Creates shared-storage entries for save requests and deletes them again on request. Both public
 * methods are synchronized on the single instance and share a weak map from each request to the
 * URI made for it, so a deleteImage for a request can undo that request's createImage. From
 * Android 10 the entry is a MediaStore row built from the request's annotated fields; before that
 * it is a new empty file, renamed with a counter when the name is taken. Any failure in creating
 * gives null and records nothing.
 */
package com.velrodor.common.saf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.velrodor.common.saf.result.SAFImageResult;
import com.velrodor.common.sandbox.annotion.SAFField;
import com.velrodor.common.sandbox.request.SAFBaseRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Saves files into the shared collections (Pictures, Downloads, ...): createImage makes the
 * entry a request describes (its @SAFField columns) and gives the URI to write to; deleteImage
 * removes the entry made for that request, e.g. after a failed write. Before Android 10 the
 * entry is a file in the public folder of the request's type.
 */
public final class SAFImageManager {
    private static final SAFImageManager INSTANCE = new SAFImageManager();

    /**
     * Weak keys let an entry vanish once its request is no longer referenced elsewhere; lookups go
     * by the request's equals and hashCode.
     */
    private final Map<SAFBaseRequest, Uri> created = new WeakHashMap<>();

    private SAFImageManager() {
    }

    public static SAFImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the entry cannot be made.
     */
    public synchronized SAFImageResult createImage(Context context, SAFBaseRequest request) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // insert may return null, which the check below turns into a null result.
                uri = context.getContentResolver().insert(collection(request.getType()), columns(request));
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(publicFolder(request.getType()));
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return null;
                }
                // newFile already creates the empty file on disk, so the returned URI points at an
                // existing file.
                uri = Uri.fromFile(newFile(dir, request.getDisplayName()));
            }
            if (uri == null) {
                return null;
            }
            // Recorded only after success, so deleteImage never touches an entry this call did not
            // make.
            created.put(request, uri);
            return new SAFImageResult(uri);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void deleteImage(Context context, SAFBaseRequest request) {
        // Removed before deleting, so a second call for the same request does nothing.
        Uri uri = created.remove(request);
        if (uri == null) {
            return;
        }
        try {
            // A file URI can only come from the pre-Android-10 branch of createImage.
            if ("file".equals(uri.getScheme())) {
                new File(uri.getPath()).delete();
            } else {
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception ignored) {
        }
    }

    private static ContentValues columns(SAFBaseRequest request) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        // Walks up to Object so annotated fields of superclasses count too; if two fields name the
        // same column, the one visited later, in the superclass, replaces the earlier value.
        for (Class<?> type = request.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                SAFField column = field.getAnnotation(SAFField.class);
                if (column != null) {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    // Null fields are left out, so the column keeps the provider's default.
                    if (value != null) {
                        values.put(column.value(), value.toString());
                    }
                }
            }
        }
        return values;
    }

    private static Uri collection(String type) {
        if (SAFBaseRequest.IMAGE.equals(type)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (SAFBaseRequest.VIDEO.equals(type)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (SAFBaseRequest.AUDIO.equals(type)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // Any type other than image, video or audio goes to Downloads.
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }

    private static File newFile(File dir, String name) throws IOException {
        // dot > 0 treats a name starting with its only dot, such as ".nomedia", as having no
        // extension.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        // createNewFile is false when the name exists, so "a.jpg" taken yields "a (1).jpg", then
        // "a (2).jpg", until one is free.
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(dir, base + " (" + i + ")" + ext);
        }
        return file;
    }

    private static String publicFolder(String type) {
        if (SAFBaseRequest.IMAGE.equals(type)) {
            return Environment.DIRECTORY_PICTURES;
        } else if (SAFBaseRequest.VIDEO.equals(type)) {
            return Environment.DIRECTORY_MOVIES;
        } else if (SAFBaseRequest.AUDIO.equals(type)) {
            return Environment.DIRECTORY_MUSIC;
        }
        return Environment.DIRECTORY_DOWNLOADS;
    }
}
