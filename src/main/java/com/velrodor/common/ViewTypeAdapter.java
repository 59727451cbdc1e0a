/*
 * List adapter that builds rows through view holders and reuses them by view type. getView takes
 * the holder from the convert view's tag when its type matches. Otherwise it sets that holder
 * aside, takes a spare of the wanted type or creates a new one, and then always calls
 * bindViewHolder.
 */
package com.velrodor.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 支持相同类型布局复用的适配器
 */
public abstract class ViewTypeAdapter extends BaseAdapter {

    /**
     * Holds at most one spare holder per view type; a newer spare of the same type replaces the
     * older one.
     */
    private SparseArray<ViewHolder> recycledHolders = new SparseArray<>();

    public abstract void bindViewHolder(ViewHolder holder, int position);

    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        View view = null;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
            // A convert view with no holder tag is treated as if no view were passed.
            if (null != holder) {
                if (holder.viewType == viewType) {
                    view = holder.itemView;
                } else {
                    recycledHolders.put(holder.viewType, holder);
                    holder = null;
                }
            }
        }
        if (null == holder) {
            holder = recycledHolders.get(viewType);
            recycledHolders.remove(viewType);
            if (null == holder) {
                // createViewHolder has to set the holder as its view's tag itself, or later calls
                // cannot find it through convertView. Only the fallback path sets the tag here.
                holder = createViewHolder(parent, viewType);
                if (null != holder) {
                    view = holder.itemView;
                } else {
                    // When createViewHolder returns null, an empty View with a FallbackHolder of
                    // type -1 is used, and bindViewHolder still receives it.
                    view = new View(context);
                    holder = new FallbackHolder(view);
                    view.setTag(holder);
                }
            } else {
                view = holder.itemView;
            }
        }

        bindViewHolder(holder, position);

        return view;
    }

    public static abstract class ViewHolder {

        public View itemView;
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            this.itemView = itemView;
            this.viewType = viewType;
        }
    }

    @Override
    public abstract int getItemViewType(int position);

    private static class FallbackHolder extends ViewHolder {
        FallbackHolder(View itemView) {
            super(itemView, -1);
        }
    }
}
