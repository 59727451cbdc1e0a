/*
 * Builds the rows of a table whose first column stays put while the rest of each row scrolls
 * sideways in step with a title scroll view. setData or setPageData stores the callback and the
 * page's items, and onCreateViewHolder asks that callback for a fixed view and an other view. The
 * other view is wrapped in a UPHScrollView that the title's scroll observers drive, so scrolling
 * the header moves every created row. onBindViewHolder passes each position's item, which may be
 * null, back to the callback. setPageData must run before any row is created, and
 * setTitleScrollView before rows are created for them to be synced.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.R;
import com.velrodor.market.view.MarketFixedColumnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定列表格式的Adapter
 *
 */
public class MarketFixedColumnAdapter<T> extends RecyclerView.Adapter<MarketFixedColumnAdapter.MarketFixedViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private final Context mContext;
    private final ArrayList<T> mDataList;
    private UPHScrollView mTitleScrollView;
    /**
     * Item count reported to RecyclerView; it can be larger than the stored list, and positions
     * past the list bind with null data.
     */
    private int mTotalNumber;
    /**
     * Adapter position of the page's first item; onClick subtracts it before reporting a position.
     */
    private int mFromPosition;

    private MarketFixedColumnView.ItemActionListener<T> mOnItemClickListener;

    /**
     * Supplies and fills the two parts of every row; the bind methods receive null for padded or
     * missing positions.
     */
    public interface FixedColumnCallback<T> {

        View onCreateFixedView(Context context, ViewGroup parent);

        View onCreateOtherView(Context context);

        void onBindFixedView(View view, T data);

        void onBindOtherView(View view, T data);
    }

    private FixedColumnCallback<T> mCallback;

    public MarketFixedColumnAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public void setData(List<T> dataList, FixedColumnCallback<T> callback) {
        setPageData(dataList, 0, dataList == null ? 0 : dataList.size(), callback);
    }

    /**
     * Example: fromPosition 20, ten items, totalNum 100 gives 20 nulls then items at indices
     * 20–29, 100 rows, and null data for rows 30–99. A null callback throws only after the
     * previous items were already cleared.
     */
    public void setPageData(List<T> dataList, int fromPosition, int totalNum, FixedColumnCallback<T> callback) {
        mDataList.clear();

        if (callback == null) {
            throw new IllegalArgumentException("callback may not be null");
        }

        mCallback = callback;
        // A negative start is clamped to 0, so no padding is added.
        mFromPosition = Math.max(fromPosition, 0);
        mTotalNumber = totalNum;

        // Pad the positions before the page start so indices match adapter positions
        for (int i = 0; i < mFromPosition; i++) {
            mDataList.add(null);
        }
        if (dataList != null) {
            // The list size equals mFromPosition at this point, so inserting at that index appends
            // the page after the padding.
            mDataList.addAll(mFromPosition, dataList);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    public void setTitleScrollView(UPHScrollView titleScrollView) {
        mTitleScrollView = titleScrollView;
    }

    public UPHScrollView getTitleScrollView() {
        return mTitleScrollView;
    }

    public T getItem(int position) {
        // Positions past the stored items but below mTotalNumber return null instead of throwing.
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @NonNull
    @Override
    public MarketFixedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout itemView = new LinearLayout(mContext);
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setBackgroundColor(mContext.getResources().getColor(R.color.up_common_content_bg_color));
        // Children cannot take focus, so clicks and long clicks land on the row, whose tag carries
        // the position.
        itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // One adapter instance serves every row and finds the row through the tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(MarketFixedColumnAdapter.this);
        itemView.setOnLongClickListener(MarketFixedColumnAdapter.this);

        final View fixedView = mCallback.onCreateFixedView(mContext, itemView);
        if (fixedView != null) {
            itemView.addView(fixedView);
            fixedView.setBackgroundResource(R.drawable.up_common_transparent_item_selector);
        }
        final View otherView = mCallback.onCreateOtherView(mContext);
        if (otherView != null) {
            otherView.setBackgroundResource(R.drawable.up_common_transparent_item_selector);
            final UPHScrollView scrollView = new UPHScrollView(mContext);
            scrollView.setScrollable(false);
            // Align the new row with the title's current horizontal offset after its first layout
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing itself makes this a one-time alignment on first layout; later
                    // offsets arrive through ScrollSyncListener.
                    scrollView.removeOnLayoutChangeListener(this);
                    if (mTitleScrollView != null) {
                        scrollView.scrollTo(mTitleScrollView.getScrollX(), 0);
                    }
                }
            });
            scrollView.addView(otherView);
            if (mTitleScrollView != null) {
                // A new observer is added to the title for each created row; rows created while
                // mTitleScrollView is null never follow the header.
                mTitleScrollView.addScrollChangeObserver(new ScrollSyncListener(scrollView));
            }
            itemView.addView(scrollView);
        }
        return new MarketFixedViewHolder(itemView, fixedView, otherView);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketFixedViewHolder holder, int position) {
        T data = getItem(position);
        // Read back by onClick and onLongClick to recover the position.
        holder.itemView.setTag(position);
        mCallback.onBindFixedView(holder.fixedView, data);
        mCallback.onBindOtherView(holder.otherView, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mTotalNumber;
    }

    public void setOnItemClickListener(MarketFixedColumnView.ItemActionListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                // Reports the page-relative index with the padded list, e.g. row 25 with
                // mFromPosition 20 gives 5.
                mOnItemClickListener.onItemClick(mDataList, position - mFromPosition);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                // Unlike onClick, the adapter position is passed without subtracting
                // mFromPosition.
                mOnItemClickListener.onItemLongClick(v, mDataList, position);
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Replays each title scroll offset on one row's scroll view with smoothScrollTo.
     */
    private class ScrollSyncListener implements UPHScrollView.ScrollChangeObserver {
        private UPHScrollView targetScrollView;

        ScrollSyncListener(UPHScrollView targetScrollView) {
            this.targetScrollView = targetScrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            targetScrollView.smoothScrollTo(l, t);
        }
    }

    /**
     * Either view is null when the callback returned null for it.
     */
    static class MarketFixedViewHolder extends RecyclerView.ViewHolder {
        final View fixedView;
        final View otherView;

        MarketFixedViewHolder(View itemView, View fixedView, View otherView) {
            super(itemView);
            this.fixedView = fixedView;
            this.otherView = otherView;
        }
    }
}
