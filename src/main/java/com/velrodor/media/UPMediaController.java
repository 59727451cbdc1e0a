/*
 * A RelativeLayout that inflates the video control overlay and implements
 * UPMediaPlayer.ControllerListener, turning the player's state callbacks into icon and visibility
 * changes on the cover, loading view, big play button, control bar and Wi-Fi prompt. The player
 * also pushes duration, position and buffer values, which drive the seek bar and the two time
 * labels. Clicks and seek-bar drags go back to the player through play(), seekTo() and
 * ignoreNetState(). setMediaPlayer must be called first (UPMediaPlayer.setMediaController does
 * this), because until then every player-bound action is skipped. The landscape button only
 * forwards to the LandSwitchListener.
 */
package com.velrodor.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrodor.common.R;

import java.util.Formatter;
import java.util.Locale;

public class UPMediaController extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, UPMediaPlayer.ControllerListener {
    private ImageView coverView;
    private View loadingView;
    private ImageView playButton;
    private View controlView;
    private TextView playTimeView;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private ImageView landIcon;
    private ImageView playIcon;
    private View wifiLayout;

    /**
     * Backing buffer for timeFormatter; formatTime clears it before each use because Formatter
     * appends to it.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    private UPMediaPlayer mediaPlayer;

    /**
     * Tracks which landscape icon is shown so setLandState only swaps the drawable when the value
     * really changes.
     */
    private boolean landState = false;

    private LandSwitchListener callback;

    /**
     * Seek-bar progress captured when a drag starts, restored if the drag ends outside the
     * buffered range.
     */
    private int touchProgress;

    public UPMediaController(Context context) {
        this(context, null);
    }

    public UPMediaController(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public UPMediaController(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_common_media_player_control_view, this);

        coverView = (ImageView) findViewById(R.id.up_common_video_player_cover);
        loadingView = findViewById(R.id.up_common_video_player_loading);

        playButton = (ImageView) findViewById(R.id.up_common_video_player_button);
        controlView = findViewById(R.id.up_common_video_player_control);

        playIcon = (ImageView) findViewById(R.id.up_common_video_player_play_icon);
        playTimeView = (TextView) findViewById(R.id.up_common_video_player_play_time);
        seekBar = (SeekBar) findViewById(R.id.up_common_video_player_seek_bar);
        totalTimeView = (TextView) findViewById(R.id.up_common_video_player_total_time);
        landIcon = (ImageView) findViewById(R.id.up_common_video_player_land_icon);

        wifiLayout = findViewById(R.id.up_common_video_player_wifi_layout);

        playIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);
        landIcon.setOnClickListener(this);
        findViewById(R.id.up_common_video_player_wifi_btn1).setOnClickListener(this);
        findViewById(R.id.up_common_video_player_wifi_btn2).setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    public void setCallback(LandSwitchListener callback) {
        this.callback = callback;
    }

    // 设置横屏状态
    public void setLandState(boolean land) {
        if (landState != land) {
            landState = land;
            landIcon.setImageResource(landState ? R.drawable.up_common_media_player_icon_narrow : R.drawable.up_common_media_player_icon_magnify);
        }
    }

    // 格式化时间
    private void formatTime(TextView view, int time) {
        // Input is milliseconds; e.g. 125000 ms gives 125 s, min 2, second 5, shown as "02:05".
        // Minutes are not wrapped into hours, so 3723000 ms shows "62:03".
        time = time / 1000; // 获取秒数
        int min = time / 60; // 获取分钟
        int second = time % 60; // 获取秒数

        timeBuilder.setLength(0);
        view.setText(timeFormatter.format("%02d:%02d", min, second).toString());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only programmatic changes (setPosition, the restore in onStopTrackingTouch) refresh the
        // elapsed label, so it keeps the playback time while the user drags.
        if (!fromUser) {
            formatTime(playTimeView, seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int buffer = seekBar.getSecondaryProgress();
        // A seek is accepted only inside the buffered part: with max 60000 and secondary progress
        // 30000, releasing at 20000 seeks, releasing at 40000 snaps back.
        boolean isBuffer = mediaPlayer != null && mediaPlayer.isInPlaybackState() && progress < buffer; // UPMediaPlayer是否有效并且视频拖动小于缓冲值

        if (isBuffer) { // 在缓冲范围内,进行跳转控制
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        } else {
            // Restoring from code fires onProgressChanged with fromUser false, so the elapsed
            // label also returns to the old time.
            seekBar.setProgress(touchProgress);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The small icon and the big button both call play(), which starts, pauses or restarts
        // depending on the player's state.
        if (id == R.id.up_common_video_player_play_icon) {
            if (mediaPlayer != null) {
                mediaPlayer.play();
            }
        } else if (id == R.id.up_common_video_player_button) {
            if (mediaPlayer != null) {
                mediaPlayer.play();
            }
        } else if (id == R.id.up_common_video_player_land_icon) {
            if (callback != null) {
                // The controller does not change landState here; the listener must call
                // setLandState for the icon to swap.
                callback.onLandSwitch(mediaPlayer);
            }
        } else if (id == R.id.up_common_video_player_wifi_btn1) {
            // Dismisses the prompt without allowing mobile data, so the next play() asks again.
            wifiLayout.setVisibility(GONE);
        } else if (id == R.id.up_common_video_player_wifi_btn2) {
            if (mediaPlayer != null) {
                // Lets the player skip the Wi-Fi check; playback still waits for the next play()
                // call.
                mediaPlayer.ignoreNetState();
            }
            wifiLayout.setVisibility(GONE);
        }
    }

    @Override
    public void setMediaPlayer(UPMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void idle() {
        // Duration is zeroed first, so setBuffer sees a max of 0 and returns without touching the
        // secondary progress.
        setDuration(0);
        setBuffer(0);
        setPosition(0);

        coverView.setVisibility(GONE);
        playIcon.setImageResource(R.drawable.up_common_media_player_icon_play);
        loadingView.setVisibility(GONE);
        playButton.setImageResource(R.drawable.up_common_media_player_icon_big_play);
        playButton.setVisibility(VISIBLE);
    }

    @Override
    public void preparing() {
        playIcon.setImageResource(R.drawable.up_common_media_player_icon_play);
        loadingView.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
    }

    @Override
    public void prepared() {
        playIcon.setImageResource(R.drawable.up_common_media_player_icon_play);
        loadingView.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }

    @Override
    public void playing() {
        coverView.setVisibility(GONE);
        playIcon.setImageResource(R.drawable.up_common_media_player_icon_pause);
        loadingView.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }

    @Override
    public void paused() {
        playIcon.setImageResource(R.drawable.up_common_media_player_icon_play);
        loadingView.setVisibility(GONE);
        playButton.setImageResource(R.drawable.up_common_media_player_icon_big_play);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * No view changes on error; the player shows the error toast itself.
     */
    @Override
    public void error() {

    }

    @Override
    public void playbackCompleted() {
        // The restart icon is shown; play() in the completed state resumes via startPlayback.
        setPosition(0);

        coverView.setVisibility(GONE);
        playIcon.setImageResource(R.drawable.up_common_media_player_icon_play);
        loadingView.setVisibility(GONE);
        playButton.setImageResource(R.drawable.up_common_media_player_icon_restart);
        playButton.setVisibility(VISIBLE);
    }

    @Override
    public void setDuration(int duration) {
        // The bar's max is in milliseconds, so progress, secondary progress and seek targets all
        // share that unit.
        seekBar.setMax(duration);
        formatTime(totalTimeView, duration);
    }

    @Override
    public void setPosition(int position) {
        // Fires onProgressChanged with fromUser false, which keeps the elapsed label in step with
        // playback.
        seekBar.setProgress(position);
    }

    @Override
    public void toggleControlVisible() {
        if (controlView.getVisibility() == VISIBLE) {
            controlView.setVisibility(GONE);
        } else {
            controlView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setBuffer(int percent) {
        // Scales the percent onto the bar's millisecond range: 40 percent of a 90000 max gives
        // 36000. Skipped while the max is 0, before a duration is known.
        int progress = seekBar.getMax();

        if (progress > 0) {
            seekBar.setSecondaryProgress((int) (percent * 1.0f / 100 * progress)); // 赋值到基准上
        }
    }

    @Override
    public boolean wifiConfirm() {
        wifiLayout.setVisibility(VISIBLE);
        // Always true, so prepare2 in the player stops and waits for one of the two Wi-Fi buttons.
        return true;
    }

    @Override
    public void setCover(final Bitmap bitmap) {
        if (bitmap != null) {
            // The frame is shown only while the player is idle or preparing, so a frame that
            // arrives after playback started stays hidden.
            if (mediaPlayer != null && mediaPlayer.isCoverEnable()) {
                coverView.setImageBitmap(bitmap);
                coverView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Implemented by the host to handle the landscape toggle; receives the player the controller
     * is bound to.
     */
    public interface LandSwitchListener {
        void onLandSwitch(UPMediaPlayer mediaPlayer);
    }
}
