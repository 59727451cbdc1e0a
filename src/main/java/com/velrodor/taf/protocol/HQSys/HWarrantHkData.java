/*
 * Warrant quote row with the same tags 1–3 as HWarrantData, a short market id and the sCode and
 * sName strings. In place of its two doubles it has three, dNowPrice, dChgValue and dChg, under
 * tags 4–6. writeTo skips null strings and always writes the short and the three doubles. readFrom
 * reads every tag as optional and keeps a field's current value when its tag is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantHkData extends JceStruct {
  public short shtMarket = 0;
  public String sCode = "";
  public String sName = "";
  public double dNowPrice = 0.0;
  public double dChgValue = 0.0;
  public double dChg = 0.0;

  public HWarrantHkData() {
  }

  public HWarrantHkData(short shtMarket, String sCode, String sName, double dNowPrice, double dChgValue, double dChg) {
    this.shtMarket = shtMarket;
    this.sCode = sCode;
    this.sName = sName;
    this.dNowPrice = dNowPrice;
    this.dChgValue = dChgValue;
    this.dChg = dChg;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    output.write(this.shtMarket, 1);
    if (null != this.sCode) {
      output.write(this.sCode, 2);
    }
    if (null != this.sName) {
      output.write(this.sName, 3);
    }
    output.write(this.dNowPrice, 4);
    output.write(this.dChgValue, 5);
    output.write(this.dChg, 6);
    output.resumePrecision();
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.shtMarket=input.read(this.shtMarket, 1, false);
    this.sCode=input.readString(2, false);
    this.sName=input.readString(3, false);
    this.dNowPrice=input.read(this.dNowPrice, 4, false);
    this.dChgValue=input.read(this.dChgValue, 5, false);
    // The last field is read before readResumePrecision, and the precision it returns goes into
    // _jce_double_precision_, which the next writeTo passes to savePrecision.
    this.dChg=input.read(this.dChg, 6, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
