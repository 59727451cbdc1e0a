/*
 * Binds one market-data search result into a list row: the name and code, with part of one of them
 * highlighted when extraInfo is present, a category label, and either an add-optional button or an
 * "added" marker. bindView stores the bound item as the row view's tag, and onClick reads it back
 * from there, so a click that arrives before any bind does nothing. The row and the add button
 * share one listener. The add path calls OptionalHelper.addOptional and, from its callback,
 * updates the button and marker and shows a toast. A row click is passed to the callback's
 * onStockItemClick.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.util.StockUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.search.R;
import com.velrodor.search.highlight.SearchResources;

/**
 * One OnClickListener serves both the whole row and the add button; onClick tells them apart by
 * the add button's id or by identity with itemView.
 */
public class SearchStockViewHolder extends SearchBaseViewHolder<UPMarketData> implements View.OnClickListener {
    private TextView mCategoryView;
    private TextView mNameView;
    private TextView mCodeView;
    private ImageView mAddOptionalBtn;
    private TextView mAddedView;

    /**
     * The view ids must exist in the inflated layout. The row listener is attached before the
     * lookups and the add-button listener after, so both send their clicks to the same onClick.
     */
    public SearchStockViewHolder(Context context, View itemView, SearchItemCallback callback) {
        super(context, itemView, callback);
        itemView.setOnClickListener(this);
        mCategoryView = itemView.findViewById(R.id.up_search_list_stock_item_category);
        mNameView = itemView.findViewById(R.id.up_search_list_stock_item_name);
        mCodeView = itemView.findViewById(R.id.up_search_list_stock_item_code);
        mAddOptionalBtn = itemView.findViewById(R.id.up_search_list_stock_item_add_optional);
        mAddedView = itemView.findViewById(R.id.up_search_list_stock_item_added);
        mAddOptionalBtn.setOnClickListener(this);
    }

    @Override
    public void bindView(UPMarketData data) {
        // The tag is the only link between a bound row and onClick. Rebinding a recycled row
        // replaces it, so a click always acts on the item currently shown.
        itemView.setTag(data);

        UPMarketData.ExtraInfo extra = data.extraInfo;
        if (extra != null) {
            // In both branches the name goes into mNameView and the code into mCodeView. The
            // flag only decides which of the two texts gets the highlight.
            if (data.extraInfo.flag == 0) {
                // extraInfo.endIndex is treated as inclusive, so the span end is endIndex + 1. For
                // example, startIndex 2 and endIndex 4 over the code "600519" colour "051".
                // setSpan throws if the end is past the text length or the start is past the end.
                SpannableString str = new SpannableString(data.code);
                // The span flag only matters for text inserted at the span's edges. A
                // SpannableString's text is never edited afterwards, so the flag does not change
                // what is shown.
                str.setSpan(new ForegroundColorSpan(SearchResources.getHighlightColor(mContext)),
                        data.extraInfo.startIndex, data.extraInfo.endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mCodeView.setText(str);
                mNameView.setText(data.name);
            } else {
                mCodeView.setText(data.code);
                SpannableString str = new SpannableString(data.name);
                str.setSpan(new ForegroundColorSpan(SearchResources.getHighlightColor(mContext)),
                        data.extraInfo.startIndex, data.extraInfo.endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNameView.setText(str);
            }
        } else {
            mNameView.setText(data.name);
            mCodeView.setText(data.code);
        }

        // The label is shown only when StockUtils returns a non-empty string for the category;
        // GONE also removes the space it would take in the row.
        String typeStr = StockUtils.getStockOptionalTypeStr(data.category);
        if (!TextUtils.isEmpty(typeStr)) {
            mCategoryView.setText(typeStr);
            mCategoryView.setBackgroundColor(StockUtils.getStockOptionalTypeColor(mContext, data.category));
            mCategoryView.setVisibility(View.VISIBLE);
        } else {
            mCategoryView.setVisibility(View.GONE);
        }
        // A null callback counts as not being in pick mode. In pick mode the row only selects an
        // item, so both optional controls are hidden.
        boolean isActionPick = mCallback != null && mCallback.isActionPick();
        if (isActionPick) {
            mAddOptionalBtn.setVisibility(View.GONE);
            mAddedView.setVisibility(View.GONE);
        } else {
            // Membership is looked up with set code and code. onClick adds with the same set code and
            // code, so the two stay consistent.
            boolean isInOptional = OptionalHelper.isInOptional(mContext, data.setCode, data.code);
            mAddOptionalBtn.setVisibility(isInOptional ? View.GONE : View.VISIBLE);
            mAddedView.setVisibility(isInOptional ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is null until bindView has run on this row.
        UPMarketData data = (UPMarketData) itemView.getTag();
        if (data == null) {
            return;
        }
        if (v.getId() == R.id.up_search_list_stock_item_add_optional) {
            OptionalHelper.addOptional(mContext, data.setCode, data.code, data.name, new OptionalCallbacks.OptionalOperatedCallback() {
                @Override
                public void onOptionalOperated(int errorCode) {
                    int resId = R.string.up_search_add_optional_success;
                    if (errorCode == 0) {
                        // On success the button and the marker are swapped directly, so the row
                        // shows the new state without a rebind.
                        mAddedView.setVisibility(View.VISIBLE);
                        mAddOptionalBtn.setVisibility(View.GONE);
                    } else if (errorCode == -1) {
                        resId = R.string.up_search_add_optional_failed;
                    } else if (errorCode == -2) {
                        resId = R.string.up_search_add_optional_more_than_limit;
                    }
                    ToastUtil.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v == itemView) {
            if (mCallback != null) {
                mCallback.onStockItemClick(data);
            }
        }
    }
}
