/*
 * Content holding an int type and a url beside the base "content" text, read from JSON by the
 * byte[] constructor and written back by writeFields.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 102: a level report card.
 */
@MessageTag("UP:GroupLevelReportMsg")
public class UPGroupLevelReportMsg extends UPBaseInnerMessageContent {
    public int type;
    public String url;

    public UPGroupLevelReportMsg() {
    }

    public UPGroupLevelReportMsg(byte[] data) {
        // Malformed bytes decode as an empty object, leaving content and url null and type 0.
        JSONObject object = decode(data);
        type = object.optInt("type");
        url = object.optString("url", null);
    }

    @Override
    public int getInnerMessageType() {
        return 102;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("type", type);
        object.put("url", url);
    }
}
