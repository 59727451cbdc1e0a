package com.velrodor.market.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketIndexSettingActivityTest {

    @Test
    public void changedMaPeriodIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // As the stock page's trend chart opens it: MA on the main chart.
        Intent intent = new Intent(app, MarketIndexSettingActivity.class)
                .putExtra("index", MarketPageHelper.buildSetting(app, true, 0, 3))
                .putExtra("landscape", false);
        MarketIndexSettingActivity screen = Robolectric.buildActivity(MarketIndexSettingActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.up_market_index_item_1).findViewById(R.id.index_setting_value)).setText("7");
        screen.findViewById(R.id.up_market_back_btn).performClick();

        assertEquals(7, IndexPeriodStore.getMAPeriod(app, true, 0, 3, false).maPeriod1);
    }
}
