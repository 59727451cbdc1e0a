/*
 * Exercises the news calls of NewsFacade and NewsRepository against the routes served by
 * NewsStandIns, which is created before each test and stopped after it. Every call answers through
 * a callback, so each helper starts the call and then polls, idling the main looper, until an
 * answer lands or 10 seconds pass. Results are checked by news ids, column data and titles. The
 * cases include paging from the last seen id and a replaced getBriefList route that returns a
 * video item.
 */
package com.velrodor.sdk.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrodor.news.NewsStandIns;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.taf.protocol.News.NewsBaseInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.NewsListRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A stock's news list (what the stock page's news tab asks): the market brief list named by the stock's code. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

    /**
     * Both fields are set anew in setUp for every test.
     */
    private Application app;
    private NewsStandIns standIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new NewsStandIns(app);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * Fetches the brief list for one type and stock code and returns it without checking success,
     * so callers decide what to assert.
     */
    private NewsListResult briefList(int type, String code) throws InterruptedException {
        final NewsListResult[] answer = new NewsListResult[1];
        NewsFacade.getMarketBriefList(app, "", type, code, result -> answer[0] = result);
        long end = System.currentTimeMillis() + 10000;
        // A null slot means no answer yet. Each round idles the main looper so the posted callback
        // can run, then sleeps 10 ms.
        while (answer[0] == null) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    /**
     * Fetches one page of type-24 news for stock 600000 that starts after beginId, asserts
     * success, and returns only the ids in list order.
     */
    private List<String> stockPage(String beginId) throws InterruptedException {
        final NewsListResult[] answer = new NewsListResult[1];
        NewsRepository.fetchNews(app, "", 24, "600000", beginId, result -> answer[0] = result);
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(answer[0].isSuccessful());
        List<String> ids = new ArrayList<>();
        for (NewsItem item : answer[0].getNewsList()) {
            ids.add(item.newsId);
        }
        return ids;
    }

    /**
     * Generic form of the same wait: call receives the callback to hand on. A callback that
     * delivers null counts as no answer, so such a call ends in the timeout failure.
     */
    private <T> T await(java.util.function.Consumer<java.util.function.Consumer<T>> call) throws InterruptedException {
        final Object[] answer = new Object[1];
        call.accept(result -> answer[0] = result);
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the result.
        @SuppressWarnings("unchecked") T result = (T) answer[0];
        return result;
    }

    /**
     * The column list has three entries, and the second has type 2. That single column is then
     * passed back in an array to request its list under type 23.
     */
    @Test
    public void aStocksAnnouncementColumnsAndAColumnsList() throws Exception {
        // The explicit type argument fixes T, which the lambda alone does not.
        NewsListResult columns = this.<NewsListResult>await(cb -> NewsFacade.requestColumnInfo(app, 0, cb::accept));
        assertTrue(columns.isSuccessful());
        assertEquals(3, columns.getColumnInfoList().size());
        assertEquals("定期报告", columns.getColumnInfoList().get(1).title);
        assertEquals(2, columns.getColumnInfoList().get(1).type);

        com.velrodor.sdk.news.model.ColumnInfo2[] one = {columns.getColumnInfoList().get(1)};
        NewsListResult list = this.<NewsListResult>await(cb -> NewsFacade.requestColumnBriefList(app, "", 23, "600000", one, cb::accept));
        assertTrue(list.isSuccessful());
        assertEquals("S60000007", list.getNewsList().get(0).newsId);
    }

    @Test
    public void theNewestNoticeIdForTheWatchlistBadge() throws Exception {
        // Requests the id list for user u1 with the arguments shown, and expects exactly one id,
        // M0002.
        com.velrodor.sdk.news.model.StockIdResult ids = this.<com.velrodor.sdk.news.model.StockIdResult>await(
                cb -> NewsFacade.getNewsIdList(app, "u1", 20, "", 0, 1, null, "", cb::accept));
        assertTrue(ids.isSuccessful());
        assertEquals(java.util.Collections.singletonList("M0002"), ids.getIdList());
    }

    /**
     * The first page starts at S60000001 and holds five items. Passing S60000003 returns only 04
     * and 05, so the item named by beginId is itself excluded.
     */
    @Test
    public void aStocksPagedListGoesOnFromTheLastItem() throws Exception {
        List<String> first = stockPage("");
        assertEquals("S60000001", first.get(0));
        assertEquals(5, first.size());
        List<String> older = stockPage("S60000003");
        assertEquals(java.util.Arrays.asList("S60000004", "S60000005"), older);
    }

    @Test
    public void aStocksNewsListsThatStocksItemsNewestFirst() throws Exception {
        // For each type, the first item must be S60000001, with its title and link mapped from the
        // response.
        for (int type : new int[]{24}) {
            NewsListResult result = briefList(type, "600000");
            assertTrue(result.isSuccessful());
            List<String> ids = new ArrayList<>();
            for (NewsItem item : result.getNewsList()) {
                ids.add(item.newsId);
            }
            assertEquals("S60000001", ids.get(0));
            assertEquals("浦发银行发布季度经营数据", result.getNewsList().get(0).title);
            assertEquals("https://news.example/stock/S60000001.html", result.getNewsList().get(0).toUrl);
        }
        // An unknown code still counts as successful, and either a null or an empty list passes.
        NewsListResult none = briefList(24, "999999");
        assertTrue(none.isSuccessful());
        assertTrue(none.getNewsList() == null || none.getNewsList().isEmpty());
    }

    @Test
    public void aVideoItemWithoutMediaInfoStillLists() throws Exception {
        // Replaces news_broker's getBriefList route for this test with a single item of newsType
        // 10 that has only baseInfo filled.
        standIns.standIns.taf.addRoute("news_broker", "getBriefList", (req, rsp) -> {
            NewsListInfo video = new NewsListInfo();
            video.baseInfo = new NewsBaseInfo();
            video.baseInfo.newsId = "V1";
            video.baseInfo.title = "盘中直播";
            video.baseInfo.source = "视频";
            video.baseInfo.newsType = 10;
            NewsListRsp list = new NewsListRsp();
            list.vList = new NewsListInfo[]{video};
            rsp.put("rsp", list);
        });
        // The check is that the item is listed at all, first in the list.
        assertEquals("V1", briefList(24, "600000").getNewsList().get(0).newsId);
    }
}
