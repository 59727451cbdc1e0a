/*
 * A single-choice ListView where the checked row is the current item. setAdapter checks row 0, and
 * setSelection checks the row it scrolls to. Unless the height is exact, the view measures to
 * wheelSize rows.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 滚轮选择列表：显示 wheelSize 行，点选的一行为当前项
 */
public class WheelListView extends ListView {

    /**
     * The number of rows shown when the height is not fixed by the parent.
     */
    private int wheelSize = 3;

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        // The new size takes effect only in the next onMeasure, hence the relayout request.
        requestLayout();
    }

    /** 是否循环滚动：本列表按行排列，首尾不相接 */
    public void setLoop(boolean loop) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            // An empty adapter leaves nothing checked, so getCurrentPosition returns ListView's
            // invalid position and getCurrentItem returns null.
            setItemChecked(0, true);
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        setItemChecked(position, true);
    }

    public int getCurrentPosition() {
        return getCheckedItemPosition();
    }

    public Object getCurrentItem() {
        int position = getCheckedItemPosition();
        return position >= 0 && getAdapter() != null ? getAdapter().getItem(position) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Uses the first row's height for every row; for example, 40 px rows and wheelSize 3
            // give 120 px.
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() * wheelSize);
        }
    }
}
