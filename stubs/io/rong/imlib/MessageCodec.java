// Stand-in for the RongCloud IM client SDK: a message as it travels to and from the IM stand-in
// server. The body is the content's own encode(); the sender's user info and the extra travel beside
// it. A received body is read back by the content class registered under its @MessageTag name
// (constructor taking the encoded bytes); an unknown name leaves the content null.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageCodec {
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();

    static {
        register(TextMessage.class);
        register(ImageMessage.class);
        register(VoiceMessage.class);
        register(FileMessage.class);
        register(ReferenceMessage.class);
        register(CommandMessage.class);
        register(RecallNotificationMessage.class);
    }

    private MessageCodec() {
    }

    static void register(Class<? extends MessageContent> type) {
        TYPES.put(objectName(type), type);
    }

    static void registerAll(List<Class<? extends MessageContent>> types) {
        if (types != null) {
            for (Class<? extends MessageContent> type : types) {
                register(type);
            }
        }
    }

    static String objectName(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        return tag.value();
    }

    /** The content with its user info and extra, as a JSON object. */
    public static JSONObject encodeContent(MessageContent content) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("objectName", objectName(content.getClass()));
        byte[] body = content.encode();
        object.put("body", body == null ? "" : new String(body, StandardCharsets.UTF_8));
        if (content.getExtra() != null) {
            object.put("extra", content.getExtra());
        }
        UserInfo user = content.getUserInfo();
        if (user != null) {
            JSONObject userObject = new JSONObject();
            userObject.put("id", user.getUserId());
            userObject.put("name", user.getName());
            if (user.getPortraitUri() != null) {
                userObject.put("portrait", user.getPortraitUri().toString());
            }
            object.put("user", userObject);
        }
        return object;
    }

    public static MessageContent decodeContent(JSONObject object) {
        if (object == null) {
            return null;
        }
        Class<? extends MessageContent> type = TYPES.get(object.optString("objectName"));
        // A name that was never registered gives a null content here, while RongCloud's client
        // turns an unregistered type into an UnknownMessage.
        if (type == null) {
            return null;
        }
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) object.optString("body").getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            return null;
        }
        if (object.has("extra")) {
            content.setExtra(object.optString("extra"));
        }
        JSONObject user = object.optJSONObject("user");
        if (user != null) {
            String portrait = user.optString("portrait", null);
            content.setUserInfo(new UserInfo(user.optString("id", null), user.optString("name", null), portrait == null ? null : Uri.parse(portrait)));
        }
        return content;
    }

    static Message decodeMessage(JSONObject object) {
        Message message = Message.obtain(object.optString("targetId"),
                Conversation.ConversationType.valueOf(object.optString("type", "NONE")),
                decodeContent(object.optJSONObject("content")));
        message.setMessageId(object.optInt("id"));
        message.setUId(object.optString("uid"));
        message.setSenderUserId(object.optString("sender"));
        JSONObject content = object.optJSONObject("content");
        message.setObjectName(content == null ? null : content.optString("objectName"));
        message.setSentTime(object.optLong("sentTime"));
        message.setReceivedTime(object.optLong("receivedTime"));
        message.setSentStatus(Message.SentStatus.valueOf(object.optString("sentStatus", "SENT")));
        message.setReceivedStatus(new Message.ReceivedStatus(object.optInt("status")));
        message.setCanIncludeExpansion(object.optBoolean("canIncludeExpansion"));
        JSONObject expansion = object.optJSONObject("expansion");
        if (expansion != null) {
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = expansion.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, expansion.optString(key));
            }
            message.setExpansion(map);
        }
        return message;
    }
}
