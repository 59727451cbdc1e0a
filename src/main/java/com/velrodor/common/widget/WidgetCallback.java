package com.velrodor.common.widget;

/**
 * 状态组视图用户操作回调
 *
 */
public interface WidgetCallback {
    /**
     * 状态组某个按钮操作的回调
     *
     * @param index 按钮在状态组中的下标
     */
    void onIndexChanged(int index);

    /**
     * 状态组开关状态回调
     *
     * @param enabled 开关的状态
     */
    void onEnabledChanged(boolean enabled);

    /**
     * 状态组重置回调
     */
    void onReset();
}
