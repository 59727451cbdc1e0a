package com.velrodor.common.widget.graffiti;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Radio buttons of pen colours. Each button's colour is its android:tag ("#RRGGBB"), or else its
 * text colour.
 */
public class UPGraffitiColorGroup extends RadioGroup {

    public UPGraffitiColorGroup(Context context) {
        super(context);
    }

    public UPGraffitiColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colour of the checked button; red while none is checked.
     */
    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked == null) {
            return Color.RED;
        }
        Object tag = checked.getTag();
        if (tag instanceof String) {
            try {
                return Color.parseColor((String) tag);
            } catch (IllegalArgumentException e) {
                // not a colour: fall back on the text colour
            }
        }
        return checked instanceof TextView ? ((TextView) checked).getCurrentTextColor() : Color.RED;
    }
}
