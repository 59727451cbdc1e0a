package com.velrodor.base.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.R;
import com.velrodor.lib.util.DisplayUtils;

/**
 * Dialog with a title, a message, an optional action link and one or two buttons (positive, and a
 * negative one once set). A button calls its listener, if any, and closes the dialog. The screens
 * reach the same parts under several names (title/titleText/titleRes, message/messageText/
 * content/contentText, positive/confirm/button/action text and listener, negative/cancel/close);
 * each leads to one body.
 */
public class MessageDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView actionView;
    private final TextView negativeView;
    private final TextView positiveView;
    private final View buttonDivider;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener actionListener;

    public MessageDialog(Context context) {
        super(context, R.style.UPWidgetDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.up_message_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(DisplayUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = (TextView) findViewById(R.id.up_dialog_title);
        messageView = (TextView) findViewById(R.id.up_dialog_message);
        actionView = (TextView) findViewById(R.id.up_dialog_action);
        negativeView = (TextView) findViewById(R.id.up_dialog_negative);
        positiveView = (TextView) findViewById(R.id.up_dialog_positive);
        buttonDivider = findViewById(R.id.up_dialog_button_divider);

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });
    }

    // Title

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    // Message

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    // Positive button

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setPositiveText(text);
        positiveListener = listener;
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(getContext().getText(textId), listener);
    }

    public void setPositiveButton(int textId) {
        setPositiveText(getContext().getText(textId));
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setPositiveText(CharSequence text) {
        positiveView.setText(text);
    }

    public void setPositiveText(int textId) {
        setPositiveText(getContext().getText(textId));
    }

    public void setConfirmText(CharSequence text) {
        setPositiveText(text);
    }

    public void setConfirmText(int textId) {
        setPositiveText(textId);
    }

    public void setButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setButtonText(int textId) {
        setPositiveText(textId);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setPositiveClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setPositiveClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setPositiveClickListener(listener);
    }

    public void setButtonListener(View.OnClickListener listener) {
        setPositiveClickListener(listener);
    }

    public void setPositiveButtonColor(int color) {
        positiveView.setTextColor(color);
    }

    // Negative button: hidden until set

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setNegativeText(text);
        negativeListener = listener;
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeButton(getContext().getText(textId), listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setNegativeText(CharSequence text) {
        negativeView.setText(text);
        negativeView.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(int textId) {
        setNegativeText(getContext().getText(textId));
    }

    public void setCancelText(int textId) {
        setNegativeText(textId);
    }

    public void setCloseText(int textId) {
        setNegativeText(textId);
    }

    public void setNegativeButtonColor(int color) {
        negativeView.setTextColor(color);
    }

    // Action link: hidden until set

    public void setActionText(CharSequence text) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
    }

    public void setActionText(int textId) {
        setActionText(getContext().getText(textId));
    }

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void setActionClickListener(View.OnClickListener listener) {
        setActionListener(listener);
    }

    // Window

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    public void showDialog() {
        show();
    }

    /**
     * Shows the dialog over the screen that owns the fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
        show();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show();
    }
}
