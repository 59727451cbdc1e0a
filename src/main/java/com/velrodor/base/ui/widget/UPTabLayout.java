/*
 * Builds a horizontal tab strip that is bound to a ViewPager: one centered, single-line TextView
 * per adapter page, held in a LinearLayout inside a horizontal scroll view, with optional fade
 * masks at each edge. The constructor reads the styled attributes and builds the view tree.
 * setupWithViewPager must be called after the pager has an adapter: it registers
 * pageChangeListener and fills the strip. Page callbacks write the shared selectedPosition and
 * positionOffset fields, restyle the tabs and scroll the strip. TabScrollView.onDraw reads those
 * same fields to draw a rounded indicator that slides between tabs.
 */
package com.velrodor.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.lib.res.ResDimen;
import com.velrodor.lib.res.ResStyleable;
import com.velrodor.taf.util.TafLogger;

/**
 * Tab控件
 */
public class UPTabLayout extends FrameLayout {

    private int tabMode; // tab模式，0表示固定大小，1表示宽度自适应
    private int tabItemPadding; // item的内边距
    private int firstTabPadding; // 第一个tab左边填充
    private int indicatorColor; // 指示器颜色
    private int textColor; // 字体颜色
    private int selectedTextColor; // 选中字体颜色
    private int selectedTextStyle; // 选中字体Style
    private Paint indicatorPaint; // 指示器画笔
    private int textSize; // 字体大小
    private int selectedTextSize; // 选中字体大小
    /**
     * Equals textSize / selectedTextSize. Every tab is laid out at selectedTextSize, and
     * unselected tabs are scaled down by this ratio; for example 14px / 18px ≈ 0.78.
     */
    private float textScaleRatio; // 字体缩放比
    private View leftMask;
    private View rightMask;
    private int indicatorHeight; // 指示器高度
    private int indicatorWidth; // 指示器宽度
    private int indicatorRadius; // 指示器圆角半径
    /**
     * Used only when tabMode is 1. It is the number of tabs that share the visible width; 0 turns
     * the feature off.
     */
    private int fixedTabCount;
    private TabScrollView scrollView;
    private LinearLayout tabContainer; // tab容器

    /**
     * Set by setupWithViewPagerAndStyle. populateTabs, the click handlers and the page listener
     * all dereference it, so setup must come first.
     */
    private androidx.viewpager.widget.ViewPager ViewPager;
    private int tabCount;
    private LinearLayout.LayoutParams tabLayoutParams;
    private int tabMinWidth;
    /**
     * Left page of the current scroll pair, as reported by onPageScrolled. onDraw and the saved
     * state both read it.
     */
    private int selectedPosition = 0;
    /**
     * Last offset fraction from onPageScrolled, from 0 up to but not including 1. onDraw blends
     * the indicator toward the next tab by this amount.
     */
    private float positionOffset = 0;
    private Typeface typeface = null;
    /**
     * Tab the strip was last scrolled for. It starts at 0, so the first scrollToTab(0) does
     * nothing; scrollToTab measures each jump from this value.
     */
    private int previousPosition;

    /**
     * Reused on every draw so that onDraw allocates no new objects.
     */
    private RectF indicatorRect; // 滚动时候指示器矩形

    public UPTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clears the will-not-draw flag so that this FrameLayout receives draw passes.
        setWillNotDraw(false);

        scrollView = new TabScrollView(context);
        // fillViewport stretches tabContainer to at least the viewport width, which lets weighted
        // tabs share the full width when they fit.
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(tabContainer);

        Resources res = getResources();
        // Each size attribute below falls back to a dimension resource when it is absent from the
        // XML.
        TypedArray t = context.obtainStyledAttributes(attrs, ResStyleable.UPTabLayout);
        if (t.hasValue(ResStyleable.UPTabLayout_tabMinWidth)) {
            tabMinWidth = t.getDimensionPixelSize(ResStyleable.UPTabLayout_tabMinWidth, 0);
        } else {
            tabMinWidth = res.getDimensionPixelSize(ResDimen.tab_layout_min_width);
        }
        if (t.hasValue(ResStyleable.UPTabLayout_textSize)) {
            textSize = t.getDimensionPixelSize(ResStyleable.UPTabLayout_textSize, 0);
        } else {
            textSize = res.getDimensionPixelSize(ResDimen.tab_layout_text_size);
        }
        if (t.hasValue(ResStyleable.UPTabLayout_indicatorHeight)) {
            indicatorHeight = t.getDimensionPixelSize(ResStyleable.UPTabLayout_indicatorHeight, 0);
        } else {
            indicatorHeight = res.getDimensionPixelSize(ResDimen.tab_layout_indicator_height);
        }
        // An indicatorWidth of 0 makes onDraw span the tab's content area, meaning its width minus
        // its padding.
        indicatorWidth = t.getDimensionPixelSize(ResStyleable.UPTabLayout_indicatorWidth, 0);
        if (t.hasValue(ResStyleable.UPTabLayout_tabItemPadding)) {
            tabItemPadding = t.getDimensionPixelSize(ResStyleable.UPTabLayout_tabItemPadding, 0);
        } else {
            tabItemPadding = res.getDimensionPixelSize(ResDimen.tab_layout_item_padding);
        }
        // The default for getDimensionPixelSize is textSize, so the ratio is 1 whenever the two
        // sizes match.
        if (t.hasValue(ResStyleable.UPTabLayout_selectedTextSize)) {
            selectedTextSize = t.getDimensionPixelSize(ResStyleable.UPTabLayout_selectedTextSize, textSize);
            textScaleRatio = (float) textSize / selectedTextSize;
        } else {
            selectedTextSize = textSize;
            textScaleRatio = 1;
        }
        // The first tab's left padding falls back to the normal item padding.
        firstTabPadding = t.getDimensionPixelSize(ResStyleable.UPTabLayout_firstTabPadding, tabItemPadding);
        textColor = t.getColor(ResStyleable.UPTabLayout_textColor, 0xffffffff);
        selectedTextColor = t.getColor(ResStyleable.UPTabLayout_selectedTextColor, 0xffffffff);
        indicatorColor = t.getColor(ResStyleable.UPTabLayout_indicatorColor, 0xffffffff);
        // Mode 0 gives every tab an equal weight; mode 1 sizes tabs by content, or by
        // fixedTabCount, in populateTabs.
        tabMode = t.getInteger(ResStyleable.UPTabLayout_tabMode, 0);
        selectedTextStyle = t.getInteger(ResStyleable.UPTabLayout_selectedTextStyle, 0);
        fixedTabCount = t.getInt(ResStyleable.UPTabLayout_fixedTabCount, 0);

        int leftMaskWidth = t.hasValue(ResStyleable.UPTabLayout_leftMaskWidth) ? t.getDimensionPixelSize(ResStyleable.UPTabLayout_leftMaskWidth, 0) :
                res.getDimensionPixelSize(ResDimen.tab_layout_mask_width);
        int rightMaskWidth = t.hasValue(ResStyleable.UPTabLayout_rightMaskWidth) ? t.getDimensionPixelSize(ResStyleable.UPTabLayout_rightMaskWidth, 0) :
                res.getDimensionPixelSize(ResDimen.tab_layout_mask_width);
        // A mask is created only when its drawable is given. Masks are added after scrollView, so
        // FrameLayout draws them on top of the tabs.
        if (t.hasValue(ResStyleable.UPTabLayout_leftMaskDrawable)) {
            Drawable maskDrawable = t.getDrawable(ResStyleable.UPTabLayout_leftMaskDrawable);
            leftMask = new View(context);
            leftMask.setBackground(maskDrawable);
            addView(leftMask, new FrameLayout.LayoutParams(leftMaskWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        }
        if (t.hasValue(ResStyleable.UPTabLayout_rightMaskDrawable)) {
            Drawable maskDrawable = t.getDrawable(ResStyleable.UPTabLayout_rightMaskDrawable);
            rightMask = new View(context);
            rightMask.setBackground(maskDrawable);
            addView(rightMask, new FrameLayout.LayoutParams(rightMaskWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        // Recycled only after the last attribute has been read.
        t.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();

        indicatorRadius = res.getDimensionPixelSize(ResDimen.tab_layout_indicator_radius);

        // Default params only; populateTabs replaces this field before any tab is added.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles(selectedPosition);
    }

    public void setTabItemPadding(int padding) {
        if (tabItemPadding != padding) {
            tabItemPadding = padding;
        }
    }

    public void setTabMode(int tabMode) {
        if (this.tabMode != tabMode) {
            this.tabMode = tabMode;
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles(selectedPosition);
    }

    public void setTextSize(int textSize) {
        // A ratio of 1 means there is no separate selected size, so the selected size follows the
        // new size. Otherwise the old selected size is kept and only the ratio changes; for
        // example, selected 18 and new 12 give about 0.67.
        if (textScaleRatio == 1) {
            selectedTextSize = textSize;
        }
        this.textSize = textSize;
        textScaleRatio = (float) textSize / selectedTextSize;
        updateTabStyles(selectedPosition);
    }

    /**
     * Puts a drawable (a "new" mark, say) after the text of the tab at index; null removes it.
     */
    public void setTextDrawable(int index, Drawable drawable) {
        View tab = tabContainer.getChildAt(index);
        if (tab instanceof TextView) {
            ((TextView) tab).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setupWithViewPager(androidx.viewpager.widget.ViewPager viewPager) {
        setupWithViewPagerAndStyle(viewPager, -1, -1);
    }

    /**
     * A value of -1 for tabBgDrawableFirst means no tab background. Each call adds the page
     * listener again.
     */
    public void setupWithViewPagerAndStyle(androidx.viewpager.widget.ViewPager viewPager, final int tabBgDrawableFirst, final int tabBgDrawableOther) {
        ViewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabs(tabBgDrawableFirst, tabBgDrawableOther);
    }

    /**
     * Removes every tab and rebuilds one per adapter page. All tabs share the one tabLayoutParams
     * instance, so a later change to its width resizes every tab at once.
     */
    public void populateTabs(final int tabBgDrawableFirst, final int tabBgDrawableOther) {
        tabContainer.removeAllViews();
        tabCount = ViewPager.getAdapter().getCount();
        if (tabMode == 1) {
            if (fixedTabCount > 0) {
                if (tabCount <= fixedTabCount) {
                    tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
                } else {
                    // The strip overflows and scrolls. For example, at 1080px with fixedTabCount
                    // 4, each tab is 270px, so 6 tabs take 1620px. Before the first layout,
                    // getWidth() is 0, which the global-layout listener corrects.
                    tabLayoutParams = new LinearLayout.LayoutParams(getWidth() / fixedTabCount, LayoutParams.MATCH_PARENT);
                }
            } else {
                tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        } else {
            tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        }

        for (int position = 0; position < tabCount; position++) {
            if (tabBgDrawableFirst == -1) {
                // Each page title must be non-null, because toString() is called on it.
                addTab(position, ViewPager.getAdapter().getPageTitle(position).toString());
            } else {
                createTab(position, ViewPager.getAdapter().getPageTitle(position).toString(), tabBgDrawableFirst, tabBgDrawableOther);
            }
        }
        updateTabStyles(selectedPosition);

        // A one-shot listener: it removes itself first, then runs once after layout, when real
        // widths are known.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean, only the older, misspelled removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Fills in the per-tab width that was 0 because populateTabs ran before this view
                // had a width.
                if (tabMode == 1 && fixedTabCount > 0 && tabCount > fixedTabCount && tabLayoutParams.width == 0) {
                    tabLayoutParams.width = getWidth() / fixedTabCount;
                    tabContainer.requestLayout();
                }
                // Syncs the strip to the pager's current page, which may not be 0, once the tabs
                // have measured widths.
                selectedPosition = ViewPager.getCurrentItem();
                scrollToTab(selectedPosition);
                setMaskViewVisible(scrollView.getScrollX());
            }
        });
    }

    public OnTabClickListener tabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private void addTab(final int position, String title) {
        createTab(position, title, -1, -1);
    }

    private void addTabView(final int position, View tabV) {
        tabV.setFocusable(true);
        tabV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the page without animation. The listener is notified afterwards with
                // the index that was captured when the tab was created.
                ViewPager.setCurrentItem(position, false);
                OnTabClickListener listener = tabClickListener;
                if (listener != null) {
                    listener.onTabClick(position);
                }
            }
        });
        // Inserted at its own index, with the shared layout params.
        tabContainer.addView(tabV, position, tabLayoutParams);
    }

    private void setMaskViewVisible(int scrollx) {
        View firstTab = tabContainer.getChildAt(0);
        View lastTab = tabContainer.getChildAt(tabContainer.getChildCount() - 1);
        if (firstTab == null || lastTab == null) {
            return;
        }

        // The right mask stays visible until the last tab's right edge reaches the view's right
        // edge. For example, at width 1080 with the last tab ending at 1620, it is visible while
        // scroll x is below 540.
        boolean rightMaskVisiable = scrollx < lastTab.getRight() - getWidth();
        if (rightMask != null) {
            rightMask.setVisibility(rightMaskVisiable ? VISIBLE : GONE);
        }

        // The left mask appears once the strip has scrolled past the first tab's left padding.
        boolean leftMaskVisiable = scrollView.getScrollX() > firstTab.getPaddingLeft();
        if (leftMask != null) {
            leftMask.setVisibility(leftMaskVisiable ? VISIBLE : GONE);
        }
    }

    private void createTab(final int position, String title, int tabBgDrawableFirst, int tabBgDrawableOther) {
        TextView tabV = new TextView(getContext());
        tabV.setText(title);
        tabV.setGravity(Gravity.CENTER);
        tabV.setSingleLine();
        tabV.setTextColor(textColor);
        // The first tab gets its own background resource and every other tab shares the second
        // one.
        if (tabBgDrawableFirst != -1) {
            if (position == 0) {
                tabV.setBackgroundResource(tabBgDrawableFirst);
            } else {
                tabV.setBackgroundResource(tabBgDrawableOther);
            }
        }

        // Only the first tab uses firstTabPadding on its left edge. Text size, color and typeface
        // are applied later by updateTabStyles.
        if (position == 0) {
            tabV.setPadding(firstTabPadding, 0, tabItemPadding, 0);
        } else {
            tabV.setPadding(tabItemPadding, 0, tabItemPadding, 0);
        }
        addTabView(position, tabV);
    }

    /**
     * Scrolls by an estimate in whole tab widths rather than to the tab's exact position, and
     * records the target in previousPosition.
     */
    private void scrollToTab(int tabPosition) {
        if (tabCount == 0) {
            return;
        }
        if (previousPosition == tabPosition) {
            return;
        }
        View selectedChild = tabContainer.getChildAt(previousPosition);
        // If the previous tab no longer exists, for example after the strip was rebuilt with fewer
        // pages, only the position is recorded.
        if (selectedChild == null) {
            previousPosition = tabPosition;
            return;
        }

        // The step is the distance minus 2, but at least one tab width. Moving from 1 to 5 scrolls
        // 2 widths, and moving from 2 to 3 scrolls 1 width, measured with the previous tab's
        // width.
        int offset = Math.max(Math.abs(tabPosition - previousPosition) - 2, 1);
        if (previousPosition < tabPosition) {
            // 往右走
            if (tabPosition > 1) {
                scrollView.smoothScrollTo(scrollView.getScrollX() + offset * selectedChild.getWidth(), 0);
            }
        } else {
            // 往左走
            if (tabPosition < tabCount - 2) {
                scrollView.smoothScrollTo(scrollView.getScrollX() - offset * selectedChild.getWidth(), 0);
            }
        }
        previousPosition = tabPosition;
    }

    private void updateTabStyles(int selectedPosition) {
        for (int i = 0; i < tabCount; i++) {
            View v = tabContainer.getChildAt(i);
            if (v instanceof TextView) {
                boolean isSelected = i == selectedPosition;
                TextView tab = (TextView) v;
                // Every tab gets the larger selected size in pixels, so its width does not change
                // with selection; applyScale then shrinks unselected tabs visually.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                // Style 0 is normal, so only the selected tab gets selectedTextStyle.
                tab.setTypeface(typeface, isSelected ? selectedTextStyle : 0);
                tab.setTextColor(isSelected ? selectedTextColor : textColor);
                tab.setSelected(isSelected);

                applyScale(tab, isSelected ? 1 : 0);
            }
        }
    }

    private void applyScale(TextView tab, float scaleFactor) {
        if (tab == null) {
            return;
        }
        // Interpolates linearly from textScaleRatio at 0 to 1 at 1. With a ratio of 0.78 and a
        // factor of 0.5, the scale is 0.89.
        float factor = textScaleRatio  + (1 - textScaleRatio) * scaleFactor;
        tab.setScaleX(factor);
        tab.setScaleY(factor);
    }

    private final androidx.viewpager.widget.ViewPager.OnPageChangeListener pageChangeListener = new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is idle: once paging settles, the strip is re-aimed at the final page.
            if (state == 0) {
                scrollToTab(ViewPager.getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
            scrollToTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair being scrolled, so the indicator's blend
            // always starts from it.
            selectedPosition = position;
            if (UPTabLayout.this.positionOffset < positionOffset) {
                TextView startTab = (TextView) tabContainer.getChildAt(position);
                TextView endTab = (TextView) tabContainer.getChildAt(position + 1);
            } else if (UPTabLayout.this.positionOffset > positionOffset && positionOffset > 0) {
                TextView startTab = (TextView) tabContainer.getChildAt(position + 1);
                TextView endTab = (TextView) tabContainer.getChildAt(position);
            } else {
                // Restyles whenever the offset did not grow and did not shrink while above zero,
                // for example when it returns to 0 as a page settles.
                updateTabStyles(position);
            }

            UPTabLayout.this.positionOffset = positionOffset;
            // Only the scroll view needs redrawing, because its onDraw draws the indicator.
            scrollView.invalidate();
        }
    };

    /**
     * A non-static inner class, so it reads the layout's fields directly. The indicator is drawn
     * in its content coordinates and therefore scrolls with the tabs.
     */
    private class TabScrollView extends HorizontalScrollView {

        public TabScrollView(Context context) {
            super(context);
        }

        /**
         * Walks down the chain of first children from view and returns the first view whose id
         * equals this scroll view's id, or null. It is used only for the log message.
         */
        private View findViewWithSameId(View view) {
            if (view == null) {
                return null;
            }
            if (view.getId() == getId()) {
                return view;
            }
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                return findViewWithSameId(((ViewGroup) view).getChildAt(0));
            } else {
                return null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // No indicator is drawn in layout previews or while there are no tabs.
            if (isInEditMode() || tabCount == 0) {
                return;
            }

            int height = getHeight();
            indicatorPaint.setColor(indicatorColor);

            View currentTab = tabContainer.getChildAt(selectedPosition);

            float newLeft;
            float newRight;
            if (indicatorWidth == 0) {
                newLeft = currentTab.getLeft() + currentTab.getPaddingLeft();
                newRight = currentTab.getRight() - currentTab.getPaddingRight();
            } else {
                // Centres a fixed-width indicator. A 200px tab with a 40px indicator gives 80px of
                // padding on each side; a tab narrower than the indicator clamps to 0, so the
                // indicator matches the tab's width.
                int padding = (currentTab.getWidth() - indicatorWidth) / 2;
                if (padding < 0) {
                    padding = 0;
                }
                newLeft = currentTab.getLeft() + padding;
                newRight = currentTab.getRight() - padding;
            }

            // The last tab has no neighbour to blend toward.
            if (positionOffset > 0 && selectedPosition < tabCount - 1) {
                View nextTab = tabContainer.getChildAt(selectedPosition + 1);

                float nextLeft;
                float nextRight;
                if (indicatorWidth == 0) {
                    nextLeft = nextTab.getLeft() + nextTab.getPaddingLeft();
                    nextRight = nextTab.getRight() - nextTab.getPaddingLeft();
                } else {
                    int padding = (nextTab.getWidth() - indicatorWidth) / 2;
                    if (padding < 0) {
                        padding = 0;
                    }
                    nextLeft = nextTab.getLeft() + padding;
                    nextRight = nextTab.getRight() - padding;
                }

                // Linear blend between the two tabs. At offset 0.25, a current tab spanning
                // 100–300 and a next tab spanning 300–500 give 150–350.
                newLeft = positionOffset * nextLeft + (1 - positionOffset) * newLeft;
                newRight = positionOffset * nextRight + (1 - positionOffset) * newRight;
            }

            // A bar indicatorHeight tall, along the bottom edge.
            indicatorRect.set(newLeft, height - indicatorHeight, newRight, height);
            canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
            // Only a SavedState restores selectedPosition, and requestLayout then refreshes the
            // view.
            if (state instanceof SavedState) {
                SavedState savedState = (SavedState) state;
                super.onRestoreInstanceState(savedState.getSuperState());
                selectedPosition = savedState.scrollPosition;
                requestLayout();
            } else {
                // For any other state type, super is not called; the state's class is logged
                // instead, along with any view on the root's first-child chain that has the same
                // id.
                StringBuilder builder = new StringBuilder(128);
                builder.append("[UPTabLayout] onRestoreInstanceState error: ");
                builder.append("state=").append(state.getClass().getName());
                View conflictV = findViewWithSameId(getRootView());
                if (conflictV != null) {
                    builder.append(" ").append("conflict=").append("[").append(conflictV.getId()).append("]").append(conflictV.getClass().getSimpleName());
                }
                TafLogger.log("UPTabLayout", "%s", builder.toString());
            }
        }

        @Override
        public Parcelable onSaveInstanceState() {
            // Wraps the scroll view's own state and adds selectedPosition.
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.scrollPosition = selectedPosition;
            return savedState;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Keeps the masks in step with every scroll change, including smoothScrollTo
            // animations.
            setMaskViewVisible(l);
        }
    }

    private static class SavedState extends BaseSavedState {
        /**
         * Parcelable requires CREATOR in order to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int scrollPosition;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: the super state first, then the int.
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrollPosition);
        }
    }
}
