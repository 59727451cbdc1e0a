/*
 * Holds, as constants copied from the generated R.id, the view ids that the password login, phone
 * login, phone-binding, third-party binding and unbinding layouts are looked up by. The screens
 * are told apart by their prefixes: login_, bind_phone_, third_bind_ and unbind_. A view must
 * carry the id of its own prefix group to be found.
 */
package com.velrodor.login;

import com.velrodor.user.R;

/**
 * View ids of the login and phone-binding screens.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int title = R.id.login_title;
    public static final int back = R.id.login_back;
    public static final int accountInput = R.id.login_account_input;
    public static final int passwordInput = R.id.login_password_input;
    /**
     * agreeCheck and agreementCheckBox map to two different R ids, login_agree_check and
     * login_agreement_check_box. A layout therefore has to declare the one its code looks up.
     */
    public static final int agreeCheck = R.id.login_agree_check;
    public static final int agreementText = R.id.login_agreement_text;
    public static final int findPassword = R.id.login_find_password;
    public static final int loginButton = R.id.login_button;
    public static final int phoneInput = R.id.login_phone_input;
    public static final int smsCodeInput = R.id.login_sms_code_input;
    public static final int agreementCheckBox = R.id.login_agreement_check_box;
    public static final int bindPhoneBack = R.id.bind_phone_back;
    public static final int bindPhoneInput = R.id.bind_phone_input;
    public static final int bindPhoneSmsCode = R.id.bind_phone_sms_code;
    public static final int bindPhoneSubmit = R.id.bind_phone_submit;
    /**
     * The third-party binding screen has both a back id and a close id. The other binding screens
     * have only back.
     */
    public static final int third_bind_back = R.id.third_bind_back;
    public static final int third_bind_close = R.id.third_bind_close;
    public static final int third_bind_phone = R.id.third_bind_phone;
    public static final int third_bind_sms_code = R.id.third_bind_sms_code;
    public static final int third_bind_submit = R.id.third_bind_submit;
    public static final int unbind_back = R.id.unbind_back;
    public static final int unbind_phone = R.id.unbind_phone;
    public static final int unbind_sms_code = R.id.unbind_sms_code;
    public static final int unbind_submit = R.id.unbind_submit;
}
