/*
 * Moves every request onto one background HandlerThread. The static sendRequest methods build a
 * PendingRequest through RequestFactory, or accept one, and post it as message 1. handleMessage
 * then hands it to NetworkExecutor, which runs it on its pool. NetworkExecutor reports results on
 * pool threads, so onResponse and onFailure repost them as message 2 or 3, and ResponseDispatcher
 * is reached only from the worker thread. The lazily created singleton keeps the application
 * context, the handler and the executor for as long as the process runs.
 */
package com.velrodor.common.fupan.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.log.LogUtils;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.taf.network.TafResult;

/**
 * 复盘分析请求发送帮助类
 */
public class FuPanRequestSender implements Handler.Callback, NetworkExecutor.ResultCallback {
    private final Context appContext;
    private final Handler handler;
    private final NetworkExecutor dispatcher;

    /**
     * 发送复盘分析请求
     * @param context 上下文
     * @param reqType 请求类型
     * @param query 查询条件
     * @param listener 结果监听器
     */
    public static void sendRequest(Context context, int reqType, StockQuery query, ResponseListener2 listener) {
        // The request is built on the caller's thread, so an unknown reqType throws
        // IllegalArgumentException from RequestFactory here, and only the finished request crosses
        // to the worker thread.
        getInstance(context).enqueueRequest(reqType, query, listener);
    }

    /**
     * 发送请求
     * @param context 上下文
     * @param request 待发送的请求
     */
    public static void sendRequest(Context context, PendingRequest request) {
        getInstance(context).postRequest(request);
    }

    /**
     * Created once, lazily. The first caller's context is passed to
     * AppProcessUtils.getAppContext, and later contexts are ignored.
     */
    private static FuPanRequestSender getInstance(Context context) {
        if (instance == null) {
            synchronized (FuPanRequestSender.class) {
                if (instance == null) {
                    instance = new FuPanRequestSender(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first sendRequest; getInstance sets it under the class lock.
     */
    private static FuPanRequestSender instance = null;

    private FuPanRequestSender(Context context) {
        appContext = AppProcessUtils.getAppContext(context);

        // The thread is started and never quit in this class, and getLooper blocks until its
        // looper is ready, so the handler below can be used at once.
        HandlerThread looperThread = new HandlerThread("UPMarketFP_WorkThread");
        looperThread.start();
        Looper looper = looperThread.getLooper();
        handler = new Handler(looper, this);

        // This object is passed in as the ResultCallback, so executor results come back through
        // onResponse and onFailure.
        dispatcher = new NetworkExecutor(appContext, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes are: 1 sends a request; 2 carries a {request, result} array; 3 carries a
        // {request, error} array with the error code in arg1. Any other code is ignored but still
        // counts as handled.
        switch (msg.what) {
            case 1: { // 发送请求
                sendToNetwork((PendingRequest) msg.obj);
                break;
            }

            case 2: { // 请求成功
                Object[] objs = (Object[]) msg.obj;
                notifySuccess((PendingRequest) objs[0], (TafResult) objs[1]);
                break;
            }

            case 3: { // 请求失败
                Object[] objs = (Object[]) msg.obj;
                notifyFailure((PendingRequest) objs[0], msg.arg1, (Throwable) objs[1]);
                break;
            }
        }
        return true;
    }

    private void enqueueRequest(int reqType, StockQuery query, ResponseListener2 listener) {
        postRequest(RequestFactory.createRequest(appContext, reqType, query, listener));
    }

    private void postRequest(PendingRequest request) {
        // Sends through the handler instead of calling the executor directly, so requests are
        // submitted one at a time on the worker thread, in the order they were posted.
        handler.obtainMessage(1, request).sendToTarget();
    }

    private void sendToNetwork(PendingRequest request) {
        LogUtils.d(appContext, "UPMarketFP", "---sendRequest---" + request.toString());
        dispatcher.submit(request);
    }

    private void notifySuccess(PendingRequest request, TafResult result) {
        // A null request is dropped without notifying anyone.
        if (request != null) {
            ResponseDispatcher.dispatch(appContext, request, result);
        }
    }

    private void notifyFailure(PendingRequest request, int code, Throwable error) {
        if (request != null) {
            ResponseDispatcher.dispatchFailure(appContext, request, code, error);
        }
    }

    @Override
    public void onResponse(PendingRequest request, TafResult result) {
        // Called on a pool thread; the array lets one message carry both values back to the worker
        // thread.
        handler.obtainMessage(2, new Object[] { request, result }).sendToTarget();
    }

    @Override
    public void onFailure(PendingRequest request, int errCode, Throwable error) {
        // The error code travels in arg1, and arg2 is unused.
        handler.obtainMessage(3, errCode, 0, new Object[] { request, error }).sendToTarget();
    }
}
