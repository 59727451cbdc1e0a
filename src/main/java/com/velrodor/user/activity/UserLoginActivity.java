/*
 * Signs a user in either with a name and password or through third-party authorisation. Only the
 * password path requires the agreement checkbox to be ticked. The login button is enabled only
 * while both fields have text, which the shared afterTextChanged tracks. The third-party buttons
 * pass platform codes 0, 1 and 2 to thirdLoginAuth, and its OpenApi result goes on to
 * UserApi.thirdPartyLogin. The agreement line is built from two clickable spans, and onSpanClick
 * compares their texts to pick the page to open. A successful login finishes the screen.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.widget.LinkSpan;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.taf.TAFManager;
import com.velrodor.user.R;
import com.velrodor.user.util.UserErrorMessages;
import com.velrodor.user.util.UserInfoConverter;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;

public class UserLoginActivity extends UserBaseActivity implements TextWatcher, View.OnClickListener,
        LinkSpan.LinkSpanCallback {
    private UserEditText mUserNameEt;
    private UserPasswordView mPassWordEt;
    private TextView mLoginBtn;
    private CheckBox mCheckBox;
    private TextView mPrivacyTv;
    private String mUserAgreement;
    private String mPrivacyPolicy;

    @Override
    public int getLayoutId() {
        return R.layout.up_user_login_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.up_user_login_text);
        mUserNameEt = findViewById(R.id.up_user_login_username_edit);
        mUserNameEt.setHint(R.string.up_user_name_hint_text);
        mUserNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mPassWordEt = findViewById(R.id.up_user_login_password_edit);
        mPassWordEt.setHint(R.string.up_user_pass_hint_text);
        mLoginBtn = findViewById(R.id.up_user_login_btn);
        mPrivacyTv = findViewById(R.id.up_user_login_privacy_tv);

        mLoginBtn.setOnClickListener(this);
        mUserNameEt.addTextChangedListener(this);
        mPassWordEt.addTextChangedListener(this);
        findViewById(R.id.up_user_login_forget_pass_tv).setOnClickListener(this);
        findViewById(R.id.up_user_login_register_tv).setOnClickListener(this);
        findViewById(R.id.up_user_login_qq_iv).setOnClickListener(this);
        findViewById(R.id.up_user_login_weixin_iv).setOnClickListener(this);

        mCheckBox = findViewById(R.id.up_user_login_privacy_checkbox);

        // onSpanClick tells the two links apart by these texts.
        mUserAgreement = getResources().getString(R.string.up_user_login_text_user_agreement);
        mPrivacyPolicy = getResources().getString(R.string.up_user_login_text_privacy_policy);

        // The platform 2 button is made visible and given a listener only when
        // AppConfig.isHuaweiChannel accepts the origin channel reported by TAFManager.
        if (AppConfig.isHuaweiChannel(TAFManager.getOriginChannel(this))) {
            View hwLoginView = findViewById(R.id.up_user_login_huawei_iv);
            hwLoginView.setVisibility(View.VISIBLE);
            hwLoginView.setOnClickListener(this);
        }

        // Prefills the last used name and moves focus to the password field.
        final String lastName = UserDao.getInstance(this).getLastUserName();
        if (!TextUtils.isEmpty(lastName)) {
            mUserNameEt.setText(lastName);
            mPassWordEt.requestFocus();
        }

        buildPrivacy();
    }

    @Override
    public void onLogin() {
        // A login event closes this screen only when it is not resumed. While resumed, the
        // callbacks in login and thirdLogin finish it themselves on success.
        if (!isResume()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.up_user_login_btn) {
            // 点击登录
            login();
        } else if (vid == R.id.up_user_login_forget_pass_tv) {
            // 忘记密码
            startActivity(new Intent(this, UserFindPasswordActivity.class));
        } else if (vid == R.id.up_user_login_register_tv) {
            // 注册账号
            startActivity(new Intent(this, UserRegisterActivity.class));
        } else if (vid == R.id.up_user_login_qq_iv) {
            // 第三方QQ登录
            thirdLoginAuth(0);
        } else if (vid == R.id.up_user_login_weixin_iv) {
            // 第三方微信登录
            thirdLoginAuth(1);
        } else if (vid == R.id.up_user_login_huawei_iv) {
            // 第三方华为登录
            thirdLoginAuth(2);
        }
    }

    private void login() {
        // The agreement checkbox must be ticked before any password login request is made. The
        // third-party paths do not check it.
        if (!mCheckBox.isChecked()) {
            ToastUtil.makeText(this, getString(R.string.up_user_login_text_agreement_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        final String username = mUserNameEt.getText().toString();
        // The username is sent exactly as typed, with no trimming.
        final String password = mPassWordEt.getText();
        showProgress();
        UserApi.login(this, username, password, new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(Result<UPUser> result) {
                // Progress is hidden for both outcomes. On failure the error code is mapped to a
                // login message and the screen stays open.
                hideProgress();
                if (result.isSuccess()) {
                    showToast(R.string.up_user_toast_login_success);
                    finish();
                } else {
                    showAlert(UserErrorMessages.getErrMsgForLogin(UserLoginActivity.this, result.getErrorCode()));
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by both fields. For example, a name "a" with an empty password gives false, so
        // the button stays disabled.
        boolean hasPassword = mPassWordEt.hasInput();
        boolean isEmpty = TextUtils.isEmpty(mUserNameEt.getText());
        mLoginBtn.setEnabled(hasPassword && !isEmpty);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 监听输入变化接口

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 监听输入变化接口

    }

    private void thirdLoginAuth(final int platform) {
        // Progress stays up through authorisation. onError, onCancel or the response in thirdLogin
        // hides it.
        showProgress();
        // 开放平台授权
        OpenApi.login(this, platform, new OpenApi.AuthListener() {
            @Override
            public void onComplete(int platform, UPOpenUserInfo openUserInfo) {
                thirdLogin(openUserInfo);
            }

            @Override
            public void onError(int platform) {
                hideProgress();
                // A platform 1 error while OpenApi.isPlatformAvailable reports it unavailable gets
                // its own message. Every other error uses the generic one.
                if (platform == 1 && !OpenApi.isPlatformAvailable(UserLoginActivity.this, platform)) {
                    showAlert(R.string.up_user_third_login_weixin_failed);
                } else {
                    showAlert(R.string.up_user_third_login_failed);
                }
            }

            @Override
            public void onCancel(int platform) {
                hideProgress();
            }
        });
    }

    private void thirdLogin(final UPOpenUserInfo info) {
        // The converted profile data is sent with openId and accessToken. Success finishes the
        // screen without a toast. Failure shows one fixed message whatever the error code.
        final UPUserInfo userInfo = UserInfoConverter.getUserInfo(info);
        UserApi.thirdPartyLogin(this, info.platform, info.openId, info.accessToken, userInfo, new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(Result<UPUser> result) {
                if (result.isSuccess()) {
                    hideProgress();
                    finish();
                } else {
                    hideProgress();
                    showAlert(R.string.up_user_err_msg_login_failed);
                }
            }
        });
    }

    /**
     * 构建协议+隐私政策
     */
    private void buildPrivacy() {
        final String agree = getResources().getString(R.string.up_user_login_text_agree);
        final String and = getResources().getString(R.string.up_user_login_text_and);
        int color = getResources().getColor(R.color.up_common_href_color);

        SpannableString userAgreementSpan = new SpannableString(mUserAgreement);
        SpannableString privacyPolicySpan = new SpannableString(mPrivacyPolicy);

        LinkSpan userAgreementLink = new LinkSpan(mUserAgreement, color);
        LinkSpan privacyPolicyLink = new LinkSpan(mPrivacyPolicy, color);
        userAgreementLink.setCallback(this);
        privacyPolicyLink.setCallback(this);

        // Each span runs from 0 to the full string length, so the whole link text is clickable.
        userAgreementSpan.setSpan(userAgreementLink, 0, mUserAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(privacyPolicyLink, 0, mPrivacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The final text is agree, then the agreement link, then and, then the policy link.
        // setText first replaces any earlier content.
        mPrivacyTv.setText(agree);
        mPrivacyTv.append(userAgreementSpan);
        mPrivacyTv.append(and);
        mPrivacyTv.append(privacyPolicySpan);
        // The spans receive clicks only through this movement method.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onSpanClick(String text) {
        // Matches the clicked span's text against the stored strings. Any other text opens
        // nothing, and false is returned in every case.
        if (TextUtils.equals(text, mUserAgreement)) {
            UrlNavigator.navigate(this, "https://cdn.vendor.example/user-agreement/index.html");
        } else if (TextUtils.equals(text, mPrivacyPolicy)) {
            UrlNavigator.navigate(this, "https://cdn.vendor.example/privacy-policy/index.html");
        }
        return false;
    }
}
