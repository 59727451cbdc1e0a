/*
 * Shows a 280 dp wide dialog built from up_message_dialog, with its views looked up once in the
 * constructor. Setters write straight into those views. The title hides when empty, and the
 * negative button (with its divider) and the action link appear only once their text is set. Each
 * of the three clickable views dismisses the dialog first and then calls whichever listener is
 * stored at click time. Listeners can therefore be set or replaced at any point before the click.
 */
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
 * negative one once set). A button calls its listener, if any, and closes the dialog.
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
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.up_message_dialog);
        // The size is set after the content so it applies to the inflated window. The width is
        // DisplayUtils.dp2px(280) and the height wraps the content.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(DisplayUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The casts need these ids to be TextViews in the layout. A missing id would give null and
        // fail at the setOnClickListener calls below.
        titleView = (TextView) findViewById(R.id.up_dialog_title);
        messageView = (TextView) findViewById(R.id.up_dialog_message);
        actionView = (TextView) findViewById(R.id.up_dialog_action);
        negativeView = (TextView) findViewById(R.id.up_dialog_negative);
        positiveView = (TextView) findViewById(R.id.up_dialog_positive);
        buttonDivider = findViewById(R.id.up_dialog_button_divider);

        // Dismissing before the listener means a listener that opens another dialog does so after
        // this one has closed. A null listener just closes the dialog.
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
        // TextUtils.isEmpty covers both null and "", so either one hides the title and leaves no
        // gap.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the string resource, which getString would drop.
        setTitle(getContext().getText(titleId));
    }

    // Message

    public void setMessage(CharSequence message) {
        // Message visibility is never changed here, so an empty message still takes its place in
        // the layout.
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    /**
     * Gives callers the live view, for settings no setter here covers.
     */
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

    /**
     * Sets only the text; any listener stored earlier stays in place.
     */
    public void setPositiveButton(int textId) {
        setPositiveText(getContext().getText(textId));
    }

    public void setPositiveText(CharSequence text) {
        positiveView.setText(text);
    }

    public void setPositiveText(int textId) {
        setPositiveText(getContext().getText(textId));
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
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

    /**
     * The divider is shown together with the negative button. No method here hides either of them
     * again.
     */
    public void setNegativeText(CharSequence text) {
        negativeView.setText(text);
        negativeView.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(int textId) {
        setNegativeText(getContext().getText(textId));
    }

    public void setNegativeButtonColor(int color) {
        negativeView.setTextColor(color);
    }

    // Action link: hidden until set

    public void setActionText(CharSequence text) {
        // No method here hides the link again once it is shown.
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
    }

    public void setActionText(int textId) {
        setActionText(getContext().getText(textId));
    }

    /**
     * Stores the listener only; the link stays hidden until setActionText is called.
     */
    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    // Window

    /**
     * Shows the dialog over the screen that owns the fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
        show();
    }
}
