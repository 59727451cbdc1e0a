/*
 * Keeps the registration channel string in one instance per process, cached in a field and saved
 * through ConfigStore under the reg_channel key. getRegChannel loads the value from the store on
 * first use and then returns the cached field. updateRegChannel writes the field and the store,
 * then broadcasts ACTION_UPDATE_REG_CHANNEL. The receiver that the constructor registers in each
 * process reloads the store on that broadcast, but only outside the main process; the main process
 * keeps the value already in its field.
 */
package com.velrodor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.velrodor.common.config2.ConfigStore;
import com.velrodor.base.utils.AppProcessUtils;

/**
 * 注册渠道号管理
 */
public class RegChannelManager {

    private static final String ACTION_UPDATE_REG_CHANNEL = "com.velrodor.common.ACTION_UPDATE_REG_CHANNEL";

    private static final String KEY_REG_CHANNEL = "reg_channel";

    /**
     * Volatile makes the double-checked locking in getInstance work: without it, a thread could
     * see a non-null reference to an instance whose fields are not yet set.
     */
    private static volatile RegChannelManager instance;
    private Context context;
    private String regChannel;

    private RegChannelManager(Context context) {
        // The receiver is registered on the context returned by getAppContext and is never
        // unregistered, so it stays active as long as the process runs.
        this.context = AppProcessUtils.getAppContext(context);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_UPDATE_REG_CHANNEL.equals(intent.getAction()) && !isMainProcess(context)) {
                    regChannel = ConfigStore.get(RegChannelManager.this.context, KEY_REG_CHANNEL, "");
                }
            }
        }, new IntentFilter(ACTION_UPDATE_REG_CHANNEL));
    }

    /**
     * 读取本地注册渠道号
     */
    private String readRegChannel() {
        // A null field means the store has not been read yet. Saving a null channel also leaves
        // the field null, so the next read goes back to ConfigStore.
        if (regChannel == null) {
            regChannel = ConfigStore.get(context, KEY_REG_CHANNEL, "");
        }
        return regChannel;
    }

    /**
     * 获取本地注册渠道号
     *
     * @param context 上下文
     * @return 注册渠道号
     */
    public static String getRegChannel(Context context) {
        return getInstance(context).readRegChannel();
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static RegChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RegChannelManager.class) {
                if (instance == null) {
                    instance = new RegChannelManager(context);
                }
            }
        }
        return instance;
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(AppProcessUtils.getProcessName(context), context.getPackageName());
    }

    /**
     * 更新本地注册渠道号
     *
     * @param context 上下文
     * @param channel 最新注册渠道号
     */
    public static void updateRegChannel(Context context, String channel) {
        getInstance(context).saveRegChannel(channel);

        // Broadcasting only after saveRegChannel has written ConfigStore ensures that a process
        // reloading on this broadcast finds the new value in the store.
        context.sendBroadcast(new Intent(ACTION_UPDATE_REG_CHANNEL));
    }

    /**
     * 保存注册渠道号
     */
    private void saveRegChannel(String channel) {
        this.regChannel = channel;

        ConfigStore.put(context, KEY_REG_CHANNEL, channel);
    }
}
