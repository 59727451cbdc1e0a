package com.velrodor.common.widget;

import android.content.Context;

/**
 * Date picker dialog under the name some screens use; see {@link UPDatePickerDialog}.
 */
public class DateSelectDialog extends UPDatePickerDialog {

    public DateSelectDialog(Context context, long timeMillis) {
        super(context, timeMillis);
    }
}
