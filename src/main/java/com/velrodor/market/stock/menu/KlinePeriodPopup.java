/*
 * Builds the rows afresh on each show so the highlight follows selectedIndex, then opens the
 * window as a drop-down from the anchor. A tap on a row first dismisses the window and then calls
 * the listener with that row's position in the title array. The listener can be set or replaced at
 * any time and is read only when a row is tapped.
 */
package com.velrodor.market.stock.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.market.R;

/**
 * The K-line period menu of the chart's last tab: one row per period title (klinePeriodTitles),
 * the selected one highlighted. A tap reports the row's index and closes the menu.
 */
public class KlinePeriodPopup extends FocusPopupWindow {
    private final Context context;
    private final String[] titles;
    private final LinearLayout container;
    private OnPeriodSelectedListener listener;

    public KlinePeriodPopup(Context context) {
        this.context = context;
        // Read once here; the index given to the listener is a position in this array.
        this.titles = context.getResources().getStringArray(R.array.klinePeriodTitles);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.kline_period_popup_background));
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets Back close the menu, and a touch outside closes it too; the transparent
        // background drawable goes with that.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnPeriodSelectedListener(OnPeriodSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu under the anchor (the last tab's view). On a tablet layout (landscape) it
     * opens above the tab host instead, since the tabs sit at the bottom there.
     */
    public void show(View anchor, View tabHost, int selectedIndex, boolean isTablet) {
        // Without clearing, each show would append another full set of rows. A selectedIndex
        // outside the array highlights no row.
        container.removeAllViews();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.kline_period_item_padding);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            // Horizontal padding is twice the vertical padding.
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTextColor(ContextCompat.getColor(context, i == selectedIndex
                    ? R.color.kline_period_item_selected : R.color.kline_period_item_normal));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the listener sees the menu already gone.
                    dismiss();
                    if (listener != null) {
                        listener.onPeriodSelected(index);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (isTablet && tabHost != null) {
            // The menu must be measured before it is shown to know its height. The offset lifts it
            // from below the anchor to above the tab host; for example, a 120 px tab host and a
            // 300 px menu give a y offset of -420.
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -tabHost.getHeight() - container.getMeasuredHeight());
        } else {
            // Used on phones, and also on a tablet when tabHost is null.
            showAsDropDown(anchor);
        }
    }

    public interface OnPeriodSelectedListener {
        void onPeriodSelected(int index);
    }
}
