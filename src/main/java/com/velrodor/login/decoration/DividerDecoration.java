/*
 * Gives each RecyclerView item a bottom gap and paints a divider strip in that gap. A
 * SpacingProvider decides per adapter position. A skipped position gets no gap, and a group end
 * gets the larger groupSpacing with no divider drawn. Every other position gets a dividerHeight
 * gap with a strip painted in it. The item at position 0 also receives firstItemTop above it.
 */
package com.velrodor.login.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.login.ColorIds;
import com.velrodor.login.DimenIds;

/**
 * 用于提供Item之间的间隔分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public interface SpacingProvider {
        /**
         * Checked before isGroupEnd, so a position that reports both gets no spacing at all.
         */
        boolean skipSpacing(int position);

        boolean isGroupEnd(int position);
    }

    private SpacingProvider sectionCallback;

    private int dividerHeight;
    private int groupSpacing;
    private int firstItemTop;
    private int dividerColor;
    private int dividerInsetLeft;

    private Paint dividerPaint;

    public DividerDecoration(Context context, SpacingProvider callback) {
        this(context, 0, callback);
    }

    /**
     * @param context    context.
     * @param firstItemT item top offset for first item.
     * @param callback   to decide item view is need divider.
     */
    public DividerDecoration(Context context, int firstItemT, SpacingProvider callback) {
        this.sectionCallback = callback;
        this.firstItemTop = firstItemT;

        dividerColor = ContextCompat.getColor(context, ColorIds.divider);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);

        // Sizes are read once, in pixels, when the decoration is built.
        dividerHeight = context.getResources().getDimensionPixelOffset(DimenIds.dividerHeight);
        groupSpacing = context.getResources().getDimensionPixelOffset(DimenIds.groupSpacing);
        dividerInsetLeft = context.getResources().getDimensionPixelOffset(DimenIds.dividerInsetLeft);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is taken before the visibility check. It may be RecyclerView.NO_POSITION
        // for a view being removed, and it is passed to the provider unchanged.
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position == 0) {
            top = firstItemTop;
        }
        // A GONE view returns without setting outRect, so it gets no spacing added here.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (sectionCallback != null && sectionCallback.skipSpacing(position)) {
            outRect.set(0, 0, 0, 0);
        } else if (sectionCallback != null && sectionCallback.isGroupEnd(position)) {
            // Example: position 0 at a group end gets top equal to firstItemTop and bottom equal
            // to groupSpacing.
            outRect.set(0, top, 0, groupSpacing);
        } else {
            outRect.set(0, top, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int position = parent.getChildAdapterPosition(child);
            // Group ends get no strip, so their groupSpacing shows as a blank gap.
            if (sectionCallback != null && sectionCallback.isGroupEnd(position)) {
                continue;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts at the child's bottom edge plus its margin, where the bottom offset
            // begins. It spans dividerHeight, runs from the left padding plus dividerInsetLeft to
            // the right padding edge, and has no translation applied.
            int top = child.getBottom() + params.bottomMargin;

            dividerPaint.setColor(dividerColor);
            c.drawRect(left + dividerInsetLeft, top, right, top + dividerHeight, dividerPaint);
        }
    }
}
