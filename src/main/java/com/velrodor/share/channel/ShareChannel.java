/*
 * Base for one share request: it holds the manager, key, listener and type that ShareManager uses
 * to route results. The manager calls onCreate, then share, and calls onDestroy once the request
 * ends.
 */
package com.velrodor.share.channel;

import android.content.Context;

import com.velrodor.sdk.share.ShareCallbacks.ShareCallback;
import com.velrodor.sdk.open.entity.UPShareParam;

abstract class ShareChannel {

    final ShareManager manager;
    final Context context;
    final String requestKey;
    final ShareCallback listener;
    final int shareType;

    public ShareChannel(ShareManager manager, Context context, String requestKey, ShareCallback listener, int shareType) {
        this.manager = manager;
        // Keeps the application context so a channel never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.requestKey = requestKey;
        this.listener = listener;
        this.shareType = shareType;
    }

    /**
     * 分享
     */
    public abstract void share(UPShareParam data);

    /**
     * 创建
     */
    public abstract void onCreate();

    /**
     * 销毁
     */
    public abstract void onDestroy();

}
