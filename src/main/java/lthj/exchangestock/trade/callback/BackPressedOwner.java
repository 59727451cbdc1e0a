package lthj.exchangestock.trade.callback;

/**
 * Holds the listeners that receive back button presses.
 */
public interface BackPressedOwner {
    /**
     * Adds a custom {@link BackPressedListener} implementation as a listener
     * for back button presses. 
     *
     * @param listener the custom implementation
     */
    void addOnBackPressedListener(BackPressedListener listener);

    /**
     * Removes custom {@link BackPressedListener} implementation as a listener of
     *  back button presses.
     * @param listener the custom implementation
     */
    void removeOnBackPressedListener(BackPressedListener listener);

}
