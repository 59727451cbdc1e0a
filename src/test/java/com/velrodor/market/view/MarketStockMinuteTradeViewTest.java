/*
 * Builds the minute-trade view by hand in a bare FragmentActivity and feeds it a quote for 600000
 * with a category set. It then checks that the view is enabled and that a text 资金 appears anywhere
 * in its view tree.
 */
package com.velrodor.market.view;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.dataset.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketStockMinuteTradeViewTest {

    @Test
    public void shanghaiAShareShowsTheMoneyFlowTab() {
        // As the stock page's minute tab gives it: 浦发银行 with the code table's category (沪A).
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketStockMinuteTradeView view = new MarketStockMinuteTradeView(activity, null);
        // The view gets the activity's fragment manager and the value 1 before it is attached and
        // before any data arrives.
        view.init(activity.getSupportFragmentManager(), 1);
        activity.setContentView(view);
        StockQuote quote = new StockQuote(1, "600000");
        // Only the category is set on the new quote; the tab check below depends on it.
        quote.category = 3;
        view.setData(quote);
        assertTrue(view.isEnabled());
        assertTrue(hasText(view, "资金"));
    }

    /**
     * Depth-first search: a TextView matches by content, a ViewGroup is searched child by child
     * and returns at the first match, and any other view gives false.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
