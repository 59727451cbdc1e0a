package com.velrodor;

import com.velrodor.advisor.R;

/**
 * string resources of the advisors' chat, by the names its screens read.
 */
public final class StringIds {
    public static final int advisor_chat_new_message_count = R.string.advisor_chat_new_message_count;

    private StringIds() {
    }
}
