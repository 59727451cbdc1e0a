/*
 * Keeps the index definition and index configuration JSON that chart code looks up by id. At
 * construction it loads the last saved copies from external files. A background task parses them,
 * or the bundled assets if they fail, and publishes the result to IndexHolder on the main thread.
 * refreshIndex sends the MD5 of the held files to the config service. Returned files are decoded
 * and merged with the held ones, published, and saved back to the same two cache files. The lookup
 * methods never return null, because each falls back to a default item, config group or template
 * when nothing is published or the id is unknown.
 */
package com.velrodor.index;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.velrodor.base.cache.FileCache;
import com.velrodor.base.format.ThreadUtil;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.RegChannelManager;
import com.velrodor.common.util.AppLog;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.market.internal.convert.CompressUtils;
import com.velrodor.sdk.marketui.config.IndexConfig;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.config.IndexHolder;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Comm.ConfigAgent;
import com.velrodor.taf.protocol.Comm.HConfigReq;
import com.velrodor.taf.protocol.Comm.HConfigRsp;
import com.velrodor.taf.protocol.Comm.HFileInfo;
import com.velrodor.taf.protocol.Comm.HHeaderInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 指数配置的管理类
 */
public final class IndexConfigManager {
    /**
     * Lazily created singleton; volatile plus the double check in getInstance means only one
     * instance is ever constructed, even under concurrent first calls.
     */
    private static volatile IndexConfigManager instance;

    private Context context;
    private String cacheKey;

    /**
     * Client for the remote config service, created with the "configmng" name; used only by
     * requestUpdate.
     */
    private ConfigAgent configClient;

    /**
     * Last known define and config files. They start from the file cache, are replaced on the main
     * thread only after a server update parses successfully, and their sMd5 values are sent with
     * each update request.
     */
    private HFileInfo defineInfo = null;
    private HFileInfo configInfo = null;
    /**
     * Set once a usable response arrives, so a non-forced refresh does not ask again; a failed or
     * empty response leaves it false.
     */
    private boolean synced = false;

    private IndexConfigManager(Context ctx) {
        this.context = AppProcessUtils.getAppContext(ctx);
        this.cacheKey = AppProcessUtils.getCacheKey(this.context);
        this.configClient = new ConfigAgent(this.context, "configmng");

        // Runs synchronously before the background task starts, so the task reads the cached
        // fields rather than nulls.
        loadCachedFiles();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // If either cached file is missing, empty or fails to parse, the bundled asset
                // copies are used instead.
                if (!applyIndexFiles(defineInfo, configInfo)) {
                    loadFromAssets();
                }
            }
        });
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static IndexConfigManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (IndexConfigManager.class) {
                if (instance == null) {
                    instance = new IndexConfigManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 清除缓存数据的方法
     */
    public void clear() {
        // Deletes the same two files that saveToFiles writes, so the next launch starts from
        // assets unless an update is fetched first.
        File configFile = new File(this.context.getExternalFilesDir(null), "up_app_index_define_and_gdk");
        if (configFile.exists()) {
            configFile.delete();
        }
        configFile = new File(this.context.getExternalFilesDir(null), "up_app_index_config_and_gdk");
        if (configFile.exists()) {
            configFile.delete();
        }
        // Until the background asset load publishes again, every lookup returns the default item,
        // config or template.
        defineInfo = null;
        configInfo = null;
        IndexHolder.definition = null;
        IndexHolder.config = null;
        // The md5 fields are now null, so a later requestUpdate sends empty strings for both
        // files.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                loadFromAssets();
            }
        });
    }

    /**
     * 获取指数定义项
     */
    public static IndexDefinition.Item getIndexItem(Context ctx, int id) {
        return getInstance(ctx).findIndexItem(id);
    }

    private IndexDefinition.Item findIndexItem(int id) {
        IndexDefinition definition = IndexHolder.definition;
        IndexDefinition.Item result = null;
        if (definition != null) {
            result = definition.findItem(id);
        }
        // Unknown id or nothing published yet: the default item for that id is returned, so
        // callers never get null.
        return result == null ? IndexDefinition.defaultItem(id) : result;
    }

    /**
     * 获取指数配置项
     */
    public static IndexConfig.Group getIndexConfig(Context ctx, int id) {
        return getInstance(ctx).findIndexConfig(id);
    }

    private IndexConfig.Group findIndexConfig(int id) {
        IndexConfig config = IndexHolder.config;
        IndexConfig.Group result = null;
        if (config != null) {
            result = config.findConfig(id);
        }
        return result == null ? IndexConfig.defaultConfig(id) : result;
    }

    /**
     * 获取模板信息
     */
    public static IndexDefinition.TemplateInfo getIndexTemplate(Context ctx, int templateId) {
        return getInstance(ctx).findIndexTemplate(templateId);
    }

    private IndexDefinition.TemplateInfo findIndexTemplate(int id) {
        IndexDefinition definition = IndexHolder.definition;
        IndexDefinition.TemplateInfo result = null;
        if (definition != null) {
            result = definition.findTemplate(id);
        }
        return result == null ? IndexDefinition.defaultTemplate(id) : result;
    }

    /**
     * Both files must parse for anything to change. A config is only parsed against a successfully
     * parsed definition, and on any failure this returns false and leaves IndexHolder as it was.
     * It returns true before the main thread has actually swapped in the new objects.
     */
    private boolean applyIndexFiles(HFileInfo defineInfo, HFileInfo configInfo) {
        IndexDefinition definition = null;
        IndexConfig config = null;

        if (defineInfo != null && !TextUtils.isEmpty(defineInfo.sContent)) {
            try {
                definition = new IndexDefinition(defineInfo.sContent, cacheKey);
            } catch (Exception e) {
                AppLog.log("UPIndexDefinition parse failed : " + e.getMessage());
                definition = null;
            }
        }

        // IndexConfig is built from the definition, so without a parsed definition the config is
        // not even attempted.
        if (definition != null && configInfo != null && !TextUtils.isEmpty(configInfo.sContent)) {
            try {
                config = new IndexConfig(configInfo.sContent, definition);
            } catch (Exception e) {
                AppLog.log("UPIndexConfig parse failed : " + e.getMessage());
            }
        }

        if ((definition == null) || (config == null)) {
            return false;
        }

        final IndexDefinition definitionCopy = definition;
        final IndexConfig configCopy = config;
        // IndexHolder is only written on the main thread, so the definition and config are
        // replaced together there.
        ThreadUtil.callbackToMain(new Runnable() {
            @Override
            public void run() {
                IndexHolder.definition = definitionCopy;
                IndexHolder.config = configCopy;
            }
        });
        return true;
    }

    /**
     * Fallback source: reads the two JSON files bundled under assets/index and publishes them only
     * if both parse, with the same rules as applyIndexFiles. Nothing is written to the file cache.
     */
    private void loadFromAssets() {
        IndexDefinition definition = null;
        IndexConfig config = null;
        AssetManager assetManager = context.getAssets();
        if (assetManager != null) {
            String content = null;
            InputStream is = null;
            try {
                is = assetManager.open("index/up_index_define.json");
                BufferedReader sr = new BufferedReader(new InputStreamReader(is));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line terminators, so the lines are joined with no newlines
                // between them.
                while ((line = sr.readLine()) != null) {
                    builder.append(line);
                }
                content = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                com.velrodor.taf.util.CompressUtils.closeQuietly(is);
            }
            if (!TextUtils.isEmpty(content)) {
                try {
                    definition = new IndexDefinition(content, cacheKey);
                } catch (Exception e) {
                    AppLog.log("UPIndexDefinition parse failed : " + e.getMessage());
                    definition = null;
                }
            }
            // The config asset is read only when the definition parsed, because IndexConfig needs
            // it.
            if (definition != null) {
                content = null;
                is = null;
                try {
                    is = assetManager.open("index/up_index_config.json");
                    BufferedReader sr = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = sr.readLine()) != null) {
                        builder.append(line);
                    }
                    content = builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    com.velrodor.taf.util.CompressUtils.closeQuietly(is);
                }
                if (!TextUtils.isEmpty(content)) {
                    try {
                        config = new IndexConfig(content, definition);
                    } catch (Exception e) {
                        AppLog.log("UPIndexConfig parse failed : " + e.getMessage());
                        config = null;
                    }
                }
            }
        }
        // A missing or broken asset leaves IndexHolder untouched, and the lookups keep returning
        // defaults.
        if ((definition == null) || (config == null)) {
            return;
        }
        final IndexDefinition definitionCopy = definition;
        final IndexConfig configCopy = config;
        ThreadUtil.callbackToMain(new Runnable() {
            @Override
            public void run() {
                IndexHolder.definition = definitionCopy;
                IndexHolder.config = configCopy;
            }
        });
    }

    /**
     * Persists the current fields under the names that loadCachedFiles and clear use. Called from
     * storeFiles on the main thread after a successful update.
     */
    private void saveToFiles() {
        new FileCache<HFileInfo>(this.context.getExternalFilesDir(null), "up_app_index_define_and_gdk").save(this.defineInfo);
        new FileCache<HFileInfo>(this.context.getExternalFilesDir(null), "up_app_index_config_and_gdk").save(this.configInfo);
    }

    /**
     * A fresh HFileInfo is passed to load for each file; any result whose sContent is empty is
     * later rejected by applyIndexFiles, which triggers the asset fallback.
     */
    private void loadCachedFiles() {
        this.defineInfo = new FileCache<HFileInfo>(this.context.getExternalFilesDir(null), "up_app_index_define_and_gdk").load(new HFileInfo());
        this.configInfo = new FileCache<HFileInfo>(this.context.getExternalFilesDir(null), "up_app_index_config_and_gdk").load(new HFileInfo());
    }

    private void requestUpdate() {
        UserInfo2 userInfo = UserManager.getUserInfo(context);

        HConfigReq request = new HConfigReq();
        // A missing user gives an empty user id rather than null in the header.
        request.stHeader = new HHeaderInfo(DeviceInfo.getDeviceId(context), DeviceInfo.getChannel(context), userInfo == null ? "" : userInfo.userId);
        request.sVersion = RegChannelManager.getRegChannel(context);
        // The request names both cache files and carries each one's current MD5, or an empty
        // string when nothing is held.
        request.vFile = new HFileInfo[]{
                new HFileInfo("up_app_index_define_and_gdk", null, (defineInfo == null) ? "" : defineInfo.sMd5, 4, false, 0, 0, null),
                new HFileInfo("up_app_index_config_and_gdk", null, (configInfo == null) ? "" : configInfo.sMd5, 4, false, 0, 0, null)};
        request.bOldUser = AppConfig.isOldUser(context);

        AppLog.log("UPIndexManager request sUser=" + request.stHeader.sUser + ",sVersion="
                + request.sVersion + ",fileName=" + request.vFile[0].sName + ",md5=" + request.vFile[0].sMd5
                + ",fileName=" + request.vFile[1].sName + ",md5=" + request.vFile[1].sMd5 + ",bOldUser="
                + request.bOldUser);

        // The response is handled asynchronously; no lock guards the fields it reads here, and
        // state changes are passed to the main thread.
        configClient.requestConfig(request).enqueue(new ResponseCallback<ConfigAgent.ConfigResult>() {
            @Override
            public void onResponse(TafRequest<ConfigAgent.ConfigResult> call, TafResult<ConfigAgent.ConfigResult> response) {
                // A failed call returns before synced is set, so the next non-forced refresh
                // retries.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                ConfigAgent.ConfigResult configRsp = response.data;
                if (configRsp == null) {
                    return;
                }

                // A non-zero ret skips the update but still falls through to mark the manager
                // synced.
                if (configRsp.ret == 0) {
                    HConfigRsp rsp = configRsp.rsp;
                    if (rsp != null) {
                        HFileInfo[] fileArr = rsp.vFile;
                        if (fileArr != null) {
                            HFileInfo updateDefineInfo = null;
                            HFileInfo updateConfigInfo = null;
                            for (HFileInfo fileInfo : fileArr) {
                                if (fileInfo == null) {
                                    continue;
                                }
                                AppLog.log("UPIndexManager parse " + fileInfo.sName + " start");
                                try {
                                    // The decoded text replaces sContent on the response object,
                                    // so the saved file holds plain text that applyIndexFiles can
                                    // parse directly after a restart.
                                    String content = decodeContent(fileInfo);
                                    AppLog.log("UPIndexManager parse " + fileInfo.sName + " success");
                                    if (!TextUtils.isEmpty(content)) {
                                        fileInfo.sContent = content;
                                        // Entries with other names, or that decode to empty, are
                                        // ignored; if a name appears twice, the later entry wins.
                                        if ("up_app_index_define_and_gdk".equals(fileInfo.sName)) {
                                            updateDefineInfo = fileInfo;
                                        } else if ("up_app_index_config_and_gdk".equals(fileInfo.sName)) {
                                            updateConfigInfo = fileInfo;
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLog.log("UPIndexManager parse " + fileInfo.sName + " failed : " + e.getMessage());
                                }
                            }

                            // The server may return only the file that changed. For example, a new
                            // config with no define entry is paired with the held defineInfo, so
                            // the config is parsed against the current definition.
                            if (updateDefineInfo != null || updateConfigInfo != null) {
                                if (updateDefineInfo == null && defineInfo != null) {
                                    updateDefineInfo = defineInfo;
                                }
                                if (updateConfigInfo == null && configInfo != null) {
                                    updateConfigInfo = configInfo;
                                }
                                // Files are stored only when the merged pair fully parses, so a
                                // bad download never overwrites a working cache.
                                if (applyIndexFiles(updateDefineInfo, updateConfigInfo)) {
                                    storeFiles(updateDefineInfo, updateConfigInfo);
                                }
                            }
                        }
                    }
                }

                // Reached for any non-null successful response, including a non-zero ret or one
                // where no files changed.
                synced = true;
            }
        });
    }

    /**
     * Fields and files are updated on the main thread, after the IndexHolder swap that
     * applyIndexFiles posted earlier.
     */
    private void storeFiles(final HFileInfo defineInfo, final HFileInfo configInfo) {
        ThreadUtil.callbackToMain(new Runnable() {
            @Override
            public void run() {
                IndexConfigManager.this.defineInfo = defineInfo;
                IndexConfigManager.this.configInfo = configInfo;
                saveToFiles();
            }
        });
    }

    /**
     * refresh the index configuration.
     *
     * @param isForce Is force flag.
     */
    public static void refreshIndex(Context ctx, boolean isForce) {
        getInstance(ctx).refresh(isForce);
    }

    /**
     * Forced refresh always sends a request. Otherwise a request is sent only while no usable
     * response has been received, and several calls made before that response arrives each send
     * one.
     */
    private void refresh(boolean isForce) {
        if (isForce) {
            synced = false;
            requestUpdate();
        } else if (!synced) {
            requestUpdate();
        }
    }

    /**
     * Returns null for a null file, empty vContent or an unrecognised iCompressType. Otherwise
     * vContent is expanded by the routine that matches the type, and the text is built with the
     * platform default charset.
     */
    private String decodeContent(HFileInfo fileInfo) throws Exception {
        String content = null;
        if (fileInfo == null) {
            return content;
        }
        byte[] contentBuffer = fileInfo.vContent;
        if (contentBuffer == null || contentBuffer.length == 0) {
            return content;
        }
        // Type 0 takes the existing sContent as is, but only after the vContent check above has
        // passed.
        if (fileInfo.iCompressType == 0) {
            content = fileInfo.sContent;
        } else if (fileInfo.iCompressType == 1) {
            byte[] decompressBuffer = CompressUtils.uncompress(contentBuffer);
            if (decompressBuffer != null) {
                content = new String(decompressBuffer);
            }
        } else if (fileInfo.iCompressType == 2) {
            byte[] decompressBuffer = com.velrodor.taf.util.CompressUtils.unzip(contentBuffer);
            if (decompressBuffer != null) {
                content = new String(decompressBuffer);
            }
        } else if (fileInfo.iCompressType == 4) {
            byte[] decompressBuffer = CommonUtils.gunzip(contentBuffer);
            if (decompressBuffer != null) {
                content = new String(decompressBuffer);
            }
        }
        return content;
    }
}
