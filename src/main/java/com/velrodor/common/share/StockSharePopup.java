/*
 * A full-screen share prompt with a caller-editable title and two share items. show attaches the
 * listener and displays the popup only if it is not already showing. An item tap reports 1 or 2 to
 * the listener and then dismisses the popup, which clears the listener. The close icon and the
 * shadow only dismiss.
 */
package com.velrodor.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.R;

/**
 * 股票分享提示框
 *
 */
public class StockSharePopup extends FocusPopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView titleTextView;
    private ShareItemListener listener;

    public interface ShareItemListener {

        /**
         * 分享项点击了
         *
         * @param which 1-微信分享,2-朋友圈
         */
        void onItemClick(int which);
    }

    public StockSharePopup(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.up_common_stock_share_view, null);
        // Exposed through getTitleTextView so that callers can set the prompt text. Otherwise the
        // text comes from the layout.
        titleTextView = contentView.findViewById(R.id.up_common_share_gift_title_tv);
        contentView.findViewById(R.id.up_common_share_shadow_view).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_close_iv).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_wechat_tv).setOnClickListener(this);
        contentView.findViewById(R.id.up_common_share_friend_tv).setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.UPCommonPopupWindowFadeAnimStyle);
    }

    /**
     * Returns the live view, so text set here shows at once if the popup is visible.
     */
    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void show(Activity activity, ShareItemListener listener) {
        // The listener is swapped even if the popup is already showing, so the newest caller
        // receives the click.
        this.listener = listener;
        if (!isShowing()) {
            show(activity);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cleared after super.dismiss, so later taps reach no listener until show is called again.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // The close icon and the shadow dismiss without notifying the listener.
        if (v.getId() == R.id.up_common_share_close_iv || v.getId() == R.id.up_common_share_shadow_view) {
            dismiss();
        } else if (v.getId() == R.id.up_common_share_wechat_tv) {
            notifyItemClick(1);
        } else if (v.getId() == R.id.up_common_share_friend_tv) {
            notifyItemClick(2);
        }
    }

    private void notifyItemClick(int position) {
        if (listener != null) {
            // The listener runs before dismiss, while the popup is still showing. The dismiss that
            // follows clears the listener, so a caller must pass it again on the next show.
            listener.onItemClick(position);
        }
        dismiss();
    }

}
