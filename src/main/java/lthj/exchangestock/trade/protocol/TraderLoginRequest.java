/*
 * Sends the trader login (command 1108) as JSON built from the TraderLogin given to the
 * constructor plus a mark from SafetyTimeStore. The reply is mapped by Gson into TraderOther, and
 * unpackBody writes the account number and parsed login time back into that same TraderLogin
 * before attaching the raw Extra object. Packing errors are rethrown unchecked; in unpacking, the
 * first exception is logged and the remaining steps are skipped.
 */
package lthj.exchangestock.trade.protocol;

import androidx.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.config.SafetyTimeStore;

import org.json.JSONObject;

public class TraderLoginRequest extends RequestPacket {
    private static final String TAG ="ag";
   public TraderLogin traderLogin;
    public TraderLoginRequest(@NonNull TraderLogin traderLogin) {
        super();
        this.traderLogin = traderLogin;
        cmdType = 1108;
    }
    public TraderOther traderOther;

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("PhoneNum", this.traderLogin.userId);
            obj.put("PhoneID",  "2119");
            obj.put("MktType",  this.traderLogin.getAccTypeCode());
            obj.put("LoginAcnt", this.traderLogin.loginAcc);
            obj.put("Pswd", this.traderLogin.loginPwd);
            obj.put("AuthWay", this.traderLogin.authWay);
            obj.put("Revivews", "1");
            obj.put("Extra", "");
            obj.put("Mark", SafetyTimeStore.getInstance().getMark());
            String requestBody = obj.toString();
            StreamUtils.writeFixedString(dos, requestBody, requestBody.length());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }

    }

    @Override
    public void unpackBody(DataInputStream dis) {
        try {
            String value = readBodyText(dis);
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .create();
            traderOther= gson.fromJson(value, TraderOther.class);
            traderLogin.traderAcc = traderOther.acnt;
            // A missing Extra object makes this line throw NullPointerException after traderAcc is
            // already set, so loginTime and extra.json stay unchanged.
            String ds = traderOther.extra.curLoginDate+traderOther.extra.curLoginTime;
            // The joined text must be an 8-digit date followed by a 6-digit time; a ParseException
            // leaves loginTime unchanged and skips the Extra step.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            traderLogin.loginTime = format.parse(ds);
            // The reply is parsed again with org.json so extra.json holds the raw Extra object, or
            // null when the key is absent or not an object.
            JSONObject ext = new JSONObject(value);
            traderOther.extra.json=ext.optJSONObject("Extra");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
	}

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

}
