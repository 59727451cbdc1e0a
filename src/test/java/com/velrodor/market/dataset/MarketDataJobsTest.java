/*
 * Exercises the market data requests of KLineApi and the polling QuoteRequester against
 * MarketServants installed on a StandIns TAF server, and checks each answer against the JSON file
 * the servants load. setUp installs the servants before starting the server, then parses that same
 * file into data. stock() looks a stock up in the parsed file, and send() turns a callback request
 * into a blocking call. Each test builds requests, sends them through send() or the requester, and
 * compares fields with values read from the file or derived from it.
 */
package com.velrodor.market.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The market data jobs through the app's facade (KLineApi, QuoteRequester) against the TAF
 * stand-in answering from stubs/data/market.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketDataJobsTest {

    /**
     * The application Robolectric provides; every request passes it as the context.
     */
    private Application app;
    /**
     * Owns the TAF server the servants answer on; it is started in setUp and stopped in tearDown.
     */
    private StandIns standIns;
    /**
     * The parsed market file, read separately from the servants so expected values come from the
     * data and not from the code under test.
     */
    private JSONObject data;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        // Servants are installed before startTaf, and its result is asserted, so a server that
        // fails to start stops the test here and not as a timeout later.
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
        // Read relative to the working directory, at the same path the servants were given.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/market.json")), StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * Linear search of the stocks array that matches both market and code, so the same code in two
     * markets is not confused.
     */
    private JSONObject stock(int market, String code) throws Exception {
        JSONArray stocks = data.getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject stock = stocks.getJSONObject(i);
            if (stock.getInt("market") == market && stock.getString("code").equals(code)) {
                return stock;
            }
        }
        // An absent stock fails the test with "market:code", e.g. "1:600519", naming what was
        // looked for.
        throw new AssertionError(market + ":" + code);
    }

    /**
     * Adapts a KLineApi-style call taking a request and a callback into a blocking one that
     * returns the first data set delivered.
     */
    private MarketDataSet send(java.util.function.BiConsumer<QuoteRequest, QuoteCallback> call, QuoteRequest request)
            throws InterruptedException {
        // A one-slot array lets the anonymous callback store its result, since inner classes can
        // only capture effectively final locals.
        final MarketDataSet[] answer = new MarketDataSet[1];
        call.accept(request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                answer[0] = dataSet;
            }
        });
        // StandIns.await polls the condition; if it gives up before a response arrives, the
        // assertion fails instead of returning null.
        assertTrue(StandIns.await(() -> answer[0] != null));
        return answer[0];
    }

    @Test
    public void quoteOfAStockMatchesTheDataFile() throws Exception {
        MarketDataSet dataSet = send((r, c) -> KLineApi.requestQuote(app, r, c), new QuoteRequest(1, "600519"));

        assertTrue(dataSet.isSuccessful());
        StockQuote quote = dataSet.getIndexList().get(0);
        JSONObject stock = stock(1, "600519");
        assertEquals(1, quote.market);
        assertEquals("600519", quote.code);
        assertEquals(stock.getString("name"), quote.name);
        assertEquals(stock.getDouble("price"), quote.nowPrice, 1e-6);
        double preClose = stock.getDouble("preClose");
        // Change and ratio are derived from price and preClose: for 600519 a price of 1738.86 and
        // a change of 58.86 put preClose at 1680.00, so the ratio is 58.86 / 1680.00 ≈ 0.0350,
        // shown as +3.50% on the list screens.
        assertEquals(stock.getDouble("price") - preClose, quote.changeValue, 1e-6);
        assertEquals((stock.getDouble("price") - preClose) / preClose, quote.changeRatio, 1e-6);
        assertEquals(stock.getLong("volume"), quote.volume);
    }

    @Test
    public void rankingComesBackSortedAsAsked() throws Exception {
        QuoteRequest request = new QuoteRequest();
        request.setType(0);
        request.setSortColumn(1);
        request.setSortOrder(2);
        request.setWantNum(4);
        MarketDataSet dataSet = send((r, c) -> KLineApi.requestRankList(app, r, c), request);

        assertTrue(dataSet.isSuccessful());
        List<StockQuote> list = dataSet.getIndexList();
        // setWantNum caps the rows returned at 4, while getCount reports all 6 candidates, so the
        // two are checked separately.
        assertEquals(4, list.size());
        assertEquals(6, dataSet.getCount());
        // The A shares of both exchanges from the largest change: 贵州茅台 +3.5%, then 工商银行.
        assertEquals("600519", list.get(0).code);
        assertEquals("601398", list.get(1).code);
        // Beyond the first two codes, each neighbouring pair must be non-increasing in
        // changeRatio.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).changeRatio >= list.get(i).changeRatio);
        }
    }

    @Test
    public void minuteAndKLineSeriesComeBackForAStock() throws Exception {
        JSONObject stock = stock(1, "600000");
        MarketDataSet minutes = send((r, c) -> KLineApi.requestMinute(app, r, c), new QuoteRequest(1, "600000"));
        QuoteRequest kLineRequest = new QuoteRequest(1, "600000");
        // With wantNum 5 the day bars come back as five bars, the newest of which is compared with
        // the file's last day.
        kLineRequest.setWantNum(5);
        MarketDataSet kLines = send((r, c) -> KLineApi.requestKLine(app, r, c), kLineRequest);

        MflowRankData series = minutes.getAdItems().get(0);
        JSONArray points = stock.getJSONArray("minutes");
        // The minute series has one point per file entry, starting at time 930.
        assertEquals(points.length(), series.points.length);
        assertEquals(930, series.points[0].time);
        // Each file point is an array whose index 1 holds the price.
        assertEquals(points.getJSONArray(5).getDouble(1), series.points[5].price, 1e-6);

        List<Quote> bars = kLines.getKLineList();
        JSONArray days = stock.getJSONArray("days");
        assertEquals(5, bars.size());
        // Day arrays hold the date at index 0, the open at 1, the close at 4 and the volume at 5,
        // as the assertions below read them.
        JSONArray last = days.getJSONArray(days.length() - 1);
        Quote newest = bars.get(bars.size() - 1);
        assertEquals(last.getInt(0), newest.date);
        assertEquals(last.getDouble(4), newest.close, 1e-6);

        // the week K-lines (period 2) are the days' weeks: 27-31 May and 3-4 June, each dated its last day
        QuoteRequest weekRequest = new QuoteRequest(1, "600000");
        weekRequest.setPeriod(2);
        List<Quote> weeks = send((r, c) -> KLineApi.requestKLine(app, r, c), weekRequest).getKLineList();
        // Seven days form two weeks: indices 0-4 make the first and 5-6 the second, so the second
        // week's volume is days[5] plus the last day's.
        assertEquals(2, weeks.size());
        assertEquals(20240531, weeks.get(0).date);
        assertEquals(days.getJSONArray(0).getDouble(1), weeks.get(0).open, 1e-6);
        assertEquals(days.getJSONArray(5).getLong(5) + last.getLong(5), weeks.get(1).volume);

        // a block's minutes (白酒: 1000 moved by its stocks' mean change), 1000.25 at 10:00
        MflowRankData block = send((r, c) -> KLineApi.requestMinute(app, r, c), new QuoteRequest(1, "BK0477")).getAdItems().get(0);
        // The block's series is as long as the stock's, and index 30 counted from 930 is 10:00.
        assertEquals(points.length(), block.points.length);
        assertEquals(1000.25, block.points[30].price, 0.01);
    }

    @Test
    public void pollingRequesterDeliversUpdatesUntilCancelled() throws Exception {
        // The 50 given here matches the 50 ms the main looper is advanced on each poll below.
        QuoteRequester requester = new QuoteRequester(app, 50);
        final List<MarketDataSet> answers = new ArrayList<>();
        // The id 7 keys the repeating request so that cancel(7) can stop it.
        requester.requestQuote(7, new QuoteRequest(0, "000001"), new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                answers.add(dataSet);
            }
        });
        assertTrue(StandIns.await(() -> {
            // Advances Robolectric's paused main looper by 50 ms each time the condition is
            // polled, letting the requester's scheduled repeats run.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            return answers.size() >= 3;
        }));
        assertEquals("平安银行", answers.get(2).getIndexList().get(0).name);

        // After cancelling, the looper is advanced 20 more times, 1000 ms of scheduled time, with
        // short real sleeps for any response in flight; the count taken here must not grow.
        requester.cancel(7);
        int delivered = answers.size();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(delivered, answers.size());
        assertNotNull(answers.get(0));
    }
}
