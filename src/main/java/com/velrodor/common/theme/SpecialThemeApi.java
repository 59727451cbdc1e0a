/*
 * Offers static theme queries that all forward to one lazily created SpecialThemeClient. The
 * client builds a protocol request, enqueues it through a SpecialThemeFactory service and turns
 * the reply into a ThemeResult. Every request carries a header rebuilt from the device GUID, the
 * XUA string and, when someone is logged in, the user id. Depending on the query, the reply
 * becomes ThemeStock lists, a map of grouped StockQuote lists, or two single detail entries, and
 * the finished result is posted to the main looper before it reaches the ThemeCallback. The two
 * field-driven queries are the exception: with no field ids they hand back an empty result at
 * once, on the caller's thread.
 */
package com.velrodor.common.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.common.util.AppLog;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.SpecialTheme.HHeaderInfo;
import com.velrodor.taf.protocol.SpecialTheme.HLTThemeReq;
import com.velrodor.taf.protocol.SpecialTheme.HLThemeStock;
import com.velrodor.taf.protocol.SpecialTheme.HStock;
import com.velrodor.taf.protocol.SpecialTheme.HTSData;
import com.velrodor.taf.protocol.SpecialTheme.HTSDataReq;
import com.velrodor.taf.protocol.SpecialTheme.HTSRankData;
import com.velrodor.taf.protocol.SpecialTheme.HTSRankReq;
import com.velrodor.taf.protocol.SpecialTheme.HXSData;
import com.velrodor.taf.protocol.SpecialTheme.HXSDataReq;
import com.velrodor.taf.protocol.SpecialTheme.HXSRankData;
import com.velrodor.taf.protocol.SpecialTheme.HXSRankReq;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory.TSDataNewThemeResult;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory.TSDataResult;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory.TSRankResult;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory.ThemeLTResult;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory.XSDataResult;
import com.velrodor.taf.protocol.SpecialTheme.SpecialThemeFactory.XSRankResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here is static and holds no state; the shared service, handler and context live in
 * the nested client.
 */
public class SpecialThemeApi {
    /**
     * 查询指定股票的热点信息
     * @param context 上下文
     * @param block 板块股票
     * @param stocks 指定股票列表
     * @param fieldIds 查询的字段id
     * @param callback 回调
     */
    public static void queryStocks(Context context, StockQuote block, List<StockQuote> stocks, int[] fieldIds, ThemeCallback callback) {
        // When block is non-null the stocks list is ignored. A null or empty fieldIds gives an
        // immediate empty result on the calling thread instead of a network call.
        SpecialThemeClient.getInstance(context).fetchStocks(block, stocks, fieldIds, callback);
    }

    /**
     * 查询全市场的热点信息
     *
     * @param context 上下文
     * @param fieldIds 查询的字段id
     * @param sort 排序方式
     * @param callback 回调
     */
    public static void queryTsData(Context context, int[] fieldIds, int sort, ThemeCallback callback) {
        // sort is passed unchanged as the request's iSort. Only field ids 3 and 4 are turned into
        // ThemeStock fields for this query, because its rows go through ThemeStock.fromTsData.
        SpecialThemeClient.getInstance(context).fetchTsList(fieldIds, sort, callback);
    }

    /**
     * 查询全市场的热点信息，排序方式为0
     *
     * @param context 上下文
     * @param fieldIds 查询的字段id
     * @param callback 回调
     */
    public static void queryTsDataFirst(Context context, int[] fieldIds, ThemeCallback callback) {
        queryTsData(context, fieldIds, 0, callback);
    }

    /**
     * 查询指定级别的个股
     *
     * @param context 上下文
     * @param levels 级别
     * @param start 起始位置
     * @param count 数量
     * @param callback 回调
     */
    public static void queryRank(Context context, int[] levels, int start, int count, ThemeCallback callback) {
        // levels, start and count are sent without any checks. The reply is read through
        // getGroupedStocks, keyed by whatever map keys the server returns.
        SpecialThemeClient.getInstance(context).fetchRank(levels, start, count, callback);
    }

    /**
     * 查询个股的详情
     *
     * @param context 上下文
     * @param market 市场id
     * @param code 代码
     * @param callback 回调
     */
    public static void queryThemeDetail(Context context, int market, String code, ThemeCallback callback) {
        // The reply fills getHyStock and getRqStock. Each is left null when the server's entry is
        // missing or has an empty code.
        SpecialThemeClient.getInstance(context).fetchThemeDetail(market, code, callback);
    }

    /**
     * 查询个股或者全量主题数据
     *
     * @param context 上下文
     * @param market 市场id，仅在传入代码时使用
     * @param code 股票代码 可以为null不传
     * @param date 指定某天
     * @param start 起始位置
     * @param count 数量
     * @param callback 回调
     */
    public static void queryXsData(Context context, int market, String code, int date, int start, int count, ThemeCallback callback) {
        // A null or empty code sends no stock filter, and market is then unused. Rows arrive in
        // getDataList, and hasMore can drive the next start value.
        SpecialThemeClient.getInstance(context).fetchXsData(market, code, date, start, count, callback);
    }

    /**
     * 主题数据排行榜
     *
     * @param context 上下文
     * @param column 指定某一列
     * @param start 起始位置
     * @param count 数量
     * @param callback 回调
     */
    public static void queryXsRank(Context context, int column, int start, int count, ThemeCallback callback) {
        // Rows arrive in getRankList, and hasMore is filled the same way as for queryXsData.
        SpecialThemeClient.getInstance(context).fetchXsRank(column, start, count, callback);
    }

    /**
     * Holds the application context, a main-looper Handler and the SpecialThemeFactory service
     * shared by every request. All three are set once, in the constructor.
     */
    private static class SpecialThemeClient {
        /**
         * Declared volatile so the double-checked locking in getInstance publishes a fully built
         * client to other threads.
         */
        private static volatile SpecialThemeClient instance;

        private Context context;
        private Handler handler;
        private SpecialThemeFactory service;

        private SpecialThemeClient(Context context) {
            this.context = context;
            // Bound to the main looper, so postResult runs onResult on the main thread whatever
            // thread the network layer answers on.
            handler = new Handler(Looper.getMainLooper());
            // Created once with the name "specialTheme" and reused for every request type below.
            service = new SpecialThemeFactory(context, "specialTheme");
        }

        /**
         * Drops the result silently when no callback was given. Otherwise it queues onResult on
         * the main thread instead of calling it directly.
         */
        private void postResult(ThemeCallback callback, ThemeResult result) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }

        /**
         * The unsynchronized check skips the lock once the client exists, and the inner check
         * stops two racing threads from both building one. Only the first caller's context is
         * used, reduced to the application context; later context arguments are ignored.
         */
        private static SpecialThemeClient getInstance(Context context) {
            if (instance == null) {
                synchronized (SpecialThemeClient.class) {
                    if (instance == null) {
                        instance = new SpecialThemeClient(AppProcessUtils.getAppContext(context));
                    }
                }
            }
            return instance;
        }

        /**
         * Built fresh for each request, so a login or logout between calls changes sUser. With no
         * logged-in user, sUser keeps HHeaderInfo's default.
         */
        private HHeaderInfo buildHeader() {
            HHeaderInfo headerInfo = new HHeaderInfo();
            headerInfo.vGuid =  TAFManager.getGUID(context);
            headerInfo.sXua =  DeviceInfo.getXua(context);
            UserInfo2 loginInfo = UserManager.getUserInfo(context);
            if (loginInfo != null) {
                headerInfo.sUser = loginInfo.uid;
            }
            return headerInfo;
        }

        /**
         * Sends one HTSData request for either a whole block or a list of stocks. Each returned
         * row goes through the ThemeStock constructor that understands field ids 0 to 7.
         */
        void fetchStocks(StockQuote block, List<StockQuote> stocks, int[] fieldIds, final ThemeCallback callback) {
            // Returns synchronously on the caller's thread, not through the Handler. The default
            // ThemeResult it hands back has code -90001, so isSuccess is false.
            if (fieldIds == null || fieldIds.length == 0) {
                if (callback != null) {
                    callback.onResult(new ThemeResult());
                }
                return;
            }
            // This is the caller's array, not a copy. The response handler reads it later, so the
            // array should stay unchanged until the callback fires.
            final int[] finalFields = fieldIds;

            HTSDataReq request = new HTSDataReq();
            request.headerInfo = buildHeader();
            // block wins over stocks: when block is given, vStock is never set. When both are
            // absent, the request carries neither filter.
            if (block != null) {
                request.block = new HStock(block.market, block.code, null);
            } else if (stocks != null && !stocks.isEmpty()) {
                // The array keeps the list's order and size one to one. A null element in stocks
                // would fail at stock.market.
                HStock[] hStocks = new HStock[stocks.size()];
                for (int i = 0; i < stocks.size(); i++) {
                    StockInfo stock = stocks.get(i);
                    HStock hStock = new HStock(stock.market, stock.code, null);
                    hStocks[i] = hStock;
                }
                request.vStock = hStocks;
            }
            // The field ids go out as a bit array built by CommonUtils.toBitArray. The same ids
            // later choose which map entries ThemeStock parses.
            request.vBitmap = CommonUtils.toBitArray(fieldIds);
            TafRequest<TSDataResult> tafRequest = service.getTSDataRequest(request);
            tafRequest.enqueue(new ResponseCallback<TSDataResult>() {
                @Override
                public void onResponse(TafRequest<TSDataResult> tafRequest, TafResult<TSDataResult> tafResponse) {
                    ThemeResult result = new ThemeResult();
                    // A transport failure or missing data leaves resultCode at its default. A
                    // server ret is stored even when it is non-zero, but rows are parsed only when
                    // ret is 0.
                    if (tafResponse != null && tafResponse.isSuccessful() && tafResponse.data != null) {
                        TSDataResult tsDataResult = tafResponse.data;
                        result.setResultCode(tsDataResult.ret);
                        if (tsDataResult.ret == 0 && tsDataResult.response != null) {
                            HTSData[] data = tsDataResult.response.vStock;
                            // A null or empty vStock leaves stockList null rather than empty. Null
                            // rows are skipped, so a reply made only of null rows gives an empty
                            // list.
                            if (data != null && data.length > 0) {
                                List<ThemeStock> themeStockList = new ArrayList<>();
                                for (HTSData tsData : data) {
                                    if (tsData != null) {
                                        themeStockList.add(new ThemeStock(tsData, finalFields));
                                    }
                                }
                                result.setStockList(themeStockList);
                            }
                        }
                    }
                    // Reached on every branch of this handler, so a failed response still produces
                    // a callback carrying the default code.
                    postResult(callback, result);
                }
            });
        }

        /**
         * Uses the same guard and header as fetchStocks, but adds no block or stock filter, sets a
         * sort order and calls the getTSDataNewTheme request.
         */
        void fetchTsList(int[] fieldIds, int sort, final ThemeCallback callback) {
            if (fieldIds == null || fieldIds.length == 0) {
                if (callback != null) {
                    callback.onResult(new ThemeResult());
                }
                return;
            }
            final int[] finalFields = fieldIds;

            HTSDataReq request = new HTSDataReq();
            request.headerInfo = buildHeader();
            request.vBitmap = CommonUtils.toBitArray(fieldIds);
            request.iSort = sort;
            AppLog.log("getTSDataNewTheme start");
            TafRequest<TSDataNewThemeResult> tafRequest = service.getTSDataNewThemeRequest(request);
            tafRequest.enqueue(new ResponseCallback<TSDataNewThemeResult>() {
                @Override
                public void onResponse(TafRequest<TSDataNewThemeResult> tafRequest, TafResult<TSDataNewThemeResult> tafResponse) {
                    ThemeResult result = new ThemeResult();
                    if (tafResponse != null && tafResponse.isSuccessful() && tafResponse.data != null) {
                        TSDataNewThemeResult tsDataResult = tafResponse.data;
                        result.setResultCode(tsDataResult.ret);
                        // A non-zero ret or a null response both give data == null, which takes
                        // the empty branch and logs the stored ret.
                        HTSData[] data = tsDataResult.ret == 0 && tsDataResult.response != null
                                ? tsDataResult.response.vStock : null;
                        if (data != null && data.length > 0) {
                            List<ThemeStock> themeStockList = new ArrayList<>();
                            for (HTSData tsData : data) {
                                if (tsData != null) {
                                    ThemeStock themeStock = ThemeStock.fromTsData(tsData, finalFields);
                                    if (themeStock != null) {
                                        themeStockList.add(themeStock);
                                    }
                                }
                            }
                            result.setStockList(themeStockList);
                            AppLog.log("getTSDataNewTheme success data length=" + themeStockList.size());
                        } else {
                            AppLog.log("getTSDataNewTheme success data is empty ret=" + result.getResultCode());
                        }
                    } else {
                        AppLog.log("getTSDataNewTheme failed");
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * There is no guard on levels: a null or empty array is sent as it is.
         */
        void fetchRank(int[] levels, int start, int count, final ThemeCallback callback) {
            HTSRankReq request = new HTSRankReq();
            request.headerInfo = buildHeader();
            request.vLevel = levels;
            request.uiStart = start;
            request.uiCount = count;
            TafRequest<TSRankResult> tafRequest = service.getTSRankRequest(request);
            tafRequest.enqueue(new ResponseCallback<TSRankResult>() {
                @Override
                public void onResponse(TafRequest<TSRankResult> tafRequest, TafResult<TSRankResult> tafResponse) {
                    ThemeResult result = new ThemeResult();
                    if (tafResponse != null && tafResponse.isSuccessful() && tafResponse.data != null) {
                        TSRankResult tsRankResult = tafResponse.data;
                        result.setResultCode(tsRankResult.ret);
                        if (tsRankResult.ret == 0 && tsRankResult.response != null) {
                            // Each map key is carried over to groupedStocks unchanged. Keys with
                            // null or empty arrays are left out, while a key whose rows are all
                            // null maps to an empty list.
                            Map<Integer, HTSRankData[]> mapData = tsRankResult.response.mapData;
                            if (mapData != null && !mapData.isEmpty()) {
                                Map<Integer, List<StockQuote>> groupedStocks = new HashMap<>();
                                for (Map.Entry<Integer, HTSRankData[]> item : tsRankResult.response.mapData.entrySet()) {
                                    if (item != null) {
                                        HTSRankData[] data = item.getValue();
                                        if (data != null && data.length > 0) {
                                            List<StockQuote> themeStockList = new ArrayList<>();
                                            for (HTSRankData rankData : data) {
                                                // Rows without stTS are skipped, because market,
                                                // code and name all come from it.
                                                if (rankData != null && rankData.stTS != null) {
                                                    StockQuote stockInfo = new StockQuote();
                                                    stockInfo.market = rankData.stTS.market;
                                                    stockInfo.code = rankData.stTS.sCode;
                                                    stockInfo.name = rankData.stTS.sName;
                                                    stockInfo.nowPrice = rankData.dPrice;
                                                    // dChg is divided by 100 here, so a dChg of 250
                                                    // becomes a changeRatio of 2.5.
                                                    stockInfo.changeRatio = rankData.dChg / 100.0;
                                                    themeStockList.add(stockInfo);
                                                }
                                            }
                                            groupedStocks.put(item.getKey(), themeStockList);
                                        }
                                    }
                                }
                                result.setGroupedStocks(groupedStocks);
                            }
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * market and code are sent as given, with no check for an empty code.
         */
        void fetchThemeDetail(int market, String code, final ThemeCallback callback) {
            HLTThemeReq request = new HLTThemeReq();
            request.headerInfo = buildHeader();
            request.market = market;
            request.sCode = code;
            TafRequest<ThemeLTResult> tafRequest = service.getThemeLTRequest(request);
            tafRequest.enqueue(new ResponseCallback<ThemeLTResult>() {
                @Override
                public void onResponse(TafRequest<ThemeLTResult> tafRequest, TafResult<ThemeLTResult> tafResponse) {
                    ThemeResult result = new ThemeResult();
                    if (tafResponse != null && tafResponse.isSuccessful() && tafResponse.data != null) {
                        ThemeLTResult ltResult = tafResponse.data;
                        result.setResultCode(ltResult.ret);
                        if (ltResult.ret == 0 && ltResult.response != null) {
                            // The two entries are independent: either, both or neither may be set.
                            // The type passed to ThemeStock is 1 for hylt and 2 for rqlt, and it
                            // ends up in themeType.
                            HLThemeStock hyStock = ltResult.response.hylt;
                            if (hyStock != null && !TextUtils.isEmpty(hyStock.sCode)) {
                                ThemeStock hyTheme = new ThemeStock(1, ltResult.response.hylt);
                                result.setHyStock(hyTheme);
                            }
                            HLThemeStock rqStock = ltResult.response.rqlt;
                            if (rqStock != null && !TextUtils.isEmpty(rqStock.sCode)) {
                                ThemeStock rqTheme = new ThemeStock(2, ltResult.response.rqlt);
                                result.setRqStock(rqTheme);
                            }
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * date goes into lDate after being widened from int.
         */
        void fetchXsData(int market, String code, int date, int start, int count, final ThemeCallback callback) {
            HXSDataReq request = new HXSDataReq();
            request.headerInfo = buildHeader();
            // Only a non-empty code adds a filter, and that filter holds a single stock built with
            // market.
            if (!TextUtils.isEmpty(code)) {
                request.vStock = new HStock[]{new HStock(market, code, null)};
            }
            request.uiStart = start;
            request.uiCount = count;
            request.lDate = date;
            TafRequest<XSDataResult> tafRequest = service.getXSDataRequest(request);
            tafRequest.enqueue(new ResponseCallback<XSDataResult>() {
                @Override
                public void onResponse(TafRequest<XSDataResult> tafRequest, TafResult<XSDataResult> tafResponse) {
                    ThemeResult result = new ThemeResult();
                    if (tafResponse != null && tafResponse.isSuccessful() && tafResponse.data != null) {
                        XSDataResult tsDataResult = tafResponse.data;
                        result.setResultCode(tsDataResult.ret);
                        if (tsDataResult.ret == 0 && tsDataResult.response != null) {
                            // hasMore is the inverse of bEnd. On failure hasMore keeps its default
                            // of true.
                            result.setHasMore(!tsDataResult.response.bEnd);
                            // dataList stays null when vData is null or empty.
                            HXSData[] data = tsDataResult.response.vData;
                            if (data != null && data.length > 0) {
                                List<ThemeStock> dataList = new ArrayList<>();
                                for (HXSData xsData : tsDataResult.response.vData) {
                                    if (xsData != null) {
                                        dataList.add(new ThemeStock(xsData));
                                    }
                                }
                                result.setDataList(dataList);
                            }
                        }
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * Sends the column and the paging window, then converts each ranked row into a ThemeStock.
         */
        void fetchXsRank(int column, int start, int count, final ThemeCallback callback) {
            HXSRankReq request = new HXSRankReq();
            request.headerInfo = buildHeader();
            request.iColumn = column;
            request.uiStart = start;
            request.uiCount = count;
            TafRequest<XSRankResult> tafRequest = service.getXSRankRequest(request);
            tafRequest.enqueue(new ResponseCallback<XSRankResult>() {
                @Override
                public void onResponse(TafRequest<XSRankResult> tafRequest, TafResult<XSRankResult> tafResponse) {
                    ThemeResult result = new ThemeResult();
                    if (tafResponse != null && tafResponse.isSuccessful() && tafResponse.data != null) {
                        XSRankResult xsRankResult = tafResponse.data;
                        result.setResultCode(xsRankResult.ret);
                        if (xsRankResult.ret == 0 && xsRankResult.response != null) {
                            // Set before the rows are checked, so a final page with no rows still
                            // reports its hasMore value.
                            result.setHasMore(!xsRankResult.response.bEnd);
                            HXSRankData[] data = xsRankResult.response.vData;
                            if (data != null && data.length > 0) {
                                List<ThemeStock> dataList = new ArrayList<>();
                                for (HXSRankData xsData : xsRankResult.response.vData) {
                                    // Rows without stData are skipped. Each kept row goes through
                                    // the HXSData constructor, so these entries fill the same
                                    // fields as getDataList entries.
                                    if (xsData != null && xsData.stData != null) {
                                        dataList.add(new ThemeStock(xsData.stData));
                                    }
                                }
                                result.setRankList(dataList);
                            }
                        }
                    }
                    postResult(callback, result);
                }
            });
        }
    }
}
