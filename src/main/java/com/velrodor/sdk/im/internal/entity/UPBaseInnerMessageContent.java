package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Base of the app's own IM message contents (cards 100-113). Each travels as a JSON object with its
 * text in "content" and its own fields beside it; extra is the message's extra.
 */
public abstract class UPBaseInnerMessageContent extends MessageContent {
    public String content;
    public String extra;

    protected UPBaseInnerMessageContent() {
    }

    /** The card code (100-113) this content stands for. */
    public abstract int getInnerMessageType();

    /** Writes the content's own fields beside "content". */
    protected abstract void writeFields(JSONObject object) throws JSONException;

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            writeFields(object);
        } catch (JSONException ignored) {
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads "content" from encoded data and gives the object for the subclass's own fields. */
    protected JSONObject decode(byte[] data) {
        JSONObject object;
        try {
            object = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            object = new JSONObject();
        }
        content = object.optString("content", null);
        return object;
    }
}
