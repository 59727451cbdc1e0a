/*
 * Shows a list whose first columns stay fixed while the remaining columns scroll sideways together
 * with a title row. initTitleView puts the scrollable titles into one UPHScrollView and hands it
 * to the adapter. dispatchTouchEvent then sends each gesture either to the list (vertical) or to
 * that scroll view (horizontal). A mask image on the right edge is shown while rows exist and
 * hidden once the title row reaches its end. onFinishInflate creates the adapter and the mask, so
 * setData, setPageData, enableMask and initTitleView need inflation to have happened first.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketFixedColumnAdapter;

import java.util.List;

/**
 * 固定列的列表视图，固定列之后的栏位可横向滚动
 */
public class MarketFixedColumnView<T> extends FrameLayout {
    private LinearLayout mTitleContainer;
    private UPPullToRefreshRecyclerView mListView;
    private MarketFixedColumnAdapter<T> mAdapter;
    private MarketFixedColumnAdapter.FixedColumnCallback<T> mItemCallback;
    private ItemActionListener<T> mItemListener;

    private ImageView mMaskView;
    /**
     * Also decides whether initTitleView registers the scroll observer, so calling enableMask
     * after initTitleView does not add or remove that observer.
     */
    private boolean mEnableMask = true; // 是否显示阴影

    private float mDownX;
    private float mDownY;
    /**
     * Gesture lock: 0 while undecided, 1 once the gesture counts as vertical and goes to the list,
     * 2 once it counts as horizontal and goes to the title scroll view. It is reset to 0 on UP or
     * CANCEL.
     */
    private int mTouchState = 0;
    private int mTouchSlop;

    /**
     * Subtracted from the content width in the end-of-scroll test, so the mask hides this many
     * pixels before the true end.
     */
    private int mItemMarge;

    public MarketFixedColumnView(Context context) {
        this(context, null);
    }

    public MarketFixedColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A finger must move farther than this many pixels before dispatchTouchEvent locks the
        // gesture in one direction.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemMarge = context.getResources().getDimensionPixelOffset(R.dimen.up_market_fixed_column_item_margin);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout is attached to this FrameLayout, and the mask is added after it, so the mask
        // is drawn on top of the list.
        LayoutInflater.from(getContext()).inflate(R.layout.up_market_fixed_column_view, this, true);
        mTitleContainer = (LinearLayout) findViewById(R.id.up_market_column_title);
        mListView = (UPPullToRefreshRecyclerView) findViewById(R.id.up_market_column_list);

        mAdapter = new MarketFixedColumnAdapter<>(getContext());
        // Picks up a listener that setCallback stored before inflation, when there was no adapter
        // yet to pass it to.
        mAdapter.setOnItemClickListener(mItemListener);
        RecyclerView recyclerView = mListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(mAdapter);
        // Lets the pool keep up to 15 recycled rows of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);

        mMaskView = new ImageView(getContext());
        mMaskView.setScaleType(ImageView.ScaleType.FIT_XY);
        mMaskView.setImageResource(R.drawable.up_market_fixed_column_mask);
        // Wraps the drawable's width at full height and pins it to the right edge, over the
        // scrollable columns.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        addView(mMaskView, layoutParams);
    }

    public UPPullToRefreshRecyclerView getRefreshView() {
        return mListView;
    }

    public void setTitleViewVisibility(int visibility) {
        mTitleContainer.setVisibility(visibility);
    }

    public void enableMask(boolean enable) {
        mEnableMask = enable;
        mMaskView.setVisibility(mEnableMask ? VISIBLE : GONE);
    }

    /**
     * 初始化栏位标题
     *
     * @param titleViews   栏位标题列表
     * @param layoutParams 标题布局参数列表
     * @param fixedCount   固定的栏位个数，不支持横向滚动
     */
    public void initTitleView(View[] titleViews, ViewGroup.LayoutParams[] layoutParams, int fixedCount) {
        // Clears earlier titles, so repeated calls rebuild the row. If every title is fixed, no
        // scroll view is created and the adapter keeps whatever scroll view it already had.
        mTitleContainer.removeAllViews();
        LinearLayout fixedContainer = null;
        for (int i = 0; i < titleViews.length; i++) {
            // Example: 5 titles with fixedCount 2 puts titles 0 and 1 straight into the container
            // and titles 2 to 4 into one horizontal LinearLayout inside one UPHScrollView.
            if (i < fixedCount) {
                mTitleContainer.addView(titleViews[i], layoutParams[i]);
            } else {
                // Created only at the first scrollable index, so all scrollable titles share one
                // container and one scroll view.
                if (fixedContainer == null) {
                    fixedContainer = new LinearLayout(getContext());
                    fixedContainer.setOrientation(LinearLayout.HORIZONTAL);

                    UPHScrollView scrollView = new UPHScrollView(getContext());
                    scrollView.addView(fixedContainer);
                    mTitleContainer.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The adapter holds the title scroll view; the touch routing and the scroll
                    // observer both read it back from the adapter.
                    mAdapter.setTitleScrollView(scrollView);
                    if (mEnableMask) {
                        scrollView.addScrollChangeObserver(mScrollChangeListener);
                    }
                }
                fixedContainer.addView(titleViews[i], layoutParams[i]);
            }
        }
    }

    private UPHScrollView.OnScrollChangeObserver mScrollChangeListener = new UPHScrollView.OnScrollChangeObserver() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            UPHScrollView scrollView = mAdapter.getTitleScrollView();
            View child = scrollView.getChildAt(0);
            // Example: scrollX 300 plus width 400 is 700, and child width 720 minus margin 20 is
            // 700, so 700 >= 700 counts as the end and the mask hides.
            boolean end = scrollView.getScrollX() + scrollView.getWidth() >= child.getWidth() - mItemMarge;
            mMaskView.setVisibility(end ? GONE : VISIBLE);
        }
    };

    /**
     * 设置回调
     *
     * @param itemCallback 每行回调
     * @param listener     点击回调
     */
    public void setCallback(MarketFixedColumnAdapter.FixedColumnCallback<T> itemCallback, ItemActionListener<T> listener) {
        // The row callback is only used when data is set, so call this before setData or
        // setPageData.
        mItemCallback = itemCallback;
        mItemListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(mItemListener);
        }
    }

    /**
     * 设置数据源
     *
     * @param data 数据源
     */
    public void setData(List<T> data) {
        mAdapter.setData(data, mItemCallback);
        // The mask shows whenever it is enabled and rows exist, regardless of the current scroll
        // position, until the next scroll change updates it.
        mMaskView.setVisibility(mEnableMask && mAdapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * 设置数据源
     *
     * @param data 数据源
     */
    public void setPageData(List<T> data, int lastType, int lastFirst) {
        mAdapter.setPageData(data, lastType, lastFirst, mItemCallback);
        mMaskView.setVisibility(mEnableMask && mAdapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        // Without scrollable columns or without rows, touches are dispatched normally.
        if (mAdapter.getTitleScrollView() == null || mAdapter.getItemCount() == 0) {
            result = super.dispatchTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // DOWN goes both to the title scroll view and to the children, so either one
                    // can take over the gesture later.
                    mAdapter.getTitleScrollView().onTouchEvent(event);
                    result = super.dispatchTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(event.getX() - mDownX);
                    float dy = Math.abs(event.getY() - mDownY);
                    if (mTouchState == 1) {
                        result = super.dispatchTouchEvent(event);
                    } else if (mTouchState == 2) {
                        mAdapter.getTitleScrollView().onTouchEvent(event);
                        result = true;
                    } else if (dy > dx && dy > mTouchSlop) {
                        mTouchState = 1;
                        result = super.dispatchTouchEvent(event);
                    } else if (dx > dy && dx > mTouchSlop) {
                        // The scroll view must get the event as a MOVE before its action is
                        // rewritten. The children then receive a CANCEL to end their press or
                        // scroll, and from then on the title scroll view alone gets the moves.
                        mTouchState = 2;
                        mAdapter.getTitleScrollView().onTouchEvent(event);
                        requestDisallowInterceptTouchEvent(true);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        result = true;
                    } else {
                        result = super.dispatchTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The title scroll view also gets UP or CANCEL so it can finish its drag, and
                    // the lock is cleared for the next gesture.
                    mAdapter.getTitleScrollView().onTouchEvent(event);
                    mTouchState = 0;
                    result = super.dispatchTouchEvent(event);
                    break;
                default:
                    result = super.dispatchTouchEvent(event);
                    break;
            }
        }
        return result;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Click passes the list and row position; long click also passes the row view.
     */
    public interface ItemActionListener<T> {
        void onItemClick(List<T> dataList, int pos);

        void onItemLongClick(View itemView, List<T> dataList, int pos);
    }
}
