package com.velrodor.login;

import com.velrodor.user.R;

/**
 * Sizes of the login screens.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int inputPadding = R.dimen.login_input_padding;
}
