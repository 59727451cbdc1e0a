package com.velrodor.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.news.NewsStandIns;
import com.velrodor.news.R;
import com.velrodor.stub.news.NewsServants;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.NewsListRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    private Application app;
    private NewsStandIns standIns;
    /**
     * Shortcut to the servants' record of the requests they received.
     */
    private NewsServants news;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIns = new NewsStandIns(app);
        news = standIns.news;
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void announcementsLoadAndAnArticleOpens() throws Exception {
        RecyclerView list = show(new NewsNoticeFragment(), 16);
        // The whole first page of 20 notices is in the adapter once show has seen a row.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(news.requests().contains("news_broker/getBriefList"));
        TextView title = firstRow(list).findViewById(R.id.up_news_notice_title_tv);
        assertEquals("浦发银行：关于召开年度股东大会的通知", title.getText().toString());

        // A notice row opens in the app's web view at that notice's URL.
        assertOpensArticle(list, "https://news.example/notice/N0001.html");
    }

    @Test
    public void researchReportsLoadPerTabAndAnArticleOpens() throws Exception {
        RecyclerView list = show(new NewsResearchFragment(), 30);
        // the header (banner and tabs) comes first, then the first tab's reports
        TextView first = rowWith(list, R.id.up_news_intro).findViewById(R.id.up_news_intro);
        assertEquals("首次覆盖：龙头地位稳固，给予买入评级", first.getText().toString());

        // Clicking the second tab sends a new request; the wait ends when the first intro row
        // starts with that tab's text, or after ten seconds.
        list.findViewById(R.id.up_news_tab_layout2).performClick();
        waitFor(() -> rowWith(list, R.id.up_news_intro) != null && ((TextView) rowWith(list, R.id.up_news_intro)
                .findViewById(R.id.up_news_intro)).getText().toString().startsWith("银行业周报"), 10000);
        assertOpensArticle(list, "https://news.example/research/R32001.html");
    }

    @Test
    public void aResearchTabWithNoReportsShowsNoneOfTheLastTabsAndKeepsTheTabs() throws Exception {
        RecyclerView list = show(new NewsResearchFragment(), 30);
        AtomicBoolean answered = new AtomicBoolean();
        // The route is replaced only after the first tab has loaded, so only the tab switch gets
        // the empty list; the flag records that the reply was sent.
        standIns.standIns.taf.addRoute("news_broker", "getBriefList", (req, rsp) -> {
            NewsListRsp none = new NewsListRsp();
            none.vList = new NewsListInfo[0];
            rsp.put("rsp", none);
            answered.set(true);
        });
        list.findViewById(R.id.up_news_tab_layout3).performClick();
        waitFor(answered::get, 10000);
        // A condition that is never true makes waitFor a half-second pause that keeps idling the
        // main looper, so the empty reply can reach the list.
        waitFor(() -> false, 500);
        // the header with the tabs stays, the first tab's reports go
        assertTrue(list.isShown());
        assertTrue(list.findViewById(R.id.up_news_tab_layout3).isSelected());
        // The single remaining item is the header holding the banner and tabs.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theNewsRoutesOpenTheNewsTabsThatHoldTheFeeds() throws Exception {
        // the news page is what its routes open (RouteUtils.gotoNewsHomeActivity, the "ZX" function link)
        Intent tab = com.velrodor.common.UrlNavigator.getIntent(app, "openurl://fun=ZX");
        // The ZX function link must resolve to the news home activity.
        assertEquals("com.velrodor.news.NewsHomeActivity", app.getPackageManager().resolveActivity(tab, 0).activityInfo.name);
        // Cleared so the next started activity is the one from gotoNewsHomeActivity.
        shadowOf(app).clearNextStartedActivities();
        com.velrodor.common.util.RouteUtils.gotoNewsHomeActivity(app, "live");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velrodor.news.NewsHomeActivity", app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        FragmentActivity activity = Robolectric.buildActivity(com.velrodor.news.NewsHomeActivity.class, route).setup().get();
        // Idles so the pager's adapter and first page are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.up_news_view_pager);
        // type=live shows the 7x24 tab
        assertEquals(2, pager.getCurrentItem());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
        }
        // Every title is followed by a space, which gives the trailing space.
        assertEquals("要闻 推荐 7x24快讯 日历 ", titles.toString());
        // the titles show on the white strip in the app's tab colours, the shown tab's in the selected one
        View tabs = activity.findViewById(R.id.up_news_tab_layout);
        assertEquals(app.getColor(R.color.tab_normal_text), ((TextView) com.velrodor.Views.find(tabs, "要闻")).getCurrentTextColor());
        assertEquals(app.getColor(R.color.tab_selected_text), ((TextView) com.velrodor.Views.find(tabs, "7x24快讯")).getCurrentTextColor());
        // no subject tab (type 41) is listed, so no tab carries the "new" mark
        assertEquals(null, ((TextView) com.velrodor.Views.find(tabs, "要闻")).getCompoundDrawables()[2]);

        // the recommended tab loads its feed once it is the shown page
        assertTrue(news.requests().isEmpty());
        // Switching without animation makes page 1 the shown page, which is what starts its feed
        // request.
        pager.setCurrentItem(1, false);
        // The adapter returns the page 1 fragment, so the test can wait on that fragment's own
        // list.
        Fragment feed = ((com.velrodor.common.widget.UPCommonPagerAdapter) pager.getAdapter()).getItem(1);
        BooleanSupplier shown = () -> feed.getView() != null && rowWith(((UPPullToRefreshRecyclerView) feed.getView()
                .findViewById(R.id.up_news_pull_to_refresh_view)).getRefreshableView(), R.id.up_news_recommend_title) != null;
        waitFor(shown, 10000);
        assertTrue(shown.getAsBoolean());
        // Exactly one request in all, so opening the news home asked the servants for nothing
        // else.
        assertEquals(java.util.Collections.singletonList("news_recomEx/getUserRecom"), news.requests());
    }

    @Test
    public void recommendedFeedLoadsAndAnArticleOpens() throws Exception {
        NewsRecommendFragment fragment = new NewsRecommendFragment();
        host(fragment);
        UPPullToRefreshRecyclerView refresh = fragment.getView().findViewById(R.id.up_news_pull_to_refresh_view);
        RecyclerView list = refresh.getRefreshableView();
        waitFor(() -> rowWith(list, R.id.up_news_recommend_title) != null, 10000);
        assertTrue(news.requests().contains("news_recomEx/getUserRecom"));
        View row = rowWith(list, R.id.up_news_recommend_title);
        assertEquals("央行开展逆回购操作，维护流动性合理充裕", ((TextView) row.findViewById(R.id.up_news_recommend_title)).getText().toString());
        // one page of 10
        assertEquals(10, list.getAdapter().getItemCount());

        // Cleared so the article is the only activity the click could have started.
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://news.example/article/T0001.html", started.getDataString());
        assertEquals("com.velrodor.common.webview.UPWebViewActivity",
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void flashLoadsAndATagFiltersIt() throws Exception {
        NewsFlashFragment fragment = new NewsFlashFragment();
        host(fragment);
        UPPullToRefreshRecyclerView refresh = fragment.getView().findViewById(R.id.up_news_pull_to_refresh_view);
        RecyclerView list = refresh.getRefreshableView();
        waitFor(() -> rowWith(list, R.id.up_news_flash_list_item_content_tv) != null, 10000);
        assertTrue(news.requests().contains("news_flash/getHomePageLabsForApp"));
        // firstFlash returns an empty string when no flash row exists, so this check fails instead
        // of throwing.
        assertTrue(firstFlash(list).endsWith("沪指高开0.3%，银行板块走强"));
        // the tag header, then one page of 20 flashes
        assertEquals(21, list.getAdapter().getItemCount());

        android.view.ViewGroup tags = list.findViewById(R.id.up_news_flash_header_content);
        // Child 2 of the tag header is the 港股 tag.
        assertEquals("港股", ((TextView) tags.getChildAt(2)).getText().toString());
        tags.getChildAt(2).performClick();
        // Waits until the first flash mentions the tag, then checks that it is the expected
        // filtered item.
        waitFor(() -> firstFlash(list).contains("港股"), 10000);
        assertTrue(firstFlash(list).endsWith("港股恒生指数低开，科技股分化"));
    }

    @Test
    public void aFlashReplyWithoutItsBodyShowsTheErrorView() throws Exception {
        // A handler that puts nothing sends a reply without its rsp body.
        standIns.standIns.taf.addRoute("news_flash", "getNewsFlashByLabCodeArrayForApp", (req, rsp) -> { });
        NewsFlashFragment fragment = new NewsFlashFragment();
        host(fragment);
        View empty = fragment.getView().findViewById(R.id.up_news_empty_view);
        waitFor(empty::isShown, 10000);
        assertTrue(empty.isShown());
    }

    /** Hosts the fragment in a plain activity as the shown page. */
    private static void host(NewsBaseFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is ready when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setActiveState(true);
    }

    /**
     * Passes type as the news_type argument, hosts the fragment and waits up to ten seconds for an
     * intro or a notice row. It returns the list even if neither appears, leaving the caller's
     * assertions to fail.
     */
    private RecyclerView show(NewsBaseFragment fragment, int type) throws InterruptedException {
        Bundle args = new Bundle();
        args.putInt("news_type", type);
        fragment.setArguments(args);
        host(fragment);
        UPPullToRefreshRecyclerView refresh = fragment.getView().findViewById(R.id.up_news_pull_to_refresh_view);
        RecyclerView list = refresh.getRefreshableView();
        waitFor(() -> rowWith(list, R.id.up_news_intro) != null || rowWith(list, R.id.up_news_notice_title_tv) != null, 10000);
        return list;
    }

    /**
     * Clicks the first row of whichever kind the list holds, then checks the started intent's URL
     * and that the intent resolves to the web view activity.
     */
    private void assertOpensArticle(RecyclerView list, String url) {
        shadowOf(app).clearNextStartedActivities();
        rowWith(list, firstRowId(list)).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        assertEquals("com.velrodor.common.webview.UPWebViewActivity",
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    private static String firstFlash(RecyclerView list) {
        View row = rowWith(list, R.id.up_news_flash_list_item_content_tv);
        return row == null ? "" : ((TextView) row.findViewById(R.id.up_news_flash_list_item_content_tv)).getText().toString();
    }

    /**
     * Intro rows take precedence: a list with any intro row is treated as a report list, otherwise
     * as a notice list.
     */
    private static int firstRowId(RecyclerView list) {
        View row = rowWith(list, R.id.up_news_intro);
        return row != null ? R.id.up_news_intro : R.id.up_news_notice_title_tv;
    }

    private static View firstRow(RecyclerView list) {
        return rowWith(list, R.id.up_news_notice_title_tv);
    }

    /** The first list row that holds a view with this id. */
    private static View rowWith(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(id) != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * Idles the main looper before each check so posted results get delivered, and sleeps 20 ms
     * between checks so background replies can arrive. At the deadline it returns without failing,
     * so callers assert afterwards; a 500 ms wait on a false condition runs about 25 rounds.
     */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
