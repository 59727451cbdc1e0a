/*
 * Shows a row of type labels and puts the matching list fragment from mFragments into the frame
 * below them. initView reads the colors and text sizes, builds one clickable TextView per name in
 * the string array and tags it with its index. It then calls selectTypeItem, which restyles the
 * labels and replaces the child fragment. A click on a new label changes mCurrentPosition, repeats
 * that restyle-and-replace step, then logs a click statistic. Refresh start and stop are passed on
 * only to the child at mCurrentPosition.
 */
package com.velrodor.market.list;

import android.graphics.Typeface;
import androidx.fragment.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;

/**
 * 行情列表的各类型Fragment。
 */
public class MarketListFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * 首页。
     */
    public static final int TYPE_HOME = 0;
    /**
     * 沪深。
     */
    public static final int TYPE_HS = 1;

    /**
     * Each array index is also the label index. Slot 1 is the fund-flow list and every other slot
     * is a detail list built with its own index, so the string array must not have more names than
     * this array has entries.
     */
    private MarketListBaseFragment[] mFragments = {MarketListDetailFragment.instance(0),
            new MarketListFundFlowFragment(),
            MarketListDetailFragment.instance(2),
            MarketListDetailFragment.instance(3),
            MarketListDetailFragment.instance(4),
            MarketListDetailFragment.instance(5),
            MarketListDetailFragment.instance(6),
            MarketListDetailFragment.instance(7),
            MarketListDetailFragment.instance(8),
            MarketListDetailFragment.instance(9),
    };
    private LinearLayout mTypeLayout;

    private int mSelectColor;
    private int mNormalColor;
    private float mSelectTextSize;
    private float mNormalTextSize;

    /**
     * Starts at 0, so the first label and mFragments[0] are selected until a click changes it.
     */
    private int mCurrentPosition;
    /**
     * Set only through instance(); statistics compares it with TYPE_HOME and TYPE_HS.
     */
    private int mSrcType;

    public static MarketListFragment instance(int srcType) {
        MarketListFragment instance = new MarketListFragment();
        instance.mSrcType = srcType;
        return instance;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_list_fragment;
    }

    @Override
    public void initView(View view) {
        mTypeLayout = (LinearLayout) view.findViewById(R.id.up_market_list_type_layout);

        // The colors and sizes must be loaded before initListTypeLayout, because the new labels
        // take the normal values right away.
        mSelectColor = getResources().getColor(R.color.up_common_selected_color);
        mNormalColor = getResources().getColor(R.color.up_common_secondary_less_color);
        mSelectTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_list_type_select_size);
        mNormalTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_list_type_normal_size);

        initListTypeLayout();
        // Runs after the labels exist, so label 0 gets the selected style and its fragment is
        // attached when the view is first created.
        selectTypeItem();
    }

    /**
     * 初始化分类布局。
     */
    private void initListTypeLayout() {
        int height = getResources().getDimensionPixelSize(R.dimen.up_market_base_item_height);
        String[] names = getResources().getStringArray(R.array.up_market_list_type_name);
        for (int i = 0; i < names.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.up_common_transparent_item_selector);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mNormalColor);
            // The size comes from getDimensionPixelSize and is already in pixels, so
            // COMPLEX_UNIT_PX stops it from being scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
            textView.setText(names[i]);
            textView.setOnClickListener(this);
            // The tag holds the label's index; onClick casts it back to an int to index
            // mFragments.
            textView.setTag(i);

            mTypeLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Clicking the label that is already selected does nothing: no restyle, no fragment
        // transaction and no statistic.
        if (mCurrentPosition == pos) {
            return;
        }

        mCurrentPosition = pos;
        selectTypeItem();

        statistics(mFragments[pos]);
    }

    /**
     * 点击统计
     */
    private void statistics(MarketListBaseFragment fragment) {
        // Only detail lists report clicks, so the fund-flow list in slot 1 logs nothing. List
        // types 6, 7 and 8 send one code when opened from TYPE_HOME and another otherwise; type 7
        // from TYPE_HOME, for example, sends "1014202". Type 5 reports only from TYPE_HS, and
        // every other type reports nothing.
        if (fragment instanceof MarketListDetailFragment) {
            int type = ((MarketListDetailFragment) fragment).getListType();
            if (type == 6) {
                StatsManager.uiClick((mSrcType == TYPE_HOME) ? "1014201" : "1002201");
            } else if (type == 7) {
                StatsManager.uiClick((mSrcType == TYPE_HOME) ? "1014202" : "1002202");
            } else if (type == 8) {
                StatsManager.uiClick((mSrcType == TYPE_HOME) ? "1014203" : "1002203");
            } else if (type == 5 && mSrcType == TYPE_HS) {
                StatsManager.uiClick("1002209");
            }

        }
    }

    /**
     * 选择某一项
     */
    private void selectTypeItem() {
        // mTypeLayout is null until initView has run; the fragment replacement below still happens
        // in that case.
        if (mTypeLayout != null) {
            for (int i = 0; i < mTypeLayout.getChildCount(); i++) {
                TextView textView = (TextView) mTypeLayout.getChildAt(i);
                if (i == mCurrentPosition) {
                    textView.setTextColor(mSelectColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTextColor(mNormalColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
        replaceFragment(mCurrentPosition);
    }

    private void replaceFragment(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.up_market_list_frame_layout, mFragments[position]);
        // Allows the commit even after the host state has been saved, at the cost of possibly
        // losing this transaction on restore.
        ft.commitAllowingStateLoss();

        // Every child has pull-to-refresh turned off, and only the selected one is active, and
        // only while this fragment is active. When this fragment is inactive, all ten children end
        // up inactive.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i].setEnablePullToRefresh(false);
            mFragments[i].setActiveState((i == position) && mIsActiveState);
        }
    }

    @Override
    public void startRefreshData(int delay) {
        // Only the visible child is resumed, and the delay is not used.
        mFragments[mCurrentPosition].setActiveState(true);
    }

    @Override
    public void stopRefreshData() {
        mFragments[mCurrentPosition].setActiveState(false);
    }
}
