/*
 * Loads each market's trading periods into MarketCache, either from a file cache younger than 24
 * hours or from a network request. start() queues a load message when the file is fresh and a
 * request message otherwise; a successful reply is handed back to the handler to be applied and
 * then saved to the same file. applyTradePeriod stores one entry per market and, where present,
 * more entries for sub-markets under a combined key. The state field is set to 1 while requesting
 * and to 2 or 3 when the reply arrives, and a fresh cache leaves it unchanged.
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.log.LogUtils;
import com.velrodor.base.storage.StructFileStore;
import com.velrodor.sdk.market.core.HqRequestFactory;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.network.HttpRequestExecutor;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.HPeriodReq;
import com.velrodor.taf.protocol.HQSys.HPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HTradePeriodTime;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.RequestFactory;

import java.io.File;
import java.util.Map;

/**
 * 交易时间服务类
 *
 */
public final class PeriodService extends BaseAddressService implements HttpRequestExecutor.ResponseCallback {

    // 消息ID, 请求交易时间
    private final int MSG_REQUEST = 0;
    // 消息ID, 保存交易时间
    private final int MSG_SAVE = 1;
    // 消息ID, 加载交易时间
    private final int MSG_LOAD = 2;

    /**
     * Used to create the trade period request in requestTradePeriod.
     */
    private final RequestFactory hqAgent;

    /**
     * Uses the file name that isCacheExpired checks, so each save resets the cache age.
     */
    private final StructFileStore<HPeriodRsp> periodCache;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param looper  消息循环
     */
    public PeriodService(Context context, Looper looper) {
        super(context, looper);
        hqAgent = HqRequestFactory.getHqAgent(context);
        periodCache = new StructFileStore<>(context.getFilesDir(), "up_sdk_market_period_v1.dat");
    }

    /**
     * 启动交易时间服务
     * <p>
     * 缓存未过期时发送一个加载交易时间消息
     * case MSG_LOAD: ->handleMessage() -> ......
     * 否则发送一个获取交易时间消息
     * case MSG_REQUEST: ->handleMessage() -> ......
     */
    @Override
    public void start() {
        // Returns at once while the service reports running, so repeated start() calls queue no
        // duplicate work.
        if (isRunning()) {
            return;
        }
        // A fresh cache is used as it is, and no request is sent.
        if (!isCacheExpired()) {
            postMessage(MSG_LOAD, null);
            return;
        }
        // 请求中
        state = 1;
        postMessage(MSG_REQUEST, null);
    }

    /**
     * 启动服务检查缓存是否过期
     * true: 已过期, 需要重新请求交易时间
     * <p>
     * false: 没有过期, 不需要请求
     */
    private boolean isCacheExpired() {
        File periodCacheFile = new File(context.getFilesDir(), "up_sdk_market_period_v1.dat");
        if (!periodCacheFile.exists()) {
            return true;
        }
        long modified = System.currentTimeMillis() - periodCacheFile.lastModified();
        // Fresh means less than 24 * 60 * 60 * 1000 = 86,400,000 ms since the file was last
        // written; at exactly that age a request is made.
        return modified >= 24 * 60 * 60 * 1000;
    }

    /**
     * 发一个消息
     */
    private void postMessage(int message, Object obj) {
        // Any queued message with the same ID is removed before sending, so a pending load or save
        // is replaced by the newer one.
        handler.removeMessages(message);
        Message handlerMessage = handler.obtainMessage(message, obj);
        // Queued for immediate handling on the service's looper.
        handlerMessage.sendToTarget();
    }

    /**
     * 处理消息
     * case MSG_REQUEST:  请求交易时间
     * case MSG_SAVE:     保存交易时间到Cache
     * case MSG_LOAD:     从Cache中加载交易时间
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                requestTradePeriod();
                break;
            case MSG_SAVE:
                HPeriodRsp response = (HPeriodRsp) msg.obj;
                // Applying first means MarketCache holds the new periods before the file write
                // begins.
                applyTradePeriod(response);
                periodCache.save(response);
                break;
            case MSG_LOAD:
                // A null load result leaves MarketCache unchanged.
                HPeriodRsp cache = periodCache.load(new HPeriodRsp());
                if (cache != null) {
                    applyTradePeriod(cache);
                }
                break;
        }
        return true;
    }

    /**
     * 请求交易时间
     */
    private void requestTradePeriod() {
        LogUtils.d(context, "UPMarketPeriodService", "---requestTradePeriod---");
        HPeriodReq request = new HPeriodReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        // 设置通信参数
        request.stHeader.eCompress = 0;
        QueryTask task = new QueryTask(hqAgent.newGetPeriodRequest(request));
        HttpRequestExecutor.performRequest(context, task, this);
    }


    /**
     * 交易时间请求响应, 成功后发一个消息用于缓存
     */
    @Override
    public void onResponse(QueryTask task, TafResult tafResult) {
        RequestFactory.PeriodResult taskResult = (RequestFactory.PeriodResult) tafResult.data;
        // Only a present response with code 0 counts as success; any other reply sets state 3, and
        // nothing is applied or saved.
        if (taskResult.response != null && taskResult.resultCode == 0) {
            LogUtils.d(context, "UPMarketPeriodService", "---onResponse--- success");
            // Going through the handler moves apply and save off the callback thread and onto the
            // service's looper.
            postMessage(MSG_SAVE, taskResult.response);
            // 请求成功
            state = 2;
        } else {
            LogUtils.e(context, "UPMarketPeriodService", "---onResponse--- failed: _ret=" + taskResult.resultCode);
            // 请求失败
            state = 3;
        }
    }

    /**
     * 交易时间请求失败响应
     */
    @Override
    public void onFailure(QueryTask task, int errorCode, Throwable error) {
        LogUtils.e(context, "UPMarketPeriodService", "---onFailure--- failed: errCode=" + errorCode + ", error=" + (error == null ? "null" : error.getMessage()));
        state = 3;
    }


    /**
     * 处理请求到的交易时间
     */
    private void applyTradePeriod(HPeriodRsp response) {
        // A missing or empty map adds nothing.
        if (response.vTime == null || response.vTime.isEmpty()) {
            return;
        }
        for (Map.Entry<Short, HTradePeriodTime> entry : response.vTime.entrySet()) {
            Short market = entry.getKey();
            HTradePeriodTime periodTime = entry.getValue();
            if (market == null || periodTime == null) {
                continue;
            }
            // The whole-market periods are stored under the market code itself, converted from
            // vPeriod by timeFromTradePeriod.
            MarketCache.addTradePeriod(market,
                    MarketDataConverter.timeFromTradePeriod(periodTime.vPeriod));
            // Markets without sub-market periods stop here; the others also get one entry per
            // sub-market.
            if (periodTime.mPeriod == null || periodTime.mPeriod.size() <= 0) {
                continue;
            }
            // mPeriod 细分市场的交易时间
            for (Map.Entry<Short, HTradeTime[]> entry1 : periodTime.mPeriod.entrySet()) {
                Short subMarket = entry1.getKey();
                HTradeTime[] tradeTime = entry1.getValue();
                if (subMarket != null && tradeTime != null) {
                    // Sub-market entries use the key from getSetKey(market, subMarket), so they
                    // are added beside the parent market's entry.
                    MarketCache.addTradePeriod(MarketDataConverter.getSetKey(market, subMarket),
                            MarketDataConverter.timeFromTradePeriod(tradeTime));
                }
            }
        }
    }
}
