/*
 * Runs command 1403. The caller sets the public password, bank, account, money-type and other
 * fields before packBody adds them to the common JSON. unpackBody scans the reply for RestCap and
 * for the KAlias values inside KeyDef.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import lthj.exchangestock.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferInQueryRequest extends RequestPacket {
    public String restCap;
    public String keyAlias;

    public String fundPassword;

    public String bankPassword;

    public String moneyType;

    public String bankCode;

    public String bankAccount;
    public String other;
    public String account;

    public TransferInQueryRequest() {
        this.cmdType = 1403;
    }

    @Override
    public void packBody(DataOutputStream output) {
        try {
            JSONObject pack = this.commonPackBody();
            // Fields never set are null, and JSONObject.put removes the key for a null value, so
            // they are left out of the body.
            pack.put("FundPswd", this.fundPassword);
            pack.put("BankPswd", this.bankPassword);
            pack.put("MoneyType", this.moneyType);
            pack.put("BankCode", this.bankCode);
            pack.put("BankAcnt", this.bankAccount);
            pack.put("Other", this.other);
            pack.put("Acnt", this.account);
            StreamUtils.writeFixedString(output, pack.toString(), pack.toString().length());
        } catch (Throwable localException) {
            throw sneakyThrow(localException);
        }
    }

    @Override
    public void unpackBody(DataInputStream input) {
        try {
            String jsonStr = this.readBodyText(input);
            Logger.logInfo("---可转入资金--->>" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);

            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();

                if ((key != null) && (!"".equals(key))) {
                    JSONArray array;

                    int i;

                    if (key.equals("RestCap")) {
                        // The cast needs RestCap to arrive as a JSON string. A number throws
                        // ClassCastException, which the catch below logs, ending the scan with
                        // restCap unset.
                        this.restCap = ((String) jsonObj.opt(key));
                    } else if (key.equals("KeyDef")) {
                        array = jsonObj.optJSONArray(key);
                        for (i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            Iterator<String> it2 = obj.keys();
                            while (it2.hasNext()) {
                                String tmpKey = it2.next();
                                if ((tmpKey != null) && (!"".equals(tmpKey))) {
                                    if (tmpKey.equals("KAlias")) {
                                        // Overwritten for every KeyDef entry, so keyAlias ends as
                                        // the last KAlias seen.
                                        this.keyAlias = obj.optString(tmpKey);
                                        continue;
                                    }
                                    if (tmpKey.equals("KName")) {
                                        continue;
                                    }
                                    tmpKey.equals("KSort");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
