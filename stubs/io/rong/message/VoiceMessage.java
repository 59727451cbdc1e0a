// Stand-in for the RongCloud IM client SDK (not on Maven Central): a voice message, by the URI of its audio.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            uri = object.has("uri") ? Uri.parse(object.optString("uri")) : null;
            duration = object.optInt("duration");
        } catch (JSONException ignored) {
        }
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            if (uri != null) {
                // This stub sends the audio's URI; the SDK's VoiceMessage instead sends the
                // recording itself, Base64-encoded, under content.
                object.put("uri", uri.toString());
            }
            object.put("duration", duration);
        } catch (JSONException ignored) {
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
