/*
 * Content holding an int type and a url beside the base "content" text, carried as JSON keys type
 * and url.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 106: a stock card.
 */
@MessageTag("UP:GroupStockMsg")
public class UPGroupStockMsg extends UPBaseInnerMessageContent {
    public int type;
    public String url;

    public UPGroupStockMsg() {
    }

    public UPGroupStockMsg(byte[] data) {
        JSONObject object = decode(data);
        type = object.optInt("type");
        url = object.optString("url", null);
    }

    @Override
    public int getInnerMessageType() {
        return 106;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("type", type);
        // Putting a null url removes the key, so it decodes back to null.
        object.put("url", url);
    }
}
