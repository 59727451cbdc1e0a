/*
 * Account-and-password login screen. It sets up the inputs, prefills the last successful account
 * for the current environment, and builds agreement text containing two links. The login button is
 * enabled only while the account is non-empty and the password passes its own check. Pressing it
 * also requires the agreement box, then calls UserManager.accountLogin. Success records the login
 * type and account, updates the ad new-user flag, shows a toast and finishes the activity. Failure
 * shows an error text mapped from the error code.
 */
package com.velrodor.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.ad.AdConfig;
import com.velrodor.common.config2.ConfigStore;
import com.velrodor.common.widget.LinkSpan;
import com.velrodor.login.ColorIds;
import com.velrodor.login.DimenIds;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.MainResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.user.activity.UserFindPasswordActivity;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;

/**
 * 密码登录
 */
public class PasswordLoginFragment extends BaseLoginFragment implements View.OnClickListener, TextWatcher {
    private UserEditText accountInput;
    private UserPasswordView passwordInput;
    private CheckBox agreeCheckBox;
    private TextView loginButton;
    private TextView agreementText;
    /**
     * Set only by newInstance and applied to the checkbox in initViews. It is not stored in the
     * fragment's arguments, so an instance created through the default constructor starts with
     * false.
     */
    private boolean agreeChecked = false;

    public static PasswordLoginFragment newInstance(boolean agreeChecked) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.agreeChecked = agreeChecked;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentPasswordLogin;
    }

    @Override
    public void initViews(View root) {
        Context context = getContext();
        Resources resources = getResources();
        int customPaddingLR = resources.getDimensionPixelSize(DimenIds.inputPadding);
        accountInput = root.findViewById(ViewIds.accountInput);
        accountInput.setHint(MainResIds.accountHint);
        // Plain text with the person-name variation, so the account field accepts any characters.
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        accountInput.addTextChangedListener(this);
        accountInput.setPadding(customPaddingLR);

        passwordInput = root.findViewById(ViewIds.passwordInput);
        passwordInput.setHint(MainResIds.passwordHint);
        passwordInput.addTextChangedListener(this);
        passwordInput.setPadding(customPaddingLR);

        loginButton = root.findViewById(ViewIds.loginButton);
        loginButton.setOnClickListener(this);

        // 读取历史登录的帐户
        String account = ConfigStore.get(context, "loginAccount_" + (DeviceInfo.isTestEnv(context) ? "1" : "2"), "");
        // The suffix is "1" in the test environment and "2" otherwise. The same key is written
        // after a successful login, so each environment remembers its own account.
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
        }

        root.findViewById(ViewIds.findPassword).setOnClickListener(this);

        agreeCheckBox = root.findViewById(ViewIds.agreeCheck);
        agreeCheckBox.setChecked(agreeChecked);
        agreementText = root.findViewById(ViewIds.agreementText);
        setupAgreementText(resources);

        // Tapping the agreement text is handled in onClick, which toggles the checkbox.
        agreementText.setOnClickListener(this);
    }

    /**
     * Builds the prefix, the user-agreement link, the joining word, then the risk link. Each link
     * span covers its whole string, and LinkMovementMethod is what lets those spans receive taps.
     */
    private void setupAgreementText(Resources resources) {
        String textAgreeUserInfo = resources.getString(MainResIds.agreementPrefix);
        String textAnd = resources.getString(MainResIds.agreementAnd);
        int linkTextColor = resources.getColor(ColorIds.agreementLink);
        String userAgreementText = resources.getString(MainResIds.userAgreement);
        String investmentRiskText = resources.getString(MainResIds.investmentRisk);
        SpannableString userAgreementStr = new SpannableString(userAgreementText);
        SpannableString investmentRiskStr = new SpannableString(investmentRiskText);
        LinkSpan userAgreementSpan = new LinkSpan("https://cdn.app.example/acm/202003/gptyhfwxy/index.html", linkTextColor, false);
        LinkSpan investmentRiskSpan = new LinkSpan("https://cdn.app.example/acm/2024/gdk/index.html", linkTextColor, false);

        userAgreementStr.setSpan(userAgreementSpan, 0, userAgreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        investmentRiskStr.setSpan(investmentRiskSpan, 0, investmentRiskText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setText(textAgreeUserInfo);
        agreementText.append(userAgreementStr);
        agreementText.append(textAnd);
        agreementText.append(investmentRiskStr);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean isAgreed() {
        // Returns false before initViews has created the checkbox.
        return agreeCheckBox != null && agreeCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == ViewIds.loginButton) {
            doLogin();
        } else if (id == ViewIds.findPassword) {
            Intent intent = new Intent(context, UserFindPasswordActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.agreementText) {
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        }
    }

    private void doLogin() {
        final Context context = getContext();
        hideKeyboard(context, loginButton);
        // The button's enabled state ignores the agreement box, so it is checked here. When
        // unchecked, only a toast appears and no request is sent.
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.makeText(getContext(), getString(MainResIds.agreeFirst), Toast.LENGTH_SHORT).show();
            return;
        }
        final String account = accountInput.getText().toString();
        // The password view's getText already returns a String.
        final String password = passwordInput.getText();

        // Each call builds a new progress dialog, which the result handler dismisses.
        showProgress();
        UserManager.accountLogin(context, account, password, new ResultCallback<UserInfo2>() {
            @Override
            public void onResult(ApiResult<UserInfo2> result) {
                // A result that arrives after isAdded() turns false is dropped before it touches any
                // view or dialog.
                if (!isAdded()) {
                    return;
                }
                dismissProgress();
                if (result.isSuccess()) {
                    // 保存登录时使用的类型
                    ConfigStore.put(context, "loginType", "account");
                    // The account is saved only after success, under the same environment-specific
                    // key that initViews reads.
                    ConfigStore.put(context, "loginAccount_" + (DeviceInfo.isTestEnv(context) ? "1" : "2"), account);
                    UserInfo2 user = result.getData();
                    if (user != null) {
                        AdConfig.setPositionNewUser(context, user.newUser);
                    }
                    // 登录成功
                    showToast(MainResIds.loginSuccess);
                    // goBack is overridden below to finish the activity, so a successful login
                    // always closes the host regardless of the back stack.
                    goBack();
                } else {
                    showMessageText(ErrorMessageHelper.getLoginError(context, result.getErrorCode()));
                }
            }
        });
    }

    @Override
    public void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable e) {
        // Runs after edits to either field. For example, a valid password with an empty account
        // leaves the button disabled.
        boolean enabled = passwordInput.isPasswordValid();
        enabled = enabled && !TextUtils.isEmpty(accountInput.getText());
        loginButton.setEnabled(enabled);

    }
}
