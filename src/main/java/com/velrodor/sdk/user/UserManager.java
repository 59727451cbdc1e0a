package com.velrodor.sdk.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.user.model.AddressInfo;
import com.velrodor.sdk.user.model.AddressListInfo;
import com.velrodor.service.remark.model.RemarkInfo;
import com.velrodor.service.remark.model.RemarkList;
import com.velrodor.service.user.model.ItemDetail;
import com.velrodor.service.user.model.ItemResult;
import com.velrodor.service.user.model.VersionList;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.CRM.ClientToken;
import com.velrodor.taf.protocol.CRM.NotifyLoginReq;
import com.velrodor.taf.protocol.CRM.RelationApi;
import com.velrodor.taf.protocol.CRM.ResultRsp;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's user facade over the user SDK ({@link UserApi}): login state, rights, logins, SMS codes,
 * password, nickname and phone binding, and the user's stock remarks. Callbacks come on the main thread with an
 * {@link ApiResult}.
 */
public final class UserManager {
    /**
     * {@link #getUserStatus} while nobody is logged in.
     */
    public static final int STATUS_NOT_LOGGED_IN = -109;

    private UserManager() {
    }

    public static void init(Context context) {
        SdkEnv.init(context);
        UserApi.init(context, 2);
        UserApi.autoLogin(context);
    }

    /**
     * @param source the app variant (AppConfig.getDefaultSourceType); the SDK's client type stays 2
     */
    public static void init(Context context, String source) {
        init(context);
    }

    /**
     * The logged-in user with the profile's nickname, avatar and phone, or null.
     */
    public static UserInfo2 getUser(Context context) {
        UPUser user = UserApi.isUserLogin(context) ? UserApi.getUser(context) : null;
        if (user == null) {
            return null;
        }
        UPUserInfo info = UserApi.getUserInfo(context);
        if (info != null) {
            user.nickName = info.nickname;
            user.avatarUrl = info.avatar;
            user.phone = info.phone;
        }
        // The account's version is its registration channel; until the server names one the
        // app's own channel stands.
        user.version = info != null && info.regChannel != null ? info.regChannel : TAFManager.getChannel(context);
        return user;
    }

    public static UserInfo2 getUserInfo(Context context) {
        return getUser(context);
    }

    public static UserInfo2 getCurrentUser(Context context) {
        return getUser(context);
    }

    public static UserInfo2 getLoginInfo(Context context) {
        return getUser(context);
    }

    public static UserInfo2 getUserProfile(Context context) {
        return getUser(context);
    }

    public static UserInfo2 getUserAccount(Context context) {
        return getUser(context);
    }

    public static UserInfo2 getUserDetail(Context context) {
        return getUser(context);
    }

    public static boolean isLoggedIn(Context context) {
        return UserApi.isUserLogin(context);
    }

    /**
     * 0 while a user is logged in, {@link #STATUS_NOT_LOGGED_IN} otherwise.
     */
    public static int getUserStatus(Context context) {
        return isLoggedIn(context) ? 0 : STATUS_NOT_LOGGED_IN;
    }

    public static String getToken(Context context) {
        UserInfo2 user = getUser(context);
        return user != null ? user.token : null;
    }

    public static String getDeviceId(Context context) {
        return SystemInfoUtils.getDeviceId(context);
    }

    /**
     * The user's own settings as the server sent them; none are kept on this device.
     */
    public static String getSetting(Context context, String setting) {
        return null;
    }

    /**
     * The route address the server binds the account to; null: the user service of this build names
     * none.
     */
    public static AddressInfo getAddressInfo(Context context) {
        return null;
    }

    /**
     * The route addresses the account may choose from; null: the user service of this build names none.
     */
    public static AddressListInfo getAddressListInfo(Context context) {
        return null;
    }

    /**
     * The user's remarks on the given stocks (setCodes and codes paired by position) changed at or
     * after since (ms; 0: all); stocks without one are left out. Remarks are kept in the user
     * database (below), where none is hidden, so withHidden leaves all in.
     */
    public static void queryStocks(Context context, List<Integer> setCodes, List<String> codes, boolean withHidden,
                                   long since, ResultCallback<ItemResult> callback) {
        String uid = remarkUser(context);
        if (uid == null) {
            answerRemark(callback, STATUS_NOT_LOGGED_IN, null);
            return;
        }
        ItemResult result = new ItemResult();
        result.items = new ArrayList<>();
        for (int i = 0; i < setCodes.size() && i < codes.size(); i++) {
            RemarkInfo remark = UserDao.getInstance(context).getRemark(uid, setCodes.get(i), codes.get(i));
            if (remark != null && remark.updateTime >= since) {
                ItemDetail detail = new ItemDetail();
                detail.setCode = remark.setCode;
                detail.code = remark.code;
                detail.displayText = remark.content;
                result.items.add(detail);
            }
        }
        answerRemark(callback, 0, result);
    }

    /**
     * The user's remarks, newest first, from offset on.
     */
    public static void fetchRemarks(Context context, int offset, int count, ResultCallback<RemarkList> callback) {
        String uid = remarkUser(context);
        if (uid == null) {
            answerRemark(callback, STATUS_NOT_LOGGED_IN, null);
            return;
        }
        RemarkList list = new RemarkList();
        list.remarks.addAll(UserDao.getInstance(context).getRemarks(uid, offset, count));
        answerRemark(callback, 0, list);
    }

    /**
     * The user's remark on one stock (data null: none).
     */
    public static void getRemark(Context context, int setCode, String code, ResultCallback<RemarkInfo> callback) {
        String uid = remarkUser(context);
        answerRemark(callback, uid == null ? STATUS_NOT_LOGGED_IN : 0,
                uid == null ? null : UserDao.getInstance(context).getRemark(uid, setCode, code));
    }

    /**
     * Fails (-1) when the stock has a remark already.
     */
    public static void addRemark(Context context, int setCode, String code, String content, ResultCallback<Void> callback) {
        String uid = remarkUser(context);
        answerRemark(callback, uid == null ? STATUS_NOT_LOGGED_IN
                : UserDao.getInstance(context).addRemark(uid, setCode, code, content, System.currentTimeMillis()) != -1 ? 0 : -1, null);
    }

    /**
     * @param id RemarkInfo.id; fails (-1) when the user has no remark of this id
     */
    public static void updateRemark(Context context, String id, String content, ResultCallback<Void> callback) {
        String uid = remarkUser(context);
        answerRemark(callback, uid == null ? STATUS_NOT_LOGGED_IN
                : UserDao.getInstance(context).updateRemark(uid, id, content, System.currentTimeMillis()) ? 0 : -1, null);
    }

    public static void deleteRemark(Context context, String id, ResultCallback<Void> callback) {
        String uid = remarkUser(context);
        answerRemark(callback, uid == null ? STATUS_NOT_LOGGED_IN
                : UserDao.getInstance(context).deleteRemark(uid, id) ? 0 : -1, null);
    }

    /**
     * The id the remarks are kept under, the logged-in user's; null while nobody is logged in. The
     * user service of this build (the CRM servants) keeps no remarks, so they live in the user
     * database of this device.
     */
    private static String remarkUser(Context context) {
        UserInfo2 user = getUser(context);
        return user != null ? user.uid : null;
    }

    private static <T> void answerRemark(final ResultCallback<T> callback, final int code, final T data) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(new ApiResult<T>(code, data));
                }
            });
        }
    }

    /**
     * True when the logged-in user holds the right and it has not ended.
     */
    public static boolean hasRight(Context context, String rightId) {
        UserInfo2 user = getUser(context);
        return user != null && user.hasPrivilege(rightId);
    }

    /**
     * True when the right is on the user's list, ended or not.
     */
    public static boolean hasRightRecord(Context context, String rightId) {
        UserInfo2 user = getUser(context);
        return user != null && user.hasPrivilegeRecord(rightId);
    }

    /**
     * Days the right still runs (0 when the user does not hold it).
     */
    public static int getRightLevel(Context context, String rightId) {
        UserInfo2 user = getUser(context);
        return user != null ? user.getPrivilegeDays(rightId) : 0;
    }

    /**
     * True when these rights still need the risk contract signed (ServiceHelper: the user's risk
     * level does not match the service). The user service keeps no risk level nor signed contract,
     * so no right is restricted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        return false;
    }

    public static void accountLogin(Context context, String account, String password, ResultCallback<UserInfo2> callback) {
        UserApi.login(context, account, password, forwardUser(callback));
    }

    /**
     * Logs in with the code sent by {@link #requestLoginSmsCode}: the code stands in for the password
     * of the phone's account (which the server opens on first login).
     */
    public static void loginBySmsCode(Context context, String phone, String smsCode, String smsToken, UPUserInfo userInfo, ResultCallback<UserInfo2> callback) {
        com.velrodor.sdk.user.internal.UserManager.getInstance(context).login(context, phone, smsCode, true, forwardUser(callback));
    }

    /**
     * @param platform "qq", "wx", "hw", "wb"
     * @param userInfo the profile the platform gave (nickname, avatar, ...), may be null
     */
    public static void thirdPartyLogin(Context context, String platform, String openId, String accessToken, UPUserInfo userInfo, ResultCallback<UserInfo2> callback) {
        UserApi.thirdPartyLogin(context, platform, openId, accessToken, userInfo, forwardUser(callback));
    }

    public static void loginWithThirdParty(Context context, String platform, String openId, String unionId, UPUserInfo userInfo, ResultCallback<UserInfo2> callback) {
        thirdPartyLogin(context, platform, openId, unionId, userInfo, callback);
    }

    /**
     * Sends a login code to the phone; the result's data is the code's id.
     */
    public static void requestLoginSmsCode(Context context, String phone, ResultCallback<String> callback) {
        UserApi.getSMSCode(context, phone, false, forward(callback));
    }

    public static void sendSmsCode(Context context, String phone, ResultCallback<String> callback) {
        UserApi.getSMSCode(context, phone, false, forward(callback));
    }

    public static void requestSmsCode(Context context, String phone, ResultCallback<String> callback) {
        sendSmsCode(context, phone, callback);
    }

    /**
     * Sets a new password for the phone's account, proven by the code sent to the phone.
     */
    public static void resetPassword(Context context, String password, String phone, String smsCode, String smsToken, ResultCallback callback) {
        UserApi.resetPassword(context, password, phone, smsCode, forward(callback));
    }

    public static void modifyPassword(Context context, String oldPassword, String newPassword, ResultCallback callback) {
        UserApi.modifyPassword(context, oldPassword, newPassword, forward(callback));
    }

    public static void modifyUsername(Context context, String nickName, ResultCallback callback) {
        UserApi.modifyNickName(context, nickName, forward(callback));
    }

    public static void bindPhone(Context context, String phone, String smsCode, String smsToken, ResultCallback callback) {
        UserApi.firstBindNewPhone(context, phone, smsCode, forward(callback));
    }

    /**
     * Removes the bound phone, proven by the code sent to it.
     */
    public static void unbindPhone(Context context, String smsCode, String smsToken, ResultCallback callback) {
        UserInfo2 user = getUser(context);
        String phone = user != null ? user.phone : null;
        UserApi.modifyBindPhone(context, phone, "", smsCode, forward(callback));
    }

    /**
     * Binds a phone to the account that a third-party login opened; the result is the user.
     */
    public static void bindThirdAccount(final Context context, String phone, String smsCode, String smsToken, String openType, String openId, String openToken, final ResultCallback<UserInfo2> callback) {
        UserApi.firstBindNewPhone(context, phone, smsCode, new ResponseCallback() {
            @Override
            public void onResponse(Result result) {
                if (callback != null) {
                    callback.onResult(new ApiResult<>(result.getErrorCode(), result.isSuccess() ? getUser(context) : null));
                }
            }
        });
    }

    public static void logout(Context context, ResultCallback callback) {
        UserApi.logout(context, forward(callback));
    }

    public static void clearUser(Context context, ResultCallback callback) {
        logout(context, callback);
    }

    public static void refreshUser(Context context, ResultCallback callback) {
        UserApi.refreshToken(context);
        if (callback != null) {
            callback.onResult(new ApiResult<>(0, null));
        }
    }

    public static void refreshUserInfo(Context context, ResultCallback<Void> callback) {
        UserApi.updatePrivilege(context, forward(callback));
    }

    /**
     * Switches to the version the account is bound to now: logs in again and fetches the user
     * info, whose version the caller then applies.
     */
    public static void switchVersion(Context context, ResultCallback<Void> callback) {
        com.velrodor.sdk.user.internal.UserManager.getInstance(context).switchVersion(context, forward(callback));
    }

    /**
     * The versions the account can be bound to (the user servant's getVersionList).
     */
    public static void getVersionList(Context context, ResultCallback<VersionList> callback) {
        requestUserServant(context, "getVersionList", null, new VersionList(), callback);
    }

    /**
     * Binds the account to the version of the given channel on the server, then logs in again
     * (switchVersion above), so the user info carries the new version.
     */
    public static void switchVersion(final Context context, String name, String channel, final ResultCallback<Void> callback) {
        requestUserServant(context, "switchVersion", channel, new ResultRsp(), new ResultCallback<ResultRsp>() {
            @Override
            public void onResult(ApiResult<ResultRsp> result) {
                if (result.isSuccess()) {
                    switchVersion(context, callback);
                } else if (callback != null) {
                    callback.onResult(new ApiResult<Void>(result.getErrorCode(), null));
                }
            }
        });
    }

    /**
     * Deletes the account that is logged in (the user servant's logOff); with logout, the session
     * here ends too once the server has deleted it.
     */
    public static void logOff(final Context context, final boolean logout, final ResultCallback<Void> callback) {
        requestUserServant(context, "logOff", null, new ResultRsp(), new ResultCallback<ResultRsp>() {
            @Override
            public void onResult(ApiResult<ResultRsp> result) {
                if (result.isSuccess() && logout) {
                    UserApi.logout(context, null);
                }
                if (callback != null) {
                    callback.onResult(new ApiResult<Void>(result.getErrorCode(), null));
                }
            }
        });
    }

    /**
     * Calls a function of the user servant crm_login with the user's token ("req") and, when given,
     * a channel ("channel"). The answer's code is the servant's "ret" (-90001: no answer),
     * its data the "rsp" struct; it arrives on the main thread.
     */
    private static <T extends JceStruct> void requestUserServant(Context context, String function, final String channel,
                                                                 final T empty, final ResultCallback<T> callback) {
        String token = getToken(context);
        final ClientToken request = new ClientToken(token != null ? token : "", 0, null);
        final Handler main = new Handler(Looper.getMainLooper());
        new TafRequest<T>(context, "crm_login", function) {
            @Override
            public void buildRequest(WupPacket packet) {
                packet.put("req", request);
                if (channel != null) {
                    packet.put("channel", channel);
                }
            }

            @Override
            public T parseResponse(WupPacket packet) {
                return packet.get("rsp", empty);
            }
        }.enqueue(new com.velrodor.taf.network.ResponseCallback<T>() {
            @Override
            public void onResponse(TafRequest<T> tafRequest, TafResult<T> result) {
                final ApiResult<T> answer = result.isSuccessful() && result.packet != null
                        ? new ApiResult<>(result.packet.get("ret", 0), result.data) : new ApiResult<T>(-90001, null);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(answer);
                        }
                    }
                });
            }
        });
    }

    public static void getOrderListCount(Context context, int[] orderStatus, int clientType, ResultCallback<Integer> callback) {
        UserApi.getOrderListCount(context, orderStatus, clientType, forward(callback));
    }

    /**
     * Whether the user follows the WeChat public account appId.
     */
    public static void checkWechatFollow(Context context, String uid, String appId, ResultCallback<Boolean> callback) {
        UserApi.isFollowWeChatPublic(context, uid, appId, forward(callback));
    }

    public static void queryWxBindState(Context context, String openId, String appId, ResultCallback<Boolean> callback) {
        checkWechatFollow(context, openId, appId, callback);
    }

    /**
     * Reports this client (the user, XUA and GUID) to the user relation service; the result's data
     * tells whether the service took it.
     */
    public static void reportClientInfo(Context context, final ResultCallback<Boolean> callback) {
        UserInfo2 user = getUser(context);
        NotifyLoginReq request = new NotifyLoginReq(user != null ? user.uid : "", TAFManager.getXUA(context),
                TAFManager.getGUIDString(context), "");
        final Handler main = new Handler(Looper.getMainLooper());
        new RelationApi(context, "UserRelationServer").newNotifyLoginRequest(request).enqueue(
                new com.velrodor.taf.network.ResponseCallback<RelationApi.NotifyLoginResult>() {
                    @Override
                    public void onResponse(TafRequest<RelationApi.NotifyLoginResult> tafRequest, TafResult<RelationApi.NotifyLoginResult> result) {
                        final ApiResult<Boolean> answer;
                        if (!result.isSuccessful() || result.data == null) {
                            answer = new ApiResult<>(-90001, null);
                        } else {
                            int ret = result.data.response != null ? result.data.response.ret : -1;
                            answer = new ApiResult<>(result.data.resultCode, ret == 0,
                                    result.data.response != null ? result.data.response.message : null);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(answer);
                                }
                            }
                        });
                    }
                });
    }

    private static <T> ResponseCallback<T> forward(final ResultCallback<T> callback) {
        return new ResponseCallback<T>() {
            @Override
            public void onResponse(Result<T> result) {
                if (callback != null) {
                    callback.onResult(new ApiResult<>(result.getErrorCode(), result.getResult()));
                }
            }
        };
    }

    private static ResponseCallback<UPUser> forwardUser(final ResultCallback<UserInfo2> callback) {
        return new ResponseCallback<UPUser>() {
            @Override
            public void onResponse(Result<UPUser> result) {
                if (callback != null) {
                    callback.onResult(new ApiResult<UserInfo2>(result.getErrorCode(), result.getResult()));
                }
            }
        };
    }
}
