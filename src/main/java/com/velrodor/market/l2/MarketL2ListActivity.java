/*
 * Shows one level-2 market data category at a time as a set of fragment tabs, chosen by a data id
 * that arrives in the launching intent. onCreate fills mDataMap before the base setup runs.
 * refreshView then looks up the entry for mDataId and rebuilds the pager adapter, tabs, titles and
 * help text from it. Tapping the title opens a full-screen popup that lists every map entry;
 * picking a different one updates mDataId and calls refreshView again. A broadcast receiver, live
 * between onCreate and onDestroy, closes the screen when the kick-off action arrives.
 */
package com.velrodor.market.l2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2EyeFragment;
import com.velrodor.market.l2.fragment.MarketL2FundFragment;
import com.velrodor.market.l2.fragment.MarketL2LightFragment;
import com.velrodor.market.l2.fragment.MarketL2MainExitFragment;
import com.velrodor.market.l2.fragment.MarketL2StrategyFragment;
import com.velrodor.market.l2.fragment.MarketL2TopLevelFragment;
import com.velrodor.market.l2.fragment.MarketL2TractorFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarketL2ListActivity extends MarketL2BaseActivity implements View.OnClickListener {
    /**
     * Package-visible so MarketL2MainActivity can pass the menu item id under the same key; a
     * missing extra reads as 0.
     */
    static final String KEY_DATA_ID = "data_id";

    private TextView mRemainDaysView;
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    private BroadcastReceiver mReceiver;

    /**
     * Keyed by the menu item resource id. Insertion order is kept, so the popup lists the
     * categories in the order initDataMap adds them.
     */
    private final LinkedHashMap<Integer, DataEntry> mDataMap = new LinkedHashMap<Integer, DataEntry>(8);
    private FocusPopupWindow mPopupWindow;

    /**
     * Id of the category on screen; it is also the key into mDataMap and the value that
     * getHelpPageUrl and statistics compare against.
     */
    private int mDataId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            mDataId = getIntent().getIntExtra(KEY_DATA_ID, 0);
        }
        // Filled before super.onCreate so that the map already holds every entry when initView,
        // which reads it through refreshView, is reached.
        initDataMap();
        super.onCreate(savedInstanceState);
        // A missing extra leaves 0, which matches no resource id, so refreshView has already
        // returned early; the screen closes before the receiver is registered or any stats are
        // sent.
        if (mDataId == 0) {
            finish();
            return;
        }
        registerReceiver();
        statistics(mDataId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe after the early finish in onCreate, because the null check skips unregistering a
        // receiver that was never registered.
        unRegisterReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_list_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRemainDaysView = (TextView) findViewById(R.id.up_market_l2_main_remain_days);
        mTabLayout = (UPTabLayout) findViewById(R.id.up_market_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        TextView srcView = (TextView) findViewById(R.id.up_market_l2_main_src_price);
        // Show the original price struck through
        srcView.setPaintFlags(srcView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mTitleView.setOnClickListener(this);
        findViewById(R.id.up_market_l2_main_buy_btn).setOnClickListener(this);
        // The arrow starts in the expanded-hint state; showPopupWindow flips it and the popup's
        // dismiss listener flips it back.
        setTitleArrow(false);
        refreshView(mDataId);
    }

    /**
     * true means the popup is open, so the collapse arrow is drawn at the right of the title;
     * false draws the expand arrow.
     */
    private void setTitleArrow(boolean show) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.up_common_collapse_arrow : R.drawable.up_common_expand_arrow, 0);
        mTitleView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.up_market_l2_title_arrow_padding));
    }

    /**
     * Unknown ids are ignored, so the previous tabs stay on screen. For a known id, a fresh
     * adapter replaces the old one, so switching categories discards the previous fragments and
     * the pager lands on the first tab.
     */
    private void refreshView(int dataId) {
        DataEntry dataEntry = mDataMap.get(dataId);
        if (dataEntry == null) {
            return;
        }
        setTitle(dataEntry.title);
        setActionBarTitle(dataEntry.title);
        // The help text on the right of the action bar is hidden for entries built with showHelp
        // false; getHelpPageUrl also has no page for the one such entry.
        setActionBarRightText(dataEntry.showHelp ? getString(R.string.up_market_l2_help_title) : null);

        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        for (MarketBaseFragment fragment : dataEntry.fragments) {
            pagerAdapter.addFragment(fragment.getFragmentTitle(this), fragment);
        }
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        // Called after the adapter is set, so the tab titles come from the new fragments'
        // getFragmentTitle values.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on each resume rather than once in initView, so the count shown is current
        // when the user returns from the purchase page.
        mRemainDaysView.setText(getString(R.string.up_market_l2_remain_days, VipPrivileges.getL2Day(this)));
    }

    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The kick-off action is the only one in the filter; the check still guards
                    // against any other intent reaching onReceive.
                    if ("ACTION_USER_KICKOFF_DIALOG_CLICKED".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_USER_KICKOFF_DIALOG_CLICKED");
            registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Eight entries are built, one per category. The first three each hold two instances of one
     * fragment class (arguments 0 and 1), the fourth holds three different fragments with help
     * off, and the last four take their tabs from getStrategyFragments with types 21 to 24.
     */
    private void initDataMap() {
        mDataMap.put(R.id.up_market_l2_hysz, new DataEntry(getString(R.string.up_market_l2_hysz_title),
                new MarketBaseFragment[]{MarketL2EyeFragment.newInstance(0), MarketL2EyeFragment.newInstance(
                        1)}, true));
        mDataMap.put(R.id.up_market_l2_zjxf, new DataEntry(getString(R.string.up_market_l2_zjxf_title),
                new MarketBaseFragment[]{MarketL2FundFragment.newInstance(0), MarketL2FundFragment.newInstance(
                        1)}, true));
        mDataMap.put(R.id.up_market_l2_sdtj, new DataEntry(getString(R.string.up_market_l2_sdtj_title),
                new MarketBaseFragment[]{MarketL2LightFragment.newInstance(0), MarketL2LightFragment.newInstance(
                        1)}, true));
        mDataMap.put(R.id.up_market_l2_zlyd, new DataEntry(getString(R.string.up_market_l2_zlyd_title),
                new MarketBaseFragment[]{new MarketL2TractorFragment(), new MarketL2TopLevelFragment(), new MarketL2MainExitFragment()}, false));
        mDataMap.put(R.id.up_market_l2_dyyh, new DataEntry(getString(R.string.up_market_l2_dyyh_title), getStrategyFragments(21), true));
        mDataMap.put(R.id.up_market_l2_dyeh, new DataEntry(getString(R.string.up_market_l2_dyeh_title), getStrategyFragments(22), true));
        mDataMap.put(R.id.up_market_l2_hjy, new DataEntry(getString(R.string.up_market_l2_hjy_title), getStrategyFragments(23), true));
        mDataMap.put(R.id.up_market_l2_pks, new DataEntry(getString(R.string.up_market_l2_pks_title), getStrategyFragments(24), true));
    }

    /**
     * Returns null for any type outside 21 to 24. Otherwise one strategy fragment is built per tab
     * title, paired by index with a tab type. For example, type 24 gives types 15 to 18, and tab i
     * gets (24, 15 + i, title i).
     */
    private MarketBaseFragment[] getStrategyFragments(int type) {
        String[] tabTitles = getStrategyTabTitles(type);
        int[] tabTypes = getStrategyTabTypes(type);
        if (tabTitles == null || tabTypes == null) {
            return null;
        }
        MarketBaseFragment[] fragments = new MarketBaseFragment[tabTitles.length];
        // The loop runs over the titles' length, so each string array must have no more entries
        // than the matching tab type array.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = MarketL2StrategyFragment.newInstance(type, tabTypes[i], tabTitles[i]);
        }
        return fragments;
    }

    private String[] getStrategyTabTitles(int type) {
        switch (type) {
            case 21:
                return getResources().getStringArray(R.array.up_market_l2_strategy_dyyh_tab_titles);
            case 22:
                return getResources().getStringArray(R.array.up_market_l2_strategy_dyeh_tab_titles);
            case 23:
                return getResources().getStringArray(R.array.up_market_l2_strategy_hjy_tab_titles);
            case 24:
                return getResources().getStringArray(R.array.up_market_l2_strategy_pks_tab_titles);
        }
        return null;
    }

    /**
     * The four ranges are contiguous: 0 to 4, 5 to 9, 10 to 14 and 15 to 18. Every tab across the
     * strategy categories therefore gets its own type number.
     */
    private int[] getStrategyTabTypes(int type) {
        switch (type) {
            case 21:
                return new int[]{0, 1, 2, 3, 4};
            case 22:
                return new int[]{5, 6, 7, 8, 9};
            case 23:
                return new int[]{10, 11, 12, 13, 14};
            case 24:
                return new int[]{15, 16, 17, 18};
        }
        return null;
    }

    /**
     * Covers the seven categories with showHelp true; the fourth category and unknown ids give
     * null.
     */
    @Override
    public String getHelpPageUrl() {
        if (mDataId == R.id.up_market_l2_hysz) {
            return "https://cdn.vendor.example/L2_server/v5/list_sz.html?nav=hysz";
        } else if (mDataId == R.id.up_market_l2_zjxf) {
            return "https://cdn.vendor.example/L2_server/v5/list_sz.html?nav=zjxf";
        } else if (mDataId == R.id.up_market_l2_sdtj) {
            return "https://cdn.vendor.example/L2_server/v5/list_sz.html?nav=sdtj";
        } else if (mDataId == R.id.up_market_l2_dyyh) {
            return "https://cdn.vendor.example/L2_server/v5/list_cl.html?nav=dyyh";
        } else if (mDataId == R.id.up_market_l2_dyeh) {
            return "https://cdn.vendor.example/L2_server/v5/list_cl.html?nav=dyeh";
        } else if (mDataId == R.id.up_market_l2_hjy) {
            return "https://cdn.vendor.example/L2_server/v5/list_cl.html?nav=hjy";
        } else if (mDataId == R.id.up_market_l2_pks) {
            return "https://cdn.vendor.example/L2_server/v5/list_cl.html?nav=pks";
        }
        return null;
    }

    /**
     * Sends one page-enter code per category, called once from onCreate for the id the screen
     * opened with. Later switches through the popup send nothing.
     */
    private void statistics(int dataId) {
        if (dataId == R.id.up_market_l2_hysz) {
            StatsManager.uiEnter("1104");
        } else if (dataId == R.id.up_market_l2_zjxf) {
            StatsManager.uiEnter("1105");
        } else if (dataId == R.id.up_market_l2_sdtj) {
            StatsManager.uiEnter("1106");
        } else if (dataId == R.id.up_market_l2_zlyd) {
            StatsManager.uiEnter("1107");
        } else if (dataId == R.id.up_market_l2_dyyh) {
            StatsManager.uiEnter("1110");
        } else if (dataId == R.id.up_market_l2_dyeh) {
            StatsManager.uiEnter("1111");
        } else if (dataId == R.id.up_market_l2_hjy) {
            StatsManager.uiEnter("1112");
        } else if (dataId == R.id.up_market_l2_pks) {
            StatsManager.uiEnter("1113");
        }
    }

    @Override
    public void onClick(View v) {
        // The title opens the category popup. The shader view belongs to the popup's content and
        // dismisses it. The buy button opens the payment page.
        if (v.getId() == R.id.up_market_title_view) {
            showPopupWindow(mTitleView);
        } else if (v.getId() == R.id.up_market_shader_view) {
            dismissPopupWindow();
        } else if (v.getId() == R.id.up_market_l2_main_buy_btn) {
            UrlNavigator.navigate(this, "https://pay.vendor.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
        }
    }

    /**
     * dismiss() runs the dismiss listener at once, which clears mPopupWindow and resets the arrow,
     * as it does when the popup closes any other way.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Inflates a new content view on every call and fills its eight title slots in map order. It
     * tags each slot with its data id and marks the current one as selected.
     */
    private void showPopupWindow(View anchorView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.up_market_l2_list_popup_view, null);
        contentView.findViewById(R.id.up_market_shader_view).setOnClickListener(this);

        TextView[] textViews = new TextView[]{(TextView) contentView.findViewById(R.id.up_market_title_1), (TextView) contentView.findViewById(R.id.up_market_title_2),
                (TextView) contentView.findViewById(R.id.up_market_title_3), (TextView) contentView.findViewById(R.id.up_market_title_4), (TextView) contentView.findViewById(R.id.up_market_title_5),
                (TextView) contentView.findViewById(R.id.up_market_title_6), (TextView) contentView.findViewById(R.id.up_market_title_7), (TextView) contentView.findViewById(R.id.up_market_title_8)};
        int textIndex = 0;
        // Each map entry takes the next slot, so the map must never hold more than eight entries
        // or the array index runs past its end.
        for (Map.Entry<Integer, DataEntry> entry : mDataMap.entrySet()) {
            int dataId = entry.getKey();
            DataEntry dataEntry = entry.getValue();
            String title = dataEntry.title;

            TextView textView = textViews[textIndex++];
            textView.setText(title);
            textView.setTag(dataId);
            textView.setOnClickListener(mPopupClickListener);
            if (dataId == mDataId) {
                textView.setSelected(true);
            }
        }
        // Center the popup content horizontally under the anchor view
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        View view = contentView.findViewById(R.id.up_market_content_view);
        // The left margin puts the content's centre under the anchor's centre. For example, an
        // anchor at x 100 and 200 wide with content 120 wide gives 100 + 100 - 60 = 140. This
        // needs MarginLayoutParams with a fixed pixel width.
        ViewGroup.LayoutParams params1 = view.getLayoutParams();
        ViewGroup.LayoutParams params = params1;
        ((ViewGroup.MarginLayoutParams) params).leftMargin = loc[0] + anchorView.getWidth() / 2 - params1.width / 2;

        // Full-screen and focusable, so the shader view behind the content catches taps and routes
        // them to dismissPopupWindow.
        mPopupWindow = new FocusPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background together with setOutsideTouchable lets touches outside the window dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        // Every dismissal path clears the reference and restores the expand arrow, so the next
        // title tap builds a fresh popup.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow = null;
                setTitleArrow(false);
            }
        });
        mPopupWindow.showAsDropDown(anchorView);

        setTitleArrow(true);
    }

    /**
     * Reads back the data id that showPopupWindow stored in the tag. The popup closes first; the
     * tabs are rebuilt only when the choice differs from the current category, so picking the
     * current one keeps its page and state.
     */
    private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = (Integer) v.getTag();
            dismissPopupWindow();

            if (id != mDataId) {
                mDataId = id;
                refreshView(mDataId);
            }
        }
    };

    /**
     * Holds what refreshView needs for one category: the title used for the screen, action bar and
     * popup slot, the tab fragments in display order, and whether help text is shown.
     */
    private class DataEntry {
        private String title;
        private boolean showHelp;
        private MarketBaseFragment[] fragments;

        DataEntry(String title, MarketBaseFragment[] fragments, boolean showHelp) {
            this.title = title;
            this.fragments = fragments;
            this.showHelp = showHelp;
        }
    }
}
