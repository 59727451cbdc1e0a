/*
 * Keeps each view holder's attached flag in step with RecyclerView. Attaching a holder's view to
 * the window sets the flag and detaching clears it. Recycling calls the holder's onDetached hook,
 * which does nothing unless a subclass overrides it.
 */
package com.velrodor.base.ui.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 更新Attach状态的Adapter
 *
 */
public abstract class AttachStateAdapter extends RecyclerView.Adapter<AttachStateAdapter.AttachStateViewHolder> {

    @Override
    public void onViewAttachedToWindow(AttachStateViewHolder holder) {
        holder.markAttached();
    }

    @Override
    public void onViewDetachedFromWindow(AttachStateViewHolder holder) {
        holder.markDetached();
    }

    @Override
    public void onViewRecycled(AttachStateViewHolder holder) {
        holder.onDetached();
    }

    public static abstract class AttachStateViewHolder extends RecyclerView.ViewHolder {
        /**
         * True from onViewAttachedToWindow until onViewDetachedFromWindow; false for a freshly
         * built holder.
         */
        protected boolean attached = false;

        public AttachStateViewHolder(View itemView) {
            super(itemView);
        }

        public void markAttached() {
            attached = true;
        }

        public void markDetached() {
            attached = false;
        }

        public void onDetached() {

        }
    }
}
