/*
 * Each start command is dispatched on its action. A show action creates its view once, hands it
 * the intent and records in ballShown or videoShown whether the view really went on screen. Every
 * command ends in stopIfIdle, and close requests from the views come back through onDismiss, which
 * clears the same flags. Activity lifecycle callbacks, registered in onCreate and removed in
 * onDestroy, keep the count of started activities that drives pausing and resuming. onDestroy also
 * takes both views off the window.
 */
package com.velrodor.player.window.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.player.floating.LiveBallView;
import com.velrodor.player.floating.WindowVideoView;
import com.velrodor.player.overlay.OverlayCallback;

/**
 * 浮窗服务：直播浮窗小人（LiveBallView）与浮窗视频（WindowVideoView）。
 * AppRouter.showLiveBall / stopLiveBall / playWindowVideo / stopWindowVideo start it with the
 * ACTION_* below and the data as extras. The video pauses while none of the app's activities is
 * started and resumes when one is (unless the user paused it). The service stops itself once
 * neither window is shown.
 */
public class FloatingWindowService extends Service implements OverlayCallback, Application.ActivityLifecycleCallbacks {
    public static final String ACTION_SHOW_LIVE_BALL = "com.velrodor.player.window.service.ACTION_SHOW_LIVE_BALL";
    public static final String ACTION_STOP_LIVE_BALL = "com.velrodor.player.window.service.ACTION_STOP_LIVE_BALL";
    public static final String ACTION_PLAY_WINDOW_VIDEO = "com.velrodor.player.window.service.ACTION_PLAY_WINDOW_VIDEO";
    public static final String ACTION_STOP_WINDOW_VIDEO = "com.velrodor.player.window.service.ACTION_STOP_WINDOW_VIDEO";

    private LiveBallView liveBallView;
    private WindowVideoView windowVideoView;
    /**
     * Counts only activities started after onCreate registered the callbacks, so it can be lower
     * than the real number.
     */
    private int startedActivities;
    private boolean ballShown;
    private boolean videoShown;

    @Override
    public void onCreate() {
        super.onCreate();
        getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or unknown action changes nothing but still reaches stopIfIdle, so it
        // stops an idle service.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_SHOW_LIVE_BALL.equals(action)) {
            if (liveBallView == null) {
                liveBallView = new LiveBallView(this);
                liveBallView.setCallback(this);
            }
            liveBallView.setData(intent);
            // show is tried only for an active ball; if either check fails, the view is taken off
            // the window again.
            ballShown = liveBallView.isActive() && liveBallView.show();
            if (!ballShown) {
                liveBallView.removeFromWindow();
            }
        } else if (ACTION_STOP_LIVE_BALL.equals(action)) {
            if (liveBallView != null) {
                liveBallView.removeFromWindow();
            }
            ballShown = false;
        } else if (ACTION_PLAY_WINDOW_VIDEO.equals(action)) {
            if (windowVideoView == null) {
                windowVideoView = new WindowVideoView(this);
                windowVideoView.setCallback(this);
            }
            windowVideoView.setData(intent);
            // Without a video URL show is skipped, and a failed show is undone by dismiss.
            videoShown = windowVideoView.hasVideoUrl() && windowVideoView.show();
            if (!videoShown) {
                windowVideoView.dismiss();
            }
        } else if (ACTION_STOP_WINDOW_VIDEO.equals(action)) {
            if (windowVideoView != null) {
                windowVideoView.dismiss();
            }
            videoShown = false;
        }
        stopIfIdle();
        // Not sticky: after the process is killed the service is not restarted, and the windows
        // return only with a new command.
        return START_NOT_STICKY;
    }

    @Override
    public void onDismiss(View view) {
        // Reference comparison tells which of the two views asked to close.
        if (view == liveBallView) {
            liveBallView.removeFromWindow();
            ballShown = false;
        } else if (view == windowVideoView) {
            windowVideoView.dismiss();
            videoShown = false;
        }
        stopIfIdle();
    }

    @Override
    public void onOpenUrl(View view, String url) {
        UrlSchemeUtils.startUrl(this, url);
    }

    /**
     * The views join and leave the window only after the call that added or removed them returns,
     * so "shown" is read through the windows the service still wants.
     */
    private void stopIfIdle() {
        // liveBallView cannot be null here while ballShown is true, because the flag is set only
        // after the view exists. A ball that is no longer active no longer keeps the service
        // alive.
        if (!(ballShown && liveBallView.isActive()) && !videoShown) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        if (liveBallView != null) {
            liveBallView.removeFromWindow();
        }
        if (windowVideoView != null) {
            windowVideoView.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment resumes the player only on the step from zero to one started activity.
        // Moving between two activities starts the new one before stopping the old, so the count
        // stays above zero.
        if (startedActivities++ == 0 && windowVideoView != null) {
            windowVideoView.resumePlayer();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps an activity started before registration from driving the count
        // negative; the player pauses only when the count falls to zero.
        if (startedActivities > 0 && --startedActivities == 0 && windowVideoView != null) {
            windowVideoView.pausePlayer();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
