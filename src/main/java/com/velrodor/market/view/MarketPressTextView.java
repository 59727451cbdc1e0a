/*
 * Turns a text view into a press button with auto-repeat. Touch down schedules message 1 after the
 * long-press timeout; message 1 marks the press as long and starts message 2, which calls
 * onLongClick and reposts itself every 80 ms while the press is held and the view is enabled.
 * Releasing before the timeout calls onPress instead, and up or cancel removes both messages and
 * clears the pressed background. setDisable dims the view and suppresses callbacks, but touches
 * are still consumed.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.velrodor.resources.ColorIds;

/**
 * A tap fires onPress. Holding past the system long-press timeout fires onLongClick repeatedly
 * until release.
 */
public class MarketPressTextView extends AppCompatTextView implements Handler.Callback {
    /**
     * Read once when the class loads.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    private final Handler handler = new Handler(this);

    private PressCallback callback;
    private boolean longPressed;
    private boolean disabled = false;
    /**
     * Index 0 is the pressed background, and index 1 is the background after release or when
     * disabled.
     */
    private int[] backgroundColors = new int[2];

    public MarketPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundColors[0] = ContextCompat.getColor(context, ColorIds.pressedBackground);
        backgroundColors[1] = Color.TRANSPARENT;

    }

    /**
     * Removing both messages stops a pending long-press start as well as a running repeat loop, so
     * no callback fires after release or detach.
     */
    private void cancelPress() {
        longPressed = false;
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                longPressed = true;
                // The first repeat runs immediately instead of waiting 80 ms.
                handler.sendEmptyMessage(2);
                break;

            case 2:
                // repeats the long click while the press is held
                if (!disabled && longPressed) {
                    if (callback != null) {
                        callback.onLongClick(MarketPressTextView.this);
                    }
                    // An 80 ms delay gives about 12 onLongClick calls per second.
                    handler.sendEmptyMessageDelayed(2, 80);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelPress();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // Drops any pending start left over from an earlier press.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, longPressTimeout);

                if (!disabled) {
                    setBackgroundColor(backgroundColors[0]);
                }
                break;

            case MotionEvent.ACTION_UP:
                // onPress fires only if release comes before message 1, so a held press never also
                // counts as a tap.
                if (!disabled && !longPressed && callback != null) {
                    callback.onPress(MarketPressTextView.this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                if (!disabled) {
                    setBackgroundColor(backgroundColors[1]);
                }
                break;
        }
        // Every event is consumed, even when disabled, so the view always receives the whole
        // gesture.
        return true;
    }

    public void setDisable(boolean disable) {
        // Acts only when the state actually changes.
        if (disabled != disable) {
            disabled = disable;
            setAlpha(disable ? 0.5f : 1.0f);

            if (disabled) {
                setBackgroundColor(backgroundColors[1]);
            }
        }
    }


    public void setCallback(PressCallback callback) {
        this.callback = callback;
    }

    public interface PressCallback {
        void onPress(View v);

        void onLongClick(View v);
    }
}
