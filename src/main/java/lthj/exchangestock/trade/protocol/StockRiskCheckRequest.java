/*
 * Queries the risk of the stock about to be entrusted. packBody sends the stock's code, encoded
 * name and kind, plus its account type when one is known. unpackBody splits the reply into seven
 * top-level risk fields and four investment fields read from the nested Resultmsg object.
 * entrustParam, suit, context and extraParam are only stored and returned through the getters.
 */
package lthj.exchangestock.trade.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.ByteUtils;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

// 查询委托品种风险
public class StockRiskCheckRequest extends RequestPacket {

    private Object entrustParam;
    private TraderEntrustSuitUtils.SuitInfo suit;
    private WeakReference<Context> context;
    private TraderEntrustSuitUtils.SuitStock stock;
    private String extraParam;
    private String[] riskResults = null;
    private String[] investFields = null;

    public StockRiskCheckRequest(Object entrustParam, TraderEntrustSuitUtils.SuitInfo suit, WeakReference<Context> context, TraderEntrustSuitUtils.SuitStock stock, String extraParam) {
        this.cmdType = 1822;
        this.entrustParam = entrustParam;
        this.suit = suit;
        this.context = context;
        this.stock = stock;
        this.extraParam = extraParam;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            if (TextUtils.isEmpty(stock.accountType)) {
                // With no account type on the stock, the inherited initAcntByStock is given the
                // stock code and type before commonPackBody runs.
                this.initAcntByStock(stock.stockCode, stock.stockType);
            }
            JSONObject jobj = this.commonPackBody();
            jobj.put("StkCode", stock.stockCode); //股票代码
            String stockName = stock.stockName;
            jobj.put("StkName", TextUtils.isEmpty(stockName) ? "" : ByteUtils.encode(stockName.getBytes("utf-8"))); //股票名称
            jobj.put("StockType", stock.stockKind);
            // stock.accountType is read again here; while it is still empty, neither StkAcnt nor
            // StkType is added, and once it is set, StkAcnt goes out empty next to it.
            if (!TextUtils.isEmpty(stock.accountType)) {
                jobj.put("StkAcnt", "");
                jobj.put("StkType", stock.accountType);
            }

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

            // riskResults positions 0 to 6 follow the order of the optString calls below, so
            // readers must use the same order.
            riskResults = new String[7];
            investFields = new String[4];
            riskResults[0] = jobj.optString("RiskResult"); //风险检查结果
            riskResults[1] = jobj.optString("Tips");
            riskResults[2] = jobj.optString("Letters");
            riskResults[3] = jobj.optString("IsGains");
            riskResults[4] = jobj.optString("IsHighRisk"); //是否高风险
            riskResults[5] = jobj.optString("IsHighRiskTips"); //高风险提示信息
            riskResults[6] = jobj.optString("MatcheTracks");

            // IsGains 为 "0" 时读取 MinGains，否则读取 MaxDeficit
            String[] fields = new String[]{"RiskLevel", "InvestKind", "TimeLimit", "0".equals(riskResults[3]) ? "MinGains" : "MaxDeficit"};

            // getJSONObject throws when Resultmsg is missing, so riskResults is already filled but
            // investFields stays all null; the exception is only logged.
            JSONObject jobj2 = jobj.getJSONObject("Resultmsg");
            final int flen = fields.length;
            for (int i = 0; i < flen; i++) {
                // Example: with IsGains "1" or absent, investFields holds RiskLevel, InvestKind,
                // TimeLimit and MaxDeficit from Resultmsg; only "0" puts MinGains in the last slot
                // instead.
                investFields[i] = jobj2.optString(fields[i]);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public Object getEntrustParam() {
        return entrustParam;
    }

    public TraderEntrustSuitUtils.SuitInfo getSuit() {
        return suit;
    }

    public String[] getRiskResults() {
        return riskResults;
    }

    public String[] getInvestFields() {
        return investFields;
    }

    public WeakReference<Context> getContext() {
        return context;
    }

    public TraderEntrustSuitUtils.SuitStock getStock() {
        return stock;
    }

    public String getExtraParam() {
        return extraParam;
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
