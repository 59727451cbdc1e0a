package com.velrodor.common.callback;

/**
 * Turns the implementer on or off. A stock page calls {@link #refreshData}, views implement
 * {@link #setActive} (or {@link #onActiveChanged}, {@link #setEnabled}); each name hands on to the next.
 */
public interface Toggleable {
    default void setEnabled(boolean enabled) {
    }

    default void setActive(boolean active) {
        onActiveChanged(active);
    }

    default void onActiveChanged(boolean active) {
        setEnabled(active);
    }

    default void refreshData(boolean active) {
        setActive(active);
    }
}
