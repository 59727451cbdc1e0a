/*
 * Drives the L2 menu screen from its URL through a category list to the stock page, with index and
 * pool servants answering from two JSON files, and checks that a user without the right is sent to
 * the offer page. UserServices supplies a login server and its own StandIns, and setUp installs
 * the servants on that StandIns TAF endpoint. openMenuAndTapEye is shared by both tests; what it
 * starts next depends on whether grantRight was called before login.
 */
package com.velrodor.market.l2;

import static com.velrodor.Views.collect;
import static com.velrodor.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ExpandableListView;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.stub.market.IndexServant;
import com.velrodor.stub.market.L2PoolServant;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MarketL2MainActivityTest {

    /**
     * Holds the user server and the StandIns the servants are installed on; it is stopped in
     * tearDown.
     */
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(RuntimeEnvironment.getApplication());
        IndexServant.install(services.standIns.taf, "stubs/data/market.json", "stubs/data/l2.json");
        L2PoolServant.install(services.standIns.taf, "stubs/data/market.json");
    }

    @After
    public void tearDown() throws Exception {
        services.stop(RuntimeEnvironment.getApplication());
    }

    /** Opens the L2 link as a page's funcID does and taps the menu's first category. */
    private MarketL2MainActivity openMenuAndTapEye() {
        Application app = RuntimeEnvironment.getApplication();
        // The link is opened as the app opens it, and the resulting intent must resolve to
        // MarketL2MainActivity before the screen is built from it.
        UrlSchemeUtils.openUrl(app, "openurl?fun=L2");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MarketL2MainActivity.class.getName(), info.activityInfo.name);
        MarketL2MainActivity menu = Robolectric.buildActivity(MarketL2MainActivity.class, intent).setup().get();
        ExpandableListView list = menu.findViewById(R.id.up_market_l2_main_list_view);
        // Calls the child-click handler directly for group 0, child 0 with the adapter's id for
        // that child; no row view is needed, so null is passed.
        menu.onChildClick(list, null, 0, 0, list.getExpandableListAdapter().getChildId(0, 0));
        return menu;
    }

    @Test
    public void l2MenuOpensACategoryWithItsTabs() throws Exception {
        // Granting right 301 before login is what separates this test from the one below, which
        // logs in without it and reaches the offer page.
        services.server.grantRight(UserServices.USER, "301", "2099-12-31");
        UserServices.login(RuntimeEnvironment.getApplication(), UserServices.USER, UserServices.PASSWORD);
        MarketL2MainActivity menu = openMenuAndTapEye();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MarketL2ListActivity.class.getName(), next.getComponent().getClassName());
        MarketL2ListActivity category = Robolectric.buildActivity(MarketL2ListActivity.class, next).setup().get();
        StringBuilder texts = new StringBuilder();
        // the first tab lists the attack signals of the stand-in's data with their quotes
        boolean listed = StandIns.await(() -> {
            texts.setLength(0);
            collect(category.getWindow().getDecorView(), texts);
            return texts.indexOf("贵州茅台") >= 0;
        });
        assertTrue(texts.toString(), listed);
        assertTrue(texts.toString(), texts.indexOf("鹰眼识庄") >= 0);
        assertTrue(texts.toString(), texts.indexOf("阵地攻击") >= 0 && texts.indexOf("阵线退守") >= 0);
        assertTrue(texts.toString(), texts.indexOf("1738.86\n+3.50%") >= 0);

        // the main-force category's first tab (tractor) lists the buy and sell minutes of the stand-in's bars
        ExpandableListView list = menu.findViewById(R.id.up_market_l2_main_list_view);
        Intent mainForce = null;
        // Scans every child of every group for the one whose id is R.id.up_market_l2_zlyd and
        // whose click handler reports it handled, then keeps the intent that click started.
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            for (int child = 0; child < list.getExpandableListAdapter().getChildrenCount(group); child++) {
                long id = list.getExpandableListAdapter().getChildId(group, child);
                if (id == R.id.up_market_l2_zlyd && menu.onChildClick(list, null, group, child, id)) {
                    mainForce = shadowOf(menu).getNextStartedActivity();
                }
            }
        }
        MarketL2ListActivity tractor = Robolectric.buildActivity(MarketL2ListActivity.class, mainForce).setup().get();
        boolean pooled = StandIns.await(() -> {
            texts.setLength(0);
            collect(tractor.getWindow().getDecorView(), texts);
            // The row's figure from the pool data is awaited along with the name, so a row without
            // its pool value does not pass.
            return texts.indexOf("80862000") >= 0;
        });
        assertTrue(texts.toString(), pooled && texts.indexOf("贵州茅台") >= 0);

        // tapping the row opens the stock page on that stock
        View row = find(tractor.getWindow().getDecorView(), "贵州茅台");
        Intent stock = null;
        // Clicks the text view and then each ancestor in turn until one of them starts an
        // activity; the walk ends when the parent is no longer a View.
        for (View v = row; stock == null && v instanceof View; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            v.performClick();
            stock = shadowOf(tractor).getNextStartedActivity();
        }
        // The stock page receives the whole list under "data" and the position to show under
        // "default"; the quote at that position must be 600519.
        ArrayList<StockQuote> quotes = stock.getParcelableArrayListExtra("data");
        assertEquals("600519", quotes.get(stock.getIntExtra("default", 0)).code);
    }

    @Test
    public void withoutL2RightsACategoryOpensTheOfferPage() throws Exception {
        UserServices.login(RuntimeEnvironment.getApplication(), UserServices.USER, UserServices.PASSWORD);
        MarketL2MainActivity menu = openMenuAndTapEye();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // the purchase check holds: the offer page, not the category list
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getData()).contains("l2noaccess?type=hysz"));
    }
}
