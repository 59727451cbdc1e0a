/*
 * Shows a row of fragment tabs in a grid. When there are more fragments than the grid has columns,
 * the surplus goes into a last "more" cell that opens a dropdown list of their titles. A
 * TabProvider supplies the fragments and tab views, and its notifyDataChanged hands them to
 * MoreTabAdapter, which tracks the selected index and rebinds. Binding does the fragment work:
 * each plain tab shows or hides its own fragment, and the more cell does the same for the surplus
 * ones. setup must give the FragmentManager and container id before anything is shown, and
 * addedTags records which tags this view has added to the container.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.CommonDrawables;
import com.velrodor.lib.util.DisplayUtils;

import java.util.Arrays;
import java.util.HashSet;

public class UPFragmentMoreTabHost extends UPAdapterGridView {

    /**
     * The single adapter is created in the constructor; TabProvider.attach and every holder refer
     * back to it.
     */
    private MoreTabAdapter adapter;

    /**
     * Tags this view has added through a transaction. detachFragment removes a fragment only when
     * its tag is here, so fragments added some other way are left alone.
     */
    private HashSet<String> addedTags = new HashSet<String>();

    private FragmentManager fragmentManager;

    /**
     * Container view id passed to add(). It is also part of every tag, so changing it through
     * setup makes earlier tags no longer match.
     */
    private int containerId;

    private TabProvider tabProvider;

    private OnTabChangedListener tabChangedListener;

    public UPFragmentMoreTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFragmentMoreTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new MoreTabAdapter();
        setAdapter(adapter);
    }

    /**
     * Needs setup() first, because the manager is used whenever the array is non-null. Only
     * fragments whose tag is in addedTags are removed; the rest are skipped.
     */
    public void detachFragments(Fragment[] fragments) {
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag;
            for (Fragment f : fragments) {
                tag = makeFragmentTag(f);
                detachFragment(transaction, f, tag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public void setup(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public Fragment getSelectFragment() {
        return adapter.getSelectedFragment();
    }

    public int getSelectTabIndex() {
        return adapter.getSelectedIndex();
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        tabChangedListener = listener;
    }

    public void setSelectTabIndex(int i) {
        adapter.setSelectedIndex(i, false);
    }

    /**
     * Only links the provider to the adapter. No fragments reach the adapter until the provider
     * calls notifyDataChanged.
     */
    public void setTabAdapter(TabProvider tabAdapter) {
        this.tabProvider = tabAdapter;
        if (this.tabProvider != null) {
            this.tabProvider.attach(adapter);
        }
    }

    /**
     * The tag depends only on containerId and the fragment's hashCode, so the same instance maps
     * to the same tag. For example, container 12 and hash 99 give android:tab:12:99. A null
     * fragment gets the shared unknown suffix.
     */
    private String makeFragmentTag(Fragment fragment) {
        return "android:tab:" + containerId + ":" + (fragment == null ? "unknown" : fragment.hashCode());
    }

    private void addFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        // After detachFragment the tag is never in addedTags, so add() runs on every call and the
        // tag is recorded again.
        detachFragment(transaction, fragment, tag);
        if (!addedTags.contains(tag)) {
            transaction.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    private void detachFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        if (addedTags.contains(tag)) {
            transaction.remove(fragment);
            addedTags.remove(tag);
        }
    }

    /**
     * Used for the selected tab: an added fragment is shown, and one never added goes into the
     * container under its tag.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This is checked before isAdded(), so a detached fragment takes the attach() path whatever
        // isAdded() returns.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                String tag = makeFragmentTag(fragment);
                addFragment(transaction, fragment, tag);
            }
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Returns early for a fragment not yet added, so binding unselected tabs before their first
     * show creates no transaction.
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
        }
    }

    public interface OnTabChangedListener {
        void onTabChanged(int index, boolean byuser);
    }

    /**
     * Supplies tab views and the fragment array. The host calls createTabView once per cell,
     * including the more cell, and bindTab on every rebind of a plain tab.
     */
    public static abstract class TabProvider {

        private MoreTabAdapter owner;

        public abstract View createTabView(ViewGroup parent);

        public abstract void bindTab(View tabView, int index, int selectedIndex);

        /**
         * Id of a TextView inside the view from createTabView. The more cell looks it up to show
         * the arrow and the chosen overflow title.
         */
        public abstract int getTextViewId();

        public abstract Fragment[] getFragments();

        /**
         * Replaces the adapter's fragments with a fresh getFragments() result, which removes the
         * old fragments and clears the selection. Does nothing before attach.
         */
        public void notifyDataChanged() {
            if (owner != null) {
                owner.setFragments(getFragments());
            }
        }

        void attach(MoreTabAdapter adapter) {
            owner = adapter;
        }
    }

    /**
     * Cell for one directly visible fragment. Its selectedIndex field holds the cell's own
     * position, which a click passes to the adapter.
     */
    private class TabHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        private int selectedIndex = -1;

        TabHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        /**
         * Runs on every bind, so each rebind after a selection change shows this cell's fragment
         * when the position matches and hides it otherwise.
         */
        void updateTab(Fragment fragment, int index, int selectedIndex) {
            this.selectedIndex = index;
            if (index == selectedIndex) {
                showFragment(fragment);
            } else {
                hideFragment(fragment);
            }
            if (tabProvider != null) {
                tabProvider.bindTab(itemView, index, selectedIndex);
            }
        }

        @Override
        public void onClick(View v) {
            adapter.setSelectedIndex(selectedIndex, true);
        }
    }

    /**
     * Last cell when the fragments overflow. It owns a dropdown listing the fragments from
     * position getColumns() - 1 onward, held as the copy taken when the cell is created.
     */
    private class MoreTabHolder extends GridAdapter.ItemHolder {

        private Fragment[] fragments;
        private DropdownPopup dropdown;
        private TextView moreText;

        MoreTabHolder(View view, Fragment[] fragments) {
            super(view);
            this.fragments = fragments;
            if (tabProvider != null) {
                moreText = view.findViewById(tabProvider.getTextViewId());
                // The arrow drawable swaps to the expanded one while the dropdown is open and back
                // on dismiss.
                moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonDrawables.more_arrow_normal, 0);
                Context context = view.getContext();
                dropdown = new DropdownPopup(context, view, moreText);
                dropdown.setDropdownListener(new DropdownPopup.DropdownListener() {
                    @Override
                    public void onShow() {
                        moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonDrawables.more_arrow_expanded, 0);
                    }

                    @Override
                    public void onDismiss() {
                        moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonDrawables.more_arrow_normal, 0);
                    }
                });
                dropdown.setTextBinder(new DropdownPopup.TextBinder() {
                    @Override
                    public void onBind(TextView textView, String text) {
                        textView.setText(TextUtils.isEmpty(text) ? "--" : text);
                    }

                    // With no text, the more cell falls back to a fixed label; otherwise it shows
                    // the chosen title.
                    @Override
                    public void onBindDefault(TextView textView, String text) {
                        if (TextUtils.isEmpty(text)) {
                            moreText.setText("更多");
                        } else {
                            moreText.setText(text);
                        }
                    }
                });
                dropdown.setMode(2);
                dropdown.setAdapter(new TabTitleAdapter(context, fragments));
            }
        }

        /**
         * Maps the global selection into the overflow range. With getColumns() 4, overflow starts
         * at position 3, so selection 4 gives idx 1 and shows the second overflow fragment.
         * Selection 1 gives idx -2, so every overflow fragment is hidden and the cell and dropdown
         * show no selection.
         */
        void updateSelection(int selectedIndex) {
            int idx = selectedIndex - getColumns() + 1;
            if (fragments != null) {
                for (int i = 0; i < fragments.length; i++) {
                    if (i == idx) {
                        showFragment(fragments[i]);
                    } else {
                        hideFragment(fragments[i]);
                    }
                }
            }
            if (idx >= 0) {
                itemView.setSelected(true);
                moreText.setSelected(true);
                dropdown.setSelection(idx, false);
            } else {
                itemView.setSelected(false);
                moreText.setSelected(false);
                dropdown.setSelection(-1, false);
            }
        }
    }

    /**
     * Holds the fragments and the selected position. When expanded, the grid has exactly
     * getColumns() cells, and the last one is the more cell.
     */
    private class MoreTabAdapter extends GridAdapter.ItemAdapter {

        private Fragment[] fragments;
        private boolean expanded = false;
        private int selectedIndex = -1;

        @Override
        public int getItemCount() {
            // Example with getColumns() 4: six fragments give four cells, three fragments give
            // three plain cells, and null gives none.
            return expanded ? getColumns() : fragments == null ? 0 : fragments.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a plain tab and type 2 the more cell. Only the last position of an
            // expanded grid gets type 2.
            return expanded ? (position < getColumns() - 1 ? 1 : 2) : 1;
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (tabProvider == null) {
                throw new IllegalStateException("adapter is null.");
            }
            if (viewType == 1) {
                return new TabHolder(tabProvider.createTabView(parent));
            } else {
                // The more cell receives the fragments from getColumns() - 1 to the end, e.g.
                // positions 3 to 5 of six with four columns.
                return new MoreTabHolder(tabProvider.createTabView(parent), Arrays.copyOfRange(
                        fragments, getColumns() - 1, fragments.length));
            }
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            if (holder instanceof TabHolder) {
                ((TabHolder) holder).updateTab(fragments[position], position, selectedIndex);
            } else if (holder instanceof MoreTabHolder) {
                ((MoreTabHolder) holder).updateSelection(selectedIndex);
            }
        }

        /**
         * Returns null while nothing is selected (-1) or when the index falls outside the array.
         */
        Fragment getSelectedFragment() {
            if (fragments != null && selectedIndex >= 0 && selectedIndex < fragments.length) {
                return fragments[selectedIndex];
            }
            return null;
        }

        int getSelectedIndex() {
            return selectedIndex;
        }

        void setSelectedIndex(int i, boolean byuser) {
            // Clamps into the array range: with five fragments, 7 becomes 4 and -3 becomes 0; with
            // none, the result is -1. The listener and the rebind fire only when the clamped value
            // differs from the current one.
            i = Math.min(Math.max(i, 0), (fragments == null ? 0 : fragments.length) - 1);
            if (selectedIndex != i) {
                selectedIndex = i;
                if (tabChangedListener != null) {
                    tabChangedListener.onTabChanged(selectedIndex, byuser);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Old fragments are removed from the container first, which needs setup() if there were
         * any. The selection resets to -1, so no tab's fragment shows until one is chosen.
         */
        public void setFragments(Fragment[] fragments) {
            detachFragments(this.fragments);
            this.fragments = fragments;
            selectedIndex = -1;
            // Expanded only when there are strictly more fragments than columns, so exactly
            // getColumns() fragments fit as plain tabs.
            expanded = fragments != null && fragments.length > getColumns();
            notifyDataSetChanged();
        }

    }

    /**
     * Dropdown adapter over the overflow fragments. Titles come from BaseRefreshFragment; other
     * fragment types give null, which the text binder shows as a placeholder.
     */
    public class TabTitleAdapter extends DropdownPopup.DropdownAdapter {

        private Context context;
        private Fragment[] fragments;

        public TabTitleAdapter(Context context, Fragment[] fragments) {
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public String getTitle(int index) {
            Fragment fragment = fragments[index];
            if (fragment instanceof BaseRefreshFragment) {
                return ((BaseRefreshFragment) fragment).getTitle(context);
            }
            return null;
        }

        @Override
        public int getItemWidth() {
            return DisplayUtils.dp2px(80.0f);
        }

        @Override
        public void onItemSelected(int idx, boolean byuser) {
            // Only user picks change the tab. The dropdown index is shifted back to a global one,
            // e.g. idx 1 with four columns gives 4.
            if (byuser) {
                adapter.setSelectedIndex(idx + getColumns() - 1, true);
            }
        }
    }
}
