/*
 * Measures each quote server in the cached address list on a private worker thread and scores it.
 * startTest queues a message, and handleMessage runs testAddresses. For every server, that pass
 * connects, sends the one prebuilt server-info request and reads a length-prefixed reply. It then
 * records the connection counts and round-trip time on the ServerAddress. After the loop,
 * scoreServers writes a score into each address and into UPMarketDataCache. Per-server results and
 * the final result are posted to the listener on the main thread. The read buffers are used only
 * on the worker thread and are released after each pass.
 */
package com.velrodor.market.address;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.api.market.crypto.PacketCrypto;
import com.velrodor.api.market.model.ServerAddress;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.MarketService;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.market.internal.config.ConfigStore;
import com.velrodor.sdk.market.internal.convert.ErrorLogger;
import com.velrodor.sdk.market.internal.convert.MarketKind;
import com.velrodor.sdk.market.internal.convert.PacketCodec;
import com.velrodor.taf.protocol.HQSys.HQSysAgent;
import com.velrodor.taf.protocol.HQSys.HServerInfoReq;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.result.TafResult;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import javax.net.SocketFactory;

/**
 * 服务器地址测试, 更新本地服务器的属性信息
 */
public class AddressTester implements Handler.Callback {
    private static final String TAG = "UPMarketAddressTester";

    private Context context;
    private Handler mHandler;
    private MarketRequest request;
    /**
     * Weight of the delay term in scoring. It is read once at construction from the delay_weight
     * config entry, or is 20 when that entry is absent or not an integer.
     */
    private final int delayWeight;
    /**
     * Scratch buffer reused for every socket read; packetBuffer collects a whole frame before
     * decoding.
     */
    private byte[] buffer = new byte[4096];
    private ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream(buffer.length);
    private TestListener listener;

    /**
     * 构造方法
     *
     * @param context  Context
     * @param listener Listener
     */
    public AddressTester(Context context, TestListener listener) {
        this.context = context;
        this.request = buildRequest(context);
        this.listener = listener;

        // Messages are handled on this dedicated thread, so the blocking network I/O stays off the
        // caller's thread and passes run one at a time.
        HandlerThread ht = new HandlerThread("UPMarketAddressTester_WorkThread");
        ht.start();
        Looper looper = ht.getLooper();
        mHandler = new Handler(looper, this);

        delayWeight = loadDelayWeight();
    }

    /**
     * 打分
     *
     * @param addresses List<ServerAddress>
     */
    private void scoreServers(List<ServerAddress> addresses) {
        // Starts at 20 ms and rises to the slowest delay in the list, including delays left on
        // failed entries. The next step caps it at 200.
        int maxDelay = 20;
        for (ServerAddress sa : addresses) {
            maxDelay = Math.max(maxDelay, sa.delay);
        }

        maxDelay = Math.min(200, maxDelay);

        // With the default weight 20, baseScore is (20 + 100) * 100 = 12000.
        int baseScore = (delayWeight + 100) * 100;

        for (ServerAddress sa : addresses) {
            // Failed servers, or servers reporting no capacity, get twice baseScore. With the
            // default weight that is 24000, above the under-12000 a reachable server that is not
            // full can get.
            int score = baseScore * 2;
            if (sa.testResult == 1 && sa.maxCount != 0) {
                int delayScore = Math.min(sa.delay, 200);
                // Load share and relative delay, both scaled by 100. For example, count 50,
                // maxCount 100, delay 40, maxDelay 80 and weight 20 give (0.5 * 100 + 0.5 * 20) *
                // 100 = 6000. More load or a slower reply gives a higher score.
                score = (int) ((((double) sa.count / (double) sa.maxCount) * 100 + ((double) delayScore / (double) maxDelay) * delayWeight) * 100);
                // A full server gets baseScore on top, so it scores at least 100 * 100 + 12000 =
                // 22000 by default.
                score += sa.count >= sa.maxCount ? baseScore : 0;
            }
            sa.score = score;

            ErrorLogger.log(context, TAG, "Server :" + sa.host + ", port=" + sa.port + ", servantName=" + sa.servantName + ", displayName=" + sa.displayName
                    + "，isL2=" + sa.isL2 + ", count:" + sa.count + ", maxCount:" + sa.maxCount + ", delay:" + sa.delay + "ms, score:" + score + ", testResult:" + sa.testResult);

            // 更新score
            UPMarketDataCache.updateScore(context, sa, score);
        }
    }

    /**
     * 构建服务器测试用的请求
     *
     * @param context Context
     * @return MarketRequest
     */
    private MarketRequest buildRequest(Context context) {
        HServerInfoReq req = new HServerInfoReq();
        req.stHeader = MarketKind.buildHeader(context);

        // Built once and reused for every server; only the servant name passed to
        // PacketCodec.encode differs per server. Its request data is also used to parse each
        // reply.
        return new MarketRequest(39, MarketService.getInstance(context).getFunctionName(req), req, null, null);
    }

    /**
     * 应用测试结果
     *
     * @param sa   ServerAddress
     * @param data HServerInfoRsp
     * @param time 耗时
     */
    private void applyResult(ServerAddress sa, HServerInfoRsp data, long time) {
        // A missing reply or a zero maximum marks the server failed and leaves its earlier count,
        // maxCount and delay untouched.
        if (data == null || data.iMaxConnNum == 0) {
            sa.testResult = -1;
        } else {
            sa.maxCount = data.iMaxConnNum;
            sa.count = data.iConnNum;
            sa.delay = (int) time;
            sa.testResult = 1;
        }

        postResult(sa);
    }

    /**
     * Post测试结果
     *
     * @param sa ServerAddress
     */
    private void postResult(final ServerAddress sa) {
        // Callbacks run on the main looper in posting order, after this worker call has returned.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onServerTested(sa);
                }
            }
        });
    }

    /**
     * Post测试结果
     *
     * @param sas List
     */
    private void postResults(final List<ServerAddress> sas) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTestResults(sas);
                }
            }
        });
    }

    /**
     * 关闭Socket连接
     *
     * @param socket Socket
     */
    private void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 连接服务器
     *
     * @param sa ServerAddress
     * @return Socket
     */
    private Socket connect(ServerAddress sa) {
        // Makes at most two attempts, with a 5 s connect timeout and then a 5 s read timeout.
        // Returns null when sa is null or both attempts fail.
        Socket socket = null;
        for (int i = 0; i < 2; i++) {
            if (sa == null) {
                break;
            }

            try {
                socket = SocketFactory.getDefault().createSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setTcpNoDelay(true);
                socket.connect(new InetSocketAddress(sa.host, sa.port), 5 * 1000);
                socket.setSoTimeout(5 * 1000);
                return socket;
            } catch (Exception e) {
                ErrorLogger.logError(context, TAG, "Connect " + sa.toString() + " failed: " + e.getMessage());
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception se) {
                        se.printStackTrace();
                    }
                }

                SystemClock.sleep(100L);
            }
        }

        return null;
    }

    private int loadDelayWeight() {
        String value = ConfigStore.getInstance(context).getString("delay_weight");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
            }
        }

        return 20;
    }

    /**
     * Reads one frame whose first 4 bytes give its total length, including those 4, big-endian.
     * For example, a header of 00 00 01 00 means 256 bytes, so 252 more are read in chunks of up
     * to the buffer size. An early end of stream throws IOException.
     */
    private BasePacket readPacket(InputStream is) throws IOException {
        int len = 4;
        int offset = 0;

        do {
            int readLen = is.read(buffer, offset, len);
            if (readLen == -1) {
                throw new IOException("Read data length failed");
            }

            offset += readLen;
            len -= readLen;
        } while (len > 0);

        // 前4个字节为包的总长度(大端)
        int dataLen = ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
        if (dataLen > 0) {
            // The length bytes are copied first, so PacketCodec.decode receives the complete frame
            // with its prefix.
            packetBuffer.reset();
            packetBuffer.write(buffer, 0, 4);
            len = dataLen - 4;

            do {
                int readLen = is.read(buffer, 0, Math.min(len, buffer.length));
                if (readLen == -1) {
                    throw new IOException("Read data content failed");
                }

                len -= readLen;
                packetBuffer.write(buffer, 0, readLen);
            } while (len > 0);

            return PacketCodec.decode(packetBuffer.toByteArray());
        }

        // A zero or negative length gives null, which receiveResponse treats as no reply.
        return null;
    }

    /**
     * 收取服务器的响应
     *
     * @param socket Socket
     * @return HServerInfoRsp
     */
    private HServerInfoRsp receiveResponse(Socket socket) {
        try {
            BasePacket packet = readPacket(socket.getInputStream());
            if (packet == null) {
                return null;
            }

            // 103类型的包需要先解码
            if (packet.cPacketType == 103) {
                packet.sBuffer = PacketCrypto.decode(packet.sBuffer);
            }

            // Any parse failure, unsuccessful result, nonzero ret or null response falls through
            // to null, which applyResult counts as a failed test.
            TafResult result = PacketCodec.parseResult(packet, request.requestData);
            if (result != null && result.isSuccess()) {
                HQSysAgent.ServerInfoResult rsp = (HQSysAgent.ServerInfoResult) result.data;
                if (rsp.ret == 0) {
                    HServerInfoRsp stData = rsp.response;
                    if (stData != null) {
                        return stData;
                    }
                }
            }
        } catch (Exception e) {
            if (socket != null) {
                ErrorLogger.logError(context, TAG, "Receive pack failed: " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Frees the buffers between passes. testAddresses recreates them when buffer is null, so this
     * must run only after the last read of a pass.
     */
    private void clearBuffers() {
        buffer = null;
        packetBuffer = null;
    }

    /**
     * 发送请求
     *
     * @param socket Socket
     * @param sa ServerAddress
     * @return boolean
     */
    private boolean sendRequest(Socket socket, ServerAddress sa) {
        if (socket != null) {
            try {
                byte[] data = PacketCodec.encode(sa.servantName, request);
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
                return true;
            } catch (Exception e) {
                ErrorLogger.logError(context, TAG, "Send pack failed: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 对地址列表进行测试
     */
    private void testAddresses() {
        // Only the list for index 0 is tested. An absent or empty list ends the pass with no
        // scoring and no callbacks.
        List<ServerAddress> addresses = UPMarketDataCache.getAddressList(context, 0);
        if (addresses == null || addresses.size() == 0) {
            return;
        }
        if (buffer == null) {
            buffer = new byte[4096];
            packetBuffer = new ByteArrayOutputStream(buffer.length);
        }
        for (ServerAddress sa : addresses) {
            // Timing starts before connect, so connection retries count toward the delay.
            long time = System.currentTimeMillis();
            Socket socket = connect(sa);

            // sendRequest returns false for a null socket, so an unreachable server skips the read
            // and is recorded as failed.
            boolean sendResult = sendRequest(socket, sa);
            HServerInfoRsp data = null;
            if (sendResult) {
                data = receiveResponse(socket);
            }

            time = System.currentTimeMillis() - time;
            applyResult(sa, data, time);

            closeSocket(socket);
        }

        // Scoring comes after the loop because maxDelay is taken over the whole list.
        scoreServers(addresses);

        clearBuffers();
        postResults(addresses);
    }

    /**
     * Every message, whatever its what value, runs one full test pass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        testAddresses();
        return true;
    }

    /**
     * 开始测试服务器地址
     */
    public void startTest() {
        // Removing any queued message 1 first leaves at most one pass waiting; a pass already
        // running is not interrupted.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    public interface TestListener {
        /**
         * 单个服务器测试完成
         *
         * @param server ServerAddress
         */
        void onServerTested(ServerAddress server);

        /**
         * 测试服务器完成
         *
         * @param servers List
         */
        void onTestResults(List<ServerAddress> servers);
    }
}
