/*
 * Routes market QueryTasks either over a long-lived MarketSocket or through HttpRequestExecutor,
 * and sends all outcomes to one QueryListener. performRequest checks network availability first,
 * then sends over HTTP when asked or otherwise over the socket. On first use it creates a socket
 * that is not level 2 and has no token. The socket reports connect and send failures back here,
 * and those tasks are resent over HTTP. Both transports report through onResponse and onFailure,
 * which turn a null or unsuccessful result into error code -3 before it reaches the listener.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.core.QueryListener;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.convert.PacketCodec;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.wup.BasePacket;

/**
 * 该类封装HTTP请求和socket请求功能，优先使用SOCKET请求，
 * SOCKET连接或发送失败时改用HTTP请求
 */
public final class NetworkClient implements HttpRequestExecutor.ResponseCallback, MarketSocket.SocketListener {
    private final Context context;
    private final QueryListener listener;

    private final HttpRequestExecutor httpExecutor;
    private MarketSocket socket;

    public NetworkClient(Context context, QueryListener listener) {
        this.context = context;
        this.listener = listener;

        httpExecutor = new HttpRequestExecutor(this.context, this);
    }

    public String getHostAddress() {
        // Null until a socket has been created by switchSocket or performRequest.
        return null != socket ? socket.getAddressInfo() : null;
    }

    /**
     * The current socket is kept only when the level-2 flag matches and, for level 2, sessionToken
     * equals the socket's session token. Otherwise it is stopped and replaced.
     */
    public void switchSocket(boolean isL2, String sessionToken) {
        // A socket being replaced is stopped before the new one is created and started.
        if (null != socket) {
            if (isL2 != socket.isLevel2()) {
                LogUtils.d(context, "UPMarketNetworkClient", "isL2 not same, socket will be switched !");
                socket.stop();
            } else if (isL2 && !TextUtils.equals(sessionToken, socket.getSessionToken())) {
                LogUtils.d(context, "UPMarketNetworkClient", "token not same, socket will be switched !");
                socket.stop();
            } else {
                return;
            }
        }
        socket = new MarketSocket(context, isL2, sessionToken, this);
        socket.start();
    }

    public void performRequest(QueryTask task, boolean useHttp) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // -2 signals no network. It reaches the listener synchronously on the calling thread,
            // and the task is neither sent nor retried.
            onFailure(task, -2, null);
            return;
        }

        if (useHttp) {
            httpExecutor.submit(task);
            return;
        }

        if (null == socket) {
            // This lazily made socket is not level 2 and has a null token, so a later
            // switchSocket(true, token) replaces it.
            socket = new MarketSocket(context, false, null, this);
            socket.start();
        }
        socket.send(task);
    }

    public void performRequestNow(QueryTask task) {
        // Without a socket this does nothing: there is no HTTP fallback and no failure callback.
        if (null != socket) {
            socket.submit(task);
        }
    }

    @Override
    public void onSocketConnectSuccess(MarketSocket socket) {
        if (null != listener) {
            listener.onConnectSuccess(socket.isLevel2());
        }
    }

    @Override
    public void onSocketConnectFailed(QueryTask task) {
        LogUtils.w(context, "UPMarketNetworkClient", "socket connect failed, send with HTTP !");
        // The HTTP result comes back through onResponse or onFailure, like any other HTTP request.
        httpExecutor.submit(task);
    }

    @Override
    public void onSocketSendFailed(QueryTask task) {
        LogUtils.w(context, "UPMarketNetworkClient", "socket send failed, send with HTTP !");
        httpExecutor.submit(task);
    }

    @Override
    public void onSocketReceivePush(BasePacket packet) {
        // This request is built only to read its function name. Push packets for any other
        // function are dropped.
        RequestFactory.UserLoginRequest request = new RequestFactory.UserLoginRequest(context, null, null);
        if (request.getFuncName().equals(packet.sFuncName)) {
            QueryTask task = new QueryTask(request);
            // The push is wrapped in a new task for the login request, so the listener sees it as
            // that request's response.
            onResponse(task, PacketCodec.parseResponse(packet, task));
        }
    }

    @Override
    public void onResponse(QueryTask task, TafResult result) {
        // A null result is reported as -3 with no exception attached.
        if (null == result) {
            onFailure(task, -3, null);
            return;
        }
        if (!result.isSuccessful()) {
            onFailure(task, -3, result.error);
            return;
        }

        if (null != listener) {
            listener.onResponse(task, result);
        }
    }

    @Override
    public void onFailure(QueryTask task, int error, Throwable exception) {
        if (null != listener) {
            listener.onFailure(task, error, exception);
        }
    }
}
