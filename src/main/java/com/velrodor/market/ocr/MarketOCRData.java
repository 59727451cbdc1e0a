/*
 * Builds an OCR request from image bytes and device identity, sends it through OcrAnalyzer under
 * the name "commocr", and turns the reply into a MarketOCRData delivered on the main thread. The
 * result holds a result code (0 means the call succeeded), the response type, the list of
 * recognized stocks and any plain text. OCRStockInfo is Parcelable so the stock list can travel as
 * an Intent extra to the result screen.
 */
package com.velrodor.market.ocr;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Comm.BaseInfo;
import com.velrodor.taf.protocol.Comm.OCRReq;
import com.velrodor.taf.protocol.Comm.OcrAnalyzer;
import com.velrodor.taf.protocol.Comm.PicInfo;
import com.velrodor.taf.protocol.Comm.StockInfo;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.ArrayList;

/**
 * 行情模块, 底层数据接口
 */
public class MarketOCRData {

    /**
     * OCR界面缺省设置
     */
    public static class OCRDefaults {
        /**
         * A mutable static read by the choose screen as the request type it sends.
         */
        public static int defaultType = 1;
        public static int lastType;
    }

    /**
     * 网络返回结果
     */
    public int resultCode = -1;
    /**
     * 结果类型
     */
    public int eType;
    /**
     * 股票列表
     */
    public ArrayList<OCRStockInfo> stockList;
    /**
     * 文本
     */
    public String content;

    /**
     * True only when the network call succeeded. A success may still carry a null or empty
     * stockList, and a failed call leaves resultCode at -1.
     */
    public boolean isSuccess() {
        return resultCode == 0;
    }

    /**
     * Called once per request, on the main thread.
     */
    public interface OCRResultCallback {
        void onResponse(MarketOCRData data);
    }

    /**
     * Fills OCRReq with the type, a BaseInfo built from the device GUID, XUA and device id, and a
     * PicInfo holding the bytes and the file name, then enqueues it asynchronously.
     */
    public static void requestOCRData(Context context, int eType, String sPicName, byte[] puContent, final OCRResultCallback callback) {
        OCRReq req = new OCRReq();
        req.eType = eType;
        BaseInfo info = new BaseInfo();
        info.sGuid = TAFManager.getGUIDString(context);
        info.sXua = TAFManager.getXUA(context);
        info.sImei = SystemInfoUtils.getDeviceId(context);
        req.stInfo = info;
        PicInfo picContent = new PicInfo();
        picContent.eFileType = 1;
        picContent.vtContent = puContent;
        picContent.sPicName = sPicName;
        req.stContent = picContent;
        new OcrAnalyzer(context, "commocr").newAnalyRequest(req)
                .enqueue(new ResponseCallback<OcrAnalyzer.OcrResult>() {
                    @Override
                    public void onResponse(TafRequest<OcrAnalyzer.OcrResult> request, TafResult<OcrAnalyzer.OcrResult> result) {
                        // A new object for each reply. On failure it keeps resultCode -1, with a
                        // null list and null content.
                        final MarketOCRData data = new MarketOCRData();
                        if (result.isSuccessful()) {
                            data.resultCode = 0;
                            // A successful call with no rsp still reports resultCode 0, with no
                            // stocks and no text.
                            if (result.data != null && result.data.rsp != null) {
                                data.eType = result.data.rsp.eType;
                                // Copies each StockInfo into an OCRStockInfo. stockList stays null
                                // when vtStks is missing and becomes empty when vtStks is empty.
                                if (result.data.rsp.stockOCRRsp != null && result.data.rsp.stockOCRRsp.vtStks != null) {
                                    ArrayList<OCRStockInfo> tempList = new ArrayList<>();
                                    for (StockInfo stockInfo : result.data.rsp.stockOCRRsp.vtStks) {
                                        OCRStockInfo ocrStockInfo = new OCRStockInfo();
                                        ocrStockInfo.marketType = stockInfo.iMartType;
                                        ocrStockInfo.stockCode = stockInfo.sStkCode;
                                        ocrStockInfo.stockName = stockInfo.sStkName;
                                        tempList.add(ocrStockInfo);
                                    }
                                    data.stockList = tempList;
                                }
                                if (result.data.rsp.commOCRRsp != null) {
                                    data.content = result.data.rsp.commOCRRsp.sContent;
                                }
                            }
                        }
                        // The reply is posted to the main thread because every caller updates the
                        // UI in its callback.
                        ThreadUtil.callbackToMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(data);
                            }
                        });
                    }
                });
    }

    /**
     * 股票信息
     */
    public static class OCRStockInfo implements Parcelable {
        /**
         * The empty-string defaults keep the name and code non-null when a StockInfo is not copied
         * in.
         */
        public int marketType = 0;
        public String stockCode = "";
        public String stockName = "";

        public static final Creator<OCRStockInfo> CREATOR = new Creator<OCRStockInfo>() {
            @Override
            public OCRStockInfo createFromParcel(Parcel source) {
                return new OCRStockInfo(source);
            }

            @Override
            public OCRStockInfo[] newArray(int size) {
                return new OCRStockInfo[size];
            }
        };

        public OCRStockInfo() {
        }

        /**
         * Must read in the same order writeToParcel writes: int, then string, then string.
         */
        public OCRStockInfo(Parcel in) {
            marketType = in.readInt();
            stockCode = in.readString();
            stockName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(marketType);
            dest.writeString(stockCode);
            dest.writeString(stockName);
        }
    }
}
