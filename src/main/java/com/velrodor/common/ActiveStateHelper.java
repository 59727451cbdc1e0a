/*
 * Keeps a weak set of page callbacks and, on the first registration, registers one shared receiver
 * on the application context for the login-state and user-info actions. On each broadcast it
 * copies the set under the class lock and then, outside the lock, asks each callback whether it is
 * active. An active Callback gets onVisibleChanged(true) and an active ActiveCallback gets
 * refreshData().
 */
package com.velrodor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells the pages that asked for it when the user's login state or information changed: a page
 * that is active then refreshes (Callback.onVisibleChanged(true), ActiveCallback.refreshData).
 * Pages are held weakly, so a page that is gone drops out by itself; registering again is harmless.
 */
public final class ActiveStateHelper {

    public interface Callback {
        boolean isActive();

        void onVisibleChanged(boolean userInfoChanged);
    }

    public interface ActiveCallback {
        boolean isActive();

        void refreshData();
    }

    /**
     * Keys are the callbacks and the value is unused, so adding the same callback twice keeps one
     * entry. WeakHashMap drops an entry once its callback is otherwise unreachable. The map is not
     * thread-safe, so both add and notifyChanged reach it only under the class lock.
     */
    private static final Map<Object, Boolean> callbacks = new WeakHashMap<>();

    /**
     * Null until the first accepted add, then kept for the life of the process.
     */
    private static BroadcastReceiver receiver;

    private ActiveStateHelper() {
    }

    public static void register(Context context, Callback callback) {
        add(context, callback);
    }

    public static void refresh(Context context, ActiveCallback callback) {
        add(context, callback);
    }

    private static synchronized void add(Context context, Object callback) {
        // A null context or callback is ignored, so no receiver gets registered for it.
        if (context == null || callback == null) {
            return;
        }
        callbacks.put(callback, Boolean.TRUE);
        // Only the first accepted add registers the receiver; later adds only insert into the map.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyChanged();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction("USER_INFO_CHANGE_ACTION");
            // The receiver is registered on the application context rather than on the registering
            // page's context, which outlives that page.
            Context appContext = context.getApplicationContext();
            // From API 33 a receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
            // accepts only broadcasts sent from within the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    private static void notifyChanged() {
        List<Object> targets;
        // Copying under the lock lets the callbacks run without holding it, so a callback that
        // registers again does not change the set while it is iterated.
        synchronized (ActiveStateHelper.class) {
            targets = new ArrayList<>(callbacks.keySet());
        }
        // An object that implements both interfaces is handled only as a Callback.
        for (Object target : targets) {
            if (target instanceof Callback) {
                Callback callback = (Callback) target;
                if (callback.isActive()) {
                    callback.onVisibleChanged(true);
                }
            } else if (target instanceof ActiveCallback) {
                ActiveCallback callback = (ActiveCallback) target;
                if (callback.isActive()) {
                    callback.refreshData();
                }
            }
        }
    }
}
