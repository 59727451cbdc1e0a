package com.velrodor.base.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link HeaderFooterAdapter} that tells how many headers it shows and clears its footer.
 */
public abstract class UPHeaderAndFooterAdapter<VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<VH> {

    public int getHeaderCount() {
        return getHeaderView() == null ? 0 : 1;
    }

    public void clearFootView() {
        setFooterView(null);
    }
}
