package lthj.exchangestock.trade.callback;

public interface BackPressedListener {

    /**
     * Called when the back button is pressed.
     */
     boolean onBackPressed();
}
