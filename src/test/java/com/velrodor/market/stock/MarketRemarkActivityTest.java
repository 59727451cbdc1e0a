/*
 * Robolectric tests of stock remarks for a logged-in user, against the stub user services started
 * in setUp. One test drives the UI: it adds 浦发银行 to the default watchlist group and opens the
 * watchlist tab. It then writes a remark through the row's long-press menu and finds it again in
 * the row, on the reopened remark screen and on the all-remarks screen. The other test calls
 * UserManager's remark API directly through call, which turns a callback into a returned ApiResult
 * by idling the main looper. Teardown stops the services and puts MainActivity's static appActive
 * flag back to false.
 */
package com.velrodor.market.stock;

import static com.velrodor.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.velrodor.MainActivity;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OptionalFragment;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.service.remark.model.RemarkInfo;
import com.velrodor.service.remark.model.RemarkList;
import com.velrodor.service.user.model.ItemResult;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.velrodor.market.optional.OptionalFragmentTest.shownTexts;

/**
 * Stock remarks, kept in the user database for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRemarkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
        // The flag is static, so it is reset after the watchlist test opens MainActivity.
        StandIns.set(MainActivity.class, "appActive", false);
    }

    /**
     * Written from the watchlist row's menu, the remark shows in the row's remark column, on the screen opened again
     * and in the all-remarks list.
     */
    @Test
    public void remarkWrittenFromTheWatchlistShowsInAllRemarks() throws Exception {
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        // The watchlist row can only be found once the stock is in group 1.
        assertTrue(StandIns.await(() -> GroupManager.isInGroup(app, 1, "600000")));
        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://market/tab?type=optional"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity main = controller.get();
        // Runs the main-thread work queued while the activity was set up, so the watchlist rows
        // exist before openRemark looks for one.
        shadowOf(Looper.getMainLooper()).idle();

        MarketRemarkActivity remark = openRemark(main);
        ((EditText) remark.findViewById(IdRes.remark_input)).setText("等年报再看");
        remark.findViewById(IdRes.remark_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add click saves the remark and finishes the remark screen.
        assertTrue(remark.isFinishing());
        // Pausing and resuming the watchlist's activity stands for returning from the remark
        // screen; the wait then looks for the remark among the tab's shown texts.
        controller.pause().resume();
        assertTrue(StandIns.await(() -> shownTexts(shownFragment(main).getView()).contains("等年报再看")));

        remark = openRemark(main);
        // The reopened remark screen fills its input with the saved remark.
        assertEquals("等年报再看", ((EditText) remark.findViewById(IdRes.remark_input)).getText().toString());
        remark.findViewById(IdRes.remark_all).performClick();
        // The remark screen starts the all-remarks screen itself, so its intent is read from that
        // activity's shadow and the screen is built from it.
        Intent all = shadowOf(remark).getNextStartedActivity();
        MarketAllRemarkActivity list = Robolectric.buildActivity(MarketAllRemarkActivity.class, all).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTexts(list.getWindow().getDecorView()).contains("等年报再看"));
    }

    /** queryStocks answers only the asked stocks that have a remark; a remark deleted by its id leaves. */
    @Test
    public void queryStocksAnswersTheRemarkedStocksUntilDeleted() {
        // A code of 0 is what these asserts take as success.
        assertEquals(0, this.<Void>call(c -> UserManager.addRemark(app, 1, "600000", "银行股", c)).getCode());
        // The market and code lists pair by index (1 with 600000, 0 with 000001); only 600000 has
        // a remark, so one item comes back, carrying the remark as displayText.
        ItemResult items = this.<ItemResult>call(c -> UserManager.queryStocks(app, Arrays.asList(1, 0), Arrays.asList("600000", "000001"), false, 0L, c)).getData();
        assertEquals(1, items.items.size());
        assertEquals("银行股", items.items.get(0).displayText);

        // The id to delete is taken from the first remark that the fetch returns.
        RemarkInfo saved = this.<RemarkList>call(c -> UserManager.fetchRemarks(app, 0, 10, c)).getData().remarks.get(0);
        assertEquals(0, this.<Void>call(c -> UserManager.deleteRemark(app, saved.id, c)).getCode());
        // After the delete, neither queryStocks nor getRemark finds a remark for the stock.
        assertTrue(this.<ItemResult>call(c -> UserManager.queryStocks(app, Arrays.asList(1), Arrays.asList("600000"), false, 0L, c)).getData().items.isEmpty());
        assertNull(this.<RemarkInfo>call(c -> UserManager.getRemark(app, 1, "600000", c)).getData());
    }

    /** Long-presses the stock's watchlist row and picks the remark item of its menu. */
    private static MarketRemarkActivity openRemark(MainActivity main) {
        View row = find(shownFragment(main).getView(), "浦发银行");
        // The view that shows the name is not the long-clickable one, so the walk climbs parents
        // until it reaches the row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The long press shows a popup menu, which Robolectric records on the application's
        // shadow.
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), main.getString(InfoStrings.menu_remark)).performClick();
        // Robolectric only records the started intent, so the remark screen is built from it by
        // hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MarketRemarkActivity remark = Robolectric.buildActivity(MarketRemarkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return remark;
    }

    /**
     * Picks the resumed OptionalFragment among the activity's fragments, and fails the test if
     * none is shown.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof OptionalFragment && tab.isResumed()) {
                return tab;
            }
        }
        throw new AssertionError("watchlist not shown");
    }

    private <T> ApiResult<T> call(Consumer<ResultCallback<T>> call) {
        AtomicReference<ApiResult<T>> result = new AtomicReference<>();
        // The callback stores the result, and the idle runs the main-thread work that delivers it;
        // if the callback has not run by then, get returns null and the caller's dereference fails
        // the test.
        call.accept(result::set);
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }
}
