/*
 * Shrinks a TextView's text size until its text fits the view's content width within a line limit,
 * never going below a minimum or above a maximum size. Once enabled, it registers a text watcher
 * and a layout listener. Each of them runs resizeText, as do the precision, size-limit and
 * line-limit setters when their value changes. resizeText calls the static autofit and then tells
 * size listeners about any new size. autofit measures with a private TextPaint copied from the
 * view and binary-searches sizes in findOptimalSize; all sizes are held in pixels.
 */
package lthj.exchangestock.trade.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lthj.exchangestock.trade.R;

public class AutofitHelper {
    private boolean enabled;
    /**
     * True only while resizeText runs autofit; setOriginalTextSize ignores calls in that window,
     * so a size written by the fit is not taken as the original.
     */
    private boolean isAutofitting;
    private TextView textView;
    private ArrayList<OnSizeChangeListener> sizeChangeListeners;
    private TextPaint textPaint;
    private TextWatcher textWatcher = new AutofitTextWatcher();
    private View.OnLayoutChangeListener layoutChangeListener = new AutofitLayoutListener();
    private int maxLines;
    private float minTextSize, maxTextSize, precision;
    /**
     * Pixel size restored when fitting is disabled; starts as the view's size at construction.
     */
    private float originalTextSize;

    public static AutofitHelper create(TextView textView) {
        return create(textView, null, 0);
    }

    public static AutofitHelper create(TextView textView, AttributeSet attrs,
                                       int defStyle) {
        AutofitHelper helper = new AutofitHelper(textView);
        // enabled starts false, so a false sizeToFit leaves the helper inert: setEnabled(false)
        // changes nothing and no listener is added.
        boolean sizeToFit = true;
        if (attrs != null) {
            Context context = textView.getContext();
            int minTextSize = (int) helper.getMinTextSize();
            helper.getMaxTextSize();
            float precision = helper.getPrecision();
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.AutofitTextView, defStyle, 0);
            sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit,
                    true);
            // The attribute is read as whole pixels, defaulting to the current minimum truncated
            // to int, and is then set with the pixel unit so no scaling is applied again.
            minTextSize = a.getDimensionPixelSize(
                    R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = a.getFloat(R.styleable.AutofitTextView_precision,
                    precision);
            a.recycle();
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }
        helper.setEnabled(sizeToFit);
        return helper;
    }

    private static void autofit(TextView textView, TextPaint textPaint,
                                float minTextSize, float maxTextSize, int maxLines,
                                float precision) {
        // -1 means no line limit was detected. Fitting then stays off unless
        // setMaxLines sets a positive count.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        // Zero before the first layout; the layout listener runs the fit again once the view has a
        // width.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            // Measures the text as displayed, after transformations such as single-line or
            // password masking.
            text = method.getTransformation(text, textView);
        }
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;
        float size;
        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();
        // Copies the view's paint so typeface and style match, then measures at the maximum size
        // first.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);
        // A search is needed only when one line is allowed and its width exceeds the target, or
        // when wrapping at the target width needs more lines than allowed.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                || countLinesAtSize(text, textPaint, maxTextSize, targetWidth,
                displayMetrics) > maxLines) {
            size = findOptimalSize(text, textPaint, targetWidth, maxLines, 0,
                    maxTextSize, precision, displayMetrics);
        } else {
            size = maxTextSize;
        }
        // The minimum wins over the search result, so text may still overflow at the smallest
        // size.
        if (size < minTextSize) {
            size = minTextSize;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // 二分查找能在目标宽度和行数内放下文本的最大字号
    private static float findOptimalSize(CharSequence text,
                                         TextPaint textPaint, float targetWidth, int maxLines,
                                         float low, float high, float precision,
                                         DisplayMetrics displayMetrics) {
        // Each call halves the range from low to high; low is always 0 or a size that fitted. With
        // high 40 px and precision 0.5, the range drops below precision after seven halvings (40 /
        // 128 is about 0.31), and low is returned.
        float mid = (low + high) / 2;
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
        StaticLayout layout = null;
        int lineCount = 1;
        // For a single line no layout is built and the line count is taken as 1, so only the
        // measured width below decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            lineCount = layout.getLineCount();
        }
        if (lineCount > maxLines) {
            if (high - low < precision) {
                return low;
            } else {
                return findOptimalSize(text, textPaint, targetWidth, maxLines,
                        low, mid, precision, displayMetrics);
            }
        } else if (lineCount < maxLines) {
            // Fewer lines than allowed means the size can grow, so the upper half is searched.
            return findOptimalSize(text, textPaint, targetWidth, maxLines, mid,
                    high, precision, displayMetrics);
        } else {
            // With exactly maxLines lines, the widest line decides the direction; an exact match
            // with the target returns mid at once.
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }
            if (high - low < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                return findOptimalSize(text, textPaint, targetWidth, maxLines,
                        low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return findOptimalSize(text, textPaint, targetWidth, maxLines,
                        mid, high, precision, displayMetrics);
            } else {
                return mid;
            }
        }
    }

    private static int countLinesAtSize(CharSequence text,
                                        TextPaint textPaint, float size, float targetWidth,
                                        DisplayMetrics displayMetrics) {
        // applyDimension with the pixel unit returns the size unchanged, so size is used as
        // pixels.
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));
        StaticLayout layout = new StaticLayout(text, textPaint,
                (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    private static int detectMaxLines(TextView textView) {
        // -1 stands for no detected limit; below API 16 only a single-line transformation sets a
        // limit.
        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = textView.getMaxLines();
        }
        return maxLines;
    }
    private AutofitHelper(TextView textView) {
        float scaledDensity = textView.getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        this.textView = textView;
        textPaint = new TextPaint();
        setOriginalTextSizeValue(textView.getTextSize());
        maxLines = detectMaxLines(textView);
        // 8 sp in pixels: with a scaledDensity of 2 the minimum is 16 px; precision below is 0.5
        // px.
        minTextSize = 8 * scaledDensity;
        maxTextSize = originalTextSize;
        precision = 0.5f;
    }

    public AutofitHelper addSizeChangeListener(OnSizeChangeListener listener) {
        if (sizeChangeListeners == null) {
            sizeChangeListeners = new ArrayList<AutofitHelper.OnSizeChangeListener>();
        }
        sizeChangeListeners.add(listener);
        return this;
    }

    public float getPrecision() {
        return precision;
    }

    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            resizeText();
        }
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Converts size from the given unit to pixels with the view's display metrics, falling back to
     * system metrics when the view has no context.
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        setMinTextSizeValue(TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics()));
        return this;
    }

    private void setMinTextSizeValue(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            resizeText();
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Treats size as sp: 20 at a scaledDensity of 3 becomes 60 px.
     */
    public AutofitHelper setMaxTextSize(float size) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public AutofitHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        setMaxTextSizeValue(TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics()));
        return this;
    }

    private void setMaxTextSizeValue(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            resizeText();
        }
    }

    /**
     * A change runs a fit even while disabled, since resizeText does not check enabled; values of
     * 0 or less, or Integer.MAX_VALUE, make autofit leave the size alone.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            resizeText();
        }
        return this;
    }

    @SuppressLint("NewApi")
    public AutofitHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                resizeText();
            } else {
                // Disabling removes both listeners and puts back the original size in pixels.
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // This size change bypasses resizeText, so size listeners are not told about it.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        originalTextSize);
            }
        }
        return this;
    }

    /**
     * Ignored while a fit is running; otherwise converts to pixels and records the size to restore
     * on disable, without refitting.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (isAutofitting) {
            return;
        }
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        setOriginalTextSizeValue(TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics()));
    }

    private void setOriginalTextSizeValue(float size) {
        if (this.originalTextSize != size) {
            this.originalTextSize = size;
        }
    }

    private void resizeText() {
        // Compares view sizes before and after, so listeners hear only of an actual change,
        // receiving the new size then the old one in pixels.
        float oldSize = textView.getTextSize();
        isAutofitting = true;
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines,
                precision);
        isAutofitting = false;
        float newSize = textView.getTextSize();
        if (newSize != oldSize) {
            notifyTextSizeChanged(newSize, oldSize);
        }
    }

    private void notifyTextSizeChanged(float newSize, float oldSize) {
        if (sizeChangeListeners == null) {
            return;
        }
        for (OnSizeChangeListener listener : sizeChangeListeners) {
            listener.onSizeChanged(newSize, oldSize);
        }
    }

    private class AutofitTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Every text edit refits for as long as the watcher stays attached, from
            // setEnabled(true) to setEnabled(false).
            resizeText();
        }
    }

    @SuppressLint("NewApi")
    private class AutofitLayoutListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any layout pass, including a width change, refits against the new content width.
            resizeText();
        }
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(float newSize, float oldSize);
    }
}
