/*
 * Shows an ad image inside a frame with a detail animation and a countdown label, and turns taps
 * on them into listener callbacks: a tap on the image or the detail animation reports the current
 * material through onAdClick, and a tap on the countdown label reports onSkip. As a
 * LifecycleObserver it reacts to pause only once added to a Lifecycle, and then cancels any
 * countdown timer and stops the detail animation.
 */
package com.velrodor.splash.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.velrodor.advisor.R;
import com.velrodor.common.ad.UPADMaterial;

/**
 * 首页闪屏UI(图片)
 */
public class ImageADSplashView extends FrameLayout implements View.OnClickListener, LifecycleObserver {

    /**
     * 闪屏互动监听器
     */
    public interface ActionListener {
        /**
         * 点击材料图片或者详情时回调
         *
         * @param material 点击的材料
         */
        void onAdClick(UPADMaterial material);

        /**
         * 点击跳过按钮回调
         */
        void onSkip();
    }

    private ImageView mImageView;
    private LottieAnimationView mDetailAnimationView;
    private TextView mCountDownView;

    private CountDownTimer mCountDownTimer;

    private ActionListener mActionListener;

    private UPADMaterial mMaterial;

    public ImageADSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageADSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root puts the layout's children inside this frame, so it has
        // to run before the findViewById lookups below, which would return null otherwise.
        LayoutInflater.from(context).inflate(R.layout.image_ad_splash_view, this);
        mImageView = findViewById(R.id.image_ad_splash_image_view);
        mDetailAnimationView = findViewById(R.id.image_ad_splash_detail);
        mCountDownView = findViewById(R.id.image_ad_splash_count_down);

        // All three children share one onClick, which tells them apart by view id.
        mImageView.setOnClickListener(this);
        mDetailAnimationView.setOnClickListener(this);
        mCountDownView.setOnClickListener(this);
    }

    private void stopDetailAnimation() {
        // Cancels only while the animation is running, so repeated pauses do nothing extra.
        if (mDetailAnimationView != null && mDetailAnimationView.isAnimating()) {
            mDetailAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_ad_splash_image_view || view.getId() == R.id.image_ad_splash_detail) {
            // With no listener set, taps are ignored rather than failing.
            if (mActionListener != null) {
                mActionListener.onAdClick(mMaterial);
            }
        } else if (view.getId() == R.id.image_ad_splash_count_down) {
            if (mActionListener != null) {
                mActionListener.onSkip();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // The timer field may be null, in which case only the animation is stopped.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        stopDetailAnimation();
    }

    /**
     * 设置闪屏互动监听器
     *
     * @param listener 互动监听器
     */
    public void setActionListener(ActionListener listener) {
        // Replaces any earlier listener; passing null turns off both callbacks.
        mActionListener = listener;
    }
}
