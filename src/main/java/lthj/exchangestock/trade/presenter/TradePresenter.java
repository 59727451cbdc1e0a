/*
 * Turns the result code of an order request into UI on a TradeView: a toast for success, dialogs
 * for codes that need the user, and error handling for failures. When an ErrorListener is set,
 * errors go to it and the success toast is skipped. Without one, errors become toasts or, for the
 * two permission codes, a delayed dialog. The confirm dialog's buttons either report a cancel as
 * an error or clear the loading dialog's canceled flag and set the view's status to "0".
 */
package lthj.exchangestock.trade.presenter;

import android.view.View;

import lthj.exchangestock.trade.base.TradeDialogs;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.protocol.EntrustRequest;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.utils.DialogHelper;

public class TradePresenter {

    protected TradeView view;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    private String accountId,message;



    public void setMessage(String message) {
        this.message = message;
    }

    public TradePresenter(TradeView view) {
        this.view = view;
    }

    /**
     * Ignores both arguments and always sets the view's status to "1".
     */
    public void onStatusChanged(int requestCode, int reqState) {
        view.setStatus("1");
    }



    /**
     * Codes not listed here produce no UI at all. Codes 1022 and 1024 replace the server message
     * with a fixed text before handleError, which sends them to showPermissionDenied when no
     * listener is set.
     */
    public void handleResult(final EntrustRequest packet, int request) {

        switch (packet.resCode) {
            case 0:               // 操作成功
                showSuccessDialog(packet,"");
                break;
            case 1:               // 操作失败
                handleError(packet);
                break;
            case 1021:              //需要风险提示
            case 1025:
                showConfirmDialog(packet.m_strErrMsg, packet);
                break;

            case 1022:              //无退市整理股票权限
                packet.m_strErrMsg = "尊敬的客户，您尚未签署《退市整理股票风险揭示书》，请至营业部柜台签署后再进行交易";
                handleError(packet);
                break;

            case 1023:              // 强制提示
                String tip = packet.m_strErrMsg;
                // Calls showProgress and then opens a dialog with only a confirm button and no
                // click listeners.
                view.showProgress();
                DialogHelper.showTextDialog(view.getActivity(), "提示", tip, null, "确定", null, null,
                        new TradeDialogs.DialogCancelListener(view.getLoadingDialog()));
                break;
            case 1024:              //无风险警示权限
                packet.m_strErrMsg = "尊敬的客户，您尚未签署《风险警示股票风险揭示书》，请至营业部柜台签署后再进行交易";
                handleError(packet);
                break;
        }
    }



    /**
     * The loading dialog is made non-cancelable before the dialog opens. Cancel turns the request
     * into an error through handleError, so an ErrorListener sees a cancel like any other failure.
     */
    private void showConfirmDialog(String tip, final RequestPacket packet) {

        view.getLoadingDialog().setCancelable(false);
        View.OnClickListener oncancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packet.m_strErrMsg = "取消下单";
                handleError(packet);
                DialogHelper.dismissDialogs();
            }
        };

        View.OnClickListener onOK = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.dismissDialogs();
                view.getLoadingDialog().setCanceled(false);
                view.setStatus("0");
            }
        };

        DialogHelper.showTextDialog(view.getActivity(), "提示", tip, "取消", "继续下单", oncancel, onOK,
                new TradeDialogs.DialogCancelListener(view.getLoadingDialog()));
    }

    protected void showSuccessDialog(RequestPacket packet, String tip) {



        String entrustText = "委托成功，委托号:"+packet.m_strEntSerial;
        // The entrust serial is kept as accountId and read back through getAccountId.
        setAccountId(packet.m_strEntSerial);

        view.showProgress();
        // The toast is skipped when an ErrorListener is set, but the serial is still stored.
        if(listener == null){
            DialogHelper.showToast(view.getActivity(), entrustText);
        }
        view.hideProgress();

    }

    protected void handleError(RequestPacket packet) {
        // With a listener set, every error goes to it and nothing is shown here, the permission
        // codes included.
        if(listener == null) {
            if (packet.resCode == 1022 || packet.resCode == 1024) {
                showPermissionDenied(packet, null);
            } else {
                DialogHelper.showToast(view.getActivity(), packet.m_strErrMsg);
            }
        }else{
            listener.onError(packet);
        }

    }

    public void showPermissionDenied(final RequestPacket packet, final View.OnClickListener clickListener) {
        // Posted on the uiHandler of SafetyTimeStore, so the dialog shows 300 ms later. Its title
        // is one fixed text for code 1024 and another for any other code.
        SafetyTimeStore.getInstance().uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String title;
                if (packet.resCode == 1024) {
                    title = "抱歉，您无风险警示股票买入权限";
                }else {
                    title = "抱歉，您无退市股票买入权限";
                }
                DialogHelper.showTextDialog(view.getActivity(), title, packet.m_strErrMsg, "我知道了", "", clickListener, null, null);
            }
        }, 300);
    }

    /**
     * Optional receiver of errors. When it is null, handleError and showSuccessDialog show their
     * own toasts or dialogs.
     */
    private ErrorListener listener;

    public ErrorListener getListener() {
        return listener;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public interface ErrorListener {
        void onError(RequestPacket responeData);
    }
}
