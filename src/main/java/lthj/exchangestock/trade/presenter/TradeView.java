/*
 * Screen contract that the presenter drives: a status string, a loading dialog it shows, hides and
 * configures, and the Activity used for dialogs and toasts. It also receives order results.
 */
package lthj.exchangestock.trade.presenter;

import android.app.Activity;

import lthj.exchangestock.trade.base.BaseTradeView;
import lthj.exchangestock.trade.base.TradeDialogs;
import lthj.exchangestock.trade.callback.OrderResultListener;

public interface TradeView extends BaseTradeView,OrderResultListener {


    /**
     * TradePresenter passes "1" on any status change and "0" after the user chooses to continue
     * the order.
     */
    void setStatus(String status);

    void hideProgress();

    TradeDialogs getLoadingDialog();

    void showProgress();

    Activity getActivity();

}
