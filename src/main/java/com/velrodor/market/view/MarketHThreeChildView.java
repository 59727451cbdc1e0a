/*
 * A horizontal row of at most three inflated item views, each holding four text fields. initViews
 * builds the children and adds them without removing earlier ones, so calling it again appends
 * more. The setters then address a child by position and a text field by column 0 to 3. They skip
 * positions or columns that do not exist instead of failing. A child's background can be switched
 * to rise, fall or equal shapes by the sign of a value.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 横排最多三个子元素的View.
 */
public class MarketHThreeChildView extends LinearLayout {

    public MarketHThreeChildView(Context context) {
        this(context, null);
    }

    public MarketHThreeChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 初始化
     *
     * @param weightSum          总个数, 最大支持3个
     * @param isDrawEqualBgColor 是否使用带边框的背景并设置间距
     */
    public void initViews(int weightSum, boolean isDrawEqualBgColor) {
        initViews(weightSum, isDrawEqualBgColor, false, false);
    }

    /**
     * 初始化
     *
     * @param weightSum          总个数, 最大支持3个
     * @param isDrawEqualBgColor 是否使用带边框的背景并设置间距
     * @param is2number3         第3个文本是否使用小字号
     * @param is2number4         第4个文本是否使用小字号
     */
    public void initViews(int weightSum, boolean isDrawEqualBgColor, boolean is2number3, boolean is2number4) {
        // Used both as the number of children and as the weight sum; for example, 5 is capped to 3
        // children.
        weightSum = Math.min(weightSum, 3);
        setWeightSum(weightSum);
        final Resources resources = getContext().getResources();
        int borderGap = resources.getDimensionPixelSize(R.dimen.up_market_h_three_child_margin);
        int textSizeForSpan = resources.getDimensionPixelSize(R.dimen.up_market_h_three_child_small_text_size);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < weightSum; i++) {
            // Inflating with this view as parent but not attached gives the child LinearLayout
            // params from the XML, which the cast below relies on.
            View child = inflater.inflate(R.layout.up_market_h_three_child_item, this, false);
            if (isDrawEqualBgColor) {
                child.setBackgroundResource(R.drawable.up_market_index_equal_bg_shape);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Every child gets a left gap and only the last one a right gap, so with three
                // children there are four gaps of borderGap: at both outer edges and between
                // neighbours.
                lp.leftMargin = borderGap;
                if (i == weightSum - 1) {
                    lp.rightMargin = borderGap;
                }
            } else {
                child.setBackgroundResource(R.drawable.up_common_content_item_selector);
            }

            // Both flags apply the same smaller pixel size, read once before the loop, to every
            // child.
            if (is2number3) {
                TextView textView = (TextView) child.findViewById(R.id.up_market_tv3);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeForSpan);
            }
            if (is2number4) {
                TextView textView = (TextView) child.findViewById(R.id.up_market_tv4);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeForSpan);
            }

            addView(child);
        }
    }

    /**
     * 根据涨跌设置某个元素的背景
     *
     * @param pos      第几个元素
     * @param changeBy 用于判断背景
     */
    public void setChildBgColor(int pos, double changeBy) {
        View view = getChildAt(pos);
        if (view != null) {
            // The sign of the comparison with 0 chooses the rise, fall or equal shape; positions
            // with no child are ignored.
            int compare = DoubleUtil.compare(changeBy, 0d);
            if (compare > 0) {
                view.setBackgroundResource(R.drawable.up_market_index_rise_bg_shape);
            } else if (compare < 0) {
                view.setBackgroundResource(R.drawable.up_market_index_fall_bg_shape);
            } else {
                view.setBackgroundResource(R.drawable.up_market_index_equal_bg_shape);
            }
        }
    }

    public void setChildClickListener(int pos, Object tag, OnClickListener clickListener) {
        View child = getChildAt(pos);
        if (child != null) {
            child.setTag(tag);
            child.setOnClickListener(clickListener);
        }
    }

    public void setText(int pos, int column, String text) {
        TextView textView = getTextView(pos, column);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int pos, int column, double refVal) {
        TextView textView = getTextView(pos, column);
        if (textView != null) {
            // The color comes from PriceColors for refVal, and the displayed text itself is left
            // unchanged.
            textView.setTextColor(PriceColors.getTextColor(getContext(), refVal));
        }
    }

    /**
     * Column 0 to 3 maps to up_market_tv1 to up_market_tv4; any other column or a missing child
     * returns null.
     */
    private TextView getTextView(int pos, int column) {
        View child = getChildAt(pos);
        if (child != null) {
            if (column == 0) {
                return (TextView) child.findViewById(R.id.up_market_tv1);
            } else if (column == 1) {
                return (TextView) child.findViewById(R.id.up_market_tv2);
            } else if (column == 2) {
                return (TextView) child.findViewById(R.id.up_market_tv3);
            } else if (column == 3) {
                return (TextView) child.findViewById(R.id.up_market_tv4);
            }
        }
        return null;
    }
}
