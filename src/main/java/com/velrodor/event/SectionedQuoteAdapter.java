/*
 * Builds list rows from a chart group's labels plus optional primary and secondary axis rows, then
 * fills each row from quote and extra data kept in two maps keyed by "market_code". setBoardData
 * replaces the rows, while putQuotes and putExtras only add to or overwrite map entries, so data
 * that arrives before or after the rows still shows on the next bind. Every data change calls
 * notifyDataSetChanged, and each bind re-reads both maps. The CheckableProvider is asked on every
 * bind whether to show the extra stat row, and tapping a row opens stock info for that row's
 * market and code.
 */
package com.velrodor.event;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.widget.TextView;

import com.velrodor.base.ui.widget.LabelDrawable;
import com.velrodor.common.chart.model.ChartGroup;
import com.velrodor.common.chart.model.ChartLabel;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quote.DimenIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.color.PriceTextStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组行情列表适配器
 *
 */
public class SectionedQuoteAdapter extends UPAdapterListView.Adapter {

    /**
     * Display order: label rows (type 0) first, then at most one primary-axis row (type 1) and one
     * secondary-axis row (type 2).
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Latest quote per "market_code" key. Entries are added or replaced but never removed here,
     * and setBoardData does not clear them.
     */
    private Map<String, StockQuote> quoteMap = new HashMap<>();
    /**
     * Extra data per "market_code" key, kept the same way as quoteMap.
     */
    private Map<String, QuoteItem> extraMap = new HashMap<>();

    /**
     * Read on every bind; when it is null the extra row is hidden.
     */
    private CheckableProvider checker;

    public SectionedQuoteAdapter(CheckableProvider checker) {
        this.checker = checker;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(items.get(position));
    }

    @Override
    public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the parent without
        // attaching the view; the holder attaches the row click listener itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.section_quote_list_item, parent, false));
    }

    /**
     * Null data returns early, keeping the current rows and sending no refresh. Otherwise the rows
     * are cleared and rebuilt. An axis adds a row only when it is non-null with a non-empty unit,
     * so an axis whose unit is "" adds nothing.
     */
    public void setBoardData(ChartGroup data) {
        if (data == null) {
            return;
        }
        items.clear();
        if (data.labels != null) {
            for (ChartLabel label : data.labels) {
                // ListItem takes (type, code, market, name, value), so label text, color and name
                // fill code, market and name. Those fields form the lookup key in bind.
                items.add(new ListItem(0, label.text, label.color, label.name, label.value));
            }
        }
        if (data.primaryAxis != null && !TextUtils.isEmpty(data.primaryAxis.unit)) {
            // Axis rows carry the unit as code, the precision as market and a value of 0; bind
            // shows them with a tag and hides the change column.
            items.add(new ListItem(1, data.primaryAxis.unit, data.primaryAxis.precision, data.primaryAxis.name, 0));
        }
        if (data.secondaryAxis != null && !TextUtils.isEmpty(data.secondaryAxis.unit)) {
            items.add(new ListItem(2, data.secondaryAxis.unit, data.secondaryAxis.precision, data.secondaryAxis.name, 0));
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns without a refresh. Each quote is stored under market + "_" +
     * code, so market 1 with code "600000" gives "1_600000", and a later quote with the same key
     * replaces the earlier one.
     */
    public void putQuotes(List<StockQuote> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        for (StockQuote quote : quotes) {
            quoteMap.put(quote.market + "_" + quote.code, quote);
        }
        notifyDataSetChanged();
    }

    /**
     * Same merge as putQuotes: keys are market + "_" + code, later items overwrite earlier ones,
     * and null or empty input skips the refresh.
     */
    public void putExtras(List<QuoteItem> extras) {
        if (extras == null || extras.isEmpty()) {
            return;
        }
        for (QuoteItem item : extras) {
            extraMap.put(item.market + "_" + item.code, item);
        }
        notifyDataSetChanged();
    }

    public interface CheckableProvider {

        boolean isSelectable();
    }

    /**
     * Keeps the last bound row so that a click opens that row's stock.
     */
    private class ItemViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private ListItem item;

        private TextView nameView;

        private TextView priceView;

        private TextView volumeView;

        private TextView changeView;

        private View extraContainer;

        private TextView leftView;
        private TextView centerView;
        private TextView rightView;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.section_item_name);
            priceView = itemView.findViewById(IdRes.section_item_price);
            volumeView = itemView.findViewById(IdRes.section_item_volume);
            changeView = itemView.findViewById(IdRes.section_item_change);
            extraContainer = itemView.findViewById(IdRes.section_item_extra);
            leftView = itemView.findViewById(IdRes.section_item_extra_left);
            centerView = itemView.findViewById(IdRes.section_item_extra_center);
            rightView = itemView.findViewById(IdRes.section_item_extra_right);
            itemView.setOnClickListener(this);
        }

        /**
         * Recycled holders carry state from earlier rows, so every view is set on every branch.
         * For example, the drawable is reset to null for type 0, so an axis tag from a previous
         * bind does not stay.
         */
        public void bind(ListItem item) {
            this.item = item;
            Context context = itemView.getContext();
            String name = item == null ? null : item.name;
            nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
            int type = item == null ? 0 : item.type;
            LabelDrawable drawable = null;
            // Type 1 and type 2 rows get a bordered text tag, each with its own fixed ARGB color.
            if (type == 1) {
                drawable = createLabelDrawable(context, context.getString(InfoStrings.section_tag_primary), -5937164);
            } else if (type == 2) {
                drawable = createLabelDrawable(context, context.getString(InfoStrings.section_tag_secondary), -12349721);
            }
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            // The key must be built exactly as in putQuotes. With no quote, the column shows "-"
            // in the flat color.
            StockQuote quote = item == null ? null : quoteMap.get(item.market + "_" + item.code);
            if (quote == null) {
                priceView.setText("-");
                priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                // Shows the change ratio but picks the color from the sign of changeValue.
                priceView.setText(NumberFormatter.formatChangeRatio(quote.changeRatio, true));
                priceView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeValue));
            }

            QuoteItem extra = item == null ? null : extraMap.get(item.market + "_" + item.code);
            // "-" appears when no extra matches the key or when the volume text is empty.
            String volume = extra == null ? null : String.valueOf(extra.volume);
            volumeView.setText(TextUtils.isEmpty(volume) ? "-" : volume);

            String symbol = null;
            if (type != 1 && type != 2) {
                // The value is divided by 100 before formatting with 0 decimal places, so a label
                // value of 25 is passed as 0.25.
                symbol = item == null ? null : NumberFormatter.formatPercent(item.value / 100, 0, false);
                changeView.setText(TextUtils.isEmpty(symbol) ? "-%" : symbol);
                changeView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the column's space, so axis rows stay aligned
                // with label rows.
                changeView.setVisibility(View.INVISIBLE);
            }

            // Each stat defaults to 0 when no extra matches the row.
            if (checker != null && checker.isSelectable()) {
                int firstStat = extra == null ? 0 : extra.firstStat;
                int secondStat = extra == null ? 0 : extra.secondStat;
                int thirdStat = extra == null ? 0 : extra.thirdStat;
                int fourthStat = extra == null ? 0 : extra.fourthStat;
                PriceTextStyler.bindQuote(context, firstStat, secondStat, thirdStat, fourthStat, leftView, centerView, rightView);
                extraContainer.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the whole extra row from the layout.
                extraContainer.setVisibility(View.GONE);
            }
        }

        /**
         * A null row is ignored. Axis rows pass their unit and precision as code and market.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (item != null) {
                AppRouter.openStockInfo(context, item.market, item.code);
            }
        }
    }

    /**
     * Margin, padding and radius come from dimension resources in pixels. The text and a 1px
     * border share the given color, and the bounds are set to the intrinsic size.
     */
    private LabelDrawable createLabelDrawable(Context context, String text, int color) {
        Resources res = context.getResources();
        int margin = res.getDimensionPixelSize(DimenIds.section_tag_margin);
        int padding = res.getDimensionPixelSize(DimenIds.section_tag_padding);
        int radius = res.getDimensionPixelSize(DimenIds.section_tag_radius);
        LabelDrawable drawable = LabelDrawable.builder().margin(margin).padding(padding).radius(radius).textColor(color)
                .border(1, color).build(text, 0, 0);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * type 0 marks a label row, 1 the primary axis and 2 the secondary axis.
     */
    private static class ListItem {
        private int type;
        public String code;
        public int market;
        public String name;
        public double value;

        public ListItem(int type, String code, int market, String name, double value){
            this.type = type;
            this.code = code;
            this.market = market;
            this.name = name;
            this.value = value;
        }
    }
}
