/*
 * A record of code, name, market and two doubles at tags 0 to 4. readFrom and writeTo process them
 * in the same order, and the doubles go through the same precision save and restore that every
 * struct here uses.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PureStockInfo
  extends JceStruct
{
  public String sStockCode = "";
  public String sName = "";
  public int iMarket = 0;
  public double fHotIndex = 0.0D;
  public double fChgRatio = 0.0D;
  
  public PureStockInfo() {}
  
  public PureStockInfo(String sStockCode, String sName, int iMarket, double fHotIndex, double fChgRatio)
  {
    this.sStockCode = sStockCode;
    this.sName = sName;
    this.iMarket = iMarket;
    this.fHotIndex = fHotIndex;
    this.fChgRatio = fChgRatio;
  }
  
  public void display(StringBuilder builder, int indent) {}
  
  public void readFrom(JceInputStream inputStream)
  {
    inputStream.saveResetPrecision();
    this.sStockCode = inputStream.readString(0, false);
    this.sName = inputStream.readString(1, false);
    this.iMarket = inputStream.read(this.iMarket, 2, false);
    // The doubles use the same fallback read as the int, so a missing tag 3 or 4 leaves 0.0 on a
    // new object.
    this.fHotIndex = inputStream.read(this.fHotIndex, 3, false);
    this.fChgRatio = inputStream.read(this.fChgRatio, 4, false);
    this._jce_double_precision_ = inputStream.readResumePrecision();
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.savePrecision(this._jce_double_precision_);
    String str = this.sStockCode;
    if (str != null) {
      outputStream.write(str, 0);
    }
    str = this.sName;
    if (str != null) {
      outputStream.write(str, 1);
    }
    outputStream.write(this.iMarket, 2);
    // Both doubles are written between savePrecision and resumePrecision, the calls that carry
    // _jce_double_precision_.
    outputStream.write(this.fHotIndex, 3);
    outputStream.write(this.fChgRatio, 4);
    outputStream.resumePrecision();
  }
}
