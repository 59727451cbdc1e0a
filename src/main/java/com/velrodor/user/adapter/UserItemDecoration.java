/*
 * Draws divider lines under RecyclerView items and reserves the matching gaps for them.
 * getItemOffsets leaves room below each item, and onDraw paints a colored rectangle into that
 * room, so both must agree on which positions get a line. An optional callback marks a position as
 * ignored (no gap, no line) or as space (a blank gap of the space height, with no line). The item
 * at adapter position 0 can also get a top padding.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.velrodor.user.R;

public class UserItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight;
    private int mDividerSpaceHeight;
    private int mDividerColor;

    /**
     * Extra top offset given only to adapter position 0; it is zero with the two-argument
     * constructor.
     */
    private int mTopPadding;

    private ItemDecorationCallback mCallback;
    private int mDividerMarginLeft;

    public UserItemDecoration(Context context, ItemDecorationCallback callback) {
        this(context, 0, callback);
    }

    public UserItemDecoration(Context context, int topPadding, ItemDecorationCallback callback) {
        mCallback = callback;
        mTopPadding = topPadding;
        mDividerColor = ContextCompat.getColor(context, R.color.up_common_divider_color);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mDividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_common_divider_height);
        mDividerSpaceHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_user_divider_space_height);
        mDividerMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.up_user_divider_line_margin_left);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int right;
        int left;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            //只画可见部分的分隔线
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int position = parent.getChildAdapterPosition(child);
            if (mCallback != null && (mCallback.ignoreDecoration(position)
                    || mCallback.isSpaceDecoration(position))) {
                // No divider line is drawn for a space item or an item whose decoration is ignored.
                continue;
            }
            left = parent.getPaddingLeft();
            right = parent.getMeasuredWidth() - parent.getPaddingRight();

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and is mDividerHeight tall,
            // filling the gap getItemOffsets reserved; for example, a child ending at y=200 with
            // bottomMargin 0 and a 1px divider gives a rectangle from y=200 to y=201.
            int top = child.getBottom() + lp.bottomMargin;
            int bottom = top + mDividerHeight;
            mPaint.setColor(mDividerColor);
            // With paddingLeft 0 and a 16px left margin, the line runs from x=16 to the parent's
            // width minus its right padding.
            float leftF = left + mDividerMarginLeft;
            c.drawRect(leftF, top, right, bottom, mPaint);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getChildAdapterPosition(view) == 0 ? mTopPadding : 0;

        if (view.getVisibility() == View.GONE) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Ignored positions get no offsets at all, which cancels even the top padding of position
        // 0, while space positions reserve the space height below instead of the line height.
        if (mCallback != null && mCallback.ignoreDecoration(position)) {
            outRect.set(0, 0, 0 ,0);
        } else if(mCallback != null && mCallback.isSpaceDecoration(position)) {
            outRect.set(0, top ,0 ,mDividerSpaceHeight);
        } else {
            outRect.set(0, top, 0, mDividerHeight);
        }
    }

    /**
     * ignoreDecoration is checked before isSpaceDecoration, so a position that answers true to
     * both is treated as ignored.
     */
    public interface ItemDecorationCallback {
        boolean ignoreDecoration(int position);

        boolean isSpaceDecoration(int position);
    }
}
