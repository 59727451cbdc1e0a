/*
 * Gives the advisors' chat screens their layout resource ids under fixed names. The private
 * constructor prevents instances.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * layout resources of the advisors' chat, by the names its screens read.
 */
public final class LayoutResIds {
    /**
     * Layouts for the chat input view and the "more" dialog.
     */
    public static final int advisorChatInputView = R.layout.advisor_chat_input_view;
    public static final int advisorChatMoreDialog = R.layout.advisor_chat_more_dialog;
    /**
     * The action, content and detail popup layouts and their items keep their resource names.
     */
    public static final int advisor_message_action_item = R.layout.advisor_message_action_item;
    public static final int advisor_message_action_popup = R.layout.advisor_message_action_popup;
    public static final int advisor_message_content_popup = R.layout.advisor_message_content_popup;
    public static final int advisor_message_detail_item = R.layout.advisor_message_detail_item;
    public static final int advisor_message_detail_popup = R.layout.advisor_message_detail_popup;
    /**
     * Each advisor_message_item_* name points to an advisor_chat_item_* layout. Compact variants
     * add a _compact suffix, and notice_card and quote_card point to advisor_chat_item_notice and
     * advisor_chat_item_quote.
     */
    public static final int advisor_message_item_action = R.layout.advisor_chat_item_action;
    public static final int advisor_message_item_avatar = R.layout.advisor_chat_item_avatar;
    public static final int advisor_message_item_compact_action = R.layout.advisor_chat_item_action_compact;
    public static final int advisor_message_item_compact_file = R.layout.advisor_chat_item_file_compact;
    public static final int advisor_message_item_compact_image = R.layout.advisor_chat_item_image_compact;
    public static final int advisor_message_item_file = R.layout.advisor_chat_item_file;
    public static final int advisor_message_item_forward = R.layout.advisor_chat_item_forward;
    public static final int advisor_message_item_forward_image = R.layout.advisor_chat_item_forward_image;
    /**
     * hyperlink_image points to advisor_chat_item_hyperlink, and the text variant to
     * advisor_chat_item_hyperlink_text.
     */
    public static final int advisor_message_item_hyperlink_image = R.layout.advisor_chat_item_hyperlink;
    public static final int advisor_message_item_hyperlink_text = R.layout.advisor_chat_item_hyperlink_text;
    public static final int advisor_message_item_image = R.layout.advisor_chat_item_image;
    public static final int advisor_message_item_name = R.layout.advisor_chat_item_name;
    public static final int advisor_message_item_notice_card = R.layout.advisor_chat_item_notice;
    public static final int advisor_message_item_plain_text = R.layout.advisor_chat_item_plain_text;
    public static final int advisor_message_item_quote_card = R.layout.advisor_chat_item_quote;
    public static final int advisor_message_item_text = R.layout.advisor_chat_item_text;
    public static final int advisor_message_item_title = R.layout.advisor_chat_item_title;
    /**
     * Voice messages have separate left and right layouts.
     */
    public static final int advisor_message_item_voice_left = R.layout.advisor_chat_item_voice_left;
    public static final int advisor_message_item_voice_right = R.layout.advisor_chat_item_voice_right;

    /**
     * Layout of the advisor space activity.
     */
    public static final int advisorSpaceActivity = R.layout.advisor_space_activity;

    private LayoutResIds() {
    }
}
