package com.velrodor.resources;

/**
 * Id resources by name: each field is the generated R.id field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class ViewIds {
    public static final int market_trans_l2_data_view = ResourceLookup.id("id", "market_trans_l2_data_view");

    private ViewIds() {
    }
}
