/*
 * Each test starts from UserServices with OperatePoolServant serving the pool from the market and
 * operate files, builds MarketMainOperateActivity and waits for the four pool rows before acting.
 * Rows are read two ways: the shown name texts through MarketRegulatoryInfoActivityTest.texts, and
 * the Stock2 objects through rows. rows installs an item click listener and clicks the first row,
 * so the table hands over every shown row. The tests cover routing, masking without rights, named
 * rows with both rights, the status filter and sorting on the server.
 */
package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.common.ResourceIds;
import com.velrodor.Views;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.marketui.R;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.OperatePoolServant;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * velrodor://mainoperate/list (the debug screen's menu item 10): the main-force operate pool of the
 * day, a page of the quote servant's pool (stand-in OperatePoolServant).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketMainOperateActivityTest {

    private Application app;
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        services = new UserServices(app);
        // Only the pool servant is installed here; the quote servants are added only in the test
        // that expects names.
        OperatePoolServant.install(services.standIns.taf, "stubs/data/market.json", "stubs/data/operate.json");
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void mainOperateLinkShowsThePoolOfTheDay() throws Exception {
        // Makes startActivity throw for an intent no declared activity resolves, so the route must
        // reach a real manifest entry.
        shadowOf(app).checkActivities(true);
        AppRouter.openMainOperateList(app);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketMainOperateActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        MarketMainOperateActivity activity = Robolectric.buildActivity(MarketMainOperateActivity.class, sent).setup().get();

        // the market file's day: two held, one in that day, one out that day (one went out before)
        UPFixedColumnView<Stock2> table = activity.findViewById(R.id.upc_market_list_view);
        // getItemCount counts loaded rows, not laid-out views, which is why the looper is idled
        // before child views are counted.
        assertTrue(StandIns.await(() -> table.getItemCount() == 4));
        // laid out below the pool's header, the table shows its four rows; 贵州茅台's changes as ratios: +3.50% on
        // the day, +13.38% since its day in
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, table.getListView().getChildCount());
        Stock2 row = rows(table).stream().filter(stock -> stock.code.equals("600519")).findFirst().get();
        // The changes are fractions: 0.0350 is +3.50% and 0.1338 is +13.38%, each within 0.0001.
        assertEquals(0.0350, row.changeRatio, 0.0001);
        assertEquals(0.1338, row.operateChange, 0.0001);
        // without a signed-in user holding the pool's rights, its rows are masked
        assertEquals(List.of("****", "****", "****", "****"), MarketRegulatoryInfoActivityTest.texts(table.getListView(), R.id.upc_market_list_item_name_name_tv));
    }

    @Test
    public void withBothPoolRightsTheRowsShow() throws Exception {
        // Both rights, 2116 and 2118, are granted before login so the signed-in user holds them
        // when the pool loads.
        services.server.grantRight(UserServices.USER, "2116", "2099-12-31");
        services.server.grantRight(UserServices.USER, "2118", "2099-12-31");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        // The quote servants supply the names that the masked rows hid.
        MarketServants.install(services.standIns.taf, "stubs/data/market.json");
        MarketMainOperateActivity activity = Robolectric.buildActivity(MarketMainOperateActivity.class).setup().get();
        UPFixedColumnView<Stock2> table = activity.findViewById(R.id.upc_market_list_view);
        assertTrue(StandIns.await(() -> table.getItemCount() == 4));
        shadowOf(Looper.getMainLooper()).idle();
        // the names of the quotes (masked without the rights)
        assertTrue(StandIns.await(() -> MarketRegulatoryInfoActivityTest.texts(table.getListView(), R.id.upc_market_list_item_name_name_tv).contains("贵州茅台")));
        // 贵州茅台's day in (入选时间), 2024-05-28, as a date
        StringBuilder shown = new StringBuilder();
        // Views.collect gathers the table's texts into shown; the check looks for the day-in date
        // standing alone on its own line.
        Views.collect(table, shown);
        assertTrue(shown.toString(), shown.indexOf("\n2024-05-28\n") >= 0);
    }

    @Test
    public void statusFilterAsksForThatStatusOnly() throws Exception {
        MarketMainOperateActivity activity = Robolectric.buildActivity(MarketMainOperateActivity.class).setup().get();
        UPFixedColumnView<?> table = activity.findViewById(R.id.upc_market_list_view);
        assertTrue(StandIns.await(() -> table.getItemCount() == 4));

        // The spinner opens a popup window; its 新调入 choice is found by its text and clicked.
        activity.findViewById(R.id.upc_market_spinner).performClick();
        ArrayList<View> choices = new ArrayList<>();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(choices, "新调入", View.FIND_VIEWS_WITH_TEXT);
        choices.get(0).performClick();
        // only the stock that came in on the day
        assertTrue(StandIns.await(() -> table.getItemCount() == 1));
    }

    @Test
    public void clickingAColumnTwiceFlipsTheServersOrder() throws Exception {
        MarketMainOperateActivity activity = Robolectric.buildActivity(MarketMainOperateActivity.class).setup().get();
        UPFixedColumnView<Stock2> table = activity.findViewById(R.id.upc_market_list_view);
        assertTrue(StandIns.await(() -> table.getItemCount() == 4));

        // the day in column: from the latest, then from the earliest
        View dayIn = table.findViewById(ResourceIds.headerContainer).findViewWithTag(8001);
        dayIn.performClick();
        // Each click brings a new order from the server, so the test awaits each expected order
        // instead of checking at once.
        assertTrue(StandIns.await(() -> rowCodes(table).equals(List.of("002594", "601398", "600519", "600000"))));
        dayIn.performClick();
        assertTrue(StandIns.await(() -> rowCodes(table).equals(List.of("600000", "600519", "601398", "002594"))));
    }

    /**
     * The rows' codes (masked on the screen), as the table hands its rows to a row's click.
     */
    private static List<String> rowCodes(UPFixedColumnView<Stock2> table) {
        List<String> codes = new ArrayList<>();
        rows(table).forEach(row -> codes.add(row.code));
        return codes;
    }

    private static List<Stock2> rows(UPFixedColumnView<Stock2> table) {
        List<Stock2> rows = new ArrayList<>();
        // The listener gets every shown row, not only the clicked one, and fills rows during the
        // click on the first row, before rows is returned.
        table.setItemClickListener((view, shown, position) -> rows.addAll(shown));
        MarketRegulatoryInfoActivityTest.texts(table.getListView(), R.id.upc_market_list_item_name_name_tv);
        clickable(table.getListView().getChildAt(0)).performClick();
        return rows;
    }

    /**
     * Returns the view itself when it has a click listener or is not a ViewGroup; otherwise the
     * first child subtree that yields a view with a listener, or the view itself if none does.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }
}
