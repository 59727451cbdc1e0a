/*
 * Hosts a small floating video player in a system overlay window. It owns a PlayerController whose
 * state, progress and pause callbacks drive the loading, error, progress bar and play/pause views.
 * setData supplies a page link, video URL, start position and end time; show() adds the window and
 * starts playback, and detaching releases the player. A tap shows controls that hide again after
 * ten seconds, and a vertical drag moves the window within [0, maxY]. The open button hands the
 * link, with its position parameter set to the current playback position, to OverlayCallback.
 */
package com.velrodor.player.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.log.LogUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.player.PlayerController;
import com.velrodor.player.PlayerDimens;
import com.velrodor.player.PlayerDrawables;
import com.velrodor.player.PlayerIds;
import com.velrodor.player.PlayerLayouts;
import com.velrodor.player.UPPlayerVideoView;
import com.velrodor.player.overlay.OverlayCallback;

/**
 * 窗口视频视图
 *
 */
public class WindowVideoView extends FrameLayout implements View.OnClickListener, PlayerController.PlayerListener {
    /**
     * The view PlayerController renders into, taken from the inflated layout.
     */
    private UPPlayerVideoView playerView;

    /**
     * loadingView and errorView are switched by the play-state callbacks; controlsView is hidden
     * by a timer or a tap.
     */
    private View controlsView, loadingView, errorView;
    private ImageView playPauseIcon;
    private ProgressBar progressBar;

    /**
     * The link handed to onOpenUrl; each open writes the current position into it and stores the
     * result back.
     */
    private String url;
    /**
     * The URL that show() passes to PlayerController.play; hasVideoUrl checks it.
     */
    private String videoUrl;
    /**
     * Passed to play() as the start position; only the on-demand path uses it.
     */
    private int startTime;
    /**
     * Epoch-millisecond deadline: an error before it keeps the window open with the loading view,
     * and an error after it dismisses the window.
     */
    private long endTime;

    private Handler handler = new Handler();
    private PlayerController player;
    /**
     * True after the user paused with the play/pause button. pausePlayer and resumePlayer then do
     * nothing, so a host pause and resume cycle cannot undo the user's choice. show() resets it.
     */
    private boolean pausedByUser = false;

    // [TAG]: 悬浮窗附着与触摸状态管理
    private boolean attached = false;

    private int touchSlop;
    private boolean dragging = false;
    /**
     * Raw Y at touch-down and the window's y at that moment; the window follows startWindowY plus
     * the raw delta.
     */
    private float touchDownY;
    private float startWindowY;

    // [TAG]: WindowManager 与布局参数/回调
    private OverlayCallback callback;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    // [TAG]: 控制栏自动隐藏与范围限制
    private Runnable hideRunnable = new Runnable() {
        // Hides the controls ten seconds after showControls, but only while still attached.
        @Override
        public void run() {
            if (attached) {
                controlsView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Largest window y, set once in the constructor.
     */
    private int maxY;

    public WindowVideoView(Context context) {
        this(context, null);
    }

    /**
     * Hides the controls now and drops the pending timer set by showControls.
     */
    private void hideControls() {
        handler.removeCallbacks(hideRunnable);
        controlsView.setVisibility(View.GONE);
    }

    // [TAG]: 拖动/界面切换等工具方法
    private void moveVertically(int y) {
        y = Math.max(0, y);
        y = Math.min(maxY, y);
        if (layoutParams.y != y) {
            layoutParams.y = y;
            updateLayout();
        }
    }

    /**
     * Used for state 3, on error state 5 while endTime is still ahead and as the starting view in
     * show().
     */
    private void showContentView() {
        // Shows the loading indicator and hides the error view; the video surface itself is left
        // as is.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the ten-second timer, so each tap gives the controls a full ten seconds again.
     */
    private void showControls() {
        controlsView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 10 * 1000);
    }

    /**
     * Clears both state views when playback reports a state other than 3, 4 or 5.
     */
    private void hideStateViews() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Pushes the layout params only while attached, and ignores window-manager exceptions.
     */
    private void updateLayout() {
        try {
            if (attached && windowManager != null) {
                windowManager.updateViewLayout(WindowVideoView.this, layoutParams);
            }
        } catch (Exception e) {
            // Do nothing.
        }
    }

    // [TAG]: 播放回调实现 - 状态变化/进度/暂停
    @Override
    public void onPlayStateChanged(int playState) {
        // State 4 asks the host to dismiss. State 5 keeps the window with the loading view until
        // endTime has passed, then dismisses. State 3 shows the loading view. Any other state
        // hides both state views, and state 1 also sets the play icon.
        if (playState == 4) {
            if (callback != null) {
                callback.onDismiss(WindowVideoView.this);
            }
        } else if (playState == 5) {
            long now = System.currentTimeMillis();
            if (endTime > now) {
                showContentView();
            } else {
                if (callback != null) {
                    callback.onDismiss(WindowVideoView.this);
                }
            }
        } else if (playState == 3) {
            showContentView();
        } else {
            if (playState == 1) {
                playPauseIcon.setImageResource(PlayerDrawables.playIcon);
            }
            hideStateViews();
        }
    }

    @Override
    public void onProgress(int duration, int buffered, int progress) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max.
        progressBar.setMax(duration);
        progressBar.setSecondaryProgress(buffered);
        progressBar.setProgress(progress);
    }

    @Override
    public void onPausedChanged(boolean paused) {
        // pauseIcon is shown while paused and playIcon while playing, the same icon that state 1
        // sets.
        if (paused) {
            playPauseIcon.setImageResource(PlayerDrawables.pauseIcon);
        } else {
            playPauseIcon.setImageResource(PlayerDrawables.playIcon);
        }
    }

    // [TAG]: 窗口管理 - 隐藏/查询/自动暂停恢复
    public void dismiss() {
        // Removes the window only when attached; onDetachedFromWindow releases the player, not
        // this method.
        try {
            if (windowManager == null) {
                return;
            }
            if (attached) {
                windowManager.removeView(this);
            }
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * True when a window manager exists and a video URL is set; endTime is not checked.
     */
    public boolean hasVideoUrl() {
        return windowManager != null && !TextUtils.isEmpty(videoUrl);
    }

    /**
     * Both host hooks act only while attached, so a window that has been removed does not touch
     * its released controller.
     */
    public void pausePlayer() {
        if (attached && !pausedByUser) {
            player.pause();
        }
    }

    public void resumePlayer() {
        if (attached && !pausedByUser) {
            player.resume();
        }
    }

    /**
     * Returns false when there is no window manager or addView fails. Otherwise it clears the user
     * pause and starts playback, so calling it while attached restarts the video from startTime.
     */
    public boolean show() {
        if (windowManager == null) {
            return false;
        }

        try {
            if (!attached) {
                windowManager.addView(WindowVideoView.this, layoutParams);
            }
        } catch (Exception e) {
            return false;
        }

        showContentView();
        pausedByUser = false;
        // play() returns without doing anything for an empty videoUrl, which leaves the loading
        // view showing.
        player.play(playerView, videoUrl, startTime);

        return true;
    }

    // [TAG]: 生命周期回调处理
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set once the window holds the view; it gates updateLayout, the auto-hide timer and the
        // host pause hooks.
        attached = true;
    }

    // [TAG]: UI交互事件回调
    @Override
    public void onClick(View v) {
        // Close asks for dismissal, and open updates the link's position and hands it to the
        // callback. A tap on the controls layer hides it. Play/pause toggles based on the
        // controller's paused flag and records the result as the user's choice.
        int id = v.getId();
        if (id == PlayerIds.windowClose) {
            if (callback != null) {
                callback.onDismiss(this);
            }
        } else if (id == PlayerIds.windowOpen) {
            if (callback != null) {
                // The position comes from getCurrentPosition(), which is 0 for live streams; it is
                // written back into url, so later opens carry it too.
                if (!TextUtils.isEmpty(url)) {
                    url = CommonUtils.replaceUrlParam(url, "position", String.valueOf(player.getCurrentPosition()));
                }
                callback.onOpenUrl(this, url);
            }
        } else if (id == PlayerIds.windowControls) {
            hideControls();
        } else if (id == PlayerIds.windowPlayPause) {
            if (!player.isPaused()) {
                player.pause();
                pausedByUser = true;
            } else {
                player.resume();
                pausedByUser = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears attached, releases the player so removing the window stops playback, then cancels
        // the control timer.
        attached = false;
        player.release();

        hideControls();

        super.onDetachedFromWindow();
    }

    // [TAG]: 触摸事件处理 - 点击/拖动逻辑
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch. A tap, meaning UP without passing touchSlop, shows the controls; a
        // drag moves the window; UP falls through to CANCEL to reset the drag flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                startWindowY = layoutParams.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - touchDownY;
                // Once past touchSlop, the gesture stays a drag until the finger lifts.
                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveVertically((int) (startWindowY + deltaY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    showControls();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }

        return true;
    }

    // [TAG]: 对外API - 回调设置与数据更新
    public void setCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    /**
     * A null intent clears every field, so hasVideoUrl becomes false; missing extras give null
     * strings and zero numbers.
     */
    public void setData(Intent data) {
        url = data == null ? null : data.getStringExtra("url");
        videoUrl = data == null ? null : data.getStringExtra("videoUrl");
        startTime = data == null ? 0 : data.getIntExtra("startTime", 0);
        endTime = data == null ? 0 : data.getLongExtra("endTime", 0);
    }

    // [TAG]: 构造函数与初始化
    public WindowVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the window layout and takes each child by id. Buttons and the controls layer go
        // to onClick, and taps elsewhere reach onTouchEvent.
        LayoutInflater.from(context).inflate(PlayerLayouts.windowLayout, this);
        playerView = findViewById(PlayerIds.windowVideo);
        controlsView = findViewById(PlayerIds.windowControls);
        playPauseIcon = findViewById(PlayerIds.windowPlayPause);
        progressBar = findViewById(PlayerIds.windowProgress);
        loadingView = findViewById(PlayerIds.windowLoading);
        errorView = findViewById(PlayerIds.windowError);
        findViewById(PlayerIds.windowClose).setOnClickListener(this);
        findViewById(PlayerIds.windowOpen).setOnClickListener(this);
        controlsView.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The controller lives as long as this view and reports back to it; it is released on
        // detach, and each show() creates new players through play().
        player = new PlayerController();
        player.setListener(this);

        try {
            // A failure here is only logged; windowManager stays null and show() returns false.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            LogUtil.error(context, "UPWindowVideoView", "Obtain window manager failed : " + e.getMessage());
        }

        // The same overlay setup as the live ball: not focusable, not touch-modal, no layout
        // limits, translucent, and the overlay type from Android O.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.END;

        // bottomMargin is the vertical reserve here. With a height of 2000, a margin of 200 and a
        // 120 navigation bar, y starts at 900 and maxY is 1680.
        int margin = getResources().getDimensionPixelSize(PlayerDimens.bottomMargin);

        int height = DisplayUtils.getScreenHeight(context);
        int navBarHeight = DisplayUtils.getNavBarHeight(context);

        int maxHeight = height - margin;
        layoutParams.y = maxHeight / 2;
        maxY = maxHeight - navBarHeight;
    }
}
