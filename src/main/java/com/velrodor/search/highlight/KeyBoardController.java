/*
 * Switches an EditText between an in-app key pad shown in a bottom PopupWindow and the system
 * input method, and applies the pad's key events to the field's text. Most methods use fields set
 * by bindEditText, so it must run first: it stores the window and field, registers a global-layout
 * listener on the decor view, builds the popup, and posts a task that opens the custom pad. The
 * useSystemKeyBoard flag records which pad is active and drives the window's soft-input mode and
 * whether focus raises the system keyboard. Layout callbacks estimate whether a keyboard covers
 * the screen and show or hide an optional back view to match.
 */
package com.velrodor.search.highlight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velrodor.search.R;
import com.velrodor.search.view.SearchKeyBoardView;

import java.lang.reflect.Method;

/**
 * 键盘管理类
 *
 */
public class KeyBoardController implements ViewTreeObserver.OnGlobalLayoutListener, SearchKeyBoardView.KeyBoardListener {

    /**
     * Created in the constructor with this controller as its listener, so key presses come back
     * through onInputText, onDeleteLetter and the other callbacks.
     */
    private SearchKeyBoardView keyBoard;
    private EditText editText;
    private PopupWindow popupWindow;
    private View decorView;
    private Window window;
    private View backView;
    /**
     * True while the system input method is in use; changed only through setUseSystemKeyBoard, and
     * read by hideKeyBoard to pick which pad to hide.
     */
    private boolean useSystemKeyBoard = false;
    /**
     * Set by onDestroy so the task posted from bindEditText does not open the pad after teardown.
     */
    private boolean destroyed = false;

    public KeyBoardController(Context context) {
        keyBoard = new SearchKeyBoardView(context);
        keyBoard.setKeyBoardListener(this);
    }

    public void bindEditText(Window window, EditText editText) {
        this.window = window;
        this.editText = editText;
        // The Done action with no extract UI keeps editing in place instead of a full-screen edit
        // mode.
        this.editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        decorView = window.getDecorView();
        // Removed again in onDestroy, but only on API 16 and above.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(keyBoard);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.UPSearchKeyBoardAnimStyle);

        // 默认情况下打开自定义键盘
        editText.post(new Runnable() {
            @Override
            public void run() {
                // The task is posted so the popup opens once the field is attached; it is skipped
                // if onDestroy already ran.
                if (!destroyed) {
                    showCustomKeyBoard();
                }
            }
        });
    }

    public void bindBackView(View backView) {
        this.backView = backView;
    }

    public boolean isUseSystemKeyBoard() {
        return useSystemKeyBoard;
    }

    public void hideKeyBoard() {
        if (useSystemKeyBoard) {
            hideSystemKeyBoard();
        } else {
            hideCustomKeyBoard();
        }
    }

    @Override
    public void onInputText(String text) {
        Editable editable = editText.getText();
        int index = editText.getSelectionStart();
        if (editable != null) {
            // Text goes in at the selection start, so a selected range is kept and the text lands
            // before it; with "ab|c" and "1" the result is "ab1c".
            editable.insert(index, text);
        }
    }

    @Override
    public void onClearText() {
        Editable editable = editText.getText();
        if (editable != null) {
            editable.clear();
        }
    }

    @Override
    public void onDeleteLetter() {
        Editable editable = editText.getText();
        int cursorStart = editText.getSelectionStart();
        if (editable != null && cursorStart > 0) {
            // Removes the one character before the cursor; with "abcd" and the cursor at 3 it
            // removes "c", and a cursor at 0 or before changes nothing.
            editable.delete(cursorStart - 1, cursorStart);
        }
    }

    @Override
    public void onDismiss() {
        hideCustomKeyBoard();
    }

    @Override
    public void onConfirm() {
        hideCustomKeyBoard();
    }

    @Override
    public void onUseSystemKeyBoard(boolean showNum) {
        // The popup is dismissed first so it does not cover the system keyboard; showNum picks
        // plain text input, otherwise the email-address variation.
        hideCustomKeyBoard();
        if (showNum) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        showSystemKeyBoard();
    }

    private void setUseSystemKeyBoard(boolean useSystemKeyBoard) {
        this.useSystemKeyBoard = useSystemKeyBoard;
        if (useSystemKeyBoard) {
            // Unchanged mode leaves the system keyboard alone; always-hidden mode, together with
            // disabling show-on-focus, keeps it down while the popup pad is in use.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            setSoftInputShowOnFocus(true);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setSoftInputShowOnFocus(false);
        }
    }

    private void setSoftInputShowOnFocus(boolean show) {
        // API 21 and above call the public method; older versions look it up by reflection, and
        // any failure is printed and ignored, leaving focus behaviour as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(show);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showSystemKeyBoard() {
        // The mode is switched first so the field is allowed to raise the keyboard before
        // showSoftInput asks for it.
        setUseSystemKeyBoard(true);
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            // ignore
        }
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            CharSequence text = editText.getText();
            // After showing, the cursor moves to the end so typing appends; empty text skips this.
            if (!TextUtils.isEmpty(text)) {
                editText.setSelection(text.length());
            }
        }
    }

    public void hideSystemKeyBoard() {
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            // ignore
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showCustomKeyBoard() {
        setUseSystemKeyBoard(false);
        // Switches to custom mode, which hides the system keyboard, then anchors the popup to the
        // bottom of the decor view with no offset.
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public void hideCustomKeyBoard() {
        // Only dismisses the popup; the mode flag stays false, so hideKeyBoard keeps targeting the
        // popup.
        popupWindow.dismiss();
    }

    @Override
    public void onGlobalLayout() {
        if (backView != null) {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            boolean isKeyboardShow = false;
            // Ratio of visible frame height to decor height; with a 2000 px decor and a visible
            // frame from 0 to 1200 the ratio is 0.6, below 0.8, so a keyboard is taken as shown,
            // while 1900 gives 0.95 and counts as hidden.
            final float visibleScale = (r.bottom - r.top) * 1f / decorView.getHeight();
            if (visibleScale < 0.8f) {
                isKeyboardShow = true;
            }

            final int backViewVisibility = backView.getVisibility();
            // Visibility is written only when it differs from the wanted state.
            if (isKeyboardShow && backViewVisibility != View.VISIBLE) {
                backView.setVisibility(View.VISIBLE);
            } else if (!isKeyboardShow && backViewVisibility != View.GONE) {
                backView.setVisibility(View.GONE);
            }
        }
    }

    public void onDestroy() {
        destroyed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public boolean onBackPressed() {
        // Returns true when the back press was used to dismiss the popup, so the caller can stop
        // handling it; the system keyboard is not considered.
        final boolean isShow = popupWindow.isShowing();
        if (isShow) {
            popupWindow.dismiss();
        }
        return isShow;
    }

}
