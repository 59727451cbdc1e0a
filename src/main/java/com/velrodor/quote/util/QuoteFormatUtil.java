package com.velrodor.quote.util;

import android.content.Context;

import com.velrodor.R;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.QuoteColorUtil;

/**
 * Texts and colours of the stock info grid's fundamental values.
 */
public final class QuoteFormatUtil {

    private QuoteFormatUtil() {
    }

    /** A premium above zero shows in the rise colour, below zero in the fall colour. */
    public static int getPremiumColor(Context context, double premium) {
        return QuoteColorUtil.getChangeColor(context, premium);
    }

    public static String formatLotSize(Context context, int lotSize) {
        return context.getString(R.string.quote_lot_size_format, lotSize);
    }

    /** A negative P/E means the company made a loss: it shows as a word, not a number. */
    public static String formatPe(Context context, double pe) {
        if (pe < 0) {
            return context.getString(R.string.up_market_stock_pe_ratio_loss);
        }
        return NumberFormatter.formatDecimal(pe, 2);
    }

    /** The yield is a ratio: 0.0345 shows as 3.45%. */
    public static String formatYield(double dividendYield) {
        return NumberFormatter.formatPercent(dividendYield);
    }
}
