/*
 * Tab item that inflates an icon and a label from a layout and paints a red, white-edged badge
 * over the icon's top-right corner. The badge is in one of three modes: hidden, a number, or a
 * plain dot. Each show method switches the mode and calls invalidate only when what is visible
 * would change. dispatchDraw then paints the badge after the children, so it sits on top of the
 * icon. The paint, the sizes and a single GradientDrawable are prepared once in the constructor
 * and reused on every draw.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;

public class UTGMainTabView extends LinearLayout {
    /**
     * Badge modes read by dispatchDraw; exactly one is current at a time.
     */
    private static final int DISPLAY_MODE_NONE = 0;
    private static final int DISPLAY_MODE_COUNT = 1;
    private static final int DISPLAY_MODE_POINT = 2;

    private ImageView iconView;
    private TextView textView;

    /**
     * Height of the count badge, and also the smallest width it may have.
     */
    private int textHeight;
    /**
     * Diameter of the dot drawn in point mode.
     */
    private int pointSize;
    private Paint textPaint;
    private GradientDrawable background;

    private int displayMode = DISPLAY_MODE_NONE;
    /**
     * Only read in count mode; it keeps its last value after the mode changes.
     */
    private int count = 0;

    public UTGMainTabView(Context context) {
        this(context, null);
    }

    public UTGMainTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGMainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.utg_main_tab_view, this);
        iconView = (ImageView) findViewById(R.id.utg_main_tab_icon);
        textView = (TextView) findViewById(R.id.utg_main_tab_text);

        Resources res = context.getResources();
        int textSize = res.getDimensionPixelSize(R.dimen.utg_main_tab_view_text_size);
        textHeight = res.getDimensionPixelSize(R.dimen.utg_main_tab_view_text_height);
        pointSize = res.getDimensionPixelSize(R.dimen.utg_main_tab_view_point_size);
        int strokeWidth = res.getDimensionPixelSize(R.dimen.utg_main_tab_view_stroke_width);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // One drawable serves both badge kinds, so dispatchDraw sets shape and bounds again before
        // every draw.
        background = new GradientDrawable();
        background.setColor(0xFFF54646);
        background.setStroke(strokeWidth, Color.WHITE);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void showNone() {
        if (displayMode != DISPLAY_MODE_NONE) {
            displayMode = DISPLAY_MODE_NONE;
            invalidate();
        }
    }

    /**
     * Zero or negative counts hide the badge rather than show "0"; a redraw happens only when the
     * mode or the number changes.
     */
    public void showCount(int tempCount) {
        if (tempCount <= 0) {
            showNone();
        } else if (displayMode != DISPLAY_MODE_COUNT || count != tempCount) {
            displayMode = DISPLAY_MODE_COUNT;
            count = tempCount;
            invalidate();
        }
    }

    public void showPoint() {
        if (displayMode != DISPLAY_MODE_POINT) {
            displayMode = DISPLAY_MODE_POINT;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the badge overlays the icon.
        super.dispatchDraw(canvas);
        // Badge anchor: the icon's right edge and top edge, each shifted by this view's padding.
        int centerX = iconView.getRight() + getPaddingLeft();
        int centerY = iconView.getTop() + getPaddingTop();
        if (displayMode == DISPLAY_MODE_POINT) {
            background.setShape(GradientDrawable.OVAL);
            // The dot box is pointSize square, centred horizontally on the anchor and reaching a
            // quarter above it and three quarters below; with pointSize 8 it spans centerY-2 to
            // centerY+6.
            background.setBounds(centerX - pointSize / 2, centerY - pointSize / 4, centerX + pointSize / 2, centerY + pointSize * 3 / 4);
            background.draw(canvas);
        } else if (displayMode == DISPLAY_MODE_COUNT && count > 0) {
            String text = formatCount();
            // Text width plus half the badge height as side padding. With textHeight 16, "5"
            // measuring 7 gives 15, below 16, so a 16-wide circle is used; "99+" measuring 20
            // gives 28, so a pill is used.
            int width = (int) (textPaint.measureText(text) + textHeight / 2.0f);
            if (width < textHeight) {
                background.setShape(GradientDrawable.OVAL);
                width = textHeight;
            } else {
                background.setShape(GradientDrawable.RECTANGLE);
                // A radius of half the height gives fully rounded ends.
                background.setCornerRadius(textHeight / 2);
            }
            background.setBounds(centerX - width / 2, centerY - textHeight / 4, centerX + width / 2, centerY + textHeight * 3 / 4);
            background.draw(canvas);

            Rect bounds = background.getBounds();
            Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            // Ascent is negative, so this centres the glyphs vertically; with ascent -12 and
            // descent 3 the baseline is centerY + 4.
            int baseline = bounds.centerY() - (fmi.descent + fmi.ascent) / 2;
            canvas.drawText(text, bounds.centerX(), baseline, textPaint);
        }
    }

    private String formatCount() {
        // Counts of 100 and above show "99+", which keeps the badge at most three characters wide.
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
