package com.velrodor.common.widget;

import android.content.Context;

/**
 * Date picker dialog under the name some screens use; see {@link UPDatePickerDialog}.
 */
public class StockDatePicker extends UPDatePickerDialog {

    public interface DateSetListener extends OnDateSetListener {
    }

    public StockDatePicker(Context context, long timeMillis) {
        super(context, timeMillis);
    }
}
