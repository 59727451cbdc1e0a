/*
 * Sends a feeCount request as a form-style string of type, protocolVer, softwareVer and param,
 * rather than as JSON. param is the RC4 hex encryption of a JSON object built from AppStatus
 * values and broker id "0253". execute points the session at the https merchant-init URL, and the
 * reply body is not read.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.utils.ByteUtils;
import lthj.exchangestock.trade.utils.Rc4Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeCountRequest extends ServerRequest {

    @Override
    public void packBody(DataOutputStream output) {
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("type=");
        paramsBuilder.append("feeCount");
        paramsBuilder.append("&protocolVer=1.0&softwareVer=");
        paramsBuilder.append(AppStatus.systemVersion);
        paramsBuilder.append("&param=");
        // If encryption throws, encryptParam logs the error and returns null, and StringBuilder
        // then appends the text "null" as the param value.
        paramsBuilder.append(encryptParam(buildParamJson()));
        StreamUtils.writeFixedString(output, paramsBuilder.toString(), paramsBuilder.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream arg0) {


    }


    @Override
    public void execute() {
        this.setSessionId("https://" + IpConfig.merchantInitUrl);
    }


    private String encryptParam(String originParam) {
        String result = null;
        try {
            String biteReq = ByteUtils.encode(originParam.getBytes());
            result = Rc4Cipher.encryptToHex(biteReq, "CIPHER_KEY_PLACEHOLDER");


        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return result;
    }

    private String buildParamJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // phoneNumber is filled from AppStatus.deviceModel here, while BrokerInitRequest uses
            // a phone number passed by the caller.
            jsonObject.put("phoneNumber", AppStatus.deviceModel);
            jsonObject.put("phoneModel", AppStatus.appSecret);
            jsonObject.put("phoneSystem", AppStatus.appSignature);
            jsonObject.put("brokersId", "0253");
        } catch (JSONException e) {
            Logger.printStackTrace(e);
        }
        return jsonObject.toString();
    }

}
