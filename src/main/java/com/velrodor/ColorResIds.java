package com.velrodor;

import com.velrodor.advisor.R;

/**
 * color resources of the advisors' chat, by the names its screens read.
 */
public final class ColorResIds {
    public static final int dialog_cancel_color = R.color.advisor_dialog_cancel_color;
    public static final int dialog_confirm_color = R.color.advisor_dialog_confirm_color;
    public static final int linkColor = R.color.advisor_link_color;

    public static final int advisorStatusBar = R.color.advisor_title_bar;

    private ColorResIds() {
    }
}
