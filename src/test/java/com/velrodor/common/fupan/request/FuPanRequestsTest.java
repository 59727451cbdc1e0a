/*
 * Queries the market review servant through FuPanRequests for a single answer and through
 * FuPanMonitor for repeated ones. The servant computes its answers from the quotes in
 * stubs/data/market.json. The first test checks that theme changes are ranked by mean rise and
 * carry their leading stocks. The second checks the rise and fall point at 9:30, that the monitor
 * asks again after its interval, and that it stops on stopMonitor. Answers arrive on callbacks, so
 * each check waits with StandIns.await.
 */
package com.velrodor.common.fupan.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.stub.market.FuPanServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The market review's theme changes (FuPanRequests over the review servant's stand-in, which
 * computes them from stubs/data/market.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FuPanRequestsTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        FuPanServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, FuPanServants.SERVANT));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void themeChangesComeLargestRiseFirstWithTheirLeadingStocks() throws Exception {
        StockQuery query = new StockQuery();
        // Start 0 with want 5 asks for the first five themes; the data yields only four, so the
        // list is shorter than asked.
        query.setStartNo(0);
        query.setWantNum(5);
        final FuPanResponse[] answer = new FuPanResponse[1];
        FuPanRequests.requestSubjectChangeList(app, query, response -> answer[0] = response);
        assertTrue(StandIns.await(() -> answer[0] != null));

        assertTrue(answer[0].isSuccessful());
        List<SubjectChange> changes = answer[0].getSubjectChangeList();
        assertEquals(4, changes.size());
        // Banks: 600000 -2.8%, 601398 +0.54%, 000001 +0.54% (mean -0.58%); liquor: 600519 +3.5%,
        // 000858 -2.87% (mean +0.32%).
        assertEquals("白酒", changes.get(0).subjectId);
        assertEquals("BK0477", changes.get(0).subjectTitle);
        assertEquals("银行", changes.get(1).subjectId);
        SubjectChange.SubjectItem lead = changes.get(0).items[0];
        assertEquals("600519", lead.itemName);
        // Worked: (1738.86 − 1680.0) / 1680.0 × 100 ≈ 3.504, the rise of 600519 over its previous
        // close, matched within 0.001.
        assertEquals((1738.86 - 1680.0) / 1680.0 * 100, lead.itemRate, 1e-3);
        assertEquals(2, changes.get(1).items.length);
    }

    @Test
    public void monitorDeliversTheRiseAndFallTrendUntilStopped() throws Exception {
        StockQuery query = new StockQuery();
        query.setTypes(new int[]{1});
        final List<FuPanResponse> answers = new ArrayList<>();
        FuPanMonitor monitor = new FuPanMonitor(app, 1000);
        // 7 identifies this monitoring job, and the same id is passed to stopMonitor to end it.
        monitor.startMonitorMarketTrendData(7, query, answers::add);
        assertTrue(StandIns.await(() -> answers.size() == 1));

        assertTrue(answers.get(0).isSuccessful());
        MarketTrendData.ZDItem first = answers.get(0).getMarketTrendData().zd.get(0);
        // At 9:30, of the file's six A shares 000001 and 002594 stand above their previous close,
        // 600000, 600519 and 000858 below, 601398 level.
        assertEquals(930, first.time);
        assertEquals(2, first.upNum);
        assertEquals(3, first.downNum);
        // Worked: 2 up / (2 up + 3 down) = 0.4; the level stock 601398 is left out of the ratio.
        assertEquals(0.4, first.ratio, 1e-9);
        assertEquals(60, answers.get(0).getMarketTrendData().zd.size());

        // It asks again after its interval, and no more once stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(StandIns.await(() -> answers.size() == 2));
        monitor.stopMonitor(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // After stopping, the clock is moved on again and real time is allowed for any request
        // still in flight; the count must stay at two.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
    }
}
