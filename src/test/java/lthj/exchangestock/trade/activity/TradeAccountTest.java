/*
 * Robolectric tests of the trade module's bank transfer and settings pages, each run against a
 * fresh TradeHarness. Pages started from another page are not launched by Robolectric, so each
 * test takes the next started intent from the shadow and builds that activity itself. Results are
 * passed back with receiveResult. Background answers are awaited with waitUntil, which idles the
 * main looper between checks. Two tests drive touch events on the ScrollLayout of transfer pages
 * directly, and one checks that saving a loaded UserSetting keeps its change.
 */
package lthj.exchangestock.trade.activity;

import static lthj.exchangestock.trade.activity.TradeHarness.rowText;
import static lthj.exchangestock.trade.activity.TradeHarness.text;
import static lthj.exchangestock.trade.activity.TradeHarness.type;
import static lthj.exchangestock.trade.activity.TradeHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.db.dao.UserSettingDao;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.helper.TradeDbHelper;
import lthj.exchangestock.trade.view.PullDownView;
import lthj.exchangestock.trade.view.ScrollLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Bank transfers with their records, and the user settings. */
@RunWith(RobolectricTestRunner.class)
public class TradeAccountTest {
    /**
     * Each test's harness clears the module's statics and starts the server on a new copy of its
     * accounts file, so balances changed by one test do not leak into the next.
     */
    private TradeHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new TradeHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void bankTransferChangesTheBalanceAndIsListed() {
        SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        splash.findViewById(R.id.xct_lthj_tab_transfer).performClick();
        // The tab only starts TransfersActiv; the intent is kept so its result can be delivered to
        // splash later.
        Intent toTransfers = shadowOf(splash).getNextStartedActivity();
        final TransfersActiv transfers = Robolectric.buildActivity(TransfersActiv.class, toTransfers).setup().get();
        // "--" is the placeholder shown before the balance arrives; the bank name must be filled
        // as well.
        waitUntil("the bank and the balance", () -> !"--".equals(text(transfers, R.id.xct_lthj_transfer_available))
                && text(transfers, R.id.xct_lthj_transfer_bank).length() > 0);
        assertEquals("100000.00", text(transfers, R.id.xct_lthj_transfer_available));

        type(transfers, R.id.xct_lthj_transfer_in_amount, "1000");
        type(transfers, R.id.xct_lthj_transfer_in_password, "888888");
        transfers.findViewById(R.id.xct_lthj_transfer_in_submit).performClick();
        // 100000.00 + 1000 transferred in = 101000.00.
        waitUntil("the new balance", () -> "101000.00".equals(text(transfers, R.id.xct_lthj_transfer_available)));

        transfers.findViewById(R.id.xct_lthj_transfer_records).performClick();
        final TransferOrderListActiv records = Robolectric.buildActivity(TransferOrderListActiv.class,
                shadowOf(transfers).getNextStartedActivity()).setup().get();
        PullDownView pullDown = records.findViewById(R.id.xct_lthj_MyListView);
        final ListView list = pullDown.getListView();
        // The adapter is null, or empty, until the records have loaded.
        waitUntil("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String row = rowText(list.getAdapter().getView(0, null, list));
        // rowText joins each TextView's text followed by a space, so the row reads as
        // space-separated fields.
        assertTrue(row, row.startsWith("银行转证券 成功 示例银行 人民币 转账金额: 1000.00 转账时间: "));
        // the waiting message over the list (…正在为您准备数据...) is gone
        assertEquals(View.GONE, pullDown.getChildAt(1).getVisibility());

        // back on the trade home the assets show the new cash
        shadowOf(splash).receiveResult(toTransfers, Activity.RESULT_CANCELED, null);
        // After the transfers page returns, the home must show the cash as 101000.00 rather than
        // the balance from before the transfer.
        waitUntil("the assets", () -> "101000.00".equals(text(splash, R.id.xct_lthj_assets_cash)));
    }

    @Test
    public void userSettingsSaveAutoLogoutTimeAndDefaultOrderType() {
        SplashActivity splash = TradeHarness.login(TradeHarness.splashIntent(null, false));
        splash.findViewById(R.id.xct_lthj_tab_settings).performClick();
        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        UserSettingsActivity settings = controller.get();
        // 30 minutes is the default auto-logout time for a user with no saved settings.
        assertEquals("30分钟", text(settings, R.id.xct_lthj_quot_exch_more_deal_lock_value));

        settings.findViewById(R.id.xct_lthj_quot_exch_more_deal_lock).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity options = Robolectric.buildActivity(OptionSelectActivity.class, pick).setup().get();
        ListView list = (ListView) options.findViewById(R.id.xct_lthj_option_list);
        // Picks position 1, which shows as "1小时" and is saved as safeTime 1, as the wait below
        // checks.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The option page's result intent is passed back by hand, standing in for the system's
        // result delivery.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        assertEquals("1小时", text(settings, R.id.xct_lthj_quot_exch_more_deal_lock_value));

        settings.findViewById(R.id.xct_lthj_quot_exch_more_entrust_type).performClick();
        Activity entrust = Robolectric.buildActivity(EntrustSetActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        entrust.findViewById(R.id.xct_lthj_entrust_set_buy_type).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView wheel = (ListView) picker.findViewById(R.id.view_item_picker);
        // Position 1 on the picker shows "最大可买" and is stored as buyType 6.
        wheel.performItemClick(wheel.getAdapter().getView(1, null, wheel), 1, 1);
        picker.findViewById(R.id.dialog_btn_ok).performClick();
        // Runs the UI update posted by the OK click before the label is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("最大可买", text(entrust, R.id.xct_lthj_entrust_set_buy_type));
        type(entrust, R.id.xct_lthj_entrust_set_buy_count, "300");

        // The settings reach the database only after the page is torn down, so the test polls the
        // DAO until safeTime reads 1.
        controller.pause().stop().destroy();
        waitUntil("the saved settings", () -> {
            UserSetting saved = TradeDbHelper.getInstance().getSettingDao().getUserSetting(TradeHarness.PHONE);
            return saved != null && saved.safeTime == 1;
        });
        UserSetting saved = TradeDbHelper.getInstance().getSettingDao().getUserSetting(TradeHarness.PHONE);
        assertEquals(6, saved.buyType);
        assertEquals("300", saved.buyCount);
    }

    @Test
    public void transferPagesSettleOnAPageWhenTheDragIsTakenOver() {
        TransfersActiv transfers = Robolectric.buildActivity(TransfersActiv.class).setup().get();
        ScrollLayout pages = transfers.findViewById(R.id.xct_lthj_transfer_pages);
        // One page is as wide as the layout, so a scrollX equal to the width means the second
        // page.
        int width = pages.getWidth();
        // a drag past half the width, then the parent takes the gesture over
        float y = pages.getHeight() - 1;
        // The drag runs from width-10 to width/3, about two thirds of the width leftwards. CANCEL
        // then stands for the parent taking the gesture over.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width / 3, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, width / 3, y, 0));
        // Lets the page-settling scroll run past its duration before computeScroll reads its final
        // position.
        SystemClock.sleep(5000);
        pages.computeScroll();
        assertEquals(width, pages.getScrollX());
        // The tab bar follows the page: tab 1 is selected when the layout rests on page 1.
        assertTrue(transfers.tabBar.getChildAt(1).isSelected());
    }

    @Test
    public void aLoadedSettingSavedAgainKeepsItsChange() {
        // setUp's harness reset AppContext, so it is initialised again before the DAO is used.
        AppContext.init(RuntimeEnvironment.getApplication());
        UserSettingDao dao = TradeDbHelper.getInstance().getSettingDao();
        UserSetting setting = new UserSetting();
        setting.userId = TradeHarness.PHONE;
        dao.saveUserSetting(setting);
        // Reloads the row that was just saved, then changes it and saves it again; the second save
        // must update that row.
        setting = dao.getUserSetting(TradeHarness.PHONE);
        setting.safeTime = 2;
        dao.saveUserSetting(setting);
        assertEquals(2, dao.getUserSetting(TradeHarness.PHONE).safeTime);
    }

    @Test
    public void aTapOnATransferPageReachesItsButtonOnce() {
        TransfersActiv transfers = Robolectric.buildActivity(TransfersActiv.class).setup().get();
        ScrollLayout pages = transfers.findViewById(R.id.xct_lthj_transfer_pages);
        View submit = transfers.findViewById(R.id.xct_lthj_transfer_in_submit);
        final StringBuilder events = new StringBuilder();
        // Records every event the button sees and returns false, so the button still handles them.
        submit.setOnTouchListener((v, e) -> {
            events.append(MotionEvent.actionToString(e.getAction())).append(' ');
            return false;
        });
        // a tap on the page's submit button, the finger moving a little downwards
        float x = pages.getWidth() / 2f;
        // The button's vertical centre, taken as its parent's top plus its own top within the
        // parent plus half its height.
        float y = ((View) submit.getParent()).getTop() + submit.getTop() + submit.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 1-pixel move, meant to count as part of a tap rather than a page drag.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x, y + 1, 0));
        // Each of the three events reaches the button exactly once, not repeated and not swallowed
        // by the page layout.
        assertEquals("ACTION_DOWN ACTION_MOVE ACTION_UP ", events.toString());
    }
}
