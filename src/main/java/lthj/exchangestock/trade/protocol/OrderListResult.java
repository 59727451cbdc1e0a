/*
 * Fetches a list of transfer records and reshapes it for display. unpackBody reads the KeyDef
 * array, which gives each field's name, display alias and sort slot, and the TransRS records. Both
 * are read into lists first, so they can appear in either order in the JSON. A final pass re-keys
 * every record by alias into transRecordRows and records in columnKeys which alias fills each
 * display slot. Any exception is logged and stops the parse, keeping what was built so far.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResult
  extends RequestPacket
{
  public OrderListResult()
  {
    this.cmdType = 1402;
  }
  
  /**
   * Each record keeps only the nine known TransRS fields, keyed by their server names.
   */
  public List<Map<String, String>> transRecords;
  /**
   * Entries are {KAlias, KName, KSort}, added only for KeyDef items whose KSort is set and not
   * "-1".
   */
  public List<String[]> keyDefRows;
  /**
   * Slot n-1 holds the alias of the item whose KSort is n; slots with no such item stay null.
   */
  public String[] keyAliases;
  public List<Map<String, String>> transRecordRows;
  /**
   * Slots 0 to 7 hold the aliases of TransType, EntStat, BankName, MoneyName, TransCap, EntTime,
   * State and SerialNo. Slots 8 to 11 hold the names TransCap, EntTime, State and SerialNo, whose
   * label entries live in each row. A slot stays null until some record carries its field.
   */
  public String[] columnKeys = new String[12];
  /**
   * Created with the object and never cleared by unpackBody, so a second call appends to the maps
   * from the first.
   */
  public List<Map<String, String>> keyDefMaps = new ArrayList();
  
  @Override
  public void packBody(DataOutputStream out)
  {
    JSONObject json = commonPackBody();
    StreamUtils.writeFixedString(out, json.toString(), json.toString().length());
  }
  
  @Override
  public void unpackBody(DataInputStream in)
  {
    try
    {
      // transRecords and keyDefRows start empty on each call, unlike keyDefMaps.
      this.transRecords = new ArrayList();
      this.keyDefRows = new ArrayList();
      
      String body = readBodyText(in);
      Logger.logInfo("-----body=" + body);
      JSONObject jobject = new JSONObject(body);
      Iterator<String> keys = jobject.keys();
      while (keys.hasNext())
      {
        String key = keys.next();
        if ((key != null) && (!"".equals(key))) {
          if (key.equals("KeyDef"))
          {
            JSONArray resultArr = jobject.optJSONArray(key);
            // Sized to the KeyDef count, so a KSort above that count or below 1 raises an index
            // error that ends the parse.
            this.keyAliases = new String[resultArr.length()];
            for (int i = 0; i < resultArr.length(); i++)
            {
              Map<String, String> map = new HashMap();
              String KSort = "";
              String[] str = new String[3];
              
              JSONObject arrobject = resultArr.optJSONObject(i);
              Iterator<String> mapKeys = arrobject.keys();
              while (mapKeys.hasNext())
              {
                String mapKey = mapKeys.next();
                if ((mapKey != null) && (!"".equals(mapKey)))
                {
                  if (mapKey.equals("KAlias"))
                  {
                    str[0] = arrobject.optString(mapKey);
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("KName"))
                  {
                    str[1] = arrobject.optString(mapKey);
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("KSort"))
                  {
                    KSort = arrobject.optString(mapKey);
                    if (KSort != "-1")
                    {
                      // Example: KSort "3" stores the item's KAlias in keyAliases[2]; the alias is
                      // read directly from the object, so key order does not matter.
                      if (!"-1".equals(KSort) && !"".equals(KSort))
                      {
                        str[2] = KSort;
                        
                        int index = Integer.parseInt(str[2]);
                        this.keyAliases[(index - 1)] = arrobject.optString("KAlias", null);
                      }
                    }
                  }
                }
              }
              this.keyDefMaps.add(map);
              // Items without a usable KSort still reach keyDefMaps, so they are re-keyed below
              // but left out of keyDefRows.
              if ((!KSort.equals("-1")) && (!"".equals(KSort))) {
                this.keyDefRows.add(str);
              }
            }
          }
          else if (key.equals("TransRS"))
          {
            JSONArray resultArr = jobject.optJSONArray(key);
            for (int i = 0; i < resultArr.length(); i++)
            {
              Map<String, String> map = new HashMap();
              
              JSONObject arrobject = resultArr.optJSONObject(i);
              Iterator<String> mapKeys = arrobject.keys();
              while (mapKeys.hasNext())
              {
                String mapKey = mapKeys.next();
                if ((mapKey != null) && (!"".equals(mapKey))) {
                  // Only these nine fields are copied; any other key in a record is dropped.
                  if (mapKey.equals("SerialNo"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("EntTime"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("BankAcnt"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("BankName"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("MoneyName"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("TransType"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("TransCap"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("EntStat"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                  else if (mapKey.equals("State"))
                  {
                    map.put(mapKey, arrobject.optString(mapKey));
                  }
                }
              }
              this.transRecords.add(map);
            }
          }
        }
      }
      // Re-key each record by the display alias defined in KeyDef
      this.transRecordRows = new ArrayList();
      for (int i = 0; i < this.transRecords.size(); i++)
      {
        Map<String, String> map = (Map)this.transRecords.get(i);
        Map<String, String> ansMap = new HashMap();
        for (Map.Entry<String, String> serial : map.entrySet()) {
          // Each field is matched against every KeyDef item by KName, and a field with no matching
          // item does not appear in the row.
          for (int j = 0; j < this.keyDefMaps.size(); j++)
          {
            Map<String, String> kdm = (Map)this.keyDefMaps.get(j);
            String KName = kdm.get("KName");
            String Kalias = kdm.get("KAlias");
            if (KName.equals(serial.getKey())) {
              // A non-empty value is stored under its alias; an empty one gets "---" instead in
              // the else branch.
              if ((serial.getValue() != null) && (!"".equals(serial.getValue())))
              {
                if (KName.equals("TransType"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  this.columnKeys[0] = Kalias;
                }
                else if (KName.equals("EntStat"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  this.columnKeys[1] = Kalias;
                }
                else if (KName.equals("BankName"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  this.columnKeys[2] = Kalias;
                }
                else if (KName.equals("MoneyName"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  this.columnKeys[3] = Kalias;
                }
                else if (KName.equals("TransCap"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  // For these four fields the row also maps the field name to a label. Example:
                  // KName "TransCap", KAlias "Amount" and value "500" give
                  // {"Amount":"500","TransCap":"Amount:"}, with columnKeys[4]="Amount" and
                  // columnKeys[8]="TransCap".
                  ansMap.put(KName, Kalias + ":");
                  this.columnKeys[4] = Kalias;
                  this.columnKeys[8] = KName;
                }
                else if (KName.equals("EntTime"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  ansMap.put(KName, Kalias + ":");
                  this.columnKeys[5] = Kalias;
                  this.columnKeys[9] = KName;
                }
                else if (KName.equals("State"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  ansMap.put(KName, Kalias + ":");
                  this.columnKeys[6] = Kalias;
                  this.columnKeys[10] = KName;
                }
                else if (KName.equals("SerialNo"))
                {
                  ansMap.put(Kalias, serial.getValue());
                  ansMap.put(KName, Kalias + ":");
                  this.columnKeys[7] = Kalias;
                  this.columnKeys[11] = KName;
                }
              }
              else if (KName.equals("TransType"))
              {
                // Empty values produce the same keys and slots as above, with "---" in place of
                // the value.
                ansMap.put(Kalias, "---");
                this.columnKeys[0] = Kalias;
              }
              else if (KName.equals("EntStat"))
              {
                ansMap.put(Kalias, "---");
                this.columnKeys[1] = Kalias;
              }
              else if (KName.equals("BankName"))
              {
                ansMap.put(Kalias, "---");
                this.columnKeys[2] = Kalias;
              }
              else if (KName.equals("MoneyName"))
              {
                ansMap.put(Kalias, "---");
                this.columnKeys[3] = Kalias;
              }
              else if (KName.equals("TransCap"))
              {
                ansMap.put(Kalias, "---");
                ansMap.put(KName, Kalias + ":");
                this.columnKeys[4] = Kalias;
                this.columnKeys[8] = KName;
              }
              else if (KName.equals("EntTime"))
              {
                ansMap.put(Kalias, "---");
                ansMap.put(KName, Kalias + ":");
                this.columnKeys[5] = Kalias;
                this.columnKeys[9] = KName;
              }
              else if (KName.equals("State"))
              {
                ansMap.put(Kalias, "---");
                ansMap.put(KName, Kalias + ":");
                this.columnKeys[6] = Kalias;
                this.columnKeys[10] = KName;
              }
              else if (KName.equals("SerialNo"))
              {
                ansMap.put(Kalias, "---");
                ansMap.put(KName, Kalias + ":");
                this.columnKeys[7] = Kalias;
                this.columnKeys[11] = KName;
              }
            }
          }
        }
        // Rows keep the order of transRecords, one row per record.
        this.transRecordRows.add(ansMap);
      }
      Logger.logInfo("m_vecData=" + this.transRecordRows);
    }
    catch (Exception e)
    {
      // An exception ends the parse, so later records and rows are missing from the result lists.
      Logger.printStackTrace(e);
    }
  }
}
