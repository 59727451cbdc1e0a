package com.velrodor;

import com.velrodor.advisor.R;

/**
 * string resources of the advisors' chat, by the names its screens read.
 */
public final class StringRes {
    public static final int MESSAGE_EMPTY = R.string.advisor_message_empty;
    public static final int MESSAGE_UNSUPPORTED = R.string.advisor_message_unsupported;

    private StringRes() {
    }
}
