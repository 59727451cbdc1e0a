package com.jalvirex.fxc.open.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * 提示对话框
 */
public class DialogHelper {
	/** which 值: 确定 */
	public static final int BUTTON_OK = 24;
	/** which 值: 取消 */
	public static final int BUTTON_CANCEL = 25;

	public static DialogClickListener clickListener;

	public interface DialogClickListener {
		/**
		 * @param which BUTTON_OK or BUTTON_CANCEL
		 * @return true to close the dialog
		 */
		boolean onClick(DialogInterface dialog, int which);
	}

	public static void setOnClickListener(DialogClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Shows the message with an OK button, and a cancel button when cancelText is not empty. A
	 * button tap goes to the listener set before; with none set, it closes the dialog.
	 */
	public static AlertDialog showDialog(Context context, String message, String okText, String cancelText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(okText, null);
		if (!TextUtils.isEmpty(cancelText)) {
			builder.setNegativeButton(cancelText, null);
		}
		final AlertDialog dialog = builder.create();
		final DialogClickListener listener = clickListener;
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface shown) {
				bind(dialog, DialogInterface.BUTTON_POSITIVE, BUTTON_OK, listener);
				bind(dialog, DialogInterface.BUTTON_NEGATIVE, BUTTON_CANCEL, listener);
			}
		});
		dialog.show();
		return dialog;
	}

	private static void bind(final AlertDialog dialog, int button, final int which, final DialogClickListener listener) {
		View view = dialog.getButton(button);
		if (view == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || listener.onClick(dialog, which)) {
					dialog.dismiss();
				}
			}
		});
	}
}
