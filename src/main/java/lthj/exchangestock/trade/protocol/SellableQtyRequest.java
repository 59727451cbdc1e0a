/*
 * Asks for the sellable quantity, command 1303, of the stock and market given at construction.
 * packBody resolves the shareholder account with initAcntByStock and sends it with the stock code.
 * unpackBody scans the PosRS position records and keeps EnAmt as availableAmount and CostPrice as
 * costPrice, with availableAmountKey recording the EnAmt key.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import lthj.exchangestock.common.utils.Logger;

/**
 * 可卖数量查询
 */
public class SellableQtyRequest extends RequestPacket {

    /**
     * 可卖数量
     */
    public String availableAmount;

    /**
     * 成本价
     */
    public String costPrice;

    /**
     * 股票代码
     */
    public String stockCode;

    /**
     * 股票市场
     */
    public String market;

    /**
     * 可卖数量定义
     */
    public String availableAmountKey;

    /**
     * 构造函数
     */
    public SellableQtyRequest(String stockCode, String market) {

        // Only the command code and the two lookup values are set here; the result fields stay
        // null until a reply is read.
        this.cmdType = 1303;

        this.stockCode = stockCode;

        this.market = market;

    }

    @Override
    public void packBody(DataOutputStream output) {

        try {

            // 重封包之前都要先去初始化股东账号信息
            initAcntByStock(this.stockCode, this.market);

            // The account type and number written next are inherited fields that are read after
            // initAcntByStock, so that call must come first.
            JSONObject jsonObject = commonPackBody();

            jsonObject.put("StkType", m_strEntAcntType);
            jsonObject.put("StkAcnt", m_strEntAccnt);
            jsonObject.put("StkCode", this.stockCode);

            StreamUtils.writeFixedString(output, jsonObject.toString(),
                    jsonObject.toString().length());

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream input) {

        try {

            String body = readBodyText(input);

            Logger.logInfo("---可卖数量查询----" + body);

            // A body that is not a JSON object throws here and is only logged by the catch,
            // leaving the previous results in place.
            JSONObject jsonObject = new JSONObject(body);

            for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {

                String string = it.next();

                if (string == null || "".equals(string)) {

                    continue;

                }

                else if (string.equals("PosRS")) {

                    // A PosRS that is not an array gives null, and the length call then throws
                    // into the catch.
                    JSONArray jsonArray = jsonObject.optJSONArray(string);

                    // Records are not matched against stockCode. Each record carrying EnAmt or
                    // CostPrice overwrites that field, so the last such record in the array wins.
                    // Example: two records with EnAmt 100 and 300 leave availableAmount as 300.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject_ = jsonArray.optJSONObject(i);

                        for (Iterator<String> it_ = jsonObject_.keys(); it_
                                .hasNext();) {

                            String string_ = it_.next();

                            if (string_ == null || "".equals(string_)) {

                                continue;

                            }

                            else if (string_.equals("StkCode")) {
                            }

                            else if (string_.equals("StkName")) {
                            }

                            else if (string_.equals("MktName")) {
                            }

                            else if (string_.equals("EnAmt")) {

                                // availableAmountKey becomes the literal key EnAmt, and it is set
                                // only when a record carries that key.
                                availableAmount = jsonObject_.optString(string_);
                                // 存列名
                                availableAmountKey = string_;

                            }

                            else if (string_.equals("LastPrice")) {
                            }

                            else if (string_.equals("CostPrice")) {

                                costPrice = jsonObject_.optString(string_);

                            }

                            else if (string_.equals("BAvgPrice")) {
                            }

                            else if (string_.equals("HAvgPrice")) {
                            }

                            else if (string_.equals("EPrice")) {
                            }

                            else if (string_.equals("MktCap")) {
                            }

                            else if (string_.equals("Profit")) {
                            }

                            else if (string_.equals("ProfRate")) {
                            }

                            else if (string_.equals("CurAmt")) {

                            }

                        }

                    }

                }

            }

        } catch (Exception e) {
            // Nothing is reset in this method, so fields missing from the reply, or left unread
            // after a failure, keep their earlier values.
            Logger.printStackTrace(e);
        }

    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
