/*
 * Holds the login screens' colour resource ids as constants. agreementLink and linkColor name the
 * same colour.
 */
package com.velrodor.login;

import com.velrodor.user.R;

/**
 * Colours of the login screens.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int agreementLink = R.color.login_link_color;
    public static final int linkColor = R.color.login_link_color;
    public static final int divider = R.color.up_user_divider;
}
