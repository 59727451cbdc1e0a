/*
 * Translates between the SDK's own message model and the RongCloud IM client's model, in both
 * directions. Outgoing content goes through toRongContent, which picks a RongCloud message class
 * by the runtime type of the SDK content (and, for cards, by its numeric contentType) and throws
 * when nothing matches. Incoming messages go through toUPMessages or toUPMessage, which fill a
 * Message2 field by field and hand the body to toUPContent, whose fallback never fails.
 * Conversation types, sent status and received status are mapped with fixed integer tables. The
 * two error-code methods turn either RongCloud error enum into the same SDK integer codes and log
 * each one. All methods are static and share no state beyond the log tag.
 */
package com.velrodor.sdk.im.rongcloud;

import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.sdk.im.internal.entity.UPBaseInnerMessageContent;
import com.velrodor.sdk.im.internal.entity.UPGroupGoldResearchMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupGoldStrategyMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupLevelReportMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupNotifyMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupRenewMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupSmartExpressStockMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupStockMsg;
import com.velrodor.sdk.im.internal.entity.UPGroupWelcomeMsg;
import com.velrodor.sdk.im.internal.entity.UPRewardMessageContent;
import com.velrodor.sdk.im.internal.entity.UPRichTextMessageContent;
import com.velrodor.sdk.im.internal.entity.UPTextLinkMessageContent;
import com.velrodor.sdk.im.internal.entity.UPTxtVelroDorMsg;
import com.velrodor.sdk.im.internal.entity.UPURLLinkMessageContent;
import com.velrodor.sdk.im.internal.entity.UPVoiceMessageContent;
import com.velrodor.sdk.im.log.ImLog;
import com.velrodor.sdk.im.model.ArticleMessageBody;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.CommandContent;
import com.velrodor.sdk.im.model.FileContent;
import com.velrodor.sdk.im.model.ImageContent;
import com.velrodor.sdk.im.model.ReceivedStatusData;
import com.velrodor.sdk.im.model.ReferenceContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.im.model.UserInfo2;
import com.velrodor.sdk.im.model.VoiceContent;

import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息模块内部类。
 */
public class MessageConverter {
    /**
     * Log tag passed to ImLog.log by both error-code methods.
     */
    private static final String TAG = "a";

    /**
     * Maps the SDK's integer conversation code to RongCloud's enum and is the inverse of
     * toConversationCode for codes 1 to 5, so GROUP becomes 1 and 1 becomes GROUP again. Any other
     * code gives NONE, including 0 and the -1 that toConversationCode returns for unknown types.
     * So -1 round-trips through NONE back to -1.
     */
    public static Conversation.ConversationType toConversationType(int conversationCode) {
        Conversation.ConversationType conversationType;
        switch (conversationCode) {
            case 1:
                conversationType = Conversation.ConversationType.GROUP;
                break;
            case 2:
                conversationType = Conversation.ConversationType.DISCUSSION;
                break;
            case 3:
                conversationType = Conversation.ConversationType.PRIVATE;
                break;
            case 4:
                conversationType = Conversation.ConversationType.CHATROOM;
                break;
            case 5:
                conversationType = Conversation.ConversationType.SYSTEM;
                break;
            default:
                conversationType = Conversation.ConversationType.NONE;
                break;
        }
        return conversationType;
    }

    /**
     * Builds the RongCloud content for an outgoing SDK content object. Null input gives null;
     * otherwise the first matching branch builds the result, and sender user info and extra are
     * then copied onto it. Types without a branch, such as CommandContent, and cards whose
     * contentType lies outside 100 to 113, leave content null and end in IllegalArgumentException.
     * Callers must therefore handle that exception rather than expect a null return.
     */
    public static MessageContent toRongContent(MessageContent2 messageContent) {
        MessageContent content = null;
        if (messageContent == null) {
            return null;
        }

        // Branches test the runtime type in order and the first match wins; TextMessage maps back
        // to ArticleMessageBody with contentType 0 in toUPContent.
        if (messageContent instanceof ArticleMessageBody) {
            content = TextMessage.obtain(((ArticleMessageBody) messageContent).content);
        } else if (messageContent instanceof ImageContent) {
            ImageContent imageContent = (ImageContent) messageContent;
            // The image is created with no local URI and only the remote imageUrl is set, and only
            // when non-empty, so an empty imageUrl yields an ImageMessage with no media URL. Full
            // and upLoadExp are set to true whatever the ImageContent's own full and upLoadExp
            // fields hold.
            ImageMessage imageMessage = ImageMessage.obtain(null);
            content = imageMessage;
            // If obtain returned null, content stays null here and the method throws below instead
            // of returning.
            if (content != null) {
                imageMessage.setIsFull(true);
                imageMessage.setUpLoadExp(true);
                if (!TextUtils.isEmpty(imageContent.imageUrl)) {
                    imageMessage.setMediaUrl(Uri.parse(imageContent.imageUrl));
                }
            }
        } else if (messageContent instanceof VoiceContent) {
            VoiceContent voiceContent = (VoiceContent) messageContent;
            // Voice is rebuilt from its URI and duration, the same two fields toUPContent reads
            // back.
            content = VoiceMessage.obtain(voiceContent.uri, voiceContent.duration);
        } else if (messageContent instanceof FileContent) {
            FileContent fileContent = (FileContent) messageContent;
            // Built from the remote file URL, then name, size and type are copied; localPath,
            // which toUPContent fills on the way in, is not sent.
            FileMessage fileMessage = FileMessage.obtain(fileContent.fileUrl);
            content = fileMessage;
            if (content != null) {
                fileMessage.setName(fileContent.name);
                fileMessage.setSize(fileContent.size);
                fileMessage.setType(fileContent.type);
            }
        } else if (messageContent instanceof ReferenceContent) {
            ReferenceContent referenceContent = (ReferenceContent) messageContent;
            // The quoted content is converted by a recursive call, so quoting an image produces a
            // nested ImageMessage. A null quoted content passes on as null, and an unsupported
            // quoted type throws the same IllegalArgumentException before the outer message
            // exists. The SDK's content field becomes the edit-send text.
            ReferenceMessage referenceMessage = ReferenceMessage.obtainMessage(referenceContent.referSenderId, toRongContent(referenceContent.referenceContent), referenceContent.referMsgUid);
            content = referenceMessage;
            if (content != null) {
                referenceMessage.setEditSendText(referenceContent.content);
            }
        } else if (messageContent instanceof CardMessageBody) {
            // Cards pick a concrete inner message class by contentType, 100 to 113. Each case
            // copies only the card fields that class holds, and the shared content and extra are
            // copied once after the switch.
            CardMessageBody body = (CardMessageBody) messageContent;
            UPBaseInnerMessageContent messageContent1 = null;
            switch (body.contentType) {
                case 100:
                    messageContent1 = new UPGroupGoldResearchMsg();
                    ((UPGroupGoldResearchMsg) messageContent1).type = body.type;
                    ((UPGroupGoldResearchMsg) messageContent1).url = body.url;
                    break;
                case 101:
                    messageContent1 = new UPGroupGoldStrategyMsg();
                    ((UPGroupGoldStrategyMsg) messageContent1).type = body.type;
                    ((UPGroupGoldStrategyMsg) messageContent1).url = body.url;
                    break;
                case 102:
                    messageContent1 = new UPGroupLevelReportMsg();
                    ((UPGroupLevelReportMsg) messageContent1).type = body.type;
                    ((UPGroupLevelReportMsg) messageContent1).url = body.url;
                    break;
                case 103:
                    messageContent1 = new UPGroupNotifyMsg();
                    ((UPGroupNotifyMsg) messageContent1).tag = body.tag;
                    break;
                case 104:
                    messageContent1 = new UPGroupRenewMsg();
                    ((UPGroupRenewMsg) messageContent1).groupId = body.groupId;
                    ((UPGroupRenewMsg) messageContent1).remainDay = body.remainDay;
                    ((UPGroupRenewMsg) messageContent1).url = body.url;
                    break;
                case 105:
                    messageContent1 = new UPGroupSmartExpressStockMsg();
                    ((UPGroupSmartExpressStockMsg) messageContent1).type = body.type;
                    ((UPGroupSmartExpressStockMsg) messageContent1).url = body.url;
                    break;
                case 106:
                    messageContent1 = new UPGroupStockMsg();
                    ((UPGroupStockMsg) messageContent1).type = body.type;
                    ((UPGroupStockMsg) messageContent1).url = body.url;
                    break;
                case 107:
                    messageContent1 = new UPGroupWelcomeMsg();
                    ((UPGroupWelcomeMsg) messageContent1).groupId = body.groupId;
                    ((UPGroupWelcomeMsg) messageContent1).intro = body.intro;
                    ((UPGroupWelcomeMsg) messageContent1).service = body.service;
                    break;
                case 108:
                    messageContent1 = new UPRewardMessageContent();
                    ((UPRewardMessageContent) messageContent1).groupId = body.groupId;
                    ((UPRewardMessageContent) messageContent1).userName = body.userName;
                    ((UPRewardMessageContent) messageContent1).message = body.message;
                    break;
                case 109:
                    messageContent1 = new UPTxtVelroDorMsg();
                    ((UPTxtVelroDorMsg) messageContent1).userName = body.userName;
                    ((UPTxtVelroDorMsg) messageContent1).messageType = body.messageType;
                    ((UPTxtVelroDorMsg) messageContent1).targetType = body.targetType;
                    ((UPTxtVelroDorMsg) messageContent1).targetId = body.targetId;
                    ((UPTxtVelroDorMsg) messageContent1).targetName = body.targetName;
                    ((UPTxtVelroDorMsg) messageContent1).unReadCount = body.unReadCount;
                    ((UPTxtVelroDorMsg) messageContent1).time = body.time;
                    ((UPTxtVelroDorMsg) messageContent1).cardType = body.cardType;
                    ((UPTxtVelroDorMsg) messageContent1).cardSubType = body.cardSubType;
                    ((UPTxtVelroDorMsg) messageContent1).productId = body.productId;
                    ((UPTxtVelroDorMsg) messageContent1).ownerName = body.ownerName;
                    ((UPTxtVelroDorMsg) messageContent1).senderName = body.senderName;
                    ((UPTxtVelroDorMsg) messageContent1).message = body.message;
                    break;
                case 110:
                    messageContent1 = new UPURLLinkMessageContent();
                    ((UPURLLinkMessageContent) messageContent1).title = body.title;
                    ((UPURLLinkMessageContent) messageContent1).url = body.url;
                    ((UPURLLinkMessageContent) messageContent1).desc = body.desc;
                    ((UPURLLinkMessageContent) messageContent1).imageUriCdn = body.imageUriCdn;
                    break;
                case 111:
                    // Code 111 copies no type-specific fields; only content, extra and user info
                    // reach this object.
                    messageContent1 = new UPRichTextMessageContent();
                    break;
                case 112:
                    messageContent1 = new UPVoiceMessageContent();
                    ((UPVoiceMessageContent) messageContent1).url = body.url;
                    ((UPVoiceMessageContent) messageContent1).duration = body.duration;
                    break;
                case 113:
                    messageContent1 = new UPTextLinkMessageContent();
                    // Code 113 takes user id, name and avatar from the card's user info rather
                    // than from card fields. The avatar is the portrait URI as a string and stays
                    // unset when that URI is null. The same user info is also attached as
                    // RongCloud UserInfo after the switch.
                    UserInfo2 userInfo = body.getUserInfo();
                    if (userInfo != null) {
                        ((UPTextLinkMessageContent) messageContent1).userId = userInfo.userId;
                        ((UPTextLinkMessageContent) messageContent1).userName = userInfo.name;
                        if (userInfo.portraitUri != null) {
                            ((UPTextLinkMessageContent) messageContent1).avatar = userInfo.portraitUri.toString();
                        }
                    }
                    break;
            }
            // A contentType with no case leaves messageContent1 null, so content stays null and
            // the method throws below.
            if (messageContent1 != null) {
                messageContent1.content = body.content;
                messageContent1.extra = body.extra;
                content = messageContent1;
            }
        }
        // Sender info and extra are applied in one place for every built type, so each branch need
        // not repeat them; user info is set only when the SDK object carries one.
        if (content != null) {
            UserInfo2 userInfo = messageContent.getUserInfo();
            if (userInfo != null) {
                content.setUserInfo(new UserInfo(userInfo.userId, userInfo.name, userInfo.portraitUri));
            }
            content.setExtra(messageContent.extra);
        }
        // Reached by every unsupported type and by a null result from any obtain call above.
        if (content == null) {
            throw new IllegalArgumentException("Unsupported message type!");
        }
        return content;
    }

    /**
     * Turns the SDK's boolean received-state flags into RongCloud's ReceivedStatus, and null gives
     * null. toUPMessage does the reverse through the ReceivedStatusData constructor.
     */
    public static Message.ReceivedStatus toReceivedStatus(ReceivedStatusData statusData) {
        if (statusData == null) {
            return null;
        }
        // Starts with no flags set, and each true boolean then sets one flag. Input with only read
        // and listened true yields a status with exactly those two flags; all false yields an
        // empty status.
        Message.ReceivedStatus status = new Message.ReceivedStatus(0);
        if (statusData.read) {
            status.setRead();
        }
        if (statusData.download) {
            status.setDownload();
        }
        if (statusData.listened) {
            status.setListened();
        }
        if (statusData.retrieved) {
            status.setRetrieved();
        }
        if (statusData.multipleReceive) {
            status.setMultipleReceive();
        }
        return status;
    }

    /**
     * Inverse of toConversationType: GROUP 1, DISCUSSION 2, PRIVATE 3, CHATROOM 4, SYSTEM 5.
     */
    public static int toConversationCode(Conversation.ConversationType conversationType) {
        if (conversationType == Conversation.ConversationType.GROUP) {
            return 1;
        } else if (conversationType == Conversation.ConversationType.DISCUSSION) {
            return 2;
        } else if (conversationType == Conversation.ConversationType.PRIVATE) {
            return 3;
        } else if (conversationType == Conversation.ConversationType.CHATROOM) {
            return 4;
        } else if (conversationType == Conversation.ConversationType.SYSTEM) {
            return 5;
        }
        // Any other type, including NONE and null, falls through to -1.
        return -1;
    }

    /**
     * Maps a RongCloud core error enum to the SDK's integer error code. Several RongCloud codes
     * share one SDK code: PARAMETER_ERROR, RC_CHATROOM_ILLEGAL_ARGUMENT and
     * RC_CONN_PROTO_VERSION_ERROR all give -2002. toUPClientErrorCode keeps the same table for
     * RongIMClient.ErrorCode, so a change here usually needs the matching change there.
     */
    public static int toUPErrorCode(IRongCoreEnum.CoreErrorCode errorCode) {
        // The enum is dereferenced for logging before any comparison, so this method needs a
        // non-null argument.
        ImLog.log(TAG, "getUPErrorCode - " + errorCode.getValue() + " : " + errorCode.getMessage());
        int code;
        if (errorCode == IRongCoreEnum.CoreErrorCode.SUCCESS) {
            // SUCCESS is the only value mapped to 0, so callers can test for 0 to detect success.
            code = 0;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.BIZ_ERROR_CLIENT_NOT_INIT) {
            code = -1001;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.BIZ_ERROR_CONNECTING) {
            code = -1002;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.BIZ_ERROR_DATABASE_ERROR) {
            code = -2001;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR
                || errorCode == IRongCoreEnum.CoreErrorCode.RC_CHATROOM_ILLEGAL_ARGUMENT
                || errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_PROTO_VERSION_ERROR) {
            code = -2002;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.FORBIDDEN_IN_CHATROOM
                || errorCode == IRongCoreEnum.CoreErrorCode.FORBIDDEN_IN_GROUP) {
            // Being muted in a chatroom or in a group gives the same code.
            code = -3001;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.IPC_DISCONNECT) {
            code = -2000;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.KICKED_FROM_CHATROOM
                || errorCode == IRongCoreEnum.CoreErrorCode.NOT_IN_CHATROOM
                || errorCode == IRongCoreEnum.CoreErrorCode.NOT_IN_DISCUSSION
                || errorCode == IRongCoreEnum.CoreErrorCode.NOT_IN_GROUP) {
            // Kicked from, or not present in, a chatroom, discussion or group all collapse to
            // -3002, so the code alone does not tell them apart.
            code = -3002;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CHATROOM_IS_FULL) {
            code = -3003;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CHATROOM_NOT_EXIST) {
            code = -3004;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_APP_BLOCKED_OR_DELETED) {
            code = -1007;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_ID_REJECT) {
            code = -1003;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_NOT_AUTHRORIZED) {
            code = -1005;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_PACKAGE_NAME_INVALID) {
            code = -1006;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_USER_BLOCKED) {
            code = -1008;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_CONN_USER_OR_PASSWD_ERROR) {
            code = -1004;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_DISCONN_USER_BLOCKED
                || errorCode == IRongCoreEnum.CoreErrorCode.RC_DISCONN_KICK) {
            // Both a block and a kick on disconnect become -1009.
            code = -1009;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_MSG_RESP_TIMEOUT) {
            code = -3007;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.RC_MSG_SEND_FAIL) {
            code = -3006;
        } else if (errorCode == IRongCoreEnum.CoreErrorCode.REJECTED_BY_BLACKLIST) {
            code = -3005;
        } else {
            // Any value not listed above, for example a timeout other than RC_MSG_RESP_TIMEOUT,
            // gives -1.
            code = -1;
        }
        return code;
    }

    /**
     * Same table as toUPErrorCode but for RongIMClient.ErrorCode; here CONNECTED, not SUCCESS,
     * maps to 0. The log line uses the same "getUPErrorCode" prefix, so log output does not show
     * which of the two methods ran. The argument is dereferenced for logging first, so it must be
     * non-null.
     */
    public static int toUPClientErrorCode(RongIMClient.ErrorCode errorCode) {
        ImLog.log(TAG, "getUPErrorCode - " + errorCode.getValue() + " : " + errorCode.getMessage());
        int code;
        if (errorCode == RongIMClient.ErrorCode.CONNECTED) {
            code = 0;
        } else if (errorCode == RongIMClient.ErrorCode.BIZ_ERROR_CLIENT_NOT_INIT) {
            code = -1001;
        } else if (errorCode == RongIMClient.ErrorCode.BIZ_ERROR_CONNECTING) {
            code = -1002;
        } else if (errorCode == RongIMClient.ErrorCode.BIZ_ERROR_DATABASE_ERROR) {
            code = -2001;
        } else if (errorCode == RongIMClient.ErrorCode.PARAMETER_ERROR
                || errorCode == RongIMClient.ErrorCode.RC_CHATROOM_ILLEGAL_ARGUMENT
                || errorCode == RongIMClient.ErrorCode.RC_CONN_PROTO_VERSION_ERROR) {
            code = -2002;
        } else if (errorCode == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM
                || errorCode == RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP) {
            code = -3001;
        } else if (errorCode == RongIMClient.ErrorCode.IPC_DISCONNECT) {
            code = -2000;
        } else if (errorCode == RongIMClient.ErrorCode.KICKED_FROM_CHATROOM
                || errorCode == RongIMClient.ErrorCode.NOT_IN_CHATROOM
                || errorCode == RongIMClient.ErrorCode.NOT_IN_DISCUSSION
                || errorCode == RongIMClient.ErrorCode.NOT_IN_GROUP) {
            code = -3002;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CHATROOM_IS_FULL) {
            code = -3003;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CHATROOM_NOT_EXIST) {
            code = -3004;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_APP_BLOCKED_OR_DELETED) {
            code = -1007;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_ID_REJECT) {
            code = -1003;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_NOT_AUTHRORIZED) {
            code = -1005;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_PACKAGE_NAME_INVALID) {
            code = -1006;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
            code = -1008;
        } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR) {
            code = -1004;
        } else if (errorCode == RongIMClient.ErrorCode.RC_DISCONN_USER_BLOCKED
                || errorCode == RongIMClient.ErrorCode.RC_DISCONN_KICK) {
            // As in toUPErrorCode, both disconnect causes share -1009.
            code = -1009;
        } else if (errorCode == RongIMClient.ErrorCode.RC_MSG_RESP_TIMEOUT) {
            code = -3007;
        } else if (errorCode == RongIMClient.ErrorCode.RC_MSG_SEND_FAIL) {
            code = -3006;
        } else if (errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
            code = -3005;
        } else {
            // Unlisted client errors give -1, matching the fallback of toUPErrorCode.
            code = -1;
        }
        return code;
    }

    /**
     * Copies an incoming RongCloud message into Message2, and null in gives null. Conversation
     * type and sent status pass through this class's integer tables, and the body goes through
     * toUPContent.
     */
    public static Message2 toUPMessage(Message rognMessage) {
        if (rognMessage == null) {
            return null;
        }
        Message2 message = new Message2();
        message.conversationType = toConversationCode(rognMessage.getConversationType());
        message.messageId = rognMessage.getMessageId();
        message.uid = rognMessage.getUId();
        message.targetId = rognMessage.getTargetId();
        message.receivedTime = rognMessage.getReceivedTime();
        message.sentTime = rognMessage.getSentTime();
        message.senderId = rognMessage.getSenderUserId();
        message.objectName = rognMessage.getObjectName();
        message.sentStatus = toUPSentStatus(rognMessage.getSentStatus());
        // When the RongCloud message has no content, message.content is left at its default.
        if (rognMessage.getContent() != null) {
            message.content = toUPContent(rognMessage.getContent());
        }
        // A new ReceivedStatusData is built every time, wrapping whatever RongCloud returns as the
        // received status.
        message.receivedStatus = new ReceivedStatusData(rognMessage.getReceivedStatus());
        Map<String, String> map = rognMessage.getExpansion();
        // verifyProhibit becomes true only when the expansion map exists and its "verifyProhibit"
        // entry is exactly the string "1". A missing map, a missing key, or a value such as "true"
        // leaves the field at its default.
        if (map != null && "1".equals(map.get("verifyProhibit"))) {
            message.verifyProhibit = true;
        }
        message.canIncludeExpansion = rognMessage.isCanIncludeExpansion();
        return message;
    }

    /**
     * Converts RongCloud content to SDK content. Codes used: 0 text, 1 image, 2 voice, 3 file, 5
     * reference, 6 command. Cards keep their inner type code. A non-null input never returns null:
     * unknown types become a plain MessageContent2 with code -1.
     */
    public static MessageContent2 toUPContent(MessageContent messageContent) {
        // Unlike toRongContent, this direction never throws on an unknown type; the fallback below
        // catches every unmatched case.
        MessageContent2 content2 = null;
        if (messageContent == null) {
            return null;
        }
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            content2 = new ArticleMessageBody();
            content2.contentType = 0;
            ((ArticleMessageBody) content2).content = textMessage.getContent();
            content2.extra = messageContent.getExtra();
        } else if (messageContent instanceof ImageMessage) {
            // Keeps the local, remote and thumbnail URIs plus the media URL as a string. imageUrl
            // stays null when the media URL is null, and imageUrl is the field toRongContent reads
            // when sending.
            ImageMessage imageMessage = (ImageMessage) messageContent;
            content2 = new ImageContent();
            content2.contentType = 1;
            ((ImageContent) content2).localUri = imageMessage.getLocalUri();
            ((ImageContent) content2).remoteUri = imageMessage.getRemoteUri();
            ((ImageContent) content2).thumbUri = imageMessage.getThumUri();
            Uri mediaUrl = imageMessage.getMediaUrl();
            if (mediaUrl != null) {
                ((ImageContent) content2).imageUrl = mediaUrl.toString();
            }
            ((ImageContent) content2).full = imageMessage.isFull();
            ((ImageContent) content2).upLoadExp = imageMessage.isUpLoadExp();
            content2.extra = imageMessage.getExtra();
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            content2 = new VoiceContent();
            content2.contentType = 2;
            ((VoiceContent) content2).uri = voiceMessage.getUri();
            ((VoiceContent) content2).duration = voiceMessage.getDuration();
            content2.extra = messageContent.getExtra();
        } else if (messageContent instanceof FileMessage) {
            // The file's type is not read back here, though toRongContent sends it.
            FileMessage fileMessage = (FileMessage) messageContent;
            content2 = new FileContent();
            content2.contentType = 3;
            ((FileContent) content2).name = fileMessage.getName();
            ((FileContent) content2).localPath = fileMessage.getLocalPath();
            ((FileContent) content2).fileUrl = fileMessage.getFileUrl();
            ((FileContent) content2).size = fileMessage.getSize();
            content2.extra = messageContent.getExtra();
        } else if (messageContent instanceof ReferenceMessage) {
            // The quoted content is converted recursively. A null quoted content gives null; any
            // non-null quoted content gives a non-null result because of the fallback below.
            ReferenceMessage referenceMessage = (ReferenceMessage) messageContent;
            content2 = new ReferenceContent();
            content2.contentType = 5;
            ((ReferenceContent) content2).content = referenceMessage.getEditSendText();
            ((ReferenceContent) content2).referSenderId = referenceMessage.getUserId();
            ((ReferenceContent) content2).referenceContent = toUPContent(referenceMessage.getReferenceContent());
            ((ReferenceContent) content2).referMsgUid = referenceMessage.getReferMsgUid();
            content2.extra = messageContent.getExtra();
        } else if (messageContent instanceof CommandMessage) {
            // Commands keep only name and data; unlike the other branches, extra is not copied,
            // though user info still is below.
            CommandMessage commandMessage = (CommandMessage) messageContent;
            content2 = new CommandContent();
            content2.contentType = 6;
            ((CommandContent) content2).command = commandMessage.getName();
            ((CommandContent) content2).data = commandMessage.getData();
        } else if (messageContent instanceof UPBaseInnerMessageContent) {
            // Each card class maps back to one CardMessageBody, copying the same fields
            // toRongContent set for it. contentType comes from the inner object's
            // getInnerMessageType, not from a value set in this method.
            UPBaseInnerMessageContent inner = (UPBaseInnerMessageContent) messageContent;
            CardMessageBody body = null;
            if (messageContent instanceof UPGroupGoldResearchMsg) {
                body = new CardMessageBody();
                body.type = ((UPGroupGoldResearchMsg) messageContent).type;
                body.url = ((UPGroupGoldResearchMsg) messageContent).url;
            } else if (messageContent instanceof UPGroupGoldStrategyMsg) {
                body = new CardMessageBody();
                body.type = ((UPGroupGoldStrategyMsg) messageContent).type;
                body.url = ((UPGroupGoldStrategyMsg) messageContent).url;
            } else if (messageContent instanceof UPGroupLevelReportMsg) {
                body = new CardMessageBody();
                body.type = ((UPGroupLevelReportMsg) messageContent).type;
                body.url = ((UPGroupLevelReportMsg) messageContent).url;
            } else if (messageContent instanceof UPGroupNotifyMsg) {
                body = new CardMessageBody();
                body.tag = ((UPGroupNotifyMsg) messageContent).tag;
            } else if (messageContent instanceof UPGroupRenewMsg) {
                body = new CardMessageBody();
                body.groupId = ((UPGroupRenewMsg) messageContent).groupId;
                body.remainDay = ((UPGroupRenewMsg) messageContent).remainDay;
                body.url = ((UPGroupRenewMsg) messageContent).url;
            } else if (messageContent instanceof UPGroupSmartExpressStockMsg) {
                body = new CardMessageBody();
                body.type = ((UPGroupSmartExpressStockMsg) messageContent).type;
                body.url = ((UPGroupSmartExpressStockMsg) messageContent).url;
            } else if (messageContent instanceof UPGroupStockMsg) {
                body = new CardMessageBody();
                body.type = ((UPGroupStockMsg) messageContent).type;
                body.url = ((UPGroupStockMsg) messageContent).url;
            } else if (messageContent instanceof UPGroupWelcomeMsg) {
                body = new CardMessageBody();
                body.groupId = ((UPGroupWelcomeMsg) messageContent).groupId;
                body.intro = ((UPGroupWelcomeMsg) messageContent).intro;
                body.service = ((UPGroupWelcomeMsg) messageContent).service;
            } else if (messageContent instanceof UPRewardMessageContent) {
                body = new CardMessageBody();
                body.groupId = ((UPRewardMessageContent) messageContent).groupId;
                body.userName = ((UPRewardMessageContent) messageContent).userName;
                body.message = ((UPRewardMessageContent) messageContent).message;
            } else if (messageContent instanceof UPTxtVelroDorMsg) {
                body = new CardMessageBody();
                body.userName = ((UPTxtVelroDorMsg) messageContent).userName;
                body.messageType = ((UPTxtVelroDorMsg) messageContent).messageType;
                body.targetType = ((UPTxtVelroDorMsg) messageContent).targetType;
                body.targetId = ((UPTxtVelroDorMsg) messageContent).targetId;
                body.targetName = ((UPTxtVelroDorMsg) messageContent).targetName;
                body.unReadCount = ((UPTxtVelroDorMsg) messageContent).unReadCount;
                body.time = ((UPTxtVelroDorMsg) messageContent).time;
                body.cardType = ((UPTxtVelroDorMsg) messageContent).cardType;
                body.cardSubType = ((UPTxtVelroDorMsg) messageContent).cardSubType;
                body.productId = ((UPTxtVelroDorMsg) messageContent).productId;
                body.ownerName = ((UPTxtVelroDorMsg) messageContent).ownerName;
                body.senderName = ((UPTxtVelroDorMsg) messageContent).senderName;
                body.message = ((UPTxtVelroDorMsg) messageContent).message;
            } else if (messageContent instanceof UPURLLinkMessageContent) {
                body = new CardMessageBody();
                body.title = ((UPURLLinkMessageContent) messageContent).title;
                body.url = ((UPURLLinkMessageContent) messageContent).url;
                body.desc = ((UPURLLinkMessageContent) messageContent).desc;
                body.imageUriCdn = ((UPURLLinkMessageContent) messageContent).imageUriCdn;
            } else if (messageContent instanceof UPRichTextMessageContent) {
                // Rich text cards carry only the shared fields, as on the way out.
                body = new CardMessageBody();
            } else if (messageContent instanceof UPVoiceMessageContent) {
                body = new CardMessageBody();
                body.url = ((UPVoiceMessageContent) messageContent).url;
                body.duration = ((UPVoiceMessageContent) messageContent).duration;
            } else if (messageContent instanceof UPTextLinkMessageContent) {
                // For this class only contentType, content, extra and user info come back; its
                // user id, name and avatar are not copied into card fields.
                body = new CardMessageBody();
            }
            // A subclass of UPBaseInnerMessageContent that matches none of the branches leaves
            // body null and drops to the -1 fallback.
            if (body != null) {
                body.contentType = inner.getInnerMessageType();
                body.extra = inner.extra;
                body.content = inner.content;
                content2 = body;
            }
        }
        if (content2 == null) {
            // 未定义内容。
            content2 = new MessageContent2();
            content2.contentType = -1;
        }
        // User info is attached after the fallback, so even an unknown content type keeps its
        // sender's id, name and portrait.
        UserInfo userInfo = messageContent.getUserInfo();
        if (userInfo != null) {
            UserInfo2 upUserInfo = new UserInfo2();
            upUserInfo.userId = userInfo.getUserId();
            upUserInfo.name = userInfo.getName();
            upUserInfo.portraitUri = userInfo.getPortraitUri();
            content2.setUserInfo(upUserInfo);
        }
        return content2;
    }

    /**
     * Maps RongCloud send state to the SDK integer: CANCELED 0, DESTROYED 1, FAILED 2, READ 3,
     * RECEIVED 4, SENDING 5, SENT 6.
     */
    private static int toUPSentStatus(Message.SentStatus rongStatus) {
        int result;
        if (rongStatus == Message.SentStatus.SENDING) {
            result = 5;
        } else if (rongStatus == Message.SentStatus.FAILED) {
            result = 2;
        } else if (rongStatus == Message.SentStatus.SENT) {
            result = 6;
        } else if (rongStatus == Message.SentStatus.RECEIVED) {
            result = 4;
        } else if (rongStatus == Message.SentStatus.READ) {
            result = 3;
        } else if (rongStatus == Message.SentStatus.DESTROYED) {
            result = 1;
        } else if (rongStatus == Message.SentStatus.CANCELED) {
            result = 0;
        } else {
            // Null or any other value is treated like SENDING and gives 5.
            result = 5;
        }
        return result;
    }

    /**
     * Converts a list element by element, keeping order. A null list gives an empty list, never
     * null.
     */
    public static List<Message2> toUPMessages(List<Message> messageList) {
        List<Message2> messages = new ArrayList<Message2>();
        if (messageList != null) {
            Message2 upMessage;
            for (Message message : messageList) {
                // A null element becomes a null entry, so the result always has the same size as a
                // non-null input list.
                upMessage = toUPMessage(message);
                messages.add(upMessage);
            }
        }
        return messages;
    }
}
