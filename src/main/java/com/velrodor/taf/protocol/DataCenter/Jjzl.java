/*
 * Two strings form a tagged record: readFrom takes sListDate from tag 0 and sSumPrice from tag 1
 * as optional fields, and writeTo emits the same tags in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Jjzl
  extends JceStruct
{
  public String sListDate = "";
  public String sSumPrice = "";
  
  public Jjzl() {}
  
  public Jjzl(String sListDate, String sSumPrice)
  {
    this.sListDate = sListDate;
    this.sSumPrice = sSumPrice;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sListDate = inputStream.readString(0, false);
    this.sSumPrice = inputStream.readString(1, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    // A null field is left out of the output rather than written, so a reader on the other side
    // finds that tag absent.
    String str = this.sListDate;
    if (str != null) {
      outputStream.write(str, 0);
    }
    str = this.sSumPrice;
    if (str != null) {
      outputStream.write(str, 1);
    }
    outputStream.resumePrecision();
  }
}
