/*
 * Drives a ViewPager with fragments. instantiateItem and destroyItem queue attach, add and detach
 * steps on one shared FragmentTransaction, and finishUpdate commits it at once. A fragment that
 * the manager already holds under the tag built from the container id and position is attached
 * again, so getItem runs only for positions that have no fragment yet. setPrimaryItem moves menu
 * visibility and the user-visible hint to the shown page, and every other page has both turned off
 * when it is instantiated.
 */
package com.velrodor.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are fragments, each attached once made and detached when its page
 * goes; subclasses see the transaction under way and the primary page, so they can change how
 * pages are kept.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    protected final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiateItem or destroyItem of an update and set back to null once
     * finishUpdate commits it, so all page changes of one update go into a single commit.
     */
    protected FragmentTransaction curTransaction;
    protected Fragment currentPrimaryItem;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag and is also the target of add, so a
        // container without an id could neither find nor host its pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // The tag ties a fragment to this container and position. For example, container id 7 and
        // position 2 give android:switcher:7:2.
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        // Only the primary page keeps its menu and hint on. For example, pages 0 and 2 built
        // beside primary page 1 start hidden.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detach leaves the fragment in the manager under its tag, so a later instantiateItem for
        // this position attaches it again instead of calling getItem.
        curTransaction.detach(fragment);
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Commits immediately, even after state was saved, and clears the field so the next
            // update opens a new transaction.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
