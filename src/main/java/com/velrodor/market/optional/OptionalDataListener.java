package com.velrodor.market.optional;

import com.velrodor.market.optional.entity.Rule;

import java.util.List;

/**
 * Told whenever the watchlist changes, with every stock of it.
 */
public interface OptionalDataListener {
    void onOptionalDataChange(List<Rule> list);
}
