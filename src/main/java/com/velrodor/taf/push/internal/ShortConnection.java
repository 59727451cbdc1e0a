/*
 * Sends one push request per call as an HTTP POST to the current push address and decodes the
 * response body into a PushRsp. Unlike the long connection, it builds the full request on every
 * call and keeps no connection state between calls.
 */
package com.velrodor.taf.push.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.http.BinaryRequestBody;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.push.internal.util.PushPayloadCodec;
import com.velrodor.taf.util.StringUtils;
import com.velrodor.taf.util.TafLogger;

import java.util.List;

/**
 * 短连接处理类
 */
public class ShortConnection extends BasePushClient {
    private final HttpClient client; // HTTP 客户端

    /**
     * 构造器
     *
     * @param context Context
     */
    public ShortConnection(Context context) {
        super(context);

        this.client = new HttpClient(null, null);
    }

    /**
     * 发起Push数据请求。
     *
     * @param guid      用户标识
     * @param xua       XUA标识
     * @param uid       用户登录ID
     * @param feedbacks 反馈数据
     * @return PushRsp对象（若请求失败则返回null）
     */
    public PushRsp performPushRequest(byte[] guid, String xua, String uid, List<FeedBackInfo> feedbacks) {
        String address = getAddress();
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        TafLogger.logFile("TAF_PUSH", "[ShortConnection] Address: %s", address);

        String url = address;
        if (!StringUtils.startsWithIgnoreCase(address, "http://") && !StringUtils.startsWithIgnoreCase(address, "https://")) {
            url = "http://" + address;
        }
        PushRsp pushRsp = null;
        byte[] bytes = buildPushRequest(guid, xua, uid, feedbacks);
        // Nothing is sent when building the packet failed, and the result stays null.
        if (bytes != null && bytes.length > 0) {
            HttpRequest request = HttpRequest.post(url, new BinaryRequestBody(bytes));
            try {
                HttpResponse response = client.sendRequest(request);
                // A non-success status or a missing body returns null without reporting the
                // address; only a thrown exception marks it failed.
                if (response.isSuccessful()) {
                    bytes = response.data();
                    if (bytes != null) {
                        pushRsp = PushPayloadCodec.parseRawPushRsp(bytes);
                    }
                }
            } catch (Exception e) {
                // 通知推送相关地址失败
                reportAddressFailed(address);
            }
        }
        return pushRsp;
    }
}
