/*
 * Hosts a single adapter-built child in a FrameLayout and caches the holders of removed children
 * by view type so a rebuild can reuse them. setAdapter and the adapter's notifyChanged both lead
 * to rebuildViews. That method strips every child, stores each child's holder in the cache, and
 * adds one new item view only when the adapter reports isReady() as false. Each holder is linked
 * from its view's ExchangeLayoutParams, which is how pause, resume and window attach events find
 * it. The host's resumed flag, set by pauseHolders and resumeHolders, decides whether a holder
 * that attaches or detaches is also marked resumed or paused.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 较为复杂的View控件（互斥共享布局等）
 *
 */
public class UPExchangeView extends FrameLayout implements View.OnAttachStateChangeListener {

    /**
     * Read when a holder attaches or detaches, so a view added after resumeHolders ran still gets
     * marked resumed.
     */
    private boolean resumed = false;

    private ExchangeAdapter adapter;
    /**
     * Registered with whichever adapter is current; a change notification rebuilds without
     * clearing the holder cache, so the holder for the same view type is reused.
     */
    private ExchangeAdapter.AdapterObserver adapterObserver = new ExchangeAdapter.AdapterObserver() {
        @Override
        public void onChanged() {
            rebuildViews(false);
        }
    };

    /**
     * Filled by recycleView when children are removed and read by addItemView; one holder is kept
     * per view type, and a later put for the same type replaces the earlier one.
     */
    private SparseArray<ExchangeHolder> holders = new SparseArray<>();

    public UPExchangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ExchangeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ExchangeLayoutParams(getContext(), attrs);
    }

    /**
     * Subclasses are tested before their parents so the most specific copy constructor runs: an
     * ExchangeLayoutParams keeps its holder, a FrameLayout params takes the FrameLayout copy path,
     * and margin params keep their margins.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ExchangeLayoutParams) {
            return new ExchangeLayoutParams((ExchangeLayoutParams) p);
        } else if (p instanceof FrameLayout.LayoutParams) {
            return new ExchangeLayoutParams((FrameLayout.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new ExchangeLayoutParams((MarginLayoutParams) p);
        }
        return new ExchangeLayoutParams(p);
    }

    /**
     * Only ExchangeLayoutParams pass, so a child added with any other params is converted through
     * generateLayoutParams and ends up with a holder slot.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ExchangeLayoutParams;
    }

    /**
     * Marks only holders whose view is currently attached; a detached holder gets its state from
     * onHolderAttached when its view comes back.
     */
    public void pauseHolders() {
        resumed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ExchangeLayoutParams lp = (ExchangeLayoutParams) view.getLayoutParams();
            if (lp != null && lp.holder != null && lp.holder.isAttached()) {
                lp.holder.markPaused();
            }
        }
    }

    public void resumeHolders() {
        resumed = true;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ExchangeLayoutParams lp = (ExchangeLayoutParams) view.getLayoutParams();
            if (lp != null && lp.holder != null && lp.holder.isAttached()) {
                lp.holder.markResumed();
            }
        }
    }

    /**
     * Called for each item view created by addItemView, since the host registers itself as that
     * view's attach listener.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        if (view != null) {
            onHolderAttached(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (view != null) {
            onHolderDetached(view);
        }
    }

    /**
     * The cast assumes the view's params are ExchangeLayoutParams, as addItemView arranges; the
     * holder is marked attached first and then resumed only if the host is resumed.
     */
    private void onHolderAttached(View view) {
        ExchangeLayoutParams lp = (ExchangeLayoutParams) view.getLayoutParams();
        if (lp.holder != null) {
            lp.holder.markAttached();
            if (resumed) {
                lp.holder.markResumed();
            }
        }
    }

    /**
     * Mirrors onHolderAttached in reverse: pause first, then detach.
     */
    private void onHolderDetached(View view) {
        ExchangeLayoutParams lp = (ExchangeLayoutParams) view.getLayoutParams();
        if (lp.holder != null) {
            if (resumed) {
                lp.holder.markPaused();
            }
            lp.holder.markDetached();
        }
    }

    private void recycleHolder(ExchangeHolder holder) {
        if (holder != null) {
            holder.onRecycled();
        }
    }

    private ExchangeHolder findHolder(int viewType) {
        return holders.get(viewType);
    }

    /**
     * Unregisters from the old adapter so its notifications stop triggering rebuilds, then
     * rebuilds with the cache cleared so holders from the old adapter are not reused. Passing null
     * removes all children and leaves the view empty.
     */
    public void setAdapter(ExchangeAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerObserver(adapterObserver);
        }
        rebuildViews(true);
    }

    /**
     * Precondition: adapter is non-null. A new holder's itemView must already carry
     * ExchangeLayoutParams, for example by being inflated against this parent, or the cast or
     * setHolder fails. A cached holder gets onRecycled and keeps its params, so its holder link is
     * still in place. The view goes in at index 0 without a layout pass of its own (rebuildViews
     * requests one), and binding happens only after the view is added.
     */
    private void addItemView() {
        int viewType = adapter.getItemViewType();

        ExchangeHolder holder = findHolder(viewType);
        ExchangeLayoutParams lp;
        if (holder == null) {
            holder = adapter.createHolder(this, viewType);
            holder.itemView.addOnAttachStateChangeListener(this);
            lp = (ExchangeLayoutParams) holder.itemView.getLayoutParams();
            lp.setHolder(holder);
        } else {
            recycleHolder(holder);
            lp = (ExchangeLayoutParams) holder.itemView.getLayoutParams();
        }
        addViewInLayout(holder.itemView, 0, lp);
        adapter.bindHolder(holder, viewType);
    }

    /**
     * Children are walked from the end so each removal does not shift the indices still to visit;
     * with two children, index 1 goes first, then 0. When recycled is true the cache is cleared
     * after collecting, so nothing survives an adapter swap; false keeps it for addItemView. A new
     * view is added only when an adapter is set and its isReady() is false.
     */
    private void rebuildViews(boolean recycled) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            removeViewInLayout(view);
            recycleView(view);
        }
        if (recycled) {
            holders.clear();
        }

        if (adapter != null && !adapter.isReady()) {
            addItemView();
        }
        requestLayout();
    }

    /**
     * Views whose params carry no holder are dropped without being cached.
     */
    private void recycleView(View view) {
        ExchangeLayoutParams lp = (ExchangeLayoutParams) view.getLayoutParams();
        if (lp != null && lp.holder != null) {
            holders.put(lp.holder.viewType, lp.holder);
        }
    }

    /**
     * Supplies the single view for UPExchangeView and broadcasts changes to registered observers;
     * the host uses getItemViewType as its cache key, so returning the same type across
     * notifications reuses one holder.
     */
    public static abstract class ExchangeAdapter {

        public static final int TYPE_NONE = Integer.MIN_VALUE;

        private final ArrayList<AdapterObserver> observers = new ArrayList<>();

        /**
         * Observers run synchronously on the calling thread; for the host, each call means a full
         * rebuild.
         */
        public void notifyChanged() {
            for (AdapterObserver observer : observers) {
                observer.onChanged();
            }
        }

        /**
         * Rejects null and duplicates with exceptions rather than ignoring them, so each register
         * must be paired with exactly one unregister.
         */
        public void registerObserver(AdapterObserver observer) {
            if (observer == null) {
                throw new IllegalArgumentException("The observer is null.");
            }
            synchronized (observers) {
                if (observers.contains(observer)) {
                    throw new IllegalStateException("Observer " + observer + " is already registered.");
                }
                observers.add(observer);
            }
        }

        /**
         * Throws if the observer was never registered; removing by index drops exactly the one
         * stored entry.
         */
        public void unregisterObserver(AdapterObserver observer) {
            if (observer == null) {
                throw new IllegalArgumentException("The observer is null.");
            }
            synchronized (observers) {
                int index = observers.indexOf(observer);
                if (index == -1) {
                    throw new IllegalStateException("Observer " + observer + " was not registered.");
                }
                observers.remove(index);
            }
        }


        /**
         * Default single type; overriding lets different content map to different cached holders.
         */
        public int getItemViewType() {
            return TYPE_NONE;
        }

        public abstract boolean isReady();

        public abstract ExchangeHolder createHolder(ViewGroup parent, int viewType);

        public abstract void bindHolder(ExchangeHolder holder, int viewType);

        public interface AdapterObserver {
            void onChanged();
        }
    }

    /**
     * Pairs an item view with the view type it was created for; the host caches it under viewType
     * and drives its attached and resumed flags.
     */
    public static abstract class ExchangeHolder {
        public View itemView;
        public int viewType;

        private String typeName;

        private boolean attached = false;
        private boolean resumed = false;

        public ExchangeHolder(View itemView, int viewType) {
            this.itemView = itemView;
            this.viewType = viewType;
            typeName = getClass().getSimpleName();
        }

        public boolean isAttached() {
            return attached;
        }

        public void markAttached() {
            attached = true;
        }

        public void markDetached() {
            attached = false;
        }

        public void markPaused() {
            resumed = false;
        }

        public void markResumed() {
            resumed = true;
        }

        /**
         * Called by the host each time a cached holder is reused, before it is re-added and bound
         * again; empty by default.
         */
        public void onRecycled() {

        }

    }

    /**
     * Carries the holder link for each child; only the copy constructor from another
     * ExchangeLayoutParams preserves it, and the others start with a null holder.
     */
    public static class ExchangeLayoutParams extends FrameLayout.LayoutParams {

        ExchangeHolder holder;

        public ExchangeLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ExchangeLayoutParams(int width, int height) {
            super(width, height);
        }

        public ExchangeLayoutParams(ExchangeLayoutParams source) {
            super(source);
            this.holder = source.holder;
        }

        public void setHolder(ExchangeHolder holder) {
            this.holder = holder;
        }

        public ExchangeLayoutParams(LayoutParams source) {
            super(source);
        }

        public ExchangeLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public ExchangeLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
