package com.velrodor.market.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.market.R;
import com.velrodor.market.activity.MarketOptionalEditActivity;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.StockAlarmGroup;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.resources.ImageIds;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.stub.market.AlarmServant;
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


@RunWith(RobolectricTestRunner.class)
public class MarketAlarmJobsTest {

    private Application app;
    private UserServices services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        services = new UserServices(app);
        AlarmServant.install(services.standIns.taf, "stubs/data/market.json");
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void priceAlarmSavedForAStockIsListedOnTheAlarmHome() throws Exception {
        // As the stock page's alarm menu starts it: the quote copied into an AlarmSet.
        AlarmSet stock = new AlarmSet();
        // Set code 1 with code 600000 picks the stock; price and precision fill in the quote the
        // stock page would pass.
        stock.setCode = 1;
        stock.code = "600000";
        stock.name = "浦发银行";
        stock.price = 9.72;
        stock.precision = 2;
        MarketAlarmSettingsActivity settings = Robolectric.buildActivity(MarketAlarmSettingsActivity.class,
                new Intent(app, MarketAlarmSettingsActivity.class).putExtra("data", stock)).setup().get();
        ViewGroup priceItems = settings.findViewById(R.id.up_market_alarm_price_view).findViewById(R.id.up_market_alarm_expand_container);
        // Child 0 of the expanded price container is the rise-to-price item, whose saved text is
        // checked on the home below.
        ViewGroup above = (ViewGroup) priceItems.getChildAt(0);
        // Switches the item on and enters 11.00, above the 9.72 price; the next line checks that
        // this enables save.
        above.findViewById(R.id.market_price_alarm_switch).performClick();
        ((EditText) above.findViewById(R.id.market_price_alarm_edit)).setText("11.00");
        assertTrue(settings.findViewById(R.id.up_market_price_alarm_save_btn).isEnabled());
        settings.findViewById(R.id.up_market_price_alarm_save_btn).performClick();
        // The settings screen finishes once the save goes through, so finishing marks the alarm as
        // stored.
        assertTrue(StandIns.await(settings::isFinishing));

        // As MineFragment starts it.
        MarketAlarmMainActivity home = Robolectric.buildActivity(MarketAlarmMainActivity.class).setup().get();
        UPPullToRefreshRecyclerView refresh = home.findViewById(R.id.up_market_price_alarm_recycler_view);
        RecyclerView list = refresh.getRefreshableView();
        // Waits until the home's list has loaded exactly the one saved alarm.
        assertTrue(StandIns.await(() -> list.getAdapter().getItemCount() == 1));
        // measure(0, 0) passes UNSPECIFIED specs, and the 480 by 800 layout then creates the first
        // row's view so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("浦发银行", ((TextView) list.getChildAt(0).findViewById(R.id.up_market_price_alarm_item_name)).getText().toString());
        // The threshold is shown with two decimals, 11.00.
        assertEquals("股价涨到：11.00", ((TextView) list.getChildAt(0).findViewById(R.id.up_market_price_alarm_item_param_tv1)).getText().toString());
    }

    @Test
    public void theWatchlistEditorDropsTheAlarmMarkOfADeletedAlarm() throws Exception {
        // The stock goes into the watchlist first so the editor has a row to mark; the await holds
        // until the rule list has it.
        GroupManager.addOptional(app, 1, "600000", "浦发银行", null);
        assertTrue(StandIns.await(() -> GroupManager.getRules(app).size() == 1));
        AlarmSet stock = new AlarmSet();
        stock.setCode = 1;
        stock.code = "600000";
        stock.price = 9.72;
        MarketAlarmSettingsActivity settings = Robolectric.buildActivity(MarketAlarmSettingsActivity.class,
                new Intent(app, MarketAlarmSettingsActivity.class).putExtra("data", stock)).setup().get();
        ViewGroup above = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.up_market_alarm_price_view)
                .findViewById(R.id.up_market_alarm_expand_container)).getChildAt(0);
        above.findViewById(R.id.market_price_alarm_switch).performClick();
        ((EditText) above.findViewById(R.id.market_price_alarm_edit)).setText("11.00");
        settings.findViewById(R.id.up_market_price_alarm_save_btn).performClick();
        assertTrue(StandIns.await(settings::isFinishing));

        // The watchlist's editor (OptionalFragment's edit button) marks the stock's alarm.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the editor as the watchlist's edit button does; the intent the host started is
        // then built into the editor.
        MarketNavigator.openOptionalEdit(host, "edit", 0);
        ActivityController<MarketOptionalEditActivity> edit = Robolectric.buildActivity(MarketOptionalEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView rows = edit.get().findViewById(R.id.recycler_view);
        // Polls until the first row's icon is the alarm-set image.
        assertTrue(StandIns.await(() -> alarmIcon(rows) == ImageIds.alarmSetIcon));

        // The alarm is deleted (as on the alarm home) and the user comes back to the editor.
        final boolean[] deleted = {false};
        MarketAlarmManager.deleteAlarmData(app, new StockAlarmGroup(UserManager.getUserInfo(app).userId, 1, "600000"),
                result -> deleted[0] = result.isSuccess());
        assertTrue(StandIns.await(() -> deleted[0]));
        // Pause then resume stands for leaving and returning; the same rows view must show the
        // changed mark after resume.
        edit.pause().resume();
        assertTrue(StandIns.await(() -> alarmIcon(rows) == ImageIds.alarmAddIcon));
    }

    /** The image of the first row's alarm icon, or 0 while no row is shown. */
    private static int alarmIcon(RecyclerView rows) {
        // Measures and lays out on each poll so rows loaded since the last call get views; 0
        // matches neither icon id, so the poll keeps waiting.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        if (rows.getChildCount() == 0) {
            return 0;
        }
        ImageView icon = rows.getChildAt(0).findViewById(R.id.editAlarmIcon);
        // Robolectric's drawable shadow gives the resource id the drawable was created from, which
        // is compared with the ImageIds constants.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutAlarmsTheHomeOffersItsAddButton() throws Exception {
        MarketAlarmMainActivity home = Robolectric.buildActivity(MarketAlarmMainActivity.class).setup().get();
        // The button is looked up on each poll because it may not exist until the empty state is
        // shown; isShown also needs every ancestor visible.
        assertTrue(StandIns.await(() -> home.findViewById(R.id.up_market_price_alarm_empty_btn) != null
                && home.findViewById(R.id.up_market_price_alarm_empty_btn).isShown()));
    }

    @Test
    public void aRiseRatioPastAHundredIsCutWhereItPassesIt() throws Exception {
        AlarmSet stock = new AlarmSet();
        stock.setCode = 1;
        stock.code = "600000";
        stock.price = 9.72;
        MarketAlarmSettingsActivity settings = Robolectric.buildActivity(MarketAlarmSettingsActivity.class,
                new Intent(app, MarketAlarmSettingsActivity.class).putExtra("data", stock)).setup().get();
        ViewGroup priceItems = settings.findViewById(R.id.up_market_alarm_price_view).findViewById(R.id.up_market_alarm_expand_container);
        // Child 2 of the price container is the rise ratio item.
        EditText riseRatio = priceItems.getChildAt(2).findViewById(R.id.market_price_alarm_edit);
        // Typing 150 keeps only 15: 1 and 15 stay at or under 100, and the 0 that would take it to
        // 150 is cut.
        riseRatio.setText("150");
        assertEquals("15", riseRatio.getText().toString());
    }
}
