/*
 * Builds the authentication request for the SDK server and reads its reply. execute selects the
 * SDK server type and default command and hands the URL to setSessionId. packBody writes a signed
 * JSON body, and unpackBody keeps the raw reply and records an error message for a non-zero code.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lombok.Lombok;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.utils.Md5Utils;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONObject;

public class AuthRequest extends ServerRequest {

	private final String url;
	private final String merchantKey;
	
	public AuthRequest(String url, String merchantKey) {
		// A null url falls back to https plus the configured SDK host.
		this.url = url == null ? "https://" + IpConfig.sdkUrl : url;
		this.merchantKey = merchantKey;
	}

	@Override
	public void packBody(DataOutputStream oos) {
		try {
			JSONObject json = new JSONObject();
			json.put("type", "auth"); // 固定值
			json.put("protocolVer", "1.0"); // 固定值
			json.put("softwareVer", AppStatus.systemVersion);
			json.put("merchantKey", merchantKey);
			// The sign is the MD5 of the software version and the sign key joined by '#'.
			String md5Sign = Md5Utils.md5(AppStatus.systemVersion+"#"+IpConfig.signKey);
			json.put("sign", md5Sign);
			String jsonStr = json.toString();
			StreamUtils.writeFixedString(oos, jsonStr, jsonStr.length());
		} catch (Throwable localThrowable) {
			throw Lombok.sneakyThrow(localThrowable);
		}
	}
	
	@Override
	public void unpackBody(DataInputStream ois) {
		String jsonStr = readBodyText(ois);
		if (jsonStr != null) {
			try {
				resultStr = jsonStr;
				JSONObject json = new JSONObject(jsonStr);
				// optString gives empty text when responseCode is absent, and 9999 is the fallback
				// passed to parseIntOrDefault; any code other than 0 copies responseDes into the
				// error message.
				resCode = StringUtils.parseIntOrDefault(json.optString("responseCode"), 9999);
				String responseDes = json.optString("responseDes");
				if (resCode != 0) {
					m_strErrMsg = responseDes;
				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
                m_strErrMsg = "服务器正忙，为保证正常使用，请重试";
			}
		}
	}

	@Override
	public void execute() {
		serverType = ServerUrlType.SDK_IP;
		command = XctCommand.DEFUALT;
		setSessionId(url);
	}

}
