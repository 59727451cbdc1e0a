/*
 * Holds what one share attempt needs and declares its lifecycle: ShareManager calls onCreate and
 * then doShare, and calls onDestroy once a result or the timeout ends the attempt.
 */
package com.velrodor.sdk.open.share;

import android.content.Context;

import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;

/**
 * 分享基础类
 *
 */
abstract class BaseShare {
    final ShareManager manager;
    final Context context;
    final String key;
    final OpenApi.ShareListener listener;
    final int type;

    public BaseShare(ShareManager manager, Context context, String key, OpenApi.ShareListener listener, int type) {
        this.manager = manager;
        // The application context is kept so the receivers registered in onCreate do not hold a
        // caller's activity.
        this.context = context.getApplicationContext();
        this.key = key;
        this.listener = listener;
        this.type = type;
    }

    public abstract void onCreate();

    public abstract void onDestroy();

    public abstract void doShare(UPShareParam param);
}
