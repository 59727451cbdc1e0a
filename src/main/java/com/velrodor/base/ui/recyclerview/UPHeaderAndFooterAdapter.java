package com.velrodor.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link HeaderFooterAdapter} for adapters written with the names getDataCount, createHolder,
 * bindHolder, addHeaderView, getHeaderCount, addFootView and clearFootView.
 */
public abstract class UPHeaderAndFooterAdapter<VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<VH> {

    public abstract int getDataCount();

    public abstract VH createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(VH holder, int position);

    @Override
    public int getContentCount() {
        return getDataCount();
    }

    @Override
    public VH createContentViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindContentViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    public void addHeaderView(View headerView) {
        setHeaderView2(headerView);
    }

    public int getHeaderCount() {
        return getHeaderView2() == null ? 0 : 1;
    }

    public void addFootView(View footView) {
        setFooterView2(footView);
    }

    public void clearFootView() {
        setFooterView2(null);
    }
}
