/*
 * Shows a stock's news, notice or research list in a RecyclerView, picked by the type passed to
 * newInstance and restored through the saved-instance bundle. startRefreshData fetches the list:
 * the notice type first loads columns in refreshColumnData and then asks for the selected column's
 * items in refreshNoticeData, while the other types ask for a brief list in one call. Both paths
 * end in onResponse, which fills the adapter or shows the empty view. getRequestType turns the
 * type, setCode and category into the feed's request type. For HSAB or block stocks, a footer is
 * attached once a page has at least 20 items, and it opens a full-list page whose query carries
 * the stock, the last item id and the selected column.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketStockNewsAdapter;
import com.velrodor.market.view.MarketStockNoticeHeaderView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.List;

/**
 * 资讯Fragment
 */
public class MarketStockNewsFragment extends MarketBaseFragment implements MarketStockNoticeHeaderView.OnTabSelectedListener {
    /**
     * Values for mNewsType. They choose the title, the request type, the footer link's type
     * parameter and whether the column-first notice flow is used.
     */
    public static final int NEWS_TYPE_NEWS = 1; // 资讯
    public static final int NEWS_TYPE_NOTICE = 2; // 公告
    public static final int NEWS_TYPE_RESEARCH = 3; // 研报

    /**
     * Set by newInstance and read back in onCreate from the "news_type" key that
     * onSaveInstanceState writes. A value of 0 matches none of the constants, so every branch
     * treats it as plain news.
     */
    private int mNewsType;

    private RecyclerView mRecyclerView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    private MarketStockNewsAdapter mAdapter;

    /**
     * Created in initWithData only for HSAB or block categories. It stays null otherwise, and that
     * is how onResponse knows not to attach a footer.
     */
    private View mFooterView;

    /**
     * Fields are set directly rather than through arguments. In this class only mNewsType is
     * written to the saved state.
     */
    public static MarketStockNewsFragment newInstance(int newsType, UPMarketData data) {
        MarketStockNewsFragment fragment = new MarketStockNewsFragment();
        fragment.mNewsType = newsType;
        fragment.mData = data;
        return fragment;
    }

    public int getNewsType() {
        return mNewsType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment receives a bundle. A fresh one keeps the type that newInstance
        // set.
        if (savedInstanceState != null) {
            mNewsType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (mNewsType == NEWS_TYPE_NOTICE) {
            return context.getString(R.string.up_market_stock_factor_tab_notice);
        } else if (mNewsType == NEWS_TYPE_RESEARCH) {
            return context.getString(R.string.up_market_stock_factor_tab_research);
        }
        // Notice and research have fixed titles. For news, HSAB categories, setCode 2 or a US
        // market setCode pick the news title, and anything else, including null data, gets the zx
        // title.
        if (mData != null &&
                (StockUtils.isHSAB(mData.category) ||
                        mData.setCode == 2
                        || StockUtils.isUSMarket(mData.setCode))
                ) {
            return context.getString(R.string.up_market_stock_factor_tab_news);
        }
        return context.getString(R.string.up_market_stock_factor_tab_zx);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_news_fragment;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.up_market_list_view);
        mEmptyView = view.findViewById(R.id.up_market_empty_view);
        mLoadingView = view.findViewById(R.id.up_market_loading_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Turns off item animations, so replacing the whole list through setNewsListData does not
        // animate.
        mRecyclerView.setItemAnimator(null);

        int startPadding = getResources().getDimensionPixelSize(R.dimen.up_common_item_padding_left);
        // For the notice type no divider is drawn at position 0, and for every other type each
        // position gets one. Example: notice type, position 0 gives false; news type, position 0
        // gives true; notice type, position 1 gives true.
        UPDividerItemDecoration divider = new UPDividerItemDecoration(getContext(), 1, startPadding, startPadding, new UPDividerItemDecoration.ItemDecorationCallback() {
            @Override
            public boolean needItemDecoration(int position) {
                return mNewsType != NEWS_TYPE_NOTICE || position > 0;
            }
        });
        divider.setEnableFooterDivider(true);
        mRecyclerView.addItemDecoration(divider);
        // The adapter is built with mNewsType, so it must be created after onCreate has restored
        // the type. It reports column tab taps back to onTabSelected.
        mAdapter = new MarketStockNewsAdapter(getContext(), mNewsType);
        mAdapter.setOnTabSelectedListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Inflates against the list without attaching it, because the adapter adds it later. The click
     * handler reads mData and the adapter at click time, so the link reflects whatever list is
     * showing when the footer is tapped.
     */
    private View createFooterView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.up_market_stock_news_footer, mRecyclerView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://portal.example/news";
                Uri.Builder builder = Uri.parse(url).buildUpon();
                // The news type is checked before category, so notice and research always send 2
                // and 3. Only the plain news tab maps category 6, 8 and 7 to 4, 5 and 6, with 1
                // for the rest.
                if (mNewsType == NEWS_TYPE_NOTICE) {
                    builder.appendQueryParameter("type", "2");
                } else if (mNewsType == NEWS_TYPE_RESEARCH) {
                    builder.appendQueryParameter("type", "3");
                } else if (mData.category == 6) {
                    builder.appendQueryParameter("type", "4");
                } else if (mData.category == 8) {
                    builder.appendQueryParameter("type", "5");
                } else if (mData.category == 7) {
                    builder.appendQueryParameter("type", "6");
                } else {
                    builder.appendQueryParameter("type", "1");
                }
                // mc and sc carry the market setCode and code. sn is added only when the name is
                // non-empty.
                builder.appendQueryParameter("mc", String.valueOf(mData.setCode));
                builder.appendQueryParameter("sc", mData.code);
                if (!TextUtils.isEmpty(mData.name)) {
                    builder.appendQueryParameter("sn", mData.name);
                }
                builder.appendQueryParameter("channel", "up");
                // bi is the id of the adapter's last item. It is left out when getLastItem returns
                // null.
                NewsItem newsItem = mAdapter.getLastItem();
                if (newsItem != null) {
                    builder.appendQueryParameter("bi", newsItem.newsId);
                }
                // Column fields are sent only while a column is selected. cas joins the ids with
                // underscores: ids {3, 7, 9} give "3_7_9", one id gives no separator, and an empty
                // array gives an empty value.
                ColumnInfo2 selectedColumn = mAdapter.getSelectedColumn();
                if (selectedColumn != null) {
                    builder.appendQueryParameter("ct", String.valueOf(selectedColumn.type));
                    builder.appendQueryParameter("crt", String.valueOf(selectedColumn.count));
                    if (selectedColumn.ids != null) {
                        StringBuilder cas = new StringBuilder();
                        for (int i = 0; i < selectedColumn.ids.length; i++) {
                            cas.append(selectedColumn.ids[i]);
                            if (i < selectedColumn.ids.length - 1) {
                                cas.append("_");
                            }
                        }
                        builder.appendQueryParameter("cas", cas.toString());
                    }
                }
                UrlNavigator.navigate(context, builder.toString());
            }
        });
        return view;
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        mAdapter.setSetCode(data.setCode);
        // The footer exists only for HSAB or block categories. It is attached here only if 20 or
        // more items are already loaded; otherwise onResponse attaches it when a large enough page
        // arrives.
        if (StockUtils.isHSAB(data.category) || StockUtils.isBlock(data.category)) {
            // The footer is built once per initWithData call and then reused by onResponse for
            // each large page.
            mFooterView = createFooterView(getContext());
            if (mAdapter.getContentCount() >= 20) {
                mAdapter.clearFootView();
                mAdapter.setFooterView(mFooterView);
            }
        }
    }

    @Override
    public void startRefreshData(int delayMillis) {
        // Without stock data there is no code to request, so nothing is sent and the views stay as
        // they are.
        if (mData == null) {
            return;
        }
        // Notice lists need a column before their items can be requested, so they go through
        // refreshColumnData. Both branches finish in onResponse.
        if (mNewsType == NEWS_TYPE_NOTICE) {
            refreshColumnData();
        } else {
            UPUser user = UserApi.getUser(getContext());
            // A logged-out user is sent as an empty uid, not null.
            String uid = (user != null ? user.getUid() : "");
            NewsFacade.getMarketBriefList(getContext(), uid, getRequestType(mData.setCode, mData.category), mData.code,
                    new NewsListCallback() {
                        @Override
                        public void onGetNewsListResponse(NewsListResult result) {
                            onResponse(result);
                        }
                    });
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onCreate reads, or a recreated fragment loses its type.
        outState.putInt("news_type", mNewsType);
    }

    private void refreshColumnData() {
        NewsFacade.requestColumnInfo(getContext(), 0, new NewsListCallback() {
            @Override
            public void onGetNewsListResponse(NewsListResult result) {
                // On success the adapter takes the columns and settles on a selected one, and that
                // selection drives the item request.
                if (result.isSuccessful()) {
                    mAdapter.setColumnData(result.getColumnInfoList());
                    refreshNoticeData(mAdapter.getSelectedColumn());
                } else if (mAdapter.getColumnCount() > 0) {
                    if (mAdapter.getContentCount() == 0) {
                        mLoadingView.setVisibility(View.GONE);
                        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
                    }
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            v.setVisibility(View.GONE);
                            startRefreshData(0);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null column sends a null columns array. Otherwise it sends a one-element array holding
     * that column.
     */
    private void refreshNoticeData(ColumnInfo2 column) {
        if (mData == null) {
            return;
        }
        UPUser user = UserApi.getUser(getContext());
        String uid = user != null ? user.getUid() : "";

        ColumnInfo2[] columns = null;
        if (column != null) {
            columns = new ColumnInfo2[]{column};
        }
        NewsFacade.requestColumnBriefList(getContext(), uid, getRequestType(mData.setCode, mData.category), mData.code, columns,
                new NewsListCallback() {
                    @Override
                    public void onGetNewsListResponse(NewsListResult result) {
                        onResponse(result);
                    }
                });
    }

    /**
     * Receives every list response from both request paths. The loading view is hidden first in
     * every case.
     */
    private void onResponse(NewsListResult result) {
        mLoadingView.setVisibility(View.GONE);
        // A null result counts as a failure.
        boolean success = (result != null && result.isSuccessful());
        if (success) {
            mEmptyView.setVisibility(View.GONE);
            List<NewsItem> newsItemList = result.getNewsList();
            if (newsItemList != null) {
                int count = newsItemList.size();
                if (count > 0) {
                    // The footer is attached only when this page has 20 or more items, and
                    // clearFootView first removes any earlier one. Example: a 25-item page
                    // attaches it, while an 8-item page leaves whatever footer is already there.
                    if (mFooterView != null && count >= 20) {
                        mAdapter.clearFootView();
                        mAdapter.setFooterView(mFooterView);
                    }
                    mAdapter.setNewsListData(newsItemList);
                    return;
                }
            }
            // A successful but null or empty list keeps the current items if there are any. Only
            // an empty adapter shows the data-empty view and drops its footer.
            if (mAdapter.getContentCount() == 0) {
                mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
                mAdapter.clearFootView();
            }
            return;
        }
        // On failure, existing items stay visible. Only an empty adapter shows the network error,
        // with a retry that runs startRefreshData again.
        if (mAdapter.getContentCount() == 0) {
            mAdapter.clearFootView();
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefreshData(0);
                }
            });
        }
    }

    /**
     * Notice and research depend only on whether setCode is 2. For news, setCode is checked first
     * (8, 2, US market, 16, 17), then tradeCode, which callers pass as the category, with 22 as
     * the default. Example: a news-type stock whose setCode matches none of those branches and
     * whose category is 6 gets 40, while setCode 8 gives 10 whatever the category.
     */
    private int getRequestType(int setCode, int tradeCode) {
        if (mNewsType == NEWS_TYPE_NOTICE) {
            return setCode == 2 ? 55 : 23;
        } else if (mNewsType == NEWS_TYPE_RESEARCH) {
            return setCode == 2 ? 256 : 24;
        }
        if (setCode == 8) {
            return 10;
        } else if (setCode == 2) {
            return 54;
        } else if (StockUtils.isUSMarket(setCode)){
            return 51;
        } else if (setCode == 16) {
            return 67;
        } else if (setCode == 17) {
            return 68;
        }
        if (tradeCode == 18) {
            return 83;
        } else if (tradeCode == 6) {
            return 40;
        } else if (tradeCode == 8) {
            return 41;
        } else if (tradeCode == 7) {
            return 42;
        } else if (tradeCode == 5) {
            return 11;
        } else if (tradeCode == 15) {
            return 14;
        } else if (tradeCode == 13) {
            return 44;
        } else if (tradeCode == 9) {
            return 43;
        } else if (tradeCode == 17) {
            return 70;
        }
        return 22;
    }

    /**
     * Called by the adapter when a notice column tab is picked. It empties the list and footer,
     * shows loading, and requests that column's items.
     */
    @Override
    public void onTabSelected(int position, ColumnInfo2 columnInfo) {
        mAdapter.clearFootView();
        mAdapter.setNewsListData(null);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        refreshNoticeData(columnInfo);
        // A null column still triggers the request above but logs nothing. Only column types 1 to
        // 3 log a click, and only after the request has been sent.
        if (columnInfo == null) {
            return;
        }
        if (columnInfo.type == 1) {
            StatsManager.uiClick("1016201");
        } else if (columnInfo.type == 2) {
            StatsManager.uiClick("1016202");
        } else if (columnInfo.type == 3) {
            StatsManager.uiClick("1016203");
        }
    }

}
