/*
 * Keeps news settings in the "up_news_config" SharedPreferences file, and keeps the focus tab's
 * new-content marker in static fields. Per-user values use keys built from a prefix plus the uid,
 * so each user has separate entries. isFocusHasNew is true while either the network flag set by
 * requestFocusNewMsg or the persisted first-show flag is true, and onFocusTabClicked clears both.
 * Writes use apply, which updates the in-memory preferences at once and saves them to disk in the
 * background.
 */
package com.velrodor.news.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.FocusCallback;
import com.velrodor.sdk.news.model.HomeResult;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

/**
 * 资讯的一些配置信息
 *
 */
public class NewsConfig {

    /**
     * Set only from the focus-list response and cleared on tab click; it lives only in memory, so
     * it resets when the process restarts.
     */
    private static boolean focusHasNew;
    /**
     * Lazily cached copy of the persisted first-show flag; null means it has not been read yet.
     */
    private static Boolean firstShowFocusTab;

    /**
     * 专题的tab是否被点击过
     *
     * @param context Context
     * @return 专题的tab是否被点击过
     */
    public static boolean isSubjectTabClicked(Context context) {
        SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
        return shared.getBoolean("is_subject_tab_clicked", false);
    }

    /**
     * 设置专题的tab已经点击过
     *
     * @param context Context
     * @param clicked 是否被点击过
     */
    public static void setSubjectTabClicked(Context context, boolean clicked) {
        SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
        shared.edit().putBoolean("is_subject_tab_clicked", clicked).apply();
    }

    /**
     * 获取用户关注列表最后读取的资讯id。
     *
     * @param context Context
     * @param uid     用户id
     * @return 读取记录，默认值为空字符串
     */
    public static String getFocusLastNewsId(Context context, String uid) {
        SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
        // E.g. uid "42" reads the key "focus_last_time_42".
        return shared.getString("focus_last_time_" + uid, "");
    }

    /**
     * 保存当前用户的关注列表最后读取记录。
     *
     * @param context Context
     * @param uid     用户id
     * @param time    最后读取记录
     */
    public static void setFocusLastNewsId(Context context, String uid, String time) {
        // The setters skip silently on a null context, while the getters do not check it.
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
            shared.edit().putString("focus_last_time_" + uid, time).apply();
        }
    }

    /**
     * 获取推荐上次访问的动态id
     *
     * @param context Context
     * @param uid     用户id
     * @return 最后访问的动态id，默认值为0
     */
    public static int getLastDynamicId(Context context, String uid) {
        SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
        return shared.getInt("recomm_last_dynamic_id_" + uid, 0);
    }

    /**
     * 记录当前用户的推荐最后动态id。
     *
     * @param context Context
     * @param uid     用户id
     * @param orderNo 最后读取的动态id
     */
    public static void setLastDynamicId(Context context, String uid, int orderNo) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
            shared.edit().putInt("recomm_last_dynamic_id_" + uid, orderNo).apply();
        }
    }

    /**
     * 关注列表是否有新数据。
     *
     * @param context Context
     * @return 是否有新闻条目
     */
    public static boolean isFocusHasNew(Context context) {
        if (focusHasNew) {
            return true;
        } else {
            // The preference is read once and then served from the cache; it defaults to true, so
            // a fresh install shows the marker.
            if (firstShowFocusTab == null) {
                SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
                firstShowFocusTab = shared.getBoolean("is_first_show_focus_tab", true);
            }
            return firstShowFocusTab;
        }
    }

    /**
     * tab点击之后调用。
     *
     * @param context Context
     */
    public static void onFocusTabClicked(Context context) {
        focusHasNew = false;
        // Writes only when the flag is unknown or still true, so repeated clicks avoid redundant
        // preference writes.
        if (firstShowFocusTab == null || firstShowFocusTab) {
            SharedPreferences shared = context.getSharedPreferences("up_news_config", Context.MODE_PRIVATE);
            shared.edit().putBoolean("is_first_show_focus_tab", false).apply();
            firstShowFocusTab = false;
        }
    }

    /**
     * 请求关注列表是否有新数据。
     *
     * @param context Context
     */
    public static void requestFocusNewMsg(Context context) {
        UPUser user = UserApi.getUser(context);
        // Skips the request when no user is available or the marker is already showing, since the
        // answer could not change what is displayed.
        if (user != null && !isFocusHasNew(context)) {
            // Queries from the user's last saved news id, which is empty for a user who never
            // saved one.
            NewsFacade.requestUserFocusList(context, user.uid, getFocusLastNewsId(context, user.uid), 0, 1, new FocusCallback() {
                @Override
                public void onGetNewsFocusResponse(HomeResult response) {
                    // A failed response leaves the flag unchanged; a successful one sets it,
                    // clearing it when total is zero.
                    if (response.isSuccess()) {
                        focusHasNew = response.total > 0;
                    }
                }
            });
        }
    }
}
