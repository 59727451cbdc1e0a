package com.velrodor.common.widget;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.velrodor.base.ui.widget.MessageDialog;

/**
 * Message dialog (title, message, buttons) under the name some screens use; see
 * {@link com.velrodor.base.ui.widget.MessageDialog}.
 */
public class TextDialog extends MessageDialog {

    public TextDialog(Context context) {
        super(context);
    }

    /**
     * Shows the dialog over the screen that owns the fragment manager.
     */
    public void setPageName(FragmentManager fragmentManager) {
        show(fragmentManager);
    }
}
