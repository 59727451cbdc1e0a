package com.velrodor.market.optional;

import com.velrodor.market.optional.entity.Rule;

import java.util.List;

/**
 * Told whenever the groups or their stocks change, with every stock of the watchlist.
 */
public interface GroupChangeListener {
    default void onGroupChanged(List<Rule> rules) {
        onGroupsChanged(rules);
    }

    default void onGroupsChanged(List<Rule> rules) {
    }
}
