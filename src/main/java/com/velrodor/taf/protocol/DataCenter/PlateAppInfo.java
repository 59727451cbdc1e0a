/*
 * Three strings and an int describe one entry, carried at tags 0 to 3 in the order sPlateUniCode,
 * sPlateName, sPlateCode, iMktPar. This is the element type of NewsFlashMainApp's array at tag 10.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PlateAppInfo
  extends JceStruct
{
  public String sPlateCode = "";
  public String sPlateName = "";
  public String sPlateUniCode = "";
  /**
   * iMktPar starts at 1, and because readFrom passes the current value as the fallback, a missing
   * tag 3 leaves it at 1 on a new object.
   */
  public int iMktPar = 1;
  
  public PlateAppInfo() {}
  
  public PlateAppInfo(String sPlateUniCode, String sPlateName, String sPlateCode, int iMktPar)
  {
    this.sPlateUniCode = sPlateUniCode;
    this.sPlateName = sPlateName;
    this.sPlateCode = sPlateCode;
    this.iMktPar = iMktPar;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sPlateUniCode = inputStream.readString(0, false);
    this.sPlateName = inputStream.readString(1, false);
    this.sPlateCode = inputStream.readString(2, false);
    this.iMktPar = inputStream.read(this.iMktPar, 3, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    String str = this.sPlateUniCode;
    if (str != null) {
      outputStream.write(str, 0);
    }
    str = this.sPlateName;
    if (str != null) {
      outputStream.write(str, 1);
    }
    str = this.sPlateCode;
    if (str != null) {
      outputStream.write(str, 2);
    }
    // The int is written on every call, while the strings above are skipped when null.
    outputStream.write(this.iMktPar, 3);
    outputStream.resumePrecision();
  }
}
