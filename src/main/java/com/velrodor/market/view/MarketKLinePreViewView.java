/*
 * Draws a small candlestick preview with a dashed line along the top edge, one body per quote, at
 * most one highlighted price mark, and a coloured summary text above the chart. Callers feed it
 * quotes through setKLineDataList, per-date extra data and a chart type through setMarketData, and
 * an index summary through setIndexData; each of these calls invalidate. onSizeChanged stores the
 * padded content rectangle, and onDraw does nothing until that rectangle is non-empty. drawKLines
 * collects marks while laying out bars, then hands them to drawPriceMarks. The single fillPaint is
 * shared by every draw step, so each step restores its style and path effect.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.Quote;
import com.velrodor.market.dataset.model.StockData;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketKLinePreViewView extends View {

    /**
     * Quotes in drawing order, left to right; each quote takes one fixed-width column.
     */
    private List<Quote> klines = new ArrayList<>();
    /**
     * Extra per-quote data keyed by quote date, so drawKLines can look up each bar's flags by its
     * date.
     */
    private SparseArray<StockData> stockDataMap = new SparseArray<>();
    /**
     * Selects which flags of StockData drive the marks and which MinuteData status drives the
     * summary text; only 73, 46 and 65 have effects.
     */
    private int chartType;

    /**
     * Highest high and lowest low over klines, recomputed by updatePriceRange; the top of the
     * chart maps to maxPrice.
     */
    private double maxPrice;
    private double minPrice;

    /**
     * Supplies the colours for top and bottom price marks.
     */
    public ChartDimens labelHelper = new ChartDimens();

    /**
     * Drawable area inside the padding, in view coordinates; set by onSizeChanged.
     */
    private Rect contentRect = new Rect();
    private Path path = new Path();

    private int lineColor = 0xffcfcfcf;

    private RectF barRect = new RectF();

    /**
     * Shared paint for the baseline, bodies and marks; each step leaves it in FILL style with no
     * path effect.
     */
    private Paint fillPaint;
    private TextPaint textPaint;
    /**
     * Font descent, used to lift the summary text so its descenders end at the content top.
     */
    private float textDescent;

    private int lineWidth;
    private PathEffect dashEffect;

    private Bitmap topMarkBitmap;
    private Bitmap flippedTopMarkBitmap;
    private Bitmap bottomMarkBitmap;
    private Bitmap flippedBottomMarkBitmap;

    private MinuteData indexData;

    /**
     * One pending mark: x is the bar centre, startY and endY are the bar body's top and bottom,
     * and atBottom says at which chart edge the bitmap goes.
     */
    private static class PriceMark {
        float x;
        int color;
        float startY;
        float endY;
        boolean atBottom = true;
        Bitmap bitmap;

        PriceMark(float x, int color, float startY, float endY) {
            this.x = x;
            this.color = color;
            this.startY = startY;
            this.endY = endY;
        }
    }

    /**
     * 设置K线数据
     *
     * @param stock K线数据列表
     */
    public void setKLineDataList(List<Quote> stock) {
        // The quotes are copied into the view's own list, so a later change to the caller's list
        // does not change the chart; null leaves the chart empty.
        klines.clear();
        if (stock != null) {
            klines.addAll(stock);
        }
        updatePriceRange();
    }

    public MarketKLinePreViewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketKLinePreViewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Paints, dash pattern and mark bitmaps are built once here and reused on every draw.
        Resources resources = getResources();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(resources.getDimensionPixelSize(DrawableIds.previewTextSize));
        textDescent = textPaint.getFontMetrics().descent;

        lineWidth = resources.getDimensionPixelSize(DrawableIds.previewLineWidth);
        int dashWidth = resources.getDimensionPixelSize(DrawableIds.previewDashWidth);
        int dashGap = resources.getDimensionPixelSize(DrawableIds.previewDashGap);

        dashEffect = new DashPathEffect(new float[]{dashWidth, dashGap}, 0);

        // Four mark bitmaps: the normal top and bottom marks plus flipped variants used when the
        // mark must sit at the opposite edge.
        topMarkBitmap = BitmapFactory.decodeResource(resources, ImageIds.topMark);
        flippedTopMarkBitmap = BitmapFactory.decodeResource(resources, ImageIds.flippedTopMark);
        bottomMarkBitmap = BitmapFactory.decodeResource(resources, ImageIds.bottomMark);
        flippedBottomMarkBitmap = BitmapFactory.decodeResource(resources, ImageIds.flippedBottomMark);
    }

    /**
     * 更新价格范围
     */
    public void updatePriceRange() {
        // With an empty list these start values stay in place, and no bars are drawn.
        maxPrice = Double.MIN_VALUE;
        minPrice = Double.MAX_VALUE;
        for (int i = 0; i < klines.size(); i++) {
            Quote kLine = klines.get(i);
            maxPrice = Math.max(maxPrice, kLine.highPrice);
            minPrice = Math.min(minPrice, kLine.lowPrice);
        }
        // Also called from setKLineDataList, so new quotes always get a fresh range before the
        // next draw.
        invalidate();
    }

    /**
     * 设置行情数据列表
     *
     * @param chartType 返回数据对应的图表类型
     * @param marketDataList 行情数据列表
     */
    public void setMarketData(int chartType, List<StockData> marketDataList) {
        this.chartType = chartType;
        // Entries with equal dates collapse to one key; the last in the list wins.
        stockDataMap.clear();
        if (marketDataList != null) {
            for (StockData marketData : marketDataList) {
                stockDataMap.put(marketData.date, marketData);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first non-zero size arrives, the rectangle is empty and nothing is drawn.
        if (contentRect.isEmpty()) {
            return;
        }

        int save = canvas.save();
        // Moving the origin to the content's top-left lets drawContent work in local coordinates
        // from (0,0) to (width,height).
        canvas.translate(contentRect.left, contentRect.top);
        drawContent(canvas, contentRect.width(), contentRect.height());
        canvas.restoreToCount(save);

        int save1 = canvas.save();
        // Only x is shifted here, so drawIndexText receives y in view coordinates and can place
        // text in the top padding above contentRect.top.
        canvas.translate(contentRect.left, 0);
        drawIndexText(canvas, textPaint, contentRect.width(), contentRect.top);
        canvas.restoreToCount(save1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height keeps the previous rectangle.
        if (w > 0 && h > 0) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = w - getPaddingRight();
            int bottom = h - getPaddingBottom();
            contentRect.set(left, top, right, bottom);
        }
    }

    private void drawContent(Canvas canvas, int width, int height) {
        drawBaseLine(canvas, fillPaint, width, height);
        drawKLines(canvas, fillPaint, width, height);
    }

    /**
     * Draws a dashed horizontal line at local y 0, the top edge of the content.
     */
    private void drawBaseLine(Canvas canvas, Paint paint, int width, int height) {
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
        path.reset();

        path.moveTo(0, 0);
        path.lineTo(width, 0);
        canvas.drawPath(path, paint);

        // The following drawKLines call uses the same paint for filled bodies, so the dash and
        // stroke style are cleared here.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Lays out bars from x 0 in steps of barWidth. Each body's top is the higher of open and
     * close, and its bottom is the lower, mapped by (maxPrice - price) * priceScale. For example,
     * with maxPrice 12, minPrice 10 and height 200, the scale is 100 px per unit, so open 11.5 and
     * close 11 give a body from y 50 to y 100.
     */
    private void drawKLines(Canvas canvas, Paint paint, int width, int height) {
        float barWidth = barWidth(width);
        double priceScale = priceScale(height);
        // A quarter of the bar width is left empty on each side. With width 300 the bars are 10 px
        // wide, and a body spans x+2.5 to x+7.5.
        float marginX = barWidth / 2.0f / 2.0f;

        Context context = getContext();

        float x = 0.0f;
        barRect.set(0, 0, 0, 0);

        List<PriceMark> priceMarkList = new ArrayList<>();

        for (int i = 0; i < klines.size(); ++i) {
            Quote kline = klines.get(i);

            float open = (float) ((maxPrice - Math.max(kline.openPrice, kline.closePrice)) * priceScale);
            float close = (float) ((maxPrice - Math.min(kline.openPrice, kline.closePrice)) * priceScale);

            paint.setColor(QuoteUtils.getColorForChange(context, kline.closePrice, kline.openPrice));
            barRect.set(x + marginX, open, x + barWidth - marginX, close);
            // Bodies shorter than 2 px are drawn as a horizontal line through their centre, so
            // flat or equal-price bars still show.
            if (close - open < 2.0f) {
                float barY = barRect.centerY();
                canvas.drawLine(barRect.left, barY, barRect.right, barY, paint);
            } else {
                canvas.drawRect(barRect, paint);
            }

            boolean top = false;
            boolean bottom = false;

            StockData marketData = stockDataMap.get(kline.date);
            if (marketData != null) {
                // Only the flag group that matches chartType is read; for 65 the flags also
                // require one of the advanced authorisations.
                if (chartType == 73) {
                    StockData.LimitInfo limitInfo = marketData.limitInfo;
                    if (limitInfo != null) {
                        top = limitInfo.top;
                        bottom = limitInfo.bottom;
                    }
                } else if (chartType == 46) {
                    StockData.SuspendInfo suspendInfo = marketData.suspendInfo;
                    if (suspendInfo != null) {
                        top = suspendInfo.top;
                        bottom = suspendInfo.bottom;
                    }
                } else if (chartType == 65 && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.advancedAuthIds)) {
                    StockData.ExtInfo extInfo = marketData.extInfo;
                    if (extInfo != null) {
                        top = extInfo.top;
                        bottom = extInfo.bottom;
                    }
                }
            }

            PriceMark priceMark = null;
            // A top flag takes precedence over a bottom flag on the same bar.
            if (top) {
                priceMark = new PriceMark(barRect.centerX(), labelHelper.getHighColor(context), open, close);
                // If the space above the body is less than the mark's height, the flipped mark
                // goes at the bottom edge instead.
                if (open < topMarkBitmap.getHeight()) {
                    priceMark.atBottom = true;
                    priceMark.bitmap = flippedTopMarkBitmap;
                } else {
                    priceMark.atBottom = false;
                    priceMark.bitmap = topMarkBitmap;
                }
            } else if (bottom) {
                priceMark = new PriceMark(barRect.centerX(), labelHelper.getLowColor(context), open, close);
                // If the space below the body is less than the mark's height, the normal bottom
                // mark goes at the top edge instead.
                if (height - close < flippedBottomMarkBitmap.getHeight()) {
                    priceMark.atBottom = false;
                    priceMark.bitmap = bottomMarkBitmap;
                } else {
                    priceMark.atBottom = true;
                    priceMark.bitmap = flippedBottomMarkBitmap;
                }
            }
            if (priceMark != null) {
                priceMarkList.add(priceMark);
            }

            x += barWidth;
        }

        drawPriceMarks(canvas, paint, width, height, priceMarkList);
    }

    /**
     * Pixels per price unit. Equal max and min give 0, which maps every price to y 0 and so draws
     * each body as a line at the top.
     */
    private double priceScale(int height) {
        double range = (maxPrice - minPrice);
        return range == 0.0 ? 0.0 : height / (maxPrice - minPrice);
    }

    /**
     * The width is always divided into 30 columns; quotes beyond the thirtieth are drawn past the
     * right edge.
     */
    private float barWidth(int width) {
        return width * 1.0f / 30.0f;
    }

    /**
     * 设置指数数据
     *
     * @param indexData 指数数据
     */
    public void setIndexData(MinuteData indexData) {
        this.indexData = indexData;
        invalidate();
    }

    /**
     * The text is right-aligned to the content width. Its baseline sits textDescent above top, so
     * the text rests just above the content area. Nothing is drawn when no branch produces a text.
     */
    private void drawIndexText(Canvas canvas, TextPaint paint, int width, int top) {
        Context context = getContext();
        MinuteData indexData = this.indexData;
        int color = QuoteColorUtil.getFlatColor(context);
        String text = null;

        int chartType = this.chartType;
        // Type 73 always shows a text, using the default string with the flat colour unless the
        // status says up or down.
        if (chartType == 73) {
            String text1 = context.getString(InfoStrings.previewDefaultText);
            int color1 = QuoteColorUtil.getFlatColor(context);
            if (indexData != null) {
                MinuteData.MinuteStatus minuteStatus = indexData.minuteStatus;
                if (minuteStatus != null) {
                    if (minuteStatus.up) {
                        text1 = context.getString(InfoStrings.previewUpText, minuteStatus.count);
                        color1 = QuoteColorUtil.getUpColor(context);
                    } else if (minuteStatus.down) {
                        text1 = context.getString(InfoStrings.previewDownText, minuteStatus.count);
                        color1 = QuoteColorUtil.getDownColor(context);
                    }
                }
            }
            text = text1;
            color = color1;
        } else if (chartType == 46) {
            if (indexData != null) {
                MinuteData.MinuteSubStatus minuteSubStatus = indexData.subStatus;
                if (minuteSubStatus != null) {
                    if (minuteSubStatus.up) {
                        text = context.getString(InfoStrings.upCountText, minuteSubStatus.count);
                        color = QuoteColorUtil.getUpColor(context);
                    } else if (minuteSubStatus.down) {
                        text = context.getString(InfoStrings.downCountText, minuteSubStatus.count);
                        color = QuoteColorUtil.getDownColor(context);
                    }
                }
            }
        } else if (chartType == 65 && indexData != null && indexData.extStatus != null && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.advancedAuthIds)) {
            MinuteData.MinuteExtStatus minuteExtStatus = indexData.extStatus;
            if (minuteExtStatus.up) {
                text = context.getString(InfoStrings.upCountText, minuteExtStatus.count);
                color = QuoteColorUtil.getUpColor(context);
            } else if (minuteExtStatus.down) {
                text = context.getString(InfoStrings.downCountText, minuteExtStatus.count);
                color = QuoteColorUtil.getDownColor(context);
            }
        }

        if (!TextUtils.isEmpty(text)) {
            float textWidth = paint.measureText(text);
            paint.setColor(color);
            canvas.drawText(text, width - textWidth, top - textDescent, paint);
        }
    }

    /**
     * Bitmaps are drawn against the chart's top or bottom edge, and a dashed line in the mark's
     * colour connects them to the matching end of the bar body.
     */
    private void drawPriceMarks(Canvas canvas, Paint paint, int width, int height, List<PriceMark> priceMarkList) {
        if (priceMarkList == null || priceMarkList.isEmpty()) {
            return;
        }
        int size = priceMarkList.size();
        // Earlier marks are skipped, so only the mark of the rightmost flagged bar is drawn.
        for (int i = 0; i < size; i++) {
            // 只绘制最后一个标记
            if (i < size - 1) {
                continue;
            }
            PriceMark priceMark = priceMarkList.get(i);
            Bitmap bitmap = priceMark.bitmap;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(SharedDrawing.dashEffect);
            // The bitmap is centred on the bar but clamped to the content width. For example, x 3
            // with a 20 px bitmap gives -7, which is clamped to 0.
            float bitmapX = priceMark.x - bitmapWidth / 2.0f;
            if (bitmapX < 0) {
                bitmapX = 0;
            } else if (priceMark.x + bitmapWidth / 2.0f > width) {
                bitmapX = width - bitmapWidth;
            }
            if (priceMark.atBottom) {
                canvas.drawBitmap(bitmap, bitmapX, height - bitmapHeight, paint);
            } else {
                canvas.drawBitmap(bitmap, bitmapX, 0, paint);
            }
            Path path = SharedDrawing.sharedPath;
            path.reset();
            // A bottom mark's connector starts at the body's bottom and ends at the bitmap's upper
            // edge; a top mark's connector starts at the body's top and ends at the bitmap's lower
            // edge.
            if (priceMark.atBottom) {
                path.moveTo(priceMark.x, priceMark.endY);
                path.lineTo(bitmapX + bitmapWidth / 2.0f, height - bitmapHeight);
            } else {
                path.moveTo(priceMark.x, priceMark.startY);
                path.lineTo(bitmapX + bitmapWidth / 2.0f, bitmapHeight);
            }
            paint.setColor(priceMark.color);
            canvas.drawPath(path, paint);
            // The paint is restored to fill with no dash for the next draw.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

}
