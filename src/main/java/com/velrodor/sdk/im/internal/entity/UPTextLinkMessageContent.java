/*
 * Carries a text-with-links card that names a user by id, name and avatar. The byte[] constructor
 * and writeFields use the same three JSON keys, so encoding and then decoding gives back the same
 * values.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 113: a text with links.
 */
@MessageTag("UP:TextLinkMessageContent")
public class UPTextLinkMessageContent extends UPBaseInnerMessageContent {
    public String userId;
    public String userName;
    public String avatar;

    public UPTextLinkMessageContent() {
    }

    public UPTextLinkMessageContent(byte[] data) {
        JSONObject object = decode(data);
        // A missing key leaves the field null, which matches a null field that put left out when
        // writing.
        userId = object.optString("userId", null);
        userName = object.optString("userName", null);
        avatar = object.optString("avatar", null);
    }

    @Override
    public int getInnerMessageType() {
        return 113;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("userId", userId);
        object.put("userName", userName);
        object.put("avatar", avatar);
    }
}
