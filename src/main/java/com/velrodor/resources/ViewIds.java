package com.velrodor.resources;

/**
 * Id resources by name: each field is the generated R.id field of the same name.
 */
public final class ViewIds {
    public static final int market_trans_l2_data_view = R.id.market_trans_l2_data_view;

    private ViewIds() {
    }
}
