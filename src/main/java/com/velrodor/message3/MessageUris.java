/*
 * Builds three Uris by appending fixed segments to the base message Uri from MessageUriProvider.
 * Each is computed on first call and kept in a static field, so later calls ignore their context.
 * All three share one base, which lets observers tell message changes, type changes and type
 * reloads apart.
 */
package com.velrodor.message3;

import android.content.Context;
import android.net.Uri;

import com.velrodor.sdk.message.internal.MessageUriProvider;

/**
 * 消息Uri的配置文件
 */
public class MessageUris {
    private static Uri messageChangeUri;
    private static Uri typeChangeUri;
    private static Uri typeReloadUri;

    public static Uri getMessageChangeUri(Context context) {
        if (messageChangeUri == null) {
            messageChangeUri = Uri.withAppendedPath(MessageUriProvider.getMessageUri(context), "message_change");
        }
        return messageChangeUri;
    }

    public static Uri getTypeChangeUri(Context context) {
        if (typeChangeUri == null) {
            typeChangeUri = Uri.withAppendedPath(MessageUriProvider.getMessageUri(context), "type_change");
        }
        return typeChangeUri;
    }

    public static Uri getTypeReloadUri(Context context) {
        if (typeReloadUri == null) {
            typeReloadUri = Uri.withAppendedPath(MessageUriProvider.getMessageUri(context), "type_reload");
        }
        return typeReloadUri;
    }
}
