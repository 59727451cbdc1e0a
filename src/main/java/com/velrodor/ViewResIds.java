/*
 * Gives the chat input bar's view ids the names its code reads: the edit text, send, emoji and
 * more buttons, the reference strip and the normal and restricted panels.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * id resources of the advisors' chat, by the names its screens read.
 */
public final class ViewResIds {
    public static final int emojiButton = R.id.advisor_input_emoji_button;
    public static final int emojiView = R.id.advisor_input_emoji_view;
    public static final int inputEditText = R.id.advisor_input_edit_text;
    public static final int moreButton = R.id.advisor_input_more_button;
    /**
     * The two entries of the more-button menu.
     */
    public static final int moreMenuFirstItem = R.id.advisor_more_menu_first_item;
    public static final int moreMenuSecondItem = R.id.advisor_more_menu_second_item;
    public static final int normalPanel = R.id.advisor_input_normal_panel;
    /**
     * The close control, box and text of the reference shown above the input.
     */
    public static final int referenceClose = R.id.advisor_input_reference_close;
    public static final int referenceContainer = R.id.advisor_input_reference_container;
    public static final int referenceText = R.id.advisor_input_reference_text;
    /**
     * Id of the restricted panel; the normal panel's id is normalPanel.
     */
    public static final int restrictedPanel = R.id.advisor_input_restricted_panel;
    public static final int sendButton = R.id.advisor_input_send_button;

    private ViewResIds() {
    }
}
