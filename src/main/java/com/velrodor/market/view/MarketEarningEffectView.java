/*
 * Renders stock groups as stacked rows, each with a coloured title cell and a nested stock list,
 * plus an optional footer view pinned to the top right. setData filters and orders the incoming
 * groups into groups, tells GroupAdapter to rebuild the rows, and then moves the footer to the
 * last child slot. onMeasure walks the children in order through layoutChildren, which stores each
 * child's rectangle in its ItemLayoutParams; onLayout applies those rectangles and dispatchDraw
 * draws dividers at their bottoms. A group's expanded flag, toggled from its first stock row,
 * decides whether StockAdapter shows one stock or all of them.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketEarningEffectView extends GridAdapter {
    /**
     * Static, so every instance shares these colours and each constructor overwrites them; the
     * static StockClickSpan reads highlightColor from here because it has no outer instance.
     */
    private static int highlightColor;
    private static int baseColor;

    /**
     * Holds the type-0 groups in sorted order, followed by at most one type-22 group; a row's
     * adapter position is its index here.
     */
    private List<Group2> groups = new ArrayList<>();
    private GroupAdapter groupAdapter = new GroupAdapter();

    /**
     * Running totals that layoutChildren accumulates; onMeasure resets both before each pass so
     * rows do not stack below the previous pass's rows.
     */
    private int offsetY;
    private int contentHeight;
    /**
     * Written during measuring by computeFooterWidth and read by dispatchDraw, so divider lengths
     * follow the latest measured width.
     */
    private int footerWidth;
    private int margin;
    private int[] colors;

    private View footerView;
    private TextView titleView;
    /**
     * Static like the colours; the nested holders and the static span use it to load strings and
     * drawables.
     */
    private static Resources resources;
    /**
     * Set only by setFooter; when true, dividers stop short of the footer column.
     */
    private boolean hasFooter;
    private Paint linePaint;

    public MarketEarningEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketEarningEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAdapter(groupAdapter);

        resources = getResources();
        margin = (int) resources.getDimension(DrawableIds.earning_effect_footer_margin);
        colors = new int[]{resources.getColor(ColorIds.earning_effect_group_color_1), resources.getColor(ColorIds.earning_effect_group_color_2),
                resources.getColor(ColorIds.earning_effect_group_color_3), resources.getColor(ColorIds.earning_effect_group_color_4)};
        highlightColor = resources.getColor(ColorIds.earning_effect_link);
        baseColor = resources.getColor(ColorIds.earning_effect_base);

        // Inflated without attaching; it becomes a child only when refreshFooter adds it, which
        // setData triggers.
        footerView = LayoutInflater.from(context).inflate(ResourceIds.earning_effect_footer, this, false);
        titleView = (TextView) footerView.findViewById(IdRes.footer_title);
        footerView.setVisibility(GONE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorIds.earning_effect_divider));
        linePaint.setStrokeWidth(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // layoutChildren adds each row height to these, so they must start from zero each pass.
        offsetY = 0;
        contentHeight = 0;

        layoutChildren(widthSize);

        // Only an EXACTLY height spec is honoured; any other mode, AT_MOST included, reports the
        // stacked row height in contentHeight.
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Nothing is measured here; the rectangles come from layoutChildren during onMeasure, and
        // children whose params report hidden are left where they were.
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            if (lp == null || lp.isHidden()) {
                continue;
            }
            child.layout(lp.left, lp.top, lp.right, lp.bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after super.dispatchDraw, so they paint over the children.
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            // The final child is skipped; after refreshFooter that child is the footer, so every
            // row, the last included, gets a line along its bottom edge.
            if (i == childCount - 1) {
                break;
            }
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            if (lp == null || lp.isHidden()) {
                continue;
            }
            // The line stops at the footer's left edge. With width 1000, footerWidth 475 and
            // margin 20, the footer starts at 505 and the line runs from 0 to 505.
            if (hasFooter) {
                canvas.drawLine(0, lp.bottom, getWidth() - footerWidth - margin, lp.bottom, linePaint);
            } else {
                canvas.drawLine(0, lp.bottom, getWidth(), lp.bottom, linePaint);
            }
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    // Stacks the group rows vertically; the footer view sits at the top right.
    private void layoutChildren(int width) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Order matters: rows must come before the footer so contentHeight already holds the full
        // row height when the footer's bottom is set.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            // The footer gets computeFooterWidth's width (footerWidth plus margin), every row gets
            // the full width, and both get an unbounded height so they report their natural
            // height.
            measureChild(child, MeasureSpec.makeMeasureSpec(child == footerView ?
                    computeFooterWidth(width) : width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            if (child == footerView) {
                // The footer spans from the top to the current contentHeight, so it is as tall as
                // all rows placed before it.
                lp.left = width - childW;
                lp.top = 0;
                lp.right = width;
                lp.bottom = contentHeight;
            } else {
                // Each row starts where the previous one ended; contentHeight tracks the bottom of
                // the lowest row.
                lp.left = 0;
                lp.top = offsetY;
                lp.right = childW;
                lp.bottom = offsetY + childH;
                offsetY += childH;
                contentHeight = lp.bottom;
            }
        }
    }

    // Moves the footer view to the end of the child list.
    private void refreshFooter() {
        // The in-layout variants change the child list without requesting a new layout pass; index
        // -1 appends the footer after the rows.
        removeViewInLayout(footerView);
        ItemLayoutParams lp = (ItemLayoutParams) footerView.getLayoutParams();
        addViewInLayout(footerView, -1, lp);
    }

    /**
     * Rebuilds groups from ts. Type-0 items become ranked groups, at most one type-22 item is kept
     * for the end, and every other type is dropped. Every group starts collapsed, so expansion
     * state from earlier data is lost.
     */
    public void setData(List<Stock2.GroupItem> ts) {
        groups.clear();
        Stock2.GroupItem footer = null;

        for (Stock2.GroupItem t : ts) {
            int type = t.type;
            // A later type-22 item replaces an earlier one; only the last one found survives.
            if (type == 22) {
                footer = t;
                continue;
            }
            if (type == 0) {
            groups.add(new Group2(type, t.rank, t.count, t.stocks, false));
        }
        }

        if (!groups.isEmpty()) {
            // Compares o2 against o1 with CommonUtils.compareLongs, reversing the argument order
            // of a plain comparison; ints widen to long for the call.
            Collections.sort(groups, new Comparator<Group2>() {
                @Override
                public int compare(Group2 o1, Group2 o2) {
                    return CommonUtils.compareLongs(o2.rank, o1.rank);
                }
            });
        }
        // Appended after sorting, so the type-22 group is always the last row and gets the bottom
        // corner rounding in bind.
        if (footer != null) {
            groups.add(new Group2(footer.type, footer.rank, footer.count, footer.stocks, false));
        }

        // The adapter rebuilds the rows first; refreshFooter then moves the footer behind them so
        // layoutChildren and dispatchDraw find it last.
        groupAdapter.notifyDataSetChanged();
        refreshFooter();
    }

    public void setFooter(boolean hasFooter, String title) {
        // hasFooter drives the divider length in dispatchDraw, while the visibility change drives
        // whether the footer shows.
        this.hasFooter = hasFooter;

        titleView.setText(title);

        footerView.setVisibility(this.hasFooter ? VISIBLE : GONE);
    }

    public void setClick(OnClickListener listener) {
        // The listener goes on the footer view only, not on the rows.
        footerView.setOnClickListener(listener);
    }

    private int computeFooterWidth(int width) {
        // footerWidth is a fixed fraction of the view width, and the returned measuring width adds
        // margin. Width 1000 with margin 20 gives footerWidth 475 and a returned 495.
        int len = (int) (width * 0.47536233f);
        footerWidth = len;
        return footerWidth + margin;
    }

    /**
     * Binds one GroupViewHolder per entry in groups, reading the list directly, so groups must be
     * updated before notifyDataSetChanged.
     */
    private class GroupAdapter extends ItemAdapter {
        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ((GroupViewHolder) holder).bind(groups.get(position), position);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new GroupViewHolder(inflater.inflate(ResourceIds.earning_effect_group, parent, false));
        }
    }

    private class GroupViewHolder extends ItemHolder {
        private TextView titleView;
        private UPAdapterListView stockList;
        private StockAdapter stockAdapter;

        public GroupViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(IdRes.group_title);
            stockList = (UPAdapterListView) itemView.findViewById(IdRes.group_stock_list);
            stockAdapter = new StockAdapter();
            stockList.setAdapter(stockAdapter);
        }

        /**
         * Sets the title text, a background coloured by position with rounded corners on the outer
         * rows, and hands the group's stocks to this row's StockAdapter.
         */
        void bind(Group2 group, int position) {
            if (group == null) {
                return;
            }
            int count = group.count;
            if (group.type == 0) {
                // Rank 1 shows "首" instead of the digit. A non-zero count adds a second line, so
                // rank 3 with count 5 yields the formatted title plus "\n(5)".
                String rank = group.rank == 1 ? "首" : group.rank + "";
                titleView.setText(String.format(resources.getString(InfoStrings.earning_effect_rank_title), rank) +
                        ((count == 0) ? "" : ("\n(" + count + ")")));
            } else if (group.type == 22) {
                titleView.setText(String.format(resources.getString(InfoStrings.earning_effect_other_title), (count == 0) ? "" : ("\n(" + count + ")")));
            } else {
                titleView.setText("--");
            }

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Positions 0, 1 and 2 use their own colour, and every later row shares colors[3].
            int i = 3;
            if (position <= 2) {
                i = position;
            }
            drawable.setColor(colors[i]);

            if (position == 0) {
                // GradientDrawable radii run in x/y pairs from top-left clockwise, so the first
                // pair rounds the top-left corner and the last pair the bottom-left. With a single
                // group, position 0 wins and only the top is rounded.
                drawable.setCornerRadii(new float[] { 12, 12, 0, 0, 0, 0, 0, 0 });
            } else if (position == groups.size() - 1) {
                drawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 12, 12 });
            } else {
                drawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
            }

            titleView.setBackground(drawable);
            stockAdapter.setStocks(group.stocks, group.expanded, position);
        }
    }

    /**
     * Per-row state built by setData; expanded is the only field changed afterwards, by
     * StockViewHolder's expand click.
     */
    private static class Group2 {
        int type;
        int rank;
        int count;
        List<Stock2.StockItem> stocks;
        boolean expanded;

        Group2(int type, int rank, int count, List<Stock2.StockItem> stocks, boolean expanded) {
            this.type = type;
            this.rank = rank;
            this.count = count;
            this.stocks = stocks;
            this.expanded = expanded;
        }
    }

    private class StockAdapter extends UPAdapterListView.Adapter {
        /**
         * Owns its own list and copies into it on every setStocks, so clearing it never touches
         * the group's list.
         */
        private List<Stock2.StockItem> stocks = new ArrayList<>();
        private int groupIndex;
        
        @Override
        public int getItemCount() {
            return stocks.size();
        }
        
        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.earning_effect_stock, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            final StockViewHolder viewHolder = (StockViewHolder) holder;
            viewHolder.bind(stocks.get(position), position, groupIndex);
        }

        // Shows only the first stock unless the group is expanded.
        void setStocks(List<Stock2.StockItem> stocks, boolean expanded, int groupIndex) {
            // Stored so each bound StockViewHolder can look up its group in groups to read and
            // toggle expanded.
            this.groupIndex = groupIndex;
            this.stocks.clear();
            if (stocks != null) {
                List<Stock2.StockItem> list = (!expanded && stocks.size() > 1) ? stocks.subList(0, 1) : stocks;
                this.stocks.addAll(list);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Span for one related quote name; tapping it opens that quote's detail screen.
     */
    private static class StockClickSpan extends ClickableSpan {

        private Stock2.QuoteItem stock;

        public StockClickSpan(Stock2.QuoteItem stock) {
            super();

            this.stock = stock;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            if (context == null) {
                return;
            }

            if (stock != null) {
                // The quote is built from setCode and code, and the name is attached before
                // navigating.
                StockQuote quote = new StockQuote(stock.setCode, stock.code);
                quote.name = stock.name;
                MarketNavigator.openStockSingle(context, quote);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the linked names in the shared highlight colour, without the default
            // underline.
            ds.setColor(highlightColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * One stock row: the name opens the stock, the expand icon toggles the group, and the tags
     * line lists clickable related quotes.
     */
    private class StockViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView tagsView;
        private ImageView expandIcon;

        private Stock2.StockItem stock;
        private Group2 group;
        private int position;

        public StockViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(IdRes.stock_name);
            tagsView = (TextView) itemView.findViewById(IdRes.stock_tags);
            expandIcon = (ImageView) itemView.findViewById(IdRes.stock_expand);

            nameView.setOnClickListener(this);
            expandIcon.setOnClickListener(this);
        }

        void bind(Stock2.StockItem stock, int position, int groupIndex) {
            if (stock == null) {
                return;
            }
            Context context = itemView.getContext();
            // The field named position holds the group index, not the row index; onClick toggles
            // groups.get(this.position).
            this.position = groupIndex;
            this.stock = stock;

            String name = CommonUtils.maskText(stock.name);
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            if (groups != null) {
                group = groups.get(this.position);
                if (group != null && group.stocks != null) {
                    // The icon shows only on the first row of a group with more than one stock.
                    // INVISIBLE rather than GONE keeps its space so names line up across rows.
                    expandIcon.setVisibility(group.stocks.size() > 1 && position == 0 ? VISIBLE : INVISIBLE);
                    expandIcon.setImageDrawable(group.expanded ? resources.getDrawable(ImageIds.earning_effect_expanded) :
                            resources.getDrawable(ImageIds.earning_effect_collapsed));
                }
            }

            // Only the first tag is used; when it maps to a non-empty type name, that label is
            // drawn as a badge to the right of the name, and otherwise any earlier badge is
            // cleared.
            String typeName = stock.tags != null && stock.tags.length > 0 ? MarketFormatter.getTypeName(context, stock.tags[0]) : null;
            if (!TextUtils.isEmpty(typeName)) {
                int width = resources.getDimensionPixelSize(DrawableIds.stock_tag_width);
                int padding = resources.getDimensionPixelSize(DrawableIds.stock_tag_padding);
                int height = resources.getDimensionPixelSize(DrawableIds.stock_tag_height);
                int radius = resources.getDimensionPixelSize(DrawableIds.stock_tag_radius);
                int bgColor = ContextCompat.getColor(context, ColorIds.stock_tag_background);
                Drawable drawable = CommonUtils.createTextDrawable(typeName, width, padding, height, bgColor, radius);
                nameView.setCompoundDrawablePadding(padding);
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            if (stock.quotes != null && stock.quotes.length > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.clearSpans();

                for (int i = 0; i < stock.quotes.length; i++) {
                    Stock2.QuoteItem quote = stock.quotes[i];
                    // Each name is followed by "、" except the last, and each segment carries its
                    // own span so a tap opens that particular quote.
                    SpannableString span = new SpannableString(quote.name + (i == stock.quotes.length - 1 ? "" : "、"));
                    span.setSpan(new StockClickSpan(quote), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(span);
                }
                // Ends the text with a zero-width character that no span covers, so a tap
                // resolving to the text's end offset lands outside the last name's span.
                builder.append("\u200b");
                tagsView.setText(builder);
                // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                tagsView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tagsView.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            // Both clickable children route here and are told apart by view id.
            if (v.getId() == IdRes.stock_name) {
                if (stock != null) {
                    StockQuote quote = new StockQuote(stock.setCode, stock.code);
                    quote.name = stock.name;
                    MarketNavigator.openStockSingle(v.getContext(), quote);
                }
            } else if (v.getId() == IdRes.stock_expand) {
                if (group != null) {
                    // Flipping the flag and rebinding every group makes that group's StockAdapter
                    // call setStocks again with the new expanded value, showing one stock or all
                    // of them.
                    group.expanded = !group.expanded;
                    groupAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
