/*
 * The tests share one config load. setUp clears the ConfigManager singleton, adds config servants
 * from stubs/data to a new StandIns, starts a refresh and waits until the manager is ready.
 * tearDown clears the singleton again so no test sees another's config. Each test then builds the
 * whole fragment or a single card directly and asserts on its views, its visibility or the intent
 * a click starts.
 */
package com.velrodor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.advisor.R;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.home.list.HomeBannerView;
import com.velrodor.home.list.HomeIconView;
import com.velrodor.home.list.HomeLoginTipsView;
import com.velrodor.home.list.ThemeListView;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.stub.market.ThemeServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab's list: one card per module of the config's home list, in its order (ids outside
 * 1..7 have no card), the footer last; a logged-out user sees the login card. The config-driven
 * rows: the icon grid and the image banner show what the config server sends, and an icon opens
 * its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance field, so getInstance builds a new manager against this
        // test's servants.
        StandIns.set(ConfigManager.class, "instance", null);
        standIns = new StandIns(app);
        ConfigServants.addTo(standIns.taf, "stubs/data");
        // The await fails with "config not loaded" if the manager never becomes ready.
        ConfigManager.refreshConfig(app, true);
        assertTrue("config not loaded", StandIns.await(() -> ConfigManager.getInstance(app).isReady()));
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        StandIns.set(ConfigManager.class, "instance", null);
    }

    @Test
    public void theCardsFollowTheConfiguredModules() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeListFragment fragment = new HomeListFragment();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewGroup content = fragment.getView().findViewById(R.id.home_list_content_view);
        // stubs/data/config.xml: 7 (activities banner), 1 (shortcuts), 6 (login tips), 2 (themes).
        assertEquals(5, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof HomeBannerView);
        assertTrue(content.getChildAt(1) instanceof HomeIconView);
        assertTrue(content.getChildAt(2) instanceof HomeLoginTipsView);
        assertTrue(content.getChildAt(3) instanceof ThemeListView);
        // The login card is visible because no user logs in during this test.
        assertEquals(View.VISIBLE, content.getChildAt(2).getVisibility());
    }

    @Test
    public void iconsAndBannersComeFromTheConfig() {
        HomeIconView icons = new HomeIconView(app);
        icons.stop();
        GridAdapter grid = icons.findViewById(R.id.home_icon_grid_view);
        // The config gives the shortcut grid four icons; clicking the first, 题材宝, starts an intent
        // carrying its configured link.
        assertEquals(4, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("题材宝", ((TextView) first.findViewById(R.id.home_icon_name)).getText().toString());
        first.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("velrodor://catch/main?tab=period", opened.getDataString());

        HomeBannerView banner = new HomeBannerView(app);
        // Even with init(null), the banner shows the config's images, and two images give the
        // pager two pages.
        banner.init(null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = banner.findViewById(R.id.home_list_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void theThemeCardShowsTheNewThemesWithTheirTime() throws Exception {
        // Installed here rather than in setUp, so only this test serves market data.
        ThemeServants.install(standIns.taf, "stubs/data/market.json");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeListView themes = new ThemeListView(activity);
        activity.setContentView(themes);
        themes.stop();
        // the first theme of stubs/data/market.json: its name, its name as a top theme's chain, its time
        assertTrue(StandIns.await(() -> themes.findViewById(R.id.home_list_new_theme_tzlj) != null
                && "2024-06-05".contentEquals(((TextView) themes.findViewById(R.id.home_list_new_theme_tzlj)).getText())));
        assertEquals("银行", ((TextView) themes.findViewById(R.id.home_list_new_theme_name)).getText().toString());
    }

    @Test
    public void theLoginCardShowsWhileLoggedOutAndLeadsToLogin() {
        HomeLoginTipsView tips = new HomeLoginTipsView(app);
        // get(2) is the third module of the home list, id 6, the login tips entry in the order
        // listed above.
        tips.accept(ConfigManager.getInstance(app).getRuleList().get(2));
        tips.stop();
        assertEquals(View.VISIBLE, tips.getVisibility());

        tips.findViewById(R.id.home_list_login_tips_btn).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        // Only the user/login part of the data string is checked, so the scheme of the login link
        // is not tied down here.
        assertTrue(login.getDataString(), login.getDataString().contains("user/login"));
    }
}
