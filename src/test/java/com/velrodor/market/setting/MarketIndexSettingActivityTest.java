/*
 * Robolectric tests for the indicator settings screen. Each test opens it as the stock page's
 * trend chart does, for MA on the main chart. The setting passed in is built by
 * MarketPageHelper.buildSetting with the same true, 0, 3 that IndexPeriodStore is later read with.
 * Tests type a period into one item's value field, then either press back to save it or check the
 * restore button, and a reopened screen reads the stored periods back.
 */
package com.velrodor.market.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarketIndexSettingActivityTest {

    @Test
    public void changedMaPeriodIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        MarketIndexSettingActivity screen = open(app).get();
        ((EditText) screen.findViewById(R.id.up_market_index_item_1).findViewById(R.id.index_setting_value)).setText("7");
        screen.findViewById(R.id.up_market_back_btn).performClick();

        // The first item's field is stored as maPeriod1 of the set read with the arguments that
        // open used.
        assertEquals(7, IndexPeriodStore.getMAPeriod(app, true, 0, 3, false).maPeriod1);
    }

    @Test
    public void editAfterReturningUpdatesRestore() {
        ActivityController<MarketIndexSettingActivity> controller = open(RuntimeEnvironment.getApplication());
        MarketIndexSettingActivity screen = controller.get();
        // The user leaves the screen (home key), comes back and changes MA1 from 5 to 7.
        controller.pause().stop().restart().start().resume();
        ((EditText) screen.findViewById(R.id.up_market_index_item_1).findViewById(R.id.index_setting_value)).setText("7");

        // MA1 now differs from its default, so the restore button can be tapped.
        assertTrue(screen.findViewById(R.id.up_market_right_btn).isEnabled());
    }

    @Test
    public void savedMaPeriodAboveHundredSetsTheSeekBar() {
        Application app = RuntimeEnvironment.getApplication();
        MarketIndexSettingActivity screen = open(app).get();
        ((EditText) screen.findViewById(R.id.up_market_index_item_4).findViewById(R.id.index_setting_value)).setText("120");
        screen.findViewById(R.id.up_market_back_btn).performClick();

        MarketIndexSettingActivity again = open(app).get();
        // The reopened screen has to set item 4's seek bar from the stored 120, a value above 100.
        assertEquals(120, ((SeekBar) again.findViewById(R.id.up_market_index_item_4).findViewById(R.id.index_setting_seekbar)).getProgress());
    }

    /** Opens the screen as the stock page's trend chart does: MA on the main chart. */
    private static ActivityController<MarketIndexSettingActivity> open(Application app) {
        // "index" carries the MA setting for the main chart, and "landscape" false opens the
        // portrait layout.
        Intent intent = new Intent(app, MarketIndexSettingActivity.class)
                .putExtra("index", MarketPageHelper.buildSetting(app, true, 0, 3))
                .putExtra("landscape", false);
        return Robolectric.buildActivity(MarketIndexSettingActivity.class, intent).setup();
    }
}
