/*
 * A FrameLayout that plays a URL with android.media.MediaPlayer onto a TextureView, keeps its own
 * playback state in the STATE_ constants, and reports every change to an attached
 * ControllerListener. Attaching to a window starts a HandlerThread and creates the player;
 * detaching quits the thread and releases the player. setUrl resets to idle, and play() drives the
 * state machine: idle goes through prepare2 (Wi-Fi check, setDataSource, prepareAsync), onPrepared
 * either starts or parks in paused, and later calls toggle between playing and paused. The
 * background thread extracts the cover frame and times the once-a-second progress task, whose work
 * is posted back to the main thread.
 */
package com.velrodor.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velrodor.common.R;

import java.util.HashMap;

/**
 * 视频播放器<br><br>
 * 请先在xml布局文件中添加{@link UPMediaPlayer}组件，然后设置相关参数
 */
public class UPMediaPlayer extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * 视频控制器接口
     */
    public interface ControllerListener {

        /**
         * 播放器作为参数传入控制器
         *
         * @param player 播放器
         */
        void setMediaPlayer(UPMediaPlayer player);

        /**
         * 播放器空闲
         */
        void idle();

        /**
         * 播放器准备中
         */
        void preparing();

        /**
         * 播放器准备完毕
         */
        void prepared();

        /**
         * 播放中
         */
        void playing();

        /**
         * 暂停
         */
        void paused();

        /**
         * 错误
         */
        void error();

        /**
         * 播放结束
         */
        void playbackCompleted();

        /**
         * 设置视频总时长
         *
         * @param duration 时长，单位：毫秒
         */
        void setDuration(int duration);

        /**
         * 设置视频播放进度
         *
         * @param position 已经播放的时长，单位：毫秒
         */
        void setPosition(int position);

        /**
         * 显示或者隐藏控制面板
         */
        void toggleControlVisible();

        /**
         * 更新缓冲条
         *
         * @param percent 已缓冲百分比
         */
        void setBuffer(int percent);

        /**
         * 控制器提示是否WIFI，如果返回true表示正在提示是否为WIFI
         *
         * @return 是否正在提示
         */
        boolean wifiConfirm();

        /**
         * 设置封面图片
         */
        void setCover(Bitmap bitmap);
    }

    // 播放状态
    private static final int STATE_ERROR = -1;
    /**
     * isInPlaybackState treats error, idle and preparing as the only non-playback states; the
     * others allow start, pause and position reads.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Created in ensurePlayer on attach and nulled by releasePlayer; most public methods return
     * early while it is null.
     */
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private ControllerListener controller;
    private String url;
    /**
     * Background thread and its handler exist only between onAttachedToWindow and
     * onDetachedFromWindow; null handler is what initCoverFrame and scheduleProgress check.
     */
    private HandlerThread playbackThread;
    private Handler handler;
    /**
     * Set when a cover is requested before the handler exists; consumed in onAttachedToWindow.
     */
    private boolean coverPending;

    // 当前状态
    private int state = STATE_IDLE;

    // 标识在调用 prepareAsync() 之后调用 pause()
    // 后续会在 onPrepared 中暂停播放
    private boolean pauseOnPrepared = false;

    /**
     * Kept so a player recreated after a server-died error can be reattached to the same texture.
     */
    private SurfaceTexture surfaceTexture = null;

    /**
     * The Surface handed to the player; released whenever it is replaced or the texture is
     * destroyed.
     */
    private Surface playerSurface = null;

    /**
     * Once true it is never cleared here, so the Wi-Fi prompt is skipped for the rest of this
     * view's life, including after setUrl.
     */
    private boolean mobileDataAllowed = false;

    // 控制器进度更新
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Captured so the inner runnable can reschedule this outer task on the background
            // handler.
            final Runnable task = this;
            // The player and the controller are touched on the main thread only.
            post(new Runnable() {
                @Override
                public void run() {
                    // The loop stops itself once playback is no longer running; startPlayback
                    // restarts it through scheduleProgress.
                    if (isPlaying()) {
                        if (controller != null) {
                            controller.setPosition(mediaPlayer.getCurrentPosition());
                        }
                        if (handler != null) {
                            // Removing first keeps a single pending tick, so the controller is
                            // updated at most once per second.
                            handler.removeCallbacks(task);
                            handler.postDelayed(task, 1000);
                        }
                    }
                }
            });
        }
    };

    public UPMediaPlayer(Context context) {
        this(context, null);
    }

    public UPMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout provides the texture; setMediaController later adds the controller on top as
        // a full-size overlay.
        LayoutInflater.from(context).inflate(R.layout.up_common_media_player_main_view, this);
        textureView = (TextureView) findViewById(R.id.up_common_video_player_surface);
        textureView.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * 创建播放器并设置监听
     */
    private void ensurePlayer() {
        // Idempotent, so onAttachedToWindow can call it on every attach; a fresh player is needed
        // after each detach releases the old one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * 判断是否需要显示封面图片
     */
    public boolean isCoverEnable() {
        // Cover is allowed only while a player exists and nothing has started yet.
        return mediaPlayer != null && (state == STATE_IDLE || state == STATE_PREPARING);
    }

    /**
     * 判断当前状态是否为播放中
     */
    public boolean isInPlaybackState() {
        // mediaPlayer, -1, 0, 1 分别为无效, 错误, 空闲, 准备中.
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // Checks the state first, so mediaPlayer.isPlaying is only asked in prepared, playing,
        // paused or completed states.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * 请求暂停播放
     */
    public void promisePause() {
        if (mediaPlayer == null) {
            return;
        }
        log("Promise pause -> is playing ? : " + mediaPlayer.isPlaying() + " , State : " + state);

        // Playing pauses at once; preparing defers the pause to onPrepared; in any other state the
        // call does nothing.
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else if (state == STATE_PREPARING) { // 准备中，待准备完毕后再暂停
            pauseOnPrepared = true;
        }
    }

    /**
     * 设置播放控制器
     */
    public void setMediaController(ControllerListener controller) {
        this.controller = controller;
        if (!(controller instanceof View)) {
            // The controller is added as a View overlay, so any other implementation is rejected.
            throw new IllegalArgumentException("Controller must be a View.");
        }

        addView((View) controller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives the controller the back reference it needs for its play, seek and Wi-Fi actions.
        controller.setMediaPlayer(this);
    }

    /**
     * 设置视频播放链接
     *
     * @param url 必须传值，以及该值为播放视频的Url链接
     */
    public void setUrl(String url) {
        this.url = url;
        log("Set url = \"" + url + "\"");

        // Returns the player to idle and tells the controller; the new URL is only set on the
        // player by prepare2 on the next play().
        resetPlayer();
    }

    /**
     * 获取视频url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 初始化一帧视频图像
     */
    public void initCoverFrame() {
        // The handler exists only while attached, so a request made earlier is remembered in
        // coverPending.
        if (handler != null) {
            loadCoverFrame();
        } else { // 线程刚创建位handler为null，待handler初始化完毕后，再执行该刷新缩略图的代码
            coverPending = true;
        }
    }

    /**
     * 获取视频的第一帧，设置到预览的UI中
     */
    private void loadCoverFrame() {
        // Runs on the playback thread because reading the source can involve network and decoding
        // work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                try {
                    if (Build.VERSION.SDK_INT >= 14) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    // getFrameAtTime takes microseconds, so 1000 asks for the frame closest to 1
                    // ms into the video.
                    final Bitmap frame = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST);
                    // View work must happen on the main thread; a null frame is passed on and the
                    // controller ignores it.
                    Handler callbackHandler = new Handler(Looper.getMainLooper());
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (controller != null) {
                                controller.setCover(frame); // 设置视频第一帧
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d("UPMediaPlayer", "Get cover frame failed.");
                } finally {
                    try {
                        // Released in finally so the retriever is freed whether or not the frame
                        // was read.
                        retriever.release();
                    } catch (Exception ignore) {

                    }
                }
            }
        });
    }

    /**
     * 设置视频播放背景，TextureView初始化完毕会获取到
     *
     * @param surface SurfaceTexture框架类
     * @param width   宽度
     * @param height  高度
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored even when no player exists yet, so the error path can attach a recreated player
        // later.
        surfaceTexture = surface;
        if (mediaPlayer != null) {
            attachSurface(surface);
        }
        log("SurfaceTexture was available.");
    }

    /**
     * Hands the player a Surface on the texture, releasing the one it replaces.
     */
    private void attachSurface(SurfaceTexture texture) {
        // The previous Surface is released before a new one replaces it, so each texture owns at
        // most one live Surface here.
        if (playerSurface != null) {
            playerSurface.release();
        }
        playerSurface = new Surface(texture);
        mediaPlayer.setSurface(playerSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        if (mediaPlayer != null) {
            // The player is detached before the Surface is released, so it never renders into a
            // released Surface.
            mediaPlayer.setSurface(null);
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
        log("SurfaceTexture was destroyed.");
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log("View attach to window.");
        // Reuses a thread and handler that survived, otherwise creates them for this attach.
        if (playbackThread == null) {
            playbackThread = new HandlerThread("MediaPlayer");
            playbackThread.start();
        }
        if (handler == null) {
            handler = new Handler(playbackThread.getLooper());
        }
        // Runs a cover request that arrived before the handler existed.
        if (coverPending) {
            loadCoverFrame();
            coverPending = false;
        }
        ensurePlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        log("View detach from window.");
        try {
            if (handler != null) {
                // Nulling the handler stops scheduleProgress and initCoverFrame from posting; quit
                // drops any pending tasks.
                handler = null;
            }
            if (playbackThread != null) {
                playbackThread.quit();
                playbackThread = null;
            }
        } catch (Exception ignore) {

        }
        // Also resets the state to idle and notifies the controller.
        releasePlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (controller != null) {
            // Passes the raw percent; the controller scales it by the duration.
            controller.setBuffer(percent);
        }
        log("Buffering update : " + percent);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        int messageId;
        // State and controller are updated before the message is picked; returning true marks the
        // error handled, so the completion listener is not called.
        state = STATE_ERROR;
        log("State change to : " + state);
        if (controller != null) {
            controller.error();
        }
        if (i == MediaPlayer.MEDIA_ERROR_IO) {
            messageId = R.string.up_common_media_player_error_text_io;
        } else if (i == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            messageId = R.string.up_common_media_player_error_text_malformed;
        } else if (i == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            messageId = R.string.up_common_media_player_error_text_playback;
        } else if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // 永远重新生成一份播放器对象
            releasePlayer();
            ensurePlayer();
            if (surfaceTexture != null) {
                attachSurface(surfaceTexture);
            }
            messageId = R.string.up_common_media_player_error_text_died;
        } else if (i == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            messageId = R.string.up_common_media_player_error_text_time_out;
        } else if (i == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            messageId = R.string.up_common_media_player_error_text_unsupported;
        } else {
            messageId = R.string.up_common_media_player_error_text_unknown;
        }

        showToast(messageId);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        state = STATE_PLAYBACK_COMPLETED;
        log("State change to : " + state);
        if (controller != null) {
            controller.playbackCompleted();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the video shows or hides the controller's panel.
        if (view.getId() == R.id.up_common_video_player_surface) {
            if (controller != null) {
                controller.toggleControlVisible();
            }
        }
    }

    /**
     * 获取视频播放进度
     */
    public int getPosition() {
        // Returns 0 outside the playback states instead of asking the player.
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 播放接口
     */
    public void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }

        log("play() --> state : " + state);

        // Idle prepares; a second press while preparing is ignored; playing pauses; prepared,
        // paused and completed start; error resets and prepares again.
        if (state == STATE_IDLE) { // 准备阶段
            prepare2();
        } else if (state == STATE_PREPARING) { // 准备中（缓冲）

        } else if (state == STATE_PREPARED) { // 准备就绪（缓冲完毕）
            startPlayback();
        } else if (state == STATE_PLAYING) { // 播放中
            pausePlayback();
        } else if (state == STATE_PAUSED) { // 暂停状态
            startPlayback();
        } else if (state == STATE_PLAYBACK_COMPLETED) { // 播放完毕
            startPlayback();
        } else if (state == STATE_ERROR) {
            resetPlayer();
            prepare2();
        }
    }

    /**
     * 移动到指定进度
     *
     * @param msec 指定时间
     */
    public void seekTo(int msec) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // One-shot listener: when the seek finishes playback resumes and the listener is
            // removed, so a seek made while paused also starts playing.
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    startPlayback();
                    UPMediaPlayer.this.mediaPlayer.setOnSeekCompleteListener(null);
                }
            });
            mediaPlayer.seekTo(msec);
        } catch (IllegalStateException e) {
            showToast(R.string.up_common_media_player_operate_error_text);
        }
    }

    public void ignoreNetState() {
        mobileDataAllowed = true;
    }

    /**
     * 准备视频播放器，非WIFI时先由控制器提示确认
     */
    private void prepare2() {
        if (mediaPlayer == null) {
            return;
        }
        // The prompt is skipped if mobile data was allowed, Wi-Fi is active or no controller is
        // set. A controller that returns true keeps the state idle until play() is called again;
        // one that returns false allows mobile data from then on.
        if (!mobileDataAllowed && !isWifiConnected() && controller != null) {
            if (controller.wifiConfirm()) {
                return;
            }
            mobileDataAllowed = true;
        }

        // Only idle prepares; the error path in play() calls resetPlayer first so it also reaches
        // idle here.
        if (state == STATE_IDLE) {
            try {
                log("prepare()");
                // State changes before setDataSource, so a failure there or in prepareAsync lands
                // in the error branch and not in preparing.
                state = STATE_PREPARING;
                log("State change to : " + state);
                if (controller != null) {
                    controller.preparing();
                }
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                state = STATE_ERROR;
                if (controller != null) {
                    controller.error();
                }
                showToast(R.string.up_common_media_player_prepare_error_text);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The controller gets prepared and then the duration, so the seek-bar max is set before
        // playback begins.
        state = STATE_PREPARED;
        log("State change to : " + state);
        if (controller != null) {
            controller.prepared();
        }
        if (controller != null) {
            controller.setDuration(mediaPlayer.getDuration());
        }

        // Deferred pause from promisePause: the player was never started, so only the state and
        // controller change; the next play() starts it.
        if (pauseOnPrepared) {
            state = STATE_PAUSED;
            log("State change to : " + state);
            if (controller != null) {
                controller.paused();
            }
            pauseOnPrepared = false;
        } else {
            startPlayback();
        }

    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Start is attempted only after preparation; idle, preparing and error calls are ignored.
        if (isInPlaybackState()) {
            try {
                log("start()");
                mediaPlayer.start();
                state = STATE_PLAYING;
                log("State change to : " + state);
                if (controller != null) {
                    controller.playing();
                }
                // Restarts the once-a-second position updates.
                scheduleProgress();
            } catch (IllegalStateException e) {
                state = STATE_ERROR;
                if (controller != null) {
                    controller.error();
                }
                showToast(R.string.up_common_media_player_playing_error_text);
            }
        }
    }

    /**
     * 延迟 progressTask 到 handler 轮询
     */
    private void scheduleProgress() {
        if (handler != null) {
            // Removing then posting ensures a single running progress loop and an immediate first
            // update.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    /**
     * 暂停播放器
     */
    private void pausePlayback() {
        if (!isInPlaybackState()) {
            return;
        }

        // Only a running player is paused, so prepared or completed states stay as they are.
        if (mediaPlayer.isPlaying()) {
            try {
                log("pause()");
                mediaPlayer.pause();
                state = STATE_PAUSED;
                log("State change to : " + state);
                if (controller != null) {
                    controller.paused();
                }
            } catch (IllegalStateException e) {
                showToast(R.string.up_common_media_player_operate_error_text);
            }
        }
    }

    /**
     * 重置视频播放器
     */
    private void resetPlayer() {
        // stop can throw in some states; that is ignored so reset still runs, and finally always
        // returns to idle and notifies the controller.
        try {
            log("reset()");
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ignore) {
                }
                mediaPlayer.reset();
            }
        } catch (IllegalStateException e) {
        } finally {
            state = STATE_IDLE;
            log("State change to : " + state);
            if (controller != null) {
                controller.idle();
            }
        }
    }

    /**
     * 释放视频播放器
     */
    private void releasePlayer() {
        try {
            log("release()");
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ignore) {
                }
                // Nulling after release lets ensurePlayer build a new player next time.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
        } finally {
            state = STATE_IDLE;
            log("State change to : " + state);
            if (controller != null) {
                controller.idle();
            }
        }
    }

    /**
     * 控制台打印调试信息
     *
     * @param text 输出文本
     */
    private void log(String text) {
        Log.d("UPMediaPlayer", text);
    }

    /**
     * 显示一个通用提示
     *
     * @param resId 提示文字
     */
    private void showToast(int resId) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 是否WIFI来源
     */
    private boolean isWifiConnected() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only an active Wi-Fi network counts; no active network returns false, which leads to
            // the prompt.
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }
}
