/*
 * Supplies a four-entry date-range spinner with hard-coded labels. Each position maps to a value
 * in a parallel array: 0, 51, 52 or 53. Picking an entry forwards the mapped value to a
 * DateRangeSelectListener.
 */
package com.velrodor.event;

import android.content.Context;

import com.velrodor.alarm.DimenIds;
import com.velrodor.common.widget.UPSpinnerView;

public class DateRangeSpinnerAdapter extends UPSpinnerView.SpinnerData {
    private Context context;
    private DateRangeSelectListener listener;
    private int[] values;
    private String[] labels;

    public DateRangeSpinnerAdapter(Context context, DateRangeSelectListener listener) {
        this.context = context;
        this.listener = listener;

        // values and labels are parallel arrays. For example, position 2 shows the third label and
        // delivers 52.
        this.values = new int[] {0, 51, 52, 53};
        this.labels = new String[]{"当日", "近3日", "近5日", "近10日"};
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
        // Resolves the dimension resource to pixels with getDimensionPixelSize and does not read
        // values or any stored position.
        return context.getResources().getDimensionPixelSize(DimenIds.spinner_item_size);
    }

    @Override
    public void select(int pos) {
        // A null listener ignores selections. A position outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        if (listener != null) {
            listener.onDateRangeSelected(values[pos]);
        }
    }
}
