/*
 * Plays voice messages from chat cards and ties playback to a lifecycle owner's resume and pause.
 * play() takes the card's url and looks for a cached copy in the voice cache directory, named by
 * the url's MD5; if there is none, it downloads the file first. Playback starts only while
 * resumed, and only if the url is still the current one when the download ends. stop() or a pause
 * clears the current message and releases the MediaPlayer, and the listener hears about completion
 * or download failure only while resumed.
 */
package com.velrodor.advisor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.advisor.download.FileDownloader;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.MessageContent2;

import java.io.File;
import java.io.IOException;

/**
 * 语音播放代理
 */
public class AdvisorVoicePlayAgent implements LifecycleObserver {

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private File mCacheDir;

    private boolean mResumed = false;

    /**
     * Set for the whole download-and-play of one message and cleared by stop(), so it is also set
     * while the file is still loading.
     */
    private ChatMessage mCurrentMsg;
    private String mCurrentUrl;

    private PlaybackListener mPlaybackListener;

    public AdvisorVoicePlayAgent(Context context) {
        mContext = AppProcessUtils.getAppContext(context);
        mCacheDir = AdvisorHelper.getCacheDirectory(mContext, "voice");
    }

    /**
     * 播放
     * @param msg 消息
     */
	public void play(ChatMessage msg) {
        // Clears the previous message and url first, so a message without a card body or url
        // leaves nothing current and returns.
        stop();

        if (msg != null) {
            MessageContent2 content = msg.content;
            if (content instanceof CardMessageBody) {
                CardMessageBody body = (CardMessageBody) content;
                mCurrentUrl = body.url;
            }
        }

        if (TextUtils.isEmpty(mCurrentUrl)) {
            return;
        }

        mCurrentMsg = msg;
        File file = getCacheFile(mCurrentUrl);
        if (file != null) {
            if (file.exists()) {
                playFile(file);
            } else {
                // The callbacks compare the url with mCurrentUrl because another message may have
                // started, or playback stopped, before the download finished. A stale download is
                // cached but not played.
                new FileDownloader(msg, mCurrentUrl, file, new FileDownloader.DownloadListener() {

                    @Override
                    public void onProgress(String url, int curSize) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        if (mResumed && TextUtils.equals(mCurrentUrl, url)) {
                            File file = getCacheFile(url);
                            if (file != null && file.exists()) {
                                playFile(file);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url, Exception e) {
                        e.printStackTrace();
                        // If the failed url is still current, playback state is cleared and the
                        // listener is told playback ended, just as after a normal completion.
                        if (TextUtils.equals(mCurrentUrl, url)) {
                            stop();
                            if (mResumed && mPlaybackListener != null) {
                                mPlaybackListener.onPlaybackCompleted();
                            }
                        }
                    }
                }).start();
            }
        }
	}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        mResumed = true;
    }

    /**
     * Pausing stops playback and discards the current message, so returning to the foreground does
     * not resume it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mResumed = false;
        stop();
    }

    /**
     * 判断当前消息是否正在播放
     * @param msg 消息
     * @return 是否正在播放
     */
    public boolean isPlaying(ChatMessage msg) {
        // Compares by reference, not by content, and is also true while the message's file is
        // downloading.
        return mCurrentMsg == msg;
    }

    /**
     * 设置播放监听器
     * @param listener 监听
     */
    public void setPlaybackListener(PlaybackListener listener) {
        mPlaybackListener = listener;
    }

    /**
     * 停止播放
     */
    public void stop() {
        mCurrentMsg = null;
        mCurrentUrl = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playFile(File file) {
        try {
            // Releases any earlier player before creating a new one.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mResumed && mPlaybackListener != null) {
                        mPlaybackListener.onPlaybackCompleted();
                    }
                }
            });
            mMediaPlayer.setDataSource(mContext, Uri.fromFile(file));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparation is asynchronous; if the owner paused in the meantime, the
                    // prepared player is not started.
                    if (mResumed) {
                        mp.start();
                    }
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the cached file after a data-source error makes the next play of this url
            // download it again.
            if (file != null) {
                try {
                    file.delete();
                } catch (Exception e1) {

                }
            }
        }
    }

    private File getCacheFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Example: each url maps to one file named by its MD5 hash, so playing the same url
            // again reuses the cached file.
            String filename = Md5Util.md5(url);
            if (!TextUtils.isEmpty(filename)) {
                return new File(mCacheDir, filename);
            }
        }
        return null;
    }

    public interface PlaybackListener {

        void onPlaybackCompleted();
    }
}
