/*
 * Sends one login request to the "login" service and returns the server's response. login builds a
 * LoginReq from the caller's channel, GUID, XUA, token and extras, plus device data gathered here,
 * and runs it through the protocol client. It returns the LoginRsp only when the call succeeds
 * with result code 0 and a response body; every other outcome is logged and yields null.
 */
package com.velrodor.taf.login;

import android.content.Context;

import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Base.BaseInfo;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

import java.util.Map;

final class LoginClient {
    /**
     * A shared empty array is sent when no GUID is known, so vGUID is never null.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    private final Context context;
    private final com.velrodor.taf.protocol.Base.LoginClient baseClient;

    public LoginClient(Context context) {
        this.context = context;
        this.baseClient = new com.velrodor.taf.protocol.Base.LoginClient(this.context, "login");
    }

    public LoginRsp login(String channel, byte[] guid, String xua, byte[] token, Map<String, String> ext, byte[] extData) {
        TafLogger.log("TAFLogin", "Login for: %s", channel);
        LoginReq req = buildLoginRequest(channel, guid, xua, token, ext, extData);
        // A transport failure is logged through result.error; a server rejection is logged through
        // its nonzero result code.
        TafResult<com.velrodor.taf.protocol.Base.LoginClient.LoginResult> result = baseClient.newLoginRequest(req).execute();
        if (result.isSuccessful()) {
            if (result.data.result == 0 && result.data.loginRsp != null) {
                TafLogger.log("TAFLogin", "Login for: %s success", channel);
                return result.data.loginRsp;
            } else {
                TafLogger.log("TAFLogin", "Login failed: %d", result.data.result);
            }
        } else {
            TafLogger.log("TAFLogin", "Login failed: %s", result.error);
        }
        return null;
    }

    private LoginReq buildLoginRequest(String channel, byte[] guid, String xua, byte[] token, Map<String, String> ext, byte[] extData) {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.vGUID = (guid != null) ? guid : EMPTY_BYTES;
        baseInfo.sXUA = xua;
        baseInfo.sIMEI = SystemInfoUtils.getDeviceId(context);
        // sMAC carries the hashed device identifier from DeviceIdentifier, not a hardware MAC
        // address.
        baseInfo.sMAC = DeviceIdentifier.getDeviceID(context);
        baseInfo.eNetType = getNetworkType();
        // The session id is the current time in milliseconds, so it changes from one request to
        // the next.
        baseInfo.sSessionId = String.valueOf(System.currentTimeMillis());
        baseInfo.vToken = token;
        baseInfo.mExt = ext;

        LoginReq loginReq = new LoginReq();
        loginReq.cLoginVer = 2;
        loginReq.stBaseInfo = baseInfo;
        // The channel is sent as the login reason.
        loginReq.sReason = channel;
        loginReq.vExtData = extData;
        return loginReq;
    }

    /**
     * Values 0 to 4 pass through unchanged, and any other value is mapped to 0.
     */
    private int getNetworkType() {
        switch (SystemInfoUtils.getCurrentNetworkType(context)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }
}
