package com.velrodor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import com.velrodor.advisor.R;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CacheUtils;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.login.StandIns;
import com.velrodor.upgrade.AppUpgradeActivity;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * velrodor://settings/main, which the mine page's settings item opens: its log-off row asks first,
 * then deletes the account on the user server, ends the session and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The route from AppRouter must resolve to SettingsActivity in the manifest. The screen is
     * then built with that exact intent, and the main looper is idled so that work posted during
     * setup has run.
     */
    private SettingsActivity open() {
        AppRouter.openSettings(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Robolectric does not lay out a RecyclerView by itself, so the list is measured and laid out
     * at 1080 by 4000. That height is enough for the rows to be created as children. The row is
     * found by its title text, and an AssertionError is thrown if no row has that title.
     */
    private static View row(SettingsActivity activity, int titleId) {
        RecyclerView list = activity.findViewById(R.id.settings_recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String wanted = activity.getString(titleId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.settings_list_title_tv);
            // getText returns a CharSequence, which is why contentEquals is used.
            if (title != null && wanted.contentEquals(title.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    @Test
    public void theCacheRowShowsTheSizeAndClearsIt() throws Exception {
        File cached = new File(app.getCacheDir(), "page.bin");
        // 2048 bytes are written before the screen opens, so the size it computes is not zero.
        Files.write(cached.toPath(), new byte[2048]);
        SettingsActivity activity = open();
        TextView size = row(activity, R.string.setting_item_title_clear_cache).findViewById(R.id.settings_list_explain_tv);
        // The expected text comes from the same formatter the screen uses, so the test does not
        // depend on the exact format.
        assertEquals(CacheUtils.formatCacheSize(CacheUtils.getCacheSize(app)), size.getText().toString());
        assertFalse(CacheUtils.getCacheSize(app) == 0);

        row(activity, R.string.setting_item_title_clear_cache).performClick();
        // Idling lets the clearing and its toast finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.settings_toast_clear_cache_success), ShadowToast.getTextOfLatestToast());
        // After clearing, the row is looked up again and must show the formatted size for 0.
        assertEquals(CacheUtils.formatCacheSize(0), ((TextView) row(activity, R.string.setting_item_title_clear_cache)
                .findViewById(R.id.settings_list_explain_tv)).getText().toString());
    }

    @Test
    public void theCacheRowShowsKilobyteFractions() throws Exception {
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which the screen shows with two decimals as
        // "1.50KB".
        Files.write(new File(app.getCacheDir(), "page.bin").toPath(), new byte[1536]);
        TextView size = row(open(), R.string.setting_item_title_clear_cache).findViewById(R.id.settings_list_explain_tv);
        assertEquals("1.50KB", size.getText().toString());
    }

    /**
     * Taps the upgrade row against the config stand-in, whose latest version is 2.1.0 (code 210).
     */
    private SettingsActivity tapUpgrade(StandIns standIns) throws Exception {
        ConfigServants.addTo(standIns.taf, "stubs/data");
        TAFManager.start(app);
        // The test waits until TAF has a GUID before the screen is opened and the row tapped.
        assertTrue(StandIns.await(() -> TAFManager.getGUID(app) != null));
        SettingsActivity activity = open();
        row(activity, R.string.setting_item_title_upgrade).performClick();
        return activity;
    }

    @Test
    public void theUpgradeRowOffersTheServersNewVersion() throws Exception {
        StandIns standIns = new StandIns(app);
        try {
            tapUpgrade(standIns);
            // The one-element array lets the lambda store the intent it found.
            Intent[] offer = {null};
            // The version check answers asynchronously, so the test polls for the started
            // activity.
            assertTrue(StandIns.await(() -> (offer[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(AppUpgradeActivity.class.getName(), offer[0].getComponent().getClassName());
            assertEquals("2.1.0", offer[0].getStringExtra("verName"));
        } finally {
            standIns.stop();
        }
    }

    @Test
    public void theUpgradeRowOfTheLatestVersionOffersNone() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 210;
        info.versionName = "2.1.0";
        StandIns standIns = new StandIns(app);
        try {
            SettingsActivity activity = tapUpgrade(standIns);
            String none = activity.getString(R.string.settings_upgrade_no_new_version);
            assertTrue(StandIns.await(() -> none.equals(ShadowToast.getTextOfLatestToast())));
            // Besides the toast, no activity may be started.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            standIns.stop();
        }
    }

    @Test
    public void theLogOffRowAsksThenLogsOff() throws Exception {
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.PHONE, UserServices.PASSWORD);
            SettingsActivity activity = open();

            row(activity, R.string.setting_item_title_log_off).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog alone does not log the user off.
            assertTrue(UserManager.isLoggedIn(app));

            dialog.findViewById(R.id.up_dialog_positive).performClick();
            // On every poll the main looper is idled so that work posted there runs. Polling stops
            // once the activity is finishing, with a limit of 10000.
            UserServices.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return activity.isFinishing();
            }, 10000);
            // The account is gone from the server, not just from the local session.
            assertFalse(services.server.hasAccount(UserServices.USER));
            assertFalse(UserManager.isLoggedIn(app));
        } finally {
            services.stop(app);
        }
    }
}
