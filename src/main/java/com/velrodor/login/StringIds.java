/*
 * Holds the string resource ids of the phone-binding screen and its customer-service call dialog
 * as constants. Most of these are the same R.string values that UserResIds exposes under
 * snake_case names.
 */
package com.velrodor.login;

import com.velrodor.user.R;

/**
 * Texts of the phone-binding screen.
 */
public final class StringIds {
    private StringIds() {
    }

    public static final int inputPhoneHint = R.string.user_bind_phone_hint;
    public static final int smsCodeSent = R.string.user_sms_code_sent;
    public static final int bindPhoneSuccess = R.string.user_bind_phone_success;
    /**
     * The rejected and already-bound texts exist only in this class; UserResIds has the failure
     * toasts instead.
     */
    public static final int bindPhoneRejected = R.string.user_bind_phone_rejected;
    public static final int phoneAlreadyBound = R.string.user_bind_phone_already_bound;
    public static final int contactServiceMessage = R.string.user_service_dialog_message;
    /**
     * The service number is kept as a string resource, beside the dialog's message, call and
     * cancel labels.
     */
    public static final int servicePhoneNumber = R.string.user_service_phone;
    public static final int callService = R.string.user_service_dialog_call;
    public static final int cancel = R.string.user_service_dialog_cancel;
    public static final int dialFailed = R.string.user_dial_failed;
}
