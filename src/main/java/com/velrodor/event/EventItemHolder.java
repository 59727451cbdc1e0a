/*
 * Binds one ranked event row: position number, stock name, change percent, related count, an
 * optional event line and a nested list of related groups. bind works out whether the only related
 * quote is the row's own stock, and uses that to hide the event line, reset the name color and,
 * through RelatedItemAdapter, hide the name row of each related entry. The texts and
 * FragmentManager stored by bind are read later by onClick: a name tap opens stock info and an
 * event tap opens a MessageDialog.
 */
package com.velrodor.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.List;

class EventItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private UPAutoSizeTextView indexView;
    private TextView eventView;
    private TextView nameView;
    private TextView changeView;
    private TextView countView;
    private UPAdapterListView relatedList;
    private RelatedItemAdapter relatedAdapter;

    /**
     * The last event bound; the name click reads its market and code.
     */
    private Stock2 item;
    /**
     * Supplied on every bind; without it the event dialog cannot be shown.
     */
    private FragmentManager fragmentManager;

    /**
     * Title and body for the event dialog, recomputed on every bind.
     */
    private String tagText;
    private String detailText;

    public EventItemHolder(View view) {
        super(view);
        indexView = view.findViewById(IdRes.rankText);
        nameView = view.findViewById(IdRes.stockName);
        changeView = view.findViewById(IdRes.changeText);
        countView = view.findViewById(IdRes.countText);
        eventView = view.findViewById(IdRes.eventText);

        relatedList = view.findViewById(IdRes.relatedList);
        relatedAdapter = new RelatedItemAdapter();
        relatedList.setAdapter(relatedAdapter);

        nameView.setOnClickListener(this);
        eventView.setOnClickListener(this);
    }

    public void bind(Stock2 event, int position, StockQuote stock, FragmentManager context) {
        this.item = event;
        this.fragmentManager = context;

        Context ctx = itemView.getContext();

        // true when the only related stock is the item's own stock
        boolean sameStock = false;
        // True only with exactly one group holding exactly one quote whose market and code equal
        // the event's; two groups, or two quotes in the group, leave it false.
        if (event != null && event.eventGroups != null && event.eventGroups.size() == 1) {
            Stock2.EventGroup group = event.eventGroups.get(0);
            if (group != null && group.stocks != null && group.stocks.size() == 1) {
                Stock2.QuoteItem quote = group.stocks.get(0);
                if (quote != null && quote.market == event.market && TextUtils.equals(quote.code, event.code)) {
                    sameStock = true;
                }
            }
        }

        // Example: position 0 shows "01", 9 shows "10" and 99 shows "100", since %02d only pads to
        // a minimum of two digits.
        indexView.setText(String.format("%02d", position + 1));

        // Cleared first so a recycled holder does not keep the previous row's dialog text.
        tagText = null;
        detailText = null;
        if (event != null) {
            // driverEvent takes precedence; investClue is used only when driverEvent is empty.
            // Both are trimmed for the body.
            if (!TextUtils.isEmpty(event.driverEvent)) {
                tagText = "驱动事件";
                detailText = "驱动事件：" + event.driverEvent.trim();
            } else if (!TextUtils.isEmpty(event.investClue)) {
                tagText = "投资线索";
                detailText = "投资线索：" + event.investClue.trim();
            }
        }
        String name = event == null ? null : event.name;
        nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        // The same test decides at 290 whether the event line is hidden, so the fixed color below
        // appears exactly when the event line is shown.
        if (sameStock || TextUtils.isEmpty(detailText)) {
            nameView.setTextColor(ContextCompat.getColor(ctx, ColorIds.stockNameColor));
        } else {
            nameView.setTextColor(0xFFFF353E);
        }

        // A null event shows a zero change with the color chosen for zero.
        double changeRate = event == null ? 0 : event.changeRatio / 100;
        changeView.setText(MarketFormatter.formatChangePercent(changeRate, changeRate));
        changeView.setTextColor(QuoteColorUtil.getColorByValue(ctx, changeRate));

        int relatedCount = event == null ? 0 : event.relatedCount;
        // Zero or negative counts hide the view entirely instead of showing a zero.
        if (relatedCount <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setText(ctx.getString(InfoStrings.relatedCountFormat, 10, relatedCount));
            countView.setVisibility(View.VISIBLE);
        }

        if (sameStock || TextUtils.isEmpty(detailText)) {
            eventView.setVisibility(View.GONE);
        } else {
            eventView.setText(detailText);
            eventView.setVisibility(View.VISIBLE);
        }

        boolean hasRelated = false;
        if (event != null) {
            List<Stock2.EventGroup> groups = event.eventGroups;
            if (groups != null && !groups.isEmpty()) {
                // The stock is set before setItems because setItems notifies and binding each row
                // reads the stock.
                relatedAdapter.setStock(stock);
                // sameStock is passed as showAll, which hides the name row in every related entry.
                relatedAdapter.setItems(groups, sameStock);
                hasRelated = true;
            }
        }
        if (hasRelated) {
            relatedList.setVisibility(View.VISIBLE);
        } else {
            // Hidden when the event is null or has no groups.
            relatedList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nameView) {
            if (item != null) {
                AppRouter.openStockInfo(v.getContext(), item.market, item.code);
            }
        } else if (v == eventView) {
            if (!TextUtils.isEmpty(detailText)) {
                showEventDialog(v.getContext(), tagText, detailText);
            }
        }
    }

    private void showEventDialog(Context context, String title, String detail) {
        // With no FragmentManager the tap is silently ignored.
        if (fragmentManager != null) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(detail);
            dialog.show(fragmentManager);
        }
    }

}
