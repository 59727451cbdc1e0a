package com.velrodor.sdk.marketui.util;

/**
 * The data behind a chart cursor: CursorTracker maps positions onto its item count.
 */
public interface ChartDataSource {
    int getCount();
}
