/*
 * Draws flat divider lines between RecyclerView items and reserves room for them. getItemOffsets
 * adds the divider thickness below each item in vertical lists, or to its right in horizontal
 * ones. onDraw paints a rectangle of that thickness in the reserved space. An optional callback
 * can exclude positions. The last item's line is skipped in drawing unless footer dividers are
 * enabled. Color and thickness come from resources and can be changed with the setters.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.velrodor.common.R;

/**
 * 列表标准line分割线
 *
 */
public class UPDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mOrientation = RecyclerView.VERTICAL;
    /**
     * Extra insets added to the parent's padding; used only for vertical lists.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    /**
     * Thickness in pixels, used both as the item offset and as the drawn rectangle's size.
     */
    private int mDividerHeight;
    private boolean mEnableFooterDivider;
    /**
     * When null, every position gets a divider.
     */
    private ItemDecorationCallback mCallback;

    public UPDividerItemDecoration(Context context) {
        this(context, 0);
    }

    public UPDividerItemDecoration(Context context, int paddingLeft) {
        this(context, RecyclerView.VERTICAL, paddingLeft, 0, null);
    }

    public UPDividerItemDecoration(Context context, int paddingLeft, int paddingRight) {
        this(context, RecyclerView.VERTICAL, paddingLeft, paddingRight, null);
    }

    public UPDividerItemDecoration(Context context, ItemDecorationCallback callback) {
        this(context, RecyclerView.VERTICAL, 0, 0, callback);
    }

    public UPDividerItemDecoration(Context context, int orientation, int paddingLeft, int paddingRight, ItemDecorationCallback callback) {
        mCallback = callback;
        mOrientation = orientation;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        // Only VERTICAL or HORIZONTAL are accepted. The check runs after the fields are set but
        // before the paint is created.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        int dividerLineColor = context.getResources().getColor(R.color.up_common_divider_color);
        mDividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_common_divider_height);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(dividerLineColor);
    }

    public void setEnableFooterDivider(boolean enableFooterDivider) {
        mEnableFooterDivider = enableFooterDivider;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + mPaddingLeft;
        // The line spans the parent's width inside its padding plus the extra insets. For example,
        // width 1080, padding 0 and paddingLeft 48 give x from 48 to 1080.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - mPaddingRight;
        final int childCount = parent.getChildCount();
        // Read only when the footer check below can run, so an empty list never touches the adapter.
        final int lastPosition = mEnableFooterDivider || childCount == 0 ? RecyclerView.NO_POSITION : parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Compared with the adapter's last index, so the line is dropped only for the true
            // last item, not for the last visible one.
            if (!mEnableFooterDivider && position == lastPosition) { //最后一个item不需要
                continue;
            }
            //需要有divider的情况下才绘制
            if (needItemDecoration(position)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts below the child's bottom margin. For example, bottom 100, margin
                // 8 and thickness 2 give a rectangle from y 108 to 110.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDividerHeight;
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal dividers run the full height inside the parent's vertical padding; the extra
        // left and right insets are not used.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Read only when the footer check below can run, so an empty list never touches the adapter.
        final int lastPosition = mEnableFooterDivider || childCount == 0 ? RecyclerView.NO_POSITION : parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!mEnableFooterDivider && position == lastPosition) { //最后一个item不需要
                continue;
            }

            //需要有divider的情况下才绘制
            if (needItemDecoration(position)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDividerHeight;
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved for every accepted position, including the last one, since the footer
        // setting applies only to drawing.
        int position = parent.getChildAdapterPosition(view);
        if (!needItemDecoration(position)) {
            return;
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    private boolean needItemDecoration(int position) {
        // Positions rejected by the callback get neither space nor a line.
        return mCallback == null || mCallback.needItemDecoration(position);
    }

    public interface ItemDecorationCallback {
        boolean needItemDecoration(int position);
    }
}
