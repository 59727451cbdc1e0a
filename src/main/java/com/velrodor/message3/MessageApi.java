/*
 * Static entry point for per-user message storage. Most calls are passed unchanged to the
 * MessageRequestManager instance for the context. The exceptions are the do-not-disturb methods,
 * which use MessagePreferences boolean entries with keys built from user, type and an id string,
 * and notifyMessageChanged. The load methods deliver their output through the given
 * MessageCallback.
 */
package com.velrodor.message3;

import android.content.Context;

import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.sdk.message.internal.MessageRequestManager;
import com.velrodor.sdk.message.internal.MessagePreferences;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

    public static void deleteMessages(Context context, String userId) {
        MessageRequestManager.getInstance(context).deleteMessages(context, userId);
    }

    public static void saveMessage(Context context, String userId, int type, String jsonString) {
        MessageRequestManager.getInstance(context).saveMessage(context, userId, type, jsonString);
    }

    public static void updateMessage(Context context, String userId,int type, String jsonString) {
        MessageRequestManager.getInstance(context).updateMessage(context, userId, type, jsonString);
    }

    public static void markMessage(Context context, String userId,int type, String jsonString) {
        MessageRequestManager.getInstance(context).markMessage(context, userId, type, jsonString);
    }

    /**
     * 判断User的类型下的信息是否在免打扰之中
     *
     * @param context Context
     * @param type int
     * @param jsonString String
     * @return boolean
     */
    public static boolean isDisturbed(Context context, String userId, int type, String jsonString) {
        // The key joins its parts with underscores. User u1, type 2 and string abc read
        // disturb_u1_2_abc, the same key setDisturb writes when given abc as its id.
        return MessagePreferences.getBoolean(context, "disturb_" + userId + "_" + type + "_" + jsonString);
    }

    /**
     * Saves a whole list in one call, whereas saveMessage takes a single type and JSON string.
     */
    public static void saveMessages(Context context, String userId,ArrayList<MessageItem> messages) {
        MessageRequestManager.getInstance(context).saveMessages(context, userId, messages);
    }

    public static void addMessageType(Context context, String userId,MessageEntry entry) {
        MessageRequestManager.getInstance(context).addMessageType(context, userId, entry);
    }

    public static void updateMessageType(Context context, String userId,MessageEntry entry) {
        MessageRequestManager.getInstance(context).updateMessageType(context, userId, entry);
    }

    public static void replaceMessageTypes(Context context, String userId,List<MessageEntry> messages) {
        MessageRequestManager.getInstance(context).replaceMessageTypes(context, userId, messages);
    }

    public static void deleteMessageType(Context context, String userId,int type, String jsonString) {
        MessageRequestManager.getInstance(context).deleteMessageType(context, userId, type, jsonString);
    }

    public static void notifyMessageChanged(Context context) {
        // Notifies observers of the type-reload Uri through the ContentResolver; passing a null
        // observer means none is excluded.
        context.getContentResolver().notifyChange(MessageUris.getTypeReloadUri(context), null);
    }

    public static void loadMessages(Context context, String userId,MessageCallback callback) {
        MessageRequestManager.getInstance(context).loadMessages(context, userId, callback);
    }

    public static void loadMessagesByType(Context context, String userId,int type, String jsonString, MessageCallback callback) {
        MessageRequestManager.getInstance(context).loadMessagesByType(context, userId, type, jsonString, callback);
    }

    /**
     * Page and pageSize are forwarded as given; their numbering is left to MessageRequestManager.
     */
    public static void loadMessagePage(Context context, String userId,int type, String jsonString, int page, int pageSize, MessageCallback callback) {
        MessageRequestManager.getInstance(context).loadMessagePage(context, userId, type, jsonString, page, pageSize, callback);
    }

    public static void loadMessagesByKey(Context context, String userId,String key, MessageCallback callback) {
        MessageRequestManager.getInstance(context).loadMessagesByKey(context, userId, key, callback);
    }

    public static void loadMessageTypes(Context context, String userId,MessageCallback callback) {
        MessageRequestManager.getInstance(context).loadMessageTypes(context, userId, callback);
    }

    public static void setDisturb(Context context, String userId,int type, String id, boolean disturb) {
        // The flag is stored per user, type and id, so the same type under another user is
        // unaffected.
        MessagePreferences.setBoolean(context, "disturb_" + userId  + "_" + type + "_" + id, disturb);
    }
}
