/*
 * Base class for chart indicators that keeps the visible window (startIndex, endIndex) and the
 * zoom factor, and maps a touch position to a data index. onBindRange stores a new window and zoom
 * and then calls the subclass's onReset, so the value range tracks what is on screen. onBindLabels
 * stores the label list, which onBindEntries and getDataCount use for their counts. Spacing, bar
 * gap and the display index bounds are all derived from this shared state. The package-private
 * hasFlag helpers each test one bit of flags.
 */
package com.velrodor.sdk.marketui.chart.indicator;

import android.content.Context;

import com.velrodor.market.dataset.model.DdeRankItem;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.BaseIndicator.IndicatorConfig;

import java.util.List;

public abstract class BaseIndicator<T> extends AbstractChartRenderer<T> implements IndicatorConfig {

    /**
     * Multiplies both the item spacing and the bar gap. It starts at 1 and is changed only by
     * onBindRange.
     */
    float zoom = 1f;
    
    /**
     * Window bounds into the data, with endIndex exclusive. Both are 0 until onBindRange runs, and
     * findIndex treats an endIndex of 0 as the whole list.
     */
    private int startIndex;
    private int endIndex;

    public BaseIndicator(Context context, Callback callback, int type, long flags) {
        super(context, callback, type, flags);
    }

    /**
     * The window width capped by the bound item count. For example, start 10, end 70 and 50 items
     * in visibleData give 50.
     */
    public int getVisibleCount() {
        return Math.min(endIndex - startIndex, visibleData.size());
    }

    /**
     * Returns 0 before labels are bound or after null labels were stored.
     */
    public int getDataCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public double getMinValue() {
        return minValue;
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public int getPrecise() {
        return callback.getPrecise();
    }

    /**
     * 返回柱子和间隙宽度。
     */
    @Override
    public float getItemSpacing(int width) {
        // At zoom 1, sixty slots fill the width. For example, width 600 at zoom 2 gives a 20 px
        // slot.
        return zoom * width / 60.0F;
    }

    @Override
    public float getScaledBarGap() {
        // The gap scales with the same zoom as the spacing, so the bar-to-gap ratio stays fixed
        // while zooming.
        return theme.getBarGap(context) * zoom;
    }

    @Override
    public int findIndex(List<T> data, int width) {
        // Returns -1 for a null or empty list so callers can skip their lookups.
        if (data == null || data.isEmpty()) {
            return -1;
        }
        // An unset (0) or stale endIndex falls back to the list size, so the result never passes
        // the last element.
        int end = endIndex == 0 || endIndex > data.size() ? data.size() : endIndex;
        int idx = getIndexAt(callback.getTouchX() - plotRect.left, getItemSpacing(width));
        // The slot comes from the touch x measured from the plot's left edge. A negative slot
        // selects the last item in the window; otherwise the slot is offset by startIndex and
        // clamped. For example, startIndex 20, endIndex 80 and slot 5 give 25, while slot 70 gives
        // 79.
        return idx < 0 ? end - 1 : Math.min(startIndex + idx, end - 1);
    }

    @Override
    public void onBindRange(int start, int end, float zoom) {
        // Only a real change triggers onReset, so repeated binds with the same window do not
        // rescan the data.
        if (start != startIndex || end != endIndex || this.zoom != zoom) {
            this.zoom = zoom;
            this.startIndex = start;
            this.endIndex = end;
            onReset();
        }
    }

    @Override
    public void onBindEntries(List<DdeRankItem> data) {
        // Sized by the current label count, so labels should be bound first; with no labels the
        // count is 0.
        super.resizeEntries(data, labels != null ? labels.size() : 0);
    }

    @Override
    public void onBindLabels(List<Quote> labels) {
        // Subclasses call this first and then rebuild visibleData from the same list.
        this.labels = labels;
    }

    @Override
    public int getDisplayStartIndex() {
        // Clamped to the last valid index, or 0 when nothing is bound. For example, start 30 with
        // 20 items gives 19.
        return visibleData.isEmpty() ? 0 : Math.min(startIndex, visibleData.size() - 1);
    }

    @Override
    public int getDisplayEndIndex() {
        // With no range bound yet, endIndex is 0, so the draw loops run zero times.
        return Math.min(endIndex, visibleData.size());
    }

    @Override
    public void invalidate() {
        // Redrawing is left to the owning view through the callback.
        callback.onInvalidate();
    }

    /**
     * Each helper masks one bit of flags; the constant on the right equals the mask, so the result
     * is true exactly when that bit is set.
     */
    boolean hasFlag40() {
        return (flags & 0x40L) == 64L;
    }

    boolean hasFlag400() {
        return (flags & 0x400L) == 1024L;
    }

    boolean hasFlag2000() {
        return (flags & 0x2000L) == 8192L;
    }

    boolean hasFlag200() {
        return (flags & 0x200L) == 512L;
    }

    boolean hasFlag20000() {
        return (flags & 0x20000L) == 131072L;
    }

    boolean hasFlag10() {
        return (flags & 0x10L) == 16L;
    }

    boolean hasFlag800() {
        return (flags & 0x800L) == 2048L;
    }

    boolean hasFlag80000() {
        return (flags & 0x80000L) == 524288L;
    }

    boolean hasFlag40000000() {
        return (flags & 0x40000000L) == 1073741824L;
    }

    boolean hasFlag100000() {
        return (flags & 0x100000L) == 1048576L;
    }

    boolean hasFlag200000() {
        return (flags & 0x200000L) == 2097152L;
    }

    boolean hasFlag400000() {
        return (flags & 0x400000L) == 4194304L;
    }

    boolean hasFlag1000() {
        return (flags & 0x1000L) == 4096L;
    }

    boolean hasFlag20() {
        return (flags & 0x20L) == 32L;
    }

    boolean hasFlag2000000() {
        return (flags & 0x2000000L) == 33554432L;
    }

    boolean hasFlag20000000() {
        return (flags & 0x20000000L) == 536870912L;
    }

    /**
     * Masks above bit 31 need the long literal suffix, because an int literal cannot hold them.
     */
    boolean hasFlag200000000() {
        return (flags & 0x200000000L) == 8589934592L;
    }

    boolean hasFlag2000000000() {
        return (flags & 0x2000000000L) == 137438953472L;
    }

    boolean hasFlag100000000() {
        return (flags & 0x100000000L) == 4294967296L;
    }

    boolean hasFlag800000000() {
        return (flags & 0x800000000L) == 34359738368L;
    }

    boolean hasFlag4000000000() {
        return (flags & 0x4000000000L) == 274877906944L;
    }

    boolean hasFlag4000() {
        return (flags & 0x4000L) == 16384L;
    }

    boolean hasFlag10000() {
        return (flags & 0x10000L) == 65536L;
    }

    boolean hasFlag1000000() {
        return (flags & 0x1000000L) == 16777216L;
    }

    boolean hasFlag400000000() {
        return (flags & 0x400000000L) == 17179869184L;
    }

    boolean hasFlag10000000() {
        return (flags & 0x10000000L) == 268435456L;
    }

    boolean hasFlag80000000() {
        return (flags & 0x80000000L) == 2147483648L;
    }

    boolean hasFlag8000000() {
        return (flags & 0x8000000L) == 134217728L;
    }

    boolean hasFlag8() {
        return (flags & 8L) == 8L;
    }

    boolean hasFlag800000() {
        return (flags & 0x800000L) == 8388608L;
    }
}
