/*
 * Sends invite-count and share-report requests through one lazily created RelationApi client and
 * hands results back on the main thread. Each static method fetches the singleton and calls a
 * private request method. That method builds a request carrying the current user name, enqueues
 * it, and routes the outcome through notifyResult, which posts the callback to a main-looper
 * Handler.
 */
package com.velrodor.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountData;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountReq;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountRsp;
import com.velrodor.taf.protocol.CRM.ShareStatReq;
import com.velrodor.taf.protocol.CRM.RelationApi;

/**
 * 用户数据关系中心。
 */
public final class UserRelation {
    /**
     * Created once by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile UserRelation instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RelationApi relationClient;

    /**
     * The client is bound to the context passed on first use; later contexts are ignored because
     * the instance is never recreated.
     */
    private UserRelation(Context ctx) {
        relationClient = new RelationApi(ctx, "UserRelationServer");
    }

    /**
     * 请求邀请数回调。
     */
    public interface ResultCallback {
        void onResult(RelationResult result);
    }

    /**
     * 请求结果。
     */
    public class RelationResult {
        /**
         * Inner (non-static) result type that only this class fills in; code 0 means success, and
         * count defaults to 0.
         */
        private int code;
        private int count;

        public int getCount() {
            return count;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }

    /**
     * callback is called without a null check, so requestInviteCount needs a non-null callback;
     * requestShareStat checks before calling.
     */
    private void notifyResult(ResultCallback callback, final RelationResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * 获取实例。
     *
     * @param context 上下文。
     * @return @UserRelation
     */
    private static UserRelation getInstance(Context context) {
        if (instance == null) {
            synchronized(UserRelation.class) {
                if (instance == null) {
                    instance = new UserRelation(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求邀请数。
     *
     * @param ctx 上下文。
     * @param business 业务标识。
     */
    public static void queryInviteCount(Context ctx, String business, ResultCallback callback) {
        // queryInviteCount and reportShare both go through getInstance, so the first call of
        // either one creates the client.
        getInstance(ctx).requestInviteCount(ctx, business, callback);
    }

    /**
     * 上报用户分享行为给后台。
     *
     * @param ctx 上下文。
     * @param business 业务标识。
     * @param title 分享标题。
     * @param shareTime 作为分享id上报。
     * @param callback 回调
     */
    public static void reportShare(Context ctx, String business, String title, long shareTime, ResultCallback callback) {
        getInstance(ctx).requestShareStat(ctx, business, title, shareTime, callback);
    }

    private void requestInviteCount(final Context ctx, String business, final ResultCallback callback) {
        UserInfo2 userInfo = UserManager.getUserInfo(ctx);

        GetUserInviteUserCountReq getUserInviteUserCountReq = new GetUserInviteUserCountReq();
        getUserInviteUserCountReq.business = business;
        // A missing user sends an empty user name rather than aborting the request.
        getUserInviteUserCountReq.userName = userInfo != null ? userInfo.userName : "";

        relationClient.newGetUserInviteUserCountRequest(getUserInviteUserCountReq).enqueue(new ResponseCallback<RelationApi.UserInviteCountResult>() {
            @Override
            public void onResponse(TafRequest<RelationApi.UserInviteCountResult> request,
                    TafResult<RelationApi.UserInviteCountResult> response) {
                RelationResult relationResult = new RelationResult();
                // Each level (response, result, rsp, data) is checked in turn. code stays -1 until
                // a result is read, and a missing lower level leaves count at its default of 0.
                relationResult.code = -1;
                if (response.isSuccessful()) {
                    RelationApi.UserInviteCountResult result = response.data;

                    if (result != null) {
                        // Example: a result with resultCode 0 but no rsp gives isSuccess() true
                        // and a count of 0.
                        relationResult.code = result.resultCode;

                        GetUserInviteUserCountRsp rsp = result.response;
                        if (rsp != null) {
                            GetUserInviteUserCountData inviteUserCountData = rsp.data;
                            if (inviteUserCountData != null) {
                                relationResult.count = inviteUserCountData.count;
                            }
                        }
                    }
                }
                notifyResult(callback, relationResult);
            }
        });
    }

    private void requestShareStat(final Context ctx, String business, String shareInfo, long shareTime, final ResultCallback callback) {
        UserInfo2 userInfo = UserManager.getUserInfo(ctx);

        ShareStatReq shareStatReq = new ShareStatReq();
        shareStatReq.business = business;
        // The platform, channel and author fields are fixed values sent with every report.
        shareStatReq.platform = "wechat";
        shareStatReq.channel = "61139";
        shareStatReq.title = shareInfo;
        shareStatReq.userName = userInfo != null ? userInfo.userName : "";
        // shareTime doubles as the report id; for example, 12345 is sent as "12345".
        shareStatReq.id = String.valueOf(shareTime);
        shareStatReq.author = "股大咖app";
        shareStatReq.authorNickname = "股大咖";

        relationClient.newShareStatRequest(shareStatReq).enqueue(new ResponseCallback<RelationApi.ShareStatResult>() {
            @Override
            public void onResponse(TafRequest<RelationApi.ShareStatResult> request,
                    TafResult<RelationApi.ShareStatResult> response) {
                // The response is not inspected. A non-null callback receives a null
                // RelationResult on the main thread, so it must not call methods on its argument.
                if (callback != null) {
                    notifyResult(callback, null);
                }
            }
        });
    }
}
