/*
 * Shows a tabbed screen of stock lists, with one tab per group or category, chosen by the "type"
 * extra of the launching intent. onCreate reads and checks the extras and finishes early when a
 * required one is missing. It then sets up the tab host and calls loadFragments, which builds one
 * InfoTabFragment per tab and hands each a loader that supplies its stocks. The loaders are inner
 * classes that share the activity's context and its destroyed flag. All but the optional-group
 * loader query KLineApi and turn the returned Stock2 rows into StockQuote items.
 * MultiStockTabAdapter holds the fragment array and draws each tab's title and selection.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.stocklist.InfoTabFragment;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.optional.entity.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多股页面
 *
 */
public class MarketMultiStockActivity extends BaseActivity implements View.OnClickListener, UPFragmentTabHost.OnTabClickListener {

    /**
     * Hosts the tab strip and puts the selected fragment into the multi_stock_content container
     * given to setup.
     */
    private UPFragmentTabHost mTabHost;
    /**
     * Holds the fragment array that loadFragments builds; interceptTabClick and the tab views both
     * read from it.
     */
    private MultiStockTabAdapter mTabAdapter;

    private ImageView mFavoriteIcon;

    private String mType;
    /**
     * One id per tab for the jcdp, gjdp and trend types; mainoperate uses only the first entry.
     */
    private int[] mIdList;

    /**
     * Defaults to -1 when the extra is absent. It picks the first selected tab, and in optional
     * mode it names the group whose stocks were passed in the intent.
     */
    private int mBusiness = -1;

    /**
     * Only set for the themestock type, where it supplies the single tab's code and title.
     */
    private StockQuote mThemeStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each type reads different extras: optional reads neither an id list nor a theme stock,
        // themestock reads the parcelable "data", and every other type reads "id_list".
        Intent intent = getIntent();
        if(intent != null) {
            mType = intent.getStringExtra("type");
            mBusiness = intent.getIntExtra("business", -1);

            if (!"optional".equals(mType)) {
                if ("themestock".equals(mType)) {
                    mThemeStock = intent.getParcelableExtra("data");
                } else {
                    mIdList = intent.getIntArrayExtra("id_list");
                }
            }
        }
        // A null intent or missing type ends here, before setContentView, so no view field is
        // assigned on an early finish.
        if (TextUtils.isEmpty(mType)) {
            finish();
            return;
        }
        if (!"optional".equals(mType)) {
            if ("themestock".equals(mType)) {
                if (mThemeStock == null) {
                    finish();
                    return;
                }
            } else {
                // Any type other than optional or themestock needs at least one id. An unknown
                // type with a non-empty list passes this check but gets no tabs, because
                // loadFragments matches no branch for it.
                if (mIdList == null || mIdList.length == 0) {
                    finish();
                    return;
                }
            }
        }

        setContentView(ResourceIds.market_multi_stock_activity);

        findViewById(IdRes.multi_stock_back).setOnClickListener(this);

        mFavoriteIcon = (ImageView) findViewById(IdRes.multi_stock_toggle);
        mFavoriteIcon.setOnClickListener(this);
        // Boolean.TRUE.equals treats a null cached value as off.
        updateFavoriteIcon(Boolean.TRUE.equals(PrefCache.toggleState.getValue()));

        mTabHost = findViewById(IdRes.multi_stock_tab_host);
        mTabHost.setup(getSupportFragmentManager(), IdRes.multi_stock_content);
        mTabHost.setOnTabClickListener(this);

        mTabAdapter = new MultiStockTabAdapter();
        mTabHost.setTabAdapter(mTabAdapter);

        // The intent is non-null here, because a null intent leaves mType empty and onCreate has
        // already returned.
        loadFragments(intent);
    }

    /**
     * Branches on mType. Each branch fills a fragment array, gives it to the adapter and then
     * selects a tab, so the adapter already has its fragments when the selection is made.
     */
    private void loadFragments(Intent intent) {
        if ("optional".equals(mType)) {
            // May be null. It is passed to every group loader, but only the group whose id equals
            // mBusiness uses it.
            ArrayList<StockQuote> dataList = intent.getParcelableArrayListExtra("data");
            List<Item> list = new ArrayList<>();
            List<Item> groups = GroupManager.getGroupList(this);
            if (groups != null && !groups.isEmpty()) {
                for (Item group : groups) {
                    if (group != null) {
                        list.add(group);
                    }
                }
            }
            // With no saved groups, a single default group named from resources is shown, so the
            // screen always has at least one tab.
            if (list.isEmpty()) {
                Item item = new Item();
                item.name = getString(InfoStrings.optional_default_group_name);
                list.add(item);
            }

            Fragment[] fragments = new Fragment[list.size()];
            int selectTabIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                Item group = list.get(i);
                // If several groups match, the last one wins; if none match, the first tab stays
                // selected.
                if (group.groupId == mBusiness) {
                    selectTabIndex = i;
                }
                fragments[i] = InfoTabFragment.newInstance(group.name, new OptionalGroupLoader(group.groupId, dataList), null);
            }
            mTabAdapter.setFragments(fragments);
            mTabHost.selectTab(selectTabIndex, true);
        } else if ("jcdp".equals(mType)) {
            int date = intent.getIntExtra("date", 0);
            int column = intent.getIntExtra("column", 0);
            int order = intent.getIntExtra("order", 0);
            int start = intent.getIntExtra("start", 0);
            int size = intent.getIntExtra("size", 0);
            String[] titles = intent.getStringArrayExtra("title_list");
            String[] urls = intent.getStringArrayExtra("url_list");

            // ids of 10000 and above stand for business 15 with the remainder as its value
            int business = mBusiness;
            // Example: mBusiness 10003 gives business 3 and income 15; mBusiness 7 gives income 7
            // and business 0.
            int income;
            if (business >= 10000) {
                business -= 10000;
                income = 15;
            } else {
                income = business;
                business = 0;
            }
            Fragment[] fragments = new Fragment[mIdList.length];
            int selectTabIndex = 0;
            for (int i = 0, len = mIdList.length; i < len; i++) {
                int id = mIdList[i];
                int incomeValue = 0;
                // Each id is split the same way: 10003 becomes id 15 with incomeValue 3, while 7
                // stays 7 with incomeValue 0.
                if (id >= 10000) {
                    id = id - 10000;
                    incomeValue = id;
                    id = 15;
                }
                // A tab is selected when its kind equals the requested kind. For kind 15 its value
                // must also match, so mBusiness 10003 selects the 10003 tab but not a 10004 tab.
                if (id == income) {
                    if (id != 15 || business == incomeValue) {
                        selectTabIndex = i;
                    }
                }

                // Title and url arrays shorter than the id list fall back to "-" and null for the
                // missing positions.
                String title = (titles != null && titles.length > i ? titles[i] : "-");
                String url = (urls != null && urls.length > i ? urls[i] : null);

                // Passes the split id and value. ConstituentLoader turns kind 15 into a request
                // carrying the value as a parameter.
                fragments[i] = InfoTabFragment.newInstance(title, new ConstituentLoader(id, incomeValue, date, column, order, start, size), url);
            }
            mTabAdapter.setFragments(fragments);
            mTabHost.selectTab(selectTabIndex, true);
        } else if ("gjdp".equals(mType)) {
            int date = intent.getIntExtra("date", 0);
            int column = intent.getIntExtra("column", 0);
            int order = intent.getIntExtra("order", 0);
            int start = intent.getIntExtra("start", 0);
            int size = intent.getIntExtra("size", 0);
            String[] titles = intent.getStringArrayExtra("title_list");
            String[] urls = intent.getStringArrayExtra("url_list");

            Fragment[] fragments = new Fragment[mIdList.length];
            int selectTabIndex = 0;
            for (int i = 0, len = mIdList.length; i < len; i++) {
                int id = mIdList[i];
                if (id == mBusiness) {
                    selectTabIndex = i;
                }
                String title = (titles != null && titles.length > i ? titles[i] : "-");
                String url = (urls != null && urls.length > i ? urls[i] : null);
                fragments[i] = InfoTabFragment.newInstance(title, new ConstituentLoader(id, date, column, order, start, size), url);
            }
            mTabAdapter.setFragments(fragments);
            mTabHost.selectTab(selectTabIndex, true);
        } else if ("themestock".equals(mType)) {
            int date = intent.getIntExtra("date", 0);
            int column = intent.getIntExtra("column", 0);
            int order = intent.getIntExtra("order", 0);
            int start = intent.getIntExtra("start", 0);
            int size = intent.getIntExtra("size", 0);
            // An empty theme name shows as "--".
            String title = TextUtils.isEmpty(mThemeStock.name) ? "--" : mThemeStock.name;
            Fragment[] fragments = {InfoTabFragment.newInstance(title, new ThemeStockLoader(mThemeStock.code, date, column, order, start, size), null)};
            mTabAdapter.setFragments(fragments);
            mTabHost.setSelectTabIndex(0);
        } else if ("trend".equals(mType)) {
            int date = intent.getIntExtra("date", 0);
            int column = intent.getIntExtra("column", 0);
            int order = intent.getIntExtra("order", 0);
            int start = intent.getIntExtra("start", 0);
            int size = intent.getIntExtra("size", 0);
            String[] titles = intent.getStringArrayExtra("title_list");
            String[] urls = intent.getStringArrayExtra("url_list");

            Fragment[] fragments = new Fragment[mIdList.length];
            int selectTabIndex = 0;
            for (int i = 0, len = mIdList.length; i < len; i++) {
                int id = mIdList[i];
                if (id == mBusiness) {
                    selectTabIndex = i;
                }
                String title = (titles != null && titles.length > i ? titles[i] : "-");
                String url = (urls != null && urls.length > i ? urls[i] : null);
                fragments[i] = InfoTabFragment.newInstance(title, new TrendLoader(id, date, column, order, start, size), url);
            }
            mTabAdapter.setFragments(fragments);
            mTabHost.selectTab(selectTabIndex, true);
        } else if ("mainoperate".equals(mType)) {
            int date = intent.getIntExtra("date", 0);
            int column = intent.getIntExtra("column", 0);
            int order = intent.getIntExtra("order", 0);
            int start = intent.getIntExtra("start", 0);
            int size = intent.getIntExtra("size", 0);

            // The validation in onCreate guarantees mIdList[0] exists. The tab has a fixed title.
            Fragment[] fragments = {InfoTabFragment.newInstance("主力操盘", new MainOperateLoader(mIdList[0], date, column, order, start, size), null)};
            mTabAdapter.setFragments(fragments);
            mTabHost.setSelectTabIndex(0);
        }
    }

    /**
     * Every entry is an InfoTabFragment, since loadFragments creates nothing else, so the cast
     * holds. When the clicked tab's fragment reports a non-empty code, that code is opened through
     * UrlSchemeUtils and true is returned; otherwise false is returned.
     */
    @Override
    public boolean interceptTabClick(int index) {
        Fragment[] fragments = mTabAdapter.getFragments();
        if (fragments != null && index >= 0 && fragments.length > index) {
            InfoTabFragment fragment = (InfoTabFragment) fragments[index];
            String code = fragment.getCode();
            if (!TextUtils.isEmpty(code)) {
                UrlSchemeUtils.startUrl(this, code);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.multi_stock_back) {
            finish();
        } else if (v.getId() == IdRes.multi_stock_toggle) {
            // A null or false value becomes true and true becomes false. The new value is stored
            // before the icon is redrawn, so the cache and the icon agree.
            Boolean showFavorite = PrefCache.toggleState.getValue();
            if (showFavorite == null || !showFavorite) {
                showFavorite = true;
            } else {
                showFavorite = false;
            }
            PrefCache.toggleState.setValue(showFavorite);
            updateFavoriteIcon(showFavorite);
        }
    }

    private void updateFavoriteIcon(boolean showFavorite) {
        if (showFavorite) {
            mFavoriteIcon.setImageResource(ImageIds.toggle_on);
        } else {
            mFavoriteIcon.setImageResource(ImageIds.toggle_off);
        }
    }

    /**
     * Supplies the fragments to the tab host and draws each tab from the fragment's own title.
     */
    private static class MultiStockTabAdapter extends UPFragmentTabHost.TabAdapter {

        private Fragment[] mFragments;

        @Override
        public Fragment[] getFragments() {
            return mFragments;
        }

        @Override
        public View createTabView(ViewGroup container) {
            return LayoutInflater.from(container.getContext()).inflate(ResourceIds.multi_stock_tab_item, container, false);
        }

        /**
         * The selected tab gets a bold, selected title and a visible indicator; all others are
         * normal with the indicator removed.
         */
        @Override
        public void bindTab(View view, int index, int selectTabIndex) {
            TextView title = view.findViewById(IdRes.tab_title);
            View indicator = view.findViewById(IdRes.tab_indicator);

            Fragment fragment = mFragments[index];
            String txt = getTabTitle(view.getContext(), fragment);
            title.setText(TextUtils.isEmpty(txt) ? "--" : txt);
            if (index == selectTabIndex) {
                title.setSelected(true);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicator.setVisibility(View.VISIBLE);
            } else {
                title.setSelected(false);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicator.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the whole array and calls the inherited refresh so the host picks up the new
         * tabs.
         */
        void setFragments(Fragment[] fragments) {
            mFragments = fragments;
            refresh();
        }

        /**
         * Fragments that are not BaseRefreshFragment give null, which bindTab shows as "--".
         */
        private String getTabTitle(Context context, Fragment fragment) {
            if (fragment instanceof BaseRefreshFragment) {
                return ((BaseRefreshFragment) fragment).getTitle(context);
            }
            return null;
        }

    }

    /**
     * Supplies one saved group's stocks. Unlike the other loaders, it calls back synchronously
     * from load.
     */
    private class OptionalGroupLoader implements InfoTabFragment.TabSource {

        private int mGroupId;
        /**
         * The list passed in the intent. It is shared by all group loaders but used only by the
         * launching group.
         */
        private List<StockQuote> mStocks;

        public OptionalGroupLoader(int groupId, List<StockQuote> stocks) {
            mGroupId = groupId;
            mStocks = stocks;
        }

        @Override
        public void load(InfoTabFragment.ResultCallback callback) {
            // For the group the screen was opened from, the passed list is reused when non-empty.
            // Every other group, or an empty passed list, reads its rules from GroupManager.
            if (mGroupId == mBusiness && mStocks != null && !mStocks.isEmpty()) {
                callback.onResult(mStocks);
                return;
            }

            List<StockQuote> stocks = new ArrayList<>();
            List<Rule> rules = GroupManager.getStockList(MarketMultiStockActivity.this, mGroupId);
            if (rules != null) {
                for (Rule rule : rules) {
                    // Null rules are skipped, and only market, code and name are copied into each
                    // quote.
                    if (rule != null) {
                        StockQuote stock = new StockQuote(rule.market, rule.code);
                        stock.name = rule.name;
                        stocks.add(stock);
                    }
                }
            }
            callback.onResult(stocks);
        }

        @Override
        public String getTitle() {
            // Fixed text telling the user that the group has no stocks yet.
            return "该分组暂未添加自选股，请添加后查看";
        }
    }

    /**
     * Requests the member stocks of one theme code and reports them as quotes.
     */
    private class ThemeStockLoader implements InfoTabFragment.TabSource {

        private String mThemeCode;
        private int mDate;
        private int mColumn;
        private int mOrder;
        private int mStart;
        private int mSize;

        public ThemeStockLoader(String themeCode, int date, int column, int order, int start, int size) {
            mThemeCode = themeCode;
            mDate = date;
            mColumn = column;
            mOrder = order;
            mStart = start;
            mSize = size;
        }

        @Override
        public void load(InfoTabFragment.ResultCallback callback) {
            QuoteRequest request = new QuoteRequest();
            request.setMarketType(6);
            request.setCode(mThemeCode);
            request.setDate(mDate);
            // A column of 0 means none was given, so a default column and order are used; a given
            // column keeps the given order.
            if (mColumn != 0) {
                request.setColumn(mColumn);
                request.setOrder(mOrder);
            } else {
                request.setColumn(70);
                request.setOrder(2);
            }
            request.setStart(mStart);
            request.setSize(mSize);
            KLineApi.requestData(MarketMultiStockActivity.this, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    // Responses that arrive after the activity's destroyed flag is set are
                    // dropped. A failed response also never reaches the callback.
                    if (MarketMultiStockActivity.this.destroyed) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<StockQuote> list = new ArrayList<>();

                        // Null rows are skipped, and each row keeps only market, code and name.
                        List<Stock2> stocks = dataSet.getDayLines();
                        if (stocks != null) {
                            for (Stock2 stock : stocks) {
                                if (stock != null) {
                                    StockQuote stockInfo = new StockQuote(stock.market, stock.code);
                                    stockInfo.name = stock.name;
                                    list.add(stockInfo);
                                }
                            }
                        }
                        callback.onResult(list);
                    }
                }
            });
        }

        @Override
        public String getTitle() {
            return "该题材没有成分股";
        }
    }

    /**
     * Requests one constituent list by business id, with id 15 carrying an extra value as a
     * request parameter.
     */
    private class ConstituentLoader implements InfoTabFragment.TabSource {

        /**
         * Shadows the activity's mBusiness, so inside this class the name means the loader's own
         * id.
         */
        private int mBusiness;
        private int mBusinessValue;
        private int mDate;
        private int mColumn;
        private int mOrder;
        private int mStart;
        private int mSize;

        public ConstituentLoader(int business, int date, int column, int order, int start, int size) {
            // Used by gjdp, whose ids are never split, so the value is always 0.
            this(business, 0, date, column, order, start, size);
        }

        public ConstituentLoader(int business, int businessValue, int date, int column, int order, int start, int size) {
            mBusiness = business;
            mBusinessValue = businessValue;
            mDate = date;
            mColumn = column;
            mOrder = order;
            mStart = start;
            mSize = size;
        }

        @Override
        public void load(InfoTabFragment.ResultCallback callback) {
            QuoteRequest request = new QuoteRequest();
            request.setMarketType(1);
            // Example: the jcdp id 10003 arrives as business 15 and value 3, giving type 0 with
            // params {1: 3}; id 7 gives type 7 with no params.
            if (mBusiness == 15) {
                request.setType(0);

                HashMap<Integer, Integer> params = new HashMap<>();
                params.put(1, mBusinessValue);
                request.setParams(params);
            } else {
                request.setType(mBusiness);
            }
            request.setDate(mDate);
            // Same column default as the other list loaders: 0 falls back to the fixed column and
            // order.
            if (mColumn != 0) {
                request.setColumn(mColumn);
                request.setOrder(mOrder);
            } else {
                request.setColumn(70);
                request.setOrder(2);
            }
            request.setStart(mStart);
            request.setSize(mSize);
            KLineApi.requestData(MarketMultiStockActivity.this, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (MarketMultiStockActivity.this.destroyed) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<StockQuote> list = new ArrayList<>();

                        List<Stock2> stocks = dataSet.getDayLines();
                        if (stocks != null) {
                            for (Stock2 stock : stocks) {
                                if (stock != null) {
                                    StockQuote stockInfo = new StockQuote(stock.market, stock.code);
                                    stockInfo.name = stock.name;
                                    list.add(stockInfo);
                                }
                            }
                        }
                        callback.onResult(list);
                    }
                }
            });
        }

        @Override
        public String getTitle() {
            return "暂无数据";
        }
    }

    /**
     * Unlike the other loaders, this one passes column and order through unchanged even when they
     * are 0. It also asks for field type 2, calls requestQuotes and reads quarter lines instead of
     * day lines.
     */
    private class MainOperateLoader implements InfoTabFragment.TabSource {

        /**
         * An int that shadows the activity's String mType inside this class.
         */
        private int mType;
        private int mDate;
        private int mColumn;
        private int mOrder;
        private int mStart;
        private int mSize;

        public MainOperateLoader(int type, int date, int column, int order, int start, int size) {
            mType = type;
            mDate = date;
            mColumn = column;
            mOrder = order;
            mStart = start;
            mSize = size;
        }

        @Override
        public void load(InfoTabFragment.ResultCallback callback) {
            QuoteRequest request = new QuoteRequest();
            request.setMarketType(2);
            request.setDate(mDate);
            request.setType(mType);
            request.setColumn(mColumn);
            request.setOrder(mOrder);
            request.setStart(mStart);
            request.setSize(mSize);
            request.setFieldTypes(new int[]{2});
            KLineApi.requestQuotes(MarketMultiStockActivity.this, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (MarketMultiStockActivity.this.destroyed) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<StockQuote> list = new ArrayList<>();

                        List<Stock2> stocks = dataSet.getQuarterLines();
                        if (stocks != null) {
                            for (Stock2 stock : stocks) {
                                if (stock != null) {
                                    StockQuote stockInfo = new StockQuote(stock.market, stock.code);
                                    stockInfo.name = stock.name;
                                    list.add(stockInfo);
                                }
                            }
                        }
                        callback.onResult(list);
                    }
                }
            });
        }

        @Override
        public String getTitle() {
            return "暂无数据";
        }
    }

    /**
     * Builds the same kind of request as ConstituentLoader but with market type 2 and the id
     * passed straight through as the type.
     */
    private class TrendLoader implements InfoTabFragment.TabSource {

        /**
         * Shadows the activity's String mType inside this class.
         */
        private int mType;
        private int mDate;
        private int mColumn;
        private int mOrder;
        private int mStart;
        private int mSize;

        public TrendLoader(int type, int date, int column, int order, int start, int size) {
            mType = type;
            mDate = date;
            mColumn = column;
            mOrder = order;
            mStart = start;
            mSize = size;
        }

        @Override
        public void load(InfoTabFragment.ResultCallback callback) {
            QuoteRequest request = new QuoteRequest();
            request.setMarketType(2);
            request.setDate(mDate);
            request.setType(mType);
            if (mColumn != 0) {
                request.setColumn(mColumn);
                request.setOrder(mOrder);
            } else {
                request.setColumn(70);
                request.setOrder(2);
            }
            request.setStart(mStart);
            request.setSize(mSize);
            KLineApi.requestData(MarketMultiStockActivity.this, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet dataSet) {
                    if (MarketMultiStockActivity.this.destroyed) {
                        return;
                    }
                    if (dataSet.isSuccess()) {
                        List<StockQuote> list = new ArrayList<>();

                        List<Stock2> stocks = dataSet.getDayLines();
                        if (stocks != null) {
                            for (Stock2 stock : stocks) {
                                if (stock != null) {
                                    StockQuote stockInfo = new StockQuote(stock.market, stock.code);
                                    stockInfo.name = stock.name;
                                    list.add(stockInfo);
                                }
                            }
                        }
                        callback.onResult(list);
                    }
                }
            });
        }

        @Override
        public String getTitle() {
            return "暂无数据";
        }
    }

}
