/*
 * Converts one OptStockHqEx carrying limit-up data through MarketDataConverter.toOptStockList and
 * checks the text stored under key 100 of extraTexts. The request and the answer use the same set
 * code 1 and code 600000, so the answer lines up with the requested stock.
 */
package com.velrodor.sdk.market.internal.convert;

import static org.junit.Assert.assertEquals;

import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.SZTData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watchlist's quotes as the lists read them (OptionalListFragment, StockListFragment: extraTexts).
 */
@RunWith(RobolectricTestRunner.class)
public class OptStockListConvertTest {

    @Test
    public void limitUpTextIsWhereTheListsReadIt() {
        QuoteRequest request = new QuoteRequest();
        request.add(1, "600000");
        OptStockHqEx hq = new OptStockHqEx();
        hq.shtSetcode = 1;
        hq.sCode = "600000";
        hq.ztData = new SZTData();
        // With bZT set to 1 and a board-day count of 2, the expected text starts with that count.
        hq.ztData.bZT = 1;
        hq.ztData.iBoardDays = 2;
        // One answer row gives one quote; index 0 is the requested stock.
        StockQuote quote = MarketDataConverter.toOptStockList(RuntimeEnvironment.getApplication(), request, new OptStockHqEx[]{hq}).get(0);
        assertEquals("2连板", quote.extraTexts.get(100));
    }
}
