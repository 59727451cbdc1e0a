/*
 * Shows the soft keyboard for a given text field through the system input method service.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    private InputMethodManager inputMethodManager;

    public KeyboardHelper(Context context) {
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard(EditText editText) {
        // The input method only opens for a focused view, so focus is requested first.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
    }
}
