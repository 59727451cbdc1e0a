/*
 * Permission query carrying a header under tag 0 and a token string under tag 1, as a JCE struct.
 * writeTo omits whichever of the two is null. readFrom reads both tags as optional, using the
 * static HeaderInfo instance as the type template for the nested header struct.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserPermissionReq extends JceStruct {
  public HeaderInfo stHeader = null;
  public String sToken = "";

  public HUserPermissionReq() {
  }

  public HUserPermissionReq(HeaderInfo stHeader, String sToken) {
    this.stHeader = stHeader;
    this.sToken = sToken;
  }

  @Override
  public void writeTo(JceOutputStream output) {
    output.savePrecision(_jce_double_precision_);
    if (null != this.stHeader) {
      output.write(this.stHeader, 0);
    }
    if (null != this.sToken) {
      output.write(this.sToken, 1);
    }
    output.resumePrecision();
  }

  static HeaderInfo cache_stHeader;
  static {
    cache_stHeader = new HeaderInfo();
  }

  @Override
  public void readFrom(JceInputStream input) {
    input.saveResetPrecision();
    this.stHeader=input.read(cache_stHeader, 0, false);
    this.sToken=input.readString(1, false);
    _jce_double_precision_ = input.readResumePrecision();
  }

  @Override
  public void display(StringBuilder sb, int indent) {
  }
}
