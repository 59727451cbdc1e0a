/*
 * Wraps content with any number of headers before it and footers after it. Each header or footer
 * is stored under its own view type in a sparse array and is shown in key order. Content positions
 * are offset by the header count. Headers and footers get fixed holders and are never bound. Only
 * footers can be added or cleared here, and neither call notifies the adapter, so callers must
 * notify after changing them.
 */
package com.velrodor.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持多个header和footer的Adapter封装
 *
 */
public abstract class SparseHeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * Footer的类型起始值
     */
    protected static final int TYPE_DEFAULT_FOOTER = 200000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 添加footer
     */
    public void addFooterView(View footer) {
        // The key is the footer count plus 200000, so footers get types 200000, 200001 and so on
        // in the order they are added. After clearFooters the numbering restarts at 200000.
        footerViews.put(footerViews.size() + TYPE_DEFAULT_FOOTER, footer);
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * 是否是header的位置
     */
    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 是否是footer的位置
     */
    public boolean isFooterPosition(int position) {
        // Any position at or past headers plus content counts as a footer. For example, 0 headers,
        // 5 content items and 2 footers make positions 5 and 6 footers.
        return position >= getHeaderCount() + getContentCount();
    }

    /**
     * 清除footers
     */
    public void clearFooters() {
        footerViews.clear();
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getFooterCount() + getContentCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt walks the keys in ascending order, so headers appear sorted by their view
            // type.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Using the example above, position 6 gives footer index 6 - 0 - 5 = 1, which is type
            // 200001.
            return footerViews.keyAt(position - getHeaderCount() - getContentCount());
        } else {
            // Every content item reports type 0, so all content holders must be of one kind.
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is first matched against the stored header and footer keys; any other type
        // goes to the subclass.
        if (headerViews.get(viewType) != null) {
            return new SparseHeaderFooterAdapter.FixedViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new SparseHeaderFooterAdapter.FixedViewHolder(footerViews.get(viewType));
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // The cast to VH is unchecked and relies on createContentViewHolder having built this
            // holder.
            bindContentViewHolder((VH) holder, position - getHeaderCount());
        }
    }

    /**
     * 生成內容ViewHolder的回调
     *
     */
    public abstract VH createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定内容ViewHolder的回调
     */
    public abstract void bindContentViewHolder(VH viewHolder, int position);

    /**
     * 返回内容总数的回调
     */
    public abstract int getContentCount();
}
