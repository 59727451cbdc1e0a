/*
 * Keeps the per-market trade calendar in MarketCache up to date from a file cache and a network
 * request, with all loading, applying and saving done as messages on the handler of the given
 * looper. start() checks the cache file: if the file exists, a load message is queued at once, and
 * a request message is sent only when the file is missing or at least twelve hours old. The reply
 * comes back through onResponse or onFailure, which either hand the response to the handler to be
 * applied and saved, or queue another request a minute later. The state field moves from 1
 * (requesting) to 2 (success) or 3 (failure).
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.log.LogUtils;
import com.velrodor.base.storage.StructFileStore;
import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.market.core.HqRequestFactory;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.sdk.market.network.HttpRequestExecutor;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleReq;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleRsp;
import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.protocol.HQSys.TradeCale;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * 交易日历服务类
 *
 */
public class CalendarService extends BaseAddressService implements HttpRequestExecutor.ResponseCallback {

    // 消息ID, 请求交易日历
    private final int MSG_REQUEST = 0;
    // 消息ID, 保存交易日历到Cache
    private final int MSG_SAVE = 1;
    // 消息ID, 从缓存中加载交易日历
    private final int MSG_LOAD = 2;

    /**
     * Built once in the constructor and used to create the calendar request each time
     * requestTradeCalendar runs.
     */
    private final RequestFactory hqAgent;

    /**
     * Reads and writes the same file name that isCacheExpired checks, so the file's modified time
     * gives the age of the last saved response.
     */
    private final StructFileStore<GetMarketTradeCaleRsp> tradeCalendarCache;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param looper  消息循环
     */
    public CalendarService(Context context, Looper looper) {
        super(context, looper);
        hqAgent = HqRequestFactory.getHqAgent(context);
        tradeCalendarCache = new StructFileStore<>(context.getFilesDir(), "up_sdk_market_calendar_v1.dat");
    }

    @Override
    public void start() {
        // A second start() while the service reports running leaves the queued or in-flight work
        // alone.
        if (isRunning()) {
            return;
        }
        // isCacheExpired also queues a cache load when the file exists, so an old file still fills
        // MarketCache before the new request returns.
        if (!isCacheExpired()) {
            return;
        }
        // 请求中
        state = 1;
        postMessage(MSG_REQUEST, null, 0);
    }

    /**
     * 启动服务检查缓存是否过期
     * true: 已过期, 需要重新请求交易日历
     * <p>
     * false: 没有过期, 不需要请求
     */
    private boolean isCacheExpired() {
        // Built from the same name that is passed to the store; the age check only sees the saved
        // data while the two names match.
        File tradeCalendarCacheFile = new File(context.getFilesDir(), "up_sdk_market_calendar_v1.dat");
        if (!tradeCalendarCacheFile.exists()) {
            return true;
        }
        //-- 发消息从缓存加载交易日历
        postMessage(MSG_LOAD, null, 0);
        long modified = System.currentTimeMillis() - tradeCalendarCacheFile.lastModified();
        // Twelve hours is 12 * 60 * 60 * 1000 = 43,200,000 ms; a file saved 43,199,999 ms ago is
        // still fresh and no request is made.
        return modified >= 12 * 60 * 60 * 1000;
    }

    /**
     * 发一个消息
     */
    private void postMessage(int message, Object obj, long delay) {
        // Dropping any pending message with the same ID first keeps at most one request, save or
        // load of each kind in the queue, and a new delayed retry replaces an older one.
        handler.removeMessages(message);
        Message handlerMessage = handler.obtainMessage(message, obj);
        handler.sendMessageDelayed(handlerMessage, delay);
    }

    /**
     * 处理消息
     * case MSG_REQUEST:  请求交易日历
     * case MSG_SAVE:     保存交易日历到Cache
     * case MSG_LOAD:     从Cache中加载交易日历
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                requestTradeCalendar();
                break;
            case MSG_SAVE:
                // The response was handed over by onResponse; applying it first puts the data in
                // MarketCache before the file write begins.
                GetMarketTradeCaleRsp response = (GetMarketTradeCaleRsp) msg.obj;
                applyTradeCalendar(response);
                tradeCalendarCache.save(response);
                break;
            case MSG_LOAD:
                // A null load result leaves MarketCache as it is.
                GetMarketTradeCaleRsp cache = tradeCalendarCache.load(new GetMarketTradeCaleRsp());
                if (cache != null) {
                    applyTradeCalendar(cache);
                }
                break;
        }
        return true;
    }

    /**
     * 交易日历请求成功回调, 发送一个消息用于缓存交易日历
     */
    @Override
    public void onResponse(QueryTask task, TafResult tafResult) {
        RequestFactory.MarketTradeCaleResult taskResult = (RequestFactory.MarketTradeCaleResult) tafResult.data;
        // Only a present response with result code 0 counts as success; any other reply is handled
        // like a transport failure and retried.
        if (taskResult.response != null && taskResult.resultCode == 0) {
            LogUtils.d(context, "UPMarketCalendarService", "---onResponse--- success");
            // Passing the response through the handler moves apply and save onto the service's
            // looper thread instead of the callback's thread.
            postMessage(MSG_SAVE, taskResult.response, 0);
            // 请求成功
            state = 2;
        } else {
            LogUtils.e(context, "UPMarketCalendarService", "---onResponse--- failed: _ret=" + taskResult.resultCode);
            // 请求失败
            state = 3;
            // Retries after 60 * 1000 = 60,000 ms, with no limit on the number of attempts.
            postMessage(MSG_REQUEST, null, 60 * 1000);
        }
    }

    /**
     * 交易日历请求失败回调
     */
    @Override
    public void onFailure(QueryTask task, int errorCode, Throwable error) {
        LogUtils.e(context, "UPMarketCalendarService", "---onFailure--- failed: errCode=" + errorCode + ", error=" + (error == null ? "null" : error.getMessage()));
        state = 3;
        // 发一个延迟消息, 再请求交易日历
        postMessage(MSG_REQUEST, null, 60 * 1000);
    }

    /**
     * 发送交易日历请求
     */
    private void requestTradeCalendar() {
        LogUtils.d(context, "UPMarketCalendarService", "---requestTradeCalendar---");
        GetMarketTradeCaleReq request = new GetMarketTradeCaleReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        // 设置通信参数
        request.stHeader.eCompress = 0;
        // The window runs 400 days on either side of today, and both bounds are cast to int for
        // the request unit.
        int dateBefore = (int) DateUtil.getDateBefore(new Date(), 400);
        int dateAfter = (int) DateUtil.getDateAfter(new Date(), 400);
        // 获取当前日期前后400天的交易日历
        request.vMarketUnit = new MarketTradeCaleUnit[]{new MarketTradeCaleUnit((short) 0, dateBefore, dateAfter)};
        // 封装一个Task
        QueryTask task = new QueryTask(hqAgent.newGetMarketTradeCaleRequest(request));
        HttpRequestExecutor.performRequest(context, task, this);
    }

    /**
     * 处理请求到的交易日历
     */
    private void applyTradeCalendar(GetMarketTradeCaleRsp response) {
        // A response without a map adds nothing to the cache.
        if (response.mapTradeCale == null) {
            return;
        }
        for (Map.Entry<Short, TradeCale[]> entry : response.mapTradeCale.entrySet()) {
            short marketCode = entry.getKey();
            TradeCale[] calendars = entry.getValue();
            // Markets whose calendar array is null or empty are skipped, so they keep whatever
            // MarketCache already held for them.
            if (calendars != null && calendars.length > 0) {
                MarketCache.updateTradeCalendarCache(marketCode, calendars);
            }
        }
    }
}
