/*
 * Exposes four static entry points for an advisor's personal space: the detail lookup, the follow
 * toggle, the tab list with the user's rights, and the column list. Each entry point delegates to
 * a lazily created, process-wide SpaceRequester. Each requester method builds a BasicInfo from the
 * logged-in user, the app package, the version and the channel, then wraps it in an STG request
 * and enqueues it. The response is condensed into a SpaceResult whose retCode stays -1 unless
 * every layer of the response passes its checks. The callback is then posted to the main thread,
 * so callers should check isSuccess before reading any other field.
 */
package com.velrodor.advisor.space.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.STG.BasicInfo;
import com.velrodor.taf.protocol.STG.FollowTgReq;
import com.velrodor.taf.protocol.STG.FollowTgRsp;
import com.velrodor.taf.protocol.STG.GetTgDetailBatchReq;
import com.velrodor.taf.protocol.STG.GetTgTabReq;
import com.velrodor.taf.protocol.STG.QueryInfoCond;
import com.velrodor.taf.protocol.STG.QueryInfoReq;
import com.velrodor.taf.protocol.STG.QueryInfoResult;
import com.velrodor.taf.protocol.STG.StgRequestFactory;
import com.velrodor.taf.protocol.STG.TabInfo;
import com.velrodor.taf.protocol.STG.TgDetail;

/**
 * 个人空间请求
 *
 */
public class SpaceApi {

    /**
     * 请求个人空间详情
     *
     * @param tgUpName 分析师name
     */
    public static void getDetailInfo(Context context, String tgUpName, SpaceCallback callback) {
        // Returns at once; the result arrives later through callback on the main thread.
        SpaceRequester.getInstance(context).requestDetailInfo(context, tgUpName, callback);
    }

    /**
     * 关注/取消关注 顾问
     *
     * @param followed 已关注？
     */
    public static void follow(Context context, String tgUpName, boolean followed, SpaceCallback callback) {
        // followed is the current state, so true sends an unfollow. With no logged-in user, the
        // login screen opens instead and callback is never invoked.
        SpaceRequester.getInstance(context).follow2(context, tgUpName, followed, callback);
    }

    /**
     * 请求个人空间tab列表及权限
     */
    public static void getTabAndRight(Context context, String tgUpName, int type, SpaceCallback callback) {
        // type is passed unchanged into GetTgTabReq.type.
        SpaceRequester.getInstance(context).requestTabAndRight(context, tgUpName, type, callback);
    }

    /**
     * 请求空间专栏列表
     */
    public static void getColumnList(Context context, String referId, SpaceCallback callback) {
        // referId is passed into QueryInfoReq.referId; the page size is fixed at 20 inside the
        // requester.
        SpaceRequester.getInstance(context).requestColumnList(context, referId, callback);
    }

    /**
     * Holds the request factory, the app identity and a main-thread handler, all shared by every
     * space request in the process.
     */
    private static class SpaceRequester {
        private static SpaceRequester instance;
        /**
         * Created once, from the context of the first caller, bound to the "stg_tgaccess" name.
         */
        private StgRequestFactory api;

        /**
         * packageName and versionName are sent as appId and appVersion in every BasicInfo, and are
         * read only once, at construction.
         */
        private String packageName;
        private String versionName;
        /**
         * Bound to the main looper so callbacks run on the UI thread, whichever thread delivered
         * the response.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Lazily creates the singleton under a class lock. The context of the first call fixes the
         * package name and version for the rest of the process.
         */
        private static SpaceRequester getInstance(Context context) {
            if (instance == null) {
                synchronized (SpaceRequester.class) {
                    if (instance == null) {
                        instance = new SpaceRequester(context);
                    }
                }
            }
            return instance;
        }

        private SpaceRequester(Context context) {
            api = new StgRequestFactory(context, "stg_tgaccess");
            packageName = context.getPackageName();
            versionName = AppContextHelper.getVersionName(context);
        }

        /**
         * 请求个人空间详情
         */
        void requestDetailInfo(Context context, String tgUpName, final SpaceCallback callback) {
            // A missing user leaves loginName null, and the detail is still requested without a
            // login.
            UPUser user = UserApi.getUser(context);
            String loginName = user != null ? user.userName : null;

            BasicInfo basicInfo = new BasicInfo();
            // Logged-out users send an empty string here and in upName below, never null.
            basicInfo.upName = TextUtils.isEmpty(loginName) ? "" : loginName;
            basicInfo.platform = "android";
            basicInfo.appId = packageName;
            basicInfo.appVersion = versionName;
            basicInfo.channel = TAFManager.getChannel(context);

            GetTgDetailBatchReq getTgDetailBatchReq = new GetTgDetailBatchReq();
            getTgDetailBatchReq.basicInfo = basicInfo;
            // A batch of exactly one name, so only element 0 of the returned array is read.
            getTgDetailBatchReq.tgUpNames = new String[]{tgUpName};
            getTgDetailBatchReq.upName = TextUtils.isEmpty(loginName) ? "" : loginName;

            TafRequest<StgRequestFactory.GetTgDetailBatchResult> request = api.newGetTgDetailBatchRequest(getTgDetailBatchReq);
            request.enqueue(new ResponseCallback<StgRequestFactory.GetTgDetailBatchResult>() {
                @Override
                public void onResponse(TafRequest<StgRequestFactory.GetTgDetailBatchResult> tafRequest, TafResult<StgRequestFactory.GetTgDetailBatchResult> result) {
                    SpaceResult spaceResult = new SpaceResult();
                    // Any null or failed layer skips the setters, leaving retCode at -1 so
                    // isSuccess reports false.
                    if (result != null && result.isSuccessful() && result.data != null) {
                        StgRequestFactory.GetTgDetailBatchResult data = result.data;
                        if (data.retCode == 0 && data.rsp != null && data.rsp.data != null) {
                            TgDetail[] tgInfoArr = data.rsp.data.tgDetail;
                            // An empty detail array also counts as failure.
                            if (tgInfoArr != null && tgInfoArr.length > 0) {
                                spaceResult.setRetCode(0);
                                // followStatus 1 maps to followed; any other value maps to not
                                // followed.
                                spaceResult.setFollowed(tgInfoArr[0].followStatus == 1);
                                spaceResult.setFansCount(tgInfoArr[0].fans);
                                spaceResult.setDetailInfo(tgInfoArr[0].tgInfo);
                            }
                        }
                    }
                    // Reached on every response path, success or not, so the caller always hears
                    // back once onResponse runs.
                    notifyComplete(callback, spaceResult);
                }
            });
        }

        /**
         * 关注/取消关注 顾问
         *
         * @param followed 已关注？
         */
        void follow2(final Context context, String tgUpName, final boolean followed, final SpaceCallback callback) {
            UPUser user = UserApi.getUser(context);
            // Following needs a user name. Without one, the login screen opens and the method
            // returns without calling callback.
            if (user == null || TextUtils.isEmpty(user.userName)) {
                RouteUtils.gotoUserLoginActivity(context);
                return;
            }

            BasicInfo basicInfo = new BasicInfo();
            basicInfo.upName = user.userName;
            basicInfo.platform = "android";
            basicInfo.appId = packageName;
            basicInfo.appVersion = versionName;
            basicInfo.channel = TAFManager.getChannel(context);

            FollowTgReq followTgReq = new FollowTgReq();
            followTgReq.basicInfo = basicInfo;
            followTgReq.tgUpName = tgUpName;
            // status is the target state: a currently followed advisor sends 0, an unfollowed one
            // sends 1.
            followTgReq.status = followed ? 0 : 1;
            followTgReq.upName = user.userName;
            TafRequest<StgRequestFactory.FollowTgResult> request = api.newFollowTgRequest(followTgReq);
            request.enqueue(new ResponseCallback<StgRequestFactory.FollowTgResult>() {
                @Override
                public void onResponse(TafRequest<StgRequestFactory.FollowTgResult> tafRequest, final TafResult<StgRequestFactory.FollowTgResult> result) {

                    // All handling is posted to the main thread because it shows toasts.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SpaceResult spaceResult = new SpaceResult();
                            if (result != null && result.isSuccessful() && result.data != null) {
                                StgRequestFactory.FollowTgResult data = result.data;
                                if (data.retCode == 0 && data.rsp != null) {
                                    FollowTgRsp rsp = data.rsp;
                                    // ret 0 means the change was applied, and the reported state
                                    // is flipped; for example, followed=true yields isFollowed
                                    // false and the cancel-follow toast.
                                    if (rsp.ret == 0) {
                                        spaceResult.setRetCode(0);
                                        spaceResult.setFollowed(!followed);
                                        if (followed) {
                                            ToastUtil.makeText(context, R.string.up_common_advisor_cancel_follow, Toast.LENGTH_SHORT).show();
                                        } else {
                                            ToastUtil.makeText(context, R.string.up_common_advisor_follow_success, Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (!TextUtils.isEmpty(rsp.message)) {
                                        ToastUtil.makeText(context, rsp.message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A non-zero retCode or a null rsp shows the generic network
                                    // error toast.
                                    ToastUtil.makeText(context, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null, unsuccessful or empty transport result shows the same
                                // network error toast.
                                ToastUtil.makeText(context, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                            }
                            // Called directly rather than through notifyComplete, because this
                            // runnable already runs on the main thread.
                            callback.onComplete(spaceResult);
                        }
                    });

                }
            });
        }

        /**
         * 请求个人空间tab列表及权限
         */
        void requestTabAndRight(Context context, String tgUpName, int type, final SpaceCallback callback) {
            UPUser user = UserApi.getUser(context);
            String loginName = user != null ? user.userName : null;

            BasicInfo basicInfo = new BasicInfo();
            // loginName is passed as is here and in upName, so it is null when no user is logged
            // in.
            basicInfo.upName = loginName;
            basicInfo.platform = "android";
            basicInfo.appId = packageName;
            basicInfo.appVersion = versionName;
            basicInfo.channel = TAFManager.getChannel(context);

            GetTgTabReq request = new GetTgTabReq();
            request.basicInfo = basicInfo;
            request.tgUpName = tgUpName;
            request.type = type;
            request.upName = loginName;

            TafRequest<StgRequestFactory.GetTgTabResult> getTgTabResultTafRequest = api.newGetTgTabRequest(request);
            getTgTabResultTafRequest.enqueue(new ResponseCallback<StgRequestFactory.GetTgTabResult>() {
                @Override
                public void onResponse(TafRequest<StgRequestFactory.GetTgTabResult> request, TafResult<StgRequestFactory.GetTgTabResult> result) {
                    SpaceResult spaceResult = new SpaceResult();
                    if (result != null && result.isSuccessful() && result.data != null) {
                        StgRequestFactory.GetTgTabResult data = result.data;
                        if (data.retCode == 0 && data.rsp != null) {
                            TabInfo[] tabInfoArr = data.rsp.tabs;
                            // Success requires at least one tab.
                            if (tabInfoArr != null && tabInfoArr.length > 0) {
                                spaceResult.setRetCode(0);
                                spaceResult.setTabList(tabInfoArr);
                            }
                            // vip is set whenever rsp exists, even when the tab array was empty
                            // and retCode stays -1. userVipRight 1 means vip; any other value
                            // means not vip.
                            spaceResult.setVip(data.rsp.userVipRight == 1);
                        }
                    }
                    notifyComplete(callback, spaceResult);
                }
            });
        }

        /**
         * 请求空间专栏列表
         */
        void requestColumnList(Context context, String referId, final SpaceCallback callback) {
            UPUser user = UserApi.getUser(context);
            String loginName = user != null ? user.userName : null;

            BasicInfo basicInfo = new BasicInfo();
            basicInfo.upName = loginName;
            basicInfo.platform = "android";
            basicInfo.appId = packageName;
            basicInfo.appVersion = versionName;
            basicInfo.channel = TAFManager.getChannel(context);

            QueryInfoCond cond = new QueryInfoCond();
            // These filter values are fixed here, and callers cannot change them.
            cond.type = 1;
            cond.contentTypes = new int[]{12};

            QueryInfoReq request = new QueryInfoReq();
            request.basicInfo = basicInfo;
            request.referId = referId;
            // Asks for at most 20 items per request.
            request.size = 20;
            request.userName = loginName;
            request.condition = cond;

            TafRequest<StgRequestFactory.QueryInfoResult2> queryInfoResult2TafRequest = api.newQueryInfoRequest(request);
            queryInfoResult2TafRequest.enqueue(new ResponseCallback<StgRequestFactory.QueryInfoResult2>() {
                @Override
                public void onResponse(TafRequest<StgRequestFactory.QueryInfoResult2> tafRequest, TafResult<StgRequestFactory.QueryInfoResult2> result) {
                    SpaceResult spaceResult = new SpaceResult();
                    if (result != null && result.isSuccessful() && result.data != null) {
                        StgRequestFactory.QueryInfoResult2 data = result.data;
                        if (data.retCode == 0 && data.rsp != null) {
                            QueryInfoResult tabInfoArr = data.rsp.data;
                            // A non-null but empty list still counts as success, unlike the tab
                            // request, which requires at least one tab.
                            if (tabInfoArr != null && tabInfoArr.list != null) {
                                spaceResult.setRetCode(0);
                                spaceResult.setColumnArr(tabInfoArr.list);
                            }
                        }
                    }
                    notifyComplete(callback, spaceResult);
                }
            });
        }

        /**
         * 在主线程通知回调
         */
        private void notifyComplete(final SpaceCallback callback, final SpaceResult result) {
            // Posting keeps every callback on the UI thread. callback must be non-null, since it
            // is dereferenced inside run.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(result);
                }
            });
        }
    }

    /**
     * 回调接口
     */
    public interface SpaceCallback {

        /**
         * 请求完成回调
         *
         * @param result 结果
         */
        void onComplete(SpaceResult result);
    }
}
