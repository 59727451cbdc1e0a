package com.velrodor.market.themerank.display;

/**
 * The window of a series that the theme rank chart shows: items [start, end) of size items, moved by
 * scrolling (pixels converted with the chart's width) and resized by pinching around an item. The
 * listener hears each change of the window.
 */
public class DisplayController {
    /** Items shown at first and the bounds a pinch keeps the window within. */
    public static final int DEFAULT_COUNT = 20;
    public static final int MIN_COUNT = 5;
    public static final int MAX_COUNT = 60;

    private int dataSize;
    private int displayCount = DEFAULT_COUNT;
    private int startIndex;
    private int endIndex;

    /** Sub-item scroll distance kept between calls, so slow drags still move the window. */
    private float pendingScroll;
    private int zoomCenter = -1;
    private int zoomStartCount;

    private DisplayChangeListener listener;

    public void setDisplayChangeListener(DisplayChangeListener listener) {
        this.listener = listener;
    }

    public int getDisplayStartIndex() {
        return startIndex;
    }

    public int getDisplayEndIndex() {
        return endIndex;
    }

    /** Items the window is wide (also while fewer items exist): the width of one item is width / count. */
    public int getDisplayCount() {
        return displayCount;
    }

    public boolean isAtStart() {
        return startIndex <= 0;
    }

    public boolean isAtEnd() {
        return endIndex >= dataSize;
    }

    /**
     * A new size of the series. mode 1: new data (the window is set by reset); 2: items were added
     * at the start, so the window shifts to keep showing the same items; 3: items were added at the
     * end, the window stays.
     */
    public void setDataSize(int size, int mode) {
        int added = size - dataSize;
        dataSize = Math.max(0, size);
        if (mode == 2 && added > 0) {
            startIndex += added;
            endIndex += added;
        }
        clamp();
    }

    /** Shows the latest items. */
    public void reset() {
        displayCount = DEFAULT_COUNT;
        endIndex = dataSize;
        startIndex = Math.max(0, endIndex - displayCount);
        pendingScroll = 0;
        notifyChanged();
    }

    public void onScrollStart() {
        pendingScroll = 0;
    }

    /**
     * Moves the window by dx pixels of a chart width pixels wide: positive dx shows later items.
     */
    public void scroll(float dx, int width) {
        if (width <= 0 || dataSize == 0) {
            return;
        }
        float itemWidth = width / (float) displayCount;
        pendingScroll += dx;
        int items = (int) (pendingScroll / itemWidth);
        if (items == 0) {
            return;
        }
        pendingScroll -= items * itemWidth;
        int oldStart = startIndex;
        startIndex += items;
        endIndex += items;
        clampKeepingCount();
        if (startIndex != oldStart) {
            notifyChanged();
        }
    }

    /** A pinch starts around the item at centerIndex. */
    public void startZoom(int centerIndex) {
        zoomCenter = centerIndex;
        zoomStartCount = displayCount;
    }

    /**
     * Scales the window from its size when the pinch started: a scale above 1 (fingers apart)
     * shows fewer items. The item the pinch started on stays in view.
     */
    public void zoom(float scale) {
        if (scale <= 0 || zoomStartCount == 0) {
            return;
        }
        int count = Math.round(zoomStartCount / scale);
        count = Math.max(MIN_COUNT, Math.min(MAX_COUNT, count));
        if (count == displayCount) {
            return;
        }
        int center = zoomCenter < 0 ? (startIndex + endIndex) / 2 : zoomCenter;
        float ratio = endIndex > startIndex ? (center - startIndex) / (float) (endIndex - startIndex) : 1f;
        displayCount = count;
        startIndex = center - Math.round(ratio * count);
        endIndex = startIndex + count;
        clampKeepingCount();
        notifyChanged();
    }

    private void clamp() {
        if (endIndex > dataSize) {
            endIndex = dataSize;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex - startIndex > displayCount) {
            startIndex = endIndex - displayCount;
        }
        if (startIndex > endIndex) {
            startIndex = endIndex;
        }
    }

    private void clampKeepingCount() {
        int count = Math.min(displayCount, dataSize);
        if (startIndex < 0) {
            startIndex = 0;
        }
        endIndex = startIndex + count;
        if (endIndex > dataSize) {
            endIndex = dataSize;
            startIndex = Math.max(0, endIndex - count);
        }
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onDisplayChanged(startIndex, endIndex, displayCount / (float) DEFAULT_COUNT);
        }
    }

    public interface DisplayChangeListener {
        void onDisplayChanged(int displayStartIndex, int displayEndIndex, float zoom);
    }
}
