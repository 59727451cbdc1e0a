/*
 * Keeps the current user's saved stock list in an in-memory cache backed by UserDao, and runs
 * every change on one background HandlerThread. Public methods only queue messages (codes 0 to 8),
 * and handleMessage runs them one at a time. Each change stamps the entries, writes them to the
 * database, merges them into the cache, posts observer and result callbacks to the main thread,
 * and starts a sync when a user is signed in. The cache and observer list are shared with other
 * threads under lock. The constructor queues a reload and then a limit fetch, so both finish
 * before any later message runs.
 */
package com.velrodor.sdk.user.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.user.OptionalCallbacks.OptionalChangeCallback;
import com.velrodor.sdk.user.OptionalCallbacks.OptionalMergeCallback;
import com.velrodor.sdk.user.OptionalCallbacks.OptionalOperatedCallback;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.signature.SuffixBuilder;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.PStock.GGLReq;
import com.velrodor.taf.protocol.PStock.GGLRsp;
import com.velrodor.taf.protocol.PStock.MyStockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自选股数据管理器。
 *
 * @see #getInstance(Context) 获取OptionalDataHelper对象
 */

public class OptionalDataHelper implements Handler.Callback {

    /**
     * volatile so that double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile OptionalDataHelper instance = null;

    /**
     * Used for DAO access, the user lookup and receiver registration; getInstance passes the
     * application context so the singleton does not hold an Activity.
     */
    private Context context;
    private Handler mainHandler;

    private Handler workHandler;
    /**
     * Cache of every row for the current uid, including deleted rows (status 0); only status 1
     * counts as present. It is replaced on reload, changed only through mergeIntoCache, and
     * guarded by lock.
     */
    private List<OptionalStock> optionalList;
    /**
     * Created lazily on first registration, guarded by lock, and iterated on the main thread.
     */
    private List<OptionalChangeCallback> observers;
    /**
     * Written only by reloadOptionals on the work thread; "" when signed out. Changes stamp their
     * entries with it, and it also decides whether a sync follows.
     */
    private String uid;
    private final Object lock = new Object();
    /**
     * Cap on active entries enforced by addOptionalsInternal; it stays 1000 unless fetchGroupLimit
     * gets a server value.
     */
    private int maxCount = 1000;

    public OptionalDataHelper(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A dedicated looper thread serialises all database and network work, so message handlers
        // never run at the same time.
        HandlerThread workThread = new HandlerThread("UPOptionalDataHelper_WorkThread");
        workThread.start();
        this.workHandler = new Handler(workThread.getLooper(), this);
        registerLoginReceiver(context);
        initOptional();
        // Queued after the reload message (0), so the cache loads before the blocking limit
        // request, and later messages wait for both.
        requestGroupLimit();
    }

    public static OptionalDataHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OptionalDataHelper.class) {
                if (instance == null) {
                    instance = new OptionalDataHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 0 reload, 1/2 add or remove observer, 3/4 add or remove batch, 5 update, 6 merge
        // check, 7 merge, 8 limit fetch; the public methods below must keep using the same
        // numbers.
        switch (msg.what) {
            case 0:
                reloadOptionals();
                break;
            case 1:
                registerObserver((OptionalChangeCallback) msg.obj);
                break;
            case 2:
                unregisterObserver((OptionalChangeCallback) msg.obj);
                break;
            case 3:
                if (msg.obj instanceof OptionalBatch) {
                    addOptionalsInternal(((OptionalBatch) msg.obj).stocks, ((OptionalBatch) msg.obj).callback);
                }
                break;
            case 4:
                if (msg.obj instanceof OptionalBatch) {
                    removeOptionalsInternal(((OptionalBatch) msg.obj).stocks, ((OptionalBatch) msg.obj).callback);
                }
                break;
            case 5:
                // Unlike the batch cases there is no type check here; updateOptionals is the only
                // sender and always passes a List.
                updateOptionalsInternal((List<OptionalStock>) msg.obj);
                break;
            case 6:
                notifyOptionalMerge((OptionalMergeCallback) msg.obj);
                break;
            case 7:
                if (msg.obj instanceof OptionalBatch) {
                    mergeOptionals(((OptionalBatch) msg.obj).stocks, ((OptionalBatch) msg.obj).callback);
                }
                break;
            case 8:
                fetchGroupLimit();
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is
        // never called.
        return true;
    }

    private void registerLoginReceiver(Context context) {
        // Registered without a handler, so onReceive runs on the main thread and syncOptionals is
        // called there.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                    syncOptionals();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");

        context.registerReceiver(receiver, filter);
    }

    private void requestGroupLimit() {
        Message msg = workHandler.obtainMessage(8);
        msg.sendToTarget();
    }

    /**
     * 初始化自选股
     */
    public void initOptional() {
        Message msg = workHandler.obtainMessage(0);
        msg.sendToTarget();
    }

    public void addOptionalObserver(OptionalChangeCallback callback) {
        Message msg = workHandler.obtainMessage(1, callback);
        msg.sendToTarget();
    }

    public void removeOptionalObserver(OptionalChangeCallback callback) {
        Message msg = workHandler.obtainMessage(2, callback);
        msg.sendToTarget();
    }

    /**
     * 添加自选股
     *
     * @param market   市场
     * @param stock    证券代码
     * @param name     股票名字
     * @param callback OptionalCallback
     */
    public void addOptional(int market, String stock, String name, OptionalOperatedCallback callback) {
        // groupId is left at its default; addOptionalsInternal later uses it when building the
        // position key.
        OptionalStock optional = new OptionalStock();
        optional.marketId = market;
        optional.stockCode = stock;
        optional.stockName = name;

        List<OptionalStock> list = new ArrayList<>(1);
        list.add(optional);
        addOptionals(list, callback);
    }

    /**
     * 添加多个自选股
     *
     * @param optionalList 自选股列表
     * @param callback     OptionalCallback
     */
    public void addOptionals(List<OptionalStock> optionalList, OptionalOperatedCallback callback) {
        OptionalBatch optionalBatch = new OptionalBatch(optionalList, callback);
        Message msg = workHandler.obtainMessage(3, optionalBatch);
        msg.sendToTarget();
    }

    /**
     * 删除自选股
     *
     * @param marketId 市场ID
     * @param stock    证券代码
     * @param callback 回调
     */
    public void removeOptional(int marketId, String stock, OptionalOperatedCallback callback) {
        // Only market and code are set; removeOptionalsInternal fills in status, times, user and
        // the cached position.
        OptionalStock optional = new OptionalStock();
        optional.marketId = marketId;
        optional.stockCode = stock;

        List<OptionalStock> list = new ArrayList<>(1);
        list.add(optional);
        removeOptionals(list, callback);
    }

    /**
     * 删除自选股
     *
     * @param optionalList 删除的自选股列表
     * @param callback     回调
     */
    public void removeOptionals(List<OptionalStock> optionalList, OptionalOperatedCallback callback) {
        OptionalBatch optionalBatch = new OptionalBatch(optionalList, callback);
        Message msg = workHandler.obtainMessage(4, optionalBatch);
        msg.sendToTarget();
    }

    /**
     * 已登录时同步自选股，未登录时重新加载自选股
     */
    public void syncOptionals() {
        // Signed in: the sync service takes over. Signed out: the cache is reloaded from the rows
        // stored under uid "".
        UPUser user = UserApi.getUser(context);
        if (user != null) {
            UPOptionalSyncService.startSync(context);
        } else {
            initOptional();
        }
    }

    /**
     * 更新自选股
     *
     * @param optionalList 更新的自选股列表
     */
    public void updateOptionals(List<OptionalStock> optionalList) {
        Message msg = workHandler.obtainMessage(5, optionalList);
        msg.sendToTarget();
    }

    public void checkOptionalMerge(OptionalMergeCallback callback) {
        Message msg = workHandler.obtainMessage(6, callback);
        msg.sendToTarget();
    }

    public void mergeOptional(List<OptionalStock> optionalList, OptionalOperatedCallback callback) {
        OptionalBatch optionalBatch = new OptionalBatch(optionalList, callback);
        Message msg = workHandler.obtainMessage(7, optionalBatch);
        msg.sendToTarget();
    }

    /**
     * 证券是否在自选股中
     *
     * @param marketId 市场ID
     * @param stock    证券代码
     * @return 是否在自选股中
     */
    public boolean isInOptional(int marketId, String stock) {
        // Reads the cache on the caller's thread, so a stock passed to addOptional is reported
        // only after the work thread has processed that message.
        synchronized (lock) {
            if (optionalList != null && !optionalList.isEmpty()) {
                for (int index = 0; index < optionalList.size(); index++) {
                    OptionalStock optional = optionalList.get(index);
                    if (optional.marketId == marketId && TextUtils.equals(optional.stockCode, stock) && optional.status == 1) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 获取按排序位置排列的自选股（不含已删除的）
     *
     * @return 有序的自选股，没有自选股时返回null
     */
    public List<OptionalStock> getOrderedOptionalList() {
        synchronized (lock) {
            // Returns null only when the cache is empty; if every row is deleted (status 0), the
            // result is a non-null empty list.
            if (optionalList == null || optionalList.isEmpty()) {
                return null;
            }

            // A new list, but it holds the same OptionalStock objects as the cache, so changing an
            // element changes the cached entry.
            List<OptionalStock> tmp = new ArrayList<>();
            for (int index = 0; index < optionalList.size(); index++) {
                if (optionalList.get(index).status == 1) {
                    tmp.add(optionalList.get(index));
                }
            }
            Collections.sort(tmp, new Comparator<OptionalStock>() {
                @Override
                public int compare(OptionalStock o1, OptionalStock o2) {
                    return UPUniquePositionJNI.comparePosition(o1.position, o2.position);
                }
            });
            return tmp;
        }
    }

    private void notifyOptionalMerge(final OptionalMergeCallback callback) {
        // Runs only for a signed-in user with a callback; otherwise nothing is posted and the
        // callback is never called.
        if (callback != null && !TextUtils.isEmpty(uid)) {
            List<OptionalStock> list = UserDao.getInstance(context).getOptionalListByUid(""); // 获取未登录时保存的自选股
            if (list != null && !list.isEmpty()) {
                final List<OptionalStock> stocks = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    if (list.get(index).status == 1) {
                        stocks.add(list.get(index));
                    }
                }
                // Callback fires only when at least one signed-out row is still active;
                // all-deleted or empty sets end silently.
                if (stocks.isEmpty()) {
                    return;
                }
                Collections.sort(stocks, new Comparator<OptionalStock>() {
                    @Override
                    public int compare(OptionalStock o1, OptionalStock o2) {
                        // Arguments are swapped compared with getOrderedOptionalList, so the
                        // callback gets the signed-out stocks in reverse position order.
                        return UPUniquePositionJNI.comparePosition(o2.position, o1.position);
                    }
                });

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOptionalNeedMerge(stocks);
                    }
                });
            }
        }
    }

    /**
     * Carries a list and its result callback together as a single Message.obj.
     */
    private class OptionalBatch {
        List<OptionalStock> stocks;
        OptionalOperatedCallback callback;

        public OptionalBatch(List<OptionalStock> stocks, OptionalOperatedCallback callback) {
            this.stocks = stocks;
            this.callback = callback;
        }
    }

    private void mergeOptionals(List<OptionalStock> optionalList, OptionalOperatedCallback callback) {
        // A null or empty list skips the add and goes straight to clearing the signed-out rows.
        if (optionalList != null && !optionalList.isEmpty()) {
            // The signed-out rows are cleared only when the batch was saved.
            if (!addOptionalsInternal(optionalList, callback)) {
                return;
            }
        }
        // 清空未登录时保存的自选股
        UserDao.getInstance(context).clearOptionalByUid("");
    }

    private void registerObserver(final OptionalChangeCallback callback) {
        // No duplicate check, so registering the same callback twice makes it fire twice per
        // change.
        synchronized (lock) {
            if (observers == null) {
                observers = new ArrayList<>();
            }
            observers.add(callback);
        }
        // The new observer gets the current ordered list right away; that list is read on the main
        // thread when the Runnable runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onOptionalDataChange(getOrderedOptionalList());
            }
        });
    }

    private void unregisterObserver(OptionalChangeCallback callback) {
        synchronized (lock) {
            if (observers != null) {
                // ArrayList.remove removes only the first equal entry, matching one earlier
                // registration.
                observers.remove(callback);
            }
        }
    }

    private void reloadOptionals() {
        UPUser user = UserApi.getUser(context);
        // uid is set before the query, so the cache and all later stamping use the same user;
        // signed out loads the rows stored under "".
        uid = user != null ? user.getUid() : "";
        synchronized (lock) {
            optionalList = UserDao.getInstance(context).getOptionalListByUid(uid);
        }
        notifyObservers();
    }

    private void fetchGroupLimit() {
        // Blocking network call on the work thread; queued messages wait until it returns.
        GGLReq req = new GGLReq(TAFManager.getXUA(context), TAFManager.getGUIDString(context));
        TafResult tafResult = new MyStockService(context, "pstockETag").newGetGroupLimitRequest(req).execute();
        // On failure or a null response maxCount keeps its old value (1000 at first).
        if (tafResult.isSuccessful()) {
            GGLRsp rsp = ((MyStockService.GetGroupLimitResult) tafResult.data).response;
            if (rsp != null) {
                maxCount = rsp.iNum;
            }
        }
    }

    private void notifyObservers() {
        // The snapshot is taken on the work thread before posting, so every observer gets the same
        // list even if the cache changes before the main thread runs.
        final List<OptionalStock> sortedOptionals = getOrderedOptionalList();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates under lock so a registration on the work thread cannot change the list
                // during the loop.
                synchronized (lock) {
                    if (observers != null && !observers.isEmpty()) {
                        for (int index = 0; index < observers.size(); index++) {
                            observers.get(index).onOptionalDataChange(sortedOptionals);
                        }
                    }
                }
            }
        });
    }

    /**
     * @return whether the batch was written to the DB (false for an empty batch or over the limit)
     */
    private boolean addOptionalsInternal(final List<OptionalStock> optionalList, final OptionalOperatedCallback callback) {
        if (optionalList == null || optionalList.isEmpty()) {
            return false;
        }

        // Only active entries count toward the cap. Example: 999 active plus a batch of 2 gives
        // 1001 > 1000 and reports -2; a batch of 1 gives exactly 1000 and goes ahead. With no
        // active entries the check is skipped.
        List<OptionalStock> sortedOptionals = getOrderedOptionalList();
        if (sortedOptionals != null && !sortedOptionals.isEmpty() && (sortedOptionals.size() + optionalList.size() > maxCount)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onOptionalOperated(-2);
                    }
                }
            });
            return false;
        }

        final String userId = uid;
        // Positions are chained: the first new key comes from the current first entry's position,
        // or from safeInitialPosition when there is none, and each next key comes from the one
        // just made.
        String lastKey = "";
        long curTime = System.currentTimeMillis();
        if (sortedOptionals != null && !sortedOptionals.isEmpty()) {
            lastKey = sortedOptionals.get(0).position;
        }
        // The caller's objects are changed in place; createTime is reset even when the stock
        // already exists, because the row is overwritten.
        for (int index = 0; index < optionalList.size(); index++) {
            OptionalStock optional = optionalList.get(index);
            String newKey = SuffixBuilder.getSuffix(String.valueOf(optional.marketId), String.valueOf(optional.groupId), optional.stockCode, userId);
            if (TextUtils.isEmpty(lastKey)) {
                lastKey = UPUniquePositionJNI.safeInitialPosition(newKey);
            } else {
                lastKey = UPUniquePositionJNI.safeGetBefore(lastKey, newKey);
            }
            optional.userId = userId != null ? userId : "";
            optional.status = 1;
            optional.position = lastKey;
            optional.updateTime = curTime;
            optional.createTime = curTime;
            optional.deleteTime = 0L;
            optional.platform = "android";
            optional.needSync = true;
        }
        // Cache merge and observer notification happen only after a successful write, so the cache
        // never holds entries the database rejected.
        final boolean successful = UserDao.getInstance(context).updateOptionalsToDB(optionalList);
        if (successful) {
            mergeIntoCache(optionalList);
            notifyObservers();
        }
        // Posted after notifyObservers' Runnable, so on the main thread observers see the change
        // before the result code arrives: 0 saved, -1 write failed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onOptionalOperated(successful ? 0 : -1);
                }
            }
        });
        // A sync runs only for a signed-in user; signed-out rows stay local until mergeOptional
        // moves them.
        if (successful && !TextUtils.isEmpty(userId)) {
            syncOptionals();
        }
        return successful;
    }

    private void mergeIntoCache(List<OptionalStock> optionalList) {
        synchronized (lock) {
            // Empty cache: the batch is copied into a new list. Otherwise each entry replaces the
            // cached one with the same market and code in its slot, or is appended.
            if (this.optionalList == null || this.optionalList.isEmpty()) {
                this.optionalList = new ArrayList<>();
                this.optionalList.addAll(optionalList);
            } else {
                for (int index = 0; index < optionalList.size(); index++) {
                    OptionalStock optional = optionalList.get(index);

                    boolean isExists = false;
                    for (int i = 0; i < this.optionalList.size(); i++) {
                        OptionalStock oldOptional = this.optionalList.get(i);
                        if (oldOptional.marketId == optional.marketId && TextUtils.equals(oldOptional.stockCode, optional.stockCode)) {
                            isExists = true;
                            this.optionalList.set(i, optional);
                            break;
                        }
                    }
                    if (!isExists) {
                        this.optionalList.add(optional);
                    }
                }
            }
        }
    }

    private void removeOptionalsInternal(final List<OptionalStock> optionalList, final OptionalOperatedCallback callback) {
        if (optionalList == null || optionalList.isEmpty()) {
            return;
        }

        long curTime = System.currentTimeMillis();
        final String userId = uid;
        // Held for the whole loop because each entry is matched against the cache to copy its
        // position.
        synchronized (lock) {
            for (int index = 0; index < optionalList.size(); index++) {
                OptionalStock optional = optionalList.get(index);
                optional.userId = userId != null ? userId : "";
                // Soft delete: the row stays in the database and cache with status 0 and
                // deleteTime, and needSync marks it for sync.
                optional.status = 0;
                optional.updateTime = curTime;
                optional.deleteTime = curTime;
                optional.needSync = true;
                optional.platform = "android";

                // 沿用缓存中的排序位置
                if (this.optionalList != null && !this.optionalList.isEmpty()) {
                    for (int i = 0; i < this.optionalList.size(); i++) {
                        OptionalStock oldOptional = this.optionalList.get(i);
                        if (oldOptional.marketId == optional.marketId && TextUtils.equals(oldOptional.stockCode, optional.stockCode)) {
                            optional.position = oldOptional.position;
                            break;
                        }
                    }
                }
            }
        }

        // Same order as adding: write, merge, notify, callback (0 or -1), then sync when signed
        // in.
        final boolean successful = UserDao.getInstance(context).updateOptionalsToDB(optionalList);
        if (successful) {
            mergeIntoCache(optionalList);
            notifyObservers();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onOptionalOperated(successful ? 0 : -1);
                }
            }
        });
        if (successful && !TextUtils.isEmpty(userId)) {
            syncOptionals();
        }
    }

    private void updateOptionalsInternal(final List<OptionalStock> optionalList) {
        if (optionalList == null || optionalList.isEmpty()) {
            return;
        }

        long curTime = System.currentTimeMillis();
        final String userId = uid;
        // Status and position are kept as given; only owner, time, platform and needSync are
        // stamped, and there is no limit check.
        for (int index = 0; index < optionalList.size(); index++) {
            OptionalStock optional = optionalList.get(index);
            optional.platform = "android";
            optional.userId = userId != null ? userId : "";
            optional.updateTime = curTime;
            optional.needSync = true;
        }

        // Gives no callback, so a failed write is not reported to the caller and leaves the cache
        // unchanged.
        final boolean successful = UserDao.getInstance(context).updateOptionalsToDB(optionalList);
        if (successful) {
            mergeIntoCache(optionalList);
            notifyObservers();
        }
        if (successful && !TextUtils.isEmpty(userId)) {
            syncOptionals();
        }
    }
}
