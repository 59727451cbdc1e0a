package lthj.exchangestock.common.ptr;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and is told when the refresh begins.
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example, the content is empty or the first child is in view.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     *
     * @param frame
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
