/*
 * Wraps a content list with an optional single header at position 0 and an optional single footer
 * at the last position. When a header is shown, content positions shift by one. Subclasses supply
 * the content count, view types and holders. The header and footer get fixed holders around the
 * set views and are never bound. Setting either view calls notifyDataSetChanged so the list
 * redraws.
 */
package com.velrodor.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持头尾布局的Adapter
 *
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Content view types must not equal these two values, or onCreateViewHolder would give a
     * content slot the header or footer view.
     */
    private static final int TYPE_HEADER = 10000 + 1;
    private static final int TYPE_FOOTER = 10000 + 2;

    private View footerView;
    private View headerView;

    private static class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * 设置footer view
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置header view
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * 是否是footer的位置
     */
    public boolean isFooterPosition(int position) {
        // Example: a header, 3 content items and a footer give a count of 5, and only position 4
        // is the footer.
        return this.footerView != null && position == getItemCount() - 1;
    }

    /**
     * 是否是header的位置
     */
    public boolean isHeaderPosition(int position) {
        return this.headerView != null && position == 0;
    }

    @Override
    public int getItemCount() {
        return (headerView == null ? 0 : 1) + getContentCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        } else {
            // Subtracts one when a header is shown, so adapter position 1 becomes content position
            // 0.
            return getContentItemViewType(headerView != null ? position - 1 : position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(footerView);
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // Header and footer holders are skipped. The cast to VH is unchecked and relies on
            // createContentViewHolder having built this holder.
            bindContentViewHolder((VH) holder, headerView != null ? position - 1 : position);
        }
    }

    /**
     * By default every content item has type 0; override this to return several content types.
     */
    public int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * 生成內容ViewHolder的回调
     *
     */
    public abstract VH createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定内容ViewHolder的回调
     *
     */
    public abstract void bindContentViewHolder(VH holder, int position);

    /**
     * 返回内容总数的回调
     *
     */
    public abstract int getContentCount();
}
