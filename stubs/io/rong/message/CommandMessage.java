// Stand-in for the RongCloud IM client SDK (not on Maven Central): a command (name and data) that screens act on without showing it.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Encodes name and data as UTF-8 JSON. The SDK also tags this class with a NONE flag, which this
 * stub's MessageTag cannot carry.
 */
@MessageTag("RC:CmdMsg")
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public CommandMessage() {
    }

    public CommandMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            this.name = object.optString("name", null);
            this.data = object.optString("data", null);
        } catch (JSONException ignored) {
        }
    }

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("data", data);
        } catch (JSONException ignored) {
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
