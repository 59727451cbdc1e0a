package com.velrodor.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.common.widget.fixedview.UPFixedHScrollView;
import com.velrodor.resources.ImageIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义排序列行情列表适配器基类
 *
 */
public abstract class SortableColumnAdapter<T> extends UPFixedColumnView.FixedColumnAdapter<T> implements Comparator<T>,
        UPFixedColumnView.ScrollListener {
    private int columnWidth;

    private int sortColumn = 0;
    private int sortOrder = 0;

    private SortChangeListener sortListener;

    private List<TextView> headerViews = new ArrayList<>();

    /**
     * This runs before any subclass field initializers, so an override of fillSortStates must not
     * read subclass fields. sortStates itself is already initialized here.
     */
    public SortableColumnAdapter() {
        fillSortStates(sortStates);
    }

    /**
     * Hook for subclasses to fill column-to-icon entries. Left empty, getSortIcon always returns
     * 0.
     */
    public void fillSortStates(Map<Integer, Integer> states){
        initSortFieldMap(states);
    }

    // The screens' adapters name the hooks of this adapter in several ways; each name hands on to
    // the next, so whichever one a subclass overrides is the one that runs.
    public void initSortFieldMap(Map<Integer, Integer> states) {
        initSortFields(states);
    }

    public void initSortFields(Map<Integer, Integer> states) {
        initSortTypes(states);
    }

    public void initSortTypes(Map<Integer, Integer> states) {
    }

    /**
     * Only the header tagged with sortColumn gets an arrow: order 2 is descending, 1 ascending,
     * and any other value shows none.
     */
    public void updateHeaderIcons(){
        for (TextView view : headerViews) {
            Integer column = (Integer) view.getTag();
            int resId = ImageIds.sort_none;
            if (column != null && column == sortColumn) {
                if (sortOrder == 2) {
                    resId = ImageIds.sort_desc;
                } else if (sortOrder == 1) {
                    resId = ImageIds.sort_asc;
                }
            }
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    /**
     * Clearing first drops entries a new fill would not overwrite.
     */
    public void reloadSortStates(){
        sortStates.clear();
        fillSortStates(sortStates);
    }

    private Map<Integer,Integer> sortStates = new HashMap<>();

    public void setSortListener(SortChangeListener listener) {
        sortListener = listener;
    }

    public void setSortChangeListener(SortChangeListener listener) {
        setSortListener(listener);
    }

    public void setOnSortChangeListener(SortChangeListener listener) {
        setSortListener(listener);
    }

    public void setSortColumn(int column) {
        this.sortColumn = column;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
    }

    /** The width the column ratios are taken of (the screen's width), under the screens' names. */
    public void setTotalWidth(int width) {
        setColumnWidth(width);
    }

    public void setTableWidth(int width) {
        setColumnWidth(width);
    }

    public void setScreenWidth(int width) {
        setColumnWidth(width);
    }

    public void setContentWidth(int width) {
        setColumnWidth(width);
    }

    public void setSortType(int order) {
        setSortOrder(order);
    }

    public int getSortType() {
        return getSortOrder();
    }

    public void setSortField(int column) {
        setSortColumn(column);
    }

    public int getSortField() {
        return getSortColumn();
    }

    // Header of the fixed column.
    @Override
    public View createTitleView(Context context, ViewGroup parent) {
        return createNameHeaderView(context, parent);
    }

    public View createNameHeaderView(Context context, ViewGroup parent) {
        return createFixedHeaderView(context, parent);
    }

    public View createFixedHeaderView(Context context, ViewGroup parent) {
        return createFixedTitleView(context, parent);
    }

    public View createFixedTitleView(Context context, ViewGroup parent) {
        return createFixedHeader(context, parent);
    }

    public View createFixedHeader(Context context, ViewGroup parent) {
        return null;
    }

    // Header of the scrolling columns.
    @Override
    public View createMaskView(Context context) {
        return createColumnHeaderView(context);
    }

    public View createColumnHeaderView(Context context) {
        return createScrollHeaderView(context);
    }

    public View createScrollHeaderView(Context context) {
        return createScrollTitleView(context);
    }

    public View createScrollTitleView(Context context) {
        return createScrollHeader(context);
    }

    public View createScrollHeader(Context context) {
        return createHeaderRow(context);
    }

    public View createHeaderRow(Context context) {
        return null;
    }

    // Fixed cell of a row.
    @Override
    public View createLeftView(Context context, ViewGroup parent) {
        return createNameItemView(context, parent);
    }

    public View createNameItemView(Context context, ViewGroup parent) {
        return createFixedItemView(context, parent);
    }

    public View createFixedItemView(Context context, ViewGroup parent) {
        return createFixedView(context, parent);
    }

    public View createFixedView(Context context, ViewGroup parent) {
        return createFixedColumn(context, parent);
    }

    public View createFixedColumn(Context context, ViewGroup parent) {
        return null;
    }

    // Scrolling cells of a row.
    @Override
    public View createRightView(Context context) {
        return createColumnItemView(context);
    }

    public View createColumnItemView(Context context) {
        return createScrollItemView(context);
    }

    public View createScrollItemView(Context context) {
        return createScrollView(context);
    }

    public View createScrollView(Context context) {
        return createScrollColumns(context);
    }

    public View createScrollColumns(Context context) {
        return null;
    }

    // View below a row.
    @Override
    public View createFooterView(Context context) {
        return createExtraView(context);
    }

    public View createExtraView(Context context) {
        return createExpandView(context);
    }

    public View createExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindFooter(View footerView, T item) {
        bindExtraView(footerView, item);
    }

    public void bindExtraView(View view, T item) {
        bindExpandView(view, item);
    }

    public void bindExpandView(View view, T item) {
        bindTrendView(view, item);
    }

    public void bindTrendView(View view, T item) {
    }

    @Override
    public void onBindLeftColumn(View leftView, T item, int position) {
        bindNameView(leftView, item, position);
    }

    public void bindNameView(View view, T item, int position) {
        bindFixedView(view, item, position);
    }

    public void bindFixedView(View view, T item, int position) {
        bindFixedColumn(view, item, position);
    }

    public void bindFixedColumn(View view, T item, int position) {
        bindLeftColumn(view, item, position);
    }

    public void bindLeftColumn(View view, T item, int position) {
        bindNameAndPrice(view, item, position);
    }

    public void bindNameAndPrice(View view, T item, int position) {
        bindNameCell(view, item, position);
    }

    public void bindNameCell(View view, T item, int position) {
        bindNameRow(view, item, position);
    }

    public void bindNameRow(View view, T item, int position) {
    }

    @Override
    public void onBindRightColumn(View columnView, T item, int position) {
        bindColumnView(columnView, item, position);
    }

    public void bindColumnView(View view, T item, int position) {
        bindScrollView(view, item, position);
    }

    public void bindScrollView(View view, T item, int position) {
        bindScrollColumns(view, item, position);
    }

    public void bindScrollColumns(View view, T item, int position) {
        bindRightColumn(view, item, position);
    }

    public void bindRightColumn(View view, T item, int position) {
        bindColumns(view, item, position);
    }

    public void bindColumns(View view, T item, int position) {
        bindDataCells(view, item, position);
    }

    public void bindDataCells(View view, T item, int position) {
        bindValueCells(view, item, position);
    }

    public void bindValueCells(View view, T item, int position) {
    }

    /**
     * Only sortColumn is passed on; sortOrder is not read here.
     */
    @Override
    public int compare(T o1, T o2) {
        return compareBy(o1, o2, sortColumn);
    }

    /**
     * The default treats all rows as equal.
     */
    public int compareBy(T o1, T o2, int column){
        return compare2(o1, o2, column);
    }

    public int compare2(T o1, T o2, int column) {
        return 0;
    }

    /**
     * The tag is what the click and icon logic read. Each call appends, so binding the same view
     * twice lists it twice.
     */
    public void bindHeader(TextView view, int column) {
        view.setTag(column);
        view.setOnClickListener(headerClickListener);
        headerViews.add(view);
    }

    public void bindSortView(TextView view, int column) {
        bindHeader(view, column);
    }

    public void bindSortTitle(TextView view, int column) {
        bindHeader(view, column);
    }

    public void bindSortHeader(TextView view, int column) {
        bindHeader(view, column);
    }

    public void setHeaderBinding(TextView view, int column) {
        bindHeader(view, column);
    }

    public void setupSortHeader(TextView view, int column) {
        bindHeader(view, column);
    }

    public void updateSortViews() {
        updateHeaderIcons();
    }

    public void updateSortTitles() {
        updateHeaderIcons();
    }

    public void updateSortHeaders() {
        updateHeaderIcons();
    }

    public ViewGroup.LayoutParams getColumnLayoutParams(int column) {
        return createLayoutParams(column);
    }

    protected ViewGroup.LayoutParams createLayoutParams(int column) {
        // The result is truncated, e.g. width 300 with ratio 1.5 gives 450, and ratio 0.33 gives
        // 99.
        int width = (int) (columnWidth * getColumnWidthRatio(column));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer column = (Integer) v.getTag();
            if (column == null) {
                return;
            }
            // Clicking the current column flips the order. A new column always starts at order 2.
            if (column == sortColumn) {
                sortOrder = nextSortOrder(sortOrder);
            } else {
                sortColumn = column;
                sortOrder = 2;
            }
            updateHeaderIcons();
            if (sortListener != null) {
                sortListener.onSortChanged();
            }
        }
    };

    // Toggles between the two sort orders (2 and 1)
    public int nextSortOrder(int sortOrder) {
        // Any value other than 2, including the initial 0, yields 2.
        if (sortOrder == 2) {
            return 1;
        }
        return 2;
    }

    public float getColumnWidthRatio(int column) {
        return getColumnWeight(column);
    }

    public float getColumnWeight(int column) {
        return 0f;
    }

    public int getSortIcon() {
        // Returns 0 when sortColumn has no entry.
        for (Map.Entry<Integer, Integer> entry : sortStates.entrySet()) {
            if (entry.getKey() == sortColumn) {
                return entry.getValue();
            }
        }
        return 0;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void onScrolled(UPFixedHScrollView view, int scrollX) {
    }

    public interface SortChangeListener {
        void onSortChanged();
    }

    /** SortChangeListener under the name some screens use. */
    public interface OnSortChangeListener extends SortChangeListener {
    }
}
