package com.velrodor.advisor.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.advisor.settings.activity.UTGAboutActivity;
import com.velrodor.advisor.user.UTGUserCenterActivity;
import com.velrodor.common.UrlNavigator;
import com.velrodor.upgrade.AppUpgradeActivity;

public class AdvisorNavigator {

    public static void startUserCenterActivity(Context context) {
        context.startActivity(new Intent(context, UTGUserCenterActivity.class));
    }

    public static void startUpgradeActivity(Context context, String url, String title, String desc, String verName, boolean isForced) {
        Intent intent = new Intent(context, AppUpgradeActivity.class);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("verName", verName);
        intent.putExtra("isForced", isForced);
        // Any failure to start the upgrade screen is swallowed, so callers get no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, UTGAboutActivity.class);
        context.startActivity(intent);
    }

    public static void gotoProficientActivity(Context context, String advId, String subscript) {
        if (!TextUtils.isEmpty(advId)) {
            Uri.Builder builder = new Uri.Builder().scheme("velrodor")
                    .authority("advisor")
                    .path("detail")
                    .appendQueryParameter("advId", advId);
            if (!TextUtils.isEmpty(subscript)) {
                builder.appendQueryParameter("tab", subscript);
            }
            UrlNavigator.navigate(context, builder.build());
        }
    }

}
