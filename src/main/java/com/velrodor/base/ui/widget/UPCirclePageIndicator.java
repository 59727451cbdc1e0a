/*
 * Draws one dot per page of an attached ViewPager and fills the dot of the current page. The
 * indicator registers itself as the pager's page-change listener, so each page selection reaches
 * setPages. setPages stores the count and position, and asks for a new layout only when the count,
 * and with it the width, changes. Every pager callback is then passed on to an optional outside
 * listener. Measuring and drawing both derive from the same radius, gap and count, so the dots
 * stay centred in whatever width the parent grants.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.sdk.hybrid.widget.indicator.UPPageIndicator;

/**
 * Row of dots under a pager, one per page, the current one filled.
 */
public class UPCirclePageIndicator extends View implements UPPageIndicator {

    /**
     * pagePaint is for every dot but the current one; fillPaint is for the current one.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are fixed at 3 and 6 dp, which is 6 and 12 pixels at density 2.
     */
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    /**
     * Outside listener that receives each pager callback after this view has handled it.
     */
    private ViewPager.OnPageChangeListener listener;
    private int pageCount;
    private int currentPage;

    public UPCirclePageIndicator(Context context) {
        this(context, null);
    }

    public UPCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        pagePaint.setColor(0x4D000000);
        fillPaint.setColor(0xFFE5312D);
    }

    /**
     * Shows the given number of dots with the one at current filled.
     */
    protected void setPages(int count, int current) {
        // Equal values change nothing, so repeated calls cause no redraw.
        if (pageCount != count || currentPage != current) {
            // Only the count affects the measured width, so a change of position alone redraws
            // without a layout pass.
            boolean resize = pageCount != count;
            pageCount = count;
            currentPage = current;
            if (resize) {
                requestLayout();
            }
            invalidate();
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Given the same pager again, returning here keeps this view from being registered twice.
        if (viewPager == view) {
            return;
        }
        // Detaching here stops the old pager from driving this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        view.addOnPageChangeListener(this);
        // Picks up the count and position at once instead of waiting for the first page event.
        setPages(view.getAdapter().getCount(), view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            setPages(viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // The pager then reports onPageSelected, which updates the dots as well; the call
            // below also covers the case with no pager attached.
            viewPager.setCurrentItem(item);
        }
        setPages(pageCount, item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The count is read again from the adapter, so pages added or removed show up on the next
        // selection.
        if (viewPager != null && viewPager.getAdapter() != null) {
            setPages(viewPager.getAdapter().getCount(), position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count-1 gaps: with 3 pages, radius 6 and gap 12 that is 36
        // + 24 = 60, plus padding. Zero pages give a width of padding only.
        int width = Math.round(pageCount * 2 * radius + Math.max(0, pageCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }
        // Dots are centred in the content area: in a 100-pixel-wide view with no padding and a
        // total of 60, the first centre is at (100-60)/2+6 = 26, then 50 and 74.
        float total = pageCount * 2 * radius + (pageCount - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
            x += 2 * radius + gap;
        }
    }
}
