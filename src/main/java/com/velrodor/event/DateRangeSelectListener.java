/*
 * Callback that the date-range spinner adapters call with the integer value mapped from the picked
 * position.
 */
package com.velrodor.event;

public interface DateRangeSelectListener {
    void onDateRangeSelected(int value);
}
