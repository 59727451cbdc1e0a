/*
 * Supplies one stock info page per quote in the list to a pager. Created pages are cached by
 * position, so getItem returns the same fragment until destroyItem evicts it. destroyItem queues
 * the fragment's removal on the adapter's pending transaction.
 */
package com.velrodor.market.view.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.widget.BaseFragmentPagerAdapter;
import com.velrodor.market.stock.StockInfoFragment;
import com.velrodor.market.dataset.StockQuote;

import java.util.List;

/**
 * ViewPager适配器，缓存已创建的页面
 */
public final class StockPagerAdapter extends BaseFragmentPagerAdapter {
    private final List<StockQuote> items;

    /**
     * The key is the page position, and 3 is only the starting capacity.
     */
    private final SparseArrayCompat<BaseTabFragment> pageCache = new SparseArrayCompat<BaseTabFragment>(3);

    public StockPagerAdapter(FragmentManager fm, List<StockQuote> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // A transaction is begun only when none is pending, so consecutive removals share one.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.remove(fragment);
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
        // Evicting here makes the next getItem for this position build a fresh fragment, e.g.
        // getItem(2) twice gives one instance, but after destroyItem at 2 a new one.
        pageCache.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseTabFragment getItem(int position) {
        BaseTabFragment fragment = pageCache.get(position);
        if (fragment == null) {
            fragment = StockInfoFragment.newInstance(items.get(position));
            pageCache.put(position, fragment);
        }
        return fragment;
    }
}
