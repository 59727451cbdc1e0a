package com.velrodor.sdk.hybrid.widget.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Page Indicator 接口
 */
public interface UPPageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定 ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定 ViewPager
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 通知Indicator数据变化
     */
    void notifyDataSetChanged();

    /**
     * 设置ViewPager当前位置
     */
    void setCurrentItem(int item);

    /**
     * 设置Page切换监听器
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
