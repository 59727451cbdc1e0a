// Stand-in for the RongCloud IM client SDK (not on Maven Central): an image message; the image travels by its URL (no upload here).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;
    private Uri thumUri;
    private Uri mediaUrl;
    private boolean full;
    private boolean upLoadExp;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            remoteUri = object.has("remoteUri") ? Uri.parse(object.optString("remoteUri")) : null;
            thumUri = object.has("thumUri") ? Uri.parse(object.optString("thumUri")) : null;
            mediaUrl = object.has("mediaUrl") ? Uri.parse(object.optString("mediaUrl")) : null;
            full = object.optBoolean("full");
            upLoadExp = object.optBoolean("upLoadExp");
        } catch (JSONException ignored) {
        }
    }

    public static ImageMessage obtain(Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean isFull() {
        return full;
    }

    public void setIsFull(boolean full) {
        this.full = full;
    }

    public boolean isUpLoadExp() {
        return upLoadExp;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.upLoadExp = upLoadExp;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // Only URIs are written here, under these keys; the RongCloud image message sends its
            // remote address as imageUri and a Base64 thumbnail under content.
            Uri remote = remoteUri != null ? remoteUri : mediaUrl;
            if (remote != null) {
                object.put("remoteUri", remote.toString());
            }
            if (thumUri != null) {
                object.put("thumUri", thumUri.toString());
            }
            if (mediaUrl != null) {
                object.put("mediaUrl", mediaUrl.toString());
            }
            object.put("full", full);
            object.put("upLoadExp", upLoadExp);
        } catch (JSONException ignored) {
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
