/*
 * Keeps one process-wide instance that caches values read from LoginDataManager: device id, XUA
 * strings, module name, token, channel, origin channel and the service address list. Each static
 * method creates the instance on first use and delegates to a package-private getter. Each getter
 * loads its value lazily under the instance lock. Byte arrays are handed out as copies, and string
 * getters return "" instead of null. The constructor registers a receiver for three broadcast
 * actions that null the matching caches, so the next read reloads them. getAddress picks the
 * best-matching cached address, and reportAddressFailed raises the failure count it uses to break
 * ties.
 */
package com.velrodor.taf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.taf.login.Address;
import com.velrodor.taf.login.LoginDataManager;
import com.velrodor.taf.util.StringUtils;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TAF管理类
 */
public final class TAFManager {
    /**
     * Created once by getInstance and never cleared.
     */
    private static TAFManager instance;
    /**
     * This is the context obtained through SystemInfoUtils.getBaseContext, not the caller's. It is
     * used for the receiver registration and the TafClient calls.
     */
    private final Context context;
    private final LoginDataManager loginHelper;
    /**
     * A null cache value means it is not loaded yet or was cleared by a broadcast. Any getter that
     * finds null retries loginHelper.
     */
    private byte[] guid;
    private String guidString;
    private String xua;
    private String simpleXua;
    private String moduleName;
    private byte[] token;
    private String tokenString;
    private String channel;
    private String originChannel;
    /**
     * Cleared by the address broadcast and by setTestEnv2; the next getAddress reloads it.
     */
    private List<Address> addressList;

    /**
     * Each action only nulls its caches under the instance lock. Nothing is reloaded here; the
     * next getter call does that.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED")) {
                    synchronized (TAFManager.this) {
                        guid = null;
                        guidString = null;
                    }
                } else if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED")) {
                    synchronized (TAFManager.this) {
                        token = null;
                        tokenString = null;
                    }
                } else if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED")) {
                    synchronized (TAFManager.this) {
                        addressList = null;
                    }
                }
            }
        }
    };

    private TAFManager(Context context) {
        this.context = SystemInfoUtils.getBaseContext(context);
        this.loginHelper = new LoginDataManager(this.context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
        filter.addAction("com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED");
        filter.addAction("com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED");
        // The receiver stays registered for as long as the instance exists.
        this.context.registerReceiver(receiver, filter);
        // Routed through TAFProvider to the "login" service with no argument or extras; the result
        // is ignored.
        TafClient.call(this.context, "login", "login", null, null);
    }

    /**
     * Double-checked creation: the context of the first caller builds the instance, and contexts
     * passed by later callers are ignored.
     */
    private static TAFManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TAFManager.class) {
                if (instance == null) {
                    instance = new TAFManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 启动
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // Only forces creation, so that the receiver registration and the initial login call
        // happen early.
        getInstance(context);
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备ID
     */
    public static byte[] getGUID(Context context) {
        return getInstance(context).getGuidBytes();
    }

    /**
     * 获取设备ID字符串
     *
     * @param context 上下文
     * @return 设备ID字符串
     */
    public static String getGUIDString(Context context) {
        return getInstance(context).getGuidString();
    }

    /**
     * 获取XUA
     *
     * @param context 上下文
     * @return XUA字符串
     */
    public static String getXUA(Context context) {
        return getInstance(context).getXua();
    }

    /**
     * 获取简单XUA
     *
     * @param context 上下文
     * @return 简单XUA字符串
     */
    public static String getSimpleXUA(Context context) {
        return getInstance(context).getSimpleXua();
    }

    /**
     * 获取模块名
     *
     * @param context 上下文
     * @return 模块名
     */
    public static String getModuleName(Context context) {
        return getInstance(context).getModuleName2();
    }

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        return getInstance(context).getChannel2();
    }

    /**
     * 设置渠道号
     *
     * @param context 上下文
     * @param channel 渠道号
     */
    public static void setChannel(Context context, String channel) {
        getInstance(context).setChannel2(channel);
    }

    /**
     * 获取原始渠道号
     *
     * @param context 上下文
     * @return 原始渠道号
     */
    public static String getOriginChannel(Context context) {
        return getInstance(context).getOriginChannel2();
    }

    /**
     * 获取Token
     *
     * @param context 上下文
     * @return Token
     */
    public static byte[] getToken(Context context) {
        return getInstance(context).getTokenBytes();
    }

    /**
     * 获取Token字符串
     *
     * @param context 上下文
     * @return Token字符串
     */
    public static String getTokenString(Context context) {
        return getInstance(context).getTokenString2();
    }

    /**
     * 设置外部ID
     *
     * @param context 上下文
     * @param key     数据Key
     * @param value   数据Value
     */
    public static void setExtraID(Context context, String key, String value) {
        getInstance(context).setExtraId(key, value);
    }

    /**
     * 根据服务类型获取服务地址
     *
     * @param context 上下文
     * @param type    地址类型
     * @return 服务地址
     */
    public static String getAddressByType(Context context, int type) {
        return getAddressByServant(context, type, null);
    }

    /**
     * 根据服务类型和servant获取服务地址
     *
     * @param context 上下文
     * @param type    地址类型
     * @param servant servant
     * @return 服务地址
     */
    public static String getAddressByServant(Context context, int type, String servant) {
        return getInstance(context).getAddress(type, servant);
    }

    /**
     * 地址请求失败
     *
     * @param context 上下文
     * @param type    地址类型
     * @param address 地址
     */
    public static void addressFailed(Context context, int type, String address) {
        getInstance(context).reportAddressFailed(type, address);
    }

    /**
     * 设置是否测试环境
     *
     * @param context 上下文
     * @param testEnv 是否测试环境
     */
    public static void setTestEnv(Context context, boolean testEnv) {
        getInstance(context).setTestEnv2(testEnv);
    }

    /**
     * 是否测试环境
     *
     * @param context 上下文
     * @return 是否测试环境
     */
    public static boolean isTestEnv(Context context) {
        return getInstance(context).isTestEnvEnabled();
    }

    /**
     * The whole method holds the lock because it both fills the cache and copies it. The copy
     * keeps callers from changing the cached bytes. If loginHelper returns null, null is returned
     * and the load is tried again on the next call.
     */
    byte[] getGuidBytes() {
        synchronized (this) {
            if (guid == null) {
                guid = loginHelper.getGUID();
            }
            return guid != null ? Arrays.copyOf(guid, guid.length) : null;
        }
    }

    /**
     * The hex string is cached only once a GUID exists. Until then, each call retries and returns
     * "".
     */
    String getGuidString() {
        if (guidString == null) {
            synchronized (this) {
                if (guidString == null) {
                    byte[] guid = getGuidBytes();
                    if (guid != null) {
                        guidString = StringUtils.toHexString(guid);
                    }
                }
            }
        }
        return guidString != null ? guidString : "";
    }

    /**
     * The same lazy pattern is used for the other string values: a null result stays uncached and
     * is reported as "".
     */
    String getXua() {
        if (xua == null) {
            synchronized (this) {
                if (xua == null) {
                    xua = loginHelper.getXUA();
                }
            }
        }
        return xua != null ? xua : "";
    }

    String getSimpleXua() {
        if (simpleXua == null) {
            synchronized (this) {
                if (simpleXua == null) {
                    simpleXua = loginHelper.getSimpleXUA();
                }
            }
        }
        return simpleXua != null ? simpleXua : "";
    }

    String getModuleName2() {
        if (moduleName == null) {
            synchronized (this) {
                if (moduleName == null) {
                    moduleName = loginHelper.getModuleName();
                }
            }
        }
        return moduleName != null ? moduleName : "";
    }

    /**
     * The token follows the GUID pattern: it is loaded under the lock, a copy is returned, and
     * null is retried on the next call.
     */
    byte[] getTokenBytes() {
        synchronized (this) {
            if (token == null) {
                token = loginHelper.getToken();
            }
            return token != null ? Arrays.copyOf(token, token.length) : null;
        }
    }

    String getTokenString2() {
        if (tokenString == null) {
            synchronized (this) {
                if (tokenString == null) {
                    byte[] token = getTokenBytes();
                    if (token != null) {
                        tokenString = StringUtils.toHexString(token);
                    }
                }
            }
        }
        return tokenString != null ? tokenString : "";
    }

    /**
     * Ignored when key or value is empty. The key goes as the call argument and the value in a
     * Bundle under "data", sent to the "login" service's "set_extra_id" method. No local cache
     * changes.
     */
    void setExtraId(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Bundle bundle = new Bundle();
            bundle.putString("data", value);
            TafClient.call(context, "login", "set_extra_id", key, bundle);
        }
    }

    String getChannel2() {
        if (channel == null) {
            synchronized (this) {
                if (channel == null) {
                    channel =  loginHelper.getChannel();
                }
            }
        }
        return channel != null ? channel : "";
    }

    /**
     * The lock keeps readers from seeing the channel set in the helper while the old cached
     * strings remain.
     */
    synchronized void setChannel2(String channel) {
        // The XUA strings carry the channel, so they are rebuilt on the next read.
        loginHelper.setChannel(channel);
        this.channel = null;
        xua = null;
        simpleXua = null;
    }

    String getOriginChannel2() {
        if (originChannel == null) {
            synchronized (this) {
                if (originChannel == null) {
                    originChannel =  loginHelper.getOriginChannel();
                }
            }
        }
        return originChannel != null ? originChannel : "";
    }

    /**
     * The list is copied under the lock and matched outside it. The highest positive match score
     * wins, and on equal scores the entry with fewer failures wins. For example, A (score 2,
     * failed 3), B (score 2, failed 1) and C (score 1) give B. Returns null if no list is loaded
     * or no entry matches.
     */
    String getAddress(int type, String servant) {
        List<Address> locAddressList = null;
        synchronized (this) {
            if (addressList == null) {
                addressList = loginHelper.getAddressList();
            }
            if (addressList != null) {
                locAddressList = new ArrayList<Address>(addressList);
            }
        }
        if (locAddressList != null && !locAddressList.isEmpty()) {
            Address matchAddr = null;
            // 0 means nothing has matched yet. matchAddr is set whenever matchType is nonzero, so
            // the tie branch always has an entry to compare.
            int matchType = 0;
            for (Address address : locAddressList) {
                int at = address.match(type, servant);
                if (at > 0) {
                    if (matchType == 0 || at > matchType) {
                        matchAddr = address;
                        matchType = at;
                    } else if (at == matchType) {
                        if (address.failed < matchAddr.failed) {
                            matchAddr = address;
                        }
                    }
                }
            }
            return matchAddr != null ? matchAddr.address : null;
        }
        return null;
    }

    /**
     * Every cached entry with the same type and an equal address string is counted. Nothing
     * happens if the list has not been loaded.
     */
    void reportAddressFailed(int type, String address) {
        synchronized (this) {
            if (addressList != null) {
                for (Address a : addressList) {
                    if (a.type == type && TextUtils.equals(a.address, address)) {
                        // This counter on the cached Address feeds the tie-break in getAddress.
                        a.failed++;
                    }
                }
            }
        }
    }

    /**
     * The helper is switched first, then the address cache is dropped so the next getAddress
     * reloads it. The GUID, token and other caches are kept.
     */
    void setTestEnv2(boolean testEnv) {
        loginHelper.setTestEnv(testEnv);
        synchronized (this) {
            addressList = null;
        }
    }

    /**
     * Not cached; loginHelper is asked on every call.
     */
    boolean isTestEnvEnabled() {
        return loginHelper.isTestEnv();
    }
}
