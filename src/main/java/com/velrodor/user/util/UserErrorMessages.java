/*
 * Turns numeric error codes from user API results into display strings, with one method per
 * operation: common phone and SMS checks, nickname change, login, registration and account
 * binding. Each method maps known codes to string resources and uses a fallback for the rest. Code
 * -90001 maps to the network error string in every method, and no method keeps state.
 */
package com.velrodor.user.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.user.R;

/**
 * 用户错误信息类
 *
 */
public class UserErrorMessages {
    /**
     * Several codes share a message: 10060, 10010, -1108 and 10002 all give the registered-number
     * text, and 10003 joins 10004 and -1101 on the invalid-number text. An unmapped code returns
     * other unchanged without any resource lookup, so a null other comes back as null.
     */
    public static String getErrMsgForCommon(Context context, int code, String other) {
        int msgID;
        switch (code) {
            case 10009:
                msgID = R.string.up_user_err_msg_number_not_exist;
                break;
            case 10060:
            case 10010:
            case -1108:
            case 10002: // 手机已注册
                msgID = R.string.up_user_err_msg_number_registered;
                break;
            case 10004:
            case -1101: // 手机号码格式错误
                msgID = R.string.up_user_err_msg_number_invalid;
                break;
            case 10030: // 用户不存在
                msgID = R.string.up_user_err_msg_user_not_exist;
                break;
            case 10041:
                msgID = R.string.up_user_err_msg_same_committed;
                break;
            case 10021: // 频繁获取验证码
            case -1109:
                msgID = R.string.up_user_err_msg_too_frequently;
                break;
            case 10062: // 获取验证码达到限制
                msgID = R.string.up_user_err_msg_sms_code_reach_limit;
                break;
            case -1199:
            case 10023: // 验证码错误
                msgID = R.string.up_user_err_msg_sms_code_error;
                break;
            case 10003:
                msgID = R.string.up_user_err_msg_number_invalid;
                break;
            case 10007:
                msgID = R.string.up_user_err_msg_sms_code_expired;
                break;
            case 10052:
                msgID = R.string.up_user_err_msg_sms_code_used;
                break;
            case -90001:
                msgID = R.string.up_user_err_msg_network_error;
                break;
            default:
                return other;
        }
        return context.getString(msgID);
    }

    /**
     * Only -1 and -90001 have their own text; every other code, 0 included, gets the generic
     * nickname failure.
     */
    public static String getErrMsgForModifyName(Context context, int code) {
        int resID;
        switch (code) {
            case -1:
                resID = R.string.up_user_err_msg_nickname_existed;
                break;
            case -90001:
                resID = R.string.up_user_err_msg_network_error;
                break;
            default:
                resID = R.string.up_user_err_msg_nickname_failed;
                break;
        }
        return context.getString(resID);
    }

    /**
     * Maps -3, -100 and -90001; anything else gets the generic login failure.
     */
    public static String getErrMsgForLogin(Context context, int code) {
        int resID;
        switch (code) {
            case -3:
                resID = R.string.up_user_err_msg_login_account_error;
                break;
            case -100:
                resID = R.string.up_user_err_msg_login_service_error;
                break;
            case -90001:
                resID = R.string.up_user_err_msg_network_error;
                break;
            default:
                resID = R.string.up_user_err_msg_login_failed;
                break;
        }
        return context.getString(resID);
    }

    /**
     * Code -100 reuses the login service error string; unmapped codes get the generic registration
     * error.
     */
    public static String getErrMsgForRegister(Context context, int code) {
        int resID;
        switch (code) {
            case -2:
                resID = R.string.up_user_err_msg_number_registered;
                break;
            case -100:
                resID = R.string.up_user_err_msg_login_service_error;
                break;
            case -1:
                resID = R.string.up_user_err_msg_register_param_error;
                break;
            case -90001:
                resID = R.string.up_user_err_msg_network_error;
                break;
            default:
                resID = R.string.up_user_err_msg_register_error;
                break;
        }
        return context.getString(resID);
    }

    /**
     * Checks -90001, then -1 through -16 and -100 in turn, and unmapped codes use defResID. For -9
     * the text depends on oauthKey: exactly "qq" picks the up_user_bind_user_bind_qq_error string,
     * and any other key, null included, picks the weixin one.
     */
    public static String getErrMsgForBind(Context context, int code, int defResID, String oauthKey) {
        int resID;

        if (code == -90001) {
            resID = R.string.up_user_err_msg_network_error;
        } else if (code == -1) {
            resID = R.string.up_user_bind_param_error;
        } else if (code == -2) {
            resID = R.string.up_user_bind_user_registered_error;
        } else if (code == -3) {
            resID = R.string.up_user_bind_user_exist_error;
        } else if (code == -4) {
            resID = R.string.up_user_bind_user_pwd_error;
        } else if (code == -5) {
            resID = R.string.up_user_bind_mobile_error;
        } else if (code == -6) {
            resID = R.string.up_user_bind_mobile_registered_error;
        } else if (code == -7) {
            resID = R.string.up_user_bind_open_registered_error;
        } else if (code == -8) {
            resID = R.string.up_user_bind_mobile_bind_error;
        } else if (code == -9) {
            if (TextUtils.equals(oauthKey, "qq")) {
                resID = R.string.up_user_bind_user_bind_qq_error;
            } else {
                resID = R.string.up_user_bind_user_bind_weixin_error;
            }
        } else if (code == -10) {
            resID = R.string.up_user_bind_unregistered_error;
        } else if (code == -11) {
            resID = R.string.up_user_bind_open_bind_error;
        } else if (code == -12) {
            resID = R.string.up_user_bind_has_bind_open_error;
        } else if (code == -13) {
            resID = R.string.up_user_bind_unbind_open_error;
        } else if (code == -14) {
            resID = R.string.up_user_bind_only_bind_error;
        } else if (code == -15) {
            resID = R.string.up_user_bind_unbind_error;
        } else if (code == -16) {
            resID = R.string.up_user_bind_repeat_error;
        } else if (code == -100) {
            resID = R.string.up_user_bind_service_error;
        } else {
            resID = defResID;
        }
        // A resource ID of 0 or below returns an empty string instead of calling getString. For
        // example, code 5 with defResID 0 gives "".
        return resID > 0 ? context.getString(resID) : "";
    }
}
