/*
 * A single-field request carrying sBusId at tag 0, read as an optional string and written only
 * when non-null.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKDailyBalanceReq
  extends JceStruct
{
  public String sBusId = "";
  
  public SSHKDailyBalanceReq() {}
  
  public SSHKDailyBalanceReq(String sBusId)
  {
    this.sBusId = sBusId;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sBusId = inputStream.readString(0, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    // If sBusId is null, writeTo writes no tag at all between the precision calls.
    String str = this.sBusId;
    if (str != null) {
      outputStream.write(str, 0);
    }
    outputStream.resumePrecision();
  }
}
