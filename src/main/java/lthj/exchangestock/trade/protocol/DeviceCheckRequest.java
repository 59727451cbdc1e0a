/*
 * Sends a deviceCheck request carrying a mobile number and a verification code as a JSON body, and
 * turns the JSON reply into a result code and message. execute points the request at the SDK
 * server over https, packBody writes the body, and unpackBody sets resCode 0 for a responseCode of
 * "0000" or else passes the code through StringUtils.parseIntOrDefault and keeps responseDes as
 * the message.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONObject;

import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.utils.StringUtils;

public class DeviceCheckRequest extends ServerRequest {

    public String mobile;
    private String verifyCode;

    public DeviceCheckRequest(String mobile, String verifyCode ){
        this.mobile = mobile;
        this.verifyCode = verifyCode;

    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "deviceCheck");
            obj.put("protocolVer", "1.0");
            obj.put("mobile", this.mobile);
            obj.put("verifyCode", this.verifyCode);


            // The JSON text goes out as bytes in the platform default charset, with no length
            // written ahead of it.
            dos.write(obj.toString().getBytes());

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        final String jsObjString = readBodyText(dis);
        // A null body leaves resCode and m_strErrMsg as they were.
        if (jsObjString != null) {
            try {
                JSONObject json = new JSONObject(jsObjString);
                String respCode = json.optString("responseCode");
                if ("0000".equals(respCode)) {
                    this.resCode = 0;
                } else {
                    this.resCode = StringUtils.parseIntOrDefault(respCode, 0x9999);
                    this.m_strErrMsg = json.optString("responseDes");
                }
            } catch (Exception e) {
                // JSON that fails to parse gets the same 0x9999 default that is passed to
                // parseIntOrDefault, plus a fixed generic message.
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
        // The cast to T is unchecked and erased, so the caught Throwable is rethrown as itself,
        // even if it is checked; the RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
