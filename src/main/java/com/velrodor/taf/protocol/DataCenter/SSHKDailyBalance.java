/*
 * One dated balance record: ints iPubTime and iMktType at tags 0 and 1, string fBalance at 2, int
 * fDailyLimit at 3 and string fMoneyFlow at 4. readFrom and writeTo follow this order, writing the
 * ints every time and the strings only when they are non-null. SSHKDailyBalanceRsp carries an
 * array of these.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKDailyBalance
  extends JceStruct
{
  /**
   * fBalance and fMoneyFlow are strings read with readString, while fDailyLimit is an int read
   * with its current value as the fallback.
   */
  public String fBalance = "";
  public String fMoneyFlow = "";
  public int fDailyLimit = 0;
  public int iMktType = 0;
  public int iPubTime = 0;
  
  public SSHKDailyBalance() {}
  
  public SSHKDailyBalance(int iPubTime, int iMktType, String fBalance, int fDailyLimit, String fMoneyFlow)
  {
    this.iPubTime = iPubTime;
    this.iMktType = iMktType;
    this.fBalance = fBalance;
    this.fDailyLimit = fDailyLimit;
    this.fMoneyFlow = fMoneyFlow;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.iPubTime = inputStream.read(this.iPubTime, 0, false);
    this.iMktType = inputStream.read(this.iMktType, 1, false);
    this.fBalance = inputStream.readString(2, false);
    this.fDailyLimit = inputStream.read(this.fDailyLimit, 3, false);
    this.fMoneyFlow = inputStream.readString(4, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    outputStream.write(this.iPubTime, 0);
    outputStream.write(this.iMktType, 1);
    String str = this.fBalance;
    if (str != null) {
      outputStream.write(str, 2);
    }
    outputStream.write(this.fDailyLimit, 3);
    str = this.fMoneyFlow;
    if (str != null) {
      outputStream.write(str, 4);
    }
    outputStream.resumePrecision();
  }
}
