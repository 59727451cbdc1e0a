package com.velrodor.common.widget.graffiti;

import android.graphics.Bitmap;

/**
 * 涂鸦保存结果。
 */
public interface OnGraffitiSaveListener {
    /**
     * The picture with the strokes drawn on it, at the picture's own size.
     */
    void onGraffitiSaved(Bitmap bitmap);

    /**
     * Nothing to save (no picture).
     */
    void onCancel();
}
