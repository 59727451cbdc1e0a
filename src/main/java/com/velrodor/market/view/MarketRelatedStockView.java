/*
 * Shows related stock quotes as rows in a marquee. setRelatedStocks merges incoming quotes into a
 * list of entries keyed by kind and stock: matching entries get the new quote in place, unmatched
 * quotes add entries, and any addition rebuilds the row views. After each merge updateViewContents
 * rewrites every row from its tagged entry. Clicking a row opens that entry's stock. A global flag
 * makes setRelatedStocks ignore all input.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPMarqueeView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketRelatedStockView extends UPMarqueeView implements View.OnClickListener {

    /**
     * Parallel to entries after rebuildViews; each view carries its entry as its tag, which
     * updateViewContents and onClick read back.
     */
    private List<View> views = new ArrayList<>();
    private List<MarketRelatedStockView.RelatedEntry> entries = new ArrayList<>();

    public MarketRelatedStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kind 1 yields compareRatio, kind 2 the extra amount or 0 when extra is null, and any other
     * kind yields 0.
     */
    private double getEntryValue(RelatedEntry entry) {
        double value = 0;
        if (entry.kind == 1) {
            value = entry.stock.compareRatio;
        } else if (entry.kind == 2) {
            StockQuote.Extra n1Data = entry.stock.extra;
            if (n1Data != null) {
                value = n1Data.amount;
            }
        }

        return value;
    }

    private String getTypeLabel(MarketRelatedStockView.RelatedEntry entry) {
        if (entry.kind == 1) {
            return entry.stock.market == 2 ? getResources().getString(InfoStrings.relatedPrimaryValueLabelAlt) : getResources().getString(InfoStrings.relatedPrimaryValueLabel);
        } else if (entry.kind == 2) {
            return getResources().getString(InfoStrings.relatedSecondaryValueLabel);
        }
        return "";
    }

    /**
     * A nonzero precision from the quote wins; otherwise market 2 gets 3 decimals and every other
     * market gets 2.
     */
    private int getPrecision(MarketRelatedStockView.RelatedEntry entry) {
        if (entry.stock.precision != 0) {
            return entry.stock.precision;
        }

        return entry.stock.market == 2 ? 3 : 2;
    }

    /**
     * Kinds 1 and 3 get fixed titles, with kind 1 depending on market; every other kind shows the
     * stock's own name.
     */
    private String getTitle(MarketRelatedStockView.RelatedEntry entry) {
        if (entry.kind == 1) {
            return entry.stock.market == 2 ? getResources().getString(InfoStrings.relatedPrimaryTitleAlt) : getResources().getString(InfoStrings.relatedPrimaryTitle);
        } else if (entry.kind == 3) {
            return getResources().getString(InfoStrings.relatedTertiaryTitle);
        }
        return entry.stock.name;
    }

    /**
     * Every row is inflated afresh and handed to the marquee through setViews, so earlier row
     * views are dropped rather than reused.
     */
    private void rebuildViews() {
        views.clear();
        for (MarketRelatedStockView.RelatedEntry entry: entries) {
            View view = ViewFlipper.inflate(getContext(), ResourceIds.relatedStockItem, null);
            views.add(view);

            view.setTag(entry);
            view.setOnClickListener(this);
        }
        setViews(views);
    }

    private void updateViewContents() {
        for (View view: views) {
            if (view.getTag() == null || !(view.getTag() instanceof MarketRelatedStockView.RelatedEntry)) {
                continue;
            }

            MarketRelatedStockView.RelatedEntry entry = (MarketRelatedStockView.RelatedEntry) view.getTag();

            // A null stock ends the whole pass, so rows after this one keep their previous text.
            if (entry.stock == null) return;

            TextView typeView = (TextView) view.findViewById(IdRes.relatedTypeText);
            TextView nameView = (TextView) view.findViewById(IdRes.relatedNameText);
            TextView priceView = (TextView) view.findViewById(IdRes.relatedPriceText);
            TextView chgRateView = (TextView) view.findViewById(IdRes.relatedChangeRatioText);
            TextView pctChgView = (TextView) view.findViewById(IdRes.relatedChangeText);
            TextView nkindView = (TextView) view.findViewById(IdRes.relatedValueLabelText);
            TextView nValueView = (TextView) view.findViewById(IdRes.relatedValueText);

            priceView.setText(QuoteUtils.formatPrice(entry.stock.nowPrice, getPrecision(entry)));
            priceView.setTextColor(QuoteUtils.getChangeColor(getContext(), entry.stock.changeValue));
            chgRateView.setText(NumberFormatter.formatChangeRatio(entry.stock.changeRatio, true));
            chgRateView.setTextColor(QuoteUtils.getChangeColor(getContext(), entry.stock.changeValue));
            typeView.setText(getTitle(entry));

            // Kind 3 rows show the display name and absolute change, and hide the value pair.
            if (entry.kind == 3) {
                nameView.setVisibility(View.VISIBLE);
                pctChgView.setVisibility(View.VISIBLE);
                nkindView.setVisibility(View.GONE);
                nValueView.setVisibility(View.GONE);

                nameView.setText(QuoteColorUtil.getDisplayName(entry.stock));

                // This uses the same precision as the price, including the getPrecision fallback.
                pctChgView.setText(NumberFormatter.formatChange(entry.stock.changeValue, getPrecision(entry), true));
                pctChgView.setTextColor(QuoteUtils.getChangeColor(getContext(), entry.stock.changeValue));
            } else {
                nameView.setVisibility(View.GONE);
                pctChgView.setVisibility(View.GONE);

                double v = getEntryValue(entry);
                // The value pair shows for every kind except 2, and for kind 2 only when the
                // category is 17.
                if (entry.kind != 2 || entry.stock.category == 17) {
                    nkindView.setVisibility(View.VISIBLE);
                    nValueView.setVisibility(View.VISIBLE);

                    nkindView.setText(getTypeLabel(entry));
                    if (entry.kind == 1) {
                        nValueView.setText(NumberFormatter.formatChangeRatio(v, true));
                        nValueView.setTextColor(QuoteUtils.getChangeColor(getContext(), v));
                    } else {
                        nValueView.setText(NumberFormatter.formatAmount(v));
                    }
                } else {
                    nkindView.setVisibility(View.GONE);
                    nValueView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Entries of other kinds are left alone, and stocks missing from a new list stay in entries,
     * so only an empty or null list removes rows.
     */
    public void setRelatedStocks(int kind, List<StockQuote> stocks) {
        if (SecretConfig.hideStockName) {
            return;
        }

        if (stocks != null && !stocks.isEmpty()) {
            if (getVisibility() == GONE) {
                setVisibility(View.VISIBLE);
            }

            boolean changed = false;
            // A stock that matches an existing entry of the same kind replaces that entry's quote.
            // Because a row's tag is the entry object itself, the next updateViewContents shows
            // the new quote without a rebuild.
            for (StockQuote stock: stocks) {
                boolean found = false;
                for (MarketRelatedStockView.RelatedEntry entry: entries) {
                    if (entry.kind == kind && QuoteColorUtil.isSameItem(stock, entry.stock)) {
                        entry.stock = stock;
                        found = true;
                    }
                }

                // Only new entries set changed; a repeated stock in one list matches the entry the
                // first copy added, so no duplicate row appears.
                if (!found) {
                    MarketRelatedStockView.RelatedEntry entry = new MarketRelatedStockView.RelatedEntry();
                    entry.kind = kind;
                    entry.stock = stock;
                    entries.add(entry);

                    changed = true;
                }
            }

            if (changed) {
                rebuildViews();
            }

            updateViewContents();
        } else {
            // A null or empty list removes the child views and hides the view. The entries list is
            // cleared so the next update rebuilds the views; the views list is not cleared.
            removeAllViews();
            entries.clear();
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Only views tagged with an entry respond; other clicks are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof MarketRelatedStockView.RelatedEntry)) {
            return;
        }

        MarketRelatedStockView.RelatedEntry entry = (MarketRelatedStockView.RelatedEntry) v.getTag();
        MarketNavigator.openStockSingle(getContext(), entry.stock);
    }

    /**
     * A mutable pair of the kind passed to setRelatedStocks and the latest quote for it; updates
     * replace the stock in place.
     */
    public static final class RelatedEntry {

        int kind;

        StockQuote stock;
    }
}
