/*
 * Progress dialog shown while a trade request runs, together with a dismiss listener that can be
 * attached to another dialog. When that other dialog closes, the listener also closes this
 * progress dialog if canceled is still true. A caller keeps the progress dialog open through one
 * dismissal by setting canceled to false. The listener then resets it to true.
 */
package lthj.exchangestock.trade.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

/**
 * 交易请求进行中的等待框。canceled 表示本次操作已放弃：提示框关闭时若仍为放弃，等待框随之关闭
 */
public class TradeDialogs extends Dialog {

    private boolean canceled = true;

    public TradeDialogs(Context context, String message) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.dialog_progress_prompt)).setText(message);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** 提示框关闭时：操作已放弃则关闭等待框；之后恢复为放弃状态 */
    public static class DialogCancelListener implements DialogInterface.OnDismissListener {

        private final TradeDialogs dialogs;

        public DialogCancelListener(TradeDialogs dialogs) {
            this.dialogs = dialogs;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // A listener built with null does nothing.
            if (dialogs == null) {
                return;
            }
            // isShowing keeps dismiss from running on a progress dialog that is already closed.
            if (dialogs.canceled && dialogs.isShowing()) {
                dialogs.dismiss();
            }
            // The reset means setCanceled(false) covers only one dismissal.
            dialogs.canceled = true;
        }
    }
}
