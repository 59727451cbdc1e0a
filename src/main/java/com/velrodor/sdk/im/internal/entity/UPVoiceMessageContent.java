/*
 * Carries a voice card of type 112 as the audio's address and its duration, written and read under
 * the keys url and duration.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 112: a voice message by the URL of its audio.
 */
@MessageTag("UP:VoiceMessageContent")
public class UPVoiceMessageContent extends UPBaseInnerMessageContent {
    public String url;
    public int duration;

    public UPVoiceMessageContent() {
    }

    public UPVoiceMessageContent(byte[] data) {
        JSONObject object = decode(data);
        url = object.optString("url", null);
        // An absent duration reads as 0, and writeFields always writes the int, so a 0 comes back
        // unchanged.
        duration = object.optInt("duration");
    }

    @Override
    public int getInnerMessageType() {
        return 112;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("url", url);
        object.put("duration", duration);
    }
}
