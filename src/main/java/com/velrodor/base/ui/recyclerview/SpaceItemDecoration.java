/*
 * Hands item spacing to a listener, giving it the rect to fill, the child's adapter position and
 * the adapter's item count. With no adapter or no listener, the rect stays as RecyclerView passed
 * it.
 */
package com.velrodor.base.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView间距的ItemDecoration
 *
 */
public class SpaceItemDecoration extends  RecyclerView.ItemDecoration {
    private OffsetListener offsetListener;

    /**
     * 间距回调接口
     *
     */
    public interface OffsetListener {
        void onItemOffsets(Rect outRect, int position, int itemCount);
    }

    public SpaceItemDecoration(OffsetListener listener) {
        this.offsetListener = listener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && offsetListener != null) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a view being
            // removed, so the listener must accept -1.
            offsetListener.onItemOffsets(outRect, parent.getChildAdapterPosition(view), adapter.getItemCount());
        }
    }
}
