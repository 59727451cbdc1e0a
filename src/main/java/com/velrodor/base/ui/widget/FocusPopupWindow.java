package com.velrodor.base.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that takes the focus unless told otherwise, so that the back key closes it, and can
 * be shown over a whole screen.
 */
public class FocusPopupWindow extends PopupWindow {

    public FocusPopupWindow() {
        super();
        setFocusable(true);
    }

    public FocusPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, true);
    }

    public FocusPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Shows the popup at the bottom of the activity's window.
     */
    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
