/*
 * Opens the money-flow, block-tree and block screens from their routes through UrlNavigator, with
 * MarketServants installed on a StandIns TAF server, and reads back what they show. open() checks
 * that each intent resolves to the expected activity before building it. texts() and blocks() poll
 * the window until the wanted text or tree charts appear, since the data arrives asynchronously.
 * The tests compare listed amounts with sums from the data file and follow the taps that start the
 * next screen. They also check the tab text colour and the night background.
 */
package com.velrodor.market.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.Views;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UrlNavigator;
import com.velrodor.market.R;
import com.velrodor.market.hq.MarketBlockActivity;
import com.velrodor.market.tree.MarketTreeSubView;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older money-flow screens, opened by the stockapp:// routes of RouteUtils that they send each other (no other
 * started screen sends them): they show the flows the quote stand-in computes from its file.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketMoneyScreensTest {

    private StandIns standIns;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Resolving through the package manager checks that the route maps to this screen before
        // Robolectric builds it.
        assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls the window's texts until wanted appears and returns the last collection; the await
     * result is not asserted, so a timeout shows up as a failed contains check in the caller, with
     * the texts as its message.
     */
    private static String texts(Activity activity, String wanted) throws Exception {
        StringBuilder texts = new StringBuilder();
        StandIns.await(() -> {
            texts.setLength(0);
            Views.collect(activity.getWindow().getDecorView(), texts);
            return texts.indexOf(wanted) >= 0;
        });
        return texts.toString();
    }

    @Test
    public void flowAndDdeListsShowTheFilesFlows() throws Exception {
        MarketMoneyMainActivity screen = open(MarketMoneyMainActivity.class,
                UrlNavigator.getIntent(app, Uri.parse("stockapp://market/fundflow?type=hushen")));
        // the A shares' tab: 贵州茅台's super-large (+8.00亿) and main net inflow of the day (+13.00亿) and of 3 days (+21.00亿)
        String texts = texts(screen, "13.00亿");
        // Exactly one fragment is attached once the first tab's data has shown.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertTrue(texts, texts.contains("贵州茅台\n600519\n"));
        assertTrue(texts, texts.contains("1738.86\n+3.50%\n8.00亿\n"));
        assertTrue(texts, texts.contains("13.00亿\n+14.61%\n21.00亿\n"));

        // the DDE segment's A shares: DDX is the main net inflow's share of the day's money, 7.30 for 贵州茅台
        ((RadioGroup) screen.findViewById(R.id.up_market_money_radio_group)).check(R.id.up_market_money_segment_dde);
        // Idling the main looper runs what the segment change posted before the pager is moved to
        // page 1 without smooth scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) screen.findViewById(R.id.up_market_money_main_view_pager)).setCurrentItem(1, false);
        texts = texts(screen, "7.30");
        assertTrue(texts, texts.contains("1738.86\n+3.50%\n") && texts.contains("\n7.30\n"));
    }

    @Test
    public void blockTreeOpensTheBlocksStocks() throws Exception {
        MarketZJFYMainActivity screen = open(MarketZJFYMainActivity.class,
                UrlNavigator.getIntent(app, Uri.parse("stockapp://market/zjfy?type=industry")));
        // the industry blocks by their stocks' main net inflow: 白酒 (+13.00亿 and -3.00亿), 银行 (-1.20亿, +0.30亿, +0.40亿)
        List<MarketTreeSubView> blocks = new ArrayList<>();
        // Waits for exactly two tree charts; the main net inflows sum to +13.00亿 − 3.00亿 = +10.00亿
        // = 1.0e9 for the first block and −1.20亿 + 0.30亿 + 0.40亿 = −0.50亿 = −5.0e7 for the second.
        assertTrue(StandIns.await(() -> blocks(screen.getWindow().getDecorView(), blocks).size() == 2));
        assertEquals("白酒", blocks.get(0).getNode().name);
        assertEquals(1.0e9, blocks.get(0).getNode().value, 1);
        assertEquals(-5.0e7, blocks.get(1).getNode().value, 1);

        // Tapping the first block's chart starts the constituent screen, which is then built from
        // the recorded intent.
        blocks.get(0).performClick();
        MarketZJFYConstituentActivity stocks = open(MarketZJFYConstituentActivity.class, shadowOf(screen).getNextStartedActivity());
        List<MarketTreeSubView> members = new ArrayList<>();
        assertTrue(StandIns.await(() -> blocks(stocks.getWindow().getDecorView(), members).size() == 2));
        assertEquals("贵州茅台", members.get(0).getNode().name);
        assertEquals(-3.0e8, members.get(1).getNode().value, 1);
        // A positive height shows that the member charts were laid out and not only added.
        assertTrue(members.get(0).getHeight() > 0);

        // the title link opens the industry blocks' money flow
        screen.findViewById(R.id.up_market_title_right_view).performClick();
        Intent flows = shadowOf(screen).getNextStartedActivity();
        assertEquals("industry", flows.getData().getQueryParameter("type"));
        assertEquals(MarketMoneyMainActivity.class.getName(), app.getPackageManager().resolveActivity(flows, 0).activityInfo.name);
    }

    @Test
    public void tabStripsAreReadableOnTheWhiteScreens() throws Exception {
        // the bar's own default is white text
        for (Activity screen : new Activity[] {
                open(MarketMoneyMainActivity.class, UrlNavigator.getIntent(app, Uri.parse("stockapp://market/fundflow?type=hushen"))),
                open(MarketZJFYMainActivity.class, UrlNavigator.getIntent(app, Uri.parse("stockapp://market/zjfy"))),
                open(MarketBlockActivity.class, UrlNavigator.getIntent(app, Uri.parse("velrodor://market/block?type=all")))}) {
            // On each of the three screens the strip's text colour is 0xFF999999, not the strip's
            // own white default.
            assertEquals(0xFF999999, Views.find(screen.getWindow().getDecorView(), UPTabLayout.class).getTextColor());
        }
    }

    /** At night the flow list's column titles (名称/最新/涨幅) stand on the night ground, as its rows do, not on white. */
    @Test
    public void atNightTheFlowListsTitlesStandOnTheNightGround() throws Exception {
        ActivityController<MarketMoneyMainActivity> controller = Robolectric.buildActivity(MarketMoneyMainActivity.class,
                UrlNavigator.getIntent(app, Uri.parse("stockapp://market/fundflow?type=hushen")));
        // Night mode is set on the delegate before setup, so the activity is created with night
        // resources.
        controller.get().getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        MarketMoneyMainActivity screen = controller.setup().get();
        texts(screen, "贵州茅台");
        View ground = Views.find(screen.getWindow().getDecorView(), "名称");
        // Climbs from the column title to the first ancestor with a plain colour background, which
        // is the ground the title is drawn on.
        while (!(ground.getBackground() instanceof ColorDrawable)) {
            ground = (View) ground.getParent();
        }
        // A red channel below 0x40 counts as dark; a white ground would read 0xFF.
        assertTrue(Color.red(((ColorDrawable) ground.getBackground()).getColor()) < 0x40);
    }

    /** The blocks the window's tree charts show, largest first. */
    private static List<MarketTreeSubView> blocks(View view, List<MarketTreeSubView> out) {
        // Only the call on the root view clears out, so each poll starts from an empty list while
        // the recursive calls append.
        if (view == view.getRootView()) {
            out.clear();
        }
        if (view instanceof MarketTreeSubView) {
            out.add((MarketTreeSubView) view);
        }
        // Depth-first in child order, so the list follows the views' order in the hierarchy; the
        // tests read the first entry as the largest.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            blocks(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
