/*
 * Runs four kinds of theme and stock label requests on a shared pool of two threads. Each request
 * builds a protocol request from the caller's arguments and runs it synchronously through one of
 * two request factories that the singleton creates once. It then turns the reply into model
 * objects inside a StockLabelResponse and hands that to notifyResult, which passes it to the
 * callback through ThreadUtil.callbackToMain. The public methods return at once, and results
 * arrive only through the callback.
 */
package com.velrodor.common.theme;

import android.content.Context;
import androidx.annotation.NonNull;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.common.fupan.model.StockBrief;
import com.velrodor.common.fupan.model.StockQuote;
import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.fupan.model.TrendDataSet;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.DataCenter.DataCenterRequestFactory;
import com.velrodor.taf.protocol.DataCenter.GetStockListByThemeReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListByStockReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListReq;
import com.velrodor.taf.protocol.DataCenter.GetThemeListRsp;
import com.velrodor.taf.protocol.DataCenter.NeedStock;
import com.velrodor.taf.protocol.DataCenter.PlateInfo;
import com.velrodor.taf.protocol.DataCenter.RelThemeInfo;
import com.velrodor.taf.protocol.DataCenter.StockInfo;
import com.velrodor.taf.protocol.DataCenter.StockLabel;
import com.velrodor.taf.protocol.DataCenter.StockLabelReq;
import com.velrodor.taf.protocol.DataCenter.StockLabelRequestFactory;
import com.velrodor.taf.protocol.DataCenter.StockParam;
import com.velrodor.taf.protocol.DataCenter.TopThemeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThemeDataManager {

    private static volatile ThemeDataManager instance;

    /**
     * The queue is bounded at 256. With both threads busy and 256 tasks waiting, execute throws
     * RejectedExecutionException under the default abort policy, and the exception reaches the
     * caller of the request method.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(256);
    /**
     * Worker threads are named with a counter that starts at 1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "UPDataCenterManager-thread-" + counter.getAndIncrement());
        }
    };
    /**
     * Core and maximum size are both two, so at most two requests run at once; the rest wait in
     * taskQueue in arrival order.
     */
    private static final Executor executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, taskQueue, threadFactory);

    /**
     * The DataCenter factory serves the first three request kinds, while the label factory serves
     * only requestStockLabel.
     */
    private DataCenterRequestFactory dataCenterFactory;
    private StockLabelRequestFactory stockLabelFactory;

    /**
     * The context only matters on the first call, when it is passed to both factory constructors.
     */
    static ThemeDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeDataManager.class) {
                if (instance == null) {
                    instance = new ThemeDataManager(context);
                }
            }
        }
        return instance;
    }

    private ThemeDataManager(Context context) {
        dataCenterFactory = new DataCenterRequestFactory(context, "theme_data");
        stockLabelFactory = new StockLabelRequestFactory(context, "stock_label_logic");
    }

    /**
     * Only offset and limit come from the caller; the other numeric fields are fixed values sent
     * as they stand.
     */
    void requestSubjectList(final int offset, final int limit, final StockLabel2 callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                GetThemeListReq request = new GetThemeListReq();
                request.sBusId = "APPTheme";
                request.iOffset = offset;
                request.iLimit = limit;
                request.iOrderField = 8;
                request.iLevel = 3;
                NeedStock need = new NeedStock();
                need.iNeedStock = 1;
                need.iCount = 2;
                need.iOrderField = 4;
                need.iFilterStkTransStatus = 1;
                request.stNeedStock = need;
                // execute() blocks this pool thread until the reply or failure comes back.
                TafResult result = dataCenterFactory.newGetThemeListRequest(request).execute();
                StockLabelResponse data = new StockLabelResponse();
                // A successful result with a null response or theme list leaves retCode at 0 and
                // no subject list, so the caller sees success with nothing in it.
                if (result != null && result.isSuccessful()) {
                    GetThemeListRsp resp = ((DataCenterRequestFactory.ThemeListResult) result.data).response;
                    if (resp != null && resp.vThemeList != null) {
                        // limit only presizes the list. Entries whose stData is null are skipped,
                        // so the list can be shorter than the reply.
                        List<SubjectItem> themeList = new ArrayList<>(limit);
                        for (TopThemeInfo topInfo : resp.vThemeList) {
                            if (topInfo.stData == null) {
                                continue;
                            }
                            SubjectItem item = new SubjectItem();
                            item.code = topInfo.stData.sName;
                            item.title = topInfo.stData.sParentName;
                            item.summary = topInfo.stData.sDriveEventTitle;
                            // The multiplication is done in long, so a large int does not
                            // overflow; a value of 5 becomes 5000.
                            item.timestamp = topInfo.stData.iDriveEventTime * 1000L;
                            item.name = topInfo.stData.sPlateCode;
                            item.level = topInfo.stData.iMarket;
                            if (topInfo.stData.stSimHq != null) {
                                // Dividing by 100.0 turns 250 into 2.5. If stSimHq is null, rise
                                // and fall keep their default values.
                                item.rise = topInfo.stData.stSimHq.fChgRatio / 100.0;
                                item.fall = topInfo.stData.stSimHq.fChgValue;
                            }
                            if (topInfo.vStockList != null) {
                                // The stocks array matches vStockList in length and order; every
                                // element must be non-null, because its fields are read directly.
                                item.stocks = new StockQuote[topInfo.vStockList.length];
                                for (int i = 0; i < topInfo.vStockList.length; i++) {
                                    StockInfo info = topInfo.vStockList[i];
                                    item.stocks[i] = new StockQuote();
                                    item.stocks[i].code = info.sName;
                                    item.stocks[i].label = info.sStockCode;
                                    if (info.stSimHq != null) {
                                        // Same scaling as the theme ratio above; open stays at its
                                        // default when stSimHq is null.
                                        item.stocks[i].open = info.stSimHq.fChgRatio / 100.0;
                                    }
                                    item.stocks[i].flag = info.iMarket;
                                }
                            }
                            themeList.add(item);
                        }
                        data.setSubjectInfoList(themeList);
                    }
                } else {
                    data.setRetCode(-1);
                }
                notifyResult(callback, data);
            }
        });
    }

    void requestThemeStockList(final String plateCode, final StockLabel2 callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                GetStockListByThemeReq request = new GetStockListByThemeReq();
                request.vPlateCodeList = new String[]{plateCode};
                request.iOrderField = 4;
                TafResult result = dataCenterFactory.newGetStockListByThemeRequest(request).execute();
                StockLabelResponse data = new StockLabelResponse();
                if (result != null && result.isSuccessful()) {
                    DataCenterRequestFactory.StockListByThemeResult themeResponse =
                            (DataCenterRequestFactory.StockListByThemeResult) result.data;
                    List<StockInfo> stockList = null;
                    if ((themeResponse != null && themeResponse.response != null && themeResponse.response.mData != null)) {
                        // The reply map is keyed by the plate code that was sent. A missing, null
                        // or empty array leaves the list null, and the result still counts as a
                        // success.
                        StockInfo[] infoArr = themeResponse.response.mData.get(plateCode);
                        if (infoArr != null && infoArr.length > 0) {
                            // Arrays.asList returns a fixed-size list backed by infoArr, so
                            // callers cannot add to it or remove from it.
                            stockList = Arrays.asList(infoArr);
                        }
                    }
                    data.setThemeStockList(stockList);
                } else {
                    data.setRetCode(-1);
                }
                notifyResult(callback, data);
            }
        });
    }

    void requestThemeListByStock(final int market, final String stockCode, final StockLabel2 callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                GetThemeListByStockReq request = new GetThemeListByStockReq();
                StockParam param = new StockParam();
                param.iMarket = market;
                param.sStockCode = stockCode;
                request.iOrderField = 6;
                request.sBusId = "APPTheme";
                request.iGetAreaPlate = 1;
                request.iGetIndustryPlate = 1;
                request.vStockParam = new StockParam[]{param};
                TafResult result = dataCenterFactory.newGetThemeListByStockRequest(request).execute();
                StockLabelResponse data = new StockLabelResponse();
                if (result.isSuccessful()) {
                    DataCenterRequestFactory.ThemeListByStockResult themeResponse =
                            (DataCenterRequestFactory.ThemeListByStockResult) result.data;
                    if (themeResponse.response != null) {
                        TrendDataSet info = new TrendDataSet();
                        // The same key looks up all three reply maps. For market 1 and stock code
                        // "600050" it is "0100600050".
                        String keyword = "0" + market + "00" + stockCode;
                        // An area plate match becomes info.upper and an industry plate match
                        // becomes info.lower; when either is missing, that side stays null.
                        Map<String, PlateInfo> upPlateMap = themeResponse.response.mAreaPlate;
                        if (upPlateMap != null) {
                            PlateInfo upPlateInfo = upPlateMap.get(keyword);
                            if (upPlateInfo != null) {
                                StockQuote quote = new StockQuote();
                                quote.code = upPlateInfo.sName;
                                quote.flag = upPlateInfo.iMarket;
                                quote.label = upPlateInfo.sPlateCode;
                                // Plates carry no quote here, so open and close are set to NaN
                                // rather than left at zero.
                                quote.open = Double.NaN;
                                quote.close = Double.NaN;
                                info.upper = quote;
                            }
                        }
                        Map<String, PlateInfo> downPlateMap = themeResponse.response.mIndustryPlate;
                        if (downPlateMap != null) {
                            PlateInfo downPlateInfo = downPlateMap.get(keyword);
                            if (downPlateInfo != null) {
                                StockQuote quote = new StockQuote();
                                quote.code = downPlateInfo.sName;
                                quote.flag = downPlateInfo.iMarket;
                                quote.label = downPlateInfo.sPlateCode;
                                quote.open = Double.NaN;
                                quote.close = Double.NaN;
                                info.lower = quote;
                            }
                        }
                        if (themeResponse.response.mData != null) {
                            // Related themes whose stData is null are skipped, and their rise and
                            // fall are set to NaN.
                            RelThemeInfo[] items = themeResponse.response.mData.get(keyword);
                            if (items != null) {
                                List<SubjectItem> list = new ArrayList<>(items.length);
                                for (RelThemeInfo relThemeInfo : items) {
                                    if (relThemeInfo.stData == null) {
                                        continue;
                                    }
                                    SubjectItem subjectItem = new SubjectItem();
                                    subjectItem.code = relThemeInfo.stData.sName;
                                    subjectItem.name = relThemeInfo.stData.sPlateCode;
                                    subjectItem.level = relThemeInfo.stData.iMarket;
                                    subjectItem.rise = Double.NaN;
                                    subjectItem.fall = Double.NaN;
                                    list.add(subjectItem);
                                }
                                info.items = list;
                            }
                        }
                        data.setSubjectBlockInfo(info);
                    } else {
                        // With no response body, the factory's own result code is passed on in
                        // place of -1, and no block info is set.
                        data.setRetCode(themeResponse.resultCode);
                    }
                } else {
                    data.setRetCode(-1);
                }
                notifyResult(callback, data);
            }
        });
    }

    /**
     * The market goes through MarketCodeConverter for the request (1 becomes 2, anything else
     * becomes 1), while each StockBrief keeps the caller's original market in its type field.
     */
    void requestStockLabel(final int market, final String stockCode, final StockLabel2 callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StockLabelReq req = new StockLabelReq();
                req.iMktTypePar = MarketCodeConverter.getDataCenterSetCode(market);
                req.sSecCode = stockCode; // 需要查询的个股代码
                req.sBusId = "APPLabel";
                TafResult result = stockLabelFactory.newGetStockLabelRequest(req).execute();
                StockLabelResponse data = new StockLabelResponse();
                if (result.isSuccessful()) {
                    StockLabelRequestFactory.StockLabelResult labelResponse =
                            (StockLabelRequestFactory.StockLabelResult) result.data;
                    // Success needs resultCode 0, a non-null response and at least one label. An
                    // empty label array also reports -1, unlike the other requests, where an empty
                    // result still counts as a success.
                    if (labelResponse.resultCode == 0 && labelResponse.response != null) {
                        if (labelResponse.response.vStockLabel != null && labelResponse.response.vStockLabel.length > 0) {
                            List<StockBrief> list = new ArrayList<>();
                            for (StockLabel label : labelResponse.response.vStockLabel) {
                                StockBrief brief = new StockBrief();
                                brief.type = market;
                                brief.name = label.sSecCode;
                                brief.code = label.sSecShortName;
                                brief.market = label.sStockLabel;
                                brief.remark = label.sUrl;
                                brief.sector = label.sRelateDesc;
                                brief.count = label.iLabelPara;
                                list.add(brief);
                            }
                            data.setStockLabel(list);
                        } else {
                            data.setRetCode(-1);
                        }
                    } else {
                        data.setRetCode(-1);
                    }
                } else {
                    data.setRetCode(-1);
                }
                notifyResult(callback, data);
            }
        });
    }

    /**
     * With a null callback the request still runs, but its result is dropped. Otherwise the
     * response is handed over through ThreadUtil.callbackToMain and is not touched again on the
     * pool thread.
     */
    private void notifyResult(final StockLabel2 callback, final StockLabelResponse response) {
        if (callback != null) {
            ThreadUtil.callbackToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }

}
