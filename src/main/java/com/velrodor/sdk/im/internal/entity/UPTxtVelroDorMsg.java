/*
 * Carries a product notice card of type 109. writeFields writes its thirteen fields and the byte[]
 * constructor reads them back under identical JSON keys. A new field must be added in both places
 * with the same key, or it is lost on the round trip. The fields share their names with those of
 * CardMessageBody.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 109: a product notice to a user.
 */
@MessageTag("UP:TxtVelroDorMsg")
public class UPTxtVelroDorMsg extends UPBaseInnerMessageContent {
    public String userName;
    public int messageType;
    public int targetType;
    public String targetId;
    public String targetName;
    public int unReadCount;
    public long time;
    public int cardType;
    public String cardSubType;
    public String productId;
    public String ownerName;
    public String senderName;
    public String message;

    public UPTxtVelroDorMsg() {
    }

    public UPTxtVelroDorMsg(byte[] data) {
        JSONObject object = decode(data);
        userName = object.optString("userName", null);
        // optInt yields 0 for an absent key, so a missing number cannot be told apart from a real
        // 0.
        messageType = object.optInt("messageType");
        targetType = object.optInt("targetType");
        targetId = object.optString("targetId", null);
        targetName = object.optString("targetName", null);
        unReadCount = object.optInt("unReadCount");
        // time is read with optLong because it is a long; optInt would narrow it.
        time = object.optLong("time");
        cardType = object.optInt("cardType");
        cardSubType = object.optString("cardSubType", null);
        productId = object.optString("productId", null);
        ownerName = object.optString("ownerName", null);
        senderName = object.optString("senderName", null);
        message = object.optString("message", null);
    }

    @Override
    public int getInnerMessageType() {
        return 109;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("userName", userName);
        // Numbers are always written, 0 included, while null strings are left out of the object.
        object.put("messageType", messageType);
        object.put("targetType", targetType);
        object.put("targetId", targetId);
        object.put("targetName", targetName);
        object.put("unReadCount", unReadCount);
        object.put("time", time);
        object.put("cardType", cardType);
        object.put("cardSubType", cardSubType);
        object.put("productId", productId);
        object.put("ownerName", ownerName);
        object.put("senderName", senderName);
        object.put("message", message);
    }
}
