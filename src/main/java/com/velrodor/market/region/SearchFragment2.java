/*
 * Bottom-sheet stock search. Typed text is held back by a 200 ms Handler delay, then searched with
 * BlockManager.searchBlocks on the lower-cased keyword, and the hits fill the result list with the
 * matched part of each name or code coloured. While the input is empty, stored search history is
 * loaded into a flow of chips instead. One of three panes shows at a time: result list, history
 * block or empty view. Picking a result, by tap or by the keyboard's search key taking the first
 * hit, reports it to the ItemListener, saves it to history and closes the sheet; tapping a history
 * chip only reports it.
 */
package com.velrodor.market.region;

import androidx.core.content.ContextCompat;
import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.BaseAdapterFlowView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.marketdb.MarketDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 股票搜索弹窗
 *
 */
public class SearchFragment2 extends BaseBottomDialogFragment implements Handler.Callback, View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener {

    private EditText searchInput;
    private View clearButton;
    private RecyclerView resultList;
    private ResultAdapter resultAdapter;

    /**
     * Container of the search-history block; it is made visible only by showHint, which runs when
     * the keyword is empty and history has entries.
     */
    private View hintView;
    private ThemeAdapter themeAdapter;

    private UPEmptyView emptyView;

    /**
     * Latest text of the input, refreshed on every edit; the delayed search reads it when it
     * fires, so it searches what was typed last, not what was typed when it was scheduled.
     */
    private String keyword;
    /**
     * Created in initView on the calling thread's looper; message what 1 is the single pending
     * delayed search.
     */
    private Handler handler;

    /**
     * Optional; when null, result picks still save history and close the sheet, they are just not
     * reported, and chip taps do nothing.
     */
    private ItemListener itemListener;

    /**
     * Callbacks for the two kinds of pick: a search hit, reported before the sheet closes, and a
     * history chip, after which the sheet stays open.
     */
    public interface ItemListener {
        void onResultSelected(BlockNode<StockSearchItem> item);

        void onThemeSelected(StockQuote theme);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.search_fragment;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();

        handler = new Handler(this);

        rootView.findViewById(IdRes.search_close).setOnClickListener(this);

        searchInput = (EditText) rootView.findViewById(IdRes.search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        clearButton = rootView.findViewById(IdRes.search_clear);
        clearButton.setOnClickListener(this);

        resultList = (RecyclerView) rootView.findViewById(IdRes.search_result_list);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setAdapter(resultAdapter = new ResultAdapter());

        hintView = rootView.findViewById(IdRes.search_history_layout);

        rootView.findViewById(IdRes.search_history_clear).setOnClickListener(this);

        // Flow layout of history chips; ThemeAdapter fills it from MarketDb's stored search
        // history.
        BaseAdapterFlowView themeList = (BaseAdapterFlowView) rootView.findViewById(IdRes.search_history_flow);
        themeList.setAdapter(themeAdapter = new ThemeAdapter());

        emptyView = (UPEmptyView) rootView.findViewById(IdRes.search_empty_view);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();

        if (id == IdRes.search_close) {
            dismiss();

        } else if (id == IdRes.search_clear) {
            // Clearing the input goes through afterTextChanged, which empties the results, hides
            // this button and reloads the history.
            searchInput.setText(null);

        } else if (id == IdRes.search_history_clear) {
            // After stored history is wiped the result pane is shown; the chip adapter keeps its
            // current entries until the next loadThemes.
            MarketDb.getInstance(context).clearSearchHistory();
            showResults();
        }
    }

    /**
     * Only the IME search action is handled and consumed with true; any other action returns false
     * and gets the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Context context = getContext();

            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.makeText(context, InfoStrings.search_keyword_empty, Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.hideViewKeyboard(context, searchInput);

                // Takes whatever the result list holds right now; if the 200 ms search has not
                // fired yet this can be the previous keyword's hits or nothing, and a null item
                // makes handleItemClick do nothing.
                BlockNode<StockSearchItem> item = resultAdapter.getResult(0);
                handleItemClick(context, item);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResumed() {
        // Clearing the text fires afterTextChanged, even when the text is already empty. That
        // empties the results, hides the clear button, cancels any pending search and reloads the
        // history, so each reopen starts blank and the history block, not the result list, decides
        // what shows first.
        searchInput.setText(null);

        // Posted so the keyboard request runs after the current main-thread work; the foreground
        // check skips it if the sheet has left the foreground by then.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                if (isInForeground()) {
                    CommonUtils.showKeyboard(getContext(), searchInput);
                }
            }
        });
    }

    @Override
    public void onStopped() {
        // Drops a pending search so handleMessage does not run for a stopped sheet.
        handler.removeMessages(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit cancels the pending search and, for non-empty text, schedules a new one 200 ms
     * out. Typing 'a' at 0 ms and 'ab' at 100 ms cancels the first and runs a single search for
     * 'ab' at 300 ms.
     */
    @Override
    public void afterTextChanged(Editable s) {
        keyword = (s == null) ? null : s.toString();

        handler.removeMessages(1);

        // Empty text skips the delay: results are cleared at once and loadThemes picks the pane
        // from the history.
        if (TextUtils.isEmpty(keyword)) {
            resultAdapter.updateResults(null, null);
            clearButton.setVisibility(View.GONE);
            loadThemes();
        } else {
            handler.sendEmptyMessageDelayed(1, 200);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for every message, so all of them count as handled, including ones other than
     * the search.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (isInForeground()) {
                // A fixed locale keeps the lower-casing the same whatever the device language; an
                // empty keyword is passed on as null.
                String lowerKeyword = TextUtils.isEmpty(keyword) ? null : keyword.toLowerCase(Locale.CHINA);

                resultAdapter.updateResults(BlockManager.searchBlocks(getContext(), lowerKeyword), lowerKeyword);

                if (resultAdapter.getItemCount() == 0) {// 搜索结果为空时
                    showEmpty();
                } else {
                    showResults();
                }
            }
        }
        return true;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Shown only when a search finds nothing; both the list and the history block are hidden.
     */
    private void showEmpty() {
        resultList.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showHint() {
        resultList.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showResults() {
        resultList.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Reads at most 20 history entries. With none, the result pane is shown; it is empty here
     * because afterTextChanged cleared the results just before.
     */
    private void loadThemes() {
        List<StockQuote> themes = MarketDb.getInstance(getContext()).querySearchHistory(20);
        themeAdapter.setThemes(themes);

        if (themeAdapter.getItemCount() == 0) {
            showResults();
        } else {
            showHint();
        }
    }

    /**
     * Records the picked item in stored search history as a StockQuote built from its set code,
     * code and name; a null item records nothing.
     */
    private void addToWatchlist(Context context, StockSearchItem item) {
        if (item != null) {
            StockQuote quote = new StockQuote(item.setCode, item.code);
            quote.name = item.name;
            MarketDb db = MarketDb.getInstance(context);
            db.saveSearchHistory(quote);
        }
    }

    /**
     * Shared by a row tap and the keyboard search key: reports the pick, records it in history
     * when it carries data, then closes the sheet; a null item does nothing at all.
     */
    private void handleItemClick(Context context, BlockNode<StockSearchItem> item) {
        if (item != null) {
            if (itemListener != null) {
                itemListener.onResultSelected(item);
            }
            if (item.data != null) {
                addToWatchlist(context, item.data);
            }
            dismiss();
        }
    }

    /**
     * 搜索结果项的ViewHolder
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView codeView;

        /**
         * Node bound most recently; a tap on the row forwards it to handleItemClick.
         */
        private BlockNode<StockSearchItem> item;

        ResultViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(IdRes.search_item_name);
            codeView = (TextView) itemView.findViewById(IdRes.search_item_code);
            itemView.setOnClickListener(this);
        }

        /**
         * Created on first bind and reused for every later bind of this holder, so the colour is
         * resolved once per holder.
         */
        private ForegroundColorSpan highlightColorSpan;

        /**
         * Highlight ranges come from the item's matchType, matchStart and matchEnd; a missing name
         * or code shows '--'.
         */
        public void bind(BlockNode<StockSearchItem> item, String keyword) {
            this.item = item;

            Context context = itemView.getContext();
            if (highlightColorSpan == null) {
                int textColor = ContextCompat.getColor(context, ColorIds.search_highlight);// 文字高亮颜色
                highlightColorSpan = new ForegroundColorSpan(textColor);
            }

            StockSearchItem stockItem = (item == null) ? null : item.data;

            String name = (stockItem == null) ? null : stockItem.name;// 股票名字
            String code = (stockItem == null) ? null : stockItem.code;// 股票代码

            // 股票名字展示
            if (TextUtils.isEmpty(name)) {
                nameView.setText("--");

            } else {
                if (stockItem.matchType == 2 || stockItem.matchType == 3 || stockItem.matchType == 4) {// 匹配名字时高亮匹配部分
                    // An out-of-range or empty range falls back to plain text. For a 4-character
                    // name, matchStart 1 and matchEnd 3 colour characters 1 and 2, while matchEnd
                    // 5 shows the name plain.
                    if (stockItem.matchStart >= 0 && stockItem.matchEnd <= name.length() && stockItem.matchEnd > stockItem.matchStart) {
                        SpannableString spannableString = new SpannableString(name);
                        spannableString.setSpan(highlightColorSpan, stockItem.matchStart, stockItem.matchEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        nameView.setText(spannableString);
                    } else {
                        nameView.setText(name);
                    }
                } else {
                    nameView.setText(name);
                }
            }

            // 股票代码展示
            if (TextUtils.isEmpty(code)) {
                codeView.setText(context.getString(InfoStrings.search_code_format, "--"));
            } else {
                String display = context.getString(InfoStrings.search_code_format, code);
                if (stockItem.matchType == 1) {// 匹配代码时高亮匹配部分
                    if (stockItem.matchStart >= 0 && stockItem.matchEnd <= code.length() && stockItem.matchEnd > stockItem.matchStart) {
                        SpannableString spannableString = new SpannableString(display);
                        // Bounds are checked against the raw code, but the span sits on the
                        // formatted string shifted right by one: matchStart 2 and matchEnd 4
                        // colour display positions 3 and 4. It lines up only when the format
                        // places exactly one character before the code.
                        spannableString.setSpan(highlightColorSpan, 1 + stockItem.matchStart, 1 + stockItem.matchEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        codeView.setText(spannableString);
                    } else {
                        codeView.setText(display);
                    }
                } else {
                    codeView.setText(display);
                }
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (item != null) {
                handleItemClick(context, item);
            }
        }
    }

    /**
     * 搜索结果列表的Adapter
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter's own list: updateResults clears and refills it instead of holding on to the
         * caller's list.
         */
        private List<BlockNode<StockSearchItem>> results = new ArrayList<>();
        private String keyword;

        /**
         * Returns null instead of throwing for an index outside the list, which onEditorAction
         * relies on when there are no hits.
         */
        BlockNode<StockSearchItem> getResult(int index) {
            if (index >= 0 && index < results.size()) {
                return results.get(index);
            }
            return null;
        }

        /**
         * A null list just empties the adapter; every update redraws the whole list.
         */
        void updateResults(List<BlockNode<StockSearchItem>> newResults, String keyword) {
            results.clear();

            if (newResults != null) {
                results.addAll(newResults);
            }

            this.keyword = keyword;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(ResourceIds.search_result_item, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ResultViewHolder) holder).bind(results.get(position), keyword);
        }
    }

    /**
     * 搜索历史项的ViewHolder
     */
    private class ThemeViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        /**
         * The inflated history item is itself the TextView.
         */
        private TextView textView;

        private StockQuote theme;

        ThemeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(StockQuote theme) {
            this.theme = theme;

            String name = (theme == null) ? null : theme.name;
            textView.setText(TextUtils.isEmpty(name) ? "--" : name);
        }

        /**
         * Reports the chip only; the sheet stays open and history is not changed.
         */
        @Override
        public void onClick(View v) {
            if (theme != null && itemListener != null) {
                itemListener.onThemeSelected(theme);
            }
        }
    }

    /**
     * 搜索历史的Adapter
     */
    private class ThemeAdapter extends GridAdapter.ItemAdapter {

        private List<StockQuote> themes = new ArrayList<>();

        @Override
        public int getItemCount() {
            return themes.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(ResourceIds.search_history_item, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((ThemeViewHolder) holder).bind(themes.get(position));
        }

        /**
         * Null clears all chips; entries are copied into the adapter's own list.
         */
        public void setThemes(List<StockQuote> newThemes) {
            themes.clear();

            if (newThemes != null) {
                themes.addAll(newThemes);
            }

            notifyDataSetChanged();
        }
    }
}
