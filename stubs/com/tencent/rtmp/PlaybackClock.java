// Stand-in for the Tencent LiteAV player SDK: the state every stand-in player keeps. Nothing is
// decoded: a started player reports "playing" (event 2004) on the main thread and counts its
// position from the wall clock while it is not paused.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

abstract class PlaybackClock {
    static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private boolean paused;
    private long startedAt;
    private long positionMs;
    private boolean muted;
    private int renderMode;

    abstract void dispatch(int event, Bundle param);

    int start(String url, long fromMs) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        playing = true;
        paused = false;
        positionMs = fromMs;
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", "play begin");
                    dispatch(PLAY_EVT_PLAY_BEGIN, param);
                }
            }
        });
        return 0;
    }

    public void pause() {
        if (playing && !paused) {
            positionMs = positionMs();
            paused = true;
        }
    }

    public void resume() {
        if (playing && paused) {
            startedAt = SystemClock.uptimeMillis();
            paused = false;
        }
    }

    /**
     * clearLastFrame is ignored here: nothing is drawn, so there is no last frame to keep or
     * clear.
     */
    public int stopPlay(boolean clearLastFrame) {
        positionMs = positionMs();
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    long positionMs() {
        return playing && !paused ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }

    /**
     * Mute and render mode are stored but never applied, since no sound or picture is produced.
     */
    public void setMute(boolean mute) {
        muted = mute;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    /**
     * Empty here, so hardware or software decoding makes no difference; in the SDK this choice
     * selects the decoder.
     */
    public void enableHardwareDecode(boolean enable) {
    }
}
