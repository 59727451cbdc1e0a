/*
 * Abstract base for the search list holders. It keeps the context and callback for subclasses,
 * declares bindView for each row type, and supplies the keyword highlighting helper they use on
 * spannable text. SearchItemCallback is how rows report actions back to their owner.
 */
package com.velrodor.search.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.search.highlight.SearchResources;
import com.velrodor.search.model.HighlightedText;

/**
 * BaseViewHolder
 *
 */
public abstract class SearchBaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected SearchItemCallback mCallback;

    SearchBaseViewHolder(Context context, View itemView, SearchItemCallback callback) {
        super(itemView);
        mContext = context;
        mCallback = callback;
    }

    abstract public void bindView(T item);

    /**
     * Colors each keyword hit. Hits with a negative start or length, or a start at or past the
     * string length, are skipped. Only the start is compared with the string, and the end is
     * passed as computed. offsetPos shifts every hit for text placed after a prefix. For example,
     * offset 2 turns a hit at 0 with length 3 into span 2 to 5.
     */
    void setHighlightText(SpannableString spannableString, HighlightedText text, int offsetPos) {
        if (text.keywords != null) {
            for (HighlightedText.KeywordHit hit : text.keywords) {
                if (hit.startPos >= 0 && hit.length >= 0 && hit.startPos < spannableString.length()) {
                    // A new span is made per hit because setting one span object again only moves
                    // it to the new range.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(SearchResources.getHighlightColor(mContext));
                    spannableString.setSpan(colorSpan, hit.startPos + offsetPos, hit.startPos + hit.length + offsetPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * The adviser and news holders call insertToHistory after they navigate.
     */
    public interface SearchItemCallback {
        void onStockItemClick(UPMarketData marketData);

        boolean isActionPick();

        void insertToHistory();
    }
}
