package com.velrodor.sdk.user;

import android.content.Context;

import com.velrodor.sdk.user.entity.AccountInfo;
import com.velrodor.sdk.user.entity.IconItem;
import com.velrodor.sdk.user.entity.SessionInfo;
import com.velrodor.sdk.user.entity.StatusResult;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.sdk.user.internal.UserManager;

import java.util.List;

/**
 * 用户接口层
 *
 */
public class UserApi {

    /**
     * 初始化用户配置
     *
     * @param context {@link Context}
     */
    public static void init(Context context, int clientType) {
        // Every method here forwards to the UserManager singleton obtained from the given context.
        // clientType is passed through unchanged.
        UserManager.getInstance(context).init(context, clientType);
    }

    /**
     * 触发自动登录
     * 可通过 {@link UserApi#getUser(Context)} 获取当前登录用户
     *
     * @param context {@link Context}
     */
    public static void autoLogin(Context context) {
        // No result is returned. Read the logged-in user afterwards through getUser.
        UserManager.getInstance(context).autoLogin(context);
    }

    /**
     * 判断是否有本地登录信息
     *
     * @param context {@link Context}
     * @return true: 有本地登录信息 false: 无本地登录信息
     */
    public static boolean hasLocalLoginInfo(Context context) {
        return UserManager.getInstance(context).hasLocalLoginInfo(context);
    }

    /**
     * 用户是否已经登录
     *
     * @param context {@link Context}
     * @return true: 已登录 false: 未登录
     */
    public static boolean isUserLogin(Context context) {
        return UserManager.getInstance(context).isUserLogin(context);
    }

    /**
     * 用户权限是否已初始化
     *
     * @param context {@link Context}
     * @return  true: 已初始化 false: 未初始化
     */
    public static boolean isUserRightInited(Context context){
        return UserManager.getInstance(context).isUserRightInited(context);
    }

    /**
     * 获取当前登录用户
     *
     * @param context {@link Context}
     * @return 当前登录用户
     */
    public static UPUser getUser(Context context) {
        // Returns null when nobody is logged in; hasPrivilege and getPrivilegeDays rely on that.
        return UserManager.getInstance(context).getUser(context);
    }

    public static UPUserInfo getUserInfo(Context context) {
        return UserManager.getInstance(context).getUserInfo(context);
    }

    /**
     * 获取上次登录用户名
     *
     * @param context {@link Context}
     * @return 上次登录用户名
     */
    public static String getLastLoginUserName(Context context) {
        return UserManager.getInstance(context).getLastLoginUserName(context);
    }

    /**
     * 退出登录
     *
     * @param context  {@link Context}
     * @param callback 结果回调
     */
    public static void logout(Context context, ResponseCallback callback) {
        // The callback is a raw type, so the result payload type is not checked at compile time.
        UserManager.getInstance(context).logout(context, callback);
    }

    /**
     * 登录
     *
     * @param context
     * @param account
     * @param password
     * @param callback
     */
    public static void login(Context context, String account, String password, ResponseCallback<UPUser> callback) {
        // This overload always passes encoded as false, so the password is MD5-encoded before it
        // is sent. The outcome is delivered to the callback.
        UserManager.getInstance(context).login(context, account, password, false, callback);
    }

    /**
     * 登录
     *
     * @param context
     * @param account
     * @param password
     * @param encoded
     */
    public static void login(Context context, String account, String password, boolean encoded) {
        // The callback passed on is null, so the caller gets no result. Read the outcome through
        // isUserLogin or getUser.
        UserManager.getInstance(context).login(context, account, password, encoded, null);
    }

    /**
     * 刷新token
     *
     * @param context
     */
    public static void refreshToken(Context context) {
        // The callback is null, so success or failure of the refresh is not reported to the
        // caller.
        UserManager.getInstance(context).refreshToken(context, null);
    }

    /**
     * 头像更新
     *
     * @param context
     * @param filePath
     * @param callback
     */
    public static void modifyHeadPhoto(Context context, String filePath, ResponseCallback<String> callback) {
        UserManager.getInstance(context).modifyHeadPhoto(context, filePath, callback);
    }

    /**
     * 昵称更新
     *
     * @param context
     * @param nickName
     * @param callback
     */
    public static void modifyNickName(Context context, String nickName, ResponseCallback callback) {
        UserManager.getInstance(context).modifyNickName(context, nickName, callback);
    }

    /**
     * 密码更新
     *
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public static void modifyPassword(Context context, String oldPassword, String newPassword, ResponseCallback callback) {
        UserManager.getInstance(context).modifyPassword(context, oldPassword, newPassword, callback);
    }

    /**
     * 发送验证码
     *
     * @param context {@link Context}
     * @param phone
     * @param smsType
     * @param callback
     */
    public static void requestSMSCode(Context context, String phone, int smsType, ResponseCallback callback) {
        UserManager.getInstance(context).requestSMSCode(context, phone, smsType, callback);
    }

    /**
     * 验证验证码是否正确
     *
     * @param context
     * @param phone
     * @param code
     * @param callback
     */
    public static void verifySMSCode(Context context, String phone, String code, ResponseCallback callback) {
        UserManager.getInstance(context).verifySMSCode(context, phone, code, callback);
    }

    /**
     * 修改绑定的旧手机号
     *
     * @param context
     * @param oldPhone
     * @param newPhone
     * @param smsCode
     * @param callback
     */
    public static void modifyBindPhone(Context context, String oldPhone, String newPhone, String smsCode, ResponseCallback callback) {
        // Both the old and the new number are passed in this order along with the code.
        // Nothing here checks whether they were swapped.
        UserManager.getInstance(context).modifyBindPhone(context, oldPhone, newPhone, smsCode, callback);
    }

    /**
     * 首次绑定新手机号码
     *
     * @param context
     * @param phone
     * @param smsCode
     * @param callback
     */
    public static void firstBindNewPhone(Context context, String phone, String smsCode, ResponseCallback callback) {
        UserManager.getInstance(context).firstBindNewPhone(context, phone, smsCode, callback);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param password
     * @param mobile
     * @param smsCode
     * @param callback
     */
    public static void resetPassword(Context context, String password, String mobile, String smsCode, ResponseCallback callback) {
        UserManager.getInstance(context).resetPassword(context, password, mobile, smsCode, callback);
    }

    /**
     * 用户注册
     *
     * @param context
     * @param mobile
     * @param password
     * @param callback
     */
    public static void register(Context context, String mobile, String password, ResponseCallback<String> callback) {
        UserManager.getInstance(context).register(context, mobile, password, callback);
    }

    /**
     * 第三方方式登陆
     *
     * @param context
     * @param platformName
     * @param openId
     * @param accessToken
     * @param callback
     */
    public static void thirdPartyLogin(Context context, String platformName, String openId, String accessToken, UPUserInfo userInfo, ResponseCallback<UPUser> callback) {
        // userInfo travels with the third-party credentials to UserManager. The logged-in user
        // comes back through the callback.
        UserManager.getInstance(context).thirdPartyLogin(context, platformName, openId, accessToken, userInfo, callback);
    }

    /**
     * 绑定第三方账号
     *
     * @param context
     * @param platformName
     * @param userAccount
     * @param unionId
     * @param openId
     * @param callback
     */
    public static void bindOpen(Context context, String platformName, String userAccount, String unionId, String openId, UPUserInfo userInfo, ResponseCallback<UPUser> callback) {
        // bindOpen takes the same userInfo argument as thirdPartyLogin, but unbindOpen takes none.
        UserManager.getInstance(context).bindOpen(context, platformName, userAccount, unionId, openId, userInfo, callback);
    }

    /**
     * 解绑第三方账号
     *
     * @param context
     * @param platformName
     * @param userAccount
     * @param unionId
     * @param openId
     * @param callback
     */
    public static void unbindOpen(Context context, String platformName, String userAccount, String unionId, String openId, ResponseCallback<UPUser> callback) {
        UserManager.getInstance(context).unbindOpen(context, platformName, userAccount, unionId, openId, callback);
    }

    /**
     * 获取验证码（兼容 语音验证码）
     *
     * @param context
     * @param phone
     * @param isRegister
     * @param callback
     */
    public static void getSMSCode(Context context, String phone, boolean isRegister, ResponseCallback<String> callback) {
        // isRegister is sent as the request's isRegister field; the register screen passes true.
        UserManager.getInstance(context).getSMSCode(context, phone, isRegister, callback);
    }

    public static void getUserPrivilegeList(Context context, ResponseCallback<List<SessionInfo>> callback) {
        UserManager.getInstance(context).getUserPrivilegeList(context, callback);
    }

    public static void getUserPrivilegeListWithoutAdvisor(Context context, ResponseCallback<List<SessionInfo>> callback) {
        UserManager.getInstance(context).getUserPrivilegeListWithoutAdvisor(context, callback);
    }

    /**
     * 获取我的服务列表
     *
     * @param context
     * @param callback
     */
    public static void getBasicIconInfo(Context context, ResponseCallback<List<IconItem>> callback) {
        UserManager.getInstance(context).getBasicIconInfo(context, callback);
    }

    /**
     * 获取订单数量
     *
     * @param context
     * @param orderStatus
     * @param clientType
     * @param callback
     */
    public static void getOrderListCount(Context context, int[] orderStatus, int clientType, ResponseCallback<Integer> callback) {
        // orderStatus is an array passed through unchanged. This layer does not check it for null
        // or empty.
        UserManager.getInstance(context).getOrderListCount(context, orderStatus, clientType, callback);
    }

    /**
     * 更新权限
     *
     * @param context
     * @param callback
     */
    public static void updatePrivilege(Context context, ResponseCallback<Void> callback) {
        UserManager.getInstance(context).updatePrivilege(context, callback);
    }

    /**
     * 获取风险测评状态
     *
     * @param context
     * @param callback
     */
    public static void getRiskEvaluating(Context context, ResponseCallback<StatusResult> callback) {
        UserManager.getInstance(context).getRiskEvaluating(context, callback);
    }

    /**
     * 检测用户是否关注公众号
     *
     * @param context
     * @param accessToken
     * @param code
     * @param callback
     */
    public static void isFollowWeChatPublic(Context context, String accessToken, String code, ResponseCallback<Boolean> callback) {
        UserManager.getInstance(context).isFollowWeChatPublic(context, accessToken, code, callback);
    }

    /**
     * 检查支付结果
     *
     * @param context
     * @param userName
     * @param callback
     */
    public static void getPayCallBack(Context context, String userName, ResponseCallback<AccountInfo> callback){
        UserManager.getInstance(context).getPayCallBack(context, userName, callback);
    }

    /**
     * Returns false when no user is logged in. Otherwise the answer comes from the user object.
     */
    public static boolean hasPrivilege(Context context, String sessionId) {
        UPUser user = getUser(context);
        return user != null && user.hasPrivilege(sessionId);
    }

    /**
     * Returns 0 when nobody is logged in, so a result of 0 cannot tell a logged-out state from a
     * user with 0 days.
     */
    public static int getPrivilegeDays(Context context, String sessionId) {
        UPUser user = getUser(context);
        return user != null ? user.getPrivilegeDays(sessionId) : 0;
    }
}
