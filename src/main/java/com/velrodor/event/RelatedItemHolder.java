/*
 * Binds one related event group: the joined names of its stocks, the group's change percent, an
 * optional driver-event or investment-clue line, and an optional industry line. bind records the
 * last stock and an action type, which onClick later uses to open stock info, open a clue's
 * detail, or expand and collapse the long texts. Every bind resets line limits and visibility so
 * recycled rows start collapsed.
 */
package com.velrodor.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.List;

class RelatedItemHolder extends UPAdapterListView.ListHolder implements View.OnClickListener {

    private View nameRow;
    private TextView nameView;
    private TextView changeView;
    private View tagRow;
    private TextView tagLabel;
    private TextView tagView;
    private View industryRow;
    private TextView industryLabel;
    private TextView industryView;

    /**
     * The last stock in the group; the name click opens this one.
     */
    private Stock2.QuoteItem lastItem;

    /**
     * Set by bind: 0 means no tag line, 1 a driver event that toggles expansion, and 2 an
     * investment clue that opens its detail.
     */
    private int actionType = 0;

    public RelatedItemHolder(View view) {
        super(view);
        nameRow = view.findViewById(IdRes.nameRow);
        nameView = view.findViewById(IdRes.nameText);
        changeView = view.findViewById(IdRes.changeText);
        tagRow = view.findViewById(IdRes.tagRow);
        tagLabel = view.findViewById(IdRes.tagLabel);
        tagView = view.findViewById(IdRes.tagText);
        industryRow = view.findViewById(IdRes.industryRow);
        industryLabel = view.findViewById(IdRes.industryLabel);
        industryView = view.findViewById(IdRes.industryText);

        nameView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        industryView.setOnClickListener(this);
    }

    public void bind(Stock2.EventGroup group, StockQuote stock, boolean showAll) {
        this.lastItem = null;
        // A null group or empty stock list leaves lastItem null, so the name click then does
        // nothing.
        List<Stock2.QuoteItem> items = group == null ? null : group.stocks;
        if (items != null && !items.isEmpty()) {
            this.lastItem = items.get(items.size() - 1);
        }

        Context ctx = itemView.getContext();

        if (showAll) {
            nameRow.setVisibility(View.GONE);
        } else {
            String name = joinNames(items);
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            nameRow.setVisibility(View.VISIBLE);
        }

        double changeRate = group == null ? 0 : group.changeRate / 100;
        changeView.setText(MarketFormatter.formatChangePercent(changeRate, changeRate));
        changeView.setTextColor(QuoteColorUtil.getColorByValue(ctx, changeRate));

        if (group != null && !TextUtils.isEmpty(group.driverEvent)) {
            tagLabel.setText("驱动事件");
            tagView.setText(group.driverEvent);
            // Reset to two lines on every bind, collapsing any expansion left from the previous
            // row.
            tagView.setMaxLines(2);
            tagRow.setVisibility(View.VISIBLE);
            nameView.setTextColor(ContextCompat.getColor(ctx, ColorIds.highlightNameColor));
            actionType = 1;
        } else if (group != null && group.investClue != null && !TextUtils.isEmpty(group.investClue.text)) {
            tagLabel.setText("投资线索");
            // The clue id is stored on the view itself and read back in onClick.
            tagView.setTag(group.investClue.id);
            tagView.setText(group.investClue.text);
            tagView.setMaxLines(2);
            tagRow.setVisibility(View.VISIBLE);
            nameView.setTextColor(ContextCompat.getColor(ctx, ColorIds.highlightNameColor));
            actionType = 2;
        } else {
            tagRow.setVisibility(View.GONE);
            nameView.setTextColor(ContextCompat.getColor(ctx, ColorIds.normalNameColor));
            actionType = 0;
        }

        if (group != null && !TextUtils.isEmpty(group.industry)) {
            String name = stock == null ? null : stock.name;
            // The label starts with the name of the page's stock, or "--" when there is none.
            industryLabel.setText((TextUtils.isEmpty(name) ? "--" : name) + "-行业地位");
            industryView.setText(group.industry);
            industryView.setMaxLines(2);
            industryRow.setVisibility(View.VISIBLE);
        } else {
            industryRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nameView) {
            if (lastItem != null) {
                AppRouter.openStockInfo(v.getContext(), lastItem.market, lastItem.code);
            }
        } else if (v == tagView) {
            if (actionType == 1) {
                // Toggles between two lines and unbounded.
                if (tagView.getMaxLines() == 2) {
                    tagView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    tagView.setMaxLines(2);
                }
            } else if (actionType == 2) {
                // The tag was set in the investClue branch of bind, the same branch that sets
                // actionType to 2.
                Long id = (Long) v.getTag();
                if (id != null) {
                    Context context = v.getContext();
                    AppRouter.openClueDetail(context, id, null, 1);
                }
            }
        } else if (v == industryView) {
            if (industryView.getMaxLines() == 2) {
                industryView.setMaxLines(Integer.MAX_VALUE);
            } else {
                industryView.setMaxLines(2);
            }
        }
    }

    /**
     * Example: names A, null, B give "A-B"; null or empty names are skipped. A list whose names
     * are all empty yields "", which bind shows as "--".
     */
    private String joinNames(List<Stock2.QuoteItem> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int size = quotes.size();
        for (int i = 0; i < size; i++) {
            Stock2.QuoteItem quote = quotes.get(i);
            if (quote != null && !TextUtils.isEmpty(quote.name)) {
                if (sb.length() > 0) {
                    sb.append("-");
                }
                sb.append(quote.name);
            }
        }
        return sb.toString();
    }
}
