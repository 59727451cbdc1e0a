/*
 * Builds, but does not send, the request objects for user-account operations; the caller executes
 * what is returned. Plain HTTP requests target the Endpoints URLs, while login, binding, order and
 * icon requests are typed protocol objects created through API classes bound to a named service.
 * Several CRM calls share one recipe: put fields into JSON, encrypt the text, strip line breaks,
 * sign the ciphertext with Md5Util.sign, then send it with a client id and the sign. Protocol
 * requests carry a client block of XUA, GUID and device id read from the Context. The methods are
 * static and keep no state between calls.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.crypto.DefaultEncryptor;
import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.sdk.user.internal.ApiUrls.Endpoints;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.http.FormRequestBody;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.MultipartBody;
import com.velrodor.taf.protocol.CRM.BindUserReq;
import com.velrodor.taf.protocol.CRM.Client;
import com.velrodor.taf.protocol.CRM.ClientInfo;
import com.velrodor.taf.protocol.CRM.ClientToken;
import com.velrodor.taf.protocol.CRM.CommonLogin;
import com.velrodor.taf.protocol.CRM.CommonLoginReq;
import com.velrodor.taf.protocol.CRM.ExInfo;
import com.velrodor.taf.protocol.CRM.ExtUserInfo;
import com.velrodor.taf.protocol.CRM.GetModuleICONReq;
import com.velrodor.taf.protocol.CRM.GetPayCallBackReq;
import com.velrodor.taf.protocol.CRM.IconApi;
import com.velrodor.taf.protocol.CRM.IconInfoReq;
import com.velrodor.taf.protocol.CRM.LoginApi;
import com.velrodor.taf.protocol.CRM.OpenInfo;
import com.velrodor.taf.protocol.CRM.OpenLoginReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenReq;
import com.velrodor.taf.protocol.CRM.RegUserByMobileReq;
import com.velrodor.taf.protocol.CRM.UnbindUserReq;
import com.velrodor.taf.protocol.CRM.UserBindApi;
import com.velrodor.taf.protocol.CRM.isFollowWXReq;
import com.velrodor.taf.protocol.Order.GetUserOrderCountReq;
import com.velrodor.taf.protocol.Order.OrderRequestFactory;
import com.velrodor.taf.util.SystemInfoUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User模块数据请求的工厂类
 */
class UserRequests {

    /**
     * Wraps filePath in a File without checking that it exists or is readable; the part name
     * "Filedata" is what the upload endpoint receives.
     */
    static HttpRequest uploadHeadImage(String filePath) {
        MultipartBody reqBody = new MultipartBody();
        reqBody.add("Filedata", new File(filePath));
        return HttpRequest.post(Endpoints.uploadHeadImageUrl, reqBody);
    }

    /**
     * Form POST pairing the user name with an image URL under the field "src".
     */
    static HttpRequest updateHeadPic(String userName, String imageUrl) {
        FormRequestBody reqBody = new FormRequestBody();
        reqBody.add("userName", userName);
        reqBody.add("src", imageUrl);
        return HttpRequest.post(Endpoints.updateHeadPicUrl, reqBody);
    }

    /**
     * Sends everything as GET query parameters; needCheckRpt is always "1", and hqrights and
     * cipher are passed through unchanged from the caller.
     */
    static HttpRequest updateNickName(String hqrights, String cipher, String nickName, String userName) {
        HttpRequest req = HttpRequest.get(Endpoints.updateNickNameUrl);
        req.addQueryParameter("userName", userName);
        req.addQueryParameter("nickName", nickName);
        req.addQueryParameter("needCheckRpt", "1");
        req.addQueryParameter("hqrights", hqrights);
        req.addQueryParameter("cipher", cipher);
        return req;
    }

    /**
     * The old and new passwords go into the form exactly as given; nothing in this method hashes
     * or encrypts them.
     */
    static HttpRequest modifyPassword(String username, String oldpass, String newpass) {
        FormRequestBody formBody = new FormRequestBody();
        formBody.add("username", username);
        formBody.add("oldpass", oldpass);
        formBody.add("newpass", newpass);
        return HttpRequest.post(Endpoints.modifyPasswordUrl, formBody);
    }

    /**
     * The numeric type is sent as a letter code through getUserTypeCode, for example 1 becomes
     * "b"; a JSONException is only printed, so a partly filled object would still be encrypted and
     * sent.
     */
    static HttpRequest getNumberCode(String userName, String mobile, int type, String equipCode) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("username", userName);
            jsObj.put("mobile", mobile);
            jsObj.put("type", getUserTypeCode(type));
            jsObj.put("EquipCode", equipCode);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Trimming and removing CR/LF keeps the ciphertext on one line, so it fits in a query
        // value and the sign below is computed over exactly the bytes sent.
        String key = DefaultEncryptor.encrypt(jsObj.toString()).trim().replaceAll("\r|\n", "");
        // getBytes() uses the platform default charset; the sign covers the cleaned key, not the
        // raw JSON.
        String sign = Md5Util.sign("YOUR_HMAC_KEY".getBytes(), key.getBytes()).replaceAll("\r|\n", "");
        HttpRequest req = HttpRequest.get(Endpoints.getNumberCodeUrl);
        req.addQueryParameter("key", key);
        req.addQueryParameter("clientid", "YOUR_CLIENT_ID");
        req.addQueryParameter("sign", sign);
        req.addQueryParameter("encypttype", "1");
        return req;
    }

    /**
     * Unlike the other signed CRM calls, this one encrypts with the caller's StringCipher, which
     * must not be null, and posts a form whose client field is spelled "clientId". isRegister is
     * stored as a JSON boolean.
     */
    static HttpRequest getPhoneCode(Context ctx, String mobile, boolean isRegister, StringCipher crypto) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("phone", mobile);
            jsObj.put("guid", TAFManager.getGUIDString(ctx));
            jsObj.put("isRegister", isRegister);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String content = crypto.encryptStr(jsObj.toString()).trim().replaceAll("\r|\n", "");
        String sign = Md5Util.sign("YOUR_HMAC_KEY".getBytes(), content.getBytes()).replaceAll("\r|\n", "");
        FormRequestBody formBody = new FormRequestBody();
        formBody.add("content", content);
        formBody.add("sign", sign);
        formBody.add("clientId", "YOUR_CRM_CLIENT_ID");

        return HttpRequest.post(Endpoints.getPhoneCodeUrl, formBody);
    }

    static HttpRequest confirmCode(String mobile, String code, String deviceId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("mobile", mobile);
            jsObj.put("code", code);
            // The code type is fixed here rather than taken from the caller, so every confirmation
            // is checked against this one type.
            jsObj.put("CodeType", "sms_cjxmh_getcode");
            jsObj.put("deviceId", deviceId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String key = DefaultEncryptor.encrypt(jsObj.toString()).trim().replaceAll("\r|\n", "");
        String sign = Md5Util.sign("YOUR_HMAC_KEY".getBytes(), key.getBytes()).replaceAll("\r|\n", "");
        HttpRequest req = HttpRequest.get(Endpoints.confirmCodeUrl);
        req.addQueryParameter("key", key);
        req.addQueryParameter("clientid", "YOUR_CLIENT_ID");
        req.addQueryParameter("sign", sign);
        req.addQueryParameter("encypttype", "1");
        return req;
    }

    /**
     * Same encrypt-and-sign recipe as getNumberCode, but the ciphertext travels in the "content"
     * parameter instead of "key".
     */
    static HttpRequest updateMobile(String userName, String oldMobile, String newMobile, String code, String deviceId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userName", userName);
            jsObj.put("oldMobile", oldMobile);
            jsObj.put("newMobile", newMobile);
            jsObj.put("code", code);
            jsObj.put("deviceId", deviceId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String content = DefaultEncryptor.encrypt(jsObj.toString()).trim().replaceAll("\r|\n", "");
        String sign = Md5Util.sign("YOUR_HMAC_KEY".getBytes(), content.getBytes()).replaceAll("\r|\n", "");
        HttpRequest req = HttpRequest.get(Endpoints.updateMobileUrl);
        req.addQueryParameter("content", content);
        req.addQueryParameter("clientid", "YOUR_CLIENT_ID");
        req.addQueryParameter("sign", sign);
        req.addQueryParameter("encypttype", "1");
        return req;
    }

    /**
     * The caller's captcha is sent under the JSON name "code", matching the field name used by
     * updateMobile and resetPassword.
     */
    static HttpRequest bindMobile(String userName, String mobile, String captcha, String deviceId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userName", userName);
            jsObj.put("mobile", mobile);
            jsObj.put("code", captcha);
            jsObj.put("deviceId", deviceId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String content = DefaultEncryptor.encrypt(jsObj.toString()).trim().replaceAll("\r|\n", "");
        String sign = Md5Util.sign("YOUR_HMAC_KEY".getBytes(), content.getBytes()).replaceAll("\r|\n", "");
        HttpRequest req = HttpRequest.get(Endpoints.mobileBindUrl);
        req.addQueryParameter("content", content);
        req.addQueryParameter("clientid", "YOUR_CLIENT_ID");
        req.addQueryParameter("sign", sign);
        req.addQueryParameter("encypttype", "1");
        return req;
    }

    /**
     * The new password sits in plain form inside the JSON, so its only protection in this request
     * is the encryption of the whole payload.
     */
    static HttpRequest resetPassword(String password, String mobile, String code, String deviceId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pwd", password);
            jsObj.put("mobile", mobile);
            jsObj.put("code", code);
            jsObj.put("deviceId", deviceId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String content = DefaultEncryptor.encrypt(jsObj.toString()).trim().replaceAll("\r|\n", "");
        String sign = Md5Util.sign("YOUR_HMAC_KEY".getBytes(), content.getBytes()).replaceAll("\r|\n", "");
        HttpRequest req = HttpRequest.get(Endpoints.resetPasswordUrl);
        req.addQueryParameter("content", content);
        req.addQueryParameter("clientid", "YOUR_CLIENT_ID");
        req.addQueryParameter("sign", sign);
        req.addQueryParameter("encypttype", "1");
        return req;
    }

    static UserBindApi.BindOpenUserRequest bindOpenUser(Context ctx, String tPlat, String unionId, String userName, String openId, UPUserInfo userInfo) {
        ExtUserInfo extUserInfo = new ExtUserInfo();
        // With a null userInfo, the extended info is sent with its default field values.
        if (userInfo != null) {
            extUserInfo.sNickName = userInfo.nickName;
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so in both cases stSex keeps its default and the remaining
                // fields are still copied.
                extUserInfo.stSex = Integer.parseInt(userInfo.sex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            extUserInfo.sStockAge = userInfo.stockAge;
            extUserInfo.sProvince = userInfo.province;
            extUserInfo.sCity = userInfo.city;
            extUserInfo.sHeadPicUrl = userInfo.headPicUrl;
            extUserInfo.sInvestType = userInfo.investType;
            extUserInfo.sRemark = userInfo.remark;
        }
        Client client = new Client();
        client.sXUA = TAFManager.getXUA(ctx);
        client.sGUID = TAFManager.getGUIDString(ctx);
        client.sIMEI = SystemInfoUtils.getDeviceId(ctx);
        BindUserReq bindUserReq = new BindUserReq();
        bindUserReq.sThirdPlat = tPlat;
        bindUserReq.sUnionId = unionId;
        bindUserReq.sOpenId = openId;
        bindUserReq.sUserName = userName;
        bindUserReq.stExUserInfo = extUserInfo;
        bindUserReq.stClientInfo = client;
        // A new UserBindApi bound to the "crm_proxy" service is created on every call; bind,
        // unbind, follow-check, pay-callback and mobile registration all share that service name.
        return new UserBindApi(ctx, "crm_proxy").newBindOpenUserRequest(bindUserReq);
    }

    static UserBindApi.UnbindOpenUserRequest unbindOpenUser(Context ctx, String tPlat, String unionId, String userName, String openId) {
        UnbindUserReq unbindUserReq = new UnbindUserReq();
        unbindUserReq.sThirdPlat = tPlat;
        unbindUserReq.sUnionId = unionId;
        unbindUserReq.sUserName = userName;
        unbindUserReq.sOpenId = openId;
        return new UserBindApi(ctx, "crm_proxy").newUnbindOpenUserRequest(unbindUserReq);
    }

    static UserBindApi.IsFollowWXRequest isFollowWeixin(Context ctx, String username, String appid) {
        isFollowWXReq request = new isFollowWXReq();
        request.sAppId = appid;
        request.sUserName = username;
        return new UserBindApi(ctx, "crm_proxy").newIsFollowWXRequest(request);
    }

    static UserBindApi.GetPayCallBackRequest getPayCallBack(Context ctx, String username) {
        GetPayCallBackReq request = new GetPayCallBackReq();
        Client client = new Client();
        client.sXUA = TAFManager.getXUA(ctx);
        client.sGUID = TAFManager.getGUIDString(ctx);
        client.sIMEI = SystemInfoUtils.getDeviceId(ctx);
        request.stClient = client;
        request.sUserName = username;
        return new UserBindApi(ctx, "crm_proxy").newGetPayCallBackRequest(request);
    }

    static UserBindApi.RegUserByMobileRequest regUserByMobile(Context ctx, String phone, String password) {
        Client client = new Client();
        client.sXUA = TAFManager.getXUA(ctx);
        client.sGUID = TAFManager.getGUIDString(ctx);
        client.sIMEI = SystemInfoUtils.getDeviceId(ctx);
        RegUserByMobileReq request = new RegUserByMobileReq();
        request.sMobile = phone;
        request.sPassWord = password;
        // The platform value is always 1 here.
        request.iPlat = 1;
        try {
            // A channel that is not numeric leaves iCH at the request's default, and registration
            // proceeds.
            int iCh = Integer.parseInt(TAFManager.getChannel(ctx));
            request.iCH = iCh;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The client IP is always the loopback address, not the device's real address.
        request.sIP = "127.0.0.1";
        request.stClientInfo = client;
        return new UserBindApi(ctx, "crm_proxy").newRegUserByMobileRequest(request);
    }

    static LoginApi.CommonLoginRequest commonLogin(Context ctx, String clientToken, String userName, String cipher, String channel, int type) {
        // CommonLogin takes its values by position, in the order user name, token, cipher,
        // channel; swapping arguments here would silently send wrong fields.
        CommonLogin commonLogin = new CommonLogin(userName, clientToken, cipher, channel);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.sXua = TAFManager.getXUA(ctx);
        clientInfo.sGuid = TAFManager.getGUIDString(ctx);
        clientInfo.sImei = SystemInfoUtils.getDeviceId(ctx);
        CommonLoginReq commonLoginReq = new CommonLoginReq(commonLogin, type, clientInfo);
        return new LoginApi(ctx, "crm_login").newCommonLoginRequest(commonLoginReq);
    }

    static LoginApi.OpenLoginRequest openLogin(Context ctx, String tPlat, String unionId, String openId, UPUserInfo userInfo, int clientType) {
        OpenInfo openInfo = new OpenInfo(tPlat, unionId, openId);
        ExInfo exInfo = new ExInfo();
        if (userInfo != null) {
            exInfo.sNickName = userInfo.nickName;
            // Unlike bindOpenUser, sex is passed on as a string without parsing.
            exInfo.sSex = userInfo.sex;
            exInfo.sStockAge = userInfo.stockAge;
            exInfo.sProvince = userInfo.province;
            exInfo.sCity = userInfo.city;
            exInfo.sHeadPicUrl = userInfo.headPicUrl;
            exInfo.sInvestType = userInfo.investType;
            exInfo.sRemkark = userInfo.remark;
        }
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.sXua = TAFManager.getXUA(ctx);
        clientInfo.sGuid = TAFManager.getGUIDString(ctx);
        clientInfo.sImei = SystemInfoUtils.getDeviceId(ctx);
        // Starts at 0 so that a missing or non-numeric channel is sent as channel 0.
        int iCh = 0;
        try {
            iCh = Integer.parseInt(TAFManager.getChannel(ctx));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        OpenLoginReq request = new OpenLoginReq(openInfo, clientType, exInfo, clientInfo, iCh);
        return new LoginApi(ctx, "crm_login").newOpenLoginRequest(request);
    }

    static LoginApi.RefreshTokenRequest refreshToken(Context ctx, String appletToken, String refreshToken, int clientType) {
        // refreshToken, getUserInfo and getUserModule take their client block from
        // buildClientInfo, bound to the "crm_login" service.
        RefreshTokenReq request = new RefreshTokenReq(appletToken, refreshToken, clientType, buildClientInfo(ctx));
        return new LoginApi(ctx, "crm_login").newRefreshTokenRequest(request);
    }

    static LoginApi.GetUserInfoRequest getUserInfo(Context ctx, String clientToken, int clientType) {
        ClientToken request = new ClientToken(clientToken, clientType, buildClientInfo(ctx));
        return new LoginApi(ctx, "crm_login").newGetUserInfoRequest(request);
    }

    static LoginApi.GetUserModuleRequest getUserModule(Context ctx, String clientToken, int clientType) {
        ClientToken request = new ClientToken(clientToken, clientType, buildClientInfo(ctx));
        return new LoginApi(ctx, "crm_login").newGetUserModuleRequest(request);
    }

    static OrderRequestFactory.GetUserOrderCountRequest getUserOrderCount(Context ctx, String upId, int[] orderStatus, int clientType) {
        GetUserOrderCountReq request = new GetUserOrderCountReq();
        // The upId argument fills the user-name field of the order-count request.
        request.sUserName = upId;
        // The orderStatus array is assigned as is.
        request.stStatus = orderStatus;
        request.iClientType = clientType;
        return new OrderRequestFactory(ctx, "crm_order").newGetUserOrderCountRequest(request);
    }

    static IconApi.ModuleIconRequest getModuleIcon(Context ctx, UPUser upUser) {
        GetModuleICONReq request = new GetModuleICONReq();
        // The module-icon type is always 6.
        request.iType = 6;
        request.sXua = TAFManager.getXUA(ctx);
        // TextUtils.isEmpty also covers a null userName; only a logged-in user with a name sets
        // sUpId and iFlag = 1, otherwise both keep their defaults.
        if (upUser != null && !TextUtils.isEmpty(upUser.userName)) {
            request.sUpId = upUser.userName;
            request.iFlag = 1;
        }
        return new IconApi.ModuleIconRequest(ctx, "terminalconfig", request);
    }

    static IconApi.PriorityIconRequest getIconInfo(Context ctx, UPUser upUser) {
        IconInfoReq request = new IconInfoReq();
        request.sXua = TAFManager.getXUA(ctx);
        // eStatus 0 marks an anonymous request and 1 a request tied to sUpId; getIconList below
        // builds the same request shape for a different icon API.
        if (upUser == null || TextUtils.isEmpty(upUser.userName)) {
            request.eStatus = 0;
        } else {
            request.sUpId = upUser.userName;
            request.eStatus = 1;
        }
        return new IconApi.PriorityIconRequest(ctx, "terminalconfig", request);
    }

    static IconApi.BasicIconRequest getIconList(Context ctx, UPUser upUser) {
        IconInfoReq request = new IconInfoReq();
        request.sXua = TAFManager.getXUA(ctx);
        if (upUser == null || TextUtils.isEmpty(upUser.userName)) {
            request.eStatus = 0;
        } else {
            request.sUpId = upUser.userName;
            request.eStatus = 1;
        }
        return new IconApi.BasicIconRequest(ctx, "terminalconfig", request);
    }

    static HttpRequest checkPermission(Context ctx, String userId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userId", userId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The same key string serves both as the cipher key and as the signing key, unlike the CRM
        // calls, which sign with a separate key.
        StringCipher encrypt = new StringCipher("YOUR_PERMISSION_KEY");
        String content = encrypt.encryptStr(jsObj.toString()).trim().replaceAll("\r|\n", "");
        String sign = Md5Util.sign("YOUR_PERMISSION_KEY".getBytes(), content.getBytes()).replaceAll("\r|\n", "");

        // Sent as multipart rather than a URL-encoded form, with the ciphertext under "param".
        MultipartBody formBody = new MultipartBody();
        formBody.add("param", content);
        formBody.add("sign", sign);

        return HttpRequest.post(Endpoints.checkPermissionUrl, formBody);
    }

    static HttpRequest getSsoUser(String uid) {
        HttpRequest req = HttpRequest.get(Endpoints.uidUrl);
        // The uid becomes the last path segment after uidUrl's trailing slash.
        req.addPath(uid);
        return req;
    }

    /**
     * Builds the same three client fields that commonLogin and openLogin fill inline, reading XUA,
     * GUID and device id from the Context on each call.
     */
    private static ClientInfo buildClientInfo(Context ctx) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.sXua = TAFManager.getXUA(ctx);
        clientInfo.sGuid = TAFManager.getGUIDString(ctx);
        clientInfo.sImei = SystemInfoUtils.getDeviceId(ctx);
        return clientInfo;
    }

    /**
     * Maps 0 to "r", 1 to "b", 2 to "u" and 3 to "f"; any other value, including negatives, yields
     * an empty string, which getNumberCode still sends as the type.
     */
    private static String getUserTypeCode(int userType) {
        switch (userType) {
            case 0:
                return "r";
            case 1:
                return "b";
            case 2:
                return "u";
            case 3:
                return "f";
        }
        return "";
    }
}
