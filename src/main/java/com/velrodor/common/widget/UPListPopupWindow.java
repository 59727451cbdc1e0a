/*
 * Shows the adapter's titles as a list inside a popup that covers the whole window, so the list
 * can be placed at any point. setAdapter builds one row per title and marks the adapter's selected
 * index, and setShowPosition moves the list through its margins. A tap on a row moves the
 * selection to it, reports it to the adapter and dismisses the popup. A tap on the root outside
 * the list only dismisses it.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodor.common.R;

/**
 * Full-window popup with a list of titles placed at a given point; tapping a title checks it,
 * tells the adapter and closes the popup, tapping elsewhere just closes it.
 */
public class UPListPopupWindow extends PopupWindow {

    public interface Adapter {
        int getCount();

        String getTitle(int index);

        int getItemHeight();

        void onItemChecked(int index, boolean isChecked);

        int getSelectedIndex();

        int getItemWidth();
    }

    private final Context context;
    private final LinearLayout listView;

    public UPListPopupWindow(Context context) {
        super(context);
        this.context = context;
        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Inflating with root as the parent, but not attached, gives the list
        // FrameLayout.LayoutParams, which setShowPosition casts to.
        listView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.up_list_popup, root, false);
        root.addView(listView);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable with a background set lets the popup take back presses and outside
        // touches; the background is transparent so that only the list shows.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAdapter(final Adapter adapter) {
        listView.removeAllViews();
        // A selected index outside 0..count-1 leaves every row unselected.
        int selected = adapter.getSelectedIndex();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView item = (TextView) inflater.inflate(R.layout.up_list_popup_item, listView, false);
            item.setText(adapter.getTitle(i));
            item.setSelected(i == selected);
            // Row sizes come from the adapter and are the same for every row, in pixels or as
            // layout constants such as MATCH_PARENT.
            item.setLayoutParams(new LinearLayout.LayoutParams(adapter.getItemWidth(), adapter.getItemHeight()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < listView.getChildCount(); j++) {
                        listView.getChildAt(j).setSelected(j == index);
                    }
                    // Only the tapped row is reported, always with true; the row that was selected
                    // before gets no call.
                    adapter.onItemChecked(index, true);
                    dismiss();
                }
            });
            listView.addView(item);
        }
    }

    /**
     * Places the list with its top left corner at the given point of the window.
     */
    public void setShowPosition(int x, int y) {
        // Changing the margins after the popup is shown moves the list on the next layout, since
        // setLayoutParams requests one.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        listView.setLayoutParams(lp);
    }
}
