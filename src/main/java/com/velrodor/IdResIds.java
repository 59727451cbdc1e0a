/*
 * Gives the advisors' chat screens their view id resources under names equal to the resources. The
 * private constructor prevents instances.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * id resources of the advisors' chat, by the names its screens read.
 */
public final class IdResIds {
    /**
     * Ids for the message action popup: item icon, item label, list, menu and root.
     */
    public static final int advisor_message_action_item_icon = R.id.advisor_message_action_item_icon;
    public static final int advisor_message_action_item_label = R.id.advisor_message_action_item_label;
    public static final int advisor_message_action_list = R.id.advisor_message_action_list;
    public static final int advisor_message_action_menu = R.id.advisor_message_action_menu;
    public static final int advisor_message_action_root = R.id.advisor_message_action_root;
    /**
     * Ids for the message content popup, then for the message detail popup with its item icon,
     * label, list and root.
     */
    public static final int advisor_message_content_container = R.id.advisor_message_content_container;
    public static final int advisor_message_content_root = R.id.advisor_message_content_root;
    public static final int advisor_message_detail_item_icon = R.id.advisor_message_detail_item_icon;
    public static final int advisor_message_detail_item_label = R.id.advisor_message_detail_item_label;
    public static final int advisor_message_detail_list = R.id.advisor_message_detail_list;
    public static final int advisor_message_detail_root = R.id.advisor_message_detail_root;

    private IdResIds() {
    }
}
