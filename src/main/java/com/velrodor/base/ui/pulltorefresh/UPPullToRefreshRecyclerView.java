/*
 * Wraps a RecyclerView in the pull-to-refresh base and shows an optional empty view while the
 * list's adapter is missing or has no items. The list built in createRefreshableView overrides
 * setAdapter so that one shared observer moves from the old adapter to the new one. Through that
 * observer, full changes, inserts and removals on the current adapter each re-run updateEmptyView.
 * setEmptyView moves the list, once, into a FrameLayout that takes the list's slot and stacks the
 * empty view over it. Visible positions are reported only for LinearLayoutManager layouts,
 * including its subclasses.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull to refresh around a RecyclerView. An empty view, when set, shows in the list's place while
 * the list's adapter has no items.
 */
public class UPPullToRefreshRecyclerView extends UPPullToRefreshBase<RecyclerView> {

    private FrameLayout container;
    private View emptyView;

    /**
     * One observer serves every adapter the list is given. Item changes and moves are not
     * overridden because they leave the item count as it was.
     */
    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public UPPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public UPPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The list takes the layout's attributes, but not its id, which stays this view's.
        RecyclerView view = new RecyclerView(context, attrs) {
            @Override
            public void setAdapter(Adapter adapter) {
                // Read before super.setAdapter replaces it. Unregistering here keeps the observer
                // off adapters the list no longer shows, and lets the same adapter be set again
                // without registering the observer twice.
                Adapter old = getAdapter();
                if (old != null) {
                    old.unregisterAdapterDataObserver(emptyObserver);
                }
                super.setAdapter(adapter);
                if (adapter != null) {
                    adapter.registerAdapterDataObserver(emptyObserver);
                }
                // Runs even for a null adapter, so removing the adapter brings the empty view
                // back.
                updateEmptyView();
            }
        };
        view.setId(View.NO_ID);
        return view;
    }

    /**
     * Shows the view in the list's place while the adapter is empty or missing; null removes it.
     */
    public void setEmptyView(View view) {
        // The previous empty view is detached from its parent, normally the container. With a null
        // argument this is the only removal, and the container and list stay as they are.
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            // The container is built only for the first non-null empty view; later calls reuse it.
            if (container == null) {
                // The list moves into a frame that it shares with the empty view.
                RecyclerView list = getRefreshableView();
                // The index and params are taken before removal so the container fills exactly the
                // slot and size the list had. The InLayout add and remove skip intermediate layout
                // passes; requestLayout then asks for one pass.
                ViewGroup.LayoutParams listParams = list.getLayoutParams();
                int index = indexOfChild(list);
                removeViewInLayout(list);
                container = new FrameLayout(getContext());
                // The list is added first, so an empty view added later draws above it.
                container.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                addViewInLayout(container, index, listParams);
                requestLayout();
            }
            // A view can have only one parent, so addView would throw if the view were still
            // attached elsewhere.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        // With 0 items, or no adapter, the view is VISIBLE and covers the list. With 3 items it is
        // GONE. The list's own visibility is never changed.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    public void setEnableNestedScroll(boolean enabled) {
        getRefreshableView().setNestedScrollingEnabled(enabled);
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) for layout managers that do not extend
     * LinearLayoutManager.
     */
    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager manager = getRefreshableView().getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager manager = getRefreshableView().getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
