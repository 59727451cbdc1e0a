/*
 * Keeps a user's saved stock list in step with the server on a background thread. startSync starts
 * the service, and each start request replaces any request still queued. The request is handled on
 * a private HandlerThread, which reads the local version and the rows flagged needSync from
 * UserDao. With nothing pending it downloads the server list and replaces the local rows when the
 * version has changed. Otherwise it uploads the pending rows and applies the server's reply.
 * Either way OptionalHelper.initOptional runs afterwards, and each handled request ends with
 * stopSelf for its own start id.
 */
package com.velrodor.sdk.user.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.OptionalStock;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.PStock.GPSReq;
import com.velrodor.taf.protocol.PStock.GPSRsp;
import com.velrodor.taf.protocol.PStock.MyStock;
import com.velrodor.taf.protocol.PStock.MyStockService;
import com.velrodor.taf.protocol.PStock.UPSReq;
import com.velrodor.taf.protocol.PStock.UPSRsp;

import java.util.ArrayList;
import java.util.List;

public class UPOptionalSyncService extends Service {

    /**
     * Looper of the worker thread, set in onCreate and quit in onDestroy so the thread ends with
     * the service.
     */
    private volatile Looper looper;
    /**
     * Handler on that looper; every sync runs here, one at a time, off the main thread.
     */
    private volatile SyncHandler handler;

    /**
     * 拉取自选股票信息
     */
    public static void startSync(Context context) {
        Intent intent = new Intent(context, UPOptionalSyncService.class);
        // startService can throw, such as IllegalStateException when the app may not start
        // background services; the exception is swallowed, so that sync request is simply lost.
        try {
            context.startService(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("UPOptionalSyncService");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new SyncHandler(looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtils.d(this, "UPOptionalSyncService", "onStartCommand");
        if (intent != null) {
            // Drops any still-queued request before queuing this one, so a burst of starts
            // collapses into one sync; a sync that is already running is not interrupted.
            handler.removeMessages(0);
            // The start id travels in arg1 so the handler can stop the service for exactly this
            // request.
            handler.obtainMessage(0, startId, 0, intent).sendToTarget();
        } else {
            // With START_STICKY the system may restart the service with a null intent; there is
            // nothing to sync then, so the service stops for that start id.
            stopSelf(startId);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the worker thread; messages still queued are dropped.
        looper.quit();
    }

    private void handleSyncIntent(Intent intent) {
        LogUtils.d(this, "UPOptionalSyncService", "onHandleIntent");
        if (intent == null) {
            return;
        }
        syncOptional();
    }

    private void syncOptional() {
        LogUtils.d(this, "UPOptionalSyncService", "syncOptional");
        UserDao dao = UserDao.getInstance(getApplicationContext());
        // Sync is per user; without a logged-in user's uid there is nothing to do.
        String uid = "";
        UPUser user = UserApi.getUser(this);
        if (user != null) {
            uid = user.getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The stored version goes into either request; fetchOptionals also compares it with the
        // version in the reply.
        String version = dao.getOptionalVersion(uid);
        List<OptionalStock> list = dao.getNeedSyncOptionalList(uid);

        // Local edits take priority: a download happens only when no row is waiting to be pushed,
        // so pending changes are not overwritten by a fetch in the same pass.
        if (list == null || list.isEmpty()) {
            fetchOptionals(uid, version);
        } else {
            pushOptionals(uid, version, list);
        }

        // Runs after either branch, whether or not the network call succeeded.
        OptionalHelper.initOptional(getApplicationContext());
        LogUtils.d(this, "UPOptionalSyncService", "syncOptionalComplete");
    }

    private void fetchOptionals(String uid, String version) {
        // The request carries the uid joined with the current time in milliseconds by "|",
        // encrypted, rather than the bare uid.
        String userId = new StringCipher("ENCRYPTION_KEY_PLACEHOLDER").encryptStr(uid + "|" + System.currentTimeMillis());
        GPSReq req = new GPSReq(userId, false, version, TAFManager.getXUA(this), TAFManager.getGUIDString(this));
        TafResult ret = new MyStockService(getApplicationContext(), "pstockETag").newGetMyStockRequest(req).execute();
        if (!ret.isSuccessful()) {
            // On transport failure the log shows the result's statusCode when a result object
            // exists, otherwise "null".
            LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "get optional failed ret : " + (ret.data == null ? "null" : String.valueOf(((MyStockService.GetMyStockResult) ret.data).statusCode)));
            return;
        }
        GPSRsp rsp = ((MyStockService.GetMyStockResult) ret.data).response;
        if (null != rsp) {
            if (rsp.statusCode == 0) {
                // An unchanged version means the local list is current, so nothing is written.
                // Example: local "5" and reply "5" leave the rows alone; reply "6" with three
                // items clears the uid's rows, stores three rows and saves "6".
                if (!TextUtils.equals(version, rsp.version)) {
                    // The uid's rows are cleared before the reply is checked for items, so a new
                    // version with no items leaves the local list empty.
                    UserDao.getInstance(getApplicationContext()).clearOptionalByUid(uid);
                    if (rsp.items != null && rsp.items.length > 0) {
                        List<OptionalStock> stockList = new ArrayList<>(rsp.items.length);
                        MyStock item;
                        for (int i = 0; i < rsp.items.length; i++) {
                            item = rsp.items[i];
                            OptionalStock stock = new OptionalStock();
                            // Only code, platform, group, market, position, status and time fields
                            // come from the server; names, prices and the other fields keep their
                            // defaults, and needSync stays false.
                            stock.userId = uid;
                            stock.stockCode = item.scode;
                            stock.platform = item.platform;
                            stock.groupId = item.groupid;
                            stock.marketId = item.marketid;
                            stock.position = item.position;
                            stock.status = item.status;
                            stock.deleteTime = item.deletetime;
                            stock.updateTime = item.updatetime;
                            stock.createTime = item.createtime;
                            stockList.add(stock);
                        }
                        UserDao.getInstance(getApplicationContext()).updateOptionalsToDB(stockList);
                    }
                    // An empty version or "-1" is not saved, so the stored version stays as it was
                    // and the next fetch compares against it again.
                    if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                        UserDao.getInstance(getApplicationContext()).setOptionalVersion(uid, rsp.version);
                    }
                }
            } else {
                LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional failed statusCode : " + rsp.statusCode);
            }
        } else {
            LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional failed rsp is null");
        }
    }

    private boolean pushOptionals(String userId, String version, List<OptionalStock> stockList) {
        // Nothing to upload counts as success.
        if (stockList == null || stockList.isEmpty()) {
            return true;
        }
        MyStock[] stocks = new MyStock[stockList.size()];
        OptionalStock stock;
        for (int i = 0; i < stockList.size(); i++) {
            stock = stockList.get(i);
            MyStock item = new MyStock();
            item.scode = stock.stockCode;
            item.platform = stock.platform;
            item.groupid = stock.groupId;
            item.marketid = stock.marketId;
            item.position = stock.position;
            // The server field is a short, so a status outside the short range wraps when cast.
            item.status = (short) stock.status;
            item.deletetime = stock.deleteTime;
            item.updatetime = stock.updateTime;
            item.createtime = stock.createTime;
            stocks[i] = item;
            LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional name is " + stock.stockName);
        }
        // Same encrypted uid-with-timestamp form as in fetchOptionals.
        String uid = new StringCipher("ENCRYPTION_KEY_PLACEHOLDER").encryptStr(userId + "|" + System.currentTimeMillis());
        UPSReq req = new UPSReq(uid, false, version, null, stocks, TAFManager.getXUA(this), TAFManager.getGUIDString(this));
        TafResult ret = new MyStockService(getApplicationContext(), "pstockETag").newUpdateMyStockRequest(req).execute();
        if (ret.isSuccessful()) {
            MyStockService.UpdateMyStockResult values = (MyStockService.UpdateMyStockResult) ret.data;
            UPSRsp rsp = values.response;
            if (null != rsp) {
                LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional success statusCode is " + rsp.statusCode);
                if (rsp.statusCode == 0) {
                    // Rows are marked synced only when the reply carries a usable version; with an
                    // empty or "-1" version they keep needSync and are pushed again on the next
                    // sync.
                    if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                        UserDao.getInstance(getApplicationContext()).setOptionalVersion(userId, rsp.version);
                        // needSync is cleared on the same objects that were read and then written
                        // back, so the database no longer flags them.
                        for (OptionalStock item : stockList) {
                            item.needSync = false;
                        }
                        UserDao.getInstance(getApplicationContext()).updateOptionalsToDB(stockList);
                    }
                } else if (rsp.statusCode == 1) {
                    // Status 1 makes the server's item list replace the local one; the uid's rows
                    // are cleared only when that list is non-empty, so an empty list keeps the
                    // local rows, still flagged needSync.
                    if (rsp.items != null && rsp.items.length > 0) {
                        UserDao.getInstance(getApplicationContext()).clearOptionalByUid(userId);
                        List<OptionalStock> newList = new ArrayList<>(rsp.items.length);
                        for (int i = 0; i < rsp.items.length; i++) {
                            MyStock item = rsp.items[i];
                            OptionalStock optional = new OptionalStock();
                            optional.userId = userId;
                            optional.stockCode = item.scode;
                            optional.platform = item.platform;
                            optional.groupId = item.groupid;
                            optional.marketId = item.marketid;
                            optional.status = item.status;
                            optional.position = item.position;
                            optional.deleteTime = item.deletetime;
                            optional.updateTime = item.updatetime;
                            optional.createTime = item.createtime;
                            optional.needSync = false;
                            newList.add(optional);
                        }
                        UserDao.getInstance(getApplicationContext()).updateOptionalsToDB(newList);
                    }
                    // The version is saved here even when no items came back.
                    if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                        UserDao.getInstance(getApplicationContext()).setOptionalVersion(userId, rsp.version);
                    }
                } else {
                    LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional failed statusCode : " + rsp.statusCode);
                    // Any other status leaves the local rows and version untouched, with the rows
                    // still flagged for the next sync.
                    return false;
                }
            } else {
                LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional failed rsp is null");
                return false;
            }
            return true;
        } else {
            // Cast to UpdateMyStockResult only to log its statusCode.
            LogUtils.d(getApplicationContext(), "UPOptionalSyncService", "update optional failed ret : " + (ret.data == null ? "null" : String.valueOf(((MyStockService.UpdateMyStockResult) ret.data).statusCode)));
            return false;
        }
    }

    /**
     * Handles one start request per message on the worker looper.
     */
    private final class SyncHandler extends Handler {

        public SyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleSyncIntent((Intent) msg.obj);
            // stopSelf(int) stops the service only if this start id is the most recent one, so a
            // request that arrived during the sync keeps it running.
            stopSelf(msg.arg1);
        }
    }
}
