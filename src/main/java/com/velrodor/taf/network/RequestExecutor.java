/*
 * Runs TAF requests over HTTP: each request is encoded as a WUP packet and POSTed, and the reply
 * is decoded back into a TafResult. execute() does this on the caller's thread. enqueue() instead
 * places the request on an unbounded queue drained by three background threads, which call the
 * callback on their own thread. One lazily created instance owns the queue, the workers and the
 * HttpClient, while the static encode buffer is shared under a lock.
 */
package com.velrodor.taf.network;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.http.BinaryRequestBody;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.StringUtils;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.net.ConnectException;
import java.nio.Buffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 网络请求执行
 *
 */
public final class RequestExecutor {

    // 全局实例
    private static RequestExecutor instance = null;

    // 公用缓冲区，用于编码数据流
    final static JceOutputStream BUFFER = new JceOutputStream(2048);

    /**
     * Unbounded, so enqueue does not block or reject; requests wait in FIFO order until a worker
     * is free.
     */
    final BlockingQueue<QueuedRequest> queue;
    final WorkerThread[] workers;
    final Context context;
    final HttpClient httpClient;

    private RequestExecutor(Context context) {
        this.context = context;
        httpClient = HttpClient.defaultHttpClient();
        queue = new LinkedBlockingQueue<QueuedRequest>();
        // 起三个线程执行请求
        workers = new WorkerThread[3];
        // Workers start only here, and get() builds a single instance, so at most three exist.
        for (int i = 0; i < workers.length; ++i) {
            workers[i] = new WorkerThread("TAFNetworkThread#" + i);
            workers[i].start();
        }
    }

    /**
     * 取得执行类实例
     *
     * @param context 上下文
     * @return 执行类实例
     */
    public static synchronized RequestExecutor get(Context context) {
        if (instance == null) {
            // Keeps the base context from SystemInfoUtils, and later calls with a different
            // context reuse this first instance.
            instance = new RequestExecutor(SystemInfoUtils.getBaseContext(context));
        }
        return instance;
    }

    /**
     * 执行网络请求
     *
     * @param request TAF请求
     * @return TAF请求结果
     */
    public TafResult execute(TafRequest request) {
        return performRequest(request);
    }

    /**
     * 请求加入执行队列
     *
     * @param request TAF请求
     * @param callback 回调接口
     */
    public void enqueue(TafRequest request, ResponseCallback callback) {
        queue.add(new QueuedRequest(request, callback));
    }

    // 执行请求
    TafResult performRequest(TafRequest request) {
        // 取得地址并发请求
        String address = request.getAddress();
        // 请求没有指定地址，会从地址数据获取地址
        if (address == null) {
            // With no explicit address, the servant's address comes from TAFManager, and it may
            // still be null.
            address = TAFManager.getAddressByServant(context, 1, request.servant);
        }
        // 格式化地址字符串
        final String url;
        if (address != null
                && !StringUtils.startsWithIgnoreCase(address, "http://")
                && !StringUtils.startsWithIgnoreCase(address, "https://")) {
            url = "http://" + address;
        } else {
            url = address;
        }
        TafLogger.log("TAFNetwork", "performRequest to address: %s", url);
        // 创建和发起流程
        final int timeout = request.getTimeout();
        // A negative timeout, such as the -1 a TafRequest starts with, becomes 30000.
        final TafResult result = doRequest(request, url
                , timeout < 0 ? 30000 : timeout
                , TAFManager.getGUIDString(context)
                , TAFManager.getXUA(context));

        // 处理失败逻辑。失败就从地址库里面删除（连接被拒绝的情况除外）
        if (!result.isSuccessful() && address != null) {
            // doRequest wraps every throwable in a new Exception, so a ConnectException usually
            // appears as the cause rather than as the error itself; checking both catches it
            // either way.
            boolean connRefused = result.error != null && (result.error instanceof ConnectException
                    || result.error.getCause() instanceof ConnectException);
            if (!connRefused) {
                TAFManager.addressFailed(context, 1, address);
            }
        }

        return result;
    }

    // 发起请求流程
    TafResult doRequest(TafRequest request, String url, int timeout, String guid, String xua) {
        // 构建WUP请求
        final WupPacket requestPacket = new WupPacket(request.servant, request.funcName);
        // The extra string travels in the WUP context under TAF_CONTEXT_EXTRA, separately from the
        // body that buildRequest writes.
        String extra = request.getExtra();
        // 请求如果调用了setExtra，就把相应字符串加入到WUP里面
        if (!TextUtils.isEmpty(extra)) {
            requestPacket.setContextValue("TAF_CONTEXT_EXTRA", extra);
        }
        // 创建请求正文，发送请求
        try {
            request.buildRequest(requestPacket);
            WupPacket responsePacket = sendPacket(url, timeout, requestPacket, guid, xua);
            // A null from parseResponse still yields a result, but isSuccessful() treats null data
            // as failure, so the address gets reported.
            return TafResult.result(request.parseResponse(responsePacket), responsePacket);
        } catch (Throwable t) {
            // 返回结果
            return TafResult.error(new Exception(t));
        }
    }

    // 发送请求
    WupPacket sendPacket(String url, int timeout, WupPacket packet, String guid, String xua) throws Exception {
        byte[] data;
        // 编码数据流
        synchronized (BUFFER) {
            ((Buffer) BUFFER.getByteBuffer()).clear();
            // The shared buffer is cleared first so bytes from a previous packet are not carried
            // over. The lock keeps concurrent callers from encoding into it at once.
            data = packet.encode(BUFFER);
        }
        final HttpRequest httpRequest = HttpRequest.post(url, new BinaryRequestBody(data), timeout);
        // 添加请求头
        httpRequest.addHeader("X-GUID", guid);
        httpRequest.addHeader("X-XUA", xua);

        final HttpResponse httpResponse = httpClient.sendRequest(httpRequest);

        return parseResponse(httpResponse);
    }

    // 解析请求
    WupPacket parseResponse(HttpResponse httpResponse) throws Exception {
        if (!httpResponse.isSuccessful()) {
            // Rethrows whatever exception the response carries, including the non-2xx error that
            // HttpResponse builds.
            throw httpResponse.error();
        }

        // data() returns null when reading the body fails, and that case is reported below as
        // empty data rather than as the read error.
        byte[] data = httpResponse.data();

        // 空内容表示失败
        if (data == null || data.length == 0) {
            throw new Exception("Empty response data");
        }

        // 解析WUP包。解析错误则抛出异常
        WupPacket packet = WupPacket.parse(data);

        // wup返回码非0则认为失败
        if (packet.getRet() != 0) {
            // Any non-zero WUP return code fails; for example, -1 gives "WUP failed: -1".
            throw new Exception("WUP failed: " + packet.getRet());
        }

        return packet;
    }

    // 请求线程
    class WorkerThread extends Thread {

        public WorkerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while (true) {
                QueuedRequest q;
                try {
                    q = queue.take();
                } catch (InterruptedException ie) {
                    // An interrupt does not end the loop; the worker goes back to waiting.
                    continue;
                }

                TafResult r = performRequest(q.request);
                if (q.callback != null) {
                    // The callback runs on this worker thread, not on the thread that called
                    // enqueue, and with a null callback the result is dropped.
                    q.callback.onResponse(q.request, r);
                }
            }
        }
    }

    // 队列类
    class QueuedRequest {
        final TafRequest request;
        final ResponseCallback callback;

        public QueuedRequest(TafRequest request, ResponseCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
