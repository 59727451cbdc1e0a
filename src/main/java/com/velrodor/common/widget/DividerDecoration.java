/*
 * Reserves space below each row in getItemOffsets and paints a rectangle of the same height into
 * it in onDraw. Both ask hasDividerBelow, so the reserved space and the drawn line agree. With
 * drawEdges set, the first row also gets space and a line above it. Lines span the list's width
 * less its padding and the two insets, and they follow each row's translationY.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.R;

/**
 * Line between the rows of a vertical list, inset from the left and right; by default none after
 * the last row. An item filter can leave rows out.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public interface ItemFilter {
        /** Whether the row at this adapter position gets a divider below it. */
        boolean accept(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Divider thickness in pixels, used both for the offsets and for the drawn line. onDraw draws
     * nothing when it is 0 or less.
     */
    private int height;
    private final int paddingLeft;
    private final int paddingRight;
    private final ItemFilter filter;
    private boolean showLastDivider;
    private boolean drawEdges;

    public DividerDecoration(Context context) {
        this(context, context.getResources().getDimensionPixelSize(R.dimen.up_common_divider_height));
    }

    public DividerDecoration(Context context, int height) {
        this(context, height, 0, 0, null);
    }

    public DividerDecoration(Context context, int paddingLeft, int paddingRight) {
        this(context, context.getResources().getDimensionPixelSize(R.dimen.up_common_divider_height), paddingLeft, paddingRight, null);
    }

    public DividerDecoration(Context context, int height, int paddingLeft, int paddingRight, ItemFilter filter) {
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.filter = filter;
        paint.setColor(ContextCompat.getColor(context, R.color.up_common_divider_color));
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        setHeight(size);
    }

    /** Also draws a divider below the last row. */
    public void setShowLastDivider(boolean show) {
        showLastDivider = show;
    }

    public void setDrawLast(boolean draw) {
        setShowLastDivider(draw);
    }

    /** Also draws a divider above the first row and below the last. */
    public void setDrawEdges(boolean draw) {
        drawEdges = draw;
    }

    /**
     * A view with no adapter position, or one the filter rejects, gets no divider even with
     * drawEdges. Otherwise every row but the last gets one, and the last gets one when
     * showLastDivider or drawEdges is set. For example, with 5 items, positions 0 to 3 always
     * qualify and position 4 only with one of the flags.
     */
    private boolean hasDividerBelow(int position, int count) {
        if (position == RecyclerView.NO_POSITION || (filter != null && !filter.accept(position))) {
            return false;
        }
        return position < count - 1 || showLastDivider || drawEdges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Uses the state's item count, so the last row is judged against the count of the current
        // layout pass.
        int count = state.getItemCount();
        outRect.set(0, drawEdges && position == 0 ? height : 0, 0, hasDividerBelow(position, count) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (height <= 0) {
            return;
        }
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasDividerBelow(position, count)) {
                // Adding translationY makes the line move with a row while it animates. It starts
                // at the row's bottom edge, so it fills the offset reserved below the row.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + height, paint);
            }
            if (drawEdges && position == 0) {
                // The line above the first row ends at the row's top and fills the top offset that
                // getItemOffsets reserves when drawEdges is set.
                int bottom = child.getTop() + Math.round(child.getTranslationY());
                canvas.drawRect(left, bottom - height, right, bottom, paint);
            }
        }
    }
}
