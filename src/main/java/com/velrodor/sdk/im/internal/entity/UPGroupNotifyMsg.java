/*
 * Content with a single string tag beside the base "content" text, carried as JSON key tag; it
 * reports its fixed card code from getInnerMessageType.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 103: a group notice.
 */
@MessageTag("UP:GroupNotifyMsg")
public class UPGroupNotifyMsg extends UPBaseInnerMessageContent {
    public String tag;

    public UPGroupNotifyMsg() {
    }

    public UPGroupNotifyMsg(byte[] data) {
        JSONObject object = decode(data);
        // An absent tag gives null rather than an empty string.
        tag = object.optString("tag", null);
    }

    @Override
    public int getInnerMessageType() {
        return 103;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("tag", tag);
    }
}
