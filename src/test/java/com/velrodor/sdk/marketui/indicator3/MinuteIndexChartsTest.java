/*
 * Checks the minute-view sub charts by feeding hand-built quotes and flows through setData,
 * setDDEData or setMinuteData and reading the chart's dataList. The quote's circulating shares and
 * turnover are the divisors for DDX and fund flow. setData's boolean is checked on both minute and
 * day-view charts: true when the base it uses changes, false when only an unused field such as
 * askVolume differs. The minute data test checks that the traded amount is copied from the minute
 * point into both the volume and the price chart.
 */
package com.velrodor.sdk.marketui.indicator3;

import static com.velrodor.sdk.marketui.chart.indicator.ChartTestSupport.INDEX_HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.MoneyFlow;
import com.velrodor.sdk.marketui.indicator.CapitalFlowChart;
import com.velrodor.sdk.marketui.indicator.DdeChart;
import com.velrodor.sdk.marketui.indicator.DdxIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The minute sub charts take their values from the right fields of the quote and the minute points. */
@RunWith(RobolectricTestRunner.class)
public class MinuteIndexChartsTest {
    /**
     * Robolectric's application context, shared by every chart built in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A stock with 1,000,000 circulating shares, 50,000,000 turnover and 2,000 on the ask. */
    private static UPMarketData quote() {
        // Only three fields are filled. circulatingVolume and amount are the divisors the
        // assertions trace, and askVolume is the field the tests change to check that setData
        // ignores it.
        UPMarketData data = new UPMarketData();
        data.circulatingVolume = 1000000;
        data.amount = 50000000;
        data.askVolume = 2000;
        return data;
    }

    /** One flow with a net big plus super buy of 5,000 and a net big plus huge buy of 500,000. */
    private static List<BigOrderFlow> flows() {
        BigOrderFlow flow = new BigOrderFlow();
        flow.mediumFlow = new MoneyFlow();
        // bigBuy is counted in both sums. DDX uses 3,000 + 2,000 = 5,000, and fund flow uses 3,000
        // + 497,000 = 500,000.
        flow.mediumFlow.bigBuy = 3000;
        flow.mediumFlow.superBuy = 2000;
        flow.mediumFlow.hugeBuy = 497000;
        // Each call returns a new mutable list with a new flow object, so no two charts share one.
        return new ArrayList<>(Collections.singletonList(flow));
    }

    /**
     * Trace: a net buy of 5,000 against 1,000,000 circulating shares is 0.005, which is asserted
     * as 0.5, that is, as a percentage.
     */
    @Test
    public void ddxIsTheNetBigFlowAgainstTheCirculatingShares() {
        DdxChart chart = new DdxChart(context, INDEX_HOST);
        chart.setData(quote());
        // The quote is set before the flows, so the divisor is in place when the single point is
        // computed.
        chart.setDDEData(flows(), 1);
        assertEquals(1, chart.dataList.size());
        assertEquals(0.5, chart.dataList.get(0).ddx, 1e-9);
        // a new ask volume alone leaves the base as it was
        UPMarketData next = quote();
        next.askVolume = 3000;
        assertFalse(chart.setData(next));

        // The day-view DdxIndicator gets the same pair of quotes. The first setData returns true
        // because nothing was set before, and the second returns false because only askVolume
        // differs.
        DdxIndicator dayChart = new DdxIndicator(context, INDEX_HOST);
        assertTrue(dayChart.setData(quote()));
        assertFalse(dayChart.setData(next));
    }

    /**
     * Trace: 500,000 against a turnover of 50,000,000 is 0.01, asserted as 1.0, on the same
     * percentage scale as DDX.
     */
    @Test
    public void fundFlowIsTheNetBigFlowAgainstTheTurnover() {
        FundFlowIndicator chart = new FundFlowIndicator(context, INDEX_HOST);
        chart.setData(quote());
        chart.setDDEData(flows(), 1);
        assertEquals(1, chart.dataList.size());
        assertEquals(1.0, chart.dataList.get(0).value, 1e-9);
        UPMarketData next = quote();
        next.askVolume = 3000;
        assertFalse(chart.setData(next));

        // Both day-view charts follow the same pattern: true for the first quote, then false for
        // the quote that only changes askVolume.
        CapitalFlowChart dayChart = new CapitalFlowChart(context, INDEX_HOST);
        assertTrue(dayChart.setData(quote()));
        assertFalse(dayChart.setData(next));
        DdeChart ddeChart = new DdeChart(context, INDEX_HOST);
        assertTrue(ddeChart.setData(quote()));
        assertFalse(ddeChart.setData(next));
    }

    @Test
    public void minuteChartsShowThePointsTradedAmount() {
        MinuteData day = new MinuteData();
        day.preClose = 10;
        MinuteData.MinutePoint point = new MinuteData.MinutePoint();
        point.price = 10.2;
        point.avgPrice = 10.1;
        point.volume = 1500;
        point.amount = 15300;
        point.rate = 0.02;
        day.points = new MinuteData.MinutePoint[]{point};
        // setMinuteData takes a list of days, and here it holds the single day with its single
        // point.
        List<MinuteData> days = new ArrayList<>(Collections.singletonList(day));

        // The two charts keep the point's amount under different field names: amount on the volume
        // chart, tradeAmount on the price chart.
        MinuteVolumeChart volumes = new MinuteVolumeChart(context, INDEX_HOST);
        volumes.setMinuteData(1, days);
        assertEquals(15300, volumes.dataList.get(0).amount, 0);
        MinutePriceChart prices = new MinutePriceChart(context, INDEX_HOST, 3);
        prices.setMinuteData(1, days);
        assertEquals(15300, prices.dataList.get(0).tradeAmount, 0);
    }
}
