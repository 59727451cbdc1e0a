/*
 * Lays out four fixed tab views and fills them from a TabInfo array, hiding itself when there are
 * none. setData assigns tabs by position and passes null to the slots past the array's end, so
 * those tab views hide themselves; entries after the fourth are ignored. Every visibility change
 * goes through the setVisibility override, which reports real changes to an optional listener.
 */
package com.velrodor.advisor.space.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velrodor.advisor.R;
import com.velrodor.taf.protocol.STG.TabInfo;

/**
 * 高手空间页TAB布局（最多4列）
 */
public class UTGAdvisorTabLayout extends FrameLayout {
    private UTGAdvisorTabView firstTab;
    private UTGAdvisorTabView secondTab;
    private UTGAdvisorTabView thirdTab;
    private UTGAdvisorTabView fourthTab;

    private TabInfo[] tabs;

    /**
     * Optional; told the new value after each actual visibility change.
     */
    private OnVisibleChangeListener callback;

    public interface OnVisibleChangeListener {
        void onVisibleChange(int visibility);
    }

    public UTGAdvisorTabLayout(Context context) {
        this(context, null);
    }

    public UTGAdvisorTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGAdvisorTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.utg_advisor_tab_layout, this);

        firstTab = (UTGAdvisorTabView)findViewById(R.id.utg_advisor_tab1);
        secondTab = (UTGAdvisorTabView)findViewById(R.id.utg_advisor_tab2);
        thirdTab = (UTGAdvisorTabView)findViewById(R.id.utg_advisor_tab3);
        fourthTab = (UTGAdvisorTabView)findViewById(R.id.utg_advisor_tab4);
    }

    public void setCallback(OnVisibleChangeListener callback) {
        this.callback = callback;
    }

    private boolean hasNoTabs() {
        return tabs == null || tabs.length == 0;
    }

    /**
     * Two tabs, for example, fill the first two views and hide the last two.
     */
    public void setData(TabInfo[] tabs) {
        this.tabs = tabs;
        if (hasNoTabs()) {
            setVisibility(GONE);
        } else {
            firstTab.setData(tabs[0]);
            secondTab.setData(tabs.length > 1 ? tabs[1] : null);
            thirdTab.setData(tabs.length > 2 ? tabs[2] : null);
            fourthTab.setData(tabs.length > 3 ? tabs[3] : null);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Showing an empty layout is forced to GONE. Calls that repeat the current visibility return
     * early, so the listener hears only real changes, including those made from setData.
     */
    @Override
    public void setVisibility(int visibility) {
        if (hasNoTabs()) {
            visibility = GONE;
        }
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (callback != null) {
            callback.onVisibleChange(visibility);
        }
    }
}
