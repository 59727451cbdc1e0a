/*
 * Fetches four market data sets (DPFX, RZRQ, HSGT money flow and XSJJ) through one lazily created
 * DataFetcher that holds a request factory per service, and hands each outcome to the caller on
 * the main thread. Each public static entry point forwards to a fetch method, which builds a
 * request, enqueues it, and in the asynchronous reply converts the protocol payload into a
 * GrailResult. All four reply handlers fill code and message the same way, so failures, server
 * errors and data all reach the caller through one object posted by notifyCallback.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.velrodor.base.format.DateUtil;
import com.velrodor.market.grail.data.DpfxData;
import com.velrodor.market.grail.data.HsgtFlowData;
import com.velrodor.market.grail.data.RzrqData;
import com.velrodor.market.grail.data.XsjjData;
import com.velrodor.sdk.marketui.chart2.MarketFormat;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.DataCenter.DPFXReq;
import com.velrodor.taf.protocol.DataCenter.DPFXRequestFactory;
import com.velrodor.taf.protocol.DataCenter.FundRequestFactory;
import com.velrodor.taf.protocol.DataCenter.GetJjzlListReq;
import com.velrodor.taf.protocol.DataCenter.Jjzl;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlow;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlowReq;
import com.velrodor.taf.protocol.DataCenter.SSHKRequestFactory;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqRequestFactory;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfo;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfoReq;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 大盘风向/融资融券/(沪/深)港通/XSJJ的数据请求类, 结果在主线程回调
 */
public class GrailDataLoader {

    /**
     * 请求大盘风向数据
     *
     * @param context  Context对象
     * @param callback 请求结果回调接口
     */
    public static void requestDPFXData(Context context, ResponseCallback callback) {
        DataFetcher.getInstance(context).fetchDpfx(callback);
    }

    /**
     * 请求融资融券数据
     *
     * @param context  Context对象
     * @param callback 请求结果回调接口
     */
    public static void requestRZRQData(Context context, ResponseCallback callback) {
        DataFetcher.getInstance(context).fetchRzrq(callback);
    }

    /**
     * 请求(沪/深)港通数据
     *
     * @param context  Context对象
     * @param callback 请求结果回调接口
     */
    public static void requestHSGTData(Context context, ResponseCallback callback) {
        DataFetcher.getInstance(context).fetchHsgt(callback);
    }

    /**
     * 请求XSJJ数据
     *
     * @param context  Context对象
     * @param callback 请求结果回调接口
     */
    public static void requestXSJJData(Context context, ResponseCallback callback) {
        DataFetcher.getInstance(context).fetchXsjj(callback);
    }

    /**
     * Receives one GrailResult per reply, always on the main thread; it is never invoked when the
     * caller passes a null callback.
     */
    public interface ResponseCallback {
        void onResponse(GrailResult result);
    }

    /**
     * Owns the per-service request factories and the main-thread Handler; all four fetches share
     * this single instance, so the factories are built once.
     */
    private static class DataFetcher {
        private static DataFetcher instance;

        private DPFXRequestFactory dpfxClient;
        private RzrqRequestFactory rzrqClient;
        private SSHKRequestFactory hsgtClient;
        private FundRequestFactory xsjjClient;

        private Handler mainHandler;

        /**
         * Double-checked creation: the first caller's context builds the factories, and later
         * calls return the same instance whatever context they pass.
         */
        static DataFetcher getInstance(Context context) {
            if (instance == null) {
                synchronized (DataFetcher.class) {
                    if (instance == null) {
                        instance = new DataFetcher(context);
                    }
                }
            }
            return instance;
        }

        private DataFetcher(Context context) {
            dpfxClient = new DPFXRequestFactory(context, "pStockDaily");
            rzrqClient = new RzrqRequestFactory(context, "rzrq");
            hsgtClient = new SSHKRequestFactory(context, "sshk_connect");
            xsjjClient = new FundRequestFactory(context, "xsjj_server");

            // Bound to the main looper so notifyCallback can move every result onto the UI thread,
            // whichever thread the network layer uses to deliver replies.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Requests a single DPFX record; it is wrapped in DpfxData only when iRet is 0 and
         * stDPFXInfo is present, otherwise the result carries just code and message.
         */
        private void fetchDpfx(final ResponseCallback callback) {
            DPFXReq req = new DPFXReq();
            req.sBusId = "UPApp";

            dpfxClient.newGetDPFXRequest(req).enqueue(new com.velrodor.taf.network.ResponseCallback<DPFXRequestFactory.DPFXResult>() {
                @Override
                public void onResponse(TafRequest<DPFXRequestFactory.DPFXResult> call, TafResult<DPFXRequestFactory.DPFXResult> response) {
                    GrailResult result = new GrailResult();
                    if (response.isSuccessful() && response.data != null) {
                        // The wrapper's resultCode is only a fallback; it is replaced by iRet
                        // whenever the inner response exists, so the server-level code wins.
                        result.code = response.data.resultCode;
                        if (response.data.response != null) {
                            result.code = response.data.response.iRet;
                            result.message = response.data.response.sMsg;
                            if (result.code == 0 && response.data.response.stDPFXInfo != null) {
                                result.setDPFXData(new DpfxData(response.data.response.stDPFXInfo));
                            }
                        }
                    } else {
                        // 网络错误
                        result.code = -20180525;
                    }
                    // Every branch of this handler ends here, so failures are reported to the
                    // caller as well as successes.
                    notifyCallback(callback, result);
                }
            });
        }

        /**
         * Requests the RZRQ summary list (iMktClsPar 2, up to 30 rows) and turns it into RzrqData
         * rows in reverse of the server's order; the list is only set when iRet is 0.
         */
        private void fetchRzrq(final ResponseCallback callback) {
            RzrqSummaryInfoReq infoReq = new RzrqSummaryInfoReq();
            infoReq.sBusId = "UPApp";
            infoReq.iMktClsPar = 2;
            infoReq.iPageSize = 30;

            rzrqClient.newGetRzrqSummaryListRequest(infoReq).enqueue(new com.velrodor.taf.network.ResponseCallback<RzrqRequestFactory.SummaryResult>() {
                @Override
                public void onResponse(TafRequest<RzrqRequestFactory.SummaryResult> call, TafResult<RzrqRequestFactory.SummaryResult> response) {
                    GrailResult result = new GrailResult();
                    if (response.isSuccessful() && response.data != null) {
                        // Unlike the other three fetches, the fallback code comes from the
                        // wrapper's code field rather than resultCode.
                        result.code = response.data.code;
                        if (response.data.response != null) {
                            result.code = response.data.response.iRet;
                            result.message = response.data.response.sMsg;
                            if (result.code == 0 && response.data.response.vRzrqSummaryList != null) {
                                int len = response.data.response.vRzrqSummaryList.length;
                                // Example: a server array [A, B, C] yields dataList [C, B, A],
                                // each row with dateStr formatted from its trade date.
                                List<RzrqData> dataList = new ArrayList<>(len);
                                // 倒序遍历服务端返回的列表
                                for (int i = len - 1; i >= 0; i--) {
                                    RzrqSummaryInfo info = response.data.response.vRzrqSummaryList[i];
                                    RzrqData rzrqData = new RzrqData();
                                    rzrqData.tradeDate = info.iTradeDate;
                                    rzrqData.dateStr = MarketFormat.getKLineDateStr(rzrqData.tradeDate);
                                    try {
                                        // A missing or non-numeric sBuyBalance leaves balance at
                                        // 0.0 instead of dropping the row.
                                        rzrqData.balance = Double.parseDouble(info.sBuyBalance);
                                    } catch (Exception e) {
                                    }
                                    rzrqData.closePrice = info.fClosePrice;
                                    dataList.add(rzrqData);
                                }
                                result.setRZRQDataList(dataList);
                            }
                        }
                    } else {
                        result.code = -20180525;
                    }
                    notifyCallback(callback, result);
                }
            });
        }

        /**
         * Requests intraday HSGT money flow for market types 1 and 3 and buckets it by minute of
         * day, type 1 going to hgtFlow and type 3 to sgtFlow of the same point. dataList keeps
         * points in first-seen order while flowDataMap finds an existing point for a minute, so
         * both markets reporting 10:05 share one entry. The list is built whenever vSSHKMoneyFlow
         * is non-null, whatever iRet is.
         */
        private void fetchHsgt(final ResponseCallback callback) {
            SSHKMoneyFlowReq moneyFlowReq = new SSHKMoneyFlowReq();
            moneyFlowReq.E_MktTypes = new int[]{1, 3};
            moneyFlowReq.sBusId = "UPApp";

            hsgtClient.newGetSSHKMoneyFlowRequest(moneyFlowReq).enqueue(new com.velrodor.taf.network.ResponseCallback<SSHKRequestFactory.SSHKMoneyFlowResult>() {
                @Override
                public void onResponse(TafRequest<SSHKRequestFactory.SSHKMoneyFlowResult> call, TafResult<SSHKRequestFactory.SSHKMoneyFlowResult> response) {
                    GrailResult result = new GrailResult();
                    if (response.isSuccessful() && response.data != null) {
                        result.code = response.data.resultCode;
                        if (response.data.response != null) {
                            result.code = response.data.response.iRet;
                            result.message = response.data.response.sMsg;
                            if (response.data.response.vSSHKMoneyFlow != null) {
                                List<HsgtFlowData> dataList = new ArrayList<>();
                                // Keyed by minute of day; a second flow for the same market and
                                // minute overwrites the earlier value on the shared point.
                                SparseArray<HsgtFlowData> flowDataMap = new SparseArray<>();
                                // A fixed exchange time zone keeps the minute buckets independent
                                // of the device's time zone.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));

                                // Hold the last pre-9:30 flow per market in iteration order, used
                                // afterwards to seed the 9:30 starting point.
                                SSHKMoneyFlow lastHgtFlow = null;
                                SSHKMoneyFlow lastSgtFlow = null;
                                for (SSHKMoneyFlow flow : response.data.response.vSSHKMoneyFlow) {
                                    if (flow.iMktType != 1 && flow.iMktType != 3) {
                                        continue;
                                    }
                                    // iPubTime is in seconds and is read in the exchange's
                                    // time zone. For example, 10:05 gives minute 10 * 60 + 5 =
                                    // 605.
                                    calendar.setTimeInMillis(flow.iPubTime * 1000L);
                                    int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                                    // Boundaries: 570 (9:30) and later enter a bucket, 690 (11:30)
                                    // and 780 (13:00) themselves are kept, minutes 691 to 779 are
                                    // dropped, and exactly 900 (15:00) goes to the last branch
                                    // under its own key.
                                    if (minute < 9 * 60 + 30) {
                                        // 9:30之前只记录最后一条, 用作起点数据
                                        if (flow.iMktType == 1) {
                                            lastHgtFlow = flow;
                                        } else if (flow.iMktType == 3) {
                                            lastSgtFlow = flow;
                                        }
                                    } else if (minute > 11 * 60 + 30 && minute < 13 * 60) {
                                        // 跳过11:30到13:00之间的数据
                                        continue;
                                    } else if (minute > 15 * 60) {
                                        // 15:00之后的数据都归到15:00
                                        HsgtFlowData data = flowDataMap.get(15 * 60);
                                        // Uses the same key 900 as an exact 15:00 flow from the
                                        // last branch, so flows at 15:00 and 15:07 land on one
                                        // point and the later one wins per market.
                                        if (data == null) {
                                            data = new HsgtFlowData();
                                            data.time = 15 * 60;
                                            dataList.add(data);
                                            flowDataMap.put(15 * 60, data);
                                        }
                                        if (flow.iMktType == 1) {
                                            data.setHGTFlow(flow.fMoneyFlow);
                                        } else if (flow.iMktType == 3) {
                                            data.setSGTFlow(flow.fMoneyFlow);
                                        }
                                    } else {
                                        HsgtFlowData data = flowDataMap.get(minute);
                                        if (data == null) {
                                            data = new HsgtFlowData();
                                            data.time = minute;
                                            flowDataMap.put(minute, data);
                                            dataList.add(data);
                                        }
                                        if (flow.iMktType == 1) {
                                            data.setHGTFlow(flow.fMoneyFlow);
                                        } else if (flow.iMktType == 3) {
                                            data.setSGTFlow(flow.fMoneyFlow);
                                        }
                                    }
                                }
                                // Makes the series start at 9:30: if the first-seen point is
                                // later, for example 9:31 (571), an empty 9:30 point is inserted
                                // at the front; if it is exactly 9:30 it is reused. Its empty
                                // values are then filled from the pre-open flows.
                                if (!dataList.isEmpty()) {
                                    HsgtFlowData startData = dataList.get(0);
                                    if (startData.time > 9 * 60 + 30) {
                                        startData = new HsgtFlowData();
                                        startData.time = 9 * 60 + 30;
                                        dataList.add(0, startData);
                                    }
                                    // Only slots still at -Double.MAX_VALUE take the pre-open
                                    // value, so a parsed 9:30 reading is kept.
                                    if (lastHgtFlow != null && startData.hgtFlow == -Double.MAX_VALUE) {
                                        startData.setHGTFlow(lastHgtFlow.fMoneyFlow);
                                    }
                                    if (lastSgtFlow != null && startData.sgtFlow == -Double.MAX_VALUE) {
                                        startData.setSGTFlow(lastSgtFlow.fMoneyFlow);
                                    }
                                }
                                // If every flow was before 9:30, of another market type or in the
                                // lunch gap, the list is empty and no 9:30 point is created.
                                result.setHSGTDataList(dataList);
                            }
                        }
                    } else {
                        result.code = -20180525;
                    }
                    notifyCallback(callback, result);
                }
            });
        }

        /**
         * Requests the XSJJ list with iType 0 and maps each entry to an XsjjData; as with HSGT,
         * the list is built whenever vList is non-null, whatever iRet is.
         */
        private void fetchXsjj(final ResponseCallback callback) {
            GetJjzlListReq jjzlListReq = new GetJjzlListReq();
            jjzlListReq.sBusId = "UPApp";
            jjzlListReq.iType = 0;

            xsjjClient.newGetJjzlListRequest(jjzlListReq).enqueue(new com.velrodor.taf.network.ResponseCallback<FundRequestFactory.JjzlListResult>() {
                @Override
                public void onResponse(TafRequest<FundRequestFactory.JjzlListResult> call, TafResult<FundRequestFactory.JjzlListResult> response) {
                    GrailResult result = new GrailResult();
                    if (response.isSuccessful() && response.data != null) {
                        result.code = response.data.resultCode;
                        if (response.data.response != null) {
                            result.code = response.data.response.iRet;
                            result.message = response.data.response.sMsg;
                            if (response.data.response.vList != null) {
                                List<XsjjData> dataList = new ArrayList<>();
                                for (int i = 0; i < response.data.response.vList.length; ++i) {
                                    Jjzl jjzl = response.data.response.vList[i];
                                    XsjjData xsjjData = new XsjjData();
                                    try {
                                        // Both fields share one try, so a date that fails to parse
                                        // also skips amount, leaving both at 0. Amount is scaled
                                        // by 1e8, e.g. sSumPrice "2.5" gives 250000000.0.
                                        xsjjData.timestamp = DateUtil.isoDateFormat.parse(jjzl.sListDate).getTime();
                                        xsjjData.amount = Double.parseDouble(jjzl.sSumPrice) * 100000000;
                                    } catch (Exception e) {
                                    }
                                    // 汇总值和环比只放在第一条数据上
                                    if (i == 0) {
                                        try {
                                            // amountStr is assigned before ringRatio is parsed, so
                                            // it survives a bad sRingRatio; the ratio is divided
                                            // by 100, e.g. "12.5" becomes 0.125.
                                            xsjjData.amountStr = response.data.response.sSumPrice;
                                            xsjjData.ringRatio = Double.parseDouble(response.data.response.sRingRatio) / 100.0;
                                        } catch (Exception e) {
                                        }
                                    }
                                    dataList.add(xsjjData);
                                }
                                result.setXSJJDataList(dataList);
                            }
                        }
                    } else {
                        result.code = -20180525;
                    }
                    notifyCallback(callback, result);
                }
            });
        }

        /**
         * Posting means the callback always runs later as a main-looper message, even if the reply
         * itself arrived on the main thread; a null callback drops the result.
         */
        private void notifyCallback(final ResponseCallback callback, final GrailResult result) {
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
