package com.velrodor.event;

/**
 * Receives the chosen value from a spinner's values array, not its position.
 */
public interface IntSelectionListener {
    void onSelected(int value);
}
