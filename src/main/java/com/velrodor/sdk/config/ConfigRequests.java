package com.velrodor.sdk.config;

import android.content.Context;

/**
 * SDK实时配置服务。
 */
public final class ConfigRequests {
    /**
     * 获取图标数据。
     * @param context Context
     * @param code 需要查询的功能组代码
     * @param uid 用户UID
     * @param callback callback
     */
    public static void getIconList(Context context, String code, String uid, ConfigCallback<IconList> callback) {
        // The reply arrives on the main thread with type 0. The callback is held only weakly, so
        // keep a reference until it fires or nothing arrives.
        ConfigManager2.get(context).getIconList(code, uid, callback);
    }

    /**
     * 获取消息列表数据。
     * @param context Context
     * @param uid 用户UID
     * @param callback callback
     */
    public static void getMessageCategoryList(Context context, String uid, ConfigCallback<MessageCategoryList> callback) {
        // Reply type 1; an empty server map is reported as error -1.
        ConfigManager2.get(context).getMessageCategoryList(uid, callback);
    }

    /**
     * 获取公告列表数据。
     *
     * @param context      Context
     * @param type         查询公告类型
     * @param publishType  公告发布类型
     * @param uid          用户UID
     * @param callback     callback
     */
    public static void getAnnouncementList(Context context, int type, int publishType, String uid,
                                           ConfigCallback<NoticeList> callback) {
        // Reply type 2; an empty notice list is reported as error -1.
        ConfigManager2.get(context).getAnnouncementList(type, publishType, uid, callback);
    }
    /**
     * 获取通用配置数据。
     * @param context Context
     * @param code 需要查询的配置代码
     * @param uid 用户UID
     * @param callback callback
     */
    public static void getRawConfig(Context context, String code, String uid, ConfigCallback<RawConfig> callback) {
        // Reply type 3.
        ConfigManager2.get(context).getRawConfig(code, uid, callback);
    }
}
