/*
 * Holds the string resource ids of the third-party phone binding and unbinding screens, under
 * snake_case names. Most point at the same R.string values as StringIds, so editing one of those
 * strings changes both screens.
 */
package com.velrodor.login;

import com.velrodor.user.R;

/**
 * Texts of the phone binding after a third-party login and of the unbinding screen.
 */
public final class UserResIds {
    private UserResIds() {
    }

    public static final int phone_hint = R.string.user_bind_phone_hint;
    public static final int sms_code_sent = R.string.user_sms_code_sent;
    public static final int bind_success = R.string.user_bind_phone_success;
    /**
     * The bind and unbind failure toasts are the two ids here that StringIds does not expose.
     */
    public static final int bind_error_toast = R.string.user_bind_phone_failed_toast;
    public static final int unbind_error_toast = R.string.user_unbind_phone_failed_toast;
    public static final int service_dialog_message = R.string.user_service_dialog_message;
    public static final int service_phone = R.string.user_service_phone;
    public static final int service_dialog_call = R.string.user_service_dialog_call;
    public static final int service_dialog_cancel = R.string.user_service_dialog_cancel;
    public static final int dial_failed = R.string.user_dial_failed;
}
