/*
 * Base for fixed-column list adapters whose rows sort by a tapped header column. Subclasses give
 * per-column width ratios and may override compareBy and fillSortStates; compare passes the
 * current sortColumn to compareBy, so the adapter can itself be used as the Comparator. Headers
 * registered through bindHeader keep their column in the view tag. A tap either flips the order of
 * the current column or moves to the new column with order 2, then redraws the header icons and
 * notifies the listener. Order 2 shows the descending icon, 1 the ascending icon, and any other
 * value no arrow.
 */
package com.velrodor.event;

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
    /**
     * Base pixel width, scaled for each column by getColumnWidthRatio; it stays 0 until
     * setColumnWidth is called.
     */
    private int columnWidth;

    /**
     * Column 0 with order 0 shows no arrow until a header tap or setSortOrder.
     */
    private int sortColumn = 0;
    private int sortOrder = 0;

    private SortChangeListener sortListener;

    /**
     * Every view passed to bindHeader. The list is never cleared, so binding the same view twice
     * adds it twice.
     */
    private List<TextView> headerViews = new ArrayList<>();

    /**
     * Runs while the superclass is being constructed, so an override of fillSortStates sees its
     * own subclass fields still unset; reloadSortStates can fill the map again later.
     */
    public SortableColumnAdapter() {
        fillSortStates(sortStates);
    }

    /**
     * Does nothing by default. It maps columns to values that getSortIcon returns for the current
     * column.
     */
    public void fillSortStates(Map<Integer, Integer> states){

    }

    /**
     * Only the header whose tag equals sortColumn gets an arrow. With sortColumn 3 and order 1,
     * column 3 gets sort_asc and the rest get sort_none; with order 0 even column 3 gets
     * sort_none.
     */
    public void updateHeaderIcons(){
        for (TextView view : headerViews) {
            Integer column = (Integer) view.getTag();
            int resId = ImageIds.sort_none;
            // The null check comes before the Integer comparison, which unboxes column.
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
     * Clearing first means keys that the override no longer adds do not remain.
     */
    public void reloadSortStates(){
        sortStates.clear();
        fillSortStates(sortStates);
    }

    private Map<Integer,Integer> sortStates = new HashMap<>();

    public void setSortListener(SortChangeListener listener) {
        sortListener = listener;
    }

    /**
     * Neither setter redraws icons or notifies the listener; call updateHeaderIcons afterwards.
     */
    public void setSortColumn(int column) {
        this.sortColumn = column;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
    }

    @Override
    public int compare(T o1, T o2) {
        return compareBy(o1, o2, sortColumn);
    }

    /**
     * Returns 0 by default, so all rows compare equal and a stable sort keeps their order.
     */
    public int compareBy(T o1, T o2, int column){
        return 0;
    }

    public void bindHeader(TextView view, int column) {
        view.setTag(column);
        view.setOnClickListener(headerClickListener);
        headerViews.add(view);
    }

    /**
     * The scaled width is truncated to an int. A columnWidth of 300 gives 450 at ratio 1.5 and 99
     * at ratio 0.33.
     */
    protected ViewGroup.LayoutParams createLayoutParams(int column) {
        int width = (int) (columnWidth * getColumnWidthRatio(column));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer column = (Integer) v.getTag();
            if (column == null) {
                return;
            }
            // Tapping the active column flips its order. A different column starts at order 2, the
            // descending icon.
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
        // Any value other than 2, including the starting 0, gives 2.
        if (sortOrder == 2) {
            return 1;
        }
        return 2;
    }

    public abstract float getColumnWidthRatio(int column);

    /**
     * Scans the entries for the current column and returns its value, or 0 when fillSortStates
     * added none.
     */
    public int getSortIcon() {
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
}
