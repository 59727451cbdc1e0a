package com.velrodor.common.callback;

/**
 * Accepts one value of type T. Callers use three names for the one call: a stock page hands itself
 * to its views with {@link #bindFragment}, the views take it in {@link #onParentAttached} (or
 * {@link #accept}); each name hands on to the next, so overriding any one of them is enough.
 */
public interface Consumer<T> {
    default void accept(T t) {
    }

    default void onParentAttached(T t) {
        accept(t);
    }

    default void bindFragment(T t) {
        onParentAttached(t);
    }
}
