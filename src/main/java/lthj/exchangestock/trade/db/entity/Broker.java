/*
 * Broker record whose display, key and server fields can be refreshed from a JSON reply.
 */
package lthj.exchangestock.trade.db.entity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券商信息（uam.db 的 brokers 表），由券商信息接口的 JSON 解析而来
 */
public class Broker {
    public String id;
    public String name;
    public String shortName;
    public String logoPath;
    /** 公钥文件的路径 */
    public String keyPath;
    /** 公钥 */
    public String key;
    public boolean supportDept;
    public boolean supportArea;
    public Date version;
    public String json;
    /** 交易服务器列表，JSON数组 [{"ip":..,"port":..}] */
    public String serverList;

    /**
     * optString falls back to the current value, so a missing key keeps the old name, logo or key
     * path. The two support flags become true only for the text "1", so a missing key sets them
     * false. serverList changes only when tradeServerList is an array, and is stored as its JSON
     * text. id, key, version and json are left untouched.
     */
    public void parse(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        name = jo.optString("brokerName", name);
        shortName = jo.optString("brokerShortName", shortName);
        logoPath = jo.optString("logoPath", logoPath);
        keyPath = jo.optString("keyPath", keyPath);
        supportDept = "1".equals(jo.optString("supportDept"));
        supportArea = "1".equals(jo.optString("supportArea"));
        JSONArray servers = jo.optJSONArray("tradeServerList");
        if (servers != null) {
            serverList = servers.toString();
        }
    }
}
