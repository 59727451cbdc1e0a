/*
 * Draws its drawable centred on the text's middle instead of on the baseline.
 */
package com.velrodor.advisor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon in a line of text, centred on the text's line.
 */
public class DrawableIconSpan extends ImageSpan {

    public DrawableIconSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore undo the translate so later spans draw in place.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so the average is the text's middle above baseline y. For y=100,
        // ascent -20, descent 6 and a 20px drawable: 100-7-10=83.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
