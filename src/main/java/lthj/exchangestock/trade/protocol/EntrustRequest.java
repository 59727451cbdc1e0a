/*
 * Places a stock order with command 1201. packBody resolves the trading account for the stock and
 * market, then sends the code, order type, direction, price, amount, risk fields and account.
 * unpackBody records the returned order number and a field alias from the reply.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import lombok.Lombok;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 委托请求
 */
public class EntrustRequest extends RequestPacket {
	
	private final String stockCode;
	
	private final String stockMarket; //股票市场类型
	
	public String entrustDirection;	// 委托方向
	
	public String entrustPrice;		//委托价格
	
	public String entrustAmount;	//委托数量
	
	public String keyAlias;			//字段别名
	
	public String entrustType;		//委托类型
	
	public String checkRisk = "1";			//是否检测风险信息
	
	public String riskSignsNo;		//风险编号
	
	/**
     * 委托请求。
     * @param stockCode 股票代码。
     */
    public EntrustRequest(String stockCode, String stockMarket) {
    	this.stockCode = stockCode;
    	this.stockMarket = stockMarket;
    	this.cmdType = 1201;
    	
	}

	@Override
	public void packBody(DataOutputStream oos) {
		try {
			// Called before commonPackBody and before the account fields are read below; keep this
			// order.
			initAcntByStock(stockCode, stockMarket);
			JSONObject json = commonPackBody();
			
			json.put("StkCode", stockCode);
			json.put("EntType", entrustType);
			json.put("EntDir", entrustDirection);
			json.put("EntPrice", entrustPrice);
			json.put("EntAmt", entrustAmount);
			json.put("CheckRisk", checkRisk);
			// A blank or null riskSignsNo is sent as empty text, so the key is always present. A
			// null value among the other fields makes org.json's put leave that key out.
			json.put("RiskSignsNo", StringUtils.defaultIfBlank(riskSignsNo, ""));
			
			// Account number and account type are read from inherited fields at this point, after
			// initAcntByStock has run.
			json.put("StkAcnt", m_strEntAccnt);
			json.put("StkType", m_strEntAcntType);
			
			String jsonStr = json.toString();
			StreamUtils.writeFixedString(oos, jsonStr, jsonStr.length());
		} catch (Throwable localThrowable) {
			throw Lombok.sneakyThrow(localThrowable);
		}
	}

	@Override
	public void unpackBody(DataInputStream ois) {
		try{
			String jsonStr = readBodyText(ois);
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> iter = json.keys();
			String key = null;
			while(iter.hasNext()) {
				key = iter.next();
				if (key == null || "".equals(key))
					continue;
				if(key.equals("EntNo")){
					// The cast requires EntNo to arrive as a JSON string; any other type throws,
					// and the catch below logs it.
					m_strEntSerial = (String) json.opt(key);
					
				} else if(key.equals("KeyDef")){
					JSONArray jObject = json.optJSONArray(key);
					for(int i=0;i<jObject.length();i++){
						JSONObject jObjItem= jObject.optJSONObject(i);
						Iterator<String> iter2 = jObjItem.keys();
						String key2 = null;
						while (iter2.hasNext()) {
							key2 = iter2.next();
							if (key2 == null || "".equals(key2))
								continue;
							if (key2.equals("KAlias")) {
								// When several KeyDef items carry KAlias, the last one read wins;
								// KName and KSort are ignored.
								this.keyAlias = jObjItem.optString(key2);
							} else if (key2.equals("KName")) {
								
							} else if (key2.equals("KSort")) {
							}
						}
					}
				}
			}
		}
		catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
	}

}
