package com.velrodor.home.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.advisor.R;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The home tab's config-driven rows: the icon grid and the image banner show what the config
 * server sends, and an icon opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeConfigViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    private static void resetManager() throws Exception {
        Field field = ConfigManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetManager();
        standIns = new StandIns(app);
        ConfigServants.addTo(standIns.taf, "stubs/data");
        ConfigManager.refreshConfig(app, true);
        assertTrue("config not loaded", StandIns.await(() -> ConfigManager.getInstance(app).isReady()));
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        resetManager();
    }

    @Test
    public void iconsAndBannersComeFromTheConfig() {
        HomeIconView icons = new HomeIconView(app);
        icons.stop();
        GridAdapter grid = icons.findViewById(R.id.home_icon_grid_view);
        assertEquals(4, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("题材宝", ((TextView) first.findViewById(R.id.home_icon_name)).getText().toString());
        first.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("velrodor://catch/main?tab=period", opened.getDataString());

        HomeBannerView banner = new HomeBannerView(app);
        banner.init(null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = banner.findViewById(R.id.home_list_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void theLoginCardShowsWhileLoggedOutAndLeadsToLogin() {
        HomeLoginTipsView tips = new HomeLoginTipsView(app);
        tips.accept(ConfigManager.getInstance(app).getRuleList().get(2));
        tips.stop();
        assertEquals(View.VISIBLE, tips.getVisibility());

        tips.findViewById(R.id.home_list_login_tips_btn).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertTrue(login.getDataString(), login.getDataString().contains("user/login"));
    }
}
