/*
 * Shows a full-width, white popup pinned to the bottom of the window with three buttons, and
 * passes the two action buttons to a listener the caller sets. A tap on any button dismisses the
 * popup first; cancel does nothing more. Because the popup is focusable and outside-touchable, a
 * tap outside it also closes it.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velrodor.market.R;

/**
 * The theme-table share page's watchlist menu: "add to group" and "manage groups", shown at the
 * bottom of the page.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {
    private OnActionListener actionListener;

    public interface OnActionListener {
        void onAddToGroup();

        void onManageGroups();
    }

    public SharePopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tstc_share_group_popup, null);
        contentView.findViewById(R.id.tstc_share_popup_add_group).setOnClickListener(this);
        contentView.findViewById(R.id.tstc_share_popup_manage_groups).setOnClickListener(this);
        contentView.findViewById(R.id.tstc_share_popup_cancel).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Does nothing when the popup is already showing, so repeated calls don't try to show it
     * twice.
     */
    public void show(Context context, View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so the popup closes even with no listener set. It
        // also closes for the cancel button, whose id matches neither branch below.
        dismiss();
        int id = v.getId();
        if (actionListener == null) {
            return;
        }
        if (id == R.id.tstc_share_popup_add_group) {
            actionListener.onAddToGroup();
        } else if (id == R.id.tstc_share_popup_manage_groups) {
            actionListener.onManageGroups();
        }
    }
}
