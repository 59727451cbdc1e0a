/*
 * Builds the content objects for messages the current user sends, and reads back what received
 * content carries. Each builder fills a UserInfo2 and a JSON extra with sender and group. The
 * UserInfo2 takes the group nickname and avatar from EnterGroupInfo when the given account matches
 * the logged-in one and that info exists; otherwise it uses AdvisorHelper's current user.
 * parseSenderInfo reverses that pairing. The remaining methods map connection states and message
 * bodies to display strings, and showMessageNotification hands a preview to MessageApi.
 */
package com.velrodor.advisor.util;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.velrodor.Strings;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.message3.MessageApi;
import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.sdk.im.UPIMErrorCode;
import com.velrodor.sdk.im.model.ArticleMessageBody;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.FileContent;
import com.velrodor.sdk.im.model.ImageContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.im.model.ReferenceContent;
import com.velrodor.sdk.im.model.RichContent;
import com.velrodor.sdk.im.model.UserInfo2;
import com.velrodor.sdk.im.model.VideoContent;
import com.velrodor.sdk.im.model.VoiceContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建IM消息对象的辅助类
 */
public class ImMessageFactory {

    /**
     * 扩展内容
     *
     * @param context 上下文
     * @param groupId 组id
     * @param groupName 组名
     */
    private static String buildUserExtra(Context context, String groupId, String groupName) {
        // 拓展：用户信息
        JSONObject jsonObject = new JSONObject();
        // Writes the keys upName, name, portraitUri, groupId and groupName, with portraitUri
        // filled from AdvisorHelper.getUserId. A JSONException keeps the keys written so far, and
        // org.json's put drops a key whose value is null.
        try {
            jsonObject.put("upName", AdvisorHelper.getAccountCode(context));
            jsonObject.put("name", AdvisorHelper.getUserName(context));
            jsonObject.put("portraitUri", AdvisorHelper.getUserId(context));
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
        } catch (JSONException e) {
        }
        // The text of a JSON object is returned even when a put failed.
        return jsonObject.toString();
    }

    /**
     * 增加msgId字段
     *
     * @param extra 扩展信息
     * @param msgId 消息id
     * @return 带有msgId的扩展信息
     */
    public static String addMsgId(String extra, String msgId) {
        // If extra is not valid JSON, the exception is swallowed and the input is returned
        // unchanged; otherwise msgId is added or overwritten.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            jsonObject.put("msgId", msgId);
            extra = jsonObject.toString();
        } catch (JSONException e) {
        }
        return extra;
    }

    /**
     * 图片消息
     *
     * @param context 上下文
     * @param imgUrl 图片路径
     * @param sourceUrl 图片资源路径
     * @param groupId   组id
     * @param groupName 组名
     * @param accountCode 当前用户的accountCode
     * @param userInfo 与账户相关的用户信息
     * @return 图片消息内容
     */
    public static ImageContent newTextMessage(Context context, String imgUrl, String sourceUrl, String groupId, String groupName, String accountCode, EnterGroupInfo userInfo) {
        // Both Uri arguments are parsed from sourceUrl, while imgUrl goes only into imageUrl.
        ImageContent imageContent = new ImageContent(Uri.parse(sourceUrl), Uri.parse(sourceUrl));
        imageContent.imageUrl = imgUrl;
        // 用户信息
        if (TextUtils.equals(accountCode, AdvisorHelper.getAccountCode(context)) && userInfo != null) {
            imageContent.setUserInfo(buildUserInfo(context, userInfo.nickName, userInfo.avatar));
        } else {
            imageContent.setUserInfo(buildCurrentUserInfo(context));
        }
        // This extra has no sentTime, unlike the reference message built by newMessage.
        imageContent.extra = buildUserExtra(context, groupId, groupName);
        return imageContent;
    }

    /**
     * 扩展信息
     *
     * @param context 上下文
     * @param groupId 组id
     * @param groupName 组名
     * @param sentTime 消息发送时间
     * @return 带有消息发送时间的扩展信息
     */
    private static String buildExtraWithTime(Context context, String groupId, String groupName, long sentTime) {
        // 拓展：用户信息
        JSONObject jsonObject = new JSONObject();
        // Writes the same keys as buildUserExtra, plus sentTime as a number.
        try {
            jsonObject.put("upName", AdvisorHelper.getAccountCode(context));
            jsonObject.put("name", AdvisorHelper.getUserName(context));
            jsonObject.put("portraitUri", AdvisorHelper.getUserId(context));
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
            jsonObject.put("sentTime", sentTime);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * 创建引用消息
     *
     * @param context 上下文
     * @param chatId 消息内容
     * @param groupId 组id
     * @param groupName 组名
     * @param userName 用户名称
     * @param userInfo 与账户相关的用户信息
     * @param data 被引用的消息
     * @return 消息内容
     */
    public static ReferenceContent newMessage(Context context, String chatId, String groupId, String groupName, String userName, EnterGroupInfo userInfo, ChatMessage data) {
        ReferenceContent message = new ReferenceContent();
        // chatId becomes the new message's content text; the refer fields and referenceContent
        // copy the quoted ChatMessage.
        message.content = chatId;
        message.referSenderName = data.userName;
        message.referenceContent = data.content;
        message.referSenderId = data.senderId;
        message.referMsgId = data.msgId;
        // 用户信息
        if (TextUtils.equals(userName, AdvisorHelper.getAccountCode(context)) && userInfo != null) {
            message.setUserInfo(buildUserInfo(context, userInfo.nickName, userInfo.avatar));
        } else {
            message.setUserInfo(buildCurrentUserInfo(context));
        }
        // sentTime in extra is the quoted message's time from data.sentTime, not the time this
        // message is created.
        message.extra = buildExtraWithTime(context, groupId, groupName, data.sentTime);
        return message;
    }

    /**
     * 组建文本类型的消息主体
     *
     * @param context 上下文
     * @param text 文本内容
     * @param groupId 组id
     * @param groupName 组名称
     * @param userName 用户名称
     * @param userInfo 与用户账号相关的用户信息
     * @return cardMessageBody对象
     */
    public static CardMessageBody newTypedMessage(Context context, String text, String groupId, String groupName, String userName, EnterGroupInfo userInfo) {
        CardMessageBody textMessageBody = new CardMessageBody();
        // contentType 113 is the case getMessagePreview renders as the tag plus content.
        textMessageBody.contentType = 113;
        textMessageBody.content = text;

        // 用户信息
        if (TextUtils.equals(userName, AdvisorHelper.getAccountCode(context)) && userInfo != null) {
            textMessageBody.setUserInfo(buildUserInfo(context, userInfo.nickName, userInfo.avatar));
        } else {
            textMessageBody.setUserInfo(buildCurrentUserInfo(context));
        }
        textMessageBody.extra = buildUserExtra(context, groupId, groupName);
        return textMessageBody;
    }

    /**
     * 组建描述类型的消息
     *
     * @param context 上下文
     * @param description 描述内容
     * @param groupId groupId
     * @param groupName 组名称
     * @param userName 用户名称
     * @param userInfo 用户账号相关的用户信息
     * @return ArticleMessageBody对象
     */
    public static ArticleMessageBody newDescriptionMessage(Context context, String description, String groupId, String groupName, String userName, EnterGroupInfo userInfo) {
        ArticleMessageBody descriptionMessage = new ArticleMessageBody();
        // Only content and the sender fields are set; the preview of an ArticleMessageBody is this
        // content.
        descriptionMessage.content = description;
        // 用户信息
        if (TextUtils.equals(userName, AdvisorHelper.getAccountCode(context)) && userInfo != null) {
            descriptionMessage.setUserInfo(buildUserInfo(context, userInfo.nickName, userInfo.avatar));
        } else {
            descriptionMessage.setUserInfo(buildCurrentUserInfo(context));
        }
        descriptionMessage.extra = buildUserExtra(context, groupId, groupName);
        return descriptionMessage;
    }

    /**
     * 构造用户信息
     *
     * @param context  上下文
     * @param roomName 房间名称
     * @param headImg  头像
     * @return 用户信息对象
     */
    private static UserInfo2 buildUserInfo(Context context, String roomName, String headImg) {
        // userId is always the logged-in account code; only name and portrait come from the
        // arguments, which callers take from EnterGroupInfo's nickName and avatar.
        UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = AdvisorHelper.getAccountCode(context);
        userInfo.name = roomName;
        userInfo.portraitUri = Uri.parse(headImg);
        return userInfo;
    }

    private static UserInfo2 buildCurrentUserInfo(Context context) {
        UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = AdvisorHelper.getAccountCode(context);
        userInfo.name = AdvisorHelper.getUserName(context);
        // portraitUri is parsed from AdvisorHelper.getUserId, the same value written under the
        // portraitUri key in extra.
        userInfo.portraitUri = Uri.parse(AdvisorHelper.getUserId(context));
        return userInfo;
    }

    /**
     * Plain holder filled by parseSenderInfo; any field may stay null.
     */
    public static class ChatSenderInfo {
        public String name;
        public String portraitUri;
        public String groupId;
        public String groupName;
    }

    /**
     * Returns null only for null content. Name and portrait come first from UserInfo2, and the
     * extra JSON fills each only if it is still empty; groupId and groupName come from extra
     * alone. isNull skips keys that are absent or JSON null. Malformed extra prints a stack trace,
     * and the method returns what it already gathered.
     */
    public static ChatSenderInfo parseSenderInfo(MessageContent2 messageContent) {
        if (messageContent == null) {
            return null;
        }
        ChatSenderInfo senderInfo = new ChatSenderInfo();
        UserInfo2 userInfo = messageContent.getUserInfo();
        if (userInfo != null) {
            senderInfo.name = userInfo.name;
            senderInfo.portraitUri = userInfo.portraitUri != null ? userInfo.portraitUri.toString() : null;
        }
        if (!TextUtils.isEmpty(messageContent.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(messageContent.extra);
                if (TextUtils.isEmpty(senderInfo.name) && !jsonObject.isNull("name")) {
                    senderInfo.name = jsonObject.optString("name");
                }
                if (TextUtils.isEmpty(senderInfo.portraitUri) && !jsonObject.isNull("portraitUri")) {
                    senderInfo.portraitUri = jsonObject.optString("portraitUri");
                }
                if (!jsonObject.isNull("groupId")) {
                    senderInfo.groupId = jsonObject.optString("groupId");
                }
                if (!jsonObject.isNull("groupName")) {
                    senderInfo.groupName = jsonObject.optString("groupName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return senderInfo;
    }

    /**
     * Nine states map to their own strings by identity comparison; any other value, including
     * null, gets im_status_default.
     */
    public static String getConnectionStatusText(Context context, UPIMErrorCode.UPConnectionStatus status) {
        if (status == UPIMErrorCode.UPConnectionStatus.CONNECTED) {
            return context.getString(Strings.im_status_connected);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.CONNECTING) {
            return context.getString(Strings.im_status_connecting);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.UNCONNECTED) {
            return context.getString(Strings.im_status_unconnected);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.NETWORK_UNAVAILABLE) {
            return context.getString(Strings.im_status_network_unavailable);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            return context.getString(Strings.im_status_kicked_offline);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.TOKEN_INCORRECT) {
            return context.getString(Strings.im_status_token_incorrect);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.CONN_USER_BLOCKED) {
            return context.getString(Strings.im_status_user_blocked);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.SIGN_OUT) {
            return context.getString(Strings.im_status_sign_out);
        }
        if (status == UPIMErrorCode.UPConnectionStatus.SUSPEND) {
            return context.getString(Strings.im_status_suspend);
        }
        return context.getString(Strings.im_status_default);
    }

    /**
     * 引用栏显示的文本：被引用消息的预览
     */
    public static String getReferenceText(Context context, int conversationType, String userName, MessageContent2 body) {
        // Gives the same text as getMessagePreview, which showMessageNotification also uses.
        return getMessagePreview(context, conversationType, userName, body);
    }

    /**
     * A null body gives the default preview. The sender tag is added only for conversationType 1
     * with a non-empty userName; type 3 and every other type get none. Body classes are tested in
     * order, and the first instanceof match wins. Example: type 1, userName "u1" and an
     * ArticleMessageBody with content "hi" give "u1 : hi".
     */
    public static String getMessagePreview(Context context, int conversationType, String userName, MessageContent2 body) {
        if (body == null) {
            return context.getString(Strings.im_message_preview_default);
        }
        String userTag = "";
        if (conversationType == 3) {

        } else if (conversationType == 1) {
            if (!TextUtils.isEmpty(userName)) {
                userTag = userName + " : ";
            }
        }

        if (body instanceof ArticleMessageBody) {
            return userTag + ((ArticleMessageBody) body).content;
        } else if (body instanceof ImageContent) {
            return userTag + context.getString(Strings.im_message_preview_image);
        } else if (body instanceof VoiceContent) {
            return userTag + context.getString(Strings.im_message_preview_voice);
        } else if (body instanceof FileContent) {
            return userTag + context.getString(Strings.im_message_preview_file);
        } else if (body instanceof ReferenceContent) {
            return userTag + ((ReferenceContent) body).content;
        } else if (body instanceof RichContent) {
            return userTag + context.getString(Strings.im_message_preview_rich);
        } else if (body instanceof VideoContent) {
            return userTag + context.getString(Strings.im_message_preview_video);
        } else if (body instanceof CardMessageBody) {
            // For CardMessageBody the contentType picks the text. Most listed types return the tag
            // plus content; 110 uses title and 112 the voice string. 104 and 108 return formatted
            // strings without the tag, filled with body.userName and the userName argument
            // respectively. Unlisted types fall to the default preview.
            int messageType = body.contentType;
            if (messageType == 100) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 101) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 102) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 103) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 104) {
                return context.getString(Strings.im_message_preview_inside, ((CardMessageBody) body).userName);
            } else if (messageType == 105) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 106) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 107) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 108) {
                return context.getString(Strings.im_message_preview_enter_group, userName);
            } else if (messageType == 109) {
                return userTag + ((CardMessageBody) body).content;
            } else if (messageType == 110) {
                return userTag + ((CardMessageBody) body).title;
            } else if (messageType == 111) {
                // HTML content is reduced to plain text; null or empty content leaves only the
                // tag.
                String content = ((CardMessageBody) body).content;
                if (!TextUtils.isEmpty(content)) {
                    return userTag + Html.fromHtml(content).toString();
                }
                return userTag;
            } else if (messageType == 112) {
                return userTag + context.getString(Strings.im_message_preview_voice);
            } else if (messageType == 113) {
                return userTag + ((CardMessageBody) body).content;
            }
            return context.getString(Strings.im_message_preview_default);
        }
        return context.getString(Strings.im_message_preview_default);
    }

    public static void showMessageNotification(Context context, String groupId, Message2 message) {
        String userName = AdvisorHelper.getAccountCode(context);
        String nickName = AdvisorHelper.getUserName(context);

        MessageEntry entry = new MessageEntry();
        entry.type = 10000;
        // Example: conversationType 3 with targetId "t9" and groupId "g1" gives "t9_g1"; other
        // types use targetId alone.
        if (message.conversationType == 3) {
            entry.targetId = message.targetId + "_" + groupId;
        } else {
            entry.targetId = message.targetId;
        }
        // The tag in a conversationType 1 preview is the logged-in user's name from getUserName.
        entry.content = getMessagePreview(context, message.conversationType, nickName, message.content);
        entry.timestamp = message.sentTime;
        // The entry carries type 10000 and the message's sentTime as timestamp, and is stored
        // under the logged-in account code.
        MessageApi.updateMessageType(context, userName, entry);
    }
}
