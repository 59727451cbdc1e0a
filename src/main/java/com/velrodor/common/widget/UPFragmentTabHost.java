/*
 * Shows a horizontal strip of tabs built from a TabAdapter and keeps one fragment per tab in a
 * container. The selected tab's fragment is shown, and the others are hidden, or detached for web
 * view fragments. TabListAdapter holds the fragments and the selected index, and each rebind makes
 * every TabHolder show or hide its fragment. With the scrollable attribute, the strip sits in a
 * TabScrollView, tabs are scrolled into view on selection, and edge shadows follow the scroll
 * position; otherwise the tabs share the width equally. setup must give the FragmentManager and
 * container id before a fragment is shown or replaced.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseWebViewFragment;
import com.velrodor.common.CommonDrawables;
import com.velrodor.common.FoldTextAttrs;

import java.util.HashSet;

/**
 * 可以显示fragment的Tab控件<br/>
 * <ul>
 * <li>a, 代码设置{@link TabAdapter}以提供和绑定tab控件;</li>
 * <li>b, 调用{@link #setup(FragmentManager, int)}设置fragment管理器;</li>
 * <li>c, 调用{@link #selectTab(int, boolean)}以代码控制Fragment的显示</li>
 * </ul>
 * <p/>
 * 开启滚动属性时支持滚动显示，可滚动时在两边展示阴影
 */
public class UPFragmentTabHost extends FrameLayout implements TabScrollView.ScrollChangeListener {

    private TabListAdapter adapter;

    /**
     * Tags of the fragments this view added; only those are removed when the fragment set is
     * replaced.
     */
    private HashSet<String> addedTags = new HashSet<String>();

    private FragmentManager fragmentManager;

    private int containerId;

    /**
     * Horizontal list holding one tab view per fragment, placed either directly in this layout or
     * inside scrollContainer.
     */
    private UPAdapterListView listView;
    /**
     * Created only when scrollable, so the null checks on it stand for non-scrollable mode.
     * leftShadow and rightShadow exist only in that mode too.
     */
    private TabScrollView scrollContainer;
    private OnTabChangedListener onTabChangedListener;
    private OnTabClickListener onTabClickListener;

    private ImageView leftShadow, rightShadow;

    private TabAdapter tabAdapter;

    private boolean scrollable = false;
    /**
     * Tracks window attachment so that a posted scroll does nothing after the view has left the
     * window.
     */
    private boolean attached = false;

    public UPFragmentTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFragmentTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int padding = 0;
        // Both the scrollable flag and the horizontal padding come from XML. The flag decides the
        // view structure built below and is not changed later.
        TypedArray a = context.obtainStyledAttributes(attrs, FoldTextAttrs.UPFragmentTabHost, defStyle, 0);
        scrollable = a.getBoolean(FoldTextAttrs.UPFragmentTabHost_scrollable, false);
        padding = a.getDimensionPixelSize(FoldTextAttrs.UPFragmentTabHost_horizontalPadding, 0);
        a.recycle();

        listView = new UPAdapterListView(context);
        listView.setOrientation(LinearLayout.HORIZONTAL);
        adapter = new TabListAdapter();
        listView.setAdapter(adapter);

        if (scrollable) {
            scrollContainer = new TabScrollView(context);
            scrollContainer.setPadding(padding, 0, padding, 0);
            scrollContainer.setScrollChangeListener(this);
            scrollContainer.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(scrollContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addShadows(context);
        } else {
            // Without a scroll container, the padding goes on this layout itself instead of on the
            // scroll view.
            setPadding(padding, 0, padding, 0);
            //直接添加ListView
            addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Needs setup() first whenever the array is non-null. Only fragments with a recorded tag get
     * removed.
     */
    public void detachFragments(Fragment[] fragments) {
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag;
            for (Fragment f : fragments) {
                tag = makeFragmentTag(f);
                detachFragment(transaction, f, tag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public void setup(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public Fragment getSelectFragment() {
        return adapter.getSelectedFragment();
    }

    public int getSelectTabIndex() {
        return adapter.getSelectedIndex();
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        onTabChangedListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setSelectTabIndex(int i) {
        selectTab(i, false);
    }

    /**
     * attach also refreshes, so the adapter pulls its fragments from getFragments() right away.
     */
    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
        if (this.tabAdapter != null) {
            this.tabAdapter.attach(adapter);
        }
    }

    /**
     * The same fragment instance maps to the same tag while containerId is unchanged; null uses
     * the unknown suffix.
     */
    private String makeFragmentTag(Fragment fragment) {
        return "android:tab:" + containerId + ":" + (fragment == null ? "unknown" : fragment.hashCode());
    }

    private void addFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        detachFragment(transaction, fragment, tag);
        if (!addedTags.contains(tag)) {
            transaction.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    private void detachFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        if (addedTags.contains(tag)) {
            transaction.remove(fragment);
            addedTags.remove(tag);
        }
    }

    /**
     * A fragment detached by hideFragment is re-attached, a hidden one is shown, and one never
     * added is added under its tag. An added, visible fragment needs nothing, so the method
     * returns without committing.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Order matters: isDetached() wins over isHidden(), and isAdded() is checked before adding
        // only when neither holds.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (fragment.isHidden()) {
            transaction.show(fragment);
        } else {
            if (fragment.isAdded()) {
                return;
            }
            String tag = makeFragmentTag(fragment);
            addFragment(transaction, fragment, tag);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Fragments not yet added are skipped, so unselected tabs need no transaction on their first
     * bind.
     */
    private void hideFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // BaseWebViewFragment instances are detached rather than hidden.
        if (fragment instanceof BaseWebViewFragment) {
            if (fragment.isAdded()) {
                transaction.detach(fragment);
            }
        } else {
            transaction.hide(fragment);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Sets the initial shadows: at scroll 0 the left shadow is hidden, and the right one shows
     * only if there is room to scroll.
     */
    @Override
    protected void  onFinishInflate() {
        super.onFinishInflate();
        if (scrollable) {
            leftShadow.setVisibility(View.GONE);
            rightShadow.setVisibility(scrollContainer.getScrollRange() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void addShadows(Context context) {
        final FrameLayout.LayoutParams lp;
        leftShadow = new AppCompatImageView(context);
        leftShadow.setImageResource(CommonDrawables.shadow_left);
        leftShadow.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(leftShadow, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        rightShadow = new AppCompatImageView(context);
        rightShadow.setImageResource(CommonDrawables.shadow_right);
        rightShadow.setScaleType(ImageView.ScaleType.FIT_XY);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        addView(rightShadow, lp);
    }

    /**
     * With range 200, only the right shadow shows at l 0 and only the left at l 200, and both show
     * in between. With range 0, neither shows.
     */
    @Override
    public void onScrolled(TabScrollView scrollView, int l, int t) {
        int range = scrollView.getScrollRange();
        leftShadow.setVisibility(range > 0 && l > 0 ? View.VISIBLE : View.GONE);
        rightShadow.setVisibility(range > 0 && l < range ? View.VISIBLE : View.GONE);
    }

    /**
     * Works only in scrollable mode and only for an index that has a child in the list; other
     * calls are ignored.
     */
    public void scrollToTab(int index, boolean byuser) {
        if (scrollContainer == null) {
            return;
        }
        if (index < 0 || index >= listView.getChildCount()) {
            return;
        }
        scrollContainer.scrollToView(listView.getChildAt(index), byuser);
    }

    /**
     * Needs scrollable mode, since the shadow views are created only then.
     */
    public void setShadowResources(int left, int right) {
        leftShadow.setImageResource(left);
        rightShadow.setImageResource(right);
    }

    /**
     * The change listener always gets byuser false from here; byuser only decides whether to post
     * a scroll to the tab. post defers the scroll to a later pass of the message loop, and the
     * attached check skips it if the view has left the window by then.
     */
    public void selectTab(final int index, boolean byuser) {
        adapter.select(index, false);
        if (byuser) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (attached) {
                        scrollToTab(index, false);
                    }
                }
            });
        }
    }

    public interface OnTabChangedListener {
        void onTabChanged(int index, boolean byuser);
    }

    public interface OnTabClickListener {
        /**
         * 是否拦截tab的点击事件
         */
        boolean interceptTabClick(int index);
    }

    /**
     * Supplies tab views and fragments for the host; attach pulls the fragments at once.
     */
    public static abstract class TabAdapter {

        private TabListAdapter owner;

        public abstract View createTabView(ViewGroup parent);

        public abstract void bindTab(View tabView, int index, int selectedIndex);

        public abstract Fragment[] getFragments();

        /**
         * Rebinds the tabs with the same fragments and selection, while refresh replaces the
         * fragments and clears the selection.
         */
        public void notifyChanged() {
            if (owner != null) {
                owner.notifyDataSetChanged();
            }
        }

        public void refresh() {
            if (owner != null) {
                owner.setFragments(getFragments());
            }
        }

        void attach(TabListAdapter adapter) {
            owner = adapter;
            refresh();
        }
    }

    /**
     * One tab view. Its selectedIndex field holds the tab's own position, set on every bind and
     * passed on click.
     */
    private class TabHolder extends UPAdapterListView.ItemHolder implements View.OnClickListener {

        private int selectedIndex = -1;

        TabHolder(View view) {
            super(view);
            // Without scrolling, each tab gets weight 1 so the tabs share the strip width equally.
            // This expects createTabView to return a view that already has LinearLayout layout
            // params.
            if (!scrollable) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1;
            }
            // Views without an id get a generated one on API 17 and later.
            if (view.getId() == View.NO_ID && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.setId(View.generateViewId());
            }
            view.setOnClickListener(this);
        }

        void updateTab(Fragment fragment, int index, int selectedIndex) {
            this.selectedIndex = index;
            if (index == selectedIndex) {
                showFragment(fragment);
            } else {
                hideFragment(fragment);
            }
            if (tabAdapter != null) {
                tabAdapter.bindTab(itemView, index, selectedIndex);
            }
        }

        /**
         * A listener that intercepts the click stops both the selection and the scroll. Otherwise
         * the clicked tab is selected as a user action and scrolled into view.
         */
        @Override
        public void onClick(View v) {
            if (onTabClickListener != null) {
                if (onTabClickListener.interceptTabClick(selectedIndex)) {
                    return;
                }
            }
            adapter.select(selectedIndex, true);
            if (scrollContainer != null) {
                scrollContainer.scrollToView(v, true);
            }
        }
    }

    /**
     * Holds the fragment array and the selected position. Every change to either calls
     * notifyDataSetChanged, which rebinds each TabHolder.
     */
    private class TabListAdapter extends UPAdapterListView.ItemAdapter {

        private Fragment[] fragments;
        private int selectedIndex = -1;

        @Override
        public int getItemCount() {
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public UPAdapterListView.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (tabAdapter == null) {
                throw new IllegalStateException("adapter is null.");
            }
            return new TabHolder(tabAdapter.createTabView(parent));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ItemHolder holder, int position) {
            ((TabHolder) holder).updateTab(fragments[position],
                    position, selectedIndex);
        }

        Fragment getSelectedFragment() {
            // Null while nothing is selected (-1) or when the index is out of range.
            if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
                return fragments[selectedIndex];
            }
            return null;
        }

        int getSelectedIndex() {
            return selectedIndex;
        }

        void select(int i, boolean byuser) {
            // Clamps into range: with three tabs, 5 becomes 2 and -1 becomes 0; with none, the
            // result is -1. The listener and the rebind fire only on a real change.
            i = Math.min(Math.max(i, 0), getItemCount() - 1);
            if (selectedIndex != i) {
                selectedIndex = i;
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(selectedIndex, byuser);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Old fragments leave the container first, which needs setup if any existed. The strip
         * then scrolls back to the start, and the selection resets to -1, so no fragment shows
         * until a tab is selected.
         */
        public void setFragments(Fragment[] fragments) {
            detachFragments(this.fragments);
            if (scrollContainer != null) {
                scrollContainer.scrollTo(0, 0);
            }
            this.fragments = fragments;
            selectedIndex = -1;
            notifyDataSetChanged();
        }

    }
}
