/*
 * Decides, for each touch event passed to dispatchTouchEvent, whether the web view may handle the
 * gesture, and returns that decision. Each ACTION_DOWN resets the decision: touches starting too
 * close to the left or right screen edge are refused. Later move and up events can only turn it
 * off, when the finger has travelled mostly vertically.
 */
package com.velrodor.common.webview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.hybrid.ui.web.WebViewController;

public class EdgeSwipeTouchHandler implements WebViewController.WebViewStateListener {
    private PointF startPoint = new PointF();

    private int screenWidth;
    /**
     * One tenth of the screen width; with a width of 1080 this is 108.0, so a down at x=50 or
     * x=1000 is refused.
     */
    private double edgeThreshold;
    private boolean allowTouch = true;

    public EdgeSwipeTouchHandler(Context context) {
        screenWidth = DisplayUtils.getScreenWidth(context);
        edgeThreshold = 0.1 * screenWidth;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                // touches starting near the left or right edge are not handled
                if (startPoint.x < edgeThreshold || (screenWidth - startPoint.x < edgeThreshold)) {
                    allowTouch = false;
                } else {
                    allowTouch = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                float dY = Math.abs(event.getY() - startPoint.y);
                // A drift of dx=10, dy=40 refuses the gesture. Nothing but the next ACTION_DOWN
                // sets allowTouch back to true.
                if (dY > 30 && dY > Math.abs(event.getX() - startPoint.x)) {
                    allowTouch = false;
                }
                break;
        }

        return allowTouch;
    }
}
