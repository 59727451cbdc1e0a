/*
 * Clickable title row that flips a collapsed flag on each tap, swaps the arrow icon and notifies a
 * listener. The row starts expanded. Its child views are looked up in onFinishInflate, so setTitle
 * only works once the layout children have been inflated.
 */
package com.velrodor.search.view;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.search.R;

/**
 * 可折叠的标题
 *
 */
public class SearchCollapseTitleView extends ConstraintLayout implements View.OnClickListener {
    /**
     * May be null. The toggle and the icon update still happen without it.
     */
    private OnCollapseChangedListener mListener;
    private TextView mTitleView;
    private ImageView mIndicatorView;
    /**
     * Starts false (expanded) and changes only in onClick.
     */
    private boolean mCollapse;

    public SearchCollapseTitleView(Context context) {
        super(context);
    }

    public SearchCollapseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCollapseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The whole row, not just the arrow, toggles the state.
        setOnClickListener(this);
        mTitleView = findViewById(R.id.up_search_collapse_title);
        mIndicatorView = findViewById(R.id.up_search_collapse_indicator);
    }

    public void setTitle(int resId) {
        // mTitleView is null until onFinishInflate has run.
        mTitleView.setText(resId);
    }

    public void setOnCollapseChangedListener(OnCollapseChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the icon and the listener both see the new state. A
        // collapsed row shows the expand arrow and an expanded row shows the collapse arrow.
        mCollapse = !mCollapse;
        mIndicatorView.setImageResource(mCollapse ? R.drawable.up_common_expand_arrow : R.drawable.up_common_collapse_arrow);
        if (mListener != null) {
            mListener.onCollapseChanged(this, mCollapse);
        }
    }

    public boolean isCollapse() {
        return mCollapse;
    }

    public interface OnCollapseChangedListener {
        void onCollapseChanged(View v, boolean collapse);
    }
}
