/*
 * Builds a row from a borderless single-line EditText, hidden as password input, followed by a
 * check box that toggles the text between hidden and visible. The validity and emptiness checks
 * read the field's length, and focus requests on the row go to the field.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrodor.user.R;

/**
 * The password field: hidden text with a show/hide switch. A valid password has 6 to 18
 * characters.
 */
public class UserPasswordView extends LinearLayout {
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 18;
    /**
     * Both types are plain text and differ only in the variation: hidden characters or visible
     * ones.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private final EditText editText;
    private final CheckBox showSwitch;

    public UserPasswordView(Context context) {
        this(context, null);
    }

    public UserPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setInputType(HIDDEN);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        showSwitch = new CheckBox(context);
        showSwitch.setId(R.id.up_user_password_show_switch);
        showSwitch.setText(R.string.up_user_password_show);
        showSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so the end of the selection is
                // saved first and restored afterwards. getSelectionEnd returns -1 when there is no
                // cursor, hence the floor of 0.
                int selection = editText.getSelectionEnd();
                editText.setInputType(isChecked ? SHOWN : HIDDEN);
                editText.setSelection(Math.max(selection, 0));
            }
        });
        addView(showSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public boolean hasInput() {
        return editText.length() > 0;
    }

    public boolean isPasswordValid() {
        int length = editText.length();
        // Both bounds are inclusive: 5 characters fail, 6 and 18 pass, and 19 fail.
        return length >= MIN_LENGTH && length <= MAX_LENGTH;
    }

    /**
     * A new password: limited to the longest valid length.
     */
    public void setupForNewPassword() {
        // Replaces any other filters; input is capped at 18 characters, so the field cannot grow
        // past the valid maximum.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public CharSequence getHint() {
        return editText.getHint();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setPadding(int leftRight) {
        setPadding(leftRight, getPaddingTop(), leftRight, getPaddingBottom());
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus sent to the row, whether by navigation or by requestFocus, lands in the field
        // instead of the container.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
