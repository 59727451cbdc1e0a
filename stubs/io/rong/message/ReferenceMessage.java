// Stand-in for the RongCloud IM client SDK (not on Maven Central): a reply that quotes another message (its content travels inside).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.MessageCodec;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag("RC:ReferenceMsg")
public class ReferenceMessage extends MessageContent {
    private String userId;
    private MessageContent referenceContent;
    private String referMsgUid;
    private String editSendText;

    public ReferenceMessage() {
    }

    public ReferenceMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            userId = object.optString("userId", null);
            referMsgUid = object.optString("referMsgUid", null);
            editSendText = object.optString("editSendText", null);
            referenceContent = MessageCodec.decodeContent(object.optJSONObject("referenceContent"));
        } catch (JSONException ignored) {
        }
    }

    public static ReferenceMessage obtainMessage(String userId, MessageContent referenceContent, String referMsgUid) {
        ReferenceMessage message = new ReferenceMessage();
        message.userId = userId;
        message.referenceContent = referenceContent;
        message.referMsgUid = referMsgUid;
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }

    public String getReferMsgUid() {
        return referMsgUid;
    }

    public String getEditSendText() {
        return editSendText;
    }

    public void setEditSendText(String editSendText) {
        this.editSendText = editSendText;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("referMsgUid", referMsgUid);
            object.put("editSendText", editSendText);
            if (referenceContent != null) {
                object.put("referenceContent", MessageCodec.encodeContent(referenceContent));
            }
        } catch (JSONException ignored) {
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
