package com.velrodor.advisor;

import android.content.Context;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.im.MessageHandler;
import com.velrodor.sdk.im.UPIMManager;

/**
 * The advisors' chat service as the app's start sets it up: received IM messages that no open chat
 * took go to the notification handler.
 */
public class AdvisorManager {

    private static volatile AdvisorManager sInstance;

    private final Context mContext;

    private AdvisorManager(Context context) {
        mContext = AppProcessUtils.getAppContext(context);
    }

    public static AdvisorManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdvisorManager.class) {
                if (sInstance == null) {
                    sInstance = new AdvisorManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setNotificationHandler(MessageHandler handler) {
        UPIMManager.getInstance(mContext).setMessageHandler(handler);
    }
}
