package com.velrodor.base.ui.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * TouchHelper的Adapter辅助接口
 */
public interface ItemTouchAdapter {
    /**
     * Item移动结束后的回调接口
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Item滑动时的回调接口
     */
    void onItemDismiss(int position);

    /**
     * 是否可以拖拽到目标ViewHolder
     */
    boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);
}
