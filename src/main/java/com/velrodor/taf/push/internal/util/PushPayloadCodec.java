/*
 * Encrypts and decrypts push traffic through one shared WupCodec, decodes server replies and push
 * payloads into protocol objects, and maps a PushData plus NotifyMsg into a TAFPushNotifyMsg.
 * Server replies go from parseRawPushRsp to parsePushRsp: the first byte sets the header length,
 * and a flag byte then tells whether the JCE body must pass through decode first. parseNotifyMsg
 * copies the fixed fields and then lets fillNotifyMsgFromJson overlay values taken from the
 * extension JSON.
 */
package com.velrodor.taf.push.internal.util;

import android.text.TextUtils;

import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;
import com.velrodor.taf.wup.WupCodec;
import com.velrodor.taf.wup.jce.JceInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PUSH SDK用到的通信协议编解码器
 */
public final class PushPayloadCodec {

    /**
     * The key bytes come from the platform default charset, and the codec below is built from them
     * once, when the class loads.
     */
    private static final byte[] keyBytes = "REPLACE_WITH_KEY".getBytes();

    private static final WupCodec wupCodec = new WupCodec(keyBytes);

    /**
     * 加密通信数据
     *
     * @param payload 需要加密的数据
     * @return        加密后的数据
     * @throws Exception 可能抛出一些异常
     */
    public static byte[] encode(byte[] payload) throws Exception {
        if (payload == null || payload.length == 0) {
            return null;
        }
        // Calls lock on the shared codec, so no two threads in this class use it at the same time.
        synchronized (wupCodec) {
            return wupCodec.encode(payload);
        }
    }

    /**
     * 解密通信数据
     *
     * @param payload 需要解密的数据
     * @param offset  数据起始位置
     * @param length  数据长度
     * @return        解密后的数据
     * @throws Exception 可能会抛出一些异常
     */
    public static byte[] decode(byte[] payload, int offset, int length) throws Exception {
        // Only null or zero-length arrays are screened out; offset and length are passed to the
        // codec as given.
        if (payload == null || payload.length == 0) {
            return null;
        }
        synchronized (wupCodec) {
            return wupCodec.decode(payload, offset, length);
        }
    }

    /**
     * 解析PUSH服务器返回给客户端的原始数据
     *
     * @param payload 原始数据
     * @return        解析后的数据，它包含推送消息
     * @throws Exception 可能会抛出一些异常
     */
    public static PushRsp parseRawPushRsp(byte[] payload) throws Exception {
        if (payload == null || payload.length == 0) {
            return null;
        }
        // The first byte sets the header size. Below 0xFF the flag byte sits at index 1, while
        // 0xFF means two more header bytes, with the flag at index 3.
        int version = payload[0] & 0xff;
        if (version < 0xff) {
            return parsePushRsp(payload, 1);
        } else {
            return parsePushRsp(payload, 3);
        }
    }

    /**
     * 解析PUSH服务器返回给客户端的数据
     *
     * @param payload 原始数据
     * @param offset  标志字节的位置，其后为消息数据
     * @return        解析后的数据，它包含推送消息
     * @throws Exception 可能会抛出一些异常
     */
    public static PushRsp parsePushRsp(byte[] payload, int offset) throws Exception {
        JceInputStream jceIs;
        if (payload == null || payload.length <= offset) {
            return null;
        }
        // Flag 4 marks an encrypted body. The pre-increment runs before the length argument is
        // evaluated, so for a 10-byte payload and offset 1, decoding starts at index 2 with length
        // 8. Any other flag value reads the body in place after the flag byte.
        if (payload[offset] == 4) {
            jceIs = new JceInputStream(decode(payload, ++offset, payload.length - offset));
        } else {
            jceIs = new JceInputStream(payload, ++offset);
        }
        PushRsp pushRsp = new PushRsp();
        pushRsp.readFrom(jceIs);
        return pushRsp;
    }

    /**
     * 解析原始推送消息的数据
     *
     * @param payload 原始推送消息的数据
     * @return        原始推送消息的对象
     */
    public static PushData parseRawPushData(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return null;
        }
        try {
            // Any decoding exception is caught and returned as null, so callers cannot tell a
            // malformed payload from an empty one.
            JceInputStream jceIs = new JceInputStream(payload);
            PushData pushData = new PushData();
            pushData.readFrom(jceIs);
            return pushData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把PushData原始推送消息和NotifyMsg原始通知消息的数据转化为TAFPushNotifyMsg通知消息对象
     *
     * @param pushData  PushData原始推送消息数据
     * @param notifyMsg NotifyMsg原始通知消息数据
     * @return          TAFPushNotifyMsg通知消息对象
     * @throws JSONException 可能会抛出JSONException异常
     */
    public static TAFPushNotifyMsg parseNotifyMsg(PushData pushData, NotifyMsg notifyMsg) throws JSONException {
        if (notifyMsg == null) {
            return null;
        }
        TAFPushNotifyMsg pushMsg = new TAFPushNotifyMsg();
        // pushData must be non-null here; only a null notifyMsg is turned into a null result.
        pushMsg.msgId = pushData.lMCMsgID;
        pushMsg.pushId = pushData.iMsgId;
        pushMsg.title = notifyMsg.sTitle;
        pushMsg.digest = notifyMsg.sContent;
        // The end time arrives in seconds and is stored in milliseconds, so 60 becomes 60000. The
        // long factor keeps large values from overflowing int arithmetic.
        pushMsg.endTime = notifyMsg.iEndTime * 1000L;
        pushMsg.showType = mapShowType(notifyMsg.bShow, notifyMsg.eSpecialType);
        // A message is marked for saving to the database only when iNotInMC is zero.
        pushMsg.saveToDB = notifyMsg.iNotInMC == 0;
        pushMsg.picUrl = notifyMsg.sPicUrl;

        fillNotifyMsgFromJson(pushMsg, notifyMsg.sExt);
        return pushMsg;
    }

    /**
     * 把原始消息的JSON字符串解析到TAFPushNotifyMsg消息对象中去
     *
     * @param pushMsg  TAFPushNotifyMsg消息对象
     * @param jsonData json字符串
     * @throws JSONException 可能会抛出JSONException异常
     */
    public static void fillNotifyMsgFromJson(TAFPushNotifyMsg pushMsg, String jsonData) throws JSONException {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(jsonData);
        // Each key overrides its field only when it is present and not JSON null. Absent keys
        // leave the values set earlier by parseNotifyMsg.
        if (!jsonObject.isNull("type")) {
            pushMsg.type = jsonObject.getInt("type");
        }
        if (!jsonObject.isNull("stype")) {
            pushMsg.subType = jsonObject.getString("stype");
        }
        if (!jsonObject.isNull("url")) {
            pushMsg.url = jsonObject.getString("url");
        }
        if (!jsonObject.isNull("st")) {
            pushMsg.sendTime = jsonObject.getLong("st");
        }
        if (!jsonObject.isNull("ic")) {
            pushMsg.channel = jsonObject.getString("ic");
        }
        if (!jsonObject.isNull("name")) {
            pushMsg.category = jsonObject.getString("name");
        }
        if (!jsonObject.isNull("cat")) {
            pushMsg.iconUrl = jsonObject.getString("cat");
        }
        // ext takes precedence. Otherwise a stock value is wrapped, with its text inserted
        // unquoted, so stock 600000 yields {"stock":600000}.
        if (!jsonObject.isNull("ext")) {
            pushMsg.extraData = jsonObject.getString("ext");
        } else if (!jsonObject.isNull("stock")) {
            pushMsg.extraData = String.format("{\"stock\":%s}", jsonObject.getString("stock"));
        }
    }

    /**
     * 根据是否显示和特殊类型计算消息的显示类型
     *
     * @param bShow         是否显示
     * @param specialType   特殊类型
     * @return 显示类型: 不显示为1，特殊类型为1时为2，否则为0
     */
    private static int mapShowType(boolean bShow, int specialType) {
        // Hiding takes priority over the special type: a hidden message maps to 1 whatever
        // specialType is.
        if (!bShow) {
            return 1;
        }
        if (specialType == 1) {
            return 2;
        }
        return 0;
    }
}
