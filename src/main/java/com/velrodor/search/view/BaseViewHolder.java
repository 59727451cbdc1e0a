/*
 * Gives search-list view holders a shared host callback and a helper that styles text by turning a
 * StockInfo2's highlight and bold ranges into spans. A subclass first builds a SpannableString
 * from the item's text. It then calls applySpans with an offset equal to the length of any prefix
 * it put in front of that text, and sets the result on a TextView. The callback is passed in
 * through the constructor, and subclasses use it to report row clicks.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.search.model.StockInfo2;
import com.velrodor.search.format.TextFormatter;

/**
 * 搜索列表 ViewHolder 基类
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * May be null; subclasses check it before calling onItemClick.
     */
    protected Callback listener;

    BaseViewHolder(View itemView, Callback listener) {
        super(itemView);
        this.listener = listener;
    }

    // offset: 文本前缀的长度，区间需要整体后移
    void applySpans(Context context, SpannableString spannableString, StockInfo2 stockInfo, int offset) {
        // Each range is shifted by offset and applied only if it is non-empty and lies wholly
        // inside the string, so a bad range is skipped instead of making setSpan throw. For
        // example, start 1, length 3 and offset 2 give span 3..6, which is dropped when the string
        // has fewer than 6 characters.
        StockInfo2.Range[] colors = stockInfo.highlights;
        if (colors != null) {
            for (StockInfo2.Range color : colors) {
                if (color != null) {
                    int colorStart = color.start + offset;
                    int colorEnd = colorStart + color.length;
                    if (colorStart >= 0 && colorEnd <= spannableString.length() && colorStart < colorEnd) {
                        spannableString.setSpan(new ForegroundColorSpan(TextFormatter.getHighlightColor(context)), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // Bold ranges get the same shift and bounds check, and a character inside both a highlight
        // range and a bold range gets both spans.
        StockInfo2.Range[] bolds = stockInfo.bolds;
        if (bolds != null) {
            for (StockInfo2.Range bold : bolds) {
                if (bold != null) {
                    int boldStart = bold.start + offset;
                    int boldEnd = boldStart + bold.length;
                    if (boldStart >= 0 && boldEnd <= spannableString.length() && boldStart < boldEnd) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * Implemented by the list's host; the holders call onItemClick after launching a tapped row's
     * url.
     */
    public interface Callback {

        /**
         * 点击事件
         */
        void onItemClick();

        boolean isExpanded();

        boolean isSelected();

        void onAddStock(StockQuote stock);

        void onRemoveStock(StockQuote stock);
    }
}
