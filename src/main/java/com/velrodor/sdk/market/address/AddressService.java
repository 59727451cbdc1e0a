/*
 * Fetches the market server address list from a remote config service and then measures each
 * listed server, all on one private worker thread. start() reads the stored md5 for the current
 * environment and posts a request message. The worker sends the request with that md5, and on a
 * non-empty answer rebuilds the cached address list in MarketCache, saves the new md5 and posts a
 * probe message. The probe connects to every cached address in turn, sends a server-info request,
 * and stores a score built from the reported load and the round-trip time. After a probe pass over
 * a non-empty list the worker thread is shut down, so the instance cannot run again.
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.cache.MarketDataCache;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.sdk.market.core.HqRequestFactory;
import com.velrodor.sdk.market.convert.PacketCodec;
import com.velrodor.sdk.market.codec.PacketDecoder;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.MarketConfig;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.model.ServerAddress;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.HServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerInfoReq;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.protocol.HQSys.HServerListReq;
import com.velrodor.taf.protocol.HQSys.HServerListRsp;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.protocol.HQSys.ServerListApi;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

public final class AddressService extends BaseAddressService {
    private static final String TAG = "UPMarketAddressService";
    /**
     * Separate keys keep the md5 saved for the test environment apart from the production one;
     * saveMd5 and loadMd5 pick the key through TAFManager.isTestEnv.
     */
    private static final String PREF_KEY_MD5 = "address_md5";
    private static final String PREF_KEY_MD5_TEST = "address_md5_test";

    private static final int MSG_SEND_PACK = 1;
    private static final int MSG_START_PROBE = 2;

    /**
     * Used both as the connect timeout and as the socket read timeout, so a probe that gets no
     * reply stops reading after 5000 ms.
     */
    private static final int SOCKET_CONNECT_TIMEOUT = 5 * 1000;

    private final ServerListApi requestFactory;

    /**
     * Reused for every frame read during probing and set to null by release(), so readPacket must
     * not run after a probe pass ends.
     */
    private byte[] readBuffer = new byte[4096];
    private ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream(readBuffer.length);
    private QueryTask serverInfoRequest;

    /**
     * All request and probe work runs on this thread's looper, so the blocking network calls hold
     * up only this thread and not the caller of start().
     */
    private HandlerThread workThread = new HandlerThread("UPMarketAddressService_WorkThread");

    /**
     * The worker thread is started before its looper is requested, because getLooper waits until
     * the thread has created it. The server-info request is built once here and reused for every
     * probe.
     */
    public AddressService(Context context) {
        super(context);
        workThread.start();
        Looper looper = workThread.getLooper();
        this.handler = new Handler(looper, this);
        requestFactory = new ServerListApi(context, "hq_config");
        serverInfoRequest = buildServerInfoRequest(context);
    }

    @Override
    public void start() {
        // A second start() while a request is in flight does nothing, and after release() the null
        // handler makes start() return at once every time.
        if (isRunning() || this.handler == null) {
            return;
        }
        state = RUNNING;
        String md5 = loadMd5();
        scheduleMessage(MSG_SEND_PACK, md5);
    }

    private void scheduleMessage(int msgWhat, Object obj) {
        // Dropping any queued message of the same kind first means at most one request or probe of
        // each type waits on the queue.
        handler.removeMessages(msgWhat);
        Message msg = handler.obtainMessage(msgWhat, obj);
        handler.sendMessageDelayed(msg, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_PACK:
                requestAddressUpdate((String) msg.obj);
                break;
            case MSG_START_PROBE:
                probeAddresses();
                break;
            default:
                break;
        }
        return true;
    }

    private void requestAddressUpdate(String md5) {
        LogUtils.d(context, TAG, "---requestAddressUpdate--- md5=" + md5);
        // execute() runs synchronously on the worker thread, and the result is checked at two
        // levels: transport success, then a non-null decoded response.
        TafResult result = requestFactory.newServerListRequest(buildServerListRequest(md5)).execute();
        if (result.isSuccessful()) {
            ServerListApi.ServerListResult data = (ServerListApi.ServerListResult) result.data;
            if (data.response != null) {
                LogUtils.d(context, TAG, "---onResponse--- success: md5=" + data.response.sMD5);
                handleServerList(data.response);
                state = REQUEST_SUCCESS;
                // Probing follows any successful response, even one with no servers; in that case
                // the previously cached list is probed.
                scheduleMessage(MSG_START_PROBE, null);
            } else {
                LogUtils.e(context, TAG, "---onResponse--- failed: _ret=" + data.resultCode);
                state = REQUEST_FAILED;
            }
        } else {
            LogUtils.e(context, TAG, "---onResponse--- failed: error=" + (result.error == null ? "null" : result.error.getMessage()));
            state = REQUEST_FAILED;
        }
    }

    private HServerListReq buildServerListRequest(String md5) {
        HServerListReq request = new HServerListReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.sMD5 = md5;
        String bizName = MarketConfig.getBusinessName(context);
        // Business name "hks" sends type 4, and any other value, null included, sends type 3.
        request.eType = "hks".equals(bizName) ? 4 : 3;
        return request;
    }

    private void handleServerList(HServerListRsp rsp) {
        // An empty or missing server list leaves both the cached addresses and the saved md5
        // unchanged, so the next request sends the old md5 again.
        if (rsp.vSvr == null || rsp.vSvr.length == 0) {
            return;
        }
        ArrayList<ServerAddress> addressList = new ArrayList<>();
        for (HServerConfig config : rsp.vSvr) {
            if (config != null) {
                ServerAddress address = toServerAddress(config);
                LogUtils.d(context, TAG, "---parseResponse--- ip=" + address.ip + ", port=" + address.port + ", servantName=" + address.servantName
                        + ", displayName=" + address.displayName + "，isL2=" + address.isL2);
                addressList.add(address);
            }
        }
        // The md5 is saved only when MarketCache.resetAddressList returns true, so otherwise the
        // next request still carries the previous md5.
        if (!addressList.isEmpty()) {
            if (MarketCache.resetAddressList(context, addressList)) {
                saveMd5(rsp.sMD5);
            }
        }
    }

    private ServerAddress toServerAddress(HServerConfig config) {
        ServerAddress address = new ServerAddress();
        address.ip = config.sIP;
        address.port = config.iPort;
        address.servantName = config.sServantName;
        address.displayName = config.sServerName;
        address.isL2 = config.bL2;
        return address;
    }

    private void saveMd5(String md5) {
        MarketDataCache.getInstance(context).setConfig(TAFManager.isTestEnv(context) ? PREF_KEY_MD5_TEST : PREF_KEY_MD5, md5);
    }

    private String loadMd5() {
        return MarketDataCache.getInstance(context).getConfig(TAFManager.isTestEnv(context) ? PREF_KEY_MD5_TEST : PREF_KEY_MD5);
    }

    private void probeAddresses() {
        List<ServerAddress> addressList = MarketCache.getAddressList(context);
        // With no cached addresses the method returns before release(), which leaves the worker
        // thread alive.
        if (addressList == null || addressList.size() == 0) {
            return;
        }

        for (ServerAddress address : addressList) {
            // The measured delay spans connect retries, sending and reading; a 60 ms connect
            // followed by a 20 ms reply gives a delay of 80.
            long startTime = SystemClock.elapsedRealtime();
            Socket socket = connectAddress(address);
            boolean sendOk = sendProbe(socket, address);
            // A failed connect yields a null socket, which sendProbe reports as false, so no read
            // is tried and the address gets the failure score.
            HServerInfoRsp rsp = sendOk ? readProbeResponse(socket) : null;
            long delay = SystemClock.elapsedRealtime() - startTime;
            recordScore(address, rsp, delay);
            closeSocket(socket);
        }

        // Frees the buffers and ends the worker thread once every address has been scored.
        release();
    }

    private Socket connectAddress(ServerAddress address) {
        int tryTime = 0;
        Socket socket = null;
        // Makes at most two attempts, with a 100 ms pause after each failure, and returns null
        // after the second failure.
        while (tryTime++ < 2) {
            try {
                if (address == null) {
                    return null;
                }
                socket = SocketFactory.getDefault().createSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setTcpNoDelay(true);
                socket.setSoTimeout(SOCKET_CONNECT_TIMEOUT);
                socket.connect(new InetSocketAddress(address.ip, address.port), SOCKET_CONNECT_TIMEOUT);
                return socket;
            } catch (Exception ignore) {
                LogUtils.e(context, TAG, "Connect " + address.ip + ":" + address.port + " failed: " + ignore.getMessage());
                // The socket from the failed attempt is closed before the retry so it is not left
                // open.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                SystemClock.sleep(100);
            }
        }
        return null;
    }

    private boolean sendProbe(Socket socket, ServerAddress address) {
        try {
            if (socket != null) {
                // The same prebuilt server-info request is framed for each server with that
                // server's servant name.
                byte[] buffer = PacketCodec.buildRequest(address.servantName, serverInfoRequest);
                socket.getOutputStream().write(buffer);
                socket.getOutputStream().flush();
                return true;
            }
        } catch (Exception ignore) {
            LogUtils.e(context, TAG, "Send pack failed: " + ignore.getMessage());
        }
        return false;
    }

    private HServerInfoRsp readProbeResponse(Socket socket) {
        try {
            BasePacket packet = readPacket(socket.getInputStream());
            if (packet != null) {
                // packet type 103 carries an encoded buffer
                if (packet.cPacketType == 103) {
                    packet.sBuffer = PacketDecoder.decode(packet.sBuffer);
                }
                TafResult result = PacketCodec.parseResponse(packet, serverInfoRequest);
                if (result != null && result.isSuccessful()) {
                    RequestFactory.ServerInfoResult r = (RequestFactory.ServerInfoResult) result.data;
                    // Only a successful transport result with result code 0 and a non-null body
                    // counts as a reply; anything else, including a read timeout, returns null.
                    if (r.resultCode == 0 && r.response != null) {
                        return r.response;
                    }
                }
            }
        } catch (Exception ignore) {
            if (socket != null) {
                LogUtils.e(context, TAG, "Receive pack failed: " + ignore.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads one length-prefixed frame: a 4-byte big-endian total length that counts itself, then
     * the rest of the frame. For a length of 100, 96 more bytes are read in chunks of at most
     * 4096, and all 100 bytes, prefix included, go to PacketCodec.decode. A length of zero or
     * below yields null.
     */
    private BasePacket readPacket(InputStream is) throws IOException {
        int len = 0;
        byte[] buffer = readBuffer;
        int pos = 0;
        int remain = 4;
        do {
            // read may return fewer bytes than asked, so the loop repeats until all four length
            // bytes have arrived; end of stream fails the read.
            int r = is.read(buffer, pos, remain);
            if (r == -1) {
                throw new IOException("Read data length failed");
            }
            pos += r;
            remain -= r;
        } while (remain > 0);
        // Big Endian
        len = (buffer[0] & 0xff) << 24
                | ((buffer[1] & 0xff) << 16)
                | ((buffer[2] & 0xff) << 8)
                | (buffer[3] & 0xff);
        if (len > 0) {
            frameBuffer.reset();
            frameBuffer.write(buffer, 0, 4);
            remain = len - 4;
            do {
                int r = is.read(buffer, 0, Math.min(remain, buffer.length));
                if (r == -1) {
                    throw new IOException("Read data content failed");
                }
                remain -= r;
                frameBuffer.write(buffer, 0, r);
            } while (remain > 0);
            return PacketCodec.decode(frameBuffer.toByteArray());
        }
        return null;
    }

    private void recordScore(ServerAddress address, HServerInfoRsp rsp, long delay) {
        int score = 0;
        if (rsp != null && rsp.iMaxConnNum != 0) {
            // Load percentage plus delay in milliseconds: 50 of 200 connections with an 80 ms
            // delay gives 25 + 80 = 105.
            score = (int) (((double) rsp.iConnNum / (double) rsp.iMaxConnNum * 100) + (double) delay);
        } else {
            // No reply, or a server reporting a maximum of zero connections, gets the fixed score
            // 300, which also keeps the division above from running with a zero divisor.
            score = 300;
        }
        LogUtils.d(context, TAG, "Server :" + address.ip + ", port=" + address.port + ", servantName=" + address.servantName + ", displayName=" + address.displayName + "，isL2=" + address.isL2
                + ", count:" + (rsp == null ? 0 : rsp.iConnNum) + ", maxCount:" + (rsp == null ? 0 : rsp.iMaxConnNum) + ", delay:" + delay + "ms, score:" + score);
        MarketCache.setAddressScore(context, address, score);
    }

    private QueryTask buildServerInfoRequest(Context context) {
        HServerInfoReq request = new HServerInfoReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        // Built once in the constructor and shared by every probe, so all probes send the same
        // header.
        return new QueryTask(39, HqRequestFactory.getHqAgent(context).newServerInfoRequest(request), request, null, null);
    }

    private void closeSocket(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * After this the handler and thread are null, so start() returns at once. quitSafely,
     * available from API 18, lets messages that are already due run before the looper stops.
     */
    private void release() {
        readBuffer = null;
        frameBuffer = null;
        if (Build.VERSION.SDK_INT >= 18) {
            workThread.quitSafely();
        } else {
            workThread.quit();
        }
        handler = null;
        workThread = null;
    }
}
