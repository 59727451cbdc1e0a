/*
 * Edits one integer setting through both an EditText and a SeekBar and keeps the two in step.
 * initTextValue sets the current value, default and range. Typing moves the bar, dragging rewrites
 * the text, and two flags stop each update from bouncing back. getValidValue returns the typed
 * value clamped to the range and records that it changed. After every text change, the listener is
 * told whether the text differs from the default.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrodor.market.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 指数设置条目
 */
public class MarketIndexSettingItemView extends LinearLayout implements TextWatcher, SeekBar.OnSeekBarChangeListener {

    private TextView nameView;
    private EditText valueEdit;
    private TextView unitView;
    private TextView startView;
    private TextView endView;
    private SeekBar seekBar;
    /**
     * Value given to initTextValue; getValidValue treats text equal to it as unchanged.
     */
    private int currentValue;
    private int defaultValue;
    private int minValue;
    private int maxValue;

    private OnTextChangeListener textChangeListener;

    /**
     * 是否改变过值
     */
    private boolean changed = false;

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public MarketIndexSettingItemView(Context context) {
        this(context, null);
    }

    public MarketIndexSettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.up_market_setting_index_item_view, this, true);
        nameView = (TextView) view.findViewById(R.id.index_setting_name);
        valueEdit = (EditText) view.findViewById(R.id.index_setting_value);
        unitView = (TextView) view.findViewById(R.id.index_setting_unit);
        startView = (TextView) view.findViewById(R.id.index_setting_start);
        endView = (TextView) view.findViewById(R.id.index_setting_end);
        seekBar = (SeekBar) view.findViewById(R.id.index_setting_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        valueEdit.addTextChangedListener(this);
    }

    /**
     * The bar gets only a max, so its progress spans 0 to max; onProgressChanged shows min for any
     * progress below min.
     */
    public void initTextValue(String name, int value, int defValue, String unit, int min, int max) {

        currentValue = value;
        minValue = min;
        maxValue = max;
        defaultValue = defValue;
        nameView.setText(name);
        // This setText already moves the bar through afterTextChanged and notifies the listener;
        // the setProgress below sets the same value again.
        valueEdit.setText(String.valueOf(value));
        unitView.setText(unit);
        startView.setText(String.valueOf(min));
        endView.setText(String.valueOf(max));
        seekBar.setMax(max);
        seekBar.setProgress(value);
    }

    /**
     * Both calls fire the sync callbacks, so the listener is notified with false.
     */
    public void initDefaultValue() {
        valueEdit.setText(String.valueOf(defaultValue));
        seekBar.setProgress(defaultValue);
    }

    public boolean getChange() {
        return changed;
    }

    /**
     * 是否输入的内容和默认值不一样
     */
    public boolean isDiffByDefault() {
        // Empty text counts as not different from the default.
        boolean result = false;
        if (!TextUtils.isEmpty(valueEdit.getText())) {
            result = !TextUtils.equals(valueEdit.getText(), String.valueOf(defaultValue));
        }
        return result;
    }

    /**
     * Returns 0 for empty text, non-digit text or text equal to currentValue. Otherwise it marks
     * changed, which never resets, and clamps the value: with min 5 and max 120, "300" gives 120
     * and "3" gives 5. A digit string beyond int range throws NumberFormatException.
     */
    public int getValidValue() {
        int result = 0;
        String text = valueEdit.getText().toString();
        if (!TextUtils.isEmpty(text) && isNumeric(text)) {
            if (!TextUtils.equals(String.valueOf(currentValue), text)) {
                changed = true;
                result = Integer.valueOf(text);
                if (result < minValue) {
                    result = minValue;
                } else if (result > maxValue) {
                    result = maxValue;
                }
            }
        }
        return result;
    }


    /**
     * 判断是否是数字
     */
    private boolean isNumeric(String str) {
        // Accepts digits only, so a minus sign fails, while an empty string matches; callers check
        // for empty text first.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Afterwards, typing no longer moves the bar or notifies the listener, but dragging the bar
     * still writes the text.
     */
    public void removeTextChangedListener() {
        valueEdit.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the cursor at the end after every change, including programmatic ones.
        valueEdit.setSelection(valueEdit.getText().length());
    }

    private boolean progressChanging;
    private boolean textChanging;

    @Override
    public void afterTextChanged(Editable s) {
        // While set, the onProgressChanged fired by setProgress below does not write back into the
        // text being edited.
        this.textChanging = true;
        String text = s.toString();
        if (!progressChanging) {
            if (!TextUtils.isEmpty(text) && isNumeric(text)) {
                seekBar.setProgress(Integer.valueOf(text));
            } else {
                // Empty or non-digit text moves the bar to 0, and the text is left as typed.
                seekBar.setProgress(0);
            }
        }
        textChanging = false;
        if (textChangeListener != null) {
            // Fires for every text change, including ones from initTextValue, initDefaultValue and
            // bar drags.
            textChangeListener.OnTextChange(isDiffByDefault());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressChanging = true;
        if (!textChanging) {
            // Example: with min 5, dragging to 2 writes "5". afterTextChanged then sees
            // progressChanging and leaves the bar at 2.
            valueEdit.setText(progress < minValue ? "" + minValue : "" + progress);
        }
        progressChanging = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnTextChangeListener {
        void OnTextChange(boolean isChange);
    }
}
