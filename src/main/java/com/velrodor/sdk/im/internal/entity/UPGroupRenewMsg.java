/*
 * Content holding a group id, a day count and a url beside the base "content" text. The byte[]
 * constructor reads keys groupId, remainDay and url, and writeFields writes the same keys, so the
 * two must stay in step.
 */
package com.velrodor.sdk.im.internal.entity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card 104: a reminder to renew the group service.
 */
@MessageTag("UP:GroupRenewMsg")
public class UPGroupRenewMsg extends UPBaseInnerMessageContent {
    public String groupId;
    public int remainDay;
    public String url;

    public UPGroupRenewMsg() {
    }

    public UPGroupRenewMsg(byte[] data) {
        JSONObject object = decode(data);
        groupId = object.optString("groupId", null);
        // A missing count decodes as 0.
        remainDay = object.optInt("remainDay");
        url = object.optString("url", null);
    }

    @Override
    public int getInnerMessageType() {
        return 104;
    }

    @Override
    protected void writeFields(JSONObject object) throws JSONException {
        object.put("groupId", groupId);
        object.put("remainDay", remainDay);
        object.put("url", url);
    }
}
