/*
 * Builds a horizontal row around a borderless, single-line, 15sp EditText and forwards text, hint,
 * input type, length, selection, focus and watcher calls to it.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line input field of the user screens (account, phone, nickname, ...): an EditText that
 * fills the row; subclasses add to the row's end.
 */
public class UserEditText extends LinearLayout {
    protected final EditText editText;

    public UserEditText(Context context) {
        this(context, null);
    }

    public UserEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 gives the field all the width left over after any other
        // children, such as views a subclass appends.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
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

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int length) {
        // Replaces every filter on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setSelection(int index) {
        // Clamped to the current text length: index 10 on a 4-character text places the cursor at
        // 4.
        editText.setSelection(Math.min(index, editText.length()));
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * The padding on both sides of the row.
     */
    public void setPadding(int leftRight) {
        // Only left and right are set here; the existing top and bottom padding are kept.
        setPadding(leftRight, getPaddingTop(), leftRight, getPaddingBottom());
    }

    public void focus() {
        editText.requestFocus();
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }
}
