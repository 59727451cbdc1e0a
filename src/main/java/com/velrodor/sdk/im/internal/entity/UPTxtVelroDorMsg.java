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

    public UPTxtVelroDorMsg() {
    }

    public UPTxtVelroDorMsg(byte[] data) {
        JSONObject object = decode(data);
        userName = object.optString("userName", null);
        messageType = object.optInt("messageType");
        targetType = object.optInt("targetType");
        targetId = object.optString("targetId", null);
        targetName = object.optString("targetName", null);
        unReadCount = object.optInt("unReadCount");
        time = object.optLong("time");
    }

    @Override
    public int getInnerMessageType() {
        return 109;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("userName", userName);
        object.put("messageType", messageType);
        object.put("targetType", targetType);
        object.put("targetId", targetId);
        object.put("targetName", targetName);
        object.put("unReadCount", unReadCount);
        object.put("time", time);
    }
}
