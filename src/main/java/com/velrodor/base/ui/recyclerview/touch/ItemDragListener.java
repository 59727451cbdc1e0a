package com.velrodor.base.ui.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Item拖动的监听器
 *
 */
public interface ItemDragListener {
    /**
     * 开始拖动的回调
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
