/*
 * Checks UPFragmentTabHost inside a real FragmentActivity: the host is set up with the activity's
 * fragment manager and a container id, given a listener and a TabAdapter, and then one of its tab
 * views is clicked. The adapter builds plain TextViews and wraps the selected index in brackets,
 * so the selection can be read from the tab text, while the listener log records every change with
 * its byuser flag.
 */
package com.velrodor.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPFragmentTabHostTest {

    @Test
    public void tappedTabShowsItsFragmentAndHidesTheOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        UPFragmentTabHost host = new UPFragmentTabHost(activity, null);
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id because setup takes it as the place for the fragments;
        // generateViewId gives one that no other view in this tree uses.
        container.setId(View.generateViewId());
        root.addView(host, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);

        final Fragment[] fragments = {new Fragment(), new Fragment()};
        final List<String> changes = new ArrayList<>();
        host.setup(activity.getSupportFragmentManager(), container.getId());
        // The listener is attached before setSelectTabIndex(0), so that selection in code is
        // recorded too, as 0:false.
        host.setOnTabChangedListener((index, byuser) -> changes.add(index + ":" + byuser));
        host.setTabAdapter(new UPFragmentTabHost.TabAdapter() {
            public View createTabView(ViewGroup parent) {
                TextView tab = new TextView(parent.getContext());
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
                return tab;
            }

            public void bindTab(View tabView, int index, int selectedIndex) {
                ((TextView) tabView).setText(index == selectedIndex ? "[" + index + "]" : String.valueOf(index));
            }

            public Fragment[] getFragments() {
                return fragments;
            }
        });
        host.setSelectTabIndex(0);
        // Fragment transactions commit asynchronously, so the main looper is idled before isAdded
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(fragments[0].isAdded());

        // The host's first child holds the tab views in adapter order.
        ViewGroup tabs = (ViewGroup) host.getChildAt(0);
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, host.getSelectTabIndex());
        assertEquals("[1]", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(fragments[1].isAdded());
        assertFalse(fragments[1].isHidden());
        assertTrue(fragments[0].isHidden());
        // The selection made in code reports byuser false, and the click reports true, in that
        // order.
        assertEquals("[0:false, 1:true]", changes.toString());
    }
}
