/*
 * Decides whether the current user may use the advisor IM service and passes that decision to
 * AdvisorIMConnManager.setImEnabled. Every public entry point goes through updateRights, which
 * either keeps an already settled result or calls loadRights. loadRights resolves the logged-in
 * uid, and requestRights then asks GroupApi for the user's groups, treating a non-empty list as
 * having rights. The singleton also listens for connectivity changes and retries a non-forced load
 * when the network returns. The flags rightsLoaded, requesting and requestSeq are shared with the
 * asynchronous callback, and a forced update resets all three before loading again.
 */
package com.velrodor.advisor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.velrodor.advisor.util.ImLogger;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.List;

/**
 * 投顾IMService权限管理
 *
 */
public class AdvisorIMRightsManager {
    private Context appContext;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Set once a successful reply or a not-logged-in check settles the answer; while it is true,
     * non-forced updates send nothing.
     */
    private boolean rightsLoaded = false;
    private boolean requesting = false;
    private boolean hasRights = false;
    private boolean networkConnected = false;
    /**
     * Raised by each forced update; a callback whose captured value differs from it is discarded.
     */
    private int requestSeq = 0;

    private static volatile AdvisorIMRightsManager instance;

    private AdvisorIMRightsManager(Context context) {
        appContext = AppProcessUtils.getAppContext(context);
        registerConnectivityReceiver();
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later arguments are ignored once the instance exists.
     */
    public static AdvisorIMRightsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdvisorIMRightsManager.class) {
                if (instance == null) {
                    instance = new AdvisorIMRightsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 校验当前是否有IM权限，已加载过权限时不再重复请求
     *
     * @param context 上下文
     */
    public static void checkRights(Context context) {
        // Non-forced, so no request is sent once rights are settled; reloadRights makes the same
        // call.
        AdvisorIMRightsManager.getInstance(context).updateRights(false);
    }

    /**
     * 清除并重新加载/获取用户IM服务权限
     *
     * @param context 上下文
     */
    public static void resetRights(Context context) {
        // clearRights disables IM at once but leaves rightsLoaded untouched, so the forced update
        // after it is what sends a new request; clearAndReloadRights runs the same two steps.
        AdvisorIMRightsManager.getInstance(context).clearRights();
        AdvisorIMRightsManager.getInstance(context).updateRights(true);
    }

    /**
     * 权限尚未加载时请求权限
     *
     * @param context 上下文
     */
    public static void reloadRights(Context context) {
        AdvisorIMRightsManager.getInstance(context).updateRights(false);
    }

    /**
     * 清除权限数据并重新加载权限
     *
     * @param context 上下文
     */
    public static void clearAndReloadRights(Context context) {
        AdvisorIMRightsManager.getInstance(context).clearRights();
        AdvisorIMRightsManager.getInstance(context).updateRights(true);
    }

    /**
     * 处理网络连接恢复的回调
     */
    private void onNetworkConnected() {
        // Reaches the server only when the earlier attempt failed or never finished, since a
        // settled result keeps rightsLoaded true.
        updateRights(false);
    }

    /**
     * 强制刷新权限
     *
     * @param context 上下文
     */
    public static void forceRefreshRights(Context context) {
        getInstance(context).updateRights(true);
    }

    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
                        // Only a change of state matters: a stored false followed by available
                        // true calls onNetworkConnected, while repeated broadcasts with the same
                        // state are ignored.
                        if (networkConnected != networkAvailable) {
                            if (networkAvailable) {
                                onNetworkConnected();
                            }
                            networkConnected = networkAvailable;
                        }
                    }
                }
            };
            // Seeding the state before registering means a broadcast that reports the already
            // known state does not trigger a reload.
            networkConnected = NetworkUtil.isNetworkAvailable(appContext);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    private void loadRights() {
        UserInfo2 userInfo = UserManager.getUser(appContext);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            requestRights(userInfo.uid);
        } else {
            // With no logged-in uid the answer is settled as no rights, so later non-forced checks
            // send nothing until a forced update.
            rightsLoaded = true;
            hasRights = false;
            AdvisorIMConnManager.setImEnabled(appContext, false);
            ImLogger.log("[AdvisorIMRightsManager]not login");
        }
    }

    /**
     * 请求用户群组列表，有群组即视为有IM权限
     */
    private void requestRights(String upId) {
        // This guards against a second in-flight request. A forced update resets the flag, so two
        // requests can overlap, and only the response to the latest request decides hasRights.
        if (!requesting) {
            requesting = true;
            final int seq = requestSeq;
            ImLogger.log("[AdvisorIMRightsManager]" + "requestData request start uid=" + upId);

            GroupApi.getMyGroups(appContext, upId, 3, 0, new ResultCallback<List<EnterGroupInfo>>() {
                @Override
                public void onResult(Result<List<EnterGroupInfo>> result) {
                    // Example: a request starts with seq 0, then a forced update raises requestSeq
                    // to 1 and sends a new one; when the first reply arrives, 0 != 1, so it is
                    // dropped without touching any flag.
                    if (seq != requestSeq) {
                        return;
                    }
                    requesting = false;
                    if (result.isSuccess()) {
                        rightsLoaded = true;
                        List<EnterGroupInfo> groupList = result.getData();
                        // A null list and an empty list both count as no rights.
                        hasRights = groupList != null && !groupList.isEmpty();
                        AdvisorIMConnManager.setImEnabled(appContext, hasRights);
                        ImLogger.log("[AdvisorIMRightsManager]" + "requestData request success : " + hasRights);
                    } else {
                        ImLogger.log("[AdvisorIMRightsManager]" + "requestData request failed");
                    }
                }
            });
        }
    }

    /**
     * 清除权限数据
     */
    private void clearRights() {
        hasRights = false;
        AdvisorIMConnManager.setImEnabled(appContext, false);
    }

    /**
     * 更新用户IM服务权限
     *
     * @param clear 是否清空现有数据
     */
    public void updateRights(boolean clear) {
        if (clear) {
            rightsLoaded = false;
            // Clearing requesting lets requestRights send even while an older request is pending;
            // that older reply is then filtered out by the sequence check.
            requesting = false;
            requestSeq++;
            loadRights();
        } else if (!rightsLoaded) {
            loadRights();
        }
    }
}
