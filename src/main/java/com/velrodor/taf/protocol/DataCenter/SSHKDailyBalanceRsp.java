/*
 * A response holding iRet at tag 0, sMsg at tag 1 and an array of SSHKDailyBalance at tag 2.
 * readFrom decodes the array against a static one-element sample, and writeTo always writes iRet
 * but skips a null message or array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKDailyBalanceRsp
  extends JceStruct
{
  /**
   * Set by the static block below after its null initializer runs. All instances share it, and it
   * is used only to tell the stream the element type.
   */
  static SSHKDailyBalance[] vSSHKDailyBalanceCache = null;
  public int iRet = 0;
  public String sMsg = "";
  public SSHKDailyBalance[] vSSHKDailyBalance = null;
  
  static
  {
    vSSHKDailyBalanceCache = new SSHKDailyBalance[1];
    vSSHKDailyBalanceCache[0] = new SSHKDailyBalance();
  }
  
  public SSHKDailyBalanceRsp() {}
  
  public SSHKDailyBalanceRsp(int iRet, String sMsg, SSHKDailyBalance[] vSSHKDailyBalance)
  {
    this.iRet = iRet;
    this.sMsg = sMsg;
    this.vSSHKDailyBalance = vSSHKDailyBalance;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.iRet = inputStream.read(this.iRet, 0, false);
    this.sMsg = inputStream.readString(1, false);
    this.vSSHKDailyBalance = inputStream.read(vSSHKDailyBalanceCache, 2, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    outputStream.write(this.iRet, 0);
    String str = this.sMsg;
    if (str != null) {
      outputStream.write(str, 1);
    }
    SSHKDailyBalance[] balances = this.vSSHKDailyBalance;
    if (balances != null) {
      outputStream.write(balances, 2);
    }
    outputStream.resumePrecision();
  }
}
