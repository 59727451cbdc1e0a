package com.velrodor.market.themerank.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrodor.market.R;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.themerank.ThemeRankGraphView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Draws the theme rank chart: a frame with grid lines, the rank scale on the left (the best rank,
 * the smallest value, at the top), one point per day of the shown window joined by a line, and the
 * dates of the window's first and last day under it. The window and the scale come from the
 * listener (the chart view); the rank of a day from the rank value acquirer.
 */
public class GraphRenderer {
    private static final int GRID_LINES = 4;

    private final GraphRendererListener listener;
    private final List<Stock2> dataList = new ArrayList<>();
    private final Map<String, PointF> points = new HashMap<>();
    private final Rect mainGraphRect = new Rect();
    private ThemeRankGraphView.RankValueAcquirer rankValueAcquirer;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int axisWidth;
    private final int labelHeight;
    private final int padding;

    public GraphRenderer(Context context, GraphRendererListener listener) {
        this.listener = listener;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1);
        framePaint.setColor(ContextCompat.getColor(context, R.color.theme_rank_grid_color));
        textPaint.setColor(ContextCompat.getColor(context, R.color.theme_rank_axis_text_color));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.theme_rank_axis_text_size));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.theme_rank_line_width));
        linePaint.setColor(ContextCompat.getColor(context, R.color.theme_rank_line_color));
        pointPaint.setColor(ContextCompat.getColor(context, R.color.theme_rank_line_color));
        axisWidth = (int) (textPaint.measureText("30") + context.getResources().getDimension(R.dimen.theme_rank_axis_gap));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        labelHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + (int) context.getResources().getDimension(R.dimen.theme_rank_axis_gap);
        padding = (int) context.getResources().getDimension(R.dimen.theme_rank_graph_padding);
    }

    public void setRankValueAcquirer(ThemeRankGraphView.RankValueAcquirer acquirer) {
        this.rankValueAcquirer = acquirer;
    }

    public void setData(List<Stock2> list) {
        dataList.clear();
        points.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public void addData(List<Stock2> list, boolean toStart) {
        if (list == null) {
            return;
        }
        if (toStart) {
            dataList.addAll(0, list);
        } else {
            dataList.addAll(list);
        }
    }

    /** The graph takes the view less the scale on the left and the date row at the bottom. */
    public void updateLayout(View view) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (width <= axisWidth + padding || height <= labelHeight + padding) {
            mainGraphRect.setEmpty();
            return;
        }
        int left = view.getPaddingLeft() + axisWidth;
        int top = view.getPaddingTop() + padding;
        mainGraphRect.set(left, top, left + width - axisWidth - padding, top + height - labelHeight - padding);
    }

    public Rect getMainGraphRect() {
        return mainGraphRect;
    }

    public void drawFrame(Canvas canvas, Rect rect) {
        canvas.drawRect(rect, framePaint);
        for (int i = 1; i < GRID_LINES; i++) {
            float y = rect.top + rect.height() * i / (float) GRID_LINES;
            canvas.drawLine(rect.left, y, rect.right, y, framePaint);
        }
    }

    /** The scale: the smallest rank at the top, the largest at the bottom, and the grid lines' ranks. */
    public void drawAxis(Canvas canvas, Rect rect) {
        int min = listener.getMinValue();
        int max = listener.getMaxValue();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i <= GRID_LINES; i++) {
            int value = Math.round(min + (max - min) * i / (float) GRID_LINES);
            float y = rect.top + rect.height() * i / (float) GRID_LINES;
            float baseline = y - (metrics.ascent + metrics.descent) / 2;
            String text = String.valueOf(value);
            canvas.drawText(text, rect.left - textPaint.measureText(text) - 4, baseline, textPaint);
        }
    }

    /**
     * The line of the shown days; each day's point (relative to the graph's top left) is kept under
     * its key for getPointX/getPointY.
     */
    public void drawData(Canvas canvas, float itemWidth, int width, int height) {
        points.clear();
        if (rankValueAcquirer == null) {
            return;
        }
        int start = Math.max(0, listener.getDisplayStartIndex());
        int end = Math.min(dataList.size(), listener.getDisplayEndIndex());
        int min = listener.getMinValue();
        int max = listener.getMaxValue();
        float range = Math.max(1, max - min);
        Path path = new Path();
        boolean first = true;
        canvas.save();
        canvas.translate(mainGraphRect.left, mainGraphRect.top);
        for (int i = start; i < end; i++) {
            Stock2 stock = dataList.get(i);
            int value = Math.max(min, Math.min(max, rankValueAcquirer.getRankValue(stock)));
            float x = (i - start + 0.5f) * itemWidth;
            float y = (value - min) / range * height;
            if (stock.key != null) {
                points.put(stock.key, new PointF(x, y));
            }
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, pointPaint);
        }
        canvas.drawPath(path, linePaint);
        canvas.restore();
    }

    /** The dates (MM-dd) of the first and last shown day, under the graph. */
    public void drawLabels(Canvas canvas) {
        int start = Math.max(0, listener.getDisplayStartIndex());
        int end = Math.min(dataList.size(), listener.getDisplayEndIndex());
        if (start >= end) {
            return;
        }
        float baseline = mainGraphRect.bottom - textPaint.getFontMetrics().ascent + 4;
        String first = formatDate(dataList.get(start).tradeDate);
        canvas.drawText(first, mainGraphRect.left, baseline, textPaint);
        if (end - 1 > start) {
            String last = formatDate(dataList.get(end - 1).tradeDate);
            canvas.drawText(last, mainGraphRect.right - textPaint.measureText(last), baseline, textPaint);
        }
    }

    public Float getPointX(String key) {
        PointF point = key == null ? null : points.get(key);
        return point == null ? null : point.x;
    }

    public Float getPointY(String key) {
        PointF point = key == null ? null : points.get(key);
        return point == null ? null : point.y;
    }

    private static String formatDate(int date) {
        return date <= 0 ? "--" : String.format(Locale.US, "%02d-%02d", date / 100 % 100, date % 100);
    }

    /** What the renderer asks of its chart: the shown window and the rank scale. */
    public interface GraphRendererListener {
        int getDisplayStartIndex();

        int getDisplayEndIndex();

        int getMinValue();

        int getMaxValue();
    }
}
