/*
 * Fetches cloud configuration by POSTing a JSON description of the SDK and device to the first
 * non-empty cloud-config host, then reports the outcome to a CloudUpdaterListener set through
 * config. requestAsync hands the work to DownloadThreadPool, where the fetching flag lets only one
 * request run at a time and drops any that arrive meanwhile. doRequest builds and sends the
 * request through createUrlConnection, reads the reply, and routes it to notifySuccessIfNeed or
 * notifyFailed, each of which also writes a result record to FwLog. A reply that names a different
 * data center updates the area code in the URL center and schedules a fresh request with the same
 * token and timestamp.
 */
package io.rong.imlib.cloudcontroller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import io.rong.common.fwlog.FwLog;
import io.rong.common.rlog.RLog;
import io.rong.imlib.ConnectionService;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.common.NetUtils;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.thread.DownloadThreadPool;
import io.rong.imlib.thread.IAction;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudUpdater {

    private static final String TAG = CloudUpdater.class.getSimpleName();
    /**
     * Appended to the chosen host by NetUtils.formatServerAddress in getUrl.
     */
    private static final String PATH = "v1/config";

    /**
     * True while a pooled task is inside doRequest; a task that finds it already true returns
     * without doing anything, and isFetching exposes it to callers.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Set by config; every notify method checks it for null, so results are still written to FwLog
     * when no listener is attached.
     */
    private CloudUpdaterListener mListener;

    /**
     * Opens a POST connection with 5-second connect and read timeouts and the app key and optional
     * token headers, then writes the JSON body from getBody as UTF-8. It returns null only for an
     * empty url; if a step fails after the connection is created, the exception is logged and the
     * connection is still returned, so doRequest meets any failure when it reads the response.
     */
    private HttpURLConnection createUrlConnection(String url, String token, long timestamp) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        HttpURLConnection conn = null;

        RLog.d(TAG, "createUrlConnection url " + url);

        try {
            conn = NetUtils.createURLConnection(url);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("RC-App-Key", CloudController.getAppKey());
            if (!TextUtils.isEmpty(token)) {
                // A null or empty token means the RC-Token header is left out rather than sent
                // blank.
                conn.setRequestProperty("RC-Token", token);
            }
            RLog.d(TAG, "createUrlConnection headers " + conn.getRequestProperties().keySet());
            // Getting the output stream opens the connection, so every setRequestProperty call has
            // to come before this line.
            OutputStream os = conn.getOutputStream();
            BufferedWriter bufferedWriter =
                    new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            bufferedWriter.write(getBody(timestamp).toString());
            bufferedWriter.flush();
            bufferedWriter.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            RLog.d(TAG, "createUrlConnection exception " + Arrays.toString(e.getStackTrace()));
        }

        return conn;
    }

    /**
     * Runs on a pool thread. The area code is captured before sending so notifySuccessIfNeed can
     * tell whether a redirect points back to the region already in use. Failure codes passed on
     * are -1 when no connection was created, -2 for any exception, and otherwise the HTTP status.
     */
    private void doRequest(String token, long timestamp) {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            RLog.d(TAG, "doRequest stop: url is null");
            return;
        }

        InitOption.AreaCode currentCode = getAreaCode();

        logStart(token, timestamp, url, currentCode);

        HttpURLConnection conn = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            conn = createUrlConnection(url, token, timestamp);
            if (conn == null) {
                notifyFailed(-1);
            } else {
                // The body write in createUrlConnection has already opened the connection, in
                // which case this call is ignored.
                conn.connect();
                int code = conn.getResponseCode();
                // Statuses 200 through 300 inclusive take the success path: a 204 reads the body,
                // while a 404 goes straight to notifyFailed(404).
                if (code >= 200 && code <= 300) {
                    InputStream in = conn.getInputStream();
                    bufferedInputStream = new BufferedInputStream(in);
                    ByteArrayOutputStream resultBuffer = getByteArrayOutputStream(bufferedInputStream);
                    String ret = new String(resultBuffer.toByteArray(), StandardCharsets.UTF_8);
                    // Trimming turns a whitespace-only body into an empty string, which
                    // notifySuccessIfNeed skips.
                    ret = ret.trim();
                    RLog.d(TAG, "request result " + ret);
                    notifySuccessIfNeed(token, timestamp, ret, currentCode);
                } else {
                    RLog.d(TAG, "request error " + code);
                    notifyFailed(code);
                }
            }
        } catch (Exception e) {
            notifyFailed(-2);
            RLog.d(TAG, "request exception " + Arrays.toString(e.getStackTrace()));
        } finally {
            // Runs after success, failure and exceptions alike, so the connection and stream are
            // released on every path.
            freeSafety(conn, bufferedInputStream);
        }
    }

    /**
     * Disconnects first, then closes the stream; an IOException from close is only logged, not
     * passed back to doRequest.
     */
    private void freeSafety(HttpURLConnection conn, BufferedInputStream bufferedInputStream) {
        if (conn != null) {
            conn.disconnect();
        }
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                RLog.d(TAG, "freeSafety exception " + Arrays.toString(e.getStackTrace()));
            }
        }
    }

    private InitOption.AreaCode getAreaCode() {
        return ConnectionService.getInstance().getUrlCenter().getAreaCode();
    }

    /**
     * Describes SDK version, platform, device and network plus the caller's timestamp. A
     * JSONException stops filling at the failing field, but the partly filled object is still
     * returned and sent.
     */
    private JSONObject getBody(long timestamp) {
        JSONObject body = new JSONObject();
        try {
            Context ctx = CloudController.getContext();
            body.put("version", RongCoreClient.getVersion());
            body.put("platform", "Android");
            body.put("deviceId", DeviceUtils.getDeviceId(ctx));
            body.put("model", Build.MODEL);
            body.put("mccmnc", DeviceUtils.getTelephonyNetworkOperator(ctx));
            body.put("network", DeviceUtils.getNetworkType(ctx));
            body.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
            RLog.d(TAG, "getBody exception " + Arrays.toString(e.getStackTrace()));
        }
        RLog.d(TAG, "getBody " + body.toString());
        return body;
    }

    /**
     * Reads one byte at a time until -1 into a buffer that starts at 512 bytes and grows as
     * needed; the BufferedInputStream keeps each single-byte read from going to the network.
     */
    private ByteArrayOutputStream getByteArrayOutputStream(BufferedInputStream in)
            throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream(512);
        int read;

        while ((read = in.read()) != -1) {
            result.write(read);
        }

        return result;
    }

    /**
     * Takes the first non-empty entry of the cloud-config URL list, so ["", "a.example"] picks
     * "a.example". It returns null when no entry is usable, which doRequest treats as a stop with
     * no listener call.
     */
    private String getUrl() {
        String host = null;
        List<String> urlList =
                ConnectionService.getInstance().getUrlCenter().getCouldConfigUrlList();
        for (String url : urlList) {
            if (!TextUtils.isEmpty(url)) {
                host = url;
                break;
            }
        }

        if (TextUtils.isEmpty(host)) {
            return null;
        }

        return NetUtils.formatServerAddress(host, PATH);
    }

    /**
     * Requests are skipped while no app key is known, since the key is sent as the RC-App-Key
     * header.
     */
    private boolean isEnvInvalid() {
        return TextUtils.isEmpty(CloudController.getAppKey());
    }

    /**
     * Records the outcome to FwLog; conf is null for failures and code is 0 for success.
     */
    private void logResult(String conf, int code) {
        String appKey = CloudController.getAppKey();
        Map<String, Object> hashMap = new HashMap<>(3);
        hashMap.put("appKey", appKey);
        hashMap.put("conf", conf);
        hashMap.put("code", code);
        FwLog.write(
                -2,
                0,
                FwLog.LogTag.L_CLOUD_INFO_FETCH_R.getTag(),
                "data",
                hashMap);
    }

    /**
     * Logs the request parameters before sending, including the area code captured for this
     * attempt.
     */
    private void logStart(String token, long timestamp, String url, InitOption.AreaCode areaCode) {
        String appKey = CloudController.getAppKey();
        Map<String, Object> hashMap = new HashMap<>(5);
        hashMap.put("appKey", appKey);
        // The token itself is never written to the log
        hashMap.put("token", TextUtils.isEmpty(token) ? token : "***");
        hashMap.put("timestamp", timestamp);
        hashMap.put("uri", url);
        hashMap.put("areaCode", areaCode);
        FwLog.write(
                -2,
                0,
                FwLog.LogTag.L_CLOUD_INFO_FETCH_T.getTag(),
                "data",
                hashMap);
    }

    private void notifyFailed(int code) {
        logResult(null, code);
        if (mListener != null) {
            mListener.onFetchCloudInfoFailed(code);
        }
    }

    private void notifySuccess(String conf) {
        logResult(conf, 0);
        if (mListener != null) {
            mListener.onFetchCloudInfoSuccess(conf);
        }
    }

    /**
     * Handles a 2xx body. Any code other than the data-center-invalid one is passed on as success
     * with the raw text, so a server-side error code in the JSON still reaches
     * onFetchCloudInfoSuccess. An empty body, or one that fails to parse, produces no callback,
     * only a log line.
     */
    private void notifySuccessIfNeed(
            String token, long timestamp, String conf, InitOption.AreaCode areaCode) {
        if (TextUtils.isEmpty(conf)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(conf);
            int code = jsonObject.optInt("code");

            RLog.d(TAG, "notifySuccessIfNeed code=" + code);

            if (code != IRongCoreEnum.CoreErrorCode.CLOUD_DATA_CENTER_INVALID.getCode()) {
                notifySuccess(conf);
            } else {
                // Server points to another data center: switch to it and retry, unless it is the current one
                JSONObject data = jsonObject.optJSONObject("data");
                // Without a data object there is no target region, so nothing is reported and no
                // new request is made.
                if (data == null) {
                    return;
                }

                InitOption.AreaCode targetCode =
                        InitOption.AreaCode.valueOf(data.optInt("targetRegion"));
                RLog.d(TAG, "notifySuccessIfNeed areaCode is same");

                // A target equal to the area code captured before this request ends as a failure
                // carrying the server code instead of another request.
                if (targetCode != null && targetCode.equals(areaCode)) {
                    notifyFailed(code);
                } else {
                    // Updating the URL center first means the next doRequest captures the new
                    // region as its current area code.
                    ConnectionService.getInstance().getUrlCenter().updateAreaCode(targetCode);
                    requestAsyncInternal(token, timestamp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            RLog.d(TAG, "notifySuccessIfNeed exception " + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Does nothing without an app key. Otherwise it queues a task on DownloadThreadPool. The
     * compare-and-set lets only one task run doRequest at a time, and a task that loses is
     * dropped, not queued again. The flag is cleared after doRequest returns, and doRequest
     * catches its own exceptions.
     */
    private void requestAsyncInternal(final String token, final long timestamp) {
        RLog.d(TAG, "requestAsyncInternal");

        if (isEnvInvalid()) {
            RLog.d(TAG, "requestAsyncInternal stop: isEnvInvalid");
            return;
        }

        DownloadThreadPool.getInstance()
                .execute(
                        new IAction() {
                            @Override
                            public void action() {
                                if (!fetching.compareAndSet(false, true)) {
                                    return;
                                }
                                doRequest(token, timestamp);
                                fetching.set(false);
                            }
                        });
    }

    private void testNotifySuccess() {
        String conf = testGetConf();
        notifySuccess(conf);
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks while the FwLog records
     * continue.
     */
    void config(CloudUpdaterListener listener) {
        mListener = listener;
    }

    boolean isFetching() {
        return fetching.get();
    }

    /**
     * Returns at once; results arrive on a pool thread through the listener.
     */
    void requestAsync(String token, long timestamp) {
        requestAsyncInternal(token, timestamp);
    }

    private String testGetConf() {
        String conf =
                "{\n"
                        + "\t\"code\": 200,\n"
                        + "\t\"data\": {\n"
                        + "\t\t\"timestamp\": 1685588802149,\n"
                        + "\t\t\"cc\": {\n"
                        + "\t\t\t\"temporary\": false,\n"
                        + "\t\t\t\"expire\": 7200000,\n"
                        + "\t\t\t\"enable\": true,\n"
                        + "\t\t\t\"interval\": 600000\n"
                        + "\t\t},\n"
                        + "\t\t\"uploadLog\": {\n"
                        + "\t\t\t\"temporary\": true,\n"
                        + "\t\t\t\"tasks\": [{\n"
                        + "\t\t\t\t\t\"objectName\": \"RC:LogCmdMsg\",\n"
                        + "\t\t\t\t\t\"uri\": \"logcollection.example\\/upload\",\n"
                        + "\t\t\t\t\t\"logId\": \"d010a239-76a7-450b-92d9-4b1cd098df1d\",\n"
                        + "\t\t\t\t\t\"startTime\": 1690947322000,\n"
                        + "\t\t\t\t\t\"endTime\": 1690949158000,\n"
                        + "\t\t\t\t\t\"platform\": \"Android\",\n"
                        + "\t\t\t\t\t\"packageName\": \"\",\n"
                        + "\t\t\t\t\t\"logType\": \"NORMAL\"\n"
                        + "\t\t\t\t},\n"
                        + "\t\t\t\t{\n"
                        + "\t\t\t\t\t\"objectName\": \"RC:QueryUidMsg\",\n"
                        + "\t\t\t\t\t\"uri\": \"logcollection.example\\/upload\",\n"
                        + "\t\t\t\t\t\"logId\": \"6cc9f592-a2b2-475c-b0a2-e5f441cde215\",\n"
                        + "\t\t\t\t\t\"startTime\": 1689840000000,\n"
                        + "\t\t\t\t\t\"endTime\": 1689843900000,\n"
                        + "\t\t\t\t\t\"conversationType\": 1,\n"
                        + "\t\t\t\t\t\"channelId\": \"\",\n"
                        + "\t\t\t\t\t\"targetId\": \"lFVuoM7Jx\"\n"
                        + "\t\t\t\t},\n"
                        + "\t\t\t\t{\n"
                        + "\t\t\t\t\t\"objectName\": \"RC:QueryContMsg\",\n"
                        + "\t\t\t\t\t\"uri\": \"logcollection.example\\/upload\",\n"
                        + "\t\t\t\t\t\"logId\": \"9fd62eee-5908-4704-8b8e-392d61933654\",\n"
                        + "\t\t\t\t\t\"msgUids\": \"C9JF-UJN2-5VM4-K9TB\"\n"
                        + "\t\t\t\t}\n"
                        + "\t\t\t]\n"
                        + "\t\t}\n"
                        + "\t}\n"
                        + "}";
        return conf;
    }

    private String testGetDataCenterNotMatchConf() {
        String conf = "{\"code\": 20512, \"data\": { \"targetRegion\": 1}, \"msg\":\"\"}";
        return conf;
    }

    private String testGetUrl() {
        String url = "http://cloudcontrol.example/v1/config";
        return url;
    }
}
