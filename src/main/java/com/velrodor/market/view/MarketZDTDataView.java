/*
 * Fills the shared count-lines view with limit-up and limit-down counts and forwards its panel
 * events to one callback. For minutes, putMinutes walks two trend lists and writes both into the
 * point that minutePoint gives for each item's minute, so one point can carry up/down counts from
 * the first list and zb/fb counts from the second. Minutes outside trade hours or at 13:00 are
 * dropped. For days, only the up and down counts are set.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.market.dataset.model.DzStockExtra;

/**
 * The market's limit-up and limit-down counts as two lines: type 1 by minute of the trade day,
 * with the opened (zb) and sealed (fb) limit-up counts, from the review servant's limit-up/down and
 * open-board trends; type 2 by day, from the rise/fall distribution by date.
 */
public class MarketZDTDataView extends CountLinesView<MarketZDTDataView.ZdtData> {

    /** The review servant's trend kinds: limit-up/down counts, opened limit-ups. */
    private static final int TREND_ZTDT = 3;
    private static final int TREND_OPEN_BOARD = 6;

    /**
     * zbCount and fbCount stay -1 on day points and on minutes missing from the open-board list.
     */
    public static class ZdtData extends CountLinesView.Point {
        public int zbCount = -1;
        public int fbCount = -1;

        public ZdtData(int time) {
            super(time);
        }
    }

    public interface DataViewCallback {
        void setPanelVisible(boolean visible);

        void showData(ZdtData data);
    }

    private DataViewCallback callback;

    public MarketZDTDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZDTDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DataViewCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ZdtData newPoint(int time) {
        return new ZdtData(time);
    }

    @Override
    protected void setPanelVisible(boolean visible) {
        // With no callback set, panel and point events are dropped.
        if (callback != null) {
            callback.setPanelVisible(visible);
        }
    }

    @Override
    protected void showPoint(ZdtData point) {
        if (callback != null) {
            callback.showData(point);
        }
    }

    @Override
    protected int[] trendTypes() {
        return new int[]{TREND_ZTDT, TREND_OPEN_BOARD};
    }

    /**
     * Runs on a cleared minute series, so counts missing from an answer stay -1.
     */
    @Override
    protected void putMinutes(MarketTrendData data) {
        if (data.ztdt != null) {
            for (MarketTrendData.ZTDTItem item : data.ztdt) {
                ZdtData point = minutePoint(item.time);
                if (point != null) {
                    point.upCount = item.ztNum;
                    point.downCount = item.dtNum;
                }
            }
        }
        // Runs after the first list, so a minute found only here gets a new point whose up and
        // down counts stay -1.
        if (data.openBoard != null) {
            for (MarketTrendData.OpenBoardItem item : data.openBoard) {
                ZdtData point = minutePoint(item.time);
                if (point != null) {
                    point.zbCount = item.openZtNum;
                    point.fbCount = item.ztNum;
                }
            }
        }
    }

    @Override
    protected void putDay(ZdtData point, DzStockExtra extra) {
        // The open-board counts have no day source here.
        point.upCount = extra.ztNum;
        point.downCount = extra.dtNum;
    }
}
