/*
 * Extends the input row with a numeric code field and a trailing send button. A tap on the button
 * is forwarded to the listener given to setOnClickListener, with this view as the source.
 * startCountDown disables the button and runs a 60-second CountDownTimer that rewrites its text
 * every second. The sendEnabled flag and the timer together decide whether the button is enabled,
 * and the code checks compare the typed length with the configured maximum.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrodor.user.R;

/**
 * The SMS code field with its "get code" button. A tap on the button reaches the view's own click
 * listener (with this view); after a code is sent the button counts down 60 seconds.
 */
public class UserSmsCodeView extends UserEditText {
    private static final int COUNT_DOWN_SECONDS = 60;
    private static final int MIN_CODE_LENGTH = 4;

    private final TextView sendButton;
    /**
     * Kept here and not passed to the super class, so taps on the row itself do not fire it; only
     * the send button does.
     */
    private OnClickListener clickListener;
    private CountDownTimer timer;
    private boolean sendEnabled = true;
    /**
     * Mirrors the value passed to setMaxLength for the length checks; until that is called, the
     * checks use 6.
     */
    private int maxLength = 6;

    public UserSmsCodeView(Context context) {
        this(context, null);
    }

    public UserSmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendButton = new TextView(context);
        sendButton.setId(R.id.up_user_sms_code_send_button);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sendButton.setTextColor(context.getResources().getColorStateList(R.color.up_user_sms_code_button_text));
        sendButton.setText(R.string.up_user_sms_code_get_code);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(UserSmsCodeView.this);
                }
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setMaxLength(int length) {
        maxLength = length;
        super.setMaxLength(length);
    }

    public TextView getSendButton() {
        return sendButton;
    }

    /**
     * The button can send while no countdown runs and the phone is valid.
     */
    public void setSendButtonEnable(boolean enable) {
        sendEnabled = enable;
        // During a countdown the button stays disabled, and the stored flag is applied once the
        // countdown ends or is stopped.
        sendButton.setEnabled(enable && !isCountingDown());
    }

    public void setButtonText(int resId) {
        sendButton.setText(resId);
    }

    public boolean isCodeValid() {
        int length = getText().length();
        // With the default maximum, 3 digits fail and 4 to 6 digits pass.
        return length >= MIN_CODE_LENGTH && length <= maxLength;
    }

    public boolean hasValidSmsCode() {
        return isCodeValid();
    }

    public boolean isCodeComplete() {
        return getText().length() == maxLength;
    }

    public boolean isInputComplete() {
        return isCodeComplete();
    }

    public void requestCodeFocus() {
        editText.requestFocus();
    }

    public void startCountDown() {
        // Stopping first cancels any running timer, so only one countdown updates the button at a
        // time.
        stopCountDown();
        sendButton.setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up shows 60 when 59,800 ms remain, so the label counts the seconds
                // still left, including a partly elapsed one.
                sendButton.setText(getContext().getString(R.string.up_user_sms_code_count_down,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                // Cleared before the button is re-enabled, so isCountingDown reports false from
                // here on.
                timer = null;
                sendButton.setText(R.string.up_user_sms_code_get_again);
                sendButton.setEnabled(sendEnabled);
            }
        };
        timer.start();
    }

    public void startCountdown() {
        startCountDown();
    }

    public void startTimer() {
        startCountDown();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sendButton.setEnabled(sendEnabled);
    }

    public void stopCountdown() {
        stopCountDown();
    }

    public boolean isCountingDown() {
        return timer != null;
    }

    public boolean isCounting() {
        return isCountingDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer from updating a button that is no longer on screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
