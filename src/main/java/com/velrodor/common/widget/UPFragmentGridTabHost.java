/*
 * Turns a grid of tab views into a tab host that shows one fragment at a time in a container view.
 * Fragments and tab views come from a TabAdapter, whose refresh pushes a new fragment array into
 * the internal TabFragmentAdapter. Binding each tab then adds, attaches or shows the selected
 * tab's fragment and hides the others, each change in its own FragmentTransaction. setup must
 * supply the FragmentManager and container id before any fragment is bound, and setTabAdapter must
 * be called before tab views are created. addedTags records the tags this host has added, so
 * removals only touch those fragments.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashSet;

/**
 * Fragment网格TabHost，方便快速构建一些Tab切换的界面
 *
 */
public class UPFragmentGridTabHost extends UPAdapterGridView {

    private FragmentManager fragmentManager;
    private int containerId;

    /**
     * Tags of fragments added through addFragment; detachFragment removes only fragments whose tag
     * is here.
     */
    private HashSet<String> addedTags = new HashSet<>();

    private TabFragmentAdapter adapter = new TabFragmentAdapter();
    private TabAdapter tabAdapter;

    private OnTabChangedListener onTabChangedListener;

    public UPFragmentGridTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFragmentGridTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The internal adapter is installed once here; content is supplied through setTabAdapter
        // rather than a replacement adapter.
        setAdapter(adapter);
    }

    private void detachFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        if (addedTags.contains(tag)) {
            transaction.remove(fragment);
            addedTags.remove(tag);
        }
    }

    /**
     * All removals go into one transaction, which is committed even when no tag matched; a null
     * array is ignored.
     */
    public void detachFragments(Fragment[] fragments) {
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fg : fragments) {
                detachFragment(transaction, fg, makeTag(fg));
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The first matching state wins: a detached fragment is re-attached, an unadded one is added
     * under its tag, and a hidden one is shown. An already visible fragment returns without
     * committing. Commit failures are swallowed so binding continues.
     */
    private void attachFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            String tag = makeTag(fragment);
            addFragment(transaction, fragment, tag);
        } else if (fragment.isHidden()) {
            transaction.show(fragment);
        } else {
            return;
        }

        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * detachFragment drops any earlier entry for the tag first, so the add below always runs, and
     * a recorded tag becomes a remove followed by an add in the same transaction.
     */
    private void addFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        detachFragment(transaction, fragment, tag);
        if (!addedTags.contains(tag)) {
            transaction.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    /**
     * Identity comes from containerId and the fragment's hashCode, so the same instance gets the
     * same tag while containerId is unchanged.
     */
    private String makeTag(Fragment fragment) {
        return "android:tab:" + containerId + ":" + (fragment == null ? "unknown" : fragment.hashCode());
    }

    /**
     * Fragments not yet added are skipped, so only the selected tab adds a fragment.
     */
    private void hideFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // 忽略
        }
    }

    public void setup(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public Fragment getSelectFragment() {
        return adapter.currentFragment();
    }

    public int getSelectTabIndex() {
        return adapter.getSelectedIndex();
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.onTabChangedListener = listener;
    }

    public void setSelectTabIndex(int idx) {
        adapter.selectTab(idx, false);
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
        if (this.tabAdapter != null) {
            this.tabAdapter.attachHost(adapter);
        }
    }

    /**
     * Holds the fragment array and the selection; selectedIndex -1 means none, and bindTab decides
     * per position whether its fragment is shown or hidden.
     */
    private class TabFragmentAdapter extends GridAdapter.ItemAdapter {

        private Fragment[] fragments;
        private int selectedIndex = -1;

        @Override
        public int getItemCount() {
            return (fragments == null) ? 0 : fragments.length;
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            TabHolder tabHolder = (TabHolder) holder;
            tabHolder.bindTab(fragments[position], position, selectedIndex);
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (tabAdapter == null) {
                throw new IllegalStateException("adapter is null.");
            }
            return new TabHolder(tabAdapter.createView(parent));
        }

        Fragment currentFragment() {
            if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
                return fragments[selectedIndex];
            }
            return null;
        }

        int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * Removes the fragments this host added for the old array, then resets the selection to
         * none; a tab must be selected again before any fragment appears.
         */
        public void setFragments(Fragment[] fragments) {
            detachFragments(this.fragments);

            this.fragments = fragments;
            this.selectedIndex = -1;
            notifyDataSetChanged();
        }

        /**
         * Clamps into range. Example: with 3 tabs, position 7 selects 2; with no tabs the range
         * collapses to -1, which equals the reset value, so nothing happens. Repeating the current
         * index does nothing. The listener hears of a change before the grid is notified. formUser
         * is true from a click and false from setSelectTabIndex.
         */
        void selectTab(int position, boolean formUser) {
            position = Math.min(Math.max(position, 0), getItemCount() - 1);
            if (selectedIndex != position) {
                selectedIndex = position;
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabSelected(position, formUser);
                }
                notifyDataSetChanged();
            }
        }
    }

    private class TabHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        private int position = -1;

        TabHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Stores position for onClick, switches the fragment, then lets the TabAdapter style the
         * view for the selection.
         */
        void bindTab(Fragment fragment, int position, int selectedIndex) {
            this.position = position;
            if (position == selectedIndex) {
                attachFragment(fragment);
            } else {
                hideFragment(fragment);
            }

            if (tabAdapter != null) {
                tabAdapter.bindView(itemView, position, selectedIndex);
            }
        }

        @Override
        public void onClick(View v) {
            adapter.selectTab(position, true);
        }
    }

    public interface OnTabChangedListener {
        void onTabSelected(int position, boolean fromUser);
    }

    public static abstract class TabAdapter {

        private TabFragmentAdapter host;

        /**
         * Does nothing until setTabAdapter has linked this adapter to a host.
         */
        public void refresh() {
            if (host != null) {
                host.setFragments(getFragments());
            }
        }

        public abstract Fragment[] getFragments();

        public abstract View createView(ViewGroup parent);

        public abstract void bindView(View itemView, int position, int selectedIndex);

        void attachHost(TabFragmentAdapter host) {
            this.host = host;
        }
    }
}
