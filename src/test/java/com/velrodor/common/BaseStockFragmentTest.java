package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.dataset.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseStockFragmentTest {

    /** A page of the build that names the hooks getTitleResId / onViewCreated / onStateChanged / onRefresh. */
    public static class HandicapPage extends BaseTabFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public int getTitleResId() {
            return com.velrodor.common.R.layout.res_id_lower_n6;
        }

        @Override
        public void onViewCreated(View view) {
            events.add("view");
        }

        @Override
        public void onStateChanged(int state) {
            events.add("state" + state + (isActive() ? " active" : ""));
        }

        @Override
        public void onRefresh() {
            events.add("cancel");
        }

        @Override
        public void onStockChanged(StockQuote quote) {
            super.onStockChanged(quote);
            events.add("stock " + stockData.code);
        }
    }

    @Test
    public void hooksRunUnderTheNamesThePageUses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        HandicapPage page = new HandicapPage();
        StockQuote quote = new StockQuote(1, "600000");
        page.setStockData(quote);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), page).commitNow();
        assertEquals("[view, state1 active]", page.events.toString());

        page.startRefresh();
        assertEquals("state2 active", page.events.get(2));
        StockQuote other = new StockQuote(2, "000001");
        page.bindStock(other);
        assertEquals("stock 000001", page.events.get(3));
        assertSame(other, page.stockInfo);
        assertSame(other, page.mStockData);

        controller.pause();
        assertEquals("cancel", page.events.get(4));
    }
}
