/*
 * Decodes the server's bank account list reply into BankAccount objects and answers lookups over
 * them. unpackBody walks the top-level JSON keys, reading Counter and the AcntBankInfo array. For
 * each array record it builds a raw string map and a typed BankAccount, appended at the same index
 * to bankInfoMaps and bankAccounts, while Acnt values collect in accountNos. The raw maps are also
 * handed to SafetyTimeStore. findAccount, getMainAccount and the two has- checks read only what
 * the last unpackBody filled, so before it runs they return null or false.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.SafetyTimeStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountInfoResponse
  extends RequestPacket
{
  /**
   * Parallel to bankInfoMaps: entry n of each list comes from record n of AcntBankInfo.
   */
  public ArrayList<BankAccount> bankAccounts;
  public int counter;
  /**
   * Holds distinct Acnt values, so two records sharing one account number count once.
   */
  public HashSet<String> accountNos;
  public List<Map<String, String>> bankInfoMaps;
  
  public BankAccountInfoResponse()
  {
    this.cmdType = 1107;
  }
  
  @Override
  public void packBody(DataOutputStream out)
  {
    // Nothing beyond commonPackBody's fields is added before the JSON is written.
    JSONObject json = commonPackBody();
    StreamUtils.writeFixedString(out, json.toString(), json.toString().length());
  }
  
  @Override
  public void unpackBody(DataInputStream in)
  {
    try
    {
      String body = readBodyText(in);
      if ((body != null) && (body.length() > 0))
      {
        JSONObject json = new JSONObject(body);
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext())
        {
          String fieldName = iterator.next();
          if ((fieldName != null) && (!"".equals(fieldName))) {
            if ("Counter".equals(fieldName))
            {
              // Counter may arrive as a JSON number or as a numeric string; any other type leaves
              // counter unchanged.
              Object obj = json.opt(fieldName);
              if (obj instanceof Integer)
              {
                this.counter = ((Integer)json.opt(fieldName)).intValue();
              }
              else if (obj instanceof String)
              {
                try
                {
                  this.counter = Integer.parseInt((String)json.opt(fieldName));
                }
                catch (Exception e)
                {
                  // A string that is not an integer, such as "12a", aborts the whole parse with
                  // IllegalArgumentException, which the outer catch rethrows unchanged.
                  Logger.printStackTrace(e);
                  throw new IllegalArgumentException("结束数据错误");
                }
              }
            }
            else if ("AcntBankInfo".equals(fieldName))
            {
              JSONArray bankInfos = json.optJSONArray(fieldName);
              // The three collections are replaced, not appended to, each time an AcntBankInfo key
              // is seen.
              this.bankInfoMaps = new ArrayList();
              this.bankAccounts = new ArrayList();
              this.accountNos = new HashSet();
              for (int i = 0; i < bankInfos.length(); i++)
              {
                HashMap<String, String> bankInfoMap = new HashMap();
                JSONObject bankInfo = bankInfos.optJSONObject(i);
                Iterator<String> acntit = bankInfo.keys();
                BankAccount bankAccount = new BankAccount();
                while (acntit.hasNext())
                {
                  fieldName = acntit.next();
                  if ((fieldName != null) && (!"".equals(fieldName)))
                  {
                    // Every non-empty key is kept as text in the raw map, including keys with no
                    // typed field below; MoneyType is kept as the array's JSON text.
                    bankInfoMap.put(fieldName, bankInfo.optString(fieldName));
                    if ("BankName".equals(fieldName))
                    {
                      bankAccount.bankName = bankInfo.optString(fieldName);
                      // A uuid is assigned only when the record has a BankName key, and a new one
                      // is made on every parse.
                      bankAccount.uuid = UUID.randomUUID().toString();
                    }
                    else if ("BankCode".equals(fieldName))
                    {
                      bankAccount.bankCode = bankInfo.optString(fieldName);
                    }
                    else if ("MoneyType".equals(fieldName))
                    {
                      JSONArray moneyTypes = bankInfo.optJSONArray(fieldName);
                      HashMap<String, String> moneyMap = new HashMap();
                      // Codes 0, 1 and 2 map to the RMB, US dollar and Hong Kong dollar names,
                      // other codes are dropped, and an entry with an empty code counts as RMB.
                      // Example: [{"MoneyType":"1"},{"MoneyType":""}] gives keys "1" and "0".
                      // Repeated codes collapse into one map entry.
                      for (int j = 0; j < moneyTypes.length(); j++)
                      {
                        String moneyType = moneyTypes.optJSONObject(j).optString("MoneyType");
                        if (moneyType != null & moneyType.length() > 0) {
                          if ("0".equals(moneyType)) {
                            moneyMap.put("0", "人民币");
                          } else if ("1".equals(moneyType)) {
                            moneyMap.put("1", "美元");
                          } else if ("2".equals(moneyType)) {
                            moneyMap.put("2", "港币");
                          }
                        } else {
                          moneyMap.put("0", "人民币");
                        }
                      }
                      // moneyTypes stays null for a record without a MoneyType key, and
                      // getCurrencyName reads it directly.
                      bankAccount.moneyTypes = moneyMap;
                    }
                    else if ("BankAcnt".equals(fieldName))
                    {
                      bankAccount.bankAccount = bankInfo.optString(fieldName);
                    }
                    else if ("IsSupportQryBankMoney".equals(fieldName))
                    {
                      String supportQryBankMoney = bankInfo.optString(fieldName);
                      // Only "0" or an empty value leaves the flag off; any other text, such as
                      // "1" or "Y", turns it on.
                      if ((supportQryBankMoney != null) && (supportQryBankMoney.length() > 0))
                      {
                        if ("0".equals(supportQryBankMoney)) {
                          bankAccount.supportsQryBankMoney = false;
                        } else {
                          bankAccount.supportsQryBankMoney = true;
                        }
                      }
                      else {
                        bankAccount.supportsQryBankMoney = false;
                      }
                    }
                    else if ("MainFlag".equals(fieldName))
                    {
                      String mainFlagStr = bankInfo.optString(fieldName);
                      // "1" and an empty value both mark the main account, and any other value
                      // clears it; a record with no MainFlag key keeps the default false.
                      if ((mainFlagStr != null) && (mainFlagStr.length() > 0))
                      {
                        if ("1".equals(mainFlagStr))
                        {
                          bankAccount.mainFlag = true;
                        }
                        else
                        {
                          bankAccount.mainFlag = false;
                        }
                      }
                      else {
                        bankAccount.mainFlag = true;
                      }
                    }
                    else if ("Acnt".equals(fieldName))
                    {
                      bankAccount.accountNo = bankInfo.optString(fieldName);
                      this.accountNos.add(bankAccount.accountNo);
                    }
                    else if ("QryBankMoneyType".equals(fieldName))
                    {
                      String qryBankMoneyType = bankInfo.optString(fieldName);
                      // An empty value falls back to "2", which isQryBankMoneyEnabled treats as
                      // enabled.
                      if ((qryBankMoneyType != null) && (qryBankMoneyType.length() > 0))
                      {
                        bankAccount.qryBankMoneyType = qryBankMoneyType;
                      }
                      else
                      {
                        bankAccount.qryBankMoneyType = "2";
                      }
                    }
                    else if ("Bank2StockType".equalsIgnoreCase(fieldName))
                    {
                      String bank2StockType = bankInfo.optString(fieldName);
                      // Valid values are the integers 0 to 3, stored as the original text; empty,
                      // out-of-range or unparsable input becomes "3". Example: "7" gives "3", and
                      // "x" gives "3" after the parse error is logged.
                      if ((bank2StockType != null) && (bank2StockType.length() > 0))
                      {
                        int type = 3;
                        try
                        {
                          type = Integer.parseInt(bank2StockType);
                          if ((type < 4) && (type >= 0)) {
                            bankAccount.bankToStockType = bankInfo.optString(fieldName);
                          } else {
                            bankAccount.bankToStockType = "3";
                          }
                        }
                        catch (Exception e)
                        {
                          bankAccount.bankToStockType = "3";
                          Logger.printStackTrace(e);
                        }
                      }
                      else
                      {
                        bankAccount.bankToStockType = "3";
                      }
                    }
                    else if ("Stock2BankType".equalsIgnoreCase(fieldName))
                    {
                      bankAccount.stockToBankType = bankInfo.optString(fieldName);
                    }
                    else if ("Other".equalsIgnoreCase(fieldName))
                    {
                      bankAccount.other = bankInfo.optString(fieldName);
                    }
                  }
                }
                // Records are appended even when they lack Acnt or other keys, which leaves those
                // BankAccount fields null.
                this.bankInfoMaps.add(bankInfoMap);
                this.bankAccounts.add(bankAccount);
              }
              // The store receives the same list object, so later changes to bankInfoMaps are
              // visible there too.
              SafetyTimeStore.getInstance().accountRows = this.bankInfoMaps;
            }
          }
        }
      }
    }
    catch (Throwable t)
    {
      // Because rethrow throws rather than returns, this line never completes normally; the
      // surrounding throw only satisfies the compiler's flow checks.
      throw rethrow(t);
    }
  }
  
  public BankAccount findAccount(String accountNo)
  {
    // Selects among accounts whose accountNo equals the argument. A single match is returned as
    // is. With several matches, only main-flag accounts that have a currency map are considered:
    // RMB wins over USD, which wins over HKD, and within each currency the last matching index
    // wins. Example: matches A (main, USD) and B (main, RMB) give u=0 and i=1, so B is returned.
    // Null comes back for a null or empty argument, before any parse, with no match, or with no
    // main candidate.
    if ((accountNo != null) && (accountNo.length() > 0) && (this.bankAccounts != null))
    {
      ArrayList<BankAccount> bas = new ArrayList();
      for (BankAccount bankAccount : this.bankAccounts) {
        if (bankAccount.accountNo.equals(accountNo)) {
          bas.add(bankAccount);
        }
      }
      if (bas.size() == 1) {
        return bas.get(0);
      }
      int i = -1;
      int u = -1;
      int h = -1;
      for (int j = 0; j < bas.size(); j++) {
        if (bas.get(j).mainFlag) {
          if (bas.get(j).moneyTypes == null) {
            continue;
          }
          // The else-if chain files an account under its highest-priority currency only, so an
          // account holding both RMB and USD never sets u.
          if (bas.get(j).moneyTypes.containsValue("人民币")) {
            i = j;
          } else if (bas.get(j).moneyTypes.containsValue("美元")) {
            u = j;
          } else if (bas.get(j).moneyTypes.containsValue("港币")) {
            h = j;
          }
        }
      }
      if (i >= 0) {
        return bas.get(i);
      }
      if (u >= 0) {
        return bas.get(u);
      }
      if (h >= 0) {
        return bas.get(h);
      }
    }
    return null;
  }
  
  public BankAccount getMainAccount()
  {
    // Returns the first main-flag account in server order, or null if none is flagged.
    if ((this.bankAccounts != null) && (this.bankAccounts.size() > 0)) {
      for (int i = 0; i < this.bankAccounts.size(); i++) {
        if (this.bankAccounts.get(i).mainFlag) {
          return this.bankAccounts.get(i);
        }
      }
    }
    return null;
  }
  
  public boolean hasMultiCurrencyOrBank()
  {
    if ((this.bankAccounts != null) && (this.bankAccounts.size() > 0))
    {
      // A null bank code counts as one distinct value in the set.
      Set<String> bankCodes = new HashSet();
      for (BankAccount bankAccount : this.bankAccounts)
      {
        bankCodes.add(bankAccount.bankCode);
        // One account offering more than one currency is enough to return true at once.
        if ((bankAccount.moneyTypes != null) && (bankAccount.moneyTypes.size() > 1)) {
          return true;
        }
      }
      // Example: codes "A", "A" and "B" give two distinct codes, so the result is true.
      if (bankCodes.size() > 1) {
        return true;
      }
    }
    return false;
  }
  
  public boolean hasMultipleAccountNos()
  {
    // True only when at least two distinct account numbers were parsed.
    return (this.accountNos != null) && (this.accountNos.size() > 1);
  }
  
  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the throwable is thrown as is; callers infer T as an unchecked
    // type, and the RuntimeException return type lets them write throw rethrow(t).
    throw (T) thrown;
  }
  
  public static class BankAccount
  {
    public String uuid;
    public String accountNo;
    public boolean mainFlag;
    public String qryBankMoneyType;
    public HashMap<String, String> moneyTypes;
    public String bankCode;
    public String bankAccount;
    public boolean supportsQryBankMoney;
    public String bankName;
    public String bankToStockType;
    public String stockToBankType;
    public String other;
    public String bankRemark = "";
    
    public String bankNote = "";
    
    public String getCurrencyName()
    {
      String currencyName = null;
      // With one entry, its sole name is returned. With several, codes "0", "1" and "2" are tried
      // in that order, and a map holding none of them gives null. An empty map throws
      // IllegalArgumentException.
      if (this.moneyTypes.size() == 1)
      {
        for (String type : this.moneyTypes.keySet())
        {
          currencyName = this.moneyTypes.get(type);
          break;
        }
      }
      else if (this.moneyTypes.size() > 1)
      {
        String rmb = this.moneyTypes.get("0");
        String usd = this.moneyTypes.get("1");
        String hkd = this.moneyTypes.get("2");
        if ((rmb != null) && (rmb.length() > 0))
        {
          currencyName = rmb;
        }
        else if ((usd != null) && (usd.length() > 0))
        {
          currencyName = usd;
        }
        else if ((hkd != null) && (hkd.length() > 0))
        {
          currencyName = hkd;
        }
        else
        {
          return currencyName;
        }
      }
      else
      {
        throw new IllegalArgumentException("获取币种信息时解析错误");
      }
      return currencyName;
    }
    
    public boolean isQryBankMoneyEnabled()
    {
      // Enabled unless the value is exactly "0", so a record with no QryBankMoneyType key (null)
      // also counts as enabled.
      return !"0".equals(this.qryBankMoneyType);
    }
  }
}
