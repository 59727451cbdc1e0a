package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.address.CodeService;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.search.SearchServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stock page's buttons and type tag follow the stock's category from the code table (the TAF stand-ins
 * answering from stubs/data/market.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockPageButtonsTest {

    private StandIns standIns;

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void anAShareOffersTradeAndDiagnosisAnIndexOnlyThePriceAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        // The market and search servants read the same market data file, and the search servants
        // also take the news file.
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        SearchServants.install(standIns.taf, "stubs/data/market.json", "stubs/data/news.json");
        assertTrue(standIns.startTaf(app, "hq_feature"));
        new CodeService(app).start();
        // Polls until the code table knows 600000, so the page opened next can look up the stock's
        // category.
        assertTrue(StandIns.await(() -> MarketApi.queryStockList(app, "600000", false, null) != null));

        // The two deep links share setcode=1 and differ only in code: 600000 here, 000001 below.
        MarketStockActivity stock = open("velrodor://market/stock?setcode=1&code=600000");
        assertEquals(View.VISIBLE, stock.findViewById(R.id.up_market_bottom_trade).getVisibility());
        assertEquals(View.VISIBLE, stock.findViewById(R.id.up_market_bottom_diagnostic).getVisibility());
        assertEquals(View.VISIBLE, stock.findViewById(R.id.up_market_bottom_price_alarm).getVisibility());
        // the title's type tag: a Shanghai A share (server type 2)
        assertEquals("沪A", ((TextView) stock.findViewById(R.id.up_market_stock_type)).getText().toString());
        // diagnosis opens the stock's own page: market and code from the page's stock
        stock.findViewById(R.id.up_market_bottom_diagnostic).performClick();
        // The diagnosis URL takes market from the link's setcode and code from its code, so
        // setcode=1&code=600000 becomes market=1&code=600000.
        assertEquals("https://diagnosis.marketapp.example/stock?market=1&code=600000",
                String.valueOf(shadowOf(app).getNextStartedActivity().getData()));

        MarketStockActivity index = open("velrodor://market/stock?setcode=1&code=000001");
        // For 000001 the trade and diagnosis buttons are GONE, taking no space, while the price
        // alarm stays visible.
        assertEquals(View.GONE, index.findViewById(R.id.up_market_bottom_trade).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.up_market_bottom_diagnostic).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.up_market_bottom_price_alarm).getVisibility());
    }

    /**
     * Builds the activity from an ACTION_MAIN intent whose data is the deep link; setup() runs the
     * lifecycle through resume, so visibilities are settled when it returns.
     */
    private static MarketStockActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(link));
        return Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
    }
}
