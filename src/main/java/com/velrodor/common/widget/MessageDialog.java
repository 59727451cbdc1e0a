package com.velrodor.common.widget;

import android.content.Context;

/**
 * Message dialog (title, message, buttons) under the name some screens use; see
 * {@link com.velrodor.base.ui.widget.MessageDialog}.
 */
public class MessageDialog extends com.velrodor.base.ui.widget.MessageDialog {

    public MessageDialog(Context context) {
        super(context);
    }
}
