/*
 * Gives the advisor screens' string resources the names those screens read. Each field holds the
 * generated id of the resource it is assigned from. Some field names differ from their resource
 * names, so search by the field when changing a text.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * string resources of the advisors' chat, by the names its screens read.
 */
public final class StringResIds {
    /**
     * Login and service-required texts, read by the guide shown when entering a group the user may
     * not take part in.
     */
    public static final int advisorLogin = R.string.advisor_login;
    public static final int advisorServiceRequired = R.string.advisor_service_required;
    public static final int advisor_cancel = R.string.advisor_cancel;
    public static final int advisor_close = R.string.advisor_close;
    public static final int advisor_disturb_confirm_message = R.string.advisor_disturb_confirm_message;
    public static final int advisor_disturb_off = R.string.advisor_disturb_off;
    public static final int advisor_disturb_on = R.string.advisor_disturb_on;
    public static final int advisor_group_intro = R.string.advisor_group_intro;
    /**
     * The field drops the resource's advisor_ prefix.
     */
    public static final int loginRequired = R.string.advisor_login_required;
    public static final int riskTipCancel = R.string.advisor_risk_tip_cancel;
    /**
     * Also labels the only button of the service-required guide, not just the risk tip.
     */
    public static final int riskTipConfirm = R.string.advisor_risk_tip_confirm;
    public static final int riskTipMessage = R.string.advisor_risk_tip_message;
    public static final int riskTipTitle = R.string.advisor_risk_tip_title;

    /**
     * Texts for the advisor space: follow results, load failure, fans and the follow button's two
     * states.
     */
    public static final int advisorUnfollowSuccess = R.string.advisor_unfollow_success;
    public static final int advisorFollowSuccess = R.string.advisor_follow_success;
    public static final int advisorLoadFailed = R.string.advisor_load_failed;
    public static final int advisorFans = R.string.advisor_fans;
    public static final int advisorFollowed = R.string.advisor_followed;
    public static final int advisorFollow = R.string.advisor_follow;

    /**
     * The private constructor keeps this a holder of constants only.
     */
    private StringResIds() {
    }
}
