/*
 * Supplies a one-entry date-range spinner with a hard-coded label whose only position maps to 0. A
 * selection forwards that value to a DateRangeSelectListener.
 */
package com.velrodor.event;

import android.content.Context;

import com.velrodor.alarm.DimenIds;
import com.velrodor.common.widget.UPSpinnerView;

public class TodayOnlySpinnerAdapter extends UPSpinnerView.SpinnerData {
    private Context context;
    private DateRangeSelectListener listener;
    private int[] values;
    private String[] labels;

    public TodayOnlySpinnerAdapter(Context context, DateRangeSelectListener listener) {
        this.context = context;
        this.listener = listener;

        // Parallel single-element arrays, so position 0 is the only valid choice and it delivers
        // 0.
        this.values = new int[] {0};
        this.labels = new String[]{"当日"};
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public String getLabel(int pos) {
        return labels[pos];
    }

    @Override
    public int getSelected() {
        // Resolves the dimension resource to pixels with getDimensionPixelSize, independent of
        // values.
        return context.getResources().getDimensionPixelSize(DimenIds.spinner_item_size);
    }

    @Override
    public void select(int pos) {
        // A null listener ignores the selection. Any position other than 0 throws
        // ArrayIndexOutOfBoundsException.
        if (listener != null) {
            listener.onDateRangeSelected(values[pos]);
        }
    }
}
