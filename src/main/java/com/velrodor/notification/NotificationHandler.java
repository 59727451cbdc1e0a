/*
 * Turns IM messages from the chat SDK into message-list entries and system notifications.
 * handleMessage routes conversation types 1 and 3 to the chat path and type 5 to the product-card
 * path. The chat path needs a logged-in user id: it records or updates a type 10000 entry through
 * MessageApi and then, unless hasPackage is non-zero, posts a notification through
 * NotificationHelper. The product path turns a card into a type 2 MessageItem and a notification,
 * with the title and link chosen by cardType and cardSubType.
 */
package com.velrodor.notification;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.advisor.R;
import com.velrodor.advisor.util.ImMessageFactory;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.message3.MessageApi;
import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.im.MessageHandler;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.CommandContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;

import java.util.ArrayList;

/**
 * IM消息通知处理
 */
public class NotificationHandler implements MessageHandler {

    /**
     * Held for the handler's lifetime and passed to every MessageApi, UserManager and
     * NotificationHelper call.
     */
    private Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns false only for a null message or when an exception escapes a branch. Conversation
     * types other than 1, 3 and 5, and command messages, are left untouched and still return true.
     */
    @Override
    public boolean handleMessage(Message2 message, int hasPackage) {
        try {
            if (null == message) {
                return false;
            }
            switch (message.conversationType) {
                case 1:
                case 3: {
                    // Command content is left unhandled here, so it produces no entry and no
                    // notification.
                    if ((message.content instanceof CommandContent)) {
                        // 命令消息不做提示
                    } else {
                        showChatNotification(context, message, hasPackage);
                    }
                }
                break;
                case 5: {
                    showProductNotification(context, message);
                }
                break;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void showChatNotification(Context context, Message2 message, int hasPackage) {
        // A message flagged as ignored makes no database change and shows no notification.
        if (message.ignored) {
            // 如果消息已经忽略了，就不再处理
            return;
        }
        MessageContent2 messageContent = message.content;
        if (messageContent == null) {
            return;
        }

        ImMessageFactory.ChatSenderInfo senderInfo = ImMessageFactory.parseSenderInfo(messageContent);
        String title = "";
        // Only types 3 and 1 reach this method. Type 3 wraps the group name in the private-chat
        // title string, and type 1 uses the group name as is.
        if (message.conversationType == 3) {
            title = context.getString(R.string.up_advisor_chat_private_title, senderInfo.groupName);
        } else if (message.conversationType == 1) {
            title = senderInfo.groupName;
        }
        String chatMessage = ImMessageFactory.getMessagePreview(context, message.conversationType, senderInfo.name, messageContent);

        String url = AppRouter.buildAdvisorChatUrl(message.conversationType, message.targetId, senderInfo.groupId, title);

        String userId = null;
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        if (userInfo != null) {
            userId = userInfo.userId;
        }
        // Without a user id the method stops before any MessageApi call, so a logged-out user gets
        // neither a list entry nor a notification.
        if (TextUtils.isEmpty(userId)) {
            // 如果userId为空，可能没有登录，就不操作Message消息表
            return;
        }

        MessageEntry entry = new MessageEntry();
        if (message.conversationType == 3) {
            entry.type = 10000;
            // Private chats are keyed by targetId plus "_" plus groupId. This key is also used as
            // the notification subType for the do-not-disturb check.
            entry.targetId = message.targetId + "_" + senderInfo.groupId;
            entry.title = title;
            entry.content = chatMessage;
            entry.fromId = senderInfo.portraitUri;
            entry.description = url;
            entry.flag = "1";
            entry.timestamp = message.sentTime;
            // With no groupId the entry would be keyed with an empty suffix, so nothing is
            // written. The notification check below is skipped for the same reason.
            if (!TextUtils.isEmpty(senderInfo.groupId)) {
                // 添加聊天消息类型到消息列表
                MessageApi.addMessageType(context, userId, entry);
                // The entry is added, marked and then updated with the new content and time. The
                // call order follows that lifecycle.
                MessageApi.markMessage(context, userId, entry.type, entry.targetId);
                // 更新聊天消息类型到消息列表
                MessageApi.updateMessageType(context, userId, entry);
            }
        } else if (message.conversationType == 1) {
            // Group chats only update an existing entry keyed by the plain targetId, the same way
            // AlertMessageManager handles subType "2".
            entry.type = 10000;
            entry.targetId = message.targetId;
            entry.content = chatMessage;
            entry.timestamp = message.sentTime;
            // 更新聊天消息类型到消息列表
            MessageApi.updateMessageType(context, userId, entry);
        }

        // A non-zero hasPackage means the list entry is kept up to date but no notification is
        // posted.
        if (hasPackage != 0) {
            // 不需要显示通知栏
            return;
        }

        NotificationData data = new NotificationData();
        data.source = 0;
        data.id = String.valueOf(message.messageId);
        data.type = 10000;
        data.subType = entry.targetId;
        // If the title is empty, the app name is used instead.
        data.title = TextUtils.isEmpty(title) ? AppProcessUtils.getAppName(context) : title;
        data.content = chatMessage;
        data.url = url;
        data.silent = false;
        // The notification id is the title's hash, so a new message from a chat with the same
        // title replaces the previous notification, since NotificationHelper uses this id for both
        // the notify call and the PendingIntent. An empty title falls back to the shared id 1.
        data.notificationId = TextUtils.isEmpty(title) ? 1 : title.hashCode();
        // Type 1 always qualifies. Type 3 needs a groupId, matching the guard above, and both must
        // pass the per-conversation do-not-disturb check.
        if ((message.conversationType == 1 || !TextUtils.isEmpty(senderInfo.groupId))
                && !MessageApi.isDisturbed(context, userId, data.type, data.subType)) {
            NotificationHelper.showNotification(context, data);
        }
    }

    private void showProductNotification(Context context, Message2 message) {
        MessageContent2 messageContent2 = message.content;
        // Only content type 109 is handled here. Other content types and non-card content produce
        // nothing.
        if (messageContent2.contentType == 109 && TextUtils.equals(
                message.targetId, "fromUserId")) {
            if (!(messageContent2 instanceof CardMessageBody)) {
                return;
            }
            CardMessageBody card = (CardMessageBody) messageContent2;
            UserInfo2 userInfo = UserManager.getUserInfo(context);
            String userId = null;
            String userName = null;
            if (userInfo != null) {
                userId = userInfo.userId;
                userName = userInfo.userName;
            }
            // Unlike the chat path, a missing user id or name does not stop processing. Both
            // become "", so the message is still saved under an empty userId.
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            if (TextUtils.isEmpty(userName)) {
                userName = "";
            }
            com.velrodor.sdk.im.model.UserInfo2 senderUserInfo = messageContent2.getUserInfo();
            // The sender's portraitUri becomes the item's fromId, or null when the sender has no
            // user info.
            String portraitUri = senderUserInfo != null && senderUserInfo.portraitUri != null
                    ? senderUserInfo.portraitUri.toString() : null;
            String url = "";
            MessageItem messageItem = new MessageItem();
            // The card's type and subtype pick the title format, the link and the category label.
            // cardType 6 with subType "24", "25" or "26" shares the tip-detail link. subType "40"
            // sets a title but leaves url as "".
            if (card.cardType == 6) {
                if ("21".equals(card.cardSubType)) {
                    messageItem.title = card.senderName + " : " + card.message;
                    url = AppRouter.buildAdvisorChatUrl(1, card.productId, card.productId, null);
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_chat);
                } else if ("24".equals(card.cardSubType) || "25".equals(card.cardSubType) || "26".equals(card.cardSubType)) {
                    messageItem.title = card.ownerName + " : " + card.message;
                    url = AppRouter.buildTipDetailUrl(card.productId, userName);
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_idea);
                } else if ("27".equals(card.cardSubType)) {
                    messageItem.title = card.ownerName + " : " + card.message;
                    url = AppRouter.buildGoldenPoolUrl(context, card.productId);
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_stock);
                } else if ("40".equals(card.cardSubType)) {
                    messageItem.title = card.senderName + " : " + card.message;
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_idea);
                }

            } else if (card.cardType == 7) {
                if ("18".equals(card.cardSubType)) {
                    // This title also appends the sender name after the message, unlike the other
                    // branches.
                    messageItem.title = card.ownerName + " : " + card.message + " " + card.senderName;
                    url = AppRouter.buildViewDetailUrl(card.productId, userName);
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_note);
                } else if ("20".equals(card.cardSubType)) {
                    messageItem.title = card.ownerName + " : " + card.message;
                    url = AppRouter.buildAdvisorChatUrl(1, card.productId, card.productId, null);
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_chat);
                } else if ("22".equals(card.cardSubType)) {
                    messageItem.title = card.ownerName + " : " + card.message;
                    url = AppRouter.buildTipDetailUrl(card.productId, userName);
                    messageItem.subType = context.getString(R.string.up_advisor_product_type_idea);
                }
            }
            // Any card type or subtype combination not listed above leaves the title null, and the
            // card is dropped without saving or notifying.
            if (TextUtils.isEmpty(messageItem.title)) {
                return;
            }
            messageItem.status = 0;
            // Saved as a type 2 item with status 0 and an empty targetId, so every product card
            // shares one category rather than one entry per product.
            messageItem.type = 2;
            messageItem.targetId = "";
            messageItem.description = url;
            messageItem.fromId = portraitUri;
            messageItem.timestamp = message.sentTime;

            ArrayList<MessageItem> messages = new ArrayList<>(1);
            messages.add(messageItem);
            MessageApi.saveMessages(context, userId, messages);

            // 显示通知栏
            NotificationData data = new NotificationData();
            data.source = 0;
            data.id = String.valueOf(message.messageId);
            data.type = 2;
            data.subType = "";
            data.title = AppProcessUtils.getAppName(context);
            data.content = messageItem.title;
            data.url = url;
            data.silent = false;
            // The id comes from the card text, so two cards with identical text replace each
            // other's notification.
            data.notificationId = !TextUtils.isEmpty(data.content) ? messageItem.title.hashCode() : 2;
            // The do-not-disturb check uses type 2 with an empty subType, so muting applies to all
            // product cards at once.
            if (!MessageApi.isDisturbed(context, userId, data.type, data.subType)) {
                NotificationHelper.showNotification(context, data);
            }
        }
    }
}
