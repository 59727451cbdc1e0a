/*
 * Builds an OCR request from an image's bytes, its name and the device identifiers, and sends it
 * asynchronously through a CommAgent. The response is turned into an OcrResult: it holds the
 * recognition type, an optional list of recognized stocks and optional plain text content. The
 * result is then handed to the caller's OcrCallback through ThreadUtil.runOnUiThread. StockItem is
 * Parcelable, so recognized stocks can be passed around in Android Parcels.
 */
package com.velrodor.market.ocr;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.lib.util.ThreadUtil;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.net.TafCall;
import com.velrodor.taf.net.TafCallback;
import com.velrodor.taf.net.TafResponse;
import com.velrodor.taf.protocol.Comm.BaseInfo;
import com.velrodor.taf.protocol.Comm.CommAgent;
import com.velrodor.taf.protocol.Comm.OCRReq;
import com.velrodor.taf.protocol.Comm.PicInfo;
import com.velrodor.taf.protocol.Comm.StockInfo;
import com.velrodor.taf.util.DeviceUtil;

import java.util.ArrayList;

/**
 * OCR结果
 */
public class OcrResult {
    /**
     * Starts at -1 and becomes 0 only when the network call reports success, so isSuccess is false
     * for any failed response.
     */
    public int status = -1;
    public int type;

    public String content;
    /**
     * Stays null unless a successful response carried a stock list, so callers must check it even
     * when isSuccess is true.
     */
    public ArrayList<StockItem> stocks;

    public boolean isSuccess() {
        return status == 0;
    }

    public static class StockItem implements Parcelable {

        public int marketType = 0;
        public String stockCode = "";
        public String stockName = "";

        public StockItem() {}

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

        /**
         * Reads the fields in the same order writeToParcel writes them (int, then two strings);
         * changing one order without the other corrupts the unparceled item.
         */
        public StockItem(Parcel in) {
            marketType = in.readInt();
            stockCode = in.readString();
            stockName = in.readString();
        }

        public static final Parcelable.Creator<StockItem> CREATOR = new Parcelable.Creator<StockItem>() {
            @Override
            public StockItem createFromParcel(Parcel source) {
                return new StockItem(source);
            }

            @Override
            public StockItem[] newArray(int size) {
                return new StockItem[size];
            }
        };
    }

    public static class OcrConstants {
        public static int defaultValue = 1;
    }

    /**
     * Returns right after enqueueing; the outcome arrives later only through callback, which is
     * called once per response, success or not.
     */
    public static void recognize(Context context, int type, String picName, byte[] content, final OcrCallback callback) {
        OCRReq req = new OCRReq();
        req.eType = type;

        BaseInfo info = new BaseInfo();
        info.sGuid = DeviceInfo.getGuid(context);
        info.sXua = DeviceInfo.getXua(context);
        info.sImei = DeviceUtil.getImei(context);
        req.stInfo = info;

        PicInfo picInfo = new PicInfo();
        picInfo.eFileType = 1;
        picInfo.vtContent = content;
        picInfo.sPicName = picName;
        req.stContent = picInfo;

        CommAgent agent = new CommAgent(context, "commocr");
        agent.ocr(req).enqueue(new TafCallback<CommAgent.OcrResponse>() {
            @Override
            public void onResponse(TafCall<CommAgent.OcrResponse> call, TafResponse<CommAgent.OcrResponse> response) {
                // A fresh result is built even on failure, so the callback gets status -1 with
                // content and stocks null and type 0.
                final OcrResult result = new OcrResult();
                if (response.isSuccessful()) {
                    result.status = 0;
                    // Each nested part of the response is null-checked, so a partial response
                    // still yields a successful result with whatever fields were present.
                    if (response.result != null && response.result.rsp != null) {
                        result.type = response.result.rsp.eType;
                        if (response.result.rsp.stockOCRRsp != null && response.result.rsp.stockOCRRsp.vtStks != null) {
                            ArrayList<StockItem> items = new ArrayList<>();
                            // Copies each StockInfo into a StockItem, keeping server order; an
                            // empty server list gives an empty, non-null stocks list.
                            for (StockInfo info : response.result.rsp.stockOCRRsp.vtStks) {
                                StockItem item = new StockItem();
                                item.marketType = info.iMartType;
                                item.stockCode = info.sStkCode;
                                item.stockName = info.sStkName;
                                items.add(item);
                            }
                            result.stocks = items;
                        }
                        if (response.result.rsp.commOCRRsp != null) {
                            result.content = response.result.rsp.commOCRRsp.sContent;
                        }
                    }
                }

                // Delivery goes through ThreadUtil.runOnUiThread instead of the network callback's
                // own thread, so callback can touch views directly.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    public interface OcrCallback {
        void onResult(OcrResult result);
    }
}
