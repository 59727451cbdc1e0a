/*
 * Shows a title, a message and two buttons, all found in the privacy_policy_dialog layout when the
 * dialog is built; the setters only fill those views. Each bound button closes the dialog before
 * it passes the click on, so a caller's listener never has to dismiss it. getMessageView hands out
 * the message view so a caller can set more than text on it.
 */
package com.velrodor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrodor.advisor.R;

/**
 * 服务协议和隐私政策弹窗：标题、可含链接的正文、同意与不同意两个按钮
 */
public class PrivacyPolicyDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView; the layout's own title
        // view takes the place of the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_policy_dialog);
        titleView = findViewById(R.id.privacy_policy_title);
        messageView = findViewById(R.id.privacy_policy_message);
        positiveButton = findViewById(R.id.privacy_policy_positive);
        negativeButton = findViewById(R.id.privacy_policy_negative);
    }

    /**
     * Sends the title to the layout's title view, because the window title was turned off in the
     * constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
    }

    /**
     * A button closes the dialog, then hands the click on.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        // A null listener leaves a button that only closes the dialog.
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is already closed when the listener runs, even
                // if the listener opens another screen.
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }
}
