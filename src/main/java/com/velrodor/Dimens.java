package com.velrodor;

import com.velrodor.advisor.R;

/**
 * dimen resources of the advisors' chat, by the names its screens read.
 */
public final class Dimens {
    public static final int image_horizontal_margin = R.dimen.advisor_image_horizontal_margin;
    public static final int image_min_height = R.dimen.advisor_image_min_height;
    public static final int status_bar_height = R.dimen.advisor_status_bar_height;

    private Dimens() {
    }
}
