package com.velrodor.sdk.marketui.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velrodor.sdk.marketui.util.QuoteUtils;

/**
 * One search hit of {@link StockFilter}: the stock and where the keyword matched its name or
 * code, so the row can show that part highlighted.
 */
public class StockExtra {
    public int setCode;
    public String code;
    public String name;
    /** Matched range in name, [nameStart, nameEnd); -1 when the name did not match. */
    public int nameStart = -1;
    public int nameEnd = -1;
    /** Matched range in code, [codeStart, codeEnd); -1 when the code did not match. */
    public int codeStart = -1;
    public int codeEnd = -1;

    public StockExtra(int setCode, String code, String name) {
        this.setCode = setCode;
        this.code = code;
        this.name = name;
    }

    public void setNameText(Context context, TextView view) {
        view.setText(highlight(context, name, nameStart, nameEnd));
    }

    public void setCodeText(Context context, TextView view) {
        view.setText(highlight(context, code, codeStart, codeEnd));
    }

    private static CharSequence highlight(Context context, String text, int start, int end) {
        if (text == null || start < 0 || end > text.length() || start >= end) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(QuoteUtils.getThemeColor(context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
