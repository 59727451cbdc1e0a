/*
 * Lays out adapter items in a wrapping flow. onMeasure measures each visible child, decides its
 * position line by line and stores the rectangle in the child's ItemLayoutParams; onLayout only
 * applies those stored rectangles, so it relies on a measure pass having run first. The horizontal
 * and vertical gaps come from styled attributes and default to 0.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.R;

/**
 * Flow of adapter items: each item takes its own width, items run left to right and wrap to a
 * new line when the next one does not fit.
 */
public class BaseAdapterFlowView extends GridAdapter {

    private int horizontalSpacing;
    private int verticalSpacing;

    public BaseAdapterFlowView(Context context) {
        this(context, null);
    }

    public BaseAdapterFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdapterFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPAdapterFlowView, defStyleAttr, 0);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.UPAdapterFlowView_upFlowHorizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.UPAdapterFlowView_upFlowVerticalSpacing, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // In an unspecified width nothing wraps, because no right edge can be exceeded.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingRight();
        // Children may be at most as wide as the space inside the padding.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                // Gone children get an empty rectangle and use no space.
                lp.left = lp.right = lp.top = lp.bottom = 0;
                continue;
            }
            child.measure(getChildMeasureSpec(childWidthSpec, 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // lineEmpty keeps an item wider than the row on its own line instead of wrapping
            // forever. With width 300, no padding, gap 10 and widths 120, 120, 120: items sit at 0
            // and 130, then 260 + 120 > 300 wraps the third.
            if (!lineEmpty && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            lp.left = x;
            lp.top = y;
            lp.right = x + w;
            lp.bottom = y + h;
            // Right edges exclude the trailing gap, so the measured width never includes spacing
            // after the last item.
            usedWidth = Math.max(usedWidth, lp.right);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
            lineEmpty = false;
        }
        // The last line's height closes the total; with no visible items only the vertical padding
        // remains.
        int height = y + lineHeight + getPaddingBottom();
        // EXACTLY keeps the given width; AT_MOST caps the content width at the given width.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
                : Math.min(usedWidth + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? width : Integer.MAX_VALUE);
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                child.layout(lp.left, lp.top, lp.right, lp.bottom);
            }
        }
    }

    public static class ItemHolder extends GridAdapter.ItemHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter of a flow whose screens import it under this class's name.
     */
    public static abstract class ItemAdapter extends GridAdapter.ItemAdapter<ItemHolder> {
    }
}
