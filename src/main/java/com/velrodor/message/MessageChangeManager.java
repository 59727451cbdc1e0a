/*
 * A process-wide singleton forwards changes in the local message store to registered listeners.
 * The first listener added makes it register one ContentObserver on the store's message URI, whose
 * callbacks run on the main looper and call every listener with 0. Removing the last listener
 * unregisters that observer and drops it, so the next add registers a fresh one.
 */
package com.velrodor.message;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.message.ChangeListener;
import com.velrodor.sdk.message.internal.MessageUriProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息库变化的分发：观察消息库的内容URI，在主线程通知各监听者。
 */
public final class MessageChangeManager {
    private static MessageChangeManager instance;

    private final Context context;
    private final List<ChangeListener> listeners = new ArrayList<>();
    private ContentObserver observer;

    private MessageChangeManager(Context context) {
        // The application context is kept because the singleton lives for the whole process.
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageChangeManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageChangeManager(context);
        }
        return instance;
    }

    /**
     * The store is observed while at least one listener is registered.
     */
    public void addChangeListener(ChangeListener listener) {
        // Null and repeated listeners are ignored, so each listener is called once per change.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // Iterating a copy lets a listener add or remove listeners from inside
                    // onChange.
                    for (ChangeListener l : new ArrayList<>(listeners)) {
                        l.onChange(0);
                    }
                }
            };
            context.getContentResolver().registerContentObserver(MessageUriProvider.getMessageUri(context), true, observer);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
