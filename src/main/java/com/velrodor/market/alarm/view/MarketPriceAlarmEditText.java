/*
 * A settings row for one price alarm: a numeric input with a unit label, an on/off switch, a
 * header and a popup for tips. Focus and the switch drive each other, and switch changes made from
 * code stay silent so the two listeners do not loop. Typed text passes DecimalInputFilter, which
 * caps the number at mMaxValue and its decimals at mDecimalPlaces, then an 8-character length
 * limit. initValue records the starting text and switch state, getSubAlarmValue compares the
 * current state against them to build the change to send, and OnAlarmChangeListener reports each
 * switch and value change to the host.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

/**
 * 价格预警输入框
 */
public class MarketPriceAlarmEditText extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private EditText mValueEdit;
    private TextView mUnitView;
    private View mContentView;

    private CompoundButton mSwitchView;
    private TextView mHeaderView;
    private TextView mTipsView;

    private PopupWindow mTipsPopup;

    /**
     * Upper bound checked by DecimalInputFilter; it stays unlimited until setMaxValue is called.
     */
    private double mMaxValue = Double.MAX_VALUE;
    private int mDecimalPlaces = 2;
    /**
     * Baselines captured by initValue; isValueChanged and isCheckChanged compare against these.
     */
    private String mInitialText;
    private boolean mInitialChecked;

    private OnAlarmChangeListener mListener;
    private Rect mTempRect;
    private int mSpacing;

    private Paint mPaint;
    private int mPadding;
    private boolean mDisablePadding = false;
    public MarketPriceAlarmEditText(Context context) {
        this(context, null);
    }

    public MarketPriceAlarmEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_edit, this);
        mUnitView = (TextView) findViewById(R.id.market_price_alarm_edit_unit);
        mContentView = findViewById(R.id.market_price_alarm_edit_content);

        mValueEdit = (EditText) findViewById(R.id.market_price_alarm_edit);
        mValueEdit.setOnFocusChangeListener(this);
        mValueEdit.addTextChangedListener(this);
        // The filters run in array order, so the decimal and maximum check sees the input before
        // the length cap does.
        mValueEdit.setFilters(new InputFilter[] { new DecimalInputFilter(), new InputFilter.LengthFilter(8)});

        mSwitchView = (CompoundButton) findViewById(R.id.market_price_alarm_switch);
        mSwitchView.setOnCheckedChangeListener(this);

        mHeaderView = (TextView) findViewById(R.id.market_price_alarm_header_text);

        mTipsView = (TextView) LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_popup_view, null);
        // Built once with the inflated tips TextView and reused by setTipsText.
        mTipsPopup = new PopupWindow(mTipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTempRect = new Rect();
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_edit_text_spacing);
        mPadding = getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_settings_item_padding);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.up_common_divider_color));
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the 1-pixel divider sits on top. It is inset by mPadding on
        // both sides unless disablePadding was called.
        canvas.drawLine(mDisablePadding ? 0 : mPadding, 0, mDisablePadding ? getWidth() : getWidth() - mPadding, 0, mPaint);
    }

    public void disablePadding() {
        mDisablePadding = true;
        invalidate();
    }

    public void setHeaderText(int textId) {
        mHeaderView.setText(textId);
    }

    public void setTextColor(int color) {
        mValueEdit.setTextColor(color);
        mUnitView.setTextColor(color);
    }

    public void setUnitText(String unit) {
        mUnitView.setText(unit);
    }

    public void setMaxValue(double maxValue) {
        this.mMaxValue = maxValue;
    }

    /**
     * Does nothing once the box has text, so a later call cannot overwrite user input. setChecked
     * bypasses onCheckedChanged, so no focus request or check callback happens, although setText
     * still runs afterTextChanged and reports the value. With a null value the baselines stay
     * unchecked and null. Since TextUtils.equals(null, "") is false, isValueChanged is then true
     * even for empty text.
     */
    public void initValue(Double value) {
        if (!TextUtils.isEmpty(mValueEdit.getText())) {
            return;
        }
        if (value != null) {
            mInitialChecked = true;
            setChecked(true);
            mInitialText = FormatUtil.toString(value, mDecimalPlaces);
            mValueEdit.setText(mInitialText);
        }
    }

    public boolean isValueValid() {
        return getValue() != null;
    }

    public boolean isValueChanged() {
        return !TextUtils.equals(mInitialText, mValueEdit.getText());
    }

    public boolean isChecked() {
        return mSwitchView.isChecked();
    }

    public boolean isCheckChanged() {
        return mInitialChecked != mSwitchView.isChecked();
    }

    /**
     * Returns null when nothing needs sending. If the switch was turned off relative to the
     * baseline, the result carries only eSub 2. If it was turned on, the result carries the typed
     * value when it parses, and null otherwise. If the switch is unchanged, a checked switch with
     * text that differs from the baseline and parses gives the new value. Example: initValue(10)
     * followed by editing the text to 12 gives dValue 12.0.
     */
    public HSubAlarmValue getSubAlarmValue() {
        if (isCheckChanged()) {
            if (!isChecked()) {
                HSubAlarmValue value = new HSubAlarmValue();
                value.eSub = 2;
                return value;
            } else if (isValueValid()) {
                HSubAlarmValue value = new HSubAlarmValue();
                value.dValue = getDoubleValue();
                return value;
            }
            return null;
        } else {
            if (isChecked() && isValueChanged() && isValueValid()) {
                HSubAlarmValue value = new HSubAlarmValue();
                value.dValue = getDoubleValue();
                return value;
            }
        }
        return null;
    }

    /**
     * Any parse failure yields null, the same as empty text.
     */
    public Double getValue() {
        if (!TextUtils.isEmpty(mValueEdit.getText())) {
            try {
                return Double.parseDouble(mValueEdit.getText().toString());
            } catch (Exception e) {
            }
        }
        return null;
    }

    public double getDoubleValue() {
        Double number = getValue();
        return number == null ? 0 : number;
    }

    /**
     * Space in pixels below the content view inside this row.
     */
    public int getCanScrollOffset() {
        return getHeight() - mContentView.getBottom();
    }

    /**
     * Detaches the listener around the change, so programmatic toggles do not run
     * onCheckedChanged, which would request focus or notify mListener.
     */
    private void setChecked(boolean checked) {
        mSwitchView.setOnCheckedChangeListener(null);
        mSwitchView.setChecked(checked);
        mSwitchView.setOnCheckedChangeListener(this);
    }

    /**
     * The popup is shown only for non-empty tips while the input has focus and the view is
     * attached. Empty tips or an empty box dismiss it.
     */
    public void setTipsText(String text) {
        if (!TextUtils.isEmpty(mValueEdit.getText())) {
            mTipsView.setText(text);
            if (TextUtils.isEmpty(text)) {
                mTipsPopup.dismiss();
            } else {
                if (mValueEdit.hasFocus() && getWindowToken() != null) {
                    mTipsPopup.showAsDropDown(mValueEdit);
                }
            }
        } else {
            mTipsPopup.dismiss();
        }
    }

    public void setHintText(int id) {
        mValueEdit.setHint(id);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed first so the popup is not left showing after its anchor leaves the window.
        mTipsPopup.dismiss();
        super.onDetachedFromWindow();
    }

    public boolean isValid() {
        return mSwitchView.isChecked() && getValue() != null;
    }

    /**
     * Reports only the input's focus, not that of the switch or any other child.
     */
    @Override
    public boolean hasFocus() {
        return mValueEdit.hasFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) { // 有焦点，选中开关按钮，并将光标移到末尾
            setChecked(true);
            mValueEdit.setSelection(mValueEdit.getText().length());
        } else { // 失去焦点，若无数值，取消选中开关按钮，并隐藏tips
            // Unparsable leftovers are cleared too, and the switch goes off silently, with no
            // onAlarmCheckedChanged callback.
            if (getValue() == null) {
                mValueEdit.setText("");
                setChecked(false);
            }
            setTipsText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) { // 选中开关按钮，请求焦点
            mValueEdit.requestFocus();
        } else { // 取消开关按钮，若编辑框有焦点，则隐藏软键盘并清除焦点
            // Clearing focus here triggers onFocusChange(false), which empties unparsable text and
            // hides the tips.
            if (mValueEdit.hasFocus()) {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mValueEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mValueEdit.clearFocus();
            }
        }
        if (mListener != null) {
            mListener.onAlarmCheckedChanged(this, isChecked);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final boolean empty = TextUtils.isEmpty(s);
        mUnitView.setVisibility(empty ? GONE: VISIBLE);
        if (empty) {
            setTipsText("");
        } else {
            if (!TextUtils.isEmpty(mUnitView.getText())) {
                // Places the unit just after the typed digits: leftMargin is the text's measured
                // right edge plus mSpacing, so bounds ending at 42 px with 4 px spacing give a 46
                // px margin. The cast requires the unit view to sit in a RelativeLayout.
                mValueEdit.getPaint().getTextBounds(s.toString(), 0, s.length(), mTempRect);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUnitView.getLayoutParams();
                params.leftMargin = mTempRect.right + mSpacing;
                mUnitView.setLayoutParams(params);
            }
        }
        if (mListener != null) {
            mListener.onAlarmValueChanged(this, getValue());
        }
    }

    public void setCallback(OnAlarmChangeListener listener) {
        mListener = listener;
    }

    /**
     * Both overloads map empty or unparsable text to 0, so partial input such as a lone dot never
     * counts as exceeding the maximum.
     */
    private double parseValue(CharSequence source) {
        return TextUtils.isEmpty(source) ? 0 : parseValue(source.toString());
    }

    private double parseValue(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Double.parseDouble(s);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Host callbacks, fired for every toggle that reaches onCheckedChanged and after every text
     * change.
     */
    public interface OnAlarmChangeListener {
        void onAlarmCheckedChanged(MarketPriceAlarmEditText editText, boolean checked);
        void onAlarmValueChanged(MarketPriceAlarmEditText editText, Double value);
    }

    private class DecimalInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence result = null;
            if (TextUtils.equals(".", source) && TextUtils.isEmpty(dest)) {
                result = "0.";
            }
            StringBuilder builder = new StringBuilder(dest);
            builder.delete(dstart, dend);
            for (int i = start; i < end; i++, dstart++) {
                builder.insert(dstart, source.charAt(i));
                if (parseValue(builder) > mMaxValue) {
                    result = source.subSequence(start, i);
                    break;
                }
            }

            if (result == null) {
                int index = builder.indexOf(".");
                if (index >= 0 && (builder.length() - index - 1) > mDecimalPlaces) {
                    result = "";
                }
            }
            return result;
        }
    }
}
