/*
 * Draws a small intraday price chart: a dashed line at the previous close and a price line with a
 * gradient fill under it. bindData stores the snapshot and the quote, and derives pointCount from
 * the instrument's trading times; it then calls refresh. refresh reads the previous close and the
 * minute points, finds the high and low prices, and invalidates. onSizeChanged sets the padded
 * content area, and onDraw translates into it before drawing. Both lines scale prices between
 * maxValue at the top and minValue at the bottom.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.R;
import com.velrodor.stock.model.quote.StockSnapshot;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MflowRankData;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;
import com.velrodor.sdk.marketui.util.QuoteUtils;

/**
 * 分时走势预览图
 *
 */
public class MarketMinutePreViewView extends View {
    private Paint paint;

    public ChartDimens helper = new ChartDimens();
    private Rect contentRect = new Rect();

    private PathEffect dashEffect;

    /**
     * Path reused on each draw for the dashed previous-close line.
     */
    private Path basePath = new Path();//基线
    private int baselineWidth;
    private int baselineColor = 0xFFCFCFCF;
    /**
     * The previous point while drawing the price line. After the loop it holds the last drawn
     * point, where the fill area is closed.
     */
    private PointF lastPoint = new PointF();
    private Path fillPath = new Path();

    /**
     * Stays 0 when there is no quote, and drawBaseline skips drawing when it is zero.
     */
    private double prevClose = 0;

    private StockSnapshot lineStyle;
    private StockQuote stockData;

    /**
     * Minute points in time order. Entries may be null; those slots keep their x position but are
     * not drawn.
     */
    private MflowRankData.QuotePoint points[];
    private double maxValue;
    private double minValue;
    /**
     * Number of minute slots across the width, derived from the trading times. When it is 0,
     * nothing is drawn for the price line.
     */
    protected int pointCount;

    public MarketMinutePreViewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketMinutePreViewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        int width = res.getDimensionPixelSize(R.dimen.market_minute_preview_base_line_width);
        int dashOnWidth = res.getDimensionPixelSize(R.dimen.market_minute_preview_dash_on_width);
        int dashOffWidth = res.getDimensionPixelSize(R.dimen.market_minute_preview_dash_off_width);
        baselineWidth = width;
        dashEffect = new DashPathEffect(new float[]{dashOnWidth, dashOffWidth}, 0);
    }

    /**
     * Call again after the bound quote's data changes, to recompute the price range and redraw.
     */
    public void refresh() {
        prevClose = 0;
        if (stockData != null) {
            prevClose = stockData.preClosePrice;
        }

        points = stockData != null && stockData.minuteData != null ? stockData.minuteData.points : null;

        maxValue = Double.MIN_VALUE;
        minValue = Double.MAX_VALUE;
        if (points != null && points.length > 0) {
            for (MflowRankData.QuotePoint quotePoint : points) {
                if (quotePoint != null) {
                    maxValue = Math.max(maxValue, quotePoint.price);
                    minValue = Math.min(minValue, quotePoint.price);
                }
            }
        }

        invalidate();
    }

    /**
     * pointCount is computed before refresh, so the x spacing matches the instrument's trading
     * session.
     */
    public void bindData(Context context, StockSnapshot lineStyle, StockQuote stockData) {
        this.lineStyle = lineStyle;
        this.stockData = stockData;
        pointCount = 0;
        if (stockData != null) {
            pointCount = MarketDrawUtils.getTotalMinutes(KLineApi.getTradeTimes(context, stockData.setCode, stockData.code, stockData.category), true);
        }

        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // contentRect stays empty until onSizeChanged reports a positive size, so nothing is drawn
        // before that.
        if (!contentRect.isEmpty()) {
            int saveCount = canvas.save();
            canvas.translate(contentRect.left, contentRect.top);
            drawContent(canvas, contentRect.width(), contentRect.height());
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && h > 0) {
            contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    /**
     * Pixels per price unit. With a high of 10.5, a low of 9.5 and a height of 200, the scale is
     * 200, and a price of 10 maps to y = (10.5 - 10) * 200 = 100. A zero range gives 0, so every
     * point lands at y 0.
     */
    private double getScale(int height) {
        double valueRange = maxValue - minValue;
        return valueRange != 0 ? height / valueRange : 0;
    }

    /**
     * Width of one minute slot; a width of 240 with 240 slots gives 1 px per point.
     */
    private float toX(int width) {
        return width * 1F / pointCount;
    }

    private void drawContent(Canvas canvas, int width, int height) {
        drawBaseline(canvas, paint, width, height);
        drawPriceLine(canvas, paint, width, height);
    }

    /**
     * The y value comes from the same scale as the price line, so a previous close outside the
     * price range lands above or below the content area.
     */
    private void drawBaseline(Canvas canvas, Paint paint, int width, int height) { //画基线
        if (MathUtil.isZero(prevClose)) {
            return;
        }

        double scale = getScale(height);
        float y = (float) ((maxValue - prevClose) * scale);

        paint.setColor(baselineColor);
        paint.setStrokeWidth(baselineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
        basePath.reset();
        basePath.moveTo(0, y);
        basePath.lineTo(width, y);
        canvas.drawPath(basePath, paint);
        // The dash effect and stroke style are reset so the price line, drawn next with the same
        // paint, is solid.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawPriceLine(Canvas canvas, Paint paint, int width, int height) {
        if (points == null || points.length <= 0 || pointCount == 0) {
            return;
        }
        float barWidth = toX(width);
        double scale = getScale(height);

        Context context = getContext();
        fillPath.reset();
        float top = Float.MAX_VALUE;
        float left = 0;
        boolean first = true;

        // The line color comes from the snapshot's change (0 without a snapshot), and is only set
        // if at least one non-null point exists.
        for (int i = points.length - 1; i >= 0; i--) {
            if (points[i] != null) {
                paint.setColor(QuoteUtils.getColorForValue(context, lineStyle == null ? 0 : lineStyle.change));
                break;
            }
        }

        paint.setStrokeWidth(2);
        // Each non-null point adds a segment from the previous point and extends the fill outline.
        // top tracks the smallest y, the highest price on screen, where the gradient starts.
        for (MflowRankData.QuotePoint point : points) {
            if (point != null) {
                float y = (float) ((maxValue - point.price) * scale);
                top = Math.min(top, y);
                if (first) {
                    // The fill outline begins at the bottom edge under the first point, so the
                    // closed shape covers the area below the line.
                    fillPath.moveTo(left, height);
                    first = false;
                } else {
                    canvas.drawLine(lastPoint.x, lastPoint.y, left, y, paint);
                }
                lastPoint.set(left, y);
                fillPath.lineTo(left, y);
            }

            // x advances for every slot, including null ones, so the points keep their time
            // positions.
            left += barWidth;
        }

        // The fill drops from the last point to the bottom edge and closes. It is shaded with a
        // vertical gradient between two alpha variants of the line color, from the top of the
        // curve to the bottom.
        if (!fillPath.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillPath.lineTo(lastPoint.x, height);
            fillPath.close();

            paint.setStyle(Paint.Style.FILL);
            int color = paint.getColor();
            int topColor = CommonUtils.withAlpha(color, 0x26);
            int bottomColor = CommonUtils.withAlpha(color, 0x00);
            LinearGradient gradient = new LinearGradient(0, top, 0, height, topColor, bottomColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawPath(fillPath, paint);

            paint.setShader(null);
        }
    }
}
