/*
 * Shows a dialog telling the user their account was signed in elsewhere, with the other device's
 * name and the account filled into string resources. Cancel only closes the dialog. Confirm opens
 * the login screen when UserManager has no current user, then closes the dialog.
 */
package com.velrodor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.util.AppRouter;
import com.velrodor.sdk.user.UserManager;

/**
 *  被其他账户登录弹出对话框
 */
public class KickByOtherAccountDialog implements View.OnClickListener {
    /**
     * Created once in the constructor; show and dismiss only toggle it and swallow any exception
     * thrown while doing so.
     */
    private AlertDialog dialog;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param device  设备名称
     * @param user    用户名称
     */
    public KickByOtherAccountDialog(Context context, String device, String user) {
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = View.inflate(context, R.layout.kick_by_other_account_dialog_layout, null);
        TextView deviceView = view.findViewById(R.id.kick_by_other_account_dialog_device);
        TextView userView = view.findViewById(R.id.kick_by_other_account_dialog_account);
        // A null or empty device or user name is shown as "--".
        deviceView.setText(context.getString(R.string.user_kick_dialog_device2, TextUtils.isEmpty(device) ? "--" : device));
        userView.setText(context.getString(R.string.user_kick_dialog_account2, TextUtils.isEmpty(user) ? "--" : user));
        view.findViewById(R.id.kick_by_other_account_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.kick_by_other_account_dialog_confirm).setOnClickListener(this);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.up_common_new_dialog_padding);
        dialog.setView(view, padding, 0, padding, 0);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Showing a dialog that is already visible is skipped, so repeated calls do not stack.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public void onClick(View v) {
        // The context comes from the clicked view because the dialog keeps no reference to one.
        Context context = v.getContext();
        if (v.getId() == R.id.kick_by_other_account_dialog_cancel) {
            dismiss();
        } else if (v.getId() == R.id.kick_by_other_account_dialog_confirm) {
            // If a user is still logged in, confirm just closes the dialog without routing to
            // login.
            if (UserManager.getUser(context) == null) {
                AppRouter.openLogin(context);
            }
            dismiss();
        }
    }
}
