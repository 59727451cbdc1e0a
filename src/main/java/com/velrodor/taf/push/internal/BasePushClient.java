/*
 * Shared base for the long- and short-connection push clients. It looks up the push server address
 * and reports failures of it through TAFManager. It also turns a user's identity, feedback list,
 * screen state and network type into a framed request packet. buildPushRequest serialises a
 * PushReq through one static JceOutputStream guarded by its own monitor, so all subclass instances
 * share that stream and the two static counters. The packet starts with a length header and a flag
 * byte, followed by the body encoded by PushPayloadCodec.
 */
package com.velrodor.taf.push.internal;

import android.content.Context;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushReq;
import com.velrodor.taf.push.internal.util.PushPayloadCodec;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 包含通用逻辑的Push客户端类，其他类需要继承
 */
abstract class BasePushClient {
    /**
     * Shared by all instances: every use must hold its monitor and clear the buffer first, or one
     * request's bytes would mix with another's.
     */
    private static final JceOutputStream jceStream = new JceOutputStream(); // 用作Push数据的序列化流
    /**
     * The counters are static, so request IDs advance across every client in the process.
     */
    private static final AtomicInteger reqCounter = new AtomicInteger(); // 普通Push请求的计数器
    private static final AtomicInteger feedbackCounter = new AtomicInteger(); // 反馈Push请求的计数器

    protected final Context context;

    /**
     * 构造器
     *
     * @param context Context
     */
    BasePushClient(Context context) {
        this.context = context;
    }

    /**
     * 获取推送服务器地址
     *
     * @return 地址
     */
    String getAddress() {
        // The lookup and the failure report both pass the same type code 2, so a reported failure
        // refers to the same pool this method reads from.
        return TAFManager.getAddressByType(context, 2);
    }

    /**
     * 通知推送相关地址失败
     *
     * @param address 地址
     */
    void reportAddressFailed(String address) {
        TAFManager.addressFailed(context, 2, address);
    }

    /**
     * 构建Push请求包
     *
     * @param guid      用户标识
     * @param xua       XUA标识
     * @param uid       用户登录ID
     * @param feedbacks 反馈数据
     * @return Push请求包（包含包长度和标志）
     */
    byte[] buildPushRequest(byte[] guid, String xua, String uid, List<FeedBackInfo> feedbacks) {
        PushReq pushReq = new PushReq();
        pushReq.vGuid = guid;
        pushReq.sXua = xua;
        pushReq.sUid = uid;
        pushReq.iStatus = getScreenState();
        pushReq.cNetType = getNetworkType();

        pushReq.cReqFlag = 0;
        if (feedbacks == null || feedbacks.isEmpty()) {
            // Plain requests take IDs 0 to 99; for example, counter 205 gives 5. Feedback requests
            // below take 100 to 199, which read as negative signed bytes; for example, 150 becomes
            // -106.
            pushReq.cReqId = (byte) (reqCounter.getAndIncrement() % 100);
        } else {
            // 本次请求是反馈请求，需要设置ReqId和反馈数据
            pushReq.cReqId = (byte) (100 + feedbackCounter.getAndIncrement() % 100);
            pushReq.vFeedBackInfo = feedbacks.toArray(new FeedBackInfo[feedbacks.size()]);
        }
        byte[] bytes = null;
        try {
            byte[] data;
            synchronized (jceStream) {
                // Clearing before writing drops whatever the previous request left in the shared
                // buffer.
                jceStream.getByteBuffer().clear();
                pushReq.writeTo(jceStream);
                data = jceStream.toByteArray();
            }
            if (data != null && data.length > 0) {
                byte[] encoded = PushPayloadCodec.encode(data);
                // 默认包，包总长度占1个字节, 最大255，同时包标志占一个字节，包内容。
                if (encoded.length + 2 < 255) {
                    // 长度小于255，采用单字节长度即可。
                    bytes = new byte[encoded.length + 2];
                    // Example: a 10-byte encoded body gives a 12-byte packet whose first byte is
                    // 12, so the length counts the header itself. The limit keeps that value below
                    // 0xff, which marks the extended form.
                    bytes[0] = (byte) (bytes.length);
                    bytes[1] = (byte) (3); // 包标志为3
                    System.arraycopy(encoded, 0, bytes, 2, encoded.length);
                } else {
                    // 扩充包, 包总长度占3个字节,包标志占一个字节，包内容。
                    bytes = new byte[4 + encoded.length];

                    bytes[0] = (byte) 0xff; // 用0xff表示扩充包。
                    // The big-endian two-byte total includes the 4 header bytes. For example, a
                    // 300-byte body gives 304 = 0x0130, so bytes 1 and 2 are 0x01 and 0x30.
                    bytes[1] = (byte) (bytes.length >> 8 & 0xff);
                    bytes[2] = (byte) (bytes.length & 0xff);
                    bytes[3] = (byte) (3); // 包标志为3
                    System.arraycopy(encoded, 0, bytes, 4, encoded.length);
                }
            }
        } catch (Exception e) {
            // 忽略
        }
        // Null when serialisation yields no bytes or any step throws; the callers check for null
        // and empty before sending.
        return bytes;
    }

    /**
     * 获取状态数据
     *
     * @return byte数组对象
     */
    byte[] getStatusBytes() {
        // A one-byte packet holding only the screen state. The long connection sends it instead of
        // a full request when it is already connected and has no feedback.
        return new byte[]{getScreenState()};
    }

    /**
     * 获取屏幕状态，值为0表示屏幕熄灭
     *
     * @return 屏幕状态
     */
    private byte getScreenState() {
        boolean screenOff = SystemInfoUtils.isScreenOff(context);
        return (byte) (screenOff ? 0 : 1);
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    private byte getNetworkType() {
        int netType;
        // Codes 1 to 4 pass through unchanged, and any other value from SystemInfoUtils becomes 0.
        switch (SystemInfoUtils.getCurrentNetworkType(context)) {
            case 1:
                netType = 1;
                break;
            case 2:
                netType = 2;
                break;
            case 3:
                netType = 3;
                break;
            case 4:
                netType = 4;
                break;
            default:
                netType = 0;
                break;
        }
        return (byte) netType;
    }
}
