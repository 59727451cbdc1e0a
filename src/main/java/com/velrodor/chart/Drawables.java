package com.velrodor.chart;

/**
 * Icons of the list charts (the generated R.drawable fields).
 */
public final class Drawables {
    public static final int selectorHandle = R.drawable.chart_selector_handle;
    public static final int switchOn = R.drawable.chart_switch_on;
    public static final int switchOff = R.drawable.chart_switch_off;

    private Drawables() {
    }
}
