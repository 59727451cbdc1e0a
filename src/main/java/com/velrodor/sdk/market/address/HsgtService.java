/*
 * Refreshes two stock lists, chosen by the type values 29 and 30, when at least 24 hours have
 * passed since both last succeeded, and stores them in MarketDataCache. start() queues one request
 * message per list; each request runs through MarketApi and, on success, queues a save message
 * carrying the data list. requestStates holds one slot per list (0 not yet requested, 1
 * requesting, 2 done, 3 failed), and the update time is written only once both slots reach 2.
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.cache.MarketDataCache;

import java.util.List;

/**
 * 沪深港通服务类
 *
 */
public class HsgtService extends BaseAddressService {

    // 各请求的状态
    private final byte[] requestStates = {0, 0};
    /**
     * Index of the slot in requestStates for the list of type 29; szIndex is the slot for type 30.
     */
    private final int shIndex = 0;
    private final int szIndex = 1;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param looper  消息循环
     */
    public HsgtService(Context context, Looper looper) {
        super(context, looper);
    }

    /**
     * 启动服务, 发送请求沪股通股票与深股通股票的消息
     * 请求响应之后将发一个消息用于保存数据
     */
    @Override
    public void start() {
        // With no stored time loadUpdateTime gives 0, so the first start() sends both requests.
        if (!needsUpdate()) {
            return;
        }
        // 请求沪股通股票与深股通股票
        sendMessage(0, shIndex, 29, null);
        sendMessage(0, szIndex, 30, null);
    }

    /**
     * 是否需要更新
     */
    private boolean needsUpdate() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms must have passed since the stored update time.
        return System.currentTimeMillis() - loadUpdateTime() >= 24 * 60 * 60 * 1000;
    }

    /**
     * 请求是否失败
     */
    @Override
    public boolean isRequestFailed() {
        for (byte requestState : requestStates) {
            if (requestState == 3) {
                return true;
            }
        }
        return false;
    }


    /**
     * 所有消息是否都请求完成
     */
    private boolean allRequestsDone() {
        for (byte requestState : requestStates) {
            if (requestState != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 发一个消息
     */
    private void sendMessage(int messageType, int index, int dataType, Object obj) {
        // For request messages arg1 carries the slot index; for save messages the list type is
        // passed in that position instead.
        Message message = handler.obtainMessage(messageType, index, dataType, obj);
        message.sendToTarget();
    }

    /**
     * 处理消息
     * 0: 请求股票, 请求完成以后发一个消息用于缓存数据
     * 1: 缓存沪深港通数据
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int type = msg.arg2;
                // arg2 is the list type, 29 or 30, as sent by start().
                requestStock(msg.arg1, type);
                break;
            case 1:
                saveHsgt(msg.arg1, (List<UPMarketData>) msg.obj);
                break;
        }
        return true;
    }

    /**
     * 请求股票
     */
    private void requestStock(int index, int type) {
        // 不在请求中且尚未成功时才发起请求
        if (requestStates[index] != 1 && requestStates[index] != 2) {
            // Marking the slot as requesting before the call stops a duplicate message from
            // starting a second request for the same list.
            requestStates[index] = 1;
            StockQuery query = new StockQuery();
            query.setType(type);
            query.setForceHttp(true, null);
            query.setDataLevel((byte) 2);
            MarketApi.requestStockByType(context, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult response) {
                    if (response.isSuccessful()) {
                        // The type goes into arg1 because saveHsgt maps it to 1 for type 29 and to
                        // 2 for any other type.
                        sendMessage(1, type, 0, response.getDataList());
                        requestStates[index] = 2;
                        // Only the second list to succeed finds both slots at 2 and stores the
                        // time; without both, the time stays unchanged and the next start()
                        // requests again.
                        if (allRequestsDone()) {
                            saveUpdateTime(System.currentTimeMillis());
                        }
                        return;
                    }
                    // A failed slot can be requested again, because only states 1 and 2 block
                    // requestStock.
                    requestStates[index] = 3;
                }
            });
        }
    }

    /**
     * 缓存沪深港通数据
     */
    private void saveHsgt(int type, List<UPMarketData> dataList) {
        int hsgt = type == 29 ? 1 : 2;
        MarketDataCache.getInstance(context).insertHsgtList(hsgt, dataList);
    }

    /**
     * 保存更新时间
     */
    private void saveUpdateTime(long time) {
        MarketDataCache.getInstance(context).setConfig("hsgt_update_time", String.valueOf(time));
    }

    /**
     * 读取更新时间
     */
    private long loadUpdateTime() {
        String vStr = MarketDataCache.getInstance(context).getConfig("hsgt_update_time");
        if (vStr != null) {
            try {
                return Long.valueOf(vStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
