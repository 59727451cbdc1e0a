/*
 * Shows a floating ball with a cover image and a title as a system overlay window. The ball can be
 * dragged vertically and shifts horizontally to edgeOffset when left idle. setData supplies the
 * link, image, name and end time. show() fills the views and adds the window, starts a
 * three-second idle timer when x is 0, and schedules a dismiss callback at the end time. A tap on
 * a ball at x 0 opens the link through OverlayCallback, while a tap on a shifted ball brings it
 * back to 0. The OverScroller animates layoutParams.x through computeScroll, and detaching cancels
 * both timers.
 */
package com.velrodor.player.floating;


import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.AppConfig;
import com.velrodor.base.log.LogUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.player.PlayerDimens;
import com.velrodor.player.PlayerDrawables;
import com.velrodor.player.PlayerIds;
import com.velrodor.player.PlayerLayouts;
import com.velrodor.player.overlay.OverlayCallback;

/**
 * 直播小球悬浮窗
 *
 */
public class LiveBallView extends FrameLayout implements View.OnClickListener {
    // [TAG]: 小球图标/标题
    private ImageView iconView;
    private TextView titleView;

    /**
     * The link passed to onOpenUrl on a tap; isActive also requires it to be non-empty.
     */
    private String url;
    private String imageUrl;
    private String name;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis. isActive is false once it has
     * passed, and show() schedules onDismiss for this moment.
     */
    private long endTime;

    // [TAG]: 触摸阈值与窗口状态控制
    private Handler handler = new Handler();
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; it keeps window updates and
     * timer runnables from acting after removal.
     */
    private boolean attached = false;

    /**
     * The platform's minimum drag distance in pixels; shorter moves still count as a tap.
     */
    private int touchSlop;
    private boolean dragging = false;
    /**
     * Raw screen Y at ACTION_DOWN and the window's y at that moment. A drag puts the window at
     * startWindowY plus the raw delta, so the moving window does not skew the finger position.
     */
    private float touchDownY;
    private float startWindowY;

    // [TAG]: 事件回调与窗口管理器/布局参数
    private OverlayCallback callback;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    // [TAG]: 滚动动画与范围限制
    private OverScroller scroller;
    /**
     * Negative of the floatMargin dimension; it is the x that snapToEdgeRight animates to.
     */
    private int edgeOffset;
    /**
     * Runs three seconds after the last scheduleAutoDock and shifts the ball only if it is still
     * attached.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                snapToEdgeRight();
            }
        }
    };
    /**
     * Posted by show() for the end time; it asks the callback to dismiss only while attached and a
     * callback is set.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached && callback != null) {
                callback.onDismiss(LiveBallView.this);
            }
        }
    };
    /**
     * Largest allowed layoutParams.y, computed once in the constructor.
     */
    private int maxY;

    public LiveBallView(Context context) {
        this(context, null);
    }

    // [TAG]: 滚动与停靠工具方法 - 边缘吸附/贴边
    private boolean isDockedLeft() {
        // x of 0 is where snapToEdgeLeft comes to rest; any other value, including one in the
        // middle of an animation, returns false.
        return layoutParams.x == 0;
    }

    /**
     * Clamps y to [0, maxY] and calls updateLayout only when the value changes. For example, with
     * maxY 1500, a request of -40 becomes 0 and 1800 becomes 1500.
     */
    private void moveVertically(int y) {
        y = Math.max(0, y);
        y = Math.min(maxY, y);
        if (layoutParams.y != y) {
            layoutParams.y = y;
            updateLayout();
        }
    }

    /**
     * Aborts any running slide, then animates x from its current value to 0; computeScroll applies
     * each step.
     */
    private void snapToEdgeLeft() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(layoutParams.x, 0, -layoutParams.x, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void snapToEdgeRight() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // dx is edgeOffset minus the current x; from x 0 with an edgeOffset of -60, the slide
        // covers -60 pixels.
        scroller.startScroll(layoutParams.x, 0, edgeOffset - layoutParams.x, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Restarts the three-second timer, so repeated calls keep pushing the shift further back.
     */
    private void scheduleAutoDock() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * A delay that is already past, and so negative, makes the dismiss run as soon as the handler
     * reaches it.
     */
    private void scheduleDismiss(long delay) {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, delay);
    }

    /**
     * Pushes the params only while attached, and swallows window-manager exceptions so drag and
     * animation code does not throw.
     */
    private void updateLayout() {
        try {
            if (attached && windowManager != null) {
                windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * Each frame copies the scroller's current x into the layout params, updates the window and
     * asks for another frame until the scroll finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            layoutParams.x = scroller.getCurrX();
            updateLayout();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // [TAG]: 窗口管理 - 显示/隐藏/状态查询
    public void removeFromWindow() {
        // Removes the window only when attached; the attached flag and the timers are reset
        // afterwards by onDetachedFromWindow.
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
     * True when a window manager was obtained, endTime is still ahead and a link is set; show()
     * does not check this itself.
     */
    public boolean isActive() {
        long now = System.currentTimeMillis();
        return windowManager != null && endTime > now && !TextUtils.isEmpty(url);
    }

    /**
     * Returns false when there is no window manager or addView throws. Calling it again while
     * attached refreshes the text and image and restarts the timers without adding a second
     * window.
     */
    public boolean show() {
        if (windowManager == null) {
            return false;
        }

        // A missing name is shown as two dashes.
        titleView.setText(TextUtils.isEmpty(name) ? "--" : name);
        if (TextUtils.isEmpty(imageUrl)) {
            iconView.setImageResource(PlayerDrawables.defaultCover);
        } else {
            ImageRequest.load(getContext(), imageUrl)
                    .placeholder(PlayerDrawables.defaultCover)
                    .error(PlayerDrawables.defaultCover)
                    .into(iconView);
        }
        try {
            if (!attached) {
                windowManager.addView(LiveBallView.this, layoutParams);
            }
        } catch (Exception e) {
            return false;
        }

        // The idle timer starts only when x is 0; a ball already shifted keeps its position.
        if (isDockedLeft()) {
            scheduleAutoDock();
        }
        // The delay is the time left until endTime; for example, an endTime 60000 ms ahead
        // dismisses after one minute.
        scheduleDismiss(endTime - System.currentTimeMillis());

        return true;
    }

    // [TAG]: 生命周期 - 附着/分离处理
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set here, once the window actually holds the view, rather than in show().
        attached = true;
    }

    // [TAG]: 点击事件处理
    @Override
    public void onClick(View v) {
        // The close button asks the callback to dismiss and records the close time through
        // AppConfig; nothing else in the view changes here.
        if (v.getId() == PlayerIds.ballClose) {
            if (callback != null) {
                callback.onDismiss(this);
            }
            AppConfig.setLiveWindowCloseTime(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared and both timers are cancelled, so a pending shift or dismiss has no
        // effect after removal.
        attached = false;
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(dismissRunnable);

        super.onDetachedFromWindow();
    }

    // [TAG]: 触摸事件处理 - 点击/拖动/吸附
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch. DOWN records the start point and stops the idle timer, and MOVE
        // turns into a drag once the finger passes touchSlop. UP without a drag opens the link
        // when x is 0, otherwise slides the ball back to 0, and in both cases restarts the timer.
        // UP after a drag, and CANCEL, restart the timer only when x is 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                startWindowY = layoutParams.y;
                dragging = false;
                handler.removeCallbacks(hideRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - touchDownY;
                // Once touchSlop is passed, the gesture stays a drag until the finger lifts, even
                // if it returns near the start.
                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveVertically((int) (startWindowY + deltaY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // x is checked before any slide begins, so a tap on a shifted ball only brings
                    // it back and does not open the link.
                    if (isDockedLeft()) {
                        if (callback != null) {
                            callback.onOpenUrl(this, url);
                        }
                    } else {
                        snapToEdgeLeft();
                    }
                    scheduleAutoDock();
                } else if (isDockedLeft()) {
                    scheduleAutoDock();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDockedLeft()) {
                    scheduleAutoDock();
                }
                dragging = false;
                break;
        }

        return true;
    }

    // [TAG]: 对外API - 设置回调与数据更新
    public void setCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    /**
     * A null intent clears every field, which makes isActive false; missing extras give null
     * strings and an endTime of 0.
     */
    public void setData(Intent data) {
        name = data == null ? null : data.getStringExtra("name");
        imageUrl = data == null ? null : data.getStringExtra("image");
        url = data == null ? null : data.getStringExtra("url");
        endTime = data == null ? 0 : data.getLongExtra("endTime", 0);
    }

    // [TAG]: 构造函数与初始化
    public LiveBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this FrameLayout and sends the close button to onClick; the rest of the
        // ball reacts through onTouchEvent.
        LayoutInflater.from(context).inflate(PlayerLayouts.ballLayout, this);
        iconView = findViewById(PlayerIds.ballIcon);
        titleView = findViewById(PlayerIds.ballTitle);
        ImageView imageView = findViewById(PlayerIds.ballLogo);
        ImageRequest.loadResource(context, PlayerDrawables.logoImage).into(imageView);
        findViewById(PlayerIds.ballClose).setOnClickListener(this);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A failure here is only logged, leaving windowManager null, so show() and isActive both
        // return false.
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            LogUtil.error(context, "UPLiveBallView", "Obtain window manager failed : " + e.getMessage());
        }

        // Not focusable and not touch-modal, so touches outside the ball reach the app below.
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen. From Android O, the
        // overlay type replaces the system alert type.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP|END gravity, x is measured from the right edge and y from the top.
        layoutParams.gravity = Gravity.TOP | Gravity.END;

        scroller = new OverScroller(context, new DecelerateInterpolator());

        Resources resources = getResources();
        // Vertical space subtracted from the screen height below.
        int margin = resources.getDimensionPixelSize(PlayerDimens.floatOffset);
        // 自动停靠时移出屏幕的距离
        edgeOffset = -resources.getDimensionPixelSize(PlayerDimens.floatMargin);

        int height = DisplayUtils.getScreenHeight(context);
        int navBarHeight = DisplayUtils.getNavBarHeight(context);

        // Places the ball halfway down the usable height and keeps drags above the navigation bar.
        // With a height of 2000, a margin of 100 and a 120 bar, y starts at 950 and maxY is 1780.
        int maxHeight = height - margin;
        layoutParams.y = maxHeight / 2;
        maxY = maxHeight - navBarHeight;
    }
}
