/*
 * Fetches four kinds of live configuration from the remote config service and hands the converted
 * results back on the main thread. Each public getter wraps its arguments in a request object and
 * queues a message (what 1 to 4) on the shared background worker. handleMessage then builds the
 * protocol request, adds the device GUID and XUA, runs the blocking call, converts the response
 * into the SDK's public types and posts the callback. Because all managers share one worker
 * thread, requests run one at a time in queue order. A single instance is created lazily by get.
 */
package com.velrodor.sdk.config;

import android.content.Context;
import android.os.Message;

import com.velrodor.sdk.base.BaseManager;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.AppConfig.AppConfigRequestFactory;
import com.velrodor.taf.protocol.AppConfig.FeatureInfoReq;
import com.velrodor.taf.protocol.AppConfig.FeatureInfoRsp;
import com.velrodor.taf.protocol.AppConfig.MessageInfoReq;
import com.velrodor.taf.protocol.AppConfig.MessageInfoRsp;
import com.velrodor.taf.protocol.AppConfig.Notice;
import com.velrodor.taf.protocol.AppConfig.NoticeInfoReq;
import com.velrodor.taf.protocol.AppConfig.NoticeInfoRsp;
import com.velrodor.taf.protocol.AppConfig.OtherInfoReq;
import com.velrodor.taf.protocol.AppConfig.OtherInfoRsp;
import com.velrodor.taf.protocol.AppConfig.Widget;
import com.velrodor.taf.network.TafResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * SDK实时配置服务。
 */
class ConfigManager2 extends BaseManager {
    /**
     * Created on the first get call; contexts passed to later get calls are ignored.
     */
    private static ConfigManager2 instance;

    /**
     * Builds the remote calls for all four request kinds; created once per instance with the tag
     * "upConfigProxy".
     */
    private AppConfigRequestFactory proxy;

    private ConfigManager2(Context context) {
        super(context);

        proxy = new AppConfigRequestFactory(context, "upConfigProxy");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is the one kept.
     */
    public static synchronized ConfigManager2 get(Context context) {
        if (instance == null) {
            instance = new ConfigManager2(context);
        }
        return instance;
    }


    /**
     * 获取图标数据。
     * @param code 需要查询的功能组代码
     * @param uid 用户UID
     * @param callback callback
     */
    public void getIconList(String code, String uid, ConfigCallback callback) {
        // The constructor captures only the UID and a weak reference to the callback; code is set
        // afterwards, before the message is queued.
        CodeRequest request = new CodeRequest(uid, callback);
        request.code = code;
        // what 1 selects the icon branch of handleMessage; this call returns at once and the
        // result arrives later on the main thread.
        workHandler.obtainMessage(1, request).sendToTarget();
    }

    /**
     * 获取消息列表数据。
     * @param uid 用户UID
     * @param callback callback
     */
    public void getMessageCategoryList(String uid, ConfigCallback callback) {
        BaseRequest request = new BaseRequest(uid, callback);
        // what 2 requests message categories; no code is needed, so the plain request type is
        // enough.
        workHandler.obtainMessage(2, request).sendToTarget();
    }

    /**
     * 获取公告列表数据。
     * @param type 查询公告类型
     * @param publishType 公告发布类型
     * @param uid 用户UID
     * @param callback callback
     */
    public void getAnnouncementList(int type, int publishType, String uid, ConfigCallback callback) {
        AnnouncementRequest request = new AnnouncementRequest(uid, callback);
        request.type = type;
        request.publishType = publishType;
        // what 3 requests announcements; type and publishType are sent to the server and are also
        // copied into the returned NoticeList.
        workHandler.obtainMessage(3, request).sendToTarget();
    }

    /**
     * 获取通用配置数据。
     * @param code 需要查询的配置代码
     * @param uid 用户UID
     * @param callback callback
     */
    public void getRawConfig(String code, String uid, ConfigCallback callback) {
        CodeRequest request = new CodeRequest(uid, callback);
        request.code = code;
        // what 4 reuses CodeRequest, but the code is sent as sOtherCode instead of sFeatureCode.
        workHandler.obtainMessage(4, request).sendToTarget();
    }

    /**
     * Runs on the worker thread, so each execute() blocks it until the server answers, and later
     * queued requests wait. Each branch either posts a success callback and breaks, or falls
     * through to a failure callback with error code -1 and a null response. The second callback
     * argument names the response type: 0 icons, 1 message categories, 2 notices, 3 raw config.
     * Unknown what values are consumed silently.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                CodeRequest codeRequest = (CodeRequest) msg.obj;
                FeatureInfoReq featureInfoReq = new FeatureInfoReq();
                featureInfoReq.sUid = codeRequest.uid;
                featureInfoReq.sGuid = TAFManager.getGUIDString(context);
                featureInfoReq.sXua = TAFManager.getXUA(context);
                featureInfoReq.sFeatureCode = codeRequest.code;

                // Blocking network call, made here on the worker thread.
                TafResult tafResult = proxy.newGetFeatureInfoRequest(featureInfoReq).execute();
                if (tafResult.isSuccessful()) {
                    // The result data is cast to the feature result type, which this branch
                    // expects the feature request to produce.
                    FeatureInfoRsp rsp = ((AppConfigRequestFactory.FeatureInfoResult) tafResult.data).rsp;
                    // Success needs a transport success, a non-null response, iRet 0 and at least
                    // one widget; an empty widget list is reported as a failure, not as an empty
                    // IconList.
                    if (rsp != null && rsp.iRet == 0 && rsp.feature != null && rsp.feature.vWidgetList != null && rsp.feature.vWidgetList.length > 0) {
                        List<IconItem> items = new ArrayList<>(rsp.feature.vWidgetList.length);
                        for (Widget widget : rsp.feature.vWidgetList) {
                            items.add(new IconItem(widget.sWidgetName, widget.sIcon, widget.sSubScript, widget.sLink));
                        }
                        // The feature code is taken from the response, not from the request.
                        final IconList iconList = new IconList(rsp.feature.sFeatureCode, items);
                        // The callback is read from the weak reference on the worker; if the
                        // caller no longer holds it, the result is dropped. The strong reference
                        // captured by the Runnable keeps it alive until it runs on the main
                        // thread.
                        final ConfigCallback callback = codeRequest.callback.get();
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onConfigResponse(0, 0, iconList);
                                }
                            });
                        }
                        // Leaves the switch so that the failure path below is skipped.
                        break;
                    }
                }

                // Reached when the call fails, the response is null, iRet is non-zero, or there
                // are no widgets.
                final ConfigCallback callback = codeRequest.callback.get();
                if (callback != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConfigResponse(-1, 0, null);
                        }
                    });
                }
                break;
            }
            case 2: {
                BaseRequest baseRequest = (BaseRequest) msg.obj;
                MessageInfoReq messageInfoReq = new MessageInfoReq();
                messageInfoReq.sUid = baseRequest.uid;
                messageInfoReq.sGuid = TAFManager.getGUIDString(context);
                messageInfoReq.sXua = TAFManager.getXUA(context);

                TafResult messageResult = proxy.newGetMessageInfoRequest(messageInfoReq).execute();
                if (messageResult.isSuccessful()) {
                    MessageInfoRsp rsp = ((AppConfigRequestFactory.MessageInfoResult) messageResult.data).rsp;
                    // An empty or missing message map is treated as a failure.
                    if (rsp != null && rsp.iRet == 0 && rsp.mMessage != null && !rsp.mMessage.isEmpty()) {
                        List<MessageCategory> categories = new ArrayList<>(rsp.mMessage.size());
                        for (Map.Entry<Integer, com.velrodor.taf.protocol.AppConfig.Message[]> entry : rsp.mMessage.entrySet()) {
                            final Integer categoryId = entry.getKey();
                            final com.velrodor.taf.protocol.AppConfig.Message[] msgItems = entry.getValue();
                            // Entries with a null key or a null or empty message array are
                            // skipped; if every entry is skipped, an empty list is still reported
                            // as success.
                            if (categoryId != null && msgItems != null && msgItems.length > 0) {
                                List<MessageItem> items = new ArrayList<>(msgItems.length);
                                for (com.velrodor.taf.protocol.AppConfig.Message msgItem : msgItems) {
                                    items.add(new MessageItem(msgItem.iCategory, msgItem.iType, msgItem.sTitle, msgItem.sSubType, msgItem.sIcon, msgItem.sLink));
                                }
                                // categoryId comes from the map key, while each MessageItem copies
                                // its own iCategory field.
                                categories.add(new MessageCategory(categoryId, items));
                            }
                        }
                        // The map's iteration order is not relied on: categories are sorted
                        // ascending by categoryId. Map keys are distinct, so keys 3, 1, 2 end up
                        // as 1, 2, 3.
                        Collections.sort(categories, new Comparator<MessageCategory>() {
                            @Override
                            public int compare(MessageCategory lhs, MessageCategory rhs) {
                                return lhs.categoryId > rhs.categoryId ? 1 : -1;
                            }
                        });
                        final MessageCategoryList messageCategoryList = new MessageCategoryList(categories);
                        final ConfigCallback callback = baseRequest.callback.get();
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onConfigResponse(0, 1, messageCategoryList);
                                }
                            });
                        }
                        break;
                    }
                }

                // Failure path for message requests, with response type 1.
                final ConfigCallback callback1 = baseRequest.callback.get();
                if (callback1 != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback1.onConfigResponse(-1, 1, null);
                        }
                    });
                }
                break;
            }
            case 3: {
                AnnouncementRequest announcementRequest = (AnnouncementRequest) msg.obj;
                NoticeInfoReq noticeInfoReq = new NoticeInfoReq();
                noticeInfoReq.sUid = announcementRequest.uid;
                noticeInfoReq.sGuid = TAFManager.getGUIDString(context);
                noticeInfoReq.sXua = TAFManager.getXUA(context);
                noticeInfoReq.iType = announcementRequest.type;
                noticeInfoReq.iPublishType = announcementRequest.publishType;

                TafResult noticeInfoResult = proxy.newGetNoticeInfoRequest(noticeInfoReq).execute();
                if (noticeInfoResult.isSuccessful()) {
                    NoticeInfoRsp rsp = ((AppConfigRequestFactory.NoticeInfoResult) noticeInfoResult.data).rsp;
                    // The same rule as for icons: an empty notice array is reported as a failure.
                    if (rsp != null && rsp.iRet == 0 && rsp.vNoticeList != null && rsp.vNoticeList.length > 0) {
                        List<NoticeItem> items = new ArrayList<>(rsp.vNoticeList.length);
                        for (Notice notice : rsp.vNoticeList) {
                            items.add(new NoticeItem(notice.iType, notice.iPublishType, notice.sTitle, notice.sContext, notice.iPublishTime));
                        }
                        // type and publishType come from the request, not the response, so they
                        // echo what the caller asked for.
                        final NoticeList noticeList = new NoticeList(announcementRequest.type, announcementRequest.publishType, items);
                        final ConfigCallback callback = announcementRequest.callback.get();
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onConfigResponse(0, 2, noticeList);
                                }
                            });
                        }
                        break;
                    }
                }

                // Failure path for announcement requests, with response type 2.
                final ConfigCallback callback2 = announcementRequest.callback.get();
                if (callback2 != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback2.onConfigResponse(-1, 2, null);
                        }
                    });
                }
                break;
            }
            case 4: {
                CodeRequest codeRequest1 = (CodeRequest) msg.obj;
                OtherInfoReq otherInfoReq = new OtherInfoReq();
                otherInfoReq.sUid = codeRequest1.uid;
                otherInfoReq.sGuid = TAFManager.getGUIDString(context);
                otherInfoReq.sXua = TAFManager.getXUA(context);
                otherInfoReq.sOtherCode = codeRequest1.code;

                TafResult tafResult1 = proxy.newGetOtherInfoRequest(otherInfoReq).execute();
                if (tafResult1.isSuccessful()) {
                    OtherInfoRsp rsp = ((AppConfigRequestFactory.OtherInfoResult) tafResult1.data).rsp;
                    // Only a non-null sContent is required here; unlike the other branches, there
                    // is no list to check.
                    if (rsp != null && rsp.iRet == 0 && rsp.otherInfo != null && rsp.otherInfo.sContent != null) {
                        // The code is taken from the response's sOtherCode.
                        final RawConfig rawConfig = new RawConfig(rsp.otherInfo.sOtherCode, rsp.otherInfo.sContent);
                        final ConfigCallback callback1 = codeRequest1.callback.get();
                        if (callback1 != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback1.onConfigResponse(0, 3, rawConfig);
                                }
                            });
                        }
                        break;
                    }
                }

                // Failure path for raw config requests, with response type 3.
                final ConfigCallback callback3 = codeRequest1.callback.get();
                if (callback3 != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback3.onConfigResponse(-1, 3, null);
                        }
                    });
                }
                break;
            }
        }
        // Returns true so that the Handler does not fall back to its own handleMessage.
        return true;
    }

    /**
     * Carries the UID and the callback from the caller's thread to the worker. Because the
     * callback is held weakly, a pending request does not keep the callback, or anything it
     * references, from being collected.
     */
    class BaseRequest {
        final String uid;
        final WeakReference<ConfigCallback> callback;
        BaseRequest(String uid, ConfigCallback callback) {
            this.uid = uid;
            this.callback = new WeakReference<>(callback);
        }
    }

    /**
     * Shared by icon (what 1) and raw config (what 4) requests; code is not final because it is
     * set after construction.
     */
    class CodeRequest extends BaseRequest {
        String code;
        CodeRequest(String uid, ConfigCallback callback) {
            super(uid, callback);
        }
    }

    /**
     * Holds the announcement filter values that are sent as iType and iPublishType.
     */
    class AnnouncementRequest extends BaseRequest {
        int type;
        int publishType;
        AnnouncementRequest(String uid, ConfigCallback callback) {
            super(uid, callback);
        }
    }
}
