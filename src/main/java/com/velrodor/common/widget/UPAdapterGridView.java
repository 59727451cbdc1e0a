/*
 * Measures the children in one pass, in order. Each visible child gets an exact width of its
 * span's cells plus the gaps between them, and its left, right and top are written into its
 * ItemLayoutParams. When a child does not fit, finishRow sets the bottom for the finished row and
 * remeasures shorter children to the row's height. onLayout only places children at these stored
 * bounds, so it relies on onMeasure having run first.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.R;

/**
 * Grid of adapter items: a fixed number of columns of equal width, filled row by row. An item
 * can take several columns (its LayoutParams' columnSpan, or span); a row ends when the next item
 * does not fit. A row is as tall as its tallest item.
 */
public class UPAdapterGridView extends GridAdapter {

    private int columns;
    private int horizontalSpacing;
    private int verticalSpacing;

    public UPAdapterGridView(Context context) {
        this(context, null);
    }

    public UPAdapterGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAdapterGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPAdapterGridView, defStyleAttr, 0);
        // At least one column, so the cell division and the span clamp never work with 0.
        columns = Math.max(1, a.getInt(R.styleable.UPAdapterGridView_upGridColumns, 1));
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.UPAdapterGridView_upGridHorizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.UPAdapterGridView_upGridVerticalSpacing, 0);
        a.recycle();
    }

    public int getColumns() {
        return columns;
    }

    /**
     * The cast to LayoutParams holds because checkLayoutParams accepts only that class. With
     * GridLayoutParams the larger value wins; for example, columnSpan 1 and span 3 give 3.
     */
    private static int spanOf(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int span = lp.columnSpan;
        if (lp instanceof GridLayoutParams) {
            span = Math.max(span, ((GridLayoutParams) lp).span);
        }
        return span;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        // The cell width is the content width less the gaps, split evenly and kept as a float. For
        // example, 1000 px of content, 3 columns and spacing 20 give (1000 - 40) / 3 = 320.
        float cell = Math.max(0, content - horizontalSpacing * (columns - 1)) / (float) columns;

        int top = getPaddingTop();
        int column = 0;
        int rowHeight = 0;
        int rowStart = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                // Gone children get empty bounds and take no column.
                lp.left = lp.right = lp.top = lp.bottom = 0;
                continue;
            }
            // Clamped to 1..columns, so an item that asks for more columns than exist takes a
            // whole row.
            int span = Math.min(Math.max(1, spanOf(child)), columns);
            // Row break: with 3 columns and the row at column 2, a span-2 item does not fit, so
            // the row closes and the item starts the next row at column 0.
            if (column + span > columns) {
                finishRow(rowStart, i, rowHeight);
                top += rowHeight + verticalSpacing;
                column = 0;
                rowHeight = 0;
                rowStart = i;
            }
            // In the example above, a span-2 child is 320 * 2 + 20 = 660 px wide.
            int childWidth = Math.round(cell * span + horizontalSpacing * (span - 1));
            // A fixed height is measured exactly. Wrap or match parent is measured unbounded and
            // then stretched to the row height in finishRow.
            int heightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
            // Each left edge is rounded from the float cell, e.g. column 1 gives the left padding
            // + round(340) = padding + 340.
            lp.left = getPaddingLeft() + Math.round((cell + horizontalSpacing) * column);
            lp.right = lp.left + childWidth;
            lp.top = top;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column += span;
        }
        // Closes the last row. When there are no children, the loop sets no bounds.
        finishRow(rowStart, count, rowHeight);
        int height = column > 0 || count > 0 ? top + rowHeight : top;
        height += getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private void finishRow(int from, int to, int rowHeight) {
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            // Every visible child in the row gets the row's height. A shorter child is measured
            // again exactly at that height, keeping its width.
            lp.bottom = lp.top + rowHeight;
            if (child.getMeasuredHeight() != rowHeight) {
                child.measure(MeasureSpec.makeMeasureSpec(lp.right - lp.left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                // Bounds come from onMeasure, and gone children are skipped.
                child.layout(lp.left, lp.top, lp.right, lp.bottom);
            }
        }
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default children get GridLayoutParams with span 1. The width they ask for does not
        // matter, because onMeasure sets it from the span.
        return new GridLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return new GridLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Accepts any params of this class, which covers both cell kinds and keeps the cast in
        // spanOf valid.
        return p instanceof LayoutParams;
    }

    /**
     * An item's cell: how many columns it takes.
     */
    public static class LayoutParams extends ItemLayoutParams {
        public int columnSpan = 1;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
            // Copying from params of this class keeps their column span, and any other source gets
            // 1.
            if (source instanceof LayoutParams) {
                columnSpan = ((LayoutParams) source).columnSpan;
            }
        }
    }

    /**
     * The same cell, where the screen names the column count span.
     */
    public static class GridLayoutParams extends LayoutParams {
        public int span = 1;

        public GridLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof GridLayoutParams) {
                span = ((GridLayoutParams) source).span;
            }
        }
    }
}
