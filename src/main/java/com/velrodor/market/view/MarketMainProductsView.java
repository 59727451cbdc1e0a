/*
 * Shows a company's main products as a ring chart in a left column beside a scrollable list that
 * has one row per product, plus header texts and scroll arrows. setData sorts and stores the
 * items, then refreshes the list and the drawing. dispatchDraw paints the ring over the children.
 * Taps on the ring (onInterceptTouchEvent) and clicks on rows (ProductHolder.onClick) both write
 * the shared selectedItem and then redraw both views, so the list highlight and the dimmed ring
 * sectors stay in step. The list index is also the color index in both places.
 */
package com.velrodor.market.view;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.velrodor.common.chart.model.ArcSector;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPScrollView;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart.SharedDrawing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主营产品视图
 *
 */
public class MarketMainProductsView extends ViewGroup {
    /**
     * One paint is shared by every drawing routine, and each routine sets its own style, color and
     * text size before drawing.
     */
    private Paint paint;

    /**
     * Set on a down event inside the ring and cleared on up or cancel. onInterceptTouchEvent and
     * onTouchEvent both return it, so this view keeps the whole gesture once it has claimed the
     * down.
     */
    private boolean touchIntercepted = false;
    /**
     * Last bottom edge reported for the list, so the arrows are only recomputed when the list's
     * height really changes.
     */
    private int listBottom;

    private int dataType;
    /**
     * The view's own sorted copy. The same index picks the ring color in drawPie and the row color
     * in ProductHolder.bind.
     */
    private List<ArcSector> items = new ArrayList<>();

    /**
     * Colors are cycled by item index; with 5 colors, item 6 gets color 6 % 5 = 1.
     */
    private int pieColors[];
    /**
     * arcRect is pieRect shrunk by half the ring width on each side, so the stroked ring stays
     * inside pieRect. Both are emptied on every dispatchDraw and set again only when the ring is
     * drawn.
     */
    private RectF arcRect = new RectF();
    private RectF pieRect = new RectF();
    private float pieRadius;
    /**
     * Shared by ring taps and row clicks. When it is null, the ring center shows the total;
     * otherwise it shows this item's ratio.
     */
    private ArcSector selectedItem;

    private int valueTextSize;
    private int labelTextSize;
    private int valueTextColor;
    private int labelColor;
    private int ringWidth;
    /**
     * Width of the left strip that holds the ring. The content view starts at this x, and the "名称"
     * column header is drawn there.
     */
    private int nameColumnWidth;

    private View contentView;
    private UPAdapterListView listView;
    private ProductAdapter adapter;
    private UPScrollView scrollView;
    private View upArrow;
    private View downArrow;
    /**
     * Last vertical offset reported by the scroll view, read by updateArrows.
     */
    private int scrollY;

    public MarketMainProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketMainProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

            Resources r = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextSize = r.getDimensionPixelSize(R.dimen.market_main_products_value_text_size);
        labelTextSize = r.getDimensionPixelSize(R.dimen.market_main_products_label_text_size);
        valueTextColor = ContextCompat.getColor(context, R.color.market_main_products_value_text_color);
        labelColor = ContextCompat.getColor(context, R.color.market_main_products_label_text_color);
        pieColors = r.getIntArray(R.array.market_main_products_colors);
        ringWidth = r.getDimensionPixelSize(R.dimen.market_main_products_ring_width);
        nameColumnWidth = r.getDimensionPixelSize(R.dimen.market_main_products_pie_width);

        // The inflated layout is added to this view. contentView is the only child that onMeasure
        // and onLayout size and place.
        LayoutInflater.from(context).inflate(R.layout.ux_block_layout_minute_main_products, this);
        contentView = findViewById(R.id.ux_block_minute_main_products);
        scrollView = (UPScrollView) contentView.findViewById(R.id.ux_main_products_scroll_view);
        upArrow = contentView.findViewById(R.id.ux_main_products_up_arrow);
        downArrow = contentView.findViewById(R.id.ux_main_products_down_arrow);
        scrollView.setNestedScrollingEnabled(false);
        scrollView.setDisallowInterceptTouchEvent(true);
        scrollView.setOnScrollChangeListener(new UPScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(UPScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Horizontal scrolling alone does not change the arrows, so they are only updated
                // when the vertical offset moves.
                if (MarketMainProductsView.this.scrollY != scrollY) {
                    MarketMainProductsView.this.scrollY = scrollY;
                    updateArrows();
                }
            }
        });

        listView = (UPAdapterListView) findViewById(R.id.ux_main_products);
        adapter = new ProductAdapter();
        listView.setAdapter(adapter);
        listView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The arrow update is posted so that it runs after the current layout pass, when
                // the scroll range already reflects the new list height. A bottom of 0 means
                // nothing is laid out yet, so it is skipped.
                if (listBottom != bottom) {
                    listBottom = bottom;
                    if (bottom > 0) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                MarketMainProductsView.this.updateArrows();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs after the children are drawn, so the ring and the headers paint over them. The rects
     * are cleared first, so in the empty state pieRect stays empty and onInterceptTouchEvent
     * ignores ring taps.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        arcRect.setEmpty();
        pieRect.setEmpty();
        if (items.isEmpty()) {
            drawEmpty(canvas, paint);
        } else {
            drawPie(canvas, items, paint);
        }
    }

    /**
     * Builds the child specs from the layout params alone, ignoring padding and margins.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width),
                getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height));
    }

    /**
     * Puts the content to the right of the ring column and below the header band. This is the same
     * area onMeasure gave it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.market_main_products_header_height);
        contentView.layout(nameColumnWidth, paddingTop, getWidth(), getHeight());
    }

    /**
     * The view's own size comes from super. The content is then measured exactly to that size,
     * minus the ring column width and the header height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.market_main_products_header_height);
        measureChild(contentView, MeasureSpec.makeMeasureSpec(getMeasuredWidth() - nameColumnWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - paddingTop, MeasureSpec.EXACTLY));
    }

    /**
     * Only a down event can claim the gesture. Later events keep returning the flag set at the
     * down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchIntercepted = false;
                int downX = (int) ev.getX();
                int downY = (int) ev.getY();
                // Only downs inside the ring column count, and only once the ring has been drawn.
                // Downs elsewhere pass through to the list.
                if (downX > 0 && downX < nameColumnWidth && !pieRect.isEmpty()) {
                    int position = -1;
                    boolean needInvalidate = false;
                    // Any down in the column clears the selection first. So tapping the selected
                    // sector, or column space outside the sectors, leaves nothing selected.
                    ArcSector lastSelected = selectedItem;
                    if (selectedItem != null) {
                        selectedItem = null;
                        needInvalidate = true;
                    }

                    float dx = downX - pieRect.centerX();
                    float dy = downY - pieRect.centerY();
                    // Circle test around pieRect's center. Within it, the exact sector is found
                    // through each item's region; drawPie passes each item its bounds and angles
                    // through updateArc.
                    if (Math.sqrt(dx * dx + dy * dy) <= pieRadius) {
                        touchIntercepted = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            // Stops ancestors from taking over this gesture, for example to
                            // scroll, while the user taps the ring.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        if (!items.isEmpty()) {
                            for (int index = 0; index < items.size(); index++) {
                                ArcSector item = items.get(index);
                                if (item != null && item.region.contains(downX, downY)) {
                                    needInvalidate = true;
                                    // touching the selected sector again clears the selection
                                    if (item != lastSelected) {
                                        selectedItem = item;
                                        position = index;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Rebinds the rows so the highlight moves, and redraws the ring. The scroll to
                    // the selected row is posted so that it runs after the rebind.
                    if (needInvalidate) {
                        adapter.notifyDataSetChanged();
                        invalidate();
                        if (position != -1) {
                            final View child = listView.getChildAt(position);
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollToChild(child, true);
                                }
                            });
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIntercepted = false;
                break;
            default:
                break;
        }

        return touchIntercepted;
    }

    /**
     * Reached only after this view claimed the down. It keeps consuming events until the gesture
     * ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchIntercepted = false;
        }
        return touchIntercepted;
    }

    /**
     * 设置数据
     *
     * @param dataType 数据类型
     * @param items    主营产品列表
     */
    public void setData(int dataType, List<ArcSector> items) {
        // Sorts the caller's list in place by amount, largest first, with null items and NaN
        // amounts last; e.g. 5, NaN, 20 becomes 20, 5, NaN. It then copies the list. A null or
        // empty list leaves items empty, so drawEmpty's message is shown.
        this.dataType = dataType;
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            Collections.sort(items, new Comparator<ArcSector>() {
                @Override
                public int compare(ArcSector o1, ArcSector o2) {
                    if (o1 == null || Double.isNaN(o1.amount)) {
                        return 1;
                    } else if (o2 == null || Double.isNaN(o2.amount)) {
                        return -1;
                    }
                    return -CommonUtils.compareWithEpsilon(o1.amount, o2.amount);
                }
            });
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
        invalidate();
    }

    /**
     * Worked case with a scroll range of 120: at scrollY 0 only the down arrow shows, at 60 both
     * show, at 120 only the up arrow shows. A range of 0 (the list fits) hides both.
     */
    private void updateArrows() {
        int scrollRange = scrollView.getScrollRange();
        boolean up = scrollRange > 0 && scrollY > 0;
        if (up) {
            upArrow.setVisibility(View.VISIBLE);
        } else {
            upArrow.setVisibility(View.GONE);
        }

        boolean down = scrollRange > 0 && scrollY < scrollRange;
        if (down) {
            downArrow.setVisibility(View.VISIBLE);
        } else {
            downArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the date header, the ring of sectors, the center text (the total, or the selected
     * item's ratio) and the two column headers.
     */
    private void drawPie(Canvas canvas, List<ArcSector> items, Paint paint) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        Resources res = getResources();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting this from y puts the vertical middle of the text at y, because ascent is
        // negative.
        float baseline = (fm.descent + fm.ascent) / 2;

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(labelColor);
        paint.setTextSize(labelTextSize);

        // The header text is derived from dataType. An empty result falls back to "--".
        String dateStr = CommonUtils.formatYyyyMMdd(dataType);
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "--";
        }
        int dateLen = dateStr.length();
        Rect textRect = SharedDrawing.sharedRect;
        paint.getTextBounds(dateStr, 0, dateLen, textRect);
        canvas.drawText(dateStr, 0, textRect.height() / 2F - baseline, paint);

        int paddingTop = res.getDimensionPixelSize(R.dimen.market_main_products_header_height);
        float singleRadius = res.getDimensionPixelSize(R.dimen.market_main_products_pie_radius);
        pieRadius = singleRadius;
        // The ring is centered vertically in the area below the header. Its center x equals the
        // radius, so its left edge touches x 0.
        float cy = (viewHeight + paddingTop) / 2F;
        float strokeHalfWidth = ringWidth / 2F;

        pieRect.set(pieRadius - singleRadius, cy - singleRadius, pieRadius + singleRadius, cy + singleRadius);
        this.arcRect.set(pieRect);
        this.arcRect.inset((int) strokeHalfWidth, (int) strokeHalfWidth);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);

        // The total uses absolute values and skips null items and NaN amounts, so a negative
        // amount takes space by its size.
        double totalAmount = 0;
        for (ArcSector item : items) {
            if (item == null || Double.isNaN(item.amount)) {
                continue;
            }
            totalAmount += Math.abs(item.amount);
        }

        // Each sector ends where the previous one began, moving counter-clockwise from 0°. For
        // amounts 300 and 100 (total 400): the first sector sweeps 270° from -270, and the second
        // sweeps 90° from -360.
        float startAngle = 0;
        for (int index = 0; index < items.size(); index++) {
            ArcSector item = items.get(index);
            if (item == null || Double.isNaN(item.amount)) {
                continue;
            }
            // The color comes from the list index, not a count of drawn sectors, so skipped items
            // do not shift colors away from their list rows.
            int color = pieColors[index % pieColors.length];
            // While an item is selected, every other sector is drawn with a changed alpha so the
            // selected one stands out.
            if (selectedItem != null && item != selectedItem) {
                paint.setColor(CommonUtils.withAlpha(color, 51));
            } else {
                paint.setColor(color);
            }

            float sweepAngle = (float) (Math.abs(item.amount) * 360.0 / totalAmount);
            startAngle -= sweepAngle;

            // Each arc and its hit region are one degree wider, so neighboring sectors overlap
            // slightly instead of leaving hairline gaps.
            canvas.drawArc(arcRect, startAngle, sweepAngle + 1, false, paint);

            item.updateArc(pieRect, startAngle, sweepAngle + 1);
        }

        paint.setStyle(Paint.Style.FILL);
        // The value text sits two thirds of its height above the ring center, and the label sits
        // the same distance below it.
        if (selectedItem == null) {
            paint.setColor(valueTextColor);
            paint.setTextSize(valueTextSize);

            String mainProductStr = NumberFormatter.formatAmount(totalAmount);
            int mainProductLen = mainProductStr.length();
            paint.getTextBounds(mainProductStr, 0, mainProductLen, textRect);
            canvas.drawText(mainProductStr, arcRect.centerX() - textRect.width() / 2F, arcRect.centerY() - textRect.height() * 2F / 3F - baseline, paint);

            paint.setColor(labelColor);
            paint.setTextSize(labelTextSize);
            String incomeStr = "主营收入";
            paint.getTextBounds(incomeStr, 0, 4, textRect);
            canvas.drawText(incomeStr, arcRect.centerX() - textRect.width() / 2F, arcRect.centerY() + textRect.height() * 2F / 3F - baseline, paint);
        } else {
            paint.setColor(valueTextColor);
            paint.setTextSize(valueTextSize);

            String ratioStr = Double.isNaN(selectedItem.ratio) ? "--" : NumberFormatter.formatPercent(selectedItem.ratio);
            int ratioLen = ratioStr.length();
            paint.getTextBounds(ratioStr, 0, ratioLen, textRect);
            canvas.drawText(ratioStr, arcRect.centerX() - textRect.width() / 2F, arcRect.centerY() - textRect.height() * 2F / 3F - baseline, paint);

            paint.setColor(labelColor);
            paint.setTextSize(labelTextSize);
            String depositionStr = "占比";
            paint.getTextBounds(depositionStr, 0, 2, textRect);
            canvas.drawText(depositionStr, arcRect.centerX() - textRect.width() / 2F, arcRect.centerY() + textRect.height() * 2F / 3F - baseline, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(labelColor);
        paint.setTextSize(labelTextSize);

        String productNameStr = "名称";
        paint.getTextBounds(productNameStr, 0, 2, textRect);
        // The column headers sit in the top band. The first starts at the list's left edge, and
        // the second is right-aligned to the view.
        canvas.drawText(productNameStr, nameColumnWidth, textRect.height() / 2F - baseline, paint);

        String profitAmountStr = "主营收入/占比";
        paint.getTextBounds(profitAmountStr, 0, 7, textRect);
        canvas.drawText(profitAmountStr, viewWidth - textRect.width(), textRect.height() / 2F - baseline, paint);
    }

    /**
     * Used when setData left no items. The text is centered in the whole view.
     */
    private void drawEmpty(Canvas canvas, Paint paint) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(valueTextColor);
        paint.setTextSize(valueTextSize);

        String valueStr = "暂无数据";
        Rect textRect = SharedDrawing.sharedRect;
        paint.getTextBounds(valueStr, 0, 4, textRect);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (fm.descent + fm.ascent) / 2;

        canvas.drawText(valueStr, viewWidth / 2F - textRect.width() / 2F, viewHeight / 2F - baseline, paint);
    }

    /**
     * A list row. Clicking a row toggles it as the shared selection, the same state the ring taps
     * use.
     */
    private class ProductHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private ArcSector product;
        private View colorView;
        private TextView nameText;
        private TextView valueText;
        private TextView ratioText;

        public ProductHolder(View itemView) {
            super(itemView);
            // Gives each row its own id, since every row is inflated from the same layout.
            itemView.setId(ViewCompat.generateViewId());
            colorView = itemView.findViewById(R.id.ux_main_product_color);
            nameText = (TextView) itemView.findViewById(R.id.ux_main_product_name);
            valueText = (TextView) itemView.findViewById(R.id.ux_main_product_value);
            ratioText = (TextView) itemView.findViewById(R.id.ux_main_product_ratio);
            itemView.setOnClickListener(this);
        }

        /**
         * Highlights the row only if it is the selected item. Missing names, amounts and ratios
         * show "--".
         */
        public void bind(ArcSector product, int position) {
            this.product = product;
            if (selectedItem != null && product == selectedItem) {
                itemView.setBackgroundResource(R.drawable.ic_market_product_pressed);
            } else {
                itemView.setBackgroundResource(0);
            }
            // Same index-to-color rule as drawPie, so the swatch matches the row's ring sector.
            colorView.setBackgroundColor(pieColors[position % pieColors.length]);
            String nameText = product == null ? null : product.name;
            this.nameText.setText(TextUtils.isEmpty(nameText) ? "--" : nameText);
            if (product == null || Double.isNaN(product.amount)) {
                this.valueText.setText("--");
            } else {
                this.valueText.setText(NumberFormatter.formatAmount(product.amount));
            }
            if (product == null || Double.isNaN(product.ratio)) {
                this.ratioText.setText("--");
            } else {
                this.ratioText.setText(NumberFormatter.formatPercent(product.ratio));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking the selected row clears the selection; clicking any other row selects it.
            // The list and the ring are both refreshed.
            if (v == itemView) {
                if (selectedItem == product) {
                    selectedItem = null;
                } else {
                    selectedItem = product;
                }
                adapter.notifyDataSetChanged();
                invalidate();
            }
        }
    }

    /**
     * Reads items directly, so notifyDataSetChanged must follow every change to items or to
     * selectedItem.
     */
    private class ProductAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((ProductHolder) holder).bind(items.get(position), position);
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ux_list_market_main_product, parent, false));
        }
    }
}
