/*
 * Card content holding an int type and a url; encode and the byte[] constructor carry them as JSON
 * keys type and url next to content.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 101: a gold strategy card.
 */
@MessageTag("UP:GroupGoldStrategyMsg")
public class UPGroupGoldStrategyMsg extends UPBaseInnerMessageContent {
    public int type;
    public String url;

    public UPGroupGoldStrategyMsg() {
    }

    public UPGroupGoldStrategyMsg(byte[] data) {
        JSONObject object = decode(data);
        type = object.optInt("type");
        url = object.optString("url", null);
    }

    @Override
    public int getInnerMessageType() {
        return 101;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("type", type);
        // Putting a null url removes the key, and decoding the missing key gives null again.
        object.put("url", url);
    }
}
