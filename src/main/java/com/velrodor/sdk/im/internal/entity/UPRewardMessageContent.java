/*
 * Carries a group reward card through the IM library. The byte[] constructor reads groupId,
 * userName and message from the JSON object that decode returns, and writeFields puts them back
 * under the same keys, so a content survives a round trip.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 108: a reward given in a group.
 */
@MessageTag("UP:RewardMessageContent")
public class UPRewardMessageContent extends UPBaseInnerMessageContent {
    public String groupId;
    public String userName;
    public String message;

    public UPRewardMessageContent() {
    }

    public UPRewardMessageContent(byte[] data) {
        JSONObject object = decode(data);
        // optString with a null fallback keeps an absent key as null rather than an empty string.
        groupId = object.optString("groupId", null);
        userName = object.optString("userName", null);
        message = object.optString("message", null);
    }

    @Override
    public int getInnerMessageType() {
        return 108;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        // put with a null value leaves the key out, and the constructor reads that back as null.
        object.put("groupId", groupId);
        object.put("userName", userName);
        object.put("message", message);
    }
}
