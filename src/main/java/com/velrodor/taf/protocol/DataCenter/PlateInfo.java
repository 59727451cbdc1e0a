/*
 * Has the same fields in kind as PlateAppInfo but a different tag layout: sPlateUniCode at 0,
 * sPlateCode at 1, iMarket at 2 and sName at 3. The two types therefore cannot be swapped on the
 * wire.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PlateInfo
  extends JceStruct
{
  public String sPlateCode = "";
  public String sPlateUniCode = "";
  public String sName = "";
  public int iMarket = 1;
  
  public PlateInfo() {}
  
  /**
   * Constructor arguments follow the tag order, not the order in which the fields are declared.
   */
  public PlateInfo(String sPlateUniCode, String sPlateCode, int iMarket, String sName)
  {
    this.sPlateUniCode = sPlateUniCode;
    this.sPlateCode = sPlateCode;
    this.iMarket = iMarket;
    this.sName = sName;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sPlateUniCode = inputStream.readString(0, false);
    this.sPlateCode = inputStream.readString(1, false);
    // iMarket defaults to 1 and keeps that value when tag 2 is missing from the stream.
    this.iMarket = inputStream.read(this.iMarket, 2, false);
    this.sName = inputStream.readString(3, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    String str = this.sPlateUniCode;
    if (str != null) {
      outputStream.write(str, 0);
    }
    str = this.sPlateCode;
    if (str != null) {
      outputStream.write(str, 1);
    }
    // Written without a check, between two null-checked strings.
    outputStream.write(this.iMarket, 2);
    str = this.sName;
    if (str != null) {
      outputStream.write(str, 3);
    }
    outputStream.resumePrecision();
  }
}
