package com.velrodor.market.view.pager;

import a.d.h;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;

import com.velrodor.common.BaseFragment;
import com.velrodor.common.widget.BaseFragmentPagerAdapter;
import com.velrodor.market.stock.StockInfoFragment;
import com.velrodor.market.dataset.StockQuote;

import java.util.List;

/**
 * ViewPager适配器，缓存已创建的页面
 */
public final class StockPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * List is kept by reference; its size is the page count and getItem reads the quote at the
     * same index.
     */
    private final List<StockQuote> items;

    /**
     * Fragments built by getItem are kept by position so each page's fragment is created only once
     * while it stays here.
     */
    private final h<BaseFragment> pageCache = new h<BaseFragment>(3);

    public StockPagerAdapter(n fm, List<StockQuote> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.remove(fragment);
        // Drops the primary reference so a page being torn down is not still held as the current
        // one.
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
        pageCache.j(position);
    }

    @Override
    public int d() {
        return items.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        // Reuses the stored fragment for this position and builds one from the quote only when
        // none is stored.
        BaseFragment fragment = pageCache.e(position);
        if (fragment == null) {
            fragment = StockInfoFragment.newInstance(items.get(position));
            pageCache.i(position, fragment);
        }
        return fragment;
    }
}
