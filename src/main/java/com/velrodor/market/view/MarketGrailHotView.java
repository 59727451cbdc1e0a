/*
 * Draws a vertical gauge. onSizeChanged builds a centred outline path and a ProgressShape sized
 * from the view height. setProgress stores the value and passes it to the shape, and onDraw paints
 * the shape and then the outline over it. Nothing is drawn until the first size change creates the
 * shape.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 大盘热度: a thermometer (ProgressShape) filled from the bottom to the heat value, 0-100.
 */
public class MarketGrailHotView extends View {
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outlinePath = new Path();
    private ProgressShape progressShape;
    /**
     * Held so that a value set before layout reaches the shape built in onSizeChanged.
     */
    private float progress;

    public MarketGrailHotView(Context context) {
        this(context, null);
    }

    public MarketGrailHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        outlinePaint.setColor(0xFFCCCCCC);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        if (progressShape != null) {
            progressShape.setProgress(progress);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 80 dp unless the height spec fixes or caps it; the width follows the width
        // spec.
        int defaultHeight = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bulb is as wide as a third of the height, centred; the neck is a third of the bulb.
        int bulbWidth = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / 3);
        // For example, a height of 160 px with no padding gives bulbWidth 53, an arc radius of 8
        // and a left edge of (w - 53) / 2.
        int left = (w - bulbWidth) / 2;
        Rect bounds = new Rect(left, getPaddingTop(), left + bulbWidth, h - getPaddingBottom());
        int arcRadius = Math.max(1, bulbWidth / 6);
        ProgressShape.buildCurve(outlinePath, bounds.left, bounds.top, bounds.right, bounds.bottom, arcRadius);
        progressShape = ProgressShape.create(bounds, arcRadius);
        progressShape.setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressShape != null) {
            progressShape.draw(canvas);
            // The outline is drawn last so that it stays over the edge of the fill.
            canvas.drawPath(outlinePath, outlinePaint);
        }
    }
}
