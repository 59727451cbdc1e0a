/*
 * Base for background push services that are both broadcast receivers and Handler callbacks. Each
 * lifecycle call and each received Intent becomes a Message on one low-priority HandlerThread
 * shared by all subclasses, so their work runs one item at a time on that thread. performCreate
 * and performDestroy queue codes 0 and 1. Intents from system broadcasts, from local broadcasts
 * registered with registerIntent, or from postIntent travel as code 2 to handleIntent. Because the
 * thread is shared, a slow handleIntent in one service delays all the others.
 */
package com.velrodor.taf.push.internal.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.util.SystemInfoUtils;

/**
 * 基础服务
 *
 */
abstract class BaseService extends BroadcastReceiver implements Handler.Callback {

    /* 所有服务共享的后台线程 */
    private static HandlerThread handlerThread;
    /* 上下文 */
    protected final Context context;
    /* 消息处理器，在子线程中处理消息 */
    private final Handler handler;

    public BaseService(Context context) {
        this.context = SystemInfoUtils.getBaseContext(context);
        // Double-checked lazy start: the first service constructed creates and starts the thread,
        // and later ones reuse its looper.
        if (handlerThread == null) {
            synchronized (BaseService.class) {
                if (handlerThread == null) {
                    // Lowers both the Linux scheduling priority and the Java thread priority.
                    handlerThread = new HandlerThread("TAFPushBaseService", Process.THREAD_PRIORITY_LOWEST);
                    handlerThread.setPriority(Thread.MIN_PRIORITY);
                    handlerThread.start();
                }
            }
        }
        // Each instance has its own Handler on the shared looper, so messages from every service
        // are handled in the order they were queued.
        handler = new Handler(handlerThread.getLooper(), this);
    }

    public void performCreate() {
        handler.sendEmptyMessage(0);    // 执行Create操作
    }

    public void performDestroy() {
        handler.sendEmptyMessage(1);    // 执行Destroy操作
    }

    public void registerIntent(String... actions) {
        if (actions != null && actions.length > 0) {
            IntentFilter intentFilter = new IntentFilter();
            for (int i = 0; i < actions.length; i++) {
                intentFilter.addAction(actions[i]);
            }
            // Local broadcasts registered here reach onReceive and are then queued like system
            // broadcasts.
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        }
    }

    public void postIntent(Intent intent) {
        // Code 2 carries the Intent as obj; handleMessage casts it back.
        handler.obtainMessage(2, intent).sendToTarget();
    }

    public void postIntentDelay(Intent intent, long delayMillis) {
        Message msg = handler.obtainMessage(2, intent);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Handler.removeMessages compares obj by identity, so only messages posted with this same
     * Intent instance are dropped.
     */
    public void removePostedIntent(Intent intent) {
        handler.removeMessages(2, intent);
    }

    public void broadcastIntent(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getAppID() {
        return context.getPackageName();
    }

    public byte[] getGUID() {
        return TAFManager.getGUID(context);
    }

    public String getXUA() {
        return TAFManager.getXUA(context);
    }

    /**
     * Registers through the Context rather than LocalBroadcastManager because connectivity and
     * screen-on are system broadcasts; this runs on the handler thread, since it is reached from
     * message 0.
     */
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
        context.registerReceiver(this, intentFilter);
    }

    /**
     * Undoes both kinds of registration, local ones from registerIntent and system ones from
     * onCreate.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the receiver's thread; re-posting moves the work onto the shared
        // background thread.
        if (intent != null) {
            postIntent(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes match performCreate (0), performDestroy (1) and postIntent (2); returning true
        // marks the message handled.
        switch (msg.what) {
            case 0:
                onCreate();
                break;
            case 1:
                onDestroy();
                break;
            case 2:
                handleIntent((Intent) msg.obj);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on the shared background thread for every Intent posted to this service, whatever its
     * action, so subclasses filter by action themselves.
     */
    public abstract void handleIntent(Intent intent);
}
