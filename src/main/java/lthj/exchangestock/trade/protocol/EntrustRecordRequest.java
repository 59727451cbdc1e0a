/*
 * Builds the entrust-record query (command 1305) and turns its JSON reply into several lists for
 * display. packBody writes the commonPackBody JSON, adding EntNo, StkCode, StkType and StkAcnt
 * only when an entrust number is set. unpackBody first walks the reply's keys: "KeyDef" items fill
 * keyDefs, keyAliases and keyColumns, and each "EntRS" item becomes a full map in entrustRecords
 * plus a display subset in stockRecords. Two passes then rekey those records by KAlias into
 * aliasRecords and displayRows, and fill columnKeys. The passes run after the key loop, so KeyDef
 * and EntRS may arrive in either order.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.StringUtils;

/**
 * 委托记录请求
 */
public class EntrustRecordRequest extends RequestPacket {
    
    /**
     * Empty by default; the no-arg constructor sets it to null, and packBody treats null and empty
     * alike through TextUtils.isEmpty.
     */
    private String entNo = "";

    // 模式标记
    private int mode = 0;

    /**
     * 股票代码
     */
    private final String stkCode;
    /**
     * 股票类型
     */
    private final String stkType;

    public void setEntAccount(String entAccount) {
        // Stores the account through StringUtils.defaultIfEmpty with "" as the fallback, into the
        // inherited field that packBody sends as StkAcnt.
        this.m_strEntAccnt = StringUtils.defaultIfEmpty(entAccount, "");
    }

    public void setEntAcntType(String entAcntType) {
        // Fills the inherited field that packBody sends as StkType, using the same "" fallback as
        // setEntAccount.
        this.m_strEntAcntType = StringUtils.defaultIfEmpty(entAcntType, "");
    }

    /**
     * 构造函数
     *
     * @param orderForm 委托编号
     * @param code      股票代码
     * @param stkType   股票类型
     */
    public EntrustRecordRequest(String orderForm, String code, String stkType) {
        this.entNo = orderForm;
        stkCode = code;
        this.stkType = stkType;
        // Both constructors reach this line, so every instance carries command type 1305.
        this.cmdType = 1305;
    }

    public EntrustRecordRequest() {
        // Leaves entNo, stkCode and stkType null, so packBody takes the branch that sends only the
        // common body.
        this(null, null, null);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // 各显示列对应的键
    public String[] columnKeys = new String[15];
    /**
     * The nine non-empty names are the KName values that unpackBody maps into columnKeys slots 0
     * to 8, in the same order. The six empty entries pad the array to the 15 slots of columnKeys.
     */
    public String[] headerNames = new String[]{"StkName", "StkCode",
            "EntStat", "EntPrice", "EntAmt", "DealPrice",
            "DealAmt", "EntTime", "EntDir", "", "", "", "", "", ""};
    /**
     * 对应的KAlias
     */
    public String[] keyAliases;

    // key的定义
    public List<Map<String, String>> keyDefs = new ArrayList<Map<String, String>>();
    /**
     * Each entry is {KAlias, KName, KSort}. Only KeyDef items whose KSort is present and is not
     * "-1" are added.
     */
    public List<String[]> keyColumns;
    /**
     * One map per EntRS item, holding only the recognised field names; any other names in the
     * reply are dropped.
     */
    public List<HashMap<String, String>> entrustRecords;
    /**
     * Parallel to entrustRecords by index, but holding only the nine display fields: StkCode,
     * StkName, EntPrice, EntAmt, EntTime, DealAmt, EntStat, DealPrice and EntDir.
     */
    public List<HashMap<String, String>> stockRecords;
    /**
     * entrustRecords rekeyed from KName to KAlias through keyColumns. Empty values are left out.
     */
    public List<HashMap<String, String>> aliasRecords;
    /**
     * stockRecords rekeyed from KName to KAlias through keyDefs. Empty values become "---", and
     * some fields also get a label entry.
     */
    public List<HashMap<String, String>> displayRows;

    // 组包体
    @Override
    public void packBody(DataOutputStream out) {
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(entNo)) {
                // Runs before the account fields are read. StkType and StkAcnt therefore carry
                // whatever this call leaves in m_strEntAcntType and m_strEntAccnt, not the stkType
                // argument itself.
                initAcntByStock(stkCode, stkType);
                jsonObject = commonPackBody();
                // EntNo委托记录编号
                // StkCode股票代码
                // StkType证券板块类型
                // StkAcnt证券账户
                jsonObject.put("EntNo", entNo);
                jsonObject.put("StkCode", stkCode);
                jsonObject.put("StkType", m_strEntAcntType);
                jsonObject.put("StkAcnt", m_strEntAccnt);
            } else
                jsonObject = commonPackBody();
            // The length passed is String.length() of the JSON text, that is, its count of chars.
            StreamUtils.writeFixedString(out, jsonObject.toString(), jsonObject.toString().length());
        } catch (Throwable throwable) {
            // Rethrows any checked exception, such as a JSONException from put, without wrapping
            // it, because packBody declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // 包体解包
    @Override
    public void unpackBody(DataInputStream in) {
        try {
            // These three lists are rebuilt on every call, so records from an earlier unpack do
            // not carry over. keyDefs is created only once at field initialisation, so a later
            // call appends to the definitions already there.
            stockRecords = new ArrayList<HashMap<String, String>>();
            entrustRecords = new ArrayList<HashMap<String, String>>();
            keyColumns = new ArrayList<String[]>();

            // A null body skips parsing. Both derivation passes then see empty lists, and
            // aliasRecords and displayRows come out empty.
            String body = readBodyText(in);
            Logger.logInfo(body);
            if (body != null) {
                JSONObject rootJson = new JSONObject(body);
                // Keys are visited in the JSON object's own order. Nothing here depends on that
                // order, because the rekeying passes wait until the loop ends.
                Iterator<?> rootIt = rootJson.keys();
                while (rootIt.hasNext()) {
                    String rootKeyName = (String) rootIt.next();
                    if (rootKeyName == null || "".equals(rootKeyName))
                        continue;
                    if (rootKeyName.equals("KeyDef")) {
                        JSONArray jsonArray2 = rootJson.optJSONArray(rootKeyName);
                        // Sized to the number of KeyDef items. Slots for items without a usable
                        // KSort stay null.
                        keyAliases = new String[jsonArray2.length()];
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            Map<String, String> keyDef = new HashMap<String, String>();
                            String keySort = "";
                            // Slot 0 is KAlias, slot 1 is KName and slot 2 is KSort, matching the
                            // layout that the aliasRecords pass reads.
                            String[] keyArea = new String[3];
                            JSONObject kd = jsonArray2.optJSONObject(j);
                            Iterator<?> keyIt = kd.keys();
                            while (keyIt.hasNext()) {
                                String keyName = (String) keyIt.next();
                                if (keyName == null || "".equals(keyName))
                                    continue;
                                if (keyName.equals("KAlias")) {
                                    keyArea[0] = kd.optString(keyName);
                                    keyDef.put(keyName, kd.optString(keyName));
                                } else if (keyName.equals("KName")) {
                                    keyArea[1] = kd.optString(keyName);
                                    keyDef.put(keyName, kd.optString(keyName));

                                } else if (keyName.equals("KSort")) {
                                    keySort = kd.optString(keyName);
                                    // KSort is a 1-based position: a KSort of "3" writes
                                    // keyAliases[2]. A non-numeric value, 0, or a value above the
                                    // item count throws. That exception is caught at the end of
                                    // unpackBody and abandons the rest of the parse.
                                    if (keySort != "-1" && !"-1".equals(keySort) && !"".equals(keySort)) {
                                        keyArea[2] = keySort;
                                        int keyIndex = Integer.parseInt(keyArea[2]);
                                        keyAliases[keyIndex - 1] = kd.optString("KAlias", null);
                                    }
                                }
                            }
                            keyDefs.add(keyDef);
                            // keySort stays "" when the item has no KSort key. Such items, and
                            // those with "-1", still go into keyDefs, so they still take part in
                            // displayRows.
                            if (!keySort.equals("-1") && !"".equals(keySort))
                                keyColumns.add(keyArea);
                        }

                    } else if (rootKeyName.equals("EntRS")) {
                        JSONArray jsonArray = rootJson.optJSONArray("EntRS");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // items receives every recognised field and items2 only the display
                            // fields. Both are built from the same EntRS object.
                            HashMap<String, String> items = new HashMap<String, String>();
                            HashMap<String, String> items2 = new HashMap<String, String>();
                            JSONObject third = jsonArray.optJSONObject(i);
                            Iterator<?> it = third.keys();
                            while (it.hasNext()) {
                                String itemName = (String) it.next();
                                if (itemName == null || "".equals(itemName))
                                    continue;
                                if (itemName.equals("EntNo")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntName")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("StkCode")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("StkName")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("MktName")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntPrice")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntAmt")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntTime")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("DealAmt")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("WDTag")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("WDAmt")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntStat")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("DealPrice")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntDir")) {
                                    items.put(itemName, third.optString(itemName));
                                    items2.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("FrzMoney")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("DealMoney")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("StkAcnt")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("MktType")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("DirType")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntDate")) {
                                    items.put(itemName, third.optString(itemName));
                                } else if (itemName.equals("EntrustProp")) {
                                    items.put(itemName, third.optString(itemName));
                                }
                            }
                            // Both lists are appended together, so index i in each refers to the
                            // same EntRS item.
                            entrustRecords.add(items);
                            stockRecords.add(items2);
                        }
                    }

                }
            }

            // For each record field, every keyColumn whose KName matches contributes KAlias to
            // value. For example, keyColumn {"Price","EntPrice","4"} and EntPrice "10.5" give
            // {"Price":"10.5"}.
            aliasRecords = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < entrustRecords.size(); i++) {
                Map<String, String> records = entrustRecords.get(i);
                HashMap<String, String> aliasItem = new HashMap<String, String>();
                Set<Entry<String, String>> recordsSet = records.entrySet();
                for (Entry<String, String> entry : recordsSet) {
                    for (int j = 0; j < keyColumns.size(); j++) {
                        String[] keyColumn = keyColumns.get(j);
                        if (keyColumn[1].equals(entry.getKey())) {
                            // A field with an empty value adds no alias key at all, rather than an
                            // empty one.
                            if (entry.getValue() != null && !"".equals(entry.getValue()))
                                aliasItem.put(keyColumn[0], entry.getValue());
                        }
                    }

                }
                aliasRecords.add(aliasItem);
            }
            // This pass matches against keyDefs, including definitions with KSort "-1", not
            // keyColumns. For example, KeyDef {KAlias:"Price", KName:"EntPrice"} with EntPrice
            // "10.5" gives {Price:"10.5", EntPrice:"Price:"}, sets columnKeys[3] to "Price" and
            // sets columnKeys[9] to "EntPrice".
            displayRows = new ArrayList<HashMap<String, String>>();
            // columnKeys is shared by all rows. A slot is set only when some row holds that field
            // with a matching KeyDef, and later rows rewrite it. Slots for fields that never
            // appear stay null.
            for (int i = 0; i < stockRecords.size(); i++) {
                Map<String, String> stockRecord = stockRecords.get(i);
                Set<Entry<String, String>> stockRecordSet = stockRecord.entrySet();
                HashMap<String, String> displayItem = new HashMap<String, String>();
                for (Entry<String, String> entry2 : stockRecordSet) {
                    String entryValue = entry2.getValue();
                    String entryKey = entry2.getKey();
                    for (int j = 0; j < keyDefs.size(); j++) {
                        Map<String, String> keyDef = keyDefs.get(j);
                        String kName = keyDef.get("KName");
                        String kAlias = keyDef.get("KAlias");
                        if (entryKey.equals(kName)) {
                            if (entryValue != null && !"".equals(entryValue)) {
                                // StkName, StkCode and EntStat get only a value cell. The other
                                // six fields also store the label KAlias + ":" under their KName,
                                // and record that KName in slots 9 to 14.
                                if (kName.equals("StkName")) {
                                    displayItem.put(kAlias, entryValue);
                                    columnKeys[0] = kAlias;
                                } else if (kName.equals("StkCode")) {
                                    displayItem.put(kAlias, entryValue);
                                    columnKeys[1] = kAlias;
                                } else if (kName.equals("EntStat")) {
                                    displayItem.put(kAlias, entryValue);
                                    columnKeys[2] = kAlias;
                                } else if (kName.equals("EntPrice")) {
                                    displayItem.put(kAlias, entryValue);
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[3] = kAlias;
                                    columnKeys[9] = kName;
                                } else if (kName.equals("EntAmt")) {
                                    displayItem.put(kAlias, entryValue);
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[4] = kAlias;
                                    columnKeys[10] = kName;
                                } else if (kName.equals("DealPrice")) {
                                    displayItem.put(kAlias, entryValue);
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[5] = kAlias;
                                    columnKeys[11] = kName;
                                } else if (kName.equals("DealAmt")) {
                                    displayItem.put(kAlias, entryValue);
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[6] = kAlias;
                                    columnKeys[12] = kName;
                                } else if (kName.equals("EntTime")) {
                                    displayItem.put(kAlias, entryValue);
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[7] = kAlias;
                                    columnKeys[13] = kName;
                                } else if (kName.equals("EntDir")) {
                                    displayItem.put(kAlias, entryValue);
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[8] = kAlias;
                                    columnKeys[14] = kName;
                                }
                            } else {
                                // An empty value still creates the cell, shown as "---", so the
                                // column keys are set the same way as for a filled value.
                                if (kName.equals("StkName")) {
                                    displayItem.put(kAlias, "---");
                                    columnKeys[0] = kAlias;
                                } else if (kName.equals("StkCode")) {
                                    displayItem.put(kAlias, "---");
                                    columnKeys[1] = kAlias;
                                } else if (kName.equals("EntStat")) {
                                    displayItem.put(kAlias, "---");
                                    columnKeys[2] = kAlias;
                                } else if (kName.equals("EntPrice")) {
                                    displayItem.put(kAlias, "---");
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[3] = kAlias;
                                    columnKeys[9] = kName;
                                } else if (kName.equals("EntAmt")) {
                                    displayItem.put(kAlias, "---");
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[4] = kAlias;
                                    columnKeys[10] = kName;
                                } else if (kName.equals("DealPrice")) {
                                    displayItem.put(kAlias, "---");
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[5] = kAlias;
                                    columnKeys[11] = kName;
                                } else if (kName.equals("DealAmt")) {
                                    displayItem.put(kAlias, "---");
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[6] = kAlias;
                                    columnKeys[12] = kName;
                                } else if (kName.equals("EntTime")) {
                                    displayItem.put(kAlias, "---");
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[7] = kAlias;
                                    columnKeys[13] = kName;
                                } else if (kName.equals("EntDir")) {
                                    displayItem.put(kAlias, "---");
                                    displayItem.put(kName, kAlias + ":");
                                    columnKeys[8] = kAlias;
                                    columnKeys[14] = kName;
                                }
                            }
                        }
                    }

                }
                displayRows.add(displayItem);
            }
            Logger.logInfo("m_vecData=" + displayRows);

        } catch (Exception e) {
            // Any failure during parsing or either pass is logged and swallowed. Lists built so
            // far are kept, and aliasRecords and displayRows keep their previous value, which is
            // null on a fresh instance, if the failure comes before they are rebuilt.
            Logger.printStackTrace(e);
        }

    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)", so the compiler
        // sees that the path ends there.
        throw (T) throwable;
    }

}
