package com.velrodor.base.ui.recyclerview.touch;

/***
 * 处理TouchHelper在状态变化时处理的辅助接口
 */
public interface ItemTouchViewHolder {
    /**
     * Item被选中时的回调接口，处理外观变化
     */
    void onItemSelected();

    /**
     * Item结束时的回调接口，处理外观变化
     */
    void onItemClear();
}
