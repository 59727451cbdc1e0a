// Stand-in for the TAF push server that the app's push long connection (taf.push.internal.
// LongConnection) talks to, not to be had here. Raw TCP on 127.0.0.1, the app's framing:
//  - from the app: a one-byte screen status (0 or 1), or a frame [total length:1][flag][body] (a
//    total of 255 or more: [0xFF][total:2, big-endian][flag][body]); flag 3 means the body is a
//    JCE PushReq encrypted with the app's WupCodec;
//  - to the app: the same framing, flag 4 (encrypted with WupCodec), body a JCE PushRsp.
// Every frame or status byte is answered with a PushRsp: the heartbeat interval and the pushes of
// the data file (stubs/data/push.json) that this connection has not been sent yet, or that were
// added with push() since. A push is {"msgId", "mcMsgId", "type": "cmd"|"notify", "needFeedback",
// "cmd", "param"} for a command or {"title", "content", "endTime", "ext"} for a notification.
// Start: new TafPushServer(port).load(dataFile).start() (port 0 = a free port), or `main [port]
// [data]`.
package com.velrodor.stub.taf;

import com.velrodor.taf.protocol.Push.CmdMsg;
import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushReq;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.push.internal.util.PushPayloadCodec;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TafPushServer {

    private final ServerSocket serverSocket;
    private final List<PushData> pushes = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private int interval = 300;
    private volatile PushReq lastRequest;

    public TafPushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception {
        TafPushServer s = new TafPushServer(args.length > 0 ? Integer.parseInt(args[0]) : 18202);
        s.load(args.length > 1 ? args[1] : "stubs/data/push.json").start();
        System.out.println("TAF push stand-in on " + s.address());
    }

    /**
     * Reads {"interval": seconds, "pushes": [...]}.
     */
    public TafPushServer load(String dataFile) throws Exception {
        JSONObject data = StructJson.read(dataFile);
        interval = data.optInt("interval", interval);
        JSONArray list = data.optJSONArray("pushes");
        for (int i = 0; list != null && i < list.length(); i++) {
            push(list.getJSONObject(i));
        }
        return this;
    }

    /**
     * Queues a push for every connection (sent with the next answer).
     */
    public TafPushServer push(JSONObject push) throws Exception {
        PushData data = new PushData();
        data.iMsgId = push.getInt("msgId");
        data.lMCMsgID = push.optLong("mcMsgId", data.iMsgId);
        data.bNeedFeedBack = (byte) (push.optBoolean("needFeedback") ? 1 : 0);
        JceStruct payload;
        if ("cmd".equals(push.optString("type"))) {
            CmdMsg cmd = new CmdMsg();
            cmd.iId = data.iMsgId;
            cmd.sCmd = push.getString("cmd");
            cmd.vCmdParam = push.optString("param").getBytes(StandardCharsets.UTF_8);
            cmd.iTimestamp = System.currentTimeMillis() / 1000;
            data.cMsgType = 3;
            payload = cmd;
        } else {
            NotifyMsg notify = new NotifyMsg();
            notify.sTitle = push.optString("title");
            notify.sContent = push.optString("content");
            notify.iEndTime = push.optInt("endTime");
            notify.sExt = push.optString("ext");
            data.cMsgType = 1;
            payload = notify;
        }
        data.vData = payload.toByteArray();
        pushes.add(data);
        return this;
    }

    /**
     * The last PushReq received (null before the first).
     */
    public PushReq lastRequest() {
        return lastRequest;
    }

    public TafPushServer start() {
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    clients.add(socket);
                    Thread t = new Thread(() -> serve(socket), "TafPushServer-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "TafPushServer");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() {
        try {
            serverSocket.close();
            for (Socket socket : clients) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        int sent = 0;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int first = in.read();
                if (first < 0) {
                    break;
                }
                if (first > 1) {
                    int total = first;
                    int header = 1;
                    if (first == 0xFF) {
                        total = in.readUnsignedShort();
                        header = 3;
                    }
                    byte[] frame = new byte[total - header];
                    in.readFully(frame);
                    readRequest(frame);
                }
                List<PushData> batch = new ArrayList<>(pushes.subList(sent, pushes.size()));
                sent += batch.size();
                PushRsp rsp = new PushRsp();
                rsp.iLinkCtl = interval;
                rsp.vMsgData = batch.toArray(new PushData[0]);
                out.write(frame(PushPayloadCodec.encode(rsp.toByteArray())));
                out.flush();
            }
        } catch (Exception e) {
            // connection closed or broken frame
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void readRequest(byte[] frame) throws Exception {
        byte[] body = frame[0] == 3 ? PushPayloadCodec.decode(frame, 1, frame.length - 1) : java.util.Arrays.copyOfRange(frame, 1, frame.length);
        PushReq req = new PushReq();
        req.readFrom(new JceInputStream(body));
        lastRequest = req;
        System.out.println("[TafPushServer] PushReq uid=" + req.sUid + " reqId=" + req.cReqId);
    }

    private static byte[] frame(byte[] body) {
        byte[] out;
        if (body.length + 2 < 255) {
            out = new byte[body.length + 2];
            out[0] = (byte) out.length;
            out[1] = 4;
            System.arraycopy(body, 0, out, 2, body.length);
        } else {
            out = new byte[body.length + 4];
            out[0] = (byte) 0xFF;
            out[1] = (byte) (out.length >> 8);
            out[2] = (byte) out.length;
            out[3] = 4;
            System.arraycopy(body, 0, out, 4, body.length);
        }
        return out;
    }
}
