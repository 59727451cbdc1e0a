/*
 * Runs the position query, command 1303. packBody sends only the common JSON body. unpackBody
 * first reads KeyDef entries, which pair a field name (KName) with an alias (KAlias) and an
 * optional 1-based position (KSort). It also reads PosRS rows into PositionStock objects and two
 * maps per row. After reading, it builds aliasedPositions by renaming row fields to their aliases,
 * and displayRows plus headerNames by pairing each displayed field with its alias label. The alias
 * steps run after all top-level keys are read, so KeyDef and PosRS may arrive in either order.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.entity.PositionStock;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionQueryRequest extends RequestPacket {

    /**
     * Gets one PositionStock per PosRS row. Created in the constructor and never cleared in
     * unpackBody, it keeps growing if the same instance parses more than one reply.
     */
    public List<PositionStock> positions;
    /**
     * Gets one map per KeyDef entry, holding whichever of KAlias and KName were present, including
     * entries without KSort. Like positions, it is not cleared between parses, so displayRows also
     * matches against definitions from earlier replies.
     */
    public List<Map<String, String>> keyDefMapList;

    /**
     * Overwritten on every row that has EnAmt, so after parsing it holds the value from the last
     * such row.
     */
    public String enAmt;

    /**
     * Holds {alias, name, sort} triples, only for KeyDef entries whose KSort parsed to something
     * other than -1.
     */
    public List<String[]> keyDefs;

    /**
     * One map per row with every recognised field under its own name, empty values included;
     * aliasedPositions is built from this.
     */
    public List<HashMap<String, String>> positionMaps;

    public List<HashMap<String, String>> aliasedPositions;
    /**
     * Sized to the KeyDef array length; slot KSort-1 holds that entry's alias, and a slot with no
     * matching KSort stays null.
     */
    public String[] keyAliases;
    /**
     * One map per row holding the subset of fields shown in lists: MktName, EnAmt, BAvgPrice,
     * HAvgPrice and EPrice are left out.
     */
    public List<HashMap<String, String>> rawPositions;
    public List<HashMap<String, String>> displayRows;
    /**
     * Fourteen fixed slots: 0 and 1 hold StkName and StkCode; 2 to 6 hold the aliases and 7 to 11
     * the names of MktCap, CostPrice, CurAmt, LastPrice and Profit; 12 and 13 hold the ProfRate
     * alias and name. The array is allocated once, so slots keep values from earlier parses.
     */
    public String[] headerNames;

    public PositionQueryRequest() {
        this.headerNames = new String[14];
        keyDefMapList = new ArrayList<Map<String, String>>();
        positions = new ArrayList<PositionStock>();
        this.cmdType = 1303;
    }

    @Override
    public void packBody(DataOutputStream output) {
        JSONObject o = this.commonPackBody();
        StreamUtils.writeFixedString(output, o.toString(), o.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream input) {
        try {
            // Only these three lists are reset per parse; positions and keyDefMapList keep their
            // earlier contents.
            this.rawPositions = new ArrayList<HashMap<String, String>>();
            this.positionMaps = new ArrayList<HashMap<String, String>>();
            this.keyDefs = new ArrayList<String[]>();

            String jsonStr = this.readBodyText(input);
            Logger.logInfo("---持仓---body:" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);

            Iterator<String> it = jsonObj.keys();
            for (; it.hasNext(); ) {
                String key = it.next();
                if ((key != null) && (!"".equals(key))) {
                    if (key.equals("KeyDef")) {
                        JSONArray keyDefJObj = jsonObj.optJSONArray(key);
                        // A KSort of 0, or one larger than the number of definitions, indexes
                        // outside this array, and the exception ends the whole parse in the outer
                        // catch.
                        this.keyAliases = new String[keyDefJObj.length()];
                        for (int i = 0; i < keyDefJObj.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();

                            String[] allocDef = new String[3];
                            JSONObject j = keyDefJObj.optJSONObject(i);
                            Iterator<String> it2 = j.keys();

                            // -1 marks "no KSort seen", so a definition whose KSort is literally
                            // "-1" is treated the same as one with none.
                            int index = -1;

                            for (; it2.hasNext(); ) {
                                String tmpKey = it2.next();
                                if ((tmpKey != null) && (!"".equals(tmpKey))) {
                                    if (tmpKey.equals("KAlias")) {
                                        allocDef[0] = j.optString(tmpKey);

                                        map.put(tmpKey, j.optString(tmpKey));
                                    } else if (tmpKey.equals("KName")) {
                                        allocDef[1] = j.optString(tmpKey);

                                        map.put(tmpKey, j.optString(tmpKey));
                                    } else if (tmpKey.equals("KSort")) {
                                        allocDef[2] = j.optString(tmpKey);

                                        // parseInt throws on a non-numeric KSort, which aborts the
                                        // whole parse in the outer catch, not just this
                                        // definition.
                                        index = Integer.parseInt(allocDef[2]);

                                        if (index != -1) {
                                            // JSON key order is not fixed, so KAlias may come
                                            // after KSort and this write may store null. The write
                                            // after the inner loop repeats it once all three
                                            // values are known.
                                            this.keyAliases[(index - 1)] = allocDef[0];
                                        }
                                    }
                                }
                            }
                            // Added even when KSort is missing, so such a definition still affects
                            // displayRows but not aliasedPositions.
                            this.keyDefMapList.add(map);

                            if (index != -1) {
                                this.keyAliases[(index - 1)] = allocDef[0];
                                this.keyDefs.add(allocDef);
                            }
                        }
                    } else if (key.equals("PosRS")) {
                        JSONArray posRsJObj = jsonObj.optJSONArray(key);
                        for (int i = 0; i < posRsJObj.length(); i++) {
                            HashMap<String, String> alisedMap = new HashMap<String, String>();
                            HashMap<String, String> displayMap = new HashMap<String, String>();

                            JSONObject j = posRsJObj.optJSONObject(i);
                            Iterator<String> it3 = j.keys();

                            PositionStock stock = new PositionStock();
                            // The stock is listed before its fields are read, so a row with no
                            // recognised keys still adds an empty PositionStock.
                            this.positions.add(stock);

                            for (; it3.hasNext(); ) {
                                String kName = it3.next();
                                if ((kName != null) && (!"".equals(kName))) {
                                    String kValue = j.optString(kName);

                                    //-------------------------------------------------------------------持仓
                                    if (kName.equals("StkCode")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.stockCode = kValue;
                                    } else if (kName.equals("StkName")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.stockName = kValue;
                                    } else if (kName.equals("MktName")) {
                                        alisedMap.put(kName, kValue);
                                        // MktName fills stock.stkName and, below, MktType fills
                                        // stock.stkType; the entity's names differ from the JSON
                                        // keys.
                                        stock.stkName = kValue;
                                    } else if (kName.equals("EnAmt")) {
                                        alisedMap.put(kName, kValue);
                                        // Overwritten for each row, so the field ends with the
                                        // last row's EnAmt.
                                        this.enAmt = kValue;
                                        stock.enAmt = kValue;
                                    } else if (kName.equals("LastPrice")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.lastPrice = kValue;
                                    } else if (kName.equals("CostPrice")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.costPrice = kValue;
                                    } else if (kName.equals("BAvgPrice")) {
                                        alisedMap.put(kName, kValue);
                                        stock.bAvgPrice = kValue;
                                    } else if (kName.equals("HAvgPrice")) {
                                        alisedMap.put(kName, kValue);
                                        stock.hAvgPrice = kValue;
                                    } else if (kName.equals("EPrice")) {
                                        alisedMap.put(kName, kValue);
                                        stock.ePrice = kValue;
                                    } else if (kName.equals("MktCap")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.mktCap = kValue;
                                    } else if (kName.equals("Profit")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.profit = kValue;
                                    } else if (kName.equals("CurAmt")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.curAmt = kValue;
                                    } else if (kName.equals("ProfRate")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.profRate = kValue;
                                    } else if (kName.equals("MktType")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.stkType = kValue;
                                    } else if (kName.equals("StkAcnt")) {
                                        alisedMap.put(kName, kValue);
                                        displayMap.put(kName, kValue);
                                        stock.stkAcnt = kValue;
                                    }
                                }
                            }
                            this.positionMaps.add(alisedMap);

                            this.rawPositions.add(displayMap);
                        }
                    }
                }
            }
            // <!-- 别名化数据 -->
            this.aliasedPositions = new ArrayList<HashMap<String, String>>();
            this.displayRows = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < this.positionMaps.size(); i++) {
                HashMap<String, String> map = this.positionMaps.get(i);
                HashMap<String, String> map2 = new HashMap<String, String>();
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    for (int j = 0; j < this.keyDefs.size(); j++) {
                        String[] strTemp = this.keyDefs.get(j);
                        String keyName = strTemp[1];

                        if ((keyName.equals(entry.getKey())) && (entry.getValue() != null) && (!"".equals(entry.getValue()))) {
                            String temp = strTemp[0];

                            map2.put(temp, entry.getValue());
                        }
                    }
                }
                this.aliasedPositions.add(map2);
            }
            //--------------------------------------------------------------数据处理
            for (int i = 0; i < this.rawPositions.size(); i++) {
                HashMap<String, String> tempM = this.rawPositions.get(i);
                Iterator<Map.Entry<String, String>> it4 = tempM.entrySet().iterator();

                HashMap<String, String> tempM2 = new HashMap<String, String>();
                while (it4.hasNext()) {
                    Map.Entry<String, String> entry = it4.next();
                    String value = entry.getValue();
                    String key = entry.getKey();

                    for (int j = 0; j < this.keyDefMapList.size(); j++) {
                        Map<String, String> tempMap = this.keyDefMapList.get(j);
                        String kName = tempMap.get("KName");
                        String kAlias = tempMap.get("KAlias");

                        if (key.equals(kName)) {
                            // An empty or null value is shown as "---"; the label and header slots
                            // are set exactly as in the non-empty branch.
                            if ((value == null) || ("".equals(value))) {
                                if (kName.equals("StkName")) {
                                    tempM2.put(kName, "---");
                                    this.headerNames[0] = kName;
                                } else if (kName.equals("StkCode")) {
                                    tempM2.put(kName, "---");
                                    this.headerNames[1] = kName;
                                } else if (kName.equals("MktCap")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, "---");
                                    this.headerNames[2] = kAlias;
                                    this.headerNames[7] = kName;
                                } else if (kName.equals("CostPrice")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, "---");
                                    this.headerNames[3] = kAlias;
                                    this.headerNames[8] = kName;
                                } else if (kName.equals("CurAmt")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, "---");
                                    this.headerNames[4] = kAlias;
                                    this.headerNames[9] = kName;
                                } else if (kName.equals("LastPrice")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, "---");
                                    this.headerNames[5] = kAlias;
                                    this.headerNames[10] = kName;
                                } else if (kName.equals("Profit")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, "---");
                                    this.headerNames[6] = kAlias;
                                    this.headerNames[11] = kName;
                                } else if (kName.equals("ProfRate")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, "---");
                                    this.headerNames[12] = kAlias;
                                    this.headerNames[13] = kName;
                                }
                            } else {

                                // MktType and StkAcnt are in rawPositions but have no branch here,
                                // so they never reach displayRows or headerNames.
                                if (kName.equals("StkName")) {
                                    tempM2.put(kName, value);
                                    this.headerNames[0] = kName;
                                } else if (kName.equals("StkCode")) {
                                    tempM2.put(kName, value);
                                    this.headerNames[1] = kName;
                                } else if (kName.equals("MktCap")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, value);
                                    this.headerNames[2] = kAlias;
                                    this.headerNames[7] = kName;
                                } else if (kName.equals("CostPrice")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, value);
                                    this.headerNames[3] = kAlias;
                                    this.headerNames[8] = kName;
                                } else if (kName.equals("CurAmt")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, value);
                                    this.headerNames[4] = kAlias;
                                    this.headerNames[9] = kName;
                                } else if (kName.equals("LastPrice")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, value);
                                    this.headerNames[5] = kAlias;
                                    this.headerNames[10] = kName;
                                } else if (kName.equals("Profit")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, value);
                                    this.headerNames[6] = kAlias;
                                    this.headerNames[11] = kName;
                                } else if (kName.equals("ProfRate")) {
                                    tempM2.put(kAlias, kAlias + ":");
                                    tempM2.put(kName, value);
                                    this.headerNames[12] = kAlias;
                                    this.headerNames[13] = kName;
                                }
                            }
                        }
                    }
                }
                // A header slot is set only when its field appears in some row with a matching
                // definition; otherwise it keeps its old value, null on a fresh instance.
                this.displayRows.add(tempM2);
            }
            Logger.logInfo("m_vecData=" + this.displayRows);
        } catch (Exception e) {
            // Any exception is only logged, so the public lists may be partly filled.
            // aliasedPositions and displayRows keep their previous values (null on a first call)
            // if the failure came before they were rebuilt.
            Logger.printStackTrace(e);
        }
    }

}
