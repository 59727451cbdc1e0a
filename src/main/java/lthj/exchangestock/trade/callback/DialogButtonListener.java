package lthj.exchangestock.trade.callback;

import android.app.Dialog;

public interface DialogButtonListener {

	/**
	 * Called when a button of the dialog is clicked.
	 * @param dialog
	 * @param which
	 */
	void onDialogButton(Dialog dialog, int which);
}
