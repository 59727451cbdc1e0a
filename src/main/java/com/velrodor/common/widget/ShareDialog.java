package com.velrodor.common.widget;

import android.content.Context;

import com.velrodor.base.ui.widget.MessageDialog;

/**
 * Message dialog (title, message, buttons) under the name some screens use; see
 * {@link com.velrodor.base.ui.widget.MessageDialog}.
 */
public class ShareDialog extends MessageDialog {

    public ShareDialog(Context context) {
        super(context);
    }
}
