/*
 * Creates one instance each of the four push services on first use and fans every incoming Intent
 * out to all of them.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;

/**
 * 服务分发器，负责后台服务的创建和Intent分发
 *
 */
public final class ServiceDispatcher {

    private static BaseService[] services;

    /**
     * performCreate is queued for every service before handleIntent posts any intent on the same
     * looper, so each onCreate runs before that service's first handleIntent.
     */
    public static void create(Context context) {
        if (services == null) {
            services = new BaseService[] {
                    new RegisterService(context),
                    new HeartbeatService(context),
                    new PushMsgService(context),
                    new ThirdTokenService(context)
            };
            for (int i = 0, len = services.length; i < len; i++) {
                services[i].performCreate();
            }
        }
    }

    public static void handleIntent(Context context, Intent intent) {
        create(context);
        // Every service gets every intent. The register, message and token services ignore actions
        // they don't handle, but HeartbeatService requests a heartbeat for any unknown action.
        for (int i = 0, len = services.length; i < len; i++) {
            services[i].postIntent(intent);
        }
    }
}
