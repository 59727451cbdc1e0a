/*
 * Holds integer drawable resource ids for the floating windows' logo, default cover and play/pause
 * icons.
 */
package com.velrodor.player;

/**
 * 播放模块图片资源
 *
 */
public final class PlayerDrawables {
    public static final int logoImage = 2131231984;
    public static final int defaultCover = 2131231985;
    public static final int playIcon = 2131231988;
    public static final int pauseIcon = 2131231989;
}
