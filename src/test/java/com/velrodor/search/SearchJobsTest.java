/*
 * Tests the search page from its data up. setUp clears three cached singletons by reflection,
 * installs the search servants with market and news data, and connects a SearchManager to
 * StockSearchProvider. Tests that search by code or name first call loadCodeTable, which starts
 * hq_feature and CodeService and waits until 600000 can be looked up. The page tests go through
 * SearchResultTabFragment or SearchMainActivity. They wait with StandIns.await for results and
 * read rows after a forced measure and layout. The history test uses SearchHistoryStore and the
 * manager's callbacks.
 */
package com.velrodor.search;

import static com.velrodor.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.address.CodeService;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.market.cache.MarketDataCache;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.search.history.SearchHistoryStore;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchManager;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.stock.StockSearchProvider;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.search.SearchServants;
import com.velrodor.taf.login.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stock search (code table from the TAF stand-in) and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * All three fields are rebuilt for each test in setUp.
     */
    private Application app;
    private StandIns standIns;
    private SearchManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each class keeps a static instance field. Nulling it makes getInstance build a new one,
        // so a code table, quote cache or history from an earlier test cannot carry over.
        for (Class<?> type : new Class<?>[]{CodeCache.class, MarketDataCache.class, SearchHistoryStore.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        standIns = new StandIns(app);
        // The search servants answer from the two data files named here.
        SearchServants.install(standIns.taf, "stubs/data/market.json", "stubs/data/news.json");
        manager = new SearchManager(app);
        manager.setDataProvider(new StockSearchProvider(app));
    }

    @After
    public void tearDown() {
        // The manager is shut down before the services it talks to are stopped.
        manager.quit();
        standIns.stop();
    }

    private void loadCodeTable() throws InterruptedException {
        // startTaf must succeed for hq_feature before CodeService starts.
        assertTrue(standIns.startTaf(app, "hq_feature"));
        new CodeService(app).start();
        // The table counts as loaded once a lookup of 600000 returns a list. Every later assertion
        // on search results depends on this wait.
        assertTrue(StandIns.await(() -> MarketApi.queryStockList(app, "600000", false, null) != null));
    }

    @Test
    public void stockFoundByCodeAndByNameOpensOnClickAndUnknownShowsEmpty() throws Exception {
        loadCodeTable();
        // A mutable cell: getCurrentInput reads it and setInputText writes it, so the test sets
        // the fragment's query by assigning input[0].
        final String[] input = {"600000"};
        final List<UPMarketData> opened = new ArrayList<>();
        // Only onStockItemClick records anything. The other methods do nothing or return fixed
        // values, and isActionPick returns false, unlike the pick test below.
        SearchBaseFragment.FragmentCallback callback = new SearchBaseFragment.FragmentCallback() {
            public void onStockItemClick(UPMarketData data) { opened.add(data); }
            public boolean isActionPick() { return false; }
            public void insertToHistory() { }
            public void setInputText(String text) { input[0] = text; }
            public String getCurrentInput() { return input[0]; }
            public SearchManager getManager() { return manager; }
            public void gotoTab(int position) { }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchResultTabFragment fragment = SearchResultTabFragment.instance(1, callback);
        // commitNow adds the fragment synchronously, so getView is non-null on the following
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Activating the tab starts a search for the current input, 600000, without any
        // text-change call.
        fragment.setActiveState(true);

        RecyclerView list = ((UPPullToRefreshRecyclerView) fragment.getView()
                .findViewById(R.id.up_search_result_recycler_view)).getRefreshableView();
        assertTrue(StandIns.await(() -> list.getAdapter().getItemCount() > 0));
        // A RecyclerView creates no child views until it is measured and laid out. 480×800 makes
        // room for at least the first row, so getChildAt(0) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("600000", ((android.widget.TextView) row.findViewById(R.id.up_search_list_stock_item_code)).getText().toString());
        assertEquals("浦发银行", ((android.widget.TextView) row.findViewById(R.id.up_search_list_stock_item_name)).getText().toString());
        // The click reaches onStockItemClick with the row's UPMarketData, whose setCode is 1 for
        // 600000.
        row.performClick();
        assertEquals("600000", opened.get(0).code);
        assertEquals(1, opened.get(0).setCode);

        input[0] = "浦发";
        fragment.onTextChanged(input[0]);
        // mLastQuery is checked as well, because the adapter still holds the 600000 rows and a
        // nonzero count alone would pass too early.
        assertTrue(StandIns.await(() -> list.getAdapter().getItemCount() > 0 && "浦发".equals(fragment.mLastQuery)));
        // The same adapter instance serves the later queries below.
        SearchResultTabFragment.SearchResultAdapter adapter = (SearchResultTabFragment.SearchResultAdapter) list.getAdapter();
        assertEquals("600000", ((UPMarketData) adapter.getItem(0)).code);

        // by the initials of the name's syllables
        input[0] = "pfyh";
        fragment.onTextChanged(input[0]);
        assertTrue(StandIns.await(() -> list.getAdapter().getItemCount() > 0 && "pfyh".equals(fragment.mLastQuery)));
        assertEquals("600000", ((UPMarketData) adapter.getItem(0)).code);

        // A query that matches no stock. The wait checks only mLastQuery, since the expected count
        // is zero.
        input[0] = "QQQQQQ";
        fragment.onTextChanged(input[0]);
        assertTrue(StandIns.await(() -> "QQQQQQ".equals(fragment.mLastQuery)));
        assertEquals(0, list.getAdapter().getItemCount());
        UPEmptyView empty = find(fragment.getView(), UPEmptyView.class);
        assertNotNull(empty);
        // With no matching rows, the empty view is shown.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void searchPageOpensFromItsLinkAndPickModeHandsTheStockBack() throws Exception {
        loadCodeTable();
        // checkActivities(true) makes Robolectric throw on startActivity for an intent that
        // nothing resolves, so navigate must produce a resolvable intent.
        shadowOf(app).checkActivities(true);
        com.velrodor.common.UrlNavigator.navigate(app, "velrodor://market/search");
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        // resolveActivity confirms that the manifest maps the link to SearchMainActivity.
        assertEquals(SearchMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        SearchMainActivity page = Robolectric.buildActivity(SearchMainActivity.class, started).setup().get();
        // Idling runs the fragment work posted during setup before the fragment is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        // an empty query shows the empty state (hot stocks and history)
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("empty") instanceof SearchEmptyFragment);

        // ACTION_PICK with the same link and this package must resolve to the same activity.
        android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_PICK,
                android.net.Uri.parse("velrodor://market/search")).setPackage(app.getPackageName());
        assertEquals(SearchMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        SearchMainActivity picker = Robolectric.buildActivity(SearchMainActivity.class, pick).setup().get();
        ((android.widget.EditText) picker.findViewById(R.id.up_search_input)).setText("600000");
        // Typing into the input brings up the fragment tagged "result".
        SearchResultTabFragment result = (SearchResultTabFragment) picker.getSupportFragmentManager().findFragmentByTag("result");
        RecyclerView list = ((UPPullToRefreshRecyclerView) result.getView()
                .findViewById(R.id.up_search_result_recycler_view)).getRefreshableView();
        assertTrue(StandIns.await(() -> list.getAdapter().getItemCount() > 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // In pick mode, a row click finishes the page and sets a result whose "data" extra holds
        // the picked UPMarketData.
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        UPMarketData picked = shadowOf(picker).getResultIntent().getParcelableExtra("data");
        assertEquals("600000", picked.code);
        assertEquals(1, picked.setCode);
    }

    @Test
    public void theResultTabsShowAStocksRowsAndNoticesAndATappedStockOpensItsPageIntoTheHistory() throws Exception {
        loadCodeTable();
        SearchMainActivity page = openSearch();
        ((android.widget.EditText) page.findViewById(R.id.up_search_input)).setText("茅台");
        View content = page.findViewById(R.id.up_search_main_content);
        // Both the stock name and a notice title must appear before the click.
        assertTrue(StandIns.await(() -> find(content, "贵州茅台") != null
                && find(content, "贵州茅台：关于召开年度股东大会的通知") != null));

        page.findViewById(R.id.up_search_list_stock_item_1).performClick();
        // The page starts the next activity itself, so the intent is read from the activity's
        // shadow rather than the application's.
        android.content.Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(com.velrodor.market.stock.MarketStockActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The history stores the typed text, not the stock code, as the newest of up to 10 loaded
        // entries.
        assertEquals("茅台", SearchHistoryStore.getInstance(app).loadHistoryFromDB(10).get(0));
    }

    @Test
    public void theFirstCharacterTypedSwapsTheEmptyStateForTheResults() {
        // There is no loadCodeTable here, so the swap must happen on the first character whether
        // or not any results exist.
        SearchMainActivity page = openSearch();
        ((android.widget.EditText) page.findViewById(R.id.up_search_input)).setText("6");
        // After the swap, the content view holds a single child in place of the empty state.
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.up_search_main_content)).getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theHotStocksShowTheirLiveChangeRatio() throws Exception {
        // The market servants are added to the same TAF instance, so quotes are available for the
        // hot stocks.
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        loadCodeTable();
        StandIns.set(StockRecommendManager.class, "instance", null);
        StockRecommendManager recommend = StockRecommendManager.getInstance(app);
        // allStocks is private, so reflection appends three quotes with setCode 1 to it.
        Field all = StockRecommendManager.class.getDeclaredField("allStocks");
        all.setAccessible(true);
        for (String code : new String[]{"600519", "600000", "601398"}) {
            IndexQuote quote = new IndexQuote();
            quote.setCode = 1;
            quote.code = code;
            ((List<IndexQuote>) all.get(recommend)).add(quote);
        }
        // Notifies the manager of a change with a null argument, after the three quotes are in its
        // list.
        recommend.onOptionalDataChange(null);
        SearchMainActivity page = openSearch();
        // Trace: (1738.86 − 1680) / 1680 = 58.86 / 1680 ≈ 0.03504, shown with a sign and two
        // decimals as +3.50%.
        android.widget.TextView ratio = page.findViewById(R.id.up_search_hot_stock_item_1).findViewById(R.id.up_search_hot_item_change_ratio);
        // 600519: 1738.86 against a close of 1680
        assertTrue(StandIns.await(() -> "+3.50%".contentEquals(ratio.getText())));
    }

    /** The search page as its link opens it. */
    private SearchMainActivity openSearch() {
        // The activity is built straight from this ACTION_MAIN intent with the search link and
        // this package, without resolving it.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_MAIN,
                android.net.Uri.parse("velrodor://market/search")).setPackage(app.getPackageName());
        return Robolectric.buildActivity(SearchMainActivity.class, link).setup().get();
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndClears() throws Exception {
        SearchHistoryStore store = SearchHistoryStore.getInstance(app);
        // Three inserts, with 600000 given twice.
        store.insertHistoryToDB("600000");
        store.insertHistoryToDB("PFYH");
        store.insertHistoryToDB("600000");
        final SearchResult[] answer = new SearchResult[1];
        // A null result is stored as an empty SearchResult, so the wait, which only checks for
        // non-null, still ends.
        SearchCallback callback = new SearchCallback() {
            @Override
            public void onSearchComplete(UPSearchRequest request, SearchResult result) {
                answer[0] = result == null ? new SearchResult() : result;
            }
        };
        manager.loadHistory(callback);
        assertTrue(StandIns.await(() -> answer[0] != null));
        // The repeated 600000 moved to the front and appears only once, with PFYH after it.
        assertEquals(Arrays.asList("600000", "PFYH"), answer[0].keywords);

        // The slot is reset before each call, so the wait sees only the new answer.
        answer[0] = null;
        manager.clearHistory(callback);
        assertTrue(StandIns.await(() -> answer[0] != null));
        answer[0] = null;
        manager.loadHistory(callback);
        assertTrue(StandIns.await(() -> answer[0] != null));
        // After clearHistory, loading returns an empty keyword list.
        assertTrue(answer[0].keywords.isEmpty());
    }
}
