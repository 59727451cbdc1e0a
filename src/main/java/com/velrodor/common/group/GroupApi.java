/*
 * Wraps the group, course, video and Tg server calls in static methods that forward to one lazily
 * created GroupClient. Each client method fills a request, stamps it with a BasicInfo built from
 * the current user and the app's identity, and enqueues it through TgServiceApi. The response is
 * converted into a Result holding the server's ret code, its message and the mapped data. Every
 * Result starts with code -90001, which is overwritten only when the response is successful and
 * has a response body. Each Result then goes to postResult, which runs the callback on the main
 * thread.
 */
package com.velrodor.common.group;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.request.group.CourseDetail;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.request.group.GroupMessage;
import com.velrodor.common.request.group.GroupRightInfo;
import com.velrodor.common.request.group.TabItem;
import com.velrodor.common.request.group.TgDetailInfo;
import com.velrodor.common.request.group.VideoInfo;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.NTG.BasicInfo;
import com.velrodor.taf.protocol.NTG.CourseInfo;
import com.velrodor.taf.protocol.NTG.EnterGroupByAppReq;
import com.velrodor.taf.protocol.NTG.FollowTgReq;
import com.velrodor.taf.protocol.NTG.GetCourseByIdsReq;
import com.velrodor.taf.protocol.NTG.GetCourseByIdsRsp;
import com.velrodor.taf.protocol.NTG.GetGroupRightByAppReq;
import com.velrodor.taf.protocol.NTG.GetMyGroupReq;
import com.velrodor.taf.protocol.NTG.GetMyGroupRsp;
import com.velrodor.taf.protocol.NTG.GetTgDetailBatchData;
import com.velrodor.taf.protocol.NTG.GetTgDetailBatchReq;
import com.velrodor.taf.protocol.NTG.GetTgDetailBatchRsp;
import com.velrodor.taf.protocol.NTG.GetTgTabReq;
import com.velrodor.taf.protocol.NTG.GetTokenReq;
import com.velrodor.taf.protocol.NTG.GroupFriend;
import com.velrodor.taf.protocol.NTG.GroupInfo;
import com.velrodor.taf.protocol.NTG.PushGroupContentReq;
import com.velrodor.taf.protocol.NTG.QueryUserGagReq;
import com.velrodor.taf.protocol.NTG.QueryUserGagRsp;
import com.velrodor.taf.protocol.NTG.QueryVideoAndCourseReq;
import com.velrodor.taf.protocol.NTG.QueryVideoAndCourseRsp;
import com.velrodor.taf.protocol.NTG.QueryVideosByAppReq;
import com.velrodor.taf.protocol.NTG.QueryVideosByAppRsp;
import com.velrodor.taf.protocol.NTG.SetGroupConfigReq;
import com.velrodor.taf.protocol.NTG.SetGroupMsgReadReq;
import com.velrodor.taf.protocol.NTG.SetGroupMsgReadRsp;
import com.velrodor.taf.protocol.NTG.SetGroupUserGagReq;
import com.velrodor.taf.protocol.NTG.SetMsgStatusReq;
import com.velrodor.taf.protocol.NTG.TgServiceApi;
import com.velrodor.taf.protocol.NTG.VideoAndCourse;
import com.velrodor.taf.protocol.NTG.VideoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade with no state of its own. The Context argument always selects the shared client,
 * but several calls here ignore it after that and use the stored client context instead:
 * queryVideoAndCourse, getCourseByIds, getGagUsers, getMyGroups, setGroupConfig, setGroupUserGag
 * and setMsgStatus.
 */
public class GroupApi {

    /**
     * type is sent as contentType and pageSize as size. The callback gets a CourseDetail list only
     * when the server returns at least one entry.
     */
    public static void queryVideoAndCourse(Context context, int type, int pageSize, int tagId, ResultCallback<List<CourseDetail>> callback) {
        GroupClient.getInstance(context).queryVideoAndCourse(type, pageSize, tagId, callback);
    }

    /**
     * Always asks for the fixed type set {3, 5}. The caller cannot choose the types.
     */
    public static void queryVideosByApp(Context context, ResultCallback<List<VideoInfo>> callback) {
        GroupClient.getInstance(context).queryVideosByApp(context, callback);
    }

    /**
     * Alias of queryVideosByApp with the same request and the same result mapping. Changing either
     * one changes both.
     */
    public static void requestLiveList(Context context, ResultCallback<List<VideoInfo>> callback) {
        queryVideosByApp(context, callback);
    }

    /**
     * The group is entered as the user currently signed in. The user name is read when the request
     * is built, not when the client is created.
     */
    public static void enterGroup(Context context, String groupId, ResultCallback<EnterGroupInfo> callback) {
        GroupClient.getInstance(context).enterGroup(context, groupId, callback);
    }

    public static void getCourseByIds(Context context, String[] ids, ResultCallback<List<CourseDetail>> callback) {
        GroupClient.getInstance(context).getCourseByIds(ids, callback);
    }

    /**
     * Delivers only the non-empty upName values of the returned entries.
     */
    public static void getGagUsers(Context context, String groupId, ResultCallback<List<String>> callback) {
        GroupClient.getInstance(context).getGagUsers(groupId, callback);
    }

    public static void getGroupRight(Context context, String groupId, ResultCallback<GroupRightInfo> callback) {
        GroupClient.getInstance(context).getGroupRight(context, groupId, callback);
    }

    /**
     * Unlike enterGroup and getGroupRight, the upName sent here is the caller's argument, not the
     * signed-in user. BasicInfo still carries the signed-in user.
     */
    public static void getMyGroups(Context context, String upName, int pageSize, int type, ResultCallback<List<EnterGroupInfo>> callback) {
        GroupClient.getInstance(context).getMyGroups(upName, pageSize, type, callback);
    }

    public static void getToken(Context context, ResultCallback<String> callback) {
        GroupClient.getInstance(context).getToken(context, callback);
    }

    /**
     * msgType is sent as groupMsgType. On success the callback receives a GroupMessage built from
     * the server's reply, not the message passed in.
     */
    public static void pushGroupContent(Context context, GroupMessage message, int msgType, ResultCallback<GroupMessage> callback) {
        GroupClient.getInstance(context).pushGroupContent(context, message, msgType, callback);
    }

    /**
     * follow is mapped to a numeric status before sending. The callback gets only a code and a
     * message, with no data.
     */
    public static void followTg(Context context, String tgUpName, boolean follow, ResultCallback<Void> callback) {
        GroupClient.getInstance(context).followTg(context, tgUpName, follow, callback);
    }

    /**
     * Sent as a one-element batch request, and only the first returned detail is delivered.
     */
    public static void getTgDetail(Context context, String tgUpName, ResultCallback<TgDetailInfo> callback) {
        GroupClient.getInstance(context).getTgDetail(context, tgUpName, callback);
    }

    public static void getTgTabs(Context context, String tgUpName, int type, ResultCallback<List<TabItem>> callback) {
        GroupClient.getInstance(context).getTgTabs(context, tgUpName, type, callback);
    }

    /**
     * config, type and operator are passed through unchanged. The result has no data.
     */
    public static void setGroupConfig(Context context, String groupId, int config, int type, String operator, ResultCallback<Void> callback) {
        GroupClient.getInstance(context).setGroupConfig(groupId, config, type, operator, callback);
    }

    public static void setGroupMsgRead(Context context, String[] msgIds, ResultCallback<Void> callback) {
        GroupClient.getInstance(context).setGroupMsgRead(context, msgIds, callback);
    }

    /**
     * operation is sent in the request's type field. operator is passed through as given.
     */
    public static void setGroupUserGag(Context context, String groupId, String upName, int operation, String operator, ResultCallback<Void> callback) {
        GroupClient.getInstance(context).setGroupUserGag(groupId, upName, operation, operator, callback);
    }

    /**
     * status is sent as the request's onlineStatus.
     */
    public static void setMsgStatus(Context context, String groupId, String msgId, int status, String operator, ResultCallback<Void> callback) {
        GroupClient.getInstance(context).setMsgStatus(groupId, msgId, status, operator, callback);
    }

    /**
     * Process-wide singleton that owns the service stub, the main-thread handler and the cached
     * app identity. It turns each call into one enqueued request and one main-thread callback.
     */
    private static class GroupClient {
        /**
         * This is the context given to the constructor by getInstance. Methods that take no
         * Context parameter use it to build BasicInfo.
         */
        private Context mContext;
        /**
         * Bound to the main looper, so postResult always runs callbacks on the main thread,
         * whatever thread delivers the network response.
         */
        private Handler mMainHandler;

        /**
         * Built once per client with a fixed service name. Every request in this class goes
         * through this stub.
         */
        private TgServiceApi mApi;
        /**
         * Read once at construction and reused for every BasicInfo, so it is not re-read later in
         * the process.
         */
        private String mAppVersion;
        /**
         * Taken from the package name at construction and reused unchanged in every request.
         */
        private String mAppID;

        /**
         * volatile so the double-checked test in getInstance cannot see a half-built instance from
         * another thread.
         */
        private volatile static GroupClient sInstance;

        private GroupClient(Context context) {
            mContext = context;
            mMainHandler = new Handler(Looper.getMainLooper());

            mApi = new TgServiceApi(context, "ntg_tgaccess");
            mAppID = context.getPackageName();
            mAppVersion = AppProcessUtils.getVersionName(context);
        }

        /**
         * Double-checked locking. The lock is taken only while the instance is still null, and the
         * second null test stops two racing first callers from both building a client. Only the
         * first caller's context matters. Later Context arguments never reach the constructor.
         */
        private static GroupClient getInstance(Context context) {
            if (sInstance == null) {
                synchronized (GroupClient.class) {
                    if (sInstance == null) {
                        // The context is first passed through AppProcessUtils.getAppContext before
                        // being stored in the long-lived singleton.
                        sInstance = new GroupClient(AppProcessUtils.getAppContext(context));
                    }
                }
            }
            return sInstance;
        }

        /**
         * Builds fresh header data for each request. upName is looked up on every call, so a
         * change of signed-in user shows up in the next request. appId and appVersion come from
         * the cached fields, and platform is fixed to "android".
         */
        private BasicInfo buildBasicInfo(Context context) {
            BasicInfo basicInfo = new BasicInfo();
            basicInfo.upName = getUpName(context);
            basicInfo.platform = "android";
            basicInfo.appId = mAppID;
            basicInfo.appVersion = mAppVersion;
            basicInfo.channel = TAFManager.getChannel(context);
            basicInfo.mn = TAFManager.getModuleName(context);

            return basicInfo;
        }

        /**
         * Returns an empty string rather than null when no user is signed in, so request fields
         * never carry null from this path.
         */
        private String getUpName(Context context) {
            UserInfo2 userInfo = UserManager.getUser(context);
            return (userInfo != null) ? userInfo.upName : "";
        }

        /**
         * Sends contentType, size and tagId as given. The reply entries are wrapped one by one as
         * CourseDetail objects.
         */
        private void queryVideoAndCourse(int type, int pageSize, int tagId, final ResultCallback<List<CourseDetail>> callback) {
            QueryVideoAndCourseReq req = new QueryVideoAndCourseReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.contentType = type;
            req.size = pageSize;
            req.tagId = tagId;
            mApi.queryVideoAndCourse(req).enqueue(new ResponseCallback<TgServiceApi.QueryVideoAndCourseResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.QueryVideoAndCourseResult> req1, TafResult<TgServiceApi.QueryVideoAndCourseResult> resp) {
                    Result<List<CourseDetail>> result = new Result<>();
                    // Fallback code. It stays in place when resp is null, the call failed, or the
                    // body has no response, so callers can tell these cases apart from a server
                    // ret.
                    result.setCode(-90001);
                    // resp.data is dereferenced without its own null check here. queryVideosByApp
                    // checks it explicitly.
                    if (resp != null && resp.isSuccessful() && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        QueryVideoAndCourseRsp rsp = resp.data.response;
                        // A null or empty data array leaves the Result without data, while ret and
                        // message are still delivered.
                        if (rsp != null && rsp.data != null && rsp.data.length > 0) {
                            List<CourseDetail> courseDetails = new ArrayList<>();
                            for (VideoAndCourse videoAndCourse : rsp.data) {
                                // Null entries are skipped, so the list can be shorter than
                                // rsp.data.
                                if (videoAndCourse != null) {
                                    courseDetails.add(new CourseDetail(videoAndCourse));
                                }
                            }
                            result.setData(courseDetails);
                        }
                    }
                    // Posted on every path, including failure, so the callback always fires
                    // exactly once per request when it is non-null.
                    postResult(callback, result);
                }
            });
        }

        private void queryVideosByApp(Context context, final ResultCallback<List<VideoInfo>> callback) {
            QueryVideosByAppReq req = new QueryVideosByAppReq();
            req.basicInfo = buildBasicInfo(context);
            // Fixed type set for this query. Both queryVideosByApp and requestLiveList send
            // exactly these two values.
            req.types = new int[] {3, 5};
            mApi.queryVideosByApp(req).enqueue(new ResponseCallback<TgServiceApi.QueryVideosByAppResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.QueryVideosByAppResult> req, TafResult<TgServiceApi.QueryVideosByAppResult> resp) {
                    Result<List<VideoInfo>> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        QueryVideosByAppRsp rsp = resp.data.response;
                        result.setCode(rsp.ret);
                        result.setMessage(rsp.message);
                        // Unlike the course queries, any non-null rsp.data yields a list, even an
                        // empty one. For example, data present with a null list delivers an empty
                        // list rather than no data.
                        if (rsp.data != null) {
                            List<VideoInfo> videoInfos = new ArrayList<>();
                            VideoDetail[] videoDetails = rsp.data.list;
                            if (videoDetails != null && videoDetails.length > 0) {
                                for (VideoDetail videoDetail : videoDetails) {
                                    videoInfos.add(new VideoInfo(videoDetail));
                                }
                            }
                            result.setData(videoInfos);
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        private void enterGroup(Context context, String groupId, final ResultCallback<EnterGroupInfo> callback) {
            EnterGroupByAppReq req = new EnterGroupByAppReq();
            // BasicInfo.upName and req.upName are both set from the current user, each through its
            // own getUpName call.
            req.basicInfo = buildBasicInfo(context);
            req.groupId = groupId;
            req.upName = getUpName(context);
            mApi.enterGroupByApp(req).enqueue(new ResponseCallback<TgServiceApi.EnterGroupByAppResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.EnterGroupByAppResult> req, TafResult<TgServiceApi.EnterGroupByAppResult> resp) {
                    Result<EnterGroupInfo> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        // Data is wrapped only when the server returns a group payload. Otherwise
                        // only the code and message are delivered.
                        if (resp.data.response.data != null) {
                            result.setData(new EnterGroupInfo(resp.data.response.data));
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * ids are forwarded as given. Empty or null arrays are sent to the server without a local
         * check.
         */
        private void getCourseByIds(String[] ids, final ResultCallback<List<CourseDetail>> callback) {
            GetCourseByIdsReq req = new GetCourseByIdsReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.ids = ids;
            mApi.getCourseByIds(req).enqueue(new ResponseCallback<TgServiceApi.GetCourseByIdsResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.GetCourseByIdsResult> req, TafResult<TgServiceApi.GetCourseByIdsResult> resp) {
                    Result<List<CourseDetail>> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        GetCourseByIdsRsp rsp = resp.data.response;
                        // Same mapping as queryVideoAndCourse: no data for an empty reply, and
                        // null CourseInfo entries are dropped.
                        if (rsp != null && rsp.data != null && rsp.data.length > 0) {
                            List<CourseDetail> courseDetails = new ArrayList<>();
                            for (CourseInfo courseInfo : rsp.data) {
                                if (courseInfo != null) {
                                    courseDetails.add(new CourseDetail(courseInfo));
                                }
                            }
                            result.setData(courseDetails);
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        private void getGagUsers(String groupId, final ResultCallback<List<String>> callback) {
            QueryUserGagReq req = new QueryUserGagReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.groupId = groupId;
            mApi.queryUserGag(req).enqueue(new ResponseCallback<TgServiceApi.QueryUserGagResult>() {

                @Override
                public void onResponse(TafRequest<TgServiceApi.QueryUserGagResult> req, TafResult<TgServiceApi.QueryUserGagResult> resp) {
                    Result<List<String>> result = new Result<>();
                    result.setCode(-90001);
                    // This path checks resp.data for null before reading the response body.
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        QueryUserGagRsp rsp = resp.data.response;
                        // If every entry is null or has an empty upName, the callback still gets a
                        // list, but it is empty. For example, three entries with one blank name
                        // give a two-element list.
                        if (rsp.data != null && rsp.data.length > 0) {
                            List<String> upNames = new ArrayList<>();
                            for (GroupFriend friend : rsp.data) {
                                if (friend != null && !TextUtils.isEmpty(friend.upName)) {
                                    upNames.add(friend.upName);
                                }
                            }
                            result.setData(upNames);
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * Asks for the current user's rights in groupId. The user is resolved through the context
         * argument at request time.
         */
        private void getGroupRight(Context context, String groupId, final ResultCallback<GroupRightInfo> callback) {
            GetGroupRightByAppReq req = new GetGroupRightByAppReq();
            req.basicInfo = buildBasicInfo(context);
            req.upName = getUpName(context);
            req.groupId = groupId;
            mApi.getGroupRightByApp(req).enqueue(new ResponseCallback<TgServiceApi.GetGroupRightByAppResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.GetGroupRightByAppResult> req, TafResult<TgServiceApi.GetGroupRightByAppResult> resp) {
                    Result<GroupRightInfo> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        // GroupRightInfo is built only from a non-null payload. A success code
                        // with no payload delivers no data.
                        if (resp.data.response.data != null) {
                            result.setData(new GroupRightInfo(resp.data.response.data));
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        private void getMyGroups(String upName, int pageSize, int type, final ResultCallback<List<EnterGroupInfo>> callback) {
            GetMyGroupReq req = new GetMyGroupReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.size = pageSize;
            req.upName = upName;
            req.queryType = type;
            mApi.getMyGroup(req).enqueue(new ResponseCallback<TgServiceApi.GetMyGroupResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.GetMyGroupResult> req, TafResult<TgServiceApi.GetMyGroupResult> resp) {
                    Result<List<EnterGroupInfo>> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        GetMyGroupRsp rsp = resp.data.response;
                        // A list is built only when both rsp.data and its list are present and
                        // non-empty.
                        if (rsp.data != null && rsp.data.list != null && rsp.data.list.length > 0) {
                            List<EnterGroupInfo> enterGroupInfos = new ArrayList<>();
                            for (GroupInfo groupInfo : rsp.data.list) {
                                // Only three fields are copied from each group: id, name and
                                // tgUpName. Entries with no group are skipped, and the
                                // EnterGroupInfo objects are built field by field rather than from
                                // the payload.
                                if (groupInfo != null && groupInfo.group != null) {
                                    EnterGroupInfo enterGroupInfo = new EnterGroupInfo();
                                    enterGroupInfo.groupId = groupInfo.group.id;
                                    enterGroupInfo.groupName = groupInfo.group.name;
                                    enterGroupInfo.tgUpName = groupInfo.group.tgUpName;
                                    enterGroupInfos.add(enterGroupInfo);
                                }
                            }
                            result.setData(enterGroupInfos);
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * Reads the detailed user record, not the plain one used by getUpName, because nickname
         * and avatar are needed. With no user, all three values stay empty strings.
         */
        void getToken(Context context, final ResultCallback<String> callback) {
            String upName = "", nickName = "", avatar = "";
            UserInfo2 userInfo = UserManager.getUserDetail(context);
            if (userInfo != null) {
                upName = userInfo.upName;
                nickName = userInfo.nickName;
                avatar = userInfo.avatarUrl;
            }

            GetTokenReq req = new GetTokenReq();
            req.basicInfo = buildBasicInfo(context);
            req.upName = upName;
            // An empty nickname falls back to upName. For example, upName "u1" with nickName ""
            // sends nickName "u1", and both empty sends "".
            req.nickName = !TextUtils.isEmpty(nickName) ? nickName : upName;
            // An empty avatar is replaced by a fixed default image address, so the server always
            // receives some avatar.
            req.avatar = !TextUtils.isEmpty(avatar) ? avatar : "https://cdn.app.example/etg/h5/v0021/img/avatar.png";
            mApi.getToken(req).enqueue(new ResponseCallback<TgServiceApi.GetTokenResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.GetTokenResult> req, TafResult<TgServiceApi.GetTokenResult> resp) {
                    Result<String> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                        // The token is copied whenever a response body exists, even when ret
                        // reports an error, so callers should check the code before using the
                        // data.
                        result.setData(resp.data.response.token);
                    }
                    postResult(callback, result);
                }
            });
        }

        void pushGroupContent(Context context, GroupMessage message, int groupMsgType, final ResultCallback<GroupMessage> callback) {
            PushGroupContentReq req = new PushGroupContentReq();
            req.basicInfo = buildBasicInfo(context);

            // A null message leaves groupMsg unset on the request instead of failing locally.
            if (message != null) {
                req.groupMsg = message.toGroupMsg();
            }

            req.groupMsgType = groupMsgType;
            // Always sent as 0 from this client.
            req.sendRongyun = 0;

            mApi.pushGroupContent(req).enqueue(new ResponseCallback<TgServiceApi.PushGroupContentResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.PushGroupContentResult> request, TafResult<TgServiceApi.PushGroupContentResult> response) {
                    Result<GroupMessage> result = new Result<>();
                    result.setCode(-90001);
                    if (response != null && response.isSuccessful() && response.data.response != null) {
                        result.setCode(response.data.response.ret);
                        result.setMessage(response.data.response.message);
                        // Returned data is the server's version of the message, wrapped in a new
                        // GroupMessage whenever a response body exists.
                        result.setData(new GroupMessage(response.data.response.data));
                    }
                    postResult(callback, result);
                }
            });
        }

        void followTg(Context context, String tgUpName, boolean follow, final ResultCallback<Void> callback) {
            FollowTgReq req = new FollowTgReq();
            req.basicInfo = buildBasicInfo(context);
            req.tgUpName = tgUpName;
            // 0 follows, 1 unfollows
            req.status = (follow ? 0 : 1);
            // Follows or unfollows as the signed-in user. BasicInfo carries the same name.
            req.upName = getUpName(context);
            mApi.followTg(req).enqueue(new ResponseCallback<TgServiceApi.FollowTgResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.FollowTgResult> request, TafResult<TgServiceApi.FollowTgResult> response) {
                    Result<Void> result = new Result<>();
                    result.setCode(-90001);
                    if (response != null && response.isSuccessful() && response.data.response != null) {
                        result.setCode(response.data.response.ret);
                        result.setMessage(response.data.response.message);
                    }
                    postResult(callback, result);
                }
            });
        }

        void getTgDetail(Context context, String tgUpName, final ResultCallback<TgDetailInfo> callback) {
            GetTgDetailBatchReq req = new GetTgDetailBatchReq();
            req.basicInfo = buildBasicInfo(context);
            // Wraps the single name in a one-element array to reuse the batch endpoint.
            req.tgUpNames = new String[] {tgUpName};
            req.upName = getUpName(context);

            mApi.getTgDetailBatch(req).enqueue(new ResponseCallback<TgServiceApi.GetTgDetailBatchResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.GetTgDetailBatchResult> req, TafResult<TgServiceApi.GetTgDetailBatchResult> resp) {
                    Result<TgDetailInfo> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        TgServiceApi.GetTgDetailBatchResult body = resp.data;
                        result.setCode(body.response.ret);
                        result.setMessage(body.response.message);
                        GetTgDetailBatchRsp rsp = body.response;
                        // Data is extracted only when ret is 0. A non-zero ret still passes its
                        // code and message, but no detail.
                        if (rsp.ret == 0 && rsp.data != null) {
                            GetTgDetailBatchData batchData = rsp.data;
                            // Only index 0 is used. This matches the single name sent, and any
                            // further entries are ignored.
                            if (batchData.tgDetail != null && batchData.tgDetail.length > 0) {
                                result.setData(new TgDetailInfo(batchData.tgDetail[0]));
                            }
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * The parameter named upName is sent as tgUpName. The request's own upName is the
         * signed-in user from getUpName.
         */
        void getTgTabs(Context context, String upName, int type, final ResultCallback<List<TabItem>> callback) {
            GetTgTabReq req = new GetTgTabReq();
            req.basicInfo = buildBasicInfo(context);
            req.tgUpName = upName;
            req.type = type;
            req.upName = getUpName(context);
            mApi.getTgTab(req).enqueue(new ResponseCallback<TgServiceApi.GetTgTabResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.GetTgTabResult> request, TafResult<TgServiceApi.GetTgTabResult> response) {
                    Result<List<TabItem>> result = new Result<>();
                    result.setCode(-90001);
                    if (response != null && response.isSuccessful() && response.data.response != null) {
                        result.setCode(response.data.response.ret);
                        result.setMessage(response.data.response.message);
                        if (response.data.response.tabs != null && response.data.response.tabs.length > 0) {
                            // Presized to the array length. The tabs keep the server's order, one
                            // TabItem for each array slot.
                            List<TabItem> tabs = new ArrayList<>(response.data.response.tabs.length);
                            for (int i = 0; i < response.data.response.tabs.length; i++) {
                                tabs.add(new TabItem(response.data.response.tabs[i]));
                            }
                            result.setData(tabs);
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * Plain pass-through of group settings. Only code and message come back.
         */
        private void setGroupConfig(String groupId, int config, int type, String operator, final ResultCallback<Void> callback) {
            SetGroupConfigReq req = new SetGroupConfigReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.groupId = groupId;
            req.config = config;
            req.type = type;
            req.operator = operator;

            mApi.setGroupConfig(req).enqueue(new ResponseCallback<TgServiceApi.SetGroupConfigResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.SetGroupConfigResult> req, TafResult<TgServiceApi.SetGroupConfigResult> resp) {
                    Result<Void> result = new Result<>();
                    result.setCode(-90001);
                    // Like the other setters, this checks resp.data for null before reading the
                    // response.
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * Marks the given message ids as read for the request's user. The ids array is sent
         * unchanged.
         */
        private void setGroupMsgRead(Context context, String[] msgIds, final ResultCallback<Void> callback) {
            SetGroupMsgReadReq req = new SetGroupMsgReadReq();
            req.basicInfo = buildBasicInfo(context);
            req.msgIds = msgIds;

            mApi.setGroupMsgRead(req).enqueue(new ResponseCallback<TgServiceApi.SetGroupMsgReadResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.SetGroupMsgReadResult> req, TafResult<TgServiceApi.SetGroupMsgReadResult> resp) {
                    Result<Void> result = new Result<>();
                    // Same outcome as the other calls, written as if/else. The fallback code is
                    // set only in the else branch, not preset.
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        SetGroupMsgReadRsp rsp = resp.data.response;
                        result.setCode(rsp.ret);
                        result.setMessage(rsp.message);
                    } else {
                        result.setCode(-90001);
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * The operation argument travels in the request's type field. Callers pass the server's
         * operation codes directly.
         */
        private void setGroupUserGag(String groupId, String upName, int operation, String operator, final ResultCallback<Void> callback) {
            SetGroupUserGagReq req = new SetGroupUserGagReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.groupId = groupId;
            req.upName = upName;
            req.type = operation;
            req.operator = operator;

            mApi.setGroupUserGag(req).enqueue(new ResponseCallback<TgServiceApi.SetGroupUserGagResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.SetGroupUserGagResult> req, TafResult<TgServiceApi.SetGroupUserGagResult> resp) {
                    Result<Void> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * status is placed in onlineStatus. groupId, msgId and operator are sent as given.
         */
        private void setMsgStatus(String groupId, String msgId, int status, String operator, final ResultCallback<Void> callback) {
            SetMsgStatusReq req = new SetMsgStatusReq();
            req.basicInfo = buildBasicInfo(mContext);
            req.groupId = groupId;
            req.msgId = msgId;
            req.onlineStatus = status;
            req.operator = operator;

            mApi.setMsgStatus(req).enqueue(new ResponseCallback<TgServiceApi.SetMsgStatusResult>() {
                @Override
                public void onResponse(TafRequest<TgServiceApi.SetMsgStatusResult> req, TafResult<TgServiceApi.SetMsgStatusResult> resp) {
                    Result<Void> result = new Result<>();
                    result.setCode(-90001);
                    if (resp != null && resp.isSuccessful() && resp.data != null && resp.data.response != null) {
                        result.setCode(resp.data.response.ret);
                        result.setMessage(resp.data.response.message);
                    }
                    postResult(callback, result);
                }
            });
        }

        // Delivers the result to the callback on the main thread
        private void postResult(final ResultCallback callback, final Result result) {
            // A null callback means the result is dropped without error. The request itself has
            // still run, so side effects on the server still happen.
            if (callback != null) {
                // Always posts, even when already on the main thread, so delivery waits for a
                // later pass of the main loop instead of running inside onResponse.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the raw ResultCallback type, so the Result's generic type is not
                        // checked here. Each caller pairs matching types.
                        callback.onResult(result);
                    }
                });
            }
        }
    }
}
