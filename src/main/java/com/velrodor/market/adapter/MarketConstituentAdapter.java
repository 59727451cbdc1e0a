/*
 * Builds a stock list whose position 0 is always a header row and position 1 an empty-state row,
 * followed by the stock rows that pass the current tag filter. DataDelegate owns all row state.
 * setData wraps the stocks into RowItems. setThemeData fills a map keyed by a MurmurHash of market
 * and code with tag and reason texts. The tag ids checked in the header's container restrict which
 * rows are visible. After each of these changes the visible rows are rebuilt and the whole adapter
 * is notified. Stock clicks and the header's sort title clicks go to the ConstituentListener,
 * while clicks on a reason line expand or collapse it in place.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.view.MarketConstituentTagContainer;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.taf.hash.MurmurHash;
import com.velrodor.taf.protocol.DataCenter.StockInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成分股界面的Adapter
 *
 */
public class MarketConstituentAdapter extends RecyclerView.Adapter<MarketConstituentAdapter.MarketConstituentBaseHolder> {
    private Context mContext;

    /**
     * Holds every list and flag; the adapter only forwards to it and then notifies.
     */
    private DataDelegate mDataDelegate;

    private ConstituentListener mListener;

    /**
     * One hasher shared by all instances; stockHashCode resets it before each key so no state
     * carries over between keys.
     */
    private static final MurmurHash sMurmurHash32 = MurmurHash.hash32();

    public MarketConstituentAdapter(Context context, ConstituentListener listener) {
        mContext = context;
        mListener = listener;
        mDataDelegate = new DataDelegate();
    }

    /**
     * Wraps the stocks in fresh RowItems, so every reason line starts collapsed again. The tag map
     * and the checked filter are kept and applied to the new rows.
     */
    public void setData(List<UPMarketData> list) {
        mDataDelegate.setStocks(list);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list keeps the previous tags. Visible rows are refiltered against the new
     * tags.
     */
    public void setThemeData(List<StockInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataDelegate.applyThemeTags(list);
        notifyDataSetChanged();
    }

    /**
     * Reached from the header's tag container. The list instance is stored as given and the
     * visible rows are rebuilt from it.
     */
    private void checkedChanged(List<Integer> tagIds) {
        mDataDelegate.setCheckedTags(tagIds);
        notifyDataSetChanged();
    }

    /**
     * Returns the visible stocks in display order; click callbacks use indexes into this list.
     */
    private ArrayList<UPMarketData> getStockList() {
        return mDataDelegate.getStockDataList();
    }

    /**
     * Holders use this to find their row; positions past the visible stocks give null.
     */
    RowItem getItem(int position) {
        return mDataDelegate.getItem(position);
    }

    @Override
    public int getItemCount() {
        return mDataDelegate.getItemCount();
    }

    /**
     * Counts visible stock rows only, without the two fixed rows that getItemCount includes.
     */
    public int getDataCount() {
        return mDataDelegate.getVisibleCount();
    }

    @Override
    public MarketConstituentBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder kind follows the position-based type from getItemViewType.
        if (viewType == MarketConstituentBaseHolder.TYPE_HEADER) {
            return MarketConstituentHeaderHolder.newInstance(LayoutInflater.from(mContext), parent, this);
        } else if (viewType == MarketConstituentBaseHolder.TYPE_EMPTY) {
            return MarketConstituentEmptyHolder.newInstance(LayoutInflater.from(mContext), parent, this);
        }
        return MarketConstituentNormalHolder.newInstance(LayoutInflater.from(mContext), parent, this);
    }

    @Override
    public void onBindViewHolder(MarketConstituentBaseHolder holder, int position) {
        // The header and empty items have null stockData, so findTagInfo returns null for them. A
        // null item skips binding.
        RowItem item = getItem(position);
        if (item != null) {
            holder.bindData(item, mDataDelegate.findTagInfo(item.stockData));
        }
    }

    // 由市场代码和股票代码计算标签表的key
    private static int stockHashCode(int market, String code) {
        // Market is hashed before code, so the same code in two markets gives different keys,
        // barring a 32-bit collision.
        sMurmurHash32.reset();
        sMurmurHash32.putInt(market);
        sMurmurHash32.putString(code);
        return sMurmurHash32.hash().toInt();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with DataDelegate.getItem: 0 is the header, 1 the empty row, and every later
        // position a stock row. Both fixed rows exist even with no stocks.
        if (position == 0) {
            return MarketConstituentBaseHolder.TYPE_HEADER;
        } else if (position == 1) {
            return MarketConstituentBaseHolder.TYPE_EMPTY;
        }
        return MarketConstituentBaseHolder.TYPE_NORMAL;
    }

    /**
     * Gives subclasses the context and the owning adapter; each subclass binds one RowItem plus
     * its tag info, if any.
     */
    static abstract class MarketConstituentBaseHolder extends RecyclerView.ViewHolder {
        static final int TYPE_HEADER = 1;
        static final int TYPE_EMPTY = 2;
        static final int TYPE_NORMAL = 3;

        protected Context context;

        protected MarketConstituentAdapter adapter;

        MarketConstituentBaseHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView);
            context = itemView.getContext();
            this.adapter = adapter;
        }

        abstract void bindData(RowItem item, StockTagInfo tag);

        /**
         * Hides a row by setting GONE and shrinking its layout params to 1x1 instead of removing
         * it, so positions 0 and 1 keep their meaning. Showing restores wrap-content height and
         * full width. It returns early when visibility already matches, which avoids a needless
         * layout pass.
         */
        protected void setVisible(boolean visible) {
            boolean isVisible = itemView.getVisibility() == View.VISIBLE;
            if (visible == isVisible) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 1;
                params.width = 1;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Binds one stock row: name, code, and price and change colored by changeValue, plus optional
     * tag and reason lines from the stock's StockTagInfo.
     */
    public static class MarketConstituentNormalHolder extends MarketConstituentBaseHolder implements View.OnClickListener {
        private TextView mTv1;
        private TextView mTv2;
        private TextView mTv3;
        private TextView mTv4;
        private TextView mTv5;
        private TextView mTv6;

        static MarketConstituentNormalHolder newInstance(LayoutInflater inflater, ViewGroup container, MarketConstituentAdapter adapter) {
            return new MarketConstituentNormalHolder(inflater.inflate(R.layout.up_market_constituent_item_view, container, false), adapter);
        }

        @Override
        void bindData(RowItem item, StockTagInfo tag) {
            if (item == null || item.stockData == null) {
                return;
            }
            UPMarketData data = item.stockData;
            mTv1.setText(data.name);
            mTv2.setText(data.code);
            int colorId = PriceColors.getTextColor(context, data.changeValue);
            mTv3.setText(PriceColors.getValidText(data.nowPrice, data.status2));
            mTv3.setTextColor(colorId);
            // The tag line needs non-empty tag text. A tag stored from a reason alone has empty
            // text, so only its reason line appears.
            if (tag == null || TextUtils.isEmpty(tag.tagText)) {
                mTv5.setVisibility(View.GONE);
            } else {
                mTv5.setText(tag.tagText);
                mTv5.setVisibility(View.VISIBLE);
            }
            // When tradeStatus equals 3, the trade-status text replaces the change ratio. The color
            // still comes from changeValue.
            if (data.tradeStatus == 3) {
                mTv4.setText(StockFormatUtils.getTradeStatusStr(context, data.tradeStatus));
            } else {
                mTv4.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice));
            }
            mTv4.setTextColor(colorId);
            if (tag == null || TextUtils.isEmpty(tag.reasonText)) {
                mTv6.setVisibility(View.GONE);
            } else {
                // The reason line stays on one line while collapsed and wraps in full once the
                // row's expanded flag is set.
                mTv6.setSingleLine(!item.expanded);
                mTv6.setText(context.getString(R.string.up_market_constituent_reason, tag.reasonText));
                mTv6.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // A click on the reason line flips that row's expanded flag and rebinds only that row.
            // Any other click on the row opens the stock through the listener. The flag lives on
            // the RowItem, so it survives scrolling but not a new setData.
            int position = getAdapterPosition();
            if (v.getId() == R.id.up_market_tv6) {
                if (adapter != null) {
                    RowItem item = adapter.getItem(position);
                    if (item != null) {
                        item.expanded = !item.expanded;
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (adapter != null && adapter.mListener != null) {
                gotoStockActivity(position);
            }
        }

        /**
         * Maps the adapter position to an index in a fresh visible-stock list using indexOf, which
         * compares with equals, so the first equal entry wins. Example: rows are header, empty, A,
         * B; a click at position 3 finds B at index 1 of [A, B]. When the stock is not found (-1),
         * no callback is made.
         */
        private void gotoStockActivity(int position) {
            RowItem item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            ArrayList<UPMarketData> dataList = adapter.getStockList();
            int childPosition = -1;
            if (!dataList.isEmpty()) {
                childPosition = dataList.indexOf(item.stockData);
            }
            if (childPosition != -1) {
                adapter.mListener.onItemClick(dataList, childPosition);
            }
        }

        private MarketConstituentNormalHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView, adapter);
            mTv1 = (TextView) itemView.findViewById(R.id.up_market_tv1);
            mTv2 = (TextView) itemView.findViewById(R.id.up_market_tv2);
            mTv3 = (TextView) itemView.findViewById(R.id.up_market_tv3);
            mTv4 = (TextView) itemView.findViewById(R.id.up_market_tv4);
            mTv5 = (TextView) itemView.findViewById(R.id.up_market_tv5);
            mTv6 = (TextView) itemView.findViewById(R.id.up_market_tv6);
            // Both the reason line and the whole row call this holder's onClick, which tells them
            // apart by view id.
            mTv6.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    public static class MarketConstituentHeaderHolder extends MarketConstituentBaseHolder implements MarketConstituentTagContainer.OnCheckedChangeListener {
        private LinearLayout mTitleLayout;
        private TextView mSortColumnView;
        /**
         * Order codes sent to sortData: 2 picks the descending icon and 1 the ascending one, while
         * 0 only selects the neutral icon. The change-ratio title starts as the sort column with
         * order 2.
         */
        private int mSortOrder = 2;

        static MarketConstituentHeaderHolder newInstance(LayoutInflater inflater, ViewGroup container, MarketConstituentAdapter adapter) {
            return new MarketConstituentHeaderHolder(inflater.inflate(R.layout.up_market_constituent_header_view, container, false), adapter);
        }

        @Override
        void bindData(RowItem item, StockTagInfo tag) {
            if (item == null) {
                return;
            }
            // The column titles hide whenever refreshVisibleRows finds no visible stock row.
            mTitleLayout.setVisibility(item.headerVisible ? View.VISIBLE : View.GONE);
        }

        private MarketConstituentHeaderHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView, adapter);
            MarketConstituentTagContainer container = (MarketConstituentTagContainer) itemView.findViewById(R.id.up_market_constituent_container);
            mTitleLayout = (LinearLayout) itemView.findViewById(R.id.up_market_constituent_title);

            View view1 = itemView.findViewById(R.id.up_market_title_now_price);
            // Each title view's Integer tag is the column id that the click listener passes to
            // sortData.
            view1.setTag(Integer.valueOf(6));
            view1.setOnClickListener(mTitleOnClickListener);

            mSortColumnView = (TextView) itemView.findViewById(R.id.up_market_title_change_ratio);
            mSortColumnView.setTag(Integer.valueOf(1));
            mSortColumnView.setOnClickListener(mTitleOnClickListener);

            List<Pair<Integer, String>> tagList = new ArrayList<>();
            // Each pair is a tag id and its label. refreshVisibleRows compares the checked ids
            // with each stock's tagId.
            tagList.add(new Pair<>(Integer.valueOf(4), context.getString(R.string.up_market_constituent_market_leading)));
            tagList.add(new Pair<>(Integer.valueOf(3), context.getString(R.string.up_market_constituent_face_leading)));
            container.initTagData(tagList);

            container.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(List<Integer> tagIdList) {
            if (adapter != null) {
                adapter.checkedChanged(tagIdList);
            }
        }

        private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
            // Here newView first holds the previous sort column. Tapping a different title resets
            // the previous one to the neutral icon and starts the new one at order 2. Tapping the
            // same title toggles between 2 and 1. Example: with change ratio at 2, tapping now
            // price resets change ratio and sends column 6 with order 2; tapping now price again
            // sends order 1.
            @Override
            public void onClick(View v) {
                TextView newView = mSortColumnView;
                mSortColumnView = (TextView) v;
                if (newView != null && newView != mSortColumnView) {
                    newView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(0), null);
                    mSortOrder = 2;
                } else {
                    mSortOrder = mSortOrder == 2 ? 1 : 2;
                }
                newView = mSortColumnView;
                newView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortOrder), null);
                if (adapter != null && adapter.mListener != null) {
                    int id = (Integer) newView.getTag();
                    adapter.mListener.sortData(id, mSortOrder);
                }
            }
        };

        private Drawable getSortDrawable(int order) {
            Context context = itemView.getContext();
            if (order == 2) {
                return ContextCompat.getDrawable(context, R.drawable.up_market_icon_sort_descend);
            } else if (order == 1) {
                return ContextCompat.getDrawable(context, R.drawable.up_market_icon_sort_ascend);
            }
            return ContextCompat.getDrawable(context, R.drawable.up_market_icon_sort_none);
        }
    }

    static class MarketConstituentEmptyHolder extends MarketConstituentBaseHolder {
        private UPEmptyView mEmptyView;

        static MarketConstituentEmptyHolder newInstance(LayoutInflater inflater, ViewGroup container, MarketConstituentAdapter adapter) {
            return new MarketConstituentEmptyHolder(inflater.inflate(R.layout.up_market_constituent_empty_view, container, false), adapter);
        }

        @Override
        void bindData(RowItem item, StockTagInfo tag) {
            if (item == null) {
                return;
            }
            // The empty row collapses to 1x1 through setVisible whenever stock rows are visible,
            // and its inner empty view is toggled along with it.
            setVisible(item.emptyVisible);
            mEmptyView.setVisibility(item.emptyVisible ? View.VISIBLE : View.GONE);
        }

        private MarketConstituentEmptyHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView, adapter);
            mEmptyView = (UPEmptyView) itemView.findViewById(R.id.up_market_empty_view);
        }
    }

    /**
     * Receives stock clicks with the visible stock list and an index into it, and sort requests
     * with a column id and an order code from the header.
     */
    public interface ConstituentListener {
        /**
         * item的点击监听
         *
         * @param stockList 点击区块所属的数据列表
         * @param which     点击区块所属索引
         */
        void onItemClick(ArrayList<UPMarketData> stockList, int which);

        /**
         * 标题的点击排序回调
         *
         * @param column 排序指标
         * @param order  排序顺序（降序或升序）
         */
        void sortData(int column, int order);
    }

    /**
     * Per-row state. headerVisible matters only on the header item and emptyVisible only on the
     * empty item, both set by refreshVisibleRows. expanded is the reason-line state of a stock
     * row. The fixed items carry null stockData.
     */
    static class RowItem {
        boolean headerVisible = true;
        boolean emptyVisible = false;
        boolean expanded = false;
        UPMarketData stockData;

        RowItem(UPMarketData stockData) {
            this.stockData = stockData;
        }
    }

    /**
     * tagId is -1 when the stock had no tag entries but did have reason text.
     */
    static class StockTagInfo {
        int tagId;
        String tagText;
        String reasonText;

        StockTagInfo(int tagId, String tagText, String reasonText) {
            this.tagId = tagId;
            this.tagText = tagText;
            this.reasonText = reasonText;
        }
    }

    /**
     * stockRows holds every wrapped stock in input order, and visibleRows holds the filtered
     * subset shown after the two fixed rows. tagMap and checkedTags survive setStocks, so a new
     * stock list is filtered with the existing tags.
     */
    public class DataDelegate {
        private RowItem headerItem = new RowItem(null);
        private RowItem emptyItem = new RowItem(null);
        private ArrayList<RowItem> stockRows = new ArrayList<>();
        private ArrayList<RowItem> visibleRows = new ArrayList<>();
        private SparseArray<StockTagInfo> tagMap = new SparseArray<>();
        private List<Integer> checkedTags;

        DataDelegate() {
        }

        void setStocks(List<UPMarketData> stockList) {
            stockRows.clear();
            if (stockList != null && !stockList.isEmpty()) {
                stockRows.addAll(wrapStocks(stockList));
            }
            refreshVisibleRows();
        }

        private List<RowItem> wrapStocks(List<UPMarketData> stockList) {
            List<RowItem> stocks = new ArrayList<>();
            for (UPMarketData data : stockList) {
                stocks.add(new RowItem(data));
            }
            return stocks;
        }

        /**
         * With no checked tags every stock row is shown. Otherwise rows are grouped by checked id
         * in the checked list's order, and each group keeps stock order. Each stock has one tagId,
         * so a row repeats only if an id is repeated. Example: checked [4, 3] with stocks A(3),
         * B(4), C(no tag) gives B, A.
         */
        private void refreshVisibleRows() {
            visibleRows.clear();
            if (checkedTags == null || checkedTags.isEmpty()) {
                visibleRows.addAll(stockRows);
            } else {
                for (Integer id : checkedTags) {
                    for (RowItem item : stockRows) {
                        StockTagInfo tag = findTagInfo(item.stockData);
                        if (tag != null && tag.tagId == id) {
                            visibleRows.add(item);
                        }
                    }
                }
            }
            // Header titles and the empty state are mutually exclusive. They follow whether any
            // row survived the filter, which also covers having no stocks at all.
            if (visibleRows.isEmpty()) {
                headerItem.headerVisible = false;
                emptyItem.emptyVisible = true;
            } else {
                headerItem.headerVisible = true;
                emptyItem.emptyVisible = false;
            }
        }

        /**
         * The map is cleared first, so stocks absent from this list lose their tags. Visible rows
         * are then refiltered against the new tags.
         */
        void applyThemeTags(List<StockInfo> stockList) {
            tagMap.clear();
            for (StockInfo stock : stockList) {
                // Among a stock's tag entries the highest key wins: entries 3 and 4 keep key 4 and
                // its text. A key of -1 or less is never picked, since it must exceed the starting
                // -1.
                int tagId = -1;
                String tagText = "";
                if (stock.stTag != null) {
                    for (Map.Entry<Integer, String> entry : stock.stTag.entrySet()) {
                        if (entry.getKey() > tagId) {
                            tagId = entry.getKey();
                            tagText = entry.getValue();
                        }
                    }
                }
                String leadingDesc = stock.sRelaDesc;
                // A stock is skipped only when it has neither a tag nor a reason text. A reason
                // alone is stored with tagId -1 and empty tag text.
                if (tagId == -1 && TextUtils.isEmpty(leadingDesc)) {
                    continue;
                }
                putTagInfo(stock, tagId, tagText, leadingDesc);
            }
            refreshVisibleRows();
        }

        /**
         * Stores the caller's list itself, not a copy. A null or empty list turns the filter off.
         */
        void setCheckedTags(List<Integer> tagIdList) {
            checkedTags = tagIdList;
            refreshVisibleRows();
        }

        ArrayList<UPMarketData> getStockDataList() {
            // Built fresh on each call, so a caller's copy does not change on later refreshes.
            ArrayList<UPMarketData> list = new ArrayList<>();
            for (RowItem item : visibleRows) {
                list.add(item.stockData);
            }
            return list;
        }

        public RowItem getItem(int position) {
            // Positions 0 and 1 always give the fixed items. A position p of 2 or more gives
            // visibleRows[p - 2]. Negative positions and positions past the end give null.
            if (position == 0) {
                return headerItem;
            } else if (position == 1) {
                return emptyItem;
            }
            position = position - 2;
            if (position >= 0 && position < visibleRows.size()) {
                return visibleRows.get(position);
            }
            return null;
        }

        public int getItemCount() {
            // Never below 2, because the header and empty rows are always counted.
            return visibleRows.size() + 2;
        }

        private void putTagInfo(StockInfo stock, int tagId, String tagText, String reasonText) {
            // Stocks without a code are dropped. Two stocks with the same market and code share a
            // key, so the later one overwrites the earlier.
            if (stock == null || TextUtils.isEmpty(stock.sStockCode)) {
                return;
            }
            tagMap.put(stockHashCode(stock.iMarket, stock.sStockCode), new StockTagInfo(tagId, tagText, reasonText));
        }

        StockTagInfo findTagInfo(UPMarketData stock) {
            // The key is built from setCode and code, as putTagInfo builds it from iMarket and
            // sStockCode. An empty code yields no tag.
            if (stock == null || TextUtils.isEmpty(stock.code)) {
                return null;
            }
            return tagMap.get(stockHashCode(stock.setCode, stock.code));
        }

        int getVisibleCount() {
            return visibleRows.size();
        }
    }
}
