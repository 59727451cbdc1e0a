package com.velrodor.common.widget.graffiti;

import android.graphics.Bitmap;

/**
 * Told of the picture with its drawing when saved, or that there was none to save.
 */
public interface OnGraffitiSaveListener {
    void onGraffitiSaved(Bitmap bitmap);

    void onCancel();
}
