/*
 * Draws a dual-axis chart in which a price line is scaled on the right axis and fund-value lines
 * are scaled on the left axis, each with a gradient-filled area beneath it. The data setters fill
 * the point lists and track minimum and maximum values, then make the range symmetric about a
 * centre and invalidate: the centre is the last close or base value for prices, and zero for fund
 * values. In onDraw, drawAxes runs first because it measures the labels and sets leftMargin,
 * labelWidth, labelHeight and pointSpacing, which the series passes then use. A long press
 * followed by drags shows a crosshair and writes the values at the touched index into the three
 * TextViews; releasing restores the latest values. setValueViews must be called before setIsToday
 * or any data setter, because those paths write to the views.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.marketui.chart.ChartDimens;

import java.util.ArrayList;
import java.util.List;

public class MarketNorthFundView extends View implements View.OnLongClickListener {
    /**
     * Height of the bottom time-label row plus padding, recomputed in every drawAxes; the plot
     * area runs from y 0 to height - labelHeight.
     */
    private int labelHeight;
    /**
     * Starts as a dimension resource but is overwritten in drawAxes with the width of the wider
     * right-axis price label.
     */
    private int labelWidth;
    /**
     * Width of the wider left-axis fund label plus padding; it is both the x of the left axis and
     * the x of every series' first point.
     */
    private int leftMargin;
    private int padding;
    private int smallPadding;

    /**
     * Right-axis price range; after updateScale it is symmetric about the centre price.
     */
    private double maxPrice;
    private double minPrice;
    /**
     * Left-axis fund range; setLastNorthFundData and set60DaysNorthFundData reset it to sentinels,
     * while setCurrentNorthFundData only widens it.
     */
    private double maxValue;
    private double minValue;

    /**
     * Values shown in the TextViews when no crosshair is active; drawCrosshair writes them back on
     * every frame without a long press.
     */
    private double latestValue;
    private double previousValue;
    private double changeRate;

    /**
     * Number of trading minutes, used as the spacing divisor in today mode; it is computed once in
     * the constructor.
     */
    private int dataCount;

    private TextPaint textPaint;
    private Paint linePaint;
    private Paint fillPaint;
    // 是否为当日的走势
    private boolean isToday = true;
    /**
     * Holds daily closes from setKLineData or minute prices from setMinuteData; both setters clear
     * it first, so the last call wins.
     */
    private List<PricePoint> klinePoints = new ArrayList<>();
    private List<FundPoint> currentFundPoints = new ArrayList<>();
    /**
     * Comparison series; call setLastNorthFundData before setCurrentNorthFundData, since the
     * former resets the value range and the latter only widens it and looks up previousValue here
     * by date.
     */
    private List<FundPoint> lastFundPoints = new ArrayList<>();
    private List<FundPoint> sixtyDaysPoints = new ArrayList<>();
    /**
     * Shared by all instances; each getTextBounds call overwrites it, so its width and height are
     * read immediately after measuring.
     */
    private static final Rect textBounds = new Rect();

    private TextView latestView;
    private TextView previousView;
    private TextView changeView;

    /**
     * Horizontal gap between consecutive points; getIndex also uses it to map a touch x to a list
     * index.
     */
    private float pointSpacing;
    /**
     * Set by onLongClick and cleared on up or cancel; drawCrosshair draws only while it is true.
     */
    private boolean longPressed;
    private float touchX;

    private Context context;

    public MarketNorthFundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketNorthFundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnLongClickListener(this);

        this.context = context;
        // Evaluated once at construction, so later changes to the trading times do not reach the x
        // spacing.
        dataCount = MarketFormatter.countTradingMinutes(KLineApi.getTradeTimes(context, 1, "000001", 0), true);
        Resources resources = context.getResources();
        padding = resources.getDimensionPixelOffset(DrawableIds.chartPadding);
        smallPadding = resources.getDimensionPixelOffset(DrawableIds.chartSmallPadding);
        labelWidth = resources.getDimensionPixelOffset(DrawableIds.chartLabelWidth);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(ChartDimens.getTextSize(context));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2.5f);
    }

    /**
     * Half-height of a range centred on center, mirroring the larger distance, e.g. max 12, min 9,
     * center 10 gives delta 2 and a range of 8 to 12. The -MAX/MAX pair is the "no values read"
     * sentinel and collapses to the centre.
     */
    private static double mirroredDelta(double max, double min, double center) {
        if (max == -Double.MAX_VALUE || min == Double.MAX_VALUE) {
            max = center;
            min = center;
        }
        return Math.max(Math.abs(max - center), Math.abs(center - min));
    }

    /**
     * Centres the price axis on the given price. For example, with closes ranging from 9.8 to 10.5
     * and a centre of 10, the delta is 0.5 and the range becomes 9.5 to 10.5, so the centre price
     * falls on the dashed middle line drawn by drawAxes.
     */
    private void updateScale(double centerPrice) {
        double delta = mirroredDelta(maxPrice, minPrice, centerPrice);
        maxPrice = centerPrice + delta;
        minPrice = centerPrice - delta;
        // The result is unused, but the call throws on a NaN or infinite bound, so it stays.
        CommonUtils.isEqualScaled(maxPrice, minPrice, 2);
        invalidate();
    }

    /**
     * Every caller passes 0, so zero fund value sits on the dashed middle line; for example,
     * values from -30 to 80 give a range of -80 to 80.
     */
    private void updateValueScale(double centerValue) {
        double delta = mirroredDelta(maxValue, minValue, centerValue);
        maxValue = centerValue + delta;
        minValue = centerValue - delta;
        invalidate();
    }

    public void setValueViews(TextView latest, TextView previous, TextView change) {
        latestView = latest;
        previousView = previous;
        changeView = change;
    }

    /**
     * Switching mode empties all four lists and resets the shown values to "--", so the caller has
     * to supply data again; the mode also chooses the spacing divisor.
     */
    public void setIsToday(boolean flag) {
        isToday = flag;

        clearData();
    }

    /**
     * Each point's changeRate is measured against the previous close in the list, so for closes 10
     * and 11 the rates are 0 and 0.1, and the first point always gets 0. For a null or empty list,
     * the list is cleared but maxPrice and minPrice keep their old values and are recentred on 0.
     */
    public void setKLineData(List<Quote> klines) {
        klinePoints.clear();
        double previousClose = 0;
        if (klines != null && !klines.isEmpty()) {
            maxPrice = -Double.MAX_VALUE;
            minPrice = Double.MAX_VALUE;
            int count = klines.size();


            for (int i = 0; i < count; i++) {
                Quote kline = klines.get(i);
                PricePoint pricePoint = new PricePoint();
                pricePoint.price = kline.close;
                pricePoint.date = kline.date;
                pricePoint.changeRate = previousClose == 0 ? 0 : (pricePoint.price - previousClose) / previousClose;
                klinePoints.add(pricePoint);

                maxPrice = Math.max(maxPrice, kline.close);
                minPrice = Math.min(minPrice, kline.close);

                if (i == count - 1) {
                    changeRate = pricePoint.changeRate;
                    setValueText(changeView, changeRate);
                }
                previousClose = kline.close;
            }
        }
        // After the loop previousClose holds the last close, so the price axis is centred on the
        // latest close.
        updateScale(previousClose);
    }

    /**
     * previousView is reset to "--" first, so that if no comparison point matches the latest date
     * it stays "--". maxValue and minValue are not reset here, so this series widens the range
     * left by setLastNorthFundData.
     */
    public void setCurrentNorthFundData(IndexData data) {
        currentFundPoints.clear();
        setValueText(previousView, previousValue = 0);
        if (data != null && data.items != null && !data.items.isEmpty()) {
            int count = data.items.size();

            for (int i = 0; i < count; i++) {
                IndexData.Item k = data.items.get(i);
                FundPoint point = new FundPoint();
                point.value = k.value;
                point.date = k.date;
                currentFundPoints.add(point);

                maxValue = Math.max(maxValue, k.value);
                minValue = Math.min(minValue, k.value);

                if (i == count - 1) {
                    latestValue = k.value;
                    previousValue = 0;
                    // Looks up the comparison value at the same int date as the last current
                    // point; if there is no match, previousValue stays 0 and is shown as "--".
                    for (FundPoint point2 : lastFundPoints) {
                        if (point2 != null && point2.date == k.date) {
                            previousValue = point2.value;
                            break;
                        }
                    }
                    setValueText(latestView, latestValue);
                    setValueText(previousView, previousValue);
                }

            }
        }

        updateValueScale(0);
    }

    /**
     * The range is reset to sentinels only when data is present; with null or empty data the old
     * range is kept and only recentred on zero.
     */
    public void setLastNorthFundData(IndexData data) {
        lastFundPoints.clear();
        if (data != null && data.items != null && !data.items.isEmpty()) {
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            int count = data.items.size();

            for (int i = 0; i < count; i++) {
                IndexData.Item k = data.items.get(i);
                FundPoint point = new FundPoint();
                point.date = k.date;
                point.value = k.value;
                lastFundPoints.add(point);

                maxValue = Math.max(maxValue, k.value);
                minValue = Math.min(minValue, k.value);
            }
        }

        updateValueScale(0);
    }

    /**
     * Each element overwrites previousClose with its baseValue and resets the price range, yet
     * klinePoints collects the points of every element. As a result the range and centre come from
     * the last element that has points, and an element with null points still changes
     * previousClose. changeRate is taken against that element's baseValue: a base of 10 and a
     * price of 10.2 give 0.02.
     */
    public void setMinuteData(List<MflowRankData> data) {
        klinePoints.clear();
        double previousClose = 0;
        if (data != null) {
            for (MflowRankData mflowRankData : data) {
                previousClose = mflowRankData.baseValue;
                MflowRankData.QuotePoint[] quotes = mflowRankData.points;
                if (quotes == null) {
                    continue;
                }
                maxPrice = -Double.MAX_VALUE;
                minPrice = Double.MAX_VALUE;
                int count = quotes.length;

                for (int i = 0; i < count; i++) {
                    MflowRankData.QuotePoint quote = mflowRankData.points[i];
                    PricePoint pricePoint = new PricePoint();
                    pricePoint.price = quote.price;
                    pricePoint.date = quote.time;
                    pricePoint.changeRate = (pricePoint.price - previousClose) / previousClose;
                    klinePoints.add(pricePoint);

                    maxPrice = Math.max(maxPrice, quote.price);
                    minPrice = Math.min(minPrice, quote.price);

                    if (i == count - 1) {
                        changeRate = pricePoint.changeRate;
                        setValueText(changeView, changeRate);
                    }
                }
            }
        }
        // Centres the price axis on the baseValue of the last element read.
        updateScale(previousClose);
    }

    /**
     * Updates latestValue and latestView only; previousValue and previousView are left as they
     * were.
     */
    public void set60DaysNorthFundData(IndexData data) {
        sixtyDaysPoints.clear();
        if (data != null && data.items != null && !data.items.isEmpty()) {
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            int count = data.items.size();

            for (int i = 0; i < count; i++) {
                IndexData.Item k = data.items.get(i);
                FundPoint point = new FundPoint();
                point.date = k.date;
                point.value = k.value;
                sixtyDaysPoints.add(point);

                maxValue = Math.max(maxValue, k.value);
                minValue = Math.min(minValue, k.value);

                if (i == count - 1) {
                    latestValue = k.value;

                    setValueText(latestView, latestValue);
                }
            }
        }

        updateValueScale(0);
    }

    /**
     * The spacing computed here uses the margins from the previous frame; drawAxes recomputes it
     * before any series is drawn. The crosshair is drawn last so that it sits on top of the
     * series.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        pointSpacing = (width - leftMargin - labelWidth - padding) / (float) (isToday ? dataCount : 60);

        drawAxes(canvas, width, height);
        drawKLine(canvas, width, height);
        drawLastAndCurrentFund(canvas, width, height);
        drawSixtyDaysArea(canvas, width, height);
        drawCrosshair(canvas, width, height);
    }

    /**
     * In today mode the x-axis end labels are fixed session times; otherwise they are the first
     * and last dates of the 60-day list, falling back to klinePoints. The left labels show the
     * top, middle and bottom of the fund range, and the right labels the same for prices, each
     * formatted with 0 decimals.
     */
    private void drawAxes(Canvas canvas, float width, float height) {
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(AppConfig.isNightMode(getContext()) ? 0xff3f3b3b : 0xffcececf);
        linePaint.setStrokeWidth(1);

        textPaint.setColor(AppConfig.isNightMode(getContext()) ? 0xff666666 : 0x66060708);

        String leftText = "--";
        String rightText = "--";

        if (isToday) {
            leftText = "09:30";
            rightText = "15:00";
        } else {
            if (!sixtyDaysPoints.isEmpty()) {
                leftText = formatDate(sixtyDaysPoints.get(0).date);
                rightText = formatDate(sixtyDaysPoints.get(sixtyDaysPoints.size() - 1).date);
            } else if (!klinePoints.isEmpty()) {
                leftText = formatDate(klinePoints.get(0).date);
                rightText = formatDate(klinePoints.get(klinePoints.size() - 1).date);
            }
        }

        String fundUpScaleText = NumberFormatter.format(this.maxValue, 0);
        String fundDownScaleText = NumberFormatter.format(this.minValue, 0);
        String fundCenterScaleText = NumberFormatter.format((this.maxValue - this.minValue) / 2 + this.minValue, 0);
        String leftMax;
        // The longer of the top and bottom texts sets the axis width, so "-80" beats "80"; on a
        // tie the bottom text is used.
        if (fundUpScaleText.length() > fundDownScaleText.length()) {
            leftMax = fundUpScaleText;
        } else {
            leftMax = fundDownScaleText;
        }

        String upScaleText = NumberFormatter.format(this.maxPrice, 0);
        String downScaleText = NumberFormatter.format(this.minPrice, 0);
        String centerScaleText = NumberFormatter.format((this.maxPrice - this.minPrice) / 2 + this.minPrice, 0);

        String rightMax;
        if (upScaleText.length() > downScaleText.length()) {
            rightMax = upScaleText;
        } else {
            rightMax = downScaleText;
        }

        textPaint.getTextBounds(leftText, 0, leftText.length(), textBounds);
        labelHeight = textBounds.height() + padding;

        textPaint.getTextBounds(rightText, 0, rightText.length(), textBounds);
        int rightTextWidth = textBounds.width();

        textPaint.getTextBounds(leftMax, 0, leftMax.length(), textBounds);
        leftMargin = textBounds.width() + padding;

        textPaint.getTextBounds(rightMax, 0, rightMax.length(), textBounds);
        labelWidth = textBounds.width();

        // Outside today mode, 59 gaps place point index 59 exactly on the right axis. For example,
        // width 1000, leftMargin 60, labelWidth 50 and padding 10 give 880 / 59 ≈ 14.9 px.
        pointSpacing = (width - leftMargin - labelWidth - padding) / (float) (isToday ? dataCount : 59);

        // drawText takes a baseline y, so the time labels sit on the bottom edge of the view.
        canvas.drawText(leftText, leftMargin, height, textPaint);
        canvas.drawText(rightText, width - labelWidth - padding - rightTextWidth, height, textPaint);

        // Baselines are at the top of the plot plus labelHeight, at half the plot height, and at
        // the plot bottom, matching the max, mid and min values.
        canvas.drawText(fundUpScaleText, 0, 0 + labelHeight, textPaint);
        canvas.drawText(fundCenterScaleText, 0, (height - labelHeight) / 2f, textPaint);
        canvas.drawText(fundDownScaleText, 0, height - labelHeight, textPaint);

        canvas.drawText(upScaleText, width - labelWidth, 0 + labelHeight, textPaint);
        canvas.drawText(centerScaleText, width - labelWidth, (height - labelHeight) / 2f, textPaint);
        canvas.drawText(downScaleText, width - labelWidth, height - labelHeight, textPaint);

        // 画Y轴
        canvas.drawLine(leftMargin, 0, leftMargin, height - labelHeight, linePaint);
        canvas.drawLine(width - labelWidth - padding, 0, width - labelWidth - padding, height - labelHeight, linePaint);
        // 画X轴
        canvas.drawLine(leftMargin, height - labelHeight, width - labelWidth - padding, height - labelHeight, linePaint);

        // The dashed line marks the plot's vertical midpoint, which after symmetric scaling is the
        // centre price on the right axis and zero on the left.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{6, 6}, 1);
        linePaint.reset();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(pathEffect);
        linePaint.setColor(AppConfig.isNightMode(getContext()) ? 0xff3f3b3b : 0xffcececf);

        Path path = new Path();
        path.moveTo(leftMargin, (height - labelHeight) / 2f);
        path.lineTo(width - labelWidth - padding, (height - labelHeight) / 2f);
        canvas.drawPath(path, linePaint);
        // Clears the dash effect so that the solid crosshair drawn later with linePaint is not
        // dashed.
        linePaint.reset();

    }

    /**
     * Point i sits at x = leftMargin + i * pointSpacing and y = (maxPrice - price) * scaleY, so
     * maxPrice maps to y 0 and minPrice to the plot bottom. For a plot height of 200 and a range
     * of 9.5 to 10.5, scaleY is 200 and a price of 10 lands at y 100. The path starts and ends on
     * the plot bottom, so closing it encloses the area under the line for fillGradient.
     */
    private void drawKLine(Canvas canvas, float width, float height) {
        float leftX = leftMargin;

        float scaleY = (float) ((height - labelHeight) / (maxPrice - minPrice));
        Path path = new Path();
        PointF lastPoint = new PointF();
        fillPaint.setColor(0xff318cf8);

        int count = klinePoints.size();
        for (int i = 0; i < count; i++) {
            PricePoint pricePoint = klinePoints.get(i);
            float rightY = (float) ((maxPrice - pricePoint.price) * scaleY);

            if (i == 0) {
                lastPoint.set(leftX, rightY);
                path.moveTo(leftX, height - labelHeight);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, leftX, rightY, fillPaint);
                lastPoint.set(leftX, rightY);
                path.lineTo(leftX, rightY);

                if (i == count - 1) {
                    path.lineTo(leftX, height - labelHeight);
                }
            }
            leftX += pointSpacing;
        }
        fillGradient(canvas, fillPaint, path, 0x33318cf8, 0x318cf8, height);

    }


    /**
     * Both series share one value scale and start at leftMargin, so points at the same index line
     * up in time. The current series is drawn second so it overlays the comparison series, and it
     * reuses the path that fillGradient has just reset.
     */
    private void drawLastAndCurrentFund(Canvas canvas, float width, float height) {
        float leftX = leftMargin;

        float scaleY = (float) ((height - labelHeight) / (maxValue - minValue));
        Path path = new Path();
        PointF lastPoint = new PointF();
        fillPaint.setColor(0xffababab);

        int count = lastFundPoints.size();
        for (int i = 0; i < count; i++) {
            FundPoint fundPoint = lastFundPoints.get(i);
            float rightY = (float) ((maxValue - fundPoint.value) * scaleY);

            if (i == 0) {
                lastPoint.set(leftX, rightY);
                path.moveTo(leftX, height - labelHeight);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, leftX, rightY, fillPaint);
                lastPoint.set(leftX, rightY);
                path.lineTo(leftX, rightY);

                if (i == count - 1) {
                    path.lineTo(leftX, height - labelHeight);
                }
            }
            leftX += pointSpacing;
        }
        fillGradient(canvas, fillPaint, path, 0x33ababab, 0x0fababab, height);


        PointF currentPoint = new PointF();
        float leftX2 = leftMargin;
        fillPaint.setColor(0xfffd52cc);

        int count2 = currentFundPoints.size();
        for (int i = 0; i < count2; i++) {
            FundPoint pricePoint = currentFundPoints.get(i);
            float rightY = (float) ((maxValue - pricePoint.value) * scaleY);

            if (i == 0) {
                currentPoint.set(leftX2, rightY);
                path.moveTo(leftX2, height - labelHeight);
            } else {
                canvas.drawLine(currentPoint.x, currentPoint.y, leftX2, rightY, fillPaint);
                currentPoint.set(leftX2, rightY);
                path.lineTo(leftX2, rightY);

                if (i == count2 - 1) {
                    path.lineTo(leftX2, height - labelHeight);
                }
            }
            leftX2 += pointSpacing;
        }
        fillGradient(canvas, fillPaint, path, 0x33fd52cc, 0xfd52cc, height);

    }


    /**
     * Uses the same scheme as the other series, but on the 60-day list and the shared fund value
     * scale.
     */
    private void drawSixtyDaysArea(Canvas canvas, float width, float height) {

        float leftX = leftMargin;

        float scaleY = (float) ((height - labelHeight) / (maxValue - minValue));
        Path path = new Path();
        PointF lastPoint = new PointF();
        fillPaint.setColor(0xfffd52cc);

        int count = sixtyDaysPoints.size();
        for (int i = 0; i < count; i++) {
            FundPoint pricePoint = sixtyDaysPoints.get(i);
            float rightY = (float) ((maxValue - pricePoint.value) * scaleY);

            if (i == 0) {
                lastPoint.set(leftX, rightY);
                path.moveTo(leftX, height - labelHeight);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, leftX, rightY, fillPaint);
                lastPoint.set(leftX, rightY);
                path.lineTo(leftX, rightY);

                if (i == count - 1) {
                    path.lineTo(leftX, height - labelHeight);
                }
            }
            leftX += pointSpacing;
        }
        fillGradient(canvas, fillPaint, path, 0x33fd52cc, 0xfd52cc, height);

    }

    /**
     * Closes the path back to its start and fills it with a vertical gradient from s at y 0 to e
     * at the view height. The shader is then removed so that the next drawLine with the same paint
     * is solid, and the path is reset for reuse.
     */
    private void fillGradient(Canvas canvas, Paint paint, Path path, int s, int e, float height) {
        path.close();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearGradient lg = new LinearGradient(0, 0, 0, height, s, e, Shader.TileMode.MIRROR);
            paint.setShader(lg);

            canvas.drawPath(path, paint);
            paint.setShader(null);
            path.reset();
        }
    }

    /**
     * Draws only during a long press with touchX between the two y axes. It writes the values at
     * the touched index into the three views; otherwise it restores the latest values.
     */
    private void drawCrosshair(Canvas canvas, float width, float height) {
        if (longPressed && touchX >= leftMargin && touchX <= width - labelWidth - padding) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(AppConfig.isNightMode(getContext()) ? 0xffbbbbbb : 0x66060708);
            linePaint.setStrokeWidth(2);

            canvas.drawLine(touchX, 0, touchX, height - labelHeight - smallPadding, linePaint);

            int index = getIndex();

            String dateString = "--";
            if (isToday) {
                PricePoint pricePoint = null;
                FundPoint currentFundPoint = null;
                FundPoint lastFundPoint = null;

                // The index can exceed any list's length, so each lookup is checked and a missing
                // value is passed as 0, which is shown as "--". When both series have a point, the
                // comparison series' time wins because it is assigned second.
                if (index < klinePoints.size()) {
                    pricePoint = klinePoints.get(index);
                    dateString = MarketFormatter.formatHourMinute((short) pricePoint.date);
                }
                if (index < currentFundPoints.size()) {
                    currentFundPoint = currentFundPoints.get(index);
                }
                if (index < lastFundPoints.size()) {
                    lastFundPoint = lastFundPoints.get(index);
                    dateString = MarketFormatter.formatHourMinute((short) lastFundPoint.date);
                }
                setValueText(latestView, currentFundPoint == null ? 0 : currentFundPoint.value);
                setValueText(previousView, lastFundPoint == null ? 0 : lastFundPoint.value);
                setValueText(changeView, pricePoint != null ? pricePoint.changeRate : 0);

            } else {
                PricePoint pricePoint = null;
                FundPoint fundPoint = null;

                if (index < klinePoints.size()) {
                    pricePoint = klinePoints.get(index);
                    dateString = formatDate(pricePoint.date);
                }

                if (index < sixtyDaysPoints.size()) {
                    fundPoint = sixtyDaysPoints.get(index);
                    dateString = formatDate(fundPoint.date);
                }

                setValueText(latestView, fundPoint == null ? 0 : fundPoint.value);
                setValueText(changeView, pricePoint != null ? pricePoint.changeRate : 0);
            }

            textPaint.setColor(0xffffffff);
            textPaint.getTextBounds(dateString, 0, dateString.length(), textBounds);
            linePaint.setColor(AppConfig.isNightMode(getContext()) ? 0xff2b2b2b : 0x66060708);

            // The label box is centred on touchX, sits directly on the x axis, and is padded on
            // every side around the measured text.
            canvas.drawRect(touchX - textBounds.width() / 2 - padding, height - labelHeight - textBounds.height() - padding * 2,
                    touchX + textBounds.width() / 2 + padding, height - labelHeight, linePaint);
            canvas.drawText(dateString, touchX - textBounds.width() / 2, height - labelHeight - textBounds.height() + padding * 2, textPaint);
        } else {
            linePaint.reset();

            setValueText(latestView, latestValue);
            setValueText(previousView, previousValue);
            setValueText(changeView, changeRate);
        }

    }

    // Index of the data point under the touch position, rounded up to the next point
    private int getIndex() {
        // For example, with leftMargin 60 and spacing 15, touchX 100 gives diff 40, so 2 plus 1
        // for the remainder of 10 gives index 3; touchX 90 gives exactly 2.
        int index;
        float diff = touchX - leftMargin;
        index = Math.max(0, (int) (diff / pointSpacing) + ((diff % pointSpacing) > 0 ? 1 : 0));

        return index;
    }

    /**
     * Expects an 8-digit int and splits it into 4, 2 and 2 digits joined by dots; any other length
     * returns "--".
     */
    private String formatDate(int date) {
        String result = String.valueOf(date);
        int length = result.length();
        if (length == 8) {
            String dateString = result.substring(0, 4) + "." + result.substring(4, 6) + "." + result.substring(6, 8);

            return dateString;
        }

        return "--";
    }

    /**
     * Stops a scrolling parent from taking over the horizontal drag while the crosshair is shown;
     * the parent is null when the view is not attached.
     */
    private void requestDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void clearData() {
        previousValue = 0;
        latestValue = 0;
        changeRate = 0;
        latestView.setText("--");
        previousView.setText("--");
        changeView.setText("--");
        klinePoints.clear();
        currentFundPoints.clear();
        lastFundPoints.clear();
        sixtyDaysPoints.clear();
    }

    /**
     * The colour is chosen from the value by QuoteColorUtil. A value of exactly 0 is shown as
     * "--", the same as missing data. changeView gets a percentage with 2 decimals, and the other
     * views get 2 decimals followed by the unit string.
     */
    private void setValueText(TextView view, double value) {
        view.setTextColor(QuoteColorUtil.getColorByValue(context, value));
        if (value == 0) {
            view.setText("--");
        } else {
            if (view == changeView) {
                view.setText(NumberFormatter.formatPercent(value, 2, true));
            } else {
                view.setText(NumberFormatter.format(value, 2) + context.getString(InfoStrings.valueUnit));
            }
        }
    }

    /**
     * Returning true consumes the long click. The crosshair appears on the next invalidate, which
     * onTouchEvent triggers on every event.
     */
    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        requestDisallowIntercept(true);
        return true;
    }

    /**
     * Records x on down and move and clears the crosshair state on up or cancel, invalidating
     * after every event so the crosshair follows the finger. The super call keeps View's own
     * long-click detection, which calls onLongClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = 0;
                longPressed = false;
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * date holds either an 8-digit day value from setKLineData or a minute time from
     * setMinuteData; changeRate is a fraction, not a percentage.
     */
    class PricePoint {
        double price;
        int date;
        double changeRate;
    }

    class FundPoint {
        double value;
        int date;
    }
}
