/*
 * A page that periodically loads chart data, sorts its entries by how many stocks each holds and
 * draws up to eight of them in two columns around a central plot with connector lines. The list
 * view drives it through onStart and onStop: onStop posts refreshTask, which loads only while the
 * lifecycle is valid, each accepted result schedules the next load ten seconds later, and onStart
 * cancels any pending run. PlotView.setData splits the sorted items into left and right columns
 * for its Adapter, whose ViewHolders open a URL carrying the page's date.
 */
package com.velrodor.market.dragon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.DefaultValues;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.chart.ChartLoader;
import com.velrodor.common.chart.model.ChartItem;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.GridAdapter.ItemAdapter;
import com.velrodor.common.widget.GridAdapter.ItemHolder;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 游资龙虎榜页
 */
public class MarketIdleDragonView extends FrameLayout implements MarketDragonListView.DragonPage {
    /**
     * Taken from the level of the last root result; 0 until one arrives or when the result carries
     * none. Read through getDate when URLs are built by the list view and by item clicks.
     */
    private int date;
    /**
     * Sorted entries of the last root result; kept across non-root results, so the error state
     * appears only when nothing was loaded before.
     */
    private List<ChartItem> items = new ArrayList<>();
    private Validatable lifeCycle;

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Checked at run time because the task may fire after the host left the foreground;
            // when invalid, the chain of delayed refreshes stops here.
            if (lifeCycle.isValid()) {
                loadData();
            }
        }
    };

    private View contentView;
    private TextView dateText;
    private PlotView plotView;

    private View emptyView;
    private ImageView messageIcon;
    private TextView messageText;

    private View hintView;

    public MarketIdleDragonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketIdleDragonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.idleDragonLayout, this);

        contentView = findViewById(IdRes.idleDragonContent);
        emptyView = findViewById(IdRes.idleDragonEmpty);
        hintView = findViewById(IdRes.idleDragonHint);

        dateText = (TextView) contentView.findViewById(IdRes.idleDragonDate);
        plotView = (PlotView) contentView.findViewById(IdRes.idleDragonPlot);
        // Lets item views read this page's current date when they are clicked.
        plotView.setDateObtain(this);

        messageIcon = (ImageView) emptyView.findViewById(IdRes.stateIcon);
        messageText = (TextView) emptyView.findViewById(IdRes.stateText);
    }

    @Override
    public void onStart() {
        removeCallbacks(refreshTask);
    }

    @Override
    public void onStop() {
        // Removing first drops any earlier pending run, including a delayed one, so this schedules
        // a fresh immediate load instead of adding a second run.
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    @Override
    public void setLifeCycle(Validatable lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    @Override
    public int getDate() {
        return date;
    }

    private void loadData() {
        ChartLoader.load(getContext(), 0, new ChartCallback() {
            @Override
            public void onResult(ChartData data) {
                // A result arriving after the host left the foreground is dropped, and no further
                // refresh is scheduled from it.
                if (!lifeCycle.isValid()) {
                    return;
                }

                if (data.isRoot()) {
                    // The root result's level carries the data date as an int; 0 clears the date
                    // label instead of formatting it.
                    date = data.getLevel();
                    if (date == 0) {
                        dateText.setText(null);
                    } else {
                        dateText.setText(CommonUtils.formatDate(date) + "  18:00更新");
                    }

                    items.clear();
                    List<ChartItem> datas = data.getPoints();
                    if (datas != null && !datas.isEmpty()) {
                        // Sorts the loader's own list in place before copying it into items.
                        Collections.sort(datas, itemComparator);
                        items.addAll(datas);
                    }

                    plotView.setData(items);
                    if (items.isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                    }

                    // hide the whole list when there is no data
                    if (lifeCycle instanceof MarketDragonListView) {
                        ((MarketDragonListView) lifeCycle).setVisibility(items.isEmpty() ? GONE : VISIBLE);
                    }
                } else if (items.isEmpty()) {
                    // A non-root result replaces nothing: earlier items stay on screen, and only
                    // an empty page switches to the error state.
                    showError();
                }

                // Reached for every result that passed the validity check, root or not, so the
                // page reloads every ten seconds while valid.
                postDelayed(refreshTask, 10000L);
            }
        });
    }

    private void showContent() {
        contentView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        hintView.setVisibility(GONE);
    }

    private void showEmpty() {
        contentView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        // Shares the icon with showError; only the message text differs, and the hint view is
        // hidden in all three states.
        messageIcon.setImageResource(ImageIds.stateEmptyIcon);
        messageText.setText(InfoStrings.stateEmptyText);
        hintView.setVisibility(GONE);
    }

    private void showError() {
        contentView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        messageIcon.setImageResource(ImageIds.stateEmptyIcon);
        messageText.setText(InfoStrings.stateErrorText);
        hintView.setVisibility(GONE);
    }

    private Comparator<ChartItem> itemComparator = new Comparator<ChartItem>() {
        @Override
        public int compare(ChartItem lhs, ChartItem rhs) {
            // A null children list counts as zero stocks.
            long l = lhs.children == null ? 0 : lhs.children.size();
            long r = rhs.children == null ? 0 : rhs.children.size();
            // Negation reverses CommonUtils.compareLongs on the two counts; Collections.sort is
            // stable, so entries with equal counts keep their loader order.
            return -CommonUtils.compareLongs(l, r);
        }
    };

    /**
     * A GridAdapter subclass that places children itself: measuring computes each child's
     * rectangle into its ItemLayoutParams, onLayout applies those, and dispatchDraw paints the
     * central plot and the lines joining each column to it. Children before leftCount form the
     * left column, the rest the right.
     */
    public static class PlotView extends GridAdapter {
        private int plotWidth;
        private int plotHeight;
        private int itemSpacing;

        // chart
        private Drawable centerDrawable;
        private Paint textPaint;
        private float textOffset;
        private Paint linePaint;

        /**
         * Left items followed by right items, the order the adapter receives them in; leftCount
         * marks the split.
         */
        private List<Item> items = new ArrayList<>();
        /**
         * Central plot area, recomputed on each measure pass; both the drawn plot and the
         * connector ends depend on it.
         */
        private RectF plotRect = new RectF();
        private int leftCount;
        private Adapter adapter;

        public PlotView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PlotView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            Resources res = context.getResources();
            plotWidth = res.getDimensionPixelSize(DrawableIds.idleDragonPlotWidth);
            plotHeight = res.getDimensionPixelSize(DrawableIds.idleDragonPlotHeight);

            centerDrawable = ContextCompat.getDrawable(context, ImageIds.idleDragonPlotBackground);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(res.getDimensionPixelSize(DrawableIds.idleDragonPlotTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Distance from the vertical middle of the text box to its baseline, so drawing at
            // centerY plus this offset centers the label; e.g. top -20 and bottom 5 give 12.5 - 5
            // = 7.5.
            textOffset = (fm.bottom - fm.top) / 2 - fm.bottom;

            itemSpacing = res.getDimensionPixelSize(DrawableIds.idleDragonItemSpacing);

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(ContextCompat.getColor(context, ColorIds.idleDragonLineColor));
            linePaint.setStrokeWidth(1);

            adapter = new Adapter();
            setAdapter(adapter);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);

            int count = getChildCount();
            if (count == 0) {
                return;
            }

            // draw center plot
            centerDrawable.draw(canvas);
            canvas.drawText("游资龙虎榜", plotRect.centerX(), plotRect.centerY() + textOffset, textPaint);

            // draw connections
            ItemLayoutParams first = null;
            for (int i = 0; i < count; i++) {
                View item = getChildAt(i);
                if (item.getVisibility() != VISIBLE) {
                    continue;
                }

                ItemLayoutParams lp = (ItemLayoutParams) item.getLayoutParams();
                // Left items get a horizontal stub from their right edge to the midpoint between
                // that edge and the plot; no stub is drawn for an item reaching into the plot
                // horizontally.
                if (i < leftCount) {
                    if (lp.right < plotRect.left) {
                        float y = (lp.top + lp.bottom) / 2.0f;
                        canvas.drawLine(lp.right, y, (lp.right + plotRect.left) / 2, y, linePaint);

                        // The first left item's params are kept so the last left item can draw the
                        // vertical bar from its own center up to the first one's.
                        if (i == 0) {
                            first = lp;
                        }

                        // At the last left item a vertical line at the stub midpoint joins the
                        // first and last centers, and a horizontal line runs from there to the
                        // plot's left edge at the plot's center height; first is cleared so the
                        // right column starts fresh.
                        if (i == leftCount - 1) {
                            float x = (lp.right + plotRect.left) / 2;
                            if (first != null) {
                                canvas.drawLine(x, (first.top + first.bottom) / 2.0f, x, (lp.top + lp.bottom) / 2.0f, linePaint);
                            }
                            canvas.drawLine(x, plotRect.centerY(), plotRect.left, plotRect.centerY(), linePaint);
                            first = null;
                        }
                    }
                } else {
                    // Mirror of the left side: stubs run from the midpoint between the plot's
                    // right edge and the item, and the last child closes the bar and joins the
                    // plot's right edge.
                    if (lp.left > plotRect.right) {
                        float y = (lp.top + lp.bottom) / 2.0f;
                        canvas.drawLine((plotRect.right + lp.left) / 2, y, lp.left, y, linePaint);

                        if (i == leftCount) {
                            first = lp;
                        }

                        if (i == count - 1) {
                            float x = (plotRect.right + lp.left) / 2;
                            if (first != null) {
                                canvas.drawLine(x, (first.top + first.bottom) / 2.0f, x, (lp.top + lp.bottom) / 2.0f, linePaint);
                            }
                            canvas.drawLine(plotRect.right, plotRect.centerY(), x, plotRect.centerY(), linePaint);
                        }
                    }
                }
            }
        }

        @Override
        protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
            // Uses the child's own width and height against the given specs with no padding or
            // margins; layoutColumns passes UNSPECIFIED specs, so WRAP_CONTENT children take their
            // natural size.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    0, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                    0, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View item = getChildAt(i);
                ItemLayoutParams lp = (ItemLayoutParams) item.getLayoutParams();
                // Children whose rectangle is still empty, such as before a measure pass, are not
                // laid out.
                if (lp != null && !lp.isEmpty()) {
                    item.layout(lp.left, lp.top, lp.right, lp.bottom);
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Width is used as given whatever its mode; height is the column content height unless
            // the parent fixed it exactly.
            int height = layoutColumns(widthSize);
            setMeasuredDimension(widthSize, heightMode != MeasureSpec.EXACTLY ? height : heightSize);
        }

        /**
         * Measures every child, takes the height as the taller column or the plot height, centers
         * the plot and each column vertically, and stores each child's rectangle in its
         * ItemLayoutParams. For example three left items of 40px with 10px spacing make 140px;
         * with a 200px plot the height is 200 and the left column starts at y = 30.
         */
        private int layoutColumns(int width) {
            int count = getChildCount();
            if (count == 0) {
                return 0;
            }

            int leftColumn = 0;
            int rightColumn = 0;
            for (int i = 0; i < count; i++) {
                View item = getChildAt(i);
                measureChild(item,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int h = item.getMeasuredHeight();
                if (i < leftCount) {
                    leftColumn += h;
                    if (i != leftCount - 1) {
                        leftColumn += itemSpacing;
                    }
                } else {
                    rightColumn += h;
                    if (i != items.size() - 1) {
                        rightColumn += itemSpacing;
                    }
                }
            }

            int height = Math.max(Math.max(leftColumn, rightColumn), plotHeight);
            // The plot is centered both ways, and centerDrawable gets the same bounds truncated to
            // ints.
            plotRect.set((width - plotWidth) / 2.0f, (height - plotHeight) / 2.0f,
                    (width + plotWidth) / 2.0f, (height + plotHeight) / 2.0f);
            centerDrawable.setBounds((int) plotRect.left, (int) plotRect.top, (int) plotRect.right, (int) plotRect.bottom);

            int yLeft = (height - leftColumn) / 2;
            int yRight = (height - rightColumn) / 2;
            for (int i = 0; i < count; i++) {
                View item = getChildAt(i);
                int w = item.getMeasuredWidth();
                int h = item.getMeasuredHeight();
                ItemLayoutParams lp = (ItemLayoutParams) item.getLayoutParams();
                if (i < leftCount) {
                    // Left items sit flush with the left edge and right items flush with the right
                    // edge, each stacked downward by its height plus the spacing.
                    lp.left = 0;
                    lp.top = yLeft;
                    yLeft += h + itemSpacing;
                } else {
                    lp.left = width - w;
                    lp.top = yRight;
                    yRight += h + itemSpacing;
                }
                lp.right = lp.left + w;
                lp.bottom = lp.top + h;
            }

            return height;
        }

        public void setData(List<ChartItem> datas) {
            items.clear();

            List<Item> left = new ArrayList<>();
            List<Item> right = new ArrayList<>();
            if (datas != null && !datas.isEmpty()) {
                // At most eight entries are shown; when there are more, each column also gets an
                // extra item with loading set, which binds as a row of dots.
                boolean overflow = datas.size() > 8;
                if (overflow) {
                    datas = datas.subList(0, 8);
                }

                // The left column takes the larger half: 5 entries give ceil(2.5) = 3 left and 2
                // right; 11 entries are cut to 8, giving 4 real items plus the extra item per
                // side, so leftCount is 5.
                int size = (int) Math.ceil(datas.size() / 2.0f);
                for (int i = 0; i < datas.size(); i++) {
                    if (i < size) {
                        left.add(new Item(datas.get(i)));
                    } else {
                        right.add(new Item(datas.get(i)));
                    }
                }
                if (overflow) {
                    left.add(new Item(true));
                    right.add(new Item(true));
                }
            }
            items.addAll(left);
            items.addAll(right);

            // Measuring and drawing split the children at this index, so it must match the order
            // handed to the adapter.
            leftCount = left.size();
            adapter.setItems(items);
        }

        public void setDateObtain(MarketDragonListView.DragonPage dateObtain) {
            // The page is handed to each ViewHolder when it is created, so it should be set before
            // items are bound.
            adapter.setPage(dateObtain);
        }
    }

    private static class Adapter extends ItemAdapter {
        private List<Item> items = new ArrayList<>();
        private MarketDragonListView.DragonPage page;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ((ViewHolder) holder).bind(items.get(position));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.idleDragonItemLayout, parent, false);
            return new ViewHolder(view, page);
        }

        void setItems(List<Item> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            // A null list just clears the items; the grid is told to rebuild in either case.
            notifyDataSetChanged();
        }

        void setPage(MarketDragonListView.DragonPage page) {
            this.page = page;
        }
    }

    private static class ViewHolder extends ItemHolder implements View.OnClickListener {
        private TextView textView;
        private Item item;
        private MarketDragonListView.DragonPage page;

        ViewHolder(View view, MarketDragonListView.DragonPage page) {
            super(view);
            this.page = page;
            // The inflated item layout's root is used directly as the text view.
            textView = (TextView) view;
            view.setOnClickListener(this);
        }

        /**
         * Shows "--" for a null item, dots for the extra overflow item, and otherwise the entry
         * title, or "--" when it is empty, followed by its stock count, e.g. a title with 3
         * children reads title(3只).
         */
        public void bind(Item item) {
            this.item = item;
            if (item == null) {
                textView.setText("--");
            } else if (item.loading) {
                textView.setText(".....");
            } else {
                ChartItem data = item.data;
                String title = data == null ? null : data.text;
                List<StockQuote> stocks = data == null ? null : data.children;
                int size = stocks == null ? 0 : stocks.size();
                textView.setText((TextUtils.isEmpty(title) ? "--" : title) + "(" + size + "只)");
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Every item, including the overflow item, opens the first tab's URL with the page's
            // current date appended; nothing happens when no page was set.
            if (v == itemView && page != null) {
                UrlSchemeUtils.startUrl(context, DefaultValues.DRAGON_FIRST_TAB_URL + page.getDate());
            }
        }
    }

    private static class Item {
        ChartItem data;
        boolean loading = false;

        Item(ChartItem data) {
            this.data = data;
        }

        Item(boolean loading) {
            this.loading = loading;
        }
    }
}
