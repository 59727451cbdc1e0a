/*
 * Constants holding the player's view id resources from the advisor module's R class, grouped by
 * the ball and window name prefixes.
 */
package com.velrodor.player;

import com.velrodor.advisor.R;

/**
 * 播放模块视图id
 */
public final class PlayerIds {
    public static final int ballIcon = R.id.player_ball_icon;
    public static final int ballTitle = R.id.player_ball_title;
    public static final int ballLogo = R.id.player_ball_logo;
    public static final int ballClose = R.id.player_ball_close;

    public static final int windowVideo = R.id.player_window_video;
    public static final int windowControls = R.id.player_window_controls;
    public static final int windowPlayPause = R.id.player_window_play_pause;
    public static final int windowProgress = R.id.player_window_progress;
    public static final int windowLoading = R.id.player_window_loading;
    public static final int windowError = R.id.player_window_error;
    public static final int windowClose = R.id.player_window_close;
    public static final int windowOpen = R.id.player_window_open;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private PlayerIds() {
    }
}
