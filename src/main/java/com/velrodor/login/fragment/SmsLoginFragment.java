/*
 * SMS login form with a phone number, a code, a new password and an agreement checkbox. Tapping
 * the code view asks UserManager.sendSmsCode for a code and keeps the token it returns. Submit
 * hands the phone, code, token and password to the host activity through SmsLoginListener. The
 * submit button's state is recomputed on every text change and checkbox change, and needs all four
 * checks to pass.
 */
package com.velrodor.login.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.MainResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;
import com.velrodor.user.view.UserSmsCodeView;

/**
 * 短信登陆
 */
public class SmsLoginFragment extends BaseLoginFragment implements View.OnClickListener,
                                                                                    TextWatcher, CompoundButton.OnCheckedChangeListener {
    private UserEditText phoneInput;
    private UserSmsCodeView smsCodeInput;
    private UserPasswordView passwordInput;
    private CheckBox agreeCheckBox;
    private Button submitButton;

    /**
     * Blocks a second send request while one is pending. It is cleared when the result arrives,
     * even if the fragment is no longer added.
     */
    private boolean sendingCode;
    /**
     * Null until a send succeeds, and reset at the start of each send. A submit after a failed
     * send therefore passes a null token.
     */
    private String smsToken;

    public static SmsLoginFragment newInstance(int pos) {
        return new SmsLoginFragment();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentSmsLogin;
    }

    @Override
    public void initViews(View root) {
        phoneInput = (UserEditText) root.findViewById(ViewIds.smsPhoneInput);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setHint(MainResIds.phoneHint);
        phoneInput.addTextChangedListener(this);

        smsCodeInput = (UserSmsCodeView) root.findViewById(ViewIds.smsCodeInput);
        // Codes are limited to 6 characters.
        smsCodeInput.setMaxLength(6);
        smsCodeInput.addTextChangedListener(this);
        smsCodeInput.setOnClickListener(this);

        passwordInput = (UserPasswordView) root.findViewById(ViewIds.smsPasswordInput);
        passwordInput.setHint(MainResIds.smsPasswordHint);
        passwordInput.addTextChangedListener(this);
        passwordInput.setupForNewPassword();

        agreeCheckBox = (CheckBox) root.findViewById(ViewIds.smsAgreeCheck);
        agreeCheckBox.setOnCheckedChangeListener(this);
        submitButton = (Button) root.findViewById(ViewIds.smsSubmit);
        submitButton.setOnClickListener(this);

        root.findViewById(ViewIds.smsRiskLink).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The base class keeps the root view for reuse. The code view's countdown is stopped and
        // its label restored so a recreated view starts idle.
        if (smsCodeInput.isCounting()) {
            smsCodeInput.stopCountdown();
            smsCodeInput.setButtonText(MainResIds.smsGetCode);
        }
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final Context context = getContext();
        if (id == ViewIds.smsCodeInput) {
            if (sendingCode) {
                return;
            }
            // Marked before the request starts, so repeated taps during the call return at the
            // check above.
            sendingCode = true;
            smsToken = null;
            UserManager.sendSmsCode(context, phoneInput.getText().toString(), new ResultCallback<String>() {
                @Override
                public void onResult(ApiResult<String> result) {
                    // Reset before the isAdded check, so a send that ends after the view is gone
                    // does not block later sends.
                    sendingCode = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        smsToken = result.getData();
                        showToast(MainResIds.smsCodeSent);
                        // The countdown starts only after the server accepts the send.
                        smsCodeInput.startCountdown();
                    } else {
                        showMessageText(ErrorMessageHelper.getSmsCodeError(getContext(), result.getErrorCode()));
                    }
                }
            });
        } else if (id == ViewIds.smsSubmit) {
            String phone = phoneInput.getText().toString();
            String smsCode = smsCodeInput.getText().toString();
            String password = passwordInput.getText();
            // No validation happens here. Submit is only clickable once updateSubmitState has
            // enabled it.
            submitLogin(phone, smsCode, smsToken, password);
        } else if (id == ViewIds.smsRiskLink) {
            UrlSchemeUtils.startUrl(getContext(), "https://cdn.app.example/acm/2024/gdk/risk.html");
        }
    }

    private void submitLogin(String accountStr, String smsCodeStr, String tokenStr, String passwordStr) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // If the activity does not implement the listener, submit does nothing.
        if (activity instanceof SmsLoginListener) {
            SmsLoginListener listener = (SmsLoginListener) activity;
            listener.onSmsLoginSubmit(accountStr, smsCodeStr, tokenStr, passwordStr);
        }
    }

    /**
     * 接口，由宿主实现完成登录
     * phone：手机号码
     * smsCode：短信验证码
     * token：获取短信的token
     * password：密码
     */
    public interface SmsLoginListener {
        void onSmsLoginSubmit(String phone, String smsCode, String token, String password);
    }

    private void updateSubmitState() {
        boolean contactValid = InputValidator.isPhoneValid(phoneInput.getText());
        // The send-code button follows phone validity alone, so a code can be requested before the
        // other fields are filled.
        smsCodeInput.setSendButtonEnable(contactValid);
        boolean smsCodeValid = smsCodeInput.isCodeValid();
        String pwd = passwordInput.getText();
        // Length must be 6 to 18 inclusive. For example, a 5-character password fails, 18
        // characters pass, and 19 fail.
        boolean passwordValid = !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 18;
        // Every condition must hold, including the agreement checkbox. That is why
        // onCheckedChanged also calls this method.
        submitButton.setEnabled(smsCodeValid && contactValid && passwordValid && agreeCheckBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSubmitState();
    }
}
