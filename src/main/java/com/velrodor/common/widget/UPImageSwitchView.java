/*
 * Image view that toggles between a checked and an unchecked image on each click. The images and
 * initial state come from XML, and changes are reported to one listener.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrodor.common.CommonDrawables;
import com.velrodor.common.FoldTextAttrs;

/**
 * 图片显示切换View
 *
 */
public class UPImageSwitchView extends AppCompatImageView implements View.OnClickListener {

    private int checkedResId, uncheckedResId;
    private boolean checked = false;
    private UPImageSwitchView.CheckedChangeListener changeListener;

    public UPImageSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPImageSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, FoldTextAttrs.UPImageSwitchView, defStyle, 0);
        readAttributes(a);
        a.recycle();

        updateImage();

        setOnClickListener(this);
    }

    /**
     * Attributes arrive in the array's own order, so checked may be read before the image ids; the
     * constructor calls updateImage afterwards so the final ids are used. The listener is still
     * unset here, so an initial checked value fires no callback.
     */
    private void readAttributes(TypedArray a) {
        int attr;
        for (int i = 0; i < a.getIndexCount(); i++) {
            attr = a.getIndex(i);
            if (attr == FoldTextAttrs.UPImageSwitchView_uncheckedSrc) {
                uncheckedResId = a.getResourceId(attr, 0);
            } else if (attr == FoldTextAttrs.UPImageSwitchView_checkedSrc) {
                checkedResId = a.getResourceId(attr, 0);
            } else if (attr == FoldTextAttrs.UPImageSwitchView_checked) {
                setChecked(a.getBoolean(attr, false));
            }
        }
    }

    /**
     * A resource id of 0 means none was given in XML, and the shared default switch image is used
     * instead.
     */
    private void updateImage() {
        if (checked) {
            if (checkedResId != 0) {
                setImageResource(checkedResId);
            } else {
                setImageResource(CommonDrawables.switch_checked);
            }
        } else {
            if (uncheckedResId != 0) {
                setImageResource(uncheckedResId);
            } else {
                setImageResource(CommonDrawables.switch_unchecked);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    /**
     * Does nothing when the state is unchanged, so the listener fires only on a real change,
     * whether it comes from a click or from code.
     */
    public void setChecked(boolean chk) {
        if (checked != chk) {
            checked = chk;
            updateImage();
            if (changeListener != null) {
                changeListener.onCheckedChanged(UPImageSwitchView.this, checked);
            }
        }
    }

    public void setCheckedChangeListener(UPImageSwitchView.CheckedChangeListener listener) {
        this.changeListener = listener;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(UPImageSwitchView view, boolean checked);
    }
}
