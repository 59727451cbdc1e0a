/*
 * Requests deal records (command 1307) with the common JSON body and turns the JSON reply into
 * several row lists for display. The first pass reads KeyDef, whose entries map an English field
 * name (KName) to a display alias (KAlias) with a position (KSort), and DealRS, whose rows are
 * copied into dealRows (all fields) and keyedRows (a fixed subset). Because both keys are read
 * before any mapping happens, their order in the reply does not matter. A second pass renames
 * dealRows keys through the positioned KeyDef entries into aliasRows, and a third renames
 * keyedRows keys through every KeyDef entry into displayRows, recording in columnKeys which alias
 * and key fill each display column.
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

import lthj.exchangestock.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成交记录
 */
public class DealRecordQuery extends RequestPacket {
    public DealRecordQuery() {
        super();
        cmdType = 1307;
    }

    /**
     * Every non-empty field of each DealRS object, keyed by its English name.
     */
    public List<HashMap<String, String>> dealRows;
    /**
     * Keys are aliases; for money, price, amount and time the English key is also present, mapped
     * to the label "alias:".
     */
    public List<HashMap<String, String>> displayRows; // 最终供页面展示用
    /**
     * Holds only fields whose KName matches a KeyDef entry with a usable KSort.
     */
    public List<HashMap<String, String>> aliasRows; // 别名&值
    /**
     * Holds only StkCode, StkName, DealPrice, DealAmt, DealMoney, DealTime and EntDir.
     */
    public List<HashMap<String, String>> keyedRows; // 英文key&值
    /**
     * Each entry is {KAlias, KName, KSort}, kept only for KeyDef entries whose KSort is neither
     * "-1" nor empty.
     */
    public List<String[]> keyDefs;
    /**
     * Sized to the KeyDef count; an entry with KSort n fills slot n-1, other slots stay null.
     */
    public String[] orderedAliases; // 排序后的别名
    /**
     * Slots 0 to 6 take the aliases of StkName, StkCode, DealMoney, DealPrice, DealAmt, DealTime
     * and EntDir; slots 7 to 10 take the English keys of DealMoney, DealPrice, DealAmt and
     * DealTime. unpackBody never clears it, so slots keep values from an earlier reply until
     * overwritten.
     */
    public String[] columnKeys = new String[11];
    /**
     * The first seven entries follow the same slot order as columnKeys, using English names; the
     * last four are empty.
     */
    public String[] defaultHeaders = new String[]{"StkName", "StkCode", "DealMoney", "DealPrice", "DealAmt", "DealTime", "EntDir", "", "", "", ""}; // 默认的
    /**
     * Created once per instance, emptied at the start of each unpackBody and then appended to.
     */
    public List<Map<String, String>> keyDefMaps = new ArrayList<Map<String, String>>();

    @Override
    public void packBody(DataOutputStream dos) {
        JSONObject jsonObject = commonPackBody();
        StreamUtils.writeFixedString(dos, jsonObject.toString(), jsonObject.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        try {
            // These lists are recreated or emptied on every call.
            keyedRows = new ArrayList<>();
            dealRows = new ArrayList<>();
            keyDefs = new ArrayList<>();
            aliasRows = new ArrayList<>();
            displayRows = new ArrayList<>();
            keyDefMaps.clear();
            // A null body skips parsing, leaving every list empty.
            String body = readBodyText(dis);
            Logger.logInfo(body);
            if (body != null) {
                JSONObject jsonObject = new JSONObject(body);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) { // 循环返回的键值，并填充到数组中
                    String key = (String) iterator.next();
                    if (key == null || "".equals(key)) {
                        continue;
                    }
                    if (key.equals("KeyDef")) {
                        JSONArray array = jsonObject.optJSONArray(key);
                        orderedAliases = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> keyMap = new HashMap<String, String>();
                            String sort = "";
                            String[] keyDef = new String[3];
                            JSONObject obj = array.optJSONObject(i);
                            Iterator e = obj.keys();
                            while (e.hasNext()) {
                                String strk = (String) e.next();
                                if (strk != null) {
                                    if (!"".equals(strk)) {
                                        if (strk.equals("KAlias")) {
                                            keyDef[0] = obj.optString(strk);
                                            keyMap.put(strk, obj.optString(strk));
                                        } else if (strk.equals("KName")) {
                                            keyDef[1] = obj.optString(strk);
                                            keyMap.put(strk, obj.optString(strk));
                                        } else if (strk.equals("KSort")) { // sort
                                            sort = obj.optString(strk);// 当sort为 -1 时，是不需要显示的,只有大于0时才有
                                            if (sort != "-1" && !"-1".equals(sort) && !"".equals(sort)) {
                                                keyDef[2] = sort;
                                                // A non-numeric KSort throws NumberFormatException,
                                                // and a value below 1 or above the KeyDef count
                                                // throws ArrayIndexOutOfBoundsException (e.g. KSort
                                                // "6" with five entries writes slot 5 of five);
                                                // either ends parsing through the catch below with
                                                // partial lists.
                                                int sortIndex = Integer.parseInt(keyDef[2]);
                                                // The alias is read from the object directly, so
                                                // the key order the JSON parser yields does not
                                                // matter.
                                                if (obj.has("KAlias")) {
                                                    // When two entries share a KSort, the later one
                                                    // overwrites the slot.
                                                    orderedAliases[sortIndex - 1] = obj.optString("KAlias");
                                                } // sort 1，在orderedAliases[0]中；以此类推。需要注意：sort值相冲问题
                                            }
                                        }
                                    }
                                }
                            }
                            // Added even for hidden entries, so they still drive displayRows; only
                            // keyDefs applies the KSort filter.
                            keyDefMaps.add(keyMap);
                            if (sort.equals("-1") || "".equals(sort)) {
                                continue;
                            } else {
                                keyDefs.add(keyDef);
                            }
                        }
                        continue;
                    } else if (key.equals("DealRS")) {
                        JSONArray array = jsonObject.optJSONArray("DealRS");
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> rowKey = new HashMap<String, String>();
                            HashMap<String, String> rowValue = new HashMap<String, String>();
                            JSONObject obj = array.optJSONObject(i);
                            Iterator subIt = obj.keys();
                            while (subIt.hasNext()) {
                                String k = (String) subIt.next();
                                if (k != null) {
                                    if (!"".equals(k)) {
                                        // rowKey receives every non-empty field here; the branches
                                        // below decide which of them also go into rowValue.
                                        rowKey.put(k, obj.optString(k));
                                        if (k.equals("SerialNo")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("StkCode")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("StkName")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("MktName")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("StkAcnt")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("ExchName")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("DealPrice")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("DealAmt")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("DealMoney")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("DealTime")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("EntNo")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("Comm")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("Stamp")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("TransFee")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("DealFee")) {
                                            rowKey.put(k, obj.optString(k));
                                        } else if (k.equals("EntDir")) {
                                            rowKey.put(k, obj.optString(k));
                                            rowValue.put(k, obj.optString(k));
                                        } else if (k.equals("DirType")) {
                                            rowKey.put(k, obj.optString(k));
                                        }
                                    }
                                }
                            }
                            // Both lists get one entry per DealRS object, so their indices stay
                            // aligned.
                            dealRows.add(rowKey);
                            keyedRows.add(rowValue);
                        }
                    }
                }
            }
            // For each field, every positioned KeyDef whose KName matches copies the value under
            // its alias: with KeyDef {KAlias:"Price", KName:"DealPrice", KSort:"3"} and DealPrice
            // "10.5", the row becomes {"Price":"10.5"}. Fields without a match are dropped, and
            // two KeyDefs with the same KName both receive the value.
            aliasRows = new ArrayList<>();
            for (int i = 0; i < dealRows.size(); i++) {
                Map<String, String> map = dealRows.get(i); // 英文别名加值
                HashMap<String, String> _map = new HashMap<String, String>(); // 构造中文key加值
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    for (int j = 0; j < keyDefs.size(); j++) {
                        String[] keyNames = keyDefs.get(j); // KAlias/KName/KSort数组
                        String kName = keyNames[1];
                        if (kName.equals(entry.getKey())) {
                            _map.put(keyNames[0], entry.getValue());
                        }
                    }
                }
                aliasRows.add(_map); // 只含定义中文别名的
            } // ----end dealRows-----

            // Unlike aliasRows, this pass matches against all keyDefMaps, so a field hidden by
            // KSort "-1" still appears in displayRows.
            displayRows = new ArrayList<>();
            for (int i = 0; i < keyedRows.size(); i++) {
                Set<Map.Entry<String, String>> entrys = keyedRows.get(i).entrySet();
                HashMap<String, String> _map = new HashMap<String, String>();
                for (Map.Entry<String, String> entry : entrys) {
                    String value = entry.getValue();
                    String key = entry.getKey();
                    for (int j = 0; j < keyDefMaps.size(); j++) {
                        Map<String, String> _keyMap = keyDefMaps.get(j); // _keyMap具有KName,KAlias
                        String k = _keyMap.get("KName");
                        String alias = _keyMap.get("KAlias");
                        // An entry without KName gives k null and never matches; one without
                        // KAlias gives a null alias, stored as a null key with the label "null:".
                        if (key.equals(k)) {
                            // Empty values show as "---": DealMoney "" with alias "Amount" yields
                            // {"Amount":"---", "DealMoney":"Amount:"}, columnKeys[2]="Amount" and
                            // columnKeys[7]="DealMoney".
                            if (value == null || "".equals(value)) {
                                if (k.equals("StkName")) {
                                    _map.put(alias, "---");
                                    columnKeys[0] = alias;
                                } else if (k.equals("StkCode")) {
                                    _map.put(alias, "---");
                                    columnKeys[1] = alias;
                                } else if (k.equals("DealMoney")) {
                                    _map.put(alias, "---");
                                    _map.put(k, alias + ":");
                                    columnKeys[2] = alias;
                                    columnKeys[7] = k;
                                } else if (k.equals("DealPrice")) {
                                    _map.put(alias, "---");
                                    _map.put(k, alias + ":");
                                    columnKeys[3] = alias;
                                    columnKeys[8] = k;
                                } else if (k.equals("DealAmt")) {
                                    _map.put(alias, "---");
                                    _map.put(k, alias + ":");
                                    columnKeys[4] = alias;
                                    columnKeys[9] = k;
                                } else if (k.equals("DealTime")) {
                                    _map.put(alias, "---");
                                    _map.put(k, alias + ":");
                                    columnKeys[5] = alias;
                                    columnKeys[10] = k;
                                } else if (k.equals("EntDir")) {
                                    _map.put(alias, "---");
                                    columnKeys[6] = alias;
                                }
                            } else {
                                if (k.equals("StkName")) {
                                    _map.put(alias, value);
                                    columnKeys[0] = alias;
                                } else if (k.equals("StkCode")) {
                                    _map.put(alias, value);
                                    columnKeys[1] = alias;
                                } else if (k.equals("DealMoney")) {
                                    _map.put(alias, value);
                                    _map.put(k, alias + ":");
                                    columnKeys[2] = alias;
                                    columnKeys[7] = k;
                                } else if (k.equals("DealPrice")) {
                                    _map.put(alias, value);
                                    _map.put(k, alias + ":");
                                    columnKeys[3] = alias;
                                    columnKeys[8] = k;
                                } else if (k.equals("DealAmt")) {
                                    _map.put(alias, value);
                                    _map.put(k, alias + ":");
                                    columnKeys[4] = alias;
                                    columnKeys[9] = k;
                                } else if (k.equals("DealTime")) {
                                    _map.put(alias, value);
                                    _map.put(k, alias + ":");
                                    columnKeys[5] = alias;
                                    columnKeys[10] = k;
                                } else if (k.equals("EntDir")) {
                                    _map.put(alias, value);
                                    columnKeys[6] = alias;
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
                // Added even when empty, so displayRows stays index-aligned with keyedRows.
                displayRows.add(_map);
            }

            Logger.logInfo("m_vecData=" + displayRows);

        } catch (Exception e) {
            // Any exception is logged and swallowed. The lists keep whatever this call had built.
            Logger.printStackTrace(e);
        }
    }

}
