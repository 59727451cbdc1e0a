/*
 * A settings row of the price-alarm page: it inflates a title, subtitle, icon and switch into this
 * vertically centred LinearLayout. setTitle, setSubTitle and setIcon each make their view visible
 * as they fill it. A one-pixel divider is drawn along the top edge, inset by the item padding on
 * both sides until disablePadding is called. Switch changes go to a SwitchViewListener with a flag
 * that tells user taps apart from changes made through setChecked. initChecked also sets the
 * baseline that isCheckChanged compares against, so it belongs after the saved state is loaded.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.R;

/**
 * 价格预警开关项：标题、副标题、图标和一个开关
 */
public class MarketPriceAlarmSwitchView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private TextView mTitleView;
    private TextView mSubTitleView;
    private ImageView mIconView;
    private CompoundButton mSwitchView;

    /**
     * Holds the state given to initChecked; until initChecked is called it stays false.
     */
    private boolean mInitialChecked;
    /**
     * True only while setChecked is changing the switch, which lets onCheckedChanged report byUser
     * false for those changes.
     */
    private boolean mChangingInCode;

    private SwitchViewListener mListener;

    private Paint mPaint;
    private int mPadding;
    private boolean mDisablePadding = false;

    public MarketPriceAlarmSwitchView(Context context) {
        this(context, null);
    }

    public MarketPriceAlarmSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_switch_view, this);
        mTitleView = (TextView) findViewById(R.id.up_market_alarm_switch_title);
        mSubTitleView = (TextView) findViewById(R.id.up_market_alarm_switch_sub_title);
        mIconView = (ImageView) findViewById(R.id.up_market_alarm_switch_icon);
        mSwitchView = (CompoundButton) findViewById(R.id.up_market_alarm_switch_button);
        // This view listens to its own switch and relays each change to mListener.
        mSwitchView.setOnCheckedChangeListener(this);

        // The inset kept at each end of the divider line.
        mPadding = getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_settings_item_padding);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.up_common_divider_color));
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the divider on top of them.
        super.dispatchDraw(canvas);
        // The line runs along y 0 from mPadding to width minus mPadding: with a width of 1080 and
        // a padding of 32 it spans 32 to 1048. Once padding is disabled, it spans the full width.
        canvas.drawLine(mDisablePadding ? 0 : mPadding, 0, mDisablePadding ? getWidth() : getWidth() - mPadding, 0, mPaint);
    }

    public void disablePadding() {
        mDisablePadding = true;
        invalidate();
    }

    public void setTitle(int textId) {
        mTitleView.setText(textId);
        mTitleView.setVisibility(VISIBLE);
    }

    public void setSubTitle(int textId) {
        mSubTitleView.setText(textId);
        mSubTitleView.setVisibility(VISIBLE);
    }

    public void setIcon(int drawableId) {
        mIconView.setImageResource(drawableId);
        mIconView.setVisibility(VISIBLE);
    }

    public void setOnCheckedChangeListener(SwitchViewListener listener) {
        mListener = listener;
    }

    /**
     * The state given here is the baseline for isCheckChanged.
     */
    public void initChecked(boolean checked) {
        mInitialChecked = checked;
        setChecked(checked);
    }

    /**
     * A change made here reaches the listener with byUser false.
     */
    public void setChecked(boolean checked) {
        // CompoundButton calls its listener only when the state actually changes, so setting the
        // current state again sends no callback.
        mChangingInCode = true;
        mSwitchView.setChecked(checked);
        mChangingInCode = false;
    }

    public boolean isChecked() {
        return mSwitchView.isChecked();
    }

    public boolean isCheckChanged() {
        // True after an odd number of toggles since initChecked, and false after an even number.
        return mInitialChecked != mSwitchView.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mListener != null) {
            // The flag is inverted, so a change that setChecked is making reports byUser false.
            mListener.onCheckedChanged(!mChangingInCode, this, isChecked);
        }
    }

    public interface SwitchViewListener {
        void onCheckedChanged(boolean byUser, MarketPriceAlarmSwitchView switchView, boolean checked);
    }
}
