/*
 * Maps a touch's x coordinate to the index of the chart item under it, using the chart rectangle,
 * item width and counts supplied by a GraphCallback. onTouch records the point, recomputes the
 * index and calls the optional listener only when the index differs from the previous one.
 */
package com.velrodor.market.view;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 根据触摸点计算图表中选中的数据索引
 */
public final class GraphTouchTracker {
    private GraphCallback callback;
    private IndexChangeListener listener;

    private PointF currentPoint = new PointF();
    private int selectedIndex = -1;

    public GraphTouchTracker(GraphCallback callback) {
        this.callback = callback;
        // A null callback is rejected because indexAt calls it on every touch.
        if (callback == null) {
            throw new IllegalArgumentException("Callback can not be null.");
        }
    }

    /**
     * 根据x坐标计算选中的数据索引
     *
     * @param x 点的x坐标
     * @return 选中的数据索引，没有数据时为-1
     */
    private int indexAt(float x) {
        Rect rect = callback.getGraphRect();
        float itemWidth = callback.getItemWidth(rect.width());
        int dataSize = callback.getDataSize();
        float dx = x - rect.left;
        int index;
        // Having no data or a zero item width gives -1. A touch left of the chart clamps to 0.
        if (dataSize == 0 || itemWidth == 0) {
            index = -1;
        } else if (dx < 0) {
            index = 0;
        } else {
            // Picks the nearest item, capped by both the last index and getTotalNum. Example: with
            // left 10 and width 20, x 55 gives 45/20 = 2.25, rounded to 2. x 2000 gives 99.5,
            // rounded to 100, then capped to 50 when dataSize is 100 and the total is 50.
            int d = Math.round(dx / itemWidth);
            index = Math.min(d, Math.min(dataSize - 1, callback.getTotalNum()));
        }
        return index;
    }

    /**
     * 选中数据索引
     *
     * @return 索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 最近一次触摸的点
     *
     * @return 触摸点
     */
    public PointF getCurrentPoint() {
        // Returns the live instance that each onTouch overwrites; copy it to keep a value.
        return currentPoint;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 在画布上触控操作
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void onTouch(float x, float y) {
        currentPoint.set(x, y);
        int index = indexAt(x);
        // A change to -1 is reported like any other, so listeners must handle it.
        if (selectedIndex != index) {
            int last = selectedIndex;
            selectedIndex = index;
            if (listener != null) {
                listener.onIndexChanged(selectedIndex, last);
            }
        }
    }

    /**
     * 监听器
     */
    public interface IndexChangeListener {
        /**
         * 监听器方法
         *
         * @param newIndex 现有索引
         * @param lastIndex 上次索引
         */
        void onIndexChanged(int newIndex, int lastIndex);
    }

    /**
     * 回调接口
     */
    public interface GraphCallback {
        /**
         * 获取图表区域
         *
         * @return 图表区域
         */
        Rect getGraphRect();

        /**
         * 获取数据大小
         *
         * @return 数据大小
         */
        int getDataSize();

        /**
         * 获取数据项宽度
         *
         * @param width 宽度
         * @return 数据项宽度
         */
        float getItemWidth(float width);

        int getTotalNum();
    }
}
