/*
 * Binds one StockQuote to a search result row: name, code, market badge, and a button that adds
 * the stock to a group or removes it. bindStock builds the name, masks it when
 * SecretConfig.hideStockName is set, highlights the matched range in either the code or the name,
 * and sets the button from GroupManager's current state. Button taps call GroupManager, whose
 * result callbacks update the button and show toasts. Row taps pass the quote to the callback.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.group.GroupManager;
import com.velrodor.market.group.GroupResultListener;
import com.velrodor.search.IdRes;
import com.velrodor.search.StringRes;
import com.velrodor.search.format.TextFormatter;

public class StockViewHolder extends BaseViewHolder<StockQuote> implements View.OnClickListener {
    private TextView nameView;
    private TextView groupButton;
    private TextView codeView;

    /**
     * The last bound quote, which clicks act on; it is null for a row bound with no quote.
     */
    private StockQuote mItem;
    private ImageView marketIcon;

    private String mStockSuffix;

    public StockViewHolder(View itemView, Callback listener) {
        super(itemView, listener);
        // Suffix added to the names of restricted types, read once per holder.
        mStockSuffix = itemView.getContext().getString(StringRes.search_stock_name_suffix);
        marketIcon = itemView.findViewById(IdRes.search_stock_market_icon);
        nameView = itemView.findViewById(IdRes.search_stock_name);
        codeView = itemView.findViewById(IdRes.search_stock_code);
        groupButton = itemView.findViewById(IdRes.search_stock_group);
        groupButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    private void addFavorite(final Context context, final StockQuote item) {
        GroupManager.addToGroup(context, item.market, item.stockCode, item.stockName, new GroupResultListener() {
            @Override
            public void onResult(int error) {
                // When a callback exists and reports not selected, the result is ignored entirely,
                // including the error toasts; with no callback it is handled.
                if (listener != null && !listener.isSelected()) {
                    return;
                }

                if (error == 0) {
                    groupButton.setSelected(true);
                    groupButton.setText(StringRes.search_added_group);
                    if (listener != null) {
                        // On success the quote is passed to onRemoveStock. Codes other than 0, -1
                        // and -2 change nothing and show nothing.
                        listener.onRemoveStock(item);
                    }
                } else if (error == -1) {
                    ToastUtil.makeText(context, StringRes.search_add_group_failed, Toast.LENGTH_SHORT).show();
                } else if (error == -2) {
                    ToastUtil.makeText(context, StringRes.search_add_group_unavailable, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeFavorite(final Context context, final StockQuote item) {
        GroupManager.removeFromGroup(context, item.market, item.stockCode, new GroupResultListener() {
            @Override
            public void onResult(int error) {
                if (listener != null && !listener.isSelected()) {
                    return;
                }

                // Every result other than 0 shows the failure message; success resets the button
                // to its add state.
                int msgId = StringRes.search_remove_group_failed;
                if (error == 0) {
                    groupButton.setSelected(false);
                    groupButton.setText(StringRes.search_add_group);
                    msgId = StringRes.search_remove_group_success;
                }
                ToastUtil.makeText(context, msgId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void bindStock(StockQuote item) {
        this.mItem = item;
        Context context = itemView.getContext();

        if (item == null) {
            nameView.setText("--");
            codeView.setText("--");
        } else {
            String stockName = null;
            // Restricted types get the suffix, but only when they have a name; an empty name stays
            // null and shows as --.
            if (TextFormatter.isRestrictedType(item)) {
                if (!TextUtils.isEmpty(item.stockName)) {
                    stockName = item.stockName + mStockSuffix;
                }
            } else {
                stockName = item.stockName;
            }
            stockName = CommonUtils.maskText(stockName);

            if(item.match != null) {
                // Match kind 0 puts the highlight on the code, and any other kind puts it on the
                // name. The range end is inclusive: start 0 and end 2 on code 600000 colour the
                // first three digits.
                if(item.match.kind == 0) {
                    nameView.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);

                    if(TextUtils.isEmpty(item.stockCode)) {
                        codeView.setText("--");
                    } else {
                        SpannableString span = new SpannableString(item.stockCode);
                        span.setSpan(new ForegroundColorSpan(TextFormatter.getHighlightColor(context)), item.match.start, item.match.end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // With names hidden, the code shows as six stars and the span built above
                        // is not used.
                        if(SecretConfig.hideStockName){
                            codeView.setText("******");
                        } else {
                            codeView.setText(span);
                        }
                    }
                } else {
                    if(TextUtils.isEmpty(stockName)) {
                        nameView.setText("--");
                    } else {
                        SpannableString span = new SpannableString(stockName);
                        // The match offsets are applied to the name after masking, exclusive at
                        // both ends.
                        span.setSpan(new ForegroundColorSpan(TextFormatter.getHighlightColor(context)), item.match.start, item.match.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nameView.setText(span);
                    }

                    if(SecretConfig.hideStockName){
                        codeView.setText("******");
                    } else {
                        codeView.setText(TextUtils.isEmpty(item.stockCode) ? "--" : item.stockCode);
                    }

                }
            } else {
                nameView.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
                if(SecretConfig.hideStockName){
                    codeView.setText("******");
                } else {
                    codeView.setText(TextUtils.isEmpty(item.stockCode) ? "--" : item.stockCode);
                }
            }
        }

        int market = (item == null ? 0 : item.market);
        int subType = (item == null ? 0 : item.subType);
        // With no quote, market and subtype are both 0, which matches no badge case, so the icon
        // is hidden.
        Drawable drawable = TextFormatter.getMarketBadge(context, market, subType);
        if (drawable == null) {
            marketIcon.setVisibility(View.GONE);
        } else {
            marketIcon.setImageDrawable(drawable);
            marketIcon.setVisibility(View.VISIBLE);
        }

        // The group button is hidden when there is no quote or when the callback reports expanded.
        boolean selected = (listener != null && listener.isExpanded());
        if(item != null && !selected) {
            boolean inGroup = GroupManager.isInGroup(context, item.market, item.stockCode);
            groupButton.setSelected(inGroup);
            groupButton.setText(inGroup ? StringRes.search_added_group : StringRes.search_add_group);
            groupButton.setVisibility(View.VISIBLE);
        } else {
            groupButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        if (v == groupButton) {
            if (mItem != null) {
                // Membership is checked again at tap time rather than read from the button, so the
                // action follows GroupManager's current state.
                if (GroupManager.isInGroup(context, mItem.market, mItem.stockCode)) {
                    removeFavorite(context, mItem);
                } else {
                    addFavorite(context, mItem);
                }
            }
        } else if (v == itemView) {
            if (mItem != null && listener != null) {
                // A row tap goes to onAddStock whatever the group state is.
                listener.onAddStock(mItem);
            }
        }
    }
}
