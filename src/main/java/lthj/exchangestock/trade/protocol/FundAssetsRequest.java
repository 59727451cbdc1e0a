/*
 * Queries fund balances with command 1302, optionally for one currency, and parses the
 * per-currency reply. unpackBody reads KeyDef into column titles sorted by KSort, the same way as
 * DealHistoryRequest. It turns each MoneyRS entry into three shapes: a currency row, a summary map
 * of the balance fields and a TraderAssets object. The scalar balance fields are then taken from
 * the renminbi entry, code "0".
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.Lombok;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.entity.TraderAssets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资金资产查询
 */
public class FundAssetsRequest extends RequestPacket {
	
	/**
	 * Holds only MoneyType and MoneyName for each currency entry.
	 */
	public ArrayList<HashMap<String, String>> moneyRows;
	
	public String totalFloatCap;	// 剩余浮动金额
	
	public String totalMktCap;		// 股票市值
	
	public String restCap;			// 剩余金额
	
	public String totalCap;			// 总资产
	
	public String avalibleCap;	// 剩余可用金额
	
	public String drawCap;			// 剩余可取金额
	
	/**
	 * Filled only for codes 0, 1 and 2, mapping the display name to the code; other codes get no
	 * entry.
	 */
	public HashMap<String, String> moneyTypeNames;		//币种名称->币种
	
	public String[] keyNames;			//存放证券信息的名称
	
	public List<String[]> keyDefs;
	
	public List<Map<String, String>> moneyRowsSummary;
	
	public String moneyType;	//币种
	
	/**
	 * Created once with the object; unpackBody appends to it without clearing it, so a second call
	 * keeps the earlier entries.
	 */
	public List<TraderAssets> assetsList = new ArrayList<TraderAssets>();
	
	/**
     * 资金资产查询。
     */
    public FundAssetsRequest() {
    	this.cmdType = 1302;
	}
	
	@Override
	public void packBody(DataOutputStream oos) {
		try {
			JSONObject json = commonPackBody();
			
			// MoneyType is sent only when non-empty; otherwise the key is left out of the body.
			if(moneyType != null && moneyType.length() > 0) {
				json.put("MoneyType", moneyType);
			}
			String jsonStr = json.toString();
			StreamUtils.writeFixedString(oos, jsonStr, jsonStr.length());
		} catch (Throwable localThrowable) {
			throw Lombok.sneakyThrow(localThrowable);
		}
	}

	@Override
	public void unpackBody(DataInputStream ois) {
		try {
			// These collections are rebuilt on every call, so the final loop never meets a null
			// list, even when the reply has no MoneyRS.
			moneyTypeNames = new HashMap<String, String>();
			moneyRows = new ArrayList<HashMap<String, String>>();
			moneyRowsSummary = new ArrayList<Map<String, String>>();
			String jsonStr = readBodyText(ois);
			
			moneyTypeNames = new HashMap<String, String>();
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> iter = json.keys();
			String key = null;
			while(iter.hasNext()) {
				key = iter.next();
				if (key == null || "".equals(key))
					continue;
				if(key.equals("KeyDef")){
					JSONArray jObject = json.optJSONArray(key);
					this.keyNames = new String[jObject.length()];
					this.keyDefs = new ArrayList<String[]>();
					for (int i = 0; i < jObject.length(); i++) {
						String sortVal = "";
						String[] keyArr = new String[3];
						JSONObject jObjItem = jObject.optJSONObject(i);
						Iterator<String> iter2 = jObjItem.keys();
						String key2 = null;
						while (iter2.hasNext()) {
							key2 = iter2.next();
							if (key2 == null || "".equals(key2))
								continue;
							if (key2.equals("KAlias")) {
								keyArr[0] = jObjItem.optString(key2);
							} else if (key2.equals("KName")) {
								keyArr[1] = jObjItem.optString(key2);
							} else if (key2.equals("KSort")) {
								sortVal = jObjItem.optString(key2);
								if(sortVal != "-1" && !"-1".equals(sortVal) && !"".equals(sortVal)){
									keyArr[2] = sortVal;
									int j = Integer.parseInt(keyArr[2]);
									// A KSort of n stores the alias at keyNames[n-1]; a
									// non-numeric KSort, or one outside 1..length, throws and ends
									// parsing through the outer catch.
									this.keyNames[j - 1] = jObjItem.optString("KAlias", null);
								}
							}
						}

						if (!sortVal.equals("-1") && !"".equals(sortVal)) {
							this.keyDefs.add(keyArr);
						}

					}
				}else if(key.equals("MoneyRS")){
					moneyRows = new ArrayList<HashMap<String, String>>();
					moneyRowsSummary = new ArrayList<Map<String, String>>();
					
					// Unlike the KeyDef branch, getJSONArray throws if MoneyRS is not an array,
					// and the outer catch logs it.
					JSONArray jarray = json.getJSONArray(key);
					for (int i = 0; i<jarray.length(); i++) {
						TraderAssets traderAssets = new TraderAssets();
						
						HashMap<String, String> row = new HashMap<String, String>();
						HashMap<String, String> map = new HashMap<String, String>();
						
						JSONObject jObjItem = jarray.optJSONObject(i);
						Iterator<String> iter2 = jObjItem.keys();
						
						while(iter2.hasNext()){
							String key3 = iter2.next();
							
							if (key3 == null || "".equals(key3))
								continue;
							
							if(key3.equals("MoneyType")){
								// 需要两个地方存这个信息,一个是summary,一个是row
								row.put(key3, jObjItem.optString(key3));
								map.put(key3, jObjItem.optString(key3));
								
								// This local moneyType is separate from the request's moneyType
								// field, which is left unchanged.
								String moneyType = jObjItem.optString(key3);
								if("0".equals(moneyType)){
									moneyTypeNames.put("人民币", "0");
								}else if("1".equals(moneyType)){
									moneyTypeNames.put("美元", "1");
								}else if("2".equals(moneyType)){
									moneyTypeNames.put("港币", "2");
								}
								
								traderAssets.moneyType = jObjItem.optString(key3);
							} else if (key3.equals("MoneyName")){
								row.put(key3, jObjItem.optString(key3));
								map.put(key3, jObjItem.optString(key3));
								traderAssets.moneyName = jObjItem.optString(key3);
							} else if (key3.equals("TotalCap")){
								
								// Each entry overwrites the scalar totals, so after this loop they
								// hold the last entry's values until the renminbi pass below
								// replaces them.
								totalCap = jObjItem.optString(key3);
								map.put(key3, totalCap);
								traderAssets.totalCap = totalCap;
							} else if (key3.equals("TotalMktCap")){
								totalMktCap = jObjItem.optString(key3);
								map.put(key3, totalMktCap);
								traderAssets.totalMktCap = totalMktCap;
							} else if (key3.equals("TotalFloatCap")){
								totalFloatCap = jObjItem.optString(key3);
								map.put(key3, totalFloatCap);
								traderAssets.totalFloatCap = totalFloatCap;
							} else if (key3.equals("RestCap")){
								restCap = jObjItem.optString(key3);
								map.put(key3, restCap);
								traderAssets.restCap = restCap;
							} else if (key3.equals("AvalibleCap")){
								avalibleCap = jObjItem.optString(key3);
								map.put(key3, avalibleCap);
								traderAssets.avalibleCap = avalibleCap;
							} else if (key3.equals("DrawCap")){
								drawCap = jObjItem.optString(key3);
								map.put(key3, drawCap);
								traderAssets.drawCap = drawCap;
							}
							
						}
						moneyRowsSummary.add(map);
						moneyRows.add(row);
						assetsList.add(traderAssets);
					}
				}
			}
			
			// 只取出人民币的信息
			for(int i = 0; i < moneyRowsSummary.size(); i++){
				// Example: MoneyRS [{MoneyType "0", TotalCap "100"}, {MoneyType "1", TotalCap
				// "20"}] leaves totalCap "20" after parsing, and this loop sets it back to "100".
				// A balance key missing from the "0" entry becomes null, and with no "0" entry the
				// last entry's values stay.
				Map<String, String> map = moneyRowsSummary.get(i);
				String najong = map.get("MoneyType");
				if(najong != null && najong.equals("0")) {
					totalCap = map.get("TotalCap");
					totalMktCap = map.get("TotalMktCap");
					restCap = map.get("RestCap");
					avalibleCap = map.get("AvalibleCap");
					totalFloatCap = map.get("TotalFloatCap");
					drawCap = map.get("DrawCap");
				}
			}
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
