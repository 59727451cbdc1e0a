// Stand-in for the OCR SDK's zoomable image view (com.pelrofen.commonui): an ImageView that a
// double tap zooms in to twice the size and back; initUI() shows the image whole again.
package com.pelrofen.commonui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyZoomImageView extends ImageView {
    private static final float ZOOM = 2f;
    private final GestureDetector gestures;

    public MyZoomImageView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScaleX() == 1f ? ZOOM : 1f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /** Shows the whole image at its fitted size. */
    public void initUI() {
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
