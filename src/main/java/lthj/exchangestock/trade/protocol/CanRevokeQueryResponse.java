/*
 * Queries orders that can still be revoked and maps the JSON reply onto a CanRevokeTab with Gson;
 * the request itself carries only the common fields.
 */
package lthj.exchangestock.trade.protocol;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.entity.CanRevokeTab;

import org.json.JSONObject;

public class CanRevokeQueryResponse
  extends RequestPacket
{
  public CanRevokeQueryResponse()
  {
    this.cmdType = 1309;
  }
  
  public CanRevokeTab canRevokeTab;
  
  @Override
  public void packBody(DataOutputStream out)
  {
    JSONObject json = commonPackBody();
    StreamUtils.writeFixedString(out, json.toString(), json.toString().length());
  }
  
  @Override
  public void unpackBody(DataInputStream in)
  {
    try
    {
      String body = readBodyText(in);
      Gson gson = new Gson();
      this.canRevokeTab = gson.fromJson(body, CanRevokeTab.class);
    }
    catch (Exception e)
    {
      // A malformed body is only logged, leaving canRevokeTab at its earlier value, which is null
      // for a new packet.
      Logger.printStackTrace(e);
    }
  }
}
