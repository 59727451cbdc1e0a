/*
 * Full-screen transparent popup that hosts an index expand view. The constructor inflates the
 * layout, routes the close button and the mask view to dismiss, and caches the index view. show()
 * calls resume() on that view after the window appears, and dismiss() pauses it before the window
 * closes. Between those calls, updateHqData() forwards each new quote to the view, so callers show
 * the popup before pushing quotes.
 */
package com.velrodor.market.stock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.optional.view.MarketOptionalIndexExpandView;
import com.velrodor.resources.ExtraResourceIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;

/**
 * 大盘指数展开浮窗
 *
 */
public class IndexExpandPopup extends FocusPopupWindow implements View.OnClickListener {
    private MarketOptionalIndexExpandView indexView;

    IndexExpandPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(ResourceIds.indexExpandPopupLayout, null);
        contentView.findViewById(IdRes.indexExpandCloseButton).setOnClickListener(this);
        // Mask clicks go through the same onClick as the close button, so a tap on either one
        // dismisses the popup.
        contentView.findViewById(IdRes.indexExpandMaskView).setOnClickListener(this);
        indexView = contentView.findViewById(IdRes.indexExpandView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(ExtraResourceIds.popupAnimationStyle);
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        if (indexView != null) {
            indexView.resume();
        }
    }

    public void updateHqData(StockQuote stock) {
        if (indexView != null) {
            indexView.setHqData(stock);
        }
    }

    @Override
    public void dismiss() {
        // Pausing happens here rather than in onClick, so a dismiss started from outside the popup
        // also stops the view.
        if (indexView != null) {
            indexView.pause();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.indexExpandCloseButton || viewId == IdRes.indexExpandMaskView) {
            dismiss();
        }
    }
}
