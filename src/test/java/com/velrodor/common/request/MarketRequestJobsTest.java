package com.velrodor.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.chart.ChartLoader;
import com.velrodor.common.chart.model.ChartGroup;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * The request and chart facades of the market pages (RequestApi, ChartLoader) against the TAF
 * stand-in answering from stubs/data/market.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketRequestJobsTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        // If startTaf returns false the servant did not start, and failing here keeps the tests
        // from waiting on answers that would never come.
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void extraQuotesOfTheWatchlistRowsComeKeyedByStock() throws Exception {
        QuoteRequest request = new QuoteRequest();
        // Each stock is added as a number and code pair. The same pair later builds its key in the
        // result.
        request.addStock(1, "600519");
        request.addStock(0, "000858");
        final RequestContext[] answer = new RequestContext[1];
        RequestApi.requestType31(app, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                answer[0] = context;
            }
        });
        // The boolean from await is asserted, so an answer that never arrives fails the test.
        assertTrue(StandIns.await(() -> answer[0] != null));

        assertTrue(answer[0].isSuccess());
        // The extra rows come back in a SparseArray keyed by UPMarketDataCache.getStockKey, so any
        // lookup must use that key rather than the bare code.
        SparseArray<QuoteItem> rows = answer[0].getExtraSparseList();
        assertEquals(2, rows.size());
        QuoteItem row = rows.get(UPMarketDataCache.getStockKey(0, "000858"));
        assertEquals("五粮液", row.name);
        // Only a positive price is required, not the exact stub value.
        assertTrue(row.nowPrice > 0);
    }

    @Test
    public void stockChartHoldsItsBlocksAndTheFirstBlocksStocks() throws Exception {
        final ChartData[] answer = new ChartData[1];
        ChartLoader.load(app, "601398", 1, new ChartCallback() {
            @Override
            public void onResult(ChartData data) {
                answer[0] = data;
            }
        });
        assertTrue(StandIns.await(() -> answer[0] != null));

        assertTrue(answer[0].isRoot());
        ChartGroup group = answer[0].getGroup();
        // 工商银行 is in BK0475 (银行) only: its stocks 浦发银行, 工商银行 and 平安银行.
        assertEquals("BK0475", group.primaryAxis.unit);
        assertEquals("银行", group.primaryAxis.name);
        assertNull(group.secondaryAxis);
        Set<String> codes = new HashSet<>();
        // Each label carries a stock's number in color and its code in text, for example 1:600000.
        // Joining them as color:text and comparing sets makes the check independent of order.
        for (int i = 0; i < group.labels.size(); i++) {
            codes.add(group.labels.get(i).color + ":" + group.labels.get(i).text);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1:600000", "1:601398", "0:000001")), codes);
        // A single series comes back.
        assertEquals(1, answer[0].getSeries().size());
    }
}
