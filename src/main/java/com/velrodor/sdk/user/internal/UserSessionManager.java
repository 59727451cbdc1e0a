/*
 * Holds the signed-in user's session in memory and in the local UserDao store, and drives login,
 * token renewal, privilege loading and profile edits against the server. The constructor loads the
 * stored user and user info, binds a Handler to the calling thread's Looper, and registers a
 * receiver so that connectivity and screen-on broadcasts trigger an immediate token refresh. Login
 * and refresh store the new user, broadcast a state change and schedule the next refresh as
 * handler message 0; handleMessage forwards message 0 to UserApi.refreshToken and message 1 to
 * UserApi.updatePrivilege. Profile edits throw UPUserException with a result code on failure, and
 * most of them refetch user info on success.
 */
package com.velrodor.sdk.user.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.base.crypto.DefaultEncryptor;
import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.protocol.CRM.GetModuleInfoRsp;
import com.velrodor.taf.protocol.CRM.GetUserInfoRsp;
import com.velrodor.taf.protocol.CRM.LoginApi;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.RefreshTokenRsp;
import com.velrodor.taf.protocol.CRM.ResultRsp;
import com.velrodor.taf.protocol.CRM.UserBindApi;
import com.velrodor.taf.util.BuglyBridge;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler callback, so every delayed refresh or privilege request is run through
 * handleMessage on the Looper thread that built this instance.
 */
class UserSessionManager implements Handler.Callback {
    private static final String TAG = "b";

    private Context context;
    private HttpClient httpClient;
    private Handler handler;
    private UPUser user;
    private UPUserInfo userInfo;
    /**
     * Counts consecutive failed refreshes to choose the retry delay; refreshToken resets it on
     * success and logout resets it.
     */
    private int retryCount = 0;
    /**
     * Set only by a login method or by the first successful refresh; logout leaves it unchanged,
     * but isLoggedIn still turns false there because it also needs a non-null user.
     */
    private boolean loggedIn = false;
    /**
     * Set true once a login method or updatePrivilege has finished, even when the privilege
     * request failed; isReady reports it, and autoLogin uses it to skip further privilege
     * requests.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays -1 until setLoginType is called; refreshToken does nothing while it is negative, and
     * it is passed to every login, refresh, info and module request.
     */
    private int loginType = -1;

    /**
     * The stored user may be null, in which case getUserInfo is called with a null uid.
     */
    UserSessionManager(Context ctx) {
        context = ctx;
        httpClient = HttpClient.defaultHttpClient();
        user = UserDao.getInstance(context).getUser();
        String uid = null;
        if (null != user) {
            uid = user.userName;
        }
        userInfo = UserDao.getInstance(context).getUserInfo(uid);
        // Looper.myLooper() is null on a thread that has no Looper, so this class must be
        // constructed on a Looper thread such as the main thread.
        handler = new Handler(Looper.myLooper(), this);

        // 注册广播接收网络，屏幕变化
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A zero delay replaces any pending refresh message with one that runs at once,
                // but only while a user with both a token and a refresh token is held.
                scheduleDelayedRefresh(0);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Does nothing without a stored user. Each execute() call returns its result, so the refresh,
     * info fetch and privilege request below run one after another on the calling thread.
     */
    void autoLogin() {
        if (null == user) {
            return;
        }
        // A non-empty token takes the refresh path; an empty token falls back to the stored
        // credentials and a fresh login.
        if (!TextUtils.isEmpty(user.token)) { // 未过期
            // 刷新token
            refreshToken();
            // 获取用户信息
            fetchUserInfo();
            // 若从未获取过模块信息, 则从接口请求一次
            if (!initialized.get()) {
                updatePrivilege();
            }
        } else { // 过期走自动登录的流程
            // The map holds whatever loginByAccount or loginByOpenId stored through
            // addUserAccount: either account and password, or platform name with open and union
            // ids.
            Map<String, String> params = UserDao.getInstance(context).getUserAccount();
            if (params != null) {
                String account = params.get("account");
                String pwd = params.get("password");
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                    try {
                        loginByAccount(account, pwd);
                        // 如果登录方式是密码时过期的自动登录采用的方法是删除用户记录，下次重新登录
                        UserDao.getInstance(context).deleteAccount();
                    } catch (UPUserException e) {
                        // Any login failure clears the stored user, info and account and
                        // broadcasts logout state 1.
                        LogUtils.e(context, TAG, e);
                        logout();
                    }
                } else {
                    String platformName = params.get("platform_name");
                    String openId = params.get("open_id");
                    String unionId = params.get("union_id");
                    // The open-id branch needs a platform name plus at least one of openId or
                    // unionId; if neither branch's keys are present, nothing happens.
                    if (!TextUtils.isEmpty(platformName) && (!TextUtils.isEmpty(openId) || !TextUtils.isEmpty(unionId))) {
                        try {
                            loginByOpenId(platformName, openId, unionId, null);
                            // 如果登录方式是openId时过期的自动登录采用的方法是删除用户记录，下次重新登录
                            UserDao.getInstance(context).deleteAccount();
                        } catch (UPUserException e) {
                            LogUtils.e(context, TAG, e);
                            logout();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) { // 启动x小时定时器刷新token
            UserApi.refreshToken(context);
        } else if (msg.what == 1) { // 新用户第一次登录就请求权限信息
            UserApi.updatePrivilege(context, null);
        }
        return true;
    }

    /**
     * Unlike isLoggedIn, this is true for a user restored from the store before any login or
     * refresh has succeeded in this process.
     */
    boolean hasUserId() {
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    boolean isLoggedIn() {
        return loggedIn && getUser() != null && !TextUtils.isEmpty(getUser().getUid());
    }

    boolean isReady() {
        return initialized.get();
    }

    UPUser getUser() {
        return user;
    }

    UPUserInfo getUserInfo() {
        return userInfo;
    }

    String getLastUserName() {
        return UserDao.getInstance(context).getLastUserName();
    }

    /**
     * Clears memory, the stored user, user info and account, and resets the retry counter, then
     * broadcasts state 1; pending handler messages are not removed.
     */
    void logout() {
        user = null;
        userInfo = null;
        retryCount = 0;
        UserDao.getInstance(context).deleteUser();
        UserDao.getInstance(context).deleteUserInfo();
        UserDao.getInstance(context).deleteAccount();
        sendLoginStateChange(1);
    }

    /**
     * Queues the next regular refresh ten minutes before the token expires, bounded to between
     * five minutes and six hours from now.
     */
    private void scheduleTokenRefresh() {
        // 计算下次token的刷新时间
        // 10分5分
        if (user == null || TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.refreshToken)) {
            return;
        }

        handler.removeMessages(0);
        // The expiry sum is compared with System.currentTimeMillis, so tokenTime and tokenExpire
        // are treated as milliseconds.
        long msFromNow = user.tokenTime + user.tokenExpire - System.currentTimeMillis();
        // Worked values: 2 h remaining gives 110 min; 12 min remaining gives 2 min, raised to 5
        // min; an already expired token also gets 5 min; 24 h remaining is capped at 6 h.
        long delay = Math.min(Math.max(msFromNow - 10 * 60 * 1000, 5 * 60 * 1000), 6 * 60 * 60 * 1000);
        // Removing message 0 first keeps at most one pending refresh, whichever scheduler ran
        // last.
        handler.sendEmptyMessageDelayed(0, delay);
    }

    private void scheduleDelayedRefresh(long delay) {
        if (user == null || TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.refreshToken)) {
            return;
        }

        handler.removeMessages(0);
        // A negative delay is treated as zero.
        handler.sendEmptyMessageDelayed(0, Math.max(delay, 0));
    }

    /**
     * Backs off after a failed refresh: tries 1 to 10 wait retryCount times two seconds (2 s, 4 s,
     * up to 20 s), and every later try waits 30 minutes until a success resets the count.
     */
    private void scheduleRetryRefresh() {
        // 计算下次token的刷新时间

        if (user == null || TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.refreshToken)) {
            return;
        }
        retryCount++;
        long delay = 30 * 60 * 1000; // 30分钟
        if (retryCount <= 10) {
            delay = retryCount * 2 * 1000L;
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Uploads the image at uri, then sets the returned URL as the user's head picture, refetches
     * user info and returns its phone. The result is null if that fetch fails. Needs a non-null
     * user.
     */
    String getBindPhone(String uri) throws UPUserException {
        String phone = null;
        int resultCode = -1;
        HttpRequest uploadRequest = UserRequests.uploadHeadImage(uri);
        HttpResponse imageResponse = httpClient.sendRequest(uploadRequest);
        String url = imageResponse.string();
        // An unsuccessful upload or an empty response body skips the second request and ends in
        // UPUserException(-90001).
        if (imageResponse.isSuccessful() && !TextUtils.isEmpty(url)) {
            HttpRequest updateRequest = UserRequests.updateHeadPic(user.uid, url);
            HttpResponse updateResponse = httpClient.sendRequest(updateRequest);
            if (updateResponse.isSuccessful()) {
                resultCode = 0;
                UPUserInfo userInfo = fetchUserInfo();
                if (userInfo != null) {
                    phone = userInfo.phone;
                }
            } else {
                resultCode = -90001;
            }
        } else {
            resultCode = -90001;
        }
        if (resultCode != 0) {
            throw new UPUserException(resultCode);
        }
        return phone;
    }

    /**
     * Needs a non-null user with hqRights already filled in by updateHqRights, and a non-null
     * userInfo. The plain rights string is encrypted with the uid and sent together with the
     * encrypted form held from the server.
     */
    void updateNickname(String nickname) throws UPUserException {
        boolean result = false;
        int resultCode = 0;
        String encryptRd = StringCipher.encrypt(user.hqRights.trim(), user.uid).trim();
        HttpRequest request = UserRequests.updateNickName(user.encryptedHqRights, encryptRd, nickname, user.uid);
        HttpResponse response = httpClient.sendRequest(request);
        String retCode = response.string();
        // A body of "1" counts as success; "-1" is passed on as code -1, and anything else,
        // including a failed request, becomes -90002.
        if (response.isSuccessful() && "1".equals(retCode)) {
            result = true;
            resultCode = 0;
        } else {
            result = false;
            resultCode = "-1".equals(retCode) ? -1 : -90002;
        }

        if (!result) {
            throw new UPUserException(resultCode);
        }

        // Local info and the store change only after the server accepted the name, then listeners
        // get an info change with isRightChange false.
        userInfo.nickname = nickname;
        UserDao.getInstance(context).updateUserNickname(nickname, userInfo.uid);
        sendUserInfoChange(false);
    }

    /**
     * Parses a JSON body holding result and retcode. An empty or unparsable body leaves the code
     * at -90002; a JSON body without retcode yields code 0. Success logs the user out, so a new
     * login is needed.
     */
    void changePassword(String oldPassword, String newPassword) throws UPUserException {
        boolean result = false;
        int resultCode = -90002;
        HttpRequest request = UserRequests.modifyPassword(user.uid, oldPassword, newPassword);
        HttpResponse response = httpClient.sendRequest(request);

        try {
            String json = response.string();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jResult = new JSONObject(json);
                result = jResult.optBoolean("result", false);
                resultCode = jResult.optInt("retcode");
            }
        } catch (JSONException e) {
            LogUtils.e(context, TAG, e);
        }

        if (!result) {
            throw new UPUserException(resultCode);
        } else {
            logout();
        }
    }

    /**
     * The response body is decrypted with DefaultEncryptor before it is parsed as JSON. A failed
     * request keeps -90002, a body without retcode gives -1, and success refetches user info.
     */
    void modifyBindPhone(String modifyPhone, String vCode, String oldPhone ) throws UPUserException {
        boolean result = false;
        int resultCode = -90002;
        String deviceId = SystemInfoUtils.getDeviceId(context);
        HttpRequest request = UserRequests.updateMobile(user.uid, modifyPhone, vCode, oldPhone, deviceId);
        HttpResponse response = httpClient.sendRequest(request);
        String retCode = response.string();
        if (response.isSuccessful() && !TextUtils.isEmpty(retCode)) {
            String resultCodeBear = DefaultEncryptor.decrypt(retCode);
            try {
                JSONObject jObject = new JSONObject(resultCodeBear);
                result = jObject.optBoolean("result", false);
                resultCode = jObject.optInt("retcode", -1);
                // Logs only when the body parsed, with the code that will be thrown if result is
                // false.
                LogUtils.d(context, TAG, "modifyBindPhone retCode = " + resultCode);
            } catch (JSONException e) {
                LogUtils.e(context, TAG, e);
            }

        }
        if (!result) {
            throw new UPUserException(resultCode);
        } else {
            fetchUserInfo();
        }

    }

    /**
     * Sends a bindMobile request and treats the decrypted JSON reply like modifyBindPhone; the
     * outcome is logged at error level even on success.
     */
    void requestSmsCode(String vCode, String phone) throws UPUserException {
        boolean isSuccess = false;
        int resultCode = -90002;
        String deviceId = SystemInfoUtils.getDeviceId(context);
        HttpRequest request = UserRequests.bindMobile(user.uid, vCode, phone, deviceId);
        HttpResponse response = httpClient.sendRequest(request);
        String retCode = response.string();
        if (response.isSuccessful() && !TextUtils.isEmpty(retCode)) {
            String resultCodeBear = DefaultEncryptor.decrypt(retCode);
            try {
                JSONObject jObject = new JSONObject(resultCodeBear);
                isSuccess = jObject.optBoolean("result", false);
                resultCode = jObject.optInt("retcode", -1);
                String errMsg = jObject.optString("retMessage");
                LogUtils.e(context, TAG,"requestSMSCode:" + resultCode + "; errMsg:" + errMsg);
            } catch (JSONException e) {
                LogUtils.e(context, TAG, e);
            }

        }
        if (!isSuccess) {
            throw new UPUserException(resultCode);
        } else {
            fetchUserInfo();
        }

    }

    /**
     * Sends a bindOpenUser request with the platform ids, uid and info. A transport or envelope
     * failure becomes -90001, and a non-zero server iRet is thrown as the code itself.
     */
    void updateUserInfo(String platformName, String openId, String unionId, String uid, UPUserInfo userInfo) throws UPUserException {
        TafResult tafResult = UserRequests.bindOpenUser(context, platformName, openId, unionId, uid, userInfo).execute();
        if (tafResult == null || !tafResult.isSuccessful()
                || ((UserBindApi.BindOpenUserResult) tafResult.data).resultCode != 0
                || ((UserBindApi.BindOpenUserResult) tafResult.data).response == null) {
            throw new UPUserException(-90001);
        }
        ResultRsp rsp = ((UserBindApi.BindOpenUserResult) tafResult.data).response;
        if (rsp.iRet != 0) {
            throw new UPUserException(rsp.iRet);
        }
        // 刷新用户信息
        fetchUserInfo();
    }

    /**
     * Sends an unbindOpenUser request and maps errors the same way as updateUserInfo before
     * refetching user info.
     */
    void bindAccount(String platformName, String openId, String unionId, String uid) throws UPUserException {
        TafResult tafResult = UserRequests.unbindOpenUser(context, platformName, openId, unionId, uid).execute();
        if (tafResult == null || !tafResult.isSuccessful()
                || ((UserBindApi.UnbindOpenUserResult) tafResult.data).resultCode != 0
                || ((UserBindApi.UnbindOpenUserResult) tafResult.data).response == null) {
            throw new UPUserException(-90001);
        }
        ResultRsp rsp = ((UserBindApi.UnbindOpenUserResult) tafResult.data).response;
        if (rsp.iRet != 0) {
            throw new UPUserException(rsp.iRet);
        }
        // 刷新用户信息
        fetchUserInfo();
    }

    /**
     * Logs in with account and password. On a parsed uid it replaces the in-memory user, stores
     * user, account and info, broadcasts state 0 and schedules the next refresh. Only a failed
     * request throws; an unparsable reply returns null or a user without uid but still sets
     * initialized and loggedIn.
     */
    UPUser loginByAccount(String account, String password) throws UPUserException {
        BuglyBridge.log(TAG, "commonLogin");
        if (!TextUtils.isEmpty(password)) {
            // The lowercased value is both sent and passed to UserConverter.toUser.
            password = password.toLowerCase(Locale.getDefault());
        }
        TafResult tafResult = UserRequests.commonLogin(context, account, password, account, "", loginType).execute();
        if (tafResult == null || !tafResult.isSuccessful()
                || ((LoginApi.CommonLoginResult) tafResult.data).resultCode != 0
                || ((LoginApi.CommonLoginResult) tafResult.data).response == null) {
            BuglyBridge.log(TAG, "commonLogin error");
            throw new UPUserException(-90001);
        }
        LoginRsp rsp = ((LoginApi.CommonLoginResult) tafResult.data).response;
        UPUser user = UserConverter.toUser(password, rsp);
        UPUserInfo userInfo = UserConverter.toUserInfo(rsp.stUserInfo);

        if (user == null || TextUtils.isEmpty(user.uid)) {
            BuglyBridge.log(TAG, "commonLogin parse failed");
        } else {
            BuglyBridge.log(TAG, "commonLogin succ uid: " + user.uid);
            this.user = user;
            UserDao.getInstance(context).addUser(this.user);
            UserDao.getInstance(context).addUserAccount(account);

            // Keeps the previous info when the reply carries none.
            if (userInfo != null) {
                this.userInfo = userInfo;
                UserDao.getInstance(context).addUserInfo(userInfo);
            }
            sendLoginStateChange(0);
            scheduleTokenRefresh();
        }
        // 新注册的用户登录要拉一次权限信息
        scheduleNewUserPrivilege(rsp);
        initialized.set(true);
        loggedIn = true;
        return user;
    }

    /**
     * Same flow as loginByAccount, but passes unionId to UserConverter.toUser and stores the
     * platform ids so autoLogin can take its open-id branch.
     */
    UPUser loginByOpenId(String platformName, String openId, String unionId, UPUserInfo userInfo) throws UPUserException{
        BuglyBridge.log(TAG, "openLogin");
        TafResult tafResult = UserRequests.openLogin(context, platformName, openId, unionId, userInfo, loginType).execute();
        if (tafResult == null || !tafResult.isSuccessful()
                || ((LoginApi.OpenLoginResult) tafResult.data).resultCode != 0
                || ((LoginApi.OpenLoginResult) tafResult.data).response == null) {
            BuglyBridge.log(TAG, "openLogin error");
            throw new UPUserException(-90001);
        }
        LoginRsp rsp = ((LoginApi.OpenLoginResult) tafResult.data).response;
        UPUser user = UserConverter.toUser(unionId, rsp);
        UPUserInfo open_userInfo = UserConverter.toUserInfo(rsp.stUserInfo);

        if (user == null || TextUtils.isEmpty(user.uid)) {
            BuglyBridge.log(TAG, "openLogin parse failed");
        } else {
            BuglyBridge.log(TAG, "openLogin succ uid: " + user.uid);
            this.user = user;
            UserDao.getInstance(context).addUser(user);
            UserDao.getInstance(context).addUserAccount(platformName, openId, unionId);

            if (open_userInfo != null) {
                this.userInfo = open_userInfo;
                UserDao.getInstance(context).addUserInfo(open_userInfo);
            }
            sendLoginStateChange(0);
            scheduleTokenRefresh();
        }
        // 新注册的用户登录要拉一次权限信息
        scheduleNewUserPrivilege(rsp);
        initialized.set(true);
        loggedIn = true;
        return user;
    }

    /**
     * Trades the refresh token for a new token. Success stores the new times and reschedules; iRet
     * -1 logs out and broadcasts token expiry; any other failure retries with backoff.
     */
    void refreshToken() {
        if (null == user || loginType < 0) {
            return;
        }
        BuglyBridge.log(TAG, "refreshToken uid: " + user.uid);
        if (TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.refreshToken)) {
            return;
        }

        TafResult tafResult = UserRequests.refreshToken(context, user.refreshToken, user.token, loginType).execute();
        if (tafResult == null || !tafResult.isSuccessful()
                || ((LoginApi.RefreshTokenResult) tafResult.data).resultCode != 0
                || ((LoginApi.RefreshTokenResult) tafResult.data).response == null) {
            BuglyBridge.log(TAG, "refreshToken error");
            scheduleRetryRefresh();
            return;
        }
        RefreshTokenRsp rsp = ((LoginApi.RefreshTokenResult) tafResult.data).response;
        BuglyBridge.log(TAG, "refreshToken iRet: " + rsp.iRet + " sMsg: " + rsp.sMsg);
        if (rsp.iRet == 0) {
            user.token = rsp.sToken;
            user.tokenTime = System.currentTimeMillis();
            // The expiries are stored as durations, server expiry minus server time, and tokenTime
            // is local now, so a gap between device and server clocks does not move the next
            // refresh. Example: lTokenExpire = lSysTime + 7,200,000 gives 7,200,000 ms, and
            // scheduleTokenRefresh then waits 110 minutes.
            user.tokenExpire = rsp.lTokenExpire - rsp.lSysTime;
            user.refreshTokenExpire = rsp.lRefreshTokenExpire - rsp.lSysTime;
            UserDao.getInstance(context).addUser(user);
            retryCount = 0;
            sendTokenChange();
            scheduleTokenRefresh();
            if (!loggedIn) { // 只有已登录用户在token刷新之后才会激发登录事件，未登录用户不考虑
                sendLoginStateChange(0);
                loggedIn = true;
            }
        } else if (rsp.iRet == -1) { // token过期（需要重新登录）
            // Listeners receive logout state 1 before USER_TOKEN_EXPIRED_ACTION.
            logout();
            sendTokenExpired();
        } else { // 其他原因失败（后面继续重试）
            scheduleRetryRefresh();
        }
    }

    /**
     * Reads this.user once into a local and returns null on any failure instead of throwing. On
     * success it replaces userInfo, stores it and broadcasts an info change with isRightChange
     * false.
     */
    private UPUserInfo fetchUserInfo() {
        UPUser user = this.user;
        if (user == null || TextUtils.isEmpty(user.token)) {
            return null;
        }

        UPUserInfo userInfo = null;
        TafResult tafResult = UserRequests.getUserInfo(context, user.token, loginType).execute();
        if (tafResult != null && tafResult.isSuccessful()
                && ((LoginApi.GetUserInfoResult) tafResult.data).resultCode == 0
                && ((LoginApi.GetUserInfoResult) tafResult.data).response != null) {
            GetUserInfoRsp rsp = ((LoginApi.GetUserInfoResult) tafResult.data).response;
            if (rsp.iRet == 0) {
                userInfo = UserConverter.toUserInfo(rsp.stUserInfo);
                if (userInfo != null) {
                    this.userInfo = userInfo;
                    UserDao.getInstance(context).addUserInfo(userInfo);
                    sendUserInfoChange(false);
                }
            } else {
                LogUtils.e(context, TAG, "getUserInfo  iRet: " + rsp.iRet + "  sMsg: " + rsp.sMsg);
            }
        }
        return userInfo;
    }

    /**
     * Loads module rights for the current token, then sets initialized even when there is no user
     * or the request fails, so autoLogin will not ask again in this process.
     */
    void updatePrivilege() {
        UPUser user = this.user;
        if (user != null && !TextUtils.isEmpty(user.token)) {
            TafResult tafResult = UserRequests.getUserModule(context, user.token, loginType).execute();
            if (tafResult != null && tafResult.isSuccessful()
                    && ((LoginApi.GetUserModuleResult) tafResult.data).resultCode == 0
                    && ((LoginApi.GetUserModuleResult) tafResult.data).response != null) {
                GetModuleInfoRsp rsp = ((LoginApi.GetUserModuleResult) tafResult.data).response;
                if (rsp.iRet == 0) {
                    // Rights are applied only while the snapshot is still the live user.
                    if (user == this.user) {
                        // hqRights must be decoded before the rights are stored, so the single
                        // addUser call saves both.
                        updateHqRights(rsp);
                        user.setRights(rsp.stRights);
                        UserDao.getInstance(context).addUser(user);
                        sendUserInfoChange(true);
                    }
                } else {
                    LogUtils.e(context, TAG, "updatePrivilege  iRet: " + rsp.iRet + "  sMsg: " + rsp.sMsg);
                }
            }
        }
        initialized.set(true);
    }

    /**
     * Keeps the encrypted rights string even when decoding fails, then sets hqRights from the "rd"
     * field of the decrypted JSON; an empty decryption leaves hqRights unchanged.
     */
    private void updateHqRights(GetModuleInfoRsp rsp) {
        UPUser user = this.user;
        if (user == null || TextUtils.isEmpty(rsp.sHqRights)) {
            return;
        }
        user.encryptedHqRights = rsp.sHqRights;
        try {
            String decrypt = DefaultEncryptor.decrypt(user.encryptedHqRights);
            if (!TextUtils.isEmpty(decrypt)) {
                JSONObject jObject = new JSONObject(decrypt);
                user.hqRights = jObject.optString("rd");
            }
        } catch (JSONException e) {
            LogUtils.e(context, TAG, "updateHqRight exception:" + e.getMessage());
        }
    }

    /**
     * 如果注册时间和服务器时间在10S内, 则为新用户, 需要调用权限接口更新权限数据
     */
    private void scheduleNewUserPrivilege(LoginRsp rsp) {
        // lSysTime is divided by 1000 so it can be compared with iRegDate in seconds. Example:
        // 1,000,005,000 ms becomes 1,000,005 s; with a registration time of 1,000,000 the gap is
        // 5, under 10, so message 1 is posted after 5000 ms.
        long sysTimeInSec = rsp.lSysTime / 1000;
        long regTime = rsp.stUserInfo.iRegDate;
        if (Math.abs(sysTimeInSec - regTime) < 10) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * setPackage keeps the broadcast inside this app; state 0 is sent on login or first refresh,
     * state 1 on logout.
     */
    private void sendLoginStateChange(int state) {
        Intent intent = new Intent("USER_LOGIN_STATE_CHANGE_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_login_state", state);
        context.sendBroadcast(intent);
    }

    /**
     * isRightChange is true only when updatePrivilege has applied new rights.
     */
    private void sendUserInfoChange(boolean isRightChange) {
        Intent intent = new Intent("USER_INFO_CHANGE_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("isRightChange", isRightChange);
        context.sendBroadcast(intent);
    }

    /**
     * Sent after each successful refresh so listeners can pick up the new token.
     */
    private void sendTokenChange() {
        Intent intent = new Intent("USER_TOKEN_CHANGE_ACTION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sent only when the server rejects the refresh with iRet -1, after logout.
     */
    private void sendTokenExpired() {
        Intent intent = new Intent("USER_TOKEN_EXPIRED_ACTION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
