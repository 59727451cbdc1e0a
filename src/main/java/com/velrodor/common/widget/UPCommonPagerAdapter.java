/*
 * A PagerAdapter that serves a fixed list of fragments and titles added up front, managing them
 * through a FragmentManager. Add and remove steps from instantiateItem and destroyItem are
 * collected in one transaction, which finishUpdate commits and runs at once. Pages leaving the
 * window are detached, except UPWebViewFragment pages, which are hidden and later shown again.
 * setPrimaryItem keeps menu visibility and the user-visible hint on for the current page alone.
 */
package com.velrodor.common.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.common.webview.UPWebViewFragment;

import java.util.ArrayList;

/**
 * 通用的ViewPager的Adapter
 *
 */
public class UPCommonPagerAdapter extends PagerAdapter {
    /**
     * Parallel lists: the title at index i belongs to the fragment at index i.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    protected final FragmentManager mFragmentManager;
    /**
     * Open transaction shared by the calls of one update pass; it is null between passes.
     */
    protected FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public UPCommonPagerAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * 添加要显示的fragment
     *
     * @param title    标题
     * @param fragment fragment
     */
    public void addFragment(String title, Fragment fragment) {
        // Fragments must be added before the adapter is used, because the pager is not notified
        // here.
        mTitles.add(title);
        mFragments.add(fragment);
    }

    /**
     * 根据下标返回Fragment
     *
     * @param index 下标
     * @return Fragment
     */
    public Fragment getItem(int index) {
        return mFragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // The container id is part of each fragment tag, so a pager without an id cannot be
        // served.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        Fragment fragment = getItem(position);
        // Builds a tag such as "android:switcher:7:2" for container id 7 and position 2.
        String name = makeFragmentName(container.getId(), itemId);
        Fragment appeared = mFragmentManager.findFragmentByTag(name);
        // The tagged fragment is reused only when it is the same instance as the list entry. A
        // different fragment under that tag is removed, and the list's fragment is added in its
        // place.
        if (appeared != null && appeared == fragment) {
            if (appeared instanceof UPWebViewFragment) {
                mCurTransaction.show(appeared);
            } else {
                mCurTransaction.attach(appeared);
            }
            fragment = appeared;
        } else {
            if (appeared != null) { // 移除对应的旧fragment
                mCurTransaction.remove(appeared);
            }
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Pages other than the primary start with menu and visibility hint off until
        // setPrimaryItem selects one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Mirrors instantiateItem: web view fragments are hidden, all others detached.
        if (object instanceof UPWebViewFragment) {
            mCurTransaction.hide((Fragment) object);
        } else {
            mCurTransaction.detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Switching pages clears the flags on the old primary before setting them on the new one;
        // a null object only clears.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // Committed allowing state loss, then executed at once, so the added fragments are in
            // place when this update pass ends.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * The position is the id, so tags stay tied to list order.
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
