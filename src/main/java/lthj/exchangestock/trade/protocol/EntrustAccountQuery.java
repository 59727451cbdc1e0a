/*
 * Sends the 1202 query with the common JSON body plus EntNo, the entrust account type and the
 * account number, then reads the JSON reply. The reply's EntNo is kept in responseEntNo, and
 * KAlias values under KeyDef go to keyAlias. Errors while packing are rethrown unchecked; errors
 * while unpacking are logged and leave the fields as far as they were set.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import lthj.exchangestock.common.utils.Logger;

/**
 * 委托账户查询
 */
public class EntrustAccountQuery extends RequestPacket {

	public String responseEntNo;
	public String keyAlias;
	public String entNo;

	public EntrustAccountQuery() {
		super();
		cmdType = 1202;
	}

	@Override
	public void packBody(DataOutputStream dos) {
		try{
		JSONObject jsonObject = commonPackBody();
		// org.json's put removes the key for a null value, so a null entNo, type or account leaves
		// that field out of the request.
		jsonObject.put("EntNo", entNo);
		jsonObject.put("StkType", m_strEntAcntType);
		jsonObject.put("StkAcnt", m_strEntAccnt);
		StreamUtils.writeFixedString(dos, jsonObject.toString(), jsonObject.toString().length());
		} catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

	@Override
	public void unpackBody(DataInputStream dis) {
		try {
			String body = readBodyText(dis);
			// A body that is not valid JSON makes this throw JSONException, which is logged below,
			// leaving responseEntNo and keyAlias unset.
			JSONObject jsonObject = new JSONObject(body);
			Logger.logInfo("-----------------body-->>" + body);
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) { // 循环返回的键值，并填充到数组中
				String key = (String) iterator.next();
				if (key == null || "".equals(key)) {
                    continue;
                }
				if (key.equals("EntNo")) {
					// A numeric EntNo is read as its text.
					responseEntNo = jsonObject.optString(key);
				} else if (key.equals("KeyDef")) // 英文key - 中文key - sort
				{
					JSONArray array = jsonObject.optJSONArray(key);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						Iterator e = obj.keys();
						while (e.hasNext()) {
							String strk = (String) e.next();
							if (strk != null) {
								if (!"".equals(strk)) {
									if (strk.equals("KAlias")) {
										// Overwritten for each KeyDef entry, so keyAlias ends with
										// the KAlias of the last entry that has one.
										keyAlias = obj.optString(strk);
									} else if (strk.equals("KName")) {
									} else if (strk.equals("KSort")) {
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return;
	}

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

}
