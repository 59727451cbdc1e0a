package lthj.exchangestock.common.ptr;

import lthj.exchangestock.common.ptr.indicator.PtrIndicator;

/**
 * Listener for the visual stages of a pull-to-refresh. Several listeners can be combined through
 * HandlerChain.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reach top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     *
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refresh UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * On position change.
     *
     * @param frame
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
