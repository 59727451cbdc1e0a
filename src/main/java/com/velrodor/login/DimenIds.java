/*
 * Holds the login screens' dimension resource ids as constants. Each field copies one generated
 * R.dimen value, and the private constructor keeps the class from being instantiated.
 */
package com.velrodor.login;

import com.velrodor.user.R;

/**
 * Sizes of the login screens.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int inputPadding = R.dimen.login_input_padding;
    public static final int dividerHeight = R.dimen.login_divider_height;
    public static final int groupSpacing = R.dimen.up_user_divider_space_height;
    public static final int dividerInsetLeft = R.dimen.up_user_divider_line_margin_left;
}
