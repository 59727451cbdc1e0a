/*
 * Gives the chat's string resources the names its screens read, for two kinds of text: the
 * one-line preview of a message and the text for each state of the IM connection. Each field
 * carries the same name as its resource, so a rename has to be made both here and in the
 * resources.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * string resources of the advisors' chat, by the names its screens read.
 */
public final class Strings {
    /**
     * Preview texts, one per kind of message named, with default for kinds that have no text of
     * their own.
     */
    public static final int im_message_preview_default = R.string.im_message_preview_default;
    public static final int im_message_preview_enter_group = R.string.im_message_preview_enter_group;
    public static final int im_message_preview_file = R.string.im_message_preview_file;
    public static final int im_message_preview_image = R.string.im_message_preview_image;
    public static final int im_message_preview_inside = R.string.im_message_preview_inside;
    public static final int im_message_preview_rich = R.string.im_message_preview_rich;
    public static final int im_message_preview_video = R.string.im_message_preview_video;
    public static final int im_message_preview_voice = R.string.im_message_preview_voice;
    /**
     * Status texts, one per connection state named; default covers a state that has none of its
     * own.
     */
    public static final int im_status_connected = R.string.im_status_connected;
    public static final int im_status_connecting = R.string.im_status_connecting;
    public static final int im_status_default = R.string.im_status_default;
    public static final int im_status_kicked_offline = R.string.im_status_kicked_offline;
    public static final int im_status_network_unavailable = R.string.im_status_network_unavailable;
    public static final int im_status_sign_out = R.string.im_status_sign_out;
    public static final int im_status_suspend = R.string.im_status_suspend;
    public static final int im_status_token_incorrect = R.string.im_status_token_incorrect;
    public static final int im_status_unconnected = R.string.im_status_unconnected;
    public static final int im_status_user_blocked = R.string.im_status_user_blocked;

    /**
     * Not meant to be instantiated; only the constants are read.
     */
    private Strings() {
    }
}
