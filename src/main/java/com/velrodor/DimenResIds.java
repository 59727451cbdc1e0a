/*
 * Gives the advisors' chat screens their dimen resource ids under fixed names. Most names match
 * the resource, but voiceMinWidth and voiceWidthMargin point to advisor_voice_* resources. The
 * private constructor prevents instances.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * dimen resources of the advisors' chat, by the names its screens read.
 */
public final class DimenResIds {
    public static final int advisor_message_action_offset_x = R.dimen.advisor_message_action_offset_x;
    public static final int advisor_message_action_offset_y = R.dimen.advisor_message_action_offset_y;
    public static final int advisor_message_detail_margin_right = R.dimen.advisor_message_detail_margin_right;
    public static final int voiceMinWidth = R.dimen.advisor_voice_min_width;
    public static final int voiceWidthMargin = R.dimen.advisor_voice_width_margin;

    private DimenResIds() {
    }
}
