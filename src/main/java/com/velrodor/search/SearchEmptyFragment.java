/*
 * Empty-query search page that shows past keywords as wrapped tags and three recommended hot
 * stocks with live change ratios. Each refresh reloads the history from the search manager and
 * refreshes the hot list. While the page is visible, a market monitor keeps the hot quotes
 * updated, and stopRefreshData stops it. Adding a hot stock to the optional list replaces it with
 * a new recommendation: the following cards slide left while a fourth holder slides in from the
 * right. mIsAnimationRunning holds off quote-driven rebinds and further add taps during that time.
 * Tapping a history tag writes its keyword into the input through the callback.
 */
package com.velrodor.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.recommend.StockRecommendManager;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEmptyFragment extends SearchBaseFragment implements View.OnClickListener {
    private View mHotContent;
    private View mHistoryContent;
    private FrameLayout mHistoryView;
    private View mEmptyView;

    /**
     * True while an add request or the replace animation is in progress. Quote pushes then skip
     * rebinding, and add buttons ignore taps.
     */
    private boolean mIsAnimationRunning;
    /**
     * Extra card bound to the incoming stock and animated in. Its position is 3, so its add button
     * is ignored.
     */
    private HotStockHolder mAnimatorHolder;
    private HotStockHolder[] mHotViewHolders;

    private MarketMonitor mMonitor;
    /**
     * Hot stocks, fetched on the first refresh and kept afterwards. Index i is shown by
     * mHotViewHolders[i].
     */
    private List<IndexQuote> mHotStockList;

    /**
     * The callback is set only on this instance, not in the fragment arguments.
     */
    static SearchEmptyFragment instance(FragmentCallback cb) {
        SearchEmptyFragment fragment = new SearchEmptyFragment();
        fragment.mCallback = cb;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_search_empty_fragment;
    }

    @Override
    public void initView(View root) {
        mHotContent = root.findViewById(R.id.up_search_hot_stock_group);
        mHistoryContent = root.findViewById(R.id.up_search_history_content);
        mHistoryView = root.findViewById(R.id.up_search_history_recycler_view);
        mEmptyView = root.findViewById(R.id.up_search_history_empty_view);

        root.findViewById(R.id.up_search_hot_title_more_text).setOnClickListener(this);
        root.findViewById(R.id.up_search_history_clear).setOnClickListener(this);

        // Three visible cards. The same count limits how many stocks are first requested from the
        // recommend manager.
        mHotViewHolders = new HotStockHolder[3];
        mHotViewHolders[0] = new HotStockHolder(0, root.findViewById(R.id.up_search_hot_stock_item_1));
        mHotViewHolders[1] = new HotStockHolder(1, root.findViewById(R.id.up_search_hot_stock_item_2));
        mHotViewHolders[2] = new HotStockHolder(2, root.findViewById(R.id.up_search_hot_stock_item_3));

        mAnimatorHolder = new HotStockHolder(3, root.findViewById(R.id.up_search_hot_stock_item_4));

        // startMonitorStockHq and stopMonitor use the same tag 0, so stopRefreshData ends this
        // quote subscription.
        mMonitor = new MarketMonitor(getContext());
    }

    @Override
    public void startRefreshData(int type) {
        // The type is ignored: activation and pull-down both reload history and hot stocks.
        loadHistory();
        startRefreshHotStock();
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    /**
     * 开始加载搜索历史
     */
    private void loadHistory() {
        // getManager() is not null-checked, so the callback must be set before the first refresh.
        getManager().loadHistory(new SearchCallback() {
            @Override
            public void onSearchComplete(UPSearchRequest request, SearchResult searchResult) {
                updateHistoryView(searchResult.keywords);
            }
        });
    }

    /**
     * 更新搜索历史的View
     *
     * @param histories 搜索历史列表
     */
    private void updateHistoryView(List<String> histories) {
        // The history result arrives asynchronously. getResources and getContext need an attached
        // fragment, so a late result is dropped.
        if (!isAdded()) {
            return;
        }
        if (histories == null || histories.isEmpty()) {
            mHistoryContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        mHistoryContent.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        // Existing children are reused and only missing ones inflated, so repeated refreshes do
        // not pile up views.
        int childCount = mHistoryView.getChildCount();
        // Tags are placed by hand inside a FrameLayout. Each gets left and top margins from its
        // measured width and wraps to a new row when the row would pass the screen width minus
        // right padding.
        int maxWidth = DisplayUtils.getScreenWidth(getContext()) - mHistoryView.getPaddingRight();
        int historySpace = getResources().getDimensionPixelSize(R.dimen.up_search_history_item_margin);
        int historyHeight = getResources().getDimensionPixelSize(R.dimen.up_search_history_item_height);
        float currentWidth = 0;
        int index = 0;
        for (int i = 0; i < histories.size(); i++) {
            String history = histories.get(i);
            TextView historyView;
            if (i < childCount) {
                historyView = (TextView) mHistoryView.getChildAt(i);
            } else {
                historyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.up_search_history_item, mHistoryView, false);
                mHistoryView.addView(historyView);
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) historyView.getLayoutParams();
            historyView.setVisibility(View.VISIBLE);
            historyView.setOnClickListener(mHistoryItemClick);
            historyView.setText(history);
            historyView.setTag(history);

            // Width is the text width plus one gap plus horizontal padding, capped at maxWidth so
            // an overlong keyword takes a row by itself.
            float itemWidth = Math.min(historyView.getPaint().measureText(history) + historySpace + historyView.getPaddingLeft() + historyView.getPaddingRight(), maxWidth);
            float tempWidth = currentWidth + itemWidth;
            // Example: maxWidth 1000, gap 20, item widths 400, 400, 300. The first two stay on row
            // 0 with leftMargin 20 and 420, bringing currentWidth to 800. The third gives 1100 >
            // 1000, so it moves to row 1 with leftMargin 20.
            if (tempWidth <= maxWidth) {
                lp.leftMargin = (int) (currentWidth + historySpace);
                currentWidth = tempWidth;
            } else {
                index++;
                lp.leftMargin = historySpace;
                currentWidth = itemWidth;
            }
            // Each row is one item height plus one gap tall, with one gap above row 0.
            lp.topMargin = index * (historySpace + historyHeight) + historySpace;
        }
        // Children beyond the current keyword count stay attached but hidden, ready for reuse.
        for (int i = histories.size(); i < childCount; i++) {
            mHistoryView.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * 开始刷新热门股票
     */
    private void startRefreshHotStock() {
        // A null result on the first fetch hides the hot section and returns before any monitoring
        // or binding.
        if (mHotStockList == null) {
            mHotStockList = StockRecommendManager.getInstance(getContext()).getStocks(null, mHotViewHolders.length);
            if (mHotStockList == null) {
                mHotContent.setVisibility(View.GONE);
                return;
            }
            mHotContent.setVisibility(View.VISIBLE);
        } else {
            // Later refreshes keep the list but swap out any stock that has been added to the
            // optional list since.
            for (int i = 0; i < mHotStockList.size(); i++) {
                IndexQuote quote = mHotStockList.get(i);
                if (OptionalHelper.isInOptional(getContext(), quote.setCode, quote.code)) {
                    // One replacement is requested with the current list passed in. If none is
                    // available, the loop stops and the rest of the list is left unchanged.
                    List<IndexQuote> quotes = StockRecommendManager.getInstance(getContext()).getStocks(mHotStockList, 1);
                    if (quotes == null || quotes.isEmpty()) {
                        break;
                    }
                    // Inserting at i and removing at i+1 replaces entry i in place, so the list
                    // size and card order are kept.
                    mHotStockList.add(i, quotes.get(0));
                    mHotStockList.remove(i + 1);
                }
            }
        }
        startRefreshHQ(mHotStockList);
        updateHotViewHolders(mHotStockList);
    }

    /**
     * 开始刷新热门股票的实时行情
     *
     * @param stockList 热门股票列表
     */
    private void startRefreshHQ(final List<IndexQuote> stockList) {
        // Quotes are monitored only while started and active. The caller still binds the current
        // list either way.
        if (!isVisibleToUser()) {
            return;
        }
        StockQuery query = new StockQuery();
        query.setSimpleData(true);
        // Keyed by StockUtils.getStockKey of set code and code, so pushed data can be matched back
        // to the list entries.
        final Map<String, IndexQuote> stockMap = new HashMap<>(stockList.size());
        for (IndexQuote quote : stockList) {
            query.add(quote.setCode, quote.code);
            stockMap.put(StockUtils.getStockKey(quote.setCode, quote.code), quote);
        }

        mMonitor.startMonitorStockHq(0, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult marketResult) {
                List<UPMarketData> dataList = marketResult.getDataList();
                if (dataList != null) {
                    for (UPMarketData data : dataList) {
                        IndexQuote quote = stockMap.get(StockUtils.getStockKey(data.setCode, data.code));
                        if (quote != null) {
                            // The quote objects are those held in mHotStockList, so the next bind
                            // shows the new ratio.
                            quote.info.changeRatio = data.changeRatio;
                        }
                    }

                    // During the replace animation the rebind is skipped. The end listener rebinds
                    // and restarts monitoring with the new list.
                    if (!mIsAnimationRunning) {
                        updateHotViewHolders(stockList);
                    }
                }
            }
        });
    }

    /**
     * 更新热门股票列表的ViewHolder
     *
     * @param stockList 热门股票列表
     */
    private void updateHotViewHolders(List<IndexQuote> stockList) {
        // Cards past the list length get bind(null), which only clears the tag, so clicks on them
        // do nothing.
        int count = stockList != null ? stockList.size() : 0;
        for (int i = 0; i < mHotViewHolders.length; i++) {
            IndexQuote quote = i < count ? stockList.get(i) : null;
            mHotViewHolders[i].bind(quote);
        }
    }

    // 更新热门股列表（动画）
    private void updateHotStock(int tagPosition) {
        // The added stock is removed and the new one appended, so later stocks shift left.
        // Example: adding card 0 of [A, B, C] gives [B, C, D]. This matches the animation, where
        // cards 1 and 2 slide left and D enters from the right. If no recommendation is available,
        // nothing changes.
        List<IndexQuote> stockList = StockRecommendManager.getInstance(getContext()).getStocks(mHotStockList, 1);
        if (stockList != null && stockList.size() > 0) {
            IndexQuote quote = stockList.get(0);
            mHotStockList.remove(tagPosition);
            mHotStockList.add(quote);
            updateHotStockWithAnimation(tagPosition, quote, mHotStockList);
        }
    }

    /**
     * 执行更新热门股列表的动画
     *
     * @param tagPosition  发生改变的列表索引
     * @param newStock     新添加的股票信息
     * @param newStockList 新的热门股列表
     */
    private void updateHotStockWithAnimation(final int tagPosition, IndexQuote newStock, final List<IndexQuote> newStockList) {
        // 定义首尾动画
        mIsAnimationRunning = true;
        // The incoming stock is shown on the extra holder before it slides in.
        mAnimatorHolder.bind(newStock);

        final View tagView = mHotViewHolders[tagPosition].itemView;
        // The tapped card's width is the slide distance. Later cards move left by it, and the
        // extra holder starts that far to the right.
        final int tagWidth = tagView.getWidth();
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = tagPosition + 1; i < mHotViewHolders.length; i++) {
            animators.add(ObjectAnimator.ofFloat(mHotViewHolders[i].itemView, "translationX", 0, -tagWidth));
        }
        animators.add(ObjectAnimator.ofFloat(mAnimatorHolder.itemView, "translationX", tagWidth, 0));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // INVISIBLE keeps the tapped card's space while hiding it, so the left slide looks
                // like the card being removed.
                tagView.setVisibility(View.INVISIBLE);
                mAnimatorHolder.itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tagView.setVisibility(View.VISIBLE);
                mAnimatorHolder.itemView.setVisibility(View.GONE);

                // Translations are reset and the three cards rebound in their new order, so the
                // views end at their home positions showing the shifted list.
                for (int i = tagPosition; i < mHotViewHolders.length; i++) {
                    mHotViewHolders[i].itemView.setTranslationX(0);
                }
                mIsAnimationRunning = false;
                // Monitoring restarts so the incoming stock also gets live quotes. This does
                // nothing while the page is not visible.
                startRefreshHQ(newStockList);
                updateHotViewHolders(newStockList);
            }
        });
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animators);
        set.start();
    }

    private View.OnClickListener mHistoryItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            // The tag is the keyword set in updateHistoryView.
            String history = (String) itemView.getTag();
            mCallback.setInputText(history);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_search_history_clear) {
            // After clearing, passing null shows the empty-history view.
            getManager().clearHistory(new SearchCallback() {
                @Override
                public void onSearchComplete(UPSearchRequest request, SearchResult searchResult) {
                    updateHistoryView(null);
                }
            });
        } else if (v.getId() == R.id.up_search_hot_title_more_text) {
            StockRecommendManager.gotoHotPage(getContext(), mHotStockList);
            StatsManager.uiClick("1001014");
        }
    }

    private class HotStockHolder implements View.OnClickListener {
        /**
         * 0 to 2 for the visible cards, 3 for the animation holder.
         */
        int position;
        View itemView;
        TextView nameText;
        TextView changeRatioText;
        TextView tagText;
        TextView addButton;

        HotStockHolder(int position, View itemView) {
            this.position = position;
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            nameText = itemView.findViewById(R.id.up_search_hot_item_name);
            changeRatioText = itemView.findViewById(R.id.up_search_hot_item_change_ratio);
            tagText = itemView.findViewById(R.id.up_search_hot_item_tag);
            addButton = itemView.findViewById(R.id.up_search_hot_item_add);
            addButton.setOnClickListener(this);
        }

        void bind(IndexQuote quote) {
            // The tag is set even for null, so onClick never acts on a quote from an earlier bind.
            itemView.setTag(quote);
            if (quote == null) {
                return;
            }

            nameText.setText(quote.name);
            tagText.setText(quote.info.tag);
            changeRatioText.setTextColor(StockUtils.getTextColor(getContext(), quote.info.changeRatio));
            changeRatioText.setText(FormatUtil.toStringWithPercent(quote.info.changeRatio, true));

            // A stock already in the optional list gets a disabled button with the added label.
            boolean nowOptional = OptionalHelper.isInOptional(getContext(), quote.setCode, quote.code);
            addButton.setEnabled(!nowOptional);
            addButton.setText(nowOptional ? R.string.up_search_list_stock_status_added : R.string.up_search_hot_stock_add_optional_text);
        }

        @Override
        public void onClick(View v) {
            IndexQuote quote = (IndexQuote) itemView.getTag();
            if (quote == null) {
                return;
            }

            if (v == addButton) {
                // Taps are ignored on the animation holder and while another add or animation
                // runs. Setting the flag here blocks double taps until the request answers.
                if (mIsAnimationRunning || position >= 3) {
                    return;
                }
                StatsManager.uiClick("1001015");
                mIsAnimationRunning = true;
                OptionalHelper.addOptional(getContext(), quote.setCode, quote.code, quote.name, new OptionalCallbacks.OptionalOperatedCallback() {
                    @Override
                    public void onOptionalOperated(int result) {
                        // The flag is cleared first, so the replacement animation started by
                        // updateHotStock can set it again.
                        mIsAnimationRunning = false;
                        // Only 0 counts as success. Any other result shows the failure toast and
                        // keeps the card as it is.
                        if (result == 0) {
                            addButton.setEnabled(false);
                            addButton.setText(R.string.up_search_list_stock_status_added);
                            updateHotStock(position);
                        } else {
                            ToastUtil.makeText(getContext(), R.string.up_search_add_optional_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (v == itemView) {
                RouteUtils.gotoStockActivity(getContext(), quote.setCode, quote.code);
                StatsManager.uiClick("1001016");
            }
        }
    }
}
