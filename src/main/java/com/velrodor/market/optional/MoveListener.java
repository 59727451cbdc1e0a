package com.velrodor.market.optional;

/**
 * Result of a change to the groups. result is 0 on success; source is the id of the group the
 * change was about (the new group's id after adding one) or the number of groups changed.
 */
public interface MoveListener {
    void onResult(int result, int source);
}
