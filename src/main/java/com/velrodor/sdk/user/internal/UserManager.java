/*
 * Client-side entry point for user account operations, built as a process-wide singleton. Login,
 * logout, profile edits and open-platform binding become UserTask objects placed on a FIFO queue
 * and run one at a time by a single background RequestThread, which forwards each action name and
 * its Bundle to the app's own UPUserProvider through ContentResolver.call. SMS, registration,
 * privilege, order and other lookups instead run on a shared thread pool and call UserRemoteClient
 * directly. Both paths hand their outcome to the caller's callback on the main thread, while the
 * local getters query the provider synchronously on the calling thread.
 */
package com.velrodor.sdk.user.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import androidx.annotation.NonNull;

import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.base.log.LogUtils;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.entity.AccountInfo;
import com.velrodor.sdk.user.entity.IconItem;
import com.velrodor.sdk.user.entity.SessionInfo;
import com.velrodor.sdk.user.entity.StatusResult;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UserManager {
    private static final String LOG_TAG = "c";

    /**
     * Holds at most 256 pending pool jobs.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "UPUserManager-thread-" + counter.getAndIncrement());
        }
    };
    /**
     * ThreadPoolExecutor starts threads beyond the core 3 only once WORK_QUEUE is full; with the
     * queue full and 256 threads busy, execute throws RejectedExecutionException from the default
     * abort policy. Idle extra threads end after 1 second.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(3, 256, 1, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY);

    private Uri providerUri;
    private static UserManager instance;

    private UserRemoteClient service;
    private final BlockingQueue<UserTask> taskQueue;
    private final Handler mainHandler;

    /**
     * Lazily creates the single instance under a class lock with a second null check, so
     * concurrent first callers share one instance; only the context from the first call is used to
     * build it.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creating the instance also starts the one RequestThread that drains taskQueue for the
     * lifetime of the process.
     */
    private UserManager(Context context) {
        service = new UserRemoteClient(context);
        taskQueue = new LinkedBlockingQueue<>(256);
        mainHandler = new Handler(Looper.getMainLooper());

        new RequestThread("UPUserThread").start();
    }

    /**
     * 初始化接口
     *
     * @param context 上下文
     * @param clientType 客户端类型
     */
    public void init(Context context, int clientType) {
        Bundle extras = new Bundle();
        extras.putInt("client_type", clientType);
        // Runs through the task queue like the other provider actions; UserTask.run exempts this
        // action from the network check, so it reaches the provider even offline.
        new UserTask(context, "user_init", null, extras).enqueue();
    }

    /**
     * 自动登录接口
     *
     * @param context 上下文
     */
    public void autoLogin(Context context) {
        new UserTask(context, "user_auto_login", null, null).enqueue();
    }

    /**
     * 切换到账号当前绑定的版本：重新登录并获取用户信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void switchVersion(Context context, ResponseCallback<Void> callback) {
        // Sends the same provider action as autoLogin, but supplies a callback so the caller
        // learns the outcome.
        new UserTask(context, "user_auto_login", callback, null).enqueue();
    }

    /**
     * 获取用户本地数据
     *
     * @param context 上下文
     * @return 用户
     */
    public UPUser getUser(Context context) {
        // Runs the provider call on the caller's thread, so it blocks until the provider returns;
        // any provider failure gives null.
        Bundle result = callProvider(context, "get_user", null);
        if (result != null) {
            // The Bundle must be given this SDK's class loader before getParcelable, or the user
            // entity class cannot be unmarshalled.
            result.setClassLoader(getClass().getClassLoader());
            return result.getParcelable("data");
        }
        return null;
    }

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @return 用户信息
     */
    public UPUserInfo getUserInfo(Context context) {
        Bundle result = callProvider(context, "get_user_info", null);
        if (result != null) {
            result.setClassLoader(getClass().getClassLoader());
            return result.getParcelable("data");
        }
        return null;
    }

    /**
     * 获取最近一次登录的用户名
     *
     * @param context 上下文
     * @return 用户名
     */
    public String getLastLoginUserName(Context context) {
        Bundle result = callProvider(context, "get_last_login_user_name", null);
        if (result != null) {
            result.setClassLoader(getClass().getClassLoader());
            return result.getString("string");
        }
        return null;
    }

    /**
     * 是否有本地登录信息
     *
     * @param context 上下文
     * @return 有无
     */
    public boolean hasLocalLoginInfo(Context context) {
        // Like the other boolean getters, a failed provider call reads as false rather than
        // throwing.
        Bundle result = callProvider(context, "has_local_login_info", null);
        if (result != null) {
            result.setClassLoader(getClass().getClassLoader());
            return result.getBoolean("boolean");
        }
        return false;
    }

    /**
     * 判断用户是否登录
     *
     * @param context 上下文
     * @return 是否登录
     */
    public boolean isUserLogin(Context context) {
        Bundle result = callProvider(context, "is_user_login", null);
        if (result != null) {
            result.setClassLoader(getClass().getClassLoader());
            return result.getBoolean("boolean");
        }
        return false;
    }

    /**
     * 判断用户权限是否已经初始化
     *
     * @param context 上下文
     * @return 是否初始化
     */
    public boolean isUserRightInited(Context context) {
        Bundle result = callProvider(context, "is_user_right_init", null);
        if (result != null) {
            result.setClassLoader(getClass().getClassLoader());
            return result.getBoolean("boolean");
        }
        return false;
    }

    /**
     * 登出接口
     *
     * @param context  上下文
     * @param callback 返回值
     */
    public void logout(Context context, ResponseCallback callback) {
        LogUtils.d(context, LOG_TAG, "logout");
        new UserTask(context, "user_logout", callback, null).enqueue();
    }

    /**
     * 上传头像接口
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @param callback 返回值
     */
    public void modifyHeadPhoto(Context context, String filePath, ResponseCallback<String> callback) {
        LogUtils.d(context, LOG_TAG, "uploadHeadPhoto - filePath = " + filePath);
        Bundle extras = new Bundle();
        extras.putString("file_path", filePath);
        new UserTask(context, "modify_photo", callback, extras).enqueue();
    }

    /**
     * 修改昵称接口
     *
     * @param context 上下文
     * @param newNickname 新昵称
     * @param callback 返回值
     */
    public void modifyNickName(Context context, String newNickname, ResponseCallback callback) {
        LogUtils.d(context, LOG_TAG, "modifyNickName - newNickName = " + newNickname);
        Bundle extras = new Bundle();
        extras.putString("new_nickname", newNickname);
        new UserTask(context, "modify_nickname", callback, extras).enqueue();
    }

    /**
     * 更换绑定手机接口
     * @param context 上下文
     * @param oldPhone 老号码
     * @param newPhone 新号码
     * @param smsCode 验证码
     * @param callback 返回值
     */
    public void modifyBindPhone(Context context, String oldPhone, String newPhone, String smsCode, ResponseCallback callback) {
        LogUtils.d(context, LOG_TAG, "modifyBindPhone - ");
        Bundle extras = new Bundle();
        extras.putString("old_mobile", oldPhone);
        extras.putString("mobile", newPhone);
        extras.putString("sms_code", smsCode);
        new UserTask(context, "modify_bind_phone", callback, extras).enqueue();
    }

    /**
     * 第一次激活绑定手机
     * @param context 上下文
     * @param phone 手机号码
     * @param smsCode 验证码
     * @param callback 返回值
     */
    public void firstBindNewPhone(Context context, String phone, String smsCode, ResponseCallback callback) {
        LogUtils.d(context, LOG_TAG, "firstBindNewPhone - ");
        Bundle extras = new Bundle();
        extras.putString("mobile", phone);
        extras.putString("sms_code", smsCode);
        new UserTask(context, "bind_new_phone", callback, extras).enqueue();
    }


    /**
     * 登录接口
     *
     * @param context  上下文
     * @param userName 用户名
     * @param password 密码
     * @param encoded  密码是否已经编码
     * @param callback 返回值
     */
    public void login(Context context, String userName, String password, boolean encoded, ResponseCallback<UPUser> callback) {
        LogUtils.d(context, LOG_TAG, "login - userName = " + userName);
        Bundle extras = new Bundle();
        extras.putString("user_account", userName);
        // Unless the caller says the password is already encoded, it is hashed with Md5Util before
        // being queued, so the provider only receives the hashed form.
        extras.putString("user_password", encoded ? password : Md5Util.md5(password));
        new UserTask(context, "user_login", callback, extras).enqueue();
    }

    /**
     * 更新token接口
     *
     * @param context  上下文
     * @param callback 返回值
     */
    public void refreshToken(Context context, ResponseCallback<UPUser> callback) {
        LogUtils.d(context, LOG_TAG, "refreshToken");
        new UserTask(context, "refresh_token", callback, null).enqueue();
    }

    /**
     * 绑定open接口
     *
     * @param context      上下文
     * @param platformName 第三方平台
     * @param userAccount  用户名
     * @param unionId      第三方联合id
     * @param openId       第三方openId
     * @param userInfo     第三方用户信息
     * @param callback     返回值
     */
    public void bindOpen(Context context, String platformName, String userAccount, String unionId, String openId, UPUserInfo userInfo, ResponseCallback<UPUser> callback) {
        LogUtils.d(context, LOG_TAG, "bindOpen");
        Bundle extras = new Bundle();
        extras.putString("platform_name", platformName);
        extras.putString("user_account", userAccount);
        extras.putString("unionId", unionId);
        extras.putString("open_id", openId);
        extras.putParcelable("user_info", userInfo);
        new UserTask(context, "bind_open", callback, extras).enqueue();
    }

    /**
     * 解绑open接口
     *
     * @param context      上下文
     * @param platformName 第三方平台
     * @param userAccount  用户名
     * @param unionId      第三方联合id
     * @param openId       第三方openId
     * @param callback     返回值
     */
    public void unbindOpen(Context context, String platformName, String userAccount, String unionId, String openId, ResponseCallback<UPUser> callback) {
        LogUtils.d(context, LOG_TAG, "unbindOpen");
        Bundle extras = new Bundle();
        extras.putString("platform_name", platformName);
        extras.putString("open_id", openId);
        extras.putString("unionId", unionId);
        extras.putString("user_account", userAccount);
        new UserTask(context, "unbind_open", callback, extras).enqueue();
    }

    /**
     * 修改密码接口
     * @param context 上下文
     * @param oldPw 老密码
     * @param newPw 新密码
     * @param callback 返回值
     */
    public void modifyPassword(Context context, String oldPw, String newPw, ResponseCallback callback) {
        LogUtils.d(context, LOG_TAG, "modifyPassword");
        Bundle extras = new Bundle();
        extras.putString("old_password", oldPw);
        extras.putString("user_password", newPw);
        new UserTask(context, "modify_password", callback, extras).enqueue();
    }

    /**
     * 第三方登录接口
     * @param context 上下文
     * @param platformName 第三方平台
     * @param openId 第三方openId
     * @param unionId 第三方联合id
     * @param userInfo 第三方用户信息
     * @param callback 返回值
     */
    public void thirdPartyLogin(Context context, String platformName, String openId, String unionId, UPUserInfo userInfo, ResponseCallback<UPUser> callback) {
        LogUtils.d(context, LOG_TAG, "thirdPartyLogin");
        Bundle extras = new Bundle();
        extras.putString("platform_name", platformName);
        extras.putString("open_id", openId);
        extras.putString("unionId", unionId);
        extras.putParcelable("user_info", userInfo);
        new UserTask(context, "third_party_login", callback, extras).enqueue();
    }

    /**
     * 忘记密码接口
     * @param context 上下文
     * @param password 新密码
     * @param mobile 手机号
     * @param smsCode 验证码
     * @param callback 返回值
     */
    public void resetPassword(final Context context, final String password, final String mobile, final String smsCode, final ResponseCallback callback) {
        // Unlike the queued actions, this runs on the pool and calls UserRemoteClient directly, so
        // it is not ordered against queued tasks and skips the network check in UserTask.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(context, LOG_TAG, "resetPassword ");
                Result result = service.resetPassword(context, password, mobile, smsCode);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 注册接口
     * @param context 上下文
     * @param mobile 手机号
     * @param password 密码
     * @param callback 返回值
     */
    public void register(final Context context, final String mobile, final String password, final ResponseCallback<String> callback){
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(context, LOG_TAG, "register");
                Result<String> result = service.registerUserByMobile(context, mobile, password);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param context  上下文
     * @param account  用户账户
     * @param smsCode  验证码
     * @param callback 返回值
     */
    public void verifySMSCode(final Context context, final String account, final String smsCode, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(context, LOG_TAG, "verifySMSCode - ");
                Result result = service.confirmSmsCode(context, account, smsCode);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param context  上下文
     * @param type     验证码类型
     * @param account  用户账户
     * @param callback 返回值
     */
    public void requestSMSCode(final Context context, final String account, final int type, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(context, LOG_TAG, "requestSMSCode -  type" + type);
                // Uses the stored user's userNo when a user is present, otherwise null; the
                // provider lookup runs here on the pool thread.
                UPUser user = getUser(context);
                String uuid = user != null ? user.userNo:null;
                Result result = service.requestSmsCode(context, account, type, uuid);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 获取验证码id
     * @param context 上下文
     * @param account 用户账户
     * @param isRegister 是否用于注册
     * @param callback 返回值
     */
    public void getSMSCode(final Context context, final String account, final boolean isRegister, final ResponseCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result<String> result = service.getVerifyCodeId(context, account, isRegister);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 获取权限列表
     *
     * @param context  上下文
     * @param callback 返回值
     */
    public void getUserPrivilegeList(final Context context, final ResponseCallback<List<SessionInfo>> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                UPUser user = getUser(context);
                Result<List<SessionInfo>> result = service.getModuleList(context, user);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 获取权限列表（不含投顾）
     *
     * @param context  上下文
     * @param callback 返回值
     */
    public void getUserPrivilegeListWithoutAdvisor(final Context context, final ResponseCallback<List<SessionInfo>> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                UPUser user = getUser(context);
                Result<List<SessionInfo>> result = service.getModuleIcons(context, user);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 获取基础图标信息接口
     * @param context 上下文
     * @param callback 返回值
     */
    public void getBasicIconInfo(final Context context, final ResponseCallback<List<IconItem>> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                UPUser user = getUser(context);
                Result<List<IconItem>> result = service.getIconInfos(context, user);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 获取订单数接口
     * @param context 上下文
     * @param orderStatus 订单状态
     * @param clientType 客户端类型
     * @param callback 返回值
     */
    public void getOrderListCount(final Context context, final int[] orderStatus, final int clientType, final ResponseCallback<Integer> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                UPUser user = getUser(context);
                Result result = new Result();
                // Without a stored user no request is made and the callback receives error code
                // -90003.
                if (user != null) {
                    result.setResult(service.getUserOrderCount(context, user.userName, orderStatus, clientType));
                } else {
                    result.setErrorCode(-90003);
                }
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 更新权限
     * @param context 上下文
     * @param callback 返回值
     */
    public void updatePrivilege(final Context context, final ResponseCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The provider's reply is ignored; the callback always gets code 0 and null data
                // once the call returns.
                callProvider(context, "update_privilege", null);

                deliverResult(callback, null, 0);
            }
        });
    }

    /**
     * 获取风险评测
     * @param context 上下文
     * @param callback 返回值
     */
    public void getRiskEvaluating(final Context context, final ResponseCallback<StatusResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result;
                UPUser user = getUser(context);
                if (user != null) {
                    result = service.getRiskInfo(context, user.userName);
                } else {
                    // Same -90003 code as getOrderListCount when no user is stored.
                    result = new Result(-90003);
                }

                deliverResponse(callback, result);
            }
        });
    }

    /**
     * 查询是否关注微信公众号接口
     * @param context 上下文
     * @param unionId 第三方联合id
     * @param openId 第三方openId
     * @param callback 返回值
     */
    public void isFollowWeChatPublic(final Context context, final String unionId, final String openId, final ResponseCallback<Boolean> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result<Boolean> res = service.isFollowWeChat(context, unionId, openId);
                deliverResponse(callback, res);
            }
        });
    }

    /**
     * 获取支付回调接口
     * @param context 上下文
     * @param userName 用户名
     * @param callback 返回值
     */
    public void getPayCallBack(final Context context, final String userName, final ResponseCallback<AccountInfo> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result<AccountInfo> result = service.getPayCallbackUrls(context, userName);
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * Sends one named method with its arguments to UPUserProvider; any exception, including those
     * thrown by getProviderUri, is swallowed and returns null, which getters read as absent or
     * false and UserTask maps to -90002.
     */
    private Bundle callProvider(Context context, String method, Bundle args) {
        try {
            return context.getContentResolver().call(getProviderUri(context), method, null, args);
        } catch (Exception e) {
            // Ignore.
        }
        return null;
    }

    /**
     * Resolves the provider's content URI once from its declared ProviderInfo and caches it; the
     * lookup rejects a provider that is exported or multiprocess by throwing SecurityException.
     */
    private Uri getProviderUri(Context context) {
        if (providerUri == null) {
            synchronized (UserManager.class) {
                if (providerUri == null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        ComponentName service = new ComponentName(context.getPackageName(), UPUserProvider.class.getName());
                        ProviderInfo info = packageManager.getProviderInfo(service, 0);
                        if (info.exported) {
                            throw new SecurityException("UPUserProvider MUST NOT be exported");
                        }
                        if (info.multiprocess) {
                            throw new SecurityException("UPUserProvider MUST NOT be multi-processed");
                        }
                        providerUri = Uri.parse("content://" + info.authority.split(";")[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A provider missing from the manifest becomes a RuntimeException instead
                        // of a checked exception.
                        throw new RuntimeException("UPUserProvider not found");
                    } catch (SecurityException e) {
                        throw e;
                    } catch (Exception e) {
                        // For any other failure this fallback is returned without being cached, so
                        // the next call tries the lookup again; it is the package name plus
                        // ".UPUserProvider".
                        return Uri.parse("content://" + context.getPackageName() + "." + UPUserProvider.class.getSimpleName());
                    }
                }
            }
        }
        return providerUri;
    }

    /**
     * One queued provider action: its name doubles as the provider method name, params as the call
     * arguments, and the outcome is delivered to callback on the main thread.
     */
    private class UserTask implements Runnable {
        private Context appContext;
        private String action;
        private ResponseCallback callback;
        private Bundle params;

        UserTask(Context context, String action, ResponseCallback callback, Bundle params) {
            // Keeps the context from AppProcessUtils instead of the caller's, since the task may
            // wait in the queue after the caller is gone.
            this.appContext = AppProcessUtils.getAppContext(context);
            this.action = action;
            this.callback = callback;
            this.params = params;
        }

        void enqueue() {
            // BlockingQueue.add throws IllegalStateException rather than waiting when the 256
            // slots are full.
            taskQueue.add(this);
        }

        @Override
        public void run() {
            int retCode;
            Object data = null;
            // Without network every action except logout and init fails at once with -90001 and
            // never reaches the provider.
            if (!(NetworkUtil.isNetworkAvailable(appContext) || "user_logout".equals(action) || "user_init".equals(action))) {
                retCode = -90001;
            } else {
                Bundle result = callProvider(appContext, action, params);
                if (result != null) {
                    // The provider reports its status under "ret_code"; a parcelable under "data"
                    // takes precedence over a string under "string", and with neither key data
                    // stays null.
                    retCode = result.getInt("ret_code");
                    if (result.containsKey("data")) {
                        data = result.getParcelable("data");
                    } else if (result.containsKey("string")) {
                        data = result.getString("string");
                    }
                } else {
                    LogUtils.d(appContext, LOG_TAG, "call user service failed!");
                    retCode = -90002;
                }
            }
            LogUtils.d(appContext, LOG_TAG, "UPUserTask - Run: action = " + action + " retCode = " + retCode);
            // Called on every path, so the callback always receives exactly one result for each
            // run of the task.
            deliverResult(callback, data, retCode);
        }
    }

    /**
     * The sole consumer of taskQueue, so queued actions run strictly one after another in
     * submission order.
     */
    private class RequestThread extends Thread {
        RequestThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // Background priority keeps provider calls from competing with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                UserTask task;
                try {
                    task = taskQueue.take();
                } catch (InterruptedException e) {
                    // Interruption is ignored and the loop goes back to waiting, so the thread
                    // never ends.
                    continue;
                }
                if (task != null) {
                    task.run();
                }
            }
        }
    }

    /**
     * Wraps the code and data in a new Result and posts it to the main looper; a null callback is
     * allowed and simply drops the result.
     */
    private <T> void deliverResult(final ResponseCallback<T> callback, final T data, final int retCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(new Result<>(retCode, data));
                }
            }
        });
    }

    /**
     * Same main-thread hand-off as deliverResult, but passes an already built Result from
     * UserRemoteClient unchanged.
     */
    private <T> void deliverResponse(final ResponseCallback<T> callback, final Result<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }
}
