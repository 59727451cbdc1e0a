/*
 * Buffers log entries in memory and posts them as a JSON array to a configured server URL. An
 * upload is attempted when the buffer reaches a threshold count, or on a fixed-period timer, and
 * both paths go through doUploadLog, which locks the instance like log does. The canUpload flag
 * allows only one request in flight. A success removes the sent entries from the shared static
 * list and clears the flag, while an error only clears the flag. The constructor reads all
 * configuration once and starts the timer.
 */
package com.android.thinkive.framework.util.logger;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.AppUtil;
import com.android.thinkive.framework.util.DeviceUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:日志服务端上传策略实现
 */
public class ServerLogStrategy implements LogStrategy {
    /**
     * Static, so every instance adds to and uploads from the same buffer, while each instance uses
     * its own lock.
     */
    private volatile static List<ServerLogBean> logList = new ArrayList<>();
    /**
     * Set false once a request is queued and set true again by either listener, so the timer and
     * log cannot send overlapping batches.
     */
    private volatile boolean canUpload = true;
    private RequestQueue logRequestQueue;

    private String serverLogSaveUrl; //日志上传的服务端路径
    private int uploadCount; //每次至少上传的条数
    private int uploadPeriod; //2次上传的间隔时间(秒)

    private static String packageName;
    private static String deviceId;

    private Timer logTimer;
    private TimerTask logTimerTask;

    public ServerLogStrategy() {
        // Needs ThinkiveInitializer to hold a context already, because the queue, package name and
        // device id all come from it.
        logRequestQueue = Volley.newRequestQueue(ThinkiveInitializer.getInstance().getContext());
        PackageInfo packageInfo = AppUtil.getPackageInfo(ThinkiveInitializer.getInstance().getContext());
        packageName = packageInfo.packageName;
        deviceId = DeviceUtil.getDeviceId(ThinkiveInitializer.getInstance().getContext());
        serverLogSaveUrl = ConfigManager.getInstance().getItemConfigValue("serverLogSaveUrl");
        String serverLogSaveInterval = ConfigManager.getInstance().getItemConfigValue("serverLogSaveInterval");
        // Empty, zero or non-digit values, including negatives, fall back to the default.
        if (TextUtils.isEmpty(serverLogSaveInterval) || !TextUtils.isDigitsOnly(serverLogSaveInterval)) {
            serverLogSaveInterval = "5";
        }
        // Digit-only values pass the check above, so only "0" needs the second fallback; for
        // example "0" becomes 5.
        uploadPeriod = Integer.valueOf(serverLogSaveInterval);
        if (uploadPeriod == 0) {
            uploadPeriod = 5;
        }

        String serverLogSaveThreshold = ConfigManager.getInstance().getItemConfigValue("serverLogSaveThreshold");
        if (TextUtils.isEmpty(serverLogSaveThreshold) || !TextUtils.isDigitsOnly(serverLogSaveThreshold)) {
            serverLogSaveThreshold = "20";
        }
        // A threshold of "0" gives uploadCount 0, so every log call attempts an upload.
        uploadCount = Integer.valueOf(serverLogSaveThreshold);

        logTimer = new Timer();
        logTimerTask = new TimerTask() {
            @Override
            public void run() {
                doUploadLog();
            }
        };
        // Delay and period are in milliseconds; the default interval "5" gives a first run after
        // 5000 ms, then one every 5000 ms on the timer's own thread.
        logTimer.schedule(logTimerTask, uploadPeriod * 1000, uploadPeriod * 1000);
    }

    @Override
    public synchronized void log(int level, String tag, String message) {
        ServerLogBean logBean = new ServerLogBean();
        logBean.content = message;
        logBean.loglevel = toServerLevel(level);
        logList.add(logBean);

        // With the default 20, the 20th buffered entry triggers an attempt. If a request is still
        // in flight the attempt returns at once, and entries keep accumulating until the next
        // attempt.
        if (logList.size() >= uploadCount) {
            doUploadLog();
        }
    }

    private String toServerLevel(int logLevel) {
        if (logLevel == Log.VERBOSE) {
            return "0";
        } else if (logLevel == Log.DEBUG) {
            return "1";
        } else if (logLevel == Log.INFO) {
            return "2";
        } else if (logLevel == Log.WARN) {
            return "3";
        } else if (logLevel == Log.ERROR) {
            return "4";
        }
        // Levels outside the five named ones are sent as their decimal value, so Log.ASSERT (7)
        // becomes "7".
        return logLevel + "";
    }

    /**
     * An attempt goes ahead only with a configured URL, a non-empty buffer and no request in
     * flight.
     */
    private boolean checkCanUpload() {
        if (TextUtils.isEmpty(serverLogSaveUrl)) {
            return false;
        }
        if (logList.size() == 0) {
            return false;
        }
        if (!canUpload) {
            return false;
        }
        return true;
    }

    private synchronized void doUploadLog() {
        if (!checkCanUpload()) {
            return;
        }

        try {
            JSONArray array = new JSONArray();
            for (ServerLogBean logBean : logList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bundle", logBean.bundle);
                jsonObject.put("chancel", logBean.chancel);
                jsonObject.put("deviceid", logBean.deviceid);
                jsonObject.put("logtime", logBean.logtime);
                jsonObject.put("loglevel", logBean.loglevel);
                jsonObject.put("content", logBean.content);
                jsonObject.put("logtype", logBean.logtype);

                array.put(jsonObject);
            }

            Map<String, String> argsMap = new HashMap<>();
            argsMap.put("data", array.toString());

            // Taken before sending so the success listener clears only this batch; if 20 are sent
            // and 3 are logged meanwhile, those 3 remain.
            final int sentCount = logList.size();
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Only a successful response removes the sent entries from the buffer; after
                    // an error the entries stay and are sent again on the next attempt.
                    synchronized (ServerLogStrategy.this) {
                        logList.subList(0, sentCount).clear();
                        canUpload = true;
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    canUpload = true;
                }
            };

            // The server receives one object whose "data" field holds the whole array as a string,
            // not as a nested array.
            JSONObject params = new JSONObject(argsMap);
            LogJsonRequest request = new LogJsonRequest(serverLogSaveUrl, Request.Method.POST, params, listener, errorListener);
            logRequestQueue.add(request);
            // Set only after the request is queued, so any exception above leaves the flag true.
            canUpload = false;
        } catch (Exception e) {
            canUpload = true;
        }
    }

    /**
     * Field initializers run at construction, so logtime is the moment log was called, not upload
     * time, and bundle and deviceid copy the statics set by the constructor.
     */
    class ServerLogBean {
        String bundle = packageName;
        String chancel = "1";
        String deviceid = deviceId;
        String logtime = getSimpleDate();
        String loglevel;
        String content;
        String logtype = "1";
    }

    private String getSimpleDate() {
        // A new formatter for each call, because SimpleDateFormat is not thread-safe and this can
        // run on both the caller's thread and the timer thread.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }
}
