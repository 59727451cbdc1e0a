/*
 * Fetches the current user's invite count from a RelationApi client and returns it on the main
 * thread. requestInviteCount gets the shared instance, builds a request with the user's name
 * (empty when UserApi returns no user) and enqueues it. Each response is reduced to an
 * InviteCountResult, whose errorCode stays -1 unless the server's data came back, and
 * dispatchResult posts that result to the callback through a main-looper Handler.
 */
package com.velrodor.common.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountReq;
import com.velrodor.taf.protocol.CRM.RelationApi;

/**
 * 邀请人数的管理类
 *
 */
public final class InviteCountManager {

    private static InviteCountManager instance;

    private RelationApi apiClient;
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread delivers the
     * network response.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private InviteCountManager(Context context) {
        // Client for the "UserRelationServer" service, built with the context given when this
        // instance is created.
        apiClient = new RelationApi(context, "UserRelationServer");
    }

    public static void requestInviteCount(Context context, InviteCountCallback callback) {
        getInstance(context).fetchInviteCount(context, callback);
    }

    private static InviteCountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InviteCountManager.class) {
                instance = new InviteCountManager(context);
            }
        }
        return instance;
    }

    private void fetchInviteCount(Context context, final InviteCountCallback callback) {
        UPUser user = UserApi.getUser(context);

        GetUserInviteUserCountReq req = new GetUserInviteUserCountReq();
        req.business = "appshare";
        // When getUser returns null, the request still goes out with an empty user name.
        req.userName = user != null ? user.userName : "";

        apiClient.newGetUserInviteUserCountRequest(req)
                .enqueue(new ResponseCallback<RelationApi.UserInviteCountResult>() {
                    @Override
                    public void onResponse(TafRequest<RelationApi.UserInviteCountResult> request, TafResult<RelationApi.UserInviteCountResult> result) {
                        // Starts with errorCode -1 and inviteCount 0, so a failed or empty
                        // response reports isSuccessful() false and a count of 0.
                        InviteCountResult retData = new InviteCountResult();
                        if (result.isSuccessful()) {
                            RelationApi.UserInviteCountResult data = result.data;
                            if (data != null) {
                                // resultCode is copied even when the nested data is missing, so a
                                // result can be successful with a count of 0.
                                retData.errorCode = data.resultCode;
                                if (data.response != null && data.response.data != null) {
                                    retData.inviteCount = data.response.data.count;
                                }
                            }
                        }
                        // Reached for every response, successful or not, so the callback hears
                        // back each time.
                        dispatchResult(callback, retData);
                    }
                });
    }

    private void dispatchResult(final InviteCountCallback callback, final InviteCountResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result);
            }
        });
    }

    public interface InviteCountCallback {

        void callback(InviteCountResult result);
    }

    /**
     * Non-static inner class, so each result holds a reference to the manager. Only the enclosing
     * class can set its private fields.
     */
    public class InviteCountResult {

        private int errorCode = -1;
        private int inviteCount;

        /**
         * Success means the server's resultCode was 0. The default of -1 covers a failed request
         * and null data.
         */
        public boolean isSuccessful() {
            return errorCode == 0;
        }

        public int getCount() {
            return inviteCount;
        }
    }
}
