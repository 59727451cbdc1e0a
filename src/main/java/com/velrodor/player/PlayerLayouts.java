/*
 * Holds the layout resource ids that the ball and window views inflate.
 */
package com.velrodor.player;

/**
 * 播放模块视图资源
 *
 */
public final class PlayerLayouts {
    public static final int ballLayout = 2131493538;
    public static final int windowLayout = 2131493539;
}
