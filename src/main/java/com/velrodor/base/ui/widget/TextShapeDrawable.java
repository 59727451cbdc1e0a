/*
 * Draws a filled, optionally rounded rectangle with an optional border and centred text. It is
 * sized from the text's measured width and font metrics unless the Config gives a width or height.
 * A concrete builder collects settings, and its build methods pick a corner radius and call
 * create. Each concrete drawable implements create through this protected constructor, which
 * copies the config values once. setText lets a drawable built without text receive text, fill and
 * size later.
 */
package com.velrodor.base.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A short text on a filled (rectangle or rounded) shape, sized to the text plus padding unless a
 * width and height are given: the tags and labels put in front of titles. Built through a
 * {@link Config}, whose setters some screens reach under other names (fontSize/textSize/size,
 * border/withBorder/stroke, beginConfig/config, endConfig/done).
 */
public abstract class TextShapeDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();

    private String text;
    private final int width;
    private final int height;
    private final int padding;
    private final int margin;
    private final float radius;
    private final int borderWidth;
    private boolean filled;

    /**
     * The config is read only here, so changing the builder afterwards leaves drawables already
     * built untouched.
     */
    protected TextShapeDrawable(Config<?, ?> config, String text, int color, float radius) {
        this.text = text;
        this.radius = radius;
        width = config.width;
        height = config.height;
        margin = config.margin;
        borderWidth = config.borderWidth;
        // A fontSize of 0 falls back to 12 scaled pixels. A padding of -1 (unset) falls back to a
        // quarter of the font size. For example, scaledDensity 3 gives 36 px text and 9 px
        // padding. A configured fontSize is used as pixels without scaling.
        float density = Resources.getSystem().getDisplayMetrics().scaledDensity;
        int fontSize = config.fontSize > 0 ? config.fontSize : Math.round(12 * density);
        padding = config.padding >= 0 ? config.padding : fontSize / 4;
        textPaint.setColor(config.textColor);
        textPaint.setTextSize(fontSize);
        textPaint.setFakeBoldText(config.bold);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The config's fillColor wins over the color argument unless it is 0. When both are 0,
        // filled stays false and no fill is drawn.
        fillPaint.setColor(config.fillColor != 0 ? config.fillColor : color);
        filled = fillPaint.getColor() != 0;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(config.borderColor);
    }

    /**
     * Puts text on a drawable built without it; a fill color of 0 keeps the built one.
     */
    protected void setText(String text, int fillColor, int textSize) {
        // A fillColor of 0 keeps the current fill and a textSize of 0 or less keeps the size.
        // Padding stays as computed from the original font size.
        this.text = text;
        if (fillColor != 0) {
            fillPaint.setColor(fillColor);
            filled = true;
        }
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        invalidateSelf();
    }

    /**
     * Null or empty text measures 0, so a drawable without text is sized from padding, border and
     * margin alone.
     */
    private float textWidth() {
        return TextUtils.isEmpty(text) ? 0 : textPaint.measureText(text);
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, with no fixed width, 40 px of text, padding 9, border 2 and margin 3 give
        // 40 + 18 + 4 + 6 = 68. A fixed width of 100 with margin 3 gives 106, whatever the text.
        if (width > 0) {
            return width + 2 * margin;
        }
        return Math.round(textWidth()) + 2 * padding + 2 * borderWidth + 2 * margin;
    }

    @Override
    public int getIntrinsicHeight() {
        if (height > 0) {
            return height + 2 * margin;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Unlike the width, padding is added once here. For example, a 42 px font box, padding 9,
        // border 2 and margin 3 give 42 + 9 + 4 + 6 = 61.
        return Math.round(fm.descent - fm.ascent) + padding + 2 * borderWidth + 2 * margin;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The margin is inset on every side of the bounds. The RectF is a field, so no object is
        // allocated on each draw.
        shape.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
        if (filled) {
            // Radii larger than half the rectangle are scaled down when drawn, so the
            // Float.MAX_VALUE from rounded() yields fully round ends.
            canvas.drawRoundRect(shape, radius, radius, fillPaint);
        }
        if (borderWidth > 0) {
            // A stroke is centred on its path. Insetting by half the width keeps the whole border
            // inside the filled shape. The text below is placed from the bounds, so this change to
            // the shape does not move it.
            float inset = borderWidth / 2f;
            shape.inset(inset, inset);
            canvas.drawRoundRect(shape, radius, radius, borderPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyph box vertically. For
            // example, centre 30, ascent -33 and descent 9 give baseline 30 + 12 = 42.
            // Align.CENTER makes x the horizontal centre.
            float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Fixed at TRANSLUCENT because the fill may be absent and rounded corners leave
        // transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The look of the drawables a builder makes, and the build calls: build/buildRect (plain
     * rectangle, or rounded by radius), buildRoundRect and build(text, color, radius) (rounded).
     */
    public abstract static class Config<D extends TextShapeDrawable, B extends Config<D, B>> {
        /**
         * These fields are package-visible so the drawable constructor can read them directly.
         * Zero means default for fontSize, width, height and fillColor, and padding uses -1
         * because 0 is a real padding.
         */
        int fontSize;
        int textColor = 0xFFFFFFFF;
        boolean bold;
        int padding = -1;
        int margin;
        int radius;
        int borderWidth;
        int borderColor;
        int width;
        int height;
        int fillColor;
        boolean rounded;

        protected abstract D create(String text, int color, float radius);

        /**
         * The cast assumes B is the concrete builder class, as each builder here declares, so
         * chained setters return that subclass.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B fontSize(int size) {
            fontSize = size;
            return self();
        }

        public B textColor(int color) {
            textColor = color;
            return self();
        }

        public B bold() {
            bold = true;
            return self();
        }

        public B padding(int padding) {
            this.padding = padding;
            return self();
        }

        public B margin(int margin) {
            this.margin = margin;
            return self();
        }

        public B radius(int radius) {
            this.radius = radius;
            return self();
        }

        public B rounded() {
            rounded = true;
            return self();
        }

        public B border(int width, int color) {
            borderWidth = width;
            borderColor = color;
            return self();
        }

        public B width(int width) {
            this.width = width;
            return self();
        }

        public B height(int height) {
            this.height = height;
            return self();
        }

        public B fillColor(int color) {
            fillColor = color;
            return self();
        }

        /**
         * An explicit radius wins. Otherwise rounded() gives Float.MAX_VALUE (fully round ends)
         * and the default is 0, a plain rectangle.
         */
        private float cornerRadius() {
            if (radius > 0) {
                return radius;
            }
            return rounded ? Float.MAX_VALUE : 0;
        }

        /**
         * Passes fillColor as the color as well. A drawable built with neither color stays
         * unfilled until setText supplies one.
         */
        public D build() {
            return create(null, fillColor, cornerRadius());
        }

        public D build(String text, int color) {
            return create(text, color, cornerRadius());
        }

        /**
         * A radius argument of 0 or less falls back to the configured corner radius.
         */
        public D build(String text, int color, int radius) {
            return create(text, color, radius > 0 ? radius : cornerRadius());
        }

        /**
         * Both of these ignore radius() and rounded(); buildRoundRect uses its argument as given,
         * even 0.
         */
        public D buildRect(String text, int color) {
            return create(text, color, 0);
        }

        public D buildRoundRect(String text, int color, int radius) {
            return create(text, color, radius);
        }
    }
}
