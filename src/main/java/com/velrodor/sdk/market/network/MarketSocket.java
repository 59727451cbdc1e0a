/*
 * Keeps one TCP connection to a market server and matches its replies to outgoing requests. A
 * HandlerThread serialises connecting, sending and timeout checks, while a separate receive thread
 * blocks on the socket. The receive thread reads length-prefixed frames and passes each either to
 * the request it answers or, if none is registered, to the listener as a push. Requests are
 * registered by request id before they are written, and closing the connection fails every
 * registered request with code -4. The receive thread sleeps on a wait lock until connect()
 * signals a new socket, and stop() wakes it so it can exit.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.SparseArray;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.codec.PacketDecoder;
import com.velrodor.sdk.market.convert.PacketCodec;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.model.ServerAddress;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * 服务器socket连接
 */

final class MarketSocket implements Handler.Callback {
    private static final String TAG = "UPMarketSocketNetwork";
    private static final int MSG_START_CONNECT = 0;
    private static final int MSG_SEND_PACK = 1;
    private static final int MSG_CHECK_TIMEOUT = 2;
    /**
     * Interval between scans of the pending requests while any remain; each scan checks request
     * ages against the 30 s limit in PendingRequest.
     */
    private static final long CHECK_TIMEOUT_DELAY = 15 * 1000L;
    private static final int SOCKET_CONNECT_TIMEOUT = 10 * 1000;

    private Context mContext;
    private String mSessionToken;
    private SocketListener mListener;

    private Thread mReceiveThread;
    private Handler mSendHandler;

    private boolean mIsL2;
    private ServerAddress mAddress;
    private Socket mSocket;
    private final Object mSocketLock = new Object();

    /**
     * Used only by readPacket on the receive thread, so reusing it across frames needs no locking.
     */
    private final byte[] mReadBuffer = new byte[4096];
    private final ByteArrayOutputStream mFrameBuffer = new ByteArrayOutputStream(mReadBuffer.length);

    /**
     * Keyed by request id and guarded by its own monitor, because the send thread adds entries and
     * the receive thread removes them.
     */
    private final SparseArray<PendingRequest> mPendingRequests = new SparseArray<>();

    /**
     * Volatile so the receive loop sees a stop() made on another thread on its next iteration.
     */
    private volatile boolean mStop = false;

    MarketSocket(Context context, boolean isL2, String sessionToken, SocketListener callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        mContext = context;
        mIsL2 = isL2;
        mSessionToken = sessionToken;
        mListener = callback;
    }

    boolean isLevel2() {
        return mIsL2;
    }

    String getSessionToken() {
        return mSessionToken;
    }

    /**
     * Threads are created only when no send handler exists, which is the first start() and the
     * first one after stop(). Later calls just queue one connect attempt, dropping any earlier one
     * still waiting.
     */
    void start() {
        mStop = false;
        if (mSendHandler == null) {
            HandlerThread handlerThread = new HandlerThread("UPMarketSocket_sendThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            mSendHandler = new Handler(looper, this);

            mReceiveThread = new Thread(new ReceiveLoop(), "UPMarketSocket_receiveThread");
            mReceiveThread.start();
        }

        mSendHandler.removeMessages(MSG_START_CONNECT);
        mSendHandler.obtainMessage(MSG_START_CONNECT).sendToTarget();
    }

    /**
     * The flag is set before notifying so the woken receive thread sees it and leaves its loop.
     * Closing the socket also makes a read blocked on it throw, which ends the loop as well.
     */
    void stop() {
        mStop = true;
        notifyConnection();
        if (mSendHandler != null) {
            mSendHandler.getLooper().quit();
            mSendHandler = null;
        }

        mReceiveThread = null;
        closeConnection();
    }

    void send(QueryTask request) {
        if (mSendHandler != null) {
            mSendHandler.obtainMessage(MSG_SEND_PACK, request).sendToTarget();
        }
    }

    /**
     * Writes on the calling thread and skips the connect check that send() gets on the send
     * thread, so with no socket it fails through onSocketSendFailed.
     */
    void submit(QueryTask request) {
        doSend(request);
    }

    String getAddressInfo() {
        ServerAddress address = MarketCache.getAddressEntity(mContext, mIsL2);
        return address == null ? null : address.ip + ":" + address.port + "@" + address.servantName;
    }

    /**
     * Reads the field without the monitor, so the answer can be stale by the time a caller uses
     * the socket.
     */
    private boolean isConnected() {
        Socket socket = mSocket;
        return socket != null && socket.isConnected() && !socket.isClosed()
                && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    private Socket getSocket() {
        synchronized (this) {
            return mSocket;
        }
    }

    private void setConnection(Socket socket, ServerAddress address) {
        synchronized (this) {
            mSocket = socket;
            mAddress = address;
        }
    }

    private void closeConnection() {
        synchronized (this) {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (Exception ignore) {
                } finally {
                    mSocket = null;
                }
            }
            mAddress = null;
        }
        // Runs after the socket has been dropped and outside the socket monitor, so each
        // outstanding request receives onFailure with -4.
        failPendingRequests();
    }

    private void failPendingRequests() {
        synchronized (mPendingRequests) {
            while (mPendingRequests.size() > 0) {
                PendingRequest request = mPendingRequests.valueAt(0);
                mPendingRequests.removeAt(0);
                mListener.onFailure(request.request, -4, new Exception("Socket be closed !"));
            }
        }
    }

    private void addPendingRequest(PendingRequest request) {
        synchronized (mPendingRequests) {
            mPendingRequests.put(request.request.reqId, request);
        }
    }

    /**
     * Push requests stay registered after a reply, so every later frame with the same id reaches
     * the same request; other requests are removed on their first reply.
     */
    private PendingRequest takePendingRequest(int reqId) {
        PendingRequest pending = null;
        synchronized (mPendingRequests) {
            pending = mPendingRequests.get(reqId);
            if (pending != null) {
                if (!pending.request.isPushReq()) {
                    mPendingRequests.remove(reqId);
                }
            }
        }
        return pending;
    }

    private final Object mWaitLock = new Object();

    /**
     * The check and the wait share the monitor that notifyConnection needs. A notify from
     * connect() therefore cannot arrive between the check and wait() and be lost. There is a
     * single wait with no loop, so the caller rechecks the socket after waking.
     */
    private void waitForConnection() {
        synchronized (mWaitLock) {
            try {
                if (!isConnected() && !mStop) {
                    mWaitLock.wait();
                }
            } catch (Exception ignore) {
            }
        }
    }

    private void notifyConnection() {
        synchronized (mWaitLock) {
            mWaitLock.notifyAll();
        }
    }

    private String getServantName() {
        synchronized (this) {
            return mAddress == null ? null : mAddress.servantName;
        }
    }

    /**
     * Scores the address at its failure count plus 100; an address with 2 earlier failures gets
     * 102.
     */
    private void penalizeAddress(ServerAddress address) {
        if (address != null) {
            MarketCache.setAddressScore(mContext, address, address.failedCount + 100);
        }
    }

    /**
     * Makes up to two attempts, each asking MarketCache afresh for the address at this level after
     * the failed one has been penalised. If no address is cached, it returns false at once.
     */
    private boolean connect() {
        int tryCount = 0;
        ServerAddress address = null;
        Socket socket = null;
        while (tryCount++ < 2) {
            try {
                address = MarketCache.getAddressEntity(mContext, mIsL2);
                if (address == null) {
                    return false;
                }
                socket = SocketFactory.getDefault().createSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setTcpNoDelay(true);
                socket.connect(new InetSocketAddress(address.ip, address.port), SOCKET_CONNECT_TIMEOUT);
                // The socket is stored before notifying, so the woken receive thread finds it
                // through getSocket.
                setConnection(socket, address);
                notifyConnection();
                LogUtils.d(mContext, TAG, "Connect success: address=" + address.ip + ":" + address.port
                        + "@" + address.servantName + ", isL2=" + mIsL2);

                mListener.onSocketConnectSuccess(this);
                return true;
            } catch (Exception ignore) {
                if (address != null) {
                    LogUtils.e(mContext, TAG, "Connect " + address.ip + ":" + address.port + " failed: " + ignore.getMessage());
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                penalizeAddress(address);
                SystemClock.sleep(100);
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_CONNECT:
                if (!isConnected()) {
                    connect();
                }
                break;
            case MSG_SEND_PACK: {
                QueryTask request = (QueryTask) msg.obj;
                // Connects on demand; if that fails, the request goes back through
                // onSocketConnectFailed without being registered.
                if (!isConnected() && !connect()) {
                    mListener.onSocketConnectFailed(request);
                } else {
                    doSend(request);
                }
            }
            break;
            case MSG_CHECK_TIMEOUT:
                checkTimeouts();
                break;
            default:
                break;
        }
        return true;
    }

    private void doSend(QueryTask request) {
        // Registered before writing so a reply that reaches the receive thread right after the
        // write finds its request.
        addPendingRequest(new PendingRequest(request));
        try {
            Socket socket = getSocket();
            if (socket != null) {
                byte[] buffer = PacketCodec.buildRequest(getServantName(), request);
                socket.getOutputStream().write(buffer);
                socket.getOutputStream().flush();
            } else {
                throw new IOException("Socket is not connected !");
            }
            // Only the send that finds no check queued arms one; later sends see it already
            // queued.
            scheduleTimeoutCheck();
        } catch (Exception ignore) {
            LogUtils.e(mContext, TAG, "Send pack failed: " + ignore.getMessage());
            synchronized (mPendingRequests) {
                mPendingRequests.remove(request.reqId);
            }
            mListener.onSocketSendFailed(request);
            // After a failed write the address is penalised and the connection closed, which fails
            // every other pending request with -4.
            penalizeAddress(mAddress);
            closeConnection();
        }
    }

    private void scheduleTimeoutCheck() {
        Handler sendHandler = mSendHandler;
        if (sendHandler != null && !sendHandler.hasMessages(MSG_CHECK_TIMEOUT)) {
            sendHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, CHECK_TIMEOUT_DELAY);
        }
    }

    /**
     * One timed-out request closes the whole connection and ends the scan, and the rearm is
     * skipped because closing empties the table. closeConnection takes the pending-table monitor
     * again from inside this block, which Java allows because monitors are reentrant.
     */
    private void checkTimeouts() {
        synchronized (mPendingRequests) {
            int size = mPendingRequests.size();
            for (int i = 0; i < size; i++) {
                PendingRequest request = mPendingRequests.valueAt(i);
                if (request.isTimedOut()) {
                    LogUtils.e(mContext, TAG, "Check request found timeout: " + request.request.toString());
                    closeConnection();
                    return;
                }
            }

            if (mPendingRequests.size() > 0) {
                scheduleTimeoutCheck();
            }
        }
    }

    /**
     * Reads the same frame format as the address service: a 4-byte big-endian length that includes
     * itself, so a value of 12 means 8 more bytes. The whole frame, prefix included, goes to
     * PacketCodec.decode, and a length of zero or below returns null.
     */
    private BasePacket readPacket(InputStream is) throws IOException {
        int len = 0;
        byte[] buffer = mReadBuffer;
        int pos = 0;
        int remain = 4;
        do {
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
            mFrameBuffer.reset();
            mFrameBuffer.write(buffer, 0, 4);
            remain = len - 4;
            do {
                int r = is.read(buffer, 0, Math.min(remain, buffer.length));
                if (r == -1) {
                    throw new IOException("Read data content failed");
                }
                remain -= r;
                mFrameBuffer.write(buffer, 0, r);
            } while (remain > 0);
            return PacketCodec.decode(mFrameBuffer.toByteArray());
        }
        return null;
    }

    private class ReceiveLoop implements Runnable {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // After waitForConnection returns, the socket may still be null, for example after
            // stop(), so each turn rechecks the flag and the socket.
            while (!mStop) {
                if (!isConnected()) {
                    waitForConnection();
                }
                PendingRequest pending = null;
                try {
                    Socket socket = getSocket();
                    if (socket != null) {
                        BasePacket packet = readPacket(socket.getInputStream());
                        if (packet != null) {
                            // packet type 103 carries an encoded buffer
                            if (packet.cPacketType == 103) {
                                packet.sBuffer = PacketDecoder.decode(packet.sBuffer);
                            }
                            // A frame whose id has no registered request is treated as a server
                            // push.
                            pending = takePendingRequest(packet.iRequestId);
                            if (pending == null) {
                                mListener.onSocketReceivePush(packet);
                            } else {
                                TafResult result = PacketCodec.parseResponse(packet, pending.request);
                                mListener.onResponse(pending.request, result);
                            }
                        }
                    }
                } catch (Exception ignore) {
                    // Any read or parse failure drops the connection. The request whose reply
                    // failed, if one was found, gets an error result, and every request still
                    // registered gets the -4 failure.
                    LogUtils.e(mContext, TAG, "Receive pack failed: " + ignore.getMessage());
                    closeConnection();
                    if (pending != null) {
                        mListener.onResponse(pending.request, TafResult.error(new Exception("Parse response failed !")));
                    }
                }
            }
        }
    }

    interface SocketListener {
        void onSocketConnectSuccess(MarketSocket socket);

        void onSocketConnectFailed(QueryTask request);

        void onSocketReceivePush(BasePacket push);

        void onSocketSendFailed(QueryTask request);

        void onResponse(QueryTask request, TafResult result);

        void onFailure(QueryTask request, int requestCode, Throwable ex);
    }

    /**
     * Records the send time from elapsedRealtime, which wall-clock changes do not affect.
     */
    private class PendingRequest {
        QueryTask request;
        long createdAt;

        PendingRequest(QueryTask request) {
            this.request = request;
            this.createdAt = SystemClock.elapsedRealtime();
        }

        boolean isTimedOut() {
            // Push requests never time out, and others expire 30 s after being sent: one sent at
            // 100000 ms counts as timed out from 130000 ms.
            return !request.isPushReq() && SystemClock.elapsedRealtime() - createdAt >= 30 * 1000L;
        }
    }
}
