/*
 * Carries a link card of type 110 with a title, address, description and image address.
 * writeFields and the byte[] constructor share the keys title, url, desc and imageUriCdn, so a
 * null field is left out on writing and comes back null on reading.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 110: a link card.
 */
@MessageTag("UP:URLLinkMessageContent")
public class UPURLLinkMessageContent extends UPBaseInnerMessageContent {
    public String title;
    public String url;
    public String desc;
    public String imageUriCdn;

    public UPURLLinkMessageContent() {
    }

    public UPURLLinkMessageContent(byte[] data) {
        JSONObject object = decode(data);
        title = object.optString("title", null);
        url = object.optString("url", null);
        desc = object.optString("desc", null);
        imageUriCdn = object.optString("imageUriCdn", null);
    }

    @Override
    public int getInnerMessageType() {
        return 110;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("title", title);
        object.put("url", url);
        object.put("desc", desc);
        object.put("imageUriCdn", imageUriCdn);
    }
}
