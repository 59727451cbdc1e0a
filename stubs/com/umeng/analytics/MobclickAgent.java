// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (analytics are not
// rebuilt): it keeps the page sessions and the signed-in profile in memory and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static int resumedPages;
    private static String profileId;

    public static synchronized void onResume(Context context) {
        resumedPages++;
    }

    public static synchronized void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }

    public static synchronized void onProfileSignIn(String id) {
        profileId = id;
    }

    public static synchronized void onProfileSignOff() {
        profileId = null;
    }

    public static synchronized String getProfileId() {
        return profileId;
    }
}
