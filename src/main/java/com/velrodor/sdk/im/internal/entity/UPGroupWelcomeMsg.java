/*
 * Content holding a group id, an intro and a service string beside the base "content" text. Each
 * is stored under its field name as a JSON key, read back by the byte[] constructor and written by
 * writeFields.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 107: the welcome shown on entering a group.
 */
@MessageTag("UP:GroupWelcomeMsg")
public class UPGroupWelcomeMsg extends UPBaseInnerMessageContent {
    public String groupId;
    public String intro;
    public String service;

    public UPGroupWelcomeMsg() {
    }

    public UPGroupWelcomeMsg(byte[] data) {
        JSONObject object = decode(data);
        // Each missing key decodes as null.
        groupId = object.optString("groupId", null);
        intro = object.optString("intro", null);
        service = object.optString("service", null);
    }

    @Override
    public int getInnerMessageType() {
        return 107;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("groupId", groupId);
        object.put("intro", intro);
        object.put("service", service);
    }
}
