/*
 * Hosts the news columns as pages of a ViewPager with a linked tab bar. A static table of column
 * types sets the page order. Each type is mapped to a title, a child fragment and a stats id.
 * goNews can request a starting tab before this fragment is shown: onCreate takes that request as
 * the first page, and onResume applies it and then clears it. Each time a page is selected, or the
 * fragment is shown again, the page visit is recorded. While the fragment is between onResume and
 * onStop, a connectivity receiver tells the current page when the network comes back.
 */
package com.velrodor.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.TabFragment;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.news.config.NewsConfig;
import com.velrodor.news.fragment.NewsBaseFragment;
import com.velrodor.news.fragment.NewsNoticeFragment;
import com.velrodor.news.fragment.NewsRecommendFragment;
import com.velrodor.news.fragment.NewsResearchFragment;
import com.velrodor.news.fragment.NewsWebFragment;
import com.velrodor.sdk.news.model.CodeName;

import java.util.ArrayList;
import java.util.List;

/**
 * Main Fragment of News
 */
public class NewsMainFragment extends NewsBaseFragment {

    /**
     * Each entry is a column type, and its position is the page index that goNews, findIndexByType
     * and the subject check depend on. Every type in this table needs a title in getColumnList, or
     * the pages no longer line up with these indexes.
     */
    private static final int[] sTabTypes = {1, 85, 15, 100};

    /**
     * Holds the page index that goNews asked for, shared by every instance of this fragment; -1
     * means there is no request. forceShowTabIfNecessary uses it and then resets it to -1.
     */
    private static int sForceShowTabIndex = -1;

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    private UPCommonPagerAdapter mPageAdapter;

    private List<CodeName> mColumnInfoList;

    /**
     * Holds the page that was last selected; it is saved under "default" and read back in
     * onCreate.
     */
    private int mCurrentItem;

    /**
     * This field is non-null exactly while the receiver is registered.
     */
    private BroadcastReceiver mReceiver;

    public static void goNews(String index) {
        // Maps a route name to a column type, and unknown names keep 0. The research routes also
        // set a research sub-type in a static field. Example: "live" gives 15, which is found at
        // index 2. "optional" gives 18, which is not in sTabTypes, so the request becomes index 0.
        int newsType = 0;
        if ("headline".equals(index)) {
            newsType = 1;
        } else if ("optional".equals(index)) {
            newsType = 18;
        } else if ("subject".equals(index)) {
            newsType = 41;
        } else if ("live".equals(index)) {
            newsType = 15;
        } else if ("calendar".equals(index)) {
            newsType = 100;
        } else if ("analysis".equals(index)) {
            newsType = 30;
            NewsResearchFragment.setResearchType(31);
        } else if ("reference".equals(index)) {
            newsType = 30;
            NewsResearchFragment.setResearchType(32);
        } else if ("study".equals(index)) {
            newsType = 30;
            NewsResearchFragment.setResearchType(33);
        }
        sForceShowTabIndex = findIndexByType(newsType);
    }

    private static int findIndexByType(int newType) {
        // A type that is missing returns 0, the first tab, so a caller cannot tell a miss from a
        // real match at index 0.
        int result = 0;
        for (int i = 0; i < sTabTypes.length; i++) {
            if (sTabTypes[i] == newType) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored page takes priority over a pending goNews request, but the request is still
        // applied in onResume.
        if (savedInstanceState != null) {
            mCurrentItem = savedInstanceState.getInt("default");
        } else {
            if (sForceShowTabIndex >= 0) {
                mCurrentItem = sForceShowTabIndex;
            }
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_main_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the status bar to opaque white each time the view is created.
        AppProcessUtils.setStatusBarColor(getActivity().getWindow(), 0xffffffff);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mTabLayout = view.findViewById(R.id.up_news_tab_layout);
        mViewPager = view.findViewById(R.id.up_news_view_pager);
        initTabAndPagerAdapter(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            outState.putInt("default", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 强制显示某个 Tab 页面
        forceShowTabIfNecessary();

        registerReceiver(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();

        // 注销广播接收器
        unRegisterReceiver(getContext());
    }

    @Override
    public void startRefreshData(int columnType) {
    }

    @Override
    public void stopRefreshData() {
    }

    private void forceShowTabIfNecessary() {
        if (sForceShowTabIndex < 0) {
            return;
        }
        // The switch is made without animation. When the page really changes, the page-change
        // listener records the visit.
        if (sForceShowTabIndex != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(sForceShowTabIndex, false);
        }
        // Clearing the request makes it one-shot, so later resumes keep the page the user chose.
        sForceShowTabIndex = -1;
    }

    private void initTabAndPagerAdapter(Context context) {
        mPageAdapter = new UPCommonPagerAdapter(getChildFragmentManager());
        mColumnInfoList = getColumnList();
        // Each column gets a new fragment with its type under "news_type" and is added in column
        // order, so page i matches mColumnInfoList entry i.
        if (mColumnInfoList != null && !mColumnInfoList.isEmpty()) {
            for (int i = 0; i < mColumnInfoList.size(); i++) {
                CodeName codeName = mColumnInfoList.get(i);
                final Fragment fragment;
                Bundle bundle;
                fragment = getFragmentByType(codeName.code);
                bundle = new Bundle();
                bundle.putInt("news_type", codeName.code);
                fragment.setArguments(bundle);
                mPageAdapter.addFragment(codeName.name, fragment);
            }
        }
        mViewPager.setAdapter(mPageAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mCurrentItem);
        // The starting page is recorded here because the listener is only added later, so this
        // setCurrentItem reaches no listener of this fragment.
        statistics(mCurrentItem);
        mTabLayout.setupWithViewPager(mViewPager);

        // Because findIndexByType returns 0 on a miss, the table is checked again to turn a miss
        // into -1. Type 41 is not in the current table, so the subject marker logic is skipped.
        int index = findIndexByType(41);
        final int subjectIndex = sTabTypes[index] == 41 ? index : -1;
        final boolean isSubjectTabClicked = NewsConfig.isSubjectTabClicked(context);
        if (!isSubjectTabClicked && subjectIndex >= 0) {
            // Opening straight onto the subject tab counts as clicking it. Otherwise the tab shows
            // the "new" drawable until it is first selected.
            if (mCurrentItem == subjectIndex) {
                NewsConfig.setSubjectTabClicked(context, true);
            } else {
                mTabLayout.setTextDrawable(subjectIndex, ContextCompat.getDrawable(context, R.drawable.up_news_tab_layout_new));
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                statistics(position);
                // isSubjectTabClicked was read once during setup, so this check uses that stored
                // value and not the current setting.
                if (position == subjectIndex && !isSubjectTabClicked) {
                    NewsConfig.setSubjectTabClicked(context, true);
                    mTabLayout.setTextDrawable(subjectIndex, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private Fragment getFragmentByType(int type) {
        // Types 85, 16 and 30 get dedicated fragments. Every other type, such as 1, 15 and 100
        // from the table, gets the web fragment built for that type.
        if (type == 85) {
            return new NewsRecommendFragment();
        } else if (type == 16) {
            return new NewsNoticeFragment();
        } else if (type == 30) {
            return new NewsResearchFragment();
        } else {
            return NewsWebFragment.instance(type);
        }
    }

    private List<CodeName> getColumnList() {
        List<CodeName> columnList = new ArrayList<>(sTabTypes.length);
        for (int type : sTabTypes) {
            int textResourceId = 0;
            if (type == 85) {
                textResourceId = R.string.up_news_title_recommend;
            } else if (type == 1) {
                textResourceId = R.string.up_news_title_headlines;
            } else if (type == 101) {
                textResourceId = R.string.up_news_title_view_point;
            } else if (type == 15) {
                textResourceId = R.string.up_news_title_7x24;
            } else if (type == 18) {
                textResourceId = R.string.up_news_title_optional;
            } else if (type == 100) {
                textResourceId = R.string.up_news_title_calendar;
            } else if (type == 30) {
                textResourceId = R.string.up_news_title_up_school;
            } else if (type == 10) {
                textResourceId = R.string.up_news_title_shj;
            } else if (type == 41) {
                textResourceId = R.string.up_news_title_subject_data;
            }
            // A type with no title is dropped, which would shift the page indexes away from
            // sTabTypes.
            if (textResourceId != 0) {
                columnList.add(new CodeName(type, getString(textResourceId), ""));
            }
        }
        return columnList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown again, the page is recorded unless a pending goNews request points to a
            // different page; in that case switching to it records the visit instead.
            if (sForceShowTabIndex < 0 || mCurrentItem == sForceShowTabIndex) {
                statistics(mCurrentItem);
            }
        }
    }

    private void statistics(int position) {
        // position must be a valid page index. Types with no case here, such as 16, 101 or 10,
        // record nothing.
        int type = mColumnInfoList.get(position).code;
        switch (type) {
            case 85: {
                StatsManager.uiEnter("1023");
                break;
            }
            case 1: {
                StatsManager.uiEnter("1007");
                break;
            }
            case 18: {
                StatsManager.uiEnter("1008");
                break;
            }
            case 15: {
                StatsManager.uiEnter("1009");
                break;
            }
            case 7: {
                StatsManager.uiEnter("1010");
                break;
            }
            case 100: {
                StatsManager.uiEnter("1011");
                break;
            }
            case 30: {
                StatsManager.uiEnter("1012");
                break;
            }
            case 41: {
                StatsManager.uiEnter("1024");
                break;
            }
        }
    }

    private void registerReceiver(Context context) {
        // The null check stops a second registration when onResume runs again after a pause
        // without onStop.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The event is forwarded only while this fragment is resumed and the network
                    // is up, and only to the current page if it is also resumed and is a
                    // TabFragment.
                    if (isResumed() && NetworkUtil.isNetworkAvailable(context)) {
                        Fragment item = mPageAdapter.getItem(mCurrentItem);
                        if (item.isResumed() && item instanceof TabFragment) {
                            ((TabFragment) item).onNetworkAvailable();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver(Context context) {
        if (mReceiver != null) {
            // Setting the field back to null lets the next onResume register a new receiver.
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
