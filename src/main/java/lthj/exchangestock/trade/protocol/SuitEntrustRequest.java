/*
 * Builds command 1819 for a SuitStock. The constructor stores the caller's listener, weakly held
 * context, stock and codes. packBody writes the common JSON plus stock, RiskResult and RiskSignsNo
 * fields, and unpackBody keeps only SerialNo. The getters return the stored values to the code
 * handling the reply.
 */
package lthj.exchangestock.trade.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

public class SuitEntrustRequest extends RequestPacket {

    private Object extra;

    private String entrustType;
    private String riskResult;
    private String secondaryCode;
    private String thirdCode;
    /**
     * The "0" default never survives construction, because the constructor always assigns the
     * argument, null included.
     */
    private String entrustFlag = "0";
    private String riskSignsNo;

    private TraderEntrustSuitUtils.SuitStock suitStock;

    private TraderEntrustSuitUtils.SuitListener listener;
    /**
     * Held weakly so that a pending request does not keep the Context from being collected;
     * callers must check get() for null.
     */
    private WeakReference<Context> contextRef;

    private String serialNo;

    public SuitEntrustRequest(Object _extra, TraderEntrustSuitUtils.SuitListener _listener, WeakReference<Context> contextRef, TraderEntrustSuitUtils.SuitStock suitStock, String entrustType, String secondaryCode, String thirdCode, String riskResult, String entrustFlag, String riskSignsNo) {

        this.cmdType = 1819;
        this.extra = _extra;
        this.listener = _listener;
        this.contextRef = contextRef;
        this.suitStock = suitStock;

        this.entrustType = entrustType;
        this.secondaryCode = secondaryCode;
        this.thirdCode = thirdCode;
        this.riskResult = riskResult;
        this.entrustFlag = entrustFlag;
        this.riskSignsNo = riskSignsNo;
    }

    @Override
    public void packBody(DataOutputStream output) {
        try {
            // With no stkType, initAcntByStock runs first using the stock code and type; with one,
            // StkAcnt is sent empty next to that StkType, as below.
            if (TextUtils.isEmpty(suitStock.stkType)) {
                this.initAcntByStock(this.suitStock.stockCode, this.suitStock.stockType);
            }
            JSONObject allPackJson = this.commonPackBody();
            allPackJson.put("StkCode", this.suitStock.stockCode);
            allPackJson.put("StockType", this.suitStock.stockTypeCode);
            allPackJson.put("Infos", "");
            allPackJson.put("FuncId", this.suitStock.funcId);
            allPackJson.put("EntProp", this.suitStock.entProp);
            allPackJson.put("RiskResult", riskResult);
            // Fields that are null are dropped by JSONObject.put, which removes a key given a null
            // value.
            allPackJson.put("RiskSignsNo", riskSignsNo);

            if (!TextUtils.isEmpty(suitStock.stkType)) {
                allPackJson.put("StkAcnt", "");
                allPackJson.put("StkType", suitStock.stkType);

            }

            String allPackString = allPackJson.toString();
            // This writes the raw bytes from getBytes(), in the platform default charset, instead
            // of using StreamUtils.writeFixedString as the other requests do.
            output.write(allPackString.getBytes());
        } catch (Throwable localException) {
            throw sneakyThrow(localException);
        }
    }

    @Override
    public void unpackBody(DataInputStream input) {
        try {
            String jsonStr = this.readBodyText(input);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives an empty string when SerialNo is missing; if parsing fails, serialNo
            // stays null.
            serialNo = jsonObj.optString("SerialNo");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    public TraderEntrustSuitUtils.SuitListener getListener() {
        return this.listener;
    }

    public WeakReference<Context> getContextRef() {
        return this.contextRef;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSecondaryCode() {
        return this.secondaryCode;
    }

    public String getThirdCode() {
        return this.thirdCode;
    }

    public String getEntrustFlag() {
        return this.entrustFlag;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
