/*
 * Keeps one TCP connection to the push server. Callers send requests through performPushRequest. A
 * background thread started in the constructor reads length-prefixed frames and passes each
 * decoded PushRsp to the listener. The two threads share the socket and its address under one
 * lock. The reader blocks in waitForSocket until a connection is set, and every setConnection call
 * wakes it, including the null set by closeSocket. The sending side opens connections lazily, with
 * up to three attempts. Any read or write error closes the socket, so the next request reconnects.
 */
package com.velrodor.taf.push.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.push.internal.util.PushPayloadCodec;
import com.velrodor.taf.util.TafLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import javax.net.SocketFactory;

/**
 * 长连接处理类
 */
public class LongConnection extends BasePushClient implements Runnable {
    /**
     * Guards address and socket, and is the monitor the reader waits on.
     */
    private final Object lock = new Object(); // 对象锁用于同步

    private String address; // 连接地址
    private Socket socket; // 连接

    /**
     * Used only by the read thread, for both the length header and the frame body.
     */
    private final byte[] readBuffer; // 读取缓存
    private final ByteArrayOutputStream pushBuffer; // 读取的Push数据缓存

    private final SocketFactory socketFactory; // Socket创建工厂类
    private final Thread readThread; // 读取的线程
    private final PushListener listener; // Push回调监听

    /**
     * Volatile so the read loop sees a destroy() call made from another thread.
     */
    private volatile boolean destroyed = false; // 销毁标记

    /**
     * 构造器
     *
     * @param context  Context
     * @param listener Push回调函数
     */
    public LongConnection(Context context, PushListener listener) {
        super(context);

        this.socketFactory = SocketFactory.getDefault();
        this.listener = listener;

        readBuffer = new byte[2048];
        pushBuffer = new ByteArrayOutputStream(readBuffer.length);

        // The thread starts before any connection exists and waits for one.
        readThread = new Thread(this);
        readThread.setName("LongConnectionReadThread");
        readThread.setPriority(Thread.MIN_PRIORITY);
        readThread.start();
    }

    /**
     * 发起Push数据请求。
     * 如果连接断开，则先重连（最多尝试3次）再发送请求。
     *
     * @param guid      用户标识
     * @param xua       XUA标识
     * @param uid       用户登录ID
     * @param feedbacks 反馈数据
     * @return true表示请求发送成功
     */
    public boolean performPushRequest(byte[] guid, String xua, String uid, List<FeedBackInfo> feedbacks) {
        boolean fullRequest = false;
        // A snapshot taken under the lock. The field can change before the write below, so it is
        // read again there.
        Socket socket = getSocket();
        if (socket != null) {
            // An existing connection with no feedback gets only the one-byte screen state;
            // feedback forces a full request.
            if (feedbacks != null && !feedbacks.isEmpty()) {
                fullRequest = true;
            } else {
                fullRequest = false;
            }
        } else {
            // A freshly opened connection always carries the full request.
            if (connect()) {
                // 重连成功，需发送完整的请求包
                fullRequest = true;
            } else {
                return false;
            }
        }

        byte[] bytes;
        if (fullRequest) {
            bytes = buildPushRequest(guid, xua, uid, feedbacks);
        } else {
            // 仅包含屏幕状态
            bytes = getStatusBytes();
        }
        if (bytes != null && bytes.length > 0) {
            try {
                socket = getSocket();
                if (socket != null) {
                    OutputStream stream = socket.getOutputStream();
                    stream.write(bytes);
                    stream.flush();
                    return true;
                }
            } catch (Throwable e) {
                // 连接中断，则设置连接不可用，进行重连
                reportAddressFailed(address);
                // Clearing the socket here makes the next call go through connect() again.
                closeSocket();
            }
        }
        // Also reached when the packet could not be built, or the socket was cleared between the
        // two reads.
        return false;
    }

    /**
     * 销毁Push消息长连接
     */
    public void destroy() {
        destroyed = true;
        try {
            // Interrupting makes a reader blocked in lock.wait() throw; the loop treats that as a
            // read error and then exits because destroyed is set. Closing the socket afterwards
            // unblocks a reader stuck in a socket read.
            readThread.interrupt();
        } catch (Exception e) {
            // ignored
        }
        closeSocket();
    }

    /**
     * 关闭Push消息长连接
     */
    public void close() {
        closeSocket();
    }

    /**
     * 获取Socket
     *
     * @return Socket
     */
    private Socket getSocket() {
        synchronized (lock) {
            return socket;
        }
    }

    /**
     * 等待并获取Socket
     *
     * @return Socket
     * @throws InterruptedException 获取失败将会抛出异常
     */
    private Socket waitForSocket() throws InterruptedException {
        synchronized (lock) {
            // Waits only once. notifyAll in setConnection wakes it, including for the null set by
            // closeSocket, and a null result sends run() round the loop to wait again.
            if (socket == null) {
                // 因为连接可能正在建立，所以等待建立连接操作完成。
                lock.wait();
            }
            return socket;
        }
    }

    /**
     * 设置连接
     *
     * @param address 连接地址
     * @param socket  Socket连接，若为null则设置连接不可用
     */
    private void setConnection(String address, Socket socket) {
        synchronized (lock) {
            this.address = address;
            this.socket = socket;
            // 通知唤醒等待Socket的线程，并等获取Socket的线程继续执行。
            lock.notifyAll();
        }
    }

    /**
     * 关闭Socket
     */
    private void closeSocket() {
        synchronized (lock) {
            try {
                // Runs under the lock so a concurrent setConnection cannot slip in between close
                // and clear. setConnection re-enters the same lock, which Java monitors allow.
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                // ignored
            } finally {
                // 无论是否关闭成功，Socket都不可用
                setConnection(null, null);
            }
        }
    }

    /**
     * 连接
     *
     * @return 连接是否成功
     */
    private boolean connect() {
        String address = null;
        Socket socket = null;
        int connectTimes = 0;
        // Each try asks getAddress again after reporting the failed address, and an empty address
        // ends the attempts at once.
        while (connectTimes++ < 3) {
            try {
                address = getAddress();
                if (TextUtils.isEmpty(address)) {
                    return false;
                }
                TafLogger.logFile("TAF_PUSH", "[LongConnection] Connect to: %s", address);

                // The address form is host[:port], with port 80 when the port is absent; for
                // example, host:8080 gives 8080. A non-numeric port throws NumberFormatException,
                // which counts as a failed try.
                String[] items = address.split(":");
                String host = items[0];
                int port = 80;
                if (items.length > 1) {
                    port = Integer.parseInt(items[1], 10);
                }
                InetSocketAddress socketAddress = new InetSocketAddress(host, port);

                socket = socketFactory.createSocket();
                socket.setKeepAlive(true);
                socket.setTcpNoDelay(true);
                // Keep-alive and no-delay are set before connecting, with a 15-second connect
                // timeout.
                socket.connect(socketAddress, 15000);

                // Publishing the socket wakes the read thread.
                setConnection(address, socket);
                return true;
            } catch (Exception e) {
                reportAddressFailed(address);

                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception closeException) {
                        // Ignore
                    }
                }
                // Pause between tries, so a full failure costs three attempts plus three 100 ms
                // sleeps on top of any connect timeouts.
                SystemClock.sleep(100);
            }
        }
        return false;
    }

    @Override
    public void run() {
        // 读取线程循环
        while (!destroyed) {
            // Caught exceptions include the InterruptedException caused by destroy(). Either way
            // the socket is closed and the loop re-checks destroyed.
            PushRsp pushRsp = null;
            try {
                // 读取Push数据
                pushRsp = readPushRsp();
            } catch (Exception e) {
                // 读取发生错误，关闭连接并重连
                closeSocket();
            }
            // 调用回调
            if (pushRsp != null && listener != null) {
                // The callback runs on the read thread, so a slow listener delays reading the next
                // frame.
                listener.onPushReceived(pushRsp);
            }
        }
    }

    /**
     * 读取PushRsp对象。如果Socket不可用，或有网络错误则抛出异常，连接中断，需要进行重连。
     *
     * @return PushRsp对象
     * @throws Exception 读取异常
     */
    private PushRsp readPushRsp() throws Exception {
        // Null here means the connection was cleared while waiting, and the method then returns
        // null.
        Socket socket = waitForSocket();
        if (socket != null) {
            InputStream stream = socket.getInputStream();

            int dataLength = readLength(stream);
            // -1 covers end of stream and also a length that equals the header size minus one,
            // such as a single length byte of 0.
            if (dataLength == -1) {
                throw new IOException("Read push data length failed");
            }
            // A frame holding only its header, such as a single byte 1, has no body and yields
            // null.
            if (dataLength > 0) {
                pushBuffer.reset();
                int expectCount = dataLength;
                do {
                    // Reads in chunks of at most 2048 bytes until exactly dataLength bytes are
                    // collected, because one read may return fewer.
                    int readSize = Math.min(expectCount, readBuffer.length);
                    int readCount = stream.read(readBuffer, 0, readSize);
                    if (readCount == -1) {
                        // 读取失败，抛出异常，连接中断
                        throw new IOException("Read push data content failed");
                    }
                    expectCount -= readCount;
                    pushBuffer.write(readBuffer, 0, readCount);
                } while (expectCount > 0);

                return PushPayloadCodec.parsePushRsp(pushBuffer.toByteArray(), 0);
            }
        }
        return null;
    }

    /**
     * 读取长度数据。返回-1表示读取失败，非-1表示读取成功。
     *
     * @param stream 输入流
     * @return -1表示读取失败，非-1表示读取成功
     * @throws IOException 读取异常
     */
    private int readLength(InputStream stream) throws IOException {
        int length = -1;
        int readCount = stream.read(readBuffer, 0, 1);
        if (readCount != -1) {
            // The single-byte length is the total frame size including this byte, so 12 means 11
            // body bytes.
            length = (readBuffer[0] & 0xff);
            if (length == 0xff) {
                // Loops because read may deliver the two extended-length bytes separately.
                int expectCount = 2, offset = 0;
                do {
                    readCount = stream.read(readBuffer, offset, expectCount);
                    if (readCount == -1) {
                        return -1;
                    }
                    offset += readCount;
                    expectCount -= readCount;
                } while (expectCount > 0);
                // Example: bytes 0x01 0x30 give 304, which leaves 301 body bytes after the three
                // header bytes.
                length = (readBuffer[0] & 0xff) << 8 | (readBuffer[1] & 0xff);
                // 3为包头长度，包含Push长度等
                length -= 3;
            } else {
                // 1为包头长度，包含Push长度
                length -= 1;
            }
        }
        return length;
    }

    /**
     * Push回调接口
     */
    public interface PushListener {

        /**
         * 当收到Push数据时回调
         *
         * @param pushRsp PushRsp对象
         */
        void onPushReceived(PushRsp pushRsp);
    }
}
