/*
 * Keeps one process-wide tree of themes (BlockNode of StockSearchItem) and answers searches and
 * lookups against it. Loading starts only through refresh/refreshBlocks or the receiver's
 * connectivity and trade-date events. loadBlocks queries SpecialThemeApi, caches the list in
 * BlockCacheStore, builds a new tree through buildBlockTreeAsync and copies its children into
 * rootNode. It then sends ACTION_THEME_DATA_READY and ACTION_REQUEST_COMPLETE through
 * LocalBroadcastManager. Each static accessor goes through getInstance, so rootNode and loaded are
 * shared by all callers, and until a load finishes every lookup sees an empty root.
 */
package com.velrodor.common.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.AsyncLoader;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AppLog;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 题材库管理类
 */
public final class BlockManager {

    /** 题材数据准备好的广播 */
    public static final String ACTION_THEME_DATA_READY = "UPTSBlockManager.ACTION_THEME_DATA_READY";
    /** 接口请求完成的广播 */
    public static final String ACTION_REQUEST_COMPLETE = "UPTSBlockManager.ACTION_REQUEST_COMPLETE";

    /**
     * Written once under the class lock in getInstance; volatile lets the unsynchronized first
     * check there see a fully built object.
     */
    private volatile static BlockManager instance;

    /** 是否已加载过题材数据 */
    private boolean loaded = false;

    /**
     * Kept from the first getInstance call and used for the API query, the cache store, local
     * broadcasts and receiver registration.
     */
    private Context context;
    /**
     * The same object for the manager's whole life: loads replace its children through
     * setChildren, never the field itself. Its name is left unset, so collectAll leaves it out of
     * the node lists.
     */
    private BlockNode<StockSearchItem> rootNode = new BlockNode<>();
    /**
     * Last connectivity state the receiver saw; it is read before registration so that only a real
     * change of state acts.
     */
    private boolean networkConnected = false;
    private BroadcastReceiver receiver;

    /**
     * Registers the receiver but starts no load, so a new instance reports an empty root and
     * loaded false until refresh or a receiver event runs loadBlocks.
     */
    private BlockManager(Context context) {
        this.context = AppProcessUtils.getAppContext(context);
        // 注册网络变化及交易日变化广播
        registerNetworkReceiver();
    }

    /**
     * Only reloadBlocks calls this, and always with loaded already false; only the success path
     * sets it true. After a failed query loaded therefore stays false, and the next non-forced
     * refresh, for example on reconnect, queries again. On success the list is saved before the
     * tree is built, so a later failed query can fall back to it.
     */
    private void loadBlocks() {
        SpecialThemeApi.queryTsDataFirst(context, new int[] {4, 3}, new ThemeCallback() {
            @Override
            public void onResult(final ThemeResult result) {
                if (result.isSuccess()) {
                    final List<ThemeStock> themeStocks = result.getStockList();
                    // 保存题材数据
                    BlockCacheStore.saveBlockList(context, themeStocks);
                    // 加载题材树
                    buildBlockTreeAsync(themeStocks, new ResultCallback<BlockNode<StockSearchItem>>() {
                        @Override
                        public void onResult(BlockNode<StockSearchItem> tree) {
                            // rootNode is kept and the new tree's top-level list is copied into
                            // it. Those children still have the built tree as parent, and its name
                            // is empty, which is where getBlockCopyForCode stops climbing. A null
                            // tree from an empty response clears the root but still counts as
                            // loaded.
                            rootNode.setChildren(tree == null ? null : tree.children);
                            loaded = true;

                            // DATA_READY means the tree content changed; REQUEST_COMPLETE goes out
                            // after every finished query, success or failure.
                            broadcast(ACTION_THEME_DATA_READY);
                            broadcast(ACTION_REQUEST_COMPLETE);
                        }
                    });
                } else {
                    // 接口请求失败且本地数据为空的情况下，使用缓存中的题材数据
                    if (rootNode.isLeaf()) {
                        // The cached list is used only when nothing is shown yet, and loaded stays
                        // false. With an existing tree the old data is kept and only
                        // REQUEST_COMPLETE is sent.
                        buildBlockTreeAsync(BlockCacheStore.loadBlockList(context), new ResultCallback<BlockNode<StockSearchItem>>() {
                            @Override
                            public void onResult(BlockNode<StockSearchItem> tree) {
                                rootNode.setChildren(tree == null ? null : tree.children);

                                broadcast(ACTION_THEME_DATA_READY);
                                broadcast(ACTION_REQUEST_COMPLETE);
                            }
                        });
                    } else {
                        broadcast(ACTION_REQUEST_COMPLETE);
                    }
                }
            }
        });
    }

    /**
     * 搜索指定关键字的题材
     *
     * @param context 上下文
     * @param keyword 关键字
     * @return 题材列表
     */
    public static List<BlockNode<StockSearchItem>> searchBlocks(Context context, String keyword) {
        return getInstance(context).findBlocks(keyword);
    }

    /**
     * Returns null for a null or empty keyword but an empty list when nothing matches, so callers
     * must handle both. Nodes are scanned in the pre-order of getAllBlockNodes, so a parent comes
     * before its matching children. Matching itself is StockSearchItem.matchKeyword.
     */
    private List<BlockNode<StockSearchItem>> findBlocks(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        List<BlockNode<StockSearchItem>> result = new ArrayList<>();
        List<BlockNode<StockSearchItem>> all = getAllBlockNodes();
        for (BlockNode<StockSearchItem> node : all) {
            // BlockNode does not override equals, so contains compares identity and only skips the
            // same instance reached twice.
            if (node == null || node.data == null || result.contains(node)) {
                continue;
            }
            if (!node.data.matchKeyword(keyword)) {
                continue;
            }
            result.add(node);
        }
        return result;
    }

    /**
     * Delivered only inside this process. Any exception is swallowed so that a failed broadcast
     * cannot break the load callbacks.
     */
    private void broadcast(String action) {
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        } catch (Exception e) {
            // 忽略发送广播时的异常
        }
    }

    /**
     * 刷新题材数据
     *
     * @param context 上下文
     * @param force   是否强制刷新
     */
    public static void refreshBlocks(Context context, boolean force) {
        getInstance(context).reloadBlocks(force);
    }

    public static void refresh(Context context, boolean force) {
        refreshBlocks(context, force);
    }

    /**
     * force clears loaded first, so isLoaded returns false until the new query succeeds. Without
     * force, a tree that already loaded is left alone and no request is made. Two non-forced calls
     * in a row each start a query, because loaded turns true only in the callback.
     */
    private void reloadBlocks(boolean force) {
        if (force) {
            loaded = false;
            loadBlocks();
        } else {
            // 未加载时进行加载
            if (!loaded) {
                loadBlocks();
            }
        }
    }

    private void prepareSearchItem(StockSearchItem item) {
        if (item == null || TextUtils.isEmpty(item.name)) {
            return;
        }
        // Locale.CHINA below makes the lowercasing independent of the device's default locale.
        String name = item.name;

        // 格式化名称：转小写并去除空格
        name = name.toLowerCase(Locale.CHINA);
        name = name.replace(" ", "");
        item.normalizeName = name;

        // The same " " separator is passed to CommonUtils for translation and for initials, and
        // the split below relies on it. If the result is empty, only normalizeName is set.
        String pinyin = CommonUtils.toLowerTranslated(name, " ");
        if (TextUtils.isEmpty(pinyin)) {
            return;
        }

        // 保存去除分隔空格后的完整拼音字符串
        item.pinYin = pinyin.replace(" ", "");
        // 保存拼音简拼
        item.simplePinYin = CommonUtils.initials(pinyin, " ");
        // 拼音按空格分割，并记录每段拼音在完整拼音字符串中的起始位置
        String[] pinYinArr = pinyin.split(" ");
        // A string of only spaces splits into zero segments, and then both arrays stay unset.
        if (pinYinArr.length > 0) {
            int[] pinYinIndexArr = new int[pinYinArr.length];
            int index = 0;
            for (int i = 0; i < pinYinArr.length; i++) {
                // Each entry is where its segment starts in pinYin. Example: "ab cd e" gives
                // segments ab, cd and e with starts 0, 2 and 4 inside "abcde". An empty segment
                // from a double space, as in "ab  cd", takes the next start: 0, 2, 2.
                pinYinIndexArr[i] = index;
                if (!TextUtils.isEmpty(pinYinArr[i])) {
                    index += pinYinArr[i].length();
                }
            }
            item.pinYinArr = pinYinArr;
            item.pinYinIndexArr = pinYinIndexArr;
        }
    }

    /**
     * Moves each waiting node whose parent, found by a name equal to the node's code, is now in
     * the tree under that parent and removes it from list. Returns true if any node moved. The
     * caller repeats until a pass moves nothing, because a node just attached can be the parent of
     * another waiting node.
     */
    private boolean attachPending(BlockNode<StockSearchItem> node, List<BlockNode<StockSearchItem>> list) {
        boolean attach = false;
        Iterator<BlockNode<StockSearchItem>> iterator = list.iterator();
        while (iterator.hasNext()) {
            BlockNode<StockSearchItem> current = iterator.next();
            BlockNode<StockSearchItem> exist = node.findByName(current.code);
            if (exist != null) {
                exist.addChild(current);
                iterator.remove();
                attach = true;
            }
        }
        return attach;
    }

    /**
     * A null or empty list calls back at once, synchronously, with null. Otherwise the tree is
     * built in AsyncLoader.computeData and handed to callback from deliverResult.
     */
    private void buildBlockTreeAsync(final List<ThemeStock> themeStocks, final ResultCallback<BlockNode<StockSearchItem>> callback) {
        if (themeStocks == null || themeStocks.isEmpty()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        new AsyncLoader<BlockNode<StockSearchItem>>() {
            @Override
            public BlockNode<StockSearchItem> computeData() {
                long startTime = System.currentTimeMillis();

                BlockNode<StockSearchItem> tree = new BlockNode<>();
                // Maps each non-empty note to its stock's code, so a child that names its parent
                // by note can be given the parent's code. If two stocks share a note, the later
                // one wins.
                Map<String, String> codeMap = new HashMap<>();
                for (ThemeStock stock : themeStocks) {
                    if (!TextUtils.isEmpty(stock.note)) {
                        codeMap.put(stock.note, stock.code);
                    }
                }
                // 待添加的子类
                List<BlockNode<StockSearchItem>> waitingList = new ArrayList<>();
                for (ThemeStock stock : themeStocks) {
                    BlockNode<StockSearchItem> node = new BlockNode<>();
                    // 题材基本信息
                    StockSearchItem item = new StockSearchItem(stock.market, stock.code);
                    item.name = stock.name;
                    item.extraIndex = stock.strength;
                    item.hasMatch = stock.flagged;
                    prepareSearchItem(item);                // 计算名称拼音等
                    node.data = item;
                    // name holds the node's own code and code holds its parent's, so
                    // findByName(node.code) finds the parent. Example: A has note "x" and code
                    // "100", and B has source "x" and code "200"; B.code becomes "100" and B goes
                    // under A.
                    node.name = stock.code;
                    // 计算父类code
                    if (!TextUtils.isEmpty(stock.source)) {
                        node.code = codeMap.get(stock.source);
                        if (TextUtils.isEmpty(node.code)) {
                            // 指定了父节点但找不到父节点时跳过该节点
                            continue;
                        }
                    }
                    if (TextUtils.isEmpty(node.code)) {
                        // Only the first root-level node stays visible. Each later one is hidden,
                        // so collectVisible lists it but not its children.
                        if (!tree.isLeaf()) {
                            // 只有当前节点没有任何节点时才可以显示
                            node.visible = false;
                        }
                        tree.addChild(node);
                    } else {
                        BlockNode<StockSearchItem> parent = tree.findByName(node.code);
                        if (parent != null) {
                            parent.addChild(node);
                        } else {
                            // The parent is not in the tree yet because it comes later in the
                            // list. A node whose parent never appears stays here and is left out
                            // of the returned tree.
                            waitingList.add(node);
                        }
                    }
                    // Runs after every stock so that a node waiting for the one just added is
                    // attached at once. The loop body is empty because attachPending does the work
                    // in the condition.
                    while (attachPending(tree, waitingList)) {
                    }
                }
                AppLog.log("UPTSBlockManager 题材树接口数据处理耗时 : " + (System.currentTimeMillis() - startTime) + "ms");
                return tree;
            }

            @Override
            public void deliverResult(BlockNode<StockSearchItem> tree) {
                if (callback != null) {
                    callback.onResult(tree);
                }
            }
        }.execute();
    }

    /**
     * 查询指定名称的题材
     *
     * @param context 上下文
     * @param code    题材代码
     */
    public static BlockNode<StockSearchItem> getBlock(Context context, String code) {
        return getInstance(context).findBlock(code);
    }

    /**
     * Pre-order search from rootNode on node names, which hold theme codes. A null name matches
     * the unnamed rootNode itself, because TextUtils.equals treats two nulls as equal.
     */
    private BlockNode<StockSearchItem> findBlock(String name) {
        return rootNode.findByName(name);
    }

    /**
     * 获取股票的题材信息（返回最上层题材节点的拷贝，避免影响原始数据）
     *
     * @param context 上下文
     */
    public static BlockNode<StockSearchItem> getBlockForCode(Context context, StockQuote quote) {
        return getInstance(context).getBlockCopyForCode(quote);
    }

    /**
     * Climbs from the node for quote.code to its highest ancestor with a non-empty name, the
     * top-level theme. Example: "300" under "200" under root-level "100" yields a copy of "100".
     * The copy is made with visible true, except at depth 2 while SecretConfig.hideStockName is
     * set. Its data items are the same objects as in the shared tree.
     */
    private BlockNode<StockSearchItem> getBlockCopyForCode(StockQuote quote) {
        if (quote == null) {
            return null;
        }
        BlockNode<StockSearchItem> node = findBlock(quote.code);
        while (node != null) {
            if (node.parent != null && !TextUtils.isEmpty(node.parent.name)) {
                node = node.parent;
            } else {
                break;
            }
        }
        return node != null ? node.copy(null, true) : node;
    }

    /**
     * 获取所有节点的列表
     */
    private List<BlockNode<StockSearchItem>> getAllBlockNodes() {
        // A new pre-order list of all named nodes, regardless of visible; the nodes are the shared
        // tree's own, not copies.
        List<BlockNode<StockSearchItem>> list = new ArrayList<>();
        rootNode.collectAll(list);
        return list;
    }

    /**
     * 获取题材节点列表
     *
     * @param context 上下文
     */
    public static List<BlockNode<StockSearchItem>> getAllBlocks(Context context) {
        return getInstance(context).getAllBlockNodes();
    }

    /**
     * 获取题材管理类的单例
     *
     * @param context 上下文
     * @return 题材管理类对象
     */
    public static BlockManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored once the instance
        // exists.
        if (instance == null) {
            synchronized (BlockManager.class) {
                if (instance == null) {
                    instance = new BlockManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True before the first load has finished and after a load that returned no themes.
     */
    private boolean isRootEmpty() {
        return rootNode.isLeaf();
    }

    /**
     * 判断根节点是否为空
     *
     * @param context 上下文
     * @return true 根节点为空
     */
    public static boolean isRootEmpty(Context context) {
        return getInstance(context).isRootEmpty();
    }

    private boolean isLoaded() {
        return loaded;
    }

    /**
     * 判断题材数据是否已经加载
     *
     * @param context 上下文
     */
    public static boolean isLoaded(Context context) {
        return getInstance(context).isLoaded();
    }

    /**
     * Called on reconnect; it loads only if no load has succeeded yet.
     */
    private void refreshIfNeeded() {
        reloadBlocks(false);
    }

    /**
     * Registered on the stored context for connectivity changes and the trade-date action. A
     * trade-date change forces a reload. Connectivity starts a non-forced reload only on a change
     * from disconnected to connected. networkConnected is read before registering, so a broadcast
     * that reports the known state does nothing.
     */
    private void registerNetworkReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        boolean connected = NetworkUtil.isNetworkConnected(context);
                        if (networkConnected != connected) {
                            if (connected) {
                                refreshIfNeeded();
                            }
                            networkConnected = connected;
                        }
                    } else if ("com.velrodor.common.ACTION_TRADE_DATE_CHANGED".equals(action)) {
                        // 交易日变化时强制刷新
                        reloadBlocks(true);
                    }
                }
            };
            networkConnected = NetworkUtil.isNetworkConnected(context);
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("com.velrodor.common.ACTION_TRADE_DATE_CHANGED");
            this.context.registerReceiver(receiver, filter);
        }
    }
}
