/*
 * Custom stock-code keyboard that inflates its keys into itself. Clicks are matched to listener
 * calls by view id. Prefix and digit keys send text, and the other keys switch to the system
 * keyboard, dismiss, clear or confirm. The delete key uses a touch listener plus a main-looper
 * Handler to auto-repeat: one delete on press, then repeats until release, cancel or detach.
 * Without a listener, clicks and deletes are dropped.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrodor.search.R;

/**
 * 自定义软键盘
 *
 */

public class SearchKeyBoardView extends ConstraintLayout implements Handler.Callback, View.OnClickListener, View.OnTouchListener {
    private KeyBoardListener mKeyBoardListener;
    /**
     * True while delete is held. handleMessage checks it, and it is cleared on up, cancel and
     * detach, which ends the repeat chain.
     */
    private boolean mIsLooping = false;
    /**
     * Bound to the main looper so repeated deletes run on the UI thread. This view is the callback
     * that handles the messages.
     */
    private Handler mHandler;

    /**
     * Milliseconds between pressing delete and the first repeat.
     */
    private static final int INTERVAL_LOOP_WAIT = 500;
    /**
     * The only message code handleMessage acts on.
     */
    private static final int COMMAND_LOOP_DELETE = 999;
    /**
     * Milliseconds between repeated deletes once repeating has started.
     */
    private static final int INTERVAL_DELETE = 80;

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    /**
     * The other constructors chain here, so init runs exactly once.
     */
    public SearchKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchKeyBoardView(Context context) {
        this(context, null);
    }

    public SearchKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.up_search_key_background_bg_color));
        // Inflating with this as the root attaches the key views to this layout, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.up_search_keyboard_view, this);
        mHandler = new Handler(Looper.getMainLooper(), this);

        // 各项数字键
        findViewById(R.id.up_market_search_600).setOnClickListener(this);
        findViewById(R.id.up_market_search_601).setOnClickListener(this);
        findViewById(R.id.up_market_search_000).setOnClickListener(this);
        findViewById(R.id.up_market_search_300).setOnClickListener(this);
        findViewById(R.id.up_market_search_002).setOnClickListener(this);

        findViewById(R.id.up_market_search_one).setOnClickListener(this);
        findViewById(R.id.up_market_search_two).setOnClickListener(this);
        findViewById(R.id.up_market_search_three).setOnClickListener(this);
        findViewById(R.id.up_market_search_four).setOnClickListener(this);
        findViewById(R.id.up_market_search_five).setOnClickListener(this);
        findViewById(R.id.up_market_search_six).setOnClickListener(this);
        findViewById(R.id.up_market_search_seven).setOnClickListener(this);
        findViewById(R.id.up_market_search_eight).setOnClickListener(this);
        findViewById(R.id.up_market_search_nine).setOnClickListener(this);
        findViewById(R.id.up_market_search_zero).setOnClickListener(this);

        // 字母
        findViewById(R.id.up_market_search_letter).setOnClickListener(this);

        // 中文
        findViewById(R.id.up_market_search_chinese).setOnClickListener(this);

        // 隐藏
        findViewById(R.id.up_market_search_hide).setOnClickListener(this);

        // 重输
        findViewById(R.id.up_market_search_clear).setOnClickListener(this);

        // 确认
        findViewById(R.id.up_market_search_confirm).setOnClickListener(this);

        // 删除
        findViewById(R.id.up_market_search_delete).setOnTouchListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, the tap is ignored.
        if (mKeyBoardListener != null) {
            deliverClick(id);
        }
    }

    /**
     * Each key id maps to one listener call, and an unknown id does nothing. The letter key passes
     * false to onUseSystemKeyBoard and the Chinese key passes true.
     */
    private void deliverClick(int id) {

        // Prefix keys send all three characters at once, for example "600".
        if (id == R.id.up_market_search_600) {
            mKeyBoardListener.onInputText("600");
        } else if (id == R.id.up_market_search_601) {
            mKeyBoardListener.onInputText("601");
        } else if (id == R.id.up_market_search_000) {
            mKeyBoardListener.onInputText("000");
        } else if (id == R.id.up_market_search_300) {
            mKeyBoardListener.onInputText("300");
        } else if (id == R.id.up_market_search_002) {
            mKeyBoardListener.onInputText("002");
        } else if (id == R.id.up_market_search_zero) {
            mKeyBoardListener.onInputText("0");
        } else if (id == R.id.up_market_search_one) {
            mKeyBoardListener.onInputText("1");
        } else if (id == R.id.up_market_search_two) {
            mKeyBoardListener.onInputText("2");
        } else if (id == R.id.up_market_search_three) {
            mKeyBoardListener.onInputText("3");
        } else if (id == R.id.up_market_search_four) {
            mKeyBoardListener.onInputText("4");
        } else if (id == R.id.up_market_search_five) {
            mKeyBoardListener.onInputText("5");
        } else if (id == R.id.up_market_search_six) {
            mKeyBoardListener.onInputText("6");
        } else if (id == R.id.up_market_search_seven) {
            mKeyBoardListener.onInputText("7");
        } else if (id == R.id.up_market_search_eight) {
            mKeyBoardListener.onInputText("8");
        } else if (id == R.id.up_market_search_nine) {
            mKeyBoardListener.onInputText("9");
        } else if (id == R.id.up_market_search_letter) {
            mKeyBoardListener.onUseSystemKeyBoard(false);
        } else if (id == R.id.up_market_search_chinese) {
            mKeyBoardListener.onUseSystemKeyBoard(true);
        } else if (id == R.id.up_market_search_hide) {
            mKeyBoardListener.onDismiss();
        } else if (id == R.id.up_market_search_clear) {
            mKeyBoardListener.onClearText();
        } else if (id == R.id.up_market_search_confirm) {
            mKeyBoardListener.onConfirm();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each message deletes once and queues the next one, forming a chain. true is returned for
        // every message.
        if (msg.what == COMMAND_LOOP_DELETE) {
            // Once the flag is cleared, the chain stops without rescheduling.
            if (mIsLooping) {
                deliverDelete();
                mHandler.sendEmptyMessageDelayed(COMMAND_LOOP_DELETE, INTERVAL_DELETE);
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                deliverDelete();
                mIsLooping = true;
                mHandler.sendEmptyMessageDelayed(COMMAND_LOOP_DELETE, INTERVAL_LOOP_WAIT);
                break;

            case MotionEvent.ACTION_UP:
            // Cancel is treated like release, for example when a parent takes over the gesture, so
            // repeating cannot continue.
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                mIsLooping = false;
                mHandler.removeMessages(COMMAND_LOOP_DELETE);
                break;
            default:
        }
        return true;
    }

    private void deliverDelete() {
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onDeleteLetter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsLooping = false;
        mHandler.removeMessages(COMMAND_LOOP_DELETE);
    }

    public interface KeyBoardListener {

        void onDismiss();

        void onInputText(String inputText);

        void onDeleteLetter();

        void onClearText();

        void onConfirm();

        void onUseSystemKeyBoard(boolean showChineseKeyBoard);
    }
}
