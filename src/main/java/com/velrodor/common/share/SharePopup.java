/*
 * A full-screen popup that offers three share items and reports the chosen one to a listener. show
 * attaches the listener and displays the popup only if it is not already showing. Tapping the
 * close icon or the shadow dismisses it, which also drops the listener. Item taps report positions
 * 1, 2 and 0 and leave the popup open, so the caller decides when to close it.
 */
package com.velrodor.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.R;

/**
 * 分享对话框
 *
 */
public class SharePopup extends FocusPopupWindow implements View.OnClickListener {

    private View contentView;
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onItemClick(SharePopup popup, int position);
    }

    public SharePopup(Context context) {
        // Inflated with no parent, so the layout root's own params are ignored. The width and
        // height set below decide the size.
        contentView = LayoutInflater.from(context).inflate(R.layout.up_common_share_view, null);
        contentView.findViewById(R.id.up_common_share_shadow_view).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_close_iv).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_wechat_tv).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_friend_tv).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_qq_tv).setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.UPCommonPopupWindowFadeAnimStyle);
    }

    public void show(Activity activity, OnItemClickListener listener) {
        // The listener is replaced even when the popup is already visible, so a repeated call
        // redirects clicks without showing again.
        this.listener = listener;
        if (!isShowing()) {
            show(activity);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cleared after dismissing, so taps after closing are ignored and the popup no longer
        // holds the listener.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon and the shadow share one dismiss path and do not notify the listener.
        if (id == R.id.up_common_share_close_iv || id == R.id.up_common_share_shadow_view) {
            dismiss();
        } else if (id == R.id.up_common_share_wechat_tv) {
            // Each item view reports a fixed position; the three items give 1, 2 and 0 in the
            // order checked here.
            notifyItemClick(1);
        } else if (id == R.id.up_common_share_friend_tv) {
            notifyItemClick(2);
        } else if (id == R.id.up_common_share_qq_tv) {
            notifyItemClick(0);
        }
    }

    /**
     * Does nothing when no listener is set, for example after dismiss.
     */
    private void notifyItemClick(int position) {
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }
}
