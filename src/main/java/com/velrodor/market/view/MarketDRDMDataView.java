package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.market.dataset.model.DzStockExtra;

/**
 * The counts of stocks up more than 5% and down more than 5% as two lines: type 1 by minute of the
 * trade day, with the limit-up/limit-down counts as the extra pair, from the review servant's
 * rise/fall distribution trend; type 2 by day, from the rise/fall distribution by date.
 */
public class MarketDRDMDataView extends CountLinesView<MarketDRDMDataView.Data> {

    /** The review servant's trend kind: the rise/fall distribution. */
    private static final int TREND_FENBU = 2;

    public static class Data extends CountLinesView.Point {
        public int extraUpCount = -1;
        public int extraDownCount = -1;

        public Data(int time) {
            super(time);
        }
    }

    public interface Callback {
        void setContentVisible(boolean visible);

        void updateData(Data data);
    }

    private Callback callback;

    public MarketDRDMDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDRDMDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startRefresh() {
        start();
    }

    public void stopRefresh() {
        stop();
    }

    @Override
    protected Data newPoint(int time) {
        return new Data(time);
    }

    @Override
    protected void setPanelVisible(boolean visible) {
        if (callback != null) {
            callback.setContentVisible(visible);
        }
    }

    @Override
    protected void showPoint(Data point) {
        if (callback != null) {
            callback.updateData(point);
        }
    }

    @Override
    protected int[] trendTypes() {
        return new int[]{TREND_FENBU};
    }

    @Override
    protected void putMinutes(MarketTrendData data) {
        if (data.zdFenBu != null) {
            for (MarketTrendData.ZDFenBuItem item : data.zdFenBu) {
                Data point = minutePoint(item.time);
                if (point != null) {
                    point.upCount = item.zPer5Num;
                    point.downCount = item.dPer5Num;
                    point.extraUpCount = item.ztNum;
                    point.extraDownCount = item.dtNum;
                }
            }
        }
    }

    @Override
    protected void putDay(Data point, DzStockExtra extra) {
        point.upCount = extra.zChg5Num;
        point.downCount = extra.dChg5Num;
    }
}
