/*
 * Builds a centred horizontal row of round radio-button swatches, one per colour in the
 * up_graffiti_colors array resource, and reports the colour of the checked one. The colors array
 * and the child views share positions, so getCheckColor finds the checked child's index and
 * returns the colour at that index. That pairing holds as long as no other children are added or
 * removed.
 */
package com.velrodor.common.widget.graffiti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrodor.advisor.R;

/**
 * 涂鸦颜色选择：一排圆形色块（颜色来自 up_graffiti_colors），选中一个；
 * getCheckColor 给出选中的颜色。
 */
public class UPGraffitiColorGroup extends RadioGroup {
    /**
     * Colour of each swatch, indexed like the child views.
     */
    private int[] colors;

    public UPGraffitiColorGroup(Context context) {
        this(context, null);
    }

    public UPGraffitiColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray array = getResources().obtainTypedArray(R.array.up_graffiti_colors);
        colors = new int[array.length()];
        // 28 dp swatches with 8 dp side margins, scaled by density; at density 2 a swatch is 56
        // px, the margin 16 px and the checked ring 8 px.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length; i++) {
            // An undefined entry falls back to 0.
            colors[i] = array.getColor(i, 0);
            RadioButton button = new RadioButton(context);
            // RadioGroup checks and reports buttons by id, so each button needs its own id.
            button.setId(generateViewId());
            // No radio circle; the background swatch alone shows whether it is checked.
            button.setButtonDrawable(null);
            button.setBackground(swatch(colors[i], margin / 2));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(button, params);
        }
        array.recycle();
        // The first swatch starts checked; an empty array leaves nothing checked.
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    private static StateListDrawable swatch(int color, int ring) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(color);
        GradientDrawable checked = new GradientDrawable();
        checked.setShape(GradientDrawable.OVAL);
        checked.setColor(color);
        checked.setStroke(ring, 0xFFFFFFFF);
        StateListDrawable drawable = new StateListDrawable();
        // The checked entry is added first because StateListDrawable uses the first match, and the
        // empty state set matches everything.
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /**
     * The colour of the checked swatch (the first one when none is checked).
     */
    public int getCheckColor() {
        int checked = getCheckedRadioButtonId();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == checked) {
                return colors[i];
            }
        }
        // Reached when no child has the checked id: the first colour, or 0 for an empty palette.
        return colors.length > 0 ? colors[0] : 0;
    }
}
