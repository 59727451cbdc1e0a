/*
 * Robolectric tests of the trade home after login, each run against a fresh TradeHarness whose
 * server holds 100000.00 cash and two positions. Most tests log in through TradeHarness.login and
 * then read lists by rebuilding rows with getView and flattening them with rowText. Results
 * arriving off the main thread are awaited with waitUntil. Layout checks run in native graphics
 * mode, so that line counts and heights are measured. Some tests skip the UI: one feeds
 * FundAssetsRequest a crafted reply, one moves SafetyTimeStore's last-activity time back to test
 * idle logout, and one calls SimpleMapAdapter.bindImage directly.
 */
package lthj.exchangestock.trade.activity;

import static lthj.exchangestock.trade.activity.TradeHarness.rowText;
import static lthj.exchangestock.trade.activity.TradeHarness.text;
import static lthj.exchangestock.trade.activity.TradeHarness.type;
import static lthj.exchangestock.trade.activity.TradeHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.SimpleMapAdapter;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.protocol.FundAssetsRequest;
import lthj.exchangestock.trade.provider.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The trade home after login: assets, holdings, orders, deals, idle logout. */
@RunWith(RobolectricTestRunner.class)
public class TradeHomeTest {
    private TradeHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new TradeHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    /**
     * Returns -1 while the list has no adapter, so waits can tell "not loaded" (-1) from "loaded
     * but empty" (0).
     */
    private static int count(SplashActivity splash, int listId) {
        ListAdapter adapter = ((ListView) splash.findViewById(listId)).getAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse, so the row does not need
     * to be on screen.
     */
    private static String row(SplashActivity splash, int listId, int position) {
        ListView list = (ListView) splash.findViewById(listId);
        return rowText(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void assetsShowCashAndMarketValue() {
        // Passing a stock code opens the home with that stock; buy=false leaves the order panel
        // closed.
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent("600000", false));
        waitUntil("the assets", () -> !"--".equals(text(splash, R.id.xct_lthj_assets_cash)));
        assertEquals("100000.00", text(splash, R.id.xct_lthj_assets_cash));
        // 1000 × 10.50 + 500 × 12.00
        assertEquals("16500.00", text(splash, R.id.xct_lthj_assets_market_value));
        // 100000.00 cash + 16500.00 market value = 116500.00.
        assertEquals("116500.00", text(splash, R.id.xct_lthj_assets_total));
    }

    @Test
    public void holdingsListThePositions() {
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        waitUntil("the positions", () -> count(splash, R.id.xct_lthj_assets_positions) > 0);
        assertEquals(2, count(splash, R.id.xct_lthj_assets_positions));
        // Each position row reads as code, name and quantity.
        assertEquals("600000 浦发银行 1000 ", row(splash, R.id.xct_lthj_assets_positions, 0));
        assertEquals("000001 平安银行 500 ", row(splash, R.id.xct_lthj_assets_positions, 1));
    }

    /** Each value of a shown list row (its columns) stands on one line. */
    private static void assertOneLineEach(ListView list) {
        // Idles the looper so the list lays out its rows; getChildAt(0) is the first row actually
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView column = (TextView) row.getChildAt(i);
            // The column's text is used as the failure message, so a failure names the value that
            // wrapped.
            assertEquals(column.getText().toString(), 1, column.getLineCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyOrderIsListedAndCancelRemovesIt() {
        // buy=true opens the order panel already filled with the stock code.
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent("600000", true));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.xct_lthj_order_panel).getVisibility());
        assertEquals("600000", text(splash, R.id.xct_lthj_order_code));
        // below the price of 10.50: accepted and left open
        type(splash, R.id.xct_lthj_order_price, "10.00");
        type(splash, R.id.xct_lthj_order_amount, "200");
        splash.findViewById(R.id.xct_lthj_order_buy).performClick();
        waitUntil("the order", () -> ShadowToast.getLatestToast() != null);
        // The toast's text starts with the order number, which begins with "E".
        assertTrue(rowText(ShadowToast.getLatestToast().getView()).startsWith("委托成功，委托号:E"));

        splash.findViewById(R.id.xct_lthj_tab_entrust).performClick();
        waitUntil("today's orders", () -> count(splash, R.id.xct_lthj_entrust_list) > 0);
        assertEquals("浦发银行 600000 买入 10.00 200 已报 ", row(splash, R.id.xct_lthj_entrust_list, 0));
        assertOneLineEach((ListView) splash.findViewById(R.id.xct_lthj_entrust_list));

        ListView list = (ListView) splash.findViewById(R.id.xct_lthj_entrust_list);
        // Clicking the first order opens the cancel popup, taken from the application shadow's
        // latest popup window.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PopupWindow revoke = shadowOf(splash.getApplication()).getLatestPopupWindow();
        // rows named and ordered as the order answer's KeyDef names its fields
        ListView rows = revoke.getContentView().findViewById(R.id.dialog_revoke_listview);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.append(rowText(rows.getAdapter().getView(i, null, rows)));
        }
        // The order time is matched as any six digits because it changes from run to run.
        assertTrue(shown.toString(), shown.toString().matches("证券名称 浦发银行 证券代码 600000 委托状态 已报 委托价格 10.00 "
                + "委托数量 200 成交价格 0.00 成交数量 0 委托时间 \\d{6} 买卖方向 买入 "));
        // the popup fits the phone's screen: its buttons whole, each label on one line, the rows scroll
        shadowOf(Looper.getMainLooper()).idle();
        View popup = revoke.getContentView();
        assertTrue(popup.getHeight() <= splash.getResources().getDisplayMetrics().heightPixels);
        int[] at = new int[2];
        for (int id : new int[]{R.id.dialog_revoke_btn_Yes, R.id.dialog_revoke_btn_YesAnEntrust, R.id.dialog_revoke_btn_No}) {
            TextView button = popup.findViewById(id);
            button.getLocationInWindow(at);
            // A button's bottom edge, measured in window coordinates, must not pass the popup's
            // height.
            assertTrue(button.getText() + " cut", at[1] + button.getHeight() <= popup.getHeight());
            assertEquals(1, button.getLineCount());
        }
        // The Yes button cancels the order, and the row's status must change to 已撤.
        revoke.getContentView().findViewById(R.id.dialog_revoke_btn_Yes).performClick();
        waitUntil("the cancel", () -> row(splash, R.id.xct_lthj_entrust_list, 0).endsWith("已撤 "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dealHistoryListsDealsBetweenDates() {
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        splash.findViewById(R.id.xct_lthj_tab_deal).performClick();
        // The begin and end dates are typed as eight-digit strings.
        type(splash, R.id.xct_lthj_deal_begin, "20250101");
        type(splash, R.id.xct_lthj_deal_end, "20250131");
        splash.findViewById(R.id.xct_lthj_deal_query).performClick();
        // Waits for any loaded adapter, since ">= 0" also accepts an empty result; exactly one
        // deal is then expected.
        waitUntil("the deals", () -> count(splash, R.id.xct_lthj_deal_list) >= 0);
        assertEquals(1, count(splash, R.id.xct_lthj_deal_list));
        assertEquals("浦发银行 600000 买入 9.80 1000 20250102 ", row(splash, R.id.xct_lthj_deal_list, 0));
        assertOneLineEach((ListView) splash.findViewById(R.id.xct_lthj_deal_list));
    }

    @Test
    public void assetsReplyWithABadPackedBodyIsReportedAsAnError() {
        // stamp, function id, return code 0, 32-byte info, unpacked size, LZMA properties out of range
        byte[] reply = new byte[12 + 32 + 4 + 5];
        System.arraycopy("000713020000".getBytes(), 0, reply, 0, 12);
        // Bytes 48 to 52 (offset 12 + 32 + 4) are the five LZMA property bytes; all 0xFF are out
        // of range.
        Arrays.fill(reply, 48, 53, (byte) 0xFF);
        FundAssetsRequest assets = new FundAssetsRequest();
        assets.unpack(reply, 0, reply.length, 7);
        // The decode failure is reported through the request's error flag and message, not thrown
        // out of unpack.
        assertTrue(assets.bIsReqTypeANDResCodeErrMsg);
        assertEquals("Incorrect stream properties", assets.m_strReqTypeANDResCodeErrMsg);
    }

    @Test
    public void idlePastAutoLogoutAsksToLogInAgain() {
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        // the default auto-logout time is 30 minutes
        SafetyTimeStore.getInstance().setSafetyTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        splash.findViewById(R.id.xct_lthj_tab_assets).performClick();
        // The next tab click starts SafetyLoginActivity for its result instead of opening the tab.
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(SafetyLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLogoutFollowsTheSavedTime() {
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        // With safeTime 1 (the "1小时" choice), 31 minutes idle is within the limit and no login
        // page starts.
        UserSession.getUserSetting().safeTime = 1;
        SafetyTimeStore.getInstance().setSafetyTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        splash.findViewById(R.id.xct_lthj_tab_assets).performClick();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        // With safeTime 3, even five hours idle starts no login page.
        UserSession.getUserSetting().safeTime = 3;
        SafetyTimeStore.getInstance().setSafetyTime(System.currentTimeMillis() - 5 * 60 * 60 * 1000L);
        splash.findViewById(R.id.xct_lthj_tab_assets).performClick();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void orderBeyondTheCashShowsTheServersRefusal() {
        // 100 × 1500.00 = 150000.00, more than the 100000.00 cash available, so the server refuses
        // the order.
        final SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent("600519", true));
        type(splash, R.id.xct_lthj_order_price, "1500.00");
        type(splash, R.id.xct_lthj_order_amount, "100");
        splash.findViewById(R.id.xct_lthj_order_buy).performClick();
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("可用资金不足 ", rowText(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void aListImageGivenAsAUriIsShown() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // The adapter has no data and no bindings; it exists only so bindImage can be called with
        // an android.resource URI built from the package name and a drawable id.
        new SimpleMapAdapter<Object>(image.getContext(), new ArrayList<Map<String, ?>>(), 0, new String[0], new int[0])
                .bindImage(image, "android.resource://" + image.getContext().getPackageName() + "/" + R.drawable.lthj_title_leftback);
        // A drawable set on the view shows that the URI was resolved.
        assertNotNull(image.getDrawable());
    }
}
