/*
 * Horizontal bar of two buttons of equal width, built in code, with their text, size and colour
 * taken from styled attributes or resource defaults. dispatchDraw paints a thin grey line along
 * the top edge and, while both buttons are visible, a vertical divider at the centre. setVisible
 * keeps the divider flag in step with the buttons' visibility.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.UPStateTextView;

public class UTGTwinButtonView extends LinearLayout {

    private TextView leftButton;
    private TextView rightButton;
    private Paint dividerPaint;
    /**
     * Read by dispatchDraw; only setVisible changes it.
     */
    private boolean showDivider = true;

    public UTGTwinButtonView(Context context) {
        this(context, null);
    }

    public UTGTwinButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGTwinButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);

        // Zero width with weight 1 splits the width equally; both buttons share this one params
        // object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        leftButton = new UPStateTextView(context);
        leftButton.setLayoutParams(lp);
        leftButton.setGravity(Gravity.CENTER);

        rightButton = new UPStateTextView(context);
        rightButton.setLayoutParams(lp);
        rightButton.setGravity(Gravity.CENTER);

        Resources res = getResources();
        // Attribute indices: 0 and 1 are the texts, 2 and 3 the colours, 4 and 5 the sizes, each
        // pair in left-then-right order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UTGTwinButtonView, defStyleAttr, 0);
        setText(ta.getString(0), ta.getString(1));
        // Sizes are read as pixels, so COMPLEX_UNIT_PX applies them without further scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(4, res.getDimensionPixelSize(R.dimen.utg_twin_button_default_text_size)), ta.getDimensionPixelSize(5, res.getDimensionPixelSize(R.dimen.utg_twin_button_default_text_size)));
        setTextColor(ta.getColor(2, res.getColor(R.color.utg_twin_button_default_text_color)), ta.getColor(3, res.getColor(R.color.utg_twin_button_default_text_color)));
        ta.recycle();

        // The left button is added first, so it sits on the left.
        addView(leftButton);
        addView(rightButton);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(0xFFE7E7E7);
        dividerPaint.setStyle(Paint.Style.STROKE);
        // One-pixel stroke, used for both the top line and the centre divider.
        dividerPaint.setStrokeWidth(1.0f);
    }

    public void setText(String leftText, String rightText) {
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    public void setTextColor(int leftColor, int rightColor) {
        leftButton.setTextColor(leftColor);
        rightButton.setTextColor(rightColor);
    }

    public void setTextSize(int unit, int leftSize, int rightSize) {
        leftButton.setTextSize(unit, leftSize);
        rightButton.setTextSize(unit, rightSize);
    }

    public void setClickListener(OnClickListener leftClickListener, OnClickListener rightClickListener) {
        leftButton.setOnClickListener(leftClickListener);
        rightButton.setOnClickListener(rightClickListener);
    }

    /**
     * Index 0 is the left button and 1 the right; any other index changes no button, but the
     * divider flag is still worked out again.
     */
    public void setVisible(int index, int visible) {
        if (index == 0) {
            leftButton.setVisibility(visible);
        } else if (index == 1) {
            rightButton.setVisibility(visible);
        }
        // The divider shows only while both buttons are VISIBLE; INVISIBLE or GONE on either one
        // hides it.
        showDivider = leftButton.getVisibility() == VISIBLE && rightButton.getVisibility() == VISIBLE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they appear on top of the button backgrounds.
        super.dispatchDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        canvas.drawLine(0, 0, width, 0, dividerPaint);

        if (showDivider) {
            // Integer division happens before the float conversion; a width of 301 puts the
            // divider at 150.
            float centerX = width / 2;
            canvas.drawLine(centerX, 0, centerX, height, dividerPaint);
        }
    }
}
