/*
 * Bridges page requests to native plugins and sends their replies back as JavaScript. Requests
 * from onJsRequest, and replies from sendPluginResult or sendPluginEvent, are queued as messages
 * on a main-thread Handler. Parsing, Plugin.execute and script injection therefore run on the main
 * thread, whatever thread called in. Activity and permission flows get a fresh request code. Its
 * pending record maps the system result back to the owning plugin, its callback id and its own
 * request code. Once onDestroy has run, the destroyed flag turns every entry point except
 * runWithThreadPool into a no-op.
 */
package com.velrodor.sdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.collection.SparseArrayCompat;
import android.text.TextUtils;

import com.velrodor.sdk.hybrid.engine.BaseWebEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件管理器
 */
public final class PluginManager implements Handler.Callback {

    /**
     * One single-thread executor shared by every PluginManager in the process. The first
     * constructor creates it, and nothing here shuts it down, so background tasks from all plugins
     * run one at a time in submission order.
     */
    private static ExecutorService executor = null;

    private final Context context;
    private final BaseWebEngine engine;
    private final Map<String, Plugin> plugins;
    private final Handler handler;
    /**
     * Reused for every script; only touched inside handleMessage, which runs on the main thread.
     */
    private final StringBuilder jsBuilder;
    /**
     * Keyed by the request code given to the engine; an entry is removed when its result arrives
     * or on reset.
     */
    private final SparseArrayCompat<PendingRequest> pendingRequests;
    /**
     * Next code handed out by allocateRequestCode, kept within 1000 to 32766.
     */
    private int nextRequestCode = 1000;
    private boolean destroyed = false;

    public PluginManager(Context context, BaseWebEngine engine) {
        this.context = context;
        this.engine = engine;
        this.plugins = new HashMap<>(4);
        if (executor == null) {
            synchronized (PluginManager.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.jsBuilder = new StringBuilder(256);
        this.pendingRequests = new SparseArrayCompat<>();
        // Registered under "UPEvent"; its execute accepts any action, so requests to that service
        // never get an error reply.
        addPlugin(new EventPlugin());
    }

    /**
     * 向插件管理器中添加插件
     *
     * @param plugin 插件
     */
    public void addPlugin(Plugin plugin) {
        // A second plugin with the same service name replaces the first in the map, although
        // attach and onInit have run for both.
        plugins.put(plugin.serviceName, plugin);
        plugin.attach(context, this);
    }

    /**
     * 重置管理器，清除待处理的请求和消息
     */
    public void reset() {
        pendingRequests.clear();

        // A null token removes every queued message, so page requests, results and events not yet
        // handled are dropped along with the pending request records.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Web应用程序启动时触发
     */
    public void onStart() {
        if (!destroyed) {
            for (Plugin plugin : plugins.values()) {
                plugin.onStart();
            }
        }
    }

    /**
     * Web应用程序停止时触发
     */
    public void onStop() {
        if (!destroyed) {
            for (Plugin plugin : plugins.values()) {
                plugin.onStop();
            }
        }
    }

    /**
     * 处理Activity返回来的数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param intent      数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!destroyed) {
            // The code is removed as it is looked up, so a second result with the same code finds
            // nothing.
            PendingRequest request = takePendingRequest(requestCode);
            if (request != null) {
                Plugin plugin = plugins.get(request.serviceName);
                if (plugin != null) {
                    try {
                        // The plugin gets its stored callback id and the request code it passed
                        // in, not the code allocated here.
                        plugin.onActivityResult(request.action, request.requestCode, resultCode, intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 处理请求权限返回的数据
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 权限处理结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!destroyed) {
            PendingRequest request = takePendingRequest(requestCode);
            if (request != null) {
                Plugin plugin = plugins.get(request.serviceName);
                if (plugin != null) {
                    // A null or empty grant array counts as refused; otherwise every entry must be
                    // PERMISSION_GRANTED, e.g. {GRANTED, DENIED} gives false.
                    boolean allPermission = grantResults != null && grantResults.length > 0;
                    if (allPermission) {
                        for (int grantResult : grantResults) {
                            allPermission &= grantResult == PackageManager.PERMISSION_GRANTED;
                            if (!allPermission) {
                                break;
                            }
                        }
                    }
                    try {
                        plugin.onRequestPermissionsResult(request.action, request.requestCode, allPermission);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 清理插件管理器
     */
    public void onDestroy() {
        // Set before reset and the plugin callbacks, so any send a plugin makes while cleaning up
        // is ignored.
        destroyed = true;
        reset();
        for (Plugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }

    /**
     * 处理Web应用程序调用
     *
     * @param url 插件调用请求（JSON数组）
     */
    public void onJsRequest(String url) {
        if (!destroyed) {
            // Only posts the raw string; parsing happens later in handleMessage under code 100.
            handler.obtainMessage(100, url).sendToTarget();
        }
    }

    /**
     * 发送处理结果
     *
     * @param result 结果
     */
    public void sendPluginResult(PluginResult result) {
        if (!destroyed) {
            // Callable from any thread, such as a task given to runWithThreadPool; encoding and
            // injection happen on the main thread under code 1000.
            handler.obtainMessage(1000, result).sendToTarget();
        }
    }

    /**
     * 发送触发事件
     *
     * @param event 事件
     */
    public void sendPluginEvent(PluginEvent event) {
        if (!destroyed) {
            handler.obtainMessage(1001, event).sendToTarget();
        }
    }

    /**
     * 开启Activity处理插件事件
     *
     * @param serviceName 触发事件的服务标识
     * @param action      回调标识
     * @param intent      Activity的Intent
     * @param requestCode 请求码
     */
    public void startActivityForResult(String serviceName, String action, Intent intent, int requestCode) {
        if (!destroyed) {
            // The engine sees the allocated code, which onActivityResult later uses to find this
            // plugin.
            int intentRequestCode = allocateRequestCode(serviceName, action, requestCode);
            engine.startActivityForResult(intent, intentRequestCode);
        }
    }

    public void requestPermissions(String serviceName, String action, String[] permissions, int requestCode) {
        if (!destroyed) {
            List<String> toRequestPermissions = null;
            // Only permissions not yet granted are collected for the system request.
            if (permissions != null && permissions.length > 0) {
                toRequestPermissions = new ArrayList<>(permissions.length);
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        toRequestPermissions.add(permission);
                    }
                }
            }
            // When nothing is left to ask for (null, empty or all granted), the plugin is answered
            // at once on the caller's thread. It gets true and its own request code, and no code
            // is allocated.
            if (toRequestPermissions == null || toRequestPermissions.isEmpty()) {
                Plugin plugin = plugins.get(serviceName);
                if (plugin != null) {
                    try {
                        plugin.onRequestPermissionsResult(action, requestCode, true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String[] requestPermissions = toRequestPermissions.toArray(new String[toRequestPermissions.size()]);
                int permissionRequestCode = allocateRequestCode(serviceName, action, requestCode);
                engine.requestPermissions(requestPermissions, permissionRequestCode);
            }
        }
    }

    /**
     * 使用线程池执行任务
     *
     * @param r 执行的任务
     */
    public void runWithThreadPool(Runnable r) {
        // Unlike the other entry points, this does not check destroyed.
        executor.execute(r);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String url = (String) msg.obj;
                String callbackId = "";
                try {
                    // The expected request is a JSON array of "<service>.<action>" and a JSON
                    // object string. For example, ["Storage.read","{\"callbackId\":\"5\"}"] yields
                    // service Storage, action read and callback id 5.
                    JSONArray argsArray = new JSONArray(url);
                    if (argsArray.length() < 2) {
                        throw new IllegalArgumentException("Bad request argument: " + url);
                    }
                    String action = argsArray.getString(0);
                    String argsData = argsArray.getString(1);
                    String serviceName = null;
                    String actionName = null;
                    if (!TextUtils.isEmpty(action)) {
                        // Only the first two dot-separated parts are used, so "a.b.c" runs action
                        // b of service a; a name with no dot leaves both null.
                        String[] segments = action.split("\\.");
                        if (segments != null && segments.length >= 2) {
                            serviceName = segments[0];
                            actionName = segments[1];
                        }
                    }
                    JSONObject args = new JSONObject(argsData);
                    // Read before the name checks so that errors from here on reach the right
                    // callback; failures earlier go out with an empty callback id.
                    callbackId = args.optString("callbackId");
                    if (TextUtils.isEmpty(serviceName)) {
                        throw new IllegalArgumentException("Service name is empty");
                    } else if (TextUtils.isEmpty(actionName)) {
                        throw new IllegalArgumentException("Action name is empty");
                    }

                    Plugin plugin = plugins.get(serviceName);
                    if (plugin == null) {
                        throw new IllegalArgumentException("Service not found: " + serviceName);
                    } else if (TextUtils.isEmpty(callbackId)) {
                        throw new IllegalArgumentException("callbackId is empty");
                    } else if (!plugin.execute(callbackId, actionName, args)) {
                        throw new IllegalArgumentException("Action not found: " + actionName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Every failure, including JSON parse errors and exceptions thrown by the
                    // plugin, becomes an error result queued back through the handler.
                    sendPluginResult(PluginResult.error(callbackId, e.getMessage()));
                }
                break;
            case 1000:
                PluginResult result = (PluginResult) msg.obj;
                try {
                    // Clearing the shared builder first keeps text from the previous script out of
                    // this one.
                    jsBuilder.setLength(0);
                    String js = result.encode(jsBuilder);
                    engine.executeJavascript(js, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 1001:
                PluginEvent event = (PluginEvent) msg.obj;
                try {
                    jsBuilder.setLength(0);
                    String js = event.encode(jsBuilder);
                    engine.executeJavascript(js, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every message is reported as handled, including unknown what codes.
        return true;
    }

    private int allocateRequestCode(String serviceName, String action, int pluginRequestCode) {
        // Codes run 1000, 1001 and so on up to 32766. When the counter reaches Short.MAX_VALUE
        // (32767) it goes back to 1000, and put overwrites any record still held under a reused
        // code.
        int requestCode = nextRequestCode;
        nextRequestCode += 1;
        if (nextRequestCode >= Short.MAX_VALUE) {
            nextRequestCode = 1000;
        }
        pendingRequests.put(requestCode, new PendingRequest(serviceName, action, pluginRequestCode));
        return requestCode;
    }

    private PendingRequest takePendingRequest(int requestCode) {
        // Returns null when the code was never allocated here, or was already taken or cleared.
        int idx = pendingRequests.indexOfKey(requestCode);
        PendingRequest request = null;
        if (idx >= 0) {
            request = pendingRequests.valueAt(idx);
            pendingRequests.removeAt(idx);
        }
        return request;
    }

    class EventPlugin extends Plugin {
        public EventPlugin() {
            super("UPEvent");
        }

        @Override
        public boolean execute(String callbackId, String action, JSONObject data) throws JSONException {
            return true;
        }
    }

    /**
     * Remembers which plugin asked, the callback id passed in as action, and the plugin's own
     * request code.
     */
    class PendingRequest {
        final String serviceName;
        final String action;
        final int requestCode;

        public PendingRequest(String serviceName, String action, int requestCode) {
            this.serviceName = serviceName;
            this.action = action;
            this.requestCode = requestCode;
        }
    }
}
