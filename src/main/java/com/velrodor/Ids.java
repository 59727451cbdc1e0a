package com.velrodor;

import com.velrodor.advisor.R;

/**
 * id resources of the advisors' chat, by the names its screens read.
 */
public final class Ids {
    public static final int advisor_emoji_indicator = R.id.advisor_emoji_indicator;
    public static final int advisor_emoji_pager = R.id.advisor_emoji_pager;
    public static final int advisor_empty_view = R.id.advisor_empty_view;
    public static final int advisor_loading_view = R.id.advisor_loading_view;
    public static final int advisor_refresh_view = R.id.advisor_refresh_view;

    private Ids() {
    }
}
