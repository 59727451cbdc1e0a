package com.velrodor.common.widget.graffiti;

/**
 * 图片编辑模式：NONE 只显示图片，DOODLE 手指涂鸦。
 */
public enum UPEditMode {
    NONE,
    DOODLE
}
