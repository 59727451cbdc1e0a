/*
 * Shows a periodically refreshed board of chart items split by the sign of their percent.
 * MarketOrganDragonView loads data through ChartLoader, sorts it and hands it to PlotView.
 * PlotView lays the entries out in two columns around three centered boxes, then draws connector
 * lines and arrow icons over its children. PlotView.setData turns items into PlotEntry objects,
 * and PlotAdapter copies them and binds each to a PlotItemHolder, whose clicks open either a stock
 * page or a date-based URL. Refreshing depends on setLifeCycle having run first, and each accepted
 * result schedules the next load ten seconds later.
 */
package com.velrodor.market.dragon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.velrodor.base.util.NumberFormatter;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.chart.ChartLoader;
import com.velrodor.common.chart.model.ChartItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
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
 * Exposes the date of the latest root result through getDate, so the trailing more cell can build
 * its URL, and starts or stops its refresh loop through the DragonPage callbacks.
 */
public class MarketOrganDragonView extends FrameLayout implements MarketDragonListView.DragonPage {
    private View mContentView;
    private TextView mDateText;
    private PlotView mPlotView;

    private View mEmptyView;
    private ImageView mEmptyIcon;
    private TextView mEmptyText;

    private View mHintView;

    /**
     * Set through setLifeCycle and dereferenced without a null check in the refresh runnable and
     * the load callback, so it must be set before onStop posts the first refresh.
     */
    private Validatable mLifeCycle;
    /**
     * Date of the last root result as returned by getLevel(); 0 blanks the header text. Read by
     * the more cell's click through getDate.
     */
    private int mDate;
    /**
     * Sorted items of the last root result. They are kept when a later result is not root, so the
     * error state appears only if nothing has loaded yet.
     */
    private List<ChartItem> mItems = new ArrayList<>();

    /**
     * Reloads only while the lifecycle is valid; with the postDelayed in the load callback it
     * forms a loop that runs until the lifecycle turns invalid or a pending run is removed.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLifeCycle.isValid()) {
                loadData();
            }
        }
    };

    public MarketOrganDragonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOrganDragonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.upc_market_organ_dragon_view, this);

        mContentView = findViewById(IdRes.upc_dragon_content_view);
        mEmptyView = findViewById(IdRes.upc_dragon_empty_view);
        mHintView = findViewById(IdRes.upc_dragon_hint_view);

        mDateText = (TextView) mContentView.findViewById(IdRes.upc_dragon_date);
        mPlotView = (PlotView) mContentView.findViewById(IdRes.upc_dragon_plot);
        // Hands this page to the adapter, so holders created afterwards can read getDate when the
        // more cell is tapped.
        mPlotView.setDateObtain(this);

        mEmptyIcon = (ImageView) mEmptyView.findViewById(IdRes.upc_dragon_empty_icon);
        mEmptyText = (TextView) mEmptyView.findViewById(IdRes.upc_dragon_empty_text);
    }

    private void loadData() {
        // Requests chart data with 0 as the second argument; onResult then picks the content,
        // empty or error state.
        ChartLoader.load(getContext(), 0, new ChartCallback() {
            @Override
            public void onResult(ChartData chartData) {
                // Returns without rescheduling, which ends the refresh loop once the lifecycle is
                // invalid.
                if (!mLifeCycle.isValid()) {
                    return;
                }

                // Only a root result replaces the data; any other result leaves the previous items
                // and header on screen.
                if (chartData.isRoot()) {
                    mDate = chartData.getLevel();
                    if (mDate == 0) {
                        mDateText.setText(null);
                    } else {
                        // The header shows the dashed date followed by a fixed update-time suffix.
                        mDateText.setText(CommonUtils.formatIntDateDashed(mDate) + "  18:00更新");
                    }

                    // Cleared first so that an empty or null list in this result empties the board
                    // instead of keeping stale items.
                    mItems.clear();
                    List<ChartItem> items = chartData.getSecondaryItems();
                    if (items != null && !items.isEmpty()) {
                        // Sorts the returned list in place by percent; setData scans it from the
                        // end, so this order decides which items reach the columns.
                        Collections.sort(items, mItemComparator);
                        mItems.addAll(items);
                    }
                    mPlotView.setData(mItems);

                    if (mItems.isEmpty()) {
                        showEmptyState();
                    } else {
                        showContent();
                    }

                    // When the lifecycle object is the list view itself, hides that whole list
                    // while there are no items.
                    if (mLifeCycle instanceof MarketDragonListView) {
                        ((MarketDragonListView) mLifeCycle).setVisibility(mItems.isEmpty() ? GONE : VISIBLE);
                    }
                } else {
                    // A non-root result shows the error tip only when there is nothing earlier to
                    // keep showing.
                    if (mItems.isEmpty()) {
                        showErrorState();
                    }
                }
                // Refresh again after 10 seconds
                postDelayed(mRefreshRunnable, 10000);
            }
        });
    }

    private void showContent() {
        mContentView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mHintView.setVisibility(GONE);
    }

    /**
     * The empty and error states share the icon and view and differ only in the tip text; the hint
     * view is hidden in every state.
     */
    private void showEmptyState() {
        mContentView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mEmptyIcon.setImageResource(ImageIds.upc_dragon_state_icon);
        mEmptyText.setText(InfoStrings.upc_dragon_empty_tip);

        mHintView.setVisibility(GONE);
    }

    private void showErrorState() {
        mContentView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mEmptyIcon.setImageResource(ImageIds.upc_dragon_state_icon);
        mEmptyText.setText(InfoStrings.upc_dragon_error_tip);

        mHintView.setVisibility(GONE);
    }

    @Override
    public void onStart() {
        // Cancels only a pending refresh; a load already in flight still schedules the next one
        // when its result arrives, unless the lifecycle is invalid by then.
        removeCallbacks(mRefreshRunnable);
    }

    @Override
    public void onStop() {
        // Removing first leaves no earlier queued run of this runnable beside the immediate one,
        // which then repeats every ten seconds through loadData.
        removeCallbacks(mRefreshRunnable);
        post(mRefreshRunnable);
    }

    @Override
    public int getDate() {
        return mDate;
    }

    @Override
    public void setLifeCycle(Validatable lifeCycle) {
        mLifeCycle = lifeCycle;
    }

    /**
     * Compares only the percent fields through CommonUtils.compareWithEpsilon; no other field
     * affects the order.
     */
    private Comparator<ChartItem> mItemComparator = new Comparator<ChartItem>() {
        @Override
        public int compare(ChartItem o1, ChartItem o2) {
            return CommonUtils.compareWithEpsilon(o1.percent, o2.percent);
        }
    };

    /**
     * One cell of the board: either a ChartItem, or, with loading set, the trailing more cell with
     * no item. highlighted marks right-column entries and picks the cell background.
     */
    private static class PlotEntry {
        ChartItem item;
        boolean loading = false;
        boolean highlighted = false;

        PlotEntry(ChartItem item, boolean up) {
            this.item = item;
            this.highlighted = up;
        }

        PlotEntry(boolean loading, boolean up) {
            this.loading = loading;
            this.highlighted = up;
        }
    }

    /**
     * Binds one PlotEntry to the item layout and routes taps: item cells open stock info, the more
     * cell opens a URL built from the page date.
     */
    private static class PlotItemHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private MarketDragonListView.DragonPage mListener;

        private TextView mNameText;
        private TextView mValueText;

        private PlotEntry mBindedEntry;

        PlotItemHolder(View itemView, MarketDragonListView.DragonPage listener) {
            super(itemView);
            mListener = listener;

            mNameText = (TextView) itemView.findViewById(IdRes.upc_dragon_item_name);
            mValueText = (TextView) itemView.findViewById(IdRes.upc_dragon_item_value);
            itemView.setOnClickListener(this);
        }

        public void bindData(PlotEntry entry) {
            // Kept for onClick, which acts on the entry as last bound when the cell is tapped.
            mBindedEntry = entry;
            final Context context = itemView.getContext();

            // A null entry shows dashes in the flat color.
            if (entry == null) {
                mNameText.setText("--");
                mValueText.setText("--");
                mValueText.setTextColor(QuoteColorUtil.getFlatColor(context));
                mValueText.setVisibility(VISIBLE);
            } else if (entry.loading) {
                mNameText.setText(".....");
                mValueText.setVisibility(GONE);
            } else {
                final ChartItem item = entry.item;
                final String name = item == null ? null : item.shortLabel;
                mNameText.setText(TextUtils.isEmpty(name) ? "--" : name);

                // A missing item counts as 0. Like any non-positive value it gets the down color,
                // so 0.0 is drawn in the down color and 0.01 in the up color.
                final double value = item == null ? 0 : item.percent;
                mValueText.setText(NumberFormatter.format(value));
                if (value > 0) {
                    mValueText.setTextColor(QuoteColorUtil.getUpColor(context));
                } else {
                    mValueText.setTextColor(QuoteColorUtil.getDownColor(context));
                }
                mValueText.setVisibility(VISIBLE);
            }

            // Every branch reaches here, so the background follows the current entry: highlighted
            // cells get upc_dragon_buy_bg, all others, null included, get upc_dragon_sell_bg.
            if (entry != null && entry.highlighted) {
                itemView.setBackgroundResource(ImageIds.upc_dragon_buy_bg);
            } else {
                itemView.setBackgroundResource(ImageIds.upc_dragon_sell_bg);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks until a non-null entry has been bound.
            if (v != itemView || mBindedEntry == null) {
                return;
            }

            if (mBindedEntry.loading) {
                if (mListener != null) {
                    // Appends getDate() to DefaultValues.ORGAN_DRAGON_URL; with no listener the
                    // more cell does nothing.
                    UrlSchemeUtils.startUrl(v.getContext(), DefaultValues.ORGAN_DRAGON_URL + mListener.getDate());
                }
            } else if (mBindedEntry.item != null) {
                final Context context = v.getContext();
                // Opens the stock page by code and full label, not the shortLabel shown in the
                // cell.
                AppRouter.openStockInfo(context, mBindedEntry.item.code, mBindedEntry.item.label);
            }
        }
    }

    /**
     * Holds its own copy of the entries, so PlotView can clear or refill its list without changing
     * what is bound until setEntries runs again.
     */
    private static class PlotAdapter extends GridAdapter.ItemAdapter {
        private List<PlotEntry> mItems = new ArrayList<>();
        private MarketDragonListView.DragonPage mListener;

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Each holder captures the listener current at its creation; a later setListener does
            // not reach existing holders.
            return new PlotItemHolder(inflater.inflate(ResourceIds.upc_market_organ_dragon_item, parent, false), mListener);
        }

        @Override
        public void onBindItemHolder(GridAdapter.ItemHolder holder, int position) {
            ((PlotItemHolder) holder).bindData(mItems.get(position));
        }

        /**
         * Null is treated as an empty list, and notifyDataChanged runs in both cases, so clearing
         * also rebuilds the grid.
         */
        void setEntries(List<PlotEntry> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataChanged();
        }

        void setListener(MarketDragonListView.DragonPage listener) {
            mListener = listener;
        }
    }

    /**
     * layoutChildren computes every child's rectangle during measurement and onLayout only applies
     * them. dispatchDraw then paints the boxes, labels, lines and arrows over the children, using
     * the rectangles layoutChildren stored.
     */
    public static class PlotView extends GridAdapter {
        private PlotAdapter mAdapter;
        private List<PlotEntry> mItems = new ArrayList<>();
        /**
         * Number of left-column entries; in layout and drawing every child index below it belongs
         * to the left column and the rest to the right.
         */
        private int mPositiveCount;

        private Drawable mTitleBg;
        private Drawable mBuyBg;
        private Drawable mSellBg;

        private int mBoxWidth;
        private int mBoxHeight;

        private Paint mTextPaint;
        private float mTextBaseline;

        private int mItemSpacing;

        private Paint mLinePaint;

        /**
         * mTopIcon is decoded from the sell arrow and drawn between the title and sell boxes;
         * mBottomIcon is decoded from the buy arrow and drawn between the buy and title boxes.
         */
        private Bitmap mTopIcon;
        private Bitmap mBottomIcon;

        /**
         * Filled by layoutChildren and read by dispatchDraw, so drawing relies on a measure pass
         * having run with the current children.
         */
        private RectF mTitleRect = new RectF();
        private RectF mBuyRect = new RectF();
        private RectF mSellRect = new RectF();

        private android.graphics.Rect mSrcRect = new android.graphics.Rect();
        private android.graphics.Rect mDstRect = new android.graphics.Rect();

        public PlotView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PlotView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            Resources res = context.getResources();
            mTitleBg = ContextCompat.getDrawable(context, ImageIds.upc_dragon_title_bg);
            mBuyBg = ContextCompat.getDrawable(context, ImageIds.upc_dragon_buy_bg);
            mSellBg = ContextCompat.getDrawable(context, ImageIds.upc_dragon_sell_bg);

            mBoxWidth = res.getDimensionPixelSize(DrawableIds.upc_dragon_box_width);
            mBoxHeight = res.getDimensionPixelSize(DrawableIds.upc_dragon_box_height);

            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTextSize(res.getDimensionPixelSize(DrawableIds.upc_dragon_text_size));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Offset from a box's center to the text baseline that centers the font's
            // top-to-bottom span; e.g. top -30 and bottom 8 give 38/2 - 8 = 11, so the glyphs span
            // center-19 to center+19.
            mTextBaseline = ((fm.bottom - fm.top) / 2 - fm.bottom);

            mItemSpacing = res.getDimensionPixelSize(DrawableIds.upc_dragon_item_spacing);

            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setStrokeWidth(1);

            mBottomIcon = BitmapFactory.decodeResource(res, ImageIds.upc_dragon_buy_arrow);
            mTopIcon = BitmapFactory.decodeResource(res, ImageIds.upc_dragon_sell_arrow);

            mAdapter = new PlotAdapter();
            setAdapter(mAdapter);
        }

        @Override
        protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Measuring also positions every child, because layoutChildren writes each child's
            // GridLayoutParams. Width takes the spec size in any mode, and height takes the exact
            // size when given, otherwise the content height.
            int height = layoutChildren(widthSize);
            setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                final GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
                // Children with no params or marked hidden are not laid out again and keep their
                // previous frame.
                if (lp == null || lp.isHidden()) {
                    continue;
                }
                child.layout(lp.left, lp.top, lp.right, lp.bottom);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first, so boxes, labels and lines appear on top of them.
            super.dispatchDraw(canvas);

            final int count = getChildCount();
            // With no children nothing is decorated, so the boxes appear only once entries exist.
            if (count == 0) {
                return;
            }

            // The title text is white on its background; net-buy text is red and net-sell text is
            // green.
            mTextPaint.setColor(0xFFFFFFFF);
            mTitleBg.draw(canvas);
            canvas.drawText("机构龙虎榜", mTitleRect.centerX(), mTitleRect.centerY() + mTextBaseline, mTextPaint);

            mTextPaint.setColor(0xFFFF353E);
            mBuyBg.draw(canvas);
            canvas.drawText("机构净买", mBuyRect.centerX(), mBuyRect.centerY() + mTextBaseline, mTextPaint);

            mTextPaint.setColor(0xFF03AA54);
            mSellBg.draw(canvas);
            canvas.drawText("机构净卖", mSellRect.centerX(), mSellRect.centerY() + mTextBaseline, mTextPaint);

            // Connect the left column to the sell box and the right column to the buy box
            GridLayoutParams groupFirst = null;
            // Each left child that ends before the sell box gets a green stub from its right edge
            // to the midpoint between that edge and the box. At the last left child a vertical
            // spine joins the first and last stubs, and a horizontal line runs from the spine to
            // the sell box at its center height.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                // Invisible children draw no line; if child 0 is invisible, groupFirst stays null
                // and the spine between the stubs is skipped.
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }

                final GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
                if (i < mPositiveCount) {
                    mLinePaint.setColor(0xFF03AA54);
                    if (lp.right < mSellRect.left) {
                        float y = (lp.top + lp.bottom) / 2f;
                        canvas.drawLine(lp.right, y, (lp.right + mSellRect.left) / 2f, y, mLinePaint);

                        if (i == 0) {
                            groupFirst = lp;
                        }
                        if (i == mPositiveCount - 1) {
                            float centerX = (lp.right + mSellRect.left) / 2f;
                            if (groupFirst != null) {
                                canvas.drawLine(centerX, (groupFirst.top + groupFirst.bottom) / 2f, centerX, (lp.top + lp.bottom) / 2f, mLinePaint);
                            }
                            canvas.drawLine(centerX, mSellRect.centerY(), mSellRect.left, mSellRect.centerY(), mLinePaint);

                            float yCenter = (lp.top + lp.bottom) / 2f;
                            // Extends the spine down to the sell box only when the box center lies
                            // below the last stub; e.g. last stub at 200 and box center at 250
                            // draws from 250 up to 200.
                            if (mSellRect.centerY() > yCenter) {
                                canvas.drawLine(centerX, mSellRect.centerY(), centerX, yCenter, mLinePaint);
                            }
                            groupFirst = null;
                        }
                    }
                } else {
                    // Mirrors the left side in orange-red toward the buy box: stubs run from the
                    // midpoint to each child's left edge, and groupFirst is the child at index
                    // mPositiveCount.
                    mLinePaint.setColor(0xFFFF4D19);
                    if (lp.left > mBuyRect.right) {
                        float y = (lp.top + lp.bottom) / 2f;
                        canvas.drawLine((mBuyRect.right + lp.left) / 2f, y, lp.left, y, mLinePaint);

                        if (i == mPositiveCount) {
                            groupFirst = lp;
                        }
                        if (i == count - 1) {
                            float centerX = (mBuyRect.right + lp.left) / 2f;
                            if (groupFirst != null) {
                                canvas.drawLine(centerX, (groupFirst.top + groupFirst.bottom) / 2f, centerX, (lp.top + lp.bottom) / 2f, mLinePaint);
                            }
                            canvas.drawLine(mBuyRect.right, mBuyRect.centerY(), centerX, mBuyRect.centerY(), mLinePaint);

                            // Extends the spine up to the buy box center only when that center
                            // lies above the first right stub; the left side compares against its
                            // last stub instead.
                            if (groupFirst != null) {
                                float yCenter = (groupFirst.top + groupFirst.bottom) / 2f;
                                if (mBuyRect.centerY() < yCenter) {
                                    canvas.drawLine(centerX, mBuyRect.centerY(), centerX, yCenter, mLinePaint);
                                }
                            }
                        }
                    }
                }
            }

            // Each icon keeps its bitmap width, centered on the title box, and is stretched
            // vertically to fill its gap: the top icon from the title bottom to the sell top, the
            // bottom icon from the buy bottom to the title top.
            mSrcRect.set(0, 0, mTopIcon.getWidth(), mTopIcon.getHeight());
            int l = (int) (mTitleRect.centerX() - mSrcRect.width() / 2);
            mDstRect.set(l, (int) mTitleRect.bottom, l + mSrcRect.width(), (int) mSellRect.top);
            canvas.drawBitmap(mTopIcon, mSrcRect, mDstRect, null);

            mSrcRect.set(0, 0, mBottomIcon.getWidth(), mBottomIcon.getHeight());
            l = (int) (mTitleRect.centerX() - mSrcRect.width() / 2);
            mDstRect.set(l, (int) mBuyRect.bottom, l + mSrcRect.width(), (int) mTitleRect.top);
            canvas.drawBitmap(mBottomIcon, mSrcRect, mDstRect, null);
        }

        /**
         * The left column gets up to 4 items with a negative percent, scanning from the end of the
         * list. The right column gets the last 4 items whose percent is not negative. A "more" entry is
         * appended to each column only when both are full. For example, 10 items with 5 negatives
         * give 5 + 5 entries and mPositiveCount = 5. An empty or null list clears both columns.
         */
        public void setData(List<ChartItem> items) {
            mItems.clear();
            List<PlotEntry> buyEntry = new ArrayList<>();
            List<PlotEntry> sellEntry = new ArrayList<>();

            if (items != null && !items.isEmpty()) {
                // Breaks at the fifth negative found, so at most 4 negatives are taken from the
                // end of the list; non-negative items are skipped without counting.
                for (int i = items.size() - 1; i >= 0; i--) {
                    ChartItem item = items.get(i);
                    if (item.percent < 0) {
                        if (buyEntry.size() >= 4) {
                            break;
                        }
                        buyEntry.add(new PlotEntry(item, false));
                    }
                }

                // Takes up to 4 non-negative items, also from the end; a percent of exactly 0
                // lands in this column.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (sellEntry.size() >= 4) {
                        break;
                    }
                    ChartItem item = items.get(i);
                    if (item.percent < 0) {
                        continue;
                    }
                    sellEntry.add(new PlotEntry(item, true));
                }

                // Each list is capped at 4, so a sum of 8 means both are full; the more cell is
                // appended last, so it becomes the bottom cell of each column.
                if (buyEntry.size() + sellEntry.size() >= 8) {
                    buyEntry.add(new PlotEntry(true, false));
                    sellEntry.add(new PlotEntry(true, true));
                }
            }

            mItems.addAll(buyEntry);
            mItems.addAll(sellEntry);

            // Counts the left column's more cell when it is present.
            mPositiveCount = buyEntry.size();
            mAdapter.setEntries(mItems);
        }

        /**
         * Reaches only holders created afterwards, since each holder copies the listener when it
         * is built.
         */
        public void setDateObtain(MarketDragonListView.DragonPage listener) {
            mAdapter.setListener(listener);
        }

        /**
         * Measures the children, places them in two columns around the centered boxes
         * and returns the resulting content height.
         */
        private int layoutChildren(int width) {
            final int count = getChildCount();
            if (count == 0) {
                return 0;
            }

            // UNSPECIFIED specs let each child size itself from its own LayoutParams, independent
            // of this view's width.
            final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            int leftHeight = 0;
            int rightHeight = 0;
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int itemHeight = child.getMeasuredHeight();

                // Spacing goes only between cells: none after the last left entry and none after
                // the right entry at index mItems.size() - 1. E.g. 5 left cells of 40 with spacing
                // 10 give 5*40 + 4*10 = 240.
                if (i < mPositiveCount) {
                    leftHeight += itemHeight;
                    int tmp = i == mPositiveCount - 1 ? 0 : mItemSpacing;
                    leftHeight += tmp;
                } else {
                    rightHeight += itemHeight;
                    int tmp = i == (mItems.size() - 1) ? 0 : mItemSpacing;
                    rightHeight += tmp;
                }
            }

            // Integer math for three boxes plus two gaps of 2/3 box each; e.g. a box height of 60
            // gives 260 with gaps of 40.
            final int boxAreaHeight = mBoxHeight * 13 / 3;
            // The board is as tall as the taller column or the box area, whichever is greater.
            final int maxContentHeight = Math.max(Math.max(leftHeight, rightHeight), boxAreaHeight);

            float boxLeft = (width - mBoxWidth) / 2.0f;
            float boxRight = (width + mBoxWidth) / 2.0f;
            // With a content height of 300 and a box height of 60, the buy box spans 20..80, the
            // title 120..180 and the sell box 220..280, all centered horizontally with mBoxWidth.
            float boxTop2 = (maxContentHeight - boxAreaHeight) / 2f;
            float boxBottom2 = (maxContentHeight + boxAreaHeight) / 2f;

            mTitleRect.set(boxLeft, (maxContentHeight - mBoxHeight) / 2.0f, boxRight, (maxContentHeight + mBoxHeight) / 2.0f);
            mBuyRect.set(boxLeft, boxTop2, boxRight, boxTop2 + mBoxHeight);
            mSellRect.set(boxLeft, boxBottom2 - mBoxHeight, boxRight, boxBottom2);
            mTitleBg.setBounds((int) mTitleRect.left, (int) mTitleRect.top, (int) mTitleRect.right, (int) mTitleRect.bottom);
            mBuyBg.setBounds((int) mBuyRect.left, (int) mBuyRect.top, (int) mBuyRect.right, (int) mBuyRect.bottom);
            mSellBg.setBounds((int) mSellRect.left, (int) mSellRect.top, (int) mSellRect.right, (int) mSellRect.bottom);

            // Each column is centered vertically on its own; e.g. columns of 300 and 200 in a
            // height of 300 start at 0 and 50.
            int leftTop = (maxContentHeight - leftHeight) / 2;
            int rightTop = (maxContentHeight - rightHeight) / 2;
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                int width2 = child.getMeasuredWidth();
                int height2 = child.getMeasuredHeight();

                final GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
                if (i < mPositiveCount) {
                    // Left cells hug the left edge, while right cells are right-aligned to the
                    // given width.
                    lp.left = 0;
                    lp.top = leftTop;
                    leftTop += (height2 + mItemSpacing);
                } else {
                    lp.left = width - width2;
                    lp.top = rightTop;
                    rightTop += (height2 + mItemSpacing);
                }
                lp.right = lp.left + width2;
                lp.bottom = lp.top + height2;
            }
            return maxContentHeight;
        }
    }
}
