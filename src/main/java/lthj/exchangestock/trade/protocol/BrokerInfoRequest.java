/*
 * Downloads one broker's configuration record and its key. execute marks the request for the
 * broker server with keep-alive, and packBody sends the broker id with fixed request fields.
 * unpackBody parses the reply into a Broker, then fetches the key from a URL built from
 * brokerInfoUrl and the parsed keyPath.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.IpConfig;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerInfoRequest
  extends ServerRequest
{
  private String brokerId;
  public Broker broker;
  
  public BrokerInfoRequest(String str)
  {
    this.brokerId = str;
    this.cmdType = 672;
  }
  
  @Override
  public void packBody(DataOutputStream out)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("brokerId", this.brokerId);
      json.put("logoType", "1");
      json.put("type", "brokerInfo");
      json.put("protocolVer", "1.0");
      json.put("version", AppStatus.systemVersion);
    }
    catch (JSONException e)
    {
      throw rethrow(e);
    }
    StreamUtils.writeFixedString(out, json.toString(), json.toString().length());
  }
  
  @Override
  public void unpackBody(DataInputStream in)
  {
    try
    {
      String body = readBodyText(in);
      this.resultStr = body;
      this.broker = new Broker();
      this.broker.parse(body);
      this.broker.id = this.brokerId;
      this.broker.json = body;
      this.broker.version = new Date();
      // This fetch must follow parse, which sets keyPath; the key URL is the base from
      // buildBaseUrl with keyPath appended.
      this.broker.key = HttpUtils.fetchText(new StringBuilder().append(buildBaseUrl()).append(this.broker.keyPath).toString());
    }
    catch (Exception e)
    {
      Logger.printStackTrace(e);
      // Any failure, in parsing or in the key fetch, sets result code 9 and an error message, and
      // broker may be left partly filled.
      this.resCode = 9;
      this.m_strErrMsg = "券商信息下载失败";
    }
  }
  
  @Override
  public void execute()
  {
    this.serverType = ServerRequest.ServerUrlType.DF_QSD_IP;
    this.command = ServerRequest.XctCommand.xctBrokers;
    String host = "https://" + IpConfig.brokerInfoUrl;
    setKeepAlive(true);
    setSessionId(host);
  }
  
  private static String buildBaseUrl()
  {
    String baseUrl = "";
    if (IpConfig.brokerInfoUrl != null)
    {
      int lastSlashIndex = IpConfig.brokerInfoUrl.lastIndexOf("/");
      if (lastSlashIndex > 0) {
        baseUrl = "https://" + IpConfig.brokerInfoUrl.substring(0, lastSlashIndex);
      }
    }
    return baseUrl;
  }
  
  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
