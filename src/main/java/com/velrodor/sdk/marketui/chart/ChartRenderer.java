package com.velrodor.sdk.marketui.chart;

/**
 * A renderer (or overlay) that answers touches on its own icons and labels; the chart view asks
 * each in turn before it handles a touch itself.
 */
public interface ChartRenderer {
    default boolean isIconTouched(float x, float y) {
        return false;
    }

    default boolean isIconVisible(float x, float y) {
        return false;
    }

    default boolean isLabelHit(float x, float y) {
        return isIconTouched(x, y);
    }

    default void onIconClicked(float x, float y) {
    }

    default void onClick(float x, float y) {
        onIconClicked(x, y);
    }

    default void onTouchDown(float x, float y) {
    }

    default void onTouchUp(float x, float y) {
    }

    default void onDetach() {
    }
}
