/*
 * Sends a deviceSmsCode request for a mobile number and reads back a result code and message.
 * packBody builds JSON with protocol and software versions, the mobile and an MD5 sign made from
 * the mobile and a configured key. execute sets the SDK server type, the sdkInit command and an
 * https URL. unpackBody handles the reply like the device check request, but also keeps the raw
 * reply text in resultStr.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONObject;

import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.utils.Md5Utils;
import lthj.exchangestock.trade.utils.StringUtils;

public class DeviceSmsCodeRequest extends ServerRequest {

    public String mobile;

    public DeviceSmsCodeRequest(String mobile){
        this.mobile = mobile;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "deviceSmsCode");
            obj.put("protocolVer", "1.0");
            obj.put("softwareVer", AppStatus.systemVersion);
            obj.put("mobile", this.mobile);
            // The sign input is the mobile, a '#' separator and IpConfig.signKey, in that order;
            // changing the order or the separator changes the MD5 sent as sign.
            String signStr = this.mobile + "#" + IpConfig.signKey;
            String sign = Md5Utils.md5(signStr);
            obj.put("sign", sign);


            dos.write(obj.toString().getBytes());

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        final String jsObjString = readBodyText(dis);
        // A null body changes nothing, not even resultStr.
        if (jsObjString != null) {
            try {
                // resultStr is set before parsing, so it holds the raw text even when the JSON is
                // malformed and resCode falls back to 0x9999.
                this.resultStr = jsObjString;
                JSONObject json = new JSONObject(jsObjString);
                String respCode = json.optString("responseCode");
                if ("0000".equals(respCode)) {
                    this.resCode = 0;
                } else {
                    this.resCode = StringUtils.parseIntOrDefault(respCode, 0x9999);
                    this.m_strErrMsg = json.optString("responseDes");
                }
            } catch (Exception e) {
                this.resCode = 0x9999;
                this.m_strErrMsg = "系统异常";
            }
        }
    }


    @Override
    public void execute() {
        this.serverType = ServerUrlType.SDK_IP;
        this.command = XctCommand.sdkInit;
        this.setSessionId("https://" + IpConfig.sdkUrl);
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is not checked at runtime, so a checked exception from write escapes
        // packBody unwrapped.
        throw (T) thrown;
    }
}
