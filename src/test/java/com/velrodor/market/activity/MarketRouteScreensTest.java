/*
 * Robolectric tests that each AppRouter route, and the stockapp scan link, starts an intent the
 * manifest resolves to the expected market screen. They also check that the screen shows what the
 * link asked for: the theme's name, the list index or its controls. openSent takes the last intent
 * the application started, asserts its resolution, builds the activity and runs the main looper.
 * Each route call must therefore come just before openSent. The rotation test builds its screen by
 * hand so it can recreate it.
 */
package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.R;
import com.velrodor.market.ocr.MarketOCRChooseActivity;
import com.velrodor.stocklist.MarketPeriodFragment;
import com.velrodor.stocklist.RankingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The market screens that AppRouter's routes open: the link that the program sends resolves through
 * the manifest to its screen, which shows what the link asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketRouteScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Makes a start to an unresolvable intent throw, so a missing manifest entry fails the
        // test.
        shadowOf(app).checkActivities(true);
    }

    /** Starts the activity that the manifest resolves for the intent the program just sent. */
    private <T extends Activity> T openSent(Class<T> expected) {
        // Takes the intent that the route call just before this one sent.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(expected, sent).setup().get();
        // Runs work posted during setup, so assertions see the screen after its first posted
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void themeRankLinkShowsTheThemeItNames() throws Exception {
        // Arguments are the theme code, its name and 0; only the name is checked on screen.
        AppRouter.openThemeRank(app, "BK0475", "银行", 0);

        MarketThemeRankActivity activity = openSent(MarketThemeRankActivity.class);
        assertTrue(!activity.isFinishing());
        assertEquals("银行", ((TextView) activity.findViewById(R.id.theme_rank_stock_name)).getText().toString());
    }

    @Test
    public void themeRankScreenKeepsItsThemeWhenRotated() throws Exception {
        AppRouter.openThemeRank(app, "BK0475", "银行", 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        ActivityController<MarketThemeRankActivity> screen = Robolectric.buildActivity(MarketThemeRankActivity.class, sent).setup();
        // The main looper is run after setup and again after recreate, so each instance finishes
        // its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        // the screen follows the device's orientation: a rotation builds it and its rank list again
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // screen.get() returns the recreated instance, so the name must have been restored from
        // the intent or saved state.
        assertEquals("银行", ((TextView) screen.get().findViewById(R.id.theme_rank_stock_name)).getText().toString());
    }

    @Test
    public void blockTrackLinkOpensTheRankingsAtTheListItNames() throws Exception {
        // The 2 names the list to open; both the selected tab and the shown fragment's list type
        // must equal it.
        AppRouter.openBlockTrack(app, 2);

        MarketThemeListWrapActivity activity = openSent(MarketThemeListWrapActivity.class);
        MarketPeriodFragment period = (MarketPeriodFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.up_mc_layout_theme_list);
        UPFragmentTabHost tabHost = period.getView().findViewById(R.id.period_tab_host);
        assertEquals(2, tabHost.getSelectTabIndex());
        RankingFragment shown = null;
        // If several pages were visible the last one would win; the test expects only the selected
        // one.
        for (Fragment page : period.getChildFragmentManager().getFragments()) {
            if (page.isVisible()) {
                shown = (RankingFragment) page;
            }
        }
        assertEquals(2, shown.getListType());
    }

    @Test
    public void themeWheelLinkOpensTheWheelTable() {
        AppRouter.openThemeWheel(app);

        MarketThemeWheelActivity activity = openSent(MarketThemeWheelActivity.class);
        assertTrue(!activity.isFinishing());
        assertTrue(activity.findViewById(R.id.up_market_sort_spinner).isShown());
        assertTrue(activity.findViewById(R.id.up_market_data_item_spinner).isShown());
    }

    @Test
    public void watchlistScanLinkOpensTheImageChooser() {
        // groupmanage/OptionalListFragment's scan button
        UrlSchemeUtils.startUrl(app, "stockapp://market/scan");

        // Only the manifest resolution is asserted here.
        openSent(MarketOCRChooseActivity.class);
    }

    @Test
    public void earnEffectLinkOpensTheEffectPage() {
        // the quotes tab's money-effect cards (market/view/MarketLb*View)
        AppRouter.openEarnEffect(app);

        MarketEarningEffectAndLosingEffectActivity activity = openSent(MarketEarningEffectAndLosingEffectActivity.class);
        // A screen that finishes right after setup has rejected its intent.
        assertTrue(!activity.isFinishing());
    }
}
