package com.velrodor;

import com.velrodor.advisor.R;

/**
 * layout resources of the advisors' chat, by the names its screens read.
 */
public final class LayoutIds {
    public static final int advisor_chat_fragment = R.layout.advisor_chat_fragment;

    private LayoutIds() {
    }
}
