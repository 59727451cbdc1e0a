/*
 * Shows a brief, non-dimming confirmation after a stock is added to the watchlist, and closes
 * itself three seconds after each resume. The timer is a main-thread Handler message with what ==
 * 1: onResumed clears any pending message and posts a fresh one, and onStopped removes it. The
 * static show() creates a new instance holding exactly one stock. Tapping the group button passes
 * that one-element list to SelectGroupDialog.
 */
package com.velrodor.common.group2;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加自选股弹窗
 */
public class AddedTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private List<StockQuote> items = new ArrayList<>();
    /**
     * Runs on the main looper so dismiss() happens on the UI thread; isAttached() avoids
     * dismissing a dialog that is no longer attached when a late message arrives.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAttached() && msg.what == 1) {
                dismiss();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.addedTipDialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(ResourceIds.addedTipClose).setOnClickListener(this);   // 关闭按钮
        view.findViewById(ResourceIds.addedTipSelectGroup).setOnClickListener(this);  // 设置分组按钮
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.addedTipClose) {
            dismiss();
        } else if (id == ResourceIds.addedTipSelectGroup) {
            // 弹出分组选择弹窗
            SelectGroupDialog.show(getParentFragmentManager(), items, null);
            // Reports a count event under a fixed key after the group picker is opened.
            TeachAnalytics.trackCount("ggxqy061");
        }
    }

    @Override
    public void onResumed() {
        // 3 秒后自动关闭
        handler.removeMessages(1);
        // Removing first keeps at most one pending close, so each resume restarts a full 3000 ms
        // countdown rather than stacking timers.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onStopped() {
        // Cancelling here means time spent stopped does not count; the countdown starts over on
        // the next resume.
        handler.removeMessages(1);
    }

    /**
     * 显示提示弹窗
     */
    public static AddedTipDialog show(FragmentManager fm, StockQuote stock) {
        AddedTipDialog dialog = new AddedTipDialog();
        // The instance is new, so clear() only guards the one-element invariant that the group
        // button relies on.
        dialog.items.clear();
        dialog.items.add(stock);
        dialog.show(fm, "UPAddedTipDialog");
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 背景不遮暗
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = 0.0f;
                // The dim flag stays set but with dimAmount 0.0, so the dim layer is fully
                // transparent and the screen behind shows unchanged.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(layoutParams);
            }
        }
    }
}
