/*
 * Callback that the period spinner adapters call with the integer value mapped from the picked
 * position.
 */
package com.velrodor.event;

public interface PeriodSelectListener {
    void onPeriodSelected(int value);
}
