package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.groupmanage.GroupTabFragment;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.view.MarketStockTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The market/activity screens that the program starts by class: each start resolves through the
 * manifest and the screen opens with what it was handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketStartedScreensTest {

    private <T extends Activity> T startSent(Application app, Class<T> expected) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(expected, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void watchlistAndStockPageStartsReachTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        StockQuote theme = new StockQuote(1, "BK0475");
        theme.name = "银行";
        // the program starts them from its pages, i.e. from an activity
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // the watchlist's group editor (OptionalFragment's edit button)
        MarketNavigator.openOptionalEdit(host, "edit", 0);
        MarketOptionalEditActivity edit = startSent(app, MarketOptionalEditActivity.class);
        assertTrue(edit.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof GroupTabFragment);

        // the watchlist's multi-stock page (OptionalFragment's list button)
        MarketNavigator.openOptionalList(host, 20261216, Collections.singletonList(theme));
        startSent(app, MarketMultiStockActivity.class);

        // the stock page's theme button (MarketStockTabHost) opens the theme's table page
        MarketStockTabHost tabHost = new MarketStockTabHost(host, null);
        tabHost.setData(theme);
        tabHost.findViewById(R.id.stock_tab_theme).performClick();
        MarketThemeTableStyleActivity table = startSent(app, MarketThemeTableStyleActivity.class);
        assertEquals("银行", ((TextView) table.findViewById(R.id.tableStyleTitle)).getText().toString());
    }
}
