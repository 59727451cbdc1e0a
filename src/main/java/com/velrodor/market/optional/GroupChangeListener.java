package com.velrodor.market.optional;

import com.velrodor.market.optional.entity.Rule;

import java.util.List;

/**
 * Told whenever the groups or their stocks change, with every stock of the watchlist.
 */
public interface GroupChangeListener {
    void onGroupsChanged(List<Rule> rules);
}
