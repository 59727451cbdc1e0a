package com.velrodor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.common.util.AppRouter;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * velrodor://settings/main, which the mine page's settings item opens: its log-off row asks first,
 * then deletes the account on the user server, ends the session and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLogOffRowAsksThenLogsOff() throws Exception {
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.PHONE, UserServices.PASSWORD);
            AppRouter.openSettings(app);
            Intent route = shadowOf(app).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, route).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView list = activity.findViewById(R.id.settings_recycle);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            String logOff = activity.getString(R.string.setting_item_title_log_off);
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView title = child.findViewById(R.id.settings_list_title_tv);
                if (title != null && logOff.contentEquals(title.getText())) {
                    row = child;
                }
            }
            row.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(UserManager.isLoggedIn(app));

            dialog.findViewById(R.id.up_dialog_positive).performClick();
            UserServices.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return activity.isFinishing();
            }, 10000);
            assertFalse(services.server.hasAccount(UserServices.USER));
            assertFalse(UserManager.isLoggedIn(app));
        } finally {
            services.stop(app);
        }
    }
}
