package com.velrodor.sdk.market.internal.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;

import org.junit.Test;

/**
 * The market status answer as the market home's header and the turnover view read it
 * (MarketDataSet.getQuoteInfo).
 */
public class MarketStatusConvertTest {

    @Test
    public void statusIsTheRequestedMarketsElseTheFirst() {
        HTypeStatusData[] statuses = {new HTypeStatusData(0, 2), new HTypeStatusData(1, 6)};
        IndexInfo shanghai = MarketDataConverter.toMarketStatus(1, 0L, statuses);
        // read as status (market home header) and as tradeStatus (turnover view)
        assertEquals(6, shanghai.status);
        assertEquals(6, shanghai.tradeStatus);
        assertEquals(2, MarketDataConverter.toMarketStatus(0, 0L, statuses).status);
        assertEquals(2, MarketDataConverter.toMarketStatus(5, 0L, statuses).status);
        assertNull(MarketDataConverter.toMarketStatus(1, 0L, new HTypeStatusData[0]));
    }
}
