package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.R;

/**
 * Row of text tabs sharing the width; tapping one selects it and tells the listener which tab
 * was chosen (or that the tab was tapped again).
 */
public class UPSimpleTabHost extends LinearLayout {

    /**
     * Told of tab changes: a tab chosen, or the current tab tapped again.
     */
    public interface OnTabListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    private OnTabListener listener;
    private int currentTab = -1;

    public UPSimpleTabHost(Context context) {
        this(context, null);
    }

    public UPSimpleTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabListener(OnTabListener listener) {
        this.listener = listener;
    }

    public void setTabs(Context context, String[] titles) {
        removeAllViews();
        currentTab = -1;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(ContextCompat.getColorStateList(context, R.color.up_widget_selectable_text));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == currentTab) {
                        if (listener != null) {
                            listener.onTabReselected(index);
                        }
                    } else {
                        setCurrentTab(index);
                        if (listener != null) {
                            listener.onTabSelected(index);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Marks the tab at index as selected, without telling the listener.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
