/*
 * Base for JS bridge plugins created with a service name: execute hands each call to the
 * subclass's handleAction with an argument object that is never null, and post runs work on the
 * main thread.
 */
package com.velrodor.hybrid.ui;

import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.hybrid.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS桥的处理者：页面以服务名调用，按action分发到handleAction
 */
public abstract class BaseJsHandler extends Plugin {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseJsHandler(String name) {
        super(name);
    }

    public abstract boolean handleAction(String callbackId, String action, JSONObject args) throws JSONException;

    @Override
    public boolean execute(String callbackId, String action, JSONObject data) throws JSONException {
        // A missing data object becomes an empty one, so subclasses need no null check.
        return handleAction(callbackId, action, data == null ? new JSONObject() : data);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void onPause() {
    }
}
