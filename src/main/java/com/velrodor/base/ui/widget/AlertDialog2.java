package com.velrodor.base.ui.widget;

import android.content.Context;

/**
 * Message dialog (title, message, buttons) under the name some screens use; see
 * {@link MessageDialog}.
 */
public class AlertDialog2 extends MessageDialog {

    public AlertDialog2(Context context) {
        super(context);
    }
}
