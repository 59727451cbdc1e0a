/*
 * Holds the shared state and handler for an address service whose work runs as messages on a
 * background looper. Subclasses update state as they progress and implement start(), and callers
 * read the state through isRunning and isRequestFailed.
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.utils.AppProcessUtils;

abstract class BaseAddressService implements Handler.Callback {
    /**
     * Values for state: only RUNNING makes isRunning true, and only REQUEST_FAILED makes
     * isRequestFailed true.
     */
    static final byte NONE = 0;
    static final byte RUNNING = 1;
    static final byte REQUEST_SUCCESS = 2;
    static final byte REQUEST_FAILED = 3;

    final Context context;
    Handler handler;
    byte state = NONE;

    BaseAddressService(Context context) {
        this.context = context;
    }

    /**
     * Rejects the main looper so message handling never runs on the UI thread, and stores the
     * application context rather than the one passed in.
     */
    BaseAddressService(Context context, Looper looper) {
        if (looper == Looper.getMainLooper()) {
            throw new IllegalArgumentException("looper cannot be main looper !");
        }
        this.context = AppProcessUtils.getAppContext(context);
        this.handler = new Handler(looper, this);
    }

    boolean isRunning() {
        return state == RUNNING;
    }

    public abstract void start();

    public boolean isRequestFailed() {
        return state == REQUEST_FAILED;
    }

    /**
     * Consumes every message; subclasses override it to dispatch their own message codes.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
