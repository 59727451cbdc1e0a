/*
 * Draws text from a StaticLayout and adds a right-aligned suffix that shows either a detail link
 * on the last visible line or a collapse link when expanded. onMeasure rebuilds the layout on
 * every pass through buildLayout, which also decides which of the two SuffixDrawer objects is
 * visible and where it goes. onDraw then paints the layout and any visible suffix, offset by
 * padding. A non-empty suffix1Text attribute chooses the mode: without it, a click flips expanded
 * and re-measures. With it, the view truncates by maxLines itself, and clicks are reported to a
 * FoldTextClickListener as suffix or text hits, using the position saved by onTouchEvent.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrodor.common.ColorIds;
import com.velrodor.common.FoldTextAttrs;
import com.velrodor.common.StringIds;

/**
 *
 * 可展开收起的TextView
 *
 */
public class UPFoldTextView extends View implements View.OnClickListener {

    /**
     * Lines shown while collapsed; 0 makes onMeasure skip the text entirely, and 0 or less in the
     * collapsed branch of buildLayout means every line is kept.
     */
    private int maxLines = -1;

    private CharSequence text;

    private TextPaint textPaint;
    private SuffixDrawer suffix1;
    private SuffixDrawer suffix2;

    private float lineSpacingExtra = 0.0f;
    private float lineSpacingMultiplier = 1.0f;

    private Layout layout;

    private boolean expanded = false;

    /**
     * True until a non-empty suffix1Text attribute is read; true means clicks toggle expanded,
     * false means clicks go to the listener and buildLayout applies its own truncation rules
     * first.
     */
    private boolean noFold = true;

    /**
     * In fold mode, forces the suffix path even when the text fits or would be cut; otherwise
     * those cases return a plain layout with no suffix.
     */
    private boolean alwaysShowSuffix;

    public UPFoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The suffixes are created before attributes are read because readAttributes can set their
     * text size and the suffix1 text.
     */
    public UPFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        suffix1 = new SuffixDrawer(context, StringIds.fold_text_click_detail);
        suffix2 = new SuffixDrawer(context, StringIds.fold_text_click_collapse);

        TypedArray a = context.obtainStyledAttributes(attrs, FoldTextAttrs.UPFoldTextView, defStyleAttr, 0);
        readAttributes(a);
        a.recycle();
    }

    public void setOnUpFoldTextClick(FoldTextClickListener listener) {
        this.onFoldTextClickListener = listener;
    }

    /**
     * Only a real change triggers a re-measure, which is where the layout is rebuilt; onDraw never
     * builds it.
     */
    public void setText(CharSequence text) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            requestLayout();
        }
    }

    public void setText(int resId) {
        if (!TextUtils.equals(this.text, getResources().getString(resId))) {
            this.text = getResources().getString(resId);
            requestLayout();
        }
    }

    public void setSuffix1Text(String txt) {
        suffix1.setSuffixText(txt);
        requestLayout();
        invalidate();
    }

    public void setSuffix1Id(int resId) {
        setSuffix1Text(getResources().getString(resId));
    }


    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * The suffixes share the body text size so their width and baseline match the line they sit
     * on; each suffix re-measures its baseline as well.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        suffix1.setTextSize(size);
        suffix2.setTextSize(size);
        requestLayout();
    }

    /**
     * The stroke widens glyphs slightly when enabled; nothing is re-measured or redrawn here, so
     * the change shows on the next layout or draw.
     */
    public void setFakeBoldText(boolean fakeBoldText) {
        textPaint.setStrokeWidth(fakeBoldText ? 0.7f : 0f);
        textPaint.setStyle(fakeBoldText ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
    }

    /**
     * Precondition: text is non-empty and width is the content width. Builds the full layout first
     * and hides both suffixes, which zeroes their bounds. It then either returns early in fold
     * mode or fits a suffix onto the last shown line.
     */
    private Layout buildLayout(int width, int maxLines) {
        Layout layout = createStaticLayout(text, textPaint, width);

        suffix1.setVisible(false);
        suffix2.setVisible(false);

        String text_str = text.toString();

        if (!noFold) {
            // Fold mode only. Text that fits is returned as is, unless alwaysShowSuffix is set; in
            // that case every line is kept and the suffix logic below runs on the real last line.
            if (layout.getLineCount() <= maxLines) {
                if (!alwaysShowSuffix) {
                    return layout;
                }
                maxLines = layout.getLineCount();
            } else {
                if (!alwaysShowSuffix) {
                    // Cuts two characters before the first hidden line and appends an ellipsis;
                    // for example, maxLines 2 with the line at index 2 starting at character 40
                    // keeps characters 0 to 37 and adds "... ".
                    String sub = text_str.substring(0, layout.getLineStart(maxLines) - 2) + "... ";
                    return createStaticLayout(sub, textPaint, width);
                }
            }
        }

        if (expanded) {
            // getLineRight gives where the last line ends; if the collapse suffix would not fit
            // after it, a trailing newline adds an empty line for the suffix. Example: width 300,
            // a line ending at 250 and a suffix 80 wide give 330 > 300, so the suffix moves down a
            // line.
            float measureSuffix = layout.getLineRight(layout.getLineCount() - 1) + suffix2.measureWidth();
            if (measureSuffix > width) {
                layout = createStaticLayout(text_str + "\n", textPaint, width);
            }
            suffix2.setVisible(true);

            Rect bounds = new Rect();
            layout.getLineBounds(layout.getLineCount() - 1, bounds);
            // Right-aligned at the content edge and spanning the full height of the last line.
            suffix2.setBounds(width - suffix2.measureWidth(), bounds.top, width, bounds.bottom);
        } else {
            // Index of the last shown line. Example: maxLines 3 with 5 laid-out lines gives 2,
            // maxLines 3 with 2 lines gives 1, and maxLines -1 uses the final line.
            int lastLine = (maxLines > 0 ? Math.min(maxLines, layout.getLineCount()) : layout.getLineCount()) - 1;
            CharSequence lastLineText = text_str.substring(
                    layout.getLineStart(lastLine), layout.getLineEnd(lastLine)
            );

            float measureLastLineLen = textPaint.measureText(lastLineText.toString());
            // Room needed after the line: the ellipsis measured with the body paint plus the
            // suffix measured with its own paint.
            float suffixLen = textPaint.measureText("... ") + suffix1.measureWidth();

            int fitEnd = layout.getLineEnd(lastLine);
            // Only an overflowing line is trimmed; otherwise fitEnd stays at the line end.
            if (measureLastLineLen + suffixLen > width) {
                fitEnd = findFittingEnd(lastLineText.toString(), layout.getLineEnd(lastLine), suffixLen, width);
            }

            // Everything after fitEnd is dropped, including any lines past lastLine, so the
            // rebuilt layout ends at the last shown line; the ellipsis is added only when
            // characters were trimmed.
            String ellipseLastLine = text_str.substring(0, fitEnd);
            if (fitEnd != layout.getLineEnd(lastLine)) {
                ellipseLastLine = ellipseLastLine + "... ";
                layout = createStaticLayout(ellipseLastLine, textPaint, width);
            } else {
                layout = createStaticLayout(ellipseLastLine, textPaint, width);
            }
            suffix1.setVisible(true);

            Rect bounds = new Rect();
            layout.getLineBounds(lastLine, bounds);

            // Bounds are in content coordinates; onDraw adds the padding offset when painting.
            suffix1.setBounds(width - suffix1.measureWidth(), bounds.top, width, bounds.bottom);
        }

        return layout;
    }

    // 计算最后一行文字需要截掉的尾部长度
    private int findFittingEnd(String lastLineText, int end, float suffixLen, int width) {
        if (textPaint.measureText(lastLineText) + suffixLen <= width || TextUtils.isEmpty(lastLineText)) {
            return end;
        }

        return findFittingEnd(lastLineText.substring(0, lastLineText.length() - 1), end - 1, suffixLen, width);
    }


    /**
     * Both paths use the same line spacing and no font padding, so heights agree across versions.
     * On M and later, breaking is simple with no hyphenation, and from O, inter-word justification
     * stretches lines that wrap.
     */
    private StaticLayout createStaticLayout(CharSequence text, TextPaint paint, int textWidth) {
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth);
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                    .setIncludePad(false)
                    .setBreakStrategy(StaticLayout.BREAK_STRATEGY_SIMPLE)
                    .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE)
                    .setMaxLines(Integer.MAX_VALUE)
                    .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            staticLayout = builder.build();
        } else {
            staticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
        }

        return staticLayout;
    }


    /**
     * Only attributes present in the set are visited. textSize goes through setTextSize so the
     * suffixes match. A non-empty suffix1Text is the only thing that switches the view to fold
     * mode; an empty one leaves the default detail text.
     */
    private void readAttributes(TypedArray a) {
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            if (index == FoldTextAttrs.UPFoldTextView_maxLines) {
                maxLines = a.getInt(index, maxLines);
            } else if (index == FoldTextAttrs.UPFoldTextView_text) {
                setText(a.getText(index));
            } else if (index == FoldTextAttrs.UPFoldTextView_textSize) {
                setTextSize(a.getDimensionPixelSize(index, (int) textPaint.getTextSize()));
            } else if (index == FoldTextAttrs.UPFoldTextView_textColor) {
                setTextColor(a.getColor(index, textPaint.getColor()));
            } else if (index == FoldTextAttrs.UPFoldTextView_lineSpacingExtra) {
                lineSpacingExtra = a.getDimensionPixelSize(index, (int) lineSpacingExtra);
            } else if (index == FoldTextAttrs.UPFoldTextView_lineSpacingMultiplier) {
                lineSpacingMultiplier = a.getFloat(index, lineSpacingMultiplier);
            } else if (index == FoldTextAttrs.UPFoldTextView_suffix1Text) {
                if (!TextUtils.isEmpty(a.getText(index))) {
                    noFold = false;
                    suffix1.setSuffixText(a.getText(index).toString());
                }
            }
        }
    }

    public interface FoldTextClickListener {
        void onTextClick();

        void onSuffixClick();
    }

    public FoldTextClickListener onFoldTextClickListener;

    /**
     * Position of the latest ACTION_DOWN, saved by onTouchEvent and read by onClick for the same
     * gesture.
     */
    float touchX = 0f, touchY = 0f;

    /**
     * Edges count as inside.
     */
    public boolean isInside(float touchX, float touchY, RectF bounds) {
        return touchX >= bounds.left &&
                touchX <= bounds.right &&
                touchY >= bounds.top &&
                touchY <= bounds.bottom;
    }

    /**
     * In fold mode expanded is never changed here. The visible check matters because a hidden
     * suffix keeps zeroed bounds at the origin, which would otherwise match a tap in the top-left
     * corner. In toggle mode the flip takes effect when onMeasure rebuilds the layout after
     * requestLayout.
     */
    @Override
    public void onClick(View v) {
        if (!noFold) {
            if (onFoldTextClickListener != null) {
                if (suffix1.visible && isInside(touchX, touchY, suffix1.bounds)) {
                    onFoldTextClickListener.onSuffixClick();
                } else {
                    onFoldTextClickListener.onTextClick();
                }
            }
        } else {
            expanded = !expanded;
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout != null) {

            // Layout and suffix bounds are in content coordinates, so the canvas is shifted by the
            // padding and restored afterwards.
            final int save = canvas.save();

            canvas.translate(getPaddingLeft(), getPaddingTop());

            layout.draw(canvas);

            suffix1.draw(canvas);
            suffix2.draw(canvas);

            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // maxLines 0 or empty text clears the layout, so nothing is drawn and the measured size is
        // only the padding.
        if (maxLines != 0 && !TextUtils.isEmpty(text)) {
            // Content width; building here on every pass also refreshes suffix visibility and
            // bounds before onDraw and onClick use them.
            int w = Math.max(0, widthSize - paddingLeft - paddingRight);
            layout = buildLayout(w, maxLines);

            if (widthMode != MeasureSpec.EXACTLY) {
                // A single line with no suffix shown is as wide as its text; otherwise the full
                // available width is taken.
                if (layout.getLineCount() == 1 && !suffix1.visible && !suffix2.visible) {
                    w = (int) layout.getLineWidth(0);
                } else {
                    w = widthSize;
                }
                // Example: AT_MOST 500 with padding 10 on each side gives 140 for a single
                // 120-pixel line, while wrapped text gives 520, clamped to 500.
                width = w + paddingLeft + paddingRight;

                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(widthSize, width);
                }
            } else {
                width = widthSize;
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                // Follows the rebuilt layout, including any extra line added to make room for the
                // collapse suffix.
                int h = layout.getHeight();
                height = h + paddingTop + paddingBottom;

                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
            } else {
                height = heightSize;
            }

            setMeasuredDimension(width, height);
        } else {
            layout = null;
            setMeasuredDimension(width + paddingLeft + paddingRight, height + paddingTop + paddingBottom);
        }
    }

    /**
     * Only records the press position; returning the super result keeps normal click handling,
     * which leads to onClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws one suffix string in its own colour; visible and bounds are set by buildLayout and
     * read by onDraw and onClick.
     */
    private static class SuffixDrawer {
        private boolean visible = false;
        private Paint paint;

        private String suffixText;

        private float baselineOffset;
        private RectF bounds = new RectF();

        SuffixDrawer(Context context, int suffixTxtId) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, ColorIds.fold_text_suffix));
            measureBaseline();
            this.suffixText = context.getString(suffixTxtId);
        }

        private void measureBaseline() {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Midpoint of ascent and descent relative to the baseline. Example: ascent -30 and
            // descent 8 give -11, so drawing at centerY + 11 centres the glyphs vertically in the
            // bounds.
            baselineOffset = (fontMetrics.ascent + fontMetrics.descent) / 2;
        }

        void draw(Canvas canvas) {
            if (visible) {
                canvas.drawText(suffixText, bounds.left, bounds.centerY() - baselineOffset, paint);
            }
        }

        float measureWidth() {
            return paint.measureText(suffixText);
        }

        void setBounds(float left, float top, float right, float bottom) {
            bounds.set(left, top, right, bottom);
        }

        void setVisible(boolean visible) {
            this.visible = visible;
            if (!visible) {
                bounds.set(0, 0, 0, 0);
            }
        }

        void setSuffixText(String suffixText) {
            this.suffixText = suffixText;
            measureBaseline();
        }

        void setTextSize(float textSize) {
            paint.setTextSize(textSize);
            measureBaseline();
        }

    }

    /**
     * Read only by buildLayout, so it applies from the next measure pass.
     */
    public void setAlwaysShowSuffix(boolean show){
        this.alwaysShowSuffix = show;
    }
}
