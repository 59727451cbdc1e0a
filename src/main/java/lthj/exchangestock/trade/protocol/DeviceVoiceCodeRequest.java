/*
 * Sends a deviceVoiceCode request for a mobile number, built the same way as the SMS code request
 * except for the type value. packBody writes JSON with the protocol and software versions, the
 * mobile and an MD5 sign. execute sets only routing fields. unpackBody keeps the raw reply in
 * resultStr and derives resCode and m_strErrMsg from responseCode and responseDes.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONObject;

import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.utils.Md5Utils;
import lthj.exchangestock.trade.utils.StringUtils;

public class DeviceVoiceCodeRequest extends ServerRequest {

    public String mobile;

    public DeviceVoiceCodeRequest(String mobile){
        this.mobile = mobile;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "deviceVoiceCode");
            obj.put("protocolVer", "1.0");
            obj.put("softwareVer", AppStatus.systemVersion);
            obj.put("mobile", this.mobile);
            // The sign is the MD5 of mobile + "#" + IpConfig.signKey; a null mobile becomes the
            // text null here, while put drops the mobile key itself.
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
        if (jsObjString != null) {
            try {
                this.resultStr = jsObjString;
                JSONObject json = new JSONObject(jsObjString);
                // optString gives "" when responseCode is missing, which fails the "0000" check
                // and takes the error branch.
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
        // execute only sets routing fields: the SDK server type, the sdkInit command and an https
        // URL stored through setSessionId.
        this.serverType = ServerUrlType.SDK_IP;
        this.command = XctCommand.sdkInit;
        this.setSessionId("https://" + IpConfig.sdkUrl);
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast is unchecked, the original exception propagates unchanged instead of
        // being wrapped in a RuntimeException.
        throw (T) thrown;
    }
}
