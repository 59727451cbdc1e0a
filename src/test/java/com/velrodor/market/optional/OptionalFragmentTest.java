package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.MainActivity;
import com.velrodor.advisor.R;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.resources.IdRes;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionalFragmentTest {
    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setAppActive(false);
        standIns = new StandIns(app);
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        setAppActive(false);
    }

    /** The watchlist tab as its link opens it: one page per group, the group's stocks listed; a removed stock leaves. */
    @Test
    public void showsTheGroupsAndTheirStocks() {
        final int[] groupId = {-1};
        GroupManager.addGroup(app, "银行", new MoveListener() {
            @Override
            public void onResult(int result, int source) {
                groupId[0] = source;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        GroupManager.addStockToGroups(app, 0, "000001", "平安银行", Collections.singletonList(groupId[0]), null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/tab?type=optional")).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OptionalFragment fragment = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof OptionalFragment && tab.isResumed()) {
                fragment = (OptionalFragment) tab;
            }
        }

        ViewPager pager = fragment.getView().findViewById(IdRes.optionalViewPager);
        List<Item> groups = GroupManager.getGroups(app);
        assertEquals(groups.size(), pager.getAdapter().getCount());
        assertEquals("银行", String.valueOf(pager.getAdapter().getPageTitle(groups.size() - 1)));
        assertTrue(shownTexts(fragment.getView()).contains("浦发银行"));

        GroupManager.removeOptional(app, 1, "600000", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shownTexts(fragment.getView()).contains("浦发银行"));
    }

    /** The change column shows the change ratio of the quote stand-in's 浦发银行 (9.72 from 10.00). */
    @Test
    public void theChangeColumnShowsTheChangeRatio() throws Exception {
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/tab?type=optional")).setPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertTrue(StandIns.await(() -> {
            TextView change = main.findViewById(R.id.optional_cell_price);
            return change != null && "-2.80%".contentEquals(change.getText());
        }));
    }

    /** The texts of the visible text views under the view (other screens' tests use it too). */
    public static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static void setAppActive(boolean value) throws Exception {
        StandIns.set(MainActivity.class, "appActive", value);
    }
}
