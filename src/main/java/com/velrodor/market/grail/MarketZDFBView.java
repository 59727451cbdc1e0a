/*
 * Draws the market's rise/fall distribution as twelve bars, from limit-down through limit-up, with
 * header totals of rising and falling stocks. Data reaches setData either by a direct call or
 * through responseListener. The listener is fed both by the one-shot refreshData request and by
 * the FuPanMonitor polling begun in startRefreshData. setData keeps the latest distribution entry,
 * fills values, writes the rise and fall totals back into that entry and rounds maxValue up.
 * onDraw then computes one bar spacing and shares it between the axis labels and the bars.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.fupan.request.FuPanMonitor;
import com.velrodor.common.fupan.request.FuPanRequests;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.market.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.TrendStyle;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketZDFBView extends View {
    private MarketTrendData.ZDFenBuItem currentData;
    /**
     * Bar heights, in the fixed order set by setData. The list is empty until the first valid
     * data, so no bars are drawn before then.
     */
    private List<Integer> values = new ArrayList<>(12);
    private int maxValue;

    private final TrendStyle styleHelper = new TrendStyle();
    private String[] xAliases;
    private Drawable upCandle;
    private Drawable downCandle;
    private int aliasMarginBottom;
    private int candleWidth;
    private int candleMaxHeight;
    private Paint paint;

    /**
     * The same key is used for start and stop, so stopRefreshData cancels the polling that
     * startRefreshData began.
     */
    private static final int MONITOR_ID = 1;
    /**
     * Created on the first startRefreshData and reused by later start and stop calls.
     */
    private FuPanMonitor monitor;

    public MarketZDFBView(Context context) {
        this(context, null);
    }

    public MarketZDFBView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketZDFBView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        xAliases = context.getResources().getStringArray(R.array.up_market_zdfb_view_x_alias_list);
        upCandle = ContextCompat.getDrawable(context, R.drawable.up_market_zdfb_view_up_candle);
        downCandle = ContextCompat.getDrawable(context, R.drawable.up_market_zdfb_view_down_candle);
        aliasMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.up_market_zdfb_view_alias_margin_bottom);
        candleWidth = context.getResources().getDimensionPixelOffset(R.dimen.up_market_zdfb_view_candle_width);
        candleMaxHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_market_zdfb_view_candle_max_height);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setData(MarketTrendData md) {
        // Invalid input keeps the previous bars but still redraws. The trend list runs through
        // the day, so its last entry is the current distribution.
        if (md != null && md.zdFenBu != null && !md.zdFenBu.isEmpty()) {
            currentData = md.zdFenBu.get(md.zdFenBu.size() - 1);

            values.clear();
            // The axis top never goes below 200, so days with small counts are not stretched to
            // full height.
            maxValue = 200;
            // Order matters: indexes 0 to 5 are fall levels 6 down to 1 (limit down, then 8%, 6%,
            // 4%, 2% and 0% and above), and 6 to 11 are rise levels 1 up to 6. drawCandles picks
            // the up drawable for index 6 and above.
            values.add(currentData.dtNum);
            values.add(currentData.dPer8Num);
            values.add(currentData.dPer6Num);
            values.add(currentData.dPer4Num);
            values.add(currentData.dPer2Num);
            values.add(currentData.dPer0Num);
            values.add(currentData.zPer0Num);
            values.add(currentData.zPer2Num);
            values.add(currentData.zPer4Num);
            values.add(currentData.zPer6Num);
            values.add(currentData.zPer8Num);
            values.add(currentData.ztNum);
            // Totals are reset before summing, so passing the same entry object in again does not
            // double them.
            currentData.fallCount = 0;
            currentData.riseCount = 0;
            // Indexes 0 to 5 sum into fallCount and 6 to 11 into riseCount, so the zero-and-up
            // bucket counts as rising.
            for (int i = 0; i < 6; i++) {
                currentData.fallCount += values.get(i);
                currentData.riseCount += values.get(i + 6);
            }

            for (int i = 0; i < values.size(); i++) {
                maxValue = Math.max(maxValue, values.get(i));
            }
            // Rounds up to the next multiple of 200. Example: a largest count of 1,234 gives 1,234
            // / 200 = 6.17, ceiling 7, so maxValue is 1,400; a largest count of 150 stays at 200.
            maxValue = (int) Math.ceil(maxValue / 200f) * 200;
        }
        invalidate();
    }

    /**
     * Polls the market's rise/fall distribution until stopRefreshData.
     */
    public void startRefreshData() {
        if (monitor == null) {
            monitor = new FuPanMonitor(getContext(), 60 * 1000);
        }
        monitor.startMonitorMarketTrendData(MONITOR_ID, buildQuery(), responseListener);
    }

    public void stopRefreshData() {
        if (monitor != null) {
            monitor.stopMonitor(MONITOR_ID);
        }
    }

    /**
     * Loads the distribution once.
     */
    public void refreshData() {
        FuPanRequests.requestMarketTrendData(getContext(), buildQuery(), responseListener);
    }

    /**
     * Both refresh paths send a new query with the same type value.
     */
    private StockQuery buildQuery() {
        StockQuery query = new StockQuery();
        query.setType(2);
        return query;
    }

    private final ResponseListener2 responseListener = new ResponseListener2() {
        @Override
        public void onResponse(FuPanResponse response) {
            // A response without trend data is ignored, so the last distribution stays on screen.
            MarketTrendData data = response.getMarketTrendData();
            if (data != null) {
                setData(data);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Gap between bars: the width left after fourteen bar widths (twelve bars plus a one-bar
        // margin on each side), divided by the number of x labels using int division. Example: a
        // 700 px width, 20 px bars and 12 labels give (700 - 280) / 12 = 35 px.
        int candleInterval = (width - candleWidth * 14) / xAliases.length;

        drawHeader(canvas, paint);

        drawXAxis(canvas, width, height, candleInterval);
        drawCandles(canvas, height, candleInterval);
    }

    /**
     * 绘制标题
     *
     * @param canvas {@link Canvas}
     * @param paint  {@link Paint}
     */
    private void drawHeader(Canvas canvas, final Paint paint) {
        Context context = getContext();

        int titleIconItemMargin = TrendStyle.getTitleIconItemMargin(context);
        int titleIconTextMargin = TrendStyle.getTitleIconTextMargin(context);
        paint.setTextSize(TrendStyle.getBaseTextSize(context));

        int[] colors = new int[]{PriceColors.getRiseColor(context), PriceColors.getFallColor(context)};
        String[] titles = new String[]{
                context.getString(R.string.up_market_grail_zdfb_zf),
                context.getString(R.string.up_market_grail_zdfb_df)};
        // Shows "--" until the first data arrives, then shows the rise and fall totals computed in
        // setData, inside the unit string.
        String[] values = new String[]{
                currentData != null ? context.getString(R.string.up_market_grail_zdfb_num_unit, currentData.riseCount) : "--",
                currentData != null ? context.getString(R.string.up_market_grail_zdfb_num_unit, currentData.fallCount) : "--"};
        float textX = 0;
        for (int i = 0; i < colors.length; i++) {
            String title = titles[i];
            paint.getTextBounds(title, 0, title.length(), DrawCache.tempRect);
            int textH = DrawCache.tempRect.height();
            paint.setColor(styleHelper.getBaseTextColor(context));
            canvas.drawText(title, textX, textH, paint);
            textX += DrawCache.tempRect.width() + titleIconTextMargin;

            String text = values[i];
            paint.setColor(colors[i]);
            paint.getTextBounds(text, 0, text.length(), DrawCache.tempRect);
            canvas.drawText(text, textX, textH, paint);
            // A wider item margin after each value separates the rise pair from the fall pair.
            textX += DrawCache.tempRect.width() + titleIconItemMargin;
        }
    }

    private void drawXAxis(Canvas canvas, int width, int height, int candleInterval) {
        paint.setStrokeWidth(1);
        paint.setColor(styleHelper.getAxisLineColor(getContext()));
        // The axis line sits aliasMarginBottom above the bottom, leaving that band for labels
        // drawn 5 px above the bottom edge.
        canvas.drawLine(0, height - aliasMarginBottom, width, height - aliasMarginBottom, paint);

        paint.setColor(styleHelper.getLightTextColor(getContext()));
        paint.setTextSize(TrendStyle.getSmall2TextSize(getContext()));
        // Labels step by the same bar-plus-gap as drawCandles but start at two bar widths, so each
        // label begins at the right edge of its bar.
        int x = candleWidth * 2;
        for (String alias : xAliases) {
            canvas.drawText(alias, x, height - 5, paint);
            x += candleWidth + candleInterval;
        }
    }

    private void drawCandles(Canvas canvas, int height, int candleInterval) {
        // Bars end one pixel above the axis line.
        int bottom = height - aliasMarginBottom - 1;
        // maxValue maps to candleMaxHeight pixels. Example: a maxValue of 1,400 and a 140 px
        // maximum give 0.1 px per stock. So 1,234 stocks draw 123 px tall, 5 stocks (0.5 px) are
        // raised to 2 px, and a zero count draws flat at the bottom.
        float sizeRate = candleMaxHeight / (float) maxValue;
        int textMargin = TrendStyle.getBaseTextMargin(getContext());

        int left = candleWidth;
        paint.setTextSize(TrendStyle.getSmallTextSize(getContext()));
        paint.setColor(styleHelper.getBaseTextColor(getContext()));
        for (int i = 0; i < values.size(); i++) {
            int top = values.get(i) > 0 ? (int) (bottom - Math.max(sizeRate * values.get(i), 2F)) : bottom;
            // Fall buckets use the down drawable, and rise buckets (index 6 onward) use the up
            // drawable.
            Drawable drawable = i >= 6 ? upCandle : downCandle;
            drawable.setBounds(left, top, left + candleWidth, bottom);
            drawable.draw(canvas);
            String text = FormatUtil.toStringWithUnit(values.get(i));
            float textWidth = paint.measureText(text, 0, text.length());
            // The count label is centred over its bar, one text margin above its top.
            canvas.drawText(text, left + candleWidth / 2 - textWidth / 2, top - textMargin, paint);
            left += candleWidth + candleInterval;
        }
    }
}
