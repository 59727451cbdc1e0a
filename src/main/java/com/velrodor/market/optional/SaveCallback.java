package com.velrodor.market.optional;

/**
 * Result of merging rules into the user's groups: 0 success, -1 failure.
 */
public interface SaveCallback {
    void onSaved(int result);
}
