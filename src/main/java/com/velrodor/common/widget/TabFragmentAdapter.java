/*
 * Adds addTab, which passes its title and fragment to addFragment, so each call also notifies the
 * pager.
 */
package com.velrodor.common.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * {@link TabPagerAdapter} under the name some screens use.
 */
public class TabFragmentAdapter extends TabPagerAdapter {

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addTab(CharSequence title, Fragment fragment) {
        addFragment(title, fragment);
    }
}
