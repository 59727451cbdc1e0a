package com.velrodor.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velrodor.common.R;

/**
 * Spinner shown over a screen while it waits for an answer.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.UPWidgetDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.up_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
