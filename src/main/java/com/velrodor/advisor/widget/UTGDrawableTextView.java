/*
 * Draws an optional left drawable, one line of text and an optional right drawable in a single
 * row. The constructor reads text, size, color, drawables, padding, gravity and press dimming from
 * styled attributes. updateDrawables fixes each drawable's bounds at its intrinsic size, and both
 * onMeasure and onDraw read those bounds. onMeasure stores the content box in contentBounds and
 * onDraw uses it to place the row by gravity, so drawing relies on a prior measure pass. Setters
 * request a new layout and a redraw only when the value changes.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.advisor.R;

public class UTGDrawableTextView extends View {

    private String text;
    private float drawablePadding;
    private Paint textPaint;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private boolean dimWhenPressed;

    private Rect textBounds = new Rect();
    private Rect contentBounds = new Rect();
    private Gravity gravity = Gravity.CENTER;

    public UTGDrawableTextView(Context context) {
        this(context, null);
    }

    public UTGDrawableTextView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGDrawableTextView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fallbacks used when the XML leaves the matching attribute out.
        float defaultTextSize = context.getResources().getDimensionPixelSize(R.dimen.utg_drawable_view_default_text_size);
        int defaultTextColor = context.getResources().getColor(R.color.utg_drawable_view_default_text_color);
        float defaultDrawablePadding = context.getResources().getDimensionPixelSize(R.dimen.utg_drawable_view_default_padding);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UTGDrawableTextView, 0, 0);

        // Attributes are read by their index within the styleable array; index 5 supplies the
        // text.
        text = a.getString(5);

        float textSize = a.getDimension(7, defaultTextSize);
        int textColor = a.getColor(6, defaultTextColor);

        Drawable leftDrawable = a.getDrawable(2);
        Drawable rightDrawable = a.getDrawable(4);
        updateDrawables(leftDrawable, rightDrawable);

        drawablePadding = a.getDimension(3, defaultDrawablePadding);

        // -1 marks an absent attribute and keeps the CENTER default; values 0, 1 and 2 select
        // CENTER, LEFT and RIGHT through GRAVITY_VALUES.
        int gravityValue = a.getInt(1, -1);
        if (gravityValue >= 0) {
            setGravity(GRAVITY_VALUES[gravityValue]);
        }

        dimWhenPressed = a.getBoolean(0, false);

        a.recycle();

        // Created last, after the TypedArray is recycled, from the size and color read above.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    private void updateDrawables(Drawable left, Drawable right) {
        // Releases the old drawables so they no longer invalidate this view.
        if (leftDrawable != null) {
            leftDrawable.setCallback(null);
        }
        if (rightDrawable != null) {
            rightDrawable.setCallback(null);
        }

        int[] state = getDrawableState();

        if (left != null) {
            left.setState(state);
            // Bounds start at the origin with intrinsic size; onMeasure and onDraw take widths and
            // heights from these bounds and move the canvas instead of the bounds.
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            // The callback lets an animated or state-changing drawable ask this view to redraw.
            left.setCallback(this);
        }
        if (right != null) {
            right.setState(state);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            right.setCallback(this);
        }

        this.leftDrawable = left;
        this.rightDrawable = right;
    }

    public void setDrawable(Drawable left, Drawable right) {
        // Identity comparison: passing the same drawable objects again does no work.
        if (leftDrawable != left || rightDrawable != right) {
            updateDrawables(left, right);
            requestLayout();
            invalidate();
        }
    }

    public void setText(String text) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            requestLayout();
            invalidate();
        }
    }

    public void setGravity(Gravity gravity) {
        if (gravity == null) {
            // Null is refused so the gravity checks in onDraw always see a value.
            throw new NullPointerException();
        }

        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        // setState returns true only when the drawable's look changed, so a redraw happens only
        // then.
        if (leftDrawable != null && leftDrawable.setState(drawableState)) {
            invalidate();
        }
        if (rightDrawable != null && rightDrawable.setState(drawableState)) {
            invalidate();
        }
        if (!dimWhenPressed) {
            return;
        }

        // Alpha drops to half while the pressed state is present and returns to full otherwise.
        boolean pressed = false;

        if (drawableState != null) {
            for (int state : drawableState) {
                if (state == android.R.attr.state_pressed) {
                    pressed = true;
                    break;
                }
            }
        }
        setAlpha(pressed ? 0.5f : 1.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a default measured size, which stays in effect when layout params are missing
        // or neither dimension is WRAP_CONTENT.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Content width is left + padding + text + padding + right, and content height is the
        // tallest part. View padding is added to it below. The int += float steps truncate, so a 20 px
        // drawable with 8.5 padding adds 28.
        if (TextUtils.isEmpty(text)) {
            // Empty text measures as a zero box, so only drawables and padding count.
            textBounds.set(0,0, 0,0);
        } else {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }

        // Height starts from the text box and grows to the tallest drawable. Example: 14 px high
        // text beside a 20 px drawable gives 20.
        int contentHeight = textBounds.height();
        int contentWidth = 0;

        if (leftDrawable != null) {
            Rect bounds = leftDrawable.getBounds();
            contentWidth += bounds.width() + drawablePadding;
            if (contentHeight < bounds.height()) {
                contentHeight = bounds.height();
            }
        }

        contentWidth += textBounds.width();

        if (rightDrawable != null) {
            Rect bounds = rightDrawable.getBounds();
            contentWidth += drawablePadding + bounds.width();
            if (contentHeight < bounds.height()) {
                contentHeight = bounds.height();
            }
        }

        contentBounds.set(0, 0, contentWidth, contentHeight);
        int paddedWidth = contentBounds.width() + getPaddingLeft() + getPaddingRight();
        int paddedHeight = contentBounds.height() + getPaddingTop() + getPaddingBottom();

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Only WRAP_CONTENT dimensions take the content size; a fixed or MATCH_PARENT
            // dimension takes the spec size instead.
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(paddedWidth, paddedHeight);
            } else if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(paddedWidth, heightSize);
            } else if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(widthSize, paddedHeight);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        int rightPadding = getPaddingRight();
        int bottomPadding = getPaddingBottom();

        // Space inside the padding, in which the content box is placed.
        int contentWidth = getWidth() - leftPadding - rightPadding;
        int contentHeight = getHeight() - topPadding - bottomPadding;

        canvas.translate(leftPadding, topPadding);
        if (gravity == Gravity.CENTER) {
            // Centers horizontally: 200 px of space with a 120 px content box shifts right by 40.
            canvas.translate((contentWidth - contentBounds.width()) / 2f, 0);
        } else if (gravity == Gravity.LEFT) {
            // left aligned: no horizontal offset
        } else if (gravity == Gravity.RIGHT) {
            canvas.translate(contentWidth - contentBounds.width(), 0);
        }

        if (leftDrawable != null) {
            Rect bounds = leftDrawable.getBounds();
            canvas.save();
            // Each part is centered vertically on its own height; save and restore keep this shift
            // from reaching later parts.
            canvas.translate(0, (contentHeight - bounds.height()) / 2f);
            leftDrawable.draw(canvas);
            canvas.restore();
            // This shift is kept, so the text starts after the left drawable and its padding.
            canvas.translate(bounds.width() + drawablePadding, 0);
        }

        canvas.save();
        canvas.translate(0, (contentHeight - textBounds.height()) / 2f);
        // textBounds.top is negative above the baseline, so drawing at -top puts the glyph box's
        // top at the translated origin. Example: a top of -11 puts the baseline at 11.
        canvas.drawText(TextUtils.isEmpty(text) ? "" : text, 0, -textBounds.top, textPaint);
        canvas.restore();

        if (rightDrawable != null) {
            Rect bounds = rightDrawable.getBounds();
            // Moves past the text from where the text started, which already includes any left
            // drawable offset.
            canvas.translate(textBounds.width() + drawablePadding, 0);
            canvas.save();
            canvas.translate(0, (contentHeight - bounds.height()) / 2f);
            rightDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public enum Gravity {
        CENTER(1),
        LEFT(2),
        RIGHT(3);

        Gravity(int value) {
            this.nativeInt = value;
        }

        final int nativeInt;
    }

    /**
     * Indexed by the gravity attribute value, in this order.
     */
    private static final Gravity[] GRAVITY_VALUES = {
            Gravity.CENTER,
            Gravity.LEFT,
            Gravity.RIGHT
    };
}
