/*
 * Supplies a one-entry period spinner whose only position maps to the value 4, with its label
 * taken from a string resource. A selection forwards that value to a PeriodSelectListener.
 */
package com.velrodor.event;

import android.content.Context;

import com.velrodor.alarm.DimenIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.common.widget.UPSpinnerView;

public class SinglePeriodSpinnerAdapter extends UPSpinnerView.SpinnerData<int[]> {
    private Context context;
    private PeriodSelectListener listener;
    private int[] values;
    private int[] labelIds;

    public SinglePeriodSpinnerAdapter(Context context, PeriodSelectListener listener) {
        this.context = context;
        this.listener = listener;

        // Parallel single-element arrays, so position 0 is the only valid choice and it delivers
        // 4.
        this.values = new int[] {4};
        this.labelIds = new int[]{InfoStrings.spinner_label_first};
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public String getLabel(int pos) {
        return context.getString(labelIds[pos]);
    }

    @Override
    public int getSelected() {
        // Resolves the dimension resource to pixels with getDimensionPixelSize and does not read
        // values.
        return context.getResources().getDimensionPixelSize(DimenIds.spinner_item_size);
    }

    @Override
    public void select(int pos) {
        // A null listener ignores the selection. Any position other than 0 throws
        // ArrayIndexOutOfBoundsException.
        if (listener != null) {
            listener.onPeriodSelected(values[pos]);
        }
    }

    @Override
    public int[] getSource() {
        return this.values;
    }
}
