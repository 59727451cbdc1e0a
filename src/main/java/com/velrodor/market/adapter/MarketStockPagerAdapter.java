/*
 * Supplies one stock detail fragment per market data entry to a pager, building each page on
 * demand and caching it by position. A one-time set of display arguments is given only to the
 * fragment at the chosen position, and only when that fragment is built. When the pager destroys a
 * page, the fragment is removed in the pending transaction and dropped from the cache, so a later
 * visit rebuilds it.
 */
package com.velrodor.market.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.collection.SparseArrayCompat;
import android.view.ViewGroup;

import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.stock.MarketStockBaseFragment;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.sdk.market.UPMarketData;

import java.util.List;

/**
 * 个股详情适配器
 *
 */
public final class MarketStockPagerAdapter extends UPCommonPagerAdapter {
    /**
     * Held by reference, not copied, so getCount follows any changes the caller makes to this
     * list.
     */
    private final List<UPMarketData> mDataList;
    // 每个Position对应一个Fragment的缓存
    private final SparseArrayCompat<MarketStockBaseFragment> mFragments = new SparseArrayCompat<MarketStockBaseFragment>(3);
    private int mDisplayPos = -1;
    private Bundle mDisplayArgs = null;
    private MarketStockBaseFragment.StockCallback mCallback;

    /**
     * 构造函数
     *
     * @param fm       当前页面的 FragmentManager
     * @param dataList 数据列表
     * @param l        动作回调类
     */
    public MarketStockPagerAdapter(FragmentManager fm, List<UPMarketData> dataList, MarketStockBaseFragment.StockCallback l) {
        super(fm);
        mDataList = dataList;
        mCallback = l;
    }

    /**
     * 设置动态元素
     *
     * @param position 页面位置
     * @param args     页面元素
     */
    public void setDisplayArgs(int position, Bundle args) {
        mDisplayPos = position;
        mDisplayArgs = args;
    }

    @Override
    public MarketStockBaseFragment getItem(int position) {
        // 先从缓存中获取
        MarketStockBaseFragment fragment = mFragments.get(position);
        if (fragment == null) {
            // 如果缓存中没有，则进行构建
            fragment = new MarketStockFragment();
            // 设置数据
            fragment.setData(mDataList.get(position));
            // 设置动作回调
            fragment.setCallback(mCallback);
            // The arguments are applied only when the fragment is first built; a page already in
            // the cache keeps what it had.
            if (mDisplayArgs != null && mDisplayPos == position) {
                fragment.setDisplayArguments(mDisplayArgs);
            }

            // 放进缓存区
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    private void removeItem(int position) {
        // 删除缓存对应内容
        mFragments.remove(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 删除Item
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove((Fragment) object);
        // 同时删除缓存
        removeItem(position);
    }
}
