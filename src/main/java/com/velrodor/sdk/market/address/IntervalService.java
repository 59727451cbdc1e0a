/*
 * Keeps a per-market quote interval in MarketCache current by requesting it repeatedly, with one
 * handler message per market that uses the market code as its message ID. refreshInterval marks a
 * market as pending and starts its first request; after that, each response or failure schedules
 * the next request for that market. start() does nothing, so no request is made until
 * refreshInterval is called.
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.core.HqRequestFactory;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.sdk.market.network.HttpRequestExecutor;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.HIntervalReq;
import com.velrodor.taf.protocol.HQSys.RequestFactory;

/**
 *  行情的请求时间间隔服务类
 *
 */
public final class IntervalService extends BaseAddressService implements HttpRequestExecutor.ResponseCallback {

    /**
     * Markets are added here and never removed in this class, so a second refreshInterval for the
     * same market returns early and the existing schedule carries on.
     */
    private final SparseBooleanArray pendingMarkets = new SparseBooleanArray();

    private final RequestFactory hqAgent;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param looper  消息循环
     */
    public IntervalService(Context context, Looper looper) {
        super(context, looper);
        hqAgent = HqRequestFactory.getHqAgent(context);
    }

    @Override
    public void start() {
        // empty
    }

    /**
     * 发一个请求行情时间间隔的消息
     */
    public void refreshInterval(int marketCode) {
        if (isPending(marketCode)) {
            return;
        }
        pendingMarkets.put(marketCode, true);
        scheduleRequest(marketCode, 0);
    }


    /**
     * 该市场是否已在请求中
     */
    private boolean isPending(int marketCode) {
        return pendingMarkets.get(marketCode, false);
    }


    private void scheduleRequest(int marketCode, long delay) {
        // Because the message ID is the market code, removing it first keeps one scheduled request
        // per market and lets a new delay replace the old one.
        handler.removeMessages(marketCode);
        Message message = handler.obtainMessage(marketCode);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        requestInterval(msg.what);
        return true;
    }

    /**
     * 请求行情时间间隔
     */
    private void requestInterval(int marketCode) {
        LogUtils.d(context, "UPMarketIntervalService", "---requestNextInterval--- setCode=" + marketCode);
        HIntervalReq request = new HIntervalReq();
        // The market is placed in the header so that onResponse and onFailure can read it back
        // from task.jceRequest.
        request.stHeader = HeaderUtil.newHeaderInfo(context, marketCode);
        QueryTask task = new QueryTask(0, hqAgent.newGetIntervalRequest(request), request, null, null);
        HttpRequestExecutor.performRequest(context, task, this);
    }

    /**
     * 请求行情时间间隔响应
     */
    @Override
    public void onResponse(QueryTask task, TafResult tafResult) {
        HIntervalReq taskRequest = (HIntervalReq) task.jceRequest;
        short market = taskRequest.stHeader.shtMarket;
        RequestFactory.IntervalResult result = (RequestFactory.IntervalResult) tafResult.data;
        if (result.response != null) {
            LogUtils.d(context, "UPMarketIntervalService", "---onResponse--- success: setCode=" + market + ", _ret = " + result.resultCode + ", bTrading=" + result.response.bTrading + ", lInterval=" + result.response.lInterval);
            // While trading, the cached interval is 0; otherwise it is lInterval seconds converted
            // to ms, so 30 becomes 30,000.
            MarketCache.addNextInterval(market, result.response.bTrading ? 0L : result.response.lInterval * 1000L);
            long delay;
            // For example, lInterval 0 or a non-zero result code gives 600,000 ms, while lInterval
            // 15 with code 0 gives 15,000 ms.
            if (result.response.lInterval <= 0 || result.resultCode != 0) {
                // 间隔无效或返回错误时, 10分钟后再请求
                delay = 10 * 60 * 1000;
            } else {
                // 按服务端返回的间隔再请求
                delay = result.response.lInterval * 1000L;
            }
            scheduleRequest(market, delay);
        } else {
            LogUtils.e(context, "UPMarketIntervalService", "---onResponse--- failed: _ret=" + result.resultCode);
            // A reply without a body retries the same market after 60,000 ms.
            scheduleRequest(market, 60 * 1000);
        }
    }

    /**
     * 请求行情时间间隔响应失败
     */
    @Override
    public void onFailure(QueryTask task, int errorCode, Throwable error) {
        HIntervalReq taskRequest = (HIntervalReq) task.jceRequest;
        short market = taskRequest.stHeader.shtMarket;
        LogUtils.e(context, "UPMarketIntervalService", "---onFailure--- failed: setCode=" + market + ", errCode=" + errorCode + ", error=" + (error == null ? "null" : error.getMessage()));
        // Transport failures also retry after 60,000 ms, with no limit on the number of attempts.
        scheduleRequest(market, 60 * 1000);
    }
}
