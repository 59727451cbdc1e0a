/*
 * Wraps the platform date picker dialog so that a chosen day arrives as a Calendar, not as a
 * separate year, month and day. The constructor installs one platform listener that builds the
 * Calendar and forwards it to a single stored listener. All three setters write that one slot, so
 * the last call wins and null clears it.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog that starts at a given day and hands the chosen day as a Calendar to its
 * listener (set under any of its names).
 */
public class UPDatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, Calendar date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DatePicker view, Calendar calendar);
    }

    public interface OnDateSelectListener {
        void onDateSelected(DatePicker view, Calendar calendar);
    }

    private OnDateSetListener dateSetListener;

    public UPDatePickerDialog(Context context, long timeMillis) {
        this(context, calendarOf(timeMillis));
    }

    public UPDatePickerDialog(Context context, Calendar calendar) {
        // The month goes through 0-based, straight from Calendar, as the platform dialog expects
        // it.
        super(context, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        super.setOnDateSetListener(new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (dateSetListener != null) {
                    Calendar date = Calendar.getInstance();
                    // clear() resets every field first, so the result is midnight of the chosen
                    // day in the default time zone, with no time of day carried over from now.
                    date.clear();
                    date.set(year, month, dayOfMonth);
                    dateSetListener.onDateSet(view, date);
                }
            }
        });
    }

    /**
     * Reads the instant in the default time zone and locale.
     */
    private static Calendar calendarOf(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        dateSetListener = listener == null ? null : new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, Calendar date) {
                listener.onDateSelected(view, date);
            }
        };
    }

    public void setOnDateSelectListener(final OnDateSelectListener listener) {
        dateSetListener = listener == null ? null : new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, Calendar date) {
                listener.onDateSelected(view, date);
            }
        };
    }

    /**
     * The limit goes to the dialog's DatePicker as epoch milliseconds.
     */
    public void setMaxDate(long timeMillis) {
        getDatePicker().setMaxDate(timeMillis);
    }

    public void setMinDate(long timeMillis) {
        getDatePicker().setMinDate(timeMillis);
    }
}
