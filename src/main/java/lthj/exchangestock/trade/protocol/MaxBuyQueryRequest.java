/*
 * Asks for the maximum quantity that can be bought, command 1304, for the stock and market given
 * at construction. packBody resolves the account through initAcntByStock and then sends it with
 * the price and entrust type that the caller set. unpackBody stores the returned Amt in amount and
 * a KAlias in alias.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import lthj.exchangestock.common.utils.Logger;

public class MaxBuyQueryRequest extends RequestPacket {

    /**
     * 查询价格
     */
    public String qryPrice;

    /**
     * 可买数金额
     */
    public String amount;

    /**
     * 别名
     */
    public String alias;

    /**
     * 委托类型
     */
    public String entType;

    /**
     * 股票代码
     */
    private final String stockCode;

    /**
     * 市场
     */
    private final String market;

    /**
     * 构造函数
     */
    public MaxBuyQueryRequest(String stockCode, String market) {

        this.stockCode = stockCode;

        this.market = market;

        cmdType = 1304;

    }

    /**
     * qryPrice and entType must be set before this call. org.json's put drops a key whose value is
     * null, so an unset field is left out of the request rather than sent empty.
     */
    @Override
    public void packBody(DataOutputStream output) {

        try {
            // 初始化
            initAcntByStock(this.stockCode, this.market);

            // The inherited m_strEntAcntType and m_strEntAccnt are read only after initAcntByStock
            // has run with this stock and market, so that call must stay first.
            JSONObject jsonObject = commonPackBody();
            jsonObject.put("QryPrice", this.qryPrice);
            jsonObject.put("EntType", this.entType);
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

            JSONObject jsonObject = new JSONObject(body);

            for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {

                String str = it.next();

                if (str == null || "".equals(str)) {
                    continue;
                }

                // 可买数量
                else if (str.equals("Amt")) {

                    // The cast needs Amt to be a JSON string. A number makes it throw into the
                    // catch, and any keys not yet visited are then skipped.
                    this.amount = (String) jsonObject.opt(str);

                }

                else if (str.equals("KeyDef")) {

                    JSONArray KeyDefObject = jsonObject.optJSONArray(str);

                    for (int i = 0; i < KeyDefObject.length(); i++) {

                        JSONObject jonObject = KeyDefObject.optJSONObject(i);

                        for (Iterator<String> temIterator = jonObject.keys(); temIterator
                                .hasNext();) {

                            String temStr = temIterator.next();

                            if (temStr == null || "".equals(temStr)) {

                                continue;

                            }

                            else if (temStr.equals("KAlias")) {

                                // Each KAlias overwrites the last one, so with several definitions
                                // alias holds the one from the last array element that has a
                                // KAlias.
                                alias = jonObject.optString(temStr);

                            }

                            else if (temStr.equals("KName")) {

                                continue;
                            }

                            else if (temStr.equals("KSort")) {
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Failures are only logged, leaving amount and alias as they were, which is null until
            // a reply sets them.
            Logger.printStackTrace(e);
        }

    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
