package com.velrodor.sdk.marketui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.market.price.BigOrderFlow;
import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

import java.util.List;

/**
 * DDZ指标类
 */
public final class DdzIndicator extends BaseIndicator<DdzIndicator.DdzData> {

    public DdzIndicator(Context context, IndexPainter.IndexHost host) {
        super(context, host, 0);
    }

    @Override
    public void setDDEData(List<BigOrderFlow> list, int targetSize) {
        super.setDDEData(list, targetSize);
        // A null list leaves mDataList as it was. Unlike DDY, no previous close is needed.
        if (list == null) {
            return;
        }
        mDataList.clear();
        for (BigOrderFlow bof : list) {
            // Entries without volume or orderCount are dropped, so indexes into mDataList can
            // differ from indexes into list.
            if (bof.volume == null || bof.orderCount == null) {
                continue;
            }
            double buyA = bof.volume.superBuy + bof.volume.bigBuy + bof.volume.midBuy + bof.volume.smallBuy;
            double buyB = bof.volume.superSell + bof.volume.bigSell + bof.volume.midSell + bof.volume.smallSell;
            double sellA = bof.orderCount.superBuy + bof.orderCount.bigBuy + bof.orderCount.midBuy + bof.orderCount.smallBuy;
            double sellB = bof.orderCount.superSell + bof.orderCount.bigSell + bof.orderCount.midSell + bof.orderCount.smallSell;
            double allAmount = sellA + sellB;
            double ddz = 0.0;

            double allVol = buyA + buyB;
            double avgVol = 0.0;
            // avgVol is total volume over total order count, and stays 0 when the count is zero.
            // Example: volume 600 + 400 over counts 20 + 30 gives 1000 / 50 = 20.
            if (allAmount != 0.0) {
                avgVol = allVol / allAmount;
            }

            double buyAmountA = bof.volume.superBuy + bof.volume.bigBuy;
            // When sellA is zero, the raw super+big volume sum is kept undivided. The same holds
            // for buyAmountB below.
            if (sellA != 0.0) {
                buyAmountA /= sellA;
            }
            double buyAmountB = bof.volume.superSell + bof.volume.bigSell;
            if (sellB != 0.0) {
                buyAmountB /= sellB;
            }

            // ddz stays 0 while avgVol is 0. Continuing the example: 300 / 20 = 15 and 150 / 30 =
            // 5, so ddz = (15 - 5) / 20 = 0.5.
            if (avgVol != 0.0) {
                ddz = (buyAmountA - buyAmountB) / avgVol;
            }
            double diff = buyAmountA - buyAmountB;
            // The stored diff field is diff + avgVol (10 + 20 = 30 in the example). The first line
            // is therefore drawn offset from the avgVol line by the difference.
            mDataList.add(new DdzData(ddz, diff + avgVol, avgVol));
        }
        lockDataIfNecessary(5);
        notifyDisplayIndexChanged();
    }

    @Override
    public int getIndexId() {
        return 108;
    }

    @Override
    public void notifyDisplayIndexChanged() {
        int size = mDataList.size();
        if (size <= 0) {
            return;
        }

        // Bounds start at the extremes, so the range fits the visible data and does not force zero
        // in.
        mMaxValue = -Double.MAX_VALUE;
        mMinValue = Double.MAX_VALUE;
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            DdzData data = mDataList.get(i);
            if (data != null) {
                mMaxValue = DoubleUtil.max(mMaxValue, data.diff, data.avgVol);
                mMinValue = DoubleUtil.min(mMinValue, data.diff, data.avgVol);
            }
        }
        // With no non-null entry in the visible range, both bounds fall back to 0.
        if (mMaxValue == -Double.MAX_VALUE || mMinValue == Double.MAX_VALUE) {
            mMinValue = 0.0;
            mMaxValue = 0.0;
        }
    }

    @Override
    public String getCrossYText(float y, int height) {
        // Maps y linearly from mMaxValue at the top to mMinValue at height, like DDY but formatted
        // with a unit.
        return FormatUtil.toStringWithUnit(mMaxValue - (mMaxValue - mMinValue) * y / height, mHost.getPrecise(), true);
    }

    @Override
    public void onDrawText(Canvas canvas, Paint paint, int index, int width) {
        drawHeaderText(canvas, paint, index);
        drawAxisLabels(canvas, paint, width);
    }

    @Override
    public void onDrawView(Canvas canvas, Paint paint, int width, int height) {
        float unitWidth = getItemWidth(width);
        double unitHeight = getUnitHeight(height);
        drawAxisLines(canvas, paint, width, height);
        drawLines(canvas, paint, unitWidth, unitHeight);
    }

    private void drawHeaderText(Canvas canvas, Paint paint, int index) {
        DdzData data = getCurrentData(mDataList, index);

        String[] headers = new String[]{
                "DDZ:" + (data == null ? "--" : FormatUtil.toString(data.ddz, mHost.getPrecise())),
                mContext.getString(R.string.up_marketui_sdk_ddz_main_diff, (data == null ? "--" : FormatUtil.toStringWithUnit(data.diff, mHost.getPrecise(), true))),
                mContext.getString(R.string.up_marketui_sdk_ddz_avg_vol, (data == null ? "--" : FormatUtil.toStringWithUnit(data.avgVol, mHost.getPrecise(), true)))
        };

        int[] headerColors = new int[]{
                mTheme.getDD1Color(mContext),
                mTheme.getDD2Color(mContext),
                mTheme.getDD3Color(mContext)
        };

        super.drawTitle(canvas, paint, headers, headerColors);
    }

    private void drawAxisLines(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = width / 3f;
        paint.setColor(mTheme.getAxisLineColor(mContext));
        paint.setStrokeWidth(1f);
        // 画轴线
        for (int i = 0; i < 4; ++i) {
            float x = i * itemWidth;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int width) {
        // 画轴标签
        paint.setTextSize(TrendStyle.getAxisTextSize(mContext));
        paint.setColor(mTheme.getBaseTextColor(mContext));
        paint.getTextBounds("0", 0, 1, DrawCache.tempRect);
        int padding = TrendStyle.getBaseTextMargin(mContext);
        canvas.drawText(FormatUtil.toStringWithUnit(mMaxValue, mHost.getPrecise(), true), padding, padding + DrawCache.tempRect.height(), paint);
        canvas.drawText(FormatUtil.toStringWithUnit(mMinValue, mHost.getPrecise(), true), padding, width - padding, paint);
    }

    private void drawLines(Canvas canvas, Paint paint, float unitWidth, double unitHeight) {
        Path path = new Path();
        PointF diffStart = new PointF();
        PointF avgStart = new PointF();
        float barSpace = getItemMargin();
        float lineSpace = (unitWidth + barSpace) / 2f;
        paint.setStrokeWidth(2f);
        int from = getDisplayStartIndex();
        int to = getDisplayEndIndex();
        for (int i = from; i < to; ++i) {
            DdzData data = mDataList.get(i);
            if (data == null) {
                continue;
            }
            // lineSpace is already added here, so every point lies at the centre of its slot.
            float left = (i - from) * unitWidth + lineSpace;
            float diffVal = (float) ((mMaxValue - data.diff) * unitHeight);
            float avgVal = (float) ((mMaxValue - data.avgVol) * unitHeight);

            // Fills the band between the two lines from the previous point to the current one.
            // Both previous corners are shifted one pixel left, so each band overlaps the one
            // before it.
            if (i > from) {
                path.reset();
                path.moveTo(diffStart.x - 1f, diffStart.y);
                path.lineTo(left, diffVal);
                path.lineTo(left, avgVal);
                path.lineTo(avgStart.x - 1f, avgStart.y);
                path.close();
                // The colour depends on the current point's ddz, and a ddz of exactly 0 takes the
                // fall colour. The paint style is not set in this method.
                paint.setColor(data.ddz > 0 ? mTheme.getRiseColor(mContext) : mTheme.getFallColor(mContext));
                canvas.drawPath(path, paint);
                paint.setColor(mTheme.getDD2Color(mContext));
                canvas.drawLine(diffStart.x, diffStart.y, left, diffVal, paint);
                paint.setColor(mTheme.getDD3Color(mContext));
                canvas.drawLine(avgStart.x, avgStart.y, left, avgVal, paint);
            }

            diffStart.set(left, diffVal);
            avgStart.set(left, avgVal);
        }
    }

    /**
     * diff holds the offset value stored by setDDEData, not the raw difference.
     */
    final class DdzData {
        double ddz;
        double diff;
        double avgVol;

        DdzData(double ddz, double diff, double avgVol) {
            this.ddz = ddz;
            this.diff = diff;
            this.avgVol = avgVol;
        }
    }
}
