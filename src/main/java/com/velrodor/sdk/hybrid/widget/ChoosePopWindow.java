/*
 * Shows a full-screen dimmed popup holding a non-looping pick wheel with cancel and confirm
 * buttons. The caller fills the wheel with initData, optionally restyles it, registers listeners,
 * then calls show. Confirm reports the wheel's selected item and raises a flag. The dismiss
 * callback reads that flag to decide whether to report a cancel, then clears it so the next
 * showing starts fresh. Every other way of closing the popup reports a cancel.
 */
package com.velrodor.sdk.hybrid.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodor.sdk.hybrid.R;
import com.velrodor.sdk.hybrid.widget.pickview.UPPickView;
import com.velrodor.sdk.hybrid.widget.pickview.OnCancelListener;
import com.velrodor.sdk.hybrid.widget.pickview.OnItemSelectedListener;

import java.util.List;

/**
 * 选择框弹出框
 *
 */
public class ChoosePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Set only when a confirm reached an item listener. It must be set before dismiss() runs,
     * because the dismiss callback reads it and then resets it.
     */
    private boolean confirmed = false;

    private UPPickView pickView;
    private OnItemSelectedListener listener;
    private OnCancelListener cancelListener;

    public ChoosePopWindow(Context context) {

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // -1 is MATCH_PARENT for both sizes, so the popup covers the whole window and its
        // translucent background dims everything behind it.
        setWidth(-1);// 设置宽度
        setHeight(-1);// 设置高度

        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.up_hybrid_sdk_choose_pop_layout, null));
        // This is an ARGB colour: black with partial alpha, which gives the dimming layer.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.UPHybridSDKPopFadeStyle);

        // Tapping the dimmed area outside the wheel closes the popup the same way the cancel
        // button does.
        getContentView().findViewById(R.id.up_hybrid_sdk_background).setOnClickListener(this);
        getContentView().findViewById(R.id.up_hybrid_sdk_tv_cancel).setOnClickListener(this);
        getContentView().findViewById(R.id.up_hybrid_sdk_tv_confirm).setOnClickListener(this);
        pickView = (UPPickView) getContentView().findViewById(R.id.up_hybrid_sdk_pv);
        pickView.setNotLoop();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, including outside touches and dismisses by code.
                // Only a confirm that reached a listener suppresses the cancel callback.
                if (!confirmed && cancelListener != null) {
                    cancelListener.onCancel();
                }
                confirmed = false;
            }
        });
    }

    public void initData(List<String> items) {
        // A null or empty list is ignored, and the wheel keeps whatever items it already had.
        if (items != null && !items.isEmpty()) {
            pickView.setItems(items);
        }
    }

    public void setBackgroundColor(int color) {
        // This colours the wheel's container, not the popup's dimmed backdrop.
        getContentView().findViewById(R.id.up_hybrid_sdk_pick_container).setBackgroundColor(color);
    }

    public void setCenterTextColor(int color) {
        pickView.setCenterTextColor(color);
    }

    public void setOuterTextColor(int color) {
        pickView.setOuterTextColor(color);
    }

    public void setDividerColor(int color) {
        pickView.setDividerColor(color);
    }

    public void setCancelButtonTextColor(int color) {
        TextView cancelButton = (TextView) getContentView().findViewById(R.id.up_hybrid_sdk_tv_cancel);
        cancelButton.setTextColor(color);
    }

    public void setConfirmButtonTextColor(int color) {
        TextView confirmButton = (TextView) getContentView().findViewById(R.id.up_hybrid_sdk_tv_confirm);
        confirmButton.setTextColor(color);
    }

    public void setVisibleCount(int count) {
        pickView.setItemsVisibleCount(count);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show(View view) {
        // With zero offsets and no gravity, the full-size popup is pinned to the window's
        // top-left. The anchor view only supplies the window to attach to.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.up_hybrid_sdk_background) {
            dismiss();
        } else if (i == R.id.up_hybrid_sdk_tv_cancel) {
            dismiss();
        } else if (i == R.id.up_hybrid_sdk_tv_confirm) {
            // With no item listener, confirm still dismisses but confirmed stays false, so the
            // cancel listener fires instead.
            if (listener != null) {
                listener.onItemSelected(pickView.getSelectedItem());
                confirmed = true;
            }
            dismiss();
        }
    }
}
