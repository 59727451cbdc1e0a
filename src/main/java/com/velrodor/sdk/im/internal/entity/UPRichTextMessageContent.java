/*
 * Marks a rich text card of type 111 that has no fields of its own: writeFields adds nothing, and
 * the constructor discards the object that decode returns.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 111: a rich (HTML) text.
 */
@MessageTag("UP:RichTextMessageContent")
public class UPRichTextMessageContent extends UPBaseInnerMessageContent {
    public UPRichTextMessageContent() {
    }

    public UPRichTextMessageContent(byte[] data) {
        decode(data);
    }

    @Override
    public int getInnerMessageType() {
        return 111;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
    }
}
