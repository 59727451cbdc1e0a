/*
 * Bottom sheet that searches news for the typed keyword and lists the results with highlighted
 * keywords, tags, price ranges and read state. Each text change restarts a 200 ms delayed message;
 * when it fires, handleMessage lowercases the keyword and requests the first page of 20, and a
 * load-more footer asks for later pages from the current item count. Results replace or extend the
 * adapter's items, and the adapter then reloads read ids from NewsDatabase and redraws. The
 * handler, adapter, footer and worker used by the text, click and lifecycle callbacks are all
 * created in initView.
 */
package com.velrodor.market.region;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.SparseHeaderFooterAdapter;
import com.velrodor.base.ui.widget.TagDrawable;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.base.ui.span.CenterImageSpan;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.R;
import com.velrodor.search.SearchWorker;
import com.velrodor.search.highlight.SearchResources;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.model.NewsItem;
import com.velrodor.search.model.HighlightedText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchFragment extends BaseBottomDialogFragment implements Handler.Callback, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private RecyclerView recyclerView;
    private UPEmptyView emptyView;
    private Handler handler;
    private EditText searchInput;
    private View clearButton;
    private String keyword;
    private ResultAdapter adapter;
    /**
     * initView fills it with one entry: the page type as a string, e.g. type 2 becomes key "2",
     * mapped to a one-element array holding the page code.
     */
    private Map<String, String[]> extraParams = new HashMap<>();

    /**
     * Sent as the data types of every request; the callback reads results back from the list for
     * the same type 5.
     */
    private final int[] categories = new int[]{5};
    private View footerView;
    /**
     * Read from the "pageInfo" argument in initView. afterTextChanged ignores edits while it is
     * null, and each bound row reads its type to decide whether tags show.
     */
    private StockQuote pageInfo;
    private SearchWorker searchManager;

    /**
     * The system rebuilds a shown sheet through this constructor; initView then reads pageInfo
     * back from the arguments the other constructor sets.
     */
    public SearchFragment() {
    }

    /**
     * The key must match the one initView reads back.
     */
    public SearchFragment(StockQuote pageInfo) {
        Bundle args = new Bundle();
        args.putParcelable("pageInfo", pageInfo);
        setArguments(args);
    }

    private void showResults() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    /**
     * Requests one page of 20 news items starting at offset start. A start of 0 is a fresh query
     * whose results replace the list; any other start appends, as when the footer asks for more.
     */
    private void search(final String keyword, final int start) {
        UPSearchRequest request = new UPSearchRequest();
        request.dataTypes = categories;
        request.pageSize = 20;
        request.query = keyword;
        request.startNum = start;
        request.reqType = UPSearchRequest.ReqType.NEWS;
        searchManager.search(request, new SearchCallback() {
            @Override
            public void onSearchComplete(UPSearchRequest request, SearchResult result) {
                // Responses that arrive after the sheet leaves the foreground are dropped without
                // touching any views.
                if (!isInForeground()) {
                    return;
                }
                // The footer is removed first and added back only when this response filled a
                // whole page.
                adapter.clearFooters();
                if (result.complete && result.getNewsList(5) != null) {
                    int count = result.getNewsList(5).size();
                    // An empty later page leaves the list as it was, but an empty first page still
                    // reaches setItems and clears it.
                    if (count > 0 || start == 0) {
                        // A full page hints that more may exist: 20 items from start 0 add the
                        // footer, while 13 items leave it off.
                        if (footerView != null && count >= 20) {
                            adapter.addFooterView(footerView);
                        }
                        if (start == 0) {
                            adapter.setItems(result.getNewsList(5));
                        } else {
                            adapter.appendItems(result.getNewsList(5));
                        }

                    }
                }
                // The empty state shows when the adapter holds nothing or this response had no
                // type-5 list, even if earlier pages are still in the adapter.
                if (adapter.getContentCount() != 0 && result.getNewsList(5) != null) {
                    showResults();
                } else {
                    showEmpty();
                }
            }
        });
    }

    public void cancelSearch() {
        searchManager.shutdown();
    }

    public void showSearch(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void onStopped() {
        // Drops a pending debounced search so none starts while the sheet is stopped.
        handler.removeMessages(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits are ignored until initView has read pageInfo.
        if (pageInfo == null) {
            return;
        }
        keyword = s == null ? null : s.toString();

        // Each edit cancels the pending search, so only text that stays unchanged for 200 ms after
        // the last keystroke is searched.
        handler.removeMessages(1);
        // Clearing the text empties the list and hides the clear button without sending a request.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearFooters();
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
            clearButton.setVisibility(View.GONE);
        } else {
            handler.sendEmptyMessageDelayed(1, 200);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (isInForeground()) {
                final String kwd;
                // A fixed locale keeps the lowercased query the same whatever the device locale
                // is.
                kwd = TextUtils.isEmpty(keyword) ? null : keyword.toLowerCase(Locale.CHINA);
                search(kwd, 0);
            }
        }return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_viewpoint_fragment;
    }

    @Override
    public void initView(View view) {
        final Context ctx = getContext();
        pageInfo = getArguments().getParcelable("pageInfo");
        // Handler(this) delivers the debounced messages to handleMessage on the looper of the
        // thread running initView.
        handler = new Handler(this);
        view.findViewById(R.id.search_close).setOnClickListener(this);
        searchInput = (EditText) view.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        clearButton = view.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_list);
        // With no item animator, the full notifyDataSetChanged redraws show without animation.
        recyclerView.setItemAnimator(null);
        // 添加ItemDecoration：
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.search_divider_height);
        // The filter accepts every position, and setShowLastDivider adds a divider after the last
        // item as well.
        DividerDecoration divider = new DividerDecoration(
                getContext(),
                1,
                dividerHeight,
                dividerHeight, new DividerDecoration.ItemFilter() {
            @Override
            public boolean accept(int i) {
                return true;
            }
        });
        divider.setShowLastDivider(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new ResultAdapter(ctx);
        recyclerView.setAdapter(adapter);
        emptyView = (UPEmptyView) view.findViewById(R.id.search_empty_view);
        // Inflated with the list as parent to get layout params, but left unattached; the adapter
        // adds it as a footer only after a full page.
        footerView = LayoutInflater.from(ctx).inflate(R.layout.search_load_more_footer, recyclerView, false);
        footerView.setOnClickListener(this);
        searchManager = new SearchWorker(ctx);
        extraParams.put(pageInfo.type + "", new String[]{pageInfo.code});
    }

    @Override
    public void onClick(View v) {
        // A footer click fetches the next page from the current item count, e.g. 40 loaded items
        // ask for start 40. This call passes keyword as typed, while the first page sends it
        // lowercased.
        if (footerView != null && v == footerView) {
            search(keyword, adapter.getContentCount());
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.search_close) {
            dismiss();
        } else if(viewId == R.id.search_clear) {
            // Setting null text triggers afterTextChanged, which clears the items and hides this
            // button.
            searchInput.setText(null);
            adapter.clearFooters();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            Context context = getContext();
            // The search key only hides the keyboard or shows a tip; the query itself comes from
            // the debounced text watcher.
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.makeText(context, R.string.search_keyword_empty_tip, Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.hideViewKeyboard(context, searchInput);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResumed() {
        // Each resume clears the input, and through afterTextChanged that also resets the list.
        adapter.clearFooters();
        searchInput.setText(null);
        // Deferred to the input's message queue; the foreground check skips it if the sheet has
        // left in the meantime.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                if (!isInForeground()) {
                    return;
                }
                showResults();
                CommonUtils.showKeyboard(getContext(), searchInput);
            }
        });
    }

    /**
     * Holds the result items as content rows of SparseHeaderFooterAdapter, plus the ids
     * NewsDatabase reports as read. Titles of items whose id is in that set use the visited color.
     */
    private class ResultAdapter extends SparseHeaderFooterAdapter<RecyclerView.ViewHolder> {
        private final Context context;
        private int iconSize;
        private int highlightColor;
        private int normalColor;
        private final ArrayList<NewsItem> items = new ArrayList<>();

        /**
         * Ids reported as read by NewsDatabase, replaced on the main handler each time the item
         * list changes.
         */
        private final ArrayList<String> visitedCodes = new ArrayList<>();
        /**
         * Handler() binds to the looper of the thread that builds the adapter, so the database
         * callback's update runs on that thread.
         */
        private final Handler mainHandler = new Handler();

        public ResultAdapter(Context context) {
            this.context = context;
            iconSize = context.getResources().getDimensionPixelSize(R.dimen.search_icon_size);
            highlightColor = ContextCompat.getColor(context, R.color.search_visited_text_color);
            normalColor = ContextCompat.getColor(context, R.color.search_normal_text_color);
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int contentViewType) {
            return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.search_viewpoint_item, parent, false));
        }


        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int contentPosition) {
            // getItem returns null for positions outside the list, and those rows are left
            // unbound.
            final NewsItem item = getItem(contentPosition);
            if (item == null) {
                return;
            }
            ResultViewHolder rvh = (ResultViewHolder) holder;
            rvh.bind(item, contentPosition);
        }

        @Override
        public int getContentCount() {
            return items.size();
        }

        /**
         * Appends without clearing, then redraws now and again once the read ids arrive.
         */
        public void appendItems(List<NewsItem> list) {
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
            loadVisitedCodes();
        }

        /**
         * Each list change re-queries the read ids, so newly loaded items get their visited color
         * on the second redraw.
         */
        public void setItems(List<NewsItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
            loadVisitedCodes();
        }

        private class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private NewsItem item;
            private TextView nameView;
            private TextView subtitleView;
            private TextView countView;
            private TextView priceView;
            private UPNewsTagView tagView;
            private ColorStateList tagTextColors;
            private TextView changeView;

            private ResultViewHolder(View root) {
                super(root);
                root.setOnClickListener(this);
                nameView = (TextView) root.findViewById(R.id.item_title);
                subtitleView = (TextView) root.findViewById(R.id.item_subtitle);
                countView = (TextView) root.findViewById(R.id.item_count);
                priceView = (TextView) root.findViewById(R.id.item_time);
                tagView = (UPNewsTagView) root.findViewById(R.id.item_tag);
                changeView = (TextView) root.findViewById(R.id.item_range);
                root.findViewById(R.id.item_click_area).setOnClickListener(this);
                tagTextColors = tagView.getTextColors();
            }

            public void bind(NewsItem item, int position) {
                this.item = item;

                final Context ctx = itemView.getContext();

                bindName(nameView, item, ctx);
                subtitleView.setText(item.source);
                bindPrice(priceView, item);


                // Tags are hidden when pageInfo.type is 2 or when isStatusThirteenToFifteen
                // accepts that type.
                boolean loadTag = (item != null) && (pageInfo.type != 2 && !QuoteColorUtil.isStatusThirteenToFifteen(pageInfo.type));
                if (!loadTag) {
                    tagView.setVisibility(View.GONE);
                } else {
                    // Restores the layout's original text colors because bindTag sets an
                    // impact-tag color that would otherwise stay on a reused holder.
                    tagView.setTextColor(tagTextColors);
                    bindTag(tagView, context, item);
                }
                bindChange(changeView, context, item);
            }

            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                if (context == null) {
                    return;
                }
                final int viewId = view.getId();
                if (viewId == R.id.item_click_area) {
                    openItem(context, item);
                }
            }
        }

        /**
         * Opens the item's skipUrl, stores it as read if its id is not in visitedCodes yet, then
         * closes the sheet.
         */
        private void openItem(Context context, NewsItem item) {
            if (item == null) {
                return;
            }
            UrlSchemeUtils.startUrl(context, item.skipUrl);
            if (!visitedCodes.contains(item.id)) {
                NewsDatabase.getInstance(context).saveIsRead(item.id);
            }
            dismiss();
        }

        private NewsItem getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        private void loadVisitedCodes() {
            NewsDatabase.getInstance(context).queryIsRead(new NewsDatabase.IdListQueryCallback() {
                @Override
                public void query(final List<String> ids) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the set instead of merging, so ids no longer reported as
                            // read lose the visited color.
                            visitedCodes.clear();
                            if (ids != null) {
                                visitedCodes.addAll(ids);
                            }
                            // Redraws only when there are rows whose title color could change.
                            if (!items.isEmpty()) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Keyword hits are positions in the title text, and offset shifts them past any prefix:
         * startPos 3 with length 2 and offset 2 colors indices 5 to 7. Hits that fall outside the
         * string or have no positive length are skipped, because setSpan would throw on them.
         */
        private void highlightKeywords(SpannableString ss, HighlightedText f, int offset, Context context) {
            HighlightedText.KeywordHit[] ranges2 = f.keywords;
            if (ranges2 != null) {
                HighlightedText.KeywordHit range;
                for (HighlightedText.KeywordHit r : ranges2) {
                    range = r;
                    if (range == null) {
                        continue;
                    }
                    int start = range.startPos + offset;
                    int end = start + range.length;
                    if (start < 0 || end > ss.length() || start >= end) {
                        continue;
                    }
                    ss.setSpan(new ForegroundColorSpan(SearchResources.getHighlightColor(context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        private void bindChange(TextView changeView, Context context, NewsItem item) {
            // The range is hidden unless lowPrice is positive.
            if (item == null || !(item.lowPrice > 0)) {
                changeView.setVisibility(View.GONE);
            } else {
                changeView.setVisibility(View.VISIBLE);

                String changeRange = NumberFormatter.format(item.lowPrice, 2);
                String reserveChangeRange = "";
                // Different low and high values give "low~high", while equal values show only low;
                // either way the text is passed into the search_range string.
                if (!CommonUtils.isEqual(item.lowPrice, item.higherPrice)) {
                    reserveChangeRange = "~" + NumberFormatter.format(item.higherPrice, 2);
                }
                changeRange += reserveChangeRange;
                changeView.setText(context.getString(com.velrodor.search.R.string.search_range, changeRange));
            }
        }

        private void bindTag(TextView che, Context ctx, NewsItem info) {
            if (che == null) {
                return;
            }
            // mutate gives this view its own background copy, so the stroke color does not spread
            // to other views that share the drawable.
            GradientDrawable bd = (GradientDrawable) che.getBackground().mutate();
            if (info != null && info.impactTag != null) {
                che.setText(info.impactTag.name);
                che.setTextColor(info.impactTag.color);
                bd.setStroke(1, info.impactTag.color);
                che.setVisibility(View.VISIBLE);
            } else if (info != null && !TextUtils.isEmpty(info.annType)) {
                che.setText(info.annType);
                bd.setStroke(1, SearchResources.getAnnTagColor(ctx));
                che.setVisibility(View.VISIBLE);
            } else {
                che.setVisibility(View.GONE);
            }
        }

        private void bindPrice(TextView priceView, NewsItem info) {
            if (info == null) {
                priceView.setText("--");
            } else {
                priceView.setText(CommonUtils.formatSmartDate(info.pubTime));
            }
        }

        private void bindName(TextView nameView, NewsItem info, Context ctx) {
            if (info == null) {
                nameView.setText("--");
            } else if (info.rateChangeTag != null) {
                // A rate-change tag is drawn as an image span over the placeholder first
                // character. The space after it puts the title text at index 2, which is why
                // keyword highlighting uses offset 2.
                TagDrawable.Builder style = TagDrawable.builder()
                        .fontSize(SearchResources.getTagTextSize(context))
                        .textColor(Color.WHITE);
                TagDrawable drawable = style.buildRect(info.rateChangeTag.name, info.rateChangeTag.color);
                // Without bounds the drawable would have zero size and the span would show
                // nothing.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                SpannableString ss = new SpannableString("0 " + info.title.text);
                ss.setSpan(new CenterImageSpan(drawable), 0, 1, 1);

                highlightKeywords(ss, info.title, 2, ctx);
                nameView.setText(ss);
            } else {
                SpannableString ss = new SpannableString(info.title.text);
                highlightKeywords(ss, info.title, 0, ctx);
                nameView.setText(ss);
            }
            // Read items get highlightColor and all others get normalColor, based on the latest
            // loaded visitedCodes.
            nameView.setTextColor(visitedCodes.contains(info.id) ? highlightColor : normalColor);
        }
    }
}
