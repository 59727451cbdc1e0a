package com.velrodor;

import com.velrodor.advisor.R;

/**
 * style resources of the advisors' chat, by the names its screens read.
 */
public final class StyleResIds {
    public static final int dialogStyle = R.style.AdvisorDialogStyle;
    public static final int popup_animation = R.style.AdvisorPopupAnimation;

    private StyleResIds() {
    }
}
