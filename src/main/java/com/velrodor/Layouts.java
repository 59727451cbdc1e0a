package com.velrodor;

import com.velrodor.advisor.R;

/**
 * layout resources of the advisors' chat, by the names its screens read.
 */
public final class Layouts {
    public static final int advisor_emoji_item = R.layout.advisor_emoji_item;
    public static final int advisor_emoji_page = R.layout.advisor_emoji_page;
    public static final int advisor_emoji_view = R.layout.advisor_emoji_view;
    public static final int advisor_teacher_chat_fragment = R.layout.advisor_teacher_chat_fragment;

    private Layouts() {
    }
}
