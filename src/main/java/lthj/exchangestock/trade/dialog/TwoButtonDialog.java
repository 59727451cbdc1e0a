/*
 * Dialog with an optional title, a message, an edit field and ok/cancel buttons. The constructor
 * calls createDialogCompat so that onCreate binds the views at once, which lets newInstance and
 * the setters write to them before the dialog is shown. Button clicks record which button closed
 * the dialog. The dismiss wrapper passes that code to a DialogButtonListener, and the code is
 * reset to 0 on each start.
 */
package lthj.exchangestock.trade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.DialogButtonListener;
import lthj.exchangestock.trade.utils.KeyboardHelper;

/**
 * 对话框：
 * 1、标题可有可无
 * 2、消息文本
 * 3、两个按钮：取消、确定
 */
public class TwoButtonDialog extends BaseDialog {

    private TextView titleView, messageView;
    private EditText editText;
    private KeyboardHelper keyboardHelper;

    /**
     * 0 when no standard button closed the dialog, 1 for ok, 2 for cancel.
     */
    private int clickedButton;

    /**
     * 创建有两个按钮的对话框
     *
     * @param message Dialog正文内容，可以包含Span类
     */
    public static TwoButtonDialog newInstance(Context context, CharSequence message) {
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }

        return dialog;
    }
    private TwoButtonDialog(Context context) {
        super(context);
        // Must stay in the constructor: setMessage, setTitle and the other setters use views that
        // exist only after onCreate has run.
        createDialogCompat();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_two_button;
    }

    @Override
    protected void populateContent(View rootView) {
        // The layout's dialog_text1 serves as the title and dialog_text2 as the message; both must
        // exist, as must dialog_edit1.
        titleView = text1;
        messageView = text2;

        editText = edit1;
        // 键盘确定按钮
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    // The keyboard's done action acts like tapping ok, including any listener set
                    // through setBtnOkListener.
                    okButton.performClick();
                    return true;
                }
                return false;
            }
        });
        keyboardHelper = new KeyboardHelper(context);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 重置点击的按钮
        clickedButton = 0;

        // 显示软键盘
        if (editText.getVisibility() == View.VISIBLE) {
            // Only done when the field is visible, and posted to the field's queue rather than
            // called directly.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    keyboardHelper.showKeyboard(editText);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Set before super.onClick cancels the dialog, so the dismiss listener sees the value;
        // clicks on other buttons leave it unchanged.
        if (id == R.id.dialog_btn_ok) {
            clickedButton = 1;
        } else if (id == R.id.dialog_btn_cancel) {
            clickedButton = 2;
        }
        super.onClick(v);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle to fill and reveal the layout's title view instead of the
        // window title.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Null or empty text becomes an empty label; both buttons must be Button views in the layout.
     */
    public void setButtonTexts(String textNo, String textYes) {
        ((Button) cancelButton).setText(TextUtils.isEmpty(textNo) ? "" : textNo);
        ((Button) okButton).setText(TextUtils.isEmpty(textYes) ? "" : textYes);
    }

    /**
     * This replaces the dialog as ok's listener, so that click no longer sets clickedButton to 1
     * or cancels the dialog by itself.
     */
    public void setBtnOkListener(View.OnClickListener clickListener) {
        bindClickListener(okButton, clickListener);
    }

    /**
     * The same applies to cancel: the click no longer sets clickedButton to 2 or cancels the
     * dialog.
     */
    public void setBtnCancelListener(View.OnClickListener clickListener) {
        bindClickListener(cancelButton, clickListener);
    }

    // 添加监听事件
    public void setOnDismissListener(final DialogButtonListener listener) {
        // A null listener changes nothing; otherwise it replaces any earlier dismiss listener.
        if (listener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reports the code from the current showing; dismissing any other way than the
                    // two standard buttons reports 0.
                    listener.onDialogButton(TwoButtonDialog.this, clickedButton);
                }
            });
        }
    }
}
