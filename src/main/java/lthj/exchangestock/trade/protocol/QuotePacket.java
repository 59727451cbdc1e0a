/*
 * Abstract server request holding quote fields as plain strings plus a 28-slot columns array, with
 * no behavior of its own.
 */
package lthj.exchangestock.trade.protocol;

public abstract class QuotePacket
  extends ServerRequest
{
  public String[] columns = new String[28];
  public String account;
  public String code;
  public String name;
  public String detail;
  public String status;
  public String type;
  public String time;
  public String remark;
}
