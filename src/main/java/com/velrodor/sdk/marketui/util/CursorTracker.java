/*
 * Tracks a cursor point on a chart's plot area, maps its x to a data index and tells a listener
 * when that index changes. Every move ends in moveTo, which stores the point, resolves the index
 * through indexAt and notifies the listener. moveNext and movePrevious step by the chart's item
 * spacing, moveToIndex centres on a slot, and refresh re-resolves the current point. A chart must
 * be set with setChart first; without one, stepping and moveToIndex do nothing and moveTo resolves
 * -1.
 */
package com.velrodor.sdk.marketui.util;

import android.graphics.PointF;
import android.graphics.Rect;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;

/**
 * 光标位置跟踪器，按位置计算对应的数据索引
 *
 */
public final class CursorTracker {
    public interface OnIndexChangeListener {
        /**
         * 监听索引变化
         *
         * @param moveTo   当前索引
         * @param moveFrom 之前索引
         */
        void onIndexChanged(int moveTo, int moveFrom);
    }

    private ChartDataSource dataSource; //数据源
    private AbstractChartRenderer chart;
    private PointF position = new PointF();
    private OnIndexChangeListener listener;
    /**
     * -1 until a move resolves a real index, so the first such move reports -1 as moveFrom.
     */
    private int currentIndex = -1;

    public CursorTracker(ChartDataSource dataSource) {
        this.dataSource = dataSource;
    }

    private float getStepWidth() {
        return chart == null ? 0 : chart.getItemSpacing(chart.plotRect.width());
    }

    private int indexAt(float x) {
        if (chart == null) {
            return -1;
        }

        // Any negative index from the chart selects the last item, and larger ones are capped at
        // it. An empty data source gives -1 either way.
        // x is on the view, as moveToIndex places it; the chart counts slots from its plot's left edge.
        int index = chart.getIndexAt(x - chart.plotRect.left, getStepWidth());
        if(index < 0) {
            return dataSource.getCount() - 1;
        } else {
            return Math.min(index, dataSource.getCount() - 1);
        }

    }

    public int getIndex() {
        return currentIndex;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public boolean moveNext() {
        if (chart == null) {
            return false;
        }

        Rect plotRect = chart.plotRect;
        float step = chart.getItemSpacing(plotRect.width());
        int count = dataSource.getCount();
        // Right edge of the last item, clamped to the plot. With left 0, step 10, 5 items and plot
        // right 100 this is 50: from x 35 the offset is 15, so the cursor moves to 45.
        float right = Math.min(plotRect.left + count * step, plotRect.right);
        float ofs = right - position.x;
        if (ofs >= step) {
            moveTo(position.x + step, position.y);
            return true;
        }
        // Less than a full step but at least half a step remains, so the cursor jumps to the
        // plot's right edge. From 45 in the example the offset is 5, and the cursor moves to 100.
        if (ofs >= step / 2) {
            moveTo(plotRect.right, position.y);
            return true;
        }
        return false;
    }

    public boolean movePrevious() {
        if (chart == null) {
            return false;
        }

        Rect plotRect = chart.plotRect;
        float pos = position.x - plotRect.left;
        float step = chart.getItemSpacing(plotRect.width());
        float right = plotRect.left + dataSource.getCount() * step;
        boolean moved = false;
        // A cursor beyond the data is first pulled just inside the last item. pos was taken before
        // this move, so the checks below still use the old distance. With right 50, step 10 and x
        // 100, the cursor goes to 49.5 and then on to 39.5.
        if (position.x > right) {
            moveTo(right - 0.5f, position.y);
            moved = true;
        }
        if (pos >= step) {
            moveTo(position.x - step, position.y);
            return true;
        }
        if (pos >= step / 2) {
            moveTo(plotRect.left, position.y);
            return true;
        }
        return moved;
    }

    /**
     * Re-resolves the index at the same point, so a change in the data count or the chart is
     * reported to the listener.
     */
    public void refresh() {
        moveTo(position.x, position.y);
    }

    public void setChart(AbstractChartRenderer provider) {
        chart = provider;
    }

    public void setListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    public void moveToIndex(int index) {
        if (chart == null) {
            return;
        }

        Rect plotRect = chart.plotRect;
        float realStep = chart.getItemSpacing(plotRect.width());
        // Centre of the slot. With left 0, step 10 and index 2 this is 25; y is the plot's
        // vertical centre.
        float centerX = plotRect.left + realStep * index + realStep / 2f;
        moveTo(centerX, plotRect.centerY());
    }

    public void moveTo(float x, float y) {
        position.set(x, y);

        int index = indexAt(x);
        // The listener is called before currentIndex is updated, so moveFrom is the old value. It
        // is not called when the index stays the same.
        if (currentIndex != index) {
            if (listener != null) {
                listener.onIndexChanged(index, currentIndex);
            }
            currentIndex = index;
        }
    }
}
