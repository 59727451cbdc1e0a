package com.velrodor.quote;

import com.velrodor.market.R;

/**
 * array resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class ArrayIds {
    public static final int card_codes = R.array.card_codes;
    public static final int card_markets = R.array.card_markets;
    public static final int card_names = R.array.card_names;
    public static final int catch_history_titles = R.array.catch_history_titles;

    private ArrayIds() {
    }
}
