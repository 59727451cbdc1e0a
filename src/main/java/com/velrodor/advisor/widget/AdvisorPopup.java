package com.velrodor.advisor.widget;

import android.content.Context;
import android.view.View;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.util.AppRouter;

/**
 * The guide shown on entering a group the user may not take part in: type 1 asks a logged-out
 * user to log in, type 2 tells a logged-in user that the group's service is needed.
 */
public class AdvisorPopup {
    private final Context context;
    private final int type;
    private MessageDialog dialog;

    public AdvisorPopup(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void showPopup() {
        if (dialog == null) {
            dialog = new MessageDialog(context);
            if (type == 1) {
                dialog.setMessage(context.getString(com.velrodor.StringResIds.loginRequired));
                dialog.setPositiveButton(context.getString(com.velrodor.StringResIds.advisorLogin), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.openLogin(context);
                    }
                });
            } else {
                dialog.setMessage(context.getString(com.velrodor.StringResIds.advisorServiceRequired));
                dialog.setPositiveButton(context.getString(com.velrodor.StringResIds.riskTipConfirm), null);
            }
        }
        dialog.show();
    }

    public boolean isPopupShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissPopup() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
