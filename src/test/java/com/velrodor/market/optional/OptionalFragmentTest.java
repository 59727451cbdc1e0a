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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.MainActivity;
import com.velrodor.advisor.R;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.groupmanage.OptionalListFragment;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.resources.IdRes;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.indicator3.BaseMinuteChart;
import com.velrodor.stock.model.quote.StockSnapshot;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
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
        UserServices.resetSdk();
        standIns = new StandIns(app);
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        setAppActive(false);
        UserServices.resetSdk();
    }

    /** The watchlist tab as its link opens it: one page per group, the default group's page lists every stock; a removed stock leaves. */
    @Test
    public void showsTheGroupsAndTheirStocks() throws Exception {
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
        assertTrue(StandIns.await(() -> GroupManager.getRules(app, groupId[0]).size() == 1 && GroupManager.getRules(app).size() == 2));

        OptionalFragment fragment = openTab();
        ViewPager pager = fragment.getView().findViewById(IdRes.optionalViewPager);
        List<Item> groups = GroupManager.getGroups(app);
        assertEquals(groups.size(), pager.getAdapter().getCount());
        assertEquals("银行", String.valueOf(pager.getAdapter().getPageTitle(groups.size() - 1)));
        assertTrue(StandIns.await(() -> listed(fragment).equals(Arrays.asList("000001", "600000"))));

        GroupManager.removeOptional(app, 1, "600000", null);
        assertTrue(StandIns.await(() -> listed(fragment).equals(Collections.singletonList("000001"))));
    }

    /** 浦发银行 and 上证指数 added: the tab lists both, each row a line of cells high (a value cell holds its value, not a stack of every cell kind). */
    @Test
    public void bothStocksAddedShowInLineHighRows() throws Exception {
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        GroupManager.addOptional(app, 1, "000001", "上证指数", null);
        OptionalFragment fragment = openTab();
        assertTrue(StandIns.await(() -> listed(fragment).equals(Arrays.asList("000001", "600000"))));
        View value = fragment.getView().findViewById(R.id.optional_cell_value);
        assertEquals(value.getHeight(), ((View) value.getParent()).getHeight());
    }

    /** Columns set in the column settings (saved, then told as ColumnSettingFragment does) change the shown page's columns. */
    @Test
    public void columnSettingsChangeTheShownColumns() throws Exception {
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        OptionalFragment fragment = openTab();
        assertTrue(StandIns.await(() -> listed(fragment).contains("600000")));
        int[] fields = FieldConfig.getFieldList(app, 1);
        String column = FieldConfig.getFieldName(app, 1, 2);
        assertTrue(shownTexts(fragment.getView()).contains(column));
        try {
            FieldConfig.saveFields(app, 1, FieldConfig.remove(fields, 2));
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_LIST_TITLE_UPDATE").putExtra("list_type", 1));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shownTexts(fragment.getView()).contains(column));
        } finally {
            FieldConfig.saveFields(app, 1, fields);
        }
    }

    /** The stocks that the tab's page of the default group lists, in order. */
    private static List<String> listed(OptionalFragment tab) {
        List<String> codes = new ArrayList<>();
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof OptionalListFragment && page.isResumed() && ((OptionalListFragment) page).getOptionalGroup().isDefault()) {
                for (StockSnapshot stock : ((OptionalListFragment) page).getShownStocks()) {
                    codes.add(stock.code);
                }
            }
        }
        return codes;
    }

    /** Signing in while the watchlist shows a stock enables its event bar, which needs a user (ActiveStateHelper's refresh). */
    @Test
    public void signingInEnablesTheEventBar() throws Exception {
        // the helper's one receiver is on the application of the test that first opened a page
        StandIns.set(com.velrodor.common.ActiveStateHelper.class, "receiver", null);
        UserServices services = new UserServices(app);
        try {
            GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
            OptionalFragment fragment = openTab();
            assertTrue(StandIns.await(() -> listed(fragment).contains("600000")));
            View events = fragment.getView().findViewById(IdRes.optionalEventView);
            assertFalse(events.isEnabled());
            UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
            assertTrue(StandIns.await(events::isEnabled));
        } finally {
            services.stop(app);
        }
    }

    /** The index bar under the watchlist opens and closes the index panel. */
    @Test
    public void theIndexBarOpensAndClosesTheIndexPanel() {
        OptionalFragment fragment = openTab();
        View bar = fragment.getView().findViewById(IdRes.optionalIndexButtonView);
        View panel = fragment.getView().findViewById(IdRes.optionalIndexExpandView);
        assertEquals(View.GONE, panel.getVisibility());
        bar.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        bar.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The index panel's chart spreads the index's minutes over the day's 240 trading minutes (9:30 to 11:30, 13:00 to 15:00). */
    @Test
    public void theIndexPanelSpansTheTradingMinutes() throws Exception {
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
        OptionalFragment fragment = openTab();
        fragment.getView().findViewById(IdRes.optionalIndexButtonView).performClick();
        UPMarketUIStockTrendView chart = fragment.getView().findViewById(R.id.up_market_optional_trend_view);
        assertTrue(StandIns.await(() -> ((BaseMinuteChart<?>) chart.getMainPainter()).getItemWidth(240) == 1f));
    }

    /** Two title-update broadcasts rebuild the pages twice; the pager still calls the tab once per page change. */
    @Test
    public void rebuiltPagesKeepOnePageChangeListener() {
        OptionalFragment fragment = openTab();
        for (int i = 0; i < 2; i++) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_LIST_TITLE_UPDATE").putExtra("list_type", 1));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = fragment.getView().findViewById(IdRes.optionalViewPager);
        List<ViewPager.OnPageChangeListener> listeners = ReflectionHelpers.getField(pager, "mOnPageChangeListeners");
        assertEquals(1, Collections.frequency(listeners, fragment));
    }

    /** The tab's view dropped and made again (detach, attach): a group added after that still gets its page. */
    @Test
    public void reattachedTabStillFollowsGroupChanges() throws Exception {
        OptionalFragment fragment = openTab();
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        GroupManager.addGroup(app, "银行", null);
        ViewPager pager = fragment.getView().findViewById(IdRes.optionalViewPager);
        assertTrue(StandIns.await(() -> pager.getAdapter().getCount() == GroupManager.getGroups(app).size()));
    }

    private OptionalFragment openTab() {
        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/tab?type=optional")).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof OptionalFragment && tab.isResumed()) {
                return (OptionalFragment) tab;
            }
        }
        throw new AssertionError("watchlist not shown");
    }

    /** The change-ratio column shows the change ratio of the quote stand-in's 浦发银行 (9.72 from 10.00), the change column (3) its change, the turnover column (14) its amount (1612501713), the open, high, low and average columns (21-24) its prices (9.96, 9.96, 9.63, amount / volume). */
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
        assertEquals("-0.28", cellText(main, 3));
        assertEquals("16.13亿", cellText(main, 14));
        assertEquals(Arrays.asList("9.96", "9.96", "9.63", "9.77"), Arrays.asList(cellText(main, 21), cellText(main, 22), cellText(main, 23), cellText(main, 24)));
    }

    /** The text of the first row's cell of that column (the cell's tag is its column id). */
    private static String cellText(MainActivity main, int column) {
        View row = main.findViewById(R.id.optional_cell_price);
        while (row.findViewWithTag(column) == null) {
            row = (View) row.getParent();
        }
        return String.valueOf(((TextView) row.findViewWithTag(column).findViewById(R.id.optional_cell_value)).getText());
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
