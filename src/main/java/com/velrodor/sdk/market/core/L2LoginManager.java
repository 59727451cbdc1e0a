/*
 * Keeps the account, password and session token for the L2 connection, and has a SocketController
 * switch sockets whenever credentials are set. It builds and sends the user-login request. The
 * login response decides what follows: status 0 broadcasts success; status 3 and any other
 * non-zero status fall back to the L1 socket and broadcast either a kick-off or a failure action.
 * Every broadcast is limited to this app's package and carries the stored token when one is set.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.log.LogUtils;
import com.velrodor.taf.protocol.HQSys.RequestFactory;

final class L2LoginManager {
    private final Context context;
    private final SocketController socket;
    private String account;
    private String password;
    private String sessionToken;

    L2LoginManager(Context context, SocketController socketController) {
        this.context = context;
        this.socket = socketController;
    }

    void setCredentials(String account, String password, String sessionToken, boolean forceL2) {
        this.account = account;
        this.password = password;
        this.sessionToken = sessionToken;
        socket.switchSocket(forceL2, sessionToken);
    }

    /**
     * Implemented by the owner. switchSocket(false, null) is how this class drops back to the L1
     * socket, and sendRequestNow hands over the built login task.
     */
    interface SocketController {
        void switchSocket(boolean forceL2, String sessionToken);

        void sendRequestNow(QueryTask query);
    }

    // 登陆L2服务器
    void sendL2Login() {
        LogUtils.d(context, "UPMarketSDKUser", "---doL2Login---");
        byte[] loginData = null;
        byte[] tokenData = null;
        try {
            // The trimmed password is encrypted with the account as the cipher's second argument.
            // CR and LF are stripped from the Base64 text before it is decoded to raw bytes. Any
            // exception is only logged, which leaves loginData or tokenData null, and the request
            // is still built and sent with those null parts.
            if ((account != null) && (password != null)) {
                String encryptedPassword = StringCipher.encrypt(password.trim(), account);
                encryptedPassword = encryptedPassword.replaceAll("\r|\n", "");
                loginData = Base64.decode(encryptedPassword, Base64.DEFAULT);
            }
            if (sessionToken != null) {
                tokenData = Base64.decode(sessionToken, Base64.DEFAULT);
            }
        } catch (Exception ex) {
            LogUtils.e(context, "UPMarketSDKUser", ex);
        }

        // loginData is null when either the account or the password is missing, and tokenData is
        // null when there is no token. The fourth argument is always null here.
        QueryTask query = HqRequestFactory.buildUserLoginTask(context, loginData, tokenData, null);
        socket.sendRequestNow(query);
    }

    // 收到L2登陆结果
    void handleL2LoginResponse(final RequestFactory.UserLoginResult result) {
        // When the result or its response is missing, the failure is only logged: the socket is
        // not switched and nothing is broadcast.
        if ((result == null) || (result.response == null)) {
            LogUtils.e(context, "UPMarketSDKUser", "---L2 login failed---");
            return;
        }
        if (result.response.eStatus == 0) {
            LogUtils.d(context, "UPMarketSDKUser", "---L2 login success---");
            broadcastAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        } else if (result.response.eStatus == 3) {
            LogUtils.w(context, "UPMarketSDKUser", "receive L2 kick off msg, switch to L1 !");
            socket.switchSocket(false, null);
            broadcastAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        } else {
            LogUtils.e(context, "UPMarketSDKUser", "---L2 login failed--- status=" + result.response.eStatus);
            socket.switchSocket(false, null);
            broadcastAction("velrodor.sdk.market.ACTION_L2_LOGIN_FAILED");
        }
    }

    private void broadcastAction(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // The token extra is added only when non-empty. A kick-off or failure does not clear
        // sessionToken, so those broadcasts still carry the last token.
        if (!TextUtils.isEmpty(sessionToken)) {
            intent.putExtra("token", sessionToken);
        }
        context.sendBroadcast(intent);
    }
}
