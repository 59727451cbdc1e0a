/*
 * Three string fields are carried as one tagged record: readFrom fills them from tags 0, 1 and 2
 * of a JceInputStream, and writeTo emits them under the same tags, skipping any field that is
 * null.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JjxqInfo
  extends JceStruct
{
  public String sGdmc = "";
  public String sJjsl = "";
  public String sxsglx = "";
  
  public JjxqInfo() {}
  
  public JjxqInfo(String sGdmc, String sJjsl, String sxsglx)
  {
    this.sGdmc = sGdmc;
    this.sJjsl = sJjsl;
    this.sxsglx = sxsglx;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    // Precision state is saved before the reads, and the value returned at the end is kept in
    // _jce_double_precision_; writeTo later hands it back through savePrecision.
    inputStream.saveResetPrecision();
    this.sGdmc = inputStream.readString(0, false);
    this.sJjsl = inputStream.readString(1, false);
    this.sxsglx = inputStream.readString(2, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    String str = this.sGdmc;
    if (str != null) {
      outputStream.write(str, 0);
    }
    str = this.sJjsl;
    if (str != null) {
      outputStream.write(str, 1);
    }
    str = this.sxsglx;
    if (str != null) {
      outputStream.write(str, 2);
    }
    outputStream.resumePrecision();
  }
}
