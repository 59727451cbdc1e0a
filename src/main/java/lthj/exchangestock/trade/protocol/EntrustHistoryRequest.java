/*
 * Builds the entrust history query, command 1306, and turns its JSON reply into parallel row lists
 * for display. packBody sends the common request fields plus beginDate and endDate. unpackBody
 * first stores the KeyDef column definitions and the EntRS records, then joins the two by field
 * name in two passes. The first pass maps each record through the definitions whose KSort is not
 * -1 or empty and puts the result in aliasRows. The second maps nine record fields through every
 * definition into displayRows and writes column aliases into fixed columnAliases slots. All
 * results live in public fields that callers read after unpacking; later replies replace them or,
 * for keyDefMaps and columnAliases, build on them.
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

import org.json.JSONArray;
import org.json.JSONObject;

import lthj.exchangestock.common.utils.Logger;

/**
 * 委托历史查询
 */
public class EntrustHistoryRequest extends RequestPacket {

    /**
     * 填充委托list
     */
    public List<HashMap<String, String>> entRecords;

    /**
     * 填入展示的数据
     */
    public List<HashMap<String, String>> displayRows;

    /**
     * 开始时间
     */
    public String beginDate = "";

    /**
     * 结束时间
     */
    public String endDate = "";

    /**
     * 存在表列名（展示数据）
     */
    public String columnAliases[] = new String[15];

    /**
     * 映射表列名（处理数据）
     */
    public String[] columnNames = { "StkName", "StkCode", "EntStat",
            "EntPrice", "EntAmt", "DealPrice", "DealAmt", "EntDate", "EntDir",
            "", "", "", "", "", "" };

    /**
     * 展示的数据
     */
    public List<HashMap<String, String>> aliasRows;

    /**
     * 定义
     */
    public List<String[]> keyDefinitions;

    /**
     * 别名
     */
    public String sortedAliases[];

    /**
     * 原始的Map
     */
    public List<Map<String, String>> keyDefMaps = new ArrayList<>();

    /**
     * 填充委托列表
     */
    public List<HashMap<String, String>> priceRows;

    /**
     * Only the command code is set here. The reply fields other than keyDefMaps and the two column
     * arrays stay null until unpackBody creates them.
     */
    public EntrustHistoryRequest() {
        super();
        cmdType = 1306;
    }

    /**
     * Writes the JSON from commonPackBody with BeginDate and EndDate added. Both default to empty
     * strings, so an unset range still sends both keys with empty values. The length passed is the
     * character count of the same JSON text that is written.
     */
    @Override
    public void packBody(DataOutputStream output) {
        try {
            JSONObject jsonObject = commonPackBody();
            jsonObject.put("BeginDate", beginDate);
            jsonObject.put("EndDate", endDate);
            StreamUtils.writeFixedString(output, jsonObject.toString(),
                    jsonObject.toString().length());
        } catch (Throwable e) {
            // sneakyThrow rethrows the original Throwable unchanged, checked or not, without
            // wrapping it, so packBody keeps the inherited signature. The throw keyword here only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Any exception, from a malformed body to a non-numeric KSort, is logged and swallowed,
     * leaving the lists as far as they got. In that case aliasRows and displayRows are not rebuilt
     * and keep what an earlier call left, or null.
     */
    @Override
    @SuppressWarnings("unused")
    public void unpackBody(DataInputStream input) {
        try {

            // These three lists are recreated on each call, but keyDefMaps is not. A second unpack
            // on the same object therefore keeps the first reply's definitions and adds the new
            // ones after them.
            entRecords = new ArrayList<HashMap<String, String>>();
            priceRows = new ArrayList<HashMap<String, String>>();
            keyDefinitions = new ArrayList<String[]>();

            String body = readBodyText(input);

            // Logs only the text from the first KeyDef onward when that key is present, otherwise
            // the whole body; a null body logs as null.
            Logger.logInfo("----body=" + (body == null || body.indexOf("KeyDef") < 0 ? body
                    : body.substring(body.indexOf("KeyDef"))));

            // A null body skips parsing. The two join passes below then run over empty lists and
            // produce empty aliasRows and displayRows.
            if (body != null) {
                JSONObject temJsonObject = new JSONObject(body);

                // Top-level keys come in no set order, so KeyDef and EntRS are only stored in this
                // loop. The joins that need both run after it.
                for (Iterator<String> it = temJsonObject.keys(); it.hasNext();) {

                    String str = it.next();

                    if (str == null || "".equals(str)) {
                        continue;
                    }

                    else if (str.equals("KeyDef")) {

                        // optJSONArray gives null when KeyDef is missing or not an array, and the
                        // length call then throws into the catch.
                        JSONArray KeyDefObject = temJsonObject
                                .optJSONArray(str);

                        // 定义别名
                        sortedAliases = new String[KeyDefObject.length()];

                        // Each definition yields a data triple of KAlias, KName and KSort in slots
                        // 0 to 2, plus a map of KAlias and KName for keyDefMaps. A key the
                        // definition lacks leaves its slot null or the map without it.
                        for (int i = 0; i < KeyDefObject.length(); i++) {

                            Map<String, String> keyDefMap = new HashMap<String, String>();

                            // sort stays empty when the definition has no KSort, and the code
                            // treats that the same as -1.
                            String sort = "";

                            String data[] = new String[3];

                            JSONObject jonObject = KeyDefObject
                                    .optJSONObject(i);

                            for (Iterator<String> temIterator = jonObject
                                    .keys(); temIterator.hasNext();) {

                                String temStr = temIterator.next();

                                if (temStr == null || "".equals(temStr)) {

                                    continue;

                                }

                                else if (temStr.equals("KAlias")) {

                                    data[0] = jonObject.optString(temStr);
                                    keyDefMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("KName")) {

                                    data[1] = jonObject.optString(temStr);
                                    keyDefMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("KSort")) {

                                    sort = jonObject.optString(temStr);

                                    // A KSort of "-1" or "" keeps the definition out of sortedAliases.
                                    // Any other value must be a number from 1 to the number of
                                    // definitions, or the parse or the index throws and the catch
                                    // ends the unpack. Example: a KSort of "3" with an alias of
                                    // "Price" stores "Price" in sortedAliases[2].
                                    if (sort == "-1" || "-1".equals(sort) || "".equals(sort)) {
                                    } else {
                                        data[2] = sort;

                                        int sortIndex = Integer.parseInt(data[2]);

                                        // optString with a null fallback stores null when the
                                        // definition has no KAlias. sortedAliases can therefore
                                        // hold nulls as well as the unset slots of positions that
                                        // no KSort named.
                                        sortedAliases[sortIndex - 1] = jonObject.optString("KAlias", null);

                                    }

                                }
                            }
                            // keyDefMaps gets every definition, sorted or not, and drives the
                            // displayRows pass. keyDefinitions gets only definitions whose KSort
                            // is neither -1 nor empty, and drives aliasRows. Example: three
                            // definitions with KSort 1, -1 and 2 give three keyDefMaps entries,
                            // two keyDefinitions entries, and a sortedAliases of length 3 whose
                            // last slot stays null.
                            keyDefMaps.add(keyDefMap);
                            if (sort.equals("-1") || "".equals(sort)) {

                            } else {
                                keyDefinitions.add(data);
                            }
                        }
                    }

                    else if (str.equals("EntRS")) {

                        // optJSONArray returns null for an EntRS that is not an array, and the
                        // length call then throws into the catch. Likewise, an element that is not
                        // an object gives a null jonObject, and its keys call throws.
                        JSONArray EntRSObject = temJsonObject
                                .optJSONArray("EntRS");

                        for (int i = 0; i < EntRSObject.length(); i++) {

                            // infoMap and dataMap are built side by side and added at the same
                            // time, so entRecords and priceRows stay index-aligned, with one entry
                            // per record.
                            HashMap<String, String> infoMap = new HashMap<String, String>();
                            // dataMap receives only StkCode, StkName, EntPrice, EntAmt, EntDate,
                            // DealAmt, EntStat, DealPrice and EntDir. These are the nine fields
                            // named at the start of columnNames.
                            HashMap<String, String> dataMap = new HashMap<String, String>();

                            JSONObject jonObject = EntRSObject.optJSONObject(i);

                            for (Iterator<String> temIterator = jonObject
                                    .keys(); temIterator.hasNext();) {

                                String temStr = temIterator.next();

                                if (temStr == null || "".equals(temStr)) {

                                    continue;

                                }

                                // Every non-empty key goes into infoMap here, before the chain
                                // below is checked. entRecords therefore keeps all returned
                                // fields, including ones the chain does not name.
                                infoMap.put(temStr, jonObject.optString(temStr));

                                if (temStr.equals("EntNo")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntName")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("StkCode")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("StkName")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("MktName")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntPrice")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntAmt")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntTime")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntDate")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("DealAmt")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntStat")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("DealPrice")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("EntDir")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                    dataMap.put(temStr,
                                            jonObject.optString(temStr));

                                }
                                else if (temStr.equals("StkAcnt")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                                else if (temStr.equals("DirType")) {

                                    infoMap.put(temStr,
                                            jonObject.optString(temStr));

                                }

                            }

                            // A record with no usable keys still adds an empty map to each list,
                            // which keeps the two lists the same length.
                            entRecords.add(infoMap);
                            priceRows.add(dataMap);

                        }

                    }

                }

            }

            // 存入别名栏
            aliasRows = new ArrayList<HashMap<String, String>>();

            // In the first join, each sorted definition whose KName equals a record field adds its
            // KAlias to the row with that field's value; empty values are left out. Example: a
            // definition with KAlias Price, KName EntPrice and KSort 2, and a record whose
            // EntPrice is 10.5, give the row {Price=10.5}.
            for (int i = 0; i < entRecords.size(); i++) {

                Map<String, String> temMap = entRecords.get(i);

                HashMap<String, String> itemMap = new HashMap<String, String>();

                for (Map.Entry<String, String> entry : temMap.entrySet()) {

                    for (int j = 0; j < keyDefinitions.size(); j++) {

                        String[] temKeyDefs = keyDefinitions.get(j);

                        // A sorted definition without KName leaves data[1] null, and this call
                        // then throws into the catch as soon as any record has a field.
                        if (temKeyDefs[1].equals(entry.getKey())) {

                            if (entry.getValue() == null
                                    || "".equals(entry.getValue())) {

                            } else {
                                // Two definitions with the same KName both receive the value. Two
                                // with the same KAlias but different KNames leave one value,
                                // chosen by map iteration order.
                                itemMap.put(temKeyDefs[0], entry.getValue());
                            }
                        }
                    }
                }

                // Each record gives exactly one aliasRows entry, which is empty when no sorted
                // definition matched a non-empty field.
                aliasRows.add(itemMap);

            }

            // 填充历史表格

            displayRows = new ArrayList<HashMap<String, String>>();

            // The second join reads priceRows, so only the nine dataMap fields take part. It reads
            // keyDefMaps, so definitions with KSort -1 or no KSort are included too. An empty
            // value is shown as ---.
            for (int i = 0; i < priceRows.size(); i++) {

                Set<Map.Entry<String, String>> amtIterator = priceRows.get(i)
                        .entrySet();

                HashMap<String, String> amtMap = new HashMap<String, String>();

                for (Map.Entry<String, String> amtEntry : amtIterator) {

                    String value = amtEntry.getValue();

                    String name = amtEntry.getKey();

                    for (int j = 0; j < keyDefMaps.size(); j++) {

                        Map<String, String> temMap = keyDefMaps.get(j);

                        // A definition without KName gives a null fieldName; name.equals(null) is
                        // false, so that definition is skipped. One without KAlias gives a null
                        // alias, which HashMap accepts as a key, and the label entry becomes
                        // null:.
                        String fieldName = temMap.get("KName");

                        String alias = temMap.get("KAlias");

                        // columnAliases is never cleared, so a slot keeps the alias from an
                        // earlier reply when this one does not define that field. Slots 0 to 8
                        // match the first nine columnNames entries. Slots 9 to 14 hold the field
                        // names under which rows carry their label entries.
                        if (name.equals(fieldName)) {

                            if (value == null || "".equals(value)) {

                                // For StkName, StkCode and EntStat only the alias column is set.
                                // The other six fields also get a label entry under their field
                                // name. Example: EntPrice with alias Price and an empty value
                                // gives {Price=---, EntPrice=Price:}, columnAliases[3]=Price and
                                // columnAliases[9]=EntPrice.
                                if (fieldName.equals("StkName")) {
                                    amtMap.put(alias, "---");

                                    // 存列名
                                    columnAliases[0] = alias;
                                }

                                else if (fieldName.equals("StkCode")) {
                                    amtMap.put(alias, "---");

                                    // 存列名
                                    columnAliases[1] = alias;
                                }

                                else if (fieldName.equals("EntStat")) {

                                    amtMap.put(alias, "---");

                                    // 存列名
                                    columnAliases[2] = alias;
                                }

                                else if (fieldName.equals("EntPrice")) {
                                    amtMap.put(alias, "---");
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[3] = alias;
                                    columnAliases[9] = fieldName;
                                }

                                else if (fieldName.equals("EntAmt")) {
                                    amtMap.put(alias, "---");
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[4] = alias;
                                    columnAliases[10] = fieldName;
                                }

                                else if (fieldName.equals("DealPrice")) {
                                    amtMap.put(alias, "---");
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[5] = alias;
                                    columnAliases[11] = fieldName;
                                }

                                else if (fieldName.equals("DealAmt")) {
                                    amtMap.put(alias, "---");
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[6] = alias;
                                    columnAliases[12] = fieldName;
                                }

                                else if (fieldName.equals("EntDate")) {
                                    amtMap.put(alias, "---");
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[7] = alias;
                                    columnAliases[13] = fieldName;
                                }

                                else if (fieldName.equals("EntDir")) {
                                    amtMap.put(alias, "---");
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[8] = alias;
                                    columnAliases[14] = fieldName;
                                }
                            }

                            else {
                                // This branch makes the same slot and label writes as the
                                // empty-value branch above, with the real value in place of ---.
                                // The two branches must change together, or columns and rows fall
                                // out of step.
                                if (fieldName.equals("StkName")) {
                                    amtMap.put(alias, value);

                                    // 存列名
                                    columnAliases[0] = alias;
                                }

                                else if (fieldName.equals("StkCode")) {
                                    amtMap.put(alias, value);

                                    // 存列名
                                    columnAliases[1] = alias;
                                }

                                else if (fieldName.equals("EntStat")) {

                                    amtMap.put(alias, value);

                                    // 存列名
                                    columnAliases[2] = alias;
                                }

                                else if (fieldName.equals("EntPrice")) {
                                    amtMap.put(alias, value);
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[3] = alias;
                                    columnAliases[9] = fieldName;
                                }

                                else if (fieldName.equals("EntAmt")) {
                                    amtMap.put(alias, value);
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[4] = alias;
                                    columnAliases[10] = fieldName;
                                }

                                else if (fieldName.equals("DealPrice")) {
                                    amtMap.put(alias, value);
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[5] = alias;
                                    columnAliases[11] = fieldName;
                                }

                                else if (fieldName.equals("DealAmt")) {
                                    amtMap.put(alias, value);
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[6] = alias;
                                    columnAliases[12] = fieldName;
                                }

                                else if (fieldName.equals("EntDate")) {
                                    amtMap.put(alias, value);
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[7] = alias;
                                    columnAliases[13] = fieldName;
                                }

                                else if (fieldName.equals("EntDir")) {
                                    amtMap.put(alias, value);
                                    amtMap.put(fieldName, alias + ":");

                                    // 存列名
                                    columnAliases[8] = alias;
                                    columnAliases[14] = fieldName;
                                }
                            }

                        }

                    }

                }
                // Each priceRows entry gives exactly one displayRows entry, even an empty one.
                // displayRows therefore stays index-aligned with entRecords and aliasRows.
                displayRows.add(amtMap);
            }

            Logger.logInfo("m_vecData=" + displayRows);

        } catch (Exception e) {
            // Nothing reports the failure to the caller; only the stack trace is logged.
            Logger.printStackTrace(e);
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as is. At the
        // call sites T is inferred as RuntimeException, which needs no throws clause.
        throw (T) thrown;
    }

}
