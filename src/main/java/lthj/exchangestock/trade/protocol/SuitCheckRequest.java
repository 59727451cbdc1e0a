/*
 * Runs the suitability check for a securities product. packBody sends only the common fields.
 * unpackBody stores five check flags from the top level of the reply and thirteen customer profile
 * values from its nested InvestKind object, and the caller reads them through the getters.
 */
package lthj.exchangestock.trade.protocol;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

// 证券投资产品适当性检查
public class SuitCheckRequest extends RequestPacket {

    /**
     * These fields are only stored for the getters, and packBody sends nothing beyond
     * commonPackBody.
     */
    private Object entrustParam;
    private TraderEntrustSuitUtils.SuitInfo suit;
    private WeakReference<Context> context;
    private TraderEntrustSuitUtils.SuitStock stock;
    private String[] checkFlags = null;
    private String[] investFields = null;

    public SuitCheckRequest(Object entrustParam, TraderEntrustSuitUtils.SuitInfo suit, WeakReference<Context> context, TraderEntrustSuitUtils.SuitStock stock) {
        this.cmdType = 1821;
        this.entrustParam = entrustParam;
        this.suit = suit;
        this.context = context;
        this.stock = stock;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject jobj = this.commonPackBody();
            // The body is written as raw bytes in the platform default charset, with no length in
            // front.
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
            checkFlags = new String[5];
            // Both arrays are replaced only after the JSON parses; a body that cannot be parsed
            // leaves the previous arrays, which are null on a fresh request.
            investFields = new String[13];
            checkFlags[0] = jobj.optString("IsNeedCheck"); //是否要进行检查
            checkFlags[1] = jobj.optString("IsRiskPassed"); //是否通过
            checkFlags[2] = jobj.optString("IsAdditional"); //是否需要补充信息
            checkFlags[3] = jobj.optString("IsCompletion"); //是否需要完善
            checkFlags[4] = jobj.optString("IsProFlag"); //是否是专业投资者

            String[] fields = new String[]{"Name", "Mobile", "Address", "ZipCode", "Education",
                    "Job", "Post", "Company", "YearlyIncome",
                    "Controler", "Owner", "CreditRecord", "Receiving"};

            // If InvestKind is missing, getJSONObject throws after checkFlags is filled, so
            // investFields stays as 13 nulls; the exception is only logged.
            JSONObject jobj2 = jobj.getJSONObject("InvestKind");
            final int flen = fields.length;
            for (int i = 0; i < flen; i++) {
                // investFields[i] matches fields[i], so index 0 is Name, 5 is Job and 6 is Post,
                // an order unlike the key order InfoSupplementRequest sends.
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

    public String[] getCheckFlags() {
        // The getters return the stored arrays themselves, so a change made by one reader is seen
        // by every other.
        return checkFlags;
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

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
