/*
 * Shows a compact stock card: a header with name, price, change and code from a parcelled quote,
 * then up to three blocks built from a parcelled detail object, namely tag texts, sections and
 * labelled values. onIntentReceived reads both extras, fills a missing name through KLineApi and
 * binds everything at once. onStart then requests a single quote record and, when a successful
 * response arrives while the view is resumed, shows a limit-up, limit-down or default status tag.
 * mIsResume and mIsLoaded are shared by the lifecycle calls and the async callback, so the status
 * request repeats on each onStart until one succeeds.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.model.StockDetail;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票明细视图
 */
public class MarketStockLightView extends FrameLayout implements ReceiverCallback {

    /**
     * True between onStart and onStop; the quote callback drops its response while this is false,
     * so a response arriving after onStop changes no view.
     */
    private boolean mIsResume = false;
    /**
     * Set only after a successful response received while resumed; while it is false, each onStart
     * issues a new request. Nothing in this class clears it, so once it is set, later onStart
     * calls make no request even after a new intent replaces mQuote.
     */
    private boolean mIsLoaded = false;
    /**
     * Last quote read from an intent; it may be null, in which case the header shows "--" and
     * requestTrend returns without a request.
     */
    private StockQuote mQuote;

    private TextView mNameTv;
    private TextView mPriceTv;
    private TextView mPriceRateTv;
    private TextView mMarketTv;
    private TextView mTradeTv;

    /**
     * Container for the tag-text list, hidden when there are no tag items.
     */
    private View mTextGroup;
    private UPAdapterListView mTextListView;
    private TextAdapter mTextAdapter;

    /**
     * Container for the section list and its total count, hidden when there are no sections.
     */
    private View mSectionGroup;
    private TextView mSectionCountTv;
    private UPAdapterListView mSectionListView;
    private StockTagAdapter mSectionAdapter;

    /**
     * Holds both mGridView and mListView; bindStock makes exactly one of the two visible, or hides
     * this whole group when there are no labelled items.
     */
    private View mGroup;
    private TextView mCountTv;
    private UPAdapterGridView mGridView;
    private GridAdapter mGridAdapter;
    private UPAdapterListView mListView;
    private ListAdapter mListAdapter;

    public MarketStockLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the root, so the findViewById calls below find the inflated
        // children; they must run after this line.
        LayoutInflater.from(context).inflate(ResourceIds.market_stock_light_view, this);

        mNameTv = findViewById(IdRes.stock_light_name);
        mPriceTv = findViewById(IdRes.stock_light_price);
        mPriceRateTv = findViewById(IdRes.stock_light_change);
        mMarketTv = findViewById(IdRes.stock_light_code);
        mTradeTv = findViewById(IdRes.stock_light_status);

        mTextGroup = findViewById(IdRes.stock_light_text_layout);
        mTextListView = findViewById(IdRes.stock_light_text_list);
        mTextAdapter = new TextAdapter();
        mTextListView.setAdapter(mTextAdapter);

        mSectionGroup = findViewById(IdRes.stock_light_section_layout);
        mSectionCountTv = findViewById(IdRes.stock_light_section_count);
        mSectionListView = findViewById(IdRes.stock_light_section_list);
        mSectionAdapter = new StockTagAdapter();
        mSectionListView.setAdapter(mSectionAdapter);

        mGroup = findViewById(IdRes.stock_light_item_layout);
        mCountTv = findViewById(IdRes.stock_light_item_count);
        mGridView = findViewById(IdRes.stock_light_item_grid);
        mGridAdapter = new GridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mListView = findViewById(IdRes.stock_light_item_list);
        mListAdapter = new ListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        // Either extra may be absent, and getParcelableExtra then gives null; bindStock handles
        // both a null quote and a null detail.
        mQuote = intent.getParcelableExtra("data");
        StockDetail stockDetail = intent.getParcelableExtra("other");

        // The name is looked up only when the quote has none; the lookup may still give null,
        // which bindStock shows as "--".
        if (mQuote != null && TextUtils.isEmpty(mQuote.name)) {
            mQuote.name = queryStockName(context, mQuote.setCode, mQuote.code);
        }

        // Binding here does not request the status tag; that request starts from onStart.
        bindStock(context, mQuote, stockDetail);
    }

    @Override
    public void onStart() {
        // Set before the request so the callback, which checks this flag, accepts the response.
        mIsResume = true;
        if (!mIsLoaded) {
            requestTrend();
        }
    }

    @Override
    public void onStop() {
        mIsResume = false;
    }

    private String queryStockName(Context context, int market, String code) {
        // Gives null when the lookup finds nothing or finds an empty name, so the caller keeps
        // treating the name as missing.
        StockInfo2 stockInfo = KLineApi.getStockInfo(context, market, code);
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.name)) {
            return stockInfo.name;
        }
        return null;
    }

    /**
     * Fills the header, then the blocks. The tag and section blocks each list at most their first
     * three items. If both are empty, the labelled items show as a list capped at three rows;
     * otherwise they show as a grid with all of them. Example: 2 tags, no sections and 5 labelled
     * items give a visible text block, a hidden section block and a 5-cell grid with count 5.
     */
    private void bindStock(Context context, StockQuote quote, StockDetail stockDetail) {
        if (quote == null) {
            mNameTv.setText("--");
            mPriceTv.setText("--");
            // With no quote, the price background and the change text both take the flat colour.
            mPriceTv.setBackgroundColor(QuoteColorUtil.getFlatColor(context));
            mPriceRateTv.setText("--");
            mPriceRateTv.setTextColor(QuoteColorUtil.getFlatColor(context));
            mMarketTv.setText("--");
        } else {
            mNameTv.setText(TextUtils.isEmpty(quote.name) ? "--" : quote.name);
            mPriceTv.setText(NumberFormatter.format(quote.nowPrice, true));
            // The price background and the change text both take their colour from changeRatio,
            // while the change text shows changeValue formatted to the quote's precision.
            mPriceTv.setBackgroundColor(QuoteColorUtil.getColorByValue(context, quote.changeRatio));
            mPriceRateTv.setText(QuoteColorUtil.formatValue(quote.changeValue, quote.precision));
            mPriceRateTv.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeRatio));
            mMarketTv.setText(TextUtils.isEmpty(quote.code) ? "--" : quote.code);
        }

        // Copies at most the first three tags; for example, 5 tags give items 0, 1 and 2.
        List<StockDetail.TagItem> textItems = new ArrayList<>();
        if (stockDetail != null && stockDetail.tagItems != null && !stockDetail.tagItems.isEmpty()) {
            if (stockDetail.tagItems.size() > 3) {
                textItems.addAll(stockDetail.tagItems.subList(0, 3));
            } else {
                textItems.addAll(stockDetail.tagItems);
            }
        }

        // Empty covers a null detail, a null tag list and an empty one alike.
        if (textItems.isEmpty()) {
            mTextGroup.setVisibility(View.GONE);
        } else {
            mTextGroup.setVisibility(View.VISIBLE);
            mTextAdapter.setItems(textItems);
        }

        List<StockDetail.SectionItem> sectionItems = new ArrayList<>();
        if (stockDetail != null && stockDetail.sectionItems != null && !stockDetail.sectionItems.isEmpty()) {
            if (stockDetail.sectionItems.size() > 3) {
                sectionItems.addAll(stockDetail.sectionItems.subList(0, 3));
            } else {
                sectionItems.addAll(stockDetail.sectionItems);
            }
        }

        if (sectionItems.isEmpty()) {
            mSectionGroup.setVisibility(View.GONE);
        } else {
            mSectionGroup.setVisibility(View.VISIBLE);
            // The count shows the full number of sections, not the number listed. For example, 5
            // sections show "5" with 3 listed.
            mSectionCountTv.setText(context.getString(InfoStrings.market_stock_light_count, stockDetail.sectionItems.size()));
            mSectionAdapter.setItems(sectionItems);
        }

        // Both branches build labelled items the same way, label items first and then value items;
        // only the layout, the cap and the adapter differ.
        if (textItems.isEmpty() && sectionItems.isEmpty()) {
            List<LightItem> lightItems = new ArrayList<>();
            if (stockDetail != null && stockDetail.labelItems != null && !stockDetail.labelItems.isEmpty()) {
                for (int i = 0; i < stockDetail.labelItems.size(); i++) {
                    StockDetail.LabelItem labelItem = stockDetail.labelItems.get(i);
                    // Label items get an empty label, so ListItemHolder hides its label view for
                    // them.
                    lightItems.add(new LightItem("", labelItem.text, labelItem.detail, labelItem.suffix));
                }
            }
            if (stockDetail != null && stockDetail.valueItems != null && !stockDetail.valueItems.isEmpty()) {
                for (int i = 0; i < stockDetail.valueItems.size(); i++) {
                    StockDetail.ValueItem valueItem = stockDetail.valueItems.get(i);
                    lightItems.add(new LightItem(valueItem.label, valueItem.text, valueItem.detail, valueItem.suffix));
                }
            }
            if (lightItems.isEmpty()) {
                mGroup.setVisibility(View.GONE);
            } else {
                mGroup.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                // The count shows every built item, even though the list shows at most three; for
                // example, 4 label items and 2 value items show count 6 with three rows.
                mCountTv.setText(context.getString(InfoStrings.market_stock_light_count, lightItems.size()));
                // setItems copies this sublist into the adapter's own list.
                List<LightItem> items = lightItems.size() > 3 ? lightItems.subList(0, 3) : lightItems;
                mListAdapter.setItems(items);
            }
        } else {
            List<LightItem> lightItems = new ArrayList<>();
            if (stockDetail != null && stockDetail.labelItems != null && !stockDetail.labelItems.isEmpty()) {
                for (int i = 0; i < stockDetail.labelItems.size(); i++) {
                    StockDetail.LabelItem labelItem = stockDetail.labelItems.get(i);
                    lightItems.add(new LightItem("", labelItem.text, labelItem.detail, labelItem.suffix));
                }
            }
            if (stockDetail != null && stockDetail.valueItems != null && !stockDetail.valueItems.isEmpty()) {
                for (int i = 0; i < stockDetail.valueItems.size(); i++) {
                    StockDetail.ValueItem valueItem = stockDetail.valueItems.get(i);
                    lightItems.add(new LightItem(valueItem.label, valueItem.text, valueItem.detail, valueItem.suffix));
                }
            }
            if (lightItems.isEmpty()) {
                mGroup.setVisibility(View.GONE);
            } else {
                mGroup.setVisibility(View.VISIBLE);
                // In this branch the grid takes every item with no cap, so the count always equals
                // the number of cells.
                mListView.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                mCountTv.setText(context.getString(InfoStrings.market_stock_light_count, lightItems.size()));
                mGridAdapter.setItems(lightItems);
            }
        }
    }

    /**
     * Builds a one-record request for the current quote's market and code, dated from the device
     * clock through CommonUtils.toDateInt. The response arrives in the callback; a failed or
     * dropped response leaves mIsLoaded false, so the next onStart asks again.
     */
    private void requestTrend() {
        if (mQuote == null) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setType(73);
        request.setDate(CommonUtils.toDateInt(System.currentTimeMillis()));
        request.setCount(1);
        request.addStock(mQuote.setCode, mQuote.code);
        KLineApi.requestQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // If the view was stopped after the request was sent, the response is ignored and
                // mIsLoaded stays false.
                if (!mIsResume) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    showStatusTag(getContext(), dataSet.getStockMap());
                    mIsLoaded = true;
                }
            }
        });
    }

    /**
     * 根据涨跌停状态显示股票状态标签
     *
     * @param context  上下文
     * @param stockMap 行情数据
     */
    private void showStatusTag(Context context, SparseArray<MinuteData> stockMap) {
        // Only the first entry is read, since the request added a single stock; a null or empty
        // map hides the tag.
        if (stockMap != null && stockMap.size() != 0) {
            MinuteData data = stockMap.valueAt(0);
            String text = context.getString(InfoStrings.market_stock_status_default);
            int textColor = QuoteColorUtil.getFlatColor(context);
            int bgDrawable = ImageIds.market_stock_status_default_bg;
            // The default text, flat colour and default background stay unless a status flag is
            // set. limitUp is checked first, so when both flags are set the up tag wins.
            // status.count is formatted into the up or down string.
            if (data != null && data.status != null) {
                MinuteData.MinuteStatus status = data.status;
                if (status.limitUp) {
                    text = context.getString(InfoStrings.market_stock_status_up, status.count);
                    textColor = QuoteColorUtil.getUpColor(context);
                    bgDrawable = ImageIds.market_stock_status_up_bg;
                } else if (status.limitDown) {
                    text = context.getString(InfoStrings.market_stock_status_down, status.count);
                    textColor = QuoteColorUtil.getDownColor(context);
                    bgDrawable = ImageIds.market_stock_status_down_bg;
                }
            }
            // The tag is hidden whenever the chosen string resolves to empty text.
            if (TextUtils.isEmpty(text)) {
                mTradeTv.setVisibility(View.GONE);
            } else {
                mTradeTv.setText(text);
                mTradeTv.setTextColor(textColor);
                mTradeTv.setBackgroundResource(bgDrawable);
                mTradeTv.setVisibility(View.VISIBLE);
            }
        } else {
            mTradeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Lists tag texts one per row; it keeps its own copy of the items, which setItems replaces.
     */
    private static class TextAdapter extends UPAdapterListView.Adapter {

        private List<StockDetail.TagItem> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_stock_light_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((TextItemHolder) holder).bind(mItems.get(position));
        }

        /**
         * Clears and then copies, so a null list leaves the adapter empty; notifyDataSetChanged
         * makes the list view rebind.
         */
        void setItems(List<StockDetail.TagItem> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

    }

    private static class TextItemHolder extends UPAdapterListView.ViewHolder {

        private TextView mContentTv;

        TextItemHolder(View itemView) {
            super(itemView);

            mContentTv = itemView.findViewById(IdRes.stock_light_text_item);
        }

        /**
         * A null item or empty text shows "--".
         */
        public void bind(StockDetail.TagItem item) {
            String text = item == null ? null : item.text;
            mContentTv.setText(TextUtils.isEmpty(text) ? "--" : text);
        }

    }

    /**
     * Lists sections one per row through StockTagHolder, with the same replace-on-setItems copy as
     * TextAdapter.
     */
    private static class StockTagAdapter extends UPAdapterListView.Adapter {

        private List<StockDetail.SectionItem> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockTagHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_stock_light_section_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((StockTagHolder) holder).bind(mItems.get(position));
        }

        void setItems(List<StockDetail.SectionItem> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

    }

    private static class StockTagHolder extends UPAdapterListView.ViewHolder {

        private TextView mTitleTv;
        private LinearLayout mTagGroup;
        private TextView mTagTv;
        private TextView mInfoTv;

        private TextView mCountTv;

        StockTagHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(IdRes.stock_light_item_title);
            mInfoTv = itemView.findViewById(IdRes.stock_light_item_info);
            mTagTv = itemView.findViewById(IdRes.stock_light_item_tag);
            mCountTv = itemView.findViewById(IdRes.stock_light_item_summary);
            mTagGroup = itemView.findViewById(IdRes.stock_light_item_tag_layout);
        }

        /**
         * The title joins each tag's text with "-" and colours the tags whose key matches.
         * Example: tags A, B and C, where only B's key equals a key of the item's kind, show
         * "A-B-C" with B in the match colour.
         */
        public void bind(StockDetail.SectionItem item) {
            Context context = mTitleTv.getContext();

            if (item != null && item.tags != null && !item.tags.isEmpty()) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                int matchTextColor = ContextCompat.getColor(context, ColorIds.market_stock_match_color);
                for (int i = 0; i < item.tags.size(); i++) {
                    // 与关键字匹配的标签高亮显示
                    boolean isMatch = false;
                    // Requires item.keys to be non-null whenever the item has tags.
                    if (!item.keys.isEmpty()) {
                        for (StockDetail.SectionKey key : item.keys) {
                            // A match needs both an equal key and a key kind equal to the item's
                            // kind; the first match ends the search.
                            if (key.key.equals(item.tags.get(i).key) && key.kind == item.kind) {
                                isMatch = true;
                                break;
                            }
                        }
                    }
                    // Each tag text passes through CommonUtils.replaceMaskedWords before display,
                    // and any highlight span covers its full replaced length.
                    String text = CommonUtils.replaceMaskedWords(context, item.tags.get(i).text);
                    if (isMatch) {
                        SpannableString ss = new SpannableString(text);
                        ss.setSpan(new ForegroundColorSpan(matchTextColor), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(ss);
                    } else {
                        sb.append(text);
                    }
                    // The separator goes only between tags, never after the last one.
                    if (i != item.tags.size() - 1) {
                        sb.append("-");
                    }
                }
                // A single tag with empty text leaves the builder empty and shows "--"; two empty
                // tags give "-" instead.
                mTitleTv.setText(TextUtils.isEmpty(sb) ? "--" : sb);
            } else {
                mTitleTv.setText("--");
            }

            String title = item == null ? null : item.title;
            if (TextUtils.isEmpty(title)) {
                title = "--";
            }
            // The section title falls back to "--" inside the formatted info string.
            mInfoTv.setText(context.getString(InfoStrings.market_stock_section_info, title));

            if (item != null) {
                // Summary and count are formatted into one string in the up colour; the view is
                // hidden when count is 0.
                mCountTv.setText(context.getString(InfoStrings.market_stock_section_summary, item.summary, item.count));
                mCountTv.setTextColor(QuoteColorUtil.getUpColor(context));
                mCountTv.setVisibility(item.count != 0 ? View.VISIBLE : View.GONE);
            } else {
                mCountTv.setVisibility(View.GONE);
            }
            // For a null item the tag view keeps whatever visibility it had before.
            if (item != null) {
                mTagTv.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
            }
            // The tag group shows when the item is null, expanded, or has a non-zero count. For
            // example, count 0 and not expanded hides it, and both inner views are already hidden
            // in that case.
            if (item == null || item.expanded || item.count != 0) {
                mTagGroup.setVisibility(View.VISIBLE);
            } else {
                mTagGroup.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Backs the capped list layout of labelled items; setItems replaces the whole list.
     */
    private static class ListAdapter extends UPAdapterListView.Adapter {

        private List<LightItem> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_stock_light_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((ListItemHolder) holder).bind(mItems.get(position));
        }

        void setItems(List<LightItem> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Backs the grid layout of labelled items. Unlike the list adapters, it extends the common
     * grid item adapter, and setItems also treats an empty list as no items.
     */
    private static class GridAdapter extends com.velrodor.common.widget.GridAdapter.ItemAdapter {

        private List<LightItem> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public com.velrodor.common.widget.GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_stock_light_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(com.velrodor.common.widget.GridAdapter.ItemHolder holder, int position) {
            ((GridItemHolder) holder).bind(mItems.get(position));
        }

        public void setItems(List<LightItem> items) {
            mItems.clear();
            if (items != null && !items.isEmpty()) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

    }

    private static class ListItemHolder extends UPAdapterListView.ViewHolder {

        private TextView mContentTv;
        private TextView mLabelTv;
        private TextView mInfoTv;

        ListItemHolder(View itemView) {
            super(itemView);

            mContentTv = itemView.findViewById(IdRes.stock_light_item_title);
            mLabelTv = itemView.findViewById(IdRes.stock_light_item_label);
            mInfoTv = itemView.findViewById(IdRes.stock_light_item_info);
        }

        /**
         * The label view is hidden when the label is empty, which is always the case for label
         * items; text and detail fall back to "--".
         */
        public void bind(LightItem item) {
            String text = item == null ? null : item.text;
            mContentTv.setText(TextUtils.isEmpty(text) ? "--" : text);

            String topText = item == null ? null : item.label;
            if (TextUtils.isEmpty(topText)) {
                mLabelTv.setVisibility(View.GONE);
            } else {
                mLabelTv.setText(topText);
                mLabelTv.setVisibility(View.VISIBLE);
            }

            String infoText = item == null ? null : item.detail;
            mInfoTv.setText(TextUtils.isEmpty(infoText) ? "--" : infoText);
        }

    }

    private static class GridItemHolder extends com.velrodor.common.widget.GridAdapter.ItemHolder {

        private TextView mContentTv;

        public GridItemHolder(View itemView) {
            super(itemView);

            mContentTv = itemView.findViewById(IdRes.stock_light_grid_text);
        }

        /**
         * Grid cells show only the item text, falling back to "--".
         */
        public void bind(LightItem item) {
            String text = item == null ? null : item.text;
            mContentTv.setText(TextUtils.isEmpty(text) ? "--" : text);
        }

    }

    /**
     * One labelled entry for either layout; label items carry an empty label, and value items
     * carry their own.
     */
    public final class LightItem {

        public String label;
        public String text;
        public String detail;
        public String suffix;

        public LightItem(String label, String text, String detail, String suffix) {
            this.label = label;
            this.text = text;
            this.detail = detail;
            this.suffix = suffix;
        }
    }

}
