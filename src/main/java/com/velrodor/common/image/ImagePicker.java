/*
 * Collects the source, crop and size options through a builder and passes them as intent extras to
 * UPImagePickActivity. The static getters read the file path and error code back from the result
 * intent.
 */
package com.velrodor.common.image;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

/**
 * 图片选择的入口：构造 UPImagePickActivity 的参数并启动，解析其返回结果
 * <pre> {@code
 * ImagePicker.fromGallery().withCrop(1, 1).withSize(150, 150).start(activity, REQUEST_CODE);
 * // onActivityResult: ImagePicker.getOutputFile(data) / ImagePicker.getError(data)
 * }</pre>
 */
public final class ImagePicker {

    private final int source;
    private boolean crop;
    private int cropAspectWidth;
    private int cropAspectHeight;
    private int width;
    private int height;

    private ImagePicker(int source) {
        this.source = source;
    }

    /**
     * 从相册选择
     */
    public static ImagePicker fromGallery() {
        // Source 0 is the gallery and source 1 is the camera; the field is final, so a picker
        // cannot change its source.
        return new ImagePicker(0);
    }

    /**
     * 拍照
     */
    public static ImagePicker fromCamera() {
        return new ImagePicker(1);
    }

    /**
     * 选择后裁剪，裁剪框比例 aspectWidth:aspectHeight（任一不大于0时不限比例）
     */
    public ImagePicker withCrop(int aspectWidth, int aspectHeight) {
        this.crop = true;
        this.cropAspectWidth = aspectWidth;
        this.cropAspectHeight = aspectHeight;
        return this;
    }

    /**
     * 输出图片的宽高
     */
    public ImagePicker withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Options that were never set go out as their defaults: crop is false, and the aspect, width
     * and height values are 0.
     */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UPImagePickActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("crop", crop);
        intent.putExtra("crop_aspect_w", cropAspectWidth);
        intent.putExtra("crop_aspect_h", cropAspectHeight);
        intent.putExtra("w", width);
        intent.putExtra("h", height);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择成功时输出的图片文件，没有时为null
     */
    public static File getOutputFile(Intent data) {
        String path = data == null ? null : data.getStringExtra("output");
        // A missing or empty path gives null, so callers cannot tell these two cases apart.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * 选择失败的原因：0 取消，1 失败，2 权限被拒绝
     */
    public static int getError(Intent data) {
        // A null result intent, as when the activity finishes without setting data, reads as 0,
        // which the doc comment above calls a cancel.
        return data == null ? 0 : data.getIntExtra("error", 0);
    }
}
