/*
 * Gives the advisors' chat screens their drawable resource ids under fixed names. The action and
 * detail icons match their resource names, while linkIcon, voicePlayingGif and the three camelCase
 * advisor names point to resources with different names. The private constructor prevents
 * instances.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * drawable resources of the advisors' chat, by the names its screens read.
 */
public final class DrawableResIds {
    public static final int advisor_action_default = R.drawable.advisor_action_default;
    public static final int advisor_action_mute = R.drawable.advisor_action_mute;
    public static final int advisor_action_private_chat = R.drawable.advisor_action_private_chat;
    public static final int advisor_action_quote = R.drawable.advisor_action_quote;
    public static final int advisor_action_review_pass = R.drawable.advisor_action_review_pass;
    public static final int advisor_action_review_reject = R.drawable.advisor_action_review_reject;
    public static final int advisor_action_unmute = R.drawable.advisor_action_unmute;
    public static final int advisor_detail_close = R.drawable.advisor_detail_close;
    public static final int advisor_detail_disturb_off = R.drawable.advisor_detail_disturb_off;
    public static final int advisor_detail_disturb_on = R.drawable.advisor_detail_disturb_on;
    public static final int advisor_detail_intro = R.drawable.advisor_detail_intro;
    public static final int linkIcon = R.drawable.advisor_link_icon;
    /**
     * Points to advisor_voice_playing; the name is not the resource name.
     */
    public static final int voicePlayingGif = R.drawable.advisor_voice_playing;

    public static final int advisorDefaultAvatar = R.drawable.advisor_default_avatar;
    public static final int advisorFollowBackground = R.drawable.advisor_follow_background;
    public static final int advisorFollowedBackground = R.drawable.advisor_followed_background;

    private DrawableResIds() {
    }
}
