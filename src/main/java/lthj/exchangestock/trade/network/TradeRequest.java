/*
 * Sends one trade request packet over a shared socket to a server from a configured list, handling
 * session key setup, encryption, response decoding and host failover. performRequest, under a
 * class-wide lock, packs the packet (running a key exchange first when none has succeeded), sends
 * it to hosts[retryIndex], reads the length-prefixed reply, then decrypts and unpacks it into the
 * same packet object. Key state, sequence number and retry index are static, so every request
 * shares them, and resetSession forces the next send to repeat the key exchange. Failures may move
 * on to the next host, and onSuccess/onFailure report to the listener and record activity times.
 */
package lthj.exchangestock.trade.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import lombok.SneakyThrows;
import lthj.exchangestock.common.crypto.codec.Base64Decoder;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.exception.CancelledException;
import lthj.exchangestock.trade.jni.TradeProxy;
import lthj.exchangestock.trade.network.RequestPolicy.AttemptResult;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.protocol.SessionKeyRequest;
import lthj.exchangestock.trade.protocol.TraderLoginRequest;
import lthj.exchangestock.trade.provider.UserSession;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.utils.DateTextUtils;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.view.PullDownView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeRequest<ContextType extends Context> extends AsyncRequestTask<ContextType> {
    /**
     * Serializes performRequest and the reconnect in onFailure across all instances, because the
     * socket client, sequence number and key state are shared.
     */
    private final static Object LOCK = new Object();
    private RequestPacket requestPacket;
    /**
     * True once a key exchange has been verified; while false, the next packRequestBody runs a new
     * exchange before packing.
     */
    public static boolean initialized = false;
    private SocketClient connection;
    /**
     * Incremented before each packed packet and wrapped by incrementSequence; the same value is
     * passed to unpack when the reply is decoded.
     */
    public static Integer sequenceNo = 0;
    private OrderResultListener listener;
    /**
     * Set only in the catch of performRequest and read by nextHostOrFail to decide whether
     * failover is allowed.
     */
    private boolean canRetry = false;
    /**
     * Parallel to ports and indexed by retryIndex; both point at the shared AppStatus arrays after
     * loadServerList.
     */
    private String[] hosts = null;
    private Integer[] ports = null;
    /**
     * Shared by all requests, so a failover by one request also changes the host used by the next.
     */
    private static int retryIndex = 0;

    public TradeRequest(ContextType context,
            RequestPacket requestPacket,
            OrderResultListener listener,
            RetryPolicy retryPolicy,
            PullDownView pullToView) {
        super(context, requestPacket, retryPolicy, pullToView, requestPacket.isShowNoNetWorkDialog);
        this.requestPacket = requestPacket;
        this.listener = listener;
        // Must run before any send; if the stored server list is null, hosts and ports stay null.
        loadServerList();
        // A login always starts failover again from the first host.
        if (requestPacket instanceof TraderLoginRequest) {
            retryIndex = 0;
        }
    }

    @Override
    protected AttemptResult performRequest() {
        // The lock covers connect, key exchange, send and read, so two requests never interleave
        // on the shared connection or sequence counter.
        synchronized (LOCK) {
            connection = SocketClient.getInstance(15000);
            try {
                // A login always begins a fresh session on a fresh connection, so its packet is
                // sent after a new key exchange with sequence restarting at 1.
                if (requestPacket instanceof TraderLoginRequest) {
                    resetSession();
                    connection.close();
                }
                long cur = System.currentTimeMillis();
                long lastActivity = SafetyTimeStore.getInstance().getLastResponseTime();
                // the session is dropped after two minutes without a response
                if (lastActivity != -1 && cur - lastActivity > 3 * 40 * 1000) {
                    SafetyTimeStore.getInstance().setLastResponseTime(-1L);
                    resetSession();
                    connection.close();
                }
                // packRequestBody can send and read a key exchange on this same connection before
                // the request itself goes out; a failed exchange throws and lands in the catch
                // below.
                DataInputStream mIn = connection.send(packRequestBody(), hosts[retryIndex], ports[retryIndex]);
                // A null stream ends the attempt without touching retryIndex or the session.
                if (mIn == null) {
                    return AttemptResult.UNEXPECTED_FAILUR;
                }
                byte[] body = readResponse(mIn);
                decodeResponse(body);
            } catch (Exception e) {
                Logger.logDebug(TAG, "socket :" + requestPacket + " listener:" + listener);
                Logger.printStackTrace(e);
                requestPacket.isExceptionError = true;
                exception = e;
                // Any failure invalidates the session, so the next attempt on any host re-keys
                // first.
                resetSession();
                connection.close();
                // Exceptions on these command types never move on to another server; every other
                // command may be retried on the next host, unless the server answered with an error.
                canRetry = requestPacket.resCode == 0 && !(requestPacket.cmdType == 1201 || requestPacket.cmdType == 1103
                        || requestPacket.cmdType == 1602 || requestPacket.cmdType == 1603
                        || requestPacket.cmdType == 1401 || requestPacket.cmdType == 1730
                        || requestPacket.cmdType == 1817 || requestPacket.cmdType == 1820);
                return nextHostOrFail();
            }
            return AttemptResult.SUCCESSFUL;
        }
    }

    /**
     * With three hosts, retryable failures move retryIndex from 0 to 1 to 2, each returning
     * TRY_AGAIN; a failure at index 2, or any non-retryable one, sets it back to 0 and returns
     * UNEXPECTED_FAILUR. If hosts is null, length throws, the catch logs it and failure is
     * returned with retryIndex unchanged.
     */
    private AttemptResult nextHostOrFail() {
        try {
            int hostCount = hosts.length;
            if (retryIndex < hostCount - 1 && canRetry) {
                retryIndex = retryIndex + 1;
                return AttemptResult.TRY_AGAIN;
            } else {
                retryIndex = 0;
                return AttemptResult.UNEXPECTED_FAILUR;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return AttemptResult.UNEXPECTED_FAILUR;
    }

    @SneakyThrows
    private void decodeResponse(byte[] body) {
        if (requestPacket != null) {
            TradeProxy proxy = TradeProxy.getInstance();
            byte[] decrypted = proxy.unpackAndDecrypt(body, body.length);
            if (decrypted == null) {
                resetSession();
                throw new SessionExpiredException("网络连接已断开，请进入交易界面重新登录。");
            }
            requestPacket.unpack(decrypted, 0, decrypted.length, sequenceNo);
        }
        if (requestPacket.bIsReqTypeANDResCodeErrMsg) {
            throw new SessionExpiredException(requestPacket.m_strReqTypeANDResCodeErrMsg);
        }
        if (requestPacket.bIsErrMsg && !(requestPacket instanceof TraderLoginRequest)) {
            if (requestPacket.resCode != 0) {
                throw new SessionExpiredException(requestPacket.m_strErrMsg);
            }
        }
    }


    /**
     * The sequence number is advanced before packing so the packed header and the counter agree;
     * header length and total length are both handed to packAndEncrypt.
     */
    private byte[] packRequestBody() {
        byte[] body;
        if (initVerify()) {
            incrementSequence();
            TradeProxy proxy = TradeProxy.getInstance();
            int headLength = requestPacket.getHeadLength();
            byte[] packed = requestPacket.packFixedLength(sequenceNo);
            body = proxy.packAndEncrypt(packed, headLength, packed.length);
        } else {
            body = null;
        }
        return body;
    }


    /**
     * Returns true at once after a successful exchange; otherwise the reply goes to
     * applyKeyResult, which either returns true or throws, so callers never receive false from
     * this path.
     */
    private boolean initVerify() {
        Logger.logInfo("****initVerify*****");
        if (initialized) {
            return true;
        }

        byte[] inputKey = buildKeyPacket();
        byte[] crInfo = exchangeKeys(inputKey);
        return applyKeyResult(crInfo);
    }

    /**
     * Uses the singleton connection and the current host, the same one the main request will then
     * use.
     */
    private byte[] exchangeKeys(byte[] inputKey) {
        connection = SocketClient.getInstance(15000);
        DataInputStream mIn = connection.send(inputKey, hosts[retryIndex], ports[retryIndex]);
        return readResponse(mIn);
    }

    @SneakyThrows
    private byte[] buildKeyPacket() {
        updateDeviceIdentity();
        RequestPacket packet = new SessionKeyRequest(true);
        incrementSequence();
        byte[] outBuf = packet.pack(sequenceNo);
        TradeProxy proxy = TradeProxy.getInstance();

        byte[] tmpOut = SafetyTimeStore.getInstance().publicKey.getBytes("ISO-8859-1");
        byte[] keyContext = Base64Decoder.decode(tmpOut, 0);
        // the 128-byte public key follows a 4-byte prefix in the decoded data
        byte[] tmpBuf = new byte[128];
        int offset = 4;
        // Copies decoded bytes 4 through 131, so the decoded key must hold at least 132 bytes or
        // this throws ArrayIndexOutOfBoundsException.
        for (int i = 0, len = tmpBuf.length; i < len; i++) {
            tmpBuf[i] = keyContext[i + offset];
        }
        proxy.setPublicKey(tmpBuf, tmpBuf.length, false);
        proxy.setImsgfalg(0);
        byte[] key = proxy.packAndEncryptKey(outBuf, outBuf.length, sequenceNo);
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(bOut);

        // The stream wrapper writes the key bytes unchanged, so the request is a byte-for-byte
        // copy of key.
        dOut.write(key, 0, key.length);
        byte[] request = bOut.toByteArray();

        dOut.close();
        bOut.close();
        return request;
    }

    /**
     * Skips the 100-byte header, reads the 10-digit body length and then the body itself.
     */
    @SneakyThrows
    protected byte[] readResponse(DataInputStream mIn) {
        mIn.skipBytes(100);
        byte[] len = new byte[10];
        mIn.readFully(len, 0, len.length);
        String lenStr = new String(len);
        // The ten bytes are decoded with the platform default charset and parsed as decimal, e.g.
        // "0000000256" gives 256; spaces or other non-digits make parseInt throw
        // NumberFormatException.
        int length = Integer.parseInt(lenStr);
        Logger.logInfo("length:" + length);
        if (length < 0) {
            throw new IOException("invalid body length: " + length);
        }
        // Initial capacity is capped at 8192 so a large declared length does not allocate its full
        // size before any data arrives.
        ByteArrayOutputStream messageBody = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        // Each read asks for at most the remaining count, so bytes after the body are never
        // consumed; a length of 20000 is read in steps of up to 8192, 8192 and 3616, and read may
        // return fewer.
        for (int bytesRead = 0; bytesRead < length; ) {
            int n = mIn.read(chunk, 0, Math.min(chunk.length, length - bytesRead));
            if (n < 0) {
                throw new EOFException("unexpected end of response body");
            }
            messageBody.write(chunk, 0, n);
            bytesRead = bytesRead + n;
        }
        return messageBody.toByteArray();
    }

    @SneakyThrows
    private boolean applyKeyResult(byte[] CR) {
        boolean ret = false;
        if (CR != null) {
            ret = verifyKeyBytes(CR);
        }
        initialized = ret;
        if (!ret) {
            resetSession();
            throw new KeyExchangeException("密钥交换失败!");
        }
        return ret;
    }

    private boolean verifyKeyBytes(byte[] CR) {
        TradeProxy proxy = TradeProxy.getInstance();
        return proxy.verifyKeys(CR, CR.length);
    }

    /**
     * For example 9998 becomes 9999 % 9999 = 0, so values stay within 0 to 9998; after
     * resetSession the first packet uses 1.
     */
    private void incrementSequence() {
        sequenceNo = sequenceNo + 1;
        sequenceNo = sequenceNo % 9999;
    }

    /**
     * A non-empty deviceId wins; otherwise hardwareId is used, with a fixed placeholder when it is
     * blank.
     */
    private void updateDeviceIdentity() {
        if (null != AppStatus.deviceId
                && !"".equals(AppStatus.deviceId)) {
            SafetyTimeStore.getInstance().setDeviceId(AppStatus.deviceId);
        } else {
            SafetyTimeStore.getInstance().setDeviceId(StringUtils.defaultIfBlank(AppStatus.hardwareId, "DEVICEIDISNULL"));
        }

    }

    /**
     * The first block runs only when this instance already had hosts that differ from
     * AppStatus.serverHosts, so on a freshly built request only the second block, the first-time
     * load while both shared arrays are null, can run. Each JSON entry needs an "ip" string and an
     * integer "port"; a parse error is logged and leaves arrays partly filled. The instance fields
     * end up referencing the shared arrays.
     */
    public void loadServerList() {
        String serverIps = SafetyTimeStore.getInstance().serverList;
        if (serverIps == null) {
            return;
        }
        if ((hosts != null && !Arrays.equals(hosts, AppStatus.serverHosts))) {
            JSONArray iparray;
            try {
                iparray = new JSONArray(serverIps);
                if (AppStatus.serverHosts == null || AppStatus.serverPorts == null) {
                    AppStatus.serverHosts = new String[iparray.length()];
                    AppStatus.serverPorts = new Integer[iparray.length()];
                }
                for (int i = 0; i < iparray.length(); i++) {
                    JSONObject server = (JSONObject) iparray.get(i);
                    AppStatus.serverHosts[i] = (String) server.get("ip");
                    AppStatus.serverPorts[i] = server.getInt("port");
                }
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }
            retryIndex = 0;
            hosts = AppStatus.serverHosts;
            ports = AppStatus.serverPorts;
        }

        if (AppStatus.serverHosts == null && AppStatus.serverPorts == null
                && null != (serverIps = SafetyTimeStore.getInstance().serverList)) {
            try {
                JSONArray iparray = new JSONArray(serverIps);
                if (AppStatus.serverHosts == null || AppStatus.serverPorts == null) {
                    AppStatus.serverHosts = new String[iparray.length()];
                    AppStatus.serverPorts = new Integer[iparray.length()];
                }
                for (int i = 0; i < iparray.length(); i++) {
                    JSONObject server = (JSONObject) iparray.get(i);
                    AppStatus.serverHosts[i] = (String) server.get("ip");
                    AppStatus.serverPorts[i] = server.getInt("port");
                }
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }
        }
        hosts = AppStatus.serverHosts;
        ports = AppStatus.serverPorts;
    }

    @Override
    protected void onFailure(Exception e) {
        super.onFailure(e);
        updateLastActivity();
        if (e != null) {
            Logger.printStackTrace(e);
            String errorMsg;
            if (e instanceof CancelledException) {
                errorMsg = "请求已撤销";
            } else if (e instanceof NetworkException) {
                errorMsg = "网络错误，请检查网络设置";
            } else if (e instanceof BusinessException) {
                errorMsg = e.getMessage();
            } else if (e instanceof SocketTimeoutException) {
                errorMsg = "网络不佳，请重新尝试获取";
            } else if (e instanceof ConnectException) {
                errorMsg = "服务器正忙，请稍后尝试。[400]";
            } else if (e instanceof NoRouteToHostException) {
                errorMsg = "服务器正忙，请稍后尝试。[400]";
            } else if (e instanceof SocketException) {
                errorMsg = "网络不佳，请重新尝试获取";
                // While a trade login exists, the socket is closed and the key exchange redone
                // immediately under the lock; the message stays empty unless re-keying throws.
                if (UserSession.hasCurTradeLogin()) {
                    errorMsg = "";
                    synchronized (LOCK) {
                        connection.close();
                        resetSession();
                        try {
                            initVerify();
                        } catch (Exception e2) {
                            errorMsg = "网络不佳，请重新尝试获取";
                        }
                    }
                }
            } else if (e instanceof UnknownHostException) {
                errorMsg = "服务器正忙，请稍后尝试。[400]";
            } else {
                errorMsg = "网络不佳，请重新尝试获取";
            }
            // The listener receives the message when present; without a listener or packet it is
            // shown as the empty-state text.
            if (listener != null && requestPacket != null && !TextUtils.isEmpty(errorMsg)) {
                listener.onErrorMessage(errorMsg, requestPacket);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                showEmptyState(errorMsg);
            }
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        updateLastActivity();
        SafetyTimeStore.getInstance().setLastResponseTime(System.currentTimeMillis());
        if (listener != null && requestPacket != null) {
            listener.onResponse(requestPacket);
            AppStatus.lastUpdateText = "最后更新：" + DateTextUtils.currentTimeText();
        }
    }

    /**
     * Stores -1 when there is no trade login, marking no current activity.
     */
    public void updateLastActivity() {
        if (UserSession.hasCurTradeLogin()) {
            long time = System.currentTimeMillis();
            SafetyTimeStore.getInstance().setLastActivityTime(time);
        } else {
            SafetyTimeStore.getInstance().setLastActivityTime(-1L);
        }
    }

    /**
     * Static state, so this affects every request: the next send re-runs the key exchange and
     * numbering restarts from 1.
     */
    public void resetSession() {
        sequenceNo = 0;
        initialized = false;
    }

}
