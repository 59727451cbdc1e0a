/*
 * Exposes user session operations to other processes through ContentProvider.call. The method name
 * picks a UserSessionManager operation, its arguments come from the extras Bundle, and the result
 * goes back in a Bundle. The data methods query, insert, update, delete and getType do nothing and
 * return null or 0. onCreate builds the single static UserSessionManager once per process through
 * initOnce, and call depends on that having happened.
 */
package com.velrodor.sdk.user.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.user.entity.UPUserInfo;

public class UPUserProvider extends ContentProvider {
    private static final String logTag = "UPUserProvider";
    /**
     * Shared by every call; null until initOnce has run.
     */
    private static UserSessionManager userManager;

    /**
     * Number of attempts that reached the creation step, kept so that repeated initialisation can
     * be logged.
     */
    static volatile int initCount;
    /**
     * Volatile so the unlocked check in initOnce sees a manager that another thread has finished
     * creating.
     */
    static volatile boolean initialized;


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // ContentProvider.onCreate runs on the main thread at process start, before any call
        // reaches this provider, so userManager is set by then.
        initOnce(getContext());

        return true;
    }


    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // 返回一个bundle
        Bundle retBundle = new Bundle();
        // A missing Bundle is replaced by an empty one so the getters below return defaults, such
        // as null strings and client_type 2, instead of throwing.
        if (extras == null) {
            extras = new Bundle();
        }
        getContext();
        try {
            Object ret = null;
            if ("user_init".equals(method)) {
                // Defaults to 2 when the caller gives no client_type.
                int clientType = extras.getInt("client_type", 2);
                userManager.setLoginType(clientType);
            } else if ("user_auto_login".equals(method)) {
                userManager.autoLogin();
            } else if ("user_login".equals(method)) {
                String user = extras.getString("user_account");
                String pass = extras.getString("user_password");
                ret = userManager.loginByAccount(user, pass);
            } else if ("user_logout".equals(method)) {
                userManager.logout();
            } else if ("modify_photo".equals(method)) {
                String path = extras.getString("file_path");
                ret = userManager.getBindPhone(path);
            } else if ("modify_nickname".equals(method)) {
                String newNickname = extras.getString("new_nickname");
                userManager.updateNickname(newNickname);
            } else if ("modify_bind_phone".equals(method)) {
                String oldMobile = extras.getString("old_mobile");
                String newMobile = extras.getString("mobile");
                String code = extras.getString("sms_code");
                userManager.modifyBindPhone(oldMobile, newMobile, code);
            } else if ("bind_new_phone".equals(method)) {
                String newMobile = extras.getString("mobile");
                String code = extras.getString("sms_code");
                userManager.requestSmsCode(newMobile, code);
            } else if ("get_user".equals(method)) {
                ret = userManager.getUser();
            } else if ("has_local_login_info".equals(method)) {
                ret = userManager.hasUserId();
            } else if ("is_user_login".equals(method)) {
                ret = userManager.isLoggedIn();
            } else if ("is_user_right_init".equals(method)) {
                ret = userManager.isReady();
            } else if ("get_user_info".equals(method)) {
                ret = userManager.getUserInfo();
            } else if ("get_last_login_user_name".equals(method)) {
                ret = userManager.getLastUserName();
            } else if ("refresh_token".equals(method)) {
                userManager.refreshToken();
            } else if ("modify_password".equals(method)) {
                String oldPassword = extras.getString("old_password");
                String newPassword = extras.getString("user_password");
                userManager.changePassword(oldPassword, newPassword);
            } else if ("third_party_login".equals(method)) {
                String platform = extras.getString("platform_name");
                String openId = extras.getString("open_id");
                String unionId = extras.getString("unionId");
                UPUserInfo userInfo = extras.getParcelable("user_info");
                ret = userManager.loginByOpenId(platform, openId, unionId, userInfo);
            } else if ("update_privilege".equals(method)) {
                userManager.updatePrivilege();
            } else if ("bind_open".equals(method)) {
                String platform = extras.getString("platform_name");
                String user = extras.getString("user_account");
                String unionId = extras.getString("unionId");
                String openId = extras.getString("open_id");
                UPUserInfo userInfo = extras.getParcelable("user_info");
                userManager.updateUserInfo(platform, unionId, user, openId, userInfo);
            } else if ("unbind_open".equals(method)) {
                String platform = extras.getString("platform_name");
                String user = extras.getString("user_account");
                String openId = extras.getString("open_id");
                String unionId = extras.getString("unionId");
                userManager.bindAccount(platform, unionId, user, openId);
            }

            // ret_code 0 is set for every method name, including one that matches no branch, which
            // gets back just that code.
            retBundle.putInt("ret_code", 0);
            if (ret != null) {
                // The result's type picks the key: a String goes under "string", a Boolean under
                // "boolean", and anything else under "data". Anything else must be a Parcelable,
                // or the cast throws a ClassCastException that is not caught here. Example:
                // is_user_login returning true yields ret_code 0 and boolean true.
                if (ret instanceof String) {
                    retBundle.putString("string", (String) ret);
                } else if (ret instanceof Boolean) {
                    retBundle.putBoolean("boolean", (Boolean) ret);
                } else {
                    retBundle.putParcelable("data", (Parcelable) ret);
                }
            }
        } catch (UPUserException e) {
            // A UserSessionManager failure is reported as its code in ret_code, with no payload;
            // other exceptions propagate to the caller.
            retBundle.putInt("ret_code", e.getCode());
        }

        return retBundle;
    }

    /**
     * Double-checked locking on the class: the volatile flag lets later calls skip the lock, and
     * the lock keeps two threads from each creating a manager.
     */
    private void initOnce(Context appctx) {
        if (!initialized) {
            synchronized (UPUserProvider.class) {
                if (!initialized) {
                    initCount++;
                    // The counter passes 1 only when an earlier attempt incremented it without
                    // setting initialized, such as when the UserSessionManager constructor threw;
                    // that case is logged as an error.
                    if (initCount > 1) {
                        LogUtils.e(appctx, logTag, "UserProvider oneTimeInit FAILED: " + initCount);
                    }

                    // 这里的appctx是从ContentProvider那里传过来的，可能不是application对象
                    // 所以传递到UserSessionManager里面用AppContextHelper再获取一下
                    userManager = new UserSessionManager(AppProcessUtils.getAppContext(appctx));
                    // Set after userManager is assigned, so a thread that sees true also sees the
                    // manager.
                    initialized = true;
                }
            }
        }
    }
}
