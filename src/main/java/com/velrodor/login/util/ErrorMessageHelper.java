/*
 * Picks the text shown for a failed user call from its result code, handing the work to
 * UserErrorMessages. Most methods pass getErrMsgForCommon the code together with a fallback text
 * for their operation. Several public names only call another method, so changing one fallback
 * changes every alias of it.
 */
package com.velrodor.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.user.R;
import com.velrodor.user.util.UserErrorMessages;

/**
 * The message shown for a failed user call, by its code (over {@link UserErrorMessages}).
 */
public final class ErrorMessageHelper {

    private ErrorMessageHelper() {
    }

    public static String getLoginError(Context context, int code) {
        // A login by SMS code fails with the code's messages (wrong, expired, ...).
        return UserErrorMessages.getErrMsgForCommon(context, code, UserErrorMessages.getErrMsgForLogin(context, code));
    }

    /**
     * getSendSmsCodeError and getSmsErrorMessage both return this method's result, so all three
     * give the same text for a code.
     */
    public static String getSmsCodeError(Context context, int code) {
        return UserErrorMessages.getErrMsgForCommon(context, code, context.getString(R.string.up_user_err_msg_sms_code_send_failed));
    }

    public static String getSendSmsCodeError(Context context, int code) {
        return getSmsCodeError(context, code);
    }

    public static String getSmsErrorMessage(Context context, int code) {
        return getSmsCodeError(context, code);
    }

    public static String getResetPasswordError(Context context, int code) {
        return UserErrorMessages.getErrMsgForCommon(context, code, context.getString(R.string.up_user_err_msg_reset_password_failed));
    }

    public static String getModifyUsernameError(Context context, int code) {
        return UserErrorMessages.getErrMsgForModifyName(context, code);
    }

    /**
     * getErrorMessage returns exactly this method's result.
     */
    public static String getBindPhoneError(Context context, int code) {
        return UserErrorMessages.getErrMsgForCommon(context, code, context.getString(R.string.up_user_err_msg_bind_phone_failed));
    }

    public static String getErrorMessage(Context context, int code) {
        return getBindPhoneError(context, code);
    }

    public static String getBindErrorMessage(Context context, int code) {
        // Goes through getErrMsgForBind, passing the fallback as a resource id and null as the
        // last argument. getBindPhoneError, by contrast, passes the already fetched string to
        // getErrMsgForCommon.
        return UserErrorMessages.getErrMsgForBind(context, code, R.string.up_user_err_msg_bind_phone_failed, null);
    }

    /**
     * The server's message, or the default text when it sent none.
     */
    public static String getMessage(Context context, String message, int defaultResId) {
        // TextUtils.isEmpty treats both null and "" as missing, so either one gets the text of
        // defaultResId.
        return TextUtils.isEmpty(message) ? context.getString(defaultResId) : message;
    }
}
