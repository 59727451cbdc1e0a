/*
 * Requests historical trades for a date range with command 1308 and reshapes the JSON reply into
 * several tables for display. packBody adds BeginDate and EndDate to the common body. unpackBody
 * first collects the KeyDef field definitions and the DealRS records in whatever order those keys
 * arrive. Only after both are read does it build the alias-keyed views, so KeyDef may come before
 * or after DealRS. Results are stored in public fields that each call replaces, except keyRows,
 * which is created with the object and only appended to.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Lombok;
import lthj.exchangestock.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询历史成交
 */
public class DealHistoryRequest extends RequestPacket {
	
	//开始日期
	public String beginDate = "";
	//截止日期
	public String endDate ="";
	//没有转换的成交数据
	public List<HashMap<String, String>> dealRows;
	//只含表格字段的成交数据
	public List<HashMap<String, String>> dealRowsKeyed;
	//按KAlias转换后的成交数据
	public List<HashMap<String, String>> dealRowsMapped;
	//按KAlias转换后的表格数据
	public List<HashMap<String, String>> dealRowsByAlias;
	//里面存放的是key定义集合
	public List<Map<String, String>> keyRows = new ArrayList<Map<String, String>>();
	//显示在表格头
	public String displayNames[] = new String[12];
	//对应显示在表格头的字段名
	public String[] fieldNames = new String[] { "StkName","StkCode", "DealMoney", "DealPrice", "DealAmt", "DealDate", "EntDir", "", "", "", "", "" };
	
	/**
	 * Column titles ordered by KSort: the alias of a definition whose KSort is n goes to index
	 * n-1.
	 */
	public String[] keyNames; //存放证券信息的名称
	/**
	 * One {KAlias, KName, KSort} triple for each definition whose KSort is neither -1 nor empty.
	 */
	public List<String[]> keyDefs;
	
	/**
     * 查询历史成交。
     */
    public DealHistoryRequest() {
		this.cmdType = 1308;
	}
	
	@Override
	public void packBody(DataOutputStream oos) {
		try {
			JSONObject json = commonPackBody();
			json.put("BeginDate", beginDate);
			json.put("EndDate", endDate);
			
			String jsonStr = json.toString();
			StreamUtils.writeFixedString(oos, jsonStr, jsonStr.length());
		} catch (Throwable localThrowable) {
			throw Lombok.sneakyThrow(localThrowable);
		}
	}

	@Override
	public void unpackBody(DataInputStream ois) {
		try {
			// These lists are recreated on every call, so they are empty rather than null when the
			// reply lacks a section or the body text is null.
			dealRowsKeyed = new ArrayList<HashMap<String, String>>();
			dealRows = new ArrayList<HashMap<String, String>>();
			keyDefs = new ArrayList<String[]>();
			
			String jsonStr = readBodyText(ois);
			Logger.logInfo(jsonStr);
			if(jsonStr != null){
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> iter = json.keys();
			String key = null;
			while(iter.hasNext()) {
				key = iter.next();
				if (key == null || "".equals(key))
					continue;
				if(key.equals("KeyDef")){
					JSONArray jObject = json.optJSONArray(key);
					// Sized to the number of definitions, so KSort values must lie in 1..length;
					// otherwise the array store throws and the outer catch stops parsing with the
					// lists only partly filled.
					this.keyNames = new String[jObject.length()];
					for (int i = 0; i < jObject.length(); i++) {
						Map<String, String> name = new HashMap<String, String>();  //每个name包含KName KAlias
						String sortVal = ""; //KSort
						String[] keyArr = new String[3];
						JSONObject jObjItem = jObject.optJSONObject(i);
						Iterator<String> iter2 = jObjItem.keys();
						String key2 = null;
						while (iter2.hasNext()) {
							key2 = iter2.next();
							if (key2 == null || "".equals(key2))
								continue;
							if (key2.equals("KAlias")) {
								//取出key值
								keyArr[0] = jObjItem.optString(key2);
								name.put(key2, jObjItem.optString(key2));
							} else if (key2.equals("KName")) {
								keyArr[1] = jObjItem.optString(key2);
								name.put(key2, jObjItem.optString(key2));
							} else if (key2.equals("KSort")) {
								sortVal = jObjItem.optString(key2);
								// Example: KSort "3" with KAlias "Price" sets keyNames[2]. The
								// alias is read by name here, so it is found even when KAlias
								// comes after KSort in the item.
								if(sortVal != "-1" && !"-1".equals(sortVal) && !"".equals(sortVal)){
									keyArr[2] = sortVal;
									int j = Integer.parseInt(keyArr[2]);
									this.keyNames[j - 1] = jObjItem.optString("KAlias", null); //取出key值
								}
							}
						}
						// keyRows receives every definition, including those with KSort -1, and
						// the alias table below searches it; keyDefs holds only the sorted
						// definitions and drives dealRowsMapped.
						keyRows.add(name);

						if (!sortVal.equals("-1") && !"".equals(sortVal)) {
							this.keyDefs.add(keyArr);
						}

					}
				} else if(key.equals("DealRS")) {//取出动态字段信息
					JSONArray jarray = json.optJSONArray("DealRS");
					
					for (int i = 0; i<jarray.length(); i++) {
						HashMap<String, String> row = new HashMap<String, String>();
						HashMap<String, String> keyrow = new HashMap<String, String>();
						
						JSONObject jObjItem = jarray.optJSONObject(i);
						Iterator<String> iter2 = jObjItem.keys();
						while(iter2.hasNext()){
							String key3 = iter2.next();
							
							if (key3 == null || "".equals(key3))
								continue;
							// row ends up with every non-empty key of the record; keyrow keeps
							// only the eight display columns StkCode, StkName, DealPrice, DealAmt,
							// DealMoney, DealDate, EntDir and DirType.
							row.put(key3, jObjItem.optString(key3));
							if(key3.equals("SerialNo")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("StkCode")){//保存动态代码 名称 成交信息
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("StkName")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("MktName")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("StkAcnt")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("ExchName")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealPrice")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealAmt")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealMoney")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("Comm")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("Stamp")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("TransFee")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealStat")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealDate")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("EntNo")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealTime")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("BalFee")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("HandleFee")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("CommCharg")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("SECFee")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DealFee")){
								row.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("EntDir")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							} else if (key3.equals("DirType")){
								row.put(key3, jObjItem.optString(key3));
								keyrow.put(key3, jObjItem.optString(key3));
							}
						}
						dealRows.add(row);
						dealRowsKeyed.add(keyrow);
					}
				} 
			}
			}
			// Renames each record's fields from KName to KAlias using keyDefs. Example: the
			// definition {KAlias "Price", KName "DealPrice", KSort "2"} and the record {DealPrice
			// "10.5", SerialNo "7"} give {Price "10.5"}; fields with no sorted definition are
			// dropped.
			this.dealRowsMapped = new ArrayList<HashMap<String, String>>();
			//遍历所有成交记录
			for(int k = 0; k<dealRows.size(); k++){
				Map<String,String> item= dealRows.get(k);//成交记录map
				HashMap<String,String> mappedItem = new HashMap<String,String>();
				//遍历每一笔成交记录中的每个字段
				for(Map.Entry<String, String> entry:item.entrySet()){
					//遍历所有字段信息对应的KAlias，KName，KSort
					for (int j = 0; j < keyDefs.size(); j++) {
						String[] key = keyDefs.get(j);
						// The match is on KName at index 1, and the alias at index 0 becomes the
						// new key.
						if (key[1].equals(entry.getKey())) { //keyDefs的格式是(KAlias,KName,KSort)
							mappedItem.put(key[0], entry.getValue()); //key(别名),value(对应的值)
						}
					}
				}
				this.dealRowsMapped.add(mappedItem);
			}
			
			// Builds the display rows from the keyrow fields only, looking each field up in
			// keyRows by KName and storing its value under the alias.
			this.dealRowsByAlias = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < dealRowsKeyed.size(); i++) {
				Set<Map.Entry<String, String>> set = dealRowsKeyed.get(i).entrySet();//包含股票代码，股票名称，成交信息
				HashMap<String, String> rows = new HashMap<String, String>();
					for (Map.Entry<String, String> entry : set) {
						String value = entry.getValue();
						String rs = entry.getKey();
						
						for (int j = 0; j < keyRows.size(); j++) {
							Map<String, String> item = keyRows.get(j); //字段对应的键
							String name = item.get("KName");
							String key = item.get("KAlias");
							if(rs.equals(name)){
								// optString never yields null, so this branch handles non-empty
								// text. Empty values go to the else branch, which shows "---", or
								// empty text for DirType.
								if(value != null && !"".equals(value)){
									if(name.equals("StkName")){
										rows.put(key,value);
										// displayNames is shared by all rows. Indexes 0 to 7
										// receive each column's alias and 8 to 11 the KName that
										// also got a label entry; every row rewrites the same
										// slots.
										displayNames[0]=key;
									} else if(name.equals("StkCode")) {
										rows.put(key, value);
										displayNames[1]=key;
									} else if(name.equals("DealMoney")) {
										rows.put(key, value);
										// Besides the value, the money, price, amount and date
										// columns store a label under the raw KName: for example,
										// alias "Amount" for DealMoney adds DealMoney ->
										// "Amount:".
										rows.put(name, key + ":");
										displayNames[2]=key;
										displayNames[8]=name;
									} else if(name.equals("DealPrice")) {
										rows.put(key, value);
										rows.put(name, key + ":");
										displayNames[3]=key;
										displayNames[9]=name;
									}else if(name.equals("DealAmt")) {
										rows.put(key, value);
										rows.put(name, key + ":");
										displayNames[4]=key;
										displayNames[10]=name;
									}else if(name.equals("DealDate")){
										rows.put(key, value);
										rows.put(name, key + ":") ;
										displayNames[5]=key;
										displayNames[11]=name;
									}else if(name.equals("EntDir")) {
										rows.put(key, value);
										displayNames[6]=key;
									} else if(name.equals("DirType")){
										rows.put(key, value);
										displayNames[7]=key;
									}
									
								}else{
									if(name.equals("StkName")){
										rows.put(key,"---");
										displayNames[0]=key;
									} else if(name.equals("StkCode")) {
										rows.put(key, "---");
										displayNames[1]=key;
									} else if(name.equals("DealMoney")) {
										rows.put(key, "---");
										rows.put(name, key + ":");
										displayNames[2]=key;
										displayNames[8]=name;
									} else if(name.equals("DealPrice")) {
										rows.put(key, "---");
										rows.put(name, key + ":");
										displayNames[3]=key;
										displayNames[9]=name;
									}else if(name.equals("DealAmt")) {
										rows.put(key, "---");
										rows.put(name, key + ":");
										displayNames[4]=key;
										displayNames[10]=name;
									}else if(name.equals("DealDate")){
										rows.put(key, "---");
										rows.put(name, key + ":") ;
										displayNames[5]=key;
										displayNames[11]=name;
									}else if(name.equals("EntDir")) {
										rows.put(key, "---");
										displayNames[6]=key;
									} else if(name.equals("DirType")){
										rows.put(key,"");
										displayNames[7]=key;
									}
									
								}
							}
						}
					}
				dealRowsByAlias.add(rows);
			}
			Logger.logInfo("m_vecData=" + dealRowsByAlias);
		}catch (Exception e) {
			// A failure such as a non-numeric or out-of-range KSort is only logged, and the fields
			// keep whatever was built before it.
			Logger.printStackTrace(e);
		}
	}

}
