/*
 * Sends a bank transfer request and reads back its serial number and key alias. packBody writes
 * the common fields plus the eight transfer fields under their wire names, and unpackBody fills
 * serialNo and keyAlias from the reply. Errors while packing are rethrown unchanged, while errors
 * while unpacking are only logged, leaving the fields as they were.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import lthj.exchangestock.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankTransferRequest
  extends RequestPacket
{
  public BankTransferRequest()
  {
    this.cmdType = 1401;
  }
  
  public String fundPassword;
  public String bankPassword;
  public String transType;
  public String moneyType;
  public String transCap;
  public String bankCode;
  public String bankAccount;
  public String other;
  public String serialNo;
  public String keyAlias;
  
  @Override
  public void packBody(DataOutputStream out)
  {
    try
    {
      JSONObject json = commonPackBody();
      // Each field goes under its wire key; for example, bankAccount is written as "BankAcnt" and
      // fundPassword as "FundPswd".
      json.put("FundPswd", this.fundPassword);
      json.put("BankPswd", this.bankPassword);
      json.put("TransType", this.transType);
      json.put("MoneyType", this.moneyType);
      json.put("TransCap", this.transCap);
      json.put("BankCode", this.bankCode);
      json.put("BankAcnt", this.bankAccount);
      json.put("Other", this.other);
      StreamUtils.writeFixedString(out, json.toString(), json.toString().length());
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  @Override
  public void unpackBody(DataInputStream in)
  {
    try
    {
      String body = readBodyText(in);
      
      Logger.logInfo("---body->>>>>" + body);
      JSONObject jobject = new JSONObject(body);
      Iterator<String> keys = jobject.keys();
      while (keys.hasNext())
      {
        String key = keys.next();
        if ((key != null) && (!"".equals(key))) {
          if (key.equals("SerialNo"))
          {
            // The cast needs SerialNo to be a JSON string; a number raises ClassCastException,
            // which is caught and logged below.
            this.serialNo = ((String)jobject.opt(key));
          }
          else if (key.equals("KeyDef"))
          {
            JSONArray resultArr = jobject.optJSONArray(key);
            // With several KeyDef entries, each KAlias overwrites the previous one, so keyAlias
            // ends as the alias of the last entry that has one.
            for (int i = 0; i < resultArr.length(); i++)
            {
              JSONObject arrobject = resultArr.optJSONObject(i);
              Iterator<String> mapKeys = arrobject.keys();
              while (mapKeys.hasNext())
              {
                String mapKey = mapKeys.next();
                if ((mapKey != null) && (!"".equals(mapKey)))
                {
                  // only the alias is kept; KName and KSort are ignored
                  if (mapKey.equals("KAlias")) {
                    this.keyAlias = arrobject.optString(mapKey);
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any parse failure, such as an invalid body or a KeyDef value that is not an array, stops
      // parsing here; fields set before it keep their values.
      Logger.printStackTrace(e);
    }
  }
  
  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
