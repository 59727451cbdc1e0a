package com.velrodor.sdk.marketui;

/**
 * Styles of the chart dialogs and popups (the generated R.style fields of the same names).
 */
public final class ResStyle {
    public static final int bottom_dialog = R.style.bottom_dialog;
    public static final int center_dialog = R.style.center_dialog;
    public static final int popup_animation = R.style.popup_animation;

    private ResStyle() {
    }
}
