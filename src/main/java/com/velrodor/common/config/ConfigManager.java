/*
 * Keeps the app's remote configuration, backed by a cached file named up_app_v_config_and_gdk in
 * the app's external files directory. On first use the singleton reads that cache, parses it on a
 * background thread, and then publishes the resulting ConfigParser on the main thread, updates the
 * WUP address and sends the local broadcast ACTION_CONFIG_CHANGED. A remote request sends the
 * cached MD5. When the response carries non-empty decoded content, that content goes through the
 * same apply path and is then written back to the cache. Requests start from refreshConfig or when
 * connectivity changes to connected, and the static and instance accessors all read whichever
 * parsed config is current.
 */
package com.velrodor.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.cache.FileCache;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.RegChannelManager;
import com.velrodor.common.WupConfig;
import com.velrodor.common.util.AppLog;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.market.internal.convert.CompressUtils;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Comm.ConfigAgent;
import com.velrodor.taf.protocol.Comm.HConfigReq;
import com.velrodor.taf.protocol.Comm.HConfigRsp;
import com.velrodor.taf.protocol.Comm.HFileInfo;
import com.velrodor.taf.protocol.Comm.HHeaderInfo;

import java.io.File;
import java.util.List;

/**
 * 配置管理类
 */
public final class ConfigManager {

    /**
     * Volatile so that the double-checked locking in getInstance never sees a partly built
     * instance.
     */
    private static volatile ConfigManager instance;

    private ConfigAgent configRequest;
    private Context context;

    /**
     * Raw file record that was last loaded or saved; its sMd5 goes into each request and its
     * sContent is what getLocalContent returns.
     */
    private HFileInfo configInfo = null;
    /**
     * Current parsed config; it is replaced only inside applyConfig's main-thread runnable and
     * cleared by clearConfig, and every list getter reads it.
     */
    private ConfigParser config = null;

    /**
     * Set once any response with data arrives, after which non-forced requests do nothing until a
     * forced one resets it.
     */
    private boolean loaded = false;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Last seen connectivity state, kept so that only a change from offline to online starts a
     * request.
     */
    private boolean online = false;

    /**
     * The cache is read synchronously first, so configInfo exists before the background parse and
     * before any network-triggered request reads its MD5.
     */
    private ConfigManager(Context context) {
        this.context = AppProcessUtils.getAppContext(context);
        configRequest = new ConfigAgent(this.context, "configmng");
        loadLocalConfig();
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                applyConfig(configInfo);
            }
        });
        // online is seeded from the current state during registration, so a device that is already
        // connected does not request until connectivity changes.
        registerNetworkReceiver();
    }

    public static String getConfigContent(Context context) {
        return getInstance(context).getContent();
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Only the context from the first call is used; the application context is derived from it and
     * later arguments are ignored.
     */
    public static ConfigManager getInstance(Context context) {
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    private void notifyConfigChanged() {
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_CONFIG_CHANGED"));
        } catch (Exception e) {
        }
    }

    private void requestIfNeeded() {
        requestConfig(false);
    }

    /**
     * Returns true only when non-empty content lets a parser be built; for example, a null info or
     * an empty sContent returns false and leaves the current config in place.
     */
    private boolean applyConfig(HFileInfo info) {
        final ConfigParser newConfig = info != null && !TextUtils.isEmpty(info.sContent) ? new ConfigParser(context, info.sContent) : null;
        if (newConfig != null) {
            // The config is swapped on the main thread, and the WUP address is set before the
            // broadcast so listeners already see the new address.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    config = newConfig;
                    WupConfig.setWupFromConfig(context, config.wupAddress);
                    notifyConfigChanged();
                }
            });
            return true;
        }
        return false;
    }

    private void loadLocalConfig() {
        // The same file name is used by saveLocalConfig and clearConfig, so all three methods
        // operate on one cache file.
        configInfo = new FileCache<>(context.getExternalFilesDir(null), "up_app_v_config_and_gdk").read(new HFileInfo());
    }

    private void registerNetworkReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        boolean isOnline = NetworkUtil.isConnected(context);
                        // A repeated broadcast with an unchanged state is ignored, and going
                        // offline only records the new state.
                        if (online != isOnline) {
                            if (isOnline) {
                                requestIfNeeded();
                            }
                            online = isOnline;
                        }
                    }
                }
            };
            online = NetworkUtil.isConnected(context);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    private void requestRemoteConfig() {
        UserInfo2 userInfo = UserManager.getUser(context);
        HConfigReq req = new HConfigReq();
        // An empty string stands in for the user id when no user is signed in.
        req.stHeader = new HHeaderInfo(DeviceInfo.getDeviceId(context), DeviceInfo.getXua(context), userInfo == null ? "" : userInfo.uid);
        req.sVersion = RegChannelManager.getRegChannel(context);
        // Asks for the single named file and sends the cached MD5, or an empty string when nothing
        // is cached.
        req.vFile = new HFileInfo[]{new HFileInfo("up_app_v_config_and_gdk", null, configInfo != null ? configInfo.sMd5 : "", 4, false, 0, 0L, null)};
        req.bOldUser = AppConfig.isOldUser(context);
        AppLog.log("UPConfigManager request sUser=" + req.stHeader.sUser + ",sVersion=" + req.sVersion + ",sName=" + req.vFile[0].sName + ",sMd5=" + req.vFile[0].sMd5 + ",bOldUser=" + req.bOldUser);
        configRequest.requestConfig(req).enqueue(new ResponseCallback<ConfigAgent.ConfigResult>() {
            @Override
            public void onResponse(TafRequest<ConfigAgent.ConfigResult> call, TafResult<ConfigAgent.ConfigResult> response) {
                if (response != null && response.isSuccessful()) {
                    ConfigAgent.ConfigResult wupData = response.data;
                    if (wupData != null) {
                        if (wupData.ret == 0) {
                            HConfigRsp rsp = wupData.rsp;
                            if (rsp != null) {
                                HFileInfo[] files = rsp.vFile;
                                if (files != null && files.length > 0) {
                                    // Only the first returned file is considered; any further
                                    // entries are ignored.
                                    HFileInfo configFile = files[0];
                                    if (configFile != null) {
                                        AppLog.log("UPConfigManager parse " + configFile.sName + " start");
                                        try {
                                            String content = decodeContent(configFile);
                                            AppLog.log("UPConfigManager parse " + configFile.sName + " success");
                                            // An empty or null decode result leaves both the
                                            // applied config and the cache unchanged.
                                            if (!TextUtils.isEmpty(content)) {
                                                configFile.sContent = content;
                                                // The cache is written only when applyConfig
                                                // accepted the content.
                                                if (applyConfig(configFile)) {
                                                    saveRemoteConfig(configFile);
                                                }
                                            }
                                        } catch (Exception e) {
                                            AppLog.log("UPConfigManager parse " + configFile.sName + " failed : " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        // Reached whenever response data exists, even when ret is non-zero or
                        // parsing failed, so a later non-forced call will not retry.
                        loaded = true;
                    }
                }
            }
        });
    }

    private void saveRemoteConfig(final HFileInfo info) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // configInfo is updated on the main thread like config, and this also changes the
                // MD5 sent by the next request.
                configInfo = info;
                saveLocalConfig();
            }
        });
    }

    public static void refreshConfig(Context context, boolean force) {
        getInstance(context).requestConfig(force);
    }

    /**
     * A forced call always sends a request; a non-forced call sends one only while no response
     * data has arrived yet.
     */
    private void requestConfig(boolean force) {
        if (force) {
            loaded = false;
            requestRemoteConfig();
        } else {
            if (!loaded) {
                requestRemoteConfig();
            }
        }
    }

    private String decodeContent(HFileInfo fileInfo) throws Exception {
        // A non-empty vContent is required even for type 0, which returns sContent as it is. Types
        // 1, 2 and 4 decompress vContent with their respective utilities and build a String in the
        // platform default charset, and any other type yields null.
        if (fileInfo != null && fileInfo.vContent != null && fileInfo.vContent.length != 0) {
            if (fileInfo.iCompressType == 0) {
                return fileInfo.sContent;
            } else if (fileInfo.iCompressType == 1) {
                byte[] content = CompressUtils.uncompress(fileInfo.vContent);
                return content != null ? new String(content) : null;
            } else if (fileInfo.iCompressType == 2) {
                byte[] content = com.velrodor.taf.util.CompressUtils.unzip(fileInfo.vContent);
                return content != null ? new String(content) : null;
            } else if (fileInfo.iCompressType == 4) {
                byte[] content = CommonUtils.gunzip(fileInfo.vContent);
                return content != null ? new String(content) : null;
            }
        }
        return null;
    }

    private void saveLocalConfig() {
        new FileCache<>(context.getExternalFilesDir(null), "up_app_v_config_and_gdk").write(configInfo);
    }

    /**
     * Linear scan by moduleName that returns the first match's status, or false when no config is
     * applied or no module matches.
     */
    public static boolean isSwitchOn(Context context, String groupKey) {
        final List<ConfigParser.StatusInfo> vecBean = ConfigManager.getInstance(context).getSwitchList();
        if (vecBean != null) {
            for (ConfigParser.StatusInfo info : vecBean) {
                if (info != null && groupKey.equals(info.moduleName)) {
                    return info.status;
                }
            }
        }
        return false;
    }

    /**
     * 从后台配置文件接口表中获取相关接口的URL
     */
    public static String getValue(Context context, String valueNo) {
        // Returns the rightsUrl of the first entry whose rightsNo equals valueNo, or null when the
        // key is empty, no config is applied or nothing matches.
        String ret = null;
        if (!TextUtils.isEmpty(valueNo)) {
            final List<ConfigParser.RightsInfo> vecBean = ConfigManager.getInstance(context).getValueList();
            if (vecBean != null) {
                for (ConfigParser.RightsInfo info : vecBean) {
                    if (info != null && TextUtils.equals(info.rightsNo, valueNo)) {
                        ret = info.rightsUrl;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public String getContent() {
        // Null until a config has been applied.
        return config == null ? null : config.vipUrl;
    }

    public String getLocalContent() {
        // Gives an empty string only when no record is held; a record without content still gives
        // its own sContent.
        return configInfo == null ? "" : configInfo.sContent;
    }

    public boolean isReady() {
        // A constructed parser is not enough; it must also report that parsing succeeded.
        return config != null && config.isParsed();
    }

    /**
     * loaded is not reset here, so after a response has arrived, only a forced refresh fetches the
     * config again.
     */
    public void clearConfig() {
        File configFile = new File(context.getExternalFilesDir(null), "up_app_v_config_and_gdk");
        if (configFile.exists()) {
            configFile.delete();
        }
        configInfo = null;
        config = null;
        notifyConfigChanged();
    }

    /**
     * These getters return the parser's own lists directly, or null before any config is applied
     * or after clearConfig.
     */
    public List<ConfigParser.HomeImageBannerInfo> getSectionList() {
        return config == null ? null : config.homeBannerList;
    }

    public List<ConfigParser.ModuleInfo> getRuleList() {
        return config == null ? null : config.moduleList;
    }

    public List<ConfigParser.MenuItemInfo> getEntryList() {
        return config == null ? null : config.homeIconList;
    }

    public List<ConfigParser.TabInfo2> getTabs() {
        return config == null ? null : config.tabList;
    }

    public List<ConfigParser.MenuItemInfo> getExtraList() {
        return config == null ? null : config.minePrivilegeList;
    }

    public List<ConfigParser.RightsInfo> getValueList() {
        return config == null ? null : config.rightsList;
    }

    public List<ConfigParser.SensitiveInfo> getOptionList() {
        return config == null ? null : config.sensitiveList;
    }

    public List<ConfigParser.StatusInfo> getSwitchList() {
        return config == null ? null : config.statusList;
    }

    public List<ConfigParser.TrendInfo> getFilterList() {
        return config == null ? null : config.trendList;
    }
}
