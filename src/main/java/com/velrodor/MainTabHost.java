/*
 * Shows a row of equal-width tab views and switches the fragments displayed in a separate
 * container through a FragmentManager. setup must run before setTabs or any switch, because the
 * tags and transactions use its manager and container id. setTabs removes the old fragments and
 * views, pairs fragment i with view i, and resets the selection. A click reads the view's index
 * tag, notifies the listener, then goes through setCurrentTab, which commits one transaction
 * before reporting the change.
 */
package com.velrodor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.velrodor.advisor.R;
import com.velrodor.main.WebFragment;

import java.util.HashSet;
import java.util.List;

public class MainTabHost extends FrameLayout implements View.OnClickListener {
    interface TabChangeListener {
        void onTabClick(int tab);

        void onTabChanged(int oldTab, int newTab);
    }

    private LinearLayout container;
    private int containerId;
    private FragmentManager fragmentManager;

    /**
     * Tags this host has added in transactions; it prevents the same tag being added twice and is
     * cleared when the tabs are replaced.
     */
    private final HashSet<String> addedTags = new HashSet<>();

    private Fragment[] fragments;
    /**
     * -1 means no tab is selected, which is the state after construction and after every setTabs.
     */
    private int currentTab = -1;
    private TabChangeListener tabChangeListener;

    public MainTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.main_tab_host_view, this);
        container = findViewById(R.id.main_tab_host_container);
    }

    /**
     * Any fragment the manager already holds under the tag is removed first and its tag dropped,
     * so the new fragment takes its place. If none is found but the tag is still recorded, the add
     * is skipped.
     */
    private void attachFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        detachFragment(transaction, tag);
        if (addedTags.contains(tag)) {
            return;
        }

        transaction.add(containerId, fragment, tag);
        addedTags.add(tag);
    }

    private void detachFragment(FragmentTransaction transaction, String tag) {
        Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
            addedTags.remove(tag);
        }
    }

    /**
     * Built from the container id and index, so for index 2 the tag is "android:tab:" plus the
     * container id plus ":2"; each tab in a container gets a distinct tag.
     */
    private String makeTag(int index) {
        return "android:tab:" + containerId + ":" + index;
    }

    /**
     * The old fragment is hidden, or detached if it is a WebFragment, which destroys its view, and
     * capped at STARTED so it pauses. The new one is shown, attached or added and raised to
     * RESUMED. An out-of-range old index such as -1 instead removes whatever is found under that
     * index's tag.
     */
    private void switchFragment(int oldTab, int newTab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment oldFragment = fragments != null && oldTab >= 0 && oldTab < fragments.length
                ? fragments[oldTab] : null;
        Fragment newFragment = fragments != null && newTab >= 0 && newTab < fragments.length
                ? fragments[newTab] : null;

        if (oldFragment == null) {
            detachFragment(transaction, makeTag(oldTab));
        } else if (oldFragment != newFragment) {
            if (oldFragment instanceof WebFragment) {
                transaction.detach(oldFragment);
            } else {
                transaction.hide(oldFragment);
            }
            transaction.setMaxLifecycle(oldFragment, Lifecycle.State.STARTED);
        }

        if (newFragment != null) {
            // The checks run in order: a detached fragment is reattached, a hidden one shown, and
            // only one never added gets a fresh add.
            if (newFragment.isDetached()) {
                transaction.attach(newFragment);
            } else if (newFragment.isHidden()) {
                transaction.show(newFragment);
            } else if (!newFragment.isAdded()) {
                attachFragment(transaction, newFragment, makeTag(newTab));
            }
            transaction.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED);
        }

        // commit is asynchronous, and the fragment library throws if it runs after the activity's
        // state has been saved.
        transaction.commit();
    }

    private void removeAllFragments() {
        List<Fragment> fragments = this.fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                // Dialog fragments are skipped, so a dialog that is open survives a tab rebuild.
                if (f != null && !(f instanceof androidx.fragment.app.DialogFragment)) {
                    transaction.remove(f);
                }
            }
            transaction.commit();
        }
        this.addedTags.clear();
    }

    /**
     * Matches the exact runtime class, not subclasses, and returns the first match.
     */
    public int indexOf(Class<?> tabClass) {
        if (fragments != null && tabClass != null) {
            for (int i = 0; i < fragments.length; ++i) {
                if (fragments[i].getClass() == tabClass) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Fragment getFragment(int index) {
        return fragments != null && index >= 0 && index < fragments.length ? fragments[index] : null;
    }

    /**
     * Returns null for an index outside the row, including -1.
     */
    public View getTabView(int index) {
        return container.getChildAt(index);
    }

    public void setTabs(Fragment[] fragments, View[] views) {
        removeAllFragments();
        container.removeAllViews();
        this.fragments = fragments;
        // Views are added only when both arrays match in length; otherwise the fragments are kept
        // but the row stays empty and getTabCount returns 0. Each view's tag holds its index for
        // onClick, and width 0 with weight 1 gives every tab an equal share.
        if (fragments != null && views != null && fragments.length == views.length) {
            for (int i = 0; i < views.length; ++i) {
                View view = views[i];
                view.setTag(i);
                view.setOnClickListener(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 1;
                container.addView(view, param);
            }
        }
        // Reset so that the next setCurrentTab, even to index 0, always commits a switch.
        currentTab = -1;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public Fragment getCurrentFragment() {
        return getFragment(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Counts views rather than fragments, so it is 0 when setTabs rejected mismatched arrays.
     */
    public int getTabCount() {
        return container.getChildCount();
    }

    public void setup(FragmentManager fragmentManager, int layoutId) {
        this.fragmentManager = fragmentManager;
        this.containerId = layoutId;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        if (tabChangeListener != null) {
            tabChangeListener.onTabClick(tag);
        }
        setCurrentTab(tag);
    }

    public void setCurrentTab(int index) {
        int oldTab = currentTab;
        // Selecting the current tab does nothing, and the listener is not called either.
        if (oldTab == index) {
            return;
        }
        switchFragment(oldTab, index);
        // Updated only after the transaction is committed, so the listener receives the old and
        // new index in that order.
        currentTab = index;
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(oldTab, index);
        }
    }

    public void setOnTabChangedListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
