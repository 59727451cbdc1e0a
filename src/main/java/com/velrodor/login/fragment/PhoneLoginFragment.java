/*
 * Runs the SMS-code login screen: a phone field grouped as 3-4-4 digits, an SMS code field with a
 * send control, an agreement checkbox with two link spans, and a login button. Two
 * PhoneNumberWatcher instances reformat the phone text and recompute which buttons are enabled
 * whenever either field changes. The send control calls requestLoginSmsCode and stores the
 * returned token in smsToken; login needs that token, strips non-digits from the phone and calls
 * loginBySmsCode. A single requesting flag is shared by both calls, so a second tap on either
 * control is ignored while any request is in flight. On success the login type and phone are saved
 * to ConfigStore, where initViews reads the phone back next time, and the activity finishes.
 */
package com.velrodor.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.common.config2.ConfigStore;
import com.velrodor.common.ad.AdConfig;
import com.velrodor.common.widget.LinkSpan;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.login.ColorIds;
import com.velrodor.login.DimenIds;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.MainResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

/**
 * 手机登录
 */
public class PhoneLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    private UserEditText phoneInput;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private UserSmsCodeView smsCodeInput;
    private TextView loginButton;
    private String smsToken;
    /**
     * Set when a code request or login starts and cleared in its callback once the fragment is
     * still attached; while true, onClick ignores both the send control and the login button.
     */
    private boolean requesting;
    /**
     * As a plain field set by newInstance, it holds only for this instance; a fragment the system
     * recreates through the no-argument constructor starts with false.
     */
    private boolean agreedByDefault = false;

    public static PhoneLoginFragment newInstance(boolean agreed) {
        PhoneLoginFragment fragment =  new PhoneLoginFragment();
        fragment.agreedByDefault = agreed;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.phoneLoginLayout;
    }

    @Override
    public void initViews(View v) {
        Context context = getContext();
        Resources resources = getResources();
        int inputPadding = resources.getDimensionPixelSize(DimenIds.inputPadding);

        phoneInput = v.findViewById(ViewIds.phoneInput);
        phoneInput.setHint(MainResIds.phoneHint);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 13 characters fit 11 digits plus the two spaces that PhoneNumberWatcher inserts.
        phoneInput.setMaxLength(13);
        phoneInput.addTextWatcher(new PhoneNumberWatcher(phoneInput));
        phoneInput.setPadding(inputPadding);

        smsCodeInput = v.findViewById(ViewIds.smsCodeInput);
        smsCodeInput.setHint(MainResIds.smsCodeHint);
        smsCodeInput.setMaxLength(6);
        smsCodeInput.setOnClickListener(this);
        // The code field shares this watcher type only so that afterTextChanged refreshes the
        // button states; its onTextChanged returns at once because the target is not phoneInput.
        smsCodeInput.addTextWatcher(new PhoneNumberWatcher(smsCodeInput));
        smsCodeInput.setPadding(inputPadding);

        loginButton = v.findViewById(ViewIds.loginButton);
        loginButton.setOnClickListener(this);

        String phone = ConfigStore.get(context, "loginPhone", "");
        if (!TextUtils.isEmpty(phone)) {
            // This runs after the watchers are registered, so a restored number goes through the
            // same formatting and button checks as typed input.
            phoneInput.setText(phone);
        }

        agreementCheckBox = v.findViewById(ViewIds.agreementCheckBox);
        agreementCheckBox.setChecked(agreedByDefault);

        agreementText = v.findViewById(ViewIds.agreementText);
        setupAgreementText(resources);
        agreementText.setOnClickListener(this);
    }

    @Override
    public boolean isAgreed() {
        // The null check covers calls made before initViews has run; the result is then false.
        return agreementCheckBox != null && agreementCheckBox.isChecked();
    }

    private void setupAgreementText(Resources res) {
        String prefix = res.getString(MainResIds.agreementPrefix);
        String middle = res.getString(MainResIds.agreementAnd);
        int color = res.getColor(ColorIds.linkColor);
        String userAgreement = res.getString(MainResIds.userAgreement);
        String privacyPolicy = res.getString(MainResIds.privacyPolicy);

        SpannableString userAgreementSpan = new SpannableString(userAgreement);
        SpannableString privacyPolicySpan = new SpannableString(privacyPolicy);

        // Each span covers its whole string, so the full agreement and policy names act as links.
        LinkSpan userAgreementLink = new LinkSpan("https://docs.example/agreement/user/index.html", color, false);
        LinkSpan privacyPolicyLink = new LinkSpan("https://docs.example/agreement/privacy/index.html", color, false);

        userAgreementSpan.setSpan(userAgreementLink, 0, userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(privacyPolicyLink, 0, privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Builds the text as prefix, user agreement link, middle text, then privacy policy link.
        agreementText.setText(prefix);
        agreementText.append(userAgreementSpan);
        agreementText.append(middle);
        agreementText.append(privacyPolicySpan);

        // Without this movement method the spans are drawn, but taps on them are not dispatched to
        // the links.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class PhoneNumberWatcher implements TextWatcher {
        private View targetView;
        /**
         * Cleared while the watcher writes its own formatted text back, so the nested
         * onTextChanged that setText triggers returns at once instead of formatting again.
         */
        private boolean formatEnabled = true;

        PhoneNumberWatcher(View v) {
            targetView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (targetView != phoneInput) {
                return;
            }
            if (!formatEnabled) {
                return;
            }
            if (TextUtils.isEmpty(s)) {
                return;
            }

            // Groups the number as "xxx xxxx xxxx"
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Digits are kept and spaces dropped, except a space at index 3 or 8, which is
                // kept because it sits where a group space belongs. After each append, a length of
                // 4 or 9 ending in a non-space gets a space inserted before the last character.
                // Example: "13812345678" becomes "138 1", then "138 1234", then "138 1234 5", and
                // finally "138 1234 5678".
                if (i == 3 || i == 8 || c != ' ') {
                    sb.append(c);

                    int len = sb.length();
                    if ((len == 4 || len == 9) && sb.charAt((len - 1)) != ' ') {
                        sb.insert((len - 1), ' ');
                    }
                }
            }

            String newNumber = sb.toString();

            // Text that is already correctly grouped stops here, which also ends the nested call
            // made by the setText below.
            if (TextUtils.equals(s.toString(), newNumber)) {
                return;
            }

            int index = start;
            formatEnabled = false;
            phoneInput.setText(newNumber);
            formatEnabled = true;

            // On insertion, the cursor goes after the inserted text and moves one further for each
            // group space the insertion crossed; for example, typing at start 3 into "138" gives
            // ei 4, then 5, just after "138 1". On an equal-length replacement, the cursor goes to
            // start + count. On a deletion, it stays at start.
            if (count > before) {
                int ei = start + count;
                if (start <= 3 && ei > 3) {
                    ei += 1;
                }
                if (start <= 8 && ei > 8) {
                    ei += 1;
                }
                index = ei;
            } else if (count >= before) {
                index = start + count;
            }
            phoneInput.setSelection(index);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The send control needs only a valid phone, while login also needs a valid code; both
            // watchers run this, so editing either field refreshes both states.
            boolean phoneOk = InputValidator.isValidFormattedPhone(phoneInput.getText());
            smsCodeInput.setSendButtonEnable(phoneOk);
            boolean codeOk = smsCodeInput.isCodeValid();

            boolean enable = codeOk && phoneOk;
            loginButton.setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        int id = v.getId();
        if (id == ViewIds.smsCodeInput) {
            String phoneNum = phoneInput.getText().toString();
            // Strips the group spaces and any other non-digit before sending; for example, "138
            // 1234 5678" becomes "13812345678".
            phoneNum = phoneNum.replaceAll("[^\\d]", "");
            if (requesting) {
                return;
            }
            requestSmsCode(context, phoneNum);
        } else if (id == ViewIds.loginButton) {
            String phone = phoneInput.getText().toString();
            phone = phone.replaceAll("[^\\d]", "");
            String smsCode = smsCodeInput.getText().toString();
            // smsToken is null until a code request succeeds and is reset when a new request
            // starts, so login in between shows the not-requested toast.
            if (TextUtils.isEmpty(smsToken)) {
                showToast(MainResIds.smsCodeNotRequested);
                return;
            } else if (requesting) {
                return;
            }
            loginWithSmsCode(context, phone, smsCode);
        } else  if (id == ViewIds.agreementText) {
            // Tapping the agreement text toggles the checkbox as well as the box itself.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    /**
     * 请求获取验证码
     *
     * @param context  {@link Context}
     * @param phoneNum {@link String}
     */
    private void requestSmsCode(final Context context, String phoneNum) {
        requesting = true;
        // Dropping the old token means a login tap before the new code arrives is refused instead
        // of pairing a new code with a stale token.
        smsToken = null;

        UserManager.requestLoginSmsCode(context, phoneNum, new ResultCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {
                if (!isAdded()) {
                    return;
                }
                requesting = false;
                if (result.isSuccess()) {
                    showToast(MainResIds.smsCodeSent);
                    // This token is passed to loginBySmsCode together with the code the user
                    // types.
                    smsToken = result.getData();
                    smsCodeInput.requestCodeFocus();
                    smsCodeInput.startCountDown();
                } else {
                    showMessageText(ErrorMessageHelper.getSmsCodeError(context, result.getErrorCode()));
                }
            }
        });
    }

    /**
     * 手机号码登录
     * @param context   {@link Context}
     * @param phone     {@link String}
     * @param smsCode   {@link String}
     */
    private void loginWithSmsCode(final Context context, final String phone, final String smsCode) {
        // The keyboard is hidden before the agreement check, so it goes even when login is
        // refused for an unchecked agreement.
        hideKeyboard(context, loginButton);
        if (!agreementCheckBox.isChecked()) {
            ToastUtil.makeText(getContext(), getString(MainResIds.agreementRequired), Toast.LENGTH_SHORT).show();
            return;
        }

        requesting = true;
        showProgress();
        UserManager.loginBySmsCode(context, phone, smsCode, smsToken, null, new ResultCallback<UserInfo2>() {
            @Override
            public void onResult(ApiResult<UserInfo2> result) {
                if (!isAdded()) {
                    return;
                }
                requesting = false;
                dismissProgress();
                if (result.isSuccess()) {
                    ConfigStore.put(context, "loginType", "phone");
                    // The phone is saved digits-only under the key that initViews reads to prefill
                    // the field.
                    ConfigStore.put(context, "loginPhone", phone);

                    UserInfo2 userInfo = result.getData();
                    if (userInfo != null) {
                        // The new-user flag is applied only when the response carries user data.
                        AdConfig.setPositionNewUser(context, userInfo.newUser);
                    }
                    showToast(MainResIds.loginSuccess);
                    goBack();
                } else {
                    showMessageText(ErrorMessageHelper.getLoginError(context, result.getErrorCode()));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops a running countdown before the view is torn down and puts back the default button
        // label.
        if (smsCodeInput.isCountingDown()) {
            smsCodeInput.stopCountDown();
            smsCodeInput.setButtonText(MainResIds.smsCodeButtonText);
        }
        super.onDestroyView();
    }

    /**
     * Going back closes the whole hosting activity, not just this fragment; nothing happens when
     * the fragment is detached.
     */
    @Override
    public void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
