/*
 * Shows a screen that plays one audio file given by name and URL, taken from the launch URI's
 * query or from intent extras; the screen closes if either is missing. onCreate binds the views
 * and calls loadAudio, which shows the loading state, discards any earlier loader and player, and
 * prepares a new MediaPlayer in an AsyncLoader. deliverResult then stores the player and either
 * sets up the controls and starts playback or shows the error view, where the load button retries.
 * While playing, a handler loop refreshes the seek bar and time labels once a second, and this
 * loop pauses while the user drags the bar.
 */
package com.velrodor.common.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrodor.common.AsyncLoader;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.DrawableIds;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.util.AppLog;

/**
 * 音频文件播放页面
 */
public class UPAudioFileActivity extends BaseActivity implements View.OnClickListener {
    private String fileName;
    private String fileUrl;
    /**
     * Last seek position in milliseconds chosen by the user, used to skip repeated seeks to the
     * same spot; it is reset to 0 on each load.
     */
    private int lastProgress;
    private MediaPlayer mediaPlayer;

    private View errorView;
    private View loadingView;
    private View playerView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private ImageView playButton;

    private AsyncLoader<MediaPlayer> loader;

    private Handler handler = new Handler();
    /**
     * Gate for progressRunnable: the runnable keeps rescheduling itself only while this is true.
     */
    private boolean progressUpdating = false;
    
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // destroyed comes from BaseActivity; checking it first keeps a queued tick from
            // touching views after the screen is gone.
            if (destroyed) {
                return;
            }

            if (!progressUpdating || mediaPlayer == null) {
                return;
            }
            updateProgress(mediaPlayer);
            // Re-posts itself, giving one refresh per second until stopProgressUpdates clears the
            // flag and removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Nulls the field after release so later taps, ticks and updatePlayButton find no player
     * instead of a released one.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
    }

    private void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.GONE);
    }

    private void showPlayer() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from deliverResult after the new player has been stored in the field, so the
     * listeners below read it through the field.
     */
    private void setupPlayer(MediaPlayer mediaPlayer) {
        updateProgress(mediaPlayer);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Drag events can repeat the same value; skipping them avoids redundant seekTo
                    // calls.
                    if (lastProgress == progress) {
                        return;
                    }
                    lastProgress = progress;
                    MediaPlayer mediaPlayer = UPAudioFileActivity.this.mediaPlayer;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.seekTo(progress);
                        } else {
                            mediaPlayer.seekTo(progress);
                            mediaPlayer.start();
                        }
                        updatePlayButton();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker during a drag so its setProgress calls do not pull the thumb
                // back under the user's finger.
                stopProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startProgressUpdates();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer = UPAudioFileActivity.this.mediaPlayer;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                    updatePlayButton();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
        // Only the icon is refreshed on completion; the progress loop keeps running.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updatePlayButton();
            }
        });

        mediaPlayer.start();
        updatePlayButton();
        startProgressUpdates();
    }

    private void startProgressUpdates() {
        progressUpdating = true;
        // Removing before posting keeps at most one copy of the runnable queued, so repeated calls
        // do not double the refresh rate.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void stopProgressUpdates() {
        progressUpdating = false;
        handler.removeCallbacks(progressRunnable);
    }

    private void updatePlayButton() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(DrawableIds.audioPlayingIcon);
            } else {
                playButton.setImageResource(DrawableIds.audioPausedIcon);
            }
        }
    }

    private void updateProgress(MediaPlayer mediaPlayer) {

        // Seek bar units are milliseconds: the max is the duration and the progress is the current
        // position.
        int mediaDuration = mediaPlayer.getDuration();
        int mediaPosition = mediaPlayer.getCurrentPosition();
        // The max is set before the progress so the new position is not clamped to an older,
        // smaller max.
        seekBar.setMax(mediaDuration);
        totalTimeView.setText(formatTime(mediaDuration));
        currentTimeView.setText(formatTime(mediaPosition));
        seekBar.setProgress(mediaPosition);
    }

    private String formatTime(int time) {
        // Example: 125000 ms gives 125000 / 60000 = 2 minutes and 125000 % 60000 / 1000 = 5
        // seconds, shown as 02:05; minutes never wrap into hours, so 3600000 ms shows as 60:00.
        int minutes = time / 60000;
        int seconds = time % 60000 / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }


    private void loadAudio() {
        showLoading();
        // This is also the retry path from the load button, so any pending load and the old player
        // are dropped before a new load starts.
        cancelLoader();
        releasePlayer(); // 释放之前的播放器
        lastProgress = 0;
        stopProgressUpdates();
        loader = new AsyncLoader<MediaPlayer>() {
            @Override
            public MediaPlayer computeData() {
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(fileUrl);
                    mediaPlayer.prepare();
                    return mediaPlayer;
                } catch (Exception e) {
                    AppLog.error("[UPAudioFileActivity] fileUrl=" + fileUrl + ",error=" + e.getMessage());
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    return null;
                }
            }

            @Override
            public void deliverResult(MediaPlayer data) {
                // The field is assigned even when data is null, so a failed load leaves no player.
                mediaPlayer = data;
                if (data != null) {
                    setupPlayer(data);
                    showPlayer();
                } else {
                    showError();
                }
                // Clearing the reference marks the load as finished, so a later cancelLoader has
                // nothing to cancel.
                loader = null;
            }
        };
        loader.execute();
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.backButton) {
            finish();
        } else if (v.getId() == ResourceIds.loadButton) {
            loadAudio();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                fileName = uri.getQueryParameter("file_name");
                fileUrl = uri.getQueryParameter("file_url");
            } else {
                fileName = intent.getStringExtra("file_name");
                fileUrl = intent.getStringExtra("file_url");
            }
        }
        // Both values are required; if either is missing, the screen closes before any layout is
        // inflated.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileUrl)) {
            finish();
            return;
        }
        setContentView(LayoutIds.audioFileLayout);

        findViewById(ResourceIds.backButton).setOnClickListener(this);
        findViewById(ResourceIds.loadButton).setOnClickListener(this);
        errorView = findViewById(ResourceIds.errorLayout);
        loadingView = findViewById(ResourceIds.loadingLayout);
        playerView = findViewById(ResourceIds.playerLayout);

        TextView primaryView = findViewById(ResourceIds.primaryNameText);
        TextView secondaryView = findViewById(ResourceIds.secondaryNameText);
        primaryView.setText(TextUtils.isEmpty(fileName) ? "--" : fileName);
        secondaryView.setText(TextUtils.isEmpty(fileName) ? "--" : fileName);

        currentTimeView = findViewById(ResourceIds.currentTimeText);
        seekBar = findViewById(ResourceIds.seekBar);
        totalTimeView = findViewById(ResourceIds.totalTimeText);
        playButton = findViewById(ResourceIds.playButton);
        loadAudio();

    }

    @Override
    protected void onDestroy() {
        // Tears down in the same order as loadAudio's reset: first the pending load, then the
        // player, then the progress loop.
        cancelLoader();
        releasePlayer();
        lastProgress = 0;
        stopProgressUpdates();
        super.onDestroy();
    }
}
