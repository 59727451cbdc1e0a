package com.velrodor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.advisor.R;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.home.list.HomeBannerView;
import com.velrodor.home.list.HomeIconView;
import com.velrodor.home.list.HomeLoginTipsView;
import com.velrodor.home.list.ThemeListView;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The home tab's list: one card per module of the config's home list, in its order (ids outside
 * 1..7 have no card), the footer last; a logged-out user sees the login card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest {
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
    public void theCardsFollowTheConfiguredModules() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeListFragment fragment = new HomeListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewGroup content = fragment.getView().findViewById(R.id.home_list_content_view);
        // stubs/data/config.xml: 7 (activities banner), 1 (shortcuts), 6 (login tips), 2 (themes).
        assertEquals(5, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof HomeBannerView);
        assertTrue(content.getChildAt(1) instanceof HomeIconView);
        assertTrue(content.getChildAt(2) instanceof HomeLoginTipsView);
        assertTrue(content.getChildAt(3) instanceof ThemeListView);
        assertEquals(View.VISIBLE, content.getChildAt(2).getVisibility());
    }
}
