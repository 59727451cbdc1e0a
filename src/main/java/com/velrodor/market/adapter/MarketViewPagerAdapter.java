/*
 * Pages over a fixed list of views copied in at construction. Each page adds its view to the
 * container, uses the view itself as the page key, and removes it again when destroyed.
 */
package com.velrodor.market.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 基于 View 列表的 ViewPager adapter
 *
 */
public final class MarketViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param views view列表
     */
    public MarketViewPagerAdapter(ArrayList<View> views) {
        this.views.addAll(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works as the check because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
