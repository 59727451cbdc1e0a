/*
 * Gives the view ids of the advisor chat and advisor space the names their screens read. Several
 * names point to the same id, so code that looks up either name gets the same view. This happens
 * for the message item's avatar, name, time, extra time text, content layout, bottom layout and
 * text content. When changing a message layout, every name that shares an id changes with it.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * id resources of the advisors' chat, by the names its screens read.
 */
public final class ViewIds {
    /**
     * The same id as message_icon.
     */
    public static final int avatarImage = R.id.up_advisor_message_avatar;
    public static final int chat_empty_view = R.id.chat_empty_view;
    public static final int chat_input_view = R.id.chat_input_view;
    public static final int chat_loading_view = R.id.chat_loading_view;
    public static final int chat_new_message_bar = R.id.chat_new_message_bar;
    public static final int chat_new_message_text = R.id.chat_new_message_text;
    public static final int chat_refresh_view = R.id.chat_refresh_view;
    public static final int chat_start_private_button = R.id.chat_start_private_button;
    /**
     * The same id as message_extra; both point to the msg_time view, while timeText and
     * message_time point to the separate message_time view.
     */
    public static final int extraText = R.id.up_advisor_msg_time;
    public static final int file_icon = R.id.advisor_chat_file_icon;
    public static final int file_layout = R.id.advisor_chat_file_layout;
    public static final int file_name = R.id.advisor_chat_file_name;
    public static final int file_size = R.id.advisor_chat_file_size;
    public static final int image_layout = R.id.advisor_chat_image_layout;
    public static final int image_progress = R.id.advisor_chat_image_progress;
    public static final int image_view = R.id.advisor_chat_image_view;
    /**
     * The same ids as textContentLayout and textContentText, so link and plain text messages use
     * one pair of views.
     */
    public static final int linkContentLayout = R.id.up_advisor_message_link_text_content_layout;
    public static final int linkContentText = R.id.up_advisor_message_link_text_content_text;
    /**
     * statusView has this id too.
     */
    public static final int message_content = R.id.up_advisor_message_content_layout;
    /**
     * retryView has this id too.
     */
    public static final int message_divider = R.id.up_advisor_message_bottom_layout;
    public static final int message_extra = R.id.up_advisor_msg_time;
    public static final int message_icon = R.id.up_advisor_message_avatar;
    public static final int message_time = R.id.up_advisor_message_time;
    public static final int message_title = R.id.up_advisor_message_name;
    /**
     * The same id as message_title.
     */
    public static final int nameText = R.id.up_advisor_message_name;
    public static final int retryView = R.id.up_advisor_message_bottom_layout;
    public static final int statusView = R.id.up_advisor_message_content_layout;
    public static final int textContentLayout = R.id.up_advisor_message_link_text_content_layout;
    public static final int textContentText = R.id.up_advisor_message_link_text_content_text;
    public static final int timeText = R.id.up_advisor_message_time;
    public static final int voiceContainer = R.id.advisor_voice_container;
    public static final int voiceDurationText = R.id.advisor_voice_duration;
    public static final int voiceGifImage = R.id.advisor_voice_gif;
    /**
     * Points to the played-dot view, separate from voiceUnreadDot.
     */
    public static final int voiceStatusView = R.id.advisor_voice_played_dot;
    public static final int voiceUnreadDot = R.id.advisor_voice_unread_dot;

    /**
     * Ids of the advisor space page: header, title bar, tabs, pager and the follow and service
     * buttons.
     */
    public static final int spaceAvatar = R.id.advisor_space_avatar;
    public static final int spaceBack = R.id.advisor_space_back;
    public static final int spaceEmpty = R.id.advisor_space_empty;
    public static final int spaceExpandLayout = R.id.advisor_space_expand_layout;
    public static final int spaceFans = R.id.advisor_space_fans;
    public static final int spaceFollow = R.id.advisor_space_follow;
    public static final int spaceHead = R.id.advisor_space_head;
    public static final int spaceHeadTop = R.id.advisor_space_head_top;
    public static final int spaceName = R.id.advisor_space_name;
    public static final int spacePager = R.id.advisor_space_pager;
    public static final int spaceService = R.id.advisor_space_service;
    public static final int spaceTabs = R.id.advisor_space_tabs;
    public static final int spaceTitleBar = R.id.advisor_space_title_bar;
    public static final int spaceTitleMask = R.id.advisor_space_title_mask;
    public static final int spaceIntro = R.id.advisor_space_intro;

    /**
     * Not meant to be instantiated.
     */
    private ViewIds() {
    }
}
