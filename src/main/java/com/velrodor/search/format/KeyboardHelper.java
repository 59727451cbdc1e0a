/*
 * Shows a custom search keyboard in a full-width popup at the bottom of the window, for one
 * EditText, and switches between it and the system soft keyboard. The constructor builds the
 * keyboard view and registers itself as its listener. attach() must run next: it stores the window
 * and EditText, builds the popup and starts watching global layout on the decor view. Keyboard
 * callbacks edit the EditText's text directly or close the popup. showPopup() turns soft input off
 * before opening the popup, and showKeyboard() turns it back on.
 */
package com.velrodor.search.format;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velrodor.search.StyleRes;
import com.velrodor.search.view.SearchKeyboardView;

import java.lang.reflect.Method;

public class KeyboardHelper implements SearchKeyboardView.KeyboardListener, ViewTreeObserver.OnGlobalLayoutListener {
    private PopupWindow popup;
    private EditText editText;
    private View decorView;
    private View anchorView;
    private Window window;

    /**
     * Holds the mode last set by setKeyboardMode, not the measured keyboard state: false after
     * showPopup, true after showKeyboard, and true at start.
     */
    private boolean keyboardVisible = true;
    private SearchKeyboardView keyboardView;
    private boolean released = false;

    public KeyboardHelper(Context context) {
        keyboardView = new SearchKeyboardView(context);
        keyboardView.setKeyBoardListener(this);
    }

    @Override
    public void onDelete() {
        dismissPopup();
    }

    @Override
    public void onMarketSwitch(boolean market) {
        dismissPopup();

        // Going back to the system keyboard: true gives plain text input, false adds the
        // email-address variation, and the soft keyboard is shown again once the popup is gone.
        if (market) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        showKeyboard();
    }

    @Override
    public void onRepeat() {
        // Removes the one character before the cursor; at position 0 or with no text nothing is
        // deleted.
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        if (editable != null && start > 0) {
            editable.delete(start - 1, start);
        }
    }

    @Override
    public void onDigit(String s) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        if (editable != null) {
            // Inserts at the selection start, so a selected range is kept and the new text goes in
            // front of it.
            editable.insert(start, s);
        }
    }

    @Override
    public void onSearch() {
        Editable editable = editText.getText();
        if (editable != null) {
            // Only empties the field; the text is not read here.
            editable.clear();
        }
    }

    private void setKeyboardMode(boolean showKeyboard) {
        keyboardVisible = showKeyboard;
        if (showKeyboard) {
            // Soft input is left as it is and allowed on focus; the else branch forces it hidden
            // and blocks it on focus, so focusing the EditText does not bring up the system
            // keyboard while the popup is in use.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            setSoftInputOnFocus(true);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setSoftInputOnFocus(false);
        }
    }

    private void setSoftInputOnFocus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(on);
        } else {
            // Before Lollipop the method is reached by reflection; any failure is printed and
            // ignored, and the EditText keeps its default focus behaviour.
            try {
                final Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, on);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showKeyboard() {
        setKeyboardMode(true);
        // The lookup is guarded, so a failure leaves manager null and the show step is skipped.
        InputMethodManager manager = null;
        try {
            manager = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception ignored) {
        }
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            CharSequence text = editText.getText();
            if (!TextUtils.isEmpty(text)) {
                // Puts the cursor at the end, so typing continues after the existing text.
                editText.setSelection(text.length());
            }
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void attach(Window window, EditText editText) {
        this.window = window;
        this.editText = editText;

        decorView = window.getDecorView();
        // The listener stays registered until release(), which removes it only on Jelly Bean and
        // later.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(keyboardView);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(StyleRes.search_keyboard_anim);
    }

    public void dismissPopup() {
        // Needs attach() to have run, because popup is null until then.
        popup.dismiss();
    }

    public void toggleKeyboard() {
        // In keyboard mode only the system keyboard is hidden; otherwise only the popup is closed.
        // Neither branch changes keyboardVisible.
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            dismissPopup();
        }
    }

    public void hideKeyboard() {
        InputMethodManager manager = null;
        try {
            manager = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception ignored) {
        }
        if (manager != null) {
            // Only hides the input method; keyboardVisible and the soft input mode stay as they
            // were.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public boolean dismissIfShowing() {
        // Returns whether the popup was open before this call, so the caller knows whether
        // anything was closed.
        final boolean showing = popup.isShowing();
        if(showing){
            popup.dismiss();
        }
        return showing;
    }

    public void release() {
        released = true;
        // Removal needs API 16; on older versions the listener stays on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onDismiss() {
        dismissPopup();
    }

    @Override
    public void onGlobalLayout() {
        // Example: a decor view 2000 px tall with a visible frame of 1200 px gives 0.6, so the
        // anchor is shown; a frame of 1800 px gives 0.9 and hides it. The local flag shadows the
        // field and leaves it unchanged.
        if(anchorView != null) {
            Rect displayFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(displayFrame);
            // 可见区域不足窗口高度的80%时视为软键盘已弹出
            boolean keyboardVisible = (displayFrame.bottom - displayFrame.top) * 1.0F / decorView.getHeight() < 0.8F;;
            int visibility = anchorView.getVisibility();
            // GONE rather than INVISIBLE, so a hidden anchor takes no space in the layout.
            if (keyboardVisible && visibility != View.VISIBLE) {
                anchorView.setVisibility(View.VISIBLE);
            } else if(!keyboardVisible && visibility != View.GONE){
                anchorView.setVisibility(View.GONE);
            }
        }
    }

    public void showPopup() {
        // Soft input is turned off first, so the system keyboard stays down while the popup sits
        // at the bottom of the decor view.
        setKeyboardMode(false);
        popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }
}
