/*
 * Requests one streamer ad and shows its image in the given container with a 400 ms slide and
 * fade. A tap on the image or on the close icon hides it again. visible and inVisible keep
 * visibleState, which pauses or resumes the current animation and makes onResponse drop results
 * that arrive while hidden. Each received material is compared with the copy AdStorage keeps for
 * its position, and closing stores the material with the current time, which holds that same ad
 * back for four hours. animatorSet is replaced on every animation, and a running one is ended
 * first.
 */
package com.velrodor.market.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdStorage;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.market.R;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 行情走马灯广告的逻辑封装类
 */
public class StreamerAdHelper implements View.OnClickListener, AdCallback {
    private Context context; //上下文
    private AnimatorSet animatorSet; //动画
    private View adView;  //广告view
    /**
     * False until visible is called, so a response that arrives before then is ignored.
     */
    private boolean visibleState = false; //展示状态

    /**
     *组件加载
     */
    public StreamerAdHelper(Context context, View adContent) {
        this.context = context;
        this.adView = adContent;
    }

    /**
     * 设置展示状态 激活状态时候动画继续
     */
    public void visible() {
        visibleState = true;
        // AnimatorSet.isPaused and resume exist only from API level 19, hence the version check.
        // Below that level inVisible ended the animation, so there is nothing to resume.
        if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animatorSet.isPaused()) {
                animatorSet.resume();
            }
        }
    }

    /**
     * 设置展示状态 未激活状态动画暂停
     */
    public void inVisible() {
        visibleState = false;
        if (animatorSet != null && animatorSet.isRunning()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animatorSet.pause();
            } else {
                // Without pause support the animation jumps to its end state instead, so the view
                // ends up either fully shown or gone.
                animatorSet.end();
            }
        }
    }

    /**
     * 发送请求广告接口
     */
    public void requestAD() {
        // Passes itself wrapped in a SoftReference; the result arrives through onResponse.
        AdManager.getInstance(context).request(AdManager.AREA_STREAMER_IMAGE, true, new SoftReference<AdCallback>(this));
    }

    @Override
    public void onResponse(boolean success, UPADResponse response) {
        if (!visibleState) {
            return;
        }
        if (success && response != null) {
            List<UPADMaterial> res = response.materials;
            if (res.isEmpty()) {
                return;
            }
            Context ctx = context;
            if (ctx == null) {
                return;
            }
            // Only the first material is used, and the rest of the list is ignored.
            UPADMaterial material = res.get(0);
            UPADMaterial cacheMaterial = AdStorage.getMaterial(ctx, material.position);
            boolean needUpdate = false;
            // 3600 * 4 * 1000 is four hours in milliseconds. A missing cache entry, or one whose
            // showTime is more than four hours old, forces a new showing. Example: if the ad was
            // closed at 10:00, a response at 13:00 with the same id, image and url hides it, while
            // one at 14:01 shows it.
            if (cacheMaterial == null || cacheMaterial.showTime < System.currentTimeMillis() - (3600 * 4 * 1000)) {
                needUpdate = true;
            } else if (!TextUtils.equals(cacheMaterial.id, material.id)
                    || !TextUtils.equals(cacheMaterial.image, material.image)
                    || !TextUtils.equals(cacheMaterial.url, material.url)) {
                needUpdate = true;
            }
            if (!needUpdate) {
                // Hides the container even if it was never shown; the out-animation ends by
                // setting it to GONE.
                animateOut();
                return;
            }

            ImageView imageView = (ImageView) adView.findViewById(R.id.up_market_streamer_image);
            View closeView = adView.findViewById(R.id.up_market_streamer_close_icon);

            int defaultResId = R.drawable.up_market_streamer_default_image;
            if (TextUtils.isEmpty(material.image)) {
                imageView.setImageResource(defaultResId);
            } else {
                // The default drawable covers both loading and a failed load.
                ImageLoader.load(ctx, material.image).placeholder(defaultResId).error(defaultResId).into(imageView);
            }
            // An exposure is reported each time the ad is shown here.
            AdManager.getInstance(ctx).exposure(material);
            imageView.setTag(material);
            imageView.setOnClickListener(this);
            closeView.setTag(material);
            closeView.setOnClickListener(this);
            animateIn();
        }
    }

    @Override
    public void onClick(View v) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        UPADMaterial material = (UPADMaterial) v.getTag();
        if (v.getId() == R.id.up_market_streamer_close_icon) {
            if (material != null) {
                // Stamps the close time and saves it; onResponse reads it to suppress the same
                // material for four hours.
                material.showTime = System.currentTimeMillis();
                AdStorage.setMaterial(ctx, material);
            }
        } else if (v.getId() == R.id.up_market_streamer_image) {
            if (material != null) {
                UrlNavigator.navigate(ctx, material.url);
                AdManager.getInstance(ctx).click(material);
            }
        }
        // Either tap, and any other view sent here, hides the ad.
        animateOut();
    }

    private void animateIn() {
        // A running set is ended first, so two sets never animate the same view at once.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(adView, "Alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(adView, "translationY", 100.0f, 0.0f)
        );
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible at the start so that the fade-in can be seen;
                // animateOut hides it only at the end.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void animateOut() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(adView, "Alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(adView, "translationY", 0.0f, 100.0f)
        );
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }
}
