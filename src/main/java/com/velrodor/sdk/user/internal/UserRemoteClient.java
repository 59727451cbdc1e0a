/*
 * Wraps the remote account calls a user SDK needs: module and icon lists, SMS and phone
 * verification codes, mobile registration, password reset, order counts, risk level, WeChat follow
 * state and payment callback URLs. Each method builds its request through UserRequests and then
 * takes one of two routes. Either it sends the request through the shared HttpClient and parses a
 * JSON body, decrypting some bodies first, or it executes a TAF request and reads a typed
 * response. Either way the reply is turned into a Result carrying a value, an error code, or both.
 * Each call returns only after its reply has been handled. Transport failures are mostly reported
 * as -90001 and unreadable or incomplete bodies as -90002.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.crypto.DefaultEncryptor;
import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.entity.AccountInfo;
import com.velrodor.sdk.user.entity.IconItem;
import com.velrodor.sdk.user.entity.SessionInfo;
import com.velrodor.sdk.user.entity.StatusResult;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.protocol.CRM.GetPayCallBackRsp;
import com.velrodor.taf.protocol.CRM.IconApi;
import com.velrodor.taf.protocol.CRM.RegUserByMobileRsp;
import com.velrodor.taf.protocol.CRM.UserBindApi;
import com.velrodor.taf.protocol.CRM.isFollowWXRsp;
import com.velrodor.taf.protocol.Order.GetUserOrderCountRsp;
import com.velrodor.taf.protocol.Order.OrderRequestFactory;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账户管理的请求客户端
 */
class UserRemoteClient {
    private static final String TAG = "g";

    /**
     * The same instance is passed into the phone-code request and then decrypts that request's
     * reply in getVerifyCodeId; no other method in this class uses it.
     */
    private final StringCipher cipher = new StringCipher("YOUR_CIPHER_KEY");
    /**
     * Shared by every method that sends an HttpRequest; the TAF-based calls run their requests
     * through execute() and never use this client.
     */
    private final HttpClient httpClient;

    UserRemoteClient(Context context) {
        httpClient = HttpClient.defaultHttpClient();
    }

    /**
     * Makes two network calls in order: the order-type lookup, only when a user is given, then the
     * module icon request. The converted icons are filtered by the user's rights and that
     * order-type set, and both are null when there is no user.
     */
    Result<List<SessionInfo>> getModuleList(Context context, UPUser user) {
        Set<String> orderTypes = null;
        if (user != null) {
            orderTypes = getOrderTypes(context, user.uid);
        }

        Result<List<SessionInfo>> result = new Result<List<SessionInfo>>();
        // The user is passed even when null, so the request factory must accept a missing user.
        TafResult<IconApi.ModuleIconResult> tafResult = UserRequests.getModuleIcon(context, user).execute();
        if (tafResult.isSuccessful()) {
            // Only a present response with iRet 0 yields a list; -90001 is reserved for a failed
            // TAF call.
            if (tafResult.data.response != null && tafResult.data.response.iRet == 0) {
                List<SessionInfo> sessionInfos = UserConverter.toPrivileges(tafResult.data.response.stModuleICONs);
                sessionInfos = UserConverter.filterPrivileges(sessionInfos, user != null ? user.rights : null, orderTypes);
                result.setResult(sessionInfos);
            }
        } else {
            result.setErrorCode(-90001);
        }

        return result;
    }

    /**
     * Same flow as getModuleList but with a different icon request and no order-type lookup, so
     * the filter receives null order types and only the rights constrain it.
     */
    Result<List<SessionInfo>> getModuleIcons(Context context, UPUser user) {
        Result<List<SessionInfo>> result = new Result<List<SessionInfo>>();
        TafResult<IconApi.PriorityIconResult> tafResult = UserRequests.getIconInfo(context, user).execute();
        if (tafResult.isSuccessful()) {
            if (tafResult.data.response != null && tafResult.data.response.iRet == 0) {
                List<SessionInfo> sessionInfos = UserConverter.toPrivileges(tafResult.data.response.stModuleICONs);
                sessionInfos = UserConverter.filterPrivileges(sessionInfos, user != null ? user.rights : null, null);
                result.setResult(sessionInfos);
            }
        } else {
            result.setErrorCode(-90001);
        }

        return result;
    }

    /**
     * Returns the icon items as converted, with no rights filtering; -90001 marks a failed TAF
     * call.
     */
    Result<List<IconItem>> getIconInfos(Context context, UPUser user) {
        Result<List<IconItem>> result = new Result<List<IconItem>>();
        TafResult<IconApi.BasicIconResult> tafResult = UserRequests.getIconList(context, user).execute();
        if (tafResult.isSuccessful()) {
            if (tafResult.data.response != null && tafResult.data.response.iRet == 0) {
                List<IconItem> iconItems = UserConverter.toIconItems(tafResult.data.response.stIconInfo);
                result.setResult(iconItems);
            }
        } else {
            result.setErrorCode(-90001);
        }

        return result;
    }

    /**
     * Returns null, not an empty set, when the request fails, the body is empty, resultCode is not
     * "0000", or orderTypeStr is absent or empty; getModuleList hands that null straight to the
     * filter.
     */
    private Set<String> getOrderTypes(Context context, String uid) {
        Set<String> orderTypes = null;

        HttpRequest httpRequest = UserRequests.checkPermission(context, uid);
        try {
            HttpResponse httpResponse = httpClient.sendRequest(httpRequest);
            if (httpResponse.isSuccessful()) {
                String ret = httpResponse.string();
                if (!TextUtils.isEmpty(ret)) {
                    JSONObject jsonObject = new JSONObject(ret);
                    String resultCode = jsonObject.optString("resultCode");
                    if ("0000".equals(resultCode)) {
                        JSONObject resultData = jsonObject.optJSONObject("resultData");
                        String orderTypeStr = resultData != null ? resultData.optString("orderTypeStr") : null;
                        if (!TextUtils.isEmpty(orderTypeStr)) {
                            orderTypes = new HashSet<String>();
                            // Each known single-digit code maps to a five-digit type and unknown
                            // codes are skipped, so "1;5;9;1" gives {"10000", "50000"}, with the
                            // repeated "1" collapsed by the set.
                            String[] items = orderTypeStr.split(";");
                            for (String type : items) {
                                if ("1".equals(type)) {
                                    orderTypes.add("10000");
                                } else if ("4".equals(type)) {
                                    orderTypes.add("40000");
                                } else if ("5".equals(type)) {
                                    orderTypes.add("50000");
                                } else if ("7".equals(type)) {
                                    orderTypes.add("70000");
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, and it runs before the set is
            // created, so a parse failure always returns null.
            LogUtils.e(context, TAG, e);
        }

        return orderTypes;
    }

    /**
     * The error code is set on every path, success included. On success it is the reply's "ret"
     * field, and codeId is stored whenever the body parses, even if "ret" is nonzero.
     */
    Result<String> getVerifyCodeId(Context context, String phone, boolean isRegister) {
        int errorCode;
        Result<String> result = new Result<String>();
        HttpRequest httpRequest = UserRequests.getPhoneCode(context, phone, isRegister, cipher);
        try {
            HttpResponse httpResponse = httpClient.sendRequest(httpRequest);
            // The body is read before the status check, so it is consumed even for a failed
            // response.
            String ret = httpResponse.string();
            if (!httpResponse.isSuccessful() || TextUtils.isEmpty(ret)) {
                errorCode = -90002;
            } else {
                // Replies to this request are decrypted with the same cipher that built it before
                // they are parsed as JSON.
                ret = cipher.decryptStr(ret);
                JSONObject jsonObject = new JSONObject(ret);
                // A reply without a "ret" field is treated as -90002.
                errorCode = jsonObject.optInt("ret", -90002);
                result.setResult(jsonObject.optString("codeId"));
            }
        } catch (JSONException e) {
            LogUtils.e(context, TAG, e);
            // A parse failure gives -90001 here, whereas the SMS methods below report -90002 for
            // the same case.
            errorCode = -90001;
        }

        result.setErrorCode(errorCode);
        return result;
    }

    /**
     * The error code reaches the Result only when "result" is not true. For example,
     * {"result":true,"retcode":0} leaves the Result with no error code, while
     * {"result":false,"retcode":1002} sets 1002.
     */
    Result requestSmsCode(Context context, String mobile, int bizType, String userName) {
        String deviceId = SystemInfoUtils.getDeviceId(context);
        boolean success = false;
        int errorCode;
        Result result = new Result();
        HttpRequest httpRequest = UserRequests.getNumberCode(userName, mobile, bizType, deviceId);
        // The network call sits outside any try block; only JSON parsing is guarded.
        HttpResponse httpResponse = httpClient.sendRequest(httpRequest);
        String ret = httpResponse.string();
        if (!httpResponse.isSuccessful() || TextUtils.isEmpty(ret)) {
            errorCode = -90001;
        } else {
            // This reply is decrypted with DefaultEncryptor, not with the request cipher.
            ret = DefaultEncryptor.decrypt(ret);
            try {
                JSONObject jsonObject = new JSONObject(ret);
                success = jsonObject.optBoolean("result", false);
                errorCode = jsonObject.optInt("retcode", -90002);
                String errMsg = jsonObject.optString("retMessage");
                LogUtils.e(context, TAG, "requestSMSCode:" + errorCode + "; errMsg:" + errMsg);
            } catch (JSONException e) {
                errorCode = -90002;
                LogUtils.e(context, TAG, e);
            }
        }

        if (!success) {
            result.setErrorCode(errorCode);
        }

        return result;
    }

    /**
     * Follows the same pattern as requestSmsCode, sending the mobile number, the entered code and
     * the device ID.
     */
    Result confirmSmsCode(Context context, String mobile, String code) {
        String deviceId = SystemInfoUtils.getDeviceId(context);
        boolean success = false;
        int errorCode;
        Result result = new Result();
        HttpRequest httpRequest = UserRequests.confirmCode(mobile, code, deviceId);
        HttpResponse httpResponse = httpClient.sendRequest(httpRequest);
        String ret = httpResponse.string();
        if (!httpResponse.isSuccessful() || TextUtils.isEmpty(ret)) {
            errorCode = -90001;
        } else {
            ret = DefaultEncryptor.decrypt(ret);
            try {
                JSONObject jsonObject = new JSONObject(ret);
                success = jsonObject.optBoolean("result", false);
                // Unlike the sibling methods, a missing retcode defaults to -1 here rather than
                // -90002.
                errorCode = jsonObject.optInt("retcode", -1);
                String errMsg = jsonObject.optString("retMessage");
                LogUtils.e(context, TAG, "requestSMSCode:" + errorCode + "; errMsg:" + errMsg);
            } catch (JSONException e) {
                errorCode = -90002;
                LogUtils.e(context, TAG, e);
            }
        }

        if (!success) {
            result.setErrorCode(errorCode);
        }

        return result;
    }

    /**
     * Success needs a non-null TafResult, a successful transport, resultCode 0 and a response. The
     * server's iRet, including 0, is then copied as the error code, and the returned user name is
     * copied as the value.
     */
    Result<String> registerUserByMobile(Context context, String mobile, String password) {
        TafResult<UserBindApi.RegUserByMobileResult> tafResult = UserRequests.regUserByMobile(context, mobile, password).execute();
        Result<String> result = new Result<String>();
        if (tafResult != null && tafResult.isSuccessful() && tafResult.data.resultCode == 0
                && tafResult.data.response != null) {
            RegUserByMobileRsp regUserByMobileRsp = tafResult.data.response;
            result.setErrorCode(regUserByMobileRsp.iRet);
            result.setResult(regUserByMobileRsp.sUserName);
        } else {
            // Covers a null TafResult, a transport failure, a nonzero resultCode or an absent
            // response alike.
            result.setErrorCode(-90001);
        }

        return result;
    }

    /**
     * Same decrypt-and-parse pattern as requestSmsCode. The new password, mobile, verification
     * code and device ID travel in one request.
     */
    Result resetPassword(Context context, String password, String mobile, String code) {
        String deviceId = SystemInfoUtils.getDeviceId(context);
        boolean success = false;
        int errorCode;
        Result result = new Result();
        HttpRequest httpRequest = UserRequests.resetPassword(password, mobile, code, deviceId);
        HttpResponse httpResponse = httpClient.sendRequest(httpRequest);
        String ret = httpResponse.string();
        if (!httpResponse.isSuccessful() || TextUtils.isEmpty(ret)) {
            errorCode = -90001;
        } else {
            ret = DefaultEncryptor.decrypt(ret);
            try {
                JSONObject jsonObject = new JSONObject(ret);
                success = jsonObject.optBoolean("result", false);
                errorCode = jsonObject.optInt("retcode", -90002);
                String errMsg = jsonObject.optString("retMessage");
                LogUtils.e(context, TAG, "requestSMSCode:" + errorCode + "; errMsg:" + errMsg);
            } catch (JSONException e) {
                errorCode = -90002;
                LogUtils.e(context, TAG, e);
            }
        }

        if (!success) {
            result.setErrorCode(errorCode);
        }

        return result;
    }

    /**
     * Returns iTotal only when the TafResult is present and successful, code is 0, rsp exists and
     * its iRet is 0. Every other case returns 0, so a failure reads the same as a user with no
     * orders.
     */
    int getUserOrderCount(Context context, String uid, int[] orderStatus, int clientType) {
        TafResult<OrderRequestFactory.GetUserOrderCountResult> tafResult = UserRequests.getUserOrderCount(context, uid, orderStatus, clientType).execute();
        if (tafResult != null && tafResult.isSuccessful() && tafResult.data.code == 0 && tafResult.data.rsp != null) {
            GetUserOrderCountRsp rsp = tafResult.data.rsp;
            if (rsp.iRet == 0) {
                return rsp.iTotal;
            }
        }
        return 0;
    }

    /**
     * The body is parsed as plain JSON without decryption. The nested risk object's "level"
     * becomes code, defaulting to 0 when absent, and "app_link" becomes message.
     */
    Result<StatusResult> getRiskInfo(Context context, String phone) {
        HttpRequest httpRequest = UserRequests.getSsoUser(phone);
        Result<StatusResult> result = new Result<StatusResult>();
        try {
            HttpResponse httpResponse = httpClient.sendRequest(httpRequest);
            if (httpResponse.isSuccessful()) {
                String ret = httpResponse.string();
                if (!TextUtils.isEmpty(ret)) {
                    JSONObject jsonObject = new JSONObject(ret);
                    JSONObject risk = jsonObject.optJSONObject("risk");
                    // A successful reply without a "risk" object leaves the Result with neither a
                    // value nor an error code.
                    if (risk != null) {
                        StatusResult statusResult = new StatusResult();
                        statusResult.code = risk.optInt("level");
                        statusResult.message = risk.optString("app_link");
                        result.setResult(statusResult);
                    }
                }
            } else {
                result.setErrorCode(-90001);
            }
        } catch (JSONException e) {
            // Parse failures are logged and reported with the same -90001 as a transport failure.
            LogUtils.e(context, TAG, e);
            result.setErrorCode(-90001);
        }

        return result;
    }

    /**
     * There are three outcomes: -90001 for a transport or envelope failure, the server's nonzero
     * iRet as the error code, or a Boolean value.
     */
    Result<Boolean> isFollowWeChat(Context context, String uid, String appId) {
        TafResult<UserBindApi.IsFollowWXResult> tafResult = UserRequests.isFollowWeixin(context, uid, appId).execute();
        Result<Boolean> result = new Result<Boolean>();
        if (tafResult != null && tafResult.isSuccessful() && tafResult.data.resultCode == 0 && tafResult.data.response != null) {
            isFollowWXRsp isFollowWXRsp = tafResult.data.response;
            if (isFollowWXRsp.iRet == 0) {
                // Only status 1 counts as following, so any other status, such as 0 or 2, gives
                // false.
                result.setResult(isFollowWXRsp.iStatus == 1);
            } else {
                result.setErrorCode(isFollowWXRsp.iRet);
            }
        } else {
            result.setErrorCode(-90001);
        }

        return result;
    }

    /**
     * Transport or envelope problems give -90001 and a nonzero server iRet is passed through as
     * the error code; only iRet 0 produces an AccountInfo.
     */
    Result<AccountInfo> getPayCallbackUrls(Context context, String uid) {
        TafResult<UserBindApi.GetPayCallBackResult> tafResult = UserRequests.getPayCallBack(context, uid).execute();
        Result<AccountInfo> result = new Result<AccountInfo>();
        if (tafResult != null && tafResult.isSuccessful() && tafResult.data.resultCode == 0 && tafResult.data.response != null) {
            GetPayCallBackRsp getPayCallBackRsp = tafResult.data.response;
            if (getPayCallBackRsp.iRet == 0) {
                // The five callback URL strings from the response are copied into a new
                // AccountInfo.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.mobile = getPayCallBackRsp.sAliPayCallBackUrl;
                accountInfo.nickname = getPayCallBackRsp.sWxPayCallBackUrl;
                accountInfo.email = getPayCallBackRsp.sHWPayCallBackUrl;
                accountInfo.avatarUrl = getPayCallBackRsp.sEtgAliPayCallBackUrl;
                accountInfo.uid = getPayCallBackRsp.sEtgWxPayCallBackUrl;
                result.setResult(accountInfo);
            } else {
                result.setErrorCode(getPayCallBackRsp.iRet);
            }
        } else {
            result.setErrorCode(-90001);
        }

        return result;
    }
}
