/*
 * Landscape host that pages horizontally through a list of stock quotes passed in the launching
 * Intent. It opens at the requested index with that page's saved display state restored. On
 * finishing, it returns the current index and that page's display state as the result, then
 * switches back to portrait. The left and right buttons move one page at a time within bounds.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;

import com.velrodor.market.R;
import com.velrodor.common.BasePageFragment;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.view.pager.StockPagerAdapter;

import java.util.ArrayList;

/**
 * 横屏个股行情Activity
 */
public class MarketStockLandActivity extends AppCompatActivity implements StockPageListener {
    private ArrayList<StockQuote> mDataList;
    private int mDefaultItem;

    private ViewPager mViewPager;
    private StockPagerAdapter mAdapter;
    private Bundle mDisplayArguments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a non-empty "data" list there is nothing to page through, so the activity closes
        // before any layout is set.
        if (!checkAndInit(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.up_market_stock_activity_land);
        initView();
    }

    /**
     * 判断并初始化参数信息
     *
     * @param intent Intent
     * @return Intent中信息是否合法
     */
    private boolean checkAndInit(Intent intent) {
        if (intent == null) {
            return false;
        }
        mDataList = intent.getParcelableArrayListExtra("data");
        mDefaultItem = intent.getIntExtra("default", 0);
        mDisplayArguments = intent.getBundleExtra("display_index");
        return mDataList != null && mDataList.size() > 0;
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new StockPagerAdapter(getSupportFragmentManager(), mDataList);
        ((BasePageFragment) mAdapter.getItem(mDefaultItem)).onRestoreState(mDisplayArguments);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side alive, so the neighbours are ready for the left and right
        // buttons.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
    }

    @Override
    public void finish() {
        // mViewPager is null when finish runs from onCreate after a failed check; in that case no
        // result is set.
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            Intent intent = new Intent();
            intent.putExtra("default", currentItem);
            intent.putExtra("display_index", ((BasePageFragment) mAdapter.getItem(currentItem)).onSaveState());
            setResult(RESULT_OK, intent);
        }
        // Portrait is requested before finishing so the returning screen comes back upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.finish();
    }

    public void onSwitchLandPort() {
        enterPortMode();
    }

    @Override
    public void onLeftButtonClick() {
        int currPage = mViewPager.getCurrentItem();
        int prePage = currPage - 1;
        // On the first page prePage is -1, so nothing happens. The right button likewise stops at
        // count - 1.
        if (prePage >= 0) {
            mViewPager.setCurrentItem(prePage, true);
        }
    }

    @Override
    public void onRightButtonClick() {
        int currPage = mViewPager.getCurrentItem();
        int nextPage = currPage + 1;
        if (nextPage <= mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(nextPage, true);
        }
    }

    @Override
    public void onDataChanged(StockQuote data) {

    }

    @Override
    public void onPageShown() {

    }

    public void requestAd() {

    }

    public void setTitleBottomViewVisibility(int scrollY) {

    }

    public void enterPortMode() {
        finish();
    }
}
