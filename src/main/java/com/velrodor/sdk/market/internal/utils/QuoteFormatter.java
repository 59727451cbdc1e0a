/*
 * Builds one line listing each quote as market:code=nowPrice inside brackets; a null list gives
 * "null" and an empty one "[]".
 */
package com.velrodor.sdk.market.internal.utils;

import com.velrodor.market.dataset.StockQuote;

import java.util.List;

/**
 * Short text of quotes for the log: market, code and price of each.
 */
public final class QuoteFormatter {

    private QuoteFormatter() {
    }

    public static String format(List<StockQuote> quotes) {
        if (quotes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (StockQuote quote : quotes) {
            // A length above 1 means an entry already follows the bracket, so the separator goes
            // only between entries: "[1:A=2.0, 0:B=3.5]".
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(quote.market).append(':').append(quote.code).append('=').append(quote.nowPrice);
        }
        return sb.append(']').toString();
    }
}
