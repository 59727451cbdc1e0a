/*
 * Keeps the window of bars [startIndex, endIndex) that a chart shows, with its zoom scale, and
 * reports changes to one optional listener. setMaxLength gives the data length and sets the first
 * window, while scrollBy and scrollOffsetIndex move the window by whole bars. Zooming calls
 * onScaleBegin first to save the window, scale and pivot, then scaleBy with a factor relative to
 * that saved state. Scale 1 means 60 bars per screen, and scaleBy keeps the scale between minScale
 * and 2, so a screen holds 30 bars or more.
 */
package com.velrodor.sdk.marketui.util;

import com.velrodor.sdk.marketui.chart.IndexPainter;

public final class DisplayHelper {
    private int startIndex;
    private int endIndex;
    /**
     * Index that stays in place while zooming; only onScaleBegin sets it.
     */
    private int scalePivot;
    /**
     * Scrolled pixels not yet worth a whole bar, carried between scrollBy calls.
     */
    private float scrollRemainder;
    private int kLineNum = 60; // 屏幕上显示的K线数量
    private float scale = 1;
    /**
     * Lowest zoom, min(60/length, 1), which lets the whole series fit on one screen; 300 bars
     * gives 0.2.
     */
    private float minScale = 1;
    /**
     * Window and scale as they were at onScaleBegin; scaleBy measures its factor against these, so
     * the factors of one gesture do not compound.
     */
    private int savedStartIndex;
    private int savedEndIndex;
    private float scaleAtStart = 1;
    private int maxLength;
    private DisplayIndexListener listener;

    /**
     * 更新显示索引
     *
     * @param startIndex 显示开始索引
     * @param endIndex   显示结束索引
     * @param scale      显示缩放比例
     */
    public void setDisplayIndex(int startIndex, int endIndex, float scale) {
        // An empty window is ignored, and the listener hears only of real changes.
        if (startIndex == endIndex) {
            return;
        }
        if (this.startIndex != startIndex || this.endIndex != endIndex || this.scale != scale) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.scale = scale;
            if (listener != null) {
                listener.onChanged(this.startIndex, this.endIndex, this.scale);
            }
        }
    }

    /**
     * 初始化渲染控件数据索引
     *
     * @param painter 渲染控件
     */
    public void initRenderDisplayIndex(IndexPainter painter) {
        painter.setDisplayIndex(startIndex, endIndex, scale);
    }

    /**
     * 设置显示索引发生变化的监听器
     *
     * @param listener 显示索引发生变化的监听器
     */
    public void setOnDisplayIndexChangedListener(DisplayIndexListener listener) {
        this.listener = listener;
    }

    /**
     * 显示开始索引
     *
     * @return 显示开始索引
     */
    public int getDisplayStartIndex() {
        return startIndex;
    }

    /**
     * 显示结束索引
     *
     * @return 显示结束索引
     */
    public int getDisplayEndIndex() {
        return endIndex;
    }

    /**
     * 显示K线个数
     *
     * @return 显示K线个数
     */
    public int getDisplayKLineNum() {
        return kLineNum;
    }

    /**
     * 缩放比例
     *
     * @return 缩放比例
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置数据长度
     *
     * @param maxLength 数据长度
     */
    public void setMaxLength(int maxLength) {
        // A length of zero or an unchanged length changes nothing and sends no notice.
        if (maxLength == 0 || this.maxLength == maxLength) {
            return;
        }
        minScale = Math.min(60.0f / maxLength, 1.0f);
        // First load (end 0) or a window past the new end: show the last 60 bars at scale 1, or
        // fewer if the data is shorter.
        if (endIndex == 0 || endIndex > maxLength) {
            endIndex = Math.max(0, maxLength);
            startIndex = Math.max(0, endIndex - 60);
            scale = 1.0f;
        } else if (this.maxLength > 0 && this.maxLength < maxLength) {
            // Data grew: the same number of bars stays between the window's end and the data's
            // end, so old 100, end 100 and new 150 move the end to 150 with barsPerScreen(scale)
            // bars before it.
            int rightSpace = this.maxLength - endIndex;
            int barNum = barsPerScreen(scale);
            endIndex = maxLength - rightSpace;
            startIndex = Math.max(0, endIndex - barNum);
        }

        this.maxLength = maxLength;
        this.kLineNum = Math.min(endIndex - startIndex, maxLength);

        // The listener is told here even when the shown indices did not move.
        if (listener != null) {
            listener.onChanged(this.startIndex, this.endIndex, this.scale);
        }
    }

    /**
     * 设置显示偏移的K线个数
     *
     * @param offsetIndex 偏移的K线个数
     */
    public int scrollOffsetIndex(int offsetIndex) {
        // Returns the shift actually applied; moves to the right stop at the data end and moves to
        // the left stop at index 0.
        if (offsetIndex >= 0) {
            int space = maxLength - endIndex;
            if (space <= 0) {
                offsetIndex = 0;
            } else if (space < offsetIndex) {
                offsetIndex = space;
            }
        } else {
            if (startIndex + offsetIndex < 0) {
                offsetIndex = 0 - startIndex;
            }
        }

        if (offsetIndex != 0) {
            startIndex += offsetIndex;
            endIndex += offsetIndex;
            if (listener != null) {
                listener.onChanged(this.startIndex, this.endIndex, this.scale);
            }
        }
        return offsetIndex;
    }

    public void onScrollBegin() {
        scrollRemainder = 0;
    }

    public void scrollBy(float scrollX, int barWidth) {
        scrollRemainder += scrollX;
        float pixelsPerBar = pixelsForBars(barWidth);
        // The cast truncates toward zero and the fraction is kept: width 600 at scale 1 is 10 px
        // per bar, so 25 px moves 2 bars and keeps 5.
        int offset = (int)(scrollRemainder / pixelsPerBar);
        offset = scrollOffsetIndex(offset);
        // Only the bars actually applied are taken off, so at an edge the pixels stay in the
        // remainder until onScrollBegin clears it.
        scrollRemainder -= offset * pixelsPerBar;
    }

    public int getIndexByOffset(int barWidth, float offset) {
        // Turns a pixel x from the window's left edge into a data index, using the same pixels per
        // bar as scrolling.
        int offsetIndex = (int) (offset / pixelsForBars(barWidth));
        return startIndex + offsetIndex;
    }

    /**
     * Back to the newest 60 bars of the data at scale 1.
     */
    public void reset() {
        int length = maxLength;
        startIndex = 0;
        endIndex = 0;
        // Zeroing maxLength gets past the unchanged-length check in setMaxLength, and endIndex 0
        // sends it to the first-load branch.
        maxLength = 0;
        scale = 1;
        minScale = 1;
        kLineNum = 60;
        // the data's first load again: the newest bars, told to the listener
        setMaxLength(length);
    }

    /**
     * Zooms to the given scale (kept within [minScale, 2]), the right edge staying put.
     */
    public void setScale(float scale) {
        onScaleBegin(endIndex);
        // Dividing by scaleAtStart, which onScaleBegin has just saved, turns the target into the
        // factor that scaleBy multiplies back, with the right edge as pivot.
        scaleBy(scale / scaleAtStart);
    }

    /**
     * Moves the window so that it ends at endIndex (exclusive), keeping its bar count.
     */
    public void setEndIndex(int endIndex) {
        int count = this.endIndex - this.startIndex;
        int end = Math.max(0, Math.min(endIndex, maxLength));
        // An end smaller than the count pins the start at 0 and shows fewer bars; an end of 0
        // gives an empty window, which setDisplayIndex ignores.
        setDisplayIndex(Math.max(0, end - count), end, scale);
    }

    public void setDisplayKLineNum(int num) {
        // Factor from the current bars per screen to num: 60 bars at scale 1 and num 30 give 2, so
        // scale 2 and 30 bars; num 0 gives an infinite factor, which scaleBy clamps to 2.
        float scale = (float) barsPerScreen(this.scale) / num;
        onScaleBegin(endIndex);
        scaleBy(scale);
    }

    public void onScaleBegin(int scalePivot) {
        savedStartIndex = startIndex;
        savedEndIndex = endIndex;
        scaleAtStart = scale;
        this.scalePivot = scalePivot;
    }

    public void scaleBy(float scale) {
        float newScale = scaleAtStart * scale;
        if (newScale > 2) {
            newScale = 2.0f;
        }
        if (newScale < minScale) {
            newScale = minScale;
        }
        int barCount = barsPerScreen(newScale);
        float scaleBaseLength = savedEndIndex - savedStartIndex;
        // The bar count is the saved window divided by the raw factor, raised to at least 30 and
        // to the new scale's bars per screen, then cut to the smaller of the data length and 500.
        int scaleKLine = (int) (scaleBaseLength / scale);
        if (scaleKLine < 30) {
            scaleKLine = 30;
        }
        if (barCount > scaleKLine) {
            scaleKLine = barCount;
        }
        int zoomMaxLength = Math.min(maxLength, 500);
        if (scaleKLine > zoomMaxLength) {
            scaleKLine = zoomMaxLength;
        }
        boolean needNotifyChanged = false;
        if (this.scale != newScale) {
            needNotifyChanged = true;
        }
        this.scale = newScale;
        // The window is rebuilt when the count differs from the stored count or from the shown
        // width.
        if (scaleKLine != this.kLineNum || scaleKLine != endIndex - startIndex) {
            needNotifyChanged = true;
            this.kLineNum = scaleKLine;
            float currentScale = (float) scaleKLine / scaleBaseLength;
            // Keeps the pivot at the same proportion: saved [40,100), pivot 100 and factor 2 give
            // 30 bars, ratio 0.5, start 100 - 30 = 70 and end 100.
            startIndex = scalePivot - (int) ((scalePivot - savedStartIndex) * currentScale);
            if (startIndex <= 0) {
                startIndex = 0;
            }
            endIndex = startIndex + scaleKLine;
            // Running past the data end slides the window left; the count never exceeds maxLength,
            // so the start stays at 0 or above.
            if (endIndex > maxLength) {
                endIndex = maxLength;
                startIndex = maxLength - scaleKLine;
            }
        }
        if (needNotifyChanged && listener != null) {
            listener.onChanged(this.startIndex, this.endIndex, this.scale);
        }
    }

    /**
     * Divides 60 by the scale, capped at 2, and floors it, so scale 1 gives 60 bars and scale 2
     * gives 30.
     */
    private int barsPerScreen(float scale) {
        final int width = 60;
        if (scale > 2) {
            scale = 2.0f;
        }

        return (int) Math.floor(width / scale);
    }

    private float pixelsForBars(int barWidth) {
        return ((float)barWidth) / barsPerScreen(scale);
    }

    /**
     * 是否到达数据末尾
     *
     * @return true，到达
     */
    public boolean isReadyPullEnd() {
        // True at the data end only when the data fills at least one screen.
        return endIndex == maxLength && endIndex >= barsPerScreen(scale);
    }

    /**
     * 是否到达数据开始
     *
     * @return true，到达
     */
    public boolean isReadyPullStart() {
        return startIndex == 0;
    }

    /**
     * 显示数据索引发生变化的监听器
     */
    public interface DisplayIndexListener {
        /**
         * 显示数据索引发生变化的监听函数
         *
         * @param startIndex 开始索引
         * @param endIndex   结束索引
         * @param scale      缩放
         */
        void onChanged(int startIndex, int endIndex, float scale);
    }
}
