/*
 * Wraps a live player and an on-demand player behind one play, pause, resume and release API, and
 * turns their numeric events into a small set of play states for one listener. play() first
 * releases whatever was running and resets the state to 0. It then picks a live, time-shift or
 * on-demand path from the URL and creates the matching player on the view's context. Each path
 * installs its own event listener that calls setPlayState, and on-demand progress events go
 * straight to onProgress. release() drops both players and the view, so the next play() builds
 * fresh ones.
 */
package com.velrodor.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXPlayerGlobalSetting;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.velrodor.player.util.PlayerUtil;

import java.io.File;

/**
 * 播放控制类
 */
public class PlayerController {
    /**
     * Created in initVodPlayer and set to null by release(), so it is non-null only while an
     * on-demand URL is set up.
     */
    private TXVodPlayer vodPlayer;
    /**
     * Created in initLivePlayer for both the live and the time-shift paths, and set to null by
     * release().
     */
    private TXLivePlayer livePlayer;
    private TXVodPlayConfig vodConfig;
    private TXLivePlayConfig liveConfig;

    /**
     * The view given to the last play(); release() calls removeVideoView() on it and clears the
     * field.
     */
    private UPPlayerVideoView playerView;

    /**
     * Starts at 1; play() moves it to 0 before any player event can arrive.
     */
    private int playState = 1;
    /**
     * muted, looping and autoPlay are only read when a player is created, which copies them into
     * it; paused follows pause(), resume() and play().
     */
    private boolean muted = false, looping = false, autoPlay = false, paused = false;

    /**
     * The only receiver of state, progress and pause changes; it may be null, and every call site
     * checks for that.
     */
    private PlayerListener listener;

    /**
     * Creates the live player once per release cycle; if one already exists the call does nothing,
     * so these settings only reach a fresh player.
     */
    private void initLivePlayer(Context context) {
        if (livePlayer == null) {
            liveConfig = new TXLivePlayConfig();
            livePlayer = new TXLivePlayer(context);
            livePlayer.setConfig(liveConfig);
            livePlayer.setRenderMode(1);
            livePlayer.setRenderRotation(0);
            livePlayer.enableHardwareDecode(true);
            // Copies the controller's mute flag into the new player, since each release() drops
            // the previous instance.
            livePlayer.setMute(muted);
        }
    }

    /**
     * Creates the on-demand player once per release cycle and, when the app's external files
     * directory is available, points the library's cache at a txcache folder inside it.
     */
    private void initVodPlayer(Context context) {
        if (vodPlayer == null) {
            vodConfig = new TXVodPlayConfig();
            File externalDir = context.getExternalFilesDir(null);
            // getExternalFilesDir can return null, for example when shared storage is unavailable;
            // in that case the cache folder and size are not set here.
            if (externalDir != null) {
                String cachePath = externalDir.getPath() + "/txcache";
                // A static call on the settings class, so it is not tied to this vodPlayer
                // instance.
                TXPlayerGlobalSetting.setCacheFolderPath(cachePath);
                TXPlayerGlobalSetting.setMaxCacheSize(200);
            }
            vodPlayer = new TXVodPlayer(context);
            vodPlayer.setConfig(vodConfig);
            vodPlayer.setRenderMode(1);
            vodPlayer.enableHardwareDecode(true);
            vodPlayer.setMute(muted);
            vodPlayer.setLoop(looping);
            vodPlayer.setAutoPlay(autoPlay);
        }
    }

    /**
     * Installs a new live listener and starts playback; does nothing if initLivePlayer has not run
     * since the last release().
     */
    private void playLive(String url, int playType) {
        if (livePlayer != null) {
            livePlayer.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int event, Bundle bundle) {
                    // 2005 为播放进度事件，不打印
                    if (event != 2005) {
                        Log.d("UPSuperPlayer", "TXLivePlayer onPlayEvent event: " + event + ", " + bundle.getString("EVT_MSG"));
                    }
                    // Maps live events to play states. -2301 and 2006 release both players and the
                    // view, then report 5 or 4. 2004 and 2013 report 1, and 2103 and 2007 report
                    // 3. Any other event is ignored.
                    switch (event) {
                        case -2301:
                            // release() clears this listener and nulls livePlayer, so a later
                            // play() starts from a new player.
                            release();
                            setPlayState(5);
                            break;
                        case 2004:
                        case 2013:
                            setPlayState(1);
                            break;
                        case 2103:
                        case 2007:
                            setPlayState(3);
                            break;
                        case 2006:
                            release();
                            setPlayState(4);
                            break;
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                }
            });
            // playType is RTMP when called from play() and FLV on the time-shift path. result is
            // only logged, so a failed start is not turned into state 5 here.
            int result = livePlayer.startLivePlay(url, playType);
            Log.e("UPSuperPlayer", "playLiveURL videoURL:" + url + ", result:" + result);
        }
    }

    /**
     * Cuts bizid from between '//' and the first '.', and streamid from between the last '/' and
     * the last '.'. For example, a host starting with '12.' gives bizid '12', and a path ending
     * '/s1.flv' gives streamid 's1'. It logs both, then plays the URL as FLV live.
     */
    private void playTimeShiftLive(String videoURL) {
        // indexOf returns -1 when '//' or '.' is missing, which can make substring throw; play()
        // catches that and reports state 5.
        String bizid = videoURL.substring(videoURL.indexOf("//") + 2, videoURL.indexOf("."));
        String streamid = videoURL.substring(videoURL.lastIndexOf("/") + 1, videoURL.lastIndexOf("."));
        Log.i("UPSuperPlayer", "bizid:" + bizid + ", streamid:" + streamid);
        playLive(videoURL, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        // Only checks that bizid is numeric and logs when it is not; the playback started above
        // keeps running either way.
        try {
            Integer.parseInt(bizid);
        } catch (NumberFormatException e) {
            Log.e("UPSuperPlayer", "playTimeShiftLiveURL: bizidNum 错误 = %s " + bizid);
        }
    }

    /**
     * Sets the start position and turns auto-play on, overriding the autoPlay flag applied at
     * creation. It then installs a new listener and starts the URL. Does nothing if no on-demand
     * player exists.
     */
    private void playVod(String url, int startTime) {
        if (vodPlayer != null) {
            vodPlayer.setStartTime(startTime);
            vodPlayer.setAutoPlay(true);
            vodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
                    // 2005 为播放进度事件，不打印
                    if (event != 2005) {
                        Log.d("UPSuperPlayer", "TXVodPlayer onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
                    }
                    // 2004 and 2013 report state 1, 2006 reports 4 and 2007 reports 3. 2005 is not
                    // a state change; it is forwarded to onProgress as duration, buffered length
                    // and position.
                    switch (event) {
                        case 2004:
                        case 2013:
                            setPlayState(1);
                            break;
                        case 2005:
                            if (listener != null) {
                                listener.onProgress(param.getInt("EVT_PLAY_DURATION_MS"),
                                        param.getInt("EVT_PLAYABLE_DURATION_MS"),
                                        param.getInt("EVT_PLAY_PROGRESS_MS"));
                            }
                            break;
                        case 2006:
                            setPlayState(4);
                            break;
                        case 2007:
                            setPlayState(3);
                            break;
                    }

                    // Any negative event counts as an error: this player is stopped and state 5 is
                    // reported. Unlike the live path, release() is not called, so vodPlayer and
                    // the view stay until the next play() or release().
                    if (event < 0) {
                        txVodPlayer.stopPlay(true);
                        setPlayState(5);
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                }
            });
            int result = vodPlayer.startVodPlay(url);
            Log.e("UPSuperPlayer", "playVodURL videoURL:" + url + ", result:" + result);
        }
    }

    /**
     * Repeated values are dropped, so the listener sees each distinct transition once. For
     * example, two 2007 events in a row produce a single onPlayStateChanged(3).
     */
    private void setPlayState(int playState) {
        if (this.playState != playState) {
            this.playState = playState;
            if (listener != null) {
                listener.onPlayStateChanged(playState);
            }
        }
    }

    /**
     * 获取播放进度
     */
    public int getCurrentPosition() {
        // Returns 0 when no on-demand player exists, that is for live or time-shift playback or
        // after release(); otherwise returns the playback time cut to a whole number.
        return vodPlayer != null ? (int) vodPlayer.getCurrentPlaybackTime() : 0;
    }

    /**
     * 是否已暂停
     */
    public boolean isPaused() {
        // Reflects the last pause(), resume() or play() call, not the player's own state.
        return paused;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Pauses each player that exists; at most one exists after play(), because play() releases
        // both before creating one.
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (livePlayer != null) {
            livePlayer.pause();
        }

        // The flag and callback are updated even when no player exists, so pausing before play()
        // still reports paused as true.
        paused = true;
        if (listener != null) {
            listener.onPausedChanged(true);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
        if (livePlayer != null) {
            livePlayer.resume();
        }

        paused = false;
        if (listener != null) {
            listener.onPausedChanged(false);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 播放
     *
     * @param playerView 播放器视图
     * @param videoUrl   视频url，可以是直播地址、时移地址或点播地址
     * @param startTime  开始播放的位置，仅用于点播
     */
    public void play(UPPlayerVideoView playerView, String videoUrl, int startTime) {
        // A null or empty URL returns before anything is released, so the current playback keeps
        // running.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // release() runs first so the old listeners are cleared and the old view is detached
        // before the new view is stored. Then state 0 is reported unless it is already 0, and a
        // leftover paused flag is cleared and reported.
        release();
        setPlayState(0);
        if (paused) {
            paused = false;
            if (listener != null) {
                listener.onPausedChanged(false);
            }
        }
        this.playerView = playerView;

        // playerView must be non-null: its context creates the player, and a null view throws
        // here, outside the try block.
        Context context = playerView.getContext();
        try {
            // PlayerUtil decides the URL kind. The live check runs before the time-shift check, so
            // a URL matching both plays as RTMP live.
            if (PlayerUtil.isLive(videoUrl)) {
                initLivePlayer(context);
                livePlayer.setPlayerView(playerView);

                playLive(videoUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            } else if (PlayerUtil.isTimeShift(videoUrl)) {
                initLivePlayer(context);
                livePlayer.setPlayerView(playerView);

                playTimeShiftLive(videoUrl);
            } else {
                initVodPlayer(context);
                vodPlayer.setPlayerView(playerView);

                playVod(videoUrl, startTime);
            }
        } catch (Exception e) {
            // Any exception from setup or start, such as a time-shift URL without '//' or '.', is
            // reported as state 5; the player created so far is not released here.
            setPlayState(5);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Each listener is cleared before stopPlay, so the controller stops handling that player's
        // events; the players are then dropped so the next play() creates new ones.
        if (vodPlayer != null) {
            vodPlayer.setVodListener(null);
            vodPlayer.stopPlay(false);
            vodPlayer = null;
        }
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(false);
            livePlayer = null;
        }
        // Also reached from the live error and end callbacks, so the view can be removed while its
        // owner still shows it.
        if (playerView != null) {
            playerView.removeVideoView();
            playerView = null;
        }
    }

    /**
     * onPlayStateChanged fires only on real changes, onProgress comes only from the on-demand
     * player, and onPausedChanged follows pause(), resume() and play().
     */
    public interface PlayerListener {
        // 0: 初始化, 1: 播放中, 3: 加载中, 4: 播放结束, 5: 出错
        void onPlayStateChanged(int playState);

        /**
         * Values come from the 2005 event bundle as ints: total duration, playable (buffered)
         * duration and current position.
         */
        void onProgress(int duration, int buffered, int progress);

        void onPausedChanged(boolean paused);
    }
}
