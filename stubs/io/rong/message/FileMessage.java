// Stand-in for the RongCloud IM client SDK (not on Maven Central): a file message, by the URL of the file.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag("RC:FileMsg")
public class FileMessage extends MessageContent {
    private Uri localPath;
    private Uri fileUrl;
    private String name;
    private long size;
    private String type;

    public FileMessage() {
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            fileUrl = object.has("fileUrl") ? Uri.parse(object.optString("fileUrl")) : null;
            name = object.optString("name", null);
            size = object.optLong("size");
            type = object.optString("type", null);
        } catch (JSONException ignored) {
        }
    }

    public static FileMessage obtain(Uri fileUrl) {
        FileMessage message = new FileMessage();
        message.fileUrl = fileUrl;
        return message;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            if (fileUrl != null) {
                object.put("fileUrl", fileUrl.toString());
            }
            object.put("name", name);
            object.put("size", size);
            object.put("type", type);
        } catch (JSONException ignored) {
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
