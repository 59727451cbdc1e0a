/*
 * Plays one video full screen from the "url" extra, closing at once if that is missing. The player
 * gets a controller that starts in landscape with this activity as its callback, so the
 * controller's switch request finishes the activity.
 */
package com.velrodor.advisor.media;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.velrodor.advisor.R;
import com.velrodor.media.UPMediaController;
import com.velrodor.media.UPMediaPlayer;

/**
 * 视频全屏播放页。
 */
public class UTGFullVideoActivity extends AppCompatActivity implements UPMediaController.LandSwitchListener {
    private UPMediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = (intent == null ? null : intent.getStringExtra("url"));
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        setContentView(R.layout.utg_full_video_activity);

        mPlayer = findViewById(R.id.player);

        UPMediaController controller = new UPMediaController(this);
        controller.setCallback(this);
        // Starts the controller in the landscape state, matching a full-screen page.
        controller.setLandState(true);
        mPlayer.setMediaController(controller);
        mPlayer.setUrl(url);
        mPlayer.initCoverFrame();
    }

    @Override
    public void onLandSwitch(UPMediaPlayer player) {
        // A switch request from the controller means leaving full screen, so the activity closes
        // and returns to the caller.
        finish();
    }
}
