/*
 * Runs the app's cold-start screen and always ends by handing control to MainActivity. On a first
 * install it shows a privacy dialog and then a permission dialog. After that it shows either a
 * one-time intro pager or a splash ad with a skip countdown. A static flag makes any later
 * creation in the same process jump straight to the main screen. One Handler carries both the
 * delayed splash start and the countdown ticks, and is cleared when the activity finishes or is
 * destroyed. Every exit, including a successful third-party login from the intro's last page, goes
 * through openMainAndFinish.
 */
package com.velrodor.advisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.notification.PushMessageHandler;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.AlertDialog2;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.image.AdImageCallback;
import com.velrodor.common.ad.image.AdImageTask;
import com.velrodor.common.ad.image.UPADImgData;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.user.util.UserInfoConverter;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class LaunchActivity extends Activity implements Handler.Callback, View.OnClickListener, AdImageCallback {

    /**
     * Built with this activity as its callback, so every message goes to handleMessage. Posted
     * Runnables, such as the delayed loadSplash, run directly instead.
     */
    private Handler handler;

    private ImageView adImageView;
    private ViewPager viewPager;
    private UPCirclePageIndicator pageIndicator;
    private TextView countDownView;

    private LoadingDialog loadingDialog;

    /**
     * Set only after a successful ad response. onClick reads its url when the ad image is tapped,
     * and the tap listener is attached only after this field is set.
     */
    private UPADImgData adData;

    /**
     * Seconds left on the skip button. It starts at 3 in onResponse and drops by one on each
     * handler message.
     */
    private int countDown;
    /**
     * Static, so it lasts for the whole process. It is reset to false only when the user declines
     * the privacy dialog, which lets the next launch show the full flow again.
     */
    private static boolean launched; // 已经打开过了

    private final int[] introPageImages = {R.drawable.launch_introduce_page_1, R.drawable.launch_introduce_page_2, R.drawable.launch_introduce_page_3};

    /**
     * Set in onDestroy so that an ad response arriving after teardown does not touch views or
     * start the countdown.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the launched check, because onPause and onDestroy call it on both paths.
        handler = new Handler(this);
        // A repeat creation in the same process sets no layout and finishes at once.
        if (launched) {
            openMainAndFinish(null);
        } else {
            launched = true;

            setContentView(R.layout.splash_activity);
            adImageView = (ImageView) findViewById(R.id.splash_ad_image_view);
            countDownView = (TextView) findViewById(R.id.tv_count_down);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            pageIndicator = (UPCirclePageIndicator) findViewById(R.id.index_indicator);
            // 先初始化服务
            if (AppConfig.isAgreePrivacyPolicy(this)) {
                AppStarter.initSplash(this);
            }
            if (AppConfig.isFirstInstall(this)) { //显示弹框
                showPrivacyDialog();
            } else { // 延后一秒钟再走后面的流程
                // A returning user sees the bare layout for one second before the intro pages or
                // the ad request start.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSplash();
                    }
                }, 1000);
            }

            // Set to true while the splash flow is alive; onDestroy sets it back to false.
            PushMessageHandler.dialogEnabled = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, pending splash starts and countdown ticks are dropped early, so a tick
        // cannot reopen MainActivity after the activity has already left.
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        hideLoadingDialog();

        // Clears both the what-0 countdown messages and the posted loadSplash Runnable, because a
        // null token matches everything.
        handler.removeCallbacksAndMessages(null);

        PushMessageHandler.dialogEnabled = false;
    }

    @Override
    public void onClick(View v) {
        // The ad image only has this listener when adData.url is non-empty, so adData is never
        // null in this branch.
        if (v.getId() == R.id.splash_ad_image_view) {
            AdManager.getInstance(this).click(adData);
            openMainAndFinish(adData.url);
        } else if (v.getId() == R.id.tv_count_down) {
            openMainAndFinish(null);
        } else if (v.getId() == R.id.launch_introduce_page_login) {
            // MainActivity is opened first and the login screen is started right after it, so the
            // login screen is launched last.
            openMainAndFinish(null);
            RouteUtils.gotoUserLoginActivity(this);
            StatsManager.uiClick("1102004");
        } else if (v.getId() == R.id.launch_introduce_page_no_login) {
            openMainAndFinish(null);
            StatsManager.uiClick("1102003");
        } else if (v.getId() == R.id.launch_introduce_page_enter || v.getId() == R.id.launch_introduce_page_root) {
            openMainAndFinish(null);
        } else if (v.getId() == R.id.launch_introduce_page_login_wx) {
            startThirdPartyLogin(1);
            StatsManager.uiClick("1102001");
        } else if (v.getId() == R.id.launch_introduce_page_login_qq) {
            startThirdPartyLogin(0);
            StatsManager.uiClick("1102002");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each tick runs one second after the previous one. From 3, the button shows 2, then 1,
        // then 0, and at 0 MainActivity opens about three seconds after the ad appeared.
        countDown--;
        countDownView.setText(getString(R.string.launcher_skip_text, countDown));
        if (countDown <= 0) {
            openMainAndFinish(null);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        return true;
    }

    @Override
    public boolean showCheck(UPADImgData adImgData) {
        return true;
    }

    @Override
    public void onResponse(UPADImgData adImgData) {
        if (destroyed) {
            return;
        }
        // A failed ad load skips the countdown and goes straight to the main screen.
        if (adImgData.isSuccessful()) {
            adData = adImgData;

            adImageView.setImageBitmap(adData.bitmap);
            // Without a target URL the ad image stays unclickable, and only skip or the countdown
            // can leave this screen.
            if (!TextUtils.isEmpty(adData.url)) {
                adImageView.setOnClickListener(this);
            }
            AdManager.getInstance(this).exposure(adData);

            countDown = 3;
            countDownView.setText(getString(R.string.launcher_skip_text, countDown));
            countDownView.setOnClickListener(this);
            countDownView.setVisibility(View.VISIBLE);

            // Starts the tick chain that handleMessage keeps going until countDown reaches 0.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            openMainAndFinish(null);
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void loadSplash() {
        // Stored versions below 10 get the intro pages once; writing 10 straight away makes every
        // later launch request the ad instead.
        if (AppConfig.getSplashVersion(LaunchActivity.this) < 10) {
            setupIntroPages(viewPager, pageIndicator);
            AppConfig.setSplashVersion(LaunchActivity.this, 10);
        } else {
            // The callback is wrapped in a SoftReference so the ad task holds this activity only
            // softly while the image loads.
            AdImageTask.getImgADImage(LaunchActivity.this, AdManager.utgSplashImage, new SoftReference<AdImageCallback>(LaunchActivity.this));
        }
    }

    /**
     * 设置引导页面
     */
    private void setupIntroPages(@NonNull ViewPager viewPager, @NonNull UPCirclePageIndicator pageIndicator) {
        viewPager.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
        AppConfig.checkAndRequestPermission(this);
        // The extra login page is added only when no saved login is found on the device.
        final boolean showLoginPage = !UserApi.hasLocalLoginInfo(this);
        viewPager.setAdapter(new PagerAdapter() {

            // Pool of image pages that have been removed, reused by instantiateItem so that
            // swiping back and forth does not create new ImageViews.
            LinkedList<ImageView> mDestroyImageViews = new LinkedList<>();

            @Override
            public int getCount() {
                // With the extra login page there are 4 pages: three images and the login page.
                // Without it there are 3 pages, and the last slot becomes the enter page.
                return introPageImages.length + (showLoginPage ? 1 : 0);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;
                if (position < introPageImages.length) {
                    // True for every image index except the last page. With 3 images and no login
                    // page, positions 0 and 1 get images and position 2 gets the inflated enter
                    // page. With a login page, positions 0 to 2 all get images.
                    if (position < getCount() - 1) {
                        ImageView imageView;
                        if (mDestroyImageViews.size() == 0) {
                            imageView = new ImageView(LaunchActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            imageView = mDestroyImageViews.removeFirst();
                        }
                        view = imageView;
                        // Decode errors are swallowed, so a failed image leaves the page showing
                        // whatever the ImageView held before.
                        imageView.setTag(position);
                        try {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), introPageImages[position]);
                            imageView.setImageBitmap(bitmap);
                        } catch (Exception ignore) {
                        }
                    } else {
                        view = getLayoutInflater().inflate(R.layout.launch_introduce_page, container, false);
                        view.findViewById(R.id.launch_introduce_page_enter).setOnClickListener(LaunchActivity.this);
                    }
                } else {
                    // Only reached at position introPageImages.length, which exists only when
                    // showLoginPage is true. Tapping the page background or any of its four
                    // buttons is handled by onClick.
                    view = getLayoutInflater().inflate(R.layout.launch_introduce_page_login, container, false);
                    view.setOnClickListener(LaunchActivity.this);
                    view.findViewById(R.id.launch_introduce_page_login).setOnClickListener(LaunchActivity.this);
                    view.findViewById(R.id.launch_introduce_page_no_login).setOnClickListener(LaunchActivity.this);
                    view.findViewById(R.id.launch_introduce_page_login_wx).setOnClickListener(LaunchActivity.this);
                    view.findViewById(R.id.launch_introduce_page_login_qq).setOnClickListener(LaunchActivity.this);
                }
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only views that are ImageViews go back into the pool; inflated layouts are
                // dropped.
                container.removeView((View) object);
                if (object instanceof ImageView) {
                    mDestroyImageViews.add((ImageView) object);
                }
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index introPageImages.length is the login page, so this stat is recorded only
                // when that page exists and is selected.
                if (position == introPageImages.length) { // 最后一页 1102
                    StatsManager.uiEnter("1102");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void openMainAndFinish(@Nullable final String url) {
        // MainActivity.openUrlAfterMainLaunched is given the url, which may be null. When it
        // returns false, a new MainActivity is started. This activity finishes either way.
        if (!MainActivity.openUrlAfterMainLaunched(this, url)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void startThirdPartyLogin(int type) {
        // The dialog stays up across both the platform authorization and the follow-up account
        // login; each failure path hides it.
        showLoadingDialog();
        OpenApi.login(this, type, new OpenApi.AuthListener() {
            @Override
            public void onComplete(int platform, UPOpenUserInfo upOpenUserInfo) {
                finishThirdPartyLogin(upOpenUserInfo);
            }

            @Override
            public void onError(int platform) {
                hideLoadingDialog();
                // Platform 1 gets its own message when isPlatformAvailable reports it unavailable;
                // every other error gets the generic login-failed message.
                if (platform == 1 && !OpenApi.isPlatformAvailable(LaunchActivity.this, platform)) { // 微信不可用
                    ToastUtil.makeText(LaunchActivity.this, R.string.up_user_third_login_weixin_failed, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(LaunchActivity.this, R.string.up_user_third_login_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(int platform) {
                hideLoadingDialog();
            }
        });
    }

    private void finishThirdPartyLogin(final UPOpenUserInfo info) {
        UPUserInfo userInfo = UserInfoConverter.getUserInfo(info);
        // Exchanges the platform's openId and accessToken, plus converted profile data, for an app
        // account.
        UserApi.thirdPartyLogin(this, info.platform, info.openId, info.accessToken, userInfo, new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(@NonNull Result<UPUser> result) {
                if (result.isSuccess()) {
                    // On success the loading dialog is left for onDestroy to dismiss, because
                    // openMainAndFinish finishes this activity.
                    openMainAndFinish(null);
                } else {
                    hideLoadingDialog();
                    ToastUtil.makeText(LaunchActivity.this, R.string.up_user_err_msg_login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showLoadingDialog() {
        // Stops a second tap from stacking another dialog over one that is already showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Always cleared, so the next showLoadingDialog builds a new dialog.
        loadingDialog = null;
    }

    /**
     * 展示隐私政策弹窗
     */
    private void showPrivacyDialog() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("    我们深知个人信息对您的重要性，为了保护您的个人信息安全可靠，" +
                "我们承诺，我们将按照业界成熟的安全标准，采取相应的安全措施来保护您的个人信息。\n    我们致力于维持您对我们的信任，将恪守以下原则：权责一致原则、" +
                "目标明确原则、选择同意原则、公开透明原则等。\n    同时，请您务必仔细阅读，充分理解");
        SpannableString priorPrivacySpannable = new SpannableString("《隐私权政策》");
        // Each link span covers its whole bracketed title, from index 0 to the end of the title.
        priorPrivacySpannable.setSpan(new UrlLinkSpan(this, "https://cdn.stockpro.example/acm/pgyszc/index.html"), 0, priorPrivacySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(priorPrivacySpannable);
        spannableStringBuilder.append("和");
        SpannableString userProtocolSpannable = new SpannableString("《用户协议》");
        userProtocolSpannable.setSpan(new UrlLinkSpan(this, "https://cdn.stock.example/acm/mzsms/index.html"), 0, userProtocolSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(userProtocolSpannable);
        spannableStringBuilder.append("各条款，如您同意，请点击“同意”开始接受我们的服务。");
        final AlertDialog2 dialog = new AlertDialog2(this);
        dialog.setTitle("服务协议和隐私权政策");
        dialog.setMessage(spannableStringBuilder);
        dialog.setConfirmButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only moves on to the permission dialog. Consent is recorded there, when
                // the user confirms it.
                showPermissionDialog();
            }
        });
        dialog.setCancelButton("暂不使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Resetting the flag means the next launch in this process does not skip to
                // MainActivity and shows the privacy dialog again.
                launched = false;
                finish();
            }
        });
        // Both settings keep the dialog up until one of its two buttons is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The transparent highlight hides the tap highlight on the links, and LinkMovementMethod
        // is what lets the spans receive clicks at all.
        dialog.getMessageView().setHighlightColor(Color.TRANSPARENT);
        dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }

    /**
     * 展示权限申请弹窗
     */
    private void showPermissionDialog() {
        AlertDialog2 dialog = new AlertDialog2(this);
        dialog.setTitle("允许电话及存储空间相关权限");
        dialog.setMessage("    股大咖需要允许电话及存储空间相关权限才能正常登录及使用，这些权限可能涉及搜集个人信息。");
        dialog.setConfirmButton("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved first. The init2 and initSplash steps skipped in onCreate for
                // users who had not agreed then run before the splash content loads.
                AppConfig.setAgreePrivacyPolicy(LaunchActivity.this, true);
                AppStarter.init2(UPApplication.getInstance());
                AppStarter.initSplash(LaunchActivity.this);
                loadSplash();
            }
        });
        // No cancel button and no outside or back dismissal, so confirming is the only way
        // forward.
        dialog.setCancelButton(null, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 自定义ClickableSpan
     */
    private class UrlLinkSpan extends ClickableSpan {

        Context context;
        String url;

        UrlLinkSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            UrlNavigator.navigate(context, url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.up_common_href_color));
            // The link is shown by color only, with no underline.
            ds.setUnderlineText(false);
        }
    }
}
