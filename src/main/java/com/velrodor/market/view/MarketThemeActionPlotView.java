/*
 * Plots up to eight theme entries as bubbles over drawn axes. Horizontal position follows
 * riseRatio, while height and diameter both follow actionCount, each scaled between the current
 * data's minimum and maximum. setData stores the entries and updateRange recomputes those bounds.
 * onMeasure then places every child and records its rectangle in ItemLayoutParams, which onLayout
 * applies and dispatchTouchEvent hit-tests. Pressing a bubble highlights it and dims the rest
 * until release, and a click forwards the entry's QuoteItem to ItemClickListener.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情概念：题材动作图
 */
public class MarketThemeActionPlotView extends GridAdapter {
    /**
     * Child i is paired with items.get(i) in layoutItems and in dispatchTouchEvent, so this order
     * must match the adapter's child order.
     */
    private List<ThemeItem> items = new ArrayList<>();
    private ThemeAdapter adapter;

    /**
     * Bounds of actionCount and riseRatio over items. updateRange always leaves max above min, so
     * the divisions in layoutItems and bind have a nonzero divisor.
     */
    private int maxValue;
    private int minValue;
    private double maxRatio;
    private double minRatio;

    private Path path = new Path();
    private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint;
    private Paint gridPaint;
    private int colorLow;
    private int colorHigh;

    private ItemClickListener itemClickListener;

    public MarketThemeActionPlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketThemeActionPlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 画笔
        axisPaint.setColor(ContextCompat.getColor(context, ColorIds.themeActionAxisColor));
        axisPaint.setStrokeWidth(1f);
        axisPaint.setStyle(Paint.Style.FILL);
        // 文字画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, ColorIds.themeActionTextColor));
        textPaint.setTextSize(DisplayUtils.dp2px(10));
        // 网格画笔
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ContextCompat.getColor(context, ColorIds.themeActionAxisColor));
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));
        // 色阶
        colorLow = ContextCompat.getColor(context, ColorIds.themeActionLowColor);
        colorHigh = ContextCompat.getColor(context, ColorIds.themeActionHighColor);

        adapter = new ThemeAdapter();
        setAdapter(adapter);
    }

    /**
     * Computes each child's diameter and centre and stores the rectangle in its ItemLayoutParams;
     * nothing moves until onLayout. A zero width or height, or no children, returns early.
     */
    private void layoutItems(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // 圆形尺寸上下界
        int size1 = (int) (width * 0.17333333F);
        int size2 = (int) (width * 0.13866666F);
        // Diameters run from size2 to size1, both proportional to width. With width 300 they are
        // about 41 and 52 px, so sizeDiff is about 11.
        int sizeDiff = size1 - size2;

        // The plot box is inset by half the largest diameter, so a bubble centred on any edge of
        // it still fits inside the padding.
        int left = paddingLeft + size1 / 2;
        int top = paddingTop + size1 / 2;
        int right = width - paddingRight - size1 / 2;
        int bottom = height - paddingBottom - size1 / 2;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final ThemeItem themeItem = items.get(i);
            final QuoteItem quoteItem = themeItem.data;

            // changeRatio 涨跌幅 -> x
            double changeRatio = quoteItem.riseRatio;
            // Linear map of riseRatio. With minRatio -2, maxRatio 4 and riseRatio 1, ratio is 0.5,
            // and x lands halfway between left and right.
            double ratio = (changeRatio - minRatio) / (maxRatio - minRatio);
            int x = (int) (ratio * (right - left) + left);
            // actionCount 异动家数 -> 尺寸和 y
            int actionCount = quoteItem.actionCount;
            // countRatio is 0 for the smallest count and 1 for the largest, and it drives both
            // size and height. With counts from 2 to 10, a count of 6 gives a mid-sized bubble
            // halfway up, because y is measured upward from bottom.
            float countRatio = (actionCount - minValue) * 1f / (maxValue - minValue);
            int size = (int) (countRatio * sizeDiff + size2);
            int y = (int) (bottom - countRatio * (bottom - top));
            // Measure
            int specSize = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            // The computed diameter goes in as an EXACTLY parent spec; measureChild then combines
            // it with the item layout's own width and height.
            measureChild(child, specSize, specSize);
            // Layout
            int width2 = child.getMeasuredWidth();
            int height2 = child.getMeasuredHeight();
            ItemLayoutParams params = (ItemLayoutParams) child.getLayoutParams();
            // The measured child is centred on (x, y), and the stored rectangle is reused by
            // onLayout and by touch hit-testing.
            params.left = x - width2 / 2;
            params.top = y - height2 / 2;
            params.right = params.left + width2;
            params.bottom = params.top + height2;
        }
    }

    /**
     * Empty items give all bounds 0. Equal bounds are then widened: one item with count 5 and rise
     * 1.2 gives counts 3 to 7 and ratios of about 1.199 to 1.201. That bubble sits centred at
     * middle size.
     */
    private void updateRange() {
        maxValue = -Integer.MAX_VALUE;
        minValue = Integer.MAX_VALUE;
        maxRatio = -Double.MAX_VALUE;
        minRatio = Double.MAX_VALUE;
        boolean foundRange = false;
        for (ThemeItem item : items) {
            maxValue = Math.max(maxValue, item.data.actionCount);
            minValue = Math.min(minValue, item.data.actionCount);
            maxRatio = Math.max(maxRatio, item.data.riseRatio);
            minRatio = Math.min(minRatio, item.data.riseRatio);
            if (!foundRange) {
                foundRange = true;
            }
        }
        if (!foundRange) {
            minValue = 0;
            maxValue = 0;
            minRatio = 0;
            maxRatio = 0;
        }
        if (maxValue == minValue) {
            maxValue += 2;
            minValue -= 2;
        }
        // The doubles are compared with an epsilon. The widening adds a float 0.001, so the two
        // bounds end about 0.002 apart.
        if (CommonUtils.compareWithEpsilon(maxRatio, minRatio) == 0) {
            maxRatio += 0.001F;
            minRatio -= 0.001F;
        }
    }

    /**
     * 设置数据
     *
     * @param data 题材内品种异动数据
     */
    public void setData(List<QuoteItem> data) {
        items.clear();
        // At most the first eight entries are kept, and nulls among them are skipped, so eight
        // entries with one null show seven bubbles. updateRange runs before the notify, so binding
        // reads the new bounds.
        if (data != null && !data.isEmpty()) {
            // 只显示前八条
            final List<QuoteItem> quoteItems = data.size() > 8 ? data.subList(0, 8) : data;
            // subList is a view of the caller's list, but each element is wrapped in a new
            // ThemeItem at once, so later changes to that list do not reach items.
            for (QuoteItem item : quoteItems) {
                if (item == null) {
                    continue;
                }
                items.add(new ThemeItem(item));
            }
        }
        updateRange();
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置点击回调事件
     *
     * @param listener 点击事件
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Children are placed during measurement. The spec sizes become this view's size whatever
        // the mode, so wrap_content takes the full available space. If either size is 0,
        // layoutItems places nothing.
        layoutItems(width, height);
        setMeasuredDimension(width, height);
    }

    /**
     * Padding is not subtracted (0 is passed). getChildMeasureSpec gives the exact diameter for
     * match_parent and that diameter as a ceiling for wrap_content. A fixed item size overrides
     * it.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, params.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, params.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Applies the rectangles stored by layoutItems. A child whose params report empty is not laid
     * out in this pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            ItemLayoutParams params = (ItemLayoutParams) child.getLayoutParams();
            if (params == null || params.isEmpty()) {
                continue;
            }
            child.layout(params.left, params.top, params.right, params.bottom);
        }
    }

    /**
     * Axes, captions and grid lines are drawn before super.dispatchDraw, so the bubbles paint over
     * them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        // Draw axis
        final int arrowSize = DisplayUtils.dp2px(5);
        final int margin = DisplayUtils.dp2px(3);
        // The vertical axis stops margin short of the top, where a triangle arrowSize wide closes
        // to a point at paddingTop.
        canvas.drawLine(paddingLeft, height - paddingBottom, paddingLeft, paddingTop + margin, axisPaint);
        path.reset();
        path.moveTo(paddingLeft - arrowSize / 2f, paddingTop + margin);
        path.lineTo(paddingLeft, paddingTop);
        path.lineTo(paddingLeft + arrowSize / 2f, paddingTop + margin);
        path.close();
        canvas.drawPath(path, axisPaint);
        final int arrowSizeX = DisplayUtils.dp2px(5);
        final int marginX = DisplayUtils.dp2px(3);
        // The horizontal axis runs along the bottom padding edge. Its right-pointing triangle is
        // marginX long and arrowSizeX tall.
        canvas.drawLine(paddingLeft, height - paddingBottom, width - paddingRight - marginX, height - paddingBottom, axisPaint);
        path.reset();
        path.moveTo(width - paddingRight - marginX, height - paddingBottom - arrowSizeX / 2f);
        path.lineTo(width - paddingRight, height - paddingBottom);
        path.lineTo(width - paddingRight - marginX, height - paddingBottom + arrowSizeX / 2f);
        path.close();
        canvas.drawPath(path, axisPaint);

        // Draw text
        canvas.drawText("异动家数", paddingLeft + DisplayUtils.dp2px(7), paddingTop + DisplayUtils.dp2px(12), textPaint);
        // With the caption above, this places the vertical-axis label just right of the axis near
        // the top, and the horizontal-axis label above the axis near its right end.
        canvas.drawText("涨幅", width - paddingRight - DisplayUtils.dp2px(27), height - paddingBottom - DisplayUtils.dp2px(7), textPaint);

        // Draw 1/4 grid
        path.reset();
        // Three dashed lines, 10 px on and 10 px off, sit at quarters of the full view height
        // rather than the padded area; with height 400 they fall at 100, 200 and 300.
        path.moveTo(paddingLeft, height / 4f);
        path.lineTo(width - paddingRight, height / 4f);
        canvas.drawPath(path, gridPaint);
        // Draw 2/4 grid
        path.reset();
        path.moveTo(paddingLeft, height * 2f / 4f);
        path.lineTo(width - paddingRight, height * 2f / 4f);
        canvas.drawPath(path, gridPaint);
        // Draw 3/4 grid
        path.reset();
        path.moveTo(paddingLeft, height * 3f / 4f);
        path.lineTo(width - paddingRight, height * 3f / 4f);
        canvas.drawPath(path, gridPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int count = getChildCount();
        // Only DOWN, UP and CANCEL change the highlight state. Every event still goes to super, so
        // children receive it and clicks fire.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (count > 0) {
                float x = ev.getX();
                float y = ev.getY();
                // Scanning from the last child matches drawing order, so where bubbles overlap,
                // the one drawn on top wins. The strict comparisons mean a touch exactly on an
                // edge misses.
                for (int childIndex = count - 1; childIndex >= 0; childIndex--) {
                    View child = getChildAt(childIndex);
                    ItemLayoutParams layoutParams = (ItemLayoutParams) child.getLayoutParams();
                    if (x < (float) layoutParams.right && x > (float) layoutParams.left
                            && y < (float) layoutParams.bottom && y > (float) layoutParams.top) {
                        // 按下的项高亮，其余项变暗
                        for (int valueIndex = items.size() - 1; valueIndex >= 0; valueIndex--) {
                            ThemeItem item = items.get(valueIndex);
                            // The hit child's index is used as the item index: that item is
                            // selected and every other one dimmed. The first hit ends the scan.
                            item.dimmed = childIndex != valueIndex;
                            item.selected = childIndex == valueIndex;
                        }
                        adapter.notifyStateChanged();
                        break;
                    }
                }
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // Release or cancel clears every highlight, even if the press began outside all
            // bubbles.
            for (ThemeItem item : items) {
                item.dimmed = false;
                item.selected = false;
            }
            adapter.notifyStateChanged();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class ThemeItemHolder extends ItemHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameView;
        private UPAutoSizeTextView valueView;
        private GradientDrawable background;
        private QuoteItem item;

        ThemeItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.themeActionItemName);
            valueView = itemView.findViewById(IdRes.themeActionItemCount);
            // mutate gives this holder its own drawable state, so the setColor and setStroke calls
            // below do not recolour other items that share the background resource.
            background = (GradientDrawable) itemView.getBackground().mutate();
            itemView.setOnClickListener(this);
        }

        void bind(ThemeItem item) {
            this.item = item.data;
            Context context = itemView.getContext();
            StockInfo2 stockInfo = this.item;
            // Masked words are replaced before display, and an empty result shows "--".
            String themeName = CommonUtils.replaceMaskedWords(context, stockInfo == null ? null : stockInfo.name);
            nameView.setText(TextUtils.isEmpty(themeName) ? "--" : themeName);
            QuoteItem quote = this.item;
            int actionCount = quote == null ? 0 : quote.actionCount;
            valueView.setText(context.getString(InfoStrings.themeActionCountFormat, actionCount));
            double change = quote == null ? 0 : quote.riseRatio;
            // This fraction is the same one that sets x in layoutItems, so the fill passed through
            // blendColors between colorLow and colorHigh tracks horizontal position.
            double ratio = (change - minRatio) / (maxRatio - minRatio);
            int color = CommonUtils.blendColors((float) ratio, colorLow, colorHigh);
            background.setColor(color);

            // Dimmed items drop to 30% opacity. The selected item gets a 1-pixel border in the
            // highlight colour, and the others a fully transparent one.
            itemView.setAlpha(item.dimmed ? 0.3F : 1F);
            background.setStroke(1, item.selected ? 0xFFFF3A3A : 0x00000000);
        }

        /**
         * Re-applies only alpha and border, the two things touch handling changes, without
         * rebinding text or fill colour.
         */
        void updateState(ThemeItem item) {
            itemView.setAlpha(item.dimmed ? 0.3F : 1F);
            background.setStroke(1, item.selected ? 0xFFFF3A3A : 0x00000000);
        }

        @Override
        public void onClick(View v) {
            // Forwards the bound QuoteItem rather than the ThemeItem, and does nothing when no
            // listener is set.
            if (v == itemView && item != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        }
    }

    /**
     * Pairs one QuoteItem with the press state that dispatchTouchEvent sets on it.
     */
    private static class ThemeItem {
        QuoteItem data;
        boolean dimmed = false;
        boolean selected = false;

        ThemeItem(QuoteItem item) {
            data = item;
        }
    }

    private class ThemeAdapter extends ItemAdapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ((ThemeItemHolder) holder).bind(items.get(position));
        }

        /**
         * Routes state-only refreshes to updateState, so highlight changes skip the text and
         * colour work in bind.
         */
        @Override
        public void onUpdateViewHolder(ItemHolder holder, int position) {
            ((ThemeItemHolder) holder).updateState(items.get(position));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.marketThemeActionPlotItem, parent, false));
        }
    }

    public interface ItemClickListener {
        /**
         * 在题材项点击事件发生时回调
         *
         * @param view 题材项视图
         * @param stock 题材内品种数据
         */
        void onItemClick(View view, QuoteItem stock);
    }
}
