/*
 * Shows groups of board stocks as a vertical list of rows, with a coloured label column on the
 * left. setData flattens the keyed groups into PlotItem rows through refreshItems, and the inner
 * adapter binds those rows into inflated row views. onMeasure stacks the row views one under
 * another to the right of the label column, and dispatchDraw then paints dividers and one label
 * block per group over them. Groups start collapsed to their first stock; the expand arrow flips a
 * per-key flag in expanded and rebuilds the rows. The drawing pass treats child i as showing
 * items.get(i).
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.List;

public class MarketLbMakeMoneyPlotView extends GridAdapter {

    private Paint linePaint;

    private Paint textPaint;

    /**
     * Vertical distance from a label block's centre to each of its two text lines, one drawn above
     * the centre and one below.
     */
    private int textOffset;

    /**
     * Added to a y centre so text drawn with this paint sits vertically centred on it rather than
     * having its baseline there.
     */
    private float baselineOffset;

    private int[] colors;

    /**
     * Groups of stocks keyed by an int key; each key becomes one labelled group of rows.
     */
    private SparseArray<List<Stock2.BoardStock>> data = new SparseArray<>();

    /**
     * Flattened rows in display order; rebuilt by refreshItems and read by both the adapter and
     * dispatchDraw.
     */
    private List<PlotItem> items = new ArrayList<>();

    /**
     * Per-key expand state; a key that was never toggled reads false, so every group starts
     * collapsed.
     */
    private SparseBooleanArray expanded = new SparseBooleanArray();

    private Rect textRect = new Rect();
    /**
     * Rounded-rectangle clip for the overlay drawing, rebuilt in onSizeChanged whenever the view
     * size changes.
     */
    private Path clipPath = new Path();

    private PlotAdapter adapter;

    /**
     * Running bottom edge while rows are stacked during measure; ends as the content height.
     */
    private int totalHeight;

    public MarketLbMakeMoneyPlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketLbMakeMoneyPlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = context.getResources();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The divider colour follows the app's night-mode setting.
        linePaint.setColor(AppConfig.isNightMode(context) ? 0xFF3F3B3B : 0xFFECECEC);
        linePaint.setStrokeWidth(1.0f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(res.getDimensionPixelSize(DrawableIds.plotTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);

        textOffset = res.getDimensionPixelSize(DrawableIds.plotTextOffset);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: with top = -30 and bottom = 8, this gives (38 / 2) - 8 = 11, so drawing at
        // centreY + 11 puts the middle of the glyph box on centreY.
        baselineOffset = (fm.bottom - fm.top) / 2 - fm.bottom;

        // Label block colours, used in turn per group and wrapping after the third.
        colors = new int[]{res.getColor(ColorIds.plotColorFirst), res.getColor(ColorIds.plotColorSecond), res.getColor(ColorIds.plotColorThird)};

        adapter = new PlotAdapter();
        setAdapter(adapter);
    }

    public void setData(SparseArray<List<Stock2.BoardStock>> data) {
        this.data = data;
        refreshItems();
    }

    /**
     * Measures every child at the content-column width and records its position in
     * ItemLayoutParams, stacking each child directly below the previous one. onLayout later
     * applies these positions unchanged.
     */
    private void layoutChildren(int widthSize) {
        if (getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // A height spec of 0/0 is UNSPECIFIED, so each row takes whatever height its content
            // needs.
            measureChild(child, View.MeasureSpec.makeMeasureSpec(columnWidth(2, widthSize), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            ItemLayoutParams p = (ItemLayoutParams) child.getLayoutParams();
            p.left = leftOffset(2, widthSize);
            p.top = totalHeight;
            p.right = p.left + width;
            p.bottom = p.top + height;

            totalHeight = p.bottom;
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Builds child specs from the layout params alone, with no padding or margins subtracted.
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        int childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);

        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children at the rectangles computed during measure; children whose params are
        // missing or hidden are not laid out.
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ItemLayoutParams p = (ItemLayoutParams) child.getLayoutParams();
            if (p != null && !p.isHidden()) {
                child.layout(p.left, p.top, p.right, p.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Must be reset before stacking, otherwise repeated measure passes would keep adding to
        // the previous height.
        totalHeight = 0;
        layoutChildren(widthSize);

        // With a non-exact height spec, the view is exactly as tall as the stacked rows.
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dividers and label blocks are painted over them.
        super.dispatchDraw(canvas);

        int count = getChildCount();
        if (count == 0) {
            return;
        }

        int clipCount = canvas.save();
        // Keeps the label blocks inside the rounded corners set up in onSizeChanged.
        canvas.clipPath(clipPath);

        int leftOffset = leftOffset(2, getWidth());
        int colorIndex = 0;

        int startHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ItemLayoutParams p = (ItemLayoutParams) child.getLayoutParams();

            // A divider is drawn under each visible row except the last row.
            if (!p.isHidden() && i != count - 1) {
                canvas.drawLine(p.left, p.bottom, p.right, p.bottom, linePaint);
            }

            PlotItem item = items.get(i);
            // A row is the last one of its group when no row follows it or the next row starts a
            // new group.
            PlotItem nextItem = i + 1 < count ? items.get(i + 1) : null;
            // the last row of a group draws the group's label block on the left
            if (nextItem == null || nextItem.first) {
                int endHeight = p.bottom;

                // The block spans from the end of the previous group to this row's bottom,
                // covering the full label column of the group.
                textRect.set(0, startHeight, leftOffset, endHeight);

                textPaint.setColor(colors[colorIndex % colors.length]);
                canvas.drawRect(textRect, textPaint);

                textPaint.setColor(Color.WHITE);
                // Two lines are drawn: the group key with a suffix above the centre, and the
                // group's stock count in brackets below it.
                canvas.drawText(item.key + "板", textRect.centerX(), textRect.centerY() - textOffset + baselineOffset, textPaint);
                canvas.drawText("(" + item.count + ")", textRect.centerX(), textRect.centerY() + textOffset + baselineOffset, textPaint);

                startHeight = endHeight;
                colorIndex++;
            }
        }

        canvas.restoreToCount(clipCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        clipPath.reset();

        // All eight radii (an x and y value for each of the four corners) use the same 6dp value.
        int radius = DisplayUtils.dp2px(6.0f);
        clipPath.addRoundRect(new RectF(0, 0, w, h), new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CW);
    }

    /**
     * Width of the left label column. For example, a width of 690 gives 690 × 0.17681159 ≈ 122 px,
     * and with one span there is no label column.
     */
    private int leftOffset(int spanCount, int width) {
        return (int) (width * (spanCount == 1 ? 0.0f : 0.17681159f));
    }

    /**
     * Width of the row column. For 690, this gives 690 × 0.8231884 ≈ 568 px, so 122 + 568 fills
     * the full width.
     */
    private int columnWidth(int spanCount, int width) {
        return (int) (width * (spanCount == 1 ? 0.17681159f : 0.8231884f));
    }

    /**
     * Rebuilds items from data and the expand flags, then asks the adapter to re-create the rows.
     */
    private void refreshItems() {
        items.clear();

        if (data != null && data.size() > 0) {
            // SparseArray keys are kept in ascending order, so walking backwards lists groups from
            // the highest key to the lowest.
            for (int i = data.size() - 1; i >= 0; --i) {
                int key = data.keyAt(i);
                List<Stock2.BoardStock> list = data.valueAt(i);

                if (list != null && !list.isEmpty()) {
                    int count = list.size();
                    for (int j = 0; j < count; j++) {
                        Stock2.BoardStock d = list.get(j);
                        if (j == 0) {
                            // The first stock of a group is always added, even when it is null,
                            // and carries the group's size. If the group is collapsed, the loop
                            // stops here. For example, a collapsed key 3 with 4 stocks yields a
                            // single row with first and multiple set and count 4.
                            items.add(new PlotItem(true, count > 1, key, count, d));

                            if (!expanded.get(key)) {
                                break;
                            }
                        } else if (d != null) {
                            // Later stocks are added only when expanded, and null entries are
                            // skipped; count still reflects the full list size.
                            items.add(new PlotItem(key, count, d));
                        }
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * One display row: a stock together with its group key and group size. first marks the group's
     * opening row, and multiple marks a group with more than one stock.
     */
    private static class PlotItem {
        boolean first = false;
        boolean multiple = false;
        int key;
        int count;
        Stock2.BoardStock data;

        PlotItem(int key, int count, Stock2.BoardStock data) {
            this(false, false, key, count, data);
        }

        PlotItem(boolean first, boolean multiple, int key, int count, Stock2.BoardStock data) {
            this.first = first;
            this.multiple = multiple;
            this.key = key;
            this.count = count;
            this.data = data;
        }
    }

    /**
     * Link span for a reason's name: it draws in the given colour without an underline, and on
     * click opens stock info for its type and code. A click does nothing when the code is empty.
     */
    private static class PlotLinkSpan extends ClickableSpan {

        private int color;
        private int type;
        private String code;

        PlotLinkSpan(int color, int type, String code) {
            this.color = color;
            this.type = type;
            this.code = code;
        }

        @Override
        public void onClick(View view) {
            Context ctx = view.getContext();
            if (!TextUtils.isEmpty(code)) {
                AppRouter.openStockInfo(ctx, type, code);
            }
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(color);
            tp.setUnderlineText(false);
        }
    }

    /**
     * Serves items as rows, one inflated row layout per item.
     */
    private class PlotAdapter extends ItemAdapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlotItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.plotItem, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ((PlotItemHolder) holder).bind(items.get(position));
        }
    }

    private class PlotItemHolder extends ItemHolder implements View.OnClickListener {

        private View container;
        private TextView titleView;
        private ImageView expandIcon;
        private TextView tagsView;

        private PlotItem item;

        PlotItemHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(IdRes.stockLayout);
            titleView = container.findViewById(IdRes.stockName);
            container.setOnClickListener(this);

            expandIcon = itemView.findViewById(IdRes.expandIcon);
            tagsView = itemView.findViewById(IdRes.reasonText);

            expandIcon.setOnClickListener(this);
        }

        /**
         * Fills a row from its item; every field falls back to "--" or is hidden when the item or
         * its stock is null.
         */
        public void bind(PlotItem item) {
            this.item = item;

            Stock2.BoardStock data = item == null ? null : item.data;

            Context context = itemView.getContext();

            // 股票名称和标记
            String title = CommonUtils.formatName(data == null ? null : data.name);
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            // Only the first tag is shown, as a drawable to the right of the name.
            String tags = data == null || data.tags == null || data.tags.length <= 0 ? null : MarketFormatter.getTagText(context, data.tags[0]);
            if (TextUtils.isEmpty(tags)) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable drawable = CommonUtils.createTagDrawable(context, tags);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

            // 多个连板是否折叠
            if (item != null && item.first && item.multiple) {
                // The arrow appears only on the opening row of a group with several stocks, and
                // shows that group's current expand state.
                if (expanded.get(item.key)) {
                    expandIcon.setImageResource(ImageIds.expandedArrow);
                } else {
                    expandIcon.setImageResource(ImageIds.collapsedArrow);
                }
                expandIcon.setVisibility(View.VISIBLE);
            } else {
                expandIcon.setVisibility(View.GONE);
            }

            // 原因
            Stock2.Reason[] reason = data == null ? null : data.reasons;
            if (reason != null && reason.length != 0) {
                int color = ContextCompat.getColor(context, ColorIds.linkTextColor);

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Each named reason becomes a clickable span, followed by a full-width comma
                // unless it is at the last array index.
                for (int i = 0; i < reason.length; ++i) {
                    Stock2.Reason t = reason[i];
                    if (t != null && !TextUtils.isEmpty(t.name)) {
                        // The append overload that takes a span object only exists from Lollipop
                        // on; older versions wrap the name in a SpannableString first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ssb.append(t.name, new PlotLinkSpan(color, t.setCode, t.code), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            SpannableString spannableString = new SpannableString(t.name);
                            spannableString.setSpan(new PlotLinkSpan(color, t.setCode, t.code), 0, t.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ssb.append(spannableString);
                        }

                        if (i < reason.length - 1) {
                            ssb.append("，");
                        }
                    }
                }

                tagsView.setText(ssb);
                // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                tagsView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tagsView.setText("--");
            }
        }

        @Override
        public void onClick(View view) {
            // A tap on the row opens the stock's info. A tap on the arrow flips that group's
            // expand flag and rebuilds every row, which adds or removes the group's extra stocks.
            if (view == container) {
                if (item != null && item.data != null) {
                    Context ctx = view.getContext();
                    AppRouter.openStockInfo(ctx, item.data.setCode, item.data.code);
                }
            } else if (view == expandIcon) {
                if (item != null) {
                    expanded.put(item.key, !expanded.get(item.key));
                    refreshItems();
                }
            }
        }
    }
}
