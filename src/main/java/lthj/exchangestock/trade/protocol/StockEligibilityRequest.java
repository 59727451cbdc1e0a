/*
 * Checks whether the investor may read a product risk notice for one stock. packBody sends the
 * stock's code, encoded name, kind, function id and entrust property, plus the inherited
 * shareholder type and account. unpackBody stores six reply fields in eligibilityFlags. suit,
 * context and needCheck are only stored and handed back through the getters.
 */
package lthj.exchangestock.trade.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.ByteUtils;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

//"产品风险告知书阅读资格检查"
public class StockEligibilityRequest extends RequestPacket {

    private boolean needCheck = true;
    private TraderEntrustSuitUtils.SuitInfo suit;
    private WeakReference<Context> context;
    private TraderEntrustSuitUtils.SuitStock stock;
    private String[] eligibilityFlags = null;

    public StockEligibilityRequest(TraderEntrustSuitUtils.SuitInfo suit, WeakReference<Context> context, TraderEntrustSuitUtils.SuitStock stock, boolean needCheck) {
        this.cmdType = 2915;
        this.suit = suit;
        this.context = context;
        this.stock = stock;
        this.needCheck = needCheck;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject jobj = this.commonPackBody();
            jobj.put("StkCode", stock.stockCode); //股票代码
            String stockName = stock.stockName;
            // The name is turned into UTF-8 bytes before ByteUtils.encode, and a null or empty
            // name sends an empty string instead.
            jobj.put("StkName", TextUtils.isEmpty(stockName) ? "" : ByteUtils.encode(stockName.getBytes("utf-8"))); //股票名称
            jobj.put("StockType", stock.stockKind);
            jobj.put("FuncId", stock.funcId);
            jobj.put("EntProp", stock.entrustProp);
            // StringUtils.defaultIfBlank gets "" as the fallback for the inherited shareholder
            // type and account fields.
            jobj.put("StkType", StringUtils.defaultIfBlank(m_strEntAcntType, "")); //股东类型
            jobj.put("StkAcnt", StringUtils.defaultIfBlank(m_strEntAccnt, "")); //股东代码
            dos.write(jobj.toString().getBytes());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        try {
            String jsObjString = this.readBodyText(dis);
            JSONObject jobj = new JSONObject(jsObjString);
            // The array is created only after the JSON parses, so a bad body leaves
            // eligibilityFlags at its previous value, null on a new request; positions 0 to 5 hold
            // RiskResult, Tips, Letters, StkCode, EligibleType and RiskSignsNo, with "" for
            // missing keys.
            eligibilityFlags = new String[6];
            eligibilityFlags[0] = jobj.optString("RiskResult"); //风险检查结果
            eligibilityFlags[1] = jobj.optString("Tips");
            eligibilityFlags[2] = jobj.optString("Letters");
            eligibilityFlags[3] = jobj.optString("StkCode");
            eligibilityFlags[4] = jobj.optString("EligibleType");
            eligibilityFlags[5] = jobj.optString("RiskSignsNo");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public TraderEntrustSuitUtils.SuitInfo getSuit() {
        return suit;
    }

    public String[] getEligibilityFlags() {
        // Returns the stored array itself, not a copy.
        return eligibilityFlags;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public WeakReference<Context> getContext() {
        return context;
    }

    public TraderEntrustSuitUtils.SuitStock getStock() {
        return stock;
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
