package com.velrodor.sdk.market.internal;

import static org.junit.Assert.assertEquals;

import com.velrodor.market.dataset.QuoteRequest;

import org.junit.Test;

/**
 * What KLineApi.request asks for, told by what the request holds.
 */
public class MarketClientTest {

    @Test
    public void aPageOfACodeIsItsThemeHistoryAndAPageOfNoCodeTheDaysEffect() {
        // the theme wheel: the themes under a block, sorted by a column
        QuoteRequest wheel = new QuoteRequest(1, "9999900001");
        wheel.setColumnType(4);
        wheel.setSortType(1);
        wheel.setPageSize(30);
        assertEquals(MarketClient.TYPE_THEME_CYCLE, MarketClient.pageTypeOf(wheel));

        // the theme rank page: a theme's days from a date
        QuoteRequest rank = new QuoteRequest(1, "BK0475");
        rank.setRequestMode(1);
        rank.setStartDate(20240604);
        rank.setWantNum(-50);
        assertEquals(MarketClient.TYPE_THEME_RANK, MarketClient.pageTypeOf(rank));

        // the earning-effect summary: a day's pools
        QuoteRequest effect = new QuoteRequest();
        effect.setDate(20240604);
        effect.setPageSize(1000);
        assertEquals(MarketClient.TYPE_WIN_EFFECT, MarketClient.pageTypeOf(effect));
    }

    @Test
    public void otherRequestsKeepTheirQuoteAndListKinds() {
        QuoteRequest quote = new QuoteRequest(1, "600000");
        quote.setFields(new int[]{7, 57});
        assertEquals(MarketClient.TYPE_QUOTE, MarketClient.pageTypeOf(quote));

        QuoteRequest block = new QuoteRequest();
        block.setBlockCode("BK0475");
        block.setWantNum(20);
        assertEquals(MarketClient.TYPE_BLOCK_LIST, MarketClient.pageTypeOf(block));

        QuoteRequest byType = new QuoteRequest();
        byType.setType(2);
        byType.setWantNum(20);
        assertEquals(MarketClient.TYPE_LIST, MarketClient.pageTypeOf(byType));
    }
}
