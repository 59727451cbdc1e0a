/*
 * Registration screen that collects a phone number, an SMS code and a password, then hands them,
 * together with the code id returned by the SMS request, to the hosting activity through
 * RegisterListener. The register button is enabled only when the phone is valid, the SMS view
 * reports a valid code, the password has 6 to 18 characters and the authorization box is checked.
 * Every text change and checkbox change rechecks all of these. The type argument switches the
 * secondary button between opening the login activity and finishing this activity. The agreement
 * line carries two clickable links that open fixed pages.
 */
package com.velrodor.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.widget.LinkSpan;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.R;
import com.velrodor.user.activity.UserLoginActivity;
import com.velrodor.user.util.UserErrorMessages;
import com.velrodor.user.util.UserUtils;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;
import com.velrodor.user.view.UserSmsCodeView;

public class UserRegisterFragment extends UserBaseFragment implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, LinkSpan.LinkSpanCallback {
    private static final String ARG_TYPE = "type";

    /**
     * Values for ARG_TYPE. Because the code only compares against TYPE_THIRD_REGISTER, any other
     * value behaves like TYPE_REGISTER_NORMAL.
     */
    public static final int TYPE_REGISTER_NORMAL = 0;
    public static final int TYPE_THIRD_REGISTER = 1;

    /**
     * Implemented by the hosting activity. If the activity does not implement it, onVerify drops
     * the request.
     */
    public interface RegisterListener {
        /**
         * 注册登录
         */
        void onRegister(String phone, String code, String id, String pwd);
    }

    private UserEditText mPhoneEdit;
    private UserSmsCodeView mSmsCodeView;
    private UserPasswordView mPasswordView;

    private CheckBox mPermissionCheckbox; // 授权
    private Button mRegisterBtn;

    /**
     * Blocks overlapping SMS code requests. It is cleared only when a response arrives while the
     * fragment is still added.
     */
    private boolean mIsSMSCodeRequesting;
    /**
     * Id returned by a successful SMS request and passed to onRegister. It is null until one
     * request succeeds and is replaced by each later success.
     */
    private String mSMSCodeId;


    private String mUserAgreement;
    private String mPrivacyPolicy;
    private TextView mPrivacyTv; // 服务协议和隐私政策

    /**
     * The type is stored in the arguments Bundle, so it survives recreation of the fragment.
     */
    public static UserRegisterFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        UserRegisterFragment fragment = new UserRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_user_register_fragment;
    }

    @Override
    public void initView(View rootView) {
        mPhoneEdit = rootView.findViewById(R.id.up_user_register_edit_phone);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneEdit.setHint(R.string.up_user_register_phone_edit_hint);
        mPhoneEdit.addTextChangedListener(this);

        mSmsCodeView = rootView.findViewById(R.id.up_user_register_get_code_view);
        mSmsCodeView.setMaxLength(6);
        mSmsCodeView.addTextChangedListener(this);
        mSmsCodeView.setOnClickListener(this);

        mPasswordView = rootView.findViewById(R.id.up_user_register_password_view);
        mPasswordView.setHint(R.string.up_user_register_password_edit_hint);
        mPasswordView.addTextChangedListener(this);

        mPermissionCheckbox = rootView.findViewById(R.id.up_user_register_checkbox);
        mPermissionCheckbox.setOnCheckedChangeListener(this);

        mRegisterBtn = rootView.findViewById(R.id.up_user_register_confirm_btn);
        mRegisterBtn.setOnClickListener(this);

        TextView btnGoLogin = rootView.findViewById(R.id.up_user_register_go_login_btn);
        // For third-party registration, the button shows the skip text and opens the login
        // activity. Otherwise it finishes this activity, as handled in onClick.
        btnGoLogin.setText(getType() == TYPE_THIRD_REGISTER ? R.string.up_user_third_register_skip : R.string.up_user_register_go_login);
        btnGoLogin.setOnClickListener(this);

        // Both labels are kept as fields because onSpanClick compares the clicked span's text
        // against them to choose the page.
        mUserAgreement = getResources().getString(R.string.up_user_login_text_user_agreement);
        mPrivacyPolicy = getResources().getString(R.string.up_user_login_text_privacy_policy);

        mPrivacyTv = rootView.findViewById(R.id.up_user_register_use_permission);

        buildPrivacy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final Context context = getContext();
        if (id == R.id.up_user_register_go_login_btn) {
            if (getType() == TYPE_THIRD_REGISTER) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task and
                // removes the activities above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                finishActivity();
            }
        } else if (id == R.id.up_user_register_get_code_view) {
            if (mIsSMSCodeRequesting) return;
            mIsSMSCodeRequesting = true;
            UserApi.getSMSCode(context, mPhoneEdit.getText().toString(), true, new ResponseCallback<String>() {
                @Override
                public void onResponse(Result<String> result) {
                    // Responses that arrive after the fragment is detached are dropped, because
                    // getString, showToast and showAlert need an attached fragment.
                    if (!isAdded()) return;
                    mIsSMSCodeRequesting = false;
                    if (result.isSuccess()) {
                        mSMSCodeId = result.getResult();
                        showToast(R.string.up_user_sms_code_success_toast);
                        mSmsCodeView.startTimer(); // 开始计时效果
                    } else {
                        showAlert(UserErrorMessages.getErrMsgForCommon(getContext(), result.getErrorCode(), getString(R.string.up_user_err_msg_sms_code_default)));
                    }
                }
            });
        } else if (id == R.id.up_user_register_confirm_btn) {
            String phone = mPhoneEdit.getText().toString();
            String smsCode = mSmsCodeView.getText().toString();
            String password = mPasswordView.getText();
            // mSMSCodeId may still be null if no SMS request has succeeded. It is passed on
            // unchanged.
            onVerify(phone, smsCode, mSMSCodeId, password);
        } else if (id == R.id.up_user_register_use_permission) {
            UrlNavigator.navigate(getContext(), AppConfig.getDisclaimerUrl(getContext()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edit in any of the three fields reruns the same full check.
        checkButtonStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkButtonStatus();
    }

    private void checkButtonStatus() {
        boolean isValidPhone = UserUtils.isValidPhone(mPhoneEdit.getText());
        // The send button follows phone validity alone, so a code can be requested before the
        // password or checkbox is filled in.
        mSmsCodeView.setSendButtonEnable(isValidPhone);
        boolean isValidSmsCode = mSmsCodeView.hasValidSmsCode();

        boolean isValidPassword = false;
        String password = mPasswordView.getText();
        // Example: 5 characters keep the button disabled, 6 or 18 allow it, and 19 disable it
        // again.
        if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 18) {
            isValidPassword = true;
        }
        mRegisterBtn.setEnabled(isValidSmsCode && isValidPhone && isValidPassword && mPermissionCheckbox.isChecked());
    }

    private int getType() {
        Bundle arguments = getArguments();
        // Missing arguments fall back to normal registration. A missing key reads as 0, which is
        // also TYPE_REGISTER_NORMAL.
        return arguments != null ? arguments.getInt(ARG_TYPE) : TYPE_REGISTER_NORMAL;
    }

    /**
     * 通知所在Activity进行注册
     */
    private void onVerify(String phone, String smsCode, String id, String pwd) {
        FragmentActivity activity = getActivity();
        if (activity instanceof RegisterListener) {
            ((RegisterListener) activity).onRegister(phone, smsCode, id, pwd);
        }
    }

    /**
     * 生成协议文案
     */
    private void buildPrivacy() {
        String agreeText = getResources().getString(R.string.up_user_login_text_agree);
        String andText = getResources().getString(R.string.up_user_login_text_and);

        int color = getResources().getColor(R.color.up_common_href_color);
        SpannableString userAgreementSpan = new SpannableString(mUserAgreement);
        SpannableString privacyPolicySpan = new SpannableString(mPrivacyPolicy);
        LinkSpan userAgreementLink = new LinkSpan(mUserAgreement, color);
        LinkSpan privacyPolicyLink = new LinkSpan(mPrivacyPolicy, color);
        userAgreementLink.setCallback(this);
        privacyPolicyLink.setCallback(this);
        // Each link span covers its whole label, and the callback reports that label back to
        // onSpanClick.
        userAgreementSpan.setSpan(userAgreementLink, 0, mUserAgreement.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(privacyPolicyLink, 0, mPrivacyPolicy.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The text reads as: agree text, mUserAgreement link, and text, mPrivacyPolicy link.
        mPrivacyTv.setText(agreeText);
        mPrivacyTv.append(userAgreementSpan);
        mPrivacyTv.append(andText);
        mPrivacyTv.append(privacyPolicySpan);
        // LinkMovementMethod is what lets taps on the TextView reach the link spans.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onSpanClick(String text) {
        // Text that matches neither label opens nothing. The method returns false in every case.
        String url = "";
        if (TextUtils.equals(text, mUserAgreement)) {
            url = "https://cdn.provider.example/acm/202004/yhfwyx/index.html";
            UrlNavigator.navigate(getContext(), url);
        } else if (TextUtils.equals(text, mPrivacyPolicy)) {
            url = "https://cdn.provider.example/acm/pgyszc/index.html";
            UrlNavigator.navigate(getContext(), url);
        }
        return false;
    }
}
