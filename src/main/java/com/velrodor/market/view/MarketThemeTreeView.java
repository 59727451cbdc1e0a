/*
 * Shows a tree of nodes as rows placed by hand, with connector lines drawn between each expanded
 * parent and its children. It also shows value text on each row and, under the selected leaf, a
 * short stock list. setTreeData stores the root and rebuilds the adapter's flat node list from it.
 * Binding a row records its view in nodeViewMap; onMeasure then walks the tree to give every
 * recorded view a rectangle, onLayout places the views, and dispatchDraw draws the lines behind
 * them. setExtData and setStockList fill keyed maps that binding reads, and row clicks toggle
 * expansion, select a leaf or hand the node to the listeners.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.resources.StyleableIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketThemeTreeView extends GridAdapter {
    /**
     * Tree being shown; while it is null, measuring, layout and line drawing do nothing and the
     * adapter gets an empty list.
     */
    private BlockNode<StockSearchItem> rootNode;

    /**
     * Stock whose matching node is drawn as focused; it is matched by market against setCode and
     * by code.
     */
    private StockQuote selectedStock;
    /**
     * Leaf most recently opened through its expand icon; it gets the active background and is the
     * only node whose stock list is shown.
     */
    private BlockNode<StockSearchItem> selectedNode;

    private TreeNodeAdapter treeAdapter;

    /**
     * Extra space added once above the rows by measureNodes, and twice to the total height by
     * onMeasure when the height is not exact.
     */
    private int topPadding;
    private int rowSpacing;
    /**
     * Running vertical cursor for measureNodes; onMeasure resets it to topPadding, and each leaf
     * or collapsed row moves it down by its height plus rowSpacing.
     */
    private int layoutY;

    /**
     * Extra quote data keyed by getStockKey(market, code); bindValue reads it through the node's
     * setCode and code.
     */
    private SparseArray<Stock2> extDataMap = new SparseArray<>();
    /**
     * Stock lists per node keyed the same way; no entry means the list is still loading, and an
     * empty list means there are no stocks.
     */
    private SparseArray<List<ThemeStock>> stockListMap = new SparseArray<>();
    /**
     * Node-to-row lookup filled by bindNode and cleared by setNodes; nodes without an entry are
     * skipped by measuring, layout and line drawing.
     */
    private Map<BlockNode<StockSearchItem>, View> nodeViewMap = new HashMap<>();

    /**
     * prefix and column together choose which field of the extra data bindValue shows; 0 and 4
     * pick the change rate.
     */
    private int prefix = 0;
    private int column = 4;

    private OnNodeClickListener itemListener;
    private OnExpandListener expandListener;
    private OnNeedScrollListener needScrollListener;
    private OnNodeChangeListener nodeChangeListener;

    private Paint linePaint;

    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Row of the node matching selectedStock, set while binding and reset to null on each rebuild.
     */
    private View focusView;

    private QuoteDrawableCache colorProvider = new QuoteDrawableCache();

    /**
     * Replaces both the focused stock and the tree, then rebuilds the visible node list at once.
     */
    public void setTreeData(StockQuote stockQuote, BlockNode<StockSearchItem> node) {
        this.selectedStock = stockQuote;
        this.rootNode = node;
        this.refreshItems();
    }

    /**
     * Stores the list under the item's key; bindNodeWithStocks is the bind that reads this map for
     * the selected leaf.
     */
    public void setStockList(StockSearchItem searchItem, List<ThemeStock> list) {
        stockListMap.put(UPMarketDataCache.getStockKey(searchItem.setCode, searchItem.code), list);
        treeAdapter.notifyStateChanged();
    }

    /**
     * Used by a row's more button: the root's promoteChild is given the node, then the visible
     * list is rebuilt from the changed tree.
     */
    private void refreshNode(BlockNode<StockSearchItem> node) {
        rootNode.promoteChild(node);
        refreshItems();
    }

    /**
     * Lines are drawn before super.dispatchDraw so that the rows paint over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rootNode != null) {
            drawTreeLines(canvas, rootNode);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Returns the data of every listed node except those flagged hasMatch, in list order.
     */
    public List<StockSearchItem> getDataList() {
        return treeAdapter.getStockList();
    }

    /**
     * Reads a node's rectangle from its bound row; null when the node has no row yet.
     */
    private GridAdapter.ItemLayoutParams getNodeLayoutParams(BlockNode<StockSearchItem> node) {
        View view = nodeViewMap.get(node);
        if (view != null) {
            return (GridAdapter.ItemLayoutParams) view.getLayoutParams();
        }
        return null;
    }

    /**
     * Builds a fresh list from the root's collectVisible and hands it to the adapter, which drops
     * all recorded rows until they are bound again.
     */
    private void refreshItems() {
        final List<BlockNode<StockSearchItem>> nodes = new ArrayList<>();
        if (rootNode != null) {
            rootNode.collectVisible(nodes);
        }
        treeAdapter.setNodes(nodes);
    }

    public View getFocusView() {
        return focusView;
    }

    /**
     * Recursive walk that draws lines only under expanded (visible) nodes whose own row and first
     * and last child rows all have layout params. The trunk runs at the parent's right edge from
     * the first child's vertical center to the last's, and one branch runs from that x to each
     * child's left edge. With a single child only the branch is drawn, since first and last are
     * the same node.
     */
    private void drawTreeLines(Canvas canvas, BlockNode<StockSearchItem> node) {
        if (node == null) {
            return;
        }
        if (!node.children.isEmpty() && node.visible) {
            GridAdapter.ItemLayoutParams lp = getNodeLayoutParams(node);
            BlockNode<StockSearchItem> firstNode = node.children.get(0);
            BlockNode<StockSearchItem> lastNode = node.children.get(node.children.size() - 1);
            GridAdapter.ItemLayoutParams firstNodeLp = getNodeLayoutParams(firstNode);
            GridAdapter.ItemLayoutParams lastNodeLp = getNodeLayoutParams(lastNode);
            if (lp != null && firstNodeLp != null && lastNodeLp != null) {
                float x = lp.right;
                if (firstNode != lastNode) {
                    // 绘制子节点竖线
                    canvas.drawLine(x, (firstNodeLp.top + firstNodeLp.bottom) / 2f,
                            x, (lastNodeLp.top + lastNodeLp.bottom) / 2f, linePaint);
                }
                // 绘制每一行
                for (BlockNode<StockSearchItem> n : node.children) {
                    GridAdapter.ItemLayoutParams nlp = getNodeLayoutParams(n);
                    if (nlp != null) {
                        // Row center, e.g. top 100 and bottom 140 give a line at y 120.
                        float y = (nlp.top + nlp.bottom) / 2f;
                        canvas.drawLine(x, y, nlp.left, y, linePaint);
                    }
                }
            }
        }
        // Collapsed nodes stop the walk, so nothing below them is drawn.
        if (node.visible) {
            // 遍历子节点
            for (BlockNode<StockSearchItem> n : node.children) {
                drawTreeLines(canvas, n);
            }
        }
    }

    /**
     * Measures with no padding taken off, so a child's own width and height params decide its size
     * against the given specs.
     */
    @Override
    protected void measureChild(View child, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // measureNodes passes UNSPECIFIED specs here, so wrap-content rows get their natural size.
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Positions come from measureNodes, so the bounds passed in are ignored.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (rootNode != null) {
            layoutTree(rootNode);
        }
    }

    /**
     * Children are placed before their parent, and rows under collapsed nodes are not placed
     * again.
     */
    private void layoutTree(BlockNode<StockSearchItem> node) {
        if (node == null) {
            return;
        }
        if (node.visible) {
            for (BlockNode<StockSearchItem> subNode : node.children) {
                layoutTree(subNode);
            }
        }
        final View view = nodeViewMap.get(node);
        if (view != null) {
            ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
            // Rows whose params report hidden are left where they are.
            if (layoutParams != null && !layoutParams.isHidden()) {
                view.layout(layoutParams.left, layoutParams.top, layoutParams.right,
                        layoutParams.bottom);
            }
        }
    }

    /**
     * Width is always the given size, whatever its mode. measureNodes runs first because the
     * height below is read from the rectangles it writes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        layoutY = topPadding;
        final int count = getChildCount();
        if (rootNode != null) {
            measureNodes(widthSize, rootNode);
        }
        // Height comes from the children's span: topPadding plus (lowest bottom minus highest top)
        // plus topPadding again. For example topPadding 10 and rows spanning 10 to 400 give 10 +
        // 390 + 10 = 410. With no children both ends stay 0, which leaves twice topPadding.
        if (heightMode != MeasureSpec.EXACTLY) {
            int top = 0;
            int bottom = 0;
            int currentHeight = topPadding;
            // Every child counts here, including any whose rectangle was zeroed or left from an
            // earlier pass.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                ItemLayoutParams layoutParams = (ItemLayoutParams) child.getLayoutParams();
                if (i == 0) {
                    top = layoutParams.top;
                    bottom = layoutParams.bottom;
                } else {
                    if (top > layoutParams.top) {
                        top = layoutParams.top;
                    }
                    if (bottom < layoutParams.bottom) {
                        bottom = layoutParams.bottom;
                    }
                }
            }
            currentHeight += (bottom - top);
            heightSize = currentHeight + topPadding;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Left offset as a fraction of the width, chosen by depth: depth 1 and depth 2 have their own
     * rates, and any other depth uses the third. With width 750, depth 1 gives 20 and depth 2
     * gives 234, truncated toward zero.
     */
    private int getIndent(int depth, int width) {
        float iconOffsetRate;
        iconOffsetRate = depth == 1 ? 0.026666667f : depth == 2 ? 0.312f : 0.6533333f;
        return (int) (width * iconOffsetRate);
    }

    /**
     * Post-order walk, so that an expanded parent can be centered on its children's rectangles
     * once they are set. Leaves and collapsed nodes are stacked top to bottom using layoutY. An
     * expanded parent does not move the cursor; it sits beside its children.
     */
    private void measureNodes(int width, BlockNode<StockSearchItem> node) {
        if (node == null) {
            return;
        }
        if (node.visible) {
            for (BlockNode<StockSearchItem> subNode : node.children) {
                measureNodes(width, subNode);
            }
        }
        final View view = nodeViewMap.get(node);
        if (view != null) {
            // Both specs are unspecified, so each row takes its natural size, and the view width
            // passed in only sets the indent.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            ItemLayoutParams viewLp = (ItemLayoutParams) view.getLayoutParams();

            // A collapsed node is stacked like a leaf even if it has children.
            if (node.children.isEmpty() || !node.visible) {
                viewLp.left = getIndent(node.depth, width);
                viewLp.top = layoutY;
                viewLp.right = viewLp.left + childWidth;
                viewLp.bottom = viewLp.top + childHeight;

                // The gap is added after every stacked row, including the last, so the final
                // layoutY lies one rowSpacing below it.
                layoutY += childHeight;
                layoutY += rowSpacing;
            } else {
                BlockNode<StockSearchItem> firstNode = node.children.get(0);
                BlockNode<StockSearchItem> lastNode = node.children.get(node.children.size() - 1);
                GridAdapter.ItemLayoutParams firstNodeLp = getNodeLayoutParams(firstNode);
                GridAdapter.ItemLayoutParams lastNodeLp = getNodeLayoutParams(lastNode);
                if (firstNodeLp != null && lastNodeLp != null) {
                    viewLp.left = getIndent(node.depth, width);
                    // Centers the parent on its children's span, e.g. first top 100, last bottom
                    // 300 and height 40 give top 180 and bottom 220.
                    viewLp.top = (firstNodeLp.top + lastNodeLp.bottom) / 2 - childHeight / 2;
                    viewLp.right = viewLp.left + childWidth;
                    viewLp.bottom = viewLp.top + childHeight;
                } else {
                    // A child without a bound row leaves nothing to center on, so the parent gets
                    // an empty rectangle at the origin.
                    viewLp.left = 0;
                    viewLp.top = 0;
                    viewLp.right = 0;
                    viewLp.bottom = 0;
                }
            }
        }
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setNodeChangeListener(OnNodeChangeListener nodeChangeListener) {
        this.nodeChangeListener = nodeChangeListener;
    }

    public void setItemListener(OnNodeClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Rebuilds the lookup from scratch, skipping null entries; a later entry with the same key
     * replaces an earlier one.
     */
    public void setExtData(List<Stock2> list) {
        extDataMap.clear();
        if (list != null && !list.isEmpty()) {
            for(Stock2 quote : list) {
                if (quote != null) {
                    extDataMap.put(UPMarketDataCache.getStockKey(quote.market, quote.code), quote);
                }
            }
        }
        treeAdapter.notifyStateChanged();
    }

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Only 0, 51, 52 and 53 make bindValue show a number; other values leave "--".
     */
    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public void setNeedScrollListener(OnNeedScrollListener needScrollListener) {
        this.needScrollListener = needScrollListener;
    }

    public MarketThemeTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Row spacing falls back to 15dp when the attribute is absent, and the typed array is recycled
     * right after use.
     */
    public MarketThemeTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.THEME_TREE_VIEW, defStyleAttr, 0);
        rowSpacing = typedArray.getDimensionPixelSize(StyleableIds.THEME_TREE_ROW_SPACING, DisplayUtils.dp2px(15f));
        typedArray.recycle();
        topPadding = getResources().getDimensionPixelSize(DrawableIds.themeTreeTopPadding);

        // One-pixel anti-aliased paint shared by all connector lines.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorIds.themeTreeLineColor));
        linePaint.setStrokeWidth(1.0f);

        normalTextColor = ContextCompat.getColor(context, ColorIds.themeTreeTextColor);
        selectedTextColor = ContextCompat.getColor(context, ColorIds.themeTreeFocusTextColor);

        // The adapter is created last, after the colors and sizes its holders read are ready.
        treeAdapter = new TreeNodeAdapter();
        setAdapter(treeAdapter);
    }

    public interface OnNodeClickListener {
        void onNodeClick(View view, BlockNode<StockSearchItem> node);
    }

    public interface OnExpandListener {
        void onNodeExpand(BlockNode<StockSearchItem> sectorNode);

        void onStockClick(View view, ThemeStock stock);

        void onStockDetailClick(View view, ThemeStock stock);
    }

    public interface OnNeedScrollListener {
        void onNeedScroll(View view);
    }

    public interface OnNodeChangeListener {
        void onNodeChanged();
    }

    /**
     * Row of the stock list under the selected leaf; clicks on the row or on its tag are passed to
     * the expand listener with the bound stock.
     */
    private class ThemeStockHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private UPAutoSizeTextView nameText;
        private UPAutoSizeTextView valueText;
        private View tagView;

        private ThemeStock stock;

        ThemeStockHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdRes.stockIcon);
            nameText = itemView.findViewById(IdRes.nameText);
            valueText = itemView.findViewById(IdRes.valueText);
            tagView = itemView.findViewById(IdRes.tagView);
            itemView.findViewById(IdRes.stockItem).setOnClickListener(this);
            tagView.setOnClickListener(this);
        }

        /**
         * Also handles a null stock: the icon becomes invisible, the texts show "--" in the flat
         * color, and the tag is hidden.
         */
        void bindStock(ThemeStock stock) {
            this.stock = stock;

            int themeType = stock == null ? 0 : stock.themeType;
            Context context = itemView.getContext();

            // Icon
            if (themeType == 1) {
                // Theme types 1 and 2 each pick their own icon, while other types hide it with
                // INVISIBLE, so the text stays aligned.
                icon.setImageResource(ImageIds.themeStockIcon1);
                icon.setVisibility(View.VISIBLE);
            } else if (themeType == 2) {
                icon.setImageResource(ImageIds.themeStockIcon2);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }

            // 名称
            String stockName = CommonUtils.maskText(stock == null ? null : stock.name);
            // The name is passed through maskText first, and "--" stands in when the result is
            // empty.
            nameText.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);

            // 涨幅
            if (stock == null) {
                valueText.setText("--");
                valueText.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                double changeRate = stock.changeRate;
                // The rate is passed as both arguments, and the color follows the same rate.
                CharSequence text = MarketFormatter.formatChangePercent(changeRate, changeRate);
                valueText.setText(text);
                valueText.setTextColor(QuoteColorUtil.getColorByValue(context, changeRate));
            }

            // Tag
            String tag = stock == null ? null : stock.industryUnit;
            // The tag can only be clicked when industryUnit is non-empty, since an empty value
            // hides it with GONE.
            tagView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        }

        /**
         * The row is matched by id and the tag by reference; nothing is sent while no stock is
         * bound or no listener is set.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.stockItem) {
                if (stock != null && expandListener != null) {
                    expandListener.onStockClick(v, stock);
                }
            } else if (v == tagView) {
                if (stock != null && expandListener != null) {
                    expandListener.onStockDetailClick(v, stock);
                }
            }
        }
    }

    /**
     * Feeds the stock list inside the selected leaf's row.
     */
    private class ThemeStockAdapter extends UPAdapterListView.Adapter {
        private List<ThemeStock> stocks = new ArrayList<>();

        @Override
        public int getItemCount() {
            return stocks.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((ThemeStockHolder) holder).bindStock(stocks.get(position));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeStockHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.themeStockItem, parent, false));
        }

        /**
         * Keeps at most the first two stocks, e.g. a list of five shows two; addAll copies them
         * into the adapter's own list.
         */
        void setStocks(List<ThemeStock> stocks) {
            this.stocks.clear();
            if (stocks != null) {
                List<ThemeStock> filters = stocks.size() > 2 ? stocks.subList(0, 2) : stocks;
                this.stocks.addAll(filters);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Flat adapter over the visible nodes; each node's depth is its view type and becomes the
     * holder's level.
     */
    private class TreeNodeAdapter extends ItemAdapter {
        private List<BlockNode<StockSearchItem>> nodes = new ArrayList<>();

        @Override
        public int getItemCount() {
            return nodes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return nodes.get(position).depth;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ((TreeNodeHolder) holder).bindNode(nodes.get(position));
        }

        @Override
        public void onUpdateViewHolder(ItemHolder holder, int position) {
            ((TreeNodeHolder) holder).bindNodeWithStocks(nodes.get(position));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Depths 1 and 2 have their own layouts, and every other depth shares the third one.
            if (itemType == 1) {
                return new TreeNodeHolder(inflater.inflate(ResourceIds.themeTreeLevel1Item, parent, false), itemType);
            } else if (itemType == 2) {
                return new TreeNodeHolder(inflater.inflate(ResourceIds.themeTreeLevel2Item, parent, false), itemType);
            } else {
                return new TreeNodeHolder(inflater.inflate(ResourceIds.themeTreeNodeItem, parent, false), itemType);
            }
        }

        /**
         * Clearing focusView and nodeViewMap here means both are rebuilt only by bindNode; until a
         * row is bound again, its node is skipped when measuring and drawing.
         */
        void setNodes(List<BlockNode<StockSearchItem>> nodeList) {
            nodes.clear();
            focusView = null;
            if (nodeList != null) {
                nodes.addAll(nodeList);
            }
            nodeViewMap.clear();
            notifyDataSetChanged();
        }

        /**
         * Nodes flagged hasMatch are left out, as are null nodes and nodes without data.
         */
        List<StockSearchItem> getStockList() {
            List<StockSearchItem> list = new ArrayList<>();
            for (BlockNode<StockSearchItem> node : nodes) {
                if (node != null && node.data != null && !node.data.hasMatch) {
                    list.add(node.data);
                }
            }
            return list;
        }
    }

    /**
     * Row for one tree node: a name, a value, an expand icon and, for the selected leaf, a
     * loading, empty or stock-list area.
     */
    private class TreeNodeHolder extends ItemHolder implements View.OnClickListener {
        private View nodeRow;
        private TextView nameText;
        private TextView valueText;
        private View noStockView;
        private UPAdapterListView childList;
        private View emptyView;
        private View loadingView;
        private ImageView expandIcon;
        private ImageView moreButton;

        private ThemeStockAdapter childAdapter;

        private BlockNode<StockSearchItem> node;
        private int level;

        TreeNodeHolder(View itemView, int level) {
            super(itemView);
            this.level = level;
            nodeRow = itemView.findViewById(IdRes.nodeRow);
            nameText = itemView.findViewById(IdRes.nameText);
            valueText = itemView.findViewById(IdRes.valueText);
            noStockView = itemView.findViewById(IdRes.noStockView);
            childList = itemView.findViewById(IdRes.stockList);
            emptyView = itemView.findViewById(IdRes.emptyView);
            loadingView = itemView.findViewById(IdRes.loadingView);
            expandIcon = itemView.findViewById(IdRes.expandIcon);
            moreButton = itemView.findViewById(IdRes.moreButton);

            // The more button appears only on depth-2 rows while SecretConfig.hideStockName is on;
            // other rows never get its click handler.
            if (SecretConfig.hideStockName && level == 2) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            childAdapter = new ThemeStockAdapter();
            childList.setAdapter(childAdapter);

            // Each row gets a fresh generated id, so no two rows share one.
            itemView.setId(View.generateViewId());
            itemView.setOnClickListener(this);
            expandIcon.setOnClickListener(this);
        }

        /**
         * Full bind: it sets the background and name color from the selection, the value, and the
         * expand icon state. It ends by recording the row in nodeViewMap, so measuring and drawing
         * depend on it.
         */
        void bindNode(BlockNode<StockSearchItem> node) {
            this.node = node;
            Context context = itemView.getContext();

            // 节点背景、选中状态
            boolean selected = selectedStock != null && node.data != null && selectedStock.market == node.data.setCode
                    && TextUtils.equals(selectedStock.code, node.data.code);
            // When more than one row matches, the last one bound becomes focusView.
            if (selected) {
                focusView = itemView;
            }
            // The selected leaf's background takes priority over the focused one; depth-1 rows use
            // their own pair of backgrounds.
            if (node == selectedNode) {
                nodeRow.setBackgroundResource(ImageIds.activeNodeBackground);
            } else {
                if (level == 1) {
                    nodeRow.setBackgroundResource(selected ? ImageIds.level1FocusedBackground : ImageIds.level1Background);
                } else {
                    nodeRow.setBackgroundResource(selected ? ImageIds.focusedNodeBackground : ImageIds.nodeBackground);
                }
            }

            // 主题名称
            String stockName = node.data == null ? null : node.data.name;
            // replaceMaskedWords is applied before the empty check, so "--" also shows when it
            // returns empty.
            stockName = CommonUtils.replaceMaskedWords(context, stockName);
            nameText.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
            nameText.setTextColor(selected ? selectedTextColor : normalTextColor);

            // 右侧数据
            bindValue(context);

            // 显示节点变化图标
            if (!node.children.isEmpty()) {
                // The icon shows the expanded image while the node is visible. Leaves keep the
                // collapsed image, but the selected leaf hides its icon and shows noStockView.
                if (node.visible) {
                    expandIcon.setImageResource(ImageIds.expandedIcon);
                } else {
                    expandIcon.setImageResource(ImageIds.collapsedIcon);
                }
                expandIcon.setVisibility(View.VISIBLE);
                noStockView.setVisibility(View.GONE);
            } else {
                // 没有子节点
                if (node == selectedNode) {
                    expandIcon.setVisibility(View.GONE);
                    noStockView.setVisibility(View.VISIBLE);
                } else {
                    expandIcon.setImageResource(ImageIds.collapsedIcon);
                    expandIcon.setVisibility(View.VISIBLE);
                    noStockView.setVisibility(View.GONE);
                }
            }
            nodeViewMap.put(node, itemView);
        }

        /**
         * Lighter rebind: it refreshes the value and, only for the selected leaf, chooses between
         * loading, empty and the stock list. It does not record the row or change the icon.
         */
        void bindNodeWithStocks(BlockNode<StockSearchItem> node) {
            this.node = node;
            bindValue(itemView.getContext());

            if (node.children.isEmpty() && node == selectedNode) {
                // A node without data counts as loading, since the lookup is skipped and stocks
                // stays null.
                List<ThemeStock> stocks = node.data == null ? null : stockListMap.get(UPMarketDataCache.getStockKey(node.data.setCode, node.data.code));
                if (stocks == null) { // 正在拉取个股数据
                    showLoadingView();
                } else if (stocks.isEmpty()) { // 没有数据,隐藏列表
                    showEmptyView();
                } else { // 有数据
                    childAdapter.setStocks(stocks);
                    showChildList();
                }
            }
        }

        /**
         * The whole row reports to the item listener, the expand icon toggles or opens a node, and
         * the more button promotes the node.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (v == itemView) {
                if (itemListener != null) {
                    itemListener.onNodeClick(v, node);
                }
            } else if (v == expandIcon) {
                if (node != null) {
                    if (!node.children.isEmpty()) {
                        // Toggling visibility and then rebuilding changes which nodes are listed.
                        // On expand only, the scroll listener gets this row so the newly shown
                        // children can be brought into view.
                        node.visible = !node.visible;
                        refreshItems();
                        if (node.visible && needScrollListener != null) {
                            needScrollListener.onNeedScroll(itemView);
                        }
                        if (nodeChangeListener != null) {
                            nodeChangeListener.onNodeChanged();
                        }
                    } else {
                        // A leaf click first needs one of the default auth ids; without one a URL
                        // is opened and the selection is left as it was.
                        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds)) {
                            UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.AUTH_IDS_THEME, AppRouter.buildUrl("31")));
                        } else {
                            // Selecting the leaf before notifying lets the listener load its
                            // stocks, and the full rebind redraws every row's background and icon.
                            MarketThemeTreeView.this.selectedNode = node;
                            if (expandListener != null) {
                                expandListener.onNodeExpand(node);
                            }
                            treeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Counted on every expand-icon click, whichever branch ran.
                TeachAnalytics.trackCount("tcpu01");
            } else if (v == moreButton) {
                refreshNode(node);
            }
        }

        /**
         * The value column shows a fixed label for hasMatch items; otherwise it shows a number
         * from the extra data, or "--" in the flat color when no quote exists or prefix and column
         * match no case.
         */
        private void bindValue(Context context) {
            if (node == null) {
                return;
            }
            StockSearchItem searchItem = node.data;
            if (searchItem != null && searchItem.hasMatch) {
                valueText.setText("新挖掘");
                valueText.setTextColor(QuoteColorUtil.getUpColor(context));
                valueText.setBackgroundResource(ImageIds.newTagBackground);
            } else {
                // The key is built from setCode and code, matching the market and code keys stored
                // by setExtData.
                Stock2 stock = (searchItem == null ? null : extDataMap.get(UPMarketDataCache.getStockKey(searchItem.setCode, searchItem.code)));
                String text = "--";
                int color = QuoteColorUtil.getFlatColor(context);
                if (stock != null) {
                    if (prefix == 0) {
                        if (column == 4) {
                            // chg is scaled by 100 before formatting, e.g. 0.0123 is passed as
                            // 1.23, while the color follows the unscaled sign.
                            text = NumberFormatter.format(stock.chg * 100, true);
                            color = QuoteColorUtil.getColorByValue(context, stock.chg);
                        } else if (column == 42) {
                            // A count has no sign, so its color comes from colorProvider rather
                            // than from the value.
                            text = String.valueOf(stock.ztCount);
                            color = colorProvider.getTextColor(context);
                        }
                    } else if (prefix == 51) {
                        text = NumberFormatter.format(stock.stat1, true);
                        color = QuoteColorUtil.getColorByValue(context, stock.stat1);
                    } else if (prefix == 52) {
                        text = NumberFormatter.format(stock.stat2, true);
                        color = QuoteColorUtil.getColorByValue(context, stock.stat2);
                    } else if (prefix == 53) {
                        text = NumberFormatter.format(stock.stat3, true);
                        color = QuoteColorUtil.getColorByValue(context, stock.stat3);
                    }
                }
                valueText.setText(text);
                valueText.setTextColor(color);
                // Clears any label background a recycled row may still carry.
                valueText.setBackground(null);
            }
        }

        /**
         * showChildList, showEmptyView and showLoadingView each leave exactly one of the three
         * areas visible.
         */
        private void showChildList() {
            childList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        private void showEmptyView() {
            childList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        private void showLoadingView() {
            childList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
