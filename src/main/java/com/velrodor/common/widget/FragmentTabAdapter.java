package com.velrodor.common.widget;

import androidx.fragment.app.FragmentManager;

/**
 * {@link TabPagerAdapter} under the name some screens use.
 */
public class FragmentTabAdapter extends TabPagerAdapter {

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
