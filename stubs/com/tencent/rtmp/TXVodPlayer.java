// Stand-in for the Tencent LiteAV player SDK (native): an on-demand player (see PlaybackClock).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer extends PlaybackClock {
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private float startTime;
    private boolean autoPlay = true;
    private boolean loop;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Stored but never read: the position here grows without end, so playback never reaches an end
     * to loop from.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int startVodPlay(String url) {
        int result = start(url, (long) (startTime * 1000));
        if (result == 0 && !autoPlay) {
            pause();
        }
        return result;
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        return positionMs() / 1000f;
    }

    @Override
    void dispatch(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
