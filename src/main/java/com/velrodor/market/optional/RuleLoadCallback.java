package com.velrodor.market.optional;

import com.velrodor.market.optional.entity.Rule;

import java.util.List;

/**
 * Receives stocks kept on this device outside the signed-in user's watchlist, to offer merging
 * them (GroupManager.saveGroups).
 */
public interface RuleLoadCallback {
    void onLoaded(List<Rule> rules);
}
