/*
 * Submits the customer's edited profile entries as a JSON body and reads back a serial number. The
 * constructor keeps the list of SupplementInfo entries. packBody maps list positions 1 to 12 to
 * fixed JSON keys and sends an empty string for any entry whose current value equals its original
 * value. unpackBody stores SerialNo from the reply.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.fragment.InfoSupplementFragment;
import lthj.exchangestock.trade.utils.ByteUtils;

import org.json.JSONObject;

/**
 * 信息补充
 *
 */
public class InfoSupplementRequest extends RequestPacket {

    /**
     * Set from the reply's SerialNo; stays null when the body is empty or cannot be parsed.
     */
    public String serialNo;

    /**
     * Read by position, so it must hold at least 13 entries in the order packBody expects; entry 0
     * is never read.
     */
    private List<InfoSupplementFragment.SupplementInfo> supplementInfos;

    /**
     * 客户信息补充
     *
     * @param supplements 待补充的参数
     */
    public InfoSupplementRequest(List<InfoSupplementFragment.SupplementInfo> supplements) {
        this.supplementInfos = supplements;
        this.cmdType = 1820;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject jobj = this.commonPackBody();

            // 未改动的项发送空串
            InfoSupplementFragment.SupplementInfo si = supplementInfos.get(1);
            // Free-text entries compare inputValue and choice entries compare selectedValue
            // against originalValue; TextUtils.equals treats two nulls as equal, so an untouched
            // null entry also sends "".
            jobj.put("Mobile", TextUtils.equals(si.inputValue, si.originalValue) ? "" : si.inputValue);

            si = supplementInfos.get(2);
            // Address, Company, Controler and Owner are sent as ByteUtils.encode of their
            // default-charset bytes, while the other changed values go as plain text.
            jobj.put("Address", TextUtils.equals(si.inputValue, si.originalValue) ? "" : ByteUtils.encode(si.inputValue.getBytes()));

            si = supplementInfos.get(3);
            jobj.put("ZipCode", TextUtils.equals(si.inputValue, si.originalValue) ? "" : si.inputValue);

            si = supplementInfos.get(4);
            jobj.put("Education", TextUtils.equals(si.selectedValue, si.originalValue) ? "" : si.selectedValue);

            si = supplementInfos.get(5);
            jobj.put("Post", TextUtils.equals(si.selectedValue, si.originalValue) ? "" : si.selectedValue);

            si = supplementInfos.get(6);
            jobj.put("Job", TextUtils.equals(si.selectedValue, si.originalValue) ? "" : si.selectedValue);

            si = supplementInfos.get(7);
            jobj.put("Company", TextUtils.equals(si.inputValue, si.originalValue) ? "" : ByteUtils.encode(si.inputValue.getBytes()));

            si = supplementInfos.get(8);
            jobj.put("YearlyIncome", TextUtils.equals(si.selectedValue, si.originalValue) ? "" : si.selectedValue);

            si = supplementInfos.get(9);
            jobj.put("Controler", TextUtils.equals(si.inputValue, si.originalValue) ? "" : ByteUtils.encode(si.inputValue.getBytes()));

            si = supplementInfos.get(10);
            jobj.put("Owner", TextUtils.equals(si.inputValue, si.originalValue) ? "" : ByteUtils.encode(si.inputValue.getBytes()));

            si = supplementInfos.get(11);
            jobj.put("CreditRecord", TextUtils.equals(si.selectedValue, si.originalValue) ? "" : si.selectedValue);

            si = supplementInfos.get(12);
            jobj.put("Receiving", TextUtils.equals(si.selectedValue, si.originalValue) ? "" : si.selectedValue);


            // The length passed is the JSON string's character count.
            StreamUtils.writeFixedString(dos, jobj.toString(), jobj.toString().length());

        } catch (Throwable e) {
            // A list shorter than 13 entries fails at get, and that IndexOutOfBoundsException
            // reaches the caller unwrapped through rethrow.
            throw rethrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        try {
            final String jsObjString = readBodyText(dis);
            // An empty or null body returns early and leaves serialNo unchanged; parse errors
            // below are only logged.
            if (TextUtils.isEmpty(jsObjString)) {
                return;
            }

            JSONObject jobj = new JSONObject(jsObjString);

            this.serialNo = jobj.optString("SerialNo");

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
