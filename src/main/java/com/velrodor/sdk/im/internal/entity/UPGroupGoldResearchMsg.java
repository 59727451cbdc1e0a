/*
 * Content with an int type and a url beside the base class's "content" text. The byte[]
 * constructor reads them through decode, and writeFields writes them for encode.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 100: a gold research report card.
 */
@MessageTag("UP:GroupGoldResearchMsg")
public class UPGroupGoldResearchMsg extends UPBaseInnerMessageContent {
    public int type;
    public String url;

    public UPGroupGoldResearchMsg() {
    }

    public UPGroupGoldResearchMsg(byte[] data) {
        JSONObject object = decode(data);
        type = object.optInt("type");
        // A missing url decodes as null and a missing type as 0.
        url = object.optString("url", null);
    }

    @Override
    public int getInnerMessageType() {
        return 100;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("type", type);
        object.put("url", url);
    }
}
