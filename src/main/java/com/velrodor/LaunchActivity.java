/*
 * Drives the launch screen. It rejects builds whose signing digest doesn't match, and handles
 * day/night switch and deep-link intents without showing any splash; otherwise it shows the splash
 * layout once per process. On a new install it shows a privacy dialog whose agree button runs app
 * initialisation; otherwise it waits 1000 ms, then checks the stored splash version to choose
 * between the intro pages and going straight on. Every forward path goes through navigateNext,
 * which opens MainActivity or hands it a URL, optionally starts a back intent, and finishes this
 * activity.
 */
package com.velrodor;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.velrodor.advisor.R;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ad.AdReporter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.LinkSpan;
import com.velrodor.launch.IntroduceListener;
import com.velrodor.notification.AlertMessageManager;
import com.velrodor.splash.view.ImageADSplashView;
import com.velrodor.splash.view.IntroSplashView;
import com.velrodor.splash.view.NewThemeSplashView;

public class LaunchActivity extends FragmentActivity implements IntroduceListener {

    private ImageADSplashView imageAdSplash;
    private IntroSplashView introSplash;
    private NewThemeSplashView newThemeSplash;
    /**
     * Starts true and becomes false only once the splash layout is set up, so the delayed step can
     * tell whether the splash is still alive; onDestroy sets it back to true.
     */
    private boolean destroyed = true;
    /**
     * Static, so it outlives this instance within the process: once one launch has shown the
     * splash, later launches skip straight to navigateNext until the user declines the privacy
     * policy, which clears it.
     */
    private static boolean splashShown = false;

    private boolean isUnofficialChannel() {
        String channel = AppProcessUtils.getSignatureMd5(this);
        // True only when the signing digest is non-empty and differs from the expected constant;
        // an empty digest counts as official.
        return !TextUtils.isEmpty(channel) && !TextUtils.equals("E4717574CEA062864C49613E05A1C81D", channel);
    }

    private void navigateNext(String url, Intent backIntent) {
        // If handleOrQueueUrl returns false, MainActivity is started plainly; the back intent,
        // when present, is started afterwards, and this activity finishes in every case.
        if (!MainActivity.handleOrQueueUrl(this, url)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        if (backIntent != null) {
            startActivity(backIntent);
        }
        finish();
    }

    private Intent resolveBackIntent(Intent backIntent) {
        if (backIntent == null) {
            return null;
        }
        ComponentName component = backIntent.resolveActivity(getPackageManager());
        // Accepts the back intent only when it resolves to an activity in this app's own package;
        // an unresolvable intent or one for another package yields null.
        if (component == null || !TextUtils.equals(component.getPackageName(), getPackageName())) {
            return null;
        }
        // Pinning the resolved component keeps the later start on the same activity that was just
        // checked.
        backIntent.setComponent(component);
        // Clears all four URI-grant flags, so starting this intent passes no URI permissions to
        // the target.
        backIntent.setFlags(backIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return backIntent;
    }

    private void showIntroSplashOnly() {
        imageAdSplash.setVisibility(View.GONE);
        introSplash.setVisibility(View.VISIBLE);
        newThemeSplash.setVisibility(View.GONE);
    }

    /**
     * 弹窗：服务协议和隐私政策
     */
    private void showPrivacyDialog() {
        int hrefColor = ContextCompat.getColor(this, R.color.up_common_href_color);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("   欢迎使用股大咖！我们非常重视用户的隐私和个人信息保护，希望您仔细阅读");

        SpannableString privacyPolicySpan = new SpannableString("《隐私权政策》");
        // Each LinkSpan covers its whole bracketed title, so a tap anywhere on the title opens
        // that document.
        privacyPolicySpan.setSpan(new LinkSpan("https://cdn.example/docs/privacy.html", hrefColor, false)
                , 0, privacyPolicySpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(privacyPolicySpan);

        spannable.append("和");

        SpannableString termsSpan = new SpannableString("《用户服务协议》");
        termsSpan.setSpan(new LinkSpan("https://cdn.example/docs/terms.html", hrefColor, false)
                , 0, termsSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(termsSpan);

        spannable.append("，如您同意协议，请点击“同意”开始接受我们的产品和服务。\n" +
                "    本应用使用期间，我们需要申请获取您的系统权限，我们将在首次调用时逐条询问您是否允许使用该权限。\n" +
                "    （1）读取电话状态的权限：用于校验设备号，采用技术和风控规则提高账户的安全性，防止账号被盗。\n" +
                "    （2）读取及写入存储器权限：用于获取截屏信息进行意见反馈、缓存自选行情数据、上传照片及APP在线升级，以提升您的体验。\n" +
                "    （3）摄像头及相册的权限：当您使用扫一扫、头像图片设置、上传证照、截图反馈等功能时，您需要开启摄像头或相册权限，以便您进行实时拍摄或图片或视频上传。\n");

        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        privacyPolicyDialog.setTitle("服务协议和隐私权政策");
        privacyPolicyDialog.setMessage(spannable);
        privacyPolicyDialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is stored before initialisation, so later launches take the
                // isAgreedPrivacyPolicy branch in onCreate; full app init and launch-screen init
                // then run before the splash version check.
                AppConfig.setAgreePrivacyPolicy(LaunchActivity.this, true);
                AppInitHelper.init(UPApplication.getInstance());
                AppInitHelper.initLaunchActivity(LaunchActivity.this);
                checkVersionAndEnter();
            }
        });
        privacyPolicyDialog.setNegativeButton("不同意并退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyDialog.dismiss();
                // Clearing the static flag makes the next launch show the splash and this dialog
                // again instead of skipping ahead.
                LaunchActivity.splashShown = false;
                finish();
            }
        });
        // Neither back nor an outside touch closes the dialog, so it ends only through one of its
        // two buttons.
        privacyPolicyDialog.setCancelable(false);
        privacyPolicyDialog.setCanceledOnTouchOutside(false);
        privacyPolicyDialog.getMessageView().setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod makes the LinkSpan ranges clickable inside the message view; the
        // transparent highlight hides the tap highlight on them.
        privacyPolicyDialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());

        privacyPolicyDialog.show();
    }

    private void checkVersionAndEnter() {
        // 新版本的启动页
        int splashVersion = AppConfig.getSplashVersion(this);
        // Example: a stored 21 is below 22, so 22 is saved and the intro pages are shown; on the
        // next run 22 is not below 22, and the user goes straight to navigateNext.
        if (splashVersion < 22) {
            AppConfig.setSplashVersion(this, 22);
            showIntroSplashOnly();
            introSplash.setupPages(this, getSupportFragmentManager());
        } else {
            navigateNext(null, null);
        }
    }

    @Override
    public void onEnterAction(Intent backIntent) {
        // Called when the user enters from the intro pages; the received back intent is passed on
        // to navigateNext as given.
        navigateNext(null, backIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before anything else, so an unofficial build shows only a toast and finishes
        // without touching splash state.
        if (isUnofficialChannel()) {
            Toast.makeText(this, "请前往官方渠道下载正版APP!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Intent intent = getIntent();
        // A day/night switch applies and stores the mode, opens the next screen and then starts
        // the checked back intent, never showing the splash.
        if (intent != null && TextUtils.equals(intent.getAction(), "ACTION_UPDATE_DAY_NIGHT_MODE")) {
            boolean isNightMode = intent.getBooleanExtra("EXTRA_IS_NIGHT_MODE", false);
            Intent backIntent = resolveBackIntent(intent.<Intent>getParcelableExtra("EXTRA_BACK_INTENT"));

            AppConfig.setNightMode(this, isNightMode);
            UPApplication.applyDayNightMode(this, isNightMode, true);
            navigateNext(null, null);

            if (backIntent != null) {
                startActivity(backIntent);
            }
            return;
        }
        if (intent != null && intent.getData() != null) {
            // A data URI with a non-empty url query parameter goes straight to navigateNext with
            // that URL; an empty or missing parameter falls through to the splash flow.
            String url = intent.getData().getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                navigateNext(url, null);
                return;
            }
        }
        if (LaunchActivity.splashShown) {
            navigateNext(null, null);
            return;
        }
        // Both flags are set before the layout is inflated, so the delayed step and any repeat
        // launch see the splash as live.
        destroyed = false;
        LaunchActivity.splashShown = true;
        setContentView(R.layout.splash_activity);
        imageAdSplash = findViewById(R.id.splash_image_ad);
        imageAdSplash.setActionListener(new ImageADSplashView.ActionListener() {
            @Override
            public void onSkip() {
                TeachAnalytics.trackCount("ggggw002");
                navigateNext(null, null);
            }

            @Override
            public void onAdClick(UPADMaterial material) {
                // A missing material or an empty URL still proceeds, just without a URL.
                if (material == null || TextUtils.isEmpty(material.url)) {
                    navigateNext(null, null);
                } else {
                    navigateNext(material.url, null);
                }
                // The click is reported after navigation has been started, in both branches.
                AdReporter.reportClick(LaunchActivity.this, material);
            }
        });
        // The splash views observe the activity lifecycle; onDestroy removes both observers.
        getLifecycle().addObserver(imageAdSplash);

        introSplash = findViewById(R.id.splash_intro);

        newThemeSplash = findViewById(R.id.splash_new_theme);
        newThemeSplash.setActionListener(new NewThemeSplashView.ActionListener() {
            @Override
            public void onSkip() {
                navigateNext(null, null);
            }

            @Override
            public void onThemeClick(ThemeStock data) {
                if (data == null || TextUtils.isEmpty(data.code)) {
                    navigateNext(null, null);
                } else {
                    // A theme stock with a code becomes a stock URL stamped with the current time,
                    // which is then wrapped as a mini-program URL before navigation.
                    String url = AppRouter.buildStockUrl(LaunchActivity.this, data.market, data.name, data.code, System.currentTimeMillis());
                    url = AppRouter.buildMiniProgramUrl(LaunchActivity.this, "gh_000000000000", url);
                    navigateNext(url, null);
                }
            }
        });
        getLifecycle().addObserver(newThemeSplash);

        // Launch-screen init runs here only for users who have already agreed; otherwise it waits
        // for the dialog's agree button.
        if (AppConfig.isAgreedPrivacyPolicy(this)) {
            AppInitHelper.initLaunchActivity(this);
        }
        // A new install adjusts font scale and sees the privacy dialog first; otherwise the splash
        // stays for 1000 ms before the version check.
        if (AppConfig.isNewInstall(this)) {
            UPApplication.adjustFontScale(this);
            showPrivacyDialog();
        } else {
            // 无需展示隐私政策时，延迟后进入下一步
            imageAdSplash.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1000 ms after onCreate, posted on the ad view; a skip or ad click that
                    // already went on (finishing or destroyed) leaves it nothing to do.
                    if (!destroyed && !isFinishing()) {
                        checkVersionAndEnter();
                    }
                }
            }, 1000);
        }

        // 标记启动页正在展示
        AlertMessageManager.isShowing = true;
    }

    @Override
    protected void onDestroy() {
        // Marks the instance dead first, so a still-pending delayed runnable does nothing.
        destroyed = true;
        if (imageAdSplash != null) {
            getLifecycle().removeObserver(imageAdSplash);
        }
        if (newThemeSplash != null) {
            getLifecycle().removeObserver(newThemeSplash);
        }
        super.onDestroy();

        // Cleared on every destroy, including early-return launches that never reached the line in
        // onCreate that sets it.
        AlertMessageManager.isShowing = false;

        // 清理 Lottie 动画缓存
        LottieCompositionCache.getInstance().clear();
    }

    /**
     * Left empty, so the back key does nothing while this screen is up.
     */
    @Override
    public void onBackPressed() {
        // 拦截点击返回事件
    }
}
