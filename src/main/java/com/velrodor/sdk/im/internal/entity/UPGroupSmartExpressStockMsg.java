/*
 * Content holding an int type and a url beside the base "content" text, decoded by the byte[]
 * constructor and encoded by writeFields.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 105: a smart express stock card.
 */
@MessageTag("UP:GroupSmartExpressStockMsg")
public class UPGroupSmartExpressStockMsg extends UPBaseInnerMessageContent {
    public int type;
    public String url;

    public UPGroupSmartExpressStockMsg() {
    }

    public UPGroupSmartExpressStockMsg(byte[] data) {
        JSONObject object = decode(data);
        // optInt also accepts a number sent as a string, and gives 0 when the key is missing or
        // not a number.
        type = object.optInt("type");
        url = object.optString("url", null);
    }

    @Override
    public int getInnerMessageType() {
        return 105;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("type", type);
        object.put("url", url);
    }
}
