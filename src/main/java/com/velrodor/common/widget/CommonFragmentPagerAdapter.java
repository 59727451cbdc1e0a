package com.velrodor.common.widget;

import androidx.fragment.app.FragmentManager;

/**
 * {@link TabPagerAdapter} under the name some screens use.
 */
public class CommonFragmentPagerAdapter extends TabPagerAdapter {

    public CommonFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
