/*
 * Pager adapter that reuses page holders by view type instead of building a new page each time.
 * instantiateItem takes a pooled holder for the position's type or asks createHolder for one, adds
 * its view to the container and calls bindPage. destroyItem returns the holder to its pool and
 * removes the view. Each new view carries its holder as its tag and this adapter as its attach
 * listener, so holders get onAttached and onDetached as views enter and leave the window, and
 * onReuse when taken from a pool.
 */
package com.velrodor.common;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

public abstract class RecyclePagerAdapter extends PagerAdapter implements View.OnAttachStateChangeListener {

    public static class PageHolder {

        public View view;

        public PageHolder(View v) {
            view = v;
        }

        public void onAttached() {}
        public void onDetached() {}
        public void onReuse() {}
    }

    /**
     * One pool per view type. push and poll both work at the head of the list, so the most
     * recently recycled holder is reused first.
     */
    private SparseArray<LinkedList<PageHolder>> pools = new SparseArray<>();

    private void dispatchAttached(View v) {
        PageHolder holder = (PageHolder) v.getTag();
        if (holder != null) {
            holder.onAttached();
        }
    }

    private void dispatchDetached(View v) {
        PageHolder holder = (PageHolder) v.getTag();
        if (holder != null) {
            holder.onDetached();
        }
    }

    private void reuseHolder(PageHolder holder) {
        if (holder != null) {
            holder.onReuse();
        }
    }

    public abstract void bindPage(PageHolder holder, int position);
    public abstract PageHolder createHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        // By default every position shares the type Integer.MIN_VALUE, so all pages draw from one
        // pool.
        return Integer.MIN_VALUE;
    }

    private PageHolder obtainHolder(int viewType) {
        PageHolder ret = null;
        LinkedList<PageHolder> holders = pools.get(viewType);
        if (holders != null) {
            ret = holders.poll();
        }
        return ret;
    }

    private void recycleHolder(PageHolder holder, int viewType) {
        LinkedList<PageHolder> holders = pools.get(viewType);
        if (holders == null) {
            holders = new LinkedList<>();
            pools.put(viewType, holders);
        }

        // Once a pool holds 10 holders, further ones are not kept.
        if (holders.size() < 10) {
            holders.push(holder);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        // The holder is pooled before its view leaves the container.
        recycleHolder(holder, getViewType(position));
        container.removeView(holder.view);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Pages are identified by their holder, whose view must be the one the pager holds.
        return v == ((PageHolder) obj).view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;

        int viewType = getViewType(position);

        PageHolder holder = obtainHolder(viewType);
        if (holder == null) {
            holder = createHolder(container, viewType);
            view = holder.view;
            // The tag and listener are set only when a holder is created; reused holders keep
            // both.
            view.setTag(holder);
            view.addOnAttachStateChangeListener(this);
        } else {
            view = holder.view;
            reuseHolder(holder);
        }

        // Every page view fills the container in both directions.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bindPage(holder, position);

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (v != null) {
            dispatchAttached(v);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v != null) {
            dispatchDetached(v);
        }
    }
}
