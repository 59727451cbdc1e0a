/*
 * Gates entry into the advisor group chat, which is opened from a deep-link URI. onCreate checks
 * login, network, the URI's type, targetId and groupId, and any kick or block recorded by
 * AdvisorIMConnManager, then registers for that manager's connection-status broadcast. The first
 * onResume asks the server for the user's rights on the group. With rights, the chat opens at once
 * if the IM connection is up; otherwise the activity waits up to 15 seconds for either a status
 * broadcast or the timeout runnable, and whichever comes first handles the result. Every path ends
 * in finish(), so the activity itself only shows a loading dialog.
 */
package com.velrodor.advisor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.util.ImLogger;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.GroupRightInfo;
import com.velrodor.common.util.AppRouter;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.taf.util.TafLogger;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

public class AdvisorAuthActivity extends BaseActivity {

    /**
     * Parsed from the URI's type parameter. The value -1 means missing or unparsable, and only 1
     * and 3 get past onCreate.
     */
    private int mType = -1;
    private String mTargetId;
    /**
     * For type 3 this comes from the URI's groupId parameter; for type 1 it is a copy of
     * mTargetId.
     */
    private String mGroupId;
    private String mTitle;

    /**
     * Created in onCreate only after every early-exit check has passed, and used to post and
     * cancel the wait timeout.
     */
    private Handler mHandler;

    /**
     * True only while waiting for the IM connection after rights were granted. Both the status
     * broadcast and the timeout clear it, so whichever fires first handles the outcome and the
     * other does nothing.
     */
    private boolean mWaitForConnection = false;
    /**
     * Makes onResume run the rights check once, and not again when the activity returns to the
     * foreground.
     */
    private boolean mIsFirstLaunch = true;

    /**
     * Runs 15 seconds after the wait starts if no decisive status broadcast arrived. It re-reads
     * the connection state instead of assuming failure, and opens the chat if the state became
     * connected. Otherwise it broadcasts the enter-failed action, which AdvisorIMConnManager
     * answers by resetting and reconnecting.
     */
    private final Runnable mWaitTimeoutStatus = new Runnable() {
        @Override
        public void run() {
            // Stops the runnable from acting after the activity is gone; onDestroy also removes
            // pending callbacks.
            if (destroyed) {
                return;
            }
            mWaitForConnection = false;
            int connStatus = AdvisorIMConnManager.getConnectState(AdvisorAuthActivity.this);
            ImLogger.log("[AdvisorAuthActivity]wait end, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId + ", connStatus=" + connStatus);
            if (connStatus == AdvisorIMConnManager.CONN_STATUS_CONNECT) {
                openChat();
            } else {
                ToastUtil.makeText(AdvisorAuthActivity.this, "圈子连接失败，请稍候再试 : 超时", Toast.LENGTH_SHORT).show();
                TafLogger.log("[AdvisorAuthActivity]", "USER CAN NOT ENTER CHAT");
                Intent intent = new Intent("com.velrodor.advisor.ACTION_ADVISOR_CHAT_ENTER_FAILED");
                // Limiting the broadcast to this package means only this app's receivers get it,
                // including the manager's enter-failed receiver.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
            finish();
        }
    };

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        // Only REQ_TOKEN_FAIL, CONNECT and SDK_ERROR settle the wait. Other states, such as
        // REQ_TOKEN, are ignored, so the wait continues until one of these arrives or the timeout
        // fires.
        if (AdvisorIMConnManager.ACTION_IM_CONN_STATUS_CHANGED.equals(intent.getAction())) {
            final int connStatus = AdvisorIMConnManager.getConnectState(AdvisorAuthActivity.this);
            if (connStatus == AdvisorIMConnManager.CONN_STATUS_REQ_TOKEN_FAIL) {
                if (mWaitForConnection) {
                    mWaitForConnection = false;
                    ImLogger.log("[AdvisorAuthActivity]receive status ---> req token error, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                    mHandler.removeCallbacks(mWaitTimeoutStatus);
                    ToastUtil.makeText(this, "圈子连接失败，请稍候再试 : 请求token失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (connStatus == AdvisorIMConnManager.CONN_STATUS_CONNECT) {
                if (mWaitForConnection) {
                    mWaitForConnection = false;
                    ImLogger.log("[AdvisorAuthActivity]receive status ---> success, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                    mHandler.removeCallbacks(mWaitTimeoutStatus);
                    openChat();
                    finish();
                }
            } else if (connStatus == AdvisorIMConnManager.CONN_STATUS_SDK_ERROR) {
                if (mWaitForConnection) {
                    mWaitForConnection = false;
                    // The manager adds error_code only when the code is non-zero, so 0 here means
                    // no code was supplied and the generic message is shown.
                    int errCode = intent.getIntExtra("error_code", 0);
                    ImLogger.log("[AdvisorAuthActivity]receive status ---> sdk error, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId + ", errCode=" + errCode);
                    mHandler.removeCallbacks(mWaitTimeoutStatus);
                    if (errCode != 0) {
                        ToastUtil.makeText(this, "圈子连接失败，请稍候再试 : " + errCode, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(this, "圈子连接失败，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing user or an empty uid sends the user to the login screen instead.
        UserInfo2 user = UserManager.getUserInfo(this);
        if (user == null || TextUtils.isEmpty(user.uid)) {
            AppRouter.openLogin(this);
            finish();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeTextRes(this, com.velrodor.R.string.network_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        parseIntent(getIntent());
        ImLogger.log("[AdvisorAuthActivity]init params, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
        // Example: type=3&targetId=a with no groupId leaves mGroupId null, so the activity
        // finishes here.
        if (mType == -1 || TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mGroupId)) {
            finish();
            return;
        }
        // Only types 1 and 3 are supported; any other number, for example 2, ends the activity.
        if (mType != 3 && mType != 1) {
            finish();
            return;
        }

        //判断跟服务器的连接状态
        int exceptionCode = AdvisorIMConnManager.getInstance(this).getExceptionCode();
        // Codes 1 and 2 are the manager's EXCEPTION_KICK and EXCEPTION_BLOCK. While either is set
        // the manager refuses to connect, so waiting would only time out.
        if (exceptionCode == 1) {
            ToastUtil.makeText(this, "被踢，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (exceptionCode == 2) {
            ToastUtil.makeText(this, "账号被禁，请联系客服", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mHandler = new Handler(Looper.getMainLooper());
        showLoadingDialog();

        // Registered last, after mHandler exists, because the broadcast handler uses mHandler.
        registerActivityReceiver(AdvisorIMConnManager.ACTION_IM_CONN_STATUS_CHANGED);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing every pending callback drops the 15-second timeout so it cannot run after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mIsFirstLaunch) {
            checkGroupRight();
            mIsFirstLaunch = false;
        }
    }

    /**
     * Passes the parsed values as extras; title is added only when it is present.
     */
    private void openChat() {
        Intent intent = new Intent(AdvisorAuthActivity.this, AdvisorChatActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("targetId", mTargetId);
        intent.putExtra("groupId", mGroupId);
        if (!TextUtils.isEmpty(mTitle)) {
            intent.putExtra("title", mTitle);
        }
        startActivity(intent);
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String typeStr = uri.getQueryParameter("type");
        // isDigitsOnly rejects signs and letters. A digit string too long for an int, such as
        // 99999999999, still throws, which resets mType to -1.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.isDigitsOnly(typeStr)) {
            try {
                mType = Integer.parseInt(typeStr);
            } catch (NumberFormatException e) {
                mType = -1;
            }
        }

        mTargetId = uri.getQueryParameter("targetId");
        mTitle = uri.getQueryParameter("title");

        // Example: type=1&targetId=42 gives mGroupId "42", while type=3&targetId=42&groupId=7
        // gives "7".
        if (mType == 3) {
            mGroupId = uri.getQueryParameter("groupId");
        } else if (mType == 1) {
            mGroupId = mTargetId;
        }
    }

    /**
     * Asks the server for the user's rights on mGroupId. The callback then chooses one of four
     * outcomes: open the chat, wait for the connection, open the returned URL, or give up.
     */
    private void checkGroupRight() {
        GroupApi.getGroupRight(this, mGroupId, new ResultCallback<GroupRightInfo>() {
            @Override
            public void onResult(Result<GroupRightInfo> result) {
                // The request is asynchronous, so the activity may already be destroyed when the
                // result arrives.
                if (destroyed) {
                    return;
                }
                if (result.isSuccess()) {
                    GroupRightInfo rightInfo = result.getData();
                    if (rightInfo == null) {
                        ImLogger.log("[AdvisorAuthActivity]getGroupRight result is null, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                        ToastUtil.makeText(AdvisorAuthActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // buyStatus 1 is the only value treated as having access.
                    if (rightInfo.buyStatus == 1) {
                        int connStatus = AdvisorIMConnManager.getConnectState(AdvisorAuthActivity.this);
                        if (connStatus == AdvisorIMConnManager.CONN_STATUS_CONNECT) {
                            ImLogger.log("[AdvisorAuthActivity]getGroupRight ok, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                            openChat();
                            finish();
                        } else {
                            ImLogger.log("[AdvisorAuthActivity]getGroupRight connect status error ... wait, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                            mWaitForConnection = true;
                            // Starts the wait; a later status broadcast or the timeout runnable
                            // ends it.
                            mHandler.postDelayed(mWaitTimeoutStatus, 15000);
                        }
                    } else {
                        ImLogger.log("[AdvisorAuthActivity]getGroupRight no rights, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                        // Without rights, the server's url, if there is one, is opened through the
                        // app's URL-scheme handling before the activity finishes.
                        if (!TextUtils.isEmpty(rightInfo.url)) {
                            UrlSchemeUtils.startUrl(AdvisorAuthActivity.this, rightInfo.url);
                        }
                        finish();
                    }
                } else {
                    ImLogger.log("[AdvisorAuthActivity]getGroupRight failed, mType=" + mType + ", mTargetId=" + mTargetId + ", mGroupId=" + mGroupId);
                    ToastUtil.makeText(AdvisorAuthActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

}
