/*
 * Static entry points for price alarms: subscribe, delete, query current subscriptions, and fetch
 * alarm history per user or per stock. Each entry point delegates to a lazily created singleton
 * client. The client holds two request factories (one for the subscription service, one for the
 * push-cache message service), client identity built once from the GUID and XUA, and a Handler on
 * the main looper. Every request is enqueued asynchronously, and its response becomes a fresh
 * AlarmResult passed to notifyCallback, which posts it to the main thread. The singleton is built
 * from the first Context passed in; later Contexts do not change it.
 */
package com.velrodor.market.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQExtend.HGetStockSortMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserStockMsgReq;
import com.velrodor.taf.protocol.HQExtend.HStock;
import com.velrodor.taf.protocol.HQExtend.HStockSortMsg;
import com.velrodor.taf.protocol.HQExtend.HUserMsg;
import com.velrodor.taf.protocol.HQExtend.MsgRequestFactory;
import com.velrodor.taf.protocol.HQSys.HBatchDelSubReq;
import com.velrodor.taf.protocol.HQSys.HClientInfo;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserSubReq;
import com.velrodor.taf.protocol.HQSys.HStockInfo;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExReq;
import com.velrodor.taf.protocol.HQSys.HSubInfoEx;
import com.velrodor.taf.protocol.HQSys.HQSubscriptionRequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘中报警模块管理类。
 */
public class MarketAlarmManager {

    /**
     * Selects which request requestUserHistory sends. Time order asks for a flat list of up to 20
     * messages in historyInfoList; stock order asks for 5 and fills sortHistoryInfoList with
     * grouped lists.
     */
    public enum UPAlarmOrder {
        UPAlarmOrderTime, // 按照时间排序
        UPAlarmOrderStock // 按照股票排序
    }

    /**
     * 报警模块请求结果回调接口。
     */
    public interface AlarmCallback {
        /**
         * Invoked on the main thread through notifyCallback; resultCode is -1 when no server code
         * arrived.
         */
        void onResponse(AlarmResult result);
    }

    /**
     * 请求订阅报警信息。
     *
     * @param context  Context对象，可以传入整个应用的ApplicationContext
     * @param group    股票报警内容配置
     * @param callback 回调接口，通知订阅结果
     */
    public static void subscribePriceAlarm(Context context, StockAlarmGroup group, AlarmCallback callback) {
        // Only the group's first stock, its settings map and its expireTime go into the request.
        AlarmRequestClient.getInstance(context).subscribe(group, callback);
    }

    /**
     * 删除盘中报警信息。
     *
     * @param context  Context对象，可以传入整个应用的ApplicationContext
     * @param group    股票报警内容
     * @param callback 回调接口，通知删除结果
     */
    public static void deleteAlarmData(Context context, StockAlarmGroup group, AlarmCallback callback) {
        // Every stock in the group goes into one batch request for the group's uid.
        AlarmRequestClient.getInstance(context).deleteAlarms(group, callback);
    }

    /**
     * 查询个人/个股报警信息。
     * - 个人报警信息查询：StockAlarmGroup中仅设置uid，但不设置setCode和code
     * - 个股报警信息查询：StockAlarmGroup中同时设置uid、setCode、code
     *
     * @param context  Context对象，可以传入整个应用的ApplicationContext
     * @param group    股票报警内容
     * @param callback 回调接口，通知查询结果
     */
    public static void requestAlarmData(Context context, StockAlarmGroup group, AlarmCallback callback) {
        // queryAlarms picks the user or the single-stock query from group.size(), and fills the
        // data list accordingly.
        AlarmRequestClient.getInstance(context).queryAlarms(group, callback);
    }

    /**
     * 获取用户历史报警
     *
     * @param context  Context对象，可以传入整个应用的ApplicationContext
     * @param uid      账户ID
     * @param order    查询模式（alarm时间/股票）
     * @param time     查询起始时间
     * @param callback 回调接口，通知查询结果
     */
    public static void requestUserHisAlarm(Context context, String uid, UPAlarmOrder order, long time, AlarmCallback callback) {
        // time is in milliseconds and is cut to whole seconds before sending; the chosen order
        // decides which result list gets filled.
        AlarmRequestClient.getInstance(context).requestUserHistory(uid, order, time, callback);
    }

    /**
     * 获取个股历史报警
     *
     * @param context  Context对象，可以传入整个应用的ApplicationContext
     * @param uid      账户ID
     * @param setCode  市场编号
     * @param code     股票代码
     * @param time     查询起始时间
     * @param callback 回调接口，通知查询结果
     */
    public static void requestStockHisAlarm(Context context, String uid, int setCode, String code, long time, AlarmCallback callback) {
        AlarmRequestClient.getInstance(context).requestStockHistory(uid, setCode, code, time, callback);
    }

    /**
     * 请求报警信息的内部类。
     */
    private static class AlarmRequestClient {
        /**
         * volatile is needed for the double-checked locking below: without it another thread could
         * see a reference to a client whose fields are not yet written.
         */
        private static volatile AlarmRequestClient instance;

        private HQSubscriptionRequestFactory sysClient;
        private MsgRequestFactory pushCacheClient;

        private HClientInfo clientInfo;
        private com.velrodor.taf.protocol.HQExtend.HClientInfo extendClientInfo;

        private Handler mainHandler;

        /**
         * The first null check avoids taking the lock once the client exists; the second, under
         * the lock, stops two threads that both saw null from each building a client.
         */
        static AlarmRequestClient getInstance(Context context) {
            if (instance == null) {
                synchronized (AlarmRequestClient.class) {
                    if (instance == null) {
                        instance = new AlarmRequestClient(context);
                    }
                }
            }
            return instance;
        }

        private AlarmRequestClient(Context context) {
            // The subscription service name is one of two strings, chosen by AppConfig.isUTGApp
            // for the given context.
            sysClient = new HQSubscriptionRequestFactory(context, AppConfig.isUTGApp(context) ? "hq_pricealarm_ytg" : "hq_pricealarm");
            pushCacheClient = new MsgRequestFactory(context, "hq_pushcache");
            mainHandler = new Handler(Looper.getMainLooper());

            // GUID and XUA are read once and shared by every request. Two client-info objects
            // exist because subscription requests use the HQSys type and push-cache history
            // requests use the HQExtend type.
            String guidId = TAFManager.getGUIDString(context);
            String xua = TAFManager.getXUA(context);
            clientInfo = new HClientInfo(guidId, xua);
            extendClientInfo = new com.velrodor.taf.protocol.HQExtend.HClientInfo(guidId, xua);
        }

        /**
         * 盘中报警订阅接口
         */
        private void subscribe(StockAlarmGroup group, AlarmCallback callback) {
            HSubAlarmExReq req = new HSubAlarmExReq();
            req.stClient = clientInfo;
            req.sUid = group.uid;
            // Uses index 0 only; for a group with no stocks, getSetCode returns 0 and getCode
            // returns null.
            req.shtMarket = (short) group.getSetCode();
            req.sCode = group.getCode();
            req.mParam = group.settings;
            req.eExpire = group.expireTime;
            sysClient.newSubAlarmExRequest(req).enqueue(new ResponseCallback<HQSubscriptionRequestFactory.SubAlarmExResult>() {
                @Override
                public void onResponse(TafRequest<HQSubscriptionRequestFactory.SubAlarmExResult> call, TafResult<HQSubscriptionRequestFactory.SubAlarmExResult> result) {
                    AlarmResult alarmResult = new AlarmResult();
                    // resultCode stays -1 when the call fails or returns no data; otherwise the
                    // server's code is copied as is, so any nonzero code also fails isSuccess.
                    if (result != null && result.isSuccessful() && result.data != null) {
                        alarmResult.resultCode = result.data.code;
                    }
                    notifyCallback(callback, alarmResult);
                }
            });
        }

        /**
         * 盘中报警删除
         */
        private void deleteAlarms(StockAlarmGroup group, AlarmCallback callback) {
            // A missing group or uid is answered at once with the default result (code -1), still
            // posted through the main handler, and no request is sent.
            if (group == null || TextUtils.isEmpty(group.uid)) {
                notifyCallback(callback, new AlarmResult());
                return;
            }

            HBatchDelSubReq req = new HBatchDelSubReq();
            req.stClient = clientInfo;
            req.sUid = group.uid;
            // The array is sized from group.size(), so a group with no stocks sends an empty
            // array.
            req.vStocks = new HStockInfo[group.size()];
            for (int i = 0; i < group.size(); i++) {
                // The market code is narrowed to short, so values outside the short range wrap.
                req.vStocks[i] = new HStockInfo((short) group.getSetCode(i), group.getCode(i));
            }

            sysClient.newBatchDelSubRequest(req).enqueue(new ResponseCallback<HQSubscriptionRequestFactory.BatchDelSubResult>() {
                @Override
                public void onResponse(TafRequest<HQSubscriptionRequestFactory.BatchDelSubResult> call, TafResult<HQSubscriptionRequestFactory.BatchDelSubResult> result) {
                    AlarmResult alarmResult = new AlarmResult();
                    if (result != null && result.isSuccessful() && result.data != null) {
                        alarmResult.resultCode = result.data.code;
                    }
                    notifyCallback(callback, alarmResult);
                }
            });
        }

        /**
         * 盘中报警信息查询接口
         */
        private void queryAlarms(StockAlarmGroup group, AlarmCallback callback) {
            // Same early answer as deleteAlarms: a default -1 result with no request.
            if (group == null || TextUtils.isEmpty(group.uid)) {
                notifyCallback(callback, new AlarmResult());
            } else if (group.size() == 0) {
                // 没有任何股票，则为个人查询
                requestUserSubscriptions(group.uid, callback);
            } else {
                // 指定了某只股票，则为个股查询
                requestStockSubscription(group.uid, group.getSetCode(), group.getCode(), callback);
            }
        }

        /**
         * 用户报警信息查询
         */
        private void requestUserSubscriptions(String sUid, final AlarmCallback callback) {
            HGetUserSubReq req = new HGetUserSubReq(clientInfo, sUid);
            sysClient.newGetUserSubRequest(req).enqueue(new ResponseCallback<HQSubscriptionRequestFactory.GetUserSubResult>() {
                @Override
                public void onResponse(TafRequest<HQSubscriptionRequestFactory.GetUserSubResult> call, TafResult<HQSubscriptionRequestFactory.GetUserSubResult> result) {
                    AlarmResult alarmResult = new AlarmResult();
                    if (result != null && result.isSuccessful() && result.data != null) {
                        alarmResult.resultCode = result.data.code;
                        // Entries are built only for code 0. Entries lacking a stock or an alarm
                        // value are skipped, so dataList can be shorter than vData or even empty.
                        // When vData is null or empty, dataList stays null and getData returns
                        // null.
                        if (alarmResult.resultCode == 0 && result.data.userSubRsp != null) {
                            HSubInfoEx[] infoExes = result.data.userSubRsp.vData;
                            if (infoExes != null && infoExes.length > 0) {
                                List<AlarmSet> alarmDataList = new ArrayList<>(infoExes.length);
                                for (HSubInfoEx exInfo : infoExes) {
                                    if (exInfo.stStock == null || exInfo.mValue == null) {
                                        continue;
                                    }
                                    AlarmSet data = new AlarmSet(exInfo.mValue);
                                    data.name = exInfo.sStockname;
                                    data.setCode = exInfo.stStock.shtMarket;
                                    data.code = exInfo.stStock.sCode;
                                    alarmDataList.add(data);
                                }
                                alarmResult.setDataList(alarmDataList);
                            }
                        }
                    }
                    notifyCallback(callback, alarmResult);
                }
            });
        }

        /**
         * 个股报警信息查询
         */
        private void requestStockSubscription(String sUid, int setCode, String sCode, final AlarmCallback callback) {
            HGetUserStockSubReq req = new HGetUserStockSubReq();
            req.stClient = clientInfo;
            req.sUid = sUid;
            req.stStock = new HStockInfo((short) setCode, sCode);
            sysClient.newGetUserStockSubRequest(req).enqueue(new ResponseCallback<HQSubscriptionRequestFactory.GetUserStockSubResult>() {
                @Override
                public void onResponse(TafRequest<HQSubscriptionRequestFactory.GetUserStockSubResult> call, TafResult<HQSubscriptionRequestFactory.GetUserStockSubResult> result) {
                    AlarmResult alarmResult = new AlarmResult();
                    if (result != null && result.isSuccessful() && result.data != null) {
                        alarmResult.resultCode = result.data.code;
                        HGetUserStockSubRsp rsp = result.data.userStockSubRsp;
                        if (alarmResult.resultCode == 0 && rsp != null) {
                            // When the code is 0 and a response is present, there is exactly one
                            // entry, built from rsp.mValue alone. Unlike the user query, it
                            // carries no name, market or code.
                            List<AlarmSet> alarmDataList = new ArrayList<>(1);
                            alarmDataList.add(new AlarmSet(rsp.mValue));
                            alarmResult.setDataList(alarmDataList);
                        }
                    }
                    notifyCallback(callback, alarmResult);
                }
            });
        }

        /**
         * 查询用户历史报警
         */
        private void requestUserHistory(String sUid, UPAlarmOrder order, long time, final AlarmCallback callback) {
            if (order == UPAlarmOrder.UPAlarmOrderTime) {
                HGetUserMsgReq req = new HGetUserMsgReq();
                req.stClient = extendClientInfo;
                req.sUid = sUid;
                req.ePlatform = 2;
                // Milliseconds to whole seconds by truncating division, e.g. 5500 becomes 5.
                req.iStart = time / 1000;
                req.iNum = 20;
                pushCacheClient.newGetUserMsgRequest(req).enqueue(new ResponseCallback<MsgRequestFactory.UserMsgResponse>() {
                    @Override
                    public void onResponse(TafRequest<MsgRequestFactory.UserMsgResponse> call, TafResult<MsgRequestFactory.UserMsgResponse> result) {
                        AlarmResult alarmResult = new AlarmResult();
                        // Push-cache responses carry their status in resultCode rather than code,
                        // and it is copied whether or not the message list is present.
                        if (result.isSuccessful() && result.data != null) {
                            alarmResult.resultCode = result.data.resultCode;
                            if (result.data.response != null && result.data.response.vMsg != null) {
                                List<AlarmRecord> alarmRecords = new ArrayList<>();
                                for (HUserMsg msg : result.data.response.vMsg) {
                                    AlarmRecord record = new AlarmRecord();
                                    // The mapping does not follow the field names: stock name goes
                                    // to content, stock code to extra, market to state, app title
                                    // to code and message text to title. The history paths all map
                                    // this way, so readers of AlarmRecord depend on it.
                                    record.content = msg.stStock.sName;
                                    record.extra = msg.stStock.sCode;
                                    record.state = msg.stStock.shtMarket;
                                    record.code = msg.sAppTitle;
                                    record.title = msg.sMsg;
                                    // Seconds back to milliseconds; the long literal keeps the
                                    // product in long arithmetic, e.g. 5 becomes 5000.
                                    record.timestamp = msg.lTime * 1000L;
                                    record.type = msg.iType;
                                    alarmRecords.add(record);
                                }
                                alarmResult.setHistoryInfoList(alarmRecords);
                            }
                        }
                        notifyCallback(callback, alarmResult);
                    }
                });
            } else {
                HGetStockSortMsgReq req = new HGetStockSortMsgReq();
                req.stClient = extendClientInfo;
                req.sUid = sUid;
                req.ePlatform = 2;
                req.iStart = time / 1000;
                // Five stock groups are requested here, against 20 messages for the time-ordered
                // list.
                req.iNum = 5;
                pushCacheClient.newGetStockSortMsgRequest(req).enqueue(new ResponseCallback<MsgRequestFactory.StockSortMsgResponse>() {
                    @Override
                    public void onResponse(TafRequest<MsgRequestFactory.StockSortMsgResponse> call, TafResult<MsgRequestFactory.StockSortMsgResponse> result) {
                        AlarmResult alarmResult = new AlarmResult();
                        if (result.isSuccessful() && result.data != null) {
                            alarmResult.resultCode = result.data.resultCode;
                            if (result.data.response != null && result.data.response.vMsg != null) {
                                List<List<AlarmRecord>> sortAlarmRecords = new ArrayList<>();
                                for (HStockSortMsg msgList : result.data.response.vMsg) {
                                    // Groups with a null message list are dropped, so an index
                                    // into sortHistoryInfoList need not match the group's position
                                    // in the response.
                                    if (msgList.vMsg != null) {
                                        List<AlarmRecord> alarmRecords = new ArrayList<>();
                                        for (HUserMsg msg : msgList.vMsg) {
                                            AlarmRecord record = new AlarmRecord();
                                            record.content = msg.stStock.sName;
                                            record.extra = msg.stStock.sCode;
                                            record.state = msg.stStock.shtMarket;
                                            record.code = msg.sAppTitle;
                                            record.title = msg.sMsg;
                                            record.timestamp = msg.lTime * 1000L;
                                            record.type = msg.iType;
                                            alarmRecords.add(record);
                                        }
                                        sortAlarmRecords.add(alarmRecords);
                                    }
                                }
                                // Set even when every group was dropped, giving an empty outer
                                // list rather than null.
                                alarmResult.setSortHistoryInfoList(sortAlarmRecords);
                            }
                        }
                        notifyCallback(callback, alarmResult);
                    }
                });
            }
        }

        /**
         * 查询个股历史报警
         */
        private void requestStockHistory(String sUid, int setCode, String sCode, long time, final AlarmCallback callback) {
            HGetUserStockMsgReq req = new HGetUserStockMsgReq();
            req.stClient = extendClientInfo;
            req.sUid = sUid;
            req.ePlatform = 2;
            req.iStart = time / 1000;
            req.iNum = 20;
            HStock stock = new HStock();
            stock.shtMarket = (short) setCode;
            stock.sCode = sCode;
            req.stStock = stock;
            pushCacheClient.newGetUserStockMsgRequest(req).enqueue(new ResponseCallback<MsgRequestFactory.UserStockMsgResponse>() {
                @Override
                public void onResponse(TafRequest<MsgRequestFactory.UserStockMsgResponse> call, TafResult<MsgRequestFactory.UserStockMsgResponse> result) {
                    AlarmResult alarmResult = new AlarmResult();
                    if (result.isSuccessful() && result.data != null) {
                        alarmResult.resultCode = result.data.resultCode;
                        if (result.data.response != null && result.data.response.vMsg != null) {
                            List<AlarmRecord> alarmRecords = new ArrayList<>();
                            for (HUserMsg msg : result.data.response.vMsg) {
                                AlarmRecord record = new AlarmRecord();
                                record.content = msg.stStock.sName;
                                record.extra = msg.stStock.sCode;
                                record.state = msg.stStock.shtMarket;
                                record.code = msg.sAppTitle;
                                record.title = msg.sMsg;
                                record.timestamp = msg.lTime * 1000L;
                                // Stock history stores the message URL in remark and leaves type
                                // unset; the user history paths set type and never set remark.
                                record.remark = msg.sUrl;
                                alarmRecords.add(record);
                            }
                            alarmResult.setHistoryInfoList(alarmRecords);
                        }
                    }
                    notifyCallback(callback, alarmResult);
                }
            });
        }

        /**
         * Posting to the main looper means callbacks run on the UI thread in the order their
         * responses arrived. A null callback causes nothing to be posted, so the result is
         * discarded.
         */
        private void notifyCallback(final AlarmCallback callback, final AlarmResult result) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }
    }
}
