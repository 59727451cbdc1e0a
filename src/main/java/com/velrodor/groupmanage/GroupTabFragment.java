/*
 * Hosts three pages in a tabbed ViewPager: the rules of one group, column settings, and group
 * management. newInstance maps a type string to the starting tab ("edit" to 0, "edit_title" to 1,
 * "group" to 2, anything else leaves 0) and records the group id, and both values are saved and
 * restored across recreation. Page changes update defaultTab, which then serves as the current
 * page index for the reset button and for showing the reset and help buttons. The reset button
 * appears on the column settings page only when FieldConfig's data type is not 1 or the settings
 * page has reported a grant through onChanged.
 */
package com.velrodor.groupmanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.stocklist.ColumnSettingFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupTabFragment extends BaseRefreshFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        ColumnSettingFragment.OnSettingChangeListener {
    private UPTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Indexed by tab position; createPages fixes the order, so indexes 0, 1 and 2 match the
     * mapping in newInstance.
     */
    private BaseRefreshFragment[] pages;

    private int groupId;

    /**
     * Starts as the requested tab, then follows the selected page through onPageSelected.
     */
    private int defaultTab;
    /**
     * Set by the column settings page through onChanged and false until that page reports.
     */
    private boolean permissionGranted = false;


    private TextView manageView;
    private ImageView helpView;


    public static GroupTabFragment newInstance(String type, int id) {
        GroupTabFragment fragment = new GroupTabFragment();

        if (TextUtils.equals("edit", type)) {
            fragment.defaultTab = 0;
        } else if (TextUtils.equals("edit_title", type)) {
            fragment.defaultTab = 1;
        } else if (TextUtils.equals("group", type)) {
            fragment.defaultTab = 2;
        }

        fragment.groupId = id;

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_group_tab;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        view.findViewById(IdRes.back_button).setOnClickListener(this);
        manageView = view.findViewById(IdRes.reset_button);
        manageView.setOnClickListener(this);
        helpView = view.findViewById(IdRes.help_button);
        helpView.setOnClickListener(this);

        tabLayout = view.findViewById(IdRes.tab_layout);
        viewPager = view.findViewById(IdRes.view_pager);
        viewPager.addOnPageChangeListener(this);

        createPages(context);
        setupTabs(context);

        // Sets help visibility for the starting tab.
        updateHelpVisibility();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.back_button) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == IdRes.reset_button) {
            // defaultTab holds the current page, so reset acts only while the settings page is
            // showing.
            BaseRefreshFragment fragment = pages[defaultTab];
            if (fragment instanceof ColumnSettingFragment) {
                ((ColumnSettingFragment) fragment).onResetClick();
            }
        } else if (id == IdRes.help_button) {
            UrlSchemeUtils.startUrl(getContext(), "https://cdn.vendor.example/project/gnnhelpcenter20200924/cnt_md/tsgn-zxmmdysmy.html?search=1");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps defaultTab equal to the visible page, so onClick and the saved state use the right
        // index.
        defaultTab = position;
        updateManageVisibility();
        updateHelpVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores values that newInstance set only as plain fields, since fields are not kept
            // when the fragment is recreated.
            groupId = savedInstanceState.getInt("group_id");
            defaultTab = savedInstanceState.getInt("default");
        }
    }

    @Override
    public void loadData(int type) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("group_id", groupId);
        outState.putInt("default", defaultTab);
    }

    @Override
    public void onChanged(boolean granted) {
        permissionGranted = granted;
        updateManageVisibility();
    }

    private void createPages(Context context) {
        List<BaseRefreshFragment> fragments = new ArrayList<>();
        fragments.add(GroupPositionFragment.newInstance(groupId));
        // Passes this fragment as the listener, so permission changes reach onChanged.
        fragments.add(ColumnSettingFragment.newInstance(1, this));
        fragments.add(new GroupManageFragment());

        pages = fragments.toArray(new BaseRefreshFragment[0]);
    }

    private void setupTabs(Context context) {
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < pages.length; i++) {
            BaseRefreshFragment fragment = pages[i];
            tabAdapter.addFragment(fragment.getTitle(context), fragment);
        }
        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Comes after setAdapter so the pages exist when the starting tab is selected.
        viewPager.setCurrentItem(defaultTab);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateManageVisibility() {
        // Example: on tab 1 with data type 1, the button shows only after onChanged(true); with
        // any other data type it shows on tab 1 regardless.
        if (defaultTab == 1 && (FieldConfig.getDataType(getContext()) != 1 || permissionGranted)) {
            manageView.setVisibility(View.VISIBLE);
        } else {
            manageView.setVisibility(View.GONE);
        }
    }

    private void updateHelpVisibility() {
        // Help is shown only on the group rules tab.
        if (defaultTab == 0) {
            helpView.setVisibility(View.VISIBLE);
        } else {
            helpView.setVisibility(View.GONE);
        }
    }
}
