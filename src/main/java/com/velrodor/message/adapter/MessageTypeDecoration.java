/*
 * Adds vertical space between rows of MessageTypeAdapter by comparing the group id of each row
 * with the next one. getItemOffsets reserves a bottom gap for each row: a larger gap where the
 * group changes, a 1 pixel gap inside a group, and none after the last row. onDraw paints
 * inside-group gaps as an inset line. Rows that are GONE are skipped in both, so collapsed rows
 * add no space.
 */
package com.velrodor.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.message.R;

class MessageTypeDecoration extends RecyclerView.ItemDecoration {
    private static final int NONE = 1; // 不显示分割线
    private static final int DIVIDER = 2; // 显示组间的间距
    private static final int LINE = 3; // 显示组内的分割线

    private Paint mBackPaint;
    private Paint mLinePaint;
    private int mDividerHeight;
    private int mLineHeight;
    private int mLinePadding;
    /**
     * Queried on every layout and draw pass, so the group ids it returns must match the current
     * data.
     */
    private MessageTypeAdapter mAdapter;

    MessageTypeDecoration(Context context, MessageTypeAdapter adapter) {
        mAdapter = adapter;
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setColor(ContextCompat.getColor(context, R.color.up_common_content_bg_color));
        mBackPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.up_common_divider_color));
        mLinePaint.setStyle(Paint.Style.FILL);

        Resources res = context.getResources();
        mDividerHeight = res.getDimensionPixelOffset(R.dimen.up_message_divider_height);
        // Fixed at 1 pixel rather than read from resources; getItemOffsets reserves the same
        // height that onDraw fills.
        mLineHeight = 1;
        mLinePadding = res.getDimensionPixelOffset(R.dimen.up_message_list_padding);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int pos = parent.getChildAdapterPosition(child);
            int type = getItemType(pos);
            if (type == LINE) {
                int leftOffset = parent.getPaddingLeft();
                int rightOffset = parent.getMeasuredWidth() - parent.getPaddingRight();
                int topOffset = child.getBottom();

                // The full-width strip is painted in the content background colour first, so the
                // part left of the inset line is not transparent.
                canvas.drawRect(leftOffset, topOffset, rightOffset, topOffset + mLineHeight, mBackPaint);
                // The line starts mLinePadding past the left edge, which leaves the background
                // strip visible there as an inset.
                canvas.drawRect(leftOffset + mLinePadding, topOffset, rightOffset, topOffset + mLineHeight, mLinePaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        int type = getItemType(pos);
        // Group-change rows get an empty bottom gap of mDividerHeight that onDraw leaves
        // unpainted, so the RecyclerView background shows through it.
        outRect.set(0, 0, 0, (type == DIVIDER) ? mDividerHeight : (type == LINE ? mLineHeight : 0));
    }

    private int getItemType(int pos) {
        if (mAdapter == null) {
            throw new IllegalArgumentException("Adapter must be not null.");
        }
        // Example with group ids "a", "a", "b": index 0 gives LINE, index 1 gives DIVIDER, and
        // index 2 is the last row and gives NONE.
        if (pos == mAdapter.getItemCount() - 1) {
            // 当前是最后一个, 不显示
            return NONE;
        } else {
            String currPos = mAdapter.getGroupId(pos);
            String nextPos = mAdapter.getGroupId(pos + 1);
            // TextUtils.equals treats two null ids as equal, so neighbouring rows that both have
            // no group id are joined by a line.
            return !TextUtils.equals(currPos, nextPos) ? DIVIDER : LINE;
        }
    }
}
