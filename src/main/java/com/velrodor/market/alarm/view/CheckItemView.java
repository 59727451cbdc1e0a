/*
 * A checkable row with a title, an optional icon and a CompoundButton, tied to one value type of
 * an AlarmSet. The caller sets the type, then binds data with setData, which records the starting
 * checked state that hasChanged later compares against. Every real flip of the check state,
 * whether from a touch or from setData or setViewChecked, is forwarded to the registered
 * CheckCallback.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.model.AlarmSet;

public class CheckItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private int mType;
    private boolean mInitialChecked = false;
    private AlarmSet mData;

    private TextView mTitleView;
    private ImageView mIconView;
    private CompoundButton mCheckBox;
    private CheckCallback mCallback;

    public CheckItemView(Context context) {
        this(context, null);
    }

    public CheckItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.alarmCheckItemLayout, this);

        mTitleView = (TextView) findViewById(IdRes.alarmCheckItemTitle);
        mIconView = (ImageView) findViewById(IdRes.alarmCheckItemIcon);
        mCheckBox = (CompoundButton) findViewById(IdRes.alarmCheckItemCheckBox);
        // Registered right after lookup so that the setChecked in setData also reaches
        // onCheckedChanged; CompoundButton only notifies when the state actually flips.
        mCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * check the final state of this view.
     * @return true when it's changed, false is this view has no change.
     */
    public boolean hasChanged() {
        return mInitialChecked != mCheckBox.isChecked();
    }

    public boolean wasInitiallyChecked() {
        return mInitialChecked;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        //this callback works when checkstate is changed
        if(mCallback != null){
            // isPressed() is true only while the user is touching the button, so programmatic
            // changes from setData or setViewChecked arrive with byClick false.
            mCallback.onItemChecked(this, buttonView.isPressed(), isChecked);
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Width is passed through unchanged, but height is forced to the fixed item-height
        // dimension in EXACTLY mode, whatever the parent asked for.
        super.onMeasure(wSpec,
                MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(DrawableIds.alarmCheckItemHeight),
                        MeasureSpec.EXACTLY));
    }

    public void setCallback(CheckCallback callback) {
        mCallback = callback;
    }

    public void setData(AlarmSet data) {
        mData = data;
        // Checked means the set holds a non-null value for mType, so setType must run before
        // setData; a null set yields unchecked. This becomes the baseline for hasChanged.
        mInitialChecked = (data != null && data.getValue(mType) != null);
        mCheckBox.setChecked(mInitialChecked);
    }

    public void setIcon(int iconId) {
        // A zero id is ignored, leaving the icon's visibility as the layout or an earlier call
        // left it.
        if (iconId != 0) {
            mIconView.setImageResource(iconId);
            mIconView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int textId) {
        if (textId != 0) {
            mTitleView.setText(textId);
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void setViewChecked(boolean isChecked) {
        // Does not move the hasChanged baseline, so this counts as a change whenever it differs
        // from the state recorded in setData.
        mCheckBox.setChecked(isChecked);
    }

    public interface CheckCallback{
        void onItemChecked(CheckItemView itemView, boolean byClick, boolean isChecked);
    }
}
