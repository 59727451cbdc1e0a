package com.velrodor.event;

import android.content.Context;

import com.velrodor.alarm.DimenIds;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.market.R;

/**
 * Sort choices of the theme rank chart: by change (4), by count (42) or by amount (79). values and
 * labelIds are parallel.
 */
public class SortSpinnerAdapter extends UPSpinnerView.SpinnerData<int[]> {
    private Context context;
    private IntSelectionListener listener;
    private int[] values;
    private int[] labelIds;

    public SortSpinnerAdapter(Context context, IntSelectionListener listener) {
        this.context = context;
        this.listener = listener;

        this.values = new int[]{4, 42, 79};
        this.labelIds = new int[]{R.string.theme_rank_change_title, R.string.column_count, R.string.column_amount};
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
        return context.getResources().getDimensionPixelSize(DimenIds.spinner_item_size);
    }

    /**
     * Passes the value, not the position, to the listener.
     */
    @Override
    public void select(int pos) {
        if (listener != null) {
            listener.onSelected(values[pos]);
        }
    }

    @Override
    public int[] getSource() {
        return this.values;
    }
}
