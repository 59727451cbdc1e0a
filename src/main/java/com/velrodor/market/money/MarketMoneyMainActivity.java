/*
 * Hosts the money screens as two segments of a RadioGroup, flow and DDE, each shown by its own
 * MarketMoneyMainFragment stored under the tag "fragment:" plus the segment id. A deep-link Uri
 * chooses the starting segment and an optional initial page type, both applied the next time a
 * segment is checked. Switching segments detaches the other fragments and attaches or creates the
 * chosen one. The fragment reports its ZJFY type back, which controls the right title button.
 */
package com.velrodor.market.money;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;

import java.util.List;

/**
 * 资金监理主Activity.
 *
 */
public class MarketMoneyMainActivity extends UPBaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MarketMoneyMainFragment.RightTitleListener {

    private RadioGroup mRadioGroup;
    private TextView mRightTitle;

    /**
     * Defaults when there is no intent data: the flow segment, and no initial page type.
     */
    private int mInitSegment = R.id.up_market_money_segment_flow;
    private String mInitType = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the check below, so the first onCheckedChanged sees the segment and type
        // from the intent.
        initFromIntent(getIntent());
        setContentView(R.layout.up_market_money_main_activity);

        mRadioGroup = (RadioGroup) findViewById(R.id.up_market_money_radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        mRightTitle = (TextView) findViewById(R.id.up_market_title_right_view);
        mRightTitle.setOnClickListener(this);
        // Checking fires onCheckedChanged, which builds and attaches the first fragment.
        mRadioGroup.check(mInitSegment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFromIntent(intent);
        mRadioGroup.check(mInitSegment);
    }

    private void initFromIntent(Intent intent) {
        // With no Uri, the previous values stay in place.
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri data = intent.getData();
        List<String> paths = data.getPathSegments();
        String type = data.getQueryParameter("type");
        // The first path segment picks the page: "dderank" selects DDE, and any other value or no
        // path selects flow. The "type" parameter may be null. For example, a path starting with
        // /dderank and type=abc gives the DDE segment with mInitType "abc".
        String targetPage = paths != null && !paths.isEmpty() ? paths.get(0) : null;
        if ("dderank".equals(targetPage)) {
            mInitSegment = R.id.up_market_money_segment_dde;
        } else {
            mInitSegment = R.id.up_market_money_segment_flow;
        }
        mInitType = type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_title_right_view) {
            // The tag holds the ZJFY type stored by setRightTitleVisibility.
            RouteUtils.gotoZJFY(this, (String) v.getTag());
            StatsManager.uiClick("1117006");
        }
    }

    @Override
    public void setRightTitleVisibility(String title) {
        // A null or empty title hides the button. The tag is still overwritten, so a stale type is
        // never routed.
        mRightTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mRightTitle.setTag(title);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        // One tag per segment id lets each segment's fragment be found and reused instead of being
        // recreated.
        String tag = "fragment:" + checkedId;
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fList = fm.getFragments();
        if (fList != null && !fList.isEmpty()) {
            for (Fragment f : fList) {
                // All other fragments are detached, not removed, so their state survives while
                // their views are torn down.
                if (!tag.equals(f.getTag())) {
                    ft.detach(f);
                }
            }
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        MarketMoneyMainFragment moneyMainFragment = null;
        // createFragment returns null for unknown ids, and then nothing is added or set up.
        if (fragment == null) {
            moneyMainFragment = createFragment(checkedId);
            if (moneyMainFragment != null) {
                ft.add(R.id.up_market_content_main, moneyMainFragment, tag);
            }
        } else if (fragment instanceof MarketMoneyMainFragment) {
            moneyMainFragment = (MarketMoneyMainFragment) fragment;
            if (moneyMainFragment.isDetached()) {
                ft.attach(moneyMainFragment);
            }
        }
        // Committing now makes the fragment present before setCallback and setCurrentPage run.
        // Allowing state loss avoids an exception if this runs after the state has been saved.
        ft.commitNowAllowingStateLoss();
        if (moneyMainFragment != null) {
            moneyMainFragment.setCallback(this);
            // The initial type is applied once and then cleared, so later segment switches keep
            // each fragment's own page.
            if (mInitType != null) {
                moneyMainFragment.setCurrentPage(mInitType);
                mInitType = null;
            }
            setRightTitleVisibility(moneyMainFragment.getZJFYType());
        }
    }

    private MarketMoneyMainFragment createFragment(int segmentId) {
        // Passes 0 for the flow segment and 1 for the DDE segment.
        if (segmentId == R.id.up_market_money_segment_flow) {
            return MarketMoneyMainFragment.instance(0);
        } else if (segmentId == R.id.up_market_money_segment_dde) {
            return MarketMoneyMainFragment.instance(1);
        } else {
            return null;
        }
    }
}
