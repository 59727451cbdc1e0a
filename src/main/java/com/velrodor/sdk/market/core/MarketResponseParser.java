/*
 * Turns each kind of market-data reply into a MarketResult for the QueryTask that asked for it.
 * Every static method follows the same steps: if the payload is null, it logs the failure with the
 * server code and returns a result built with -3. Otherwise it logs success, converts the payload
 * with MarketDataConverter or DataConverter, and stores the output on a fresh MarketResult(task).
 * Some methods also read task.params to choose, label or sort what they keep. The class holds no
 * state of its own; the only outside state it writes is MarketCache, from parseStockBaseInfoRsp.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.convert.DataConverter;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.base.log.LogUtil;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.core.convert.SortUtil;
import com.velrodor.sdk.market.price.DDERankData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.market.price.StockPoolStat;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.protocol.HQSys.HQSysRequestFactory;
import com.velrodor.taf.protocol.HQSys.StockFactorApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应内容的解析器
 */
final class MarketResponseParser {

    /**
     * 解析市场状态的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseMarketStatusRsp(Context context, QueryTask task,
                                             RequestFactory.RegStatusResult rsp) {
        // A null payload is the only failure test; resultCode goes to the log only, and the
        // returned result carries no market data, just the task and -3.
        if (rsp.response == null) {
            LogUtil.e(context, "---parseMarketStatusRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseMarketStatusRsp--- success", task);

        MarketResult result = new MarketResult(task);
        // The market time and the per-type status array go into one converter call, so both end up
        // in the single status object on the result.
        result.setMarketStatusData(MarketDataConverter.dataFromTypeStatusData(rsp.response.lMarketTime, rsp.response.vTypeStatus));
        return result;
    }

    /**
     * 解析股票基础信息的响应内容，并写入缓存
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockBaseInfoRsp(Context context, QueryTask task,
                                              RequestFactory.StockBaseInfoResult rsp) {
        // Same null-payload failure path as the other parsers, logged under this method's tag.
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockBaseInfoRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockBaseInfoRsp--- success", task);
        // A null or empty vStockInfo skips caching, and the method still reports success.
        if (rsp.response.vStockInfo != null && rsp.response.vStockInfo.length > 0) {
            for (HStockBaseInfo base : rsp.response.vStockInfo) {
                // Each base-info entry becomes its own static snapshot in MarketCache; this is the
                // only place in the class that writes shared state.
                MarketCache.cacheSnapshot(MarketDataConverter.staticEntityFromBaseInfo(base));
            }
        }
        // The success result carries only the task, because the converted snapshots go into
        // MarketCache rather than onto the result.
        return new MarketResult(task);
    }

    /**
     * 解析按类型取股票列表的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseType2StockRsp(Context context, QueryTask task,
                                           RequestFactory.Type2StockSimpleResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseType2StockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseType2StockRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vStock goes through dataFromStockHq, the same converter used for plain quote,
        // custom-type and stock-to-block lists.
        result.setDataList(MarketDataConverter.dataFromStockHq(rsp.response.vStock));
        // The total comes from the server's iTotalNum, not from the length of vStock, so it can
        // describe more rows than this reply holds.
        result.setTotalNum(rsp.response.iTotalNum);
        return result;
    }

    /**
     * 解析按自定义类型取股票列表的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseCustomType2StockRsp(Context context, QueryTask task,
                                                 RequestFactory.CustomType2StockResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseCustomType2StockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseCustomType2StockRsp--- success", task);
        // Apart from the response type, this matches parseType2StockRsp: same converter and the
        // total also taken from iTotalNum.
        MarketResult result = new MarketResult(task);
        result.setDataList(MarketDataConverter.dataFromStockHq(rsp.response.vStock));
        result.setTotalNum(rsp.response.iTotalNum);
        return result;
    }

    /**
     * 解析按板块批量取成分股的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseBlock2StockRsp(Context context, QueryTask task, RequestFactory.Block2StockResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseBlock2StockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseBlock2StockRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // When mStockList is null or empty, no data list is set on the result at all, which
        // differs from setting an empty list.
        if (rsp.response.mStockList != null && rsp.response.mStockList.size() > 0) {
            List<UPMarketData> dataList = new ArrayList<>();
            // The loop runs once per requested code, and index i picks the i-th requested code.
            // With codes A, B and C requested and two entries returned, all three are looked up.
            for (int i = 0; i < task.params.getCodeList().size(); i++) {
                // mStockList is keyed by requested code. A code the server left out returns null
                // and is skipped, so with A, B and C requested and only A and C returned, the list
                // holds A's rows then C's.
                HType2StockRsp data = rsp.response.mStockList.get(task.params.getCode(i));
                if (data == null) {
                    continue;
                }
                // The converter may return null for an entry, and then that code adds nothing even
                // though it was in the map.
                List<UPMarketData> sub = MarketDataConverter.dataFromStockHq(data.vStock);
                if (sub != null) {
                    for (UPMarketData item : sub) {
                        // Each row is tagged with the requested code it came under, so rows stay
                        // traceable after they are merged into one flat list.
                        item.name2 = task.params.getCode(i);
                    }
                    dataList.addAll(sub);
                }
                // A total is reported only when exactly one code was requested; with several codes
                // no total is set and the per-code totals are not added up.
                if (task.params.getCodeList() != null && task.params.getCodeList().size() == 1) {
                    result.setTotalNum(data.iTotalNum);
                }
            }
            // The merged list follows the order of the request's codes, not the iteration order of
            // the response map.
            result.setDataList(dataList);
        }
        return result;
    }

    /**
     * 解析按股票取所属板块的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStock2BlockRsp(Context context, QueryTask task,
                                            RequestFactory.Stock2BlockResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStock2BlockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStock2BlockRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vBlock is converted with the same stock-quote converter, so each block comes back as a
        // UPMarketData row.
        result.setDataList(MarketDataConverter.dataFromStockHq(rsp.response.vBlock));
        return result;
    }

    /**
     * 解析股票行情的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockHqRsp(Context context, QueryTask task, RequestFactory.StockHqResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockHqRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockHqRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vStockHq is converted as a whole; no filtering or ordering is applied here.
        result.setDataList(MarketDataConverter.dataFromStockHq(rsp.response.vStockHq));
        return result;
    }

    /**
     * 解析逐笔数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockTickDataRsp(Context context, QueryTask task,
                                              RequestFactory.TickDataResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockTickDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockTickDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // Tick rows are stored in their own slot on the result, separate from the general data
        // list.
        result.setTickDataList(MarketDataConverter.dataFromTickData(rsp.response.vTickData));
        return result;
    }

    /**
     * 解析成交明细的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockTransDataRsp(Context context, QueryTask task,
                                               RequestFactory.TransDataResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockTransDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockTransDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // Transaction rows are stored in the trans-data slot, with no reordering.
        result.setTransDataList(MarketDataConverter.dataFromTransaction(rsp.response.vTrans));
        return result;
    }

    /**
     * 解析实时分时数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockRtMinuteDataRsp(Context context, QueryTask task,
                                                  RequestFactory.RTMinDataResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockRtMinuteDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockRtMinuteDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The trading date and the close price go to the converter together with the minute rows.
        result.setMinuteDataList(MarketDataConverter.dataFromRTMinData(rsp.response.iDate, rsp.response.dClose, rsp.response.vRTMinData));
        return result;
    }

    /**
     * 解析历史分时数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockHisMinuteDataRsp(Context context, QueryTask task,
                                                   RequestFactory.HisMinBatchResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockHisMinuteDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockHisMinuteDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // Historical minutes arrive as maps of minute data and close prices, so this uses the
        // map-based converter overload rather than the date-and-close one.
        result.setMinuteDataList(MarketDataConverter.dataFromRTMinData(rsp.response.mMinData, rsp.response.mClose, true));
        return result;
    }

    /**
     * 解析指定日期分时数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockDateMinuteDataRsp(Context context, QueryTask task,
                                                    RequestFactory.HisMinuteResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockDateMinuteDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockDateMinuteDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // A single dated day uses the same date, close and rows overload as the real-time minute
        // parser.
        result.setMinuteDataList(MarketDataConverter.dataFromRTMinData(rsp.response.iDate, rsp.response.dClose, rsp.response.vMinuteData));
        return result;
    }

    /**
     * 解析K线数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockKLineDataRsp(Context context, QueryTask task,
                                               RequestFactory.KLineDataResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockKLineDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockKLineDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vAnalyData becomes the K-line list as delivered, with no sorting done here.
        result.setKLineDataList(MarketDataConverter.dataFromAnalyData(rsp.response.vAnalyData));
        return result;
    }

    /**
     * 解析资金流向的响应内容，按请求类型选取对应周期的数据
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockMoneyFlowRsp(Context context, QueryTask task, RequestFactory.StockHqResult rsp) {
        // The reply type is the same StockHqResult used by parseStockHqRsp, but only its
        // money-flow fields are read.
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockMoneyFlowRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockMoneyFlowRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // A null or empty vStockHq leaves the money-flow data unset while the result still counts
        // as a success.
        if (rsp.response.vStockHq != null && rsp.response.vStockHq.length > 0) {
            // Only the first quote is used. The request type picks the field: 5 reads st10MinMF, 6
            // st30MinMF, 7 st60MinMF, and any other value, including 0, falls back to stMF; for
            // example, type 6 reads st30MinMF.
            if (task.params.getType() == 5) {
                result.setMoneyFlowData(MarketDataConverter.dataFromMoneyFlowData(rsp.response.vStockHq[0].st10MinMF));
            } else if (task.params.getType() == 6) {
                result.setMoneyFlowData(MarketDataConverter.dataFromMoneyFlowData(rsp.response.vStockHq[0].st30MinMF));
            } else if (task.params.getType() == 7) {
                result.setMoneyFlowData(MarketDataConverter.dataFromMoneyFlowData(rsp.response.vStockHq[0].st60MinMF));
            } else {
                result.setMoneyFlowData(MarketDataConverter.dataFromMoneyFlowData(rsp.response.vStockHq[0].stMF));
            }
        }
        return result;
    }

    /**
     * 解析资金流向排行的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockMoneyRankRsp(Context context, QueryTask task, RequestFactory.MFlowRankResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockMoneyRankRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockMoneyRankRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The rank list is set only when vMFlowRank has entries, but the total below is set either
        // way.
        if (rsp.response.vMFlowRank != null && rsp.response.vMFlowRank.length > 0) {
            result.setMoneyRankDataList(MarketDataConverter.dataFromFlowRank(rsp.response.vMFlowRank));
        }
        // The cast narrows iTotalSize to int, so any part of the value outside int range is lost.
        result.setTotalNum((int) rsp.response.iTotalSize);
        return result;
    }

    /**
     * 解析委托队列的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockOrderQueueRsp(Context context, QueryTask task,
                                                RequestFactory.OrderQueueResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockOrderQueueRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockOrderQueueRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vOrderData is converted as a whole into the order-queue list.
        result.setOrderQueueDataList(MarketDataConverter.dataFromOrderQueue(rsp.response.vOrderData));
        return result;
    }

    /**
     * 解析买卖盘价位委托的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockPriceOrderRsp(Context context, QueryTask task,
                                                RequestFactory.PriceOrderResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockPriceOrderRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockPriceOrderRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // Buy and sell levels go to one converter call and come back as a single price-order
        // object.
        result.setPriceOrderData(MarketDataConverter.dataFromOrderPrice(rsp.response.vBuyOrder, rsp.response.vSellOrder));
        return result;
    }

    /**
     * 解析短线数据池的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseL2PoolRsp(Context context, QueryTask task,
                                       HQSysRequestFactory.GetDxjlByDateResult rsp) {
        // HQSysRequestFactory replies name their payload and code differently, here dxjlByDateRsp
        // and code, but failure is still only a null payload.
        if (rsp.dxjlByDateRsp == null) {
            LogUtil.e(context, "---parseL2PoolRsp--- failed: _ret=" + rsp.code, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseL2PoolRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vData of the date reply becomes the L2 pool list with no filtering here.
        result.setL2PoolDataList(MarketDataConverter.dataFromShortLineData(rsp.dxjlByDateRsp.vData));
        return result;
    }

    /**
     * 解析DDE数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockDDERsp(Context context, QueryTask task, RequestFactory.StockDDZResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockDDERsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockDDERsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vDDZData feeds the DDE list, which is separate from the DDE rank list set by the two
        // rank parsers below.
        result.setDDEDataList(MarketDataConverter.dataFromDDZData(rsp.response.vDDZData));
        return result;
    }

    /**
     * 解析指标数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockIndexRsp(Context context, QueryTask task,
                                           HQSysRequestFactory.GetIndexByIntervalNewResult rsp) {
        // Failure is judged on indexByIntervalNewRsp alone; code is only logged.
        if (rsp.indexByIntervalNewRsp == null) {
            LogUtil.e(context, "---parseStockIndexRsp--- failed: _ret=" + rsp.code, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockIndexRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The request type goes to the converter with the rows, so the same vData can be read
        // differently per type.
        result.setIndexDataList(DataConverter.dataFromIndexData(task.params.getType(), rsp.indexByIntervalNewRsp.vData));
        return result;
    }

    /**
     * 解析指标选股列表的响应内容，第一个类型的结果同时作为默认列表
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseIndexStockListRsp(Context context, QueryTask task,
                                               HQSysRequestFactory.GetIndexByDateNewResult rsp) {
        // Failure depends on indexRsp being null; code only appears in the log.
        if (rsp.indexRsp == null) {
            LogUtil.e(context, "---parseIndexStockListRsp--- failed: _ret=" + rsp.code, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseIndexStockListRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // Without requested types, neither the default list nor the map is set, though the call
        // still succeeds.
        if (task.params.getTypes() != null) {
            SparseArray<List<IndexQuote>> array = new SparseArray<>();
            int[] types = task.params.getTypes();
            for (int i = 0; i < types.length; i++) {
                // Every type reads the same mData with the same sub type; only the type key
                // changes per pass.
                List<IndexQuote> dataList = DataConverter.dataListFromIndexData(types[i], task.params.getSubType(),
                        rsp.indexRsp.mData);
                // A type whose conversion returns null gets no map entry, so looking up that type
                // in the map yields null.
                if (dataList != null) {
                    array.put(types[i], dataList);
                }

                // The first type's list becomes the default list even when it is null. For types
                // {3, 8}, type 3's list is the default, and the map holds 3 and 8 only where their
                // lists are non-null.
                if (i == 0) {
                    result.setIndexStockList(dataList);
                }
            }
            // The map is set even when empty, for example when every type converted to null.
            result.setIndexStockMap(array);
        }

        return result;
    }

    /**
     * 解析经纪商队列的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockBrokerQueueRsp(Context context, QueryTask task,
                                                 RequestFactory.BrokerQueueResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockBrokerQueueRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockBrokerQueueRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The single brokerQueue object becomes the broker-queue data.
        result.setBrokerQueueData(MarketDataConverter.dataFromBrokerQueue(rsp.response.brokerQueue));
        return result;
    }

    /**
     * 解析AH股列表的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseAHStockListRsp(Context context, QueryTask task,
                                            RequestFactory.StockAHListResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseAHStockListRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseAHStockListRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vAHStock becomes the AH list, the same slot that parseRelatedAHStockRsp fills.
        result.setAhDataList(MarketDataConverter.dataFromAHStock(rsp.response.vAHStock));
        return result;
    }

    /**
     * 解析关联AH股的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseRelatedAHStockRsp(Context context, QueryTask task,
                                               RequestFactory.StockAHResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseRelatedAHStockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseRelatedAHStockRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // One related item and its premium rate are combined by the converter into the AH list
        // slot.
        result.setAhDataList(MarketDataConverter.dataFromAHItem(rsp.response.stItem, rsp.response.fPremiumRate));
        return result;
    }

    /**
     * 解析自选股行情的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseOptStockRsp(Context context, QueryTask task,
                                         RequestFactory.OptStockHqExResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseOptStockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseOptStockRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // Extended watch-list quotes use their own converter but land in the general data list.
        result.setDataList(MarketDataConverter.dataFromOptStockHqEx(rsp.response.vOptStockHqEx));
        return result;
    }

    /**
     * 解析港股窝轮的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseHKWarrantRsp(Context context, QueryTask task,
                                          RequestFactory.HKWarrantResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseHKWarrantRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseHKWarrantRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The request type is passed through to the converter together with vStock.
        result.setDataList(MarketDataConverter.dataFromHKWarrant(task.params.getType(), rsp.response.vStock));
        return result;
    }

    /**
     * 解析资金排行首尾数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockMoneyRankTopRsp(Context context, QueryTask task,
                                                  RequestFactory.MFRankSimpResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockMoneyRankTopRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockMoneyRankTopRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The top and last lists are joined into one money-rank-top list by the converter.
        result.setMoneyRankTopList(MarketDataConverter.dataFromMoneyRankTopRsp(rsp.response.vTop, rsp.response.vLast));
        return result;
    }

    /**
     * 解析窝轮关联正股的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseWarrantRelatedStockRsp(Context context, QueryTask task,
                                                    RequestFactory.WarrantHkResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseWarrantRelatedStockRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseWarrantRelatedStockRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The single stStock is converted into the general data list.
        result.setDataList(MarketDataConverter.dataFromWarrantRelatedStock(rsp.response.stStock));
        return result;
    }

    /**
     * 解析股票因子数据的响应内容，只取请求类型对应的因子
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockFactorDataRsp(Context context, QueryTask task,
                                                StockFactorApi.StockFactorResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseStockFactorDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockFactorDataRsp--- success", task);
        // The request type is mapped through HeaderUtil to the key used in mapFactor; the result
        // only looks up that key.
        int factorType = HeaderUtil.getFactorType(task.params.getType());
        // The list is null when mapFactor is missing or lacks the key; otherwise only that entry's
        // mapFactorDay is converted, and any other factors in the reply are ignored.
        List dataList = (rsp.response.mapFactor == null || !rsp.response.mapFactor.containsKey(factorType)) ? null
                : DataConverter.dataFromFactorData(context, rsp.response.mapFactor.get(factorType).mapFactorDay, factorType);
        MarketResult result = new MarketResult(task);
        // Factor data shares the index-data slot with parseStockIndexRsp, and a null list is
        // stored as-is.
        result.setIndexDataList(dataList);
        return result;
    }

    /**
     * 解析股票池统计数据的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseStockPoolStatDataRsp(Context context, QueryTask task,
                                                  HQSysRequestFactory.GetStkPoolStatisDataResult rsp) {
        // Failure depends on statisRsp alone; the code is only logged.
        if (rsp.statisRsp == null) {
            LogUtil.e(context, "---parseStockPoolStatDataRsp--- failed: _ret=" + rsp.code, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseStockPoolStatDataRsp--- success", task);
        // The request type tells the converter which statistics to build from mData.
        StockPoolStat statData = DataConverter.dataFromStkPoolStatInfo(rsp.statisRsp.mData, task.params.getType());
        MarketResult result = new MarketResult(task);
        result.setStockPoolStatData(statData);
        return result;
    }

    /**
     * 解析领涨题材的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseGNNLeadSubjectDataRsp(Context context, QueryTask task,
                                                   HQSysRequestFactory.GetLeadBlkByDateDXResult rsp) {
        if (rsp.leadBlockRsp == null) {
            LogUtil.e(context, "---parseGNNLeadSubjectDataRsp--- failed: _ret=" + rsp.code, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseGNNLeadSubjectDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vecData becomes the lead-subject list with no filtering here.
        result.setLeadSubjectList(DataConverter.dataFromLeadBlk(rsp.leadBlockRsp.vecData));
        return result;
    }

    /**
     * 解析题材异动的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseGNNSubjectChangeDataRsp(Context context, QueryTask task,
                                                     HQSysRequestFactory.BlockChangesResult rsp) {
        if (rsp.blockChangesRsp == null) {
            LogUtil.e(context, "---parseGNNSubjectChangeDataRsp--- failed: _ret=" + rsp.code, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseGNNSubjectChangeDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // The block-change vecData becomes the subject-change list.
        result.setSubjectChangeList(DataConverter.dataFromBlockChangeData(rsp.blockChangesRsp.vecData));
        return result;
    }

    /**
     * 解析DDE排行的响应内容
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseDDERankDataRsp(Context context, QueryTask task,
                                            RequestFactory.StockDDERankResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseDDERankDataRsp--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseDDERankDataRsp--- success", task);
        MarketResult result = new MarketResult(task);
        // vDDERank is converted with the same converter as the batch DDE reply, so both fill the
        // same rank slot.
        result.setDDERankDataList(MarketDataConverter.dataFromDDEDataList(rsp.response.vDDERank));
        return result;
    }

    /**
     * 解析批量DDE数据的响应内容，按请求参数排序
     *
     * @param context 上下文
     * @param task    发起请求的参数
     * @param rsp     响应内容
     * @return 封装后的数据
     */
    static MarketResult parseBatchDDEData(Context context, QueryTask task,
                                          RequestFactory.StockDDEBatchResult rsp) {
        if (rsp.response == null) {
            LogUtil.e(context, "---parseBatchDDEData--- failed: _ret=" + rsp.resultCode, task);
            return new MarketResult(task, -3);
        }
        LogUtil.d(context, "---parseBatchDDEData--- success", task);
        MarketResult result = new MarketResult(task);
        // vStockDDE is converted with the rank converter, so batch rows take the same shape as
        // ranked rows.
        List<DDERankData> dataList = MarketDataConverter.dataFromDDEDataList(rsp.response.vStockDDE);
        // A sort column of 0 or below keeps the server's order; otherwise the list is sorted by
        // the requested column and order before it is stored.
        if (task.params.getSortColumn() > 0) { // 排序
            SortUtil.sortDDERankData(dataList, task.params.getSortColumn(), task.params.getSortOrder());
        }
        result.setDDERankDataList(dataList);
        return result;
    }
}
