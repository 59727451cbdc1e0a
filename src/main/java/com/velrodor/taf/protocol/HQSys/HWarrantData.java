/*
 * Warrant quote row as a JCE struct: a short market id (tag 1), the sCode and sName strings (tags
 * 2 and 3), and the doubles dNowPrice and dAmount (tags 4 and 5). writeTo skips null strings but
 * always writes the short and both doubles, all inside the savePrecision/resumePrecision pair
 * keyed to _jce_double_precision_. readFrom reads all five tags as optional and then stores what
 * readResumePrecision returns as this struct's precision.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantData extends JceStruct {
  public short shtMarket = 0;
  public String sCode = "";
  public String sName = "";
  public double dNowPrice = 0.0;
  public double dAmount = 0.0;

  public HWarrantData() {
  }

  public HWarrantData(short shtMarket, String sCode, String sName, double dNowPrice, double dAmount) {
    this.shtMarket = shtMarket;
    this.sCode = sCode;
    this.sName = sName;
    this.dNowPrice = dNowPrice;
    this.dAmount = dAmount;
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
    output.write(this.dAmount, 5);
    output.resumePrecision();
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.shtMarket=input.read(this.shtMarket, 1, false);
    this.sCode=input.readString(2, false);
    this.sName=input.readString(3, false);
    this.dNowPrice=input.read(this.dNowPrice, 4, false);
    this.dAmount=input.read(this.dAmount, 5, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
