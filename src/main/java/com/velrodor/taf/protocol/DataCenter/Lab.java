/*
 * Pairs sLabCode and sLabName as a tagged record, read from and written to tags 0 and 1 of the JCE
 * streams.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Lab
  extends JceStruct
{
  public String sLabCode = "";
  public String sLabName = "";
  
  public Lab() {}
  
  public Lab(String sLabCode, String sLabName)
  {
    this.sLabCode = sLabCode;
    this.sLabName = sLabName;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  /**
   * Both reads pass false for the required flag, so a stream that lacks either tag does not stop
   * the read.
   */
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sLabCode = inputStream.readString(0, false);
    this.sLabName = inputStream.readString(1, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    // writeTo must keep readFrom's tag numbers; renumbering only one side would put values into
    // the wrong fields.
    outputStream.savePrecision(this._jce_double_precision_);
    String str = this.sLabCode;
    if (str != null) {
      outputStream.write(str, 0);
    }
    str = this.sLabName;
    if (str != null) {
      outputStream.write(str, 1);
    }
    outputStream.resumePrecision();
  }
}
