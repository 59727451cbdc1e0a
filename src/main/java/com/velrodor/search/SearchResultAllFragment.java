/*
 * Shows the "all" tab of search results as six fixed groups. Each group is a SearchGroupHolder
 * keyed by a group type from 1 to 6, and it owns a collapsible title, a fixed set of item view
 * holders, optional dividers and a more button. A query change sends one ALL request with page
 * size 3 through the host's search manager. onSearchComplete throws away answers for input that
 * has since changed, then fills each group from the market data, the announcements, or the news
 * list of the data type found in sTypeToDataType. Each group keeps its bound list in its view's
 * tag and its total in the more button's tag, so collapsing and refreshing redraw without a new
 * request.
 */
package com.velrodor.search;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.view.SearchAdviserViewHolder;
import com.velrodor.search.view.SearchBaseViewHolder;
import com.velrodor.search.view.SearchCollapseTitleView;
import com.velrodor.search.view.SearchNewsViewHolder;
import com.velrodor.search.view.SearchStockViewHolder;
import com.velrodor.search.view.SearchViewPointViewHolder;

import java.util.List;

/**
 * 搜索结果“全部”Fragment
 */
public class SearchResultAllFragment extends SearchBaseFragment {

    /**
     * Maps a group type to the data type used to pick its news list and count from a SearchResult.
     * Group types with no entry, such as 3, make get return 0.
     */
    private static SparseIntArray sTypeToDataType = new SparseIntArray(5);

    static {
        // 快讯资讯
        sTypeToDataType.put(4, 2);
        // 公告
        sTypeToDataType.put(5, 1);
        // 研报
        sTypeToDataType.put(6, 5);
    }

    /**
     * Keyed by the group types 1 to 6 that the init methods below register; onSearchComplete walks
     * it in key order.
     */
    private SparseArray<SearchGroupHolder> mContainerViewHolders;

    private UPEmptyView mEmptyView;

    static SearchResultAllFragment instance(FragmentCallback callback) {
        SearchResultAllFragment fragment = new SearchResultAllFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_search_result_all_fragment;
    }

    @Override
    public void initView(View view) {
        mEmptyView = view.findViewById(R.id.up_search_result_all_empty_view);

        mContainerViewHolders = new SparseArray<>(6);
        initStockViewGroup(view.findViewById(R.id.up_search_result_all_stock_group));
        initAdviserViewGroup(view.findViewById(R.id.up_search_result_all_advisor_group));
        initViewPointViewGroup(view.findViewById(R.id.up_search_result_all_viewpoint_group));
        initNewsViewGroup(view.findViewById(R.id.up_search_result_all_news_group));
        initAnnViewGroup(view.findViewById(R.id.up_search_result_all_ann_group));
        initReportViewGroup(view.findViewById(R.id.up_search_result_all_report_group));
    }

    /**
     * If the input still matches the last completed query, only group 1 is redrawn (for type 1)
     * from its stored list; any other type does nothing. Changed input starts a new search.
     */
    @Override
    public void startRefreshData(int type) {
        String query = getCurrentInput();
        if (TextUtils.equals(mLastQuery, query)) {
            if (type == 1) {
                mContainerViewHolders.get(1).refresh();
            }
        } else {
            onTextChanged(query);
        }
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onNetworkAvailable() {
        // Passes type 3, which redraws nothing when the query is unchanged. The network therefore
        // only matters if the input changed or the last search was incomplete, since mLastQuery is
        // then null.
        startRefreshData(3);
    }

    @Override
    public void onTextChanged(String query) {
        // Skips the request while the fragment is hidden or when the query already completed, so
        // repeated identical edits send no new request.
        if (!isVisibleToUser() || TextUtils.equals(mLastQuery, query)) {
            return;
        }
        UPSearchRequest request = new UPSearchRequest();
        request.reqType = UPSearchRequest.ReqType.ALL;
        request.dataTypes = getNewsDataTypes(0);
        request.pageSize = 3;
        request.query = query;

        getManager().search(request, this);
    }

    @Override
    public void onSearchComplete(UPSearchRequest request, SearchResult result) {
        String input = getCurrentInput();
        // A reply for input the user has since changed, or one arriving after the fragment was
        // detached, is dropped.
        if (!request.query.equals(input) || !isAdded()) {
            return;
        }
        // mLastQuery is kept only for a complete result. After a partial one the same query will
        // be searched again by startRefreshData or onTextChanged.
        mLastQuery = result.complete ? request.query : null;

        // The empty view appears only when the result has no data and the ALL request counts as
        // complete. A partial empty result hides it instead.
        if (result.isEmpty() && result.isComplete(UPSearchRequest.ReqType.ALL)) {
            mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(R.string.up_search_empty_view_text));
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        for (int i = 0; i < mContainerViewHolders.size(); i++) {
            SearchGroupHolder groupHolder = mContainerViewHolders.valueAt(i);
            if (groupHolder.type == 1) {
                // The stock total is just the size of the returned list, so the more button shows
                // only if the list itself is longer than the five stock rows.
                int dataTotal = result.marketData == null ? 0 : result.marketData.size();
                groupHolder.bindItems(result.marketData, dataTotal, false);
            } else if (groupHolder.type == 2) {
                groupHolder.bindItems(result.announcements, result.announcementTotal, false);
            } else {
                // Covers groups 3 to 6. Example: group 5 maps to data type 1, so it binds
                // getNewsList(1) with getNewsCount(1); group 3 maps to 0.
                int dataType = sTypeToDataType.get(groupHolder.type);
                groupHolder.bindItems(result.getNewsList(dataType), result.getNewsCount(dataType), false);
            }
        }
    }

    /**
     * 初始股票视图组
     *
     * @param groupView View
     */
    private void initStockViewGroup(View groupView) {
        SearchCollapseTitleView titleView = groupView.findViewById(R.id.up_search_list_stock_title);
        titleView.setTitle(R.string.up_search_list_stock_title);
        View moreBtn = groupView.findViewById(R.id.up_search_list_stock_more_btn);
        // The stock group has five rows and the other groups three. bindItems reads dividers[i]
        // for each holder, so a dividers array must be at least as long as its holders array.
        SearchStockViewHolder[] views = new SearchStockViewHolder[]{
                new SearchStockViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_stock_item_1), mCallback),
                new SearchStockViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_stock_item_2), mCallback),
                new SearchStockViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_stock_item_3), mCallback),
                new SearchStockViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_stock_item_4), mCallback),
                new SearchStockViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_stock_item_5), mCallback)
        };
        View[] dividers = new View[]{
                groupView.findViewById(R.id.up_search_list_stock_divider_1),
                groupView.findViewById(R.id.up_search_list_stock_divider_2),
                groupView.findViewById(R.id.up_search_list_stock_divider_3),
                groupView.findViewById(R.id.up_search_list_stock_divider_4),
                groupView.findViewById(R.id.up_search_list_stock_divider_5)
        };
        mContainerViewHolders.put(1,
                new SearchGroupHolder<>(1, groupView, titleView, views, dividers, moreBtn));
    }

    /**
     * 初始化投顾视图组
     *
     * @param groupView View
     */
    private void initAdviserViewGroup(View groupView) {
        SearchCollapseTitleView titleView = groupView.findViewById(R.id.up_search_list_advisor_title);
        titleView.setTitle(R.string.up_search_list_advisor_title);
        View moreBtn = groupView.findViewById(R.id.up_search_list_advisor_more_btn);
        SearchAdviserViewHolder[] views = new SearchAdviserViewHolder[]{
                new SearchAdviserViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_advisor_item_1), mCallback),
                new SearchAdviserViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_advisor_item_2), mCallback),
                new SearchAdviserViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_advisor_item_3), mCallback)
        };
        mContainerViewHolders.put(2,
                new SearchGroupHolder<>(2, groupView, titleView, views, null, moreBtn));
    }

    /**
     * 初始化观点视图组
     *
     * @param groupView View
     */
    private void initViewPointViewGroup(View groupView) {
        SearchCollapseTitleView titleView = groupView.findViewById(R.id.up_search_list_viewpoint_title);
        titleView.setTitle(R.string.up_search_list_viewpoint_title);
        View moreBtn = groupView.findViewById(R.id.up_search_list_viewpoint_more_btn);
        SearchViewPointViewHolder[] views = new SearchViewPointViewHolder[]{
                new SearchViewPointViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_viewpoint_item_1), mCallback),
                new SearchViewPointViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_viewpoint_item_2), mCallback),
                new SearchViewPointViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_viewpoint_item_3), mCallback)
        };
        View[] dividers = new View[]{
                groupView.findViewById(R.id.up_search_list_viewpoint_divider_1),
                groupView.findViewById(R.id.up_search_list_viewpoint_divider_2),
                groupView.findViewById(R.id.up_search_list_viewpoint_divider_3)
        };
        mContainerViewHolders.put(3,
                new SearchGroupHolder<>(3, groupView, titleView, views, dividers, moreBtn));
    }

    /**
     * 初始化快讯/资讯视图组
     *
     * @param groupView View
     */
    private void initNewsViewGroup(View groupView) {
        SearchCollapseTitleView titleView = groupView.findViewById(R.id.up_search_list_news_title);
        titleView.setTitle(R.string.up_search_list_news_title);
        View moreBtn = groupView.findViewById(R.id.up_search_list_news_more_btn);
        SearchNewsViewHolder[] views = new SearchNewsViewHolder[]{
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_news_item_1), mCallback),
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_news_item_2), mCallback),
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_news_item_3), mCallback)
        };
        View[] dividers = new View[]{
                groupView.findViewById(R.id.up_search_list_news_divider_1),
                groupView.findViewById(R.id.up_search_list_news_divider_2),
                groupView.findViewById(R.id.up_search_list_news_divider_3)
        };
        mContainerViewHolders.put(4,
                new SearchGroupHolder<>(4, groupView, titleView, views, dividers, moreBtn));
    }

    /**
     * 初始化公告视图组
     *
     * @param groupView View
     */
    private void initAnnViewGroup(View groupView) {
        SearchCollapseTitleView titleView = groupView.findViewById(R.id.up_search_list_ann_title);
        titleView.setTitle(R.string.up_search_list_ann_title);
        View moreBtn = groupView.findViewById(R.id.up_search_list_ann_more_btn);
        SearchNewsViewHolder[] views = new SearchNewsViewHolder[]{
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_ann_item_1), mCallback),
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_ann_item_2), mCallback),
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_ann_item_3), mCallback)
        };
        View[] dividers = new View[]{
                groupView.findViewById(R.id.up_search_list_ann_divider_1),
                groupView.findViewById(R.id.up_search_list_ann_divider_2),
                groupView.findViewById(R.id.up_search_list_ann_divider_3)
        };
        mContainerViewHolders.put(5,
                new SearchGroupHolder<>(5, groupView, titleView, views, dividers, moreBtn));
    }

    /**
     * 初始化研报视图组
     *
     * @param groupView View
     */
    private void initReportViewGroup(View groupView) {
        SearchCollapseTitleView titleView = groupView.findViewById(R.id.up_search_list_report_title);
        titleView.setTitle(R.string.up_search_list_report_title);
        View moreBtn = groupView.findViewById(R.id.up_search_list_report_more_btn);
        SearchNewsViewHolder[] views = new SearchNewsViewHolder[]{
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_report_item_1), mCallback),
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_report_item_2), mCallback),
                new SearchNewsViewHolder(getContext(), groupView.findViewById(R.id.up_search_list_report_item_3), mCallback)
        };
        View[] dividers = new View[]{
                groupView.findViewById(R.id.up_search_list_report_divider_1),
                groupView.findViewById(R.id.up_search_list_report_divider_2),
                groupView.findViewById(R.id.up_search_list_report_divider_3)
        };
        mContainerViewHolders.put(6,
                new SearchGroupHolder<>(6, groupView, titleView, views, dividers, moreBtn));
    }

    /**
     * One result group. Its state lives in view tags: the group view holds the bound list, each
     * item view holds its item or null, and the more button holds the total. onCollapseChanged
     * relies on these tags to redraw without the data being passed in again.
     */
    private class SearchGroupHolder<T> implements View.OnClickListener, SearchCollapseTitleView.OnCollapseChangedListener {

        SearchBaseViewHolder<T>[] holders;

        int type;
        View view;
        SearchCollapseTitleView titleView;
        View moreButton;
        View[] dividers;

        SearchGroupHolder(int type, View view,
                          SearchCollapseTitleView titleView,
                          SearchBaseViewHolder<T>[] holders,
                          View[] dividers,
                          View moreButton) {
            this.type = type;
            this.view = view;
            this.titleView = titleView;
            this.titleView.setOnCollapseChangedListener(this);
            this.holders = holders;
            this.dividers = dividers;
            this.moreButton = moreButton;
            moreButton.setOnClickListener(this);
        }

        void refresh() {
            // Rebinds the list stored by the last bindItems call, with force set so the identity
            // check does not skip it. Nothing happens before the first bind.
            List<T> data = (List<T>) view.getTag();
            if (data == null) {
                return;
            }
            bindItems(data, data.size(), true);
        }

        <E extends T> void bindItems(List<E> items, int dataTotal, boolean force) {
            // A null list counts as zero items, which hides the whole group below.
            int dataCount = items == null ? 0 : items.size();
            // Rebinding is skipped only when the very same list object is already bound; an equal
            // but new list is still bound.
            if (items == view.getTag() && !force) {
                return;
            }
            view.setTag(items);
            if (dataCount == 0) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);

            // Collapse is read once, so all rows and the more button follow the same state.
            boolean collapse = titleView.isCollapse();
            for (int i = 0; i < holders.length; i++) {
                // Rows past the data are tagged null. onCollapseChanged uses that tag to keep
                // empty rows hidden when the group expands.
                T item = i < dataCount ? items.get(i) : null;
                holders[i].itemView.setTag(item);
                if (item != null) {
                    holders[i].bindView(item);
                }
                // Example: three items in the five-row stock group. Rows 0 to 2 are visible, rows
                // 3 and 4 and their dividers are gone, and every row is hidden while collapsed.
                int visibility = (item == null || collapse) ? View.GONE : View.VISIBLE;
                holders[i].itemView.setVisibility(visibility);
                if (dividers != null) {
                    dividers[i].setVisibility(visibility);
                }
            }
            moreButton.setTag(dataTotal);
            // The more button shows only when the total is larger than the number of rows and the
            // group is expanded. Example: a news total of 8 with three rows shows it; a total of 3
            // hides it.
            moreButton.setVisibility((dataTotal <= holders.length || collapse) ? View.GONE : View.VISIBLE);
        }

        /**
         * Rebuilds visibility from the tags bindItems left, instead of rebinding data. A row
         * reappears on expand only if it holds an item.
         */
        @Override
        public void onCollapseChanged(View view, boolean collapse) {
            for (int i = 0; i < holders.length; i++) {
                boolean visible = !collapse && holders[i].itemView.getTag() != null;
                holders[i].itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (dividers != null) {
                    dividers[i].setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
            Integer position = (Integer) moreButton.getTag();
            // A null tag means bindItems never ran for this group, so the more button stays
            // hidden.
            boolean show = position != null && position > holders.length;
            moreButton.setVisibility((show && !collapse) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // The more button opens the tab matching this group's type through the host callback.
            if (mCallback != null) {
                mCallback.gotoTab(type);
            }
        }
    }
}
