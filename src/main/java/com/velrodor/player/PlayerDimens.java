/*
 * Holds integer dimension resource ids that the floating windows pass to getDimensionPixelSize.
 */
package com.velrodor.player;

/**
 * 播放模块尺寸资源
 *
 */
public final class PlayerDimens {
    public static final int floatMargin = 2131165898;
    public static final int floatOffset = 2131165899;
    public static final int bottomMargin = 2131165901;
}
