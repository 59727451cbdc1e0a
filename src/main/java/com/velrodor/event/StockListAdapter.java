/*
 * Shows stock quotes in one of two row layouts chosen by the list type: type 2 uses name-only
 * rows, and any other type uses name plus change rows. setData replaces the rows and the quote
 * lookup map. Each bind looks up a live quote by UPMarketDataCache.buildKey(market, code) to fill
 * a missing name and the change figure. When requiresLogin is true, the default, names are masked
 * unless the user holds one of the default auth ids, and a tap leads to login, stock info or an
 * auth page depending on user and auth state. When it is false, names show and a tap opens stock
 * info directly.
 */
package com.velrodor.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends UPAdapterListView.Adapter {

    /**
     * setData copies the caller's list into this one, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<StockQuote> items = new ArrayList<>();

    /**
     * Kept by reference, not copied, and may be null; when it is null, no lookups happen and the
     * change column shows "--".
     */
    private SparseArray<StockQuote> quoteMap;

    /**
     * Returned as the view type for every position, so all rows share one layout; 2 selects
     * NameViewHolder.
     */
    private int listType;

    private boolean requiresLogin = true;

    /**
     * Defaults to masking names and gating taps behind login and auth.
     */
    public StockListAdapter() {
        this(true);
    }

    public StockListAdapter(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return listType;
    }

    @Override
    public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; other holder types are left unbound.
        if (holder instanceof PriceViewHolder) {
            ((PriceViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof NameViewHolder) {
            ((NameViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            return new NameViewHolder(inflater.inflate(ResourceIds.stock_name_list_item, parent, false));
        }
        return new PriceViewHolder(inflater.inflate(ResourceIds.stock_price_list_item, parent, false));
    }

    /**
     * A null list leaves the adapter empty. The type applies to the whole list, and
     * notifyDataSetChanged rebinds every row.
     */
    public void setData(int type, List<StockQuote> items, SparseArray<StockQuote> quoteMap) {
        this.listType = type;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.quoteMap = quoteMap;
        notifyDataSetChanged();
    }

    private class PriceViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private TextView nameView;

        private TextView priceView;

        private StockQuote item;

        PriceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.stock_item_name);
            priceView = itemView.findViewById(IdRes.stock_item_change);
            itemView.setOnClickListener(this);
        }

        /**
         * The name comes from the row, then from the live quote if the row's name is empty, and
         * otherwise is "--".
         */
        void bind(StockQuote item) {
            this.item = item;
            Context context = itemView.getContext();
            StockQuote quote = item != null && quoteMap != null ? quoteMap.get(UPMarketDataCache.buildKey(item.market, item.code)) : null;
            String name = item == null ? null : item.name;
            if (TextUtils.isEmpty(name) && quote != null) {
                name = quote.name;
            }
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
            // Type 2 shows the name as is, skipping both the SecretConfig mask and the auth check.
            if (listType == 2) {
                nameView.setText(name);
            } else {
                // This mask applies before the login check, so it hides names even when
                // requiresLogin is false.
                if (SecretConfig.hideStockName) {
                    name = "******";
                }
                if (!requiresLogin) {
                    nameView.setText(name);
                } else {
                    // Shows the name only if the user has any of the default auth ids; otherwise
                    // it shows "******".
                    nameView.setText(AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds) ? name : "******");
                }
            }
            if (quote == null) {
                priceView.setText("--");
                priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                // The text comes from the change ratio, change value and current price, and the
                // color from the sign of changeRatio.
                priceView.setText(MarketFormatter.formatChangePercentOrNA(quote.changeRatio, quote.changeValue, quote.nowPrice));
                priceView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeRatio));
            }
        }

        /**
         * Checks run in this order: no login needed opens info; no user opens login; an authorized
         * user opens info; anyone else is sent to the auth account URL, with
         * AppRouter.buildAuthUrl("32") as the fallback.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (item != null) {
                if (!requiresLogin) {
                    AppRouter.openStockInfo(context, item.market, item.code);
                } else if (UserManager.getUser(context) == null) {
                    AppRouter.openLogin(context);
                } else {
                    if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds)) {
                        AppRouter.openStockInfo(context, item.market, item.code);
                    } else {
                        UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.AUTH_IDS, AppRouter.buildAuthUrl("32")) );
                    }
                }
            }
        }
    }

    private class NameViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private TextView nameView;

        private StockQuote item;

        NameViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.stock_name);
            itemView.setOnClickListener(this);
        }

        /**
         * Same name fallback as the price row, but with no SecretConfig mask; only the auth check
         * under requiresLogin can hide the name.
         */
        void bind(StockQuote item) {
            this.item = item;
            Context context = itemView.getContext();
            StockQuote quote = item != null && quoteMap != null ? quoteMap.get(UPMarketDataCache.buildKey(item.market, item.code)) : null;
            String name = item == null ? null : item.name;
            if (TextUtils.isEmpty(name) && quote != null) {
                name = quote.name;
            }
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }

            if (requiresLogin) {
                nameView.setText(AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds) ? name : "******");
            } else {
                nameView.setText(name);
            }
        }

        /**
         * Routes a tap the same way as the price row's onClick.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (item != null) {
                if (!requiresLogin) {
                    AppRouter.openStockInfo(context, item.market, item.code);
                } else if (UserManager.getUser(context) == null) {
                    AppRouter.openLogin(context);
                } else {
                    if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds)) {
                        AppRouter.openStockInfo(context, item.market, item.code);
                    } else {
                        UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.AUTH_IDS, AppRouter.buildAuthUrl("32")) );
                    }
                }
            }
        }
    }
}
