package com.velrodor.alarm;

import com.velrodor.market.R;

/**
 * dimen resources of the market screens by the names they read: each field is the generated R field of
 * that name.
 */
public final class DimenIds {
    public static final int spinner_item_size = R.dimen.spinner_item_size;

    private DimenIds() {
    }
}
