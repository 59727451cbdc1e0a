package com.velrodor.market.alarm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The price or percent input of an alarm option, keyed by its alarm type (1 to 4) as
 * CheckItemView is for the check options.
 */
public class AlarmInputView extends MarketPriceAlarmEditText {
    private int mType;

    public AlarmInputView(Context context) {
        this(context, null);
    }

    public AlarmInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
