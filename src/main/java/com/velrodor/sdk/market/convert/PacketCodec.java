package com.velrodor.sdk.market.convert;

import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.nio.ByteBuffer;

/**
 * Frames of the quote socket: a request's WUP packet with its 4-byte length in front, and the
 * answer read back into the request's result.
 */
public final class PacketCodec {

    private PacketCodec() {
    }

    /**
     * The frame of a task's request to the given servant; the packet carries the task's id.
     */
    public static byte[] buildRequest(String servantName, QueryTask task) {
        return encode(servantName, task.client, task.reqId);
    }

    /**
     * The frame of a market request whose server request is its TAF request.
     */
    public static byte[] encode(String servantName, MarketRequest request) {
        return encode(servantName, (TafRequest) request.requestData, 0);
    }

    private static byte[] encode(String servantName, TafRequest request, int requestId) {
        WupPacket packet = new WupPacket(servantName, request.getFuncName());
        packet.setRequestId(requestId);
        request.buildRequest(packet);
        return packet.encode();
    }

    /**
     * The packet of a frame (its length first).
     */
    public static BasePacket decode(byte[] frame) {
        JceInputStream in = new JceInputStream(frame, 4);
        in.setServerEncoding("UTF-8");
        BasePacket packet = new BasePacket();
        packet.readFrom(in);
        return packet;
    }

    /**
     * The answer of a task: its request parses the packet.
     */
    public static TafResult parseResponse(BasePacket packet, QueryTask task) {
        return parse(packet, task.client);
    }

    public static TafResult parseResult(BasePacket packet, Object request) {
        return parse(packet, (TafRequest) request);
    }

    private static TafResult parse(BasePacket packet, TafRequest request) {
        try {
            JceOutputStream out = new JceOutputStream();
            out.setServerEncoding("UTF-8");
            packet.writeTo(out);
            byte[] body = out.toByteArray();
            byte[] frame = ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
            WupPacket wupPacket = WupPacket.parse(frame);
            return TafResult.result(request.parseResponse(wupPacket), wupPacket);
        } catch (Exception e) {
            return TafResult.error(e);
        }
    }
}
